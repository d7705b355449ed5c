/*
 * A SurfaceView that shows a live counter line: the total spin count and the net medal balance
 * taken from the BaseModule passed in. Creating the surface starts a thread that runs run(), and
 * destroying it clears the thread field and waits for that thread. Each pass of the loop locks the
 * canvas, clears it to white, draws the text and posts the frame. Text size follows the view
 * width, measured against the width of a reference bitmap loaded in the constructor. viewUpdate
 * can swap the module at any time, and the next frame reads the new one.
 */
package com.cyvavel.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyvavel.a_counter.BonusRireki;
import com.cyvavel.a_counter.R;
import com.cyvavel.module.BaseModule;
import com.cyvavel.util.LogUtil;

import java.util.LinkedList;
import java.util.List;


public class CounterPage1View extends SurfaceView implements Runnable,
		SurfaceHolder.Callback {
	public boolean topFlug = true;


	public BaseModule baseModule;
	public final int MASK_W = 15;
	final static int N_RIREKI_BONUS = 0;
	final static int N_HIT_GAME = 1;
	final static int R_START = 0;
	final static int R_BONUS = 1;
	final static int R_KAKUTOKU = 5;
	final static int R_STATE = 7;
	public final static int S_DATA = 0;
	public final static int S_BONUSIN = 1;
	public final static int S_BLACK_OUT = 2;
	private final static int MAX_RIREKI_HYOUJI = 10;
	private final static int MAX_SEP = 10;

	private final static int MAX_TENJO = 1000;

	private final static int MAX_TAKASA_ = 250;

	static boolean admin;

	public int scene = 0;

	public int bluetoothConnectState;

	public BonusRireki bonusRireki;

	private final static long FPS = 20L;

	/**
	 * 1000 / 20 gives 50 ms per frame.
	 */
	private final static long INTERVAL = 1000 / FPS;


	private Bitmap backPicture;

	public boolean orientation;

	public int aspectWidth;

	public int aspectHeight;

	public boolean drawFlug = true;

	private int P_LEFT = 2;

	private int P_RIGHT = 3;


	private int init = 0;

	private int viewPage;

	private int moveX;
	private int drawH;

	private int downX;

	public int backlightState = 0;

	private float _scale;

	SurfaceView sv;

	private static final int DEF_MONEYS = 200000;


	public int drawHeight;

	public int drawWidth;

	public String machineDate = "00000000000000";

	public String machineSettei = "0";

	public String dateLabel = "現在";

	private boolean overWh = false;


	private final int [] font = new int[7];

	private final int[] lineWidth = new int[4];

	private boolean dSeg = false;



	/**
	 * Four sets of twelve segment images.
	 */
	private Bitmap[][] segImage = new Bitmap[4][12];

	private Bitmap[][] bigSegImage = new Bitmap[2][12];

	private Bitmap[] bgWaku = new Bitmap[9];

	private int bonusNum = 0;

	private int koyakuNum = 0;

	public int[] bonusHyouji = new int[MAX_RIREKI_HYOUJI];

	private int[] bonusColor = new int[MAX_RIREKI_HYOUJI];

	private int[] koyakuHyouji = new int[6];



	private boolean toBonusHistory = false;


	private boolean toEria = false;

	public int koyakuTapKey = 10;

	private boolean koyakuTap = false;

	private boolean koukanTap = false;

	private boolean openMenu = false;

	public boolean openedMenu = false;

	private float bairithu = 1.0f;

	private float gPos = 0;

	private int gRireki = 500;

	boolean loopFlug = true;

	public boolean hyouji0Flug = false;

	private boolean bonusTapMenu = false;

	private int hyouji1Flug = 0;

	private boolean hyouji1FlugTap = false;

	private boolean eriaFlugTap = false;

	
	private long mLastTime;




	/**
	 * Resource IDs for nine inner colours; the same index in outerBonusColor gives the matching
	 * outer colour.
	 */
	private int[] innerBonusColor = { R.color.bonus_0_in, R.color.bonus_1_in,
			R.color.bonus_2_in, R.color.bonus_3_in, R.color.bonus_4_in,
			R.color.bonus_5_in, R.color.bonus_6_in, R.color.bonus_7_in,
			R.color.bonus_8_in, };

	private int[] outerBonusColor = { R.color.bonus_0_out, R.color.bonus_1_out,
			R.color.bonus_2_out, R.color.bonus_3_out, R.color.bonus_4_out,
			R.color.bonus_5_out, R.color.bonus_6_out, R.color.bonus_7_out,
			R.color.bonus_8_out, };

	/**
	 * The R, G and B arrays run in parallel: entry i of each forms one of seven colours.
	 */
	private final int[] WALL_PAPER_COLOR_R = new int[] { 255, 255, 255, 0, 0,
			167, 0, };

	private final int[] WALL_PAPER_COLOR_G = new int[] { 255, 0, 128, 255, 0,
			87, 0, };

	private final int[] WALL_PAPER_COLOR_B = new int[] { 255, 0, 0, 0, 255,
			168, 0, };

	/**
	 * Fourteen fully opaque colours, in the order listed.
	 */
	private final int[] RAINBOW = { Color.argb(255, 230, 0, 18),
			Color.argb(255, 243, 152, 0), Color.argb(255, 255, 251, 0),
			Color.argb(255, 143, 195, 31), Color.argb(255, 0, 153, 68),
			Color.argb(255, 0, 158, 150), Color.argb(255, 0, 160, 233),
			Color.argb(255, 0, 104, 183), Color.argb(255, 29, 32, 136),
			Color.argb(255, 146, 7, 131), Color.argb(255, 228, 0, 127),
			Color.argb(255, 229, 0, 79), Color.argb(255, 0, 0, 0),
			Color.argb(255, 255, 255, 255), };


	private Bitmap atari;

	private Bitmap pinLumpOn;

	private Bitmap pinLumpOff;

	private Bitmap graphGrad;

	private Bitmap scaleBar;


	
	final int[][] inOutByouga = new int[2][12];

	final int[][] koyakuByouga = new int[2][4];

	final int[][] moneyByouga = new int[2][4];

	final int[][] gGraph = new int[2][4];

	final int[][] pGraph = new int[2][4];

	final int[][] combo0 = new int[2][4];

	final int[][] combo1 = new int[2][4];

	final int[][] leftPageX = new int[2][2];

	final int[] leftPageW = new int[2];

	final int[] leftPageH = new int[2];

	final int[][] leftPageY = new int[2][3];




	private Graphics graphics;
	Context context;
	Resources res = null;

	private Handler handler;




	private long startTime = 0;

	private long endTime = 0;


	/**
	 * The model has to be set here, before the surface exists, because the drawing thread reads
	 * baseModule on its first pass.
	 */
	public CounterPage1View(Context context, Handler handler,BaseModule baseModule) {
		super(context);
		
		res = context.getResources();
		
		// Reference for text scaling: run() divides the view width by this bitmap's width.
		scaleBar = setBitmap(res,R.drawable.st);

		// run() overwrites this value on every frame before it is drawn.
		test = getWidth()+","+getHeight();

		viewUpdate(baseModule, 0);

		// Registering this view as the callback is what lets surfaceCreated and surfaceDestroyed
		// start and stop the drawing thread.
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);

	}


	private String[][] segPath = new String[2][4];

	/**
	 * Replaces the model the drawing thread reads. The change shows on the next frame, with no
	 * redraw request needed.
	 */
	public void viewUpdate(BaseModule model, int nowMoney) {

		LogUtil.i("viewUpdate>");

		this.baseModule = model;

		this.nowMoney = nowMoney;

	}

	/**
	 * RGB_565 stores 2 bytes per pixel and no alpha. Setting inDensity to the screen density means
	 * decodeResource does not rescale the image, so it keeps its stored pixel size whichever
	 * drawable folder it came from.
	 */
	private Bitmap setBitmap(Resources res, int id) {

		BitmapFactory.Options opt = new BitmapFactory.Options();

		opt.inPreferredConfig = Bitmap.Config.RGB_565;

		opt.inPurgeable = true;

		opt.inDensity = res.getDisplayMetrics().densityDpi;
		return BitmapFactory.decodeResource(res, id, opt);

	}

	/**
	 * Runs on the thread started by surfaceCreated, never on the UI thread. The loop ends only
	 * when surfaceDestroyed sets thread to null.
	 */
	@Override
	public void run() {

		Paint paint = new Paint();
		Paint back = new Paint();
		
		back.setStyle(Style.FILL);
		back.setColor(Color.WHITE);

		paint.setStyle(Style.FILL);
		paint.setColor(Color.BLUE);


		System.currentTimeMillis();

		// Redraws the current counts until the surface is destroyed
		while (thread != null) {

			// Reset on every pass so that finally posts only a canvas this pass really locked. If
			// lockCanvas returns null because there is no surface, the draw throws, the catch
			// absorbs it, and nothing is posted.
			Canvas canvas = null;
			try {
				canvas = surfaceHolder.lockCanvas();

				LogUtil.i("onDraw>" + getWidth() + "," + getHeight());


				canvas.drawColor(Color.WHITE);

				paint.setAntiAlias(true);
				
				// The balance is medalBalls + medalsPay − medalsBet. For example, a count of 120,
				// balls 50, pay 300 and bet 360 gives "120,-10".
				test = baseModule.model.totalCount.get() +","+(baseModule.model.medalBalls+baseModule.medalsPay-baseModule.medalsBet);
				
				// Scale is view width over reference width. A 1080 px view with a 540 px bitmap
				// gives 2.0.
				_scale = (float) getWidth()/ (float)scaleBar.getWidth();
				
				// Truncated to an int, so a scale of 2.0 gives 36 and a scale of 1.5 gives 27.
				paint.setTextSize((int) (18*_scale));
				
				// The wide stroke goes down first and the fill second, so the fill covers the
				// inner half of the outline. Reversing the order would hide the fill colour.
				paint.setStrokeWidth(5);
				paint.setColor(res.getColor(R.color.keizoku_out));
				paint.setStyle(Style.STROKE);
				canvas.drawText(test, 100, 100, paint);

				paint.setStrokeWidth(2);
				paint.setColor(res.getColor(R.color.keizoku_in));
				paint.setStyle(Style.FILL);
				canvas.drawText(test, 100, 100, paint);
				paint.setStrokeWidth(5);
				paint.setColor(res.getColor(R.color.keizoku_out));
				paint.setStyle(Style.STROKE);
				// The same outline-then-fill pair is repeated at x = 800.
				canvas.drawText(test, 800, 100, paint);

				paint.setStrokeWidth(2);
				paint.setColor(res.getColor(R.color.keizoku_in));
				paint.setStyle(Style.FILL);
				canvas.drawText(test, 800, 100, paint);

			} catch (Exception  e) {

			} finally {
				// Every lockCanvas must be paired with this call, or the surface stays locked and
				// the frame is never shown.
				if (canvas != null) surfaceHolder.unlockCanvasAndPost(canvas);
			}

		}


	}

	String test;

	/**
	 * volatile, so the null written by surfaceDestroyed on the UI thread reaches the drawing
	 * loop's while check.
	 */
	volatile Thread thread;

	/**
	 * A new thread is made for each surface, because a finished Thread cannot be started again.
	 * surfaceDestroyed waits for the previous one first.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		thread = new Thread(this);
		thread.start();


	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		// Clearing the field ends run()'s loop after its current pass, and the thread is waited for,
		// so a surface created again never has two threads drawing.
		Thread drawing = thread;
		thread = null;
		if (drawing != null) {
			try {
				drawing.join();
			} catch (InterruptedException e) {
				// Sets the interrupt flag again for the caller. In this case the drawing thread
				// may still be finishing its last pass.
				Thread.currentThread().interrupt();
			}
		}

	}

	/**
	 * Nothing is needed here, because run() reads getWidth() fresh on every frame.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {


	}

	SurfaceHolder surfaceHolder;



	public int moveState = 0;

	public int noMoveState = 0;

	public int setLabel = 0;


	final int LIST = 51;

	final int EDIT = 70;

	final int CHECK = 89;

	final int SKIN_LIST = 8;

	/**
	 * Array sizes come from LIST, EDIT and CHECK: 51 ints, 70 strings and 89 flags.
	 */
	int[] lp = new int[LIST];

	String[] ep = new String[EDIT];

	boolean[] cp = new boolean[CHECK];

	public int illuminationMode = 0;

	public boolean maskSamai = false;

	public boolean designLine = true;

	public int[] skinLp = new int[SKIN_LIST];

	public int[] keizoku = { 0, 0, 0, };

	public int[] kakutoku = { 0, 0, 0, };

	public int[] nowBonusKakutoku = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	public int[] nowBonusStart = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	public int[] furiStart = { 0, 0, 0, 0, 0 };

	public int beforeNowBonusStart = 0;

	public int beforeNowKakutoku = 0;

	public int medalIn = 0;

	public int medalOut = 0;

	public int toushi = 0;


	public int total = 0;

	public int normalTotal = 0;

	public int[] bonusTotal = { 0, 0, 0, 0, 0 };

	public int[] bonusCount = new int[11];

	/**
	 * Eleven rows of sixteen counts each.
	 */
	public int[][] koyakuCount = new int[11][16];

	public boolean keizokuFlug = false;

	public int medalBalls = 0;

	public int rate = 20;

	private String rateView = "20";

	public int nowMoney = 0;

	public int medalsBet;

	public int medalsPay;

	public int beforeNowBonus = 0;

	public int nowStart = 0;

	public int[] lastStart = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	public int lastResetStart = -1;

	public int startHosei = 0;

	public int[] lastStartHosei = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	public int totalHosei = 0;

	public int nowBonusStartHosei = 0;

	public List<SparseIntArray> nowBonusData = new LinkedList<SparseIntArray>();

	public List<Integer> koyakuRireki = new LinkedList<Integer>();

	public List<Integer> samai = new LinkedList<Integer>();

	public boolean[] keys = { false, false, false, false, false, false, false,
			false, };

	private String titleView = "";

	public String machineSetteiView = "0";

	Paint paint = new Paint();

	boolean[] conttrolle = { false, false, false, false, false, false, false,
			false, false, };

	boolean chanceButtonAuto = false;

	boolean powerButtonFlug = false;

}
