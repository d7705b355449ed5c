package com.cyvavel.a_counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Issue 7 end to end (antenna counts, loss, "前回と同じ") and the main menu (J3, J4, J19). */
@RunWith(RobolectricTestRunner.class)
public class AntennaJobsTest {
    private UserDriver d;

    /** The user leaves the app, which ends its links and drawing threads. */
    @After
    public void exit() {
        d.controller.pause().stop().destroy();
    }

    /** The socket the app gets for the antenna: the shadow hands out one until it is reset. */
    static BluetoothSocket antennaSocket() throws Exception {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(UserDriver.ANTENNA)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    /** Rows of saveData as "a|b|c" strings. */
    static List<String> rows(Context c, String sql, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(c.getDatabasePath("application.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        List<String> out = new ArrayList<String>();
        try (Cursor cur = db.rawQuery(sql, args)) {
            while (cur.moveToNext()) {
                String[] row = new String[cur.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = cur.getString(i);
                }
                out.add(String.join("|", row));
            }
        } finally {
            db.close();
        }
        return out;
    }

    /** A finger drags across the view from fromX to toX. */
    private static void drag(View v, int fromX, int toX) {
        long t = SystemClock.uptimeMillis();
        int y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
        UserDriver.idle();
    }

    @Test
    public void antennaGamesCountTheLossSavesAndTheSameAntennaReconnects() throws Exception {
        // 1ゲームごとに保存 is on: a pay after the save at the bet close must reach the row too.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("oneGameSave", true).commit();
        d = UserDriver.launch();
        d.selectMachine("★スロット機種を", "ホシノカケラ");
        d.connectAntenna();
        assertEquals("接続完了しました。", ShadowToast.getTextOfLatestToast());
        d.slotGame(0);
        d.slotGame(3);
        d.slotGame(5);
        // Two games are in the model; the third stays open until the next bet.
        CounterModuleHolder h = d.main.moduleHolder;
        int sel = d.main.selectModule;
        assertEquals(Arrays.asList(2, 6, 3), Arrays.asList(h.getTotal(sel), h.get(sel).model.medalIn, h.getOutMedals(sel)));
        assertEquals(5, h.get(sel).medalsPay);
        assertEquals(2, d.main.counterView.total);

        // The antenna goes away: the link falls back to 1 and MainActivity saves the live row,
        // with the open game as on screen.
        shadowOf(antennaSocket()).getInputStreamFeeder().close();
        UserDriver.await(() -> h.getChatService(sel).getState() == 1);
        assertEquals(Arrays.asList("3|9|8"), rows(d.main,
                "SELECT total, medalIn, medalOut FROM saveData WHERE machine = ? AND resetDate = ?",
                "ホシノカケラ", "00000000000000"));
        assertEquals(UserDriver.ANTENNA, d.main.getSharedPreferences("DataCounter", 0)
                .getString("address_ホシノカケラ_", ""));

        // Switched on again, the antenna is offered as the one used before and reconnects.
        ShadowBluetoothDevice.reset();
        d.pressMenuKey();
        d.clickItem(UserDriver.dialogTitled("メインメニュー"), "アンテナ接続");
        d.click(UserDriver.dialogTitled("確認"), AlertDialog.BUTTON_POSITIVE);
        CharSequence[] offered = shadowOf(UserDriver.dialogTitled("Bluetoothアンテナ接続")).getItems();
        assertTrue(offered[0].toString(), offered[0].toString().endsWith(UserDriver.ANTENNA + "に接続"));
        d.clickItem(UserDriver.dialogTitled("Bluetoothアンテナ接続"), "前回と同じ");
        UserDriver.await(() -> h.isChatServiceStateConnected(sel));
    }

    @Test
    public void pullingTheViewOpensTheMainMenuWhichDisconnectsTheAntenna() throws Exception {
        d = UserDriver.launch();
        d.selectMachine("★スロット機種を", "ホシノカケラ");
        d.connectAntenna();
        View v = d.main.counterView;
        // The first drag to the right turns to the left page; the second pulls it to the menu edge.
        int shown = ShadowDialog.getShownDialogs().size();
        drag(v, 10, v.getWidth() - 10);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        drag(v, 10, v.getWidth() - 10);
        AlertDialog menu = UserDriver.dialogTitled("メインメニュー");
        assertEquals("アンテナ切断", shadowOf(menu).getItems()[0].toString());
        d.clickItem(menu, "アンテナ切断");
        d.click(UserDriver.dialogTitled("確認"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, d.main.moduleHolder.getChatService(d.main.selectModule).getState());
        d.pressMenuKey();
        assertEquals("アンテナ接続", shadowOf(UserDriver.dialogTitled("メインメニュー")).getItems()[0].toString());
    }
}
