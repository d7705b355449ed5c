/*
 * Drives a SlotModule with getInputPin codes and checks game and medal counts, settled money,
 * bonuses begun and ended by pin 0, the payout-based bonus split, tapped bonuses, and saving to
 * and loading from the counter table. As used here, 30 puts a medal in, 110 closes a bet, 200
 * closes the payout, 219 + n pays n medals, and 10 and 90 turn pin 0 on and off. Each module is
 * built from SETTING, the shared COLS and a WHERE clause with its arguments, which pick the row
 * the new module loads.
 */
package com.cyvavel.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;

import com.cyvavel.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SlotModuleTest {
    /** Setting.java's built-in slot line, with a machine name in place of the placeholder. */
    static final String SETTING = "AｰCOUNTER,TEST,,SUPER BIG BONUS,BIG BONUS,REG BONUS,ART,BONUS,_,_,_,_,_,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,BONUS+ART合成,リプレイ,9枚ベル,15枚ベル,スイカ,2枚チェリー,1枚チェリー,2,2,2,2,2,2,2,2,2,2,0,0,0,2,0,0,0,0,2,0,7,1,1,1,1,0,0,0,0,0,2,1,3,2,99,0,0,0,0,0,10,8,2,3,9,15,5,2,1,100,3,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,0,0,0,0,0,1,1,1,1,1,0,0,0,0,0,1,1,1,1,1,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,1,1,0,0,0,0,1,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,1,0,1";
    /** CounterModuleHolder's WHERE and cols. */
    static final String WHERE = "machine = ? AND label = ? AND resetDate = ?";
    static final String[] COLS = {"machine", "label", "machine_kubun", "start", "total", "medalBalls", "toushi",
            "medalIn", "medalOut", "beforeNowBonus", "keizokuFlug", "keizokuHindo", "hindoJudge", "firstStart",
            "bonusToushi", "rate", "beforeNowKakutoku", "beforeNowBonusStart", "saveWinLoseMap", "koyakuCount",
            "keizoku", "pinData", "bonusData", "segPath", "koyakuRireki", "artKoyakuRireki", "samai", "bonusRireki",
            "nowBonusData", "machine_set", "startDate", "resetDate", "lastUpdate", "log", "cancel"};

    private Context context;
    /**
     * A single main-looper handler serves every module a test builds.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Utility.setContext(context);
    }

    /**
     * The new module loads whatever row where and args select, and COLS names the columns it uses.
     */
    private SlotModule module(String where, String... args) {
        return new SlotModule(context, handler, SETTING, where, args, COLS);
    }

    /**
     * This is the row for machine TEST with an empty label, which dataSave(0) writes and a later
     * live() reads back.
     */
    private SlotModule live() {
        return module(WHERE, "TEST", "", "00000000000000");
    }

    private static void feed(SlotModule m, int... codes) {
        for (int code : codes) {
            m.getInputPin(code);
        }
    }

    /** Three medals in, a bet close of 3, then the payout close. */
    private static void game(SlotModule m, int pay) {
        feed(m, 30, 110, 30, 110, 30, 110, 200);
        // A payout of n is sent as code 219 + n, so 9 medals is 228, and a pay of 0 sends nothing
        // after the close.
        if (pay > 0) feed(m, 219 + pay);
    }

    @Test
    public void codeStreamCountsGamesMedalsAndMoney() {
        SlotModule m = live();
        game(m, 0);
        game(m, 9);
        feed(m, 30);
        assertEquals(0, m.medalsBet);
        // This third game closes with 110 and 200, then 222 pays 3, and medalIn reaching 9 shows
        // it also counts a bet of 3.
        feed(m, 110, 200, 30, 222);
        assertEquals(3, m.model.totalCount.get());
        assertEquals(3, m.model.startCount.get());
        assertEquals(9, m.model.medalIn);
        assertEquals(12, m.model.medalOut);
        // Medals out total 9 + 3 = 12 against 9 in, which gives a samai of 3.
        assertEquals(3, m.model.getSamai());
        // 3 short after the first game: 50 bought for 1000 yen, then -3+9-3+3.
        assertEquals(53, m.model.medalBalls);
        assertEquals(1000, m.model.nowToushi);
        // Settling is 53 medals × 20 yen less the 1000 invested, which is 60, and it leaves
        // medalBalls at 0.
        assertEquals(53 * 20 - 1000, m.koukan());
        assertEquals(0, m.model.medalBalls);
    }

    @Test
    public void savedLiveAndHistoryRowsLoadBack() {
        SlotModule m = live();
        game(m, 0);
        feed(m, 10);
        game(m, 15);
        feed(m, 30, 90);
        game(m, 0);
        feed(m, 30);
        assertTrue(m.dataSave(0) > 0);
        // A second save of the same live row still reports a positive result.
        assertTrue(m.dataSave(0) > 0);
        // A new module on the live row gets back the counts, the medals and the money.
        SlotModule back = live();
        assertCounts(m, back);
        assertEquals(m.model.medalBalls, back.model.medalBalls);
        assertEquals(m.model.nowToushi, back.model.nowToushi);
        // dataSave(21) writes a row that the query below finds with machine_set "1" and cancel 0,
        // holding the counts but no medals.
        assertTrue(m.dataSave(21) > 0);
        SlotModule hist = module("machine = ? AND label = ? AND machine_set = ? AND cancel = 0", "TEST", "", "1");
        assertCounts(m, hist);
        assertEquals(0, hist.model.medalBalls);
        assertEquals("1", hist.model.machineSettei);
    }

    /**
     * Compares the counts, rate, one koyakuCount cell, keizoku, kakutoku, history and slump data
     * of the two modules.
     */
    private static void assertCounts(SlotModule a, SlotModule b) {
        assertEquals(a.model.startCount.get(), b.model.startCount.get());
        assertEquals(a.model.totalCount.get(), b.model.totalCount.get());
        assertEquals(a.model.medalIn, b.model.medalIn);
        assertEquals(a.model.medalOut, b.model.medalOut);
        assertEquals(a.model.rate, b.model.rate);
        assertEquals(a.model.koyakuCount.get(11, 15), b.model.koyakuCount.get(11, 15));
        assertEquals(a.model.keizoku[0], b.model.keizoku[0]);
        assertEquals(a.model.kakutoku[0], b.model.kakutoku[0]);
        assertEquals(a.model.bonusRireki.size(), b.model.bonusRireki.size());
        assertEquals(a.model.bonusRireki.getLastBonus().get(5), b.model.bonusRireki.getLastBonus().get(5));
        assertEquals(a.model.slumpData.getSaveData(), b.model.slumpData.getSaveData());
    }

    @Test
    public void bonusPinBeginsAndEndsWithStartResetAndSplit() {
        SlotModule m = live();
        game(m, 0);
        game(m, 0);
        // Pin 0 (number 1) is REG: it begins on press and ends at once on release (end rule 0).
        feed(m, 30, 10);
        // Bonus 2 is running, and its record's index 0 holds the 2 games played before it.
        assertEquals(2, m.model.nowBonusData.getNowBonus());
        assertEquals(2, m.model.bonusRireki.getLastBonus().get(0));
        // One REG game puts 3 medals in and pays 15.
        game(m, 15);
        feed(m, 30);
        // REG games count neither start nor total (lp[12] = 0).
        assertEquals(2, m.model.totalCount.get());
        // Pin 0 going off ends the bonus after 1 game with 15 − 3 = 12 net medals.
        feed(m, 90);
        assertEquals(12, m.model.kakutoku[1]); // 今回最高獲得 follows the running streak
        assertTrue(m.model.nowBonusData.isNotNowBonus());
        // OFF-reset (lp[2] = 2) zeroes the start count; the history holds the games and net medals.
        assertEquals(0, m.model.startCount.get());
        SparseIntArray rec = m.model.bonusRireki.getLastBonus();
        assertEquals(1, rec.get(4));
        assertEquals(12, rec.get(5));
        // The toast at the end shows the model's end message for bonus 2.
        assertEquals(m.model.getEndBonusMessage(2), ShadowToast.getTextOfLatestToast());
        // Split pin: net 108 medals passes both REG (1) and BB (100); the larger threshold wins.
        m.model.cp[45] = true;
        m.model.ep[14] = "100";
        m.model.ep[15] = "1";
        feed(m, 10);
        // Nine games of 15 out and 3 in make 9 × 12 = 108 net.
        for (int i = 0; i < 9; i++) {
            game(m, 15);
        }
        // This ends the split bonus, recorded as type 1 with 9 games, and keizoku[0] reads 2 after
        // it.
        feed(m, 30, 90);
        assertEquals(1, m.model.bonusRireki.getLastBonus().get(1));
        assertEquals(9, m.model.bonusRireki.getLastBonus().get(4));
        assertEquals(2, m.model.keizoku[0]);
        // A tapped bonus is counted by its key.
        m.countTapBonus("0");
        // The key "0" records type 0 and adds a third record.
        assertEquals(0, m.model.bonusRireki.getLastBonus().get(1));
        assertEquals(3, m.model.bonusRireki.size());
    }
}
