/*
 * Drives OldSignalCreater directly by calling signalSender with one input byte per 10 ms step and
 * collects the codes it posts. A cleared bit marks an active input, so press holds one bit low for
 * 50 ms and then all bits high for 50 ms. The handler requires what 3 with 7, the last constructor
 * argument, as the first value, and it keeps only the second value.
 */
package com.cyvavel.a_counter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OldSignalCreaterTest {
    private final List<Integer> codes = new ArrayList<Integer>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int[] data = (int[]) msg.obj;
            assertEquals(3, msg.what);
            assertEquals(7, data[0]);
            codes.add(data[1]);
        }
    };
    private final int[] identity = {0, 1, 2, 3, 4, 5, 6, 7};
    /**
     * Both tables map each input to itself.
     */
    private final OldSignalCreater creater = new OldSignalCreater(handler, identity, identity, 7);

    /** Holds the byte for the given time in 10 ms steps. */
    private void hold(int bits, int millis) {
        for (int t = 0; t < millis; t += 10) {
            creater.signalSender((byte) bits, 10);
        }
    }

    private void press(int input) {
        // For input 3 this is 0xFF & ~0x08 = 0xF7.
        hold(0xFF & ~(1 << input), 50);
        hold(0xFF, 50);
    }

    private List<Integer> sent() {
        shadowOf(Looper.getMainLooper()).idle();
        return codes;
    }

    @Test
    public void threeBetPulsesCloseAsBetThreeAndPayPulsesAsTheirCount() {
        for (int i = 0; i < 3; i++) {
            press(3);
        }
        for (int i = 0; i < 5; i++) {
            press(4);
        }
        // A second with every input released lets the open bet and pay runs close, and that is
        // when 200 and 224 appear.
        hold(0xFF, 1000);
        List<Integer> got = sent();
        assertEquals(3, count(got, 30));
        assertEquals(1, count(got, 200));
        assertEquals(5, count(got, 40));
        assertEquals(1, count(got, 224));
    }

    @Test
    public void payClosesAtFifteenWithoutWaiting() {
        for (int i = 0; i < 16; i++) {
            press(4);
        }
        List<Integer> got = sent();
        assertEquals(1, count(got, 234));
        assertEquals(0, count(got, 220));
    }

    @Test
    public void longPayHoldFollowsTheInputMappedToNumberTwo() {
        // Only positions 2 and 6 are exchanged, so input 6 takes the place of input 2 in the
        // second table.
        int[] swapped = {0, 1, 6, 3, 4, 5, 2, 7};
        OldSignalCreater mapped = new OldSignalCreater(handler, identity, swapped, 7);
        for (int t = 0; t < 200; t += 10) {
            mapped.signalSender((byte) (0xFF & ~(1 << 6)), 10);
        }
        // Holding input 6 low for 200 ms must give exactly one 237.
        assertEquals(1, count(sent(), 237));
    }

    private static int count(List<Integer> list, int code) {
        int n = 0;
        for (int c : list) {
            if (c == code) {
                n++;
            }
        }
        return n;
    }
}
