package com.cyvavel.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyvavel.a_counter.BonusRireki;
import com.cyvavel.a_counter.KoyakuCounter;
import com.cyvavel.a_counter.R;
import com.cyvavel.a_counter.SkinSetting;
import com.cyvavel.model.BaseCounterModel;
import com.cyvavel.model.BonusModel;
import com.cyvavel.model.SlumpGraphModel;
import com.cyvavel.module.BaseModule;
import com.cyvavel.util.LogUtil;
import java.util.LinkedList;
import java.util.List;

public class CounterSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private static final long FPS = 20L;
	/**
	 * 1000 ms / FPS (20) = 50 ms per frame. Change both together.
	 */
	private static final long INTERVAL = 50L;
	private static final int MAX_RIREKI_HYOUJI = 10;
	private static final int MAX_TENJO = 1000;

	public int aspectWidth;
	public int aspectHeight;
	public boolean orientation;
	public int drawWidth;
	public int drawHeight;
	private SurfaceHolder holder;
	private long mLastTime;
	public Thread thread;
	static final int N_RIREKI_BONUS = 0;
	static final int N_HIT_GAME = 1;
	private float _scale;

	public static final int S_DATA = 0; // default画面
	public static final int S_BONUSIN = 1;
	public static final int S_BLACK_OUT = 2; // 黒塗りつぶし

	static final int R_START = 0;
	static final int R_BONUS = 1;
	static final int R_KAKUTOKU = 5;
	static final int R_STATE = 7;
	public int scene;

	private long endTime = 0L;

	public int bluetoothConnectState;

	private Graphics graphics;
	private int drawH;

	public boolean drawFlug = true;

	public int[] kakutoku = new int[3];
	public int[] nowBonusKakutoku = new int[10];
	public int[] nowBonusStart = new int[10];
	public int nowBonusStartHosei = 0;
	public int[] furiStart = new int[5];

	public int beforeNowBonusStart = 0;
	public int beforeNowKakutoku = 0;
	public int medalIn = 0;
	public int medalOut = 0;
	public int toushi = 0;
	public int total = 0;
	public int normalTotal = 0;
	public int beforeNowBonus = 0;
	public int nowStart = 0;
	public int startHosei = 0;
	public int totalHosei = 0;

	public int[] bonusTotal = new int[5];
	public int[] bonusCount = new int[11];
	public int[][] koyakuCount = new int[11][16];

	public boolean keizokuFlug = false;

	public int medalBalls = 0;
	public int rate = 20;
	private String rateView = "20";
	public int[] lastStart = new int[10];
	public int lastResetStart = -1;

	public int[] lastStartHosei = new int[10];

	public List<SparseIntArray> nowBonusData = new LinkedList<>();
	public List<Integer> koyakuRireki = new LinkedList<>();

	Context context;

	public int nowMoney = 0;
	public int medalsBet = 0;
	public int medalsPay = 0;
	private static final int DEF_MONEYS = 200000;

	public SlumpGraphModel samai;
	public BonusRireki bonusRireki;
	private SlumpGraphModel.SlumpGraphViewModel viewModel;
	private int viewPage;

	public boolean[] keys = new boolean[8];

	private Bitmap backPicture;

	private Bitmap atari;
	private Bitmap pinLumpOff;
	private Bitmap pinLumpOn;
	private Bitmap scaleBar;
	private Bitmap graphGrad;

	private int init = 0;

	public int backlightState = 0;
	public BaseCounterModel baseCounterModel;

	public String machineDate = "00000000000000";
	public String machineSettei = "0";
	public String dateLabel = "現在";

	private boolean overWh = false;
	private final int[] font = new int[7];

	private final int[] lineWidth = new int[4];
	private boolean dSeg = false;

	private Bitmap[][] segImage = new Bitmap[4][12];
	private Bitmap[][] bigSegImage = new Bitmap[2][12];
	private Bitmap[] bgWaku = new Bitmap[9];

	private int bonusNum = 0;
	private int koyakuNum = 0;
	public int[] bonusHyouji = new int[10];
	private int[] bonusColor = new int[10];
	private int[] koyakuHyouji = new int[6];

	private String titleView = "";
	public String machineSetteiView = "0";

	private boolean toBonusHistory = false;
	private boolean toEria = false;

	public int koyakuTapKey = 10;
	private boolean koyakuTap = false;
	private boolean koukanTap = false;
	private boolean openMenu = false;
	public boolean openedMenu = false;

	private float bairithu = 1f;
	private float gPos = 00f;

	boolean loopFlug = true;

	private int hyouji1Flug = 0;
	private boolean hyouji1FlugTap = false;
	private boolean eriaFlugTap = false;

	Resources res = null;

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

	public boolean topFlug = true;
	public final int MASK_W = 15;
	public int noMoveState = 0;
	public int moveState = 0;
	public int setLabel = 0;

	private String[][] segPath = new String[2][4];

	boolean[] conttrolle = new boolean[9];
	boolean chanceButtonAuto = false;
	boolean powerButtonFlug = false;

	int sep_h = 0;
	int sep_w = 0;

	/**
	 * Index 0 is the main colour, and bonus n uses index n + 1. INNER_BONUS_COLOR and
	 * OUTER_BOUNS_COLOR must stay the same length, 10.
	 */
	private final int[] INNER_BONUS_COLOR = { R.color.main_in, R.color.bonus_0_in, R.color.bonus_1_in,
			R.color.bonus_2_in, R.color.bonus_3_in, R.color.bonus_4_in, R.color.bonus_5_in, R.color.bonus_6_in,
			R.color.bonus_7_in, R.color.bonus_8_in };

	private final int[] OUTER_BOUNS_COLOR = { R.color.main_out, R.color.bonus_0_out, R.color.bonus_1_out,
			R.color.bonus_2_out, R.color.bonus_3_out, R.color.bonus_4_out, R.color.bonus_5_out, R.color.bonus_6_out,
			R.color.bonus_7_out, R.color.bonus_8_out };

	/**
	 * The three tables are read by the same index, so entry 1 is (255, 0, 0) and entry 6 is (0, 0,
	 * 0), the constructor default. All three must keep the same length.
	 */
	private final int[] WALL_PAPER_COLOR_R = { 255, 255, 255, 0, 0, 167, 0 };
	private final int[] WALL_PAPER_COLOR_G = { 255, 0, 128, 255, 0, 87, 0 };
	private final int[] WALL_PAPER_COLOR_B = { 255, 0, 0, 0, 255, 168, 0 };

	private final int MAX_STATE = 14;

	private final int[] RAINBOW = { Color.argb(0xFF, 0xE6, 0x00, 0x12), Color.argb(0xFF, 0xF3, 0x98, 0x00),
			Color.argb(0xFF, 0xFF, 0xFB, 0x00), Color.argb(0xFF, 0x8F, 0xC3, 0x1F), Color.argb(0xFF, 0x00, 0x99, 0x44),
			Color.argb(0xFF, 0x00, 0x9E, 0x96), Color.argb(0xFF, 0x00, 0xA0, 0xE9), Color.argb(0xFF, 0x00, 0x68, 0xB7),
			Color.argb(0xFF, 0x1D, 0x20, 0x88), Color.argb(0xFF, 0x92, 0x07, 0x83), Color.argb(0xFF, 0xE4, 0x00, 0x7F),
			Color.argb(0xFF, 0xE5, 0x00, 0x4F), Color.argb(0xFF, 0x00, 0x00, 0x00), Color.argb(0xFF, 0xFF, 0xFF, 0xFF) };

	private int P_LEFT = 2;
	private int P_RIGHT = 2;

	private int downX;
	private int moveX;

	static boolean admin;

	public CounterSurfaceView(Context context, Handler handler, SurfaceView view, SkinSetting setting) {
		super(context);
		this.context = context;
		this.handler = handler;
		holder = getHolder();
		holder.addCallback(this);
		graphics = new Graphics(holder, context);
		initPos();
		holder.setFixedSize(drawWidth, drawHeight);

		drawH = graphics.getDisplaySize(orientation);
		thread = null;
		initPage();
		endTime = 0;

		for (int i = 0; i < 3; i++) {
			keizoku[i] = 0;
			kakutoku[i] = 0;
		}
		// Field initializers run before the constructor body, so ep, lp, cp and keizoku, declared
		// further down, are already allocated here.
		for (int i = 0; i < ep.length; i++) {
			ep[i] = "";
		}
		for (int i = 0; i < lp.length; i++) {
			lp[i] = 0;
		}
		for (int i = 0; i < cp.length; i++) {
			cp[i] = false;
		}

		segPath[0][0] = "seg_hole_fat_w_large.png";
		segPath[0][1] = "seg_hole_fat_g_large.png";
		segPath[0][2] = "seg_hole_fat_s_large.png";
		segPath[0][3] = "seg_hole_fat_r_large.png";

		segPath[1][0] = "seg_hole_fat_w_large.png";
		segPath[1][1] = "seg_hole_fat_g_large.png";
		segPath[1][2] = "seg_hole_fat_s_large.png";
		segPath[1][3] = "seg_hole_fat_r_large.png";

		skinLp[0] = 6;
		skinLp[1] = 6;
		skinLp[2] = 3;
		skinLp[3] = 3;

		// The stored designLine setting is passed inverted.
		initView(!setting.getBoolean(context, "designLine"), setting.getSkin(context, "illumination", 9, 0),
				setting.getBoolean(context, "hidden"));

		// This is set after initView, so machineSettei is "0" when construction ends whatever
		// initView left in it.
		machineSettei = "0";

	}

	public void machineSettingUpdate(BaseModule module) {
		baseCounterModel = module.model;
		// These assignments share the model's arrays rather than copying them, so later changes in
		// the model show here without another update.
		lp = module.model.lp;
		ep = module.model.ep;
		cp = module.model.cp;
		skinLp = module.model.skinLp;

		koyakuNum = module.model.getKoyakuNum();
		bonusNum = module.model.getBonusNum();
		bonusColor = module.model.getBonusColor();
		bonusHyouji = module.model.getBonusViewFlug();
		koyakuHyouji = module.model.getKoyakuViewFlug();
		LogUtil.i("machineSettingUpdate koyakuNum>" + koyakuNum + ",bonusNum>" + bonusNum);
	}

	public void viewUpdate(BaseModule module, int nowMoney) {
		// While drawFlug is false the whole update is skipped, and every field keeps its last
		// values.
		if (!drawFlug)
			return;
		// This overload checks drawFlug as well, then the module-level fields are copied over its
		// results.
		viewUpdate(module.model);
		toushi = module.model.nowToushi;
		this.nowMoney = nowMoney;
		medalBalls = module.model.medalBalls;
		rate = module.model.rate;
		rateView = module.getSelectedRateView();
		medalsBet = module.medalsBet;
		medalsPay = module.medalsPay;
		startHosei = module.startHosei;
		totalHosei = module.totalHosei;
		nowBonusStartHosei = module.nowBonusStartHosei;
		// keys becomes the module's own array, so key changes made there show here directly.
		keys = module.keys;
		// -999 marks the state as absent when there is no chatService.
		if (module.chatService != null)
			bluetoothConnectState = module.chatService.getState();
		else
			bluetoothConnectState = -999;

	}

	public void viewUpdate(BaseCounterModel baseCounterModel) {
		if (!drawFlug)
			return;
		this.baseCounterModel = baseCounterModel;

		keizoku = baseCounterModel.keizoku;
		kakutoku = baseCounterModel.kakutoku;
		BonusModel bonusModel = baseCounterModel.bonusModel;
		nowBonusKakutoku = bonusModel.getNowBonusKakutokuView();
		nowBonusStart = bonusModel.getNowBonusStartView();
		lastStart = bonusModel.getLastStartView();
		lastStartHosei = bonusModel.getLastStartHoseiView();
		bonusCount = baseCounterModel.bonusRireki.getBonusCountAll();
		// Outside slot mode, slot 0 shows the count held at index 10, so the array from
		// getBonusCountAll must have at least 11 entries.
		if (!baseCounterModel.isSlotMode()) {
			bonusCount[0] = bonusCount[10];
		}

		furiStart = baseCounterModel.pinModel.getFuriStartView();
		beforeNowBonusStart = baseCounterModel.beforeNowBonusStart;
		beforeNowKakutoku = baseCounterModel.beforeNowKakutoku;
		medalIn = baseCounterModel.medalIn;
		medalOut = baseCounterModel.medalOut;
		total = baseCounterModel.totalCount.get();
		KoyakuCounter koyakuCount = baseCounterModel.koyakuCount;
		normalTotal = koyakuCount.getNormalTotal();
		// bonusTotal is filled element by element for indexes 0 to 4, while most other arrays here
		// are taken over by reference.
		for (int i = 0; i < bonusTotal.length; i++) {
			bonusTotal[i] = koyakuCount.getBonusTotal(i);
		}

		viewModel = baseCounterModel.slumpData.getDrawData();
		// The local koyakuCount shadows the field of the same name, so the field needs this.
		this.koyakuCount = koyakuCount.getAll();
		keizokuFlug = baseCounterModel.keizokuFlug;
		beforeNowBonus = baseCounterModel.beforeNowBonus;
		nowStart = baseCounterModel.startCount.get();
		lastResetStart = baseCounterModel.lastResetStart;
		nowBonusData = baseCounterModel.nowBonusData.getAll();
		koyakuRireki = baseCounterModel.koyakuRireki;
		bonusRireki = baseCounterModel.bonusRireki;
		samai = baseCounterModel.slumpData;

		endTime = baseCounterModel.endTime;
		startTime = baseCounterModel.startTime;
		machineDate = baseCounterModel.machineDate;
		machineSettei = baseCounterModel.machineSettei;
		machineSetteiView = baseCounterModel.getSetteiView();
		dateLabel = baseCounterModel.getDateLabel();
		titleView = baseCounterModel.getTitleView();

	}

	private long startTime = 0L;

	private Handler handler;
	final int LIST = 51;
	final int EDIT = 70;
	final int CHECK = 89;
	final int SKIN_LIST = 8;

	int[] lp = new int[LIST];
	String[] ep = new String[EDIT];
	boolean[] cp = new boolean[CHECK];

	public int illuminationMode = 0;
	public boolean maskSamai = false;
	public boolean designLine = true;
	public int[] skinLp = new int[SKIN_LIST];

	/**
	 * When orientation is true, colour and alpha come from skinLp[0] and skinLp[2], otherwise from
	 * skinLp[1] and skinLp[3]. The colour index must be 0 to 6 to fit the WALL_PAPER_COLOR tables.
	 */
	private int getWallPaperColor(boolean midle) {
		int useColor = skinLp[0];

		int alpha = skinLp[2];
		if (!orientation) {
			useColor = skinLp[1];
			alpha = skinLp[3];
		}

		// alpha level 10 is always drawn fully opaque
		if (alpha == 10)
			midle = false;
		// With midle set the alpha is 25 per level, so level 3 gives 75 and level 4 gives 100.
		// Levels 0 to 9 stay within 0 to 225, and level 10 is forced to 255.
		return Color.argb(midle ? 25 * alpha : 255, WALL_PAPER_COLOR_R[useColor], WALL_PAPER_COLOR_G[useColor],
				WALL_PAPER_COLOR_B[useColor]);
	}

	public int[] keizoku = new int[3];

	public boolean hyouji0Flug = false;

	private boolean bonusTapMenu = false;

	/**
	 * データ画面の区切り線と単位の文字を描画します
	 */
	private void drawPage0BackGround(Paint paint, Canvas canvas, boolean designLine) {
		int x = 0;
		paint.setTextAlign(Paint.Align.LEFT);

		int w_x = posX(5);
		int end = posX(990);
		int h_y = posY(425);
		int h_y2 = posY(130);
		int n_x = posX(440);
		int n_y = posY(110);
		int h_x = posX(940);
		int n_y2 = posY(485);
		int n_y3 = posY(485);
		int n_y4 = posY(550);
		int n_y5 = posY(550);
		int w_other = h_y - posY(5);

		int w_hyouji = posX(500);

		// When orientation is false, every position above is replaced, and h_y2 is built from
		// fractions of the full height posY(940) using integer division.
		if (!orientation) {
			w_hyouji = posX(660);
			w_x = posX(330);
			h_y = posY(70);
			int h_all = posY(940);
			h_y += posY(36);
			h_y2 = h_all / 6 - posY(15) + h_all / 12 - posY(36);

			n_x = posX(628);
			n_y = posY(165);
			h_x = posX(960);
			n_y2 = posY(195);
			n_y3 = posY(195);
			n_y4 = posY(300);
			n_y5 = posY(300);

			w_other = h_y - posY(10);
		}

		drawLine(w_hyouji + x, h_y + posY(10) + sep_h, x, h_y2 - posY(10), lineWidth[0], canvas, paint);
		drawLine(w_x + x, w_other + sep_h, end, 0, lineWidth[1], canvas, paint);

		// 連
		if (!designLine) {
			drawText("連", x + n_x, n_y2 + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
			// G
			drawText("G", x + h_x, n_y3 + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
			// baseCounterModel must already be set by viewUpdate or machineSettingUpdate before
			// unit labels are drawn.
			if (baseCounterModel.isSlotMode()) {
				drawText("枚", x + n_x, n_y4 + sep_h, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
				drawText("枚", x + h_x, n_y5 + sep_h, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
			} else {
				// Outside slot mode the "個" labels are lifted by n_y / 10, which is posY(110) / 10
				// when orientation is true.
				drawText("個", x + n_x, n_y4 + sep_h - n_y / 10, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
				drawText("個", x + h_x, n_y5 + sep_h - n_y / 10, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
			}
		}

	}

	public int inIlluminationCount = 0;
	public int outIlluminationCount = 0;

}
