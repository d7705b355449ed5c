/*
 * Renders a paged counter display for slot-mode and ball-mode machine data on a SurfaceView,
 * drawing on its own thread. surfaceCreated loads the shared bitmaps through res() and starts
 * run(), which about every 50 ms draws the wallpaper, the cached page layers in bgWaku built by
 * initBg, the live values copied in by viewUpdate, and two colored LED bars in the margins.
 * onTouchEvent runs on the thread that delivers touches; it changes moveX, viewPage and the tap
 * flags, and the draw loop picks them up on its next frame, so scrolling and double-tap actions
 * need no other call. Layout positions come from posX and posY, which map a 0–999 grid onto the
 * 2:3 drawing area fixed by initPos, and sep_w and sep_h center that area in the view.
 * resultByouga reuses the same drawing methods on an offscreen bitmap to save a PNG capture.
 */
package com.cyvavel.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.cyvavel.a_counter.BonusRireki;
import com.cyvavel.a_counter.KoyakuCounter;
import com.cyvavel.a_counter.MainActivity;
import com.cyvavel.a_counter.R;
import com.cyvavel.a_counter.SkinSetting;
import com.cyvavel.model.BaseCounterModel;
import com.cyvavel.model.BonusModel;
import com.cyvavel.model.SlumpGraphModel;
import com.cyvavel.module.BaseModule;
import com.cyvavel.util.FileUtil;
import com.cyvavel.util.LogUtil;
import com.cyvavel.util.Utility;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Screen class
 * 
 * Surface view that draws the counter screen.
 * Draws the bonus history table and the slump graph onto the surface canvas.
 * Renders on its own thread through run(), which keeps drawing frames while loopFlug stays true.
 * Draws the counter pages on a SurfaceView. Each layout value exists in two sets: the defaults are
 * for orientation true, and they are overridden when orientation is false.
 * Draws the counter pages side by side. Each page shifts its content by a multiple of drawWidth so
 * that moveX scrolls between them.
 */
