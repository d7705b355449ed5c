/*
 * Holds the state of one counting session: a comma-separated machine setting split into edit, list
 * and check arrays, medal and start totals, bonus and koyaku histories, and segment image and skin
 * choices. The constructor parses the setting, sets default images and skin values, then rebuilds
 * state from the saveData rows matching the given query, oldest resetDate first. getSettingData
 * writes the three arrays back in the layout machineSettingRead reads, and dataReset clears
 * session totals while keeping the longer-lived bonus values unless asked otherwise. Subclasses
 * supply the bonus- and koyaku-specific parts through the abstract methods.
 */
package com.cyvavel.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavel.Counter.StartCounter;
import com.cyvavel.Counter.TotalCounter;
import com.cyvavel.a_counter.BonusRireki;
import com.cyvavel.a_counter.DataSaveDBHelper;
import com.cyvavel.a_counter.KoyakuCounter;
import com.cyvavel.a_counter.NowBonus;
import com.cyvavel.util.LogUtil;
import com.cyvavel.util.Utility;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public abstract class BaseCounterModel {
    public static final int MAX_RIREKI = 100;
    public static final int MAX_SEP = 10;
    public static final int MAX_HISTORY_ = 50000;//履歴数
    public static final String DB_TABLE = "saveData";

    public final int LIST = 51;
    public final int EDIT = 70;
    public final int CHECK = 89;
    public final int SKIN_LIST = 8;

    /**
     * Filled from one comma-separated string: ep takes fields 0 to 69, lp fields 70 to 120 as
     * integers, cp fields 121 to 209 as flags, 210 fields in all.
     */
    public int[] lp = new int[LIST];
    public String[] ep = new String[EDIT];
    public boolean[] cp = new boolean[CHECK];
    public int[] skinLp = new int[SKIN_LIST];
    /**
     * Two rows of four image file names; loadFromDb can replace both rows from a stored colour
     * string.
     */
    public String segPath[][] = new String[2][4];

    /**
     * Index 1 is cleared by every dataReset, index 0 only when zantama is 0 or 1.
     */
    public int[] keizoku = new int[3];
    public int[] kakutoku = new int[3];

    public BonusModel bonusModel = new BonusModel();
    public PinModel pinModel = new PinModel();

    public String machineDate = "00000000000000";//台Date
    public String machineSettei = "0";
    public String playStartYmd = "00000000000000";         //連続中判断
    public String machineSetting = "";

    public int beforeNowBonusStart = 0;
    public int beforeNowKakutoku = 0;

    public int medalIn = 0;
    public int medalOut = 0;
    public int bonusToushi = 0;


    public StartCounter startCount = new StartCounter(0);
    public TotalCounter totalCount = new TotalCounter(0);
    public KoyakuCounter koyakuCount = new KoyakuCounter();


    public boolean keizokuFlug = false;  //JAC判断
    public int beforeNowBonus = 0;
    public int beforePay = 0;            //払い終わり判断

    public boolean hindoJudge = false;
    public int lastResetStart = -1;
    public int firstStart = 0;//０回目スタート

    public NowBonus nowBonusData = new NowBonus();//履歴用
    public List<Integer> koyakuRireki = new LinkedList<Integer>();
    public List<Integer> artKoyakuRireki = new LinkedList<Integer>();
    public BonusRireki bonusRireki = new BonusRireki();//スランプグラフボーナスデータ
    public SlumpGraphModel slumpData = new SlumpGraphModel();

    public int syoukyuPay = 10;//終わりの判断に10以下の払い出し

    public int hesoKugi = 0;
    public int dentyuKugi = 0;
    public int atakkerKugi = 0;

    public boolean newBetKoyakuRirekiAddFlug = false;

    //前回のノーマルBONUS状態
    public int beforeNowBonus_ = 0;
    public int beforeMedalsBet_ = 0;
    public int koyakuCountedPay = 0;
    public boolean keizokuHindo = false;

    public int koyakuAddBonus = 0;

    public int pBonusStartsamai = 0;
    public String cancelState = "0";
    public List<Integer> sigLog = new LinkedList<Integer>();//履歴sig用//経過Viewの表示保存用

    public long startTime = 0;
    public long endTime = 0;


    public Context context;
    public int[] priority = new int[8];
    public int medalBalls = 0;
    public int rate = 0;
    public String[] cols;
    public int nowToushi = 0;

    /**
     * The setting is parsed and context stored before loadFromDb, which opens the database through
     * context and calls dataReset. The cols field is stored only afterwards; loadFromDb uses its
     * parameter, and nowPlayDataCheck later uses the field.
     */
    public BaseCounterModel(final Context context,
                            String _machineSetting,
                            String[] cols,
                            String selection,
                            String[] selectionArgs) {
        this.context = context;
        machineSettingRead(_machineSetting);

        segPath[0][0] = "seg_hole_fat_w_large.png";
        segPath[0][1] = "seg_hole_fat_g_large.png";
        segPath[0][2] = "seg_hole_fat_s_large.png";
        segPath[0][3] = "seg_hole_fat_r_large.png";
        segPath[1][0] = "seg_hole_fat_w_large.png";
        segPath[1][1] = "seg_hole_fat_g_large.png";
        segPath[1][2] = "seg_hole_fat_s_large.png";
        segPath[1][3] = "seg_hole_fat_r_large.png";

        skinLp[0] = 6;
        skinLp[1] = 6;
        skinLp[2] = 3;
        skinLp[3] = 3;

        loadFromDb(cols, selection, selectionArgs);

        this.machineSetting = _machineSetting;
        this.context = context;
        this.cols = cols;
    }

    /**
     * An empty string leaves the arrays at their defaults. Otherwise split with limit -1 keeps
     * trailing empty fields; fewer than 210 fields throws ArrayIndexOutOfBoundsException and a
     * non-numeric list field throws NumberFormatException, both before machineSetting changes.
     * Only the exact text "1" makes a check flag true.
     */
    public final void machineSettingRead(String setData) {
        if (setData.equals("")) {
            return;
        }
        String[] data = setData.split(",", -1);
        for (int j = 0; j < EDIT; j++) {
            ep[j] = data[j];
        }
        for (int j = 0; j < LIST; j++) {
            lp[j] = Integer.parseInt(data[j + EDIT]);
        }
        for (int j = 0; j < CHECK; j++) {
            cp[j] = data[j + EDIT + LIST].equals("1");
        }
        machineSetting = setData;
    }

    public abstract int getAddingUp();

    /**
     * When getAddingUp() is zero or negative, "-.--" is returned and abRound is not called;
     * otherwise the total count plus addNum and getAddingUp() go to Utility.abRound and the result
     * is formatted with two decimals.
     */
    public String getProbabilityMolecule(int addNum) {
        if (getAddingUp() > 0) {
            return String.format("%.2f", Utility.abRound(totalCount.get() + addNum, getAddingUp(), 2, 5));
        } else {
            return "-.--";
        }
    }

    /**
     * Packs the indices of set flags cp[60] to cp[65] at the front; unused slots stay 0. Example:
     * only cp[61] and cp[63] set gives {1, 3, 0, 0, 0, 0}, so a trailing 0 looks like index 0
     * unless the caller counts the set flags.
     */
    public int[] getKoyakuViewFlug() {
        int num = 0;
        int[] koyakuViewFlug = new int[6];
        for (int i = 0; i < 6; i++) {
            if (cp[i + 60]) {
                koyakuViewFlug[num] = i;
                num = num + 1;
            }
        }
        return koyakuViewFlug;
    }

    public abstract String getDateLabel();

    public String getMachineAndLabel(String retuKigo) {
        return getMachineName() + retuKigo + getLabel();
    }

    public String getMachineName() {
        return ep[1];
    }

    public String getLabel() {
        return ep[2];
    }

    /**
     * True when at least one row matches this machine name and label, has the all-zero resetDate
     * and is not cancelled. Cursor and database are closed even if the query throws.
     */
    public boolean nowPlayDataCheck() {
        boolean fl = false;
        String val[] = {getMachineName(), getLabel()};
        String sel = "machine = ? AND label = ? " +
                "AND resetDate = \"00000000000000\"" +
                " AND (cancel is null OR cancel = 0)";
        DataSaveDBHelper dbhelper = new DataSaveDBHelper(context, "savedata");
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        Cursor c = null;
        try {
            c = db.query(DB_TABLE, cols, sel, val, null, null, null);
            while (c.moveToNext()) {
                fl = true;
            }
        } finally {
            if (c != null) c.close();
            db.close();
        }
        return fl;
    }

    public abstract int getBonusNum(); //子描画クラス参照

    public abstract int getKoyakuNum();

    /**
     * zantama 0 or 1 also clears the second bonus level, kakutoku[0], keizoku[0] and the two
     * beforeNow values; any other value, such as the 2 passed by loadFromDb, keeps them.
     */
    public void dataReset(int zantama) {
        pinModel.reset();
        nowBonusData.clear();
        medalIn = 0;
        medalOut = 0;
        bonusToushi = 0;
        // Read before startCount.reset(), so it keeps the count the reset discards.
        lastResetStart = startCount.get();
        startCount.reset();
        totalCount.reset();
        kakutoku[1] = 0;//累計として使う
        keizoku[1] = 0;
        keizokuFlug = false; //JAC判断

        keizokuHindo = false; //JAC判断
        hindoJudge = false; //JAC判断
        bonusModel.resetBonusLevel1();
        koyakuCount.reset();
        slumpData.reset();
        koyakuRireki.clear();
        artKoyakuRireki.clear();
        bonusRireki.clear();
        if (zantama == 0 || zantama == 1) {
            bonusModel.resetBonusLevel2();
            kakutoku[0] = 0;
            keizoku[0] = 0;
            beforeNowKakutoku = 0;
            beforeNowBonusStart = 0;
        }
        playStartYmd = "00000000000000";
        sigLog.clear();
    }

    /**
     * Positive when more medals came out than went in.
     */
    public int getSamai() {
        return medalOut - medalIn;
    }

    /**
     * The ratio passes 100 × (medalOut + medalsPay) over medalIn + medalsBet to Utility.abRound;
     * the zero check below uses getSamai, which ignores medalsPay and medalsBet.
     */
    public String getDedamaritsu(int medalsPay, int medalsBet, boolean hidden, boolean withPercent) {
        String ratio = String.format("%.2f", Utility.abRound(100 * (medalOut + medalsPay), medalIn + medalsBet, 2, 5));
        // A zero difference always shows "100.00", whatever the ratio; hidden then replaces the
        // whole result, percent sign included.
        if (getSamai() == 0) {
            ratio = "100.00";
        }
        String view = ratio;
        if (withPercent) {
            view = view + "\uff05";
        }//画面に表示させる最終答え
        if (hidden) {
            view = "\u30fc\u30fc\u30fc";
        }
        return view;
    }

    /**
     * Bonus names start at ep[3], so number 0 reads ep[3].
     */
    public String getBonusName(int number) {
        return ep[number + 3];
    }

    /**
     * cp[88] is the last check flag, field 209 of the setting string.
     */
    public boolean isSlotMode() {
        return cp[88];
    }

    /**
     * Each ep and lp value is followed by a comma and the cp values are joined by commas with none
     * after the last, giving the 210 fields machineSettingRead expects; flags are written as "1"
     * or "0".
     */
    public String getSettingData() {
        String rec = "";
        for (int i = 0; i < EDIT; i++) {
            rec += ep[i] + ",";
        }
        for (int i = 0; i < LIST; i++) {
            rec += lp[i] + ",";
        }
        for (int i = 0; i < CHECK; i++) {
            rec += cp[i] ? "1" : "0";
            if (i == CHECK - 1) {
            } else {
                rec += ",";
            }
        }
        return rec;
    }


    public abstract String getBeginBonusMessage(int i);

    public abstract String getEndBonusMessage(int i);

    /**
     * medalIn, medalOut and nowToushi are summed over the rows and each row's column 4 goes to
     * totalCount.summary, while most other fields are overwritten, so the last row's values
     * remain. A JSON parse failure is printed and leaves that part unchanged while the rest of the
     * row still loads; a bad number in column 20 throws out of the method, with cursor and
     * database still closed.
     */
    public void loadFromDb(String[] cols, String sel, String[] val) {
        DataSaveDBHelper dbhelper = new DataSaveDBHelper(context, "savedata");
        SQLiteDatabase db = dbhelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(DB_TABLE, cols, sel, val, null, null, "resetDate ASC");

            // Starts from cleared totals; since dataReset(2) keeps keizoku[0] and kakutoku[0], the
            // two loops below clear index 0 of each.
            dataReset(2);

            for (int i = 0; i < 1; i++) {
                keizoku[i] = 0;
            }
            for (int i = 0; i < 1; i++) {
                kakutoku[i] = 0;
            }
            StringBuilder sig = new StringBuilder();
            int samai = 0;

            while (cursor.moveToNext()) {
                try {
                    koyakuCount.set(Utility.parseJsonAyyar2d("koyakuCount", cursor.getString(19)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    bonusModel.setDetail(Utility.parseJsonList("bonusData", cursor.getString(22)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                startCount.set(cursor.getInt(3));//スタート
                totalCount.summary(cursor.getInt(4));//累計
                medalBalls = cursor.getInt(5);
                nowToushi += cursor.getInt(6);
                medalIn += cursor.getInt(7);
                medalOut += cursor.getInt(8);
                beforeNowBonus = cursor.getInt(9);
                keizokuFlug = (cursor.getInt(10) == 1);
                keizokuHindo = (cursor.getInt(11) == 1);
                hindoJudge = (cursor.getInt(12) == 1);
                firstStart = cursor.getInt(13);
                bonusToushi = cursor.getInt(14);
                rate = cursor.getInt(15);
                beforeNowKakutoku = cursor.getInt(16);
                beforeNowBonusStart = cursor.getInt(17);
                // Column 20 holds at least four comma-separated integers: keizoku[0], keizoku[1],
                // kakutoku[0], kakutoku[1].
                String[] readDataArray = cursor.getString(20).split(",");
                for (int i = 0; i < 2; ++i) {
                    keizoku[i] = Integer.parseInt(readDataArray[i]);
                }
                for (int i = 0; i < 2; ++i) {
                    kakutoku[i] = Integer.parseInt(readDataArray[i + 2]);
                }

                // Index 1 of each is then recomputed through Utility.bigger from indexes 0 and 1.
                keizoku[1] = Utility.bigger(keizoku[0], keizoku[1]);
                kakutoku[1] = Utility.bigger(kakutoku[0], kakutoku[1]);

                try {
                    pinModel.setDetail(Utility.parseJsonList("pinData", cursor.getString(21)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                setSegAndBackColor(cursor.getString(23));

                koyakuRireki = Utility.kanmaKugiriList(cursor.getString(24));
                artKoyakuRireki = Utility.kanmaKugiriList(cursor.getString(25));

                // The text from every row is joined with commas and handed to slumpData once after
                // the loop; an empty value adds no separator.
                String sigWk = cursor.getString(26);
                sig.append(sigWk);
                if (!sigWk.equals("")) {
                    sig.append(",");
                }

                try {
                    // setDetail receives the start count of the previous row, 0 for the first;
                    // samai then moves to this row's count, already set from column 3. If parsing
                    // fails, samai keeps its old value.
                    List d = Utility.parseJsonList("bonusRireki", cursor.getString(27));
                    bonusRireki.setDetail(d, samai);
                    samai = startCount.get();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    nowBonusData.setDetail(Utility.parseJsonList("nowBonusData", cursor.getString(28)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // An empty setting falls back to "0" and an empty date to the all-zero date, which
                // getTitleView shows as machine name and label.
                String settei = cursor.getString(29);
                if (!settei.equals("")) {
                    machineSettei = settei;
                } else {
                    machineSettei = "0";
                }
                playStartYmd = cursor.getString(30);
                String date = cursor.getString(31);
                if (!date.equals("")) {
                    machineDate = date;
                } else {
                    machineDate = "00000000000000";
                }
                // Emptied for every row and not refilled here.
                sigLog.clear();
                cancelState = cursor.getString(34);
            }
            slumpData.load(sig.toString());
        } finally {
            if (cursor != null) cursor.close();
            db.close();
        }
    }

    /**
     * Nothing changes for null or an empty value, and fewer than 8 entries return early. Entries 0
     * to 3 fill segPath[0] and 4 to 7 fill segPath[1]; with exactly 12 entries, 8 to 11 go to
     * skinLp[0..3], otherwise those four fall back to 6, 6, 3, 3. Example:
     * "a,b,c,d,e,f,g,h,5,5,2,2" gives skinLp 5, 5, 2, 2. A non-numeric skin entry throws after
     * segPath is already replaced.
     */
    private void setSegAndBackColor(String setColor) {
        if (null == setColor || "" == setColor) {
        } else {
            String[] clrWk = setColor.split(",");
            if (clrWk.length < 8) {
                return;
            }
            for (int i = 0; i < 4; ++i) {
                segPath[0][i] = clrWk[i];
            }
            for (int i = 0; i < 4; ++i) {
                segPath[1][i] = clrWk[i + 4];
            }
            if (clrWk.length == 12) {
                for (int i = 0; i < SKIN_LIST / 2; ++i) {
                    skinLp[i] = Integer.parseInt(clrWk[i + SKIN_LIST]);
                }
            } else {
                skinLp[0] = 6;//投資・・ＣＭＤ
                skinLp[1] = 6;//Ｃカウ
                skinLp[2] = 3;//Ｂｎｓ手動カウ
                skinLp[3] = 3;//Ｂカウ
            }
        }
    }

    /**
     * Setting "9" is shown as "?".
     */
    public String getSetteiView() {
        return (machineSettei.equals("9")) ? "?" : machineSettei;
    }

    /**
     * Characters 0-3, 4-5 and 6-7 form the date part joined by slashes, and 8-9, 10-11 and 12-13
     * the time part joined by colons. The all-zero value and the one ending in 1 show machine name
     * and label instead; any string shorter than 14 characters throws
     * StringIndexOutOfBoundsException.
     */
    public String getTitleView() {
        String titleCell = null;
        if (machineDate.equals("00000000000000")) {
            titleCell = getMachineAndLabel(" ");
        } else if (machineDate.equals("00000000000001")) {
            titleCell = getMachineAndLabel(" ");
        } else {
            LogUtil.i("machineDatemachineDate>" + machineDate + "," + machineSettei);
            titleCell = machineDate.substring(0, 4) + "/" + machineDate.substring(4, 6) + "/" + machineDate.substring(6, 8)
                    + " " + machineDate.substring(8, 10) + ":" + machineDate.substring(10, 12) + ":" + machineDate.substring(12, 14);
        }
        return titleCell;
    }


    //サブクラスでメソッドを実装
    public abstract int[] getBonusColor();

    public abstract int[] getBonusViewFlug(); 	//子描画クラス参照

    public abstract void setPin();        //子描画クラス参照

}
