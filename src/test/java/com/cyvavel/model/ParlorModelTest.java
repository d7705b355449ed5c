/*
 * Tests buying and settling balls on a ParlorModel set to rate choice 2, where a ball costs half a
 * yen.
 */
package com.cyvavel.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParlorModelTest {
    @Test
    public void halfYenPachinkoBuysAndSettlesAtHalfAYenABall() {
        ParlorModel parlor = new ParlorModel(null, false);
        parlor.setChangedRate(2, false);
        assertEquals(" 投資:125円,単価:0.5円", parlor.moneyToushi());
        assertEquals(250, parlor.medalBalls);
        parlor.medalBalls += 150;
        // The 400 balls are worth 200 yen, and less the 125 invested koukan gives 75.
        assertEquals(75, parlor.koukan());
    }
}
