package com.cyvavel.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.cyvavel.a_counter.R;
import com.cyvavel.model.BaseCounterModel;

/**
 * Surface view that draws the counter screen.
 */
public class CounterSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback, Runnable {

    //Value to convert x and y coordinates depending on display size
    private float _scale;

    public BaseCounterModel baseCounterModel;
    public boolean orientation;

    //Inner and outer colors of text per bonus type, index 0 is the main color
    private final int[] INNER_BONUS_COLOR = new int[]{
            R.color.main_in,
            R.color.bonus_0_in,
            R.color.bonus_1_in,
            R.color.bonus_2_in,
            R.color.bonus_3_in,
            R.color.bonus_4_in,
            R.color.bonus_5_in,
            R.color.bonus_6_in,
            R.color.bonus_7_in,
            R.color.bonus_8_in,
    };
    private final int[] OUTER_BOUNS_COLOR = new int[]{
            R.color.main_out,
            R.color.bonus_0_out,
            R.color.bonus_1_out,
            R.color.bonus_2_out,
            R.color.bonus_3_out,
            R.color.bonus_4_out,
            R.color.bonus_5_out,
            R.color.bonus_6_out,
            R.color.bonus_7_out,
            R.color.bonus_8_out,
    };
    public String dateLabel;

    //Font sizes
    private final int[] font;
    //Line width
    private final int[] lineWidth;
    //Slot counter digit images
    private Bitmap[][] segImage;

    private int bonusNum;
    private int koyakuNum;
    public int[] bonusHyouji;
    private int[] koyakuHyouji;
    //Selected koyaku tab: 10 normal time, 11 grand total, otherwise a bonus index
    public int koyakuTapKey;
    private boolean koyakuTap;
    public boolean hyouji0Flug;
    Resources res;
    final int[][] koyakuByouga;
    int[] lp;
    String[] ep;

    public int medalIn;
    public int medalOut;
    public int total;
    public int normalTotal;
    public int[] bonusTotal;
    public int[] bonusCount;
    public boolean keizokuFlug;
    public int medalsBet;
    public int medalsPay;
    public int nowStart;
    public int[] lastStart;
    public int lastResetStart;
    public int startHosei;
    public int[] lastStartHosei;
    public int totalHosei;
    public int nowBonusStartHosei;

