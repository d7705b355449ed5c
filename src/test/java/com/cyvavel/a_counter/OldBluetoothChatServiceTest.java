/*
 * Runs OldBluetoothChatService against Robolectric's shadow Bluetooth socket and records each
 * handler message as a "what:a,b" string. await pumps the main looper, where the service's threads
 * post, until an expected string appears.
 */
package com.cyvavel.a_counter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class OldBluetoothChatServiceTest {
    /** Each message as {what, first, second}: state messages give arg1/arg2, codes give obj. */
    private final List<String> got = new ArrayList<String>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages with what 3 carry a two-int array in obj and all others use arg1 and arg2,
            // so "3:2,30" means obj {2, 30} and "2:1,2" means arg1 1, arg2 2.
            int[] data = msg.what == 3 ? (int[]) msg.obj : new int[] {msg.arg1, msg.arg2};
            got.add(msg.what + ":" + data[0] + "," + data[1]);
        }
    };
    private final OldBluetoothChatService service =
            new OldBluetoothChatService(handler, new int[] {0, 1, 2, 3, 4, 5, 6, 7}, 2);
    private BluetoothDevice device;
    private BluetoothSocket socket;

    @Before
    public void setUp() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The shadow hands out one socket, so the service gets this same one.
        socket = device.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    /** Delivers messages until the expected one arrives, for at most two seconds. */
    private void await(String message) throws InterruptedException {
        // 200 rounds of idle plus a 10 ms sleep give the service's threads about two seconds, and
        // idle() runs whatever they have posted by then.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (got.contains(message)) {
                return;
            }
            Thread.sleep(10);
        }
        fail(message + " not in " + got);
    }

    @Test
    public void failedConnectFallsBackToListenAndStopGoesToNone() throws Exception {
        // With the socket closed the connect attempt fails, so the state goes to 2 and then to 1
        // and never reaches 3.
        socket.close();
        service.connect(device);
        await("2:1,2");
        // The list must hold exactly these two entries, so nothing else is posted on the failing
        // path.
        assertEquals(Arrays.asList("2:2,2", "2:1,2"), got);
        assertEquals(1, service.getState());
        service.stop();
        await("2:0,2");
        assertEquals(0, service.getState());
    }

    @Test
    public void antennaBytesBecomeCodesWritesReachTheAntennaAndALostLinkListens() throws Exception {
        service.connect(device);
        await("2:3,2");
        // The test also waits for a what-4 message with both arguments 0 before it feeds any byte.
        await("4:0,0");
        OutputStream antenna = shadowOf(socket).getInputStreamFeeder();
        // 0xF7 has every bit set except bit 3, and the service reports it as code 30; the all-ones
        // byte that releases it then gives code 110.
        antenna.write(0xFF & ~(1 << 3));
        antenna.flush();
        await("3:2,30");
        antenna.write(0xFF);
        antenna.flush();
        await("3:2,110");
        // Bet 1 closes once released for more than 1000 ms of the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        await("3:2,160");
        service.write("0047".getBytes("US-ASCII"));
        byte[] sent = new byte[4];
        // write goes out through the socket, so the shadow's output sink yields the same four
        // ASCII bytes.
        assertEquals(4, shadowOf(socket).getOutputStreamSink().read(sent));
        assertArrayEquals("0047".getBytes("US-ASCII"), sent);
        // Closing the feeder ends the socket's input stream, after which the service reports state
        // 1 again.
        antenna.close();
        await("2:1,2");
        assertEquals(1, service.getState());
    }
}
