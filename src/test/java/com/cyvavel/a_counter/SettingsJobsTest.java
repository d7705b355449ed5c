/*
 * Runs the settings jobs of the main menu end to end through UserDriver. A machine is picked, a
 * settings screen is opened from the menu and preferences are changed through their own dialogs.
 * The result then goes back to MainActivity, where the module, the counter view and the files on
 * disk are checked. tap, type and choose act on preferences as a user would, and back returns a
 * Setting screen, captures user_addon_v2.csv and answers the change dialog. The field d holds the
 * driver and its current activity, and restart swaps in a fresh MainActivity so later checks see
 * only what was kept. Native graphics mode gives decoded bitmaps real pixels, which the wallpaper
 * and font checks compare.
 */
package com.cyvavel.a_counter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.Button;
import android.widget.ListView;

import com.cyvavel.module.BaseModule;
import com.cyvavel.view.CounterSurfaceView;
import com.cyvavel.view.FontList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.robolectric.util.ReflectionHelpers.getField;

/** Issue 10: the settings jobs from the main menu, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {
    /**
     * Set by start or by UserDriver.launch directly; restart replaces its controller and activity.
     */
    private UserDriver d;
    private File userAddon;

    @Before
    public void setUp() {
        // The file of setting lines the app keeps in its files directory; tests compare its lines
        // before and after a change.
        userAddon = new File(RuntimeEnvironment.getApplication().getFilesDir(), "user_addon_v2.csv");
    }

    private void start(String... machine) throws Exception {
        d = UserDriver.launch();
        d.selectMachine(machine);
    }

    /** Leaves the app and starts it again from the launcher, then picks the machine again. */
    private void restart(String... machine) {
        // The old activity is torn down fully before a new one is built from the same intent. The
        // new one is stored in d so every helper below acts on it, and idle lets its startup posts
        // run before the machine is picked.
        d.controller.pause().stop().destroy();
        d.controller = Robolectric.buildActivity(MainActivity.class, d.main.getIntent()).setup();
        d.main = d.controller.get();
        UserDriver.idle();
        d.selectMachine(machine);
    }

    private BaseModule module() {
        // The module of the machine in use, looked up by the index MainActivity keeps in
        // selectModule.
        return d.main.moduleHolder.get(d.main.selectModule);
    }

    private Setting openSetting() {
        d.menu("詳細設定編集");
        Setting s = d.started(Setting.class).get();
        // Setting fills its summaries only after loading its data, so reading preferences before
        // the "v" summary appears could see an unfilled screen.
        UserDriver.await(() -> s.findPreference("v").getSummary() != null);
        return s;
    }

    private static void tap(PreferenceActivity screen, String key) {
        // performClick opens the preference's dialog or toggles it, and idle lets the dialog show
        // and any listener run.
        screen.findPreference(key).performClick(screen.getPreferenceScreen());
        UserDriver.idle();
    }

    private static void type(PreferenceActivity screen, String key, String text) {
        tap(screen, key);
        EditTextPreference p = (EditTextPreference) screen.findPreference(key);
        p.getEditText().setText(text);
        ((AlertDialog) p.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        UserDriver.idle();
    }

    private static void choose(PreferenceActivity screen, String key, String value) {
        tap(screen, key);
        ListPreference p = (ListPreference) screen.findPreference(key);
        // The item is picked by the index of its stored value, not by its label.
        shadowOf((AlertDialog) p.getDialog()).clickOnItem(p.findIndexOfValue(value));
        UserDriver.idle();
    }

    private void yes(String title) {
        d.click(UserDriver.dialogTitled(title), AlertDialog.BUTTON_POSITIVE);
    }

    private List<String> userAddonLines() throws Exception {
        return Files.readAllLines(userAddon.toPath());
    }

    /** Back in MainActivity, answers 機種設定が変更されました; gives user_addon_v2.csv as it was just before. */
    private List<String> back(Setting s, String choice) throws Exception {
        // The file is read after returning but before answering, so callers get its lines from
        // just before the choice to compare with afterwards.
        d.returnResult(s);
        List<String> lines = userAddonLines();
        d.clickItem(UserDriver.dialogTitled("機種設定が変更されました"), choice);
        return lines;
    }

    // J16: 詳細設定編集 on a slot machine, 上書きして反映する
    @Test
    public void detailedSettingOverwritesTheRunningMachine() throws Exception {
        start("★スロット機種を", "ホシノカケラ");
        String before = module().model.machineSetting;
        Setting s = openSetting();
        assertEquals("ボーナス1", s.findPreference("bonus_set_0_0").getTitle());
        // Before any edit, the line the screen would produce equals the running machine's setting
        // line.
        assertEquals(before, Setting.getSettingData(s));
        // A comma in a name would split the setting line, so it is stored as ";".
        type(s, "machine_label_0", "配信,用");
        List<String> lines = back(s, "上書きして反映する");
        // The label follows the name in the line and was empty, so only that field changes, from
        // empty to 配信;用.
        assertEquals(before.replace("ホシノカケラ,,", "ホシノカケラ,配信;用,"), module().model.machineSetting);
        assertEquals("配信;用", module().model.getLabel());
        // 上書きして反映する replaces the first line of the file with the new setting and leaves the other
        // lines as they were.
        lines.set(0, module().model.machineSetting);
        assertEquals(lines, userAddonLines());
    }

    // MACHINE_SETTING: no dialog for an unchanged line, 反映しない, 変更した設定を新規追加
    @Test
    public void settingDialogBranches() throws Exception {
        start("★スロット機種を", "ホシノカケラ");
        String before = module().model.machineSetting;
        d.returnResult(openSetting());
        // Returning an unchanged screen shows no dialog, so looking for one fails.
        assertThrows(AssertionError.class, () -> UserDriver.dialogTitled("機種設定が変更されました"));

        Setting s = openSetting();
        // def_1 confirmed with 設定初期化 resets the machine name to its prompt text, a change that
        // 反映しない then discards.
        tap(s, "def_1");
        yes("設定初期化");
        assertEquals("機種名を入力してください", ((EditTextPreference) s.findPreference("machine_name_0")).getText());
        List<String> lines = back(s, "反映しない");
        assertEquals(before, module().model.machineSetting);
        // 反映しない changes neither the running machine nor the file.
        assertEquals(lines, userAddonLines());

        s = openSetting();
        type(s, "machine_label_0", "個人用");
        lines = back(s, "変更した設定を新規追加");
        assertEquals("個人用", module().model.getLabel());
        // 変更した設定を新規追加 puts the edited line in front of the existing lines instead of replacing
        // one.
        lines.add(0, module().model.machineSetting);
        assertEquals(lines, userAddonLines());
    }

    // Issue 16: an emptied machine or bonus name asks for a name in its summary.
    @Test
    public void emptiedNamesAskForAName() throws Exception {
        start("★スロット機種を", "ホシノカケラ");
        Setting s = openSetting();
        type(s, "machine_name_0", "");
        type(s, "bonus_name_0_0", "");
        assertEquals("機種名を入力してください", s.findPreference("machine_name_0").getSummary());
        assertEquals("ボーナス名を入力してください", s.findPreference("bonus_name_0_0").getSummary());
    }

    // Setting's own buttons on a pachinko machine (pref.xml): 振り分け方法 fills the thresholds,
    // 編集前に戻す, 全セーブデータを削除
    @Test
    public void settingScreenButtons() throws Exception {
        start("★パチンコ機種を", "CRアオゾラ");
        String before = module().model.machineSetting;
        Setting s = openSetting();
        // On a pachinko machine the bonus titles read 大当り where a slot machine shows ボーナス.
        assertEquals("大当り1", s.findPreference("bonus_set_0_0").getTitle());
        tap(s, "furi_0_1");
        // 10 balls × 16, 14 and 13 rounds × 15 count, less one; the smallest of them becomes 1.
        String[] thresholds = new String[4];
        for (int i = 0; i < 4; i++) {
            // The four thresholds of bonus row 1 are the texts of their edit preferences.
            thresholds[i] = ((EditTextPreference) s.findPreference("get_0_1_" + i)).getText();
        }
        assertArrayEquals(new String[] { "0", "239", "209", "1" }, thresholds);
        // With no balls per count no bonus is worth a split, and every threshold reads 0.
        choose(s, "koyaku_counter_0_3", "0");
        tap(s, "furi_0_1");
        for (int i = 0; i < 4; i++) {
            thresholds[i] = ((EditTextPreference) s.findPreference("get_0_1_" + i)).getText();
        }
        assertArrayEquals(new String[] { "0", "0", "0", "0" }, thresholds);

        // Issue 19: with the list laid out since the last change, 編集前に戻す still puts the name back.
        type(s, "machine_name_0", "別名");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(s, "def_0");
        yes("編集前に戻す");
        // Waits for the confirmation toast; then the whole setting line must match the one read
        // before any edit.
        UserDriver.await(() -> "設定を編集前に戻しました。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, Setting.getSettingData(s));

        // The save database exists before 全セーブデータを削除 is confirmed and is gone after.
        assertTrue(d.main.getDatabasePath("application.db").exists());
        tap(s, "saveClear");
        yes("！確認");
        UserDriver.await(() -> "全セーブデータを削除しました。".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.main.getDatabasePath("application.db").exists());
    }

    // Both setting screens opened for a new machine (an empty readData): 編集前に戻す puts the
    // built-in line back, on the main thread that shows the list.
    @Test
    public void restoreOnANewMachinePutsTheBuiltInLineBack() throws Exception {
        d = UserDriver.launch();
        for (Class<? extends PreferenceActivity> screen : java.util.Arrays.asList(Setting.class, MachineSetting.class)) {
            // Each screen gets the same intent with an empty readData.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra("mode", true).putExtra("version", "2.0.0").putExtra("readData", "");
            PreferenceActivity s = Robolectric.buildActivity(screen, intent).setup().get();
            // The prompt as the summary shows the empty name has loaded before it is edited.
            UserDriver.await(() -> "機種名を入力してください".equals(s.findPreference("machine_name_0").getSummary()));
            type(s, "machine_name_0", "別名");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tap(s, "def_0");
            yes("編集前に戻す");
            // After the restore both the summary and the stored text are the prompt again.
            UserDriver.await(() -> "機種名を入力してください".equals(s.findPreference("machine_name_0").getSummary()));
            assertEquals("機種名を入力してください", ((EditTextPreference) s.findPreference("machine_name_0")).getText());
        }
    }

    // J5: 表示/アプリ設定, with a portrait wallpaper through the picker and the crop app
    @Test
    public void displaySettingsReachTheViewAndTheModule() throws Exception {
        start("★スロット機種を", "ホシノカケラ");
        // The surface is shown so the view has its draw size, which the crop request below must
        // match.
        d.showSurface();
        CounterSurfaceView view = d.main.counterView;
        d.menu("表示/アプリ設定");
        d.hideSurface();
        SkinSetting k = d.started(SkinSetting.class).get();
        choose(k, "parts_color_p", "4");
        choose(k, "illumination", "3");
        // Toggles four check preferences; their effects on the view, the module and MainActivity
        // are asserted after returning.
        for (String key : new String[] { "designLine", "hidden", "toastSwitch", "oneGameSave" }) {
            tap(k, key);
        }
        tap(k, "wallpaper");
        yes("画像設定");
        // The wallpaper choice first starts a picker for content of any image type.
        Intent pick = shadowOf(k).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picker's answer carries the chosen image's uri, which is then handed on to the crop
        // request.
        shadowOf(k).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(k).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // The portrait crop asks for a 2:3 ratio and an output of exactly the view's draw size.
        assertEquals("2:3 " + view.drawWidth + "x" + view.drawHeight, crop.getIntExtra("aspectX", 0) + ":"
                + crop.getIntExtra("aspectY", 0) + " " + crop.getIntExtra("outputX", 0) + "x" + crop.getIntExtra("outputY", 0));
        File port = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        // The output file sits in a folder named after the machine.
        assertEquals("ホシノカケラ/port.png", port.getParentFile().getName() + "/" + port.getName());
        // What the crop app does: it writes the cut image (all red here) where it was told to.
        Bitmap red = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(port)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop result carries no data; the activity reads the file it named in the crop
        // request.
        shadowOf(k).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals("縦画面の壁紙を設定しました。", ShadowToast.getTextOfLatestToast());
        d.returnResult(k);
        d.showSurface();

        // Colour choice 4 reaches both the view and the module's model.
        assertEquals(4, view.skinLp[0]);
        assertEquals(4, module().model.skinLp[0]);
        assertEquals(3, view.illuminationMode);
        assertFalse(view.designLine);
        assertTrue(view.maskSamai);
        assertFalse(module().toastMode);
        assertTrue((Boolean) getField(d.main, "oneGameSave"));
        // The red wallpaper under blue at 70%: red stays, blue shows through.
        int pixel = ((Bitmap) getField(view, "backPicture")).getPixel(10, 10);
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 150 && Color.blue(pixel) > 50 && Color.green(pixel) == 0);
        d.hideSurface();
    }

    // SkinSetting: the bonus wallpaper in landscape crops 3:2 into bonus_land.png; a cancelled crop
    // says nothing; 色と透過をリセット puts back 6, 6, 3, 3.
    @Test
    public void wallpaperChoicesAndSkinReset() throws Exception {
        start("★スロット機種を", "ホシノカケラ");
        d.menu("表示/アプリ設定");
        ActivityController<SkinSetting> turned = d.started(SkinSetting.class);
        SkinSetting k = turned.get();
        tap(k, "bonus_wallpaper");
        // The negative button of 画像設定 leads to the 3:2 crop into bonus_land.png checked below.
        d.click(UserDriver.dialogTitled("画像設定"), AlertDialog.BUTTON_NEGATIVE);
        Intent pick = shadowOf(k).getNextStartedActivityForResult().intent;
        shadowOf(k).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        Intent crop = shadowOf(k).getNextStartedActivityForResult().intent;
        assertEquals(3 + ":" + 2, crop.getIntExtra("aspectX", 0) + ":" + crop.getIntExtra("aspectY", 0));
        assertEquals("bonus_land.png", new File(((Uri) crop.getParcelableExtra("output")).getPath()).getName());
        // Clears earlier toasts so the count below covers only the cancelled crop.
        ShadowToast.reset();
        shadowOf(k).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertEquals(0, ShadowToast.shownToastCount());

        choose(k, "parts_color_l", "1");
        // The screen turns: the colour just chosen stays.
        k = turned.recreate().get();
        assertEquals("1", ((ListPreference) k.findPreference("parts_color_l")).getValue());
        choose(k, "parts_alpha_p", "10");
        // Once confirmed, the reset also undoes the landscape colour and portrait alpha chosen
        // above.
        tap(k, "skin_reset");
        yes("！！確認！！");
        d.returnResult(k);
        assertArrayEquals(new int[] { 6, 6, 3, 3 }, d.main.counterView.skinLp);
    }

    // J6: セグフォント変更, stored per machine and drawn
    @Test
    public void segmentFontIsStoredPerMachineAndDrawn() throws Exception {
        start("★スロット機種を", "ホシノカケラ");
        d.showSurface();
        d.menu("セグフォント変更");
        d.clickItem(UserDriver.dialogTitled("変更箇所選択"), "ゲーム/ボーナス回数");
        FontList fonts = d.started(FontList.class).get();
        ListView list = fonts.findViewById(R.id.list);
        // The font list shows one row for each file in assets/miniseg.
        String[] names = d.main.getAssets().list("miniseg");
        assertEquals(names.length, list.getAdapter().getCount());
        int red = java.util.Arrays.asList(names).indexOf("seg_hole_fat_r_large.png");
        // Clicks the red font's row, passing its position as both position and id.
        list.performItemClick(list.getAdapter().getView(red, null, list), red, red);
        d.returnResult(fonts);
        // segPath[0][0] keeps the file name of the font chosen for the first field.
        assertEquals("seg_hole_fat_r_large.png", module().model.segPath[0][0]);
        assertDrawn("seg_hole_fat_r_large.png");
        d.hideSurface();

        // After a restart the font is read back from storage, and the view loads the same strip
        // again.
        restart("★スロット機種を", "ホシノカケラ");
        assertEquals("seg_hole_fat_r_large.png", module().model.segPath[0][0]);
        d.showSurface();
        assertDrawn("seg_hole_fat_r_large.png");
        d.hideSurface();
    }

    /** The view's first glyph of segment 0 and of big segment 0 come from this font. */
    private void assertDrawn(String font) throws Exception {
        // The first glyph is the leftmost 70 × 105 of the mini strip and the leftmost 140 × 210 of
        // the big one.
        Bitmap mini = BitmapFactory.decodeStream(d.main.getAssets().open("miniseg/" + font));
        Bitmap big = BitmapFactory.decodeStream(d.main.getAssets().open("seg/" + font));
        CounterSurfaceView view = d.main.counterView;
        // sameAs compares pixels, so the view must hold bitmaps cut from this very font.
        assertTrue(Bitmap.createBitmap(mini, 0, 0, 70, 105).sameAs(((Bitmap[][]) getField(view, "segImage"))[0][0]));
        assertTrue(Bitmap.createBitmap(big, 0, 0, 140, 210).sameAs(((Bitmap[][]) getField(view, "bigSegImage"))[0][0]));
    }

    // J7: パチンコ用設定, kept over a restart
    @Test
    public void pachinkoSettingsStayAfterRestart() throws Exception {
        start("★パチンコ機種を", "CRアオゾラ");
        d.menu("パチンコ用設定");
        AlertDialog pachi = UserDriver.dialogTitled("釘調整/モード設定");
        // Nail adjustment item 3, then item 1 from the two mode lists; after the restart the
        // module reads 3, 1 and 5.
        pick(pachi, R.id.button1, "釘を調整して下さい", 3);
        pick(pachi, R.id.button5, "モードを選択して下さい", 1);
        pick(pachi, R.id.button4, "モードを選択して下さい", 1);
        // button1 is disabled after these picks and is still disabled after the restart.
        assertFalse(pachi.findViewById(R.id.button1).isEnabled());
        d.click(pachi, AlertDialog.BUTTON_POSITIVE);

        restart("★パチンコ機種を", "CRアオゾラ");
        // After the restart the dialog is shown again once the machine is picked, with the earlier
        // choices on its buttons.
        pachi = UserDriver.dialogTitled("釘調整/モード設定");
        assertEquals("悪 玉打ちモード(試験機能) 信号1回で5個加算", text(pachi, R.id.button1) + " "
                + text(pachi, R.id.button4) + " " + text(pachi, R.id.button5));
        // The choices are kept both in the model and in the module itself.
        assertEquals("3 1 5", module().model.hesoKugi + " " + module().tamauchiMode + " " + module().model.syoukyuPay);
        assertFalse(pachi.findViewById(R.id.button1).isEnabled());
    }

    /**
     * Opens the list behind a button of the dialog, clicks one item by index and confirms with the
     * positive button.
     */
    private void pick(AlertDialog dialog, int button, String title, int item) {
        dialog.findViewById(button).performClick();
        UserDriver.idle();
        AlertDialog choice = UserDriver.dialogTitled(title);
        shadowOf(choice).clickOnItem(item);
        d.click(choice, AlertDialog.BUTTON_POSITIVE);
    }

    private static String text(AlertDialog dialog, int button) {
        return ((Button) dialog.findViewById(button)).getText().toString();
    }
}
