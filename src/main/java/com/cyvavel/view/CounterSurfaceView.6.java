package com.cyvavel.view;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.cyvavel.model.BaseCounterModel;
import java.util.ArrayList;
import java.util.List;

public class CounterSurfaceView extends SurfaceView 
implements SurfaceHolder.Callback, Runnable{
		Resources res;
		private Handler handler;
		private Graphics graphics;
		public BaseCounterModel baseCounterModel;
		
		
		
		/***** 画像 *****/

		final int[][] inOutByouga;
		final int[][] koyakuByouga;
		final int[][] moneyByouga;
		final int[][] gGraph;
		final int[][] pGraph;
		final int[][] combo0;
		final int[][] combo1;
		
		private boolean openMenu;
		
		
		private int downX;
		private int moveX;
		public int moveState, noMoveState;
		private int viewPage;
		private int P_LEFT, P_RIGHT ;
		public int drawWidth, drawHeight, scene;
		private int drawH;
		int sep_w, sep_h;
	
		/***** コントロールフラグ *****/
		public boolean orientation;
		public int backlightState;
		public boolean openedMenu; // 画面メニューを開いた場合
		public boolean hyouji0Flug;
		private int hyouji1Flug;
		private boolean hyouji1FlugTap, toBonusHistory, toEria, koyakuTap,
		koukanTap;
		private boolean bonusTapMenu;
		
		private int bonusNum;
		
		public int koyakuTapKey;
		/***** その他 *****/
		String[] ep;	
		boolean[] cp;

		
		
	
		

		// ------------------------------------------------------------
		
		// 情報一覧タップ
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			boolean selReturn = true;
			int selDownY, selDownX;
			// The pointer index comes from the action bits, so ACTION_POINTER_DOWN and
			// ACTION_POINTER_UP read the coordinates of the finger that changed rather than those
			// of pointer 0.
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
				
				// A tap while scene is 1 only returns to scene 0. No area on the page is
				// hit-tested on that down.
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
						if (selDownY > topSize && selDownY < bottomSize
								&& selDownX < rightSize && bonusTapMenu) {
							if (baseCounterModel.isSlotMode()) {
								
								int k = 0;
								List<Integer> keyL = new ArrayList<Integer>(); // 新しい配列リスト作成
								List<String> valL = new ArrayList<String>();							
								
								// カウント可能な項目を集める
								for (int i = 0; i < 5; i++) {
									// An item is listed only when both cp[i] and cp[i + 5] are
									// set. Its label comes from ep[i + 3].
									if (cp[i] && cp[i + 5]) {
										k++;
										keyL.add(i);
										valL.add(ep[i + 3] + "をカウントする");
									}
								}
								if (cp[86]) {
									// Key 5 is offered only when all five items are countable and
									// cp[86] is set.
									if (k == 5) {
										k++;
										keyL.add(5);
										valL.add("スタート/合成切替");
									}
								}
								
								if(k > 0){
									
									// Row 0 holds the keys as strings and row 1 holds the labels,
									// both of length k. No message is sent when k is 0.
									String[][] keyVal = new String[2][k];
									
									for(int i = 0; i < k; i++){
										keyVal[0][i] =String.valueOf(keyL.get(i));
										keyVal[1][i] = valL.get(i);
									}
									handler.obtainMessage(19, 1, -1,keyVal).sendToTarget();
								}
								

							} else {
								int resetType = bonusNum;
								if (cp[86]) {
									resetType++;
								}
								// resetType is bonusNum plus 1 when cp[86] is set. For example,
								// bonusNum 5 with cp[86] gives 6, which toggles the flag.
								if(resetType > 5){
									hyouji0Flug = !hyouji0Flug;
								}
							}
						}
						// This area acts only on the second down within 300 ms. bonusTapMenu is
						// tested above before it is set here, and the posted runnable clears it
						// again.
						bonusTapMenu = true;
						final Handler hBonusTapMenu = new Handler();
						Runnable rBonusTapMenu = new Runnable() {
							public void run() {
								bonusTapMenu = false;
							}
						};
						hBonusTapMenu.postDelayed(rBonusTapMenu, 300);
					}
	
				}

				// downX is stored in content coordinates by adding the page offset. This is what
				// lets the later checks compare downX - selDownX against multiples of drawWidth.
				downX = selDownX + viewPage * drawWidth;
				
				break;
	
			case MotionEvent.ACTION_MOVE: // ムーブの種類
				noMoveState = 0;
				moveState++;
				// 新しい描画X座標
				if(moveState > drawWidth / 220){
					if (orientation) {
						// Dragging past the last right page pins moveX to that page. Dragging far
						// enough left pins it at the menu edge and marks the menu to open. That
						// edge is 2/3 of the width in portrait, and 7/8 of the width minus
						// posX(340) otherwise.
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
					// Once a drag starts, the pending tap flags are cleared, so a drag never
					// completes a double tap.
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
					// Row 0 of each layout array is used when orientation is true and row 1
					// otherwise. The combo and graph widths are extended by combo1's width.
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
					
					if (selDownX > combo_left && selDownX < combo_left + combo_width
							&& selDownY > combo_top
							&& selDownY < combo_top + combo_height) {
						// コンボ表示切替
						if (hyouji1FlugTap) {
							// On a double tap, hyouji1Flug cycles 0, 1, 2, 0.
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
					if (selDownX > pGraphZone_left
							&& selDownX < pGraphZone_left + pGraphZone_width
							&& selDownY > pGraphZone_top
							&& selDownY < pGraphZone_top
									+ pGraphZone_height) {
						// ボーナスヒストリを開く
	
						if (toBonusHistory) {
							handler.obtainMessage(14, 0, -1, 8)
									.sendToTarget();
						}
						toBonusHistory = true;
						final Handler h = new Handler();
						Runnable r = new Runnable() {
							public void run() {
								toBonusHistory = false;
							}
						};
						// The graph areas allow 800 ms between taps instead of 300 ms.
						h.postDelayed(r, 800);
	
					}
					if (selDownX > gGraphZone_left
							&& selDownX < gGraphZone_left + gGraphZone_width
							&& selDownY > gGraphZone_top
							&& selDownY < gGraphZone_top
									+ gGraphZone_height) {
						if (toEria) {
							handler.obtainMessage(13, 0, -1, 8)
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
							// On a double tap, the key steps 0 … bonusNum - 1, then 11, then 10,
							// and back to 0. The value 10 is checked first.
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
									.obtainMessage(8, 0, -1, 8)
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
	
					// This second area sends the same message and shares koukanTap with the area
					// above, so a tap on one followed by a tap on the other also counts as a
					// double tap.
					if (selDownX > kana_x
							&& selDownX < kana_x + tuchou_right
							&& selDownY > inOut_y
							&& selDownY < inOut_y + tuchou_height) {
						// コイン/メダル交換レート設定をひらく
						if (koukanTap) {
							handler
									.obtainMessage(8, 0, -1, 8)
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
	
				
	
				moveState = 0;
				// 指定された位置へ描画位置をセットする
				if (orientation) {
					// The page changes once the drag passes 1/5 of the width, or 1/8 in landscape.
					// For example, at width 720 on page 0, a drag from x 500 to x 300 gives 200 >
					// 144, so the view moves to the next page. viewPage stays between -(P_LEFT -
					// 1) and P_RIGHT.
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
	
				// The menu opens only if the drag ended pinned at the menu edge. openedMenu blocks
				// a repeat for 1000 ms.
				if (openMenu) {
					if (openedMenu == false) {
						viewPage = -1;
						handler.obtainMessage(7, 0, -1, 8)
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
				// Every release snaps the drawing position back to a whole page.
				moveX = viewPage * drawWidth - sep_w;
				break;
	
			default:
				break;
			}
	
			return selReturn;
		}
		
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
		 * The text is drawn first with a 5 px stroke in the edge color, then filled on top, which
		 * leaves an outline. Both colors are resource ids.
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
		 * Digits are right-aligned so the last one ends at d_x. Each digit is numHeight * 2 / 3
		 * wide and numWidth * 3 / 2 high, for example 20 by 30 for numHeight 30. The value -99999
		 * draws nothing. The value 99999999 fills every slot with image 11.
		 */
		private void drawNum(Bitmap[][] bitmap, int input_num,
		int digit_max, int sp, int d_x, int y, int numHeight, Canvas canvas, Paint paint) {
	
			// When bitmap has fewer than three rows, style 3 falls back to row 1.
			if (bitmap.length < 3 && sp == 3) {
				sp = 1;
			}
	
			final int BITMAP_W = bitmap[0][0].getWidth(), BITMAP_H = bitmap[0][0]
					.getHeight();
			final int numWidth = numHeight * 2 / 3;
			paint.setStyle(Paint.Style.FILL);	
			if (input_num != -99999) {
	
				for (int l = 0; l < digit_max; l++) {
					Rect src1 = new Rect(0, 0, BITMAP_W, (int) (BITMAP_H)),
							dst1 = new Rect(d_x - numWidth * (l + 1), y - numWidth
									* 3 / 2, d_x - numWidth * l, y);
					
					if (input_num == 99999999) {
	
						canvas.drawBitmap(bitmap[sp][11], src1, dst1, paint);
	
					} else if (l == digit_max - 1) {
	
						// The leading slot shows image 11 for negatives and otherwise shows a
						// digit only when it is nonzero. For example, 1234 with digit_max 6 draws
						// 4, 3, 2 and 1 and leaves two blanks, so no leading zeros appear.
						if (input_num < 0) {
	
							canvas.drawBitmap(bitmap[sp][11], src1, dst1, paint);
	
						} else {
							if ((int) (Math.abs(input_num) / Math.pow(10, l) % 10) > 0) {
		
								canvas.drawBitmap(bitmap[sp][(int) (Math
										.abs(input_num)
										/ Math.pow(10, l) % 10)], src1, dst1, paint);
							}
						}
	
					} else {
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
		 * This gives a vertical centering offset only when the screen is taller than 3:2 in its
		 * orientation, for example 720 by 1280 in portrait. sep_w covers the opposite case.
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
		 * The input is clamped to 0..999, the index range of the position table.
		 */
		private int posX(int px) {
			if (px < 0) {
				px = 0;
			}
			if (px > 999) {
				px = 999;
			}
			return (int) (float) graphics.position[0][px];
		}

		private int posY(int py) {
			if (py < 0) {
				py = 0;
			}
			if (py > 999) {
				py = 999;
			}
			return (int) (float) graphics.position[1][py];
		}
		
		private void pageRecycle(Bitmap page, boolean open) {
			if (page != null && open) {
				page.recycle();
			}
		}
		
}
