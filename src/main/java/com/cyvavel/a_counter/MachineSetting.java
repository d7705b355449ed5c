/*
 * Shows and edits one machine's counter settings as a preference screen, using the slot or
 * pachinko layout that the intent's "mode" extra selects. Settings travel as one comma-separated
 * record. settingRead spreads its fields over 70 text, 51 list and 89 checkbox preferences, in
 * that order, and getSettingData reads them back from the default SharedPreferences in the same
 * layout. load() looks up every preference by key and rebuilds titles, summaries and pull-down
 * entries from the current values; it must run before the click listeners are set or settingRead
 * runs, because both use the arrays it fills. Bulk writes go through startAsyncTask: it shows a
 * progress dialog and posts the work to handler_, which then dismisses the dialog, reruns load()
 * and turns automatic reloading back on.
 */
package com.cyvavel.a_counter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvavel.util.FileUtil;
import com.cyvavel.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 機種ごとの設定を編集する画面
 */
public class MachineSetting extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
        /**
         * Counts of the ps_key, cp_key_ and pf_key entries; load() loops up to these, so each must
         * equal its key array's length.
         */
        final int SCREEN=18;
        final int CHECK_=1;
        final int PREF=3;
        /**
         * Filled by load(), so that each slot holds the preference for the key at the same index
         * (lp[i] for lp_key[i]); code elsewhere relies on fixed slots such as lp[35] for furi_0_0
         * and cp[88] for slotmode_0.
         */
        final ListPreference lp[] = new ListPreference[LIST];
        final EditTextPreference ep[] = new EditTextPreference[EDIT];
        final CheckBoxPreference cp[] = new CheckBoxPreference[CHECK];
        final CheckBoxPreference cp_[] = new CheckBoxPreference[CHECK_];
        final PreferenceScreen ps[] = new PreferenceScreen[SCREEN];
        final Preference pf[] = new Preference[PREF];
        /**
         * Taken from the intent; it picks the XML layout and, in load(), the wording and the
         * bonus-index mapping of the pull-downs.
         */
        boolean mode=true;//スロット:true パチ:false

        public EditText edtInput;               //エディットテキスト

        /**
         * Lengths of ep_key, lp_key and cp_key, which also fix the record layout: fields 0-69 are
         * texts, 70-120 are list values and 121-209 are checkboxes, 210 in all.
         */
        static final int EDIT = 70;
        static final int LIST = 51;
        static final int CHECK = 89;


        String machine_name="";
        AlertDialog yesNoDialog;
        AlertDialog saveClearDialog;
        /**
         * Index ranges used by load() and autoFuri: 0-9 bonus, 10-19 count, 20-29 koyaku, 30-34
         * bonus_count, 35-39 furi, 40-42 judge, 43-48 koyaku_counter, 49 keizoku_game_0, 50
         * judge_bonus.
         */
        static String[] lp_key = {
                "bonus_0_0","bonus_0_1","bonus_0_2","bonus_0_3","bonus_0_4","bonus_0_5","bonus_0_6","bonus_0_7","bonus_0_8","bonus_0_9",
                "count_0_0","count_0_1","count_0_2","count_0_3","count_0_4","count_0_5","count_0_6","count_0_7","count_0_8","count_0_9",
                "koyaku_0_0","koyaku_0_1","koyaku_0_2","koyaku_0_3","koyaku_0_4","koyaku_0_5","koyaku_0_6","koyaku_0_7","koyaku_0_8","koyaku_0_9",
                "bonus_count_0_0","bonus_count_0_1","bonus_count_0_2","bonus_count_0_3","bonus_count_0_4",
                "furi_0_0","furi_0_1","furi_0_2","furi_0_3","furi_0_4",
                "judge_0","judge_start_0","judge_end_0","koyaku_counter_0_0","koyaku_counter_0_1","koyaku_counter_0_2","koyaku_counter_0_3","koyaku_counter_0_4","koyaku_counter_0_5",
                "keizoku_game_0","judge_bonus"};
        /**
         * Index ranges: 0-2 maker, machine and label; 3-12 bonus names; 13-62 five groups of ten
         * get_ thresholds, with group g starting at 13+10g; 63 gousei_name_0; 64-69 koyaku names.
         */
        static String[] ep_key = {
                "maker_name_0","machine_name_0","machine_label_0","bonus_name_0_0","bonus_name_0_1","bonus_name_0_2","bonus_name_0_3","bonus_name_0_4","bonus_name_0_5","bonus_name_0_6","bonus_name_0_7","bonus_name_0_8","bonus_name_0_9","get_0_0_0","get_0_0_1","get_0_0_2","get_0_0_3","get_0_0_4","get_0_0_5","get_0_0_6","get_0_0_7","get_0_0_8","get_0_0_9","get_0_1_0","get_0_1_1","get_0_1_2","get_0_1_3","get_0_1_4","get_0_1_5","get_0_1_6","get_0_1_7","get_0_1_8","get_0_1_9","get_0_2_0","get_0_2_1","get_0_2_2","get_0_2_3","get_0_2_4","get_0_2_5","get_0_2_6","get_0_2_7","get_0_2_8","get_0_2_9","get_0_3_0","get_0_3_1","get_0_3_2","get_0_3_3","get_0_3_4","get_0_3_5","get_0_3_6","get_0_3_7","get_0_3_8","get_0_3_9","get_0_4_0","get_0_4_1","get_0_4_2","get_0_4_3","get_0_4_4","get_0_4_5","get_0_4_6","get_0_4_7","get_0_4_8","get_0_4_9","gousei_name_0","koyaku_name_0_0","koyaku_name_0_1","koyaku_name_0_2","koyaku_name_0_3","koyaku_name_0_4","koyaku_name_0_5"
        };
        /**
         * Ranges used by index elsewhere: 40-44 use_ (summaries follow lp 30-34), 50-59
         * gousei_check_ (titled with the bonus names) and 88 slotmode_0 (SLOT_MODE_CHECK).
         */
        static String[] cp_key = {
                "tap_0_0","tap_0_1","tap_0_2","tap_0_3","tap_0_4",
                "hyouji_0_0","hyouji_0_1","hyouji_0_2","hyouji_0_3","hyouji_0_4","hyouji_0_5","hyouji_0_6","hyouji_0_7","hyouji_0_8","hyouji_0_9",
                "koyaku_count_0_0","koyaku_count_0_1","koyaku_count_0_2","koyaku_count_0_3","koyaku_count_0_4",
                "effect_0_0","effect_0_1","effect_0_2","effect_0_3","effect_0_4","effect_0_5","effect_0_6","effect_0_7","effect_0_8","effect_0_9",
                "keizoku_0_0","keizoku_0_1","keizoku_0_2","keizoku_0_3","keizoku_0_4","keizoku_0_5","keizoku_0_6","keizoku_0_7","keizoku_0_8","keizoku_0_9",
                "use_0_0","use_0_1","use_0_2","use_0_3","use_0_4","get_check_0_0","get_check_0_1","get_check_0_2","get_check_0_3","get_check_0_4",
                "gousei_check_0_0","gousei_check_0_1","gousei_check_0_2","gousei_check_0_3","gousei_check_0_4","gousei_check_0_5","gousei_check_0_6","gousei_check_0_7","gousei_check_0_8","gousei_check_0_9",
                "koyaku_hyouji_0_0","koyaku_hyouji_0_1","koyaku_hyouji_0_2","koyaku_hyouji_0_3","koyaku_hyouji_0_4","koyaku_hyouji_0_5",
                "on_0_1","on_0_2","on_0_3","on_0_4","on_1_0","on_1_2","on_1_3","on_1_4","on_2_0","on_2_1","on_2_3","on_2_4",
                "on_3_0","on_3_1","on_3_2","on_3_4","on_4_0","on_4_1","on_4_2","on_4_3",
                "gousei_0","judge_check_0","slotmode_0"
        };
        /**
         * Entries 0-9 get a bonus-name summary and 10-15 a koyaku-name summary in load(); the last
         * two get none.
         */
        String[] ps_key = {
                "bonus_set_0_0","bonus_set_0_1","bonus_set_0_2","bonus_set_0_3","bonus_set_0_4","bonus_set_0_5","bonus_set_0_6","bonus_set_0_7","bonus_set_0_8","bonus_set_0_9",
                "koyaku_set_0_0","koyaku_set_0_1","koyaku_set_0_2","koyaku_set_0_3","koyaku_set_0_4","koyaku_set_0_5",
                "expert_set","v"
        };
        /**
         * Clicking def_0 asks to revert, def_1 asks to reset to the built-in defaults, and
         * saveClear asks to delete the save database.
         */
        String[] pf_key = {"def_0","def_1","saveClear"};
        String version;

        private final String CODE="UTF-8";
        ProgressDialog progressDialog = null;
        int progressMode = 0;
        /**
         * Record applied by progress modes 0 and 2; it is set once in onCreate, so a revert
         * reapplies the settings the screen opened with.
         */
        String readData_="";
        String beforeName="";
        boolean exportFlug = false;
        boolean admin = false;

        /**
         * シングルスレッドのエグゼキュータ
         */
		ExecutorService execService;

		/** UIスレッドのハンドラ */
		public Handler guiThreadHandler;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            execService = Executors.newSingleThreadExecutor();
            guiThreadHandler = new Handler();
            // mkdir creates only the last directory level, so this relies on FileUtil.SD_ROOT_PATH
            // already existing; its result is not checked.
            File folder = new File(FileUtil.SD_ROOT_PATH+"a_counter"+FileUtil.FS);
            if (!folder.exists()) {
                folder.mkdir();
            }

            edtInput=new EditText(this);
            // Built once and reused; only the yes button acts, removing the whole application.db
            // database through the Context.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("！！確認！！");
            builder.setMessage("本当に削除しますか？(現在プレイ中のデータ、設定した壁紙等は残ります。)");
            builder.setPositiveButton(("はい"),new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which) {
                    deleteDatabase("application.db");
                    Toast.makeText(getApplication(),"全セーブデータを削除しました。", Toast.LENGTH_LONG).show();
                }
            });
            builder.setNegativeButton("いいえ", new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setCancelable(true);
            saveClearDialog = builder.create();

            // The result is set up front, so the caller receives RESULT_OK with its own intent
            // however the screen is closed.
            Intent intent = this.getIntent();
            this.setResult(RESULT_OK,intent);
            mode=intent.getBooleanExtra("mode",true);
            version = intent.getStringExtra("version");
            // The layout must be added before load(), which looks up every key in it; both XML
            // files need every key in the key arrays, because load() calls methods on each lookup
            // result.
            addPreferencesFromResource(!mode?R.xml.pachi_setting_pref:R.xml.slot_setting_pref);
            machine_name = intent.getStringExtra("machine_name");
            admin = intent.getBooleanExtra("admin",false);
            // This first load() only fills the preference arrays and shows what was stored before;
            // the record from the intent is applied afterwards by startAsyncTask(2).
            load();

            setOnPreferenceClickListener();

            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("実行中");
            progressDialog.setMessage("しばらくお待ちください。");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The maximum is 210, one step per field; settingRead advances the bar after every
            // field, so the last checkbox fills it.
            progressDialog.setMax(EDIT+LIST+CHECK);
            progressDialog.incrementProgressBy(0);

            // An empty readData extra selects the built-in slot default record instead.
            beforeSettingData =intent.getStringExtra("readData");
            if(!beforeSettingData .equals(""))
                readData_=beforeSettingData ;
            else{
                readData_="A\uff70COUNTER,機種名を入力してください,,SUPER BIG BONUS,BIG BONUS,REG BONUS,ART,BONUS,_,_,_,_,_,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,BONUS+ART合成,リプレイ,9枚ベル,15枚ベル,スイカ,2枚チェリー,1枚チェリー,2,2,2,2,2,2,2,2,2,2,0,0,0,2,0,0,0,0,2,0,7,1,1,1,1,0,0,0,0,0,2,1,3,2,99,0,0,0,0,0,10,8,2,3,9,15,5,2,1,100,3,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,0,0,0,0,0,1,1,1,1,1,0,0,0,0,0,1,1,1,1,1,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,1,1,0,0,0,0,1,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,1,0,1";
            }
            startAsyncTask(2);

        }

        String beforeSettingData ="";
        /**
         * Runs on the UI thread through handler_, with the case chosen by progressMode: 0 (revert)
         * and 2 (first fill) both reapply readData_, and 1 (reset) applies a built-in default
         * record.
         */
        Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    switch (progressMode) {
                        case 0:
                            settingRead(readData_);
                            break;
                        case 1:
                            // The reset default is picked from the current slotmode checkbox:
                            // checked gives the slot record, unchecked the pachinko record.
                            if(cp[SLOT_MODE_CHECK].isChecked())settingRead("A\uff70COUNTER,機種名を入力してください,,SUPER BIG BONUS,BIG BONUS,REG BONUS,ART,BONUS,_,_,_,_,_,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,BONUS+ART合成,リプレイ,9枚ベル,15枚ベル,スイカ,2枚チェリー,1枚チェリー,2,2,2,2,2,2,2,2,2,2,0,0,0,2,0,0,0,0,2,0,7,1,1,1,1,0,0,0,0,0,2,1,3,2,99,0,0,0,0,0,10,8,2,3,9,15,5,2,1,100,3,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,0,0,0,0,0,1,1,1,1,1,0,0,0,0,0,1,1,1,1,1,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,1,1,0,0,0,0,1,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,1,0,1");
                            else settingRead("A\uff70COUNTER,CR機種名を入力してください,,初当り,16R,14R,13R,12R,10R,8R,6R,4R,潜伏/突確,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,大当り合成確率,ヘソ,電チュー,その他入賞口,アタッカー,_,_,2,2,2,2,2,2,2,2,2,2,16,16,14,13,12,10,8,6,4,2,10,10,10,10,0,0,0,0,0,0,1,1,9,9,6,0,0,0,0,0,10,8,2,3,3,10,15,0,0,100,3,0,0,0,0,0,1,1,1,1,0,0,0,0,0,1,0,0,0,0,0,1,1,1,1,1,1,1,1,1,1,0,1,1,1,1,1,1,1,1,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,1,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,0,1,1,1,0,0,1,1,0,0,0,1,0,0,0,0,1,0,0");
                            break;
                        case 2:
                            settingRead(readData_);
                            break;
                    }

                    // ハンドラを使ってUIスレッドにメッセージを渡す
                    Message message = new Message();
                    // arg1 0 is the only value handleMessage acts on.
                    message.arg1 = 0;
                    handler_.sendMessage(message);
                }
            };

            // UIスレッドにメッセージを渡す必要なハンドラを作成。
        private final Handler handler_ = new Handler() {

                        @Override
                        public void handleMessage(Message message) {
                            // UIスレッドの場合

                            switch(message.arg1) {
                                case 0:
                                    // Dismiss first, then one load() rebuilds every summary after
                                    // the bulk writes, and only then is per-change reloading
                                    // turned back on.
                                    progressDialog.dismiss();
                                    load();
                                    reloadOnPreferenceChange=true;
                                    break;
                                default:
                                    break;
                            }
                        }
                    };


        /**
         * Rebuilds yesNoDialog on every call, and the caller shows it. Yes passes modes 0 and 1
         * straight to startAsyncTask; the load() after it runs before the posted runnable, so it
         * still shows the old values until handler_ reloads.
         */
        public void dialogBuilder(int yesNoMode){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            switch( yesNoMode ) {
                case 0:
                    builder.setTitle("編集前に戻す");
                    builder.setMessage("現在の設定内容を編集前に戻しますか?");
                    break;
                case 1:
                    builder.setTitle("設定初期化");
                    builder.setMessage("この台の設定を完全に初期化しますか?");
                    break;
            }

            builder.setPositiveButton(("はい")+"",new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which) {
                    switch( yesNoMode ) {
                        case 0:
                            startAsyncTask(0);
                            break;
                        case 1:
                            startAsyncTask(1);
                            break;
                    }
                    load();
                }
            });
            builder.setNegativeButton("いいえ", new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setCancelable(true);
            yesNoDialog = builder.create();
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // Rebuilds titles and summaries after a configuration change; the stored values are
            // left as they are.
            super.onConfigurationChanged(newConfig);
            LogUtil.v("onConfigrationChanged was called!!");
            load();
        }

        boolean reloadOnPreferenceChange=true;
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Skipped while settingRead is writing, so that its 210 writes do not each run a full
            // reload.
            if(reloadOnPreferenceChange)load();
        }

        /**
         * Single admin checkbox, looked up by load() into cp_ and unchecked in every onResume.
         */
        String[] cp_key_ = {"admin"};
        public void setOnPreferenceClickListener(){
            // Returning false lets each preference go on with its default click handling.
            pf[0].setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    dialogBuilder(0);
                    yesNoDialog.show();
                    return false;
                }
            });
            pf[1].setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    dialogBuilder(1);//初期化
                    yesNoDialog.show();
                    return false;
                }
            });
            pf[2].setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    saveClearDialog.show();
                    return false;
                }
            });

            // Pachinko layout only: tapping furi list g (lp[35+g]) recomputes the ten thresholds
            // of group g through autoFuri, whichever option is then picked.
            if(!mode){

                lp[35].setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        autoFuri(0);
                        return false;
                    }
                });

                lp[36].setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        autoFuri(1);
                        return false;
                    }
                });
                lp[37].setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        autoFuri(2);
                        return false;
                    }
                });
                lp[38].setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        autoFuri(3);
                        return false;
                    }
                });
                lp[39].setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        autoFuri(4);
                        return false;
                    }
                });
            }
        }


        /**
         * load
         * 受け取った設定からUIを構築するメソッド
         */
        public final void load() {
            // Collects the ten bonus names (ep 3-12) for use as titles and as pull-down labels
            // later in this method.
            String bonus_0[] = new String[10];
            PreferenceScreen ps = getPreferenceScreen();
            String summary="";
            for (int i = 0; i < EDIT; i++) {
                ep[i] = (EditTextPreference) ps.findPreference(ep_key[i]);
                // For a threshold, (i-3)%10 is its position in its group; for example, i=27
                // (get_0_1_4) gives 4 and is titled bonus_0[4]. Slot mode titles only positions
                // 0-4 of each group.
                if(i>=3){
                    if (i < 13)	 bonus_0[i - 3] = ep[i].getText();
                    else if (i<63)
                        if(mode){
                            if ((i - 3) % 10 < 5) ep[i].setTitle(bonus_0[(i - 3) % 10]);
                        }else{
                            ep[i].setTitle(bonus_0[(i - 3) % 10]);
                        }
                }
            }
            for (int i = 0; i < LIST; i++) {
                lp[i] = (ListPreference) ps.findPreference(lp_key[i]);
            }
            for (int i = 0; i < CHECK; i++) {
                cp[i] = (CheckBoxPreference) ps.findPreference(cp_key[i]);
                // The gousei_check_ boxes 50-59 take the bonus names of ep 3-12 as their titles.
                if(i>=50&&i<60)cp[i].setTitle(ep[i-50+3].getText());
            }
            for (int i = 0; i < CHECK_; i++) {
                cp_[i] = (CheckBoxPreference) ps.findPreference(cp_key_[i]);
            }
            for (int i = 0; i < SCREEN; i++) {
                this.ps[i] = (PreferenceScreen) ps.findPreference(ps_key[i]);
            }
            for (int i = 0; i < PREF; i++) {
                pf[i] = ps.findPreference(pf_key[i]);
            }
            // summary is not reset between iterations. A field whose text is empty (other than 1
            // and 3-12), or a threshold whose furi method is neither 0 nor 1, keeps the previous
            // field's summary.
            for (int i = 0; i < EDIT; i++) {
                if (ep[i].getText()!=null&&!ep[i].getText().equals("")) {
                    if(i<3) {
                        // Maker, machine and label texts pass through
                        // FileUtil.deleteFileProhibitionWordForWindows before being shown.
                        summary = FileUtil.deleteFileProhibitionWordForWindows(ep[i].getText());
                    }else if (i<13) {
                        summary = ep[i].getText();
                    }else if (i<63) {
                        // j is the threshold group and selects its furi method lp[35+j]; for
                        // example, i=35 gives j=2 and reads lp[37]. In slot mode, text "15" with
                        // method 0 shows "15枚以上払出でカウントする", while text "0" shows the
                        // not-distributed summary.
                        int j=(i-13)/10;
                        String valueSuffix;
                        String elapsedSuffix;
                        String noFuriSummary;
                        if(mode){
                            noFuriSummary = "このボーナスには振り分けない";
                            valueSuffix = "枚以上払出でカウントする";
                            elapsedSuffix = "G以上継続でカウントする";
                        }else{
                            valueSuffix = "回以上でカウントする";
                            elapsedSuffix = "ms以上経過でカウントする";
                            noFuriSummary = "この大当りには振り分けない";
                        }
                        LogUtil.i("SettingLoop● (i-13)%10>" + (i - 13) % 10 + ",j>" + j);
                        if(ep[i].getText().equals("0"))summary=noFuriSummary;
                        else {
                            switch (Integer.parseInt(lp[35 + j].getValue())) {
                                case 0:
                                    summary = ep[i].getText() + valueSuffix;
                                    break;
                                case 1:
                                    summary = ep[i].getText() + elapsedSuffix;
                                    break;
                            }
                        }
                    }else {
                        summary = ep[i].getText();
                    }
                }else if(i==1){
                    summary = getString(R.string.input_mechine);
                }else if(i>=3&&i<13){
                    // An empty bonus name is stored as ""+text, so a null text becomes the string
                    // "null" in the labels.
                    bonus_0[i - 3] = ""+ep[i].getText();
                    summary = getString(R.string.input_bonus);
                }
                ep[i].setSummary(summary);
            }

            //振り分け選択時に振り分けようプルダウン
            String[] entries = null;
            String[] entryValues = null;
            // Option value v is labelled with bonus_0[v]: positions 0-4 in slot mode and 1-9 in
            // pachinko mode, with 99 meaning do not count. The same lists serve lp 30-34 and lp
            // 50.
            if(mode) {
                entries=new String[]{""+bonus_0[0],""+bonus_0[1],""+bonus_0[2],""+bonus_0[3],""+bonus_0[4],"カウントしない"};
                entryValues=new String[]{"0","1","2","3","4","99"};
            }else {
                entries=new String[]{""+bonus_0[1],""+bonus_0[2],""+bonus_0[3],""+bonus_0[4],""+bonus_0[5],""+bonus_0[6],""+bonus_0[7],""+bonus_0[8],""+bonus_0[9],"カウントしない"};
                entryValues=new String[]{"1","2","3","4","5","6","7","8","9","99"};
            }
            for(int i=0;i<5;i++){
                lp[i+30].setEntries(entries);
                lp[i+30].setEntryValues(entryValues);
            }
            lp[50].setEntries(entries);
            lp[50].setEntryValues(entryValues);

            // Values 1-5 pick a signal-reset wording; any other value shows the not-reset text.
            for (int i = 0; i < 5; i++) {
                switch (Integer.parseInt(lp[i].getValue())) {
                    case 1: summary = getString(R.string.signal_onreset_g); break;
                    case 2: summary = getString(R.string.signal_offreset_g);break;
                    case 3: summary = getString(R.string.signal_notreset_g);break;
                    case 4: summary = getString(R.string.signal_onreset);break;
                    case 5: summary = getString(R.string.signal_offreset);break;
                    default:summary=getString(R.string.signal_notreset);break;
                }
                lp[i].setSummary(summary);
            }
            for (int i = 5; i < 10; i++) {
                switch (Integer.parseInt(lp[i].getValue())) {
                    case 1: summary = getString(R.string.signal_onreset);break;
                    case 2: summary = getString(R.string.signal_offreset);break;
                    default:summary=getString(R.string.signal_notreset);break;
                }
                lp[i].setSummary(summary);
            }
            // In slot mode only count 0-4 have a mode summary and 5-9 are blank; pachinko shows
            // the raw value as a round count.
            for (int i = 10; i < 20; i++) {
                if(mode) {
                    if (i<15){
                        switch (Integer.parseInt(lp[i].getValue())) {
                            case 1: summary = getString(R.string.count_start);break;
                            case 2: summary = getString(R.string.count_total);break;
                            case 3: summary = getString(R.string.count_starttotal);break;
                            default:summary=getString(R.string.count_not);break;
                        }
                    }else summary = "";
                }else summary = lp[i].getValue() + "ラウンド";
                lp[i].setSummary(summary);
            }
            for (int i = 20; i < 25; i++) {
                if(mode)summary = getString(R.string.bonus_koyakucount, Integer.parseInt(lp[i].getValue()));
                else summary = lp[i].getValue() + "カウント";
                lp[i].setSummary(summary);

            }
            for(int i=25;i<30;i++){
                if(mode){
                    switch (Integer.parseInt(lp[i].getValue())) {
                        case 1: summary = "小役頻度で終了";break;
                        case 2: summary = "20G以降全ピンオフ時";break;
                        case 3: summary = "30G以降全ピンオフ時";break;
                        default:summary="即時終了";break;
                    }
                }else summary = lp[i].getValue() + "カウント";

                lp[i].setSummary(summary);
            }


            // The chosen bonus label is also written to the matching use_ checkbox cp[i+10].
            // Values of 10 or more other than 99 are offset by 5; for example, 12 shows
            // bonus_0[7].
            for (int i = 30; i < 35; i++) {
                if(Integer.parseInt(lp[i].getValue())<10){
                    lp[i].setSummary(bonus_0[Integer.parseInt(lp[i].getValue())]);

                    cp[i+15-5].setSummary(bonus_0[Integer.parseInt(lp[i].getValue())]);
                }else{
                    if(Integer.parseInt(lp[i].getValue())==99){
                        lp[i].setSummary("カウントしない");
                        cp[i+15-5].setSummary("カウントしない");
                    }else{
                        lp[i].setSummary(bonus_0[Integer.parseInt(lp[i].getValue())-5]);
                        cp[i+15-5].setSummary(bonus_0[Integer.parseInt(lp[i].getValue())-5]);
                    }
                }
            }
            for (int i = 35; i < 40; i++) {
                if(mode){
                    switch (Integer.parseInt(lp[i].getValue())) {
                        case 0: summary = "払出枚数で振り分ける";break;
                        case 1: summary = "滞在ゲーム数で振り分ける";break;
                        default:summary="信号入力経過時間で振り分ける";break;
                    }
                }else{
                    switch (Integer.parseInt(lp[i].getValue())) {
                        case 0: summary = "賞球信号回数で振り分ける";break;
                        case 1: summary = "大当り経過時間で振り分ける";break;
                        default:summary="信号入力経過時間で振り分ける";break;
                    }
                }
                lp[i].setSummary(summary);
            }

            // Values above 100 encode a payout role; for example, 115 gives "15枚役入賞で終了". 100
            // itself falls to the default and shows "100回". 99 and 0 to -4 name pin conditions.
            for (int i = 40; i < 43; i++) {
                if(Integer.parseInt(lp[i].getValue())>100)summary = (Integer.parseInt(lp[i].getValue())-100)+"枚役入賞で終了";
                else{
                    switch (Integer.parseInt(lp[i].getValue())) {
                        case 99: summary = "いずれかのピンオン時";break;
                        case 0: summary = "PIN3";break;
                        case -1: summary = "PIN4";break;
                        case -2: summary = "PIN5";break;
                        case -3: summary = "PIN7";break;
                        case -4: summary = "PIN8";break;
                        default:summary=Integer.parseInt(lp[i].getValue())+"回";break;
                    }
                }
                lp[i].setSummary(summary);
            }

            for (int i = 43; i < 49; i++) {
                if(mode)summary = "枚役でカウントする";
                else summary = "個";
                lp[i].setSummary(lp[i].getValue()+summary);
            }
            // Values of 1000 or more drop the koyaku-frequency suffix, and the modulo keeps the
            // game count; for example, 50 gives "50ゲーム+小役頻度" and 1050 gives "50ゲーム". Zero or less
            // disables the feature.
            if(Integer.parseInt(lp[49].getValue())>0){
                summary=(Integer.parseInt(lp[49].getValue())%1000)+"ゲーム";
                if(Integer.parseInt(lp[49].getValue())<1000)
                    summary=summary+"+小役頻度";
            }else summary="連荘機能を使用しない";
            lp[49].setSummary(summary);
            // Unlike lp 30-34, values of 10 or more other than 99 are offset by 10 here; for
            // example, 12 shows bonus_0[2].
            if(Integer.parseInt(lp[50].getValue())<10){
                lp[50].setSummary(bonus_0[Integer.parseInt(lp[50].getValue())]);
            }else{
                if(Integer.parseInt(lp[50].getValue())==99){
                    lp[50].setSummary("カウントしない");
                }else{
                    lp[50].setSummary(bonus_0[Integer.parseInt(lp[50].getValue())-10]);
                }
            }
            // Koyaku screens 10-15 read names ep 64-69 (i+54); for example, screen 10 shows
            // ep[64], koyaku_name_0_0.
            for(int i=0;i<SCREEN;i++){
                this.ps[i] = (PreferenceScreen) ps.findPreference(ps_key[i]);
                if(mode){
                    if(i < 10)this.ps[i].setSummary("BONUS名:"+ep[i + 3].getText());
                    else if(i < 16)this.ps[i].setSummary("小役名:"+ep[i + 53 + 1].getText());
                }else{
                    if(i < 10)this.ps[i].setSummary("大当り名:"+ep[i + 3].getText());
                    else if(i < 16)this.ps[i].setSummary("賞球名:"+ep[i + 53 + 1].getText());
                }
            }
            for (int i = 0; i < PREF; i++) {
                pf[i] = ps.findPreference(pf_key[i]);
            }

            // An empty label shows an example hint instead of a blank summary.
            if(ep[2].getText().equals(""))ep[2].setSummary("例:配信用、個人用など");
            else ep[2].setSummary(ep[2].getText());

            if(exportFlug&&!beforeName.equals(ep[2].getText())&&!"".equals(ep[2].getText())){
                dialogBuilder(3);
                yesNoDialog.show();
                exportFlug = false;
            }

        }


        /**
         * Fills threshold group i (ep 13+10i to 22+10i). Each bonus j gets the score koyaku_0_j ×
         * count_0_j × koyaku_counter_0_3 / 10 − 1, floored at 0; for example, 3 × 16 × 10 / 10 − 1
         * = 47. The smallest positive score is written as 1, other scores as themselves, and
         * position 0 as 0.
         */
        void autoFuri(int i) {
            LogUtil.i("autoFuriautoFuriautoFuri");
            ArrayList<Integer> list = new ArrayList<Integer>();
            for(int j = 0; j < 10; j++){
                int s = Integer.parseInt(lp[j + 20].getValue()) * Integer.parseInt(lp[j + 10].getValue()) * Integer.parseInt(lp[46].getValue()) / 10 - 1;
                if(s<=0)s=0;
                if(s > 0)list.add(s);
            }
            // If every result is 0, no slot is marked 1 and every threshold is set to 0.
            int minValue = list.isEmpty() ? -1 : Collections.min(list);
            for(int j = 0; j < 10; j++){
                int s = Integer.parseInt(lp[j + 20].getValue()) * Integer.parseInt(lp[j + 10].getValue()) * Integer.parseInt(lp[46].getValue()) / 10 - 1;
                if(s<=0)s=0;
                // Group i, position j maps to ep[13+j+10i]; for example, i=2 and j=5 gives ep[38],
                // get_0_2_5.
                if(j==0)ep[13 + j + i * 10].setText("0");
                else{
                    if(s==minValue)ep[13 + j + i * 10].setText("1");
                    else ep[13 + j + i * 10].setText(s+"");
                }
            }

            // The flag is not cleared here, so while the listener is registered each of the ten
            // setText calls also triggers load(); this final load covers the case where it is not.
            load();
         LogUtil.i("Integer.parseInt(lp[0+35].getValue())>"+Integer.parseInt(lp[0+35].getValue()));

            reloadOnPreferenceChange=true;
        }


        @Override
        protected void onDestroy() {
            super.onDestroy();
        }
		@Override
		protected void onResume() {
            super.onResume();
            // Registered here and unregistered in onPause, so that changes only reload the screen
            // while it is in the foreground.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
            // The admin box is reset after registering, so unchecking a checked box also triggers
            // load().
            cp_[0].setChecked(false);
            reloadOnPreferenceChange=true;
		}
		@Override
		protected void onPause() {
            super.onPause();
            LogUtil.i("Setting onPause");
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		}

        protected void startAsyncTask(int num) {
            // The posted runnable reads progressMode only when it runs, so this must be set before
            // posting.
            progressMode = num;
            // The progress dialog cannot be cancelled, so it stays up until handler_ dismisses it
            // after settingRead finishes. settingRead sets the preferences that the shown list
            // lays out, so it runs on the UI thread.
            progressDialog.show();
            handler_.post(runnable);
        }

        public final void settingRead(String readData) {
            // A limit of -1 keeps trailing empty fields in their places; for example, "a,,b,"
            // splits into 4 fields. The record needs at least 210 fields, or the index into data
            // fails.
            String data[] = readData.split(",",-1);
            LogUtil.i("readData>"+data.length);

            // Each setText, setValue and setChecked below writes to SharedPreferences and fires
            // onSharedPreferenceChanged. With the flag false, those callbacks skip load() while
            // this runs; handler_ sets it back to true after the final load.
            reloadOnPreferenceChange=false;
            for (int i = 0; i < EDIT; i++) {
                LogUtil.i("めっちゃ来てる！！！！！！！"+i);
                // Fields 0-69 go to the text preferences as they are; getSettingData stores commas
                // as ";", and they are not turned back here.
                ep[i].setText(data[i] + "");
                progressDialog.setProgress(i + 1);
            }
            for (int i = 0; i < LIST; i++) {
                LogUtil.i("来てる！！！！！！！"+i);
                // List values are stored as given, even if they are not among the current entries;
                // load() later parses them as integers.
                lp[i].setValue(data[EDIT+i]);
                progressDialog.setProgress(EDIT + i + 1);
            }
            for (int i = 0; i < CHECK; i++) {
                LogUtil.i("ぱねぇ！！！！！！！"+i);
                // Only "1" checks a box; any other text, including "true", unchecks it.
                cp[i].setChecked((data[EDIT+LIST+i].equals("1"))? true : false);
                progressDialog.setProgress(EDIT + LIST + i + 1);
            }

            // With slotmode unchecked, the first threshold of groups 1-4 is forced to "0", which
            // load() shows as not distributed.
            if(!cp[SLOT_MODE_CHECK].isChecked()){
                ep[FURI_1_FIRST].setText("0");
                ep[FURI_2_FIRST].setText("0");
                ep[FURI_3_FIRST].setText("0");
                ep[FURI_4_FIRST].setText("0");
            }

        }
        /**
         * Positions 23, 33, 43 and 53 are get_0_1_0 to get_0_4_0; 88 is the slotmode_0 checkbox.
         */
        private static final int FURI_1_FIRST = 13+1*10;
        private static final int FURI_2_FIRST = 13+2*10;
        private static final int FURI_3_FIRST = 13+3*10;
        private static final int FURI_4_FIRST = 13+4*10;
        private static final int SLOT_MODE_CHECK = 88;

        /**
         * Builds the record settingRead expects, in the same order, from the default
         * SharedPreferences. The screen's preferences are stored there, so this can run without
         * the activity. The loops leave no trailing comma, so the record splits into exactly 210
         * fields.
         */
        public static String getSettingData(Context context) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String readCSV="";
            for (int i = 0; i < MachineSetting.EDIT; i++) {
                // A comma in a text is written as ";", so the fields keep their places.
                readCSV += String.valueOf(preferences.getString(MachineSetting.ep_key[i],null)).replace(",", ";");
                readCSV += ",";
            }
            for (int i = 0; i < MachineSetting.LIST; i++) {
                // List values are appended without comma replacement, and a missing value is
                // appended as "null".
                readCSV += preferences.getString(MachineSetting.lp_key[i],null);
                readCSV += ",";
            }
            boolean FLAG=false;
            for (int i = 0; i < MachineSetting.CHECK; i++) {
                // A checkbox that was never stored counts as unchecked and is written as "0".
                FLAG=preferences.getBoolean(MachineSetting.cp_key[i],false);
                readCSV += (FLAG)?"1":"0";
                if(i<MachineSetting.CHECK-1)readCSV += ",";
            }
            return readCSV;
        }

        /**
         * 直接SharedPreferencesからラベルを取得
         */
        public static String getSettingLabel(Context context){
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Reads the machine_label_0 text directly; it returns null if it was never stored.
            return preferences.getString(MachineSetting.ep_key[2], null);
        }

    }
