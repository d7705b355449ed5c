/*
 * SQLite helper for application.db at version 6. onCreate() builds the table named in the
 * constructor, with the columns CounterModuleHolder lists. onUpgrade() rebuilds a table named
 * saveData and copies over the columns that the old and new tables share, so that copy only works
 * when the helper was built with the name saveData.
 */
package com.cyvavel.a_counter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvavel.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSaveDBHelper extends SQLiteOpenHelper {



	// データベースバージョン
	private static final int DATABASE_VERSION = 6;

	//データベースファイル
	static final String DB_SAVEFILE = "application.db";


	/**
	 * Set in the constructor and used by onCreate(), both on first creation and during an upgrade.
	 */
	private String tableName = "";
	
	public DataSaveDBHelper(Context context, String tableName) {
		// 第3引数は下で定義するSQLiteDatabase.CursorFactory
		// 第4引数は現在のDBバージョン
		super(context, DB_SAVEFILE, null, DATABASE_VERSION);
		this.tableName = tableName;
	}
	// DB作成 テーブル作成
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The key is machine, label, startDate and resetDate, so saves that differ in any one of
		// these are separate rows. startDate has no declared type.
		LogUtil.i("DataSaveDBHelper onCreate");
		// テーブル作成
        db.execSQL("create table " + this.tableName +
                " (" +
                "machine text," +
                "label text," +
                "machine_kubun integer," +
                "start integer," +
                "total integer," +
                "medalBalls integer," +
                "toushi integer," +
                "medalIn integer," +
                "medalOut integer," +
                "beforeNowBonus integer," +
                "keizokuFlug integet," +
                "keizokuHindo integet," +
                "hindoJudge integet," +
                "firstStart integer," +
                "bonusToushi integer," +
                "rate integer," +
                "beforeNowKakutoku integer," +
                "beforeNowBonusStart integer," +
                "saveWinLoseMap text," +
                "koyakuCount text," +
                "keizoku text," +
                "pinData text," +
                "bonusData text," +
                "segPath text," +
                "koyakuRireki text," +
                "artKoyakuRireki text," +
                "samai text," +
                "bonusRireki text," +
                "nowBonusData text," +
                "machine_set integer," +
                "startDate," +
                "resetDate text," +
                "lastUpdate text," +
                "log text," +
                "cancel integer," +
                "primary key(machine, label,startDate,resetDate))");
	}
	// テーブル移行
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// テーブルを作り直し、共通する列のデータを移す
		LogUtil.i("dbTest_onUpgrade");
		// Rename, recreate, copy and drop happen in one transaction, so a failure leaves the old
		// table as it was.
		db.beginTransaction();
		try{
			// Column names are read before the rename, while the old table is still called
			// saveData.
			List<String> columns = getColumns(db, "saveData");
			db.execSQL("ALTER TABLE saveData RENAME TO temp_saveData");
			onCreate(db);
			// Keeps only the old columns that the new table still has. New columns are left at
			// their defaults.
			columns.retainAll(getColumns(db, "saveData"));
			String cols = join(columns, ",");
			// With columns [machine, label], this runs INSERT INTO saveData (machine,label) SELECT
			// machine,label from temp_saveData.
			db.execSQL(String.format("INSERT INTO %s (%s) SELECT %s from temp_%s", "saveData", cols, cols, "saveData"));
			db.execSQL("DROP TABLE temp_saveData");
			db.setTransactionSuccessful();
		}
		finally{
			db.endTransaction();
		}

	}
	private static List<String> getColumns(SQLiteDatabase db, String tableName) {
		List<String> ar = null;
		Cursor c = null;
		try{
			// A cursor reports its column names even when the table has no rows, so LIMIT 1 is
			// enough.
			c = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 1", null);
			if ( c != null){
				ar = new ArrayList<String>(Arrays.asList(c.getColumnNames()));
			}
		}
		finally{
			if (c != null){
				c.close();
			}
		}
        return ar;
	}
	/**
	 * ["a","b","c"] joined with "," gives "a,b,c". An empty list gives "".
	 */
	private static String join(List<String> list, String glue){
        final StringBuilder sb = new StringBuilder();
        final int len = list.size();
        for (int i = 0; i < len; i++) {
            if (i != 0) {
                sb.append(glue);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
	}	

}
