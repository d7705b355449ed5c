/*
 * Runs end-to-end checks of the counter screen's tap menus and the main menu's remaining items,
 * driven through UserDriver on a Robolectric MainActivity. Touches go to spots given as shares of
 * the view's drawWidth and drawHeight. After each gesture a second of the main looper's clock is
 * idled, so the view's tap state lapses before the next one. Most tests start from playing(),
 * which links the antenna and plays two games, and show the surface before touching it. leave()
 * then hides that surface before the activity is destroyed. Results are read from dialog list
 * rows, toasts, the counter view's fields, saveData rows and files the app writes.
 */
package com.cyvavel.a_counter;

import static com.cyvavel.a_counter.UserDriver.dialogTitled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;

import com.cyvavel.util.FileUtil;
import com.cyvavel.view.CounterSurfaceView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Issue 11, second half: the medal/ball menu, the history dialogs and the main menu's last jobs. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    /** Spots on the portrait counter screen, as shares of its drawn width and height. */
    private static final double[] MONEY = {0.25, 0.85};
    /**
     * Bonus graph, area graph and main count area, in the same share form as MONEY.
     */
    private static final double[] BONUS_GRAPH = {0.5, 0.9};
    private static final double[] AREA_GRAPH = {0.5, 0.68};
    private static final double[] MAIN_AREA = {0.5, 0.2};
    private UserDriver d;

    /** Starts the app on ホシノカケラ with the antenna linked and the surface shown; plays two games. */
    private void playing() throws IOException {
        d = UserDriver.launch();
        d.selectMachine("★スロット機種を", "ホシノカケラ");
        d.connectAntenna();
        d.slotGame(0);
        d.slotGame(0);
    }

    /** The user leaves: the window's surface goes with the stop, then the activity is destroyed. */
    @After
    public void leave() throws InterruptedException {
        // Skips when no test launched, or when the test itself already left through leave().
        if (d == null || d.main.isDestroyed()) {
            return;
        }
        // The surface is hidden after stop and before destroy, and only while counterView.thread
        // is set.
        d.controller.pause().stop();
        if (d.main.counterView.thread != null) {
            d.hideSurface();
        }
        d.controller.destroy();
    }

    private void touch(int action, double fx, double fy) {
        CounterSurfaceView view = d.main.counterView;
        // Both times are 0, so every event carries the same instant; fx and fy scale the drawn
        // size, e.g. 0.5 is the middle.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                (float) (view.drawWidth * fx), (float) (view.drawHeight * fy), 0));
    }

    /** Two taps on the spot, then a second of the app's clock so the view's tap flags lapse. */
    private void doubleTap(double[] at) {
        for (int i = 0; i < 2; i++) {
            touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
            touch(MotionEvent.ACTION_UP, at[0], at[1]);
        }
        // idleFor moves the main looper's clock on one second and runs what falls due in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Drags the counter screen one page to the left, onto the money page. */
    private void toMoneyPage() {
        // Starts at 0.8 of the width and moves to 0.2 at mid height, a leftward drag over more
        // than half the width.
        touch(MotionEvent.ACTION_DOWN, 0.8, 0.5);
        touch(MotionEvent.ACTION_MOVE, 0.5, 0.5);
        touch(MotionEvent.ACTION_MOVE, 0.2, 0.5);
        touch(MotionEvent.ACTION_UP, 0.2, 0.5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Double-taps the money area (on the money page) and picks the item of the medal/ball menu. */
    private void pay(String item) {
        doubleTap(MONEY);
        d.clickItem(dialogTitled("メダル/玉メニュー"), item);
    }

    /** The rows of a list dialog, each as its texts in column order. */
    private static List<String> rows(AlertDialog dialog) {
        Adapter adapter = ((ListView) dialog.findViewById(R.id.bonusList1)).getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) adapter.getItem(i);
            StringBuilder text = new StringBuilder();
            // Columns are read as keys "0", "1" and on up to the first missing one, joined by
            // single spaces; trim drops spaces left at the ends.
            for (int k = 0; row.containsKey(String.valueOf(k)); k++) {
                text.append(k == 0 ? "" : " ").append(row.get(String.valueOf(k)));
            }
            rows.add(text.toString().trim());
        }
        return rows;
    }

    /** saveData rows, oldest first, each as the values of the columns. */
    private List<String> saved(String... columns) {
        // Opens the database through DataSaveDBHelper for reading and closes it when done; rows
        // sort by resetDate ascending.
        SQLiteDatabase db = new DataSaveDBHelper(d.main, "savedata").getReadableDatabase();
        List<String> rows = new ArrayList<String>();
        try (Cursor c = db.query("saveData", columns, null, null, null, null, "resetDate")) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < columns.length; i++) {
                    // getString renders every column, numbers included, as text.
                    row.append(i == 0 ? "" : " ").append(c.getString(i));
                }
                rows.add(row.toString());
            }
        } finally {
            db.close();
        }
        return rows;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void medalBallMenuSettlesListsChangesRateAndResetsMoney() throws IOException {
        playing();
        d.showSurface();
        // The money page lies one page left of the counts, reached by a drag on the shown surface.
        toMoneyPage();
        // Switching the rate before settling is refused with a toast.
        pay("3.単価切替");
        assertEquals("先に精算をして下さい。", toast());
        pay("1.持ちメダルを精算");
        AlertDialog settle = dialogTitled("精算します。よろしいですか？");
        // The open second game counts: 47 - 3 medals, as on screen.
        assertEquals("投資金額:1000円\n交換枚数: 44枚\n回収金額: 880円\n収支金額: -120円",
                shadowOf(settle).getMessage().toString());
        // Confirming settles: 880 back against 1000 invested leaves -120, so the money drops from
        // 200000 to 199880.
        d.click(settle, AlertDialog.BUTTON_POSITIVE);
        assertEquals(199880, d.main.counterView.nowMoney);
        pay("2.精算/収支履歴");
        // One entry per settlement, with the money left and that settlement's result.
        assertEquals(Arrays.asList("前回 199880円 収支: -120円"), rows(dialogTitled("精算/収支履歴一覧(最大100件)")));
        pay("3.単価切替");
        AlertDialog rate = dialogTitled("単価を選択してください");
        // Item 2 of the rate list, once confirmed, is the 10 yen rate, as the toast says.
        shadowOf(rate).clickOnItem(2);
        d.click(rate, AlertDialog.BUTTON_POSITIVE);
        assertEquals("次回単価を10円に切り替えました。", toast());
        assertEquals(10, d.main.counterView.rate);
        // Money reset brings back 200000 and clears the settlement history, so listing it then
        // gives only a toast.
        pay("4.所持金データリセット");
        d.click(dialogTitled("所持金をリセットします。本当によろしいですか？"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(200000, d.main.counterView.nowMoney);
        pay("2.精算/収支履歴");
        assertEquals("まだ履歴がありません。", toast());
    }

    // Issue 19: a pachinko machine's menu names its rate in yen before the rate dialog has opened.
    @Test
    public void pachinkoMenuNamesTheRateInYen() throws IOException {
        d = UserDriver.launch();
        d.selectMachine("★パチンコ機種を", "CRアオゾラ");
        d.showSurface();
        toMoneyPage();
        doubleTap(MONEY);
        // The third item already carries the rate, 4円 for this machine, though no rate dialog has
        // been opened.
        assertEquals("3.単価切替 4円", shadowOf(dialogTitled("メダル/玉メニュー")).getItems()[2].toString());
    }

    @Test
    public void bonusHistoryListsTheBonusFromTheAntenna() throws IOException {
        playing();
        // Adds one ART, won during a third game after the two played.
        bonusFromTheAntenna();
        d.showSurface();
        doubleTap(BONUS_GRAPH);
        // 当選時差枚 -6 matches two games of 3 medals bet with nothing paid.
        assertEquals(Arrays.asList("1. ART 2G 0枚獲得   追加投資: 1000円 0G 当選時差枚: -6枚"),
                rows(dialogTitled("ボーナス履歴(最大100件)")));
    }

    @Test
    public void areaDialogCountsWinsPerHundredGames() throws IOException {
        playing();
        bonusFromTheAntenna();
        d.showSurface();
        doubleTap(AREA_GRAPH);
        List<String> areas = rows(dialogTitled("エリア別当選回数、割合"));
        // Ten rows of 100 games each, the last open-ended from 901; the single win falls in the
        // first.
        assertEquals(10, areas.size());
        assertEquals("1〜100G 1回 当選割合: 100.00%", areas.get(0));
        assertEquals("901〜 0回 当選割合: 0.00%", areas.get(9));
    }

    @Test
    public void tapOnTheMainAreaCountsABonusByHand() throws IOException {
        playing();
        // The user turns on hand counting for the first bonus in 詳細設定編集.
        d.menu("詳細設定編集");
        Setting setting = d.started(Setting.class).get();
        // Waits until slotmode_0 reads checked before tap_0_0 is changed.
        UserDriver.await(() -> ((CheckBoxPreference) setting.findPreference("slotmode_0")).isChecked());
        ((CheckBoxPreference) setting.findPreference("tap_0_0")).setChecked(true);
        setting.finish();
        // Finishing the settings and returning their result makes MainActivity ask how to apply
        // the change; 上書きして反映する applies it.
        d.returnResult(setting);
        d.clickItem(dialogTitled("機種設定が変更されました"), "上書きして反映する");
        d.showSurface();
        doubleTap(MAIN_AREA);
        AlertDialog tap = dialogTitled("！ボーナスのカウントは取り消し出来ません。");
        // The tap dialog offers exactly one item, for the first bonus.
        assertEquals("[BIGをカウントする]", Arrays.toString(shadowOf(tap).getItems()));
        d.clickItem(tap, "BIGをカウントする");
        // The hand count reaches bonusCount[0] at once.
        assertEquals(1, d.main.counterView.bonusCount[0]);
        d.menu("アンテナ切断");
        d.click(dialogTitled("確認"), AlertDialog.BUTTON_POSITIVE);
        // One tap ends the hit effect, as it does on the phone.
        touch(MotionEvent.ACTION_DOWN, MAIN_AREA[0], MAIN_AREA[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the antenna unlinked, a hand count is refused with a toast.
        doubleTap(MAIN_AREA);
        assertEquals("アンテナ接続後カウントが有効になります。", toast());
    }

    @Test
    public void updateHistoryShowsVersionupTxt() throws IOException {
        playing();
        d.menu("アップデート履歴");
        // Compared with the asset file read as UTF-8 text from the project path.
        String text = new String(Files.readAllBytes(new File("src/main/assets/versionup.txt").toPath()),
                StandardCharsets.UTF_8);
        assertEquals(text, shadowOf(dialogTitled("アップデート内容")).getMessage().toString());
    }

    @Test
    public void developerLinkOpensTheBrowser() throws IOException {
        playing();
        d.menu("DEVELOPER Twitter");
        // The item starts a view intent for result; only its action and data are checked.
        Intent view = shadowOf(d.main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://sns.example/developer", view.getDataString());
    }

    @Test
    public void notificationShowsWhileConnectedWithTheLatestCounts() throws IOException {
        d = UserDriver.launch();
        d.selectMachine("★スロット機種を", "ホシノカケラ");
        NotificationManager manager = (NotificationManager) d.main.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification is shown before the antenna links.
        assertEquals(0, shadowOf(manager).size());
        d.connectAntenna();
        // Looked up by its id, R.layout.rowdata.
        Notification shown = shadowOf(manager).getNotification(R.layout.rowdata);
        assertEquals("カウント中", shadowOf(shown).getContentTitle());
        // flags must equal FLAG_ONGOING_EVENT alone.
        assertEquals(Notification.FLAG_ONGOING_EVENT, shown.flags);
        d.slotGame(0);
        // Pays of 0 then 5: 6 in over two games of 3, against 5 out from the open game's pay, give
        // the 差枚 of -1.
        d.slotGame(5);
        // The open game counts, its pay included, as on screen.
        assertEquals("ホシノカケラ  2G 総2G 差枚 -1",
                shadowOf(shadowOf(manager).getNotification(R.layout.rowdata)).getContentText());
        d.menu("アンテナ切断");
        d.click(dialogTitled("確認"), AlertDialog.BUTTON_POSITIVE);
        // Disconnecting cancels it, leaving none.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void exitSavesTheLiveRowAndCopiesTheMachineHistory() throws Exception {
        playing();
        File copy = new File(FileUtil.SD_ROOT_PATH + "a_counter/new_addon/new_addon.ac");
        // A copy left by an earlier test in this JVM would hide a missing one.
        Files.deleteIfExists(copy.toPath());
        // No saveData row exists before leaving, so the row checked later is written by the exit.
        assertEquals(Arrays.asList(), saved("machine"));
        d.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back only asks; the activity is not finishing until 終了確認 is confirmed.
        assertFalse(d.main.isFinishing());
        d.click(dialogTitled("終了確認"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(d.main.isFinishing());
        // Runs the rest of the lifecycle now so the save and the copy exist for the checks; the
        // @After call then returns early.
        leave();
        assertEquals(Arrays.asList("ホシノカケラ 00000000000000 2 6 1000"),
                saved("machine", "resetDate", "start", "medalIn", "toushi"));
        // The copy in new_addon must match the machine history, both read as UTF-8.
        assertEquals(read(new File(d.main.getFilesDir(), "user_addon_v2.csv")), read(copy));
    }

    @Test
    public void crashSavesAndWritesTheReportFile() throws Exception {
        // The handler set before the test, put back in the finally block whatever the outcome.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> chained = new ArrayList<Throwable>();
        // Stands for the platform's handler, which ends the process after the app's one has run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> chained.add(e));
        try {
            playing();
            RuntimeException crash = new IllegalStateException("antenna lost");
            // After playing(), the default handler is MainActivity's; calling it with the crash
            // must pass the same exception on to the collector installed above.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(Arrays.asList(crash), chained);
            // The report is a JSON object with Exception and PackageInfo sections.
            JSONObject report = new JSONObject(read(new File(d.main.getFilesDir(), "a-counter report.txt")));
            assertEquals("java.lang.IllegalStateException", report.getJSONObject("Exception").getString("name"));
            assertEquals("antenna lost", report.getJSONObject("Exception").getString("message"));
            assertEquals("com.cyvavel.a_counter", report.getJSONObject("PackageInfo").getString("packageName"));
            // The crash path saves the live row just as the exit does.
            assertEquals(Arrays.asList("ホシノカケラ 00000000000000 2 6 1000"),
                    saved("machine", "resetDate", "start", "medalIn", "toushi"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void areaDialogAndBonusHistoryShowTheDataOnScreen() throws IOException {
        playing();
        bonusFromTheAntenna();
        d.menu("現在データ");
        // Resets through the menu with no capture under 設定1, archiving the two games and the
        // bonus.
        d.click(dialogTitled("遊技お疲れ様でした。"), AlertDialog.BUTTON_POSITIVE);
        d.clickItem(dialogTitled("結果を画像キャプチャーに残しますか？"), "リセットのみ");
        d.clickItem(dialogTitled("選択してください"), "設定1");
        d.showSurface();
        doubleTap(AREA_GRAPH);
        // The live data is empty after the reset, so the first area has no win.
        assertEquals("1〜100G 0回 当選割合: 0.00%", rows(dialogTitled("エリア別当選回数、割合")).get(0));
        // 総合累積 has setting "0" like live data; its own date key must still pick the loaded data.
        d.menu("過去データ参照");
        ListView past = (ListView) dialogTitled("遊技履歴").findViewById(R.id.bonusList1);
        // Finds 総合累積 by its title under key "1" and clicks it with a null view.
        for (int i = 0; i < past.getCount(); i++) {
            if ("総合累積".equals(((Map<?, ?>) past.getItemAtPosition(i)).get("1"))) {
                past.performItemClick(null, i, i);
            }
        }
        UserDriver.await(() -> "総合累積データを表示しました。".equals(toast()));
        doubleTap(AREA_GRAPH);
        // The shown 総合累積 data carries the archived win and its one bonus.
        assertEquals("1〜100G 1回 当選割合: 100.00%", rows(dialogTitled("エリア別当選回数、割合")).get(0));
        doubleTap(BONUS_GRAPH);
        assertEquals(1, rows(dialogTitled("ボーナス履歴(最大100件)")).size());
    }

    @Test
    public void moneyResetRedrawsTheSelectedMachine() throws IOException {
        playing();
        d.menu("機種切り替え");
        d.clickItem(dialogTitled("機種を選択して下さい"), "☆新たに遊技する機種を追加");
        // Adding ハナビラ7 makes it the selected machine.
        d.selectMachine("★スロット機種を", "ハナビラ7");
        d.showSurface();
        toMoneyPage();
        pay("4.所持金データリセット");
        d.click(dialogTitled("所持金をリセットします。本当によろしいですか？"), AlertDialog.BUTTON_POSITIVE);
        assertEquals("ハナビラ7", d.main.counterView.baseCounterModel.getMachineName());
        // After the money reset the view still shows the selected machine, ハナビラ7, with nowStart at
        // 0.
        assertEquals(0, d.main.counterView.nowStart);
    }

    /** The antenna holds the first bonus pin over a game, then lets it go: one ART is counted. */
    private void bonusFromTheAntenna() throws IOException {
        // Clears only bit 1 (0xFF & ~2 = 0xFD) for a hold of 3000, plays a game with no pay, then
        // releases all lines for a hold of 3000.
        d.hold(0xFF & ~(1 << 1), 3000);
        d.slotGame(0);
        d.hold(0xFF, 3000);
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
