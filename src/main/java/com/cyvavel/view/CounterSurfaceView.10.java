package com.cyvavel.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseIntArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.cyvavel.a_counter.R;
import com.cyvavel.model.BaseCounterModel;
import com.cyvavel.util.FileUtil;
import com.cyvavel.util.LogUtil;

import java.io.File;
import java.util.List;

/**
 * Draws the counter pages side by side. Each page shifts its content by a multiple of drawWidth so
 * that moveX scrolls between them.
 */
public class CounterSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	public boolean orientation;
	public int aspectWidth;
	public int aspectHeight;

	private String[][] segPath;

	Context context;

	private final int[] font;

	private int viewPage; // 現在表示しているページ

	private int bonusNum;// 状態番号

	public int scene;

	/**
	 * 見た目改善のためずらすためのポイント
	 */
	private int moveX;

	public int drawWidth; // 描画範囲の幅

	int[] lp;
	String[] ep;
	boolean[] cp;
	private boolean eriaFlugTap;

	private Bitmap atari;
	public int[] nowBonusKakutoku;
	public int total;
	public int medalsBet;
	public int nowStart;
	public int lastResetStart;
	public int startHosei;
	public int totalHosei;

	private boolean openMenu;
	public List<SparseIntArray> nowBonusData;
	private Bitmap backPicture;
	public boolean designLine;
	public int illuminationMode;
	public boolean maskSamai;

	private Bitmap[] bgWaku;
	public boolean[] keys;
	private Bitmap pinLumpOn;

	private Graphics graphics;
	private boolean dSeg;
	private Bitmap[][] segImage;
	private Bitmap[][] bigSegImage;
	Resources res;
	int sep_w;
	int sep_h;

	public BaseCounterModel baseCounterModel;

	/**
	 * Left page 1 shows the game count in big segments, the total or the previous final count, and
	 * the 1/x rate when slot mode, cp[86] and bonusNum 5 all hold. x = moveX + drawWidth, so
	 * content drawn at "- x" sits one page width to the left of the centre page.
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
		if (onLineTrigger) {
			// This value goes to drawNum in place of a game count.
			numGaraNum = -99999;
		} else {
			final List<SparseIntArray> bonusList = nowBonusData;
			int bonusData = bonusList.size();
			numGaraNum = nowStart + startHosei;
			// && binds tighter than ||, so slot mode needs at least one bonus entry and the other
			// mode at least two.
			if (baseCounterModel.isSlotMode() && bonusData > 0
					|| !baseCounterModel.isSlotMode() && bonusData > 1) {
				// Key 0 of the last entry is its kind and key 1 is its count. SparseIntArray.get
				// returns 0 for an absent key.
				int kind = bonusList.get(bonusData - 1).get(0);
				int byounnoGazou = bonusList.get(bonusData - 1).get(1);

				if (kind < 4 && lp[10 + kind] < 3) {
					// Keeps the last four digits, e.g. 12345 becomes 2345.
					numGaraNum = byounnoGazou % 10000;
				}
			}
		}
		int gosa;
		// Three digits are drawn with the gap widened by 4/3, so they span about the width of
		// four. For example, a gap of 240 becomes 320. The multiplication comes first because
		// dividing first would truncate.
		if (numGaraNum < 1000
				&& !(baseCounterModel.isSlotMode() && cp[86] && bonusNum == 5)) {
			totalNumGapPosY = 4 * totalNumGapPosY / 3;
			gosa = 3;
		} else {
			gosa = 4;
		}

		int flag;
		if (baseCounterModel.isSlotMode()) {
			flag = (isSamai) ? 3 : 0;
		} else {
			flag = (keys[0]) ? 3 : 0;
		}
		drawNum(bigSegImage, numGaraNum, gosa, flag,
				gameGaraPosY - x, totalPosY + sep_h, totalNumGapPosY, canvas, paint);

		if (baseCounterModel.isSlotMode() && cp[86] && bonusNum == 5) {
			int pitCount = baseCounterModel.getAddingUp();
			paint.setTextSize(font[2]);
			drawText(" 1/", pitPlusPosX - x, pitNum + sep_h, R.color.main_in,
					R.color.main_out, canvas, paint);
			paint.setTextAlign(Paint.Align.RIGHT);
			if (pitCount != 0) {
				// Integer division gives a hundredfold rate. For example, 1234 * 100 / 5 = 24680.
				// The pitCount != 0 check keeps it from dividing by zero.
				drawText("" + Math.round((total + totalHosei) * 100 / pitCount), gameGaraPosY - x, pitNum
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
		// When the total equals the current count, the previous final count is shown instead.
		if ((total + totalHosei) == nowStart + startHosei) { // もし累計と現在と同じだったら最終をかく。
			dealNum = lastResetStart;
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
		// Counts from 10000 upward need six digits. Below that, four digits get a wider gap.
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
	 * Left page 2 writes the pull-to-open hint one character per line, and changes text and colour
	 * once openMenu is set.
	 */
	private void pageLeft2(Canvas canvas, Paint paint) {
		int page = 2;
		int x = moveX + drawWidth * page;
		String test1 = "→→引っ張って・・・→→";
		String test2 = "離すとメニュ｜表示";
		String test = !openMenu ? test1 : test2;
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(font[2]);

		int onFeedPosY = posY(50);
		int onFeedPosX = posY(450);
		if (!orientation) {
			onFeedPosY = posY(70);
			onFeedPosX = posY(150);
		}
		// 一文字ずつ縦に並べて描く
		for (int i = 0; i < test.length(); i++) {
			String param = String.valueOf(test.charAt(i));
			if (!openMenu) {
				drawText(param, posX(980) - x, onFeedPosX + (sep_h) + (i) * onFeedPosY, R.color.main_in, R.color.main_out, canvas, paint);
			} else {
				drawText(param, posX(980) - x, onFeedPosX + (sep_h) + (i) * onFeedPosY, R.color.g_v_in, R.color.g_v_out, canvas, paint);
			}
		}
	}

	/**
	 * Right page 1 is drawn one page width to the right, since x = moveX - drawWidth.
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
	 * Right page 2 has eight rows spaced evenly over diff_h. In the non-slot mode it shows the
	 * bonus values in rows 2, 3, 4, 6 and 7, and draws a lamp where the key for that row is set.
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
						// Rows 2 and 3 read indexes 5 and 6, and rows 6 and 7 read indexes 7 and
						// 8, so nowBonusKakutoku needs at least nine entries.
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
			// Rows 0–4 use keys[0..4], row 5 has no lamp, and rows 6 and 7 use keys[5] and
			// keys[6], so keys needs at least seven entries.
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
	 * Row 0 of the array is for portrait and row 1 for landscape. Each column is a font file name.
	 */
	public void setSegPath(String[][] path) {
		segPath = path;
	}

	/**
	 * Cuts the strip into 12 glyphs of 70x105, so the asset must be at least 840 px wide.
	 * Otherwise Bitmap.createBitmap throws.
	 */
	public void changeSegFont(int segNum) {

		int selectDevice = 0;
		if (!orientation) {
			selectDevice = 1;
		}
		String canal = segPath[selectDevice][segNum];

		Resources r = context.getResources();
		Bitmap image = FileUtil.bitmapFromAsset("miniseg/" + canal, r);
		for (int count = 0; count < 12; count++) {
			segImage[segNum][count] = Bitmap.createBitmap(image, 70 * count,
					0, 70, 105);
		}
	}

	/**
	 * Cuts 12 glyphs of 140x210, so the asset must be at least 1680 px wide.
	 */
	public void changeBigSegFont(int segNum) {

		int selectManeu = 0;
		if (!orientation) {
			selectManeu = 1;

		}
		String canal = segPath[selectManeu][segNum];

		// Slot 1 loads the file from column 3 rather than column 1.
		if (segNum == 1) {
			canal = segPath[selectManeu][3];
		}

		Resources r = context.getResources();
		Bitmap image = FileUtil.bitmapFromAsset("seg/" + canal, r);
		for (int count = 0; count < 12; count++) {
			bigSegImage[segNum][count] = Bitmap.createBitmap(image, 140 * count,
					0, 140, 210);
		}
	}

	/**
	 * Rebuilds everything that depends on orientation: page backgrounds, wallpaper, the bonus
	 * image and segment fonts. A value of 1 is Configuration.ORIENTATION_PORTRAIT.
	 */
	public void skinChanged() {
		int sw = aspectWidth;
		int sh = aspectHeight;
		orientation = context.getResources().getConfiguration().orientation == 1;
		initFont();
		Paint paint = new Paint();
		initBg(0, true, paint, false);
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

			// The size excludes the sep_w and sep_h margin on each side.
			backPicture = Bitmap.createBitmap(sw - sep_w * 2, sh - sep_h * 2,
					Bitmap.Config.RGB_565);
			Canvas backCanvas = new Canvas(backPicture);
			boolean correct = back.exists();
			if (correct) {
				Bitmap backImg = setBitmap(back);
				hrtBitmap(backImg, 0, 0, sw - sep_w * 2, sh - sep_h * 2,
						backCanvas, paint);
			}
			// drawColor composites over the image already drawn, so the image shows through only
			// if the colour is not opaque.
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
			// The icon is stretched over the whole bonus image.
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

		// Releases the cached page backgrounds that the current page does not keep. bgWaku must
		// hold at least nine slots.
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
		// The font paths depend on orientation, so fonts are reloaded only after orientation is
		// updated above.
		changeSegFont(0);
		changeSegFont(1);
		changeSegFont(2);
		changeSegFont(3);
		changeBigSegFont(0);
		changeBigSegFont(1);

		if (scene == 1) {
			scene = 0;
		}
		LogUtil.i("surfaceChanged3");

	}

	public void initView(boolean designLine, int illuminationMode,
			boolean maskSamai) {
		this.designLine = designLine;
		this.illuminationMode = illuminationMode;
		this.maskSamai = maskSamai;
	}

	/**
	 * With firstInit set, slots 0–7 are rebuilt. Otherwise only slot firstPage is rebuilt. Slot 8
	 * is never built here, and slots 4 and 5 stay blank screen-sized bitmaps.
	 */
	private void initBg(int firstPage, boolean firstInit, Paint paint,
			boolean surfaceUpdate) {
		System.gc();
		paint.setAntiAlias(true);
		int fp;
		// This local shadows the String[] field ep within this method.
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
				if (baseCounterModel.isSlotMode()) {
					newBonusByouga2(
							paint, mCanvas, -sep_w, sep_h, false,
							medalsBet > 0, maskSamai, dSeg, true);
				} else {
					// cp[86] counts as one more state, and above 5 the other bonus layout is
					// drawn.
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

}
