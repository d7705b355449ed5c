package com.cyvavel.view;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseIntArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.cyvavel.a_counter.R;
import com.cyvavel.model.BaseCounterModel;
import com.cyvavel.model.SlumpGraphModel;
import java.util.List;

/**
 * Counter panel drawn on a SurfaceView. The orientation field is false for portrait, and the
 * layout arrays hold index 0 for landscape and index 1 for portrait.
 */
public class CounterSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    public BaseCounterModel baseCounterModel;
    public boolean orientation;
    public int drawWidth;
    private int moveX;
    //画面切り替え
    private int hyouji1Flug;
    private boolean toEria;
    private boolean toBonusHistory;

    //リスト表示用変数
    public List<Integer> koyakuRireki;

    //セグメント
    private Bitmap[][] segImage;
    private Bitmap[] bgWaku;
    final int[][] gGraph;
    final int[][] pGraph;
    int sep_w, sep_h;
    private final int[] font;

    //コンフィグ変数
    int[] lp;
    String[] ep;
    private int bonusNum;
    boolean[] cp;
    public boolean maskSamai;

    //パネル値変数
    public int medalBalls, medalsBet, medalsPay, medalIn, medalOut;
    public int[] keizoku, kakutoku, nowBonusKakutoku, nowBonusStart, furiStart;
    public int beforeNowBonusStart, beforeNowKakutoku;
    public int beforeNowBonus;
    public int totalHosei, nowBonusStartHosei;
    public boolean keizokuFlug;
    public List<SparseIntArray> nowBonusData;
    public SlumpGraphModel samai;


    /**
     * 0ページ
     */
    private void page_0(boolean banner, boolean land, boolean full, Canvas canvas, Paint paint){
        // Local copy so full mode can zero the scroll offset without changing moveX.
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
        // Landscape adds the sep_w/sep_h offsets to the graph rectangle, while portrait uses
        // gGraph[1] and pGraph[1] as they are.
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

        if (!full) {    //通常画面
            canvas.drawBitmap(bgWaku[1], -mx, 0, null);
            canvas.drawBitmap(bgWaku[6], -mx, 0, null);
        } else {
            // Full mode ignores scrolling and lifts the frame by sep_h, so text drawn in this mode
            // omits the sep_h offset.
            canvas.drawBitmap(bgWaku[1], 0, -sep_h, null);
            canvas.drawBitmap(bgWaku[6], 0, -sep_h, null);
            // Every later x coordinate subtracts mx, so zeroing it here pins the whole page in
            // full mode.
            mx = 0;
        }

        paint.setTextSize(font[0]);
        //お役リスト
        if (baseCounterModel.isSlotMode()) {
            paint.setTextAlign(Paint.Align.CENTER);

            // At most the 15 newest history entries are drawn.
            int max = koyakuRireki.size();
            if (koyakuRireki.size() > 15) {
                max = 15;
            }
            for (int i = 0; i < max; i++) {
                int koyoku;
                int colorIn;
                int colorOut;
                // Slot 0 shows the game in progress: medalsPay when it is non-zero, otherwise the
                // newest history entry. Slot i reads index size-1-i, which is never negative
                // because max never exceeds the list size.
                if (i == 0) {
                    colorIn = R.color.main_in;
                    colorOut = R.color.main_out;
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
                    // Entries of 1000 or more use the kakutoku colours. Only the last two digits
                    // are printed, so 1012 shows as "12".
                    if (koyoku >= 1000) {
                        colorIn = R.color.kakutoku_in;
                        colorOut = R.color.kakutoku_out;
                    } else {
                        colorIn = R.color.keizoku_in;
                        colorOut = R.color.keizoku_out;
                    }
                }
                // Normal mode shifts text down by sep_h to match the unshifted frame.
                if (!full) {
                    // Items sit on 16 equal steps across drawWidth - bonusHistoryBX, so 15 items
                    // leave one step of margin. The division happens before the multiply, so a
                    // span of 650 gives steps of 40, and the 15th item lands 600 past
                    // bonusHistoryBX.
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
            // A special slot layout applies only with bonusNum 5 and cp[86]. The check at the
            // value block repeats this condition and must stay identical, or the labels and values
            // will not line up.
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
            // Reads the total before the branch because the special layout needs it for the zero
            // check.
            n1_1 = baseCounterModel.getAddingUp();
            if (!baseCounterModel.isSlotMode()) {
                name2 = "個";
            } else {
                name2 = "枚";
            }
            if (baseCounterModel.isSlotMode() && bonusNum == 5 && cp[86]) {
                // A zero total shows "-.--" instead of a probability.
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
            // n1_1 is reused here for the difference count, and the value read above is discarded.
            n1_1 = baseCounterModel.getSamai();
            drawText(baseCounterModel.getDedamaritsu(medalsPay, medalsBet, false, true), dougenX - mx, bonusHistoryY1 + gap * 1, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
            drawText(n1_1 + name2, dougenX - mx, bonusHistoryY1 + gap * 0, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
            drawText(medalIn + name2, dougenX - mx, bonusHistoryY1 + gap * 2, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
            drawText(medalOut + name2, dougenX - mx, bonusHistoryY1 + gap * 3, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);

        } else {
            String name3, name4, name5, name7;
            name2 = "前回";
            // 0 shows the current or previous bonus, 1 and 2 show keizoku/kakutoku index 1 and 2,
            // and any other value blanks every label and number.
            switch (hyouji1Flug) {
                case 0:
                    name3 = "獲得";
                    name4 = "継続回数";
                    name5 = "継続G数";
                    name7 = "一撃";
                    if (keizokuFlug) {
                        int data = nowBonusData.size();
                        if (data > 0) {
                            // The newest nowBonusData entry's key 0 picks the bonus slot: values
                            // above 4 index furiStart from 0 (6 reads furiStart[1]), smaller ones
                            // index nowBonusStart. nowBonusKakutoku is indexed by the raw value,
                            // so it must be longer than the largest slot in use.
                            int curBonus = nowBonusData.get(data - 1).get(0);
                            name2 = "確変";
                            if (baseCounterModel.isSlotMode()) {
                                name2 = "ボーナス";
                                if (curBonus > 4) {
                                    n1_1 = furiStart[curBonus - 5] + nowBonusStartHosei;
                                } else {
                                    n1_1 = nowBonusStart[curBonus] + nowBonusStartHosei;
                                }
                                // Adds the current game's payout minus its bet, so the figure
                                // moves before the game is committed.
                                n1_2 = nowBonusKakutoku[curBonus] - medalsBet + medalsPay;
                            } else {
                                n1_1 = nowBonusStart[0];
                                // Pachinko mode takes nowBonusKakutoku[0] only once more than one
                                // bonus is recorded. With a single entry it falls back to
                                // beforeNowKakutoku.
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
                            // lp[49] % 1000 keeps the last three digits, so 1100 renders as
                            // "100G内".
                            juryo = (lp[49] % 1000) + "G内";
                        } else {
                            n1_1 = nowBonusStart[0];
                            juryo = "確変";
                        }

                        // Same in-progress adjustment as n1_2: kakutoku[0] plus medalsPay minus
                        // medalsBet.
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

                    // In pachinko mode this overrides every case-0 branch above, so n1_1 is always
                    // nowBonusStart[0] there.
                    if (!baseCounterModel.isSlotMode()) {
                        n1_1 = nowBonusStart[0];
                    }
                    // On the banner during a streak, -99999 is passed to drawNum in place of
                    // keizoku[0].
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

            // Label rows at bonusHistoryY3 pair with numbers at Y5, and rows at Y2 pair with
            // numbers at Y4, one gap apart.
            drawText(juryo, bonusHistoryBX - mx, bonusHistoryY3 + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
            drawText(name4, bonusHistoryBX - mx, bonusHistoryY3 + gap + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
            drawText(name3, bonusHistoryBX - mx, bonusHistoryY2 + sep_h, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
            drawText("", bonusHistoryBX - mx, bonusHistoryY2 + gap + sep_h, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);

            drawText(name2, bonusHistoryX2 - mx, bonusHistoryY3 + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
            drawText(name5, bonusHistoryX2 - mx, bonusHistoryY3 + gap + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
            drawText(name7, bonusHistoryX2 - mx, bonusHistoryY2 + sep_h, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);
            drawText("", bonusHistoryX2 - mx, bonusHistoryY2 + gap + sep_h, R.color.kakutoku_in, R.color.kakutoku_out, canvas, paint);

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

            // All of the held, difference and payout-rate row is skipped while maskSamai is set.
            if (!maskSamai) {    //差枚マスク時は非表示
                // Slot mode shows held medals adjusted by the in-progress game, e.g. 500 - 3 + 15
                // = 512. Pachinko shows medalBalls unchanged.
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
                // Difference is total out minus total in, with the current game included: 1200 +
                // 15 - (1000 + 3) = 212.
                drawText(medalOut + medalsPay - (medalIn + medalsBet) + name2, bonusHistoryD4 - mx, bonusHistoryY8 + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
            }
        }


        // The n variables are reused as geometry for the bonus history graph.
        n1_1 = posX(850);
        n1_2 = posX(100);
        // n2_1 and n2_2 are raw values not passed through posY, and only their sum is used: 940 in
        // landscape, 920 in portrait.
        n2_1 = 830;
        n2_2 = 110;
        if (!orientation) {   //縦画面
            n1_1 = posX(550);
            n1_2 = posX(400);
            n2_1 = 730;
            n2_2 = 190;
        }
        // n1_1 / 88 is integer division, so any remainder is dropped.
        drawBonusRireki(paint, canvas, n1_1 / 88, n2_1 + n2_2, n1_2, n1_1, -mx);

    }

}
