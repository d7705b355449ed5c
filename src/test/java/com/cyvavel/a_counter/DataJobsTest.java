/*
 * Runs end-to-end checks, through UserDriver, of the main menu's past-data list, the current-data
 * reset and the screen capture, on counts fed in as antenna games. Each test begins in start(),
 * which empties the capture folder, picks ホシノカケラ, links the antenna and plays two games, and ends
 * in exit(). Results are read back three ways: the counter view via onScreen(), saveData rows via
 * sessions() and AntennaJobsTest.rows, and the PNG files in PICTURES. The string forms line up, so
 * a screen reading "g|in|out" can be found inside a session row "set|g|in|out|cancel".
 */
package com.cyvavel.a_counter;

import static com.cyvavel.a_counter.AntennaJobsTest.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Adapter;
import android.widget.ListView;

import com.cyvavel.util.FileUtil;
import com.cyvavel.view.CounterSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Past data, reset and capture from the main menu, on counts fed through the antenna (J9-J11). */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {
    /**
     * Folder the captures land in under FileUtil.SD_ROOT_PATH; pngs() and assertPng read from it.
     */
    private static final File PICTURES = new File(FileUtil.SD_ROOT_PATH + "Pictures/A_Counter");
    /**
     * resetDate of the live, not yet archived saveData row: sessions() takes every other row, and
     * the reset checks expect the row with this value to be zeroed.
     */
    private static final String LIVE = "00000000000000";
    private UserDriver d;

    @Before
    public void start() throws Exception {
        // listFiles is only called on an existing directory, otherwise the loop runs over an empty
        // array; files left from an earlier test would inflate what pngs() counts.
        for (File f : PICTURES.isDirectory() ? PICTURES.listFiles() : new File[0]) {
            f.delete();
        }
        d = UserDriver.launch();
        d.selectMachine("★スロット機種を", "ホシノカケラ");
        d.connectAntenna();
        d.slotGame(0);
        d.slotGame(2);
        // Guards the setup: a zero means the games never reached the view, and the failure message
        // shows the screen as onScreen() reads it.
        assertTrue(onScreen(), d.main.counterView.medalIn > 0);
    }

    @After
    public void exit() {
        d.controller.pause().stop().destroy();
    }

    /** 現在データをリセット with a capture choice and a setting. */
    private void reset(String capture, String setting) {
        // The dialogs come in this fixed order: menu item, confirmation, capture choice by item
        // text (such as リセットのみ or 保存のみ), then setting by item text (such as 設定3 or 未確認).
        d.menu("現在データをリセット");
        d.click(UserDriver.dialogTitled("遊技お疲れ様でした。"), AlertDialog.BUTTON_POSITIVE);
        d.clickItem(UserDriver.dialogTitled("結果を画像キャプチャーに残しますか？"), capture);
        d.clickItem(UserDriver.dialogTitled("選択してください"), setting);
    }

    /** Games, medals in and medals out as the counter view shows them, the open game included. */
    private String onScreen() {
        CounterSurfaceView v = d.main.counterView;
        // Each figure is the closed-game value plus the open game's part (totalHosei, medalsBet,
        // medalsPay), joined by "|" in the same order sessions() uses after machine_set.
        return (v.total + v.totalHosei) + "|" + (v.medalIn + v.medalsBet) + "|" + (v.medalOut + v.medalsPay);
    }

    private List<String> sessions() {
        // Columns are ordered so a row reads set|games|in|out|cancel; a session removed from the
        // past-data list keeps its row here with cancel 1.
        return rows(d.main, "SELECT machine_set, total, medalIn, medalOut, cancel FROM saveData WHERE resetDate != ?", LIVE);
    }

    private List<String> pngs() {
        List<String> names = new ArrayList<String>();
        for (File f : PICTURES.isDirectory() ? PICTURES.listFiles() : new File[0]) {
            names.add(f.getName());
        }
        return names;
    }

    private static void assertPng(File f) throws Exception {
        // copyOf pads a shorter file with zeros, so an empty or truncated file fails the
        // comparison instead of throwing; only the first four bytes of the PNG signature are
        // compared.
        byte[] head = Arrays.copyOf(Files.readAllBytes(f.toPath()), 4);
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);
    }

    /** The past-data rows by their title (key "1"). */
    private static List<String> titles(ListView list) {
        List<String> t = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a map keyed by column strings; a row without key "1" would
            // throw on toString.
            t.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("1").toString());
        }
        return t;
    }

    private static void tapRow(ListView list, int position, boolean longClick) {
        Adapter adapter = list.getAdapter();
        if (longClick) {
            // The long-click listener is called directly, with a null view and the position as id;
            // the click path builds a row view through the adapter so performItemClick has one to
            // pass.
            list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        } else {
            list.performItemClick(adapter.getView(position, null, list), position, position);
        }
        UserDriver.idle();
    }

    /** Taps a row, waits for the toast it gives and returns what the counter view then shows. */
    private String show(ListView list, int position, String toast) {
        tapRow(list, position, false);
        // Loading a row may finish after the tap returns, so the toast is awaited before the view
        // is read; the result looks like "設定3累積 6": label, then closed-game medals in.
        UserDriver.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        return d.main.counterView.dateLabel + " " + d.main.counterView.medalIn;
    }

    // Issue 19: the 現在データ row counts the game in progress, as the screen does.
    @Test
    public void pastDataCurrentRowCountsTheOpenGame() throws Exception {
        // Clears the two setup games first, so the row checked below holds only the two played
        // here.
        reset("リセットのみ", "設定1");
        d.slotGame(0);
        d.slotGame(2);
        // Holds games, medals in and medals out, as strings in that order.
        String[] played = onScreen().split("\\|");
        d.menu("過去データ参照");
        Map<?, ?> now = (Map<?, ?>) ((ListView) UserDriver.dialogTitled("遊技履歴").findViewById(R.id.bonusList1)).getItemAtPosition(0);
        // Key "2" holds the games and key "5" the difference out minus in; for a screen of 2|6|2
        // the row would have to read "2G -4枚".
        assertEquals(played[0] + "G " + (Integer.parseInt(played[2]) - Integer.parseInt(played[1])) + "枚", now.get("2") + " " + now.get("5"));
    }

    // Issue 23: one game, still open, is play: the reset archives it.
    @Test
    public void resetAfterOneGameArchivesIt() throws Exception {
        reset("リセットのみ", "設定1");
        // A single game that no further bet closes; the next reset must still archive it as a
        // session.
        d.slotGame(3);
        String played = onScreen();
        reset("リセットのみ", "設定2");
        // Expected row: machine_set 2 for 設定2, then the screen figures, then cancel 0.
        assertTrue(sessions().toString(), sessions().contains("2|" + played + "|0"));
        // The reset clears the open game too, not only the closed ones.
        assertEquals("0|0|0", onScreen());
    }

    @Test
    public void pastDataShowsEachKindOfRowAndLongPressRemovesTheSession() throws Exception {
        String played = onScreen();
        // Medals in, the figure each loaded record is compared against through show().
        String in = played.split("\\|")[1];
        reset("リセットのみ", "設定3");
        d.menu("過去データ参照");
        ListView list = UserDriver.dialogTitled("遊技履歴").findViewById(R.id.bonusList1);
        List<String> t = titles(list);
        // The first nine rows are fixed: 現在データ, one 累積 row for each of settings 1 to 6, 未確認 and
        // 総合; sessions follow from position 9, here the single archived one.
        assertEquals(Arrays.asList("現在データ", "設定1累積", "設定2累積", "設定3累積", "設定4累積", "設定5累積",
                "設定6累積", "設定未確認累積", "総合累積"), t.subList(0, 9));
        assertEquals(10, t.size());
        // Key "2" of a 累積 row counts its sessions: one under 設定3.
        assertEquals("1件", ((Map<?, ?>) list.getAdapter().getItem(3)).get("2"));
        // In and out are even now (both 0): the rate is 100％, as on saved rows.
        assertEquals("100.00％", ((Map<?, ?>) list.getAdapter().getItem(0)).get("6"));

        // Rows 3, 9 and 8 each load saved data, so the view shows the archived medals in under
        // that row's label; row 0 returns to live data, empty since the reset.
        assertEquals("設定3累積 " + in, show(list, 3, "設定3累積データを表示しました。"));
        assertEquals("設定3履歴 " + in, show(list, 9, "過去データを表示しました。"));
        assertEquals("総合累積 " + in, show(list, 8, "総合累積データを表示しました。"));
        assertEquals("現在 0", show(list, 0, "現在データを表示しました。"));
        // Row 1, 設定1累積, has no session behind it; it gives only a toast, read at once with no
        // wait.
        tapRow(list, 1, false);
        assertEquals("設定1累積データがありません。", ShadowToast.getTextOfLatestToast());

        // Only saved sessions can be removed.
        int shown = ShadowDialog.getShownDialogs().size();
        // A long press on a 累積 row opens no dialog, as the unchanged count taken before shows.
        tapRow(list, 3, true);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        tapRow(list, 9, true);
        d.click(UserDriver.dialogTitled("確認"), AlertDialog.BUTTON_POSITIVE);
        // The removed session keeps its saveData row with cancel set to 1; the list drops it,
        // leaving the nine fixed rows, and the view stays on 現在.
        assertEquals(Arrays.asList("3|" + played + "|1"), sessions());
        assertEquals(9, titles(list).size());
        assertEquals("現在", d.main.counterView.dateLabel);
    }

    @Test
    public void resetWithCaptureSavesThePngAndArchivesTheSessionUnderTheSetting() throws Exception {
        String played = onScreen();
        reset("保存のみ", "設定3");
        // 保存のみ archives the session under 設定3 and also zeroes the live row and the module's
        // counts.
        assertEquals(Arrays.asList("3|" + played + "|0"), sessions());
        assertEquals(Arrays.asList("0|0|0"), rows(d.main,
                "SELECT total, medalIn, medalOut FROM saveData WHERE resetDate = ?", LIVE));
        assertEquals(0, d.main.moduleHolder.getInMedals(d.main.selectModule));
        List<String> png = pngs();
        assertEquals(1, png.size());
        // The name starts with the machine name, two spaces, then 現在_縦; the rest of it is not
        // checked.
        assertTrue(png.get(0), png.get(0).startsWith("ホシノカケラ  現在_縦 "));
        assertPng(new File(PICTURES, png.get(0)));
    }

    @Test
    public void resetSharesOrOnlyResetsAndUnconfirmedIsSetting9WithoutPlayOnlyStreakAndBonusGamesReset()
            throws Exception {
        String played = onScreen();
        reset("保存し共有", "未確認");
        // 保存し共有 starts a chooser for result, whose wrapped intent must be a send.
        Intent chooser = shadowOf(d.main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // 未確認 is stored as machine_set 9.
        assertEquals(Arrays.asList("9|" + played + "|0"), sessions());
        d.menu("過去データ参照");
        ListView list = UserDriver.dialogTitled("遊技履歴").findViewById(R.id.bonusList1);
        // Row 7 is 設定未確認累積; its view label uses "?" in place of a setting number.
        assertEquals("設定?累積 " + played.split("\\|")[1], show(list, 7, "設定未確認累積データを表示しました。"));

        // Play goes on counting while the record stays on screen.
        d.slotGame(0);
        d.slotGame(0);
        // Two more games came in while the record was shown, yet the label stays on the record.
        assertEquals("設定?累積", d.main.counterView.dateLabel);
        // Back on live data: of the two new games only the first is closed, giving medals in of 3.
        assertEquals("現在 3", show(list, 0, "現在データを表示しました。"));
        // A record shows its own counts only, not the live game in progress.
        show(list, 7, "設定未確認累積データを表示しました。");
        // A second look at the record shows exactly what it showed before, with nothing of the
        // live open game added.
        assertEquals(played, onScreen());
        show(list, 0, "現在データを表示しました。");
        // Re-read on live data so the coming 設定6 session can be matched.
        played = onScreen();
        reset("リセットのみ", "設定6");
        // リセットのみ writes no capture: the one PNG is still the 保存し共有 one, while a second session row
        // now exists.
        assertEquals(1, pngs().size());
        assertEquals(2, sessions().size());
        assertTrue(sessions().toString(), sessions().contains("6|" + played + "|0"));

        // Without play the reset keeps every session and clears the per-bonus games.
        assertTrue(d.main.counterView.lastStart[0] > 0);
        d.menu("前回継続・個別ゲーム数をリセット");
        d.click(UserDriver.dialogTitled("遊技お疲れ様でした。"), AlertDialog.BUTTON_POSITIVE);
        // lastStart[0] was above zero just before, so this zero comes from the menu item; the
        // session count stays at 2.
        assertEquals(0, d.main.counterView.lastStart[0]);
        assertEquals(2, sessions().size());
    }

    @Test
    public void captureSavesThePngAndSharesItThroughTheChooser() throws Exception {
        String played = onScreen();
        // Where the folder cannot be made, the user is told so and nothing else.
        PICTURES.delete();
        // A plain file where the folder belongs makes creating the folder fail; createNewFile must
        // succeed for the case to be set up at all.
        PICTURES.getParentFile().mkdirs();
        assertTrue(PICTURES.createNewFile());
        d.menu("画面キャプチャーを保存");
        d.clickItem(UserDriver.dialogTitled("表示中のデータを画像キャプチャーに残しますか？"), "保存のみ");
        assertEquals("保存に失敗しました。", ShadowToast.getTextOfLatestToast());
        // Removed so the next capture can create the folder.
        PICTURES.delete();

        d.menu("画面キャプチャーを保存");
        d.clickItem(UserDriver.dialogTitled("表示中のデータを画像キャプチャーに残しますか？"), "保存のみ");
        assertEquals("画像キャプチャーを保存しました。", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pngs().size());
        assertPng(new File(PICTURES, pngs().get(0)));

        // A second's wait before the next capture, which the test then expects as a separate
        // second file, not one written over the first.
        Thread.sleep(1000);
        d.menu("画面キャプチャーを保存");
        d.clickItem(UserDriver.dialogTitled("表示中のデータを画像キャプチャーに残しますか？"), "保存し共有");
        Intent chooser = shadowOf(d.main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The share text starts with the machine name and two spaces, followed by a fixed address
        // and tag.
        assertEquals("ホシノカケラ  http://shop.example/list.html #Acountercap", send.getStringExtra(Intent.EXTRA_TEXT));
        // The stream URI's path is opened as a file path, so the shared image must be a real PNG
        // on disk; pngs() then counts 2.
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertPng(shared);
        assertEquals(2, pngs().size());
        // Capturing alone leaves the counts and the sessions as they were.
        assertEquals(played, onScreen());
        assertEquals(0, sessions().size());
    }
}
