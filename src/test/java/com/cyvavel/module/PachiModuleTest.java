/*
 * Drives a PachiModule with integer codes through getInputPin and checks spin and ball counts, hit
 * records, chain state, and what a rebuilt module reads back from storage. As the tests use them,
 * 30 and 50 both add to the spin total and 20 pays syoukyuPay balls. Codes 40 and 120 turn pin 0
 * on and off, 10 turns pin 1 on, and 90 is sent once no pin stays on. setUp gives Utility the
 * application context, then builds a fresh module for each test.
 */
package com.cyvavel.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

@RunWith(RobolectricTestRunner.class)
public class PachiModuleTest {
    /** Setting.java's built-in pachinko line. */
    static final String PACHI = "AｰCOUNTER,CR機種名を入力してください,,初当り,16R,14R,13R,12R,10R,8R,6R,4R,潜伏/突確,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,大当り合成確率,ヘソ,電チュー,その他入賞口,アタッカー,_,_,2,2,2,2,2,2,2,2,2,2,16,16,14,13,12,10,8,6,4,2,10,10,10,10,0,0,0,0,0,0,1,1,9,9,6,0,0,0,0,0,10,8,2,3,3,10,15,0,0,100,3,0,0,0,0,0,1,1,1,1,0,0,0,0,0,1,0,0,0,0,0,1,1,1,1,1,1,1,1,1,1,0,1,1,1,1,1,1,1,1,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,1,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,0,1,1,1,0,0,1,1,0,0,0,1,0,0,0,0,1,0,0";
    /**
     * Robolectric's application, which serves the modules and the SharedPreferences read back in
     * the first test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private PachiModule m;

    /** Built as CounterModuleHolder.add builds a module for a setting whose field 209 is not "1". */
    private PachiModule build() {
        return new PachiModule(context, new Handler(Looper.getMainLooper()), PACHI,
                SlotModuleTest.WHERE, new String[]{"CR機種名を入力してください", "", "00000000000000"}, SlotModuleTest.COLS);
    }

    @Before
    public void setUp() {
        Utility.setContext(context);
        m = build();
    }

    /**
     * Each call is one input event, so times is the number of events sent.
     */
    private void send(int code, int times) {
        for (int i = 0; i < times; i++) m.getInputPin(code);
    }

    /**
     * As the asserts read it, index 0 holds the spins before the hit, 1 holds the hit type and 5
     * holds its balls.
     */
    private SparseIntArray last() {
        return m.model.bonusRireki.getLastBonus();
    }

    @Test
    public void spinsPayoutsAndOneHitAreCountedSavedAndReloaded() {
        // Twenty spins here plus the five code-50 events make 25 spins before the hit.
        send(30, 20);
        send(50, 5);
        send(20, 3);
        send(40, 1); // pin 0 on: 大当り (type 1, 16R)
        send(20, 5);
        // The five payouts made during the hit give its record 50 balls.
        send(120, 1); // pin 0 off: 大当り and chain end
        send(30, 5);
        assertEquals(30, m.model.totalCount.get());
        assertEquals(5, m.model.startCount.get()); // lp[1] = 2: reset when the 大当り ends
        assertEquals(30, m.model.koyakuCount.getNormalTotal());
        assertEquals(3, m.model.slumpData.size());
        // Eight payout events at 10 balls each make 80, and medalBalls also ends at 80.
        assertEquals(80, m.model.medalOut);
        assertEquals(80, m.model.medalBalls);
        assertEquals(0, m.medalsBet + m.medalsPay);
        assertEquals(2, m.model.bonusRireki.size());
        assertEquals(1, m.model.bonusRireki.getBonusCount(10));
        assertEquals(25, last().get(0));
        assertEquals(1, last().get(1));
        assertEquals(50, last().get(5));
        // The end time is also stored in SharedPreferences named after the machine plus " _現在データ",
        // under e_time[0].
        assertEquals(m.model.endTime, context.getSharedPreferences("CR機種名を入力してください _現在データ", 0).getLong("e_time[0]", 0));
        assertTrue(m.dataSave(0) > 0);
        // A module built with the same row arguments loads the saved counts back.
        PachiModule again = build();
        assertEquals(30, again.model.totalCount.get());
        assertEquals(80, again.model.medalOut);
        assertEquals(2, again.model.bonusRireki.size());
    }