    int sep_h;
    int sep_w;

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
        int top = posY(45);
        int height = posY(340);
        if (!orientation) {
            top = posY(70);
            height = posY(940);
        }
        // These values carry over from one row to the next. Any row that draws the summary must
        // set the ones it reads, because the bonus list rows leave some of them untouched.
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
        // When orientation is true, row 0 is the bonus column and rows 1 to 3 each take a third of
        // the height. Otherwise rows 0 and 1 each take a sixth, row 2 takes three sixths and row 3
        // runs from five sixths down to posY(998).
        for (int row = 0; row < 4; row++) {
            int textSize;
            int valueX;
            int prefixValueX;
            int baseX;
            if (orientation) {
                valueX = posX(480);
                prefixValueX = posX(340);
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
                    // The division happens first, so the row starts at five whole sixths of the
                    // height.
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
            // The per-bonus list is row 0 when orientation is true and row 2 otherwise. The
            // remaining rows draw the summary.
            if (orientation && row == 0 || !orientation && row == 2) {
                //Per-bonus list
                if (drawLabels) {
                    paint.setTextAlign(Paint.Align.LEFT);
                    for (int k = 0; k < bonusNum; k++) {
                        int bonus = bonusHyouji[k];
                        // The step is divided before it is multiplied, so rows sit at whole-pixel
                        // steps: with 330 and bonusNum 4 the step is 82 and k = 3 lands 246 below
                        // the base. With bonusNum zero the loop never runs, so this never divides
                        // by zero.
                        int y = (height - posY(10)) / bonusNum * k + (top + offsetY + posY(26));
                        if (!orientation) {
                            y = (height / 2 - posY(15)) / bonusNum * k + (height / 3 + top + offsetY + posY(43));
                        }
                        // The bonus index read from bonusHyouji must be 0 to 9 to fit the color
                        // arrays. The same index plus 3 selects the label from ep.
                        int colorIn = INNER_BONUS_COLOR[bonus];
                        int colorOut = OUTER_BOUNS_COLOR[bonus];
                        // Slot 0 gets no label. In value mode it shows a heading chosen by
                        // hyouji0Flug or countMode instead of a bonus value.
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
                        index = row - 1;
                    } else {
                        index = row;
                    }
                    // The index is 0 to 2 when orientation is true and 0, 1 or 3 otherwise, so the
                    // title colors come from entries 1 to 4.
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
                        // The count is replaced by the placeholder only when keizokuFlug is also
                        // set. The game row below hides on hideCount alone.
                        value = hideCount && keizokuFlug ? -99999 : bonusCount[0];
                        probabilityMolecule = baseCounterModel.bonusRireki.getProbabilityMolecule(normalTotal, 0);
                        title = "";
                        digits = 4;
                        prefix = "";
                    } else if ((!orientation || row != 2) && (orientation || row != 1)) {
                        int games = total + totalHosei;
                        value = hideCount ? -99999 : nowStart + startHosei;
                        if (!medalMode) {
                            // dateLabel must not be null here, because equals is called on it.
                            title = !dateLabel.equals("\u73fe\u5728") ? "\u6700\u7d42" : "\u30b2\u30fc\u30e0";
                            // When the current start count equals the total, both with their
                            // corrections, this shows lastResetStart with the other prefix instead
                            // of the running total.
                            if (nowStart + startHosei == total + totalHosei) {
                                games = lastResetStart;
                                prefix = "\u524d\u56de\u6700\u7d42";
                            } else {
                                prefix = "\u7d2f\u8a08";
                            }
                            probabilityMolecule = "" + games;
                            digits = 4;
                        } else {
                            // Two thirds of the spacing keeps six digits as wide as four: with a
                            // spacing of 72, four digits span 288 and six digits at 48 also span
                            // 288. The smaller spacing only lasts for this row, since every row
                            // that draws digits sets numSpacing again.
                            numSpacing = numSpacing * 2 / 3;
                            // The difference is out plus pay minus in plus bet: 500 out, 100 pay,
                            // 450 in and 120 bet gives 30.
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
                // A separator goes only under rows 1 and 2 when orientation is true, and under
                // rows 0 to 2 otherwise. Nothing is drawn under the last row.
                if (orientation && (row == 1 || row == 2) || !orientation && row < 3) {
                    drawLine(baseX + sep_w, (int) (rowY + rowHeight + offsetY), lineLength, 0, lineWidth[0], canvas, paint);
                }
            }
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
        int titleY = posY(430);
        int titleX = posX(300);
        // The cell width comes from the first koyakuByouga row when orientation is true and from
        // the second otherwise.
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
        // Keys 10 and 11 are special tabs, and their keys double as the bonusType passed to
        // koyakuCount. Any other key indexes bonusHyouji, so it must be below that array's length.
        if (koyakuTapKey == 10) {
            //Normal time
            games = normalTotal + totalHosei;
            label = "\u901a\u5e38\u6642";
            bonusType = 10;
        } else if (koyakuTapKey == 11) {
            //Grand total
            games = normalTotal + totalHosei;
            // Only the first five bonusTotal entries are added, so the array needs at least five.
            // For example, 1000 normal games plus bonus games of 30 and 20 gives 1050.
            for (int k = 0; k < 5; k++) {
                games += bonusTotal[k];
            }
            label = "\u7dcf\u5408\u8a08";
            bonusType = 11;
        } else {
            bonusType = bonusHyouji[koyakuTapKey];
            label = ep[bonusType + 3] + "\u4e2d";
            // Games in a bonus include nowBonusStartHosei, the same correction that the other tabs
            // take from totalHosei.
            games = bonusTotal[bonusType] + nowBonusStartHosei;
        }
        paint.setTextAlign(Paint.Align.LEFT);
        // Outside slot mode this draws nothing.
        if (baseCounterModel.isSlotMode()) {
            if (koyakuTap) {
                drawText("[" + label + "]", titleX - scrollX, titleY + sep_h, R.color.keizoku_in, R.color.keizoku_out, canvas, paint);
            } else {
                drawText("[" + label + "]", titleX - scrollX, titleY + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            }
            paint.setTextAlign(Paint.Align.RIGHT);
            // Right-aligned text ends half a cell past the column position, so both columns line
            // up with the cell centre.
            int halfCell = cellWidth / 2;
            int probRight = probX - scrollX + halfCell;
            drawText(games + "G", probRight, titleY + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            for (int row = 0; row < koyakuNum; row++) {
                int koyakuId;
                if (row == koyakuNum - 1) {
                    //The last row is always koyaku 0
                    koyakuId = 0;
                } else {
                    // Every row except the last takes its koyaku id from lp, using the display
                    // entry offset by 43.
                    koyakuId = lp[koyakuHyouji[row] + 43];
                }
                // The cast applies to listHeight before the division, so the row step is an int: a
                // height of 250 with koyakuNum 6 gives a step of 41 and rows at 0, 41, 82 and so
                // on up to 205. With koyakuNum zero the loop never runs.
                int rowY = listTop + (int) listHeight / koyakuNum * row;
                int count = baseCounterModel.koyakuCount.get(bonusType, koyakuId);
                drawText(baseCounterModel.koyakuCount.getProbabilityMolecule(games, bonusType, koyakuId), probRight, rowY + sep_h,
                        R.color.main_in, R.color.main_out, canvas, paint);
                drawText("" + count, countX - scrollX + halfCell, rowY + sep_h, R.color.main_in, R.color.main_out, canvas, paint);
            }
        }
    }
}
