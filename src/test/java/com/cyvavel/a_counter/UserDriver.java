package com.cyvavel.a_counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import addonserver.AddonServer;
import com.cyvavel.module.BaseModule;
import com.cyvavel.view.CounterSurfaceView;

/**
 * Does what a user does with the app under Robolectric: starts it from the launcher with the addon
 * server stand-in up, answers dialogs, picks machines in MachineSelect and feeds antenna bytes.
 */
public class UserDriver {
    public static final String ANTENNA = "00:11:22:33:44:55";
    private static AddonServer server;
    public ActivityController<MainActivity> controller;
    public MainActivity main;
    private OutputStream antenna;
    private Object creator;
    private int sent = 0xFF;

    /** Starts MainActivity as the launcher does and answers the update and permission dialogs. */
    public static UserDriver launch() throws IOException {
        if (server == null) {
            server = new AddonServer(new File("stubs/addon"));
            server.useAsProxy();
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UserDriver d = new UserDriver();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.cyvavel.a_counter", MainActivity.class.getName());
        d.controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        d.main = d.controller.get();
        d.showSurface();
        d.hideSurface();
        await(() -> "アドオンを更新しました。".equals(ShadowToast.getTextOfLatestToast()));
        d.click(dialogTitled("アップデート内容"), AlertDialog.BUTTON_POSITIVE);
        d.click(dialogTitled("確認"), AlertDialog.BUTTON_POSITIVE);
        String[] asked = shadowOf(d.main).getLastRequestedPermission().requestedPermissions;
        shadowOf(d.main.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        d.main.onRequestPermissionsResult(1, asked, granted);
        idle();
        return d;
    }

    /**
     * The host's part for the counter view: Android creates its surface once the window is laid
     * out, with the window's size. The size is set before the drawing thread starts and reads it;
     * the thread has set itself up once it first sleeps between frames.
     */
    public void showSurface() {
        final CounterSurfaceView view = main.counterView;
        view.aspectWidth = view.getWidth();
        view.aspectHeight = view.getHeight();
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        await(() -> view.thread.getState() == Thread.State.TIMED_WAITING);
    }

    /**
     * The surface goes, as when the screen turns off, and the drawing thread ends. Robolectric's
     * surface shows nothing, and the view keeps what it has drawn for captures.
     */
    public void hideSurface() {
        CounterSurfaceView view = main.counterView;
        Thread loop = view.thread;
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        try {
            loop.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Delivers the main thread's messages, letting background threads run for a moment. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the condition holds, for at most fifteen seconds. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met");
    }

    /** The newest shown dialog with this title. */
    public static AlertDialog dialogTitled(String title) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog instanceof AlertDialog
                    && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no dialog titled " + title);
    }

    public void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** Presses the MENU key, which opens the main menu. */
    public void pressMenuKey() {
        main.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU));
        idle();
    }

    /** Opens the main menu with the MENU key and taps the item. */
    public void menu(String item) {
        pressMenuKey();
        clickItem(dialogTitled("メインメニュー"), item);
    }

    /** Taps the dialog's list item that starts with text. */
    public void clickItem(AlertDialog dialog, String text) {
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().startsWith(text)) {
                shadowOf(dialog).clickOnItem(i);
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not among the items");
    }

    /** Taps the list row whose first text (key "0" of the row's map, or the row's text) is text. */
    public static void clickRow(ListView list, String text, boolean longClick) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            Object shown = item instanceof Map ? ((Map<?, ?>) item).get("0") : item;
            if (String.valueOf(shown).startsWith(text)) {
                if (longClick) {
                    list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
                } else {
                    list.performItemClick(adapter.getView(i, null, list), i, i);
                }
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not in the list");
    }

