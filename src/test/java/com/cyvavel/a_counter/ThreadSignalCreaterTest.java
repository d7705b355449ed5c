/*
 * Steps ThreadSignalCreater's signalSender by hand with one input held and checks the messages it
 * posts on the main looper, each recorded as "what:obj[1]".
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
public class ThreadSignalCreaterTest {
    @Test
    public void holdsAreTimedOnTheInputThatIsHeld() throws InterruptedException {
        final List<String> sent = new ArrayList<String>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(msg.what + ":" + ((int[]) msg.obj)[1]);
            }
        };
        int[] order = {0, 1, 2, 3, 4, 5, 6, 7};
        // Positions 2 and 6 are exchanged relative to order, which is how input 6 carries code 2
        // below.
        int[] swapped = {0, 1, 6, 3, 4, 5, 2, 7};
        // Only input 6 has a push limit, 50.
        int[] pushLimit = {0, 0, 0, 0, 0, 0, 50, 0};
        ThreadSignalCreater creater = new ThreadSignalCreater(handler, order, swapped, pushLimit, new int[8], 7);
        // Its own polling thread only sees every input released; the steps below stand for it.
        creater.endLoop();
        Thread.sleep(100);
        // Input 6 carries code 2 and is held for 1.2 s.
        for (int t = 0; t < 1200; t += 10) {
            // The byte is active low: 0xFF & ~(1 << 6) is 0xBF, input 6 pressed; 120 calls of 10
            // make the 1200 hold.
            creater.signalSender((byte) (0xFF & ~(1 << 6)), 10);
        }
        // Delivers the posted messages, so the handler fills sent before the counts.
        shadowOf(Looper.getMainLooper()).idle();
        // Each expected message must appear exactly once during the hold.
        assertEquals(1, sent.stream().filter("3:2"::equals).count());
        assertEquals(1, sent.stream().filter("31:2"::equals).count());
        assertEquals(1, sent.stream().filter("3:400"::equals).count());
    }
}
