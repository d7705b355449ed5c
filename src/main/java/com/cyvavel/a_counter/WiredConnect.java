/*
 * Polls a USB device on a background thread and turns changes in one status byte into handler
 * messages. The constructor keeps an interface and connection it is given and starts the loop at
 * once; destroy clears the loop flag and then releases and closes the connection. Each pass makes
 * two bulk transfers with one 64-byte buffer and tests eight bit positions of byte 1, posting
 * message 3 with a port number when a bit turns clear or turns set.
 */
package com.cyvavel.a_counter;

import android.app.PendingIntent;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.cyvavel.util.LogUtil;

public class WiredConnect {

    public final int VENDOR_ID = 4946;
    public final int[] PRODUCT_ID = new int[]{0x110, 0x111, 0x120, 0x121};

    private UsbManager mUsbManager = null;
    private UsbDeviceConnection mConnection = null;
    private PendingIntent mPermissionIntent = null;
    private UsbDevice mUsbDevice = null;
    private UsbInterface mIntf = null;
    Handler handler;


    /**
     * Fields are assigned before start(), so the loop thread sees the interface, connection and
     * handler.
     */
    public WiredConnect(Context context, UsbInterface Intf, UsbDeviceConnection mConnection, Handler handler) {
        this.mIntf = Intf;
        this.mConnection = mConnection;
        this.handler = handler;

        wiredLoop = true;
        Thread th = new Thread(mLoop);
        th.start();

    }

    /**
     * The flag is cleared first so the loop ends at its next check; nulling mIntf makes a second
     * call skip the release and close.
     */
    public void destroy() {
        wiredLoop = false;
        if (mIntf != null) {
            mConnection.releaseInterface(mIntf);
            mConnection.close();
            mIntf = null;
        }

    }

    private static final String ACTION_USB_PERMISSION = "com.cyvavel.a_counter.USB_IO_FAMILY_PERMISSION";

    /**
     * volatile so the write made by destroy on another thread is seen by the polling thread.
     */
    private volatile boolean wiredLoop = false;

    private Runnable mLoop = new Runnable() {
        @Override
        public void run() {

            byte[] bt = new byte[64];
            // kaijobi[slot] counts consecutive polls with the slot's bit clear, bunai[slot]
            // consecutive polls with it set; bunai starts at 1, so a set bit on the first pass
            // posts nothing.
            int kaijobi[] = new int[8];
            int bunai[] = new int[8];
            bt[0] = 0x20; // Magic Number
            bt[1] = Byte.valueOf("0");// LifeID


            int rennbansu[] = new int[5];
            for (int i = 0; i < 5; i++) {
            }
            for (int i = 0; i < 8; i++) {
                kaijobi[i] = 0;
                bunai[i] = 1;
            }

            int kaijoflag;
            int port;
            int slot;

            LogUtil.i("bt[0]>" + bt[0] + "bt[1]>" + bt[1] + "bt[2]>" + bt[2]);
            handler.obtainMessage(1, 1, -1, 100).sendToTarget();

            while (wiredLoop) {
                try {
                    // The same buffer serves both transfers, so after the first pass the bytes
                    // sent are whatever the last transfer left in it, not the initial header.
                    mConnection.bulkTransfer(mIntf.getEndpoint(1), bt, bt.length, 0);
                    mConnection.bulkTransfer(mIntf.getEndpoint(0), bt, bt.length, 0);
                    LogUtil.i("Wired  bt[1] >" + bt[1]);
                    port = 0;
                    slot = 0;

                    // k 0, 1 and 2 pick slots 3, 5 and 4, which map to ports 0, 0 and 2; k 3 to 7
                    // read rennbansu[4] down to rennbansu[0].
                    for (int k = 0; k < 8; k++) {
                        switch (k) {
                            case 0:
                                slot = 3;
                                break;
                            case 1:
                                slot = 5;
                                break;
                            case 2:
                                slot = 4;
                                break;
                            case 3:
                                slot = rennbansu[7 - k];
                                break;
                            case 4:
                                slot = rennbansu[7 - k];
                                break;
                            case 5:
                                slot = rennbansu[7 - k];
                                break;
                            case 6:
                                slot = rennbansu[7 - k];
                                break;
                            case 7:
                                slot = rennbansu[7 - k];
                                break;
                        }
                        // A slot value with no case leaves port as it was for the previous k.
                        switch (slot) {
                            case 3:
                                port = 0;
                                break;
                            case 5:
                                port = 0;
                                break;
                            case 4:
                                port = 2;
                                break;
                            case 1:
                                port = 4;
                                break;
                            case 7:
                                port = 7;
                                break;
                            case 0:
                                port = 3;
                                break;
                            case 2:
                                port = 1;
                                break;
                            case 6:
                                port = 6;
                                break;
                        }
                        kaijoflag = 0;
                        // Example: bt[1] = 0x28 with slot 3 gives 0x28 & 8 = 8, the set branch;
                        // slot 4 gives 0x28 & 16 = 0, the clear branch.
                        kaijoflag += bt[1];

                        if ((kaijoflag & (int) Math.pow(2, slot)) == 0) {
                            // Posts only on the first clear poll, because kaijobi is zeroed
                            // whenever the bit is set.
                            if (kaijobi[slot] == 0) {
                                handler.obtainMessage(3, 1, -1, port).sendToTarget();
                            }
                            bunai[slot] = 0;
                            kaijobi[slot]++;
                        } else {
                            // bunai is 0 only when the previous poll for this slot was clear, so
                            // this posts once per clear-to-set change; both changes post the same
                            // message, so the handler gets only the port.
                            if (bunai[slot] == 0) {
                                //解放記録しメッセージ送信
                                handler.obtainMessage(3, 1, -1, port).sendToTarget();
                            }
                            bunai[slot]++;
                            kaijobi[slot] = 0;
                        }

                    }

                } catch (Exception e) {
                }
            }
        }
    };

}