    /** Starts the activity that MainActivity started last, as Android would. */
    public <T extends Activity> ActivityController<T> started(Class<T> type) {
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Hands a finished activity's result back to MainActivity. */
    public void returnResult(Activity finished) {
        Intent started = finished.getIntent();
        shadowOf(main).receiveResult(started, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /** In MachineSelect: taps each row in turn, then 決定, and returns the result to MainActivity. */
    public void selectMachine(String... rows) {
        MachineSelect select = started(MachineSelect.class).get();
        ListView list = select.findViewById(R.id.listView1);
        for (String row : rows) {
            clickRow(list, row, false);
        }
        select.findViewById(R.id.button3).performClick();
        assertNotNull(shadowOf(select).getResultIntent());
        returnResult(select);
    }

    /** Answers the antenna dialog: searches, taps the found antenna and waits for the link. */
    public void connectAntenna() throws IOException {
        clickItem(dialogTitled("Bluetoothアンテナ接続"), "アンテナを検索");
        DeviceListActivity list = started(DeviceListActivity.class).get();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ANTENNA);
        shadowOf(device).setName("ANTENNA");
        list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle();
        ListView rows = (ListView) ((android.view.ViewGroup) shadowOf(list).getContentView()).getChildAt(0);
        clickRow(rows, "ANTENNA", false);
        // The shadow hands out one socket per device, so this is the one the app connects.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        returnResult(list);
        antenna = shadowOf(socket).getInputStreamFeeder();
        sent = 0xFF;
        await(() -> main.moduleHolder.isChatServiceStateConnected(main.selectModule));
        // The link's first sampling step, with every input released, comes before the first press,
        // as it does on a device; it marks the IN inputs' start closes sent.
        await(() -> (creator = creator()) != null && (Boolean) getField(creator, "inFlug0"));
    }

    /** The signal creator of the selected machine's link, which its sampling thread holds. */
    private Object creator() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            Object task = getField(thread, "target");
            if (task != null && task.getClass().getName().equals(OldBluetoothChatService.class.getName() + "$2")) {
                Object creator = getField(task, "val$creater");
                if (getField(creator, "handler") == getField(main, "handler")
                        && (Integer) getField(creator, "id") == main.selectModule) {
                    return creator;
                }
            }
        }
        return null;
    }

    /** The selected machine's module. */
    public BaseModule module() {
        return main.moduleHolder.get(main.selectModule);
    }

    /**
     * The antenna sends bits (active low) and holds them for millis of the app's clock. Each input
     * that changes is awaited on the module's lamp before the clock moves on.
     */
    public void hold(final int bits, int millis) throws IOException {
        antenna.write(bits);
        antenna.flush();
        for (int input = 0; input < 8; input++) {
            final int lamp = BaseModule.KEY_OF_NUMBER[input];
            final boolean pressed = (bits & (1 << input)) == 0;
            if (((bits ^ sent) & (1 << input)) != 0) {
                await(() -> module().keys[lamp] == pressed);
            }
        }
        sent = bits;
        // The sampling thread counts the hold, then takes one more step, which sends what the hold
        // reached, before the antenna changes again.
        int[] from = held(bits);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        awaitHeld(bits, from, millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        awaitHeld(bits, from, millis + 1);
        idle();
    }

    /** How long the creator has counted each input as pressed or released, as bits has it. */
    private int[] held(int bits) {
        int[] held = new int[8];
        for (int input = 0; input < 8; input++) {
            int[] frames = getField(creator, (bits & (1 << input)) == 0 ? "PushFrame" : "PullFrame");
            held[input] = frames[input];
        }
        return held;
    }

    /** Waits until the creator has counted millis more of the hold on every input. */
    private void awaitHeld(int bits, int[] from, int millis) {
        await(() -> {
            int[] now = held(bits);
            for (int input = 0; input < 8; input++) {
                if (now[input] < from[input] + millis) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * One slot game: three bet pulses, the bet close, then pay pulses and the pay close. The last
     * release is held for the antenna's whole release sequence (to 1000), so no timed code of this
     * game reaches the app later, while another step of the test runs.
     */
    public void slotGame(final int pay) throws IOException {
        for (int i = 0; i < 3; i++) {
            hold(0xFF & ~(1 << 3), 50);
            hold(0xFF, 50);
        }
        hold(0xFF, 1300);
        await(() -> module().medalsBet == 3);
        for (int i = 0; i < pay; i++) {
            hold(0xFF & ~(1 << 4), 50);
            hold(0xFF, 50);
        }
        hold(0xFF, 1000);
        await(() -> module().medalsPay == pay);
    }
}
