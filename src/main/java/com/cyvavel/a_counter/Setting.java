/*
 * Runs the machine-settings screen of the counter. It binds preference widgets to fixed key
 * arrays, fills them from one comma-separated settings record, keeps each widget's summary text in
 * step with its stored value, and writes the stored values back out as a record. onCreate looks up
 * all widgets on a worker thread, then on the main thread calls settingRead and setAllSummary.
 * resetSetting and the def_0 action reload a record the same way, and each of the three reload
 * paths unregisters the change listener before settingRead and registers it after. The mode extra
 * picks the newpref layout (true) or the pref layout (false) and switches most summary wording.
 * getSettingData writes the record in the field order settingRead reads, and onResume puts it on
 * the result intent.
 */
package com.cyvavel.a_counter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.cyvavel.util.FileUtil;
import com.cyvavel.util.LogUtil;
import com.cyvavel.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Acts as its own SharedPreferences listener, so any stored change to a key routes through
 * onSharedPreferenceChanged into setSummary while the listener is registered.
 */
public class Setting extends PreferenceActivity implements
        OnSharedPreferenceChangeListener {
    
    /**
     * Keys of the ListPreference widgets in lp index order. Position matters: record field EDIT +
     * j lands in lp[j], and setSummary picks its wording by index range (0–9, 10–19, 20–24, 25–29,
     * 30–34, 35–39, 40–42, 43–48, 49 and 50). Inserting or moving a key shifts every later field
     * of the record.
     */
    static String[] lp_key = { "bonus_0_0", "bonus_0_1", "bonus_0_2",
            "bonus_0_3", "bonus_0_4", "bonus_0_5", "bonus_0_6", "bonus_0_7",
            "bonus_0_8", "bonus_0_9", "count_0_0", "count_0_1", "count_0_2",
            "count_0_3", "count_0_4", "count_0_5", "count_0_6", "count_0_7",
            "count_0_8", "count_0_9", "koyaku_0_0", "koyaku_0_1", "koyaku_0_2",
            "koyaku_0_3", "koyaku_0_4", "koyaku_0_5", "koyaku_0_6",
            "koyaku_0_7", "koyaku_0_8", "koyaku_0_9", "bonus_count_0_0",
            "bonus_count_0_1", "bonus_count_0_2", "bonus_count_0_3",
            "bonus_count_0_4", "furi_0_0", "furi_0_1", "furi_0_2", "furi_0_3",
            "furi_0_4", "judge_0", "judge_start_0", "judge_end_0",
            "koyaku_counter_0_0", "koyaku_counter_0_1", "koyaku_counter_0_2",
            "koyaku_counter_0_3", "koyaku_counter_0_4", "koyaku_counter_0_5",
            "keizoku_game_0", "judge_bonus" };

    /**
     * Keys of the EditTextPreference widgets in ep order: 0–2 are the maker, machine and label
     * texts, 3–12 the ten bonus names, 13–62 a grid of five rows by ten columns of get thresholds
     * (row r, column c at 13 + 10r + c), 63 the gousei name and 64–69 the six koyaku names. These
     * are the first 70 fields of the record.
     */
    static String[] ep_key = { "maker_name_0", "machine_name_0",
            "machine_label_0", "bonus_name_0_0", "bonus_name_0_1", "bonus_name_0_2",
            "bonus_name_0_3", "bonus_name_0_4", "bonus_name_0_5", "bonus_name_0_6",
            "bonus_name_0_7", "bonus_name_0_8", "bonus_name_0_9", "get_0_0_0",
            "get_0_0_1", "get_0_0_2", "get_0_0_3", "get_0_0_4", "get_0_0_5",
            "get_0_0_6", "get_0_0_7", "get_0_0_8", "get_0_0_9", "get_0_1_0",
            "get_0_1_1", "get_0_1_2", "get_0_1_3", "get_0_1_4", "get_0_1_5",
            "get_0_1_6", "get_0_1_7", "get_0_1_8", "get_0_1_9", "get_0_2_0",
            "get_0_2_1", "get_0_2_2", "get_0_2_3", "get_0_2_4", "get_0_2_5",
            "get_0_2_6", "get_0_2_7", "get_0_2_8", "get_0_2_9", "get_0_3_0",
            "get_0_3_1", "get_0_3_2", "get_0_3_3", "get_0_3_4", "get_0_3_5",
            "get_0_3_6", "get_0_3_7", "get_0_3_8", "get_0_3_9", "get_0_4_0",
            "get_0_4_1", "get_0_4_2", "get_0_4_3", "get_0_4_4", "get_0_4_5",
            "get_0_4_6", "get_0_4_7", "get_0_4_8", "get_0_4_9",
            
            "gousei_name_0", "koyaku_name_0_0", "koyaku_name_0_1",
            "koyaku_name_0_2", "koyaku_name_0_3", "koyaku_name_0_4",
            "koyaku_name_0_5" };
    /**
     * Keys of the CheckBoxPreference widgets in cp order, stored in the record after the edit and
     * list fields as "1" or "0". Index 88 (slotmode_0) picks the default record in resetSetting
     * and decides whether settingRead zeroes four grid cells; 40–44 (use) mirror the summaries of
     * lp 30–34, and 50–59 (gousei_check) take the bonus names as titles.
     */
    static String[] cp_key = { "tap_0_0", "tap_0_1", "tap_0_2", "tap_0_3",
            "tap_0_4", "hyouji_0_0", "hyouji_0_1", "hyouji_0_2", "hyouji_0_3",
            "hyouji_0_4", "hyouji_0_5", "hyouji_0_6", "hyouji_0_7",
            "hyouji_0_8", "hyouji_0_9", "koyaku_count_0_0",
            "koyaku_count_0_1", "koyaku_count_0_2", "koyaku_count_0_3",
            "koyaku_count_0_4", "effect_0_0", "effect_0_1", "effect_0_2",
            "effect_0_3", "effect_0_4", "effect_0_5", "effect_0_6",
            "effect_0_7", "effect_0_8", "effect_0_9", "keizoku_0_0",
            "keizoku_0_1", "keizoku_0_2", "keizoku_0_3", "keizoku_0_4",
            "keizoku_0_5", "keizoku_0_6", "keizoku_0_7", "keizoku_0_8",
            "keizoku_0_9", "use_0_0", "use_0_1", "use_0_2", "use_0_3",
            "use_0_4", "get_check_0_0", "get_check_0_1", "get_check_0_2",
            "get_check_0_3", "get_check_0_4",
            
            "gousei_check_0_0", "gousei_check_0_1", "gousei_check_0_2",
            "gousei_check_0_3", "gousei_check_0_4", "gousei_check_0_5",
            "gousei_check_0_6", "gousei_check_0_7", "gousei_check_0_8",
            "gousei_check_0_9", "koyaku_hyouji_0_0", "koyaku_hyouji_0_1",
            "koyaku_hyouji_0_2", "koyaku_hyouji_0_3", "koyaku_hyouji_0_4",
            "koyaku_hyouji_0_5", "on_0_1", "on_0_2", "on_0_3", "on_0_4", "on_1_0",
            "on_1_2", "on_1_3", "on_1_4", "on_2_0", "on_2_1", "on_2_3",
            "on_2_4", "on_3_0", "on_3_1", "on_3_2", "on_3_4", "on_4_0",
            "on_4_1", "on_4_2", "on_4_3", "gousei_0", "judge_check_0",
            "slotmode_0" };
    /**
     * Array sizes. Each must match the length of its key array, because the lookup loops in
     * onCreate index the key arrays up to these bounds. LIST, EDIT and CHECK also fix the field
     * offsets inside the record.
     */
    private final int SCREEN = 18;
    private static final int LIST = 51;
    private static final int EDIT = 70;
    private final int CHECK_ = 1;
    /**
     * getSettingData writes no comma after checkbox index 88, so the record ends with the last
     * flag instead of an empty field.
     */
    private static final int CHECK = 89;
    private final int PREF = 3;
    private PreferenceScreen preferenceScreen;
    /**
     * Filled once by the lookup thread in onCreate. Every later method indexes these arrays
     * directly, so each key must exist in the loaded XML; findPreference yields null for a key it
     * does not find.
     */
    private ListPreference lp[] = new ListPreference[LIST];
    private EditTextPreference ep[] = new EditTextPreference[EDIT];
    private CheckBoxPreference cp[] = new CheckBoxPreference[CHECK];
    private CheckBoxPreference cp_[] = new CheckBoxPreference[CHECK_];
    private PreferenceScreen ps[] = new PreferenceScreen[SCREEN];
    private Preference pf[] = new Preference[PREF];
    /**
     * True (also the default when the extra is absent) selects newpref and the payout and game
     * wording; false selects pref and the count and elapsed-seconds wording.
     */
    private boolean mode = true;
    private final String CODE = "UTF-8";
    /**
     * Record loaded at start and loaded again by the def_0 action. It is either the readData extra
     * or the built-in default.
     */
    private String readData = "";
    private boolean exportFlug = false;
    private boolean admin = false;
    private String beforeSettingData = "";
    /**
     * Shown as the summary of ps[17], the screen with key "v".
     */
    private String version = "";

    // /////////////////////////////////////////////////////
    // Activityのライフサイクル
    // /////////////////////////////////////////////////////
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

        final Intent i = getIntent();
        // The result starts as OK with the launching intent; onResume sets it again after adding
        // the current record as the settingData extra.
        setResult(Activity.RESULT_OK, i);
        mode = i.getBooleanExtra("mode", true);
        version = i.getStringExtra("version");
        admin = i.getBooleanExtra("admin", false);
        beforeSettingData = i.getStringExtra("readData");
        // getStringExtra gives null when the extra is absent, so callers must always pass
        // readData. An empty string selects the built-in record below.
        if (!beforeSettingData.equals("")) {
            readData = beforeSettingData;
        } else {
            // Built-in record used when no data is passed. settingRead splits it on commas and
            // reads it purely by position, so its field order must match the key arrays.
            readData ="AｰCOUNTER,機種名を入力してください,,SUPER BIG BONUS,BIG BONUS,REG BONUS,ART,BONUS,_,_,_,_,_,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,BONUS+ART合成,リプレイ,9枚ベル,15枚ベル,スイカ,2枚チェリー,1枚チェリー,2,2,2,2,2,2,2,2,2,2,0,0,0,2,0,0,0,0,2,0,7,1,1,1,1,0,0,0,0,0,2,1,3,2,99,0,0,0,0,0,10,8,2,3,9,15,5,2,1,100,3,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,0,0,0,0,0,1,1,1,1,1,0,0,0,0,0,1,1,1,1,1,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,1,1,0,0,0,0,1,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,1,0,1";
        }
        // The two layouts must both define every key in the key arrays, since the lookup below
        // does not depend on mode.
        addPreferencesFromResource(!mode ? R.xml.pref : R.xml.newpref);

        // Shown while the widget lookup runs, and dismissed by the worker thread once it has
        // posted the load.
        final ProgressDialog pd = Utility.createProgressDialog("処理中",
                "設定内容を読み込んでいます…", ProgressDialog.STYLE_SPINNER, this);
        pd.show();
        final Handler handler = new Handler();
        // Preference lookup runs off the main thread behind the progress dialog. settingRead and
        // the summary updates go back through handler, which was created on the main thread.
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Unregistered so that the many writes made by settingRead do not each call
                // setSummary; the posted block registers it again after the load.
                getPreferenceScreen()
                        .getSharedPreferences()
                        .unregisterOnSharedPreferenceChangeListener(
                                Setting.this);

                final SharedPreferences preferences = PreferenceManager
                        .getDefaultSharedPreferences(Setting.this);
                preferenceScreen = getPreferenceScreen();

                // Fills ep, lp, cp, cp_, ps and pf from the key arrays; the same index is later
                // used both for the widget and for its record field.
                for (int j = 0; j < EDIT; j++) {
                    ep[j] = (EditTextPreference) preferenceScreen
                            .findPreference(ep_key[j]);
                }
                for (int j = 0; j < LIST; j++) {
                    lp[j] = (ListPreference) preferenceScreen
                            .findPreference(lp_key[j]);
                }
                for (int j = 0; j < CHECK; j++) {
                    cp[j] = (CheckBoxPreference) preferenceScreen
                            .findPreference(cp_key[j]);
                }
                for (int j = 0; j < CHECK_; j++) {
                    cp_[j] = (CheckBoxPreference) preferenceScreen
                            .findPreference(cp_key_[j]);
                }
                for (int j = 0; j < SCREEN; j++) {
                    ps[j] = (PreferenceScreen) preferenceScreen
                            .findPreference(ps_key[j]);
                }
                for (int j = 0; j < PREF; j++) {
                    pf[j] = preferenceScreen.findPreference(pf_key[j]);
                }
                // Gives the bonus_count lists and judge_bonus their choices from the bonus names
                // stored before this load; setSummary rebuilds them again once settingRead has
                // replaced the names.
                setBonusName();
                setKoyakuName();
                // Click listeners are attached once, here, after every pf and lp slot has been
                // filled.
                setOnPreferenceClickListener();

                // settingRead sets the preferences, which the shown list lays out again, so it
                // runs on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        settingRead(readData);
                        // Registered again only after all fields are written, so the change events
                        // from settingRead are skipped and setAllSummary refreshes every summary
                        // in one pass instead.
                        getPreferenceScreen()
                                .getSharedPreferences()
                                .registerOnSharedPreferenceChangeListener(
                                        Setting.this);

                        setAllSummary(preferences);
                        // ps[17] is the screen with key "v"; its summary shows the version extra.
                        ps[17].setSummary(version);
                        // Runs after setAllSummary, so an empty label replaces the blank summary
                        // that setSummary gives it with a hint example; a non-empty label shows
                        // its own text.
                        if (ep[2].getText().equals("")) {
                            ep[2].setSummary("例:配信用、個人用など");
                        } else {
                            ep[2].setSummary(ep[2].getText());
                        }
                    }
                });
                // The post above only queues the load, so the dialog can close before settingRead
                // has run on the main thread.
                pd.dismiss();
            }
        });
        t.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i("onSharedPreferenceChanged onConfigrationChanged was called!!");
    }

    
    /**
     * Each stored change refreshes the summary of that key. Because setSummary also reruns its
     * unkeyed parts, one edit also rebuilds the list choices, the grid titles and summaries, and
     * the screen summaries.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        LogUtil.i("onSharedPreferenceChanged onSharedPreferenceChanged was called!!>"
                + key);
        setSummary(key);
    }

    /**
     * Asks for confirmation and then loads a built-in default record into every widget. The
     * current values are lost; readData is not changed, so def_0 still goes back to the record the
     * screen opened with.
     */
    public void resetSetting() {
        final AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("設定初期化")
                .setMessage("この台の設定を初期化します。よろしいですか？")
                .setPositiveButton("はい",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // The listener is off during settingRead so the hundreds of field
                                // writes do not each run setSummary.
                                getPreferenceScreen()
                                        .getSharedPreferences()
                                        .unregisterOnSharedPreferenceChangeListener(
                                                Setting.this);
                                
                                
                                // ここに初期化したいデフォルトのデータを設定
                                String init = "AｰCOUNTER,機種名を入力してください,,SUPER BIG BONUS,BIG BONUS,REG BONUS,ART,BONUS,_,_,_,_,_,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,BONUS+ART合成,リプレイ,9枚ベル,15枚ベル,スイカ,2枚チェリー,1枚チェリー,2,2,2,2,2,2,2,2,2,2,0,0,0,2,0,0,0,0,2,0,7,1,1,1,1,0,0,0,0,0,2,1,3,2,99,0,0,0,0,0,10,8,2,3,9,15,5,2,1,100,3,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,0,0,0,0,0,1,1,1,1,1,0,0,0,0,0,1,1,1,1,1,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,1,1,0,0,0,0,1,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,1,0,1";
                                // Read before settingRead overwrites the boxes, so it reflects
                                // slotmode_0 as it was before the reset: checked keeps the first
                                // record, unchecked loads the second one.
                                if (!cp[88].isChecked()) {
                                    
                                    init = "AｰCOUNTER,CR機種名を入力してください,,初当り,16R,14R,13R,12R,10R,8R,6R,4R,潜伏/突確,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,大当り合成確率,ヘソ,電チュー,その他入賞口,アタッカー,_,_,2,2,2,2,2,2,2,2,2,2,16,16,14,13,12,10,8,6,4,2,10,10,10,10,0,0,0,0,0,0,1,1,9,9,6,0,0,0,0,0,10,8,2,3,3,10,15,0,0,100,3,0,0,0,0,0,1,1,1,1,0,0,0,0,0,1,0,0,0,0,0,1,1,1,1,1,1,1,1,1,1,0,1,1,1,1,1,1,1,1,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,1,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,0,1,1,1,0,0,1,1,0,0,0,1,0,0,0,0,1,0,0";

                                }
                                // Writes the default into ep, lp and cp by position; when the
                                // loaded slotmode_0 box ends up unchecked, settingRead also zeroes
                                // column 0 of grid rows 1 to 4.
                                settingRead(init);
                                
                                getPreferenceScreen()
                                        .getSharedPreferences()
                                        .registerOnSharedPreferenceChangeListener(
                                                Setting.this);
                                final SharedPreferences preferences = PreferenceManager
                                        .getDefaultSharedPreferences(Setting.this);
                                // Summaries are refreshed in one pass because the listener was off
                                // while the values changed.
                                setAllSummary(preferences);
                                Utility.toast("設定を初期化しました。", Toast.LENGTH_LONG,
                                        true);
                            }
                        })
                .setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Wires the three action items (def_0 restore, def_1 reset, saveClear delete) and, only for
     * the mode-false layout, automatic distribution on the five furi lists lp 35–39. Every
     * listener returns false.
     */
    public void setOnPreferenceClickListener() {
       
        // def_0 goes back to readData, the record the screen was opened with, after a confirmation
        // dialog.
        pf[0].setOnPreferenceClickListener(new OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                //この画面を編集する前の設定に戻す
                final AlertDialog.Builder adb = new AlertDialog.Builder(Setting.this);
                adb.setTitle("編集前に戻す")
                        .setMessage("現在の設定内容を編集前に戻します。よろしいですか？")
                        .setPositiveButton("はい", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final ProgressDialog pd = Utility.createProgressDialog("処理中",
                                        "設定内容を初期化しています…", ProgressDialog.STYLE_SPINNER, Setting.this);
                                pd.show();
                                final Handler handler = new Handler();
                                final SharedPreferences preferences = PreferenceManager
                                        .getDefaultSharedPreferences(Setting.this);
                                // The worker thread does no loading itself; it closes the dialog
                                // and posts the reload to the main thread through handler.
                                final Thread t = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pd.dismiss();
                                        // settingRead sets the preferences, which the shown list
                                        // lays out again, so it runs on the main thread.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                getPreferenceScreen()
                                                        .getSharedPreferences()
                                                        .unregisterOnSharedPreferenceChangeListener(
                                                                Setting.this);

                                                // Restores the values the screen was opened with (the
                                                // readData extra, or the built-in default when it was
                                                // empty).
                                                settingRead(readData);
                                                getPreferenceScreen()
                                                        .getSharedPreferences()
                                                        .registerOnSharedPreferenceChangeListener(
                                                                Setting.this);

                                                setAllSummary(preferences);
                                                Utility.toast("設定を編集前に戻しました。", Toast.LENGTH_LONG, true);
                                            }
                                        });
                                    }
                                });
                                t.start();
                            }
                        })
                        .setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                // Returning false reports the click as not consumed.
                return false;
            }
        });
        
        // Posts resetSetting to the main looper instead of calling it inside the click;
        // resetSetting only opens its confirmation dialog, the reset itself happens on "はい".
        pf[1].setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        resetSetting();
                    }
                });
                return false;
            }
        });
        // After confirmation, deletes the database application.db on a worker thread and shows a
        // toast through the main-thread handler; stored preferences are not touched here.
        pf[2].setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                final AlertDialog.Builder adb = new AlertDialog.Builder(Setting.this);
                adb.setTitle("！確認")
                        .setMessage("本当に削除しますか？(現在プレイ中のデータ、設定した壁紙等は残ります。)")
                        .setPositiveButton("はい", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final ProgressDialog pd = Utility.createProgressDialog("処理中",
                                        "削除しています…", ProgressDialog.STYLE_SPINNER, Setting.this);
                                pd.show();
                                final Handler handler = new Handler();
                                final Thread t = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        deleteDatabase("application.db");
                                        pd.dismiss();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Utility.toast("全セーブデータを削除しました。", Toast.LENGTH_LONG, true);
                                            }
                                        });
                                    }
                                });
                                t.start();
                            }
                        })
                        .setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                return false;
            }
        });
        
        
        // mode が false の時のみ当り振り分けの自動設定処理を追加
        if (!mode) {
            // Furi list lp[35 + r] owns row r of the get grid (ep 13 + 10r to 22 + 10r); tapping
            // it recomputes that row with autoFuri(r), using the values stored at that moment.
            lp[35].setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    autoFuri(0);
                    return false;
                }
            });
            lp[36].setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    autoFuri(1);
                    return false;
                }
            });
            lp[37].setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    autoFuri(2);
                    return false;
                }
            });
            lp[38].setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    autoFuri(3);
                    return false;
                }
            });
            lp[39].setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    autoFuri(4);
                    return false;
                }
            });
        }
    }

    /**
     * Copies each ep 3–12 text into a ten-slot name array, leaving a slot null when the text is
     * null or is the "" literal itself (compared by reference). It then rebuilds the choices of
     * the bonus_count lists lp 30–34 and of judge_bonus lp 50, and returns the names for
     * setSummary.
     */
    private String[] setBonusName() {
        /*
         *  大当り名を取得して配列に格納し、振り分け項目の選択肢に反映するメソッド
         */
        String[] bonusName = new String[10];

        for (int j = 3; j < 13; j++) {
            if (ep[j].getText() != null && ep[j].getText() != "") {
                bonusName[j - 3] = "" + ep[j].getText();
            }
        }

        ArrayList<String> entries = new ArrayList<String>();
        ArrayList<String> entryValues = new ArrayList<String>();
        int maxNum;
        // In mode true the lists offer bonuses 0 to 4 with values "0" to "4"; in mode false bonus
        // 0 is left out and 1 to 9 are offered, so value "3" means bonusName[3] in both layouts.
        if (mode) {
            entries.add(bonusName[0]);
            entryValues.add("0");
            maxNum = 5;
        } else {
            maxNum = 10;
        }
        for (int j = 1; j < maxNum; j++) {
            entries.add(bonusName[j]);
            entryValues.add(j + "");
        }
        // "99" is the no-count choice; setSummary shows the same text when a list holds 99.
        entries.add("カウントしない");
        entryValues.add("99");

        // Each list gets its own arrays from toArray, so later edits to one list's choices do not
        // touch another.
        for (int j = 0; j < 5; j++) {
            lp[j + 30]
                    .setEntries(entries.toArray(new String[0]));
            lp[j + 30].setEntryValues(entryValues
                    .toArray(new String[0]));
        }
        lp[50].setEntries(entries.toArray(new String[0]));
        lp[50].setEntryValues(entryValues.toArray(new String[0]));
        
        return bonusName;
    }

    /**
     * Copies the six koyaku names, ep 64–69, into slots 0–5 under the same null and "" rule as
     * setBonusName; setSummary uses them for the ps 10–15 summaries.
     */
    private String[] setKoyakuName() {
        /*
         * 獲得小役の名前を取得して配列に格納するメソッド
         */
        String[] koyakuName = new String[6];
        for (int i = 64; i < 70; i++) {
            if (ep[i].getText() != null && ep[i].getText() != "") {
                koyakuName[i - 64] = "" + ep[i].getText();
            }

        }
        return koyakuName;
    }

    /**
     * Calls setSummary once per key in the default SharedPreferences, including keys this screen
     * does not show; those only trigger the unkeyed refreshes. Each call reruns setBonusName and
     * the grid loop, so the cost grows with the number of stored keys.
     */
    private void setAllSummary(SharedPreferences preferences) {
        /*
         * SharedPreferencesが変更された時、設定項目のSummaryにも反映させる
         */
        Map<String, ?> pref = preferences.getAll();
        for (Map.Entry<String, ?> entry : pref.entrySet()) {
            setSummary(entry.getKey());
        }
        LogUtil.i("setSummaryAll");
    }

    /**
     * key is the changed key. Blocks guarded by key.equals update only that key. The get grid
     * titles and summaries, the bonus_count summaries, the screen summaries and the gousei_check
     * titles are rewritten on every call, and setBonusName also resets the list choices each time.
     */
    public void setSummary(String key) {
        /*
         * 設定項目のSummaryに固有の値を書き込む
         */
        LogUtil.i("setSummary key>" + key);

        String summary = "";
        // Rebuilt on every call, so titles and list choices always follow the current name texts.
        String[] bonusName = setBonusName();
        String[] koyakuName = setKoyakuName();

        // Fills the slots setBonusName left empty: a null text becomes the text "null" through
        // string concatenation, and the "" literal stays "".
        for (int i = 3; i < 13; i++) {
            if (ep[i].getText() == null || ep[i].getText() == "") {
                bonusName[i - 3] = "" + ep[i].getText();
            }
        }
        // Maker and machine names are shown after passing through
        // FileUtil.deleteFileProhibitionWordForWindows; the stored text is left as typed.
        if (key.equals(ep_key[0])) {
            if (ep[0].getText() != null && !ep[0].getText().equals("")) {
                summary = FileUtil.deleteFileProhibitionWordForWindows(ep[0].getText());
            } else {
                summary = "";
            }
            ep[0].setSummary(summary);
        }
        // An empty machine name shows the R.string.input_mechine prompt instead of a blank.
        if (key.equals(ep_key[1])) {
            if (ep[1].getText() != null && !ep[1].getText().equals("")) {
                summary = FileUtil.deleteFileProhibitionWordForWindows(ep[1].getText());
            } else {
                summary = getString(R.string.input_mechine);
            }
            ep[1].setSummary(summary);
        }
        for (int i = 2; i < 3; i++) {
            if (key.equals(ep_key[i])) {
                if (ep[i].getText() != null && !ep[i].getText().equals("")) {
                    summary = FileUtil.deleteFileProhibitionWordForWindows(ep[i].getText());
                } else {
                    summary = "";
                }
                ep[i].setSummary(summary);
            }
        }

        // An empty bonus name shows the R.string.input_bonus prompt.
        for (int i = 3; i < 13; i++) {
            if (key.equals(ep_key[i])) {
                if (ep[i].getText() != null && !ep[i].getText().equals("")) {
                    summary = ep[i].getText();
                } else {
                    summary = getString(R.string.input_bonus);
                }
                ep[i].setSummary(summary);
            }
        }

        for (int i = 13; i < 63; i++) {
            // Column j = (i − 3) % 10 equals (i − 13) % 10; row = (i − 13) / 10. For i = 27
            // this is column 4 of row 1, whose unit comes from furi_0_1 (lp[36]). In mode only
            // columns 0–4 get a bonus name as title.
            int j = (i - 3) % 10;
            String bonusName2 = "";
            if (mode) {
                if (j < 5) {
                    bonusName2 = bonusName[j];
                }
            } else {
                bonusName2 = bonusName[j];
            }
            // In mode true only columns 0–4 get a title; columns 5–9 get a blank one.
            ep[i].setTitle(bonusName2);

            String gridSummary = "";
            int row = (i - 13) / 10;
            // An empty cell gets a blank summary and "0" gets the no-distribution text. Any other
            // value gets a suffix chosen by the row's furi list: 0 gives the payout or count
            // suffix, 1 the game or seconds suffix, anything else a blank. For example, mode true
            // with cell "100" and furi value 0 gives "100枚以上払出でカウントする".
            if (ep[i].getText() != null && !ep[i].getText().equals("")) {

                String valueSuffix = "枚以上払出でカウントする";
                String noFuriSummary = "このボーナスには振り分けない";
                String elapsedSuffix = "G以上継続でカウントする";
                if (!mode) {
                    valueSuffix = "回以上でカウントする";
                    noFuriSummary = "この大当りには振り分けない";
                    elapsedSuffix = "秒以上経過でカウントする";
                }
                gridSummary = noFuriSummary;

                if (!ep[i].getText().equals("0")) {
                    LogUtil.i("Integer.parseInt(lp[j + 35].getValue())>"
                            + Integer.parseInt(lp[row + 35].getValue()) + ","
                            + ep[i].getText());
                    // The row's furi list must hold an integer string here, or parseInt throws.
                    switch (Integer.parseInt(lp[row + 35].getValue())) {
                    case 0:
                        gridSummary = ep[i].getText() + valueSuffix;
                        break;
                    case 1:
                        gridSummary = ep[i].getText() + elapsedSuffix;
                        break;
                    default:
                        gridSummary = "";
                        break;
                    }
                }
            }

            ep[i].setSummary(gridSummary);
        }
        // The gousei name and the koyaku names are shown as typed, blank when empty.
        for (int i = 63; i < 70; i++) {
            if (key.equals(ep_key[i])) {
                if (ep[i].getText() != null && ep[i].getText() != "") {
                    summary = ep[i].getText();
                } else {
                    summary = "";
                }
                ep[i].setSummary(summary);
            }
        }

        // For lp 0–9, values 1 to 5 choose one of five signal texts and any other value the
        // not-reset text.
        String signal = getString(R.string.signal_notreset);
        for (int i = 0; i < 10; i++) {
            if (key.equals(lp_key[i])) {
                switch (Integer.parseInt(lp[i].getValue())) {
                case 1:
                    signal = getString(R.string.signal_onreset_g);
                    break;
                case 2:
                    signal = getString(R.string.signal_offreset_g);
                    break;
                case 3:
                    signal = getString(R.string.signal_notreset_g);
                    break;
                case 4:
                    signal = getString(R.string.signal_onreset);
                    break;
                case 5:
                    signal = getString(R.string.signal_offreset);
                    break;
                default:
                    signal = getString(R.string.signal_notreset);
                    break;
                }
                lp[i].setSummary(signal);
            }
        }
        // In mode true, lp 5–9 are mapped a second time with a three-way choice (1, 2, else), so
        // for those keys this second summary is the one that stays.
        if (mode) {
            for (int i = 5; i < 10; i++) {
                if (key.equals(lp_key[i])) {
                    switch (Integer.parseInt(lp[i].getValue())) {
                    case 1:
                        signal = getString(R.string.signal_onreset);
                        break;
                    case 2:
                        signal = getString(R.string.signal_offreset);
                        break;
                    default:
                        signal = getString(R.string.signal_notreset);
                        break;
                    }
                    lp[i].setSummary(signal);
                }
            }
        }
        String count;
        // In mode true lp 10–14 pick one of four count texts and lp 15–19 get a blank summary; in
        // mode false every list shows its value followed by "ラウンド".
        for (int i = 10; i < 20; i++) {
            if (key.equals(lp_key[i])) {
                if (mode) {
                    if (i < 15) {
                        switch (Integer.parseInt(lp[i].getValue())) {
                        case 1:
                            count = getString(R.string.count_start);
                            break;
                        case 2:
                            count = getString(R.string.count_total);
                            break;
                        case 3:
                            count = getString(R.string.count_starttotal);
                            break;
                        default:
                            count = getString(R.string.count_not);
                            break;
                        }
                    } else {
                        count = "";
                    }
                } else {
                    count = lp[i].getValue() + "ラウンド";
                }
                lp[i].setSummary(count);
            }
        }
        // lp 20–24: mode true formats R.string.bonus_koyakucount with the value as an integer,
        // mode false shows the value followed by "カウント".
        for (int i = 20; i < 25; i++) {
            if (key.equals(lp_key[i])) {
                if (mode) {
                    count = getString(R.string.bonus_koyakucount,
                            Integer.parseInt(lp[i].getValue()));
                } else {
                    count = lp[i].getValue() + "カウント";
                }
                lp[i].setSummary(count);
            }
        }
        // lp 25–29: mode true maps 1 to 3 to fixed end-condition texts and any other value to the
        // immediate-end text; mode false shows the value followed by "カウント".
        for (int i = 25; i < 30; i++) {
            if (key.equals(lp_key[i])) {
                if (mode) {
                    switch (Integer.parseInt(lp[i].getValue())) {
                    case 1:
                        count = "小役頻度で終了";
                        break;
                    case 2:
                        count = "20G以降全ピンオフ時";
                        break;
                    case 3:
                        count = "30G以降全ピンオフ時";
                        break;
                    default:
                        count = "即時終了";
                        break;
                    }
                } else {
                    count = lp[i].getValue() + "カウント";
                }
                lp[i].setSummary(count);
            }
        }

        // Runs on every call, not only for its key. Values below 10 index bonusName directly, 99
        // means no count, and any other value indexes bonusName at value − 5: "2" shows
        // bonusName[2] and "12" shows bonusName[7]. The same text goes on cp 40–44, the use boxes
        // paired with these lists.
        for (int i = 30; i < 35; i++) {
            if (Integer.parseInt(lp[i].getValue()) < 10) {
                count = bonusName[Integer.parseInt(lp[i].getValue()) + 0];
            } else if (Integer.parseInt(lp[i].getValue()) != 99) {
                count = bonusName[Integer.parseInt(lp[i].getValue()) - 5
                        + 0];
            } else {
                count = "カウントしない";
            }
            lp[i].setSummary(count);
            cp[i + 10].setSummary(count);
        }

        String pin = "";
        String furiSummary = "信号入力経過時間で振り分ける";
        // Only values 0 and 1 change the text; any other value keeps the elapsed-time default set
        // above.
        for (int i = 35; i < 40; i++) {
            if (key.equals(lp_key[i])) {
                if (mode) {
                    switch (Integer.parseInt(lp[i].getValue())) {
                    case 0:
                        furiSummary = "払出枚数で振り分ける";
                        break;
                    case 1:
                        furiSummary = "滞在ゲーム数で振り分ける";
                        break;
                    }

                } else {

                    switch (Integer.parseInt(lp[i].getValue())) {
                    case 0:
                        furiSummary = "賞球信号回数で振り分ける";
                        break;
                    case 1:
                        furiSummary = "大当り経過時間で振り分ける";
                        break;
                    }
                }
                lp[i].setSummary(furiSummary);
            }
        }
        // lp 40–42: values above 100 show value − 100 with a coin-count ending, so 103 gives
        // "3枚役入賞で終了"; 99, 0 and −1 to −4 each have a fixed text; any other value shows the number
        // followed by "回".
        for (int i = 40; i < 43; i++) {
            if (key.equals(lp_key[i])) {
                if (Integer.parseInt(lp[i].getValue()) > 100) {
                    pin = Integer.parseInt(lp[i].getValue()) - 100 + "枚役入賞で終了";
                } else {
                    switch (Integer.parseInt(lp[i].getValue())) {
                    case 99:
                        pin = "いずれかのピンオン時";
                        break;
                    case 0:
                        pin = "PIN3";
                        break;
                    case -1:
                        pin = "PIN4";
                        break;
                    case -2:
                        pin = "PIN5";
                        break;
                    case -3:
                        pin = "PIN7";
                        break;
                    case -4:
                        pin = "PIN8";
                        break;
                    default:
                        pin = Integer.parseInt(lp[i].getValue()) + "回";
                        break;
                    }
                }
                lp[i].setSummary(pin);
            }
        }
        // lp 43–48 show their value followed by a unit that depends on mode.
        for (int i = 43; i < 49; i++) {
            if (key.equals(lp_key[i])) {
                if (mode) {
                    count = "枚役でカウントする";
                } else {
                    count = "個";
                }
                lp[i].setSummary(lp[i].getValue() + count);
            }
        }
        // Positive values show value % 1000 games, and values below 1000 add the koyaku-frequency
        // note: 30 gives "30ゲーム+小役頻度" and 1030 gives "30ゲーム". Zero or less shows the not-used
        // text.
        if (key.equals(lp_key[49])) {
            String ren = "";
            if (Integer.parseInt(lp[49].getValue()) > 0) {
                ren = Integer.parseInt(lp[49].getValue()) % 1000 + "ゲーム";
                if (Integer.parseInt(lp[49].getValue()) < 1000) {
                    ren = ren + "+小役頻度";
                }
            } else {
                ren = "連荘機能を使用しない";
            }

            lp[49].setSummary(ren);
        }
        // Values below 10 index bonusName directly, 99 means no count, and other values index
        // value − 10, so 12 shows bonusName[2].
        if (key.equals(lp_key[50])) {
            if (Integer.parseInt(lp[50].getValue()) < 10) {
                count = bonusName[Integer.parseInt(lp[50].getValue())];
            } else if (Integer.parseInt(lp[50].getValue()) != 99) {
                count = bonusName[Integer.parseInt(lp[50].getValue()) - 10];
            } else {
                count = "カウントしない";
            }
            lp[50].setSummary(count);
        }

        // Screens ps 0–9 show their bonus name and ps 10–15 their koyaku name on every call, with
        // a prefix chosen by mode.
        for (int i = 0; i < 10; i++) {
            if (mode) {
                ps[i].setSummary("BONUS名:" + bonusName[i]);
            } else {
                ps[i].setSummary("大当り名:" + bonusName[i]);
            }
        }
        for (int i = 10; i < 16; i++) {
            if (mode) {
                ps[i].setSummary("小役名:" + koyakuName[i - 10]);
            } else {
                ps[i].setSummary("賞球名:" + koyakuName[i - 10]);
            }
        }
        for (int i = 13; i < 63; i++) {
            int j = (i - 3) % 10;
            String bonusName3 = "";
            if (mode) {
                if (j < 5) {
                    bonusName3 = bonusName[j];
                }
            } else {
                bonusName3 = bonusName[j];
            }
            ep[i].setTitle(bonusName3);
        }

        // The gousei_check boxes cp 50–59 take bonus names 0–9 as titles on every call.
        for (int i = 50; i < 60; i++) {
            cp[i].setTitle(bonusName[i - 50]);
        }
    }

    // 当り振り分けの値を自動で設定するメソッド
    void autoFuri(int i) {
        // Fills row i of the get grid, ep 13 + 10i to 22 + 10i. For each bonus j it computes lp[20
        // + j] × lp[10 + j] × lp[46] / heso − 1 with integer division, clamped at 0. For example
        // 2, 16 and 10 give 2 × 16 × 10 / 10 − 1 = 31.
        LogUtil.i("autoFuriautoFuriautoFuri");
        int list[] = new int[10];
        ArrayList<Integer> preList = new ArrayList<Integer>();
        int heso = 10;

        // まず最小の払い出し枚数を取得する
        for (int j = 0; j < 10; j++) {
            list[j] = (((Integer.parseInt(lp[j + 20].getValue())
                    * Integer.parseInt(lp[j + 10].getValue())) * Integer.parseInt(lp[46]
                    .getValue())) / heso) - 1;
            if (list[j] <= 0) {
                list[j] = 0;
            }
            // Only positive values compete for the minimum, so bonuses whose product clamps to 0
            // are never marked "1".
            if (list[j] > 0) {
                preList.add(list[j]);
            }
        }
        // If every value is 0, no bonus is marked 1 and every threshold is set to 0.
        int min = preList.isEmpty() ? -1 : Collections.min(preList);

        // 最小枚数との比較をして振り分け
        for (int j = 0; j < 10; j++) {
            list[j] = (((Integer.parseInt(lp[j + 20].getValue())
                    * Integer.parseInt(lp[j + 10].getValue())) * Integer.parseInt(lp[46]
                    .getValue())) / heso) - 1;
            if (list[j] <= 0) {
                list[j] = 0;
            }
            // Column 0 always gets "0". Other columns equal to the minimum get "1" and the rest
            // get their computed value: values 31, 27, 27, 0 give "0", "1", "1", "0". Each setText
            // passes through the registered listener, so the grid summaries follow at once.
            if (j == 0) {
                ep[j + 13 + (i * 10)].setText("0");
            } else if (list[j] == min) {
                ep[j + 13 + (i * 10)].setText("1");
            } else {
                ep[j + 13 + (i * 10)].setText(list[j] + "");
            }
        }
        LogUtil.i("Integer.parseInt(lp[0+35].getValue())>"
                + Integer.parseInt(lp[35].getValue()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.i("machineSetting onDestroy");
    }

    @Override
    protected void onResume() {
        /* ポーズ時からの復帰時の処理 */
        super.onResume();
        LogUtil.i("machineSetting onResume");
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);

        Intent i = getIntent();
        setResult(Activity.RESULT_OK, i);
        String settingData = getSettingData(this);
        i.putExtra("settingData", settingData);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i("machineSetting onPause");
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }
    
    
    /**
     * Splits with limit −1 so that empty fields, trailing ones included, keep their places. Fields
     * 0–69 go to ep, 70–120 to lp and 121–209 to cp, where only "1" checks a box. A record with
     * fewer than 210 fields throws an index exception, and later fields are ignored. Texts that
     * getSettingData wrote with ";" for "," come back with ";".
     */
    public final void settingRead(String readdata_) {
    	String settingAllData[] = readdata_.split(",", -1);
        // 各設定項目に読み込んだ内容を反映させていく
        LogUtil.i("readData>" + settingAllData.length);
        for (int j = 0; j < EDIT; j++) {
            LogUtil.i("めっちゃ来てる！！！！！！！" + j);
            ep[j].setText(settingAllData[j] + "");
        }
        for (int j = 0; j < LIST; j++) {
            LogUtil.i("来てる！！！！！！！" + j);
            lp[j].setValue(settingAllData[j + EDIT]);
        }
        for (int j = 0; j < CHECK; j++) {
            LogUtil.i("ぱねぇ！！！！！！！" + j);
            cp[j].setChecked((settingAllData[j + LIST + EDIT].equals("1")));
        }

        // When slotmode_0 ends up unchecked, ep 23, 33, 43 and 53 (column 0 of grid rows 1 to 4)
        // are forced to "0", whatever the record held.
        if (!cp[88].isChecked()) {
            ep[23].setText("0");
            ep[33].setText("0");
            ep[43].setText("0");
            ep[53].setText("0");
        }

    }


    // /////////////////////////////////////////////////////
    // 付随するメソッド
    // /////////////////////////////////////////////////////
    
    private String cp_key_[] = { "admin" };

    /**
     * Keys of the PreferenceScreen groups: 0–9 are per bonus and 10–15 per koyaku, with summaries
     * from setSummary; 16 is expert_set and 17 is "v", which shows the version.
     */
    private String ps_key[] = { "bonus_set_0_0", "bonus_set_0_1",
            "bonus_set_0_2", "bonus_set_0_3", "bonus_set_0_4",
            "bonus_set_0_5", "bonus_set_0_6", "bonus_set_0_7",
            "bonus_set_0_8", "bonus_set_0_9", "koyaku_set_0_0",
            "koyaku_set_0_1", "koyaku_set_0_2", "koyaku_set_0_3",
            "koyaku_set_0_4", "koyaku_set_0_5", "expert_set", "v", };

    /**
     * def_0 restores the opening record, def_1 loads a default record, and saveClear deletes the
     * database.
     */
    private String pf_key[] = { "def_0", "def_1", "saveClear" };

    /*
     * 全設定項目の値をカンマ区切りの一行の文字列にして返すメソッド
     */
    static String getSettingData(Context c) {

        // Reads the default SharedPreferences directly, so it needs no widgets and can run from
        // any Context. It writes 70 texts, 51 list values and 89 flags in settingRead's order, 210
        // fields in all.
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(c);

        String data = "";
        for (int j = 0; j < EDIT; j++) {
            // A key absent from the store is written as the text "null". A comma in a text is
            // written as ";", so the fields keep their places.
            data += String.valueOf(preferences.getString(ep_key[j], null)).replace(",", ";") + ",";
        }
        for (int j = 0; j < LIST; j++) {
            // A list key that is absent from the store is written as the text "null".
            data += preferences.getString(lp_key[j], null) + ",";
        }
        for (int j = 0; j < CHECK; j++) {
            String temp = preferences.getBoolean(cp_key[j], false) == true ? "1"
                    : "0";
            // The last flag, index 88, has no trailing comma, so splitting the record yields
            // exactly the fields written here.
            if (j == 88) {
                data += temp;
            } else {
                data += temp + ",";
            }
        }

        return data;
    }
}
