package com.cyvavel.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseIntArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.cyvavel.a_counter.R;
import com.cyvavel.model.BaseCounterModel;
import java.util.List;

public class CounterSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private float _scale;

    public BaseCounterModel baseCounterModel;

    public boolean orientation;

    final private int[] INNER_BONUS_COLOR = {  R.color.main_in, R.color.bonus_0_in, R.color.bonus_1_in, R.color.bonus_2_in
        , R.color.bonus_3_in, R.color.bonus_4_in, R.color.bonus_5_in, R.color.bonus_6_in
        , R.color.bonus_7_in, R.color.bonus_8_in};
    final private int[] OUTER_BOUNS_COLOR = { R.color.main_out, R.color.bonus_0_out, R.color.bonus_1_out, R.color.bonus_2_out
        , R.color.bonus_3_out, R.color.bonus_4_out, R.color.bonus_5_out, R.color.bonus_6_out
        , R.color.bonus_7_out, R.color.bonus_8_out };
    public String dateLabel;
    /** フォント */
    private final int[] font;

    public boolean hyouji0Flug;

    /** 線の太さ */
    private final int[] lineWidth;
    /** 画像データ */
    private Bitmap[][] segImage;

    /** 表示ボーナス数 */
    private int bonusNum;

    /** 表示するボーナス種別 */
    public int[] bonusHyouji;

    private int[] bonusColor;

    Resources res;

    int[] lp;
    String[] ep;

    boolean[] cp;

    /** 区切り線表示 */
    public boolean designLine;

    /** ＩＮ＿ＯＵＴデータ */
    public int medalIn, medalOut;
    /** 総回転数 */
    public int total;
    /** 通常図柄合計回転数 */
    public int normalTotal;
    /** ボーナス回数 */
    public int[] bonusCount;
    /** ＢＥＴ */
    public int medalsBet;

    /** 払い出し */
    public int medalsPay;

    public int nowStart;

    /** 前回からの回転数 */
    public int[] lastStart;

    /** 前回通常最終回転数 */
    public int lastResetStart;

    /** 回転数補正 */
    public int startHosei;

    /** 前回回数補正 */
    public int[] lastStartHosei;

    /** 総回転数補正 */
    public int totalHosei;

    /** ボーナス履歴データ */
    public List<SparseIntArray> nowBonusData;

    public boolean[] keys;

    /** ボーナス欄（ラベル・確率・回転数）を行ごとに描画する */
    private void newBonusByouga2(Paint paint, Canvas canvas, int offset_x, int offset_y
        , boolean averageStopFlag, boolean highlightFlag, boolean keyOutFlag, boolean dedamaFlag, boolean totalFlug) {

        int base_y = posY(45);
        int base_h = posY(340);
        // Landscape draws one fewer separator line than portrait, because the last visible row
        // needs no line under it.
        int line_hosei;
        // Portrait uses a taller area and fills its background first, so old text does not show
        // through. Landscape draws straight over the existing pixels.
        if (!orientation) {
            base_y = posY(70);
            base_h = posY(940);
            paint.setColor(res.getColor(R.color.bg_color));
            paint.setStyle(Paint.Style.FILL);
            // The fill spans from offset_x to posX(330) - offset_x, so offset_x trims both sides.
            canvas.drawRect(offset_x, base_y + offset_y, posX(330) - offset_x, base_y + base_h + offset_y, paint);
            line_hosei = 0;
        } else {
            line_hosei = 1;
        }

        // 合計欄を表示する場合は1行追加する
        int strat_hosei;
        int total_row;
        // Only with fewer than 5 bonuses is a total row appended. The same bonusNum < 5 test gates
        // the total-row branches below.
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

        // strat_hosei is 2 when a total row is added and 1 otherwise. The final iteration is
        // always the game/difference row after the bonus rows and optional total row.
        for (int j = 0; j < bonusNum + strat_hosei; j++) {
            int col_w;
            if (orientation) {
                col_w = posX(495);
                // The loop always runs bonusNum + total_row + 1 rows, so case n lays out n + 1
                // rows. Values outside 1..6 match no case and keep the previous row's positions,
                // which start at 0.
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
                        // value_size scales with _scale, e.g. a _scale of 2.0 gives 56.
                        value_size = (int) (_scale * 28.0F);
                        row_h = base_h;
                        sub2_x = sub_x;
                        prob_x = num_x;
                        value_x = prob_x;
                        break;
                    case 2:
                        // Rows 0 and 1 stack in the left column. Row 2 takes the full height of
                        // the right column.
                        row_x = j < 2 ? posX(0) : posX(510);
                        num_x = row_x + posX(470);
                        // Only rows 0..2 exist here, so the j > 2 break is never reached.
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
                        // The second row starts half way down. With base_h 340 this gives 340 / 3
                        // + 340 / 6 = 113 + 56 = 169, one short of 170 because of integer
                        // division.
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
                        // The rows form a 2 × 2 grid: even j on the left, odd j on the right, with
                        // the top pair first.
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

                        // Row 3 is moved to the bottom-left cell, because the right side below row
                        // 1 belongs to row 4.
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
                        row_h = base_h / 3;
                        if (j % 2 == 0) {
                            row_x = posX(0);
                        } else {
                            row_x = posX(510);
                        }

                        if (j < 2) {
                            row_y = base_y;
                        } else {
                            // Rows go two per third, left then right. Rows 4 and above all land in
                            // the bottom third.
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
                row_x = posX(0);
                col_w = posX(325);

                switch (bonusNum + total_row) {
                    case 1:
                        // Portrait is a single column. Halves are written as 3 sixths, e.g. row 1
                        // starts at base_h / 6 × 3.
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
                        // Three rows at thirds, written as 4 twelfths each.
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
                        // Four rows at quarters, written as 3 twelfths each.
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
                        // The first four rows take one sixth each. The fifth starts at 8 twelfths
                        // and fills the remaining third with the larger layout.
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
                        // Each row is one sixth of the column.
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

            // Each row is handled by one of two passes. The totalFlug pass draws bonus labels,
            // colours and separator lines. The other pass draws probabilities, values and segment
            // numbers, with blank labels on bonus rows.
            if (totalFlug) {
                if (j < bonusNum) {
                    // The label index is the displayed bonus type offset by 3.
                    label = ep[bonusHyouji[j] + 3];
                    // Index 0 of both colour arrays is the main colour, so bonus colour k maps to
                    // entry k + 1. bonusColor values must stay within 0..8.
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
                // The line sits at the row's bottom edge (row_y + row_h). It stays off when
                // designLine is false.
                if (j < bonusNum - line_hosei + total_row && designLine) {
                    drawLine(row_x - offset_x, (int) (row_y + row_h + offset_y)
                        , col_w, 0, lineWidth[0], canvas, paint);
                }

                // The vertical divider between the two landscape columns is drawn again on every
                // row.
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

                    num = bonusCount[bonus_type];
                    // A zero count shows "-.--" instead of a ratio. In non-slot mode the first
                    // displayed row divides by normalTotal rather than total. Both totals include
                    // totalHosei.
                    prob = bonusCount[bonus_type] == 0 ? "-.--"
                        : j == 0 && !baseCounterModel.isSlotMode()
                        ? baseCounterModel.bonusRireki.getProbabilityMolecule(normalTotal + totalHosei, bonus_type)
                        : baseCounterModel.bonusRireki.getProbabilityMolecule(total + totalHosei, bonus_type);

                    // bonusCount, lastStart and lastStartHosei are all indexed by bonus type, not
                    // by row.
                    value = lastStart[bonus_type] + lastStartHosei[bonus_type] + " G";
                    label = "";
                    sub_label = "";
                    sub_label_2 = "";
                    // keta is the number of digits passed to drawNum. It is 4 for counts, 5 for
                    // the slot difference and 6 for the other difference.
                    keta = 4;

                } else {
                    keta = 6;
                    if (j == bonusNum && bonusNum < 5) {
                        if (cp[86]) {
                            //通常累計
                            num = baseCounterModel.getAddingUp();
                            value = baseCounterModel.getProbabilityMolecule(totalHosei);
                            label = "";
                            sub_label = "";
                            sub_label_2 = "";
                            keta = 4;
                            prob = "";
                        } else if (dedamaFlag) {
                            if (baseCounterModel.isSlotMode()) {
                                // Shrinking height as digits grow keeps keta × height at four full
                                // digits: 5 × 4/5 = 4 and 6 × 2/3 = 4.
                                num_h = num_h * 4 / 5;
                                label = "差枚数";
                                keta = 5;
                            } else {
                                num_h = num_h * 2 / 3;
                                label = "差玉数";
                            }

                            if (!keyOutFlag) {
                                // The difference is paid out minus paid in, both including the
                                // current BET and payout. It is negative while in is ahead.
                                num = medalOut + medalsPay - (medalIn + medalsBet);
                            } else {
                                // With keyOutFlag set, a fixed 99999999 is passed instead of the
                                // computed difference.
                                num = 99999999;
                            }

                            value = baseCounterModel.getDedamaritsu(medalsPay, medalsBet, keyOutFlag, true);
                            sub_label = "出玉率";
                            sub_label_2 = "";
                            prob = "";
                        } else {
                            int game_total = total + totalHosei;
                            // dateLabel must be non-null. Any value other than "現在" shows "最終".
                            label = !dateLabel.equals("現在") ? "最終" : "ゲーム";
                            // When the current start count equals the corrected total, the last
                            // reset count is shown instead of the running total.
                            if (nowStart + startHosei == total + totalHosei) {
                                game_total = lastResetStart;
                                sub_label = "前回最終";
                            } else {
                                sub_label = "累計";
                            }
                            value = game_total + " ";

                            if (averageStopFlag) {
                                // With averageStopFlag set, a fixed -99999 is drawn.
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

                // Probability and value strings are right-aligned to their x position, so prob_x
                // and value_x mark right edges.
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setTextSize(value_size);
                drawText(prob, prob_x - offset_x, (int) prob_y + offset_y
                    , R.color.kakuritu_in, R.color.kakuritu_out, canvas, paint);
                drawText(value, value_x - offset_x, (int) value_y + offset_y
                    , R.color.kakuritu_in, R.color.kakuritu_out, canvas, paint);

                // Only the final row can take drawNum variant 3. Slot mode uses it when
                // highlightFlag is set, and the other mode uses it when keys[0] is set. All other
                // rows use variant 0.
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

                // Label colours are reset here. The only label this pass can draw is the game or
                // difference heading.
                color_in = R.color.strat_in;
                color_out = R.color.strat_out;
            }
            // Alignment, stroke style and font are set again here because the number pass changes
            // alignment and text size above.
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
}