public class CounterSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private static final long FPS = 20L;
	/**
	 * Target length of one frame in milliseconds. run() sleeps this minus the time spent drawing,
	 * so a frame that took 20 ms is followed by a 30 ms sleep; the hit animation in scene 1 uses
	 * 25 ms instead.
	 */
	private static final long INTERVAL = 50L;
	/**
	 * Number of history columns drawn by both drawBonusRireki overloads. It is also the initial
	 * length of bonusHyouji and bonusColor, until machineSettingUpdate replaces them with the
	 * model's arrays.
	 */
	private static final int MAX_RIREKI_HYOUJI = 10;
	private static final int MAX_TENJO = 1000;

	/**
	 * Surface size recorded by surfaceChanged. skinChanged sizes backPicture and atari as this
	 * size minus twice the centering margin.
	 */
	public int aspectWidth;
	public int aspectHeight;
	/**
	 * Set by skinChanged from the configuration, where 1 means portrait. It selects index 0 (true)
	 * or 1 (false) of the two-row layout tables and picks between the coordinate sets in each
	 * drawing method, so it must be current before initPos runs or anything is drawn.
	 */
	public boolean orientation; // 縦表示はtrue
	/**
	 * Width of the drawing area computed by initPos; one page of horizontal scrolling is this many
	 * pixels, and viewPage × drawWidth is a page's scroll position.
	 */
	public int drawWidth; // 描画範囲の幅
	public int drawHeight;
	private SurfaceHolder holder;
	/**
	 * Start time of the current frame, taken before drawing so the sleep at the end can subtract
	 * the drawing time.
	 */
	private long mLastTime;
	public Thread thread;
	static final int N_RIREKI_BONUS = 0;
	static final int N_HIT_GAME = 1;
	//Value to convert x and y coordinates depending on display size
	private float _scale; // 基準画像からの倍率

	/**
	 * Values of scene: run() draws the pages on 0, the hit animation on 1, and fills the surface
	 * black on any other value.
	 */
	public static final int S_DATA = 0; // default画面
	public static final int S_BONUSIN = 1;
	public static final int S_BLACK_OUT = 2; // 黒塗りつぶし

	static final int R_START = 0;
	static final int R_BONUS = 1;
	static final int R_KAKUTOKU = 5;
	static final int R_STATE = 7;
	/**
	 * Both run() and onTouchEvent read and write this field: a touch while it is 1 sets it back to
	 * 0, and run() returns it to 0 when the hit animation ends.
	 */
	public int scene;

	private long endTime = 0L;

	/**
	 * Connection state copied by viewUpdate, or -999 when the module has no service. run() paints
	 * the LED bars in the off color at 1 or below, blinks them every 4 frames at 2, and leaves
	 * other states to the illumination logic.
	 */
	public int bluetoothConnectState;

	private Graphics graphics;
	/**
	 * Display size from graphics.getDisplaySize for the current orientation. sep_h() subtracts it
	 * from the view height and halves the rest.
	 */
	private int drawH;

	/**
	 * When false, both viewUpdate overloads return at once, so the screen keeps showing the last
	 * values it copied.
	 */
	public boolean drawFlug = true;

	//パネル値変数
	public int[] kakutoku = new int[3];
	/**
	 * Acquisition values indexed by bonus type. In ball mode pageRight2 also reads indices 1, 2
	 * and 5 to 8 of this array as counts and seconds.
	 */
	public int[] nowBonusKakutoku = new int[10];
	public int[] nowBonusStart = new int[10];
	/**
	 * Game count correction added to the current bonus's start count and to the bonus-time games
	 * on the koyaku tab.
	 */
	public int nowBonusStartHosei = 0;
	/**
	 * Start counts for bonus kinds 5 and above. page_0 reads furiStart[kind - 5], so with five
	 * entries kind 9 is the highest it can index.
	 */
	public int[] furiStart = new int[5];

	/**
	 * Start and acquisition of the previous bonus, shown by page_0 when no bonus run is active or
	 * when the combo panel shows stored values.
	 */
	public int beforeNowBonusStart = 0;
	public int beforeNowKakutoku = 0;
	/** ＩＮ＿ＯＵＴデータ */
	public int medalIn = 0;
	public int medalOut = 0;
	/**
	 * Total investment in money units. drawMoney subtracts it from the value of the held medals or
	 * balls to get the balance.
	 */
	public int toushi = 0;
	/** 総回転数 */
	public int total = 0;
	/** 通常図柄合計回転数 */
	public int normalTotal = 0;
	/**
	 * Fallback for the newest koyaku cell in page_0, used when koyakuRireki is empty and nothing
	 * has been paid in the current game.
	 */
	public int beforeNowBonus = 0;
	/**
	 * Games since the last reset. Several panels compare nowStart + startHosei with total +
	 * totalHosei to choose between the accumulated count and lastResetStart.
	 */
	public int nowStart = 0;
	/** 回転数補正 */
	public int startHosei = 0;
	/** 総回転数補正 */
	public int totalHosei = 0;

	/**
	 * Games played during each of five bonus types. The grand total on the koyaku tab and the slot
	 * payout ratio in drawSamai add all five to normalTotal.
	 */
	public int[] bonusTotal = new int[5];
	/** ボーナス回数 */
	public int[] bonusCount = new int[11];
	public int[][] koyakuCount = new int[11][16];

	/**
	 * True while a bonus run is active. It switches page_0 to the in-run values and, in ball mode,
	 * makes run()'s isNj blink the game counter.
	 */
	public boolean keizokuFlug = false;

	/**
	 * Held medals or balls. drawMoney values slot medals at rate each and balls at rate / 2 each.
	 */
	public int medalBalls = 0;
	public int rate = 20;
	/**
	 * Rate text shown after the unit price label, taken from the module's selected rate in
	 * viewUpdate.
	 */
	private String rateView = "20";
	/** 前回からの回転数 */
	public int[] lastStart = new int[10];
	/** 前回通常最終回転数 */
	public int lastResetStart = -1;

	/** 前回回数補正 */
	public int[] lastStartHosei = new int[10];

	//リスト表示用変数
	/** ボーナス履歴データ */
	public List<SparseIntArray> nowBonusData = new LinkedList<>();
	public List<Integer> koyakuRireki = new LinkedList<>();

	Context context;

	/**
	 * Current money passed in by the module overload of viewUpdate; drawMoney prints it unchanged.
	 */
	public int nowMoney = 0;
	/** ＢＥＴ */
	public int medalsBet = 0;
	/** 払い出し */
	public int medalsPay = 0;
	private static final int DEF_MONEYS = 200000;

	/**
	 * Slump graph data. drawSlumpGraph reads both its point count and its drawing data from this
	 * object.
	 */
	public SlumpGraphModel samai;
	public BonusRireki bonusRireki;
	private SlumpGraphModel.SlumpGraphViewModel viewModel;
	/**
	 * Page index: 0 is the data page, 1 and 2 lie to the right, -1 and -2 to the left.
	 * onTouchEvent keeps it within -1..2, and run() turns -2 back into -1.
	 */
	private int viewPage; // 現在表示しているページ

	/**
	 * Signal lamp states; viewUpdate points this at the module's own array. pageRight2 lights pin
	 * rows from indices 0 to 6, and keys[0] switches ball-mode digits to the highlight color set.
	 */
	public boolean[] keys = new boolean[8];

	/**
	 * Wallpaper image sized to the drawing area. skinChanged rebuilds it, and run() draws it first
	 * on every frame at the centering offset.
	 */
	private Bitmap backPicture;

	/**
	 * Full-area background for the hit animation in scene 1, built by skinChanged.
	 */
	private Bitmap atari;
	private Bitmap pinLumpOff;
	private Bitmap pinLumpOn;
	private Bitmap scaleBar;
	private Bitmap graphGrad;

	/**
	 * Scene to enter when run() starts. The loop copies it into scene once and then sets it to -1.
	 */
	private int init = 0;

	/**
	 * Backlight timer state; this class only resets it to 0, on each touch down.
	 */
	public int backlightState = 0;
	public BaseCounterModel baseCounterModel;

	public String machineDate = "00000000000000";
	public String machineSettei = "0";
	public String dateLabel = "現在";

	/**
	 * Set by initPos. In portrait, false means the margins lie above and below the drawing area;
	 * in landscape, false means they lie at its sides. run() places the two LED bars in whichever
	 * margins exist.
	 */
	private boolean overWh = false;
	//Font sizes
	/** フォント */
	private final int[] font = new int[7];

	//Line width
	/** 線の太さ */
	private final int[] lineWidth = new int[4];
	/**
	 * Set by run() while the view rests on page -1. It is passed to the bonus panels as the flag
	 * that replaces the game counter row with the medal difference row.
	 */
	private boolean dSeg = false;

	//セグメント
	//Slot counter digit images
	/** 画像データ */
	private Bitmap[][] segImage = new Bitmap[4][12];
	/**
	 * Both glyph tables hold 12 images per color set, cut from one strip by changeSegFont or
	 * changeBigSegFont. Indices 0 to 9 are digits, and drawNum draws index 11 for minus signs and
	 * hidden values. segImage has four color sets and this table has two, so drawNum maps color
	 * set 3 to 1 for this table.
	 */
	private Bitmap[][] bigSegImage = new Bitmap[2][12];
	/**
	 * Cached full-display layers: 0 the bonus panel labels, 1 the data page lines, 2 the koyaku
	 * and money page, 3 the pin page, 6 the graph frame and 7 the left page, each filled by
	 * initBg. skinChanged recycles the layers away from the current page, and run() rebuilds
	 * layers 1, 2, 3, 6 and 7 when they are missing or recycled.
	 */
	private Bitmap[] bgWaku = new Bitmap[9];

	/** 表示ボーナス数 */
	private int bonusNum = 0;
	/**
	 * Number of koyaku rows. drawPage1BackGround and newKoyakuByouga divide the list height by it
	 * only inside loops, and those loops do not run when it is 0.
	 */
	private int koyakuNum = 0;
	/** 表示するボーナス種別 */
	public int[] bonusHyouji = new int[MAX_RIREKI_HYOUJI];
	/**
	 * Color index per bonus type. Adding 1 selects the entry in INNER_BONUS_COLOR and
	 * OUTER_BOUNS_COLOR, because index 0 there is the main color.
	 */
	private int[] bonusColor = new int[MAX_RIREKI_HYOUJI];
	/**
	 * Koyaku rows in display order: lp[value + 43] gives the koyaku id and ep[value + 64] its
	 * name.
	 */
	private int[] koyakuHyouji = new int[6];

	/**
	 * Title text from the model, drawn at the top left by titleByouga.
	 */
	private String titleView = "";
	public String machineSetteiView = "0";

	/***** コントロールフラグ *****/
	private boolean toBonusHistory = false;
	/**
	 * Double-tap guards. A tap sets the flag, a Handler clears it 300 to 800 ms later, and a
	 * second tap that still finds the flag set performs the action. page_0 also shows a hint text
	 * while toEria or toBonusHistory is set.
	 */
	private boolean toEria = false;

	//Selected koyaku tab: 10 normal time, 11 grand total, otherwise a bonus index
	public int koyakuTapKey = 10;
	/**
	 * koyakuTap and koukanTap follow the same double-tap pattern. While either is set, its label
	 * is drawn in the highlight colors.
	 */
	private boolean koyakuTap = false;
	private boolean koukanTap = false;
	/**
	 * Set during a drag that reaches the left limit. On release onTouchEvent opens the menu and
	 * clears it.
	 */
	private boolean openMenu = false;
	/**
	 * Blocks a second OPEN_MENU message for 1000 ms after one is sent.
	 */
	public boolean openedMenu = false; // 画面メニューを開いた場合

	/**
	 * Zoom of the slump graph, copied from its data on each draw. Point heights are multiplied by
	 * its inverse, so a value of 2 halves them.
	 */
	private float bairithu = 1f;
	/**
	 * Horizontal offset added to every plotted slump graph point.
	 */
	private float gPos = 00f;

	/**
	 * Volatile because run() reads it on the drawing thread while surfaceCreated, surfaceDestroyed
	 * and endLoop write it from other threads. The loop finishes its current frame before it
	 * stops.
	 */
	volatile boolean loopFlug = true;

	//画面切り替え
	private int hyouji1Flug = 0;
	/**
	 * hyouji1Flug chooses what the combo panel of page_0 shows, from 0 to 2, and steps forward on
	 * a double tap of that panel.
	 */
	private boolean hyouji1FlugTap = false;
	private boolean eriaFlugTap = false;

	/**
	 * Resources assigned by res(). Every drawText call and most color lookups read it, so res()
	 * must run before the first frame or the first layer build.
	 */
	Resources res = null;

	/***** 画像 *****/
	/** 各ページの座標やサイズなど */
	final int[][] inOutByouga = new int[2][12];
	/**
	 * Layout tables indexed as [0 portrait or 1 landscape][left, top, width, height]. initPos
	 * fills them, and they serve both for drawing and for the touch hit tests.
	 */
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

	/***** その他 *****/
	public boolean topFlug = true;
	public final int MASK_W = 15;
	/**
	 * noMoveState counts frames since the last touch: run() increments it and touches reset it.
	 * moveState counts the move events of the current drag.
	 */
	public int noMoveState = 0;
	public int moveState = 0;
	/**
	 * Setting number placed in the capture file name when the view shows a history record.
	 */
	public int setLabel = 0;

	/**
	 * Asset file names per [orientation index][color set]; changeSegFont and changeBigSegFont read
	 * them.
	 */
	private String[][] segPath = new String[2][4];

	boolean[] conttrolle = new boolean[9];
	boolean chanceButtonAuto = false;
	boolean powerButtonFlug = false;

	/**
	 * Centering margins of the drawing area, recomputed by initPos. Most drawing adds them to
	 * positions so content lands inside the area.
	 */
	int sep_h = 0;
	int sep_w = 0;

	//Inner and outer colors of text per bonus type, index 0 is the main color
	private final int[] INNER_BONUS_COLOR = { R.color.main_in, R.color.bonus_0_in, R.color.bonus_1_in,
			R.color.bonus_2_in, R.color.bonus_3_in, R.color.bonus_4_in, R.color.bonus_5_in, R.color.bonus_6_in,
			R.color.bonus_7_in, R.color.bonus_8_in };

	/**
	 * Outer (edge) colors that match INNER_BONUS_COLOR index for index. drawText strokes this
	 * color first, as a thick outline.
	 */
	private final int[] OUTER_BOUNS_COLOR = { R.color.main_out, R.color.bonus_0_out, R.color.bonus_1_out,
			R.color.bonus_2_out, R.color.bonus_3_out, R.color.bonus_4_out, R.color.bonus_5_out, R.color.bonus_6_out,
			R.color.bonus_7_out, R.color.bonus_8_out };

	/**
	 * Seven wallpaper colors, split by channel, selected by skinLp[0] in portrait or skinLp[1] in
	 * landscape; that setting must stay within 0..6.
	 */
	private final int[] WALL_PAPER_COLOR_R = { 255, 255, 255, 0, 0, 167, 0 };
	private final int[] WALL_PAPER_COLOR_G = { 255, 0, 128, 255, 0, 87, 0 };
	private final int[] WALL_PAPER_COLOR_B = { 255, 0, 0, 0, 255, 168, 0 };

	private final int MAX_STATE = 14;

	/**
	 * Fourteen colors that run() cycles as frame[0] % 14 while a bonus runs. frame[0] runs from 0
	 * to 14, so 14 maps back to the first color.
	 */
	private final int[] RAINBOW = { Color.argb(0xFF, 0xE6, 0x00, 0x12), Color.argb(0xFF, 0xF3, 0x98, 0x00),
			Color.argb(0xFF, 0xFF, 0xFB, 0x00), Color.argb(0xFF, 0x8F, 0xC3, 0x1F), Color.argb(0xFF, 0x00, 0x99, 0x44),
			Color.argb(0xFF, 0x00, 0x9E, 0x96), Color.argb(0xFF, 0x00, 0xA0, 0xE9), Color.argb(0xFF, 0x00, 0x68, 0xB7),
			Color.argb(0xFF, 0x1D, 0x20, 0x88), Color.argb(0xFF, 0x92, 0x07, 0x83), Color.argb(0xFF, 0xE4, 0x00, 0x7F),
			Color.argb(0xFF, 0xE5, 0x00, 0x4F), Color.argb(0xFF, 0x00, 0x00, 0x00), Color.argb(0xFF, 0xFF, 0xFF, 0xFF) };

	/**
	 * Page limits. moveX stops P_RIGHT pages to the right and, in portrait, two thirds of a page
	 * short of P_LEFT pages to the left. viewPage stays within -(P_LEFT - 1)..P_RIGHT.
	 */
	private int P_LEFT = 2;
	private int P_RIGHT = 2;

	/**
	 * Touch-down x plus the current page offset, so downX - x during a drag gives the scroll
	 * position the finger asks for.
	 */
	private int downX;
	/**
	 * 見た目改善のためずらすためのポイント
	 */
	private int moveX;

	static boolean admin;

	/**
	 * Registers the holder callback, creates Graphics, computes a first layout and fixes the
	 * surface size to it. It then resets the panel arrays and the segment asset paths. run() and
	 * skinChanged call initPos again once the surface exists.
	 */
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

		// keizoku is declared further down, but field initializers run before this constructor
		// body, so the array already exists here.
		for (int i = 0; i < 3; i++) {
			keizoku[i] = 0;
			kakutoku[i] = 0;
		}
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

		// Default wallpaper color 6 for both orientations and alpha level 3. getWallPaperColor
		// reads these until machineSettingUpdate swaps in the model's array.
		skinLp[0] = 6;
		skinLp[1] = 6;
		skinLp[2] = 3;
		skinLp[3] = 3;

		// The stored designLine setting is inverted before it is passed on.
		initView(!setting.getBoolean(context, "designLine"), setting.getSkin(context, "illumination", 9, 0),
				setting.getBoolean(context, "hidden"));

		machineSettei = "0";

	}

	/**
	 * Points the view's config arrays at the model's own arrays, so later changes in the model
	 * show without another call, and copies the row counts and display maps. Call it before the
	 * first frame, because the panels index bonusHyouji, bonusColor and koyakuHyouji up to these
	 * counts.
	 */
	public void machineSettingUpdate(BaseModule module) {
		baseCounterModel = module.model;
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

	/**
	 * Calls the model overload first, which zeroes the live bet, payout and corrections, and then
	 * overwrites them with the module's current values. In the reverse order the live values would
	 * be lost.
	 */
	public void viewUpdate(BaseModule module, int nowMoney) {
		if (!drawFlug)
			return;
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
		// keys becomes the module's own array, so lamp changes there show without another update.
		keys = module.keys;
		if (module.chatService != null)
			bluetoothConnectState = module.chatService.getState();
		else
			bluetoothConnectState = -999;

	}

	/**
	 * Copies the values to display from a model. It is called alone for a stored record, and
	 * through the module overload for the live game.
	 */
	public void viewUpdate(BaseCounterModel baseCounterModel) {
		if (!drawFlug)
			return;
		this.baseCounterModel = baseCounterModel;
		// A record has no game in progress; the module overload sets the live one after this.
		medalsBet = medalsPay = startHosei = totalHosei = nowBonusStartHosei = 0;

		// keizoku and kakutoku take the model's arrays by reference, so resultByouga's maxima
		// updates write into the model.
		keizoku = baseCounterModel.keizoku;
		kakutoku = baseCounterModel.kakutoku;
		BonusModel bonusModel = baseCounterModel.bonusModel;
		nowBonusKakutoku = bonusModel.getNowBonusKakutokuView();
		nowBonusStart = bonusModel.getNowBonusStartView();
		lastStart = bonusModel.getLastStartView();
		lastStartHosei = bonusModel.getLastStartHoseiView();
		bonusCount = baseCounterModel.bonusRireki.getBonusCountAll();
		// In ball mode the first bonus row shows bonusCount[10] in place of bonusCount[0].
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
		// Exactly five bonus totals, the length of bonusTotal.
		for (int i = 0; i < bonusTotal.length; i++) {
			bonusTotal[i] = koyakuCount.getBonusTotal(i);
		}

		viewModel = baseCounterModel.slumpData.getDrawData();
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

	//コンフィグ変数
	int[] lp = new int[LIST];
	String[] ep = new String[EDIT];
	boolean[] cp = new boolean[CHECK];

	public int illuminationMode = 0;
	public boolean maskSamai = false;
	/** 区切り線表示 */
	public boolean designLine = true;
	public int[] skinLp = new int[SKIN_LIST];

	/**
	 * Builds the wallpaper color: skinLp[0] and skinLp[2] give the color and alpha level in
	 * portrait, skinLp[1] and skinLp[3] in landscape. With midle true the alpha is 25 per level,
	 * so level 4 gives 100 and lets a back image show through; otherwise the color is opaque.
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
		// skinChanged passes midle true only when it has just drawn a back image, so with no image
		// the wallpaper color covers the area fully.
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
		// Draws the static dividers of the data page into layer 1. The designLine parameter hides
		// the field of the same name, and unit labels are drawn only when it is false. initBg
		// passes its surfaceUpdate argument here, so resultByouga's capture, which passes true,
		// omits the unit labels.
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

		// Landscape moves the panel right of the 330-wide left column, so every coordinate is
		// replaced.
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

		// drawLine takes a start point plus offsets, not an end point. A width of x, which is 0,
		// makes this a vertical divider.
		drawLine(w_hyouji + x, h_y + posY(10) + sep_h, x, h_y2 - posY(10), lineWidth[0], canvas, paint);
		drawLine(w_x + x, w_other + sep_h, end, 0, lineWidth[1], canvas, paint);

		// 連
		if (!designLine) {
			drawText("連", x + n_x, n_y2 + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
			// G
			drawText("G", x + h_x, n_y3 + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
			if (baseCounterModel.isSlotMode()) {
				drawText("枚", x + n_x, n_y4 + sep_h, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
				drawText("枚", x + h_x, n_y5 + sep_h, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
			} else {
				drawText("個", x + n_x, n_y4 + sep_h - n_y / 10, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
				drawText("個", x + h_x, n_y5 + sep_h - n_y / 10, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
			}
		}

	}

	public int inIlluminationCount = 0;
	public int outIlluminationCount = 0;

    // Draws the money block: held medals/balls, total investment, current money and the resulting balance.
    private void drawMoney(int i_w, boolean input, Canvas c, Paint paint) {

        // Draws the held medals or balls, investment, money and balance of page 1, shifted left by
        // i_w. With input true the numbers become placeholders: 99999999 makes drawNum draw the
        // placeholder glyph in every place, and the texts become dashes.
        int money_title_x, money_title_y, money_x, nowmoney_y, alltoushi_y, ukitaru_y, budama_y, budama_size;

        money_title_x = posX(25);
        money_title_y = posY(725);

        if (orientation) {
            money_title_x = posX(25);
            money_title_y = posY(725);
            money_x = posX(430);
            nowmoney_y = posY(940);
            ukitaru_y = posY(980);
            alltoushi_y = posY(900);
            budama_y = posY(850);
            budama_size = posY(85);
        } else {
            money_title_x = posX(360);
            money_title_y = posY(595);
            money_x = posX(605);
            alltoushi_y = posY(860);
            nowmoney_y = posY(920);
            ukitaru_y = posY(980);
            budama_y = posY(790);
            budama_size = posY(130);
        }

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(font[0]);

        if (baseCounterModel.isSlotMode()) {
            if (!koukanTap) {
                drawText("持ちメダル 単価:" + rateView, money_title_x - i_w, money_title_y + sep_h, R.color.kakutoku_in, R.color.kakutoku_out, c, paint);
            } else {
                drawText("持ちメダル 単価:" + rateView, money_title_x - i_w, money_title_y + sep_h, R.color.g_v_in, R.color.g_v_out, c, paint);
            }
        } else if (koukanTap == false) {
            drawText("持ち玉 単価:" + rateView, money_title_x - i_w, money_title_y + sep_h, R.color.kakutoku_in, R.color.kakutoku_out, c, paint);
        } else {
            drawText("持ち玉 単価:" + rateView, money_title_x - i_w, money_title_y + sep_h, R.color.g_v_in, R.color.g_v_out, c, paint);
        }

        if (!input) {

            paint.setColor(Color.argb(255, 255, 255, 255));
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(font[0] * 3 / 2);

            drawText("" + toushi, money_x - i_w, alltoushi_y - posY(10) + sep_h, R.color.main_in, R.color.main_out, c, paint);

            drawText("" + nowMoney, money_x - i_w, nowmoney_y - posY(10) + sep_h, R.color.main_in, R.color.main_out, c, paint);

            int ukimoney;

            if (baseCounterModel.isSlotMode()) {

                int ukitama;
                // Slot mode counts the held medals after the current bet and payout. A negative
                // result gets 50 added: held 10, bet 30 and paid 0 give -20, which is shown as 30.
                if (medalBalls - medalsBet + medalsPay < 0)
                    ukitama = medalBalls - medalsBet + medalsPay + 50;
                else
                    ukitama = medalBalls - medalsBet + medalsPay;

                // Balance = rate × medals − investment: rate 20, 30 medals and investment 1000
                // give -400.
                ukimoney = rate * ukitama - toushi;

                drawNum(segImage, ukitama, 5, 1, money_x - i_w, budama_y + sep_h, budama_size, c, paint);
            } else {
                // Ball mode values each ball at rate / 2, multiplying first: rate 4, 250 balls and
                // investment 500 give 4 × 250 / 2 − 500 = 0.
                ukimoney = rate * medalBalls / 2 - toushi;

                // Six ball digits at 5/6 of the slot digit height take the same total width as
                // five slot digits (6 × 5/6 = 5).
                drawNum(segImage, medalBalls, 6, 1, money_x - i_w, budama_y + sep_h, budama_size * 5 / 6, c, paint);
            }
            drawText("" + ukimoney, money_x - i_w, ukitaru_y - posY(10) + sep_h, R.color.main_in, R.color.main_out, c, paint);


        } else {
            if (baseCounterModel.isSlotMode()) {
                drawNum(segImage, 99999999, 5, 1, money_x - i_w, budama_y + sep_h, budama_size, c, paint);
            } else {
                drawNum(segImage, 99999999, 6, 1, money_x - i_w, budama_y + sep_h, budama_size * 5 / 6, c, paint);
            }


            paint.setColor(Color.argb(255, 255, 255, 255));
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(font[0] * 3 / 2);

            drawText("ーーー", money_x - i_w, alltoushi_y - posY(10) + sep_h, R.color.main_in, R.color.main_out, c, paint);
            drawText("ーーー", money_x - i_w, nowmoney_y - posY(10) + sep_h, R.color.main_in, R.color.main_out, c, paint);
            drawText("ーーー", money_x - i_w, ukitaru_y - posY(10) + sep_h, R.color.main_in, R.color.main_out, c, paint);
        }
    }

    // Draws the medal/ball difference block: difference, payout rate, medals in and medals out.
    private void drawSamai(int i_w, boolean input, Canvas c, Paint paint) {

        // Draws the difference, payout ratio, IN and OUT of page 1, shifted by i_w. input true
        // replaces the numbers with placeholders, as in drawMoney.
        int lineW2, money_value_x, money_title_x, keisha_y, saen_y, kakutoku_y, dedama_y, budama_size, budama_y;
        int difference = 0;

        if (orientation) {
            lineW2 = posX(500);
            money_value_x = posX(930);
            keisha_y = posY(725);
            money_title_x = posX(25);
            saen_y = posY(900) - posY(10);
            kakutoku_y = posY(940) - posY(10);

            budama_size = posY(85);
            budama_y = posY(850);
            dedama_y = posY(980) - posY(10);
        } else {
            money_value_x = posX(940);
            lineW2 = posX(335);
            keisha_y = posY(595);
            money_title_x = posX(360);
            budama_size = posY(130);
            budama_y = posY(790);
            saen_y = posY(860) - posY(10);
            kakutoku_y = posY(920) - posY(10);
            dedama_y = posY(980) - posY(10);
        }

        paint.setTextSize(font[0]);

        // The difference includes the game in progress: OUT + pay − bet − IN. With IN 1000, OUT
        // 900, bet 3 and pay 0 it is −103.
        difference = medalOut + medalsPay - medalsBet - medalIn;

        int td_in, td_out;
        if (koukanTap) {
            td_in = R.color.g_v_in;
            td_out = R.color.g_v_out;
        } else {
            td_in = R.color.kakutoku_in;
            td_out = R.color.kakutoku_out;
        }

        paint.setTextAlign(Paint.Align.LEFT);

        if (baseCounterModel.isSlotMode()) {
            int n = 0;
            // Slot mode divides by all games: normal games, plus the correction, plus the five
            // bonus totals. The result is forced to 0 while nothing has gone in.
            for (int hosei_i = 0; hosei_i < 5; hosei_i++) n += bonusTotal[hosei_i];
            int notsame = normalTotal + totalHosei + n;

            float tekiyou = Utility.abRound(difference, notsame, 2, 5);
            if (medalIn == 0) tekiyou = 0.0f;

            drawText("差枚数 傾斜値:" + String.format("%.2f", tekiyou, Integer.valueOf(2)) + "枚", money_title_x + lineW2 - i_w, keisha_y + sep_h, td_in, td_out, c, paint);

        } else {
            // Ball mode divides the difference by the balls put in.
            float tekiyou = Utility.abRound(difference, medalIn, 2, 5);
            if (medalIn == 0) tekiyou = 0.0f;
            drawText("差玉数 傾斜値:" + String.format("%.2f", tekiyou, Integer.valueOf(2)) + "個", money_title_x + lineW2 - i_w, keisha_y + sep_h, td_in, td_out, c, paint);
        }

        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(font[0] * 3 / 2);

        // The payout ratio text comes from the model, which is told whether the values are hidden.
        String dedamaritsu = baseCounterModel.getDedamaritsu(medalsPay, medalsBet, input, false);
        drawText(dedamaritsu, money_value_x - i_w, saen_y + sep_h, R.color.main_in, R.color.main_out, c, paint);

        if (!input) {
            if (baseCounterModel.isSlotMode()) {
                drawNum(segImage, difference, 5, 1, money_value_x - i_w, budama_y + sep_h, budama_size, c, paint);
            } else {
                drawNum(segImage, difference, 6, 1, money_value_x - i_w, budama_y + sep_h, budama_size * 5 / 6, c, paint);
            }

            // IN and OUT include the current bet and payout.
            drawText("" + (medalIn + medalsBet), money_value_x - i_w, kakutoku_y + sep_h, R.color.main_in, R.color.main_out, c, paint);
            drawText("" + (medalOut + medalsPay), money_value_x - i_w, dedama_y + sep_h, R.color.main_in, R.color.main_out, c, paint);
        } else {
            if (baseCounterModel.isSlotMode()) {
                drawNum(segImage, 99999999, 5, 1, money_value_x - i_w, budama_y + sep_h, budama_size, c, paint);
            } else {
                drawNum(segImage, 99999999, 6, 1, money_value_x - i_w, budama_y + sep_h, budama_size * 5 / 6, c, paint);
            }

            drawText("ーーー", money_value_x - i_w, kakutoku_y + sep_h, R.color.main_in, R.color.main_out, c, paint);
            drawText("ーーー", money_value_x - i_w, dedama_y + sep_h, R.color.main_in, R.color.main_out, c, paint);

        }

    }

    // Draws the title row with the date label and the title, plus the separator lines.
    private void titleByouga(Paint p, Canvas c, int i_w, int i_h) {

        // Draws the title row into layer 0, with the date label right-aligned and the title
        // left-aligned, plus divider lines when designLine is set. i_w and i_h are the centering
        // offsets; initBg passes -sep_w and sep_h, so x positions move right by the margin.
        int date_x = posX(5);
        int date_y = posY(30);
        int price_x = posX(3);
        int price_y = posY(3);
        int price_line_w = posX(994);
        int price_size = posY(40);
        int size_half_h = posY(45);
        int size_half_w = posY(340);
        if (orientation) {

            if (designLine)
                drawLine(posX(3) - i_w, size_half_h + size_half_w + i_h, posX(994) - i_w, 0, lineWidth[1], c, p);

        } else {

            int samaiStartY = posY(70);
            int samaiHalfH = posY(940);
            date_y = posY(40);
            date_x = posX(5);
            price_x = posX(5);
            price_y = posY(5);
            price_line_w = posX(995) - posX(5);
            price_size = posY(50);


            // Landscape fills the left column, 330 wide on the grid, with the panel background
            // color before drawing the lines.
            p.setColor(res.getColor(R.color.bg_color));
            p.setStyle(Paint.Style.FILL);
            c.drawRect(-i_w, samaiStartY + i_h, posX(330) - i_w, samaiStartY + samaiHalfH + i_h, p);

            if (designLine) {
                drawLine(posX(330) - i_w, samaiStartY + i_h - posY(5), 0, samaiHalfH, lineWidth[1], c, p);
            }

        }

        p.setTextSize(font[5]);

        p.setTextAlign(Paint.Align.RIGHT);
        // drawWidth − date_x right-aligns the date at the area's right edge.
        drawText(dateLabel, drawWidth - date_x - i_w, date_y + i_h, R.color.title_in, R.color.title_out, c, p);

        p.setTextAlign(Paint.Align.LEFT);
        drawText(titleView, date_x - i_w, date_y + i_h, R.color.title_in, R.color.title_out, c, p);

        if (designLine) {
            drawLine(price_x - i_w, price_y + price_size + i_h, price_line_w, 0, lineWidth[1], c, p);
        }

    }

    /** ボーナス欄（ラベル・確率・回転数）を行ごとに描画する */
    private void newBonusByouga2(Paint paint, Canvas canvas, int offset_x, int offset_y
        , boolean averageStopFlag, boolean highlightFlag, boolean keyOutFlag, boolean dedamaFlag, boolean totalFlug) {

        // Draws the bonus panel as rows j: one per shown bonus, then a total row when cp[86] is
        // set and fewer than five bonuses are shown, then the game counter row. Pass totalFlug
        // true for the static labels and lines that initBg caches in layer 0, and false for the
        // values run() draws each frame. Both passes compute the same grid, so each value lands on
        // its label. offset_x is subtracted from and offset_y added to every position.
        int base_y = posY(45);
        int base_h = posY(340);
        int line_hosei;
        if (!orientation) {
            base_y = posY(70);
            base_h = posY(940);
            paint.setColor(res.getColor(R.color.bg_color));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(offset_x, base_y + offset_y, posX(330) - offset_x, base_y + base_h + offset_y, paint);
            line_hosei = 0;
        } else {
            line_hosei = 1;
        }

        // 合計欄を表示する場合は1行追加する
        int strat_hosei;
        int total_row;
        // Example: three bonuses with cp[86] set give strat_hosei 2 and rows 0 to 4, laid out by
        // case 4 below. Five bonuses get no total row even with cp[86] set.
        if (cp[86] && bonusNum < 5) {
            strat_hosei = 2;
            total_row = 1;
        } else {
            strat_hosei = 1;
            total_row = 0;
        }

        float row_y = 0.0F;
        float label_y = 0.0F;
        float sub_y = 0.0F;
        float sub2_y = 0.0F;
        float prob_y = 0.0F;
        float value_y = 0.0F;
        float num_y = 0.0F;
        int row_x = 0;
        int num_h = 0;
        int row_h = 0;
        int sub_x = 0;
        int sub2_x = 0;
        int num_x = 0;
        int prob_x = 0;
        int value_x = 0;
        int value_size = 0;

        for (int j = 0; j < bonusNum + strat_hosei; j++) {
            int col_w;
            if (orientation) {
                col_w = posX(495);
                // Portrait picks a grid by the row count without the game row. Case 1 uses two
                // half-width columns; the other cases use a two-column grid of halves or thirds.
                switch (bonusNum + total_row) {
                    case 1:
                        if (j == 0) {
                            row_x = posX(0);
                        } else if (j == 1) {
                            row_x = posX(510);
                        }
                        row_y = base_y;
                        num_x = row_x + posX(490);
                        num_y = posY(215) + row_y;
                        sub_x = row_x + posX(100);
                        sub_y = posY(265) + row_y;
                        prob_y = row_y + posY(270);
                        sub2_y = posY(320) + row_y;
                        value_y = row_y + posY(325);
                        label_y = posY(60) + row_y;
                        num_h = posY(120);
                        value_size = (int) (_scale * 28.0F);
                        row_h = base_h;
                        sub2_x = sub_x;
                        prob_x = num_x;
                        value_x = prob_x;
                        break;
                    case 2:
                        // Case 2: rows 0 and 1 stack in the left column at half height each, and
                        // row 2, the game counter, fills the right column.
                        row_x = j < 2 ? posX(0) : posX(510);
                        num_x = row_x + posX(470);
                        if (j != 0 && j != 1) {
                            if (j != 2) {
                                break;
                            }
                            row_y = base_h / 3 * 0 + base_y;
                            num_y = posY(215) + row_y;
                            sub_x = row_x + posX(100);
                            sub_y = posY(265) + row_y;
                            prob_y = row_y + posY(270);
                            sub2_y = posY(320) + row_y;
                            value_y = row_y + posY(325);
                            posX(10);
                            label_y = posY(60) + row_y;
                            num_h = posY(120);
                            value_size = (int) (_scale * 28.0F);
                            row_h = base_h;
                            sub2_x = sub_x;
                            prob_x = num_x;
                            value_x = prob_x;
                            break;
                        }
                        row_h = base_h / 2;
                        row_y = j == 0 ? base_h / 3 * 0 + base_y : base_h / 3 * 1 + base_y + base_h / 6;
                        num_y = posY(137) + row_y;
                        sub2_y = posY(162) + row_y;
                        prob_x = row_x + posX(190);
                        sub2_x = row_x + posX(200);
                        value_x = row_x + col_w;
                        label_y = posY(27) + row_y;
                        num_h = posY(105);
                        value_size = (int) (_scale * 18.0F);
                        sub_y = sub2_y;
                        prob_y = sub_y;
                        value_y = prob_y;
                        sub_x = row_x;
                        break;
                    case 3:
                        row_h = base_h / 2;
                        if (j % 2 == 0) {
                            row_x = posX(0);
                        } else {
                            row_x = posX(510);
                        }

                        if (j < 2) {
                            row_y = base_h / 3 * 0 + base_y;
                        } else if (j < 4) {
                            row_y = base_h / 3 * 1 + base_y + base_h / 6;
                        }

                        num_x = row_x + posX(450);
                        num_y = posY(137) + row_y;
                        sub_y = posY(162) + row_y;
                        prob_x = row_x + posX(190);
                        sub2_x = row_x + posX(200);
                        value_x = row_x + col_w;
                        label_y = posY(27) + row_y;
                        num_h = posY(105);
                        value_size = (int) (_scale * 18.0F);
                        prob_y = sub_y;
                        value_y = prob_y;
                        sub_x = row_x;
                        sub2_y = value_y;
                        break;
                    // Case 4, for example three bonuses plus the total row: rows 0 and 1 share the
                    // top third, row 2 sits left in the middle third, and row 3 moves to the left
                    // of the bottom third. Row 4 takes the right column across the lower two
                    // thirds.
                    case 4:
                        if (j != 0 && j != 1 && j != 2 && j != 3) {
                            if (j != 4) {
                                break;
                            }
                            // 5行目は右列に2段分の高さで表示する
                            int third_h = base_h / 3;
                            row_h = third_h * 2;
                            row_x = posX(510);
                            row_y = third_h * 1 + base_y;
                            num_x = row_x + posX(490);
                            num_y = posY(155) + row_y;
                            sub_x = row_x + posX(100);
                            sub_y = posY(180) + row_y;
                            prob_y = row_y + posY(185);
                            sub2_y = posY(210) + row_y;
                            value_y = row_y + posY(215);
                            label_y = posY(27) + row_y;
                            num_h = posY(120);
                            value_size = (int) (_scale * 24.0F);
                            sub2_x = sub_x;
                            prob_x = num_x;
                            value_x = prob_x;
                            break;
                        }
                        row_h = base_h / 3;
                        if (j % 2 == 0) {
                            row_x = posX(0);
                        } else {
                            row_x = posX(510);
                        }

                        row_y = (j < 2 ? row_h * 0 : j < 4 ? row_h * 1 : row_h * 2) + base_y;

                        if (j == 3) {
                            row_x = posX(0);
                            row_y = row_h * 2 + base_y;
                        }

                        sub_x = row_x + posX(300);
                        num_y = posY(110) + row_y;
                        sub_y = posY(53) + row_y;
                        prob_x = row_x + col_w;
                        sub2_y = posY(80) + row_y;
                        value_y = row_y + posY(107);
                        label_y = posY(27) + row_y;
                        num_h = posY(77);
                        value_size = (int) (_scale * 18.0F);
                        sub2_x = sub_x;
                        num_x = sub2_x;
                        value_x = prob_x;
                        prob_y = sub_y;
                        break;
                    case 5:
                    case 6:
                        // Cases 5 and 6 place two rows per third, left then right.
                        row_h = base_h / 3;
                        if (j % 2 == 0) {
                            row_x = posX(0);
                        } else {
                            row_x = posX(510);
                        }

                        if (j < 2) {
                            row_y = base_y;
                        } else {
                            row_y = j < 4 ? base_y + row_h : row_h * 2 + base_y;
                        }

                        sub_x = row_x + posX(300);
                        num_y = posY(110) + row_y;
                        sub_y = posY(53) + row_y;
                        prob_x = row_x + col_w;
                        sub2_y = posY(80) + row_y;
                        value_y = row_y + posY(107);
                        label_y = posY(27) + row_y;
                        num_h = posY(77);
                        value_size = (int) (_scale * 18.0F);
                        prob_y = sub_y;
                        sub2_x = sub_x;
                        num_x = sub2_x;
                        value_x = prob_x;
                        break;
                    default:
                        break;
                }

            } else {
                // Landscape stacks every row in the single left column, 325 wide on the grid,
                // splitting the height by the row count.
                row_x = posX(0);
                col_w = posX(325);

                switch (bonusNum + total_row) {
                    case 1:
                        row_y = base_h / 6 * (j * 3) + base_y;
                        row_h = base_h / 2;
                        num_x = row_x + posX(320);
                        num_y = posY(285) + row_y;
                        sub_x = row_x + posX(60);
                        sub_y = posY(340) + row_y;
                        prob_y = posY(357) + row_y;
                        label_y = posY(60) + row_y;
                        sub2_y = posY(400) + row_y;
                        value_y = posY(417) + row_y;
                        value_size = (int) (_scale * 20.0F);
                        num_h = posY(180);
                        sub2_x = sub_x;
                        prob_x = num_x;
                        value_x = prob_x;
                        break;
                    case 2:
                        row_y = base_h / 12 * (j * 4) + base_y;
                        row_h = base_h / 3;
                        num_x = row_x + posX(310);
                        num_y = posY(220) + row_y;
                        sub_x = row_x + posX(80);
                        prob_y = posY(260) + row_y;
                        label_y = posY(43) + row_y;
                        sub2_y = posY(300) + row_y;
                        num_h = posY(167);
                        value_size = (int) (_scale * 12.0F);
                        sub2_x = sub_x;
                        prob_x = num_x;
                        value_x = prob_x;
                        sub_y = prob_y;
                        value_y = sub2_y;
                        break;
                    case 3:
                        row_y = base_h / 12 * (j * 3) + base_y;
                        row_h = base_h / 4;
                        num_x = row_x + posX(290);
                        num_y = posY(190) + row_y;
                        value_y = posY(225) + row_y;
                        prob_x = row_x + posX(130);
                        label_y = posY(40) + row_y;
                        sub2_x = row_x + posX(135);
                        value_x = row_x + col_w;
                        num_h = posY(145);
                        value_size = (int) (_scale * 12.0F);
                        sub_x = row_x;
                        prob_y = value_y;
                        sub2_y = prob_y;
                        sub_y = sub2_y;
                        break;
                    case 4:
                        // Rows 0 to 3 take a sixth each and row 4, the game counter, takes the
                        // last third. row_y steps by base_h / 6, so row 4 starts at two thirds of
                        // the height.
                        row_y = base_h / 12 * (j * 2) + base_y;
                        label_y = posY(40) + row_y;
                        if (j < 4) {
                            row_h = base_h / 6;
                            sub_x = posX(185) + row_x;
                            num_y = posY(152) + row_y;
                            prob_y = posY(76) + row_y;
                            sub2_y = posY(113) + row_y;
                            value_y = posY(150) + row_y;
                            num_h = posY(105);
                            num_x = sub_x;
                            prob_x = row_x + col_w;
                        } else {
                            row_h = base_h / 3;
                            num_x = posX(310) + row_x;
                            num_y = row_y + posY(220);
                            sub_x = posX(80) + row_x;
                            prob_y = posY(260) + row_y;
                            sub2_y = posY(300) + row_y;
                            num_h = posY(167);
                            value_y = sub2_y;
                            prob_x = num_x;
                        }
                        value_size = (int) (_scale * 12.0F);
                        sub2_x = sub_x;
                        value_x = prob_x;
                        sub_y = prob_y;
                        break;
                    case 5:
                    case 6:
                        row_h = base_h / 6;
                        row_y = row_h * j + base_y;
                        sub_x = row_x + posX(185);
                        num_y = posY(152) + row_y;
                        sub_y = posY(76) + row_y;
                        prob_x = row_x + col_w;
                        label_y = posY(40) + row_y;
                        sub2_y = posY(113) + row_y;
                        value_y = posY(150) + row_y;
                        num_h = posY(105);
                        value_size = (int) (_scale * 12.0F);
                        sub2_x = sub_x;
                        num_x = sub2_x;
                        value_x = prob_x;
                        prob_y = sub_y;
                        break;
                    default:
                        break;
                }
            }

            int color_out;
            int color_in;
            String label;
            String sub_label;
            String sub_label_2;

            // Label pass: bonus rows get their names in their bonus colors and the total row gets
            // the ep[63] name. The game counter row gets no label here, because the value pass
            // draws it.
            if (totalFlug) {
                if (j < bonusNum) {
                    label = ep[bonusHyouji[j] + 3];
                    color_in = INNER_BONUS_COLOR[bonusColor[bonusHyouji[j]] + 1];
                    color_out = OUTER_BOUNS_COLOR[bonusColor[bonusHyouji[j]] + 1];
                    sub_label = "1/";
                    sub_label_2 = "前回から";
                } else if (cp[86] && j == bonusNum && bonusNum < 5) {
                    label = ep[63];
                    sub_label = "";
                    sub_label_2 = "1/";
                    color_out = R.color.main_out;
                    color_in = R.color.main_in;
                } else {
                    label = "";
                    sub_label = "";
                    sub_label_2 = "";
                    color_out = R.color.strat_out;
                    color_in = R.color.strat_in;
                }
                paint.setColor(res.getColor(R.color.b_line_0_in));
                // Separators go under rows only while j < bonusNum − line_hosei + total_row, which
                // leaves the last rows of each layout open; portrait draws one fewer.
                if (j < bonusNum - line_hosei + total_row && designLine) {
                    drawLine(row_x - offset_x, (int) (row_y + row_h + offset_y)
                        , col_w, 0, lineWidth[0], canvas, paint);
                }

                // Portrait also draws the column divider. This runs once per row and draws on the
                // same spot each time.
                if (orientation && designLine) {
                    drawLine(posX(500) - offset_x, base_y + offset_y, 0, base_h - posY(15), lineWidth[0], canvas, paint);
                }
            } else {
                String prob;
                int keta;
                String value;
                int num;
                if (j < bonusNum) {
                    int bonus_type = bonusHyouji[j];

                    // Value pass for a bonus row: its count, its probability from the bonus
                    // history, and the games since that bonus. The probability is '-.--' when the
                    // count is 0, and the first row in ball mode divides by normal games only.
                    num = bonusCount[bonus_type];
                    prob = bonusCount[bonus_type] == 0 ? "-.--"
                        : j == 0 && !baseCounterModel.isSlotMode()
                        ? baseCounterModel.bonusRireki.getProbabilityMolecule(normalTotal + totalHosei, bonus_type)
                        : baseCounterModel.bonusRireki.getProbabilityMolecule(total + totalHosei, bonus_type);

                    value = lastStart[bonus_type] + lastStartHosei[bonus_type] + " G";
                    label = "";
                    sub_label = "";
                    sub_label_2 = "";
                    keta = 4;

                } else {
                    keta = 6;
                    // The row right after the bonuses is the total row when cp[86] is set.
                    // Otherwise it is the difference row when dedamaFlag is set, or the game
                    // counter.
                    if (j == bonusNum && bonusNum < 5) {
                        if (cp[86]) {
                            //通常累計
                            num = baseCounterModel.getAddingUp();
                            // getAddingUp supplies the combined count and getProbabilityMolecule
                            // the combined probability, both from the model.
                            value = baseCounterModel.getProbabilityMolecule(totalHosei);
                            label = "";
                            sub_label = "";
                            sub_label_2 = "";
                            keta = 4;
                            prob = "";
                        } else if (dedamaFlag) {
                            if (baseCounterModel.isSlotMode()) {
                                num_h = num_h * 4 / 5;
                                label = "差枚数";
                                keta = 5;
                            } else {
                                num_h = num_h * 2 / 3;
                                label = "差玉数";
                            }

                            if (!keyOutFlag) {
                                num = medalOut + medalsPay - (medalIn + medalsBet);
                            } else {
                                num = 99999999;
                            }

                            value = baseCounterModel.getDedamaritsu(medalsPay, medalsBet, keyOutFlag, true);
                            sub_label = "出玉率";
                            sub_label_2 = "";
                            prob = "";
                        } else {
                            int game_total = total + totalHosei;
                            label = !dateLabel.equals("現在") ? "最終" : "ゲーム";
                            // When the current start equals the total, the accumulated value shows
                            // lastResetStart under the previous-final label instead of the total.
                            if (nowStart + startHosei == total + totalHosei) {
                                game_total = lastResetStart;
                                sub_label = "前回最終";
                            } else {
                                sub_label = "累計";
                            }
                            value = game_total + " ";

                            // -99999 makes drawNum draw nothing; run() passes isNj here, which
                            // makes the counter blink.
                            if (averageStopFlag) {
                                num = -99999;
                            } else {
                                num = nowStart + startHosei;
                            }
                            prob = "";
                            sub_label_2 = "";
                            keta = 4;
                        }
                    } else if (dedamaFlag) {
                        //差枚
                        if (baseCounterModel.isSlotMode()) {
                            num_h = num_h * 4 / 5;
                            label = "差枚数";
                            keta = 5;
                        } else {
                            num_h = num_h * 2 / 3;
                            label = "差玉数";
                        }

                        if (!keyOutFlag) {
                            num = medalOut + medalsPay - (medalIn + medalsBet);
                        } else {
                            num = 99999999;
                        }

                        value = baseCounterModel.getDedamaritsu(medalsPay, medalsBet, keyOutFlag, true);
                        sub_label = "出玉率";
                        sub_label_2 = "";
                        prob = "";
                    } else if (cp[86] && hyouji0Flug && bonusNum == 5) {
                        //通常累計
                        num = baseCounterModel.getAddingUp();
                        label = ep[63];
                        value = baseCounterModel.getProbabilityMolecule(totalHosei);
                        sub_label_2 = "1/";
                        prob = "";
                        sub_label = "";
                        keta = 4;
                    } else {
                        int game_total = total + totalHosei;
                        label = !dateLabel.equals("現在") ? "最終" : "ゲーム";
                        if (nowStart + startHosei == total + totalHosei) {
                            game_total = lastResetStart;
                            sub_label = "前回最終";
                        } else {
                            sub_label = "累計";
                        }
                        value = game_total + " ";

                        if (averageStopFlag) {
                            num = -99999;
                        } else {
                            // 直近のボーナス履歴が条件を満たす場合はその回転数を表示する
                            if (((baseCounterModel.isSlotMode() && nowBonusData.size() > 0) || (!baseCounterModel.isSlotMode() && nowBonusData.size() > 1)) && nowBonusData.get(nowBonusData.size() - 1).get(0) < 4 && lp[10 + nowBonusData.get(nowBonusData.size() - 1).get(0)] < 3) {
                                num = nowBonusData.get(nowBonusData.size() - 1).get(1) % 10000;
                            } else {
                                num = nowStart + startHosei;
                            }
                        }
                        prob = "";
                        sub_label_2 = "";
                        keta = 4;
                    }
                }

                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setTextSize(value_size);
                drawText(prob, prob_x - offset_x, (int) prob_y + offset_y
                    , R.color.kakuritu_in, R.color.kakuritu_out, canvas, paint);
                drawText(value, value_x - offset_x, (int) value_y + offset_y
                    , R.color.kakuritu_in, R.color.kakuritu_out, canvas, paint);

                // Only the game counter row switches to color set 3: in slot mode while a bet is
                // in, in ball mode while keys[0] is on.
                if (j == bonusNum + total_row) {
                    if (baseCounterModel.isSlotMode() && highlightFlag) {
                        drawNum(this.segImage, num, keta, 3, num_x - offset_x, (int) num_y + offset_y
                            , num_h, canvas, paint);
                    } else if (baseCounterModel.isSlotMode()) {
                        drawNum(this.segImage, num, keta, 0, num_x - offset_x, (int) num_y + offset_y
                            , num_h, canvas, paint);
                    } else {
                        if (keys[0] == false) {
                            drawNum(this.segImage, num, keta, 0, num_x - offset_x, (int) num_y + offset_y
                                , num_h, canvas, paint);
                        } else {
                            drawNum(this.segImage, num, keta, 3, num_x - offset_x, (int) num_y + offset_y
                                , num_h, canvas, paint);
                        }
                    }
                } else {
                    drawNum(this.segImage, num, keta, 0, num_x - offset_x, (int) num_y + offset_y
                        , num_h, canvas, paint);
                }

                // Labels drawn after a value pass use the start colors.
                color_in = R.color.strat_in;
                color_out = R.color.strat_out;
            }
            // Labels, sub labels and the '1/' prefixes are drawn in both passes; in the value pass
            // most of them are empty strings.
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setStyle(Paint.Style.STROKE);
            paint.setTextSize(font[0]);
            drawText(label, row_x - offset_x, (int) label_y + offset_y
                , color_in, color_out, canvas, paint);
            drawText(sub_label, sub_x - offset_x, (int) sub_y + offset_y
                , R.color.kakuritu_in, R.color.kakuritu_out, canvas, paint);
            drawText(sub_label_2, sub2_x - offset_x, (int) sub2_y + offset_y
                , R.color.kakuritu_in, R.color.kakuritu_out, canvas, paint);
        }
    }

    /**
     * Draws the bonus panel: the per-bonus list and the summary rows.
     *
     * @param paint        paint used for drawing
     * @param canvas       target canvas
     * @param scrollX      horizontal offset subtracted from every x position
     * @param offsetY      vertical offset added to every y position
     * @param hideCount    hides the counters behind a placeholder value
     * @param medalHidden  hides the medal difference
     * @param medalMode    shows medal difference and payout rate instead of games
     * @param countMode    shows bonus counts instead of probabilities
     * @param drawLabels   true draws labels and separator lines, false draws values
     */
    private void newPbonusByouga(Paint paint, Canvas canvas, int scrollX, int offsetY,
                                 boolean hideCount, boolean medalHidden, boolean medalMode,
                                 boolean countMode, boolean drawLabels) {
        // Ball-mode panel used when more than five rows are needed. It has a multi-line list of
        // individual bonuses (row 0 in portrait, row 2 in landscape) and three summary rows: the
        // first bonus, the combined total, and the game or difference counter. The geometry
        // variables keep their values across iterations, so each row sets only what differs.
        // drawLabels true gives the static pass cached in layer 0; false gives the per-frame
        // values.
        int top = posY(45);
        int height = posY(340);
        if (!orientation) {
            top = posY(70);
            height = posY(940);
        }
        float probY = 0.0F;
        float rowY = 0.0F;
        float rowHeight = 0.0F;
        float numY = 0.0F;
        float molY = 0.0F;
        int lineLength = 0;
        int labelX = 0;
        int prefixX = 0;
        int numSpacing = 0;
        int numX = 0;
        int molX = 0;
        for (int row = 0; row < 4; row++) {
            int textSize;
            int valueX;
            int prefixValueX;
            int baseX;
            if (orientation) {
                valueX = posX(480);
                prefixValueX = posX(340);
                // Portrait: row 0 is the list on the left, and rows 1 to 3 stack in thirds on the
                // right, at 510 on the grid.
                if (row != 0) {
                    if (row == 1 || row == 2 || row == 3) {
                        int rowStep = height / 3;
                        rowHeight = rowStep;
                        labelX = posX(510);
                        rowY = rowStep * (row - 1) + top;
                        prefixX = labelX + posX(300);
                        numY = rowY + posY(110);
                        probY = posY(65) + rowY;
                        posX(27);
                        numSpacing = posY(72);
                        //lineLength still holds the value of the previous row here
                        molX = labelX + lineLength;
                        molY = posY(105) + rowY;
                        numX = prefixX;
                    }
                } else {
                    int left = posX(5);
                    prefixX = left + posX(80);
                    numX = left + posX(280) + posX(190);
                    int rowStep = height / 3;
                    rowY = top;
                    probY = rowStep + top + posY(180);
                    posX(10);
                    posX(490);
                    labelX = posX(5);
                    rowHeight = rowStep * 3 - posY(5);
                }
                lineLength = posX(490);
                textSize = (int) (_scale * 18.0F);
                baseX = labelX;
            } else {
                valueX = posX(310);
                prefixValueX = posX(220);
                baseX = posX(5);
                lineLength = posX(320);
                labelX = baseX + posX(10);
                // Landscape: rows 0 and 1 take a sixth each, row 2 (the list) three sixths, and
                // row 3 the rest down to 998 on the grid.
                if (row == 0 || row == 1) {
                    int rowStep = height / 6;
                    rowY = rowStep * row + top;
                    rowHeight = rowStep - posY(10);
                    numX = baseX + posX(175);
                    prefixX = numX + posX(15);
                    probY = posY(96) + rowY;
                    molX = prefixX + posX(105);
                    numSpacing = posY(95);
                    numY = posY(145) + rowY;
                } else if (row == 2) {
                    int rowStep = height / 6;
                    rowY = rowStep * row + top;
                    prefixX = baseX + posX(30);
                    numX = baseX + posX(315);
                    numY = rowY + posY(145);
                    probY = posY(385) + rowY;
                    rowHeight = rowStep * 3 - posY(10);
                } else if (row == 3) {
                    rowY = height / 6 * 5 + top;
                    numX = baseX + posX(185);
                    prefixX = numX + posX(30);
                    probY = posY(101) + rowY;
                    molX = prefixX + posX(95);
                    numSpacing = posY(100);
                    numY = rowY + posY(145);
                    rowHeight = posY(998) - rowY;
                }
                molY = posY(35) + probY;
                textSize = (int) (_scale * 12.0F);
            }
            float rowTextSize = textSize;
            paint.setTextSize(rowTextSize);
            if (orientation && row == 0 || !orientation && row == 2) {
                //Per-bonus list
                if (drawLabels) {
                    paint.setTextAlign(Paint.Align.LEFT);
                    for (int k = 0; k < bonusNum; k++) {
                        int bonus = bonusHyouji[k];
                        // Lines split the panel height evenly: with a height of 330 px, posY(10) =
                        // 10 and 8 bonuses, each line sits 40 px below the previous one.
                        int y = (height - posY(10)) / bonusNum * k + (top + offsetY + posY(26));
                        if (!orientation) {
                            y = (height / 2 - posY(15)) / bonusNum * k + (height / 3 + top + offsetY + posY(43));
                        }
                        int colorIn = INNER_BONUS_COLOR[bonus];
                        int colorOut = OUTER_BOUNS_COLOR[bonus];
                        if (k > 0) {
                            drawText(ep[bonus + 3], labelX - scrollX, y, colorIn, colorOut, canvas, paint);
                        }
                    }
                } else {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    for (int k = 0; k < bonusNum; k++) {
                        int y = (height - posY(10)) / bonusNum * k + (top + offsetY + posY(26));
                        if (!orientation) {
                            y = (height / 2 - posY(15)) / bonusNum * k + (height / 3 + top + offsetY + posY(43));
                        }
                        if (k > 0) {
                            int bonus = bonusHyouji[k];
                            String value;
                            String prefix;
                            // hyouji0Flug shows the games since each bonus, countMode its count,
                            // and otherwise its probability. run() passes bonusFrame < 42 as
                            // countMode, and bonusFrame cycles through 0 to 84, so counts and
                            // probabilities alternate about every 2 seconds.
                            if (hyouji0Flug) {
                                value = lastStart[bonus] + lastStartHosei[bonus] + " G";
                                prefix = "";
                            } else if (!countMode) {
                                value = baseCounterModel.bonusRireki.getProbabilityMolecule(total, bonus);
                                prefix = "1/";
                            } else {
                                value = "" + bonusCount[bonus];
                                prefix = "";
                            }
                            drawText(value, valueX - scrollX, y, R.color.p_bonus_in, R.color.p_bonus_out, canvas, paint);
                            drawText(prefix, prefixValueX - scrollX, y, R.color.p_bonus_in, R.color.p_bonus_out, canvas, paint);
                        } else if (hyouji0Flug) {
                            drawText("\u524d\u56de\u5927\u5f53\u308a\u304b\u3089", valueX - scrollX, y,
                                    R.color.p_bonus_in, R.color.p_bonus_out, canvas, paint);
                        } else if (countMode) {
                            drawText("\u5927\u5f53\u308a\u56de\u6570", valueX - scrollX, y,
                                    R.color.p_bonus_in, R.color.p_bonus_out, canvas, paint);
                        } else {
                            drawText("\u500b\u5225\u5927\u5f53\u308a\u78ba\u7387", valueX - scrollX, y,
                                    R.color.p_bonus_in, R.color.p_bonus_out, canvas, paint);
                        }
                    }
                }
            } else if (orientation && row < 4 || !orientation && row != 2) {
                //Summary rows
                int titleColorIn;
                int titleColorOut;
                String prefix;
                String title;
                if (drawLabels) {
                    int index;
                    if (orientation) {
                        // Portrait summary rows start at row 1, so the index shifts down by one to
                        // match the colors of landscape row 0.
                        index = row - 1;
                    } else {
                        index = row;
                    }
                    titleColorIn = INNER_BONUS_COLOR[index + 1];
                    titleColorOut = OUTER_BOUNS_COLOR[index + 1];
                    paint.setTextSize(font[0]);
                    paint.setTextAlign(Paint.Align.LEFT);
                    if (orientation && row == 1 || !orientation && row == 0) {
                        title = ep[bonusHyouji[index] + 3];
                        prefix = "1/";
                    } else if ((!orientation || row != 2) && (orientation || row != 1)) {
                        title = "";
                        prefix = "";
                    } else {
                        title = ep[63];
                        prefix = "1/";
                    }
                } else {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    paint.setTextSize(font[0]);
                    int digits;
                    int value;
                    String probabilityMolecule;
                    if (orientation && row == 1 || !orientation && row == 0) {
                        // While a bonus run is active, hideCount blinks the first bonus count
                        // through -99999.
                        value = hideCount && keizokuFlug ? -99999 : bonusCount[0];
                        probabilityMolecule = baseCounterModel.bonusRireki.getProbabilityMolecule(normalTotal, 0);
                        title = "";
                        digits = 4;
                        prefix = "";
                    } else if ((!orientation || row != 2) && (orientation || row != 1)) {
                        int games = total + totalHosei;
                        value = hideCount ? -99999 : nowStart + startHosei;
                        if (!medalMode) {
                            title = !dateLabel.equals("\u73fe\u5728") ? "\u6700\u7d42" : "\u30b2\u30fc\u30e0";
                            if (nowStart + startHosei == total + totalHosei) {
                                games = lastResetStart;
                                prefix = "\u524d\u56de\u6700\u7d42";
                            } else {
                                prefix = "\u7d2f\u8a08";
                            }
                            probabilityMolecule = "" + games;
                            digits = 4;
                        } else {
                            // Difference mode uses six digits at two thirds of the digit spacing.
                            numSpacing = numSpacing * 2 / 3;
                            value = !medalHidden ? medalOut + medalsPay - (medalIn + medalsBet) : 99999999;
                            probabilityMolecule = baseCounterModel.getDedamaritsu(medalsPay, medalsBet, medalHidden, true);
                            title = "\u5dee\u7389\u6570";
                            digits = 6;
                            prefix = "\u51fa\u7389\u7387";
                        }
                    } else {
                        value = baseCounterModel.getAddingUp();
                        probabilityMolecule = baseCounterModel.getProbabilityMolecule(totalHosei);
                        title = "";
                        digits = 4;
                        prefix = "";
                    }
                    paint.setTextAlign(Paint.Align.RIGHT);
                    paint.setTextSize(rowTextSize);
                    paint.setStyle(Paint.Style.STROKE);
                    drawText(probabilityMolecule, molX - scrollX, (int) molY + offsetY,
                            R.color.kakuritu_in, R.color.kakuritu_out, canvas, paint);
                    drawNum(segImage, value, digits, 0, numX - scrollX, (int) numY + offsetY, numSpacing, canvas, paint);
                    titleColorIn = R.color.strat_in;
                    titleColorOut = R.color.strat_out;
                }
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(rowTextSize);
                drawText(title, labelX - scrollX, (int) rowY + posY(26) + offsetY, titleColorIn, titleColorOut, canvas, paint);
                drawText(prefix, prefixX - scrollX, (int) probY + offsetY, R.color.kakuritu_in, R.color.kakuritu_out, canvas, paint);
            }
            if (drawLabels) {
                //Separator line below the row
                paint.setColor(res.getColor(R.color.b_line_0_in));
                // Separators go under portrait rows 1 and 2 and under landscape rows 0 to 2.
                if (orientation && (row == 1 || row == 2) || !orientation && row < 3) {
                    drawLine(baseX + sep_w, (int) (rowY + rowHeight + offsetY), lineLength, 0, lineWidth[0], canvas, paint);
                }
            }
            // labelX returns to the column base before the next row; portrait row 0 sets its own
            // value.
            labelX = baseX;
        }
    }

    /**
     * Draws the koyaku list of the selected tab.
     *
     * @param scrollX horizontal offset subtracted from the x positions
     * @param canvas  target canvas
     * @param paint   paint used for drawing
     */
    private void newKoyakuByouga(int scrollX, Canvas canvas, Paint paint) {
        // Draws the koyaku counts of the selected tab on page 1, in slot mode only: the tab label,
        // its game count, and for each koyaku row its probability and count. koyakuTapKey 10 means
        // normal time, 11 the grand total, and any other value is a bonus row index, which must
        // stay below bonusNum.
        int titleY = posY(430);
        int titleX = posX(300);
        int cellWidth = koyakuByouga[0][2];
        int listTop = posY(460);
        float listHeight = posY(250);
        int probX = posX(480);
        int countX = posX(235);
        if (!orientation) {
            titleY = posY(130);
            titleX = posX(540);
            cellWidth = koyakuByouga[1][2];
            listTop = posY(170);
            listHeight = posY(400);
            probX = posX(655);
            countX = posX(485);
        }
        paint.setTextSize(font[0]);
        String label;
        int bonusType;
        int games;
        if (koyakuTapKey == 10) {
            //Normal time
            games = normalTotal + totalHosei;
            label = "\u901a\u5e38\u6642";
            bonusType = 10;
        } else if (koyakuTapKey == 11) {
            //Grand total
            games = normalTotal + totalHosei;
            // The grand total adds the five bonus totals to normal games: 8000 normal games, no
            // correction and bonus totals 100, 50, 0, 0, 0 give 8150.
            for (int k = 0; k < 5; k++) {
                games += bonusTotal[k];
            }
            label = "\u7dcf\u5408\u8a08";
            bonusType = 11;
        } else {
            bonusType = bonusHyouji[koyakuTapKey];
            label = ep[bonusType + 3] + "\u4e2d";
            // A bonus tab counts only the games inside that bonus type, plus the bonus start
            // correction.
            games = bonusTotal[bonusType] + nowBonusStartHosei;
        }
        paint.setTextAlign(Paint.Align.LEFT);
        if (baseCounterModel.isSlotMode()) {
            if (koyakuTap) {
                drawText("[" + label + "]", titleX - scrollX, titleY + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
            } else {
                drawText("[" + label + "]", titleX - scrollX, titleY + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            }
            paint.setTextAlign(Paint.Align.RIGHT);
            int halfCell = cellWidth / 2;
            // Values are right-aligned half a cell to the right of the grid position.
            int probRight = probX - scrollX + halfCell;
            drawText(games + "G", probRight, titleY + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            for (int row = 0; row < koyakuNum; row++) {
                int koyakuId;
                if (row == koyakuNum - 1) {
                    //The last row is always koyaku 0
                    koyakuId = 0;
                } else {
                    // Other rows map through koyakuHyouji and lp to a koyaku id. The last row
                    // stays koyaku 0, which lines up with the fixed last label in
                    // drawPage1BackGround.
                    koyakuId = lp[koyakuHyouji[row] + 43];
                }
                // Rows split listHeight evenly: 250 px and five koyaku give a 50 px step.
                int rowY = listTop + (int) listHeight / koyakuNum * row;
                int count = baseCounterModel.koyakuCount.get(bonusType, koyakuId);
                drawText(baseCounterModel.koyakuCount.getProbabilityMolecule(games, bonusType, koyakuId), probRight, rowY + sep_h,
                        R.color.main_in, R.color.main_out, canvas, paint);
                drawText("" + count, countX - scrollX + halfCell, rowY + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            }
        }
    }

	/**
	 * Draws the history chart into the graph layer: a gradient bar for the current game count, one
	 * bar per history entry (newest first, up to ten), their game and acquisition numbers, and
	 * grid lines every 100 games. Bar heights scale so that 1000 games fill posY(bonus_hosei);
	 * history counts are taken modulo 10000 first.
	 */
	private void drawBonusRireki(Paint paint, Canvas canvas, int bonus_w,
			int bonus_h, int bonus_hosei, int sep_w, int memori_x,
			int full_w, int kakutoku_hosei) {
		paint.setStrokeWidth(2);

		paint.setColor(Color.argb(255, 255, 128, 0));
		paint.setTextAlign(Align.LEFT);

		List<SparseIntArray> rirekiData = bonusRireki.getAll();

		int nowGames = nowStart + startHosei;
		// In the live view with a bonus entry open, the current bar drops to height 0 when the
		// last bonus kind is 5 or more or lp[kind] is positive.
		if (rirekiData.size() > 0 && nowBonusData
				.size() > 0 && dateLabel.equals("現在")) {
			SparseIntArray data = bonusRireki.getLastBonus();
			int kind = data.get(1);
			if (kind >= 5 || lp[kind] > 0) {
				nowGames = 0;
			}
		}
		int bitmapW = graphGrad.getWidth();
		int bitmapH = graphGrad.getHeight();
		int sep_w2 = kakutoku_hosei + sep_w;
		// kakutoku_h is bonus_h minus bonus_hosei on the grid, plus the margin. Adding hosei back
		// puts every bar's bottom at bonus_h.
		int kakutoku_h = (int) Math.floor(posY(bonus_h)
				- posY(bonus_hosei) * 1000 / 1000) + sep_h;
		// Bars are seven margin units wide; start_w adds one more unit as the gap before the text
		// column.
		int _w = bonus_w * 7;
		int hosei = posY(bonus_hosei) * 1000 / 1000;
		// The gradient is cropped from the bottom by nowGames/1000 of its height, so a taller bar
		// shows more of the gradient. For example, with bitmapH = 200 and nowGames = 250, the crop
		// starts at y = 150.
		Rect src = new Rect(0, bitmapH - (nowGames * bitmapH / 1000) // x,y
				, bitmapW, bitmapH // x,y
		);
		Rect dst = new Rect(sep_w2, kakutoku_h
				- (nowGames * posY(bonus_hosei) / 1000) + hosei, // x,y
				sep_w2 + _w,
				kakutoku_h + hosei // x,y
		);
		canvas.drawBitmap(graphGrad, src, dst, paint);

		int start_w = _w + bonus_w;
		float kakutoku_memori_h = posY(bonus_h + 20);
		float start_memori_h = posY(bonus_h + 50);
		float medal_memori_h = posY(6);
		if (!orientation) {
			kakutoku_memori_h = posY(bonus_h + 30);
			start_memori_h = posY(bonus_h + 75);
			medal_memori_h = posY(12);
		}

		int flag;
		int textX;
		List<SparseIntArray> rirekiViewData = baseCounterModel.bonusRireki.getBonusRirekiView(baseCounterModel);
		paint.setTextSize(font[1]);
		paint.setTextAlign(Align.RIGHT);
		for (int i = 0; i < MAX_RIREKI_HYOUJI; i++) {
			int games;
			int kakutoku;
			int status;
			if (i < rirekiViewData.size()) {
				// The view data is ordered oldest first, so column i reads from the end of the
				// list.
				SparseIntArray data = rirekiViewData.get(rirekiViewData.size()-1 - i);
				int kakutoku_w = sep_w2
						+ (int) (full_w / 11.0 * ((i + 1)));
				kakutoku_h = (int) Math.floor(posY(bonus_h)
						- posY(bonus_hosei) * 1000 / 1000)
						+ sep_h;
				games = data.get(0);
				kakutoku = data.get(5);
				flag = data.get(7);
				Rect src1 = new Rect(0, bitmapH - (games % 10000 * bitmapH / 1000) // x,y
						, bitmapW, bitmapH // x,y
				);
				Rect dst1 = new Rect(kakutoku_w, kakutoku_h
						- (games % 10000 * posY(bonus_hosei) / 1000) + hosei, // x,y
						kakutoku_w + _w,
						kakutoku_h + hosei // x,y
				);

				int _kind = data.get(1);
				canvas.drawBitmap(graphGrad, src1, dst1, paint);
				// In ball mode with more than five rows the kind drops by one before the color
				// lookup, and a negative result falls back to the first bonus color.
				int add = 0;
				if(!baseCounterModel.isSlotMode()){
					int num = bonusNum;
					if (cp[86]) {
						num++;
					}
					if(num>5)add=1;
				}
				status = R.color.main_in;
				if (!baseCounterModel.isSlotMode() || _kind < 5) {
					int _status;
					if (_kind - add >= 0)
						_status = INNER_BONUS_COLOR[bonusColor[_kind - add] + 1];
					else
						_status = INNER_BONUS_COLOR[1];
					// Ball mode keeps kind 0 in the main color.
					if (baseCounterModel.isSlotMode() || _kind != 0) {
						status = _status;
					}
				}
				// Flagged entries get a line under their game number: first a thick line in the
				// edge color, then a thinner line on top in the entry's color.
				if (flag > 0) {
					float width = paint.measureText("9999");
					paint.setStrokeWidth(lineWidth[1]);
					paint.setColor(res.getColor(R.color.p_memori_out));
					textX = kakutoku_w + start_w;
					canvas.drawLine(textX-(int)width, (int) kakutoku_memori_h+sep_h+medal_memori_h,
							textX,
							(int) kakutoku_memori_h + sep_h+medal_memori_h, paint);

					paint.setStrokeWidth(lineWidth[0]);
					paint.setColor(res.getColor(status));
					canvas.drawLine(textX-(int)width, (int) kakutoku_memori_h+sep_h+medal_memori_h,
							textX,
							(int) kakutoku_memori_h + sep_h+medal_memori_h, paint);

				}
			} else {
				games = 0;
				kakutoku = 0;
				status = R.color.kakutoku_in;
			}

			textX = sep_w2
					+ (int) (full_w / 11.0 * (i + 1)) + start_w;
			drawText(games % 10000 + "",
					textX,
					(int) kakutoku_memori_h + sep_h,
					status,
					R.color.p_memori_out, canvas, paint);

			// 99999 marks the bonus still in progress. The seven-argument overload draws its live
			// acquisition every frame instead.
			if (kakutoku < 99999) {
				drawText(kakutoku + "",
						textX,
						(int) start_memori_h + sep_h,
						status,
						R.color.p_memori_out, canvas, paint);
			}
		}
		textX = sep_w2 + start_w;
		drawText("ゲーム",
				textX,
				(int) kakutoku_memori_h + sep_h,
				R.color.p_memori_in, R.color.p_memori_out, canvas, paint);
		drawText("獲得",
				textX,
				(int) start_memori_h + sep_h,
				R.color.p_memori_in, R.color.p_memori_out, canvas, paint);

		paint.setStrokeWidth(0);
		// Eleven grid lines, at 0 to 1000 games. Every fifth one (0, 500, 1000) gets a label and
		// the bottom color. The resource integer p turns the lines off at 0 and makes them dashed
		// at 2.
		for (int k1 = 0; k1 < 11; k1++) {
			int gridValue = k1 * 100;
			if (k1 % 5 == 0) {
				drawText(
						(gridValue) + "",
						memori_x,
						(int) Math.floor(posY(bonus_h) - gridValue * posY(bonus_hosei)
								/ 1000)
								+ sep_h, R.color.p_memori_in, R.color.p_memori_out, canvas, paint);

				paint.setColor(res.getColor(R.color.p_bottom_in));
			} else {
				paint.setColor(res.getColor(R.color.p_line_in));
			}

			if (res.getInteger(R.integer.p) > 0) {
				if (res.getInteger(R.integer.p) == 2) {
					paint.setPathEffect(new DashPathEffect(new float[] { 3, 3 },
							0)); // ドットの間隔
				}
				canvas.drawLine(
						sep_w,
						(int) Math.floor(posY(bonus_h) - posY(bonus_hosei)
								* gridValue / 1000)
								+ sep_h,
						sep_w + full_w,
						(int) Math.floor(posY(bonus_h) - gridValue
								* posY(bonus_hosei) / 1000)
								+ sep_h, paint);
				paint.setPathEffect(new DashPathEffect(new float[] { 0, 0 },
						0)); // ドットの間隔
			}
		}
	}

	/**
	 * Per-frame overlay for the history chart: for the entry still in progress (acquisition 99999)
	 * it draws the live acquisition where the static layer left a gap. The x offset bonus_w × 8
	 * equals the bar width plus gap used by the nine-argument overload, so the numbers line up.
	 */
	private void drawBonusRireki(Paint paint, Canvas canvas, int bonus_w,
								 int bonus_h, int sep_w, int full_w, int kakutoku_hosei) {
		paint.setStrokeWidth(2);

		paint.setColor(Color.argb(255, 255, 128, 0));
		paint.setTextAlign(Align.LEFT);

		int kakutoku_memori = bonus_w * (7 + 1);
		float start_memori_h = posY(bonus_h + 50);

		if (!orientation) {
			start_memori_h = posY(bonus_h + 75);
		}
		paint.setTextSize(font[1]);
		paint.setTextAlign(Align.RIGHT);
		int status;
		List<SparseIntArray> rirekiViewData = baseCounterModel.bonusRireki.getBonusRirekiView(baseCounterModel);
		for (int i = 0; i < MAX_RIREKI_HYOUJI; i++) {
			int kind;
			int total;
			if (i < rirekiViewData.size()) {
				SparseIntArray data = rirekiViewData.get(rirekiViewData.size()-1 - i);
				kind = data.get(1);
				total = data.get(5) % 1000000;
				int add = 0;
				if(!baseCounterModel.isSlotMode()){
					int num = bonusNum;
					if (cp[86]) {
						num++;
					}
					if(num>5)add=1;
				}
				status = R.color.main_in;
				if (!baseCounterModel.isSlotMode() || kind < 5) {
					int _status;
					if (kind - add >= 0)
						_status = INNER_BONUS_COLOR[bonusColor[kind - add] + 1];
					else
						_status = INNER_BONUS_COLOR[1];
					if (baseCounterModel.isSlotMode() || kind != 0) {
						status = _status;
					}
				}
			} else {
				kind = 0;
				total = 0;
				status = R.color.kakutoku_in;
			}

			int textX = kakutoku_hosei + sep_w
					+ (int) (full_w / 11.0 * ((i + 1)));
			// The live acquisition adds the current payout minus bet when the open bonus has this
			// entry's kind: 120 acquired, pay 15 and bet 3 show 132.
			if (total == 99999) {
				int add = 0;
				int size = nowBonusData.size();
				if (size > 0) {
					int nowBonusType = nowBonusData.get(size - 1).get(0);
					if (nowBonusType == kind) {
						add = medalsPay - medalsBet;
					}
				}
				drawText(
						(nowBonusKakutoku[kind] + add)
								+ "",
						textX + kakutoku_memori,
						sep_h + (int) start_memori_h, status, R.color.p_memori_out, canvas, paint);
			}
		}
	}

	/**
	 * Draws the slump graph frame, scale labels and line into the graph layer. Vertical positions
	 * use 500 data units per graph_h, divided by the zoom: y = base − (value − zero) × graph_h /
	 * 500 / bairithu. bottom_h, base_h and graph_h are grid values that posY converts here. With
	 * flag true the frame and labels are drawn but not the line.
	 */
	private void drawSlumpGraph(Paint paint, Canvas canvas, int bottom_h,
			int base_h, int graph_h, int sep_w, int memori_w, int full_w, int kakutoku_hosei, boolean flag) {
		SlumpGraphModel.SlumpGraphViewModel data = this.samai.getDrawData();
		int size = this.samai.size();
		int w = data.viewDataSize;
		int rangeMaxX = data.rangeMaxX;
		int h = data.takasaHigh;
		int low = data.takasaLow;
		int _h = data.sep;
		this.bairithu = data.bairithu;
		float bai_h = 1.0f / this.bairithu;

		paint.setColor(res.getColor(R.color.g_in));
		// The width is split into 21 parts, with a vertical line drawn at 20 of them.
		double calc_w = full_w / 21.0;
		float paramY = (int) Math.floor(posY(bottom_h) - posY(graph_h)) + sep_h;
		float paramY1 = (int) Math.floor(posY(bottom_h)) + sep_h;
		float lineX = (int) (calc_w * 20.0) + sep_w;
		// 0の位置の値
		int zero = h - _h;
		canvas.drawLine(lineX, paramY, lineX, paramY1, paint);

		// The zero line is drawn only when the range covers both positive and negative values.
		if (h > 0 && low < 0) {
			canvas.drawLine(
					sep_w,
					posY(base_h)
							+ posY(graph_h) * zero / 500 * bai_h
							+ sep_h,
					sep_w + full_w,
					posY(base_h)
							+ posY(graph_h) * zero / 500
							* bai_h + sep_h, paint);
		}
		canvas.drawLine(sep_w, (int) Math.floor(posY(bottom_h) - posY(graph_h))
                +sep_h,sep_w + full_w,
                (int) Math.floor(posY(bottom_h) - posY(graph_h))
                        +sep_h, paint);
        canvas.drawLine(sep_w, (int) Math.floor(posY(bottom_h) - posY(graph_h)/2)
                        +sep_h,sep_w + full_w,
                (int) Math.floor(posY(bottom_h) - posY(graph_h)/2)
                        +sep_h, paint);
		canvas.drawLine(sep_w, (int) Math.floor(posY(bottom_h))
				+sep_h,sep_w + full_w,
				(int) Math.floor(posY(bottom_h))
						+sep_h, paint);
		paint.setPathEffect(new DashPathEffect(new float[] { 0, 0 }, 0)); // ドットの間隔
		paint.setTextAlign(Align.RIGHT);
		int memori_x = kakutoku_hosei + memori_w;
		int top_h = bottom_h - graph_h;
		drawText(h + "", memori_x,
                posY(top_h) + sep_h, R.color.g_memori_in,
				R.color.g_memori_out,
				canvas, paint);
		// The top labels show half of the range and the full range as rangeMaxX × 10: rangeMaxX
		// 800 gives 4000G and 8000G, with the ball unit in ball mode.
		int l = rangeMaxX * 10;
		String l1= (l / 2) + "G";
		String l2=l + "G";

		if(!baseCounterModel.isSlotMode()){
			l1= (l / 2) + "発";
			l2=l + "発";
		}
		drawText(l1, memori_x+full_w/2,
                posY(top_h) + sep_h, R.color.g_memori_in, R.color.g_memori_out,
 canvas, paint);
		drawText(l2, memori_x+full_w,
                posY(top_h) + sep_h, R.color.g_memori_in, R.color.g_memori_out,
 canvas, paint);

 		if(zero !=0){
			drawText(zero + "",memori_x,
                    posY(base_h) + sep_h, R.color.g_memori_in,
 R.color.g_memori_out, canvas, paint);
 		}

		drawText((low) + "", memori_x,
                posY(bottom_h) + sep_h, R.color.g_memori_in,
				R.color.g_memori_out,
				canvas, paint);
		paint.setTextAlign(Align.LEFT);
		if (h > 0 && low < 0) {
			drawText("0", memori_x,
                    (int) (posY(base_h) + posY(graph_h) * zero / 500
							* bai_h + sep_h), R.color.g_memori_in,
					R.color.g_memori_out, canvas, paint);
		}

        paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(lineWidth[0]);
		paint.setColor(res.getColor(R.color.g_in));
		// Center line at 10 of the 21 parts.
		float centerX = kakutoku_hosei + sep_w + (int) (10.0 * calc_w);
		canvas.drawLine(
                centerX, posY(top_h) + sep_h,
                centerX,
                posY(bottom_h) + sep_h, paint);
		paint.setPathEffect(new DashPathEffect(new float[] { 0, 0 }, 0)); // ドットの間隔
		float y1_scl;
		if(size>0&&!flag){
			int viewSize = data.viewSize();
			// 縁取りの線
			for (int k = 0; k < viewSize; k++) {
				// Points are spaced so that rangeMaxX plus a twentieth of it fills full_w; point k
				// starts at k × viewDataSize units.
				double scale = full_w / (double) (rangeMaxX + rangeMaxX / 20);
				int pos = k * w;
				float x1 = (int) (pos * scale + sep_w) + gPos;
				float x2 = (int) (sep_w + scale * (pos + w)) + gPos;
				// The height is computed in integers before the zoom factor is applied: with
				// graph_h 200 px, zero 0, zoom 1 and value 250, the point sits 100 px above
				// base_h.
				y1_scl = posY(base_h)
						- (data.get(k) - zero) * posY(graph_h) / 500 * bai_h + sep_h;
				paint.setStrokeWidth(drawHeight/160);
				paint.setColor(res.getColor(R.color.g_v_out));
				paint.setStyle(Paint.Style.STROKE);
				// The first segment starts from value 0 at its left end.
				if (k == 0) {
					float y2_scl = posY(base_h)
							- (0 - zero) * posY(graph_h) / 500 * bai_h + sep_h;
					paint.setStrokeWidth(lineWidth[1]*2);
					paint.setColor(res.getColor(R.color.g_v_out));
					paint.setStyle(Paint.Style.FILL);
					canvas.drawLine(
							x1 + kakutoku_hosei, y2_scl,
							kakutoku_hosei + x2, y1_scl,
							paint);
					canvas.drawCircle(x1 + kakutoku_hosei, y2_scl,
							lineWidth[1], paint);
				} else {
					float y2_scl = posY(base_h)
							- (data.get(k - 1) - zero) * posY(graph_h) / 500 * bai_h + sep_h;
					paint.setStrokeWidth(lineWidth[1]*2);
					paint.setColor(res.getColor(R.color.g_v_out));
					paint.setStyle(Paint.Style.FILL);
					canvas.drawLine(
							x1 + kakutoku_hosei, y2_scl,
							kakutoku_hosei + x2, y1_scl,
							paint);
					canvas.drawCircle(x1 + kakutoku_hosei, y2_scl,
									  lineWidth[1], paint);
				}
			}
			// 内側の線
			for (int k = 0; k < viewSize; k++) {
				// The second pass draws the thinner inner line over the thick line of the first
				// pass, which gives every segment an edge.
				double scale = full_w / (double) (rangeMaxX + rangeMaxX / 20);
				int pos = k * w;
				float x1 = (int) (pos * scale + sep_w) + gPos;
				float x2 = (int) (sep_w + scale * (pos + w)) + gPos;
				y1_scl = posY(base_h)
						- (data.get(k) - zero) * posY(graph_h) / 500 * bai_h + sep_h;
				paint.setStrokeWidth(drawHeight/160);
				paint.setColor(res.getColor(R.color.g_v_out));
				paint.setStyle(Paint.Style.STROKE);
				if (k == 0) {
					float y2_scl = posY(base_h)
							- (0 - zero) * posY(graph_h) / 500 * bai_h + sep_h;
					paint.setStrokeWidth(lineWidth[1]);
					paint.setColor(res.getColor(R.color.g_v_in));
					paint.setStyle(Paint.Style.FILL);
					canvas.drawLine(
							x1 + kakutoku_hosei, y2_scl,
							kakutoku_hosei + x2, y1_scl,
							paint);
					canvas.drawCircle(x1 + kakutoku_hosei, y2_scl,
							lineWidth[1] / 2, paint);
				} else {
					float y2_scl = posY(base_h)
							- (data.get(k - 1) - zero) * posY(graph_h) / 500 * bai_h + sep_h;
					paint.setStrokeWidth(lineWidth[1]);
					paint.setColor(res.getColor(R.color.g_v_in));
					paint.setStyle(Paint.Style.FILL);
					canvas.drawLine(
							x1 + kakutoku_hosei, y2_scl,
							kakutoku_hosei + x2, y1_scl,
							paint);
					canvas.drawCircle(x1 + kakutoku_hosei, y2_scl,
							lineWidth[1] / 2, paint);
				}
			}
		}
	}

		// ------------------------------------------------------------
		
		// 情報一覧タップ
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Handles taps and horizontal drags. Down records the start point and handles the
			// bonus panel double tap; move scrolls moveX between the page limits; up runs the
			// double-tap actions of the current page, then snaps to a page and may open the menu.
			// It always returns true, so the view keeps receiving the rest of the gesture.
			boolean selReturn = true;
			int selDownY, selDownX;
			// Pointer index of a pointer down or up event; for other actions these bits are 0.
			final int point = (event.getAction()&MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			selDownY = (int)event.getY(point);
			selDownX = (int)event.getX(point);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			
			case MotionEvent.ACTION_DOWN: // タッチダウン時
			case MotionEvent.ACTION_POINTER_DOWN:
				// バックライトタイマー
				backlightState = 0;
				// タップ判定
				noMoveState = 0;
				
				// A touch during the hit animation ends it.
				if (scene == 1) {
					/***** 他の画面を閉じる *****/
					scene = 0;
				} else {
					if (scene == 0) {
						
						int topSize = posY(45), bottomSize, rightSize;
						bottomSize = posY(340);
						rightSize = drawWidth;
	
						if (!orientation) {							
							topSize = posY(70);
							bottomSize = drawHeight;
							rightSize = posX(340);
						}
						// The bonus panel reacts only to a second tap within 300 ms: bonusTapMenu
						// is set on every down in scene 0 and cleared by the delayed runnable.
						if (selDownY > topSize && selDownY < bottomSize
								&& selDownX < rightSize && bonusTapMenu) {
							if (baseCounterModel.isSlotMode()) {
								
								int k = 0;
								List<Integer> keyL = new ArrayList<Integer>(); // 新しい配列リスト作成
								List<String> valL = new ArrayList<String>();							
								
								// カウント可能な項目を集める
								for (int i = 0; i < 5; i++) {
									// A bonus is offered when both of its flags, cp[i] and cp[i +
									// 5], are set.
									if (cp[i] && cp[i + 5]) {
										k++;
										keyL.add(i);
										valL.add(ep[i + 3] + "をカウントする");
									}
								}
								if (cp[86]) {
									// The switch entry appears only when all five bonuses are
									// offered.
									if (k == 5) {
										k++;
										keyL.add(5);
										valL.add("スタート/合成切替");
									}
								}
								
								if(k > 0){
									
									// Row 0 carries the bonus indexes as strings and row 1 their
									// labels; the activity receives both with BONUS_TAP.
									String[][] keyVal = new String[2][k];
									
									for(int i = 0; i < k; i++){
										keyVal[0][i] =String.valueOf(keyL.get(i));
										keyVal[1][i] = valL.get(i);
									}
									handler.obtainMessage(MainActivity.BONUS_TAP, 1, -1,keyVal).sendToTarget();
								}
								

							} else {
								// Ball mode toggles hyouji0Flug only when more than five rows are
								// shown, which is the layout newPbonusByouga draws.
								int resetType = bonusNum;
								if (cp[86]) {
									resetType++;
								}
								if(resetType > 5){
									hyouji0Flug = !hyouji0Flug;
								}
							}
						}
						bonusTapMenu = true;
						// A Handler made with no arguments uses the looper of the thread
						// delivering touches, so the flag is cleared on that thread.
						final Handler hBonusTapMenu = new Handler();
						Runnable rBonusTapMenu = new Runnable() {
							public void run() {
								bonusTapMenu = false;
							}
						};
						hBonusTapMenu.postDelayed(rBonusTapMenu, 300);
					}
	
				}

				// With the page offset added, later move events can compute the absolute scroll
				// position.
				downX = selDownX + viewPage * drawWidth;
				
				break;
	
			case MotionEvent.ACTION_MOVE: // ムーブの種類
				noMoveState = 0;
				// Scrolling starts only after more than drawWidth / 220 move events: with
				// drawWidth 1080 the fifth event scrolls, and earlier ones keep the view on its
				// page.
				moveState++;
				// 新しい描画X座標
				if(moveState > drawWidth / 220){
					if (orientation) {
						// The right limit is P_RIGHT pages. The left limit is P_LEFT pages less
						// two thirds of a page, and reaching it arms the menu. With drawWidth 900
						// the left limit is −2 × 900 + 600 = −1200.
						if (downX - selDownX >= P_RIGHT * drawWidth) {
							openMenu = false;
							moveX = P_RIGHT * drawWidth - sep_w;
						} else if (downX - selDownX <= -P_LEFT * drawWidth + drawWidth
								/ 3 * 2) {
							openMenu = true;
							moveX = -P_LEFT * drawWidth - sep_w + drawWidth / 3 * 2;
						} else {
							openMenu = false;
							moveX = downX - selDownX - sep_w;
						}
					} else {
						// In landscape the left limit is seven eighths of a page minus the 340
						// grid column.
						if (downX - selDownX >= P_RIGHT * drawWidth) {
							openMenu = false;
							moveX = P_RIGHT * drawWidth - sep_w;
						} else if (downX - selDownX <= -P_LEFT * drawWidth
								+ (drawWidth / 8 * 7) - posX(340)) {
							openMenu = true;
							moveX = -P_LEFT * drawWidth - sep_w + (drawWidth / 8 * 7) - posX(340);
						} else {
							openMenu = false;
							moveX = downX - selDownX - sep_w;
						}
	
					}
					// Any drag cancels pending double taps.
					hyouji1FlugTap = false;
					koyakuTap = false;
					koukanTap = false;
					toBonusHistory = false;
					toEria = false;
					
					break;	
				}else {
					moveX = viewPage * drawWidth - sep_w;
					break;
				}
				
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				if (viewPage == 0) {		
					// Hit zones on page 0, each widened by combo1's width.
					int combo_left = combo0[0][0] + sep_w, combo_top = combo0[0][1]
							+ sep_h, combo_width = combo0[0][2] + combo1[0][2], combo_height = combo0[0][3], pGraphZone_left = pGraph[0][0]
							+ sep_w, pGraphZone_top = pGraph[0][1] + sep_h, pGraphZone_width = pGraph[0][2]
							+ combo1[0][2], pGraphZone_height = pGraph[0][3], gGraphZone_left = gGraph[0][0]
							+ sep_w, gGraphZone_top = gGraph[0][1] + sep_h, gGraphZone_width = gGraph[0][2]
							+ combo1[0][2], gGraphZone_height = gGraph[0][3];
	
					if (!orientation) {
						combo_left = combo0[1][0] + sep_w;
						combo_top = combo0[1][1] + sep_h;
						combo_width = combo0[1][2] + combo1[1][2];
						combo_height = combo0[1][3];
						pGraphZone_left = pGraph[1][0] + sep_w;
						pGraphZone_top = pGraph[1][1] + sep_h;
						pGraphZone_width = pGraph[1][2] + combo1[1][2];
						pGraphZone_height = pGraph[1][3];
						gGraphZone_left = gGraph[1][0] + sep_w;
						gGraphZone_top = gGraph[1][1] + sep_h;
						gGraphZone_width = gGraph[1][2] + combo1[1][2];
						gGraphZone_height = gGraph[1][3];
					}
					
					// Combo panel: a second tap within 300 ms steps hyouji1Flug through 0, 1, 2
					// and back to 0.
					if (selDownX > combo_left && selDownX < combo_left + combo_width
							&& selDownY > combo_top
							&& selDownY < combo_top + combo_height) {
						// コンボ表示切替
						if (hyouji1FlugTap) {
							if (hyouji1Flug == 2) {
								hyouji1Flug = 0;
							} else {
								hyouji1Flug++;
							}
						}
						hyouji1FlugTap = true;
						final Handler h = new Handler();
						Runnable r = new Runnable() {
							public void run() {
								hyouji1FlugTap = false;
							}
						};
						h.postDelayed(r, 300);
	
					}
					// History chart: a second tap within 800 ms asks the activity to open the
					// bonus history.
					if (selDownX > pGraphZone_left
							&& selDownX < pGraphZone_left + pGraphZone_width
							&& selDownY > pGraphZone_top
							&& selDownY < pGraphZone_top
									+ pGraphZone_height) {
						// ボーナスヒストリを開く
	
						if (toBonusHistory) {
							handler.obtainMessage(MainActivity.BONUS_HISTORY, 0, -1, 8)
									.sendToTarget();
						}
						toBonusHistory = true;
						final Handler h = new Handler();
						Runnable r = new Runnable() {
							public void run() {
								toBonusHistory = false;
							}
						};
						h.postDelayed(r, 800);
	
					}
					// Slump graph: the same 800 ms double tap, which sends ERIA.
					if (selDownX > gGraphZone_left
							&& selDownX < gGraphZone_left + gGraphZone_width
							&& selDownY > gGraphZone_top
							&& selDownY < gGraphZone_top
									+ gGraphZone_height) {
						if (toEria) {
							handler.obtainMessage(MainActivity.ERIA, 0, -1, 8)
									.sendToTarget();
						}
						toEria = true;
						final Handler h = new Handler();
						Runnable r = new Runnable() {
							public void run() {
								toEria = false;
							}
						};
						h.postDelayed(r, 800);
	
					}
				} else if (viewPage == 1) {
					// Page 1 zones: the koyaku list spans both columns, and a double tap on either
					// money column opens the rate setting.
					int inOut_x = moneyByouga[0][0] + sep_w;
					int inOut_y = moneyByouga[0][1] + sep_h;
					int kana_x = inOutByouga[0][0] + sep_w;
					int tuchou_y = koyakuByouga[0][1] + sep_h;
					int tuchou_width = moneyByouga[0][2];
					int tuchou_height = moneyByouga[0][3];
					int tuchou_right = inOutByouga[0][2];
					int koyaku_height = koyakuByouga[0][3];
					if (!orientation) {
						inOut_x = moneyByouga[1][0] + sep_w;
						inOut_y = moneyByouga[1][1] + sep_h;
						kana_x = inOutByouga[1][0] + sep_w;
						tuchou_y = koyakuByouga[1][1] + sep_h;
						tuchou_width = moneyByouga[1][2];
						tuchou_height = moneyByouga[1][3];
						tuchou_right = inOutByouga[1][2];
						koyaku_height = koyakuByouga[1][3];
					}
	
					if (selDownX > inOut_x
							&& selDownX < kana_x + tuchou_right
							&& selDownY > tuchou_y
							&& selDownY < tuchou_y + koyaku_height) {
						if (koyakuTap) {
							// Tab order on a double tap: normal time (10), bonus rows 0 to
							// bonusNum − 1, grand total (11), then back to 10. With three bonuses:
							// 10 → 0 → 1 → 2 → 11 → 10.
							if (koyakuTapKey == 10) {
								koyakuTapKey = 0;
							} else if (koyakuTapKey == bonusNum - 1) {
								koyakuTapKey = 11;
							} else if (koyakuTapKey == 11) {
								koyakuTapKey = 10;
							} else {
								koyakuTapKey++;
							}
						}
						koyakuTap = true;
						final Handler h = new Handler();
						Runnable r = new Runnable() {
							public void run() {
								koyakuTap = false;
							}
						};
						h.postDelayed(r, 300);
					}
					if (selDownX > inOut_x
							&& selDownX < inOut_x + tuchou_width
							&& selDownY > inOut_y
							&& selDownY < inOut_y + tuchou_height) {
						// コイン/メダル交換レート設定をひらく
						if (koukanTap) {
							handler
									.obtainMessage(MainActivity.PAY, 0, -1, 8)
									.sendToTarget();
						}
						koukanTap = true;
						final Handler h = new Handler();
						Runnable r = new Runnable() {
							public void run() {
								koukanTap = false;
							}
						};
						h.postDelayed(r, 300);
					}
	
					if (selDownX > kana_x
							&& selDownX < kana_x + tuchou_right
							&& selDownY > inOut_y
							&& selDownY < inOut_y + tuchou_height) {
						// コイン/メダル交換レート設定をひらく
						if (koukanTap) {
							handler
									.obtainMessage(MainActivity.PAY, 0, -1, 8)
									.sendToTarget();
						}
						koukanTap = true;
						final Handler h = new Handler();
						Runnable r = new Runnable() {
							public void run() {
								koukanTap = false;
							}
						};
						h.postDelayed(r, 300);
					}
				}
	
				
	
				// A release ends the count of move events.
				moveState = 0;
				// 指定された位置へ描画位置をセットする
				if (orientation) {
					// Changing page needs a drag of more than a fifth of a page (an eighth in
					// landscape) beyond the current page. With drawWidth 900 on page 0, a 200 px
					// drag to the left gives 200 > 180 and moves to page 1. The page stays within
					// −(P_LEFT − 1)..P_RIGHT.
					if (downX - selDownX > viewPage * drawWidth + drawWidth / 5) {
						if (viewPage < P_RIGHT) {
							viewPage++;
						}
					} else if (downX - selDownX < viewPage * drawWidth
							- drawWidth / 5) {
						if (viewPage > -(P_LEFT - 1)) {
							viewPage--;
						}
					}
				} else {
					if (downX - selDownX > viewPage * drawWidth + drawWidth / 8) {
						if (viewPage < P_RIGHT) {
							viewPage++;
						}
					} else if (downX - selDownX < viewPage * drawWidth
							- drawWidth / 8) {
						if (viewPage > -(P_LEFT - 1)) {
							viewPage--;
						}
					}
				}
	
				// Releasing at the left limit opens the menu once and shows page −1; openedMenu
				// blocks a repeat for one second.
				if (openMenu) {
					if (openedMenu == false) {
						viewPage = -1;
						handler.obtainMessage(MainActivity.OPEN_MENU, 0, -1, 8)
								.sendToTarget();
						openedMenu = true;
						final Handler h = new Handler();
						Runnable r = new Runnable() {
							public void run() {
								openedMenu = false;
							}
						};
						h.postDelayed(r, 1000);
					}
				}
				openMenu = false;
				// Snaps to the chosen page, offset by the margin like every other moveX value.
				moveX = viewPage * drawWidth - sep_w;
				break;
	
			default:
				break;
			}
	
			return selReturn;
		}

		/**
		 * Draws a gray line with alpha 153 from (x, y) to (x + width, y + height). Callers pass
		 * lengths, so a width of 0 gives a vertical line. The paint is left in stroke style with
		 * that color.
		 */
		private void drawLine(int x, int y, int width, int height, int strokeWidth, Canvas canvas, Paint paint){
			// 枠線
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(Color.argb(153, 179,179,179));
			canvas.drawLine(x, y, x + width,
					y + height, paint);
			paint.setPathEffect(new DashPathEffect(new float[] { 0,
					0 }, 0));
		}

		/**
		 * Draws text with an outline: the edge color stroked 5 px wide, then the fill color over
		 * it. Both colors are resource ids resolved through res. The paint is left in fill style
		 * with the text color, and the caller's alignment and size are kept.
		 */
		private void drawText(String text, int x, int y ,int textColor, int edgeColor, Canvas canvas, Paint paint) {
			paint.setStrokeWidth(5f);
			paint.setColor(res.getColor(edgeColor));
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawText(text,
					x, y, paint);
			paint.setStrokeWidth(2f);
			paint.setColor(res.getColor(textColor));
			paint.setStyle(Paint.Style.FILL);
			canvas.drawText(text,
					x, y, paint);
		}

		/**
		 * Draws input_num right-aligned so its last digit ends at d_x, filling digit_max places
		 * from right to left, each numHeight × 2/3 wide and about numHeight tall. -99999 draws
		 * nothing, 99999999 fills every place with glyph 11, and a negative value shows glyph 11
		 * in the leftmost place. Places past the number's length stay empty, and digits beyond
		 * digit_max are dropped.
		 */
		private void drawNum(Bitmap[][] bitmap, int input_num,
		int digit_max, int sp, int d_x, int y, int numHeight, Canvas canvas, Paint paint) {
	
			// bigSegImage has only two color sets, so the highlight set 3 falls back to 1.
			if (bitmap.length < 3 && sp == 3) {
				sp = 1;
			}
	
			final int BITMAP_W = bitmap[0][0].getWidth(), BITMAP_H = bitmap[0][0]
					.getHeight();
			final int numWidth = numHeight * 2 / 3;
			paint.setStyle(Paint.Style.FILL);	
			if (input_num != -99999) {
	
				// Example: 123 in five places shows 3, 2, 1 in places 0 to 2. Place 3 lies past
				// the number's length and stays empty, and the leftmost place shows nothing
				// because its digit is 0. −45 in four places gets glyph 11 in the leftmost place.
				for (int l = 0; l < digit_max; l++) {
					Rect src1 = new Rect(0, 0, BITMAP_W, BITMAP_H),
							dst1 = new Rect(d_x - numWidth * (l + 1), y - numWidth
									* 3 / 2, d_x - numWidth * l, y);
					
					if (input_num == 99999999) {
	
						canvas.drawBitmap(bitmap[sp][11], src1, dst1, paint);
	
					} else if (l == digit_max - 1) {
	
						if (input_num < 0) {
	
							canvas.drawBitmap(bitmap[sp][11], src1, dst1, paint);
	
						} else {
							// The leftmost place skips a 0 digit; 12345 in four places shows the 2
							// of 2345 there.
							if ((int) (Math.abs(input_num) / Math.pow(10, l) % 10) > 0) {
		
								canvas.drawBitmap(bitmap[sp][(int) (Math
										.abs(input_num)
										/ Math.pow(10, l) % 10)], src1, dst1, paint);
							}
						}
	
					} else {
						// Other places are drawn only inside the number's length, so leading
						// places stay blank.
						if (l < Integer.toString(Math.abs(input_num))
								.length()) {
							canvas.drawBitmap(bitmap[sp][(int) (Math
									.abs(input_num)
									/ Math.pow(10, l) % 10)], src1, dst1, paint);
						}
					}
				}
			
			}
	
		}		

		/**
		 * Top margin, equal to half of the view height minus drawH. Portrait uses it when the view
		 * is at least 3/2 as tall as it is wide; landscape uses it when the view is not more than
		 * 3/2 as wide as it is tall. Otherwise it is 0.
		 */
		private int sep_h() {
			int ret;
			if (orientation) {
				if (getWidth() * 3 / 2 <= getHeight()) {
					ret = (getHeight() - drawH) / 2;
				} else {
					ret = 0;
				}
			} else {
	
				if (getHeight() * 3 / 2 < getWidth()) {
					ret = 0;
				} else {
					ret = (getHeight() - drawH) / 2;
				}
	
			}
			return ret;
	
		}

		/**
		 * Side margin, equal to half of the display width minus drawWidth when the view is wider
		 * than the area's ratio, otherwise 0. Landscape 1920 × 1080 with dp_w 1920 and drawWidth
		 * 1620 gives 150.
		 */
		private int sep_w() {
			int ret;
			if (!orientation) {
				if (getHeight() * 3 / 2 < getWidth()) {
					ret = (graphics.dp_w - drawWidth) / 2;
				} else {
					ret = 0;
				}
			} else {
				if (getWidth() * 3 / 2 > getHeight()) {
					ret = (graphics.dp_w - drawWidth) / 2;
				} else {
					ret = 0;
				}
			}
			return ret;
		}

		/**
		 * Maps a grid value from 0 to 999 to pixels through the table filled by graphics.posInit.
		 * Values outside the range are clamped, so posX(1200) equals posX(999).
		 */
		private int posX(int px) {
			if (px < 0) {
				px = 0;
			}
			if (px > 999) {
				px = 999;
			}
			return graphics.position[0][px];
		}

		/**
		 * Same mapping for the vertical grid.
		 */
		private int posY(int py) {
			if (py < 0) {
				py = 0;
			}
			if (py > 999) {
				py = 999;
			}
			return graphics.position[1][py];
		}

		/**
		 * Recycles a page layer when asked to; run() rebuilds layers 1, 2, 3, 6 and 7 before using
		 * them again.
		 */
		private void pageRecycle(Bitmap page, boolean open) {
			if (page != null && open) {
				page.recycle();
			}
		}

	/**
	 * Drawing loop of the thread started by surfaceCreated. It computes the layout and skin once
	 * and places the two LED bars. Then, for each frame until loopFlug turns false, it draws the
	 * current scene, advances the frame counters and sleeps for the rest of the frame period.
	 * Values written by other threads are read as they stand at draw time.
	 */
	@Override
	public void run() {

		Canvas c = null;
		final Paint paint = new Paint();

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		// Colors are resolved once, before the loop starts.
		final Boolean rainbow = res.getBoolean(R.bool.rainbow);
		final int c_m_in = res.getColor(R.color.medal_in);
		final int c_m_out = res.getColor(R.color.medal_out);
		final int c_bt_on = res.getColor(R.color.bt_on);
		final int c_bt_off = res.getColor(R.color.bt_off);
		final int c_hit = res.getColor(R.color.hit);

		int segOnCount = 0;
		int segOffCount = 0;
		int bonusFrame = 0;
		boolean backFlug = true;

		// frame[0] counts from 0 to 14 and drives the blinking; frame[1] counts the frames of the
		// hit animation.
		final int[] frame = new int[3];

		// initFont, called from skinChanged, needs scaleBar, which res() loaded before this thread
		// started.
		initPos();
		skinChanged();

		// LED frame: one bar at (x, y) and one at (x2, y2)
		int x = sep_w;
		// Each LED bar is at least 15 px. A margin of 40 in portrait gives a 40 px bar at the top;
		// a margin of 10 moves the bar to y = −5 with height 15, so 10 px of it is visible.
		int y = sep_h;
		int sepWidth;
		int sepHeight;
		int bitWidth;
		int bitHeight;
		int x2;
		int y2;

		if (orientation) {
			if (!overWh) {
				if (y > 15) {
					sepHeight = y;
					bitHeight = sepHeight;
					y = 0;

				} else {
					y -= 15;
					sepHeight = 15;
					bitHeight = 15;
				}

				// In portrait without overWh, the bars run the full display width above and below
				// the area.
				sepWidth = graphics.dp_w;
				y2 = drawHeight + sep_h;
				bitWidth = graphics.dp_w;
				x2 = 0;
				x = 0;

			} else {
				// Otherwise the bars run the area's height at its left and right.
				if (x > 15) {
					sepWidth = x;
					bitWidth = sepWidth;
					x = 0;

				} else {
					x -= 15;
					sepWidth = 15;
					bitWidth = 15;
				}

				sepHeight = drawHeight;
				x2 = graphics.dp_w - sep_w;
				bitHeight = drawHeight;
				y2 = 0;
				y = 0;

			}

		} else {
			if (overWh) {
				y -= 15;
				sepWidth = graphics.dp_w;
				y2 = drawHeight + sep_h;
				bitWidth = graphics.dp_w;
				bitHeight = graphics.dp_h;
				sepHeight = 15;
				x2 = 0;
				x = 0;

			} else {
				if (x > 15) {
					sepWidth = x;
					bitWidth = sepWidth;
					x = 0;

				} else {
					x -= 15;
					sepWidth = 15;
					bitWidth = 15;
				}

				sepHeight = drawHeight;
				x2 = graphics.dp_w - sep_w;
				bitHeight = drawHeight;
				y2 = 0;
				y = 0;

			}

		}

		while (loopFlug) {
			if (init >= 0) {
				scene = init;
				init = -1;
			}

			// One copy of moveX per frame keeps this frame's page visibility tests consistent
			// while touches change the field.
			final int nowMoveX = moveX;

			final boolean orient = orientation;
			// After a rotation the bars are placed again from the new margins.
			if (orient != backFlug) {
				if (orient) {
					if (!overWh) {
						sepHeight = sep_h;
						if (sepHeight > 15) {
							y = 0;
						} else {
							sepHeight -= 15;
							y = sepHeight;
							sepHeight = 15;
							bitHeight = 15;
						}
						sepWidth = graphics.dp_w;
						y2 = drawHeight + sep_h;
						bitWidth = graphics.dp_w;
						x2 = 0;
						x = 0;

					} else {
						sepWidth = sep_w;
						if (sepWidth > 15) {
							x = 0;
						} else {
							sepWidth -= 15;
							x = sepWidth;
							sepWidth = 15;
							bitWidth = 15;
						}
						sepHeight = drawHeight;
						x2 = graphics.dp_w - sep_w;
						bitHeight = drawHeight;
						y = 0;
						y2 = 0;

					}

				} else {
					if (overWh) {
						y = sep_h - 15;
						sepWidth = graphics.dp_w;
						y2 = drawHeight + sep_h;
						bitWidth = graphics.dp_w;
						bitHeight = graphics.dp_h;
						x2 = 0;
						x = 0;
						sepHeight = 15;

					} else {
						sepWidth = sep_w;
						if (sepWidth > 15) {
							x = 0;
						} else {
							sepWidth -= 15;
							x = sepWidth;
							sepWidth = 15;
							bitWidth = 15;
						}
						sepHeight = drawHeight;
						x2 = graphics.dp_w - sep_w;
						bitHeight = drawHeight;
						y = 0;
						y2 = 0;

					}

				}

			}
			backFlug = orientation;

			mLastTime = System.currentTimeMillis();

			if (scene == 0) {
				//更新処理

				//左右フリック処理
				if (this.moveX == -drawWidth - sep_w) {
					// Runs only while moveX is at the page −1 position. dSeg turns on after more
					// than five counted frames there and off after more than five counted
					// elsewhere; turning it on also clears hyouji0Flug when fewer than six bonuses
					// are shown.
					if (segOnCount > 5) {
						dSeg = true;
						if (bonusNum < 6) {
							hyouji0Flug = false;
						}
					}
					segOnCount++;
				} else {
					if (segOffCount > 5) {
						dSeg = false;
					}
					segOffCount++;
				}

				//内部処理
				int mainLed = c_bt_on;
				// Illumination modes 0 and 1 show the in and out colors on three of every four
				// frames while their counters run; when both run, out wins. Each counter drops by
				// one every fourth frame.
				if (illuminationMode < 2) {
					if (inIlluminationCount > 0 &&
							frame[0] % 4 < 3) {

						mainLed = c_m_in;

					}

					if (outIlluminationCount > 0 &&
							frame[0] % 4 < 3) {

						mainLed = c_m_out;

					}

				}

				if (frame[0] % 4 == 3) {
					if (inIlluminationCount > 0) {
						inIlluminationCount--;
					}

					if (outIlluminationCount > 0) {
						outIlluminationCount--;
					}

				}

				// The rainbow cycle replaces that color while a bonus runs, if the resource
				// enables it and the mode is even.
				if (((baseCounterModel.isSlotMode() && nowBonusData.size() > 0)
						|| (!baseCounterModel.isSlotMode() && nowBonusData.size() > 1)) &&
						rainbow &&
						illuminationMode % 2 == 0) {

					mainLed = RAINBOW[frame[0] % 14];

				}

				// The connection state is checked last and overrides every other color choice.
				if (this.bluetoothConnectState <= 1
						|| (this.bluetoothConnectState == 2 && frame[0] % 8 < 4)) {
					mainLed = c_bt_off;

				} else if (this.bluetoothConnectState == 2 && frame[0] % 8 >= 4) {
					mainLed = c_bt_on;

				}

				// isNj is true for frames 0 to 6 of each 15-frame cycle while a bonus runs, about
				// 350 ms of every 750 ms. The panels hide the game counter while it is true, which
				// makes the counter blink.
				boolean isNj = (baseCounterModel.isSlotMode()
						&& nowBonusData.size() > 0
						&& frame[0] < 7) ||
						(!baseCounterModel.isSlotMode()
								&& keizokuFlug
								&& frame[0] < 7);

				// Setting topFlug forces layers 0, 6 and 7 to be rebuilt; they are also rebuilt
				// when layer 6 is missing or recycled.
				if (topFlug || bgWaku[6] == null
						|| bgWaku[6].isRecycled()) {

					initBg(0, false, paint, false);
					initBg(6, false, paint, false);
					initBg(7, false, paint, false);

					topFlug = false;

				}

				c = holder.lockCanvas();
				// lockCanvas returns null while the surface is unavailable; the frame is then
				// skipped without advancing the counters.
				if (c != null) {
					// 描画

					c.drawBitmap(backPicture, sep_w, sep_h, paint);

					// Each page is drawn only while moveX lies within a page width of that page's
					// position; for example, page 1 (pageRight1) needs sep_w < moveX < 2 ×
					// drawWidth − sep_w. An empty branch means the page is off screen.
					if (nowMoveX <= drawWidth * -3 + sep_w ||
							nowMoveX >= drawWidth * -1 - sep_w) {
					} else {
						pageLeft2(c, paint);
					}
					if (nowMoveX <= drawWidth * -2 + sep_w ||
							nowMoveX >= drawWidth * 0 - sep_w) {
					} else {
						if (bgWaku[7] == null || bgWaku[7].isRecycled()) {
							initBg(7, false, paint, false);
						}

						page_left_1(isNj, medalsBet > 0, c, paint);

					}
					if (nowMoveX <= drawWidth * -1 + sep_w ||
							nowMoveX >= drawWidth * 1 - sep_w) {
					} else {
						if (bgWaku[1] == null || bgWaku[1].isRecycled()) {
							initBg(1, false, paint, false);
						}

						page_0(frame[0] < 7, true, false, c, paint);

					}

					if (nowMoveX <= drawWidth * 0 + sep_w ||
							nowMoveX >= drawWidth * 2 - sep_w) {
					} else {
						if (bgWaku[2] == null || bgWaku[2].isRecycled()) {
							initBg(2, false, paint, false);
						}

						pageRight1(maskSamai, c, paint);

					}

					if (nowMoveX <= drawWidth * 1 + sep_w ||
							nowMoveX >= drawWidth * 3 - sep_w) {
					} else {
						if (bgWaku[3] == null || bgWaku[3].isRecycled()) {
							initBg(3, false, paint, false);
						}

						pageRight2(c, paint);
						paint.setColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));

					}

					// The bonus panel layer and its values are drawn last at a fixed position, so
					// they stay in place while the pages scroll.
					c.drawBitmap(bgWaku[0], 0, 0, paint);

					if (baseCounterModel.isSlotMode()) {
						newBonusByouga2(paint, c, -sep_w, sep_h, isNj, medalsBet > 0, maskSamai, dSeg, false);

					} else {


						// Ball mode uses the multi-line panel once the rows, including the total
						// row, exceed five. initBg uses the same test when it builds layer 0.
						int eventNum = bonusNum;
						if (cp[86]) {
							eventNum++;

						}

						if (eventNum > 5) {
							newPbonusByouga(paint, c, -sep_w, sep_h, isNj, maskSamai, dSeg, bonusFrame < 42, false);

						} else {
							newBonusByouga2(paint, c, -sep_w, sep_h, isNj, medalsBet > 0, maskSamai, dSeg, false);

						}

					}

					paint.setColor(mainLed);
					c.drawRect(x, y, x + sepWidth, y + sepHeight, paint);

					c.drawRect(x2, y2, x2 + sepWidth, y2 + sepHeight, paint);

					holder.unlockCanvasAndPost(c);

					// frame[0] takes 15 values (0 to 14) and bonusFrame 85 values (0 to 84).
					if (frame[0] >= 14) {
						frame[0] = 0;

					} else {
						frame[0]++;
					}

					if (bonusFrame == 84) {
						bonusFrame = 0;
					} else {
						bonusFrame++;
					}

					noMoveState++;

				}

			} else if (scene == 1) {

				if (viewPage == 3) {
					scene = 0;

				} else {
					//あたり
					paint.setColor(c_bt_on);
					// Even illumination modes flash the hit color on odd frames, and the seven
					// icon shows on two of every four frames. After 150 frames of about 25 ms
					// each, roughly 3.75 s, the scene returns to 0.
					if (frame[1] % 2 == 1 && illuminationMode % 2 == 0) {
						paint.setColor(c_hit);
					}

					c = holder.lockCanvas();
					if (c != null) {
						c.drawRect(x, y, x + sepWidth, y + sepHeight, paint);
						c.drawRect(x2, y2, x2 + bitWidth, y2 + bitHeight, paint);

						c.drawBitmap(atari, sep_w, sep_h, paint);

						if (frame[1] % 4 > 1) {
							Bitmap hrt = setBitmap(res, R.drawable.seven_on);
							hrtBitmap(hrt, sep_w, sep_h, drawWidth, drawHeight, c, paint);

						}

						holder.unlockCanvasAndPost(c);

						frame[1]++;
						if (frame[1] > 150) {
							scene = 0;
							frame[1] = 0;
						}

					}

				}

			} else {
				c = holder.lockCanvas();
				if (c != null) {
					c.drawColor(0xFF000000);

					holder.unlockCanvasAndPost(c);
				}
			}

			// Page −2 is not kept; the loop turns it into −1.
			if (viewPage == -2) {
				viewPage = -1;
			}

			// Sleeps for what is left of the frame period: 50 ms in the data scene, 25 ms during
			// the hit animation.
			long sleep = INTERVAL - (System.currentTimeMillis() - mLastTime);
			if (scene == 1) {
				sleep = 25 - (System.currentTimeMillis() - mLastTime);
			}

			Utility.doSleep(sleep);
		}
	}

	/**
	 * Builds layer 6, the frame of the slump graph and the history chart. Widths are converted to
	 * pixels here, while heights stay grid values for drawSlumpGraph and drawBonusRireki to
	 * convert. In portrait the graph spans 580 to 760 on the grid with its base line at 670, and
	 * the history bars end at 940, with 110 grid units standing for 1000 games.
	 */
	private void graph_bg_byouga(Paint p, Canvas c, boolean rirekiFlg){
		int sx = gGraph[0][0];
		int sy = gGraph[0][1];
		int ex = gGraph[0][2];
		int ey = gGraph[0][3];
		
		int wh = posX(850);//グラフ全体の幅

		int lw = posX(100);//グラフ記号の幅

		int rw = posX(102);//グラフ履歴の幅
		
		int rh = 110;
		int gh = 180;
		int gy = 580;

		int h = 830;
		if (!orientation) {
			sx = gGraph[1][0];
			sy = posY(312);
			ex = gGraph[1][2];
			ey = posY(375);

			wh = posX(550);

			lw = posX(400);

			rw = posX(400);

			rh = 190;
			gh = 290;
			gy = 340;
			h = 730;

		}

		drawLine(sx, sy + sep_h, ex,  0, lineWidth[1], c, p);
		drawLine(sx, sy + ey + sep_h, ex,  0, lineWidth[0], c, p);

		// The history margin is one eighty-eighth of the graph width. page_0 passes the same
		// width, so the live overlay lines up with this layer.
		int margin = wh / 88;
		gy = gy + gh;
		int y = gy - gh / 2;

		p.setTextSize(font[1]);

		drawSlumpGraph(p, c, gy, y, gh, lw, rw, wh, 0, rirekiFlg);

		drawBonusRireki(p, c, margin, h + rh, rh, lw, rw, wh, 0);
	}

    /**
     * Builds layer 2, the static part of page 1: the list heading, one label per koyaku row, the
     * units and labels of the money block, and the dividers. In slot mode the last row is fixed to
     * koyaku 0, matching newKoyakuByouga, and rows step by msmufs / koyakuNum as they do there.
     */
    private void drawPage1BackGround(final Paint paint, final Canvas canvas) {
        int msml = koyakuByouga[0][0];//枠左上X
        int msmu = koyakuByouga[0][1];//枠左上Y
        int msoux = koyakuByouga[0][2];//枠幅
        int msouy = koyakuByouga[0][3];//枠高さ
        int msmuf = posY(460);//ラインY
        float msmufs = posY(250);
        int lineLen = posX(910);
        int lineGap = posY(3);
        int bmx = posX(35);
        int txx = posX(205);//テキスト
        int goux = moneyByouga[0][1];
        int souy = moneyByouga[0][3];
        int sentO = posY(430);
        int toushiR = posX(25);
        int meribaliR = posX(30);
        int pitX = posX(530);
        int pitY = posY(890);
        int pitYH = posY(930);
        int pitYM = posY(970);
        int motiY = posY(850);
        int motiYH = posY(900);
        int motiYM = posY(940);
        int motiYK = posY(980);
        int totaY = posX(440);
        int totaYv = posX(500);
        int columnGap = posX(500);
        if (!orientation) {
            msml = koyakuByouga[1][0];//枠左上X
            msmu = koyakuByouga[1][1];//枠左上Y
            msoux = koyakuByouga[1][2];//枠幅
            msouy = koyakuByouga[1][3];//枠高さ
            msmuf = posY(170);//ラインY
            msmufs = posY(400);
            lineLen = posX(600);
            lineGap = posY(5);
            bmx = posX(350);
            txx = posX(145);//テキスト
            goux = moneyByouga[1][1];
            souy = moneyByouga[1][3];
            sentO = posY(130);
            toushiR = posX(360);
            meribaliR = posX(360);
            pitX = posX(690);
            pitY = posY(840);
            pitYH = posY(900);
            pitYM = posY(960);
            motiY = posY(790);
            motiYH = posY(860);
            motiYM = posY(920);
            motiYK = posY(980);
            totaY = posX(620);
            totaYv = posX(662);
            columnGap = posX(335);
        }

        paint.setTextSize(font[0]);
        paint.setTextAlign(Paint.Align.LEFT);

        drawText(baseCounterModel.isSlotMode() ? "小役カウンター" : "賞球リスト", 0 + toushiR, sentO + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);

        LogUtil.i("koyakuNum>" + koyakuNum);


        for (int i = 0; i < koyakuNum; i++) {
            int mmsmuf = (int) msmufs / koyakuNum * i;
            // Other rows show the koyaku id from lp and the name from ep, both looked up through
            // koyakuHyouji.
            String s = i == koyakuNum - 1 && baseCounterModel.isSlotMode() ? "[0]払い出し無し"
                    : "[" + lp[koyakuHyouji[i] + 43] + "]" + ep[koyakuHyouji[i] + 64];
            drawText(s, bmx + 0, msmuf + mmsmuf + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            if (baseCounterModel.isSlotMode())
                drawText("回 1/", bmx + msoux / 2 + txx, msmuf + mmsmuf + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        }

        drawLine(msml + 0, msmu + msouy + sep_h, msoux, 0, lineWidth[1], canvas, paint);

        paint.setTextSize(font[0]);
        // Units placed beside the values that drawMoney and drawSamai draw on the same rows.
        if (baseCounterModel.isSlotMode()) {
            drawText("枚", totaY + 0, motiY - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            drawText("枚", totaY + columnGap + 0, motiY - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            drawText("枚", totaY + columnGap + 0, motiYM - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            drawText("枚", totaY + columnGap + 0, motiYK - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        } else {
            drawText("個", totaY + 0, motiY - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            drawText("個", totaY + columnGap + 0, motiY - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            drawText("個", totaY + columnGap + 0, motiYM - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            drawText("個", totaY + columnGap + 0, motiYK - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        }

        // kake左边
        drawText("投資額", 0 + meribaliR, pitY + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        drawText("所持金", 0 + meribaliR, pitYH + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        drawText("現時点収支", 0 + meribaliR, pitYM + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        // kake右边
        drawText("円", 0 + totaY, motiYH - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        drawText("円", 0 + totaY, motiYM - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        drawText("円", 0 + totaY, motiYK - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        drawText("出玉率", 0 + meribaliR + columnGap, pitY + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        drawText("総IN", 0 + meribaliR + columnGap, pitYH + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        drawText("総OUT", 0 + meribaliR + columnGap, pitYM + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        drawText("％", 0 + totaY + columnGap, motiYH - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);


        drawLine(meribaliR - posX(10) + 0, motiY + lineGap * 1 + sep_h, lineLen / 2, 0, lineWidth[0], canvas, paint);
        drawLine(pitX - posX(10) + 0, motiY + lineGap * 1 + sep_h, lineLen / 2, 0, lineWidth[0], canvas, paint);

        drawLine(totaYv + 0, goux + sep_h, 0, souy, lineWidth[0], canvas, paint);


    }

    /**
     * Builds layer 3, the pin monitor: eight rows, each with a pin name, an off lamp and what the
     * pin carries. In ball mode the rows map to channels in a fixed color order; in slot mode row
     * i is channel i. pageRight2 draws the lit lamps on the same rows every frame.
     */
    private void page_4_bg_byouga(final Paint paint, final Canvas canvas) {
        paint.setTextSize(font[0]);
        paint.setColor(Color.argb(255, 255, 255, 255));
        paint.setTextAlign(Paint.Align.LEFT);
        int ywmX = posX(70);
        int ywmY = posY(3);
        int barY = posY(430);
        int mmkX2 = posX(300);
        float mmkY2 = posY(560);
        int soutai = posX(880);

        int moziY2 = posX(50);
        int moziY = posY(33);
        int titleX = posX(25);
        if (!orientation) {
            ywmX = posX(360);
            ywmY = posY(5);
            barY = posY(130);
            mmkX2 = posX(530);
            mmkY2 = posY(830);
            soutai = posX(620);

            moziY2 = posX(40);
            moziY = posY(53);
            titleX = posX(350);
        }
        String s = "";
        for (int i = 0; i < 8; i++) {
            String pinName = "";
            int ch = 0;

            if (!baseCounterModel.isSlotMode()) {
                switch (i) {
                    case 0:
                        pinName = " 茶 ピン";
                        ch = 0;
                        break;
                    case 1:
                        pinName = " 赤 ピン";
                        ch = 2;
                        break;
                    case 2:
                        pinName = " 橙 ピン";
                        ch = 3;
                        break;
                    case 3:
                        pinName = " 黄 ピン";
                        ch = 4;
                        break;
                    case 4:
                        pinName = " 緑 ピン";
                        ch = 1;
                        break;
                    case 5:
                        pinName = " 青 ピン";
                        ch = 5;
                        break;
                    case 6:
                        pinName = " 灰 ピン";
                        ch = 6;
                        break;
                    case 7:
                        pinName = " 白 ピン";
                        ch = 7;
                        break;
                }

            } else {
                pinName = (i + 1) + "番ピン";
                ch = i;

            }
            float rowY;
            float textY;
            if (orientation) {
                // Rows step by an eighth of mmkY2 below 450 on the grid (175 in landscape);
                // pageRight2 uses the same formula.
                rowY = posY(450) + mmkY2 / 8.0F * i;
                textY = moziY + rowY - posY(10);
            } else {
                rowY = posY(175) + mmkY2 / 8.0F * i;
                textY = moziY + rowY - posY(7);
            }

            int ywmDX = ywmX + 0 - posX(10);
            int ywmDY = (int) rowY;
            drawLine(ywmDX, ywmDY + moziY + ywmY + sep_h, soutai, 0, lineWidth[1], canvas, paint);
            paint.setColor(Color.argb(255, 255, 255, 255));

            // Channels 0 and 1 carry fixed signals, channels 2 to 4 and 6 to 7 carry bonus inputs,
            // and channel 5 is ground.
            switch (ch) {
                case 0:

                case 1:

                case 2:

                case 3:

                case 4:
                    hrtBitmap(pinLumpOff, mmkX2 + 0, ywmDY + sep_h, moziY, moziY, canvas, paint);
                    // Channels 2 to 4 read their settings at enabled cp[ch + 38], split cp[ch +
                    // 43] and bonus lp[ch + 28]. Channels 6 and 7 subtract 3 instead of 2, so
                    // channel 6 continues at cp[43], keeping the settings contiguous past the
                    // ground channel.
                    if (ch > 1) {
                        if (cp[ch + 40 - 2]) {
                            if (cp[ch + 45 - 2]) {
                                s = "(振分)" + ep[lp[ch + 30 - 2] + 3] + "他";
                            } else {
                                if (baseCounterModel.isSlotMode()) {
                                    s = ep[lp[ch + 30 - 2] + 3];
                                } else {
                                    if (ch > 2) {
                                        s = ep[lp[ch + 30 - 2] + 3];
                                    } else {
                                        s = ep[lp[ch + 30 - 2] + 3];
                                    }
                                }
                            }
                        } else {
                            s = "--------";
                        }
                    } else {
                        if (!baseCounterModel.isSlotMode()) {
                            if (ch == 1) {
                                s = "賞球信号";
                            } else {
                                s = "図柄確定信号";
                            }
                        } else {
                            if (ch == 1) {
                                s = "メダル払出(OUT)信号";
                            } else {
                                s = "メダル投入(IN)信号";
                            }
                        }
                    }
                    break;
                case 5:
                    hrtBitmap(pinLumpOff, mmkX2 + 0, ywmDY + sep_h, moziY, moziY, canvas, paint);
                    s = "アース" + "(GND)";
                    break;
                case 6:

                case 7:
                    hrtBitmap(pinLumpOff, mmkX2 + 0, ywmDY + sep_h, moziY, moziY, canvas, paint);
                    if (cp[ch + 40 - 3]) {
                        if (cp[ch + 45 - 3]) {
                            s = "(振分)" + ep[lp[ch + 30 - 3] + 3] + "他";
                        } else {
                            s = ep[lp[ch + 30 - 3] + 3];
                        }
                    } else {
                        s = "--------";
                    }
                    break;
            }
            paint.setTextAlign(Paint.Align.LEFT);
            drawText(s + "", mmkX2 + 0 + moziY2, (int) (textY + sep_h), R.color.main_in, R.color.main_out, canvas, paint);
            drawText(pinName, ywmX + 0, (int) (textY + sep_h), R.color.main_in, R.color.main_out, canvas, paint);
        }
        drawText("ピンモニター", titleX + 0, barY + sep_h, R.color.main_in, R.color.main_out, canvas, paint);

    }

    /**
     * Builds layer 7, the static labels of page −1: a divider and the game label, plus the ep[63]
     * label when slot mode shows five bonuses with cp[86] set. In that case the divider also moves
     * up.
     */
    private void page_left_1_bg_byouga(final Canvas canvas, final Paint paint) {
        int ln = posY(700);
        int mo = posY(230);
        int ssX = posX(20);
        int ssY = ln - mo - posY(35);

        int ssX2 = posX(30);
        int ssY2 = posY(775);
        int rtY = 0;
        if (baseCounterModel.isSlotMode() && cp[86] && bonusNum == 5) {
            rtY = posY(970) - posY(70) - posY(7);
            ssY2 = posY(700);
        }
        int x2 = posX(940);
        if (!orientation) {
            ssX = posX(340);
            ssY = posY(565) - posY(370) - posY(70);

            ssX2 = posX(350);
            ssY2 = posY(640);
            if (baseCounterModel.isSlotMode() && cp[86] && bonusNum == 5) {
                rtY = posY(980) - posY(105) - posY(15);
                ssY2 = posY(600);
            }

            x2 = posX(630);
        }
        drawLine(ssX2, ssY2 + sep_h, x2, 0, lineWidth[0], canvas, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(font[2]);
        drawText(dateLabel.equals("現在") ? "ゲーム" : "最終", ssX, ssY + sep_h, R.color.strat_in, R.color.strat_out, canvas, paint);
        if (baseCounterModel.isSlotMode() && cp[86] && bonusNum == 5) {
            drawText(ep[63], ssX, rtY
                    + sep_h, R.color.strat_in, R.color.strat_out, canvas, paint);
        }


    }

    /**
     * 0ページ
     */
    private void page_0(boolean banner, boolean land, boolean full, Canvas canvas, Paint paint){
        // Draws page 0, the data page, shifted by moveX: the recent koyaku payouts in slot mode,
        // the combo panel values and the live part of the history chart. With full true, used for
        // the capture, it draws at a fixed position without scrolling and shows a summary panel in
        // place of the combo panel.
        int mx = moveX;

        paint.setTextAlign(Paint.Align.LEFT);

        int bonusHistoryY = posY(415);
        int bonusHistoryBX = posX(0);
        int bonusHistoryX2 = posX(510);
        int bonusHistoryY1 = posY(452);
        int bonusHistoryY2 = posY(518);
        int bonusHistoryY3 = posY(451);
        int bonusHistoryY4 = posY(555);
        int bonusHistoryY5 = posY(490);
        int bonusHistoryY6 = posY(65);
        int bonusHistoryY7 = posY(65);
        int bonusHistoryY8 = posY(785);
        int bonusHistoryNX1 = posX(440); //数字の場所
        int bonusHistoryNX2 = posX(940); //数字の場所
        int bonusHistoryD1 = posX(260);
        int bonusHistoryD2 = posX(430);
        int bonusHistoryD3 = posX(520);
        int bonusHistoryD4 = posX(690);
        int bonusHistoryD5 = posX(770);
        int bonusHistoryD6 = posX(950);
        int eriaX = gGraph[0][0] + sep_w;
        int eriaY = gGraph[0][1] + sep_h;
        int eriaW = gGraph[0][2];
        int eriaH = gGraph[0][3];
        int pokerX = pGraph[0][0] + sep_w;
        int pokerY = pGraph[0][1] + sep_h;
        int pokerW = pGraph[0][2];
        int pokerH = pGraph[0][3];
        int gap = posY(32);

        if (!orientation) {   //縦画面
            bonusHistoryY = posY(89);
            bonusHistoryBX = posX(345);
            bonusHistoryY1 = posY(155);
            bonusHistoryX2 = posX(678);
            bonusHistoryY2 = posY(243);
            bonusHistoryY3 = posY(138);
            bonusHistoryY4 = posY(303);
            bonusHistoryY5 = posY(198);
            bonusHistoryY6 = posY(100);
            bonusHistoryY7 = posY(100);
            bonusHistoryY8 = posY(670);
            bonusHistoryNX1 = posX(623); //数字の場所
            bonusHistoryNX2 = posX(955); //数字の場所
            bonusHistoryD1 = posX(480);
            bonusHistoryD2 = posX(610);
            bonusHistoryD3 = posX(665);
            bonusHistoryD4 = posX(795);
            bonusHistoryD5 = posX(850);
            bonusHistoryD6 = posX(980);
            eriaX = gGraph[1][0];
            eriaY = gGraph[1][1];
            eriaW = gGraph[1][2];
            eriaH = gGraph[1][3];
            pokerX = pGraph[1][0];
            pokerY = pGraph[1][1];
            pokerW = pGraph[1][2];
            pokerH = pGraph[1][3];
            gap = posY(45);
        }

        // Normal drawing scrolls the cached layers 1 and 6 with the page. The capture draws them
        // at −sep_h, since the capture bitmap has no margins.
        if (!full) {    //通常画面
            canvas.drawBitmap(bgWaku[1], -mx, 0, null);
            canvas.drawBitmap(bgWaku[6], -mx, 0, null);
        } else {
            canvas.drawBitmap(bgWaku[1], 0, -sep_h, null);
            canvas.drawBitmap(bgWaku[6], 0, -sep_h, null);
            mx = 0;
        }

        paint.setTextSize(font[0]);
        //お役リスト
        if (baseCounterModel.isSlotMode()) {
            // Slot mode: up to 15 recent payouts, newest first, each shown mod 100. Entries of
            // 1000 or more get the acquisition colors.
            paint.setTextAlign(Paint.Align.CENTER);

            int max = koyakuRireki.size();
            if (koyakuRireki.size() > 15) {
                max = 15;
            }
            for (int i = 0; i < max; i++) {
                int koyoku;
                int colorIn;
                int colorOut;
                if (i == 0) {
                    colorIn = R.color.main_in;
                    colorOut = R.color.main_out;
                    // The first cell shows the payout of the game in progress, else the newest
                    // entry, else beforeNowBonus.
                    if (medalsPay == 0) {
                        if (koyakuRireki.size() > 0) {
                            koyoku = koyakuRireki.get(koyakuRireki.size() - 1);
                        } else {
                            koyoku = beforeNowBonus;
                        }
                    } else {
                        koyoku = medalsPay;
                    }
                } else {
                    if (koyakuRireki.size() > 0) {
                        koyoku = koyakuRireki.get(koyakuRireki.size() - 1 - i);
                    } else {
                        koyoku = 0;
                    }
                    if (koyoku >= 1000) {
                        colorIn = R.color.kakutoku_in;
                        colorOut = R.color.kakutoku_out;
                    } else {
                        colorIn = R.color.keizoku_in;
                        colorOut = R.color.keizoku_out;
                    }
                }
                if (!full) {
                    // Cells split the width right of bonusHistoryBX into sixteenths: with width
                    // 1000 and BX 0, cell i sits at 62 × (i + 1).
                    drawText("" + (koyoku % 100), (drawWidth - bonusHistoryBX) / 16 * (i + 1) + (bonusHistoryBX - mx), bonusHistoryY + sep_h, colorIn, colorOut, canvas, paint);
                } else {
                    drawText("" + (koyoku % 100), (drawWidth - bonusHistoryBX) / 16 * (i + 1) + (bonusHistoryBX - mx), bonusHistoryY, colorIn, colorOut, canvas, paint);
                }
            }
        }


        //パネル表示
        paint.setTextAlign(Paint.Align.LEFT);
        String name2;
        int n1_1, n1_2, n2_1, n2_2, n3;
        String juryo = "今回最高";
        if (full) {
            int jyurytsuX = bonusHistoryNX1 + posX(50);
            int dougenX = bonusHistoryNX2 + posX(38);
            int eriaX1 = bonusHistoryBX + posX(280);
            if (!orientation) {
                jyurytsuX = bonusHistoryNX1 + posX(36);
                dougenX = bonusHistoryNX2 + posX(26);
                eriaX1 = bonusHistoryBX + posX(150);
            }

            paint.setTextAlign(Paint.Align.LEFT);
            String name5, name4, name7;
            int eriaX2;
            // In slot mode with five bonuses and cp[86] set, the summary's first line shows the
            // ep[63] total and the chain counts are shown together with acquisitions.
            if (baseCounterModel.isSlotMode() && bonusNum == 5 && cp[86]) {
                name2 = ep[63];
                eriaX2 = eriaX1;
                name5 = "過去最高";
                name7 = "今回最高";
                name4 = "1/";
            } else {
                name2 = "過去最高継続";
                name4 = "過去最高獲得";
                name5 = "今回最高継続";
                name7 = "今回最高獲得";
                eriaX2 = bonusHistoryBX;
            }

            if (baseCounterModel.isSlotMode()) {
                drawText("差枚数", bonusHistoryX2 - mx, bonusHistoryY1, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
            } else {
                drawText("差玉数", bonusHistoryX2 - mx, bonusHistoryY1, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
            }
            drawText("出玉率", bonusHistoryX2 - mx, bonusHistoryY1 + gap * 1, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
            drawText("IN", bonusHistoryX2 - mx, bonusHistoryY1 + gap * 2, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
            drawText("OUT", bonusHistoryX2 - mx, bonusHistoryY1 + gap * 3, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);

            drawText(name2, bonusHistoryBX - mx, bonusHistoryY1, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
            drawText(name4, eriaX2 - mx, bonusHistoryY1 + gap * 1, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
            drawText(name5, bonusHistoryBX - mx, bonusHistoryY1 + gap * 2, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
            drawText(name7, bonusHistoryBX - mx, bonusHistoryY1 + gap * 3, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);

            paint.setTextAlign(Paint.Align.RIGHT);
            n1_1 = baseCounterModel.getAddingUp();
            if (!baseCounterModel.isSlotMode()) {
                name2 = "個";
            } else {
                name2 = "枚";
            }
            if (baseCounterModel.isSlotMode() && bonusNum == 5 && cp[86]) {
                if (n1_1 == 0) {
                    drawText("-.--", jyurytsuX - mx, bonusHistoryY1 + gap * 1, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
                } else {
                    drawText(baseCounterModel.getProbabilityMolecule(totalHosei), jyurytsuX - mx, bonusHistoryY1 + gap * 1, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
                }
                paint.setTextAlign(Paint.Align.RIGHT);
                drawText(keizoku[2] + "連/", eriaX1 - mx, bonusHistoryY1 + gap * 2, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
                drawText(keizoku[1] + "連/", eriaX1 - mx, bonusHistoryY1 + gap * 3, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
                drawText(kakutoku[1] + name2, jyurytsuX - mx, bonusHistoryY1 + gap * 3, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
                drawText(kakutoku[2] + name2, jyurytsuX - mx, bonusHistoryY1 + gap * 2, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
            } else {
                drawText(keizoku[2] + "連", jyurytsuX - mx, bonusHistoryY1 + gap * 0, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
                drawText(kakutoku[2] + name2, jyurytsuX - mx, bonusHistoryY1 + gap * 1, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
                drawText(keizoku[1] + "連", jyurytsuX - mx, bonusHistoryY1 + gap * 2, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
                drawText(kakutoku[1] + name2, jyurytsuX - mx, bonusHistoryY1 + gap * 3, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
            }
            n1_1 = baseCounterModel.getSamai();
            drawText(baseCounterModel.getDedamaritsu(medalsPay, medalsBet, false, true), dougenX - mx, bonusHistoryY1 + gap * 1, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
            drawText(n1_1 + name2, dougenX - mx, bonusHistoryY1 + gap * 0, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
            drawText(medalIn + name2, dougenX - mx, bonusHistoryY1 + gap * 2, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
            drawText(medalOut + name2, dougenX - mx, bonusHistoryY1 + gap * 3, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);

        } else {
            String name3, name4, name5, name7;
            name2 = "前回";
            // hyouji1Flug 0 shows the current run or the previous bonus; 1 and 2 show the stored
            // values at index 1 and index 2 of keizoku and kakutoku.
            switch (hyouji1Flug) {
                case 0:
                    name3 = "獲得";
                    name4 = "継続回数";
                    name5 = "継続G数";
                    name7 = "一撃";
                    // During a run, slot mode shows the current bonus's games (from furiStart for
                    // kinds above 4) and its acquisition including the live payout minus bet.
                    if (keizokuFlug) {
                        int data = nowBonusData.size();
                        if (data > 0) {
                            int curBonus = nowBonusData.get(data - 1).get(0);
                            name2 = "確変";
                            if (baseCounterModel.isSlotMode()) {
                                name2 = "ボーナス";
                                if (curBonus > 4) {
                                    n1_1 = furiStart[curBonus - 5] + nowBonusStartHosei;
                                } else {
                                    n1_1 = nowBonusStart[curBonus] + nowBonusStartHosei;
                                }
                                n1_2 = nowBonusKakutoku[curBonus] - medalsBet + medalsPay;
                            } else {
                                n1_1 = nowBonusStart[0];
                                if (data > 1) {
                                    n1_2 = nowBonusKakutoku[0];
                                } else {
                                    n1_2 = beforeNowKakutoku;
                                }
                            }
                        } else {
                            n1_1 = beforeNowBonusStart;
                            n1_2 = beforeNowKakutoku;
                        }

                        if (baseCounterModel.isSlotMode()) {
                            juryo = (lp[49] % 1000) + "G内";
                        } else {
                            n1_1 = nowBonusStart[0];
                            juryo = "確変";
                        }

                        // While a run is active, the combo acquisition also includes the live
                        // payout minus bet.
                        n2_2 = kakutoku[0] - medalsBet + medalsPay;

                    } else {
                        if (baseCounterModel.isSlotMode()) {
                            juryo = "前回" + (lp[49] % 1000) + "G内";
                        } else {
                            juryo = "前回";
                        }
                        n1_1 = beforeNowBonusStart;
                        n1_2 = beforeNowKakutoku;
                        n2_2 = kakutoku[0];
                    }

                    if (!baseCounterModel.isSlotMode()) {
                        n1_1 = nowBonusStart[0];
                    }
                    // banner is frame[0] < 7 from run(), so the chain count blinks during a run.
                    if (banner && keizokuFlug) {
                        n2_1 = -99999;
                    } else {
                        n2_1 = keizoku[0];
                    }

                    break;
                case 1:
                    name2 = "前回";
                    if (baseCounterModel.isSlotMode()) {
                        n1_1 = beforeNowBonusStart;
                    } else {
                        n1_1 = nowBonusStart[0];
                    }
                    n1_2 = beforeNowKakutoku;
                    n2_1 = keizoku[1];
                    n2_2 = kakutoku[1];
                    name3 = "獲得";
                    name7 = "一撃";
                    name5 = "継続G数";
                    name4 = "継続回数";
                    break;
                case 2:
                    name2 = "前回";
                    if (baseCounterModel.isSlotMode()) {
                        n1_1 = beforeNowBonusStart;
                    } else {
                        n1_1 = nowBonusStart[0];
                    }
                    n1_2 = beforeNowKakutoku;
                    n2_1 = keizoku[2];
                    n2_2 = kakutoku[2];
                    name3 = "獲得";
                    name7 = "一撃";
                    name5 = "継続G数";
                    name4 = "継続回数";
                    juryo = "過去最高";
                    break;
                default:
                    juryo = "";
                    name2 = "";
                    name3 = "";
                    name4 = "";
                    name5 = "";
                    name7 = "";
                    n1_1 = 0;
                    n1_2 = 0;
                    n2_1 = 0;
                    n2_2 = 0;
                    break;
            }

            drawText(juryo, bonusHistoryBX - mx, bonusHistoryY3 + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
            drawText(name4, bonusHistoryBX - mx, bonusHistoryY3 + gap + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
            drawText(name3, bonusHistoryBX - mx, bonusHistoryY2 + sep_h, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
            drawText("", bonusHistoryBX - mx, bonusHistoryY2 + gap + sep_h, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);

            drawText(name2, bonusHistoryX2 - mx, bonusHistoryY3 + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
            drawText(name5, bonusHistoryX2 - mx, bonusHistoryY3 + gap + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
            drawText(name7, bonusHistoryX2 - mx, bonusHistoryY2 + sep_h, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
            drawText("", bonusHistoryX2 - mx, bonusHistoryY2 + gap + sep_h, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);

            // Color set 1 is used for counts and games, color set 2 for acquisitions.
            drawNum(segImage, n2_1, 3, 1, bonusHistoryNX1 - mx, bonusHistoryY5 + sep_h, bonusHistoryY6, canvas, paint);
            drawNum(segImage, n2_2, 5, 2, bonusHistoryNX1 - mx, bonusHistoryY4 + sep_h, bonusHistoryY7, canvas, paint);
            drawNum(segImage, n1_1, 4, 1, bonusHistoryNX2 - mx, bonusHistoryY5 + sep_h, bonusHistoryY7, canvas, paint);
            drawNum(segImage, n1_2, 5, 2, bonusHistoryNX2 - mx, bonusHistoryY4 + sep_h, bonusHistoryY7, canvas, paint);

            //エリア
            if (toEria) {
                paint.setTextAlign(Paint.Align.CENTER);
                drawText("もう一度タップでエリア表示", eriaX + eriaW / 2 - mx, eriaY + eriaH / 2, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
            }
            if (toBonusHistory) {
                paint.setTextAlign(Paint.Align.CENTER);
                drawText("もう一度タップでボーナス履歴表示", pokerX + pokerW / 2 - mx, pokerY + pokerH / 2, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
            }

            if (!maskSamai) {    //差枚マスク時は非表示
                // In slot mode the held value includes the live bet and payout; ball mode shows
                // the held balls as they are.
                n3 = medalBalls - medalsBet + medalsPay;
                if (!baseCounterModel.isSlotMode()) {
                    n3 = medalBalls;
                    name2 = "個";
                    name5 = "差玉";
                    juryo = "持ち玉";
                } else {
                    name2 = "枚";
                    name5 = "差枚";
                    juryo = "持ちメダル";
                }
                paint.setTextSize(font[0]);
                paint.setTextAlign(Paint.Align.RIGHT);

                drawText(juryo, bonusHistoryD1 - mx, bonusHistoryY8 + sep_h, R.color.g_memori_in, R.color.g_memori_out, canvas, paint);
                drawText("出率", bonusHistoryD5 - mx, bonusHistoryY8 + sep_h, R.color.g_memori_in, R.color.g_memori_out, canvas, paint);
                drawText(name5, bonusHistoryD3 - mx, bonusHistoryY8 + sep_h, R.color.g_memori_in, R.color.g_memori_out, canvas, paint);

                drawText(n3 + name2, bonusHistoryD2 - mx, bonusHistoryY8 + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
                drawText(baseCounterModel.getDedamaritsu(medalsPay, medalsBet, false, true), bonusHistoryD6 - mx, bonusHistoryY8 + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
                drawText(medalOut + medalsPay - (medalIn + medalsBet) + name2, bonusHistoryD4 - mx, bonusHistoryY8 + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
            }
        }


        // The n variables are reused for the history chart sizes, matching graph_bg_byouga: widths
        // in pixels, heights on the grid.
        n1_1 = posX(850);
        n1_2 = posX(100);
        n2_1 = 830;
        n2_2 = 110;
        if (!orientation) {   //縦画面
            n1_1 = posX(550);
            n1_2 = posX(400);
            n2_1 = 730;
            n2_2 = 190;
        }
        // −mx shifts the live history numbers along with the page.
        drawBonusRireki(paint, canvas, n1_1 / 88, n2_1 + n2_2, n1_2, n1_1, -mx);

    }

	/**
	 * Draws page −1: the current game count in large digits and the total or previous final count.
	 * In slot mode with five bonuses and cp[86] set it also draws the total probability. Positions
	 * shift by moveX plus one page width.
	 */
	private void page_left_1(boolean onLineTrigger, boolean isSamai,
			Canvas canvas, Paint paint) {
		int page = 1;
		int x = moveX + drawWidth * page;

		int gamePosX = posX(20);
		int gamePosY = posY(450);
		int gameGaraPosY = drawWidth;
		int totalPosY = posY(770);
		int totalNumGapPosY = posY(250);

		int totalDefalnum = posY(997);
		int totalDefalImgYsep = posY(160);

		int pitPlusPosX = posX(500);
		int pitPlusPosY = posY(824);

		int pitNum = 0;
		int pitNumPosY = 0;

		if (baseCounterModel.isSlotMode() && cp[86] && bonusNum == 5) {
			totalPosY = posY(690);
			totalNumGapPosY = posY(230);
			totalDefalnum = posY(840);
			totalDefalImgYsep = posY(120);
			pitNum = posY(970);
			pitNumPosY = posY(70);
			pitPlusPosY = posY(760);
		}

		if (!orientation) {
			gamePosX = posX(340);
			gamePosY = posY(180);
			totalPosY = posY(630);
			totalNumGapPosY = posY(375);
			pitPlusPosY = posY(710);
			if (baseCounterModel.isSlotMode() && cp[86] && bonusNum == 5) {
				totalPosY = posY(570);
				totalNumGapPosY = posY(370);
				totalDefalnum = posY(795);
				totalDefalImgYsep = posY(155);
				pitNum = posY(980);
				pitNumPosY = posY(105);
				pitPlusPosY = posY(670);
			} else {
				totalDefalnum = posY(995);
				totalDefalImgYsep = posY(246);
			}
			pitPlusPosX = posX(700);
		}
		canvas.drawBitmap(bgWaku[7], -x, 0, paint);

		int numGaraNum;
		// onLineTrigger is isNj from run(), which blanks the count for 7 of every 15 frames during
		// a run.
		if (onLineTrigger) {
			numGaraNum = -99999;
		} else {
			final List<SparseIntArray> bonusList = nowBonusData;
			int bonusData = bonusList.size();
			numGaraNum = nowStart + startHosei;
			if (baseCounterModel.isSlotMode() && bonusData > 0
					|| !baseCounterModel.isSlotMode() && bonusData > 1) {
				int kind = bonusList.get(bonusData - 1).get(0);
				int games = bonusList.get(bonusData - 1).get(1);

				// Same rule as the game counter row of newBonusByouga2: show the newest entry's
				// games mod 10000 for kinds below 4 whose lp[10 + kind] is below 3.
				if (kind < 4 && lp[10 + kind] < 3) {
					numGaraNum = games % 10000;
				}
			}
		}
		int digits;
		// Counts under 1000 use three digits enlarged by 4/3, which fill the same width as four
		// digits: a height of 250 becomes 333.
		if (numGaraNum < 1000
				&& !(baseCounterModel.isSlotMode() && cp[86] && bonusNum == 5)) {
			totalNumGapPosY = 4 * totalNumGapPosY / 3;
			digits = 3;
		} else {
			digits = 4;
		}

		int flag;
		// Digits switch to the highlight set while a bet is in (slot mode) or keys[0] is on (ball
		// mode).
		if (baseCounterModel.isSlotMode()) {
			flag = (isSamai) ? 3 : 0;
		} else {
			flag = (keys[0]) ? 3 : 0;
		}
		drawNum(bigSegImage, numGaraNum, digits, flag,
				gameGaraPosY - x, totalPosY + sep_h, totalNumGapPosY, canvas, paint);

		if (baseCounterModel.isSlotMode() && cp[86] && bonusNum == 5) {
			int pitCount = baseCounterModel.getAddingUp();
			paint.setTextSize(font[2]);
			drawText(" 1/", pitPlusPosX - x, pitNum + sep_h, R.color.main_in,
					R.color.main_out, canvas, paint);
			paint.setTextAlign(Paint.Align.RIGHT);
			if (pitCount != 0) {
				// Two decimals, as the zero case shows. For example, 1234 / 5 gives 246.80. The
				// pitCount != 0 check keeps it from dividing by zero.
				drawText(String.format("%.2f", Utility.abRound(total + totalHosei, pitCount, 2, 5)), gameGaraPosY - x, pitNum
						+ sep_h, R.color.main_in, R.color.main_out, canvas, paint);
				drawNum(bigSegImage, pitCount, 4, 0, pitPlusPosX - x, pitNum
						+ sep_h, pitNumPosY, canvas, paint);
			} else {
				drawText("0.00", gameGaraPosY - x, pitNum + sep_h,
						R.color.main_in, R.color.main_out, canvas, paint);
				drawNum(bigSegImage, 0, 7, 0, pitPlusPosX - x, pitNum + sep_h,
						pitNumPosY, canvas, paint);
			}
		}

		if (eriaFlugTap) {
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(font[2]);
			drawText("ゲーム", gamePosX - x, gamePosY + sep_h,
					R.color.g_v_in, R.color.g_v_out, canvas, paint);
		}

		int dealNum = total + totalHosei;

		String totalStr = "累計";
		String startStr2 = "";
		if ((total + totalHosei) == nowStart + startHosei) { // もし累計と現在と同じだったら最終をかく。
			dealNum = lastResetStart;
			// Values of 10000 or more, or the five-bonus layout, use the one-line label; otherwise
			// the label is split over two lines.
			if (lastResetStart >= 10000
					|| (baseCounterModel.isSlotMode() && cp[86] && bonusNum == 5)) {
				totalStr = "前回最終";
				startStr2 = "";
			} else {
				totalStr = "前回";
				startStr2 = "最終";
			}
		}

		int totalDeal;
		// Six digits for values from 10000 on or for the five-bonus layout; otherwise four taller
		// digits.
		if (dealNum >= 10000
				|| (baseCounterModel.isSlotMode() && cp[86] && bonusNum == 5)) {
			totalDeal = 6;
		} else {
			totalDeal = 4;
			if (orientation) {
				totalDefalImgYsep = posY(210);
			} else {
				totalDefalImgYsep = posY(330);
			}
		}
		drawNum(bigSegImage, dealNum, totalDeal, 0, gameGaraPosY - x,
				totalDefalnum + sep_h, totalDefalImgYsep, canvas, paint);

		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(font[2]);
		drawText(totalStr, gamePosX - x, pitPlusPosY + sep_h,
				R.color.strat_in, R.color.strat_out, canvas, paint);
		drawText(startStr2, gamePosX - x, pitPlusPosY + posY(70) + sep_h,
				R.color.strat_in, R.color.strat_out, canvas, paint);
	}

	/**
	 * Draws page −2, a pull hint written one character per line down the right edge; while
	 * openMenu is set, the release hint replaces it in the highlight colors. Character i sits i ×
	 * onFeedPosY below the start.
	 */
	private void pageLeft2(Canvas canvas, Paint paint) {
		int page = 2;
		int x = moveX + drawWidth * page;
		String pullHint = "→→引っ張って・・・→→";
		String releaseHint = "離すとメニュ｜表示";
		String hint = !openMenu ? pullHint : releaseHint;
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(font[2]);

		int onFeedPosY = posY(50);
		int onFeedPosX = posY(450);
		if (!orientation) {
			onFeedPosY = posY(70);
			onFeedPosX = posY(150);
		}
		// 一文字ずつ縦に並べて描く
		for (int i = 0; i < hint.length(); i++) {
			String param = String.valueOf(hint.charAt(i));
			if (!openMenu) {
				drawText(param, posX(980) - x, onFeedPosX + (sep_h) + (i) * onFeedPosY, R.color.main_in, R.color.main_out, canvas, paint);
			} else {
				drawText(param, posX(980) - x, onFeedPosX + (sep_h) + (i) * onFeedPosY, R.color.g_v_in, R.color.g_v_out, canvas, paint);
			}
		}
	}

	/**
	 * Draws page 1: layer 2, then the koyaku list and the money and difference values, all shifted
	 * by moveX minus one page. isSamai is maskSamai from run(), which hides the money and
	 * difference numbers.
	 */
	private void pageRight1(boolean isSamai, Canvas canvas, Paint paint) {
		int x = moveX - drawWidth * 1;

		canvas.drawBitmap(bgWaku[2], -x, 0, paint);

		// 小役
		newKoyakuByouga(x, canvas, paint);

		drawMoney(x, isSamai, canvas, paint);
		drawSamai(x, isSamai, canvas, paint);
	}

	/**
	 * Draws page 2, the pin monitor: layer 3 plus lit lamps from keys and, in ball mode, seconds
	 * and counts from nowBonusKakutoku at the right. Rows 0 to 4 read keys 0 to 4, row 5 (ground)
	 * has no lamp, and rows 6 and 7 read keys 5 and 6.
	 */
	private void pageRight2(Canvas canvas, Paint paint) {
		int page = 2;
		int x = moveX - drawWidth * page;
		canvas.drawBitmap(bgWaku[3], -x, 0, paint);

		paint.setTextAlign(Paint.Align.LEFT);
		float diff_h = posY(560);
		int x2 = posX(300);
		int diff_w = posY(33);
		int pinPos = posX(950);
		if (!orientation) {
			diff_h = posY(830);
			x2 = posX(530);
			diff_w = posY(53);
			pinPos = posX(970);
		}

		for (int i = 0; i < 8; i++) {
			float line = (orientation ? posY(450) : posY(175)) + diff_h / 8.0F * i;
			int justLine = (int) line;
			if (!baseCounterModel.isSlotMode()) {
				paint.setTextAlign(Paint.Align.RIGHT);
				paint.setTextSize(font[0]);
				switch (i) {
					case 2:
						// Rows 2, 3, 6 and 7 show nowBonusKakutoku[5] to [8] as seconds. Row 4
						// shows index 1 while more than one bonus entry is open and index 2
						// otherwise.
						drawText(nowBonusKakutoku[(i) - 2 + 5] + "秒", pinPos
								- x, justLine + sep_h,
								R.color.main_in, R.color.main_out, canvas, paint);
						break;
					case 3:
						drawText(
								nowBonusKakutoku[(i) - 2 + 5] + "秒",
								pinPos - x,
								justLine + sep_h, R.color.main_in,
								R.color.main_out, canvas, paint);
						break;
					case 4:
						if (nowBonusData.size() > 1) {
							drawText("大当り中 " + nowBonusKakutoku[1] + "回", pinPos
									- x, justLine + sep_h,
									R.color.main_in, R.color.main_out, canvas,
									paint);
						} else {
							drawText("累計 " + nowBonusKakutoku[2] + "回", pinPos - x,
									justLine + sep_h,
									R.color.main_in, R.color.main_out, canvas,
									paint);
						}
						break;
					case 6:
						drawText(nowBonusKakutoku[(i) - 4 + 5] + "秒", pinPos
								- x, justLine + sep_h,
								R.color.main_in, R.color.main_out, canvas, paint);
						break;
					case 7:
						drawText(
								"" + nowBonusKakutoku[(i) - 4 + 5] + "秒", pinPos
										- x, justLine + sep_h,
								R.color.main_in, R.color.main_out, canvas, paint);
						break;
					default:
						break;
				}
			}
			if (i < 5) {
				if (keys[i]) {
					hrtBitmap(pinLumpOn, x2 - x, justLine
							+ sep_h, diff_w, diff_w, canvas, paint);
				}
			} else {
				if (i != 5) {
					if (keys[i - 1]) {
						hrtBitmap(pinLumpOn, x2 - x,
								justLine + sep_h, diff_w, diff_w,
								canvas, paint);
					}
				}
			}
		}
	}

	/**
	 * Replaces the asset table. The glyphs change only when changeSegFont or changeBigSegFont runs
	 * next, as skinChanged does.
	 */
	public void setSegPath(String[][] path) {
		segPath = path;
	}

	/**
	 * Loads the strip for color set segNum from the miniseg assets and cuts 12 glyphs of 70 × 105
	 * px side by side, so the strip must be at least 840 px wide and 105 px tall.
	 */
	public void changeSegFont(int segNum) {

		int selectDevice = 0;
		if (!orientation) {
			selectDevice = 1;
		}
		String fileName = segPath[selectDevice][segNum];

		Resources r = context.getResources();
		Bitmap image = FileUtil.bitmapFromAsset("miniseg/" + fileName, r);
		for (int count = 0; count < 12; count++) {
			segImage[segNum][count] = Bitmap.createBitmap(image, 70 * count,
					0, 70, 105);
		}
	}

	/**
	 * Same for the large digits at 140 × 210 px, from a strip of at least 1680 px. Set 1 uses the
	 * asset of color set 3.
	 */
	public void changeBigSegFont(int segNum) {

		int selectDevice = 0;
		if (!orientation) {
			selectDevice = 1;

		}
		String fileName = segPath[selectDevice][segNum];

		if (segNum == 1) {
			fileName = segPath[selectDevice][3];
		}

		Resources r = context.getResources();
		Bitmap image = FileUtil.bitmapFromAsset("seg/" + fileName, r);
		for (int count = 0; count < 12; count++) {
			bigSegImage[segNum][count] = Bitmap.createBitmap(image, 140 * count,
					0, 140, 210);
		}
	}

	/**
	 * Rebuilds everything that depends on size, orientation or skin: the layout and fonts through
	 * initFont, all eight page layers, the wallpaper and hit backgrounds, and the digit glyphs. It
	 * also recycles layers away from the current page and leaves the hit scene. res() must have
	 * run first, because initFont and the hit background read its resources.
	 */
	public void skinChanged() {
		int sw = aspectWidth;
		int sh = aspectHeight;
		orientation = context.getResources().getConfiguration().orientation == 1;
		initFont();
		Paint paint = new Paint();
		initBg(0, true, paint, false);
		// A folder named by ep[1] under the app's storage folder may hold custom background images
		// for portrait and landscape and for the bonus screen.
		String path = FileUtil.SD_ROOT_PATH + "a_counter" + FileUtil.FS + "back"
				+ FileUtil.FS + ep[1] + FileUtil.FS;
		File dir = new File(path);
		if (dir.exists()) {
			File back;
			File atariFile;
			if (orientation) {
				back = new File(path + "port.png");
				atariFile = new File(path + "bonus_port.png");
			} else {
				back = new File(path + "land.png");
				atariFile = new File(path + "bonus_land.png");
			}

			backPicture = Bitmap.createBitmap(sw - sep_w * 2, sh - sep_h * 2,
					Bitmap.Config.RGB_565);
			Canvas backCanvas = new Canvas(backPicture);
			boolean correct = back.exists();
			// The wallpaper color is drawn over the image. getWallPaperColor makes it partly
			// transparent only when the image was drawn, so the color tints the image.
			if (correct) {
				Bitmap backImg = setBitmap(back);
				hrtBitmap(backImg, 0, 0, sw - sep_w * 2, sh - sep_h * 2,
						backCanvas, paint);
			}
			int backC = getWallPaperColor(correct);
			backCanvas.drawColor(backC);
			atari = Bitmap.createBitmap(sw - sep_w * 2, sh - sep_h * 2,
					Bitmap.Config.RGB_565);
			Canvas ataCanvas = new Canvas(atari);
			if (atariFile.exists()) {
				Bitmap bb = setBitmap(atariFile);
				hrtBitmap(bb, 0, 0, sw - sep_w * 2, sh - sep_h * 2, ataCanvas,
						paint);
			} else {
				Bitmap bb = setBitmap(res, R.drawable.atari);
				hrtBitmap(bb, 0, 0, sw - sep_w * 2, sh - sep_h * 2, ataCanvas,
						paint);
			}
			// The seven icon is stretched over the whole hit background.
			Bitmap icon = setBitmap(res, R.drawable.seven_off);
			hrtBitmap(icon, 0, 0, sw - sep_w * 2, sh - sep_h * 2, ataCanvas,
					paint);

		} else {
			LogUtil.i("sep_w>" + sep_w + ",sep_h>" + sep_h + "aspectW>"
					+ aspectWidth + ",aspectH" + aspectHeight);
			backPicture = Bitmap.createBitmap(sw - sep_w * 2, sh - sep_h * 2,
					Bitmap.Config.RGB_565);
			Canvas backCanvas = new Canvas(backPicture);
			int backC = getWallPaperColor(false);
			backCanvas.drawColor(backC);
			atari = Bitmap.createBitmap(sw - sep_w * 2, sh - sep_h * 2,
					Bitmap.Config.RGB_565);
			Canvas ataCanvas = new Canvas(atari);
			Bitmap bb = setBitmap(res, R.drawable.atari);
			hrtBitmap(bb, 0, 0, sw - sep_w * 2, sh - sep_h * 2, ataCanvas,
					paint);
			Bitmap icon = setBitmap(res, R.drawable.seven_off);
			hrtBitmap(icon, 0, 0, sw - sep_w * 2, sh - sep_h * 2, ataCanvas,
					paint);
		}

		// Frees layers away from the current page; on page 0, for example, layers 3, 4, 5 and 8
		// go. run() rebuilds the ones it draws.
		switch (viewPage) {
		case -1:
			pageRecycle(bgWaku[2], true);
			pageRecycle(bgWaku[3], true);
			pageRecycle(bgWaku[4], true);
			pageRecycle(bgWaku[5], true);
			break;

		case 0:
			pageRecycle(bgWaku[3], true);
			pageRecycle(bgWaku[4], true);
			pageRecycle(bgWaku[5], true);
			pageRecycle(bgWaku[8], true);
			break;
		case 1:
			pageRecycle(bgWaku[7], true);
			pageRecycle(bgWaku[8], true);
			pageRecycle(bgWaku[4], true);
			pageRecycle(bgWaku[5], true);
			break;
		case 2:
			pageRecycle(bgWaku[1], true);
			pageRecycle(bgWaku[4], true);
			pageRecycle(bgWaku[5], true);
			pageRecycle(bgWaku[6], true);
			pageRecycle(bgWaku[7], true);
			pageRecycle(bgWaku[8], true);
			break;
		case 3:
			pageRecycle(bgWaku[1], true);
			pageRecycle(bgWaku[2], true);
			pageRecycle(bgWaku[5], true);
			pageRecycle(bgWaku[6], true);
			pageRecycle(bgWaku[7], true);
			pageRecycle(bgWaku[8], true);
			break;
		case 4:
			pageRecycle(bgWaku[1], true);
			pageRecycle(bgWaku[2], true);
			pageRecycle(bgWaku[6], true);
			pageRecycle(bgWaku[7], true);
			pageRecycle(bgWaku[8], true);
			break;
		case 5:
			pageRecycle(bgWaku[1], true);
			pageRecycle(bgWaku[2], true);
			pageRecycle(bgWaku[3], true);
			pageRecycle(bgWaku[6], true);
			pageRecycle(bgWaku[7], true);
			pageRecycle(bgWaku[8], true);
			break;
		default:
			break;
		}
		changeSegFont(0);
		changeSegFont(1);
		changeSegFont(2);
		changeSegFont(3);
		changeBigSegFont(0);
		changeBigSegFont(1);

		// A skin change ends the hit scene.
		if (scene == 1) {
			scene = 0;
		}
		LogUtil.i("surfaceChanged3");

	}

	/**
	 * Stores the display options; the constructor passes them in from the saved settings.
	 */
	public void initView(boolean designLine, int illuminationMode,
			boolean maskSamai) {
		this.designLine = designLine;
		this.illuminationMode = illuminationMode;
		this.maskSamai = maskSamai;
	}

	/**
	 * Creates full-display layer bitmaps and draws their static parts: all of layers 0 to 7 when
	 * firstInit is set, else only firstPage. Indices without a case stay blank. The local ep hides
	 * the config array of the same name only inside this method; the drawing methods it calls
	 * still read the field.
	 */
	private void initBg(int firstPage, boolean firstInit, Paint paint,
			boolean surfaceUpdate) {
		System.gc();
		paint.setAntiAlias(true);
		int fp;
		int ep;
		if (firstInit) {
			fp = 0;
			ep = 8;
		} else { // 最初のページのみの初期化
			fp = firstPage;
			ep = firstPage + 1;
		}
		int sw = graphics.dp_w;
		int sh = graphics.dp_h;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPurgeable = true;

		for (int i = fp; i < ep; i++) {
			bgWaku[i] = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_4444);
			Canvas mCanvas = new Canvas(bgWaku[i]);
			switch (i) {
			case 0:
				titleByouga(paint, mCanvas, -sep_w, sep_h);
				// The bonus panel layer uses the same layout choice as run(): the multi-line panel
				// only in ball mode with more than five rows, including the total row.
				if (baseCounterModel.isSlotMode()) {
					newBonusByouga2(
							paint, mCanvas, -sep_w, sep_h, false,
							medalsBet > 0, maskSamai, dSeg, true);
				} else {
					int bonusCount = bonusNum;
					if (cp[86]) {
						bonusCount += 1;
					}
					if (bonusCount <= 5) {
						newBonusByouga2(
								paint, mCanvas, -sep_w, sep_h, false,
								medalsBet > 0, maskSamai, dSeg, true);
					} else {
						newPbonusByouga(paint, mCanvas, -sep_w, sep_h, false,
								maskSamai, dSeg, false, true);
					}
				}
				break;

			case 1:
				drawPage0BackGround(paint, mCanvas, surfaceUpdate);
				break;
			case 2:
				drawPage1BackGround(paint, mCanvas);
				break;
			case 3:
				page_4_bg_byouga(paint, mCanvas);
				break;
			case 6:
				graph_bg_byouga(paint, mCanvas, maskSamai);
				break;
			case 7:
				page_left_1_bg_byouga(mCanvas, paint);
				break;
			}
		}
	}

	/** スクリーン初期化イベント */
	public void surfaceCreated(SurfaceHolder holder) {
		// Loads the shared bitmaps before starting the drawing thread, because run() reads them
		// right away.
		loopFlug = true;
		res();
		thread = new Thread(this);
		thread.start();
	}

	/** スクリーンの情報変化時イベント */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Records the new size, returns to page 0, rebuilds the skin for the new size and stops
		// any illumination flashing.
		aspectWidth = width;
		aspectHeight = height;
		initPage();
		skinChanged();
		inIlluminationCount = 0;
		outIlluminationCount = 0;
	}

	/** スクリーン破棄時イベント */
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The drawing loop ends the next time it reads this flag, and is waited for, so a surface
		// created again never has two loops drawing.
		loopFlug = false;
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				// An interrupt during the wait is kept on the calling thread's interrupt flag.
				Thread.currentThread().interrupt();
			}
		}
		thread = null;
		System.gc();
	}

	/**
	 * Stretches the whole image into the w × h box at (x, y).
	 */
	private void hrtBitmap(Bitmap image, int x, int y, int w, int h, Canvas canvas, Paint paint){
		int imageWidth = image.getWidth();
		int imageHeight = image.getHeight();
		Rect src = new Rect(0, 0, imageWidth, imageHeight);
		Rect dest = new Rect(x, y, x + w, y + h);
		canvas.drawBitmap(image, src, dest, paint);
	}

	/**
	 * Stops the loop after its current frame without waiting, unlike surfaceDestroyed.
	 */
	public void endLoop() {
		loopFlug = false;
	}

	/**
	 * Back to page 0 with moveX 0; the next initPos, run through skinChanged, then sets moveX to
	 * −sep_w.
	 */
	private void initPage() {
		viewPage = 0;
		moveX = 0;
	}

	/**
	 * Fits the largest 2:3 area (3:2 in landscape) into the view, computes the margins, sets up
	 * the grid mapping and fills the layout tables. Portrait 1080 × 1920: 1620 ≤ 1920, so the area
	 * is 1080 × 1620 and overWh is false. graphics.posInit must run before any posX or posY call
	 * below.
	 */
	private void initPos() {
		LogUtil.i("initPos!!");

		drawH = graphics.getDisplaySize(orientation);

		if (orientation) {
			if (getWidth() * 3 / 2 <= getHeight()) {
				drawWidth = getWidth();
				drawHeight = getWidth() * 3 / 2;
				overWh = false;
			} else {
				drawWidth = getHeight() * 2 / 3;
				drawHeight = getHeight();
				overWh = true;
			}
		} else {
			if (getHeight() * 3 / 2 <= getWidth()) {
				drawWidth = getHeight() * 3 / 2;
				drawHeight = getHeight();
				overWh = false;
			} else {
				drawWidth = getWidth();
				drawHeight = getWidth() * 2 / 3;
				overWh = true;
			}
		}

		sep_h=sep_h();
		sep_w=sep_w();

		graphics.posInit(drawWidth, drawHeight);
		// moveX follows the current page: page 1 with drawWidth 1080 and sep_w 0 gives 1080.
		moveX = viewPage * drawWidth - sep_w;

		// countPage left
		leftPageX[0][0] = posX(50);
		leftPageX[0][1] = posX(520);

		leftPageY[0][0] = posY(450);
		leftPageY[0][1] = posY(630);
		leftPageY[0][2] = posY(810);

		leftPageW[0] = posX(430);
		leftPageH[0] = posY(160);

		// ロケーション
		leftPageX[1][0] = posX(370);
		leftPageX[1][1] = posX(680);

		leftPageY[1][0] = posY(150);
		leftPageY[1][1] = posY(430);
		leftPageY[1][2] = posY(710);

		leftPageW[1] = posX(280);
		leftPageH[1] = posY(250);

		// 投入,払出
		moneyByouga[0][0] = posX(5);
		// The money block is the left half of the bottom rows; inOutByouga is the right half, at
		// the same top.
		moneyByouga[0][1] = posY(697);
		moneyByouga[0][2] = posX(490);
		moneyByouga[0][3] = posY(995) - moneyByouga[0][1];

		moneyByouga[1][0] = posX(330);
		moneyByouga[1][1] = posY(541);
		moneyByouga[1][2] = posX(331);
		moneyByouga[1][3] = posY(998) - moneyByouga[1][1];

		inOutByouga[0][0] = posX(505);
		inOutByouga[0][1] = moneyByouga[0][1];
		inOutByouga[0][2] = posX(490);
		inOutByouga[0][3] = posY(995) - inOutByouga[0][1];

		inOutByouga[1][0] = posX(665);
		inOutByouga[1][1] = moneyByouga[1][1];
		inOutByouga[1][2] = posX(995) - inOutByouga[1][0];
		inOutByouga[1][3] = posY(998) - inOutByouga[1][1];

		// コンテンツ 小役
		koyakuByouga[0][0] = posX(5);
		koyakuByouga[0][1] = posY(398);
		koyakuByouga[0][2] = posX(990);
		koyakuByouga[0][3] = posY(295);

		koyakuByouga[1][0] = posX(330);
		koyakuByouga[1][1] = posY(80);
		koyakuByouga[1][2] = posX(995) - koyakuByouga[1][0];
		koyakuByouga[1][3] = posY(459);

		// コンテンツ コンボ
		combo0[0][0] = posX(5);
		combo0[0][1] = posY(398);
		combo0[0][2] = posX(490);
		combo0[0][3] = posY(160);

		combo1[0][0] = posX(505);
		combo1[0][1] = combo0[0][1];
		combo1[0][2] = combo0[0][2];
		combo1[0][3] = combo0[0][3];

		combo0[1][0] = posX(330);
		combo0[1][1] = posY(80);
		combo0[1][2] = posX(330);
		combo0[1][3] = posY(235);

		combo1[1][0] = posX(665);
		combo1[1][1] = combo0[1][1];
		combo1[1][2] = posX(995) - combo1[1][0];
		combo1[1][3] = combo0[1][3];


		// g
		gGraph[0][0] = posX(5);
		gGraph[0][1] = posY(560);
		gGraph[0][2] = posX(990);
		gGraph[0][3] = posY(240);

		gGraph[1][0] = posX(330);
		gGraph[1][1] = posY(314);
		gGraph[1][2] = posX(995) - gGraph[1][0];
		gGraph[1][3] = posY(384);

		// p
		pGraph[0][0] = posX(5);
		pGraph[0][1] = posY(803);
		pGraph[0][2] = posX(990);
		pGraph[0][3] = posY(995) - pGraph[0][1];

		pGraph[1][0] = posX(330);
		pGraph[1][1] = posY(697);
		pGraph[1][2] = posX(995) - pGraph[1][0];
		pGraph[1][3] = posY(998) - pGraph[1][1];
	}

	/**
	 * Scales fonts and line widths from the scaleBar bitmap: drawWidth 1080 over a 540 px bitmap
	 * gives _scale 2, so portrait font[0] is 36. It calls initPos first so that drawWidth is
	 * current.
	 */
	private void initFont() {
		initPos();
		_scale = ((float) drawWidth / (float) scaleBar.getWidth());

		if(orientation){
			font[0]=(int)(_scale * 18);		//0投入
			font[1]=(int)(_scale * 14);		//0その他
			font[2]=(int)(_scale * 36);		//1投入
			font[3]=(int)(_scale * 18);		//1その他
			font[4]=(int)(_scale * 76);		//7投入
			font[5]=(int)(_scale * 16);		//7その他
			font[6]=(int)(_scale * 36);		//8,9

			lineWidth[0]=(int)(_scale * 2);
			lineWidth[1]=(int)(_scale * 4);
			lineWidth[2]=(int)(_scale * 7);
		}else{
			font[0]=(int)(_scale * 12);		//0投入
			font[1]=(int)(_scale * 9);		//0その他
			font[2]=(int)(_scale * 20);		//1投入
			font[3]=(int)(_scale * 9);		//1その他
			font[4]=(int)(_scale * 43);		//7投入
			font[5]=(int)(_scale * 11);		//7その他
			font[6]=(int)(_scale * 24);		//8,9

			lineWidth[0]=(int)(_scale * 2);
			lineWidth[1]=(int)(_scale * 3);
			lineWidth[2]=(int)(_scale * 5);
		}
	}

	/**
	 * Decodes a file as RGB_565, with the display density as the source density.
	 */
	private Bitmap setBitmap(File file) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inDensity = context.getResources().getDisplayMetrics().densityDpi;
		return BitmapFactory.decodeFile(file.getPath(), opt);
	}

	/**
	 * Same decoding for a resource.
	 */
	private Bitmap setBitmap(Resources res, int id) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inDensity = context.getResources().getDisplayMetrics().densityDpi;
		return BitmapFactory.decodeResource(res, id, opt);
	}

	private NinePatchDrawable NineSet(Resources res, int id) {
		return (NinePatchDrawable) res.getDrawable(id);
	}

	/**
	 * Loads the resources and the four bitmaps that frames and layers need. surfaceCreated and
	 * resultByouga call it, and recycle() frees these bitmaps again.
	 */
	private void res() {
		System.gc();
		res = context.getResources();

		scaleBar = setBitmap(res, R.drawable.st);
		pinLumpOff = setBitmap(res, R.drawable.pin_lump_off);
		pinLumpOn = setBitmap(res, R.drawable.pin_lump_on);
		graphGrad = setBitmap(res, R.drawable.graph_grad2);

	}

	private void bmpRecycle(Bitmap bmp){
		if(bmp != null) bmp.recycle();
	}

	/**
	 * Recycles every cached bitmap. Drawing afterwards needs res() and skinChanged again, apart
	 * from the layers that run() rebuilds itself.
	 */
	public void recycle(){
		LogUtil.i("surfaceRecycle");

		for(int type=0; type<2; type++){
			for(int i=0; i<12; i++){
				bmpRecycle(bigSegImage[type][i]);
			}
		}

		for(int i=0; i<9; i++){
			bmpRecycle(bgWaku[i]);
		}

		bmpRecycle(scaleBar);
		bmpRecycle(pinLumpOff);
		bmpRecycle(pinLumpOn);
		bmpRecycle(graphGrad);
		bmpRecycle(atari);
		bmpRecycle(backPicture);


		for(int i=0; i<4; i++){
			for(int j=0; j<12; j++){
				bmpRecycle(segImage[i][j]);
			}
		}
	}

	/**
	 * Saves a capture of the data page as a PNG and returns its path. It first folds the current
	 * values into the stored maxima and reloads resources, then draws the wallpaper, the graph,
	 * page 0 in full mode and the bonus panel on a drawWidth × drawHeight bitmap. The file name
	 * joins the machine label, a current or history marker, the orientation and the time.
	 */
	public String resultByouga(boolean flug){
		MainActivity.sendEvent(ep[1],"画面キャプチャー","",medalIn);

		// The order matters: [1] is raised to [0] before [2] is raised to [1], so [2] ends up as
		// the largest of the three. keizoku values 4, 3, 5 become 4, 4, 5.
		keizoku[1] = Utility.bigger(keizoku[0], keizoku[1]);
		kakutoku[1] = Utility.bigger(kakutoku[0], kakutoku[1]);
		keizoku[2] = Utility.bigger(keizoku[1], keizoku[2]);
		kakutoku[2] = Utility.bigger(kakutoku[1], kakutoku[2]);

		res();

		int w=drawWidth, h=drawHeight;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bmp);

        // Layer 6 is rebuilt, and layer 1 is built with surfaceUpdate true, which leaves the unit
        // labels out of the capture.
        initBg(6, false, paint, false);
        canvas.drawBitmap(backPicture, 0.0f, 0.0f, paint);

        initBg(1, false, paint, true);
		page_0(false, res.getBoolean(R.bool.ex_tip), true, canvas, paint);
		// Layer 0 was built with the margin offsets, so it is drawn shifted back by them.
		canvas.drawBitmap(bgWaku[0], -sep_w, -sep_h, paint);


		if(baseCounterModel.isSlotMode()){
			// Zero offsets match layer 0 as drawn above, since the capture bitmap has no margins.
			newBonusByouga2(paint , canvas , 0 , 0 , false , medalsBet>0, maskSamai,false,false);
		}else{
			int hitNum = bonusNum;
			if(cp[86])hitNum++;
			if(hitNum>5 ){
				newPbonusByouga(paint , canvas , 0 , 0 , false , maskSamai,false,true,false);
			}else{
				newBonusByouga2(paint , canvas , 0 , 0 , false , medalsBet>0, maskSamai,false,false);
	           }
		}

		String labelWord = baseCounterModel.getMachineAndLabel(" ");
		// History records get the setting number in place of the current marker.
		if(dateLabel.equals("現在")){
			labelWord += " 現在";
		}else{
			labelWord += " 設定" + setLabel + "履歴";
		}

		if(orientation){
			labelWord += "_縦";
		}else{
			labelWord += "_横";
		}


		// The name ends with a timestamp that runs down to seconds.
		labelWord += " " + Utility.getNowDate("yyyy_MM_dd_HH_mm_ss");


        String saveDir = FileUtil.SD_ROOT_PATH + "Pictures" + FileUtil.FS + "A_Counter" + FileUtil.FS;

        if(FileUtil.createPng(saveDir, labelWord +".png", bmp)){
	        Utility.toast("画像キャプチャーを保存しました。", Toast.LENGTH_SHORT, true);
        }else{
        	Utility.toast("保存に失敗しました。", Toast.LENGTH_SHORT, true);
        }

		if(flug){
			// Only when asked, the handler gets SET_LABEL with arg1 1 after saving.
			handler.obtainMessage(MainActivity.SET_LABEL,1, -1, 0).sendToTarget();
		}

		return saveDir + FileUtil.FS + labelWord +".png";
	}

}
