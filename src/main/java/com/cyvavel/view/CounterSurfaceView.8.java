package com.cyvavel.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.cyvavel.a_counter.R;
import com.cyvavel.model.BaseCounterModel;
import com.cyvavel.util.LogUtil;

/**
 * Draws the counter pages on a SurfaceView. Each layout value exists in two sets: the defaults are
 * for orientation true, and they are overridden when orientation is false.
 */
public class CounterSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    public BaseCounterModel baseCounterModel;
    public boolean orientation;
    private Bitmap pinLumpOff;
    public String dateLabel;
    private final int[] font;
    private final int[] lineWidth;
    private int bonusNum;
    private int koyakuNum;
    private int[] koyakuHyouji;
    final int[][] koyakuByouga;
    final int[][] moneyByouga;
    int[] lp;
    String[] ep;
    boolean[] cp;
    /**
     * Vertical offset added to every y coordinate drawn by the page methods, so changing it shifts
     * the whole page.
     */
    int sep_h;

    /**
     * Draws the static part of page 1: the title, the koyaku rows, the unit labels and the divider
     * lines. In the koyakuByouga and moneyByouga tables, row 0 is the orientation true layout and
     * row 1 the orientation false layout.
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
        // Equal to totaYv for orientation true, but overridden with a different value for
        // orientation false, so the two cannot be merged.
        int totaYvvv = posX(500);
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
            totaYvvv = posX(335);
        }

        paint.setTextSize(font[0]);
        paint.setTextAlign(Paint.Align.LEFT);

        drawText(baseCounterModel.isSlotMode() ? "小役カウンター" : "賞球リスト", 0 + toushiR, sentO + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);

        LogUtil.i("koyakuNum>" + koyakuNum);


        for (int i = 0; i < koyakuNum; i++) {
            // The cast applies to msmufs before the division, so integer division truncates each
            // step first. For example, 250 / 3 = 83 gives rows at 0, 83 and 166. The loop does not
            // run when koyakuNum is 0, so there is no division by zero.
            int mmsmuf = (int) msmufs / koyakuNum * i;
            // In slot mode the last row is always the fixed no-payout label. Every other row reads
            // lp at offset 43 and ep at offset 64 through koyakuHyouji, which must hold at least
            // koyakuNum entries.
            String s = i == koyakuNum - 1 && baseCounterModel.isSlotMode() ? "[0]払い出し無し"
                    : "[" + lp[koyakuHyouji[i] + 43] + "]" + ep[koyakuHyouji[i] + 64];
            drawText(s, bmx + 0, msmuf + mmsmuf + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            // The count and probability suffix appears only in slot mode.
            if (baseCounterModel.isSlotMode())
                drawText("回 1/", bmx + msoux / 2 + txx, msmuf + mmsmuf + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        }

        // A horizontal line along the bottom edge of the koyaku frame.
        drawLine(msml + 0, msmu + msouy + sep_h, msoux, 0, lineWidth[1], canvas, paint);

        paint.setTextSize(font[0]);
        // The unit is 枚 in slot mode and 個 otherwise. The same four positions are used in both
        // modes.
        if (baseCounterModel.isSlotMode()) {
            drawText("枚", totaY + 0, motiY - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            drawText("枚", totaY + totaYvvv + 0, motiY - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            drawText("枚", totaY + totaYvvv + 0, motiYM - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            drawText("枚", totaY + totaYvvv + 0, motiYK - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        } else {
            drawText("個", totaY + 0, motiY - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            drawText("個", totaY + totaYvvv + 0, motiY - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            drawText("個", totaY + totaYvvv + 0, motiYM - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            drawText("個", totaY + totaYvvv + 0, motiYK - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        }

        // kake左边
        drawText("投資額", 0 + meribaliR, pitY + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        drawText("所持金", 0 + meribaliR, pitYH + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        drawText("現時点収支", 0 + meribaliR, pitYM + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        // kake右边
        drawText("円", 0 + totaY, motiYH - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        drawText("円", 0 + totaY, motiYM - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        drawText("円", 0 + totaY, motiYK - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        drawText("出玉率", 0 + meribaliR + totaYvvv, pitY + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        drawText("総IN", 0 + meribaliR + totaYvvv, pitYH + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        drawText("総OUT", 0 + meribaliR + totaYvvv, pitYM + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
        drawText("％", 0 + totaY + totaYvvv, motiYH - posY(10) + sep_h, R.color.main_in, R.color.main_out, canvas, paint);


        // Two half-length lines, one under the left column and one under the right column.
        drawLine(meribaliR - posX(10) + 0, motiY + lineGap * 1 + sep_h, lineLen / 2, 0, lineWidth[0], canvas, paint);
        drawLine(pitX - posX(10) + 0, motiY + lineGap * 1 + sep_h, lineLen / 2, 0, lineWidth[0], canvas, paint);

        // Height souy with zero width makes this the vertical divider between the money columns.
        drawLine(totaYv + 0, goux + sep_h, 0, souy, lineWidth[0], canvas, paint);


    }

    /**
     * Draws the eight-row pin monitor. In slot mode pin i maps straight to ch = i. Otherwise the
     * colour order is remapped, so that the 緑 row (i = 4) uses ch 1.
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
        int barYvvV = posX(25);
        if (!orientation) {
            ywmX = posX(360);
            ywmY = posY(5);
            barY = posY(130);
            mmkX2 = posX(530);
            mmkY2 = posY(830);
            soutai = posX(620);

            moziY2 = posX(40);
            moziY = posY(53);
            barYvvV = posX(350);
        }
        // Every ch from 0 to 7 assigns s in the switch below, so a value never carries over from
        // the previous row.
        String s = "";
        for (int i = 0; i < 8; i++) {
            String mmk = "";
            int ch = 0;

            if (!baseCounterModel.isSlotMode()) {
                switch (i) {
                    case 0:
                        mmk = " 茶 ピン";
                        ch = 0;
                        break;
                    case 1:
                        mmk = " 赤 ピン";
                        ch = 2;
                        break;
                    case 2:
                        mmk = " 橙 ピン";
                        ch = 3;
                        break;
                    case 3:
                        mmk = " 黄 ピン";
                        ch = 4;
                        break;
                    case 4:
                        mmk = " 緑 ピン";
                        ch = 1;
                        break;
                    case 5:
                        mmk = " 青 ピン";
                        ch = 5;
                        break;
                    case 6:
                        mmk = " 灰 ピン";
                        ch = 6;
                        break;
                    case 7:
                        mmk = " 白 ピン";
                        ch = 7;
                        break;
                }

            } else {
                mmk = (i + 1) + "番ピン";
                ch = i;

            }
            float mix;
            float textY;
            if (orientation) {
                // The rows are evenly spaced at mmkY2 / 8 apiece. For example, with mmkY2 = 560
                // each row is 70 apart.
                mix = posY(450) + mmkY2 / 8.0F * i;
                textY = moziY + mix - posY(10);
            } else {
                mix = posY(175) + mmkY2 / 8.0F * i;
                textY = moziY + mix - posY(7);
            }

            int ywmDX = ywmX + 0 - posX(10);
            int ywmDY = (int) mix;
            drawLine(ywmDX, ywmDY + moziY + ywmY + sep_h, soutai, 0, lineWidth[1], canvas, paint);
            paint.setColor(Color.argb(255, 255, 255, 255));

            // Cases 0 to 4 fall through to shared code, and so do cases 6 and 7. Each case draws
            // the pin bitmap before setting the label.
            switch (ch) {
                case 0:

                case 1:

                case 2:

                case 3:

                case 4:
                    hrtBitmap(pinLumpOff, mmkX2 + 0, ywmDY + sep_h, moziY, moziY, canvas, paint);
                    // For ch 2 to 4, cp at 40 to 42 selects whether the pin is assigned and cp at
                    // 45 to 47 marks a split. The name comes from ep via lp at 30 to 32, plus 3.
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
                                        s = ep[lp[ch + 30 - 3] + 3];
                                    }
                                }
                            }
                        } else {
                            s = "--------";
                        }
                    } else {
                        // ch 0 and 1 are fixed signal pins whose labels depend only on the mode.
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
                    // For ch 6 and 7 the indices continue that sequence: cp at 43 and 44, cp at 48
                    // and 49, and lp at 33 and 34.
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
            drawText(mmk, ywmX + 0, (int) (textY + sep_h), R.color.main_in, R.color.main_out, canvas, paint);
        }
        drawText("ピンモニター", barYvvV + 0, barY + sep_h, R.color.main_in, R.color.main_out, canvas, paint);

    }

    /**
     * Draws the left header label of page 1 and the line under it.
     */
    private void page_left_1_bg_byouga(final Canvas canvas, final Paint paint) {
        int ln = posY(700);
        int mo = posY(230);
        int ssX = posX(20);
        int ssY = ln - mo - posY(35);

        int ssX2 = posX(30);
        int ssY2 = posY(775);
        int rtY = 0;
        // The extra ep[63] row appears only in slot mode when cp[86] is set and bonusNum is 5. The
        // line moves up to make room for it.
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
        // dateLabel must be non-null here. "現在" selects the in-game label, and any other value
        // selects the final label.
        drawText(dateLabel.equals("現在") ? "ゲーム" : "最終", ssX, ssY + sep_h, R.color.strat_in, R.color.strat_out, canvas, paint);
        if (baseCounterModel.isSlotMode() && cp[86] && bonusNum == 5) {
            drawText(ep[63], ssX, rtY
                    + sep_h, R.color.strat_in, R.color.strat_out, canvas, paint);
        }


    }


}
