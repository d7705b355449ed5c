/*
 * Checks BonusRireki.removeKakuhen. With one record added with 2 as second argument, it removes
 * nothing. After two records added with 10, it removes exactly one, and the last bonus's R_START
 * then reads 30.
 */
package com.cyvavel.a_counter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BonusRirekiTest {
    @Test
    public void removeKakuhenTakesOnlyTheNewestTypeTenRecord() {
        BonusRireki history = new BonusRireki();
        history.add(120, 2, 0, 1000, 0, -50);
        history.removeKakuhen();
        assertEquals(1, history.size());

        history.add(30, 10, 0, 0, 120, 300);
        history.add(45, 10, 0, 0, 30, 900);
        history.removeKakuhen();
        assertEquals(2, history.size());
        assertEquals(30, history.getLastBonus().get(history.R_START));
    }
}
