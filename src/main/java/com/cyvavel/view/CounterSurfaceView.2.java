package com.cyvavel.view;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.cyvavel.a_counter.R;
import com.cyvavel.model.BaseCounterModel;
import com.cyvavel.util.Utility;

public class CounterSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    public BaseCounterModel baseCounterModel;
    public int drawWidth;
    public boolean orientation;
    public String dateLabel;
    private final int[] font;
    private final int[] lineWidth;
    private Bitmap[][] segImage;
    private boolean koukanTap;
    Resources res;
    public boolean designLine;
    public int medalIn;
    public int medalOut;
    public int toushi;
    public int normalTotal;
    public int[] bonusTotal;
    public int medalBalls;
    public int rate;
    private String rateView;
    public int nowMoney;
    public int medalsBet;
    public int medalsPay;
    public int totalHosei;
    private String titleView;
    int sep_h;

    // Draws the money block: held medals/balls, total investment, current money and the resulting balance.
    private void drawMoney(int i_w, boolean input, Canvas c, Paint paint) {

        int money_title_x, money_title_y, money_x, nowmoney_y, alltoushi_y, ukitaru_y, budama_y, budama_size;

        money_title_x = posX(25);
        money_title_y = posY(725);

        // Portrait and landscape use separate coordinate sets, and every value is recomputed in
        // each branch. A new position must be added to both branches.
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
            // koukanTap only changes the title's colour pair. The text and position are the same
            // either way.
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
            // Integer math keeps the result whole, so font 25 gives a size of 37.
            paint.setTextSize(font[0] * 3 / 2);

            drawText("" + toushi, money_x - i_w, alltoushi_y - posY(10) + sep_h, R.color.main_in, R.color.main_out, c, paint);

            drawText("" + nowMoney, money_x - i_w, nowmoney_y - posY(10) + sep_h, R.color.main_in, R.color.main_out, c, paint);

            int ukimoney;

            if (baseCounterModel.isSlotMode()) {

                int ukitama;
                // A negative running balance gets 50 added once, and only then; for example 10
                // held, 70 bet and 5 paid gives -55, which is shown as -5. The result is not
                // clamped, so it can stay negative.
                if (medalBalls - medalsBet + medalsPay < 0)
                    ukitama = medalBalls - medalsBet + medalsPay + 50;
                else
                    ukitama = medalBalls - medalsBet + medalsPay;

                // This uses the adjusted count, so the balance shown here always matches the
                // digits drawn just below.
                ukimoney = rate * ukitama - toushi;

                drawNum(segImage, ukitama, 5, 1, money_x - i_w, budama_y + sep_h, budama_size, c, paint);
            } else {
                // The multiply happens before the integer divide, so odd products round down. For
                // example, rate 4 with 1001 balls gives 4004 / 2 = 2002 before the investment is
                // subtracted.
                ukimoney = rate * medalBalls / 2 - toushi;

                // Six digits at five-sixths size take about the same width as five digits at full
                // size, so both modes fill the same box.
                drawNum(segImage, medalBalls, 6, 1, money_x - i_w, budama_y + sep_h, budama_size * 5 / 6, c, paint);
            }
            drawText("" + ukimoney, money_x - i_w, ukitaru_y - posY(10) + sep_h, R.color.main_in, R.color.main_out, c, paint);


        } else {
            if (baseCounterModel.isSlotMode()) {
                // In input mode a fixed value is passed in place of the count, and the three text
                // rows below show dashes.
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

        int lineW2, money_test_x2, money_title_x, money_test_y, saen_y, kakutoku_y, dedama_y, budama_size, budama_y;
        int money_test = 0;

        if (orientation) {
            lineW2 = posX(500);
            money_test_x2 = posX(930);
            money_test_y = posY(725);
            money_title_x = posX(25);
            saen_y = posY(900) - posY(10);
            kakutoku_y = posY(940) - posY(10);

            budama_size = posY(85);
            budama_y = posY(850);
            dedama_y = posY(980) - posY(10);
        } else {
            money_test_x2 = posX(940);
            lineW2 = posX(335);
            money_test_y = posY(595);
            money_title_x = posX(360);
            budama_size = posY(130);
            budama_y = posY(790);
            saen_y = posY(860) - posY(10);
            kakutoku_y = posY(920) - posY(10);
            dedama_y = posY(980) - posY(10);
        }

        paint.setTextSize(font[0]);

        // The difference is the total out minus the total in. It combines the stored
        // medalIn/medalOut with the live medalsBet/medalsPay, matching the sums drawn below.
        money_test = medalOut + medalsPay - medalsBet - medalIn;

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
            // This reads exactly the first five entries of bonusTotal, so the array must hold at
            // least five.
            for (int hosei_i = 0; hosei_i < 5; hosei_i++) n += bonusTotal[hosei_i];
            int notsame = normalTotal + totalHosei + n;

            float tekiyou = Utility.abRound(money_test, notsame, 2, 5);
            // The zero check is on medalIn, not on the divisor notsame, so a zero medalIn always
            // shows 0.00 whatever notsame is.
            if (medalIn == 0) tekiyou = 0.0f;

            drawText("差枚数 傾斜値:" + String.format("%.2f", tekiyou, Integer.valueOf(2)) + "枚", money_title_x + lineW2 - i_w, money_test_y + sep_h, td_in, td_out, c, paint);

        } else {
            float tekiyou = Utility.abRound(money_test, medalIn, 2, 5);
            if (medalIn == 0) tekiyou = 0.0f;
            drawText("差玉数 傾斜値:" + String.format("%.2f", tekiyou, Integer.valueOf(2)) + "個", money_title_x + lineW2 - i_w, money_test_y + sep_h, td_in, td_out, c, paint);
        }

        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(font[0] * 3 / 2);

        // This value is drawn even in input mode. The input flag is passed through to the model
        // rather than replaced with dashes here.
        String dedamaritsu = baseCounterModel.getDedamaritsu(medalsPay, medalsBet, input, false);
        drawText(dedamaritsu, money_test_x2 - i_w, saen_y + sep_h, R.color.main_in, R.color.main_out, c, paint);

        if (!input) {
            if (baseCounterModel.isSlotMode()) {
                drawNum(segImage, money_test, 5, 1, money_test_x2 - i_w, budama_y + sep_h, budama_size, c, paint);
            } else {
                drawNum(segImage, money_test, 6, 1, money_test_x2 - i_w, budama_y + sep_h, budama_size * 5 / 6, c, paint);
            }

            drawText("" + (medalIn + medalsBet), money_test_x2 - i_w, kakutoku_y + sep_h, R.color.main_in, R.color.main_out, c, paint);
            drawText("" + (medalOut + medalsPay), money_test_x2 - i_w, dedama_y + sep_h, R.color.main_in, R.color.main_out, c, paint);
        } else {
            if (baseCounterModel.isSlotMode()) {
                drawNum(segImage, 99999999, 5, 1, money_test_x2 - i_w, budama_y + sep_h, budama_size, c, paint);
            } else {
                drawNum(segImage, 99999999, 6, 1, money_test_x2 - i_w, budama_y + sep_h, budama_size * 5 / 6, c, paint);
            }

            drawText("ーーー", money_test_x2 - i_w, kakutoku_y + sep_h, R.color.main_in, R.color.main_out, c, paint);
            drawText("ーーー", money_test_x2 - i_w, dedama_y + sep_h, R.color.main_in, R.color.main_out, c, paint);

        }

    }

    // Draws the title row with the date label and the title, plus the separator lines.
    private void titleByouga(Paint p, Canvas c, int i_w, int i_h) {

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


            // The background rectangle is filled before the divider, so the line is drawn on top
            // of the fill and not hidden by it.
            p.setColor(res.getColor(R.color.bg_color));
            p.setStyle(Paint.Style.FILL);
            c.drawRect(i_w, samaiStartY + i_h, posX(330) - i_w, samaiStartY + samaiHalfH + i_h, p);

            if (designLine) {
                drawLine(posX(330) - i_w, samaiStartY + i_h - posY(5), 0, samaiHalfH, lineWidth[1], c, p);
            }

        }

        p.setTextSize(font[5]);

        p.setTextAlign(Paint.Align.RIGHT);
        // The date is right-aligned and the title left-aligned on the same baseline. They are
        // inset by the same date_x from each edge.
        drawText(dateLabel, drawWidth - date_x - i_w, date_y + i_h, R.color.title_in, R.color.title_out, c, p);

        p.setTextAlign(Paint.Align.LEFT);
        drawText(titleView, date_x - i_w, date_y + i_h, R.color.title_in, R.color.title_out, c, p);

        if (designLine) {
            // In portrait this underline is the same length as the orientation divider. In
            // landscape its length is worked out from the two insets.
            drawLine(price_x - i_w, price_y + price_size + i_h, price_line_w, 0, lineWidth[1], c, p);
        }

    }

}
