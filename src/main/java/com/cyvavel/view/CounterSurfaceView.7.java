package com.cyvavel.view;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseIntArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.cyvavel.a_counter.R;
import com.cyvavel.model.BaseCounterModel;
import com.cyvavel.util.Utility;
import java.util.List;

/**
 * Renders on its own thread through run(), which keeps drawing frames while loopFlug stays true.
 */
public class CounterSurfaceView extends SurfaceView
		implements SurfaceHolder.Callback, Runnable {

	public BaseCounterModel baseCounterModel;

	private boolean dSeg;
	public int scene;
	private long mLastTime;
	private final int[] RAINBOW;

	private Bitmap atari;

	public int inIlluminationCount;
	public int outIlluminationCount;
	private int viewPage;
	private int moveX;

	private int bonusNum;
	boolean[] cp;

	int sep_h;
	int sep_w;
	public int drawHeight;
	public int drawWidth;

	public int bluetoothConnectState;
	public int illuminationMode;
	public boolean keizokuFlug;
	public boolean maskSamai;
	public int noMoveState;
	public int medalsBet;
	private int init;
	public boolean orientation;
	private boolean overWh;

	private SurfaceHolder holder;
	private Bitmap backPicture;

	private Bitmap[] bgWaku;
	private Graphics graphics;

	public boolean hyouji0Flug;

	public boolean topFlug;
	private final int[] lineWidth;
	private final int[] font;

	Resources res;

	final int[][] gGraph;

	public List<SparseIntArray> nowBonusData;

	boolean loopFlug;

	@Override
	public void run() {

		Canvas c = null;
		final Paint paint = new Paint();

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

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

		final int[] frame = new int[3];

		initPos();
		skinChanged();

		// LED frame: one bar at (x, y) and one at (x2, y2)
		int x = sep_w;
		int y = sep_h;
		int sepWidth;
		int sepHeight;
		int bitWidth;
		int bitHeight;
		int x2;
		int y2;

		// Sets up the two LED bars. When the gap is 15 or less, the bar stays 15 thick and is
		// shifted to end at the content edge. For example, sep_h = 10 gives y = -5, so the bar
		// spans -5 to 10.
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

				sepWidth = graphics.dp_w;
				y2 = drawHeight + sep_h;
				bitWidth = graphics.dp_w;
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
			// A pending scene request is applied once, then cleared to -1 so that later scene
			// changes are not overwritten.
			if (init >= 0) {
				scene = init;
				init = -1;
			}

			// Read once so that every page range test in this frame uses the same offset.
			final int nowMoveX = moveX;

			final boolean orient = orientation;
			// backFlug starts true, so a landscape start recomputes the bar layout on the first
			// frame.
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
					// The counters are never reset here, so dSeg switches once more than 5 frames
					// in total have been counted on either side.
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
				// Medal lights show on 3 of every 4 frames. The out colour wins over the in colour
				// because it is checked later.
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

				// Each count unit lasts one 4-frame blink.
				if (frame[0] % 4 == 3) {
					if (inIlluminationCount > 0) {
						inIlluminationCount--;
					}

					if (outIlluminationCount > 0) {
						outIlluminationCount--;
					}

				}

				if (((baseCounterModel.isSlotMode() && nowBonusData.size() > 0)
						|| (!baseCounterModel.isSlotMode() && nowBonusData.size() > 1)) &&
						rainbow &&
						illuminationMode % 2 == 0) {

					// frame[0] runs 0 to 14, so index 14 % 14 = 0 repeats the first colour.
					mainLed = RAINBOW[frame[0] % 14];

				}

				// Bluetooth state overrides every colour above. State 1 or lower is always off,
				// and state 2 blinks 4 frames off then 4 frames on.
				if (this.bluetoothConnectState <= 1
						|| (this.bluetoothConnectState == 2 && frame[0] % 8 < 4)) {
					mainLed = c_bt_off;

				} else if (this.bluetoothConnectState == 2 && frame[0] % 8 >= 4) {
					mainLed = c_bt_on;

				}

				boolean isNj = (baseCounterModel.isSlotMode()
						&& nowBonusData.size() > 0
						&& frame[0] < 7) ||
						(!baseCounterModel.isSlotMode()
								&& keizokuFlug
								&& frame[0] < 7);

				// Backgrounds are rebuilt before lockCanvas, so they never have to be prepared
				// while the canvas is held.
				if (topFlug || bgWaku[6] == null
						|| bgWaku[6].isRecycled()) {

					initBg(0, false, paint, false);
					initBg(6, false, paint, false);
					initBg(7, false, paint, false);

					topFlug = false;

				}

				c = holder.lockCanvas();
				if (c != null) {
					// 描画

					c.drawBitmap(backPicture, sep_w, sep_h, paint);

					// Each page is drawn only while the offset is strictly within one page width,
					// less sep_w, of its rest position. For example, page_0 is drawn for
					// -drawWidth + sep_w < nowMoveX < drawWidth - sep_w.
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

					// Drawn after the pages so the frame covers their edges.
					c.drawBitmap(bgWaku[0], 0, 0, paint);

					if (baseCounterModel.isSlotMode()) {
						newBonusByouga2(paint, c, -sep_w, sep_h, isNj, medalsBet > 0, maskSamai, dSeg, false);

					} else {


						int eventNum = bonusNum;
						// cp[86] counts as one extra event. Above 5 events the P layout is used,
						// and bonusFrame < 42 is roughly the first half of its 85-frame cycle.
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

					// Counters advance only when a canvas was obtained, so a skipped frame does
					// not move the animation.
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
					// The hit colour shows on odd frames, and the seven overlay shows when
					// frame[1] % 4 is 2 or 3. The scene ends after 151 drawn frames, about 3.8 s
					// at 25 ms.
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
				// Any other scene just clears to black.
				c = holder.lockCanvas();
				if (c != null) {
					c.drawColor(0xFF000000);

					holder.unlockCanvasAndPost(c);
				}
			}

			// -2 lasts for exactly one frame.
			if (viewPage == -2) {
				viewPage = -1;
			}

			// Targets 50 ms per frame, or 25 ms in the hit scene, minus the time already spent
			// drawing.
			long sleep = 50 - (System.currentTimeMillis() - mLastTime);
			if (scene == 1) {
				sleep = 25 - (System.currentTimeMillis() - mLastTime);
			}

			Utility.doSleep(sleep);
		}
	}

	/**
	 * Portrait uses gGraph[0] with fixed offsets, and landscape uses gGraph[1] with posY-scaled
	 * values.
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

		int margin = wh / 88;
		// gy becomes the graph bottom and y its middle. In portrait, 580 + 180 = 760 and 760 - 90
		// = 670.
		gy = gy + gh;
		int y = gy - gh / 2;

		p.setTextSize(font[1]);

		drawSlumpGraph(p, c, gy, y, gh, lw, rw, wh, 0, rirekiFlg);

		drawBonusRireki(p, c, margin, h + rh, rh, lw, rw, wh, 0);
	}

}
