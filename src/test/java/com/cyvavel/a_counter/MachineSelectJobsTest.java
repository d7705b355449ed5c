/*
 * Drives MachineSelect end to end through UserDriver: choosing, adding, switching and replacing
 * the machines MainActivity's moduleHolder keeps; browsing the catalogue by maker and by name; and
 * the list's file jobs (deleting a history line, updating the addon catalogue, exporting and
 * importing game data). A test reaches MachineSelect from the main menu or straight after launch,
 * clicks rows by their key "0" text, and presses button3. It then hands the result back to
 * MainActivity with d.returnResult. Outcomes are read from the module holder, saveData rows, files
 * under getFilesDir() and external storage, and user_addon_v2.csv, where each chosen machine
 * leaves one comma-separated line.
 */
package com.cyvavel.a_counter;

import static com.cyvavel.a_counter.UserDriver.await;
import static com.cyvavel.a_counter.UserDriver.clickRow;
import static com.cyvavel.a_counter.UserDriver.dialogTitled;
import static com.cyvavel.a_counter.UserDriver.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavel.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class MachineSelectJobsTest {
    private UserDriver d;

    /** External storage outlives a test here (FileUtil keeps its path): start each on a fresh one. */
    @Before
    public void freshStorage() {
        // Removes the app's folder at the storage root, which also holds the back_up and imported
        // folders the export and import check by content and count.
        FileUtil.deleteFile(new File(FileUtil.SD_ROOT_PATH + "a_counter"));
    }

    @After
    public void quit() {
        // Pause, stop, destroy: the order the lifecycle runs when the user leaves.
        d.controller.pause().stop().destroy();
    }

    @Test
    public void pickAddSwitchAndChangeKeepEachModulesOwnCounts() throws Exception {
        // The user has 表示/アプリ設定's per-game save on, so MachineSelect can show the figures.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("oneGameSave", true).commit();
        d = UserDriver.launch();
        d.selectMachine("★スロット機種を", "ホシノカケラ");
        d.connectAntenna();
        // The bet of the next game closes this one, with its pay of 10; that next game's own pay
        // of 5 stays open.
        d.slotGame(10);
        d.slotGame(5); // its bet closes game 1 and saves, with the open game's bet as on screen
        d.menu("アンテナ切断");
        d.click(dialogTitled("確認"), AlertDialog.BUTTON_POSITIVE);
        ShadowBluetoothDevice.reset(); // the next link gets a new socket, as on a device

        d.menu("機種切り替え");
        d.clickItem(dialogTitled("機種を選択して下さい"), "☆新たに遊技する機種を追加");
        MachineSelect select = d.started(MachineSelect.class).get();
        ListView list = select.findViewById(R.id.listView1);
        clickRow(list, "ホシノカケラ", false);
        // 累計 2G counts the open game. 差枚 4 is 10 paid minus 6 bet over two games of 3, with the
        // open game's pay of 5 not yet in, as in the row saved at that bet.
        assertEquals("選択機種:\nホシノカケラ(遊技中) 累計 2G 差枚 4枚", text(select, R.id.selectMachine)
                + " " + text(select, R.id.totalStart) + " " + text(select, R.id.samai));
        clickRow(list, "★パチンコ機種を", false);
        clickRow(list, "CRアオゾラ", false);
        // button3 confirms the pick, and returnResult hands MachineSelect's result to
        // MainActivity, which adds CRアオゾラ as a second module and asks for its nail/mode settings.
        select.findViewById(R.id.button3).performClick();
        d.returnResult(select);
        d.click(dialogTitled("釘調整/モード設定"), AlertDialog.BUTTON_POSITIVE);
        d.connectAntenna();
        // Each pass holds the pins with only bit 3 low (0xFF & ~8 = 0xF7), then all high again;
        // the two passes give the total of 2 checked below.
        for (int i = 0; i < 2; i++) {
            d.hold(0xFF & ~(1 << 3), 50); // 図柄確定: one spin
            d.hold(0xFF, 50);
        }
        // The added machine sits at index 1, is the selected one and runs in pachinko mode.
        assertEquals(1, d.main.selectModule);
        assertFalse(d.main.moduleHolder.isSlotMode(1));
        assertEquals(2, d.main.counterView.baseCounterModel.totalCount.get());

        d.menu("機種切り替え");
        d.clickItem(dialogTitled("機種を選択して下さい"), "ホシノカケラ");
        // Picking ホシノカケラ by name selects module 0 again; its model still has one closed game and
        // 10 medals out, with none of the pachinko spins mixed in.
        assertEquals(0, d.main.selectModule);
        assertEquals(1, d.main.counterView.baseCounterModel.totalCount.get());
        assertEquals(10, d.main.counterView.baseCounterModel.medalOut);

        d.menu("機種切り替え");
        // Replacing the current machine asks for confirmation, then runs the catalogue again for
        // the new pick.
        d.clickItem(dialogTitled("機種を選択して下さい"), "★現在遊技中の機種を変更");
        d.click(dialogTitled("確認"), AlertDialog.BUTTON_POSITIVE);
        d.selectMachine("★スロット機種を", "ハナビラ7");
        // ハナビラ7 takes module 0's place while CRアオゾラ stays at index 1 with its count of 2. The
        // saved row's 15 out below is the closed game's 10 plus the open game's 5.
        assertEquals(Arrays.asList("ハナビラ7 ", "CRアオゾラ "), d.main.moduleHolder.getNowPlayMachineList(" "));
        // The replaced machine's live row holds what its screen showed, the open game included.
        assertEquals(Arrays.asList("2|6|15"), AntennaJobsTest.rows(d.main, "SELECT total, medalIn, medalOut"
                + " FROM saveData WHERE machine = ? AND resetDate = ?", "ホシノカケラ", "00000000000000"));
        assertEquals(2, d.main.moduleHolder.get(1).model.totalCount.get());
        // The second column names the machine; lines run newest pick first, so the replaced ホシノカケラ
        // comes last.
        assertEquals(Arrays.asList("ハナビラ7", "CRアオゾラ", "ホシノカケラ"),
                history().stream().map(line -> line.split(",")[1]).collect(Collectors.toList()));
    }

    @Test
    public void catalogueBrowseFiltersByMakerAndNameAndSkipsTheHeader() throws Exception {
        d = UserDriver.launch();
        MachineSelect select = d.started(MachineSelect.class).get();
        ListView list = select.findViewById(R.id.listView1);
        // Launch opens MachineSelect on its top menu of five rows.
        assertEquals(Arrays.asList("★スロット機種を選択", "★パチンコ機種を選択", "☆機種アドオンを更新",
                "★遊技データをエクスポート", "☆遊技データをインポート"), rows(list));
        clickRow(list, "★スロット機種を", false);
        assertEquals(Arrays.asList("ホシノカケラ ", "ツキミダンゴ30 ", "ハナビラ7 ", "ウミネコ2 "), rows(list));
        // A header naming the makers must not be listed by the maker filter either.
        File slot = new File(d.main.getFilesDir(), "slot_v2.csv");
        // Rewrites the catalogue's first line so its maker column holds three maker names joined
        // by slashes; the maker filter must still leave this line out although it contains ミナト技研.
        List<String> lines = Files.readAllLines(slot.toPath());
        lines.set(0, "ミナト技研/サクラ電機/コハク工業,機種名,ラベル,ボーナス名");
        Files.write(slot.toPath(), lines);
        // button1 opens the maker choice.
        select.findViewById(R.id.button1).performClick();
        d.clickItem(dialogTitled("メーカーを選択して下さい"), "ミナト技研");
        // Only ミナト技研's two machines remain.
        assertEquals(Arrays.asList("ホシノカケラ ", "ツキミダンゴ30 "), rows(list));
        clickRow(list, "ツキミダンゴ30", false);
        assertEquals("選択機種:\nツキミダンゴ30", text(select, R.id.selectMachine));

        // Back from the machine list returns to the top menu; a second Back asks to quit, and the
        // negative button keeps MachineSelect open.
        key(select, KeyEvent.KEYCODE_BACK);
        assertEquals("★スロット機種を選択", rows(list).get(0));
        key(select, KeyEvent.KEYCODE_BACK);
        d.click(dialogTitled("終了確認"), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(select.isFinishing());

        clickRow(list, "★パチンコ機種を", false);
        clickRow(list, "CRカザグルマ", false);
        assertEquals("選択機種:\nCRカザグルマ", text(select, R.id.selectMachine));
        EditText search = select.findViewById(R.id.editText1);
        // The search runs on the Enter key over the pachinko list then shown, and leaves the one
        // name containing ユキ.
        search.setText("ユキ");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(Arrays.asList("CRユキミチ99 "), rows(list));
        clickRow(list, "CRユキミチ99", false);
        ((EditText) select.findViewById(R.id.editText2)).setText("角台");
        // editText2 holds the label saved with the pick, which 決定 returns with it.
        select.findViewById(R.id.button3).performClick();
        d.returnResult(select);
        // Machine and label, joined by the separator given.
        assertEquals("CRユキミチ99 角台", d.main.moduleHolder.getMachineAndLabel(0, " "));
        assertFalse(d.main.moduleHolder.isSlotMode(0));
        // Only looked up here: the dialog that follows a pachinko pick.
        dialogTitled("釘調整/モード設定");
        // The new history line begins with maker, machine and label, the maker coming from the
        // catalogue line.
        assertTrue(history().get(0).startsWith("サクラ電機,CRユキミチ99,角台,"));
    }

    @Test
    public void deleteAddonUpdateExportAndImportWorkOnTheirFiles() throws Exception {
        d = UserDriver.launch();
        // 決定 on an empty history takes MachineSelect's own default line.
        MachineSelect select = d.started(MachineSelect.class).get();
        // Nothing is picked, yet 決定 is accepted.
        select.findViewById(R.id.button3).performClick();
        d.returnResult(select);
        // Split with limit -1 keeps trailing empty fields, so the count is 210 even if the line
        // ends in empty columns.
        assertEquals(210, history().get(0).split(",", -1).length);
        assertTrue(d.main.moduleHolder.isSlotMode(0));

        d.menu("機種切り替え");
        d.clickItem(dialogTitled("機種を選択して下さい"), "★現在遊技中の機種を変更");
        d.click(dialogTitled("確認"), AlertDialog.BUTTON_POSITIVE);
        select = d.started(MachineSelect.class).get();
        ListView list = select.findViewById(R.id.listView1);
        // A long press on the unnamed default machine's history row offers its removal.
        clickRow(list, "機種名を設定して下さい", true);
        d.click(dialogTitled("この機種を削除しますか？"), AlertDialog.BUTTON_POSITIVE);
        // Removal leaves no non-blank line in the history and brings the list back to the top
        // menu.
        assertEquals(0, history().size());
        assertEquals("★スロット機種を選択", rows(list).get(0));

        File files = d.main.getFilesDir();
        // Both catalogues are deleted so the update must write them anew; await below polls until
        // both exist again.
        assertTrue(new File(files, "slot_v2.csv").delete() && new File(files, "pachi_v2.csv").delete());
        clickRow(list, "☆機種アドオンを更新", false);
        await(() -> new File(files, "pachi_v2.csv").exists() && new File(files, "slot_v2.csv").exists());
        // The slot catalogue must match the stub copy byte for byte.
        assertArrayEquals(bytes(new File("stubs/addon/slot_v2.csv")), bytes(new File(files, "slot_v2.csv")));

        // The DataCounter shared-preferences file, located from the files directory's parent.
        File prefs = new File(files.getParent(), "shared_prefs/DataCounter.xml");
        File db = d.main.getDatabasePath("application.db");
        File backup = new File(FileUtil.SD_ROOT_PATH + "a_counter/back_up");
        clickRow(list, "★遊技データをエクスポート", false);
        await(() -> "遊技データをエクスポートしました。".equals(ShadowToast.getTextOfLatestToast()));
        // Export copies the preferences to saveA.dat and the database to saveB.dat in back_up.
        assertArrayEquals(bytes(prefs), bytes(new File(backup, "saveA.dat")));
        assertArrayEquals(bytes(db), bytes(new File(backup, "saveB.dat")));

        // A small preferences document unlike the exported one, so a changed prefs file proves the
        // import ran.
        byte[] other = "<map><int name=\"money\" value=\"5000\" /></map>".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(backup, "saveA.dat").toPath(), other);
        clickRow(list, "☆遊技データをインポート", false);
        // Import asks first; the positive button starts it.
        d.click(dialogTitled("！注意"), AlertDialog.BUTTON_POSITIVE);
        await(() -> "遊技データをインポートしました。".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(other, bytes(prefs));
        // After import neither backup is left in back_up, and imported holds two files.
        assertFalse(new File(backup, "saveA.dat").exists() || new File(backup, "saveB.dat").exists());
        assertEquals(2, new File(FileUtil.SD_ROOT_PATH + "a_counter/imported").list().length);

        key(select, KeyEvent.KEYCODE_BACK);
        // Leaving with Back sets importedFlug in the result; MainActivity, given that result, ends
        // up holding one module.
        assertTrue(shadowOf(select).getResultIntent().getBooleanExtra("importedFlug", false));
        d.returnResult(select);
        assertEquals(1, d.main.moduleHolder.size());
    }

    // Issue 16: a search that matches no machine shows an empty list instead of closing the app.
    @Test
    public void searchWithNoMatchShowsAnEmptyList() throws Exception {
        d = UserDriver.launch();
        MachineSelect select = d.started(MachineSelect.class).get();
        ListView list = select.findViewById(R.id.listView1);
        clickRow(list, "★スロット機種を", false);
        EditText search = select.findViewById(R.id.editText1);
        // A bracket is searched for as itself.
        for (String text : new String[] { "ゾウ", "カケラ(" }) {
            search.setText(text);
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            assertEquals(0, rows(list).size());
        }
        // The activity stays open after both searches.
        assertFalse(select.isFinishing());
    }

    // On a fresh start there is no money data to copy yet, and the export says it failed.
    @Test
    public void exportWithoutMoneyDataSaysItFailed() throws Exception {
        d = UserDriver.launch();
        MachineSelect select = d.started(MachineSelect.class).get();
        clickRow(select.findViewById(R.id.listView1), "★遊技データをエクスポート", false);
        // The failure shows only as a toast, which await polls for.
        await(() -> "遊技データのエクスポートに失敗しました。".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void key(Activity activity, int code) {
        // A down then an up event, the pair one key press makes.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> rows(ListView list) {
        // Key "0" of each adapter item; String.valueOf turns a missing key into "null" instead of
        // throwing.
        return IntStream.range(0, list.getAdapter().getCount())
                .mapToObj(i -> String.valueOf(((Map<?, ?>) list.getAdapter().getItem(i)).get("0")))
                .collect(Collectors.toList());
    }

    private List<String> history() throws Exception {
        // Blank lines are dropped, so a file emptied by a removal gives an empty list.
        return Files.readAllLines(new File(d.main.getFilesDir(), "user_addon_v2.csv").toPath()).stream()
                .filter(line -> !line.isEmpty()).collect(Collectors.toList());
    }

    private static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }
}