    @Test
    public void chainRunsWhileAnyPinIsOnAndEndsWithTheLastOne() {
        m.model.lp[31] = 99; // pin 1 not counted: it only holds the chain
        send(40, 1);
        send(10, 1);
        send(20, 2);
        // Pin 0 goes off but pin 1 still holds the chain, so the next 4 spins count as chain spins
        // and not as normal ones.
        send(120, 1);
        send(30, 4);
        assertEquals(4, m.model.bonusModel.getNowBonusStart(0));
        assertEquals(0, m.model.koyakuCount.getNormalTotal());
        send(40, 1); // second 大当り of the chain
        assertEquals(1, last().get(7));
        send(20, 3);
        send(120, 1);
        // The flag is still set after the second hit ends, because pin 1 is on.
        assertTrue(m.model.keizokuFlug);
        send(90, 1); // no pin on any more
        assertFalse(m.model.keizokuFlug);
        assertEquals(0, m.model.nowBonusData.size());
        assertEquals(2, m.model.keizoku[1]);
        // The two hits paid 2 + 3 payouts of 10 balls, which makes 50.
        assertEquals(50, m.model.kakutoku[0]);
        SparseIntArray chain = m.model.bonusRireki.get(m.model.bonusRireki.getKakuhenPos());
        // The chain record packs its hit count times 1,000,000 plus its balls, so 2 hits and 50
        // balls give 2,000,050.
        assertEquals(2 * 1000000 + 50, chain.get(5));
        send(235, 1);
        assertEquals(3, m.model.bonusRireki.size());
    }

    // Issue 15: pin 1 comes on while pin 0's 大当り runs; each 大当り closes with its own balls.
    @Test
    public void aPinThatComesOnDuringAHitOnlyHoldsTheChain() {
        // At 5 balls a payout, the two hits come to 9 × 5 = 45 and 7 × 5 = 35.
        m.model.syoukyuPay = 5;
        send(30, 6);
        send(40, 1);
        send(20, 9);
        send(10, 1);
        // Pin 1 is on, so pin 0 going off closes this hit with 45 balls but keeps the chain open.
        send(120, 1);
        send(30, 4);
        send(40, 1);
        send(20, 7);
        send(120, 1);
        send(90, 1);
        assertFalse(m.model.keizokuFlug);
        // Index 0 holds the chain record, and 1 and 2 hold the two hits.
        assertEquals(3, m.model.bonusRireki.size());
        assertEquals(45, m.model.bonusRireki.get(1).get(5));
        assertEquals(35, last().get(5));
        assertEquals(80, m.model.kakutoku[0]);
        // Two hits and 45 + 35 = 80 balls pack into 2 × 1,000,000 + 80.
        assertEquals(2 * 1000000 + 80, m.model.bonusRireki.get(0).get(5));
    }

    @Test
    public void splitPinTakesTheLargestSyoukyuThresholdReached() {
        m.model.cp[45] = true; // pin 0 split by 賞球 signal count (lp[35] = 0)
        // Payout-count thresholds, where ep[14] = 5 leads to type 1 and ep[22] = 2 leads to type
        // 9, as the asserts show.
        m.model.ep[14] = "5";
        m.model.ep[22] = "2";
        // This stays false until lp[35] is set to 1 at the end.
        assertFalse(m.pachiHuriwakeValid());
        send(40, 1);
        // Six payouts reach both thresholds, and the larger one, 5, gives type 1.
        send(20, 6);
        send(120, 1);
        assertEquals(1, last().get(1));
        send(40, 1);
        // Three payouts reach only 2, which gives type 9.
        send(20, 3);
        send(120, 1);
        assertEquals(9, last().get(1));
        send(40, 1);
        // One payout reaches neither threshold, so the type reads 0.
        send(20, 1);
        send(120, 1);
        assertEquals(0, last().get(1));
        m.model.lp[35] = 1;
        assertTrue(m.pachiHuriwakeValid());
    }

    // Issue 14: the lowest rate offered is still worth whole yen per ball.
    @Test
    public void lowestRateSettlesBallsForMoney() {
        m.setRate(0);
        m.model.medalBalls = 30;
        // At rate 0, 30 balls settle for 30, so each ball still counts one yen.
        assertEquals(30, m.koukan());
    }

    @Test
    public void payoutFollowsTheSignalSettingWhichIsKeptPerMachine() {
        // Each case is {syoukyuPay, balls one payout adds, signals it adds}, and a setting of 99
        // adds neither.
        int[][] cases = {{10, 10, 1}, {5, 5, 1}, {1, 1, 1}, {99, 0, 0}};
        for (int[] c : cases) {
            m.model.syoukyuPay = c[0];
            int out = m.model.medalOut;
            int signals = m.model.bonusModel.getNowBonusKakutoku(2);
            send(20, 1);
            assertEquals(c[1], m.model.medalOut - out);
            assertEquals(c[2], m.model.bonusModel.getNowBonusKakutoku(2) - signals);
        }
        m.model.syoukyuPay = 5;
        // The setting is saved per machine, so a module rebuilt for the same machine reads 5 back.
        m.savePachiSetting();
        assertEquals(5, build().model.syoukyuPay);
    }
}
