/*
 * Lets the user pick a slot or pachinko machine from a personal list or from downloaded catalogs,
 * shows the stored play totals for it, and returns the chosen CSV row to the calling activity as a
 * result. Before building the screen, onCreate runs one-time migrations: it downloads the catalog
 * CSVs if either is missing, converts older user-list formats, and moves legacy per-machine
 * SharedPreferences files into the saveData SQLite table through loadLabelToDb on a worker thread.
 * Which CSV the list shows depends on selectMode, an index into CSV_PATH. In mode 2 five fixed
 * menu rows follow the machine rows, and click positions are resolved against the filtered row
 * count. Export and import copy the preference file and database to and from external storage,
 * while exportSaveData and importSaveData turn saveData rows into comma lines and back.
 */
package com.cyvavel.a_counter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvavel.util.AsyncHttpRequest;
import com.cyvavel.util.EditingText;
import com.cyvavel.util.FileUtil;
import com.cyvavel.util.LogUtil;
import com.cyvavel.util.Utility;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MachineSelect extends Activity {

	private Button button1, selectReturnButton;
	private EditText edittext1;
	private ListView listView1;
	/**
	 * In-memory copy of the user's own machine CSV (CSV_PATH[2]), one row per machine. Long-press
	 * delete and the confirm button both edit it and then rewrite the whole file from it. In mode
	 * 2 the list shows it unfiltered, so list positions equal its indexes.
	 */
	private List<String> userSettingList;


	//パス関連
	private final String ROOT_PATH = Utility.context.getFilesDir().getParent() + FileUtil.FS;

	/**
	 * The databases, shared_prefs and files folders are Android's standard subfolders of the app
	 * data folder, so DB_PATH and PREF_PATH point straight at the app's SQLite files and
	 * preference XML files. That is why plain file copies can export and import them.
	 */
	private final String DB_PATH = ROOT_PATH + "databases" + FileUtil.FS;
	private final String PREF_PATH = ROOT_PATH + "shared_prefs" + FileUtil.FS;
	private final String ADDON_PATH = ROOT_PATH + "files" + FileUtil.FS;
	private final String SD_PATH = FileUtil.SD_ROOT_PATH+"a_counter" + FileUtil.FS;


	// ユーザの選択情報を入れる
	private String readData_ = "";

	/**
	 * Fallback row used when the user list is empty. Field 1 is the machine-name placeholder,
	 * field 2 is an empty label, and the last character, '1', marks a slot machine, which is what
	 * onCreate reads to choose the medal units.
	 */
	private final String SLOT_DEFAULT_SETTEING = "A\uff70COUNTER,機種名を設定して下さい,,SUPER BIG BONUS,BIG BONUS,REG BONUS,ART,BONUS" +
			",_,_,_,_,_," +
			"0,0,0,0,0,0,0,0,0,0,0,0,0,0," +
			"0,0,0,0,0,0,0,0,0,0,0,0," +
			"0,0,0,0,0,0,0,0,0,0,0,0," +
			"0,0,0,0,0,0,0,0,0,0,0,0," +
			"BONUS+ART合成,リプレイ,ベル,ベル2,スイカ,角チェリー,中段チェリー" +
			",2,2,2,2,2,2,2,2,2,2,0,0,0,2,0,0,0,0,2,0,7,1,1,1,1,1,1,1,1,1,0,1,2,3,99,0,0,0,0,0,10,8,2,3,9,5,5,2,2,100,3,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,0,0,0,0,0,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,1,1,1,0,1,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,1,0,1";
	private final String SETTING_VERSION = "v2";
	/**
	 * Indexed by selectMode: 0 is the slot catalog, 1 is the pachinko catalog, 2 is the user's own
	 * list. Both catalogs start with a header row, which every reader removes for modes below 2.
	 */
	private String[] CSV_PATH = {"slot_" + SETTING_VERSION + ".csv","pachi_" + SETTING_VERSION + ".csv","user_addon_" + SETTING_VERSION + ".csv"};
	/***********************************************************************************************************
	 * onCreate
	 **********************************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Ordering matters here: the addon folder must exist and the catalogs must be requested
		// before the migrations below read from ADDON_PATH, and the list is only built after those
		// synchronous steps.
		super.onCreate(savedInstanceState);
		LogUtil.i("onCreate");
		setContentView(R.layout.machine_select);

		//slotCsvが無かったら追加する

		File slotFile = new File(ADDON_PATH + "slot_" + SETTING_VERSION + ".csv");
		File pachiFile = new File(ADDON_PATH + "pachi_" + SETTING_VERSION + ".csv");


		// The folder is created first so that the download started by newAddon has somewhere to
		// write.
		if(!new File(ADDON_PATH).exists())new File(ADDON_PATH).mkdirs();

		// The download runs if either catalog is absent. newAddon always fetches both files, so a
		// single missing file refreshes the pair.
		if(!slotFile.exists() || !pachiFile.exists())newAddon();



		// Migration from the first user-list format. The rows are widened by addonConverterV1TOV2
		// and written under the v2 name, then the old file is renamed so that this branch does not
		// run again on the next start.
		File userAddonFile_V1 = new File(ADDON_PATH + "user_addon.csv");
		if(userAddonFile_V1.exists()){
			MainActivity.sendEvent("旧アドオン","","",0);
			LogUtil.i("ファイルあるよ2");
			List<String> userAddonList_V1 = EditingText.readText(ADDON_PATH, "user_addon.csv");
			userAddonList_V1 = addonConverterV1TOV2(userAddonList_V1);
			EditingText.writeText(ADDON_PATH, "user_addon_v2.csv", EditingText.newlineFromList(userAddonList_V1));

			if(userAddonFile_V1.renameTo(new File(ADDON_PATH + "user_addon_v1.csv")))
				LogUtil.i("ファイル名変更成功");
			else
				LogUtil.i("ファイル名変更失敗");

		}else{
			LogUtil.i("ファイルねーよ");
		}

		// The hidden .save folder on external storage marks data from an older install. Its
		// contents are copied and the folder is deleted at the end of the worker thread, so this
		// whole block normally runs once.
		File oldSaveFile = new File(SD_PATH + ".save" + FileUtil.FS);
		if(oldSaveFile.exists()){

			File userAddonFile_V2 = new File(ADDON_PATH + "user_addon_v2.csv");
			if(userAddonFile_V2.exists()){
				MainActivity.sendEvent("旧アドオン","","",0);
				LogUtil.i("ファイルあるよ2");
				List<String> userAddonList_V2 = EditingText.readText(ADDON_PATH, "user_addon_v2.csv");

				// The current v2 file is kept under a v2_1 name, and the converted rows are
				// written back under the original v2 name that the rest of the code reads.
				if(userAddonFile_V2.renameTo(new File(ADDON_PATH + "user_addon_v2_1.csv")))
					LogUtil.i("ファイル名変更成功");
				else
					LogUtil.i("ファイル名変更失敗");

				userAddonList_V2 = addonConverterV2TOV2_1(userAddonList_V2);

				EditingText.writeText(ADDON_PATH, "user_addon_v2.csv", EditingText.newlineFromList(userAddonList_V2));

			}else{
				LogUtil.i("ファイルねーよ");
			}
						// The copying and database inserts below run on a plain thread while the
						// spinner is shown. The Handler is created here on the UI thread, so the
						// dialog and toast posted to it from the worker run on the UI thread.
						final ProgressDialog progressDialog = Utility.createProgressDialog("処理中", "過去バージョンのデータを引き継いでいます。数分かかることもあります", ProgressDialog.STYLE_SPINNER, this);
						progressDialog.show();

						final Handler handler = new Handler();
						new Thread(new Runnable() {
							@Override
							public void run() {

			        		//古い設定データの引き継ぎ

			        		String[] list = FileUtil.getFileList(SD_PATH + ".save" + FileUtil.FS, ".xml");

			        		// Each legacy XML file is copied twice: into the app's shared_prefs so
			        		// that getSharedPreferences can open it by name in loadLabelToDb, and
			        		// into an oldSave folder on external storage as a kept copy before the
			        		// source folder is deleted.
			        		if(list!=null){
			        			for(int i=0; i <list.length; i++){
									LogUtil.i("oldPrefs_>" + list[i]);
									FileUtil.copyFile(SD_PATH + ".save" + FileUtil.FS + list[i], PREF_PATH + list[i]);
									FileUtil.copyFile(SD_PATH + ".save" + FileUtil.FS + list[i], SD_PATH + "oldSave" + FileUtil.FS + list[i]);
			        			}
			        		}
			        		FileUtil.deleteFile(new File(SD_PATH + ".save" + FileUtil.FS));

			        		//古いやつ入れ終わったあとに新しく引き継ぐ
			        		List<String> userAddonList = EditingText.readText(ADDON_PATH, CSV_PATH[2]);
			    			String errorFiles = "";
			        		// For every user row, scans all preference files and converts those
			        		// whose name, up to the first underscore, equals the row's "machine
			        		// label" pair. For example, the row "Maker,Hana,A,..." gives "Hana A",
			        		// which matches a file named "Hana A_...". The last character of the
			        		// row is passed as the slot flag.
			        		for(int i=0; i < userAddonList.size(); i++){
			        			final String[] machineData = userAddonList.get(i).split(",",4);
			        			String[] filelistpref_ = FileUtil.getFileList(PREF_PATH,".xml");
			        			if(filelistpref_!=null){
				        			for(int j=0; j < filelistpref_.length ; j++){
				        				filelistpref_[j] = filelistpref_[j].replaceAll(".xml","");
				        				try{
						        			// The app's own preference files share the folder and
						        			// are not machine saves, so they are skipped before
						        			// the underscore split.
						        			if(filelistpref_[j].startsWith("slot.a_counter_preferences") || filelistpref_[j].startsWith("VersionName") || filelistpref_[j].startsWith("DataCounter"))
						        					continue;

						        			String filename1 = machineData[1] + " " + machineData[2];
						        			// A file name with no underscore makes indexOf return
						        			// -1 and substring throw. The catch below records that
						        			// file name in errorFiles instead of stopping the
						        			// loop.
						        			String s = filelistpref_[j].substring(0,filelistpref_[j].indexOf("_"));
						        			int k = userAddonList.get(i).length();
						        			if(filename1.equals(s))
						        				loadLabelToDb(filelistpref_[j], machineData[1], machineData[2], userAddonList.get(i).substring(k-1,k).equals("1"));

				        				}catch(Exception e){
				        					e.printStackTrace();
				        					errorFiles += filelistpref_[j] + "\n";
				        				}
				        			}
			        			}
			        		}
			        		// The names of files that could not be converted are listed in one
			        		// dialog. When there are none, a single toast confirms the takeover.
			        		if(!errorFiles.equals("")){
								final String errorFiles_ = errorFiles;
								handler.post(new Runnable() {
									@Override
									public void run() {
		        			new AlertDialog.Builder(MachineSelect.this)
		        			.setTitle("確認")
		        			.setMessage("以下のファイルの引き継ぎに失敗しました。\n" + errorFiles_)
		        			.setPositiveButton("はい", new DialogInterface.OnClickListener() {
		        				public void onClick(DialogInterface dialog, int whichButton){
		        				}
		        			})
		        			.show();
									}
								});
			        		} else {
								handler.post(new Runnable() {
									@Override
									public void run() {
		        				Utility.toast("過去データを引き継ぎました", Toast.LENGTH_LONG, true);
									}
								});
			        		}
							progressDialog.dismiss();
						}
		}).start();

		}



		button1 = (Button)findViewById(R.id.button1);
		listView1 = (ListView)findViewById(R.id.listView1);
		edittext1 = (EditText)findViewById(R.id.editText1);
		final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Enter in the search box reloads the CSV of the current mode and shows only rows whose
		// maker or machine name contains the typed text. Passing false leaves out the menu rows,
		// which is right because this box is shown only in the catalog modes.
		edittext1.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					inputMethodManager.hideSoftInputFromWindow(edittext1.getWindowToken(), 0);

					List<String> mList_pre = EditingText.readText(ADDON_PATH, CSV_PATH[selectMode]);
					// Catalog files start with a header row; the user list (mode 2) has none, so
					// only modes 0 and 1 drop row 0.
					if(selectMode < 2)mList_pre.remove(0);

					listView1.setAdapter(Utility.createAdapter(R.layout.machine_select_row, new int[]{android.R.id.text1, android.R.id.text2},
					createMachineList(search(mList_pre, edittext1.getText().toString()),false)));
						return true;
				}
				return false;
			}
		});
		// The screen opens in mode 2 (the user list), where searching is not offered. The box, the
		// maker button and the return button are shown only after a catalog is chosen.
		edittext1.setVisibility(View.GONE);
		EditText edittext2 = (EditText)findViewById(R.id.editText2);
		final EditText edittext2_ = edittext2;
		// edittext2 holds the label for the selected machine. Enter only hides the keyboard; the
		// text is read later by the confirm button, which writes it into field 2 of the row.
		edittext2_.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					inputMethodManager.hideSoftInputFromWindow(edittext2_.getWindowToken(), 0);

						return true;
				}
				return false;
			}
		});
		button1.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {

				makerSelectDialog_(edittext1, listView1);
			}
		});
		selectReturnButton = (Button)findViewById(R.id.button2);
		button1.setVisibility(View.GONE);
		selectReturnButton.setVisibility(View.GONE);
		selectReturnButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				selectReturn();
			}
		});

		final TextView textview1 = (TextView)findViewById(R.id.selectMachine);
		textview1.setTextColor(Color.GREEN);
		final TextView textview2 = (TextView)findViewById(R.id.totalStart);
		final TextView textview3 = (TextView)findViewById(R.id.samai);
		final TextView textview4 = (TextView)findViewById(R.id.medals);
		final TextView textview5 = (TextView)findViewById(R.id.totalStart2);
		final TextView textview6 = (TextView)findViewById(R.id.samai2);
		final TextView textview7 = (TextView)findViewById(R.id.data);


		// The first screen lists the user's machines followed by the five menu rows.
		userSettingList = EditingText.readText(ADDON_PATH, CSV_PATH[2]);

		listView1.setAdapter(Utility.createAdapter(R.layout.machine_select_row, new int[]{android.R.id.text1, android.R.id.text2},
				createMachineList(userSettingList,true)));

		// The listener rebuilds the same filtered list the adapter was built from, so that a
		// position can be mapped back to a CSV row. In mode 2 the filter is forced to empty, which
		// matches the unfiltered user list that mode shows. Positions from the row count upward
		// are the menu rows added by createMachineList: with 3 user rows, positions 3 to 7 are
		// slot catalog, pachinko catalog, addon update, export and import.
		listView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View b, final int position, long id) {
				String filterString_ = edittext1.getText().toString();
				if(selectMode == 2)filterString_ = "";
				List<String> mList_pre = EditingText.readText(ADDON_PATH, CSV_PATH[selectMode]);
				if(selectMode < 2)mList_pre.remove(0);

				List<String> mList_ = search(mList_pre, filterString_);

				final int machineRows = mList_.size();
				// Switches the list to the slot catalog, shows the maker, return and search
				// controls, and sets mode 0. From then on the same position arithmetic reads
				// CSV_PATH[0].
				if (position==machineRows) {
					List<String> mList = EditingText.readText(ADDON_PATH, CSV_PATH[0]);
					mList.remove(0);

					listView1.setAdapter(Utility.createAdapter(R.layout.machine_select_row, new int[]{android.R.id.text1, android.R.id.text2},
							createMachineList(mList,false)));
					button1.setVisibility(View.VISIBLE);
					selectReturnButton.setVisibility(View.VISIBLE);
					edittext1.setVisibility(View.VISIBLE);

					selectMode = 0;
				}else if(position == machineRows + 1) {
					List<String> mList = EditingText.readText(ADDON_PATH, CSV_PATH[1]);
					mList.remove(0);
					listView1.setAdapter(Utility.createAdapter(R.layout.machine_select_row, new int[]{android.R.id.text1, android.R.id.text2},
													createMachineList(mList,false)));
					button1.setVisibility(View.VISIBLE);
					selectReturnButton.setVisibility(View.VISIBLE);
					edittext1.setVisibility(View.VISIBLE);

					selectMode = 1;

				}else if(position == machineRows + 2){
					newAddon();
				} else if(position == machineRows + 3){//エクスポート
					// Export copies the preference file and the database to saveA.dat and
					// saveB.dat in the back_up folder. The single '&' evaluates both copies, and
					// the result is reported as success only if both returned true.
					final ProgressDialog progressDialog = Utility.createProgressDialog("処理中", "エクスポートしています。", ProgressDialog.STYLE_SPINNER, MachineSelect.this);
					progressDialog.show();
					final Handler handler = new Handler();
					new Thread(new Runnable() {
						@Override
						public void run() {
	        		final boolean exported = FileUtil.copyFile(PREF_PATH + "DataCounter.xml", SD_PATH+"back_up"+FileUtil.FS+"saveA.dat")
	        				& FileUtil.copyFile(DB_PATH + "application.db", SD_PATH+"back_up"+FileUtil.FS+"saveB.dat");
							progressDialog.dismiss();
							handler.post(new Runnable() {
								@Override
								public void run() {
									Utility.toast(exported ? "遊技データをエクスポートしました。" : "遊技データのエクスポートに失敗しました。", Toast.LENGTH_LONG, true);
								}
							});
						}
					}).start();

				}else if(position == machineRows + 4){//インポート
    			// Import is offered only when both backup files exist, and the user must confirm
    			// that the device data will be overwritten.
    			if(new File(SD_PATH+"back_up"+FileUtil.FS+"saveA.dat").exists() && new File(SD_PATH+"back_up"+FileUtil.FS+"saveB.dat").exists()){
        			new AlertDialog.Builder(MachineSelect.this)
        			.setTitle("！注意")
        			.setMessage("端末内の遊技データが全て上書きされます。よろしいですか？")
        			.setPositiveButton("はい", new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int whichButton){
        		    		final ProgressDialog progressDialog = Utility.createProgressDialog("処理中", "インポートしています。", ProgressDialog.STYLE_SPINNER, MachineSelect.this);
        		    		progressDialog.show();

        		    		final Handler handler = new Handler();
        		    		new Thread(new Runnable() {
        		    			@Override
        		    			public void run() {
        			        		// After both files are copied back, they are archived under a
        			        		// timestamped name in the imported folder and then deleted
        			        		// from back_up. The same backup therefore cannot be imported a
        			        		// second time, and the import menu reports no file until a new
        			        		// export is made.
        			        		if(FileUtil.copyFile(SD_PATH+"back_up"+FileUtil.FS+"saveA.dat", PREF_PATH + "DataCounter.xml")&FileUtil.copyFile(SD_PATH+"back_up"+FileUtil.FS+"saveB.dat", DB_PATH + "application.db")){
			        			String nowDate = Utility.getNowDate("yyyy_MM_dd_HH_mm_ss");
			        			FileUtil.copyFile(SD_PATH+"back_up"+FileUtil.FS+"saveA.dat", SD_PATH+"imported"+FileUtil.FS+"saveA_"+nowDate+".dat");
			        			FileUtil.copyFile(SD_PATH+"back_up"+FileUtil.FS+"saveB.dat", SD_PATH+"imported"+FileUtil.FS+"saveB_"+nowDate+".dat");
			        			FileUtil.deleteFile(new File(SD_PATH+"back_up"+FileUtil.FS+"saveA.dat"));
			        			FileUtil.deleteFile(new File(SD_PATH+"back_up"+FileUtil.FS+"saveB.dat"));
			        			progressDialog.dismiss();

			        			handler.post(new Runnable() {
			        				@Override
			        				public void run() {
			        					Utility.toast("遊技データをインポートしました。", Toast.LENGTH_LONG, true);
			    		    			// importedFlug is sent back to the caller in the result
			    		    			// extras, whether the user confirms or presses back.
			    		    			importedFlug = true;
			        				}
			        			});
								} else {
									progressDialog.dismiss();
									handler.post(new Runnable() {
										@Override
										public void run() {
											Utility.toast("インポートに失敗しました。", Toast.LENGTH_LONG, true);
											importedFlug = false;
										}
									});
								}


        		    		}
        		    		}).start();

        				}
        			})
        			.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int whichButton){

        				}
        			})
        			.show();
    			}else{
    				Utility.toast("インポート出来るファイルがありません。", Toast.LENGTH_LONG, true);
    			}

				}else{
					LogUtil.i("きしゅ選択1");

					// readData_ keeps the whole selected CSV row; the confirm button later
					// rebuilds the returned row from it. The last character is the slot/pachinko
					// flag, and with limit 5, fields 0 to 3 are split out singly while everything
					// after them stays in field 4.
					readData_ = mList_.get(position);//readData_

					int k = readData_.length();
					String slotType = readData_.substring(k-1,k);
					LogUtil.i("readData_>"+readData_);
					String[] machineData = readData_.split(",",5);


					edittext2.setText(machineData[2]);
					textview1.setText("選択機種:\n"+machineData[1]);

					// The all-zero reset date picks the current, not yet reset session; getAllData
					// then sums every non-cancelled session. Both calls fill the shared stat
					// fields read just below.
					getNowData(machineData[1], machineData[2], "00000000000000");
					getAllData(machineData[1], machineData[2]);
					String kurai = "枚";
					String suu = "枚";
					// A slot row (flag "1") shows medal units; any other flag shows ball units for
					// both the difference and the held count.
					if(!slotType.equals("1")){kurai = "玉";suu = "個";}
					textview3.setText("差"+kurai+" "+samai+suu);
					textview4.setText("持ち "+medalBalls+suu);
					textview2.setText("累計 "+total+"G");

					textview6.setText("総差"+kurai+" "+samaiAll+suu);
					textview5.setText("総累計 "+totalAll+"G");

					textview7.setText("データ "+dataCount+"件");

					// Field 3 is compared with fixed codes. A match stores a boolean in the
					// VersionName preferences, and for the second code it also sets the static
					// admin field.
					if(machineData[3].equals("978534")){
						Utility.toast("有線有効モード", Toast.LENGTH_LONG, true);
						SharedPreferences appData_ = getApplication().getSharedPreferences("VersionName", MODE_WORLD_READABLE);
						SharedPreferences.Editor appData_e = appData_.edit();
						appData_e.putBoolean("WiredMode",true);
						appData_e.commit();
					}
					if(machineData[3].equals("978535")){
						admin = true;
						Utility.toast("開発者モード", Toast.LENGTH_LONG, true);
						SharedPreferences appData_ = getApplication().getSharedPreferences("VersionName", MODE_WORLD_READABLE);
						SharedPreferences.Editor appData_e = appData_.edit();
						appData_e.putBoolean("admin",admin);
						appData_e.commit();
					}
					// The caller passes the machines currently in play as "name label" strings. If
					// the selected pair is among them, the label on screen is marked as in play.
					Intent intent = getIntent();
					ArrayList<String> now_machine_List_ = intent.getStringArrayListExtra("now_machine_list");
					if(now_machine_List_.contains(machineData[1] + " " + machineData[2]))textview1.setText("選択機種:\n"+machineData[1]+"(遊技中)");
				}
			}
		});
		listView1.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> a, View b, final int position,
					long id) {

				String filterString_ = edittext1.getText().toString();
				if(selectMode == 2)filterString_ = "";
				List<String> mList_pre = EditingText.readText(ADDON_PATH, CSV_PATH[selectMode]);
				if(selectMode < 2)mList_pre.remove(0);

				List<String> mList_ = search(mList_pre, filterString_);

				int machineRows = mList_.size();
				// Long presses on the five menu rows are ignored, and catalog rows have no delete
				// action. Returning true consumes the long press, so no click follows it.
				if(position == machineRows || position == machineRows + 1 || position == machineRows + 2 || position == machineRows + 3 || position == machineRows + 4){
				}else if(selectMode == 2){
        			new AlertDialog.Builder(MachineSelect.this).setTitle("この機種を削除しますか？")
        			.setPositiveButton("はい", new DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int which){
				    		// Removing by position relies on the mode-2 list being unfiltered and
				    		// built directly from userSettingList. The file is rewritten and the
				    		// list rebuilt right away, so the next position lookup matches again.
				    		userSettingList.remove(position);
				    		EditingText.writeText(ADDON_PATH, CSV_PATH[2], EditingText.newlineFromList(userSettingList));

				    		listView1.setAdapter(Utility.createAdapter(R.layout.machine_select_row, new int[]{android.R.id.text1, android.R.id.text2},
				    				createMachineList(userSettingList,true)));
				    		button1.setVisibility(View.GONE);
				    		selectReturnButton.setVisibility(View.GONE);
				    		edittext1.setVisibility(View.GONE);

				    		edittext2_.setText("");
        			}
        		}).setNegativeButton("キャンセル", null).show();

			}
				return true;
			}
		});

		Button button3 = (Button)findViewById(R.id.button3);

		button3.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Confirm: field 2 of the selected row is replaced with the edited label, for
				// example "M,Hana,,x,1" with label "A" becomes "M,Hana,A,x,1". The choice is
				// refused if that machine and label pair is already in play.
				Intent intent = getIntent();
				ArrayList<String> now_machine_List = intent.getStringArrayListExtra("now_machine_list");
				String[] readData_split = readData_.split(",",0);
				readData_split[2] = edittext2_.getText().toString();
				if(!now_machine_List.contains(readData_split[1] + " " + readData_split[2])){
					String readData_rebuild = "";
					for(int i=0;i<readData_split.length;i++){
						readData_rebuild += readData_split[i] + ",";
					}

					// The loop above leaves a trailing comma, which is handed to
					// Utility.finalCommaCut before the row is compared and stored.
					readData_rebuild = Utility.finalCommaCut(readData_rebuild);
					// An identical row is removed and the new row is put at index 0, so the list
					// keeps most-recent-first order. onCreate relies on that order when it
					// preselects userSettingList.get(0).
					int k = userSettingList.indexOf(readData_rebuild);
					if(k > -1)userSettingList.remove(k);
					userSettingList.add(0, readData_rebuild);

					EditingText.writeText(ADDON_PATH, CSV_PATH[2], EditingText.newlineFromList(userSettingList));

		    		// The result echoes the caller's machine_number back as return_machine_number,
		    		// so the caller can tell which slot this selection belongs to.
		    		intent.putExtra("return_machine_number",intent.getIntExtra("machine_number", 0));
		    		intent.putExtra("readData_",readData_rebuild);
		    		intent.putExtra("cancel",false);
		    		intent.putExtra("importedFlug", importedFlug);
		    		intent.putExtra("keizokuMax", keizokuMax);
		    		intent.putExtra("kakutokuMax", kakutokuMax);

		    		LogUtil.i("button3readData_>" + readData_rebuild);
		    		MachineSelect.this.setResult(RESULT_OK,intent);
		    		MachineSelect.this.finish();
				}else{
					Utility.toast("既に遊技中です。別の機種を選択して下さい。",Toast.LENGTH_LONG,true);
				}
			}
		});



		// Preselects the most recently confirmed machine, or the default row when the user list is
		// empty. This gives readData_ a value so the confirm button works even before any tap.
		if(userSettingList.size() > 0){
			readData_ = userSettingList.get(0);
		}else{
			readData_ = SLOT_DEFAULT_SETTEING;
		}
		LogUtil.i("ダイアログでフォルト>" + readData_);
		// Limit 4 is enough here, since only fields 1 and 2 are read; the slot flag is taken from
		// the last character of the full row instead.
		String[] machineData = readData_.split(",",4);
		edittext2.setText(""+machineData[2]);
		textview1.setText("選択機種:\n"+machineData[1]);
		int k = readData_.length();
		String slotType = readData_.substring(k-1,k);
		getNowData(machineData[1], machineData[2], "00000000000000");
		getAllData(machineData[1], machineData[2]);
		String kurai = "枚";
		String suu = "枚";
		if(!slotType.equals("1")){kurai = "玉";suu = "個";}
		textview3.setText("差"+kurai+" "+samai+suu);
		textview4.setText("持ち "+medalBalls+suu);
		textview2.setText("累計 "+total+"G");

		textview6.setText("総差"+kurai+" "+samaiAll+suu);
		textview5.setText("総累計 "+totalAll+"G");

		textview7.setText("データ "+dataCount+"件");
	}
	//インポートした現在の遊技データを選択して持ってくるやつ。
	public void selectImportNowData(final ArrayList<String> nowDataList, final SQLiteDatabase db){

		// checkFlug runs parallel to nowDataList: the index of each row in the dialog is the index
		// of its line, and a tap toggles both the checkbox and the flag.
		final int size = nowDataList.size();
		final boolean[] checkFlug = new boolean[size];
		for(int i=0; i < size; i++)checkFlug[i] = false;
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.bonushistory,
               (ViewGroup)findViewById(R.id.layout_root2));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("インポートする現在データを選択して下さい");
		builder.setView(layout);
		layout.requestFocus();
		ListView listView1 = (ListView)layout.findViewById(R.id.bonusList1);

		listView1.setAdapter(Utility.createAdapter(R.layout.import_now_data_row, new int[]{R.id.bonusTextView0,R.id.bonusTextView1,R.id.bonusTextView2,R.id.bonusTextView3,R.id.bonusTextView4}, createNowDataList(nowDataList)));
		listView1.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				CheckBox checkBox = (CheckBox)v.findViewById(R.id.checkBox1);
				checkBox.setChecked(!checkBox.isChecked());
				checkFlug[position] = checkBox.isChecked();
			}
		});

		// The negative button is used as the only confirm button. The chosen lines are written on
		// a worker thread with the spinner shown, and the toast is posted back through the
		// Handler.
		builder.setNegativeButton("決定",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int whichButton) {
		                    	final ProgressDialog progressDialog = Utility.createProgressDialog("処理中", "インポートしています", ProgressDialog.STYLE_SPINNER, MachineSelect.this);
		                    	progressDialog.show();
		                    	final Handler handler = new Handler();
		                    	new Thread(new Runnable() {
		                    		@Override
		                    		public void run() {
		                    			long ret = 0;
		                	    		for(int i=0;i<size;i++){
		                	    			LogUtil.i("インポートするチェック>" +checkFlug[i]);
		                	    			if(checkFlug[i]){
		                	    				// Lines come in the exportSaveData format, in which
		                	    				// double quotes were replaced by single quotes. They
		                	    				// are restored before splitting; importSaveData
		                	    				// repeats that step and also turns ';' back into
		                	    				// ','.
		                	    				String readData = nowDataList.get(i).replace("'", "\"");
		                	    				String[] split_readData = readData.split(",");
		                	    				String resetDate = split_readData[30];
		                	    				String lastUpdate = split_readData[32];
		                	    				String[] col_ = {split_readData[0],split_readData[1]};


		                	    				// If the device already has a current, unreset and
		                	    				// uncancelled session for the same machine and
		                	    				// label, the imported line updates it only where the
		                	    				// stored lastUpdate is older than the imported one.
		                	    				// Otherwise the line is inserted as a new row.
		                	    				if(nowPlayDataCheck("machine = ? AND label = ? AND (resetDate = \"00000000000000\" OR resetDate = \"0\") AND (cancel is null OR cancel = 0)", col_) > 0){
		                	    					String[] where_ = {split_readData[0],split_readData[1],lastUpdate};

		                	    					ret = db.update("saveData", importSaveData(readData), "machine = ? AND label = ? AND (resetDate = \"00000000000000\" OR resetDate = \"0\") AND (cancel is null OR cancel = 0) AND lastUpdate < ?",where_);
		                	    		              if(ret != -1){
		                	    		            	  LogUtil.i("inpo-toseikou");
		                	    		              }else{
		                	    		            	  LogUtil.i("inpo-toseikou失敗");
		                	    		              }
		                	    				}else{
		                	    					db.insert("saveData", null, importSaveData(readData));
		                	    				}
		                	    			}
		                	    		}
		                	    		// ret carries the row count of the most recent update
		                	    		// only; inserts do not change it, so the success toast
		                	    		// depends on that last update.
		                	    		final long ret_ = ret;
		                	    		handler.post(new Runnable() {
		                	    			@Override
		                	    			public void run() {
		                	    				if(ret_>0)Utility.toast("遊技データをインポートしました。", Toast.LENGTH_LONG, true);
		                	    			}
		                	    		});
		                	    		progressDialog.dismiss();
		                    		}
		                    	}).start();
		                    }
		                }
		                );
		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Builds the rows for the import dialog from exported lines. Field 0 and field 1 give the
	 * name, field 4 the game count, fields 7 and 8 the in and out counts, and field 2 chooses
	 * medal or ball wording.
	 */
	public ArrayList<Map<String, String>> createNowDataList(ArrayList<String> nowDataList){
		ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();

		int size = nowDataList.size();
		for(int i=0; i < size; i++){
			String[] nowdata_spl = nowDataList.get(i).split(",");
			boolean slotType = nowdata_spl[2].equals("1");
			Map<String, String> item = new HashMap<String, String>();
			item.put("0",nowdata_spl[0] + " " + nowdata_spl[1]);
			LogUtil.i("インポートテスト" + nowdata_spl[0] + " " + nowdata_spl[1]);
			item.put("1",nowdata_spl[4] + "G");
			int in = Integer.parseInt(nowdata_spl[7]);
			int out = Integer.parseInt(nowdata_spl[8]);
			// For in 1000 and out 1200, the difference is 200 and the ratio passed to abRound is
			// out*100 over in, that is 120. When the difference is 0, out equals in, so 100 is
			// used directly and abRound is not called.
			int samai = out - in;
			String kurai = "個";
			String suu = "差玉数";
			if(slotType){kurai = "枚";suu = "差枚数";}
			item.put("2",suu);
			item.put("3",samai + kurai);
			float ritsu = 100;
			if(samai != 0)ritsu = Utility.abRound(out*100,in,2,5);
			item.put("4",ritsu + "%");
			data.add(item);
		}
		return data;
	}
	/**
	 * Queues both catalog downloads. In each job map, key 0 is the source URL, key 1 the target
	 * folder and key 2 the file name. AsyncHttpRequest receives the progress, success, failure and
	 * no-network messages, and is started with an empty Uri.Builder.
	 */
	public void newAddon(){
		List<HashMap<Integer, String>> urls = new LinkedList<HashMap<Integer, String>>();
		HashMap<Integer, String> item_ = new HashMap<Integer, String>();
		item_.put(0, "http://addon.example/addon/slot_v2.csv");
		item_.put(1, ADDON_PATH );
		item_.put(2, "slot_v2.csv");
		urls.add(item_);

		item_ = new HashMap<Integer, String>();
		item_.put(0, "http://addon.example/addon/pachi_v2.csv");
		item_.put(1, ADDON_PATH );
		item_.put(2, "pachi_v2.csv");
		urls.add(item_);

		Uri.Builder uri = new Uri.Builder();

		new AsyncHttpRequest(MachineSelect.this, urls,
				"アドオン更新中...", "アドオンを更新しました。",
				"アドオン更新失敗", "アドオンを更新するにはネットワーク接続が必要です。端末がネットワークに接続されているか確認して下さい。").execute(uri);

	}
	/**
	 * Chooses the CSV for the list and for every click and long-press lookup: 0 is the slot
	 * catalog, 1 the pachinko catalog, 2 the user list. It starts at 2, matching the list built in
	 * onCreate.
	 */
	int selectMode = 2;
	/**
	 * Returns to the user list and resets the maker button text and the search text. Clearing the
	 * filter matters because the search box is read again by onItemClick, and mode 2 expects an
	 * unfiltered list.
	 */
	public void selectReturn(){
		selectMode = 2;
		List<String> userSettingList = EditingText.readText(ADDON_PATH, CSV_PATH[2]);
		listView1.setAdapter(Utility.createAdapter(R.layout.machine_select_row, new int[]{android.R.id.text1, android.R.id.text2},
				createMachineList(userSettingList,true)));
		button1.setText("メーカー");
		edittext1.setText("");
		button1.setVisibility(View.GONE);
		selectReturnButton.setVisibility(View.GONE);
		edittext1.setVisibility(View.GONE);
	}
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int action = event.getAction();

        switch (action) {
        case KeyEvent.ACTION_DOWN:

            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){

            	// Back from a catalog only returns to the user list and consumes the key, without
            	// leaving the screen.
            	if(selectMode != 2){
            		selectReturn();
            		return true;
            	}
            	Intent intent = getIntent();
            	ArrayList<String> now_machine_List_ = intent.getStringArrayListExtra("now_machine_list");
            	// The caller's in-play list holds exactly one entry equal to the placeholder name
            	// followed by a space (an empty label). In that case leaving would leave nothing
            	// selected, so back asks whether to quit the app and returns finish=true.
            	if(now_machine_List_.size() == 1 && now_machine_List_.get(0).equals("機種名を入力してください ")){
            			new AlertDialog.Builder(MachineSelect.this)
            		.setTitle("終了確認")
            		.setMessage("A-COUNTERを終了しますか？Bluetoothは切断されます。")
            		.setPositiveButton("はい", new DialogInterface.OnClickListener() {
            			public void onClick(DialogInterface dialog, int whichButton){
                    		intent.putExtra("finish",true);
                    		MachineSelect.this.setResult(RESULT_OK,intent);
                    		MachineSelect.this.finish();
            			}
            		})
            		.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
            			public void onClick(DialogInterface dialog, int whichButton){
            			}
            		})
            		.show();
            		return true;
            	}else{
            		// Otherwise back returns cancel=true along with importedFlug, so the caller
            		// can reload after an import even when no machine was chosen.
            		intent.putExtra("cancel",true);
            		intent.putExtra("importedFlug", importedFlug);
            		this.setResult(RESULT_OK,intent);
            		this.finish();
            	}
            }
            break;
        case KeyEvent.ACTION_UP:
            break;
        }
        return super.dispatchKeyEvent(event);
    }

	/**
	 * Static, so the developer flag set in onItemClick stays for the process after this activity
	 * finishes.
	 */
	static boolean admin;
	private boolean importedFlug = false;

	@Override
	public void onDestroy() {
		LogUtil.i("Select onDestroy");
		super.onDestroy();
		// Ends the analytics activity tracking for this screen.
		EasyTracker.getInstance(this).activityStop(this);
		System.gc();
	}
	/**
	 * Each machine row maps key "0" to "name label" and key "1" to the maker. The row needs at
	 * least three comma fields, or s[2] throws. The five menu rows are appended in the order
	 * onItemClick expects: slot, pachinko, addon update, export, import. Their wording changes
	 * from "add" to "choose" when the list is empty.
	 */
	public List<Map<String, String>> createMachineList(List<String> machineData, boolean addMenuRows){

		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for(int i = 0; i < machineData.size(); i++){
			String s[] = machineData.get(i).split(",",4);
			Map<String, String> item = new HashMap<String, String>();
			item.put("0",s[1] + " " + s[2]);
			item.put("1",s[0]);
			data.add(item);
		}
		if(addMenuRows){
		String sentaku = "追加";
		if(machineData.size() == 0)sentaku = "選択";
		Map<String, String> item = new HashMap<String, String>();
		item.put("0",  "★スロット機種を" + sentaku);
		item.put("1","");
		data.add(item);
		item = new HashMap<String, String>();
		item.put("0", "★パチンコ機種を" + sentaku);
		item.put("1", "");
		data.add(item);
		item = new HashMap<String, String>();
		item.put("0", "☆機種アドオンを更新");
		item.put("1", "");
		data.add(item);
		item = new HashMap<String, String>();
		item.put("0", "★遊技データをエクスポート");
		item.put("1", "");
		data.add(item);
		item = new HashMap<String, String>();
		item.put("0", "☆遊技データをインポート");
		item.put("1", "");
		data.add(item);
		}
		return data;
	}
	/**
	 * Keeps rows, in their original order, whose maker (field 0) or machine name (field 1)
	 * contains str. An empty str matches every row, so an empty filter returns the full list.
	 */
	List<String> search (List<String> list, String str) {
		    List<String> newLeast = new ArrayList<String>();
		    for (int count = 0; count < list.size(); count++) {
		    	String[] list_split = list.get(count).split(",",3);
		        if (list_split[0].contains(str) || list_split[1].contains(str) || str.equals("")) {
		            newLeast.add(list.get(count));
		        }
		    }
	return newLeast;
	}
	public final void makerSelectDialog_(final EditText editText, final ListView listView){

		//設定ファイルからメーカー名リストを取ってくる
		List<String> list_ = new ArrayList<String>();
    	// Mode 3 reads the user list like mode 2, and any other mode passes an empty file name to
    	// readText. Modes 0 and 1 then drop the catalog header.
    	List<String> readFile = EditingText.readText(ADDON_PATH,
    			selectMode == 0 ? CSV_PATH[0] : selectMode == 1 ? CSV_PATH[1] : selectMode == 2 || selectMode == 3 ? CSV_PATH[2] : "" );//読み込み

		if(selectMode < 2)readFile.remove(0);

    	// Collects each maker once, in order of first appearance, as the dialog items. The i==0
    	// branch adds the first maker to an empty list, which the else branch would also do.
    	for(int i=0;i<readFile.size();i++){
			String[] readFile_split = readFile.get(i).split(",",2);
			if(i==0){
				list_.add(readFile_split[0]);
			}else{
				if(list_.contains(readFile_split[0]))continue;
	    		list_.add(readFile_split[0]);
			}
		}
		final String[] all_items = list_.toArray(new String[0]);
		new AlertDialog.Builder(this)
		.setTitle("メーカーを選択して下さい")
		.setItems(all_items,
	    new DialogInterface.OnClickListener() {
	    	@Override
	    	public void onClick(DialogInterface dialog, int which) {
				// The picked maker becomes the search text and the list is filtered by it. Because
				// search also matches machine names, a name that contains the maker text is shown
				// too.
				editText.setText(all_items[which]);
				List<String> mList_pre = EditingText.readText(ADDON_PATH, CSV_PATH[selectMode]);
				if(selectMode < 2)mList_pre.remove(0);
				listView.setAdapter(Utility.createAdapter(R.layout.machine_select_row, new int[]{android.R.id.text1, android.R.id.text2},
												createMachineList(search(mList_pre, editText.getText().toString()),false)));
	    	}
	    })
	    .setCancelable(true)
	    .show();
	}

	/**
	 * Widens each 204-field row to 210 fields. Fields 0 to 67 are copied; "_" is inserted at 68
	 * and 69; old 68 to 114 go to 70 to 116; "0" is placed at 117 and 118; old 115 to 180 go to
	 * 119 to 184; "0" at 185 and 186; old 181 to 203 go to 187 to 209, the last one without a
	 * comma. A row of any other length becomes an empty string in the output.
	 */
	public List<String> addonConverterV1TOV2(List<String> preAddonList_){

		List<String> postAddonList_ = new ArrayList<String>();

		//V2にバージョンアップする時にaddonデータを変換する

		for(int i=0; i < preAddonList_.size(); i++){
			String[] addonList_ = preAddonList_.get(i).split(",",-1);

			String newAddonList_ = "";
			if(addonList_.length == 204){
				LogUtil.i("旧形式！");
				for(int j=0; j < addonList_.length + 6; j++){
					if(j < 68){
						newAddonList_ += addonList_[j] + ",";
					}else if(j < 70){
						newAddonList_ += "_,";
					}else if(j < 70+47){
						newAddonList_ += addonList_[j-2] + ",";
					}else if(j < 117+2){
						newAddonList_ += "0,";
					}else if(j < 119+66){
						newAddonList_ += addonList_[j-2-2] + ",";
					}else if(j < 185+2){
						newAddonList_ += "0,";
					}else if(j < 187+22){
						newAddonList_ += addonList_[j-2-2-2] + ",";
					}else{
						newAddonList_ += addonList_[j-2-2-2];
					}
				}
			}
			postAddonList_.add(newAddonList_);
		}
		return postAddonList_;
	}
	public List<String> addonConverterV2TOV2_1(List<String> _preAddonList){

		List<String> _postAddonList = new ArrayList<String>();

		//V2.1にバージョンアップする時にaddonデータを変換する

		for(int i=0; i < _preAddonList.size(); i++){
			// Limit -1 keeps trailing empty fields, so the rejoined row has the same field count
			// as the input. Rows longer than 150 fields have fields 146 to 150 set to "0"; shorter
			// rows are rejoined unchanged.
			String[] addonList_ = _preAddonList.get(i).split(",",-1);

			if(addonList_.length > 150){
				for(int j=146; j < 151; j++){
					addonList_[j] = "0";
				}
			}
			String newAddonList_ = "";
			for(int j=0; j < addonList_.length-1; j++){
				newAddonList_ += addonList_[j] + ",";
			}
			newAddonList_ += addonList_[addonList_.length-1];

			_postAddonList.add(newAddonList_);
		}
		return _postAddonList;

	}

	/**
	 * Filled by getNowData and getAllData and read by the on-screen text. keizokuMax and
	 * kakutokuMax are also returned to the caller in the confirm result.
	 */
	int total = 0,samai = 0,medalBalls = 0,totalAll = 0,samaiAll = 0;
	int dataCount = 0,keizokuMax = 0,kakutokuMax = 0;
	public void getNowData(String mName, String lName, String date){
		String[] col = {mName, lName, date};
		DataSaveDBHelper hlpr = new DataSaveDBHelper(MachineSelect.this, "savedata");
		SQLiteDatabase db = hlpr.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("saveData", MainActivity.cols, "machine = ? AND label = ? AND resetDate = ?", col, null, null, null);
			LogUtil.i("machine_label_date_set cursor>" + (cursor == null ? false : true));
			// The current-session values are reset before the query, so a machine with no matching
			// row shows 0. When several rows match, the last one read wins. For example, in 500
			// and out 650 give a difference of 150.
			total = 0;medalBalls = 0;samai = 0;
			while (cursor.moveToNext()) {
				LogUtil.i("machine_label_date_set>" + cursor.getString(1));
				total = cursor.getInt(4);
				medalBalls = cursor.getInt(5);
				int in = cursor.getInt(7);
				int out = cursor.getInt(8);
				samai = out - in;

			}
		}finally{
			if (cursor != null) cursor.close();
			db.close();
		}
	}
	public void getAllData(String mName, String lName){
		String[] col = {mName, lName};
		DataSaveDBHelper hlpr = new DataSaveDBHelper(MachineSelect.this, "savedata");
		SQLiteDatabase db = hlpr.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Sums games and out-minus-in over every non-cancelled session of the machine and
			// label, and keeps the maxima of entries 1 and 3 of the keizoku column. That column is
			// a four-value string written as keizoku[0],keizoku[1],kakutoku[0],kakutoku[1] by
			// loadLabelToDb.
			cursor = db.query("saveData", MainActivity.cols, "machine = ? AND label = ? AND cancel = 0", col, null, null, null);
			LogUtil.i("machine_label_date_set cursor>" + (cursor == null ? false : true));
			totalAll = 0;samaiAll = 0;dataCount = 0;keizokuMax = 0;kakutokuMax = 0;
			while (cursor.moveToNext()) {
				LogUtil.i("machine_label_date_set>" + cursor.getString(1));
				totalAll += cursor.getInt(4);
				samaiAll += cursor.getInt(8) - cursor.getInt(7);
				String[] keizokuKakutokuMax = cursor.getString(20).split(",");
				if(Integer.parseInt(keizokuKakutokuMax[1]) > keizokuMax)keizokuMax = Integer.parseInt(keizokuKakutokuMax[1]);
				if(Integer.parseInt(keizokuKakutokuMax[3]) > kakutokuMax)kakutokuMax = Integer.parseInt(keizokuKakutokuMax[3]);
				// Only sessions whose column 31 differs from the all-zero marker are counted, so
				// the current unreset session is not included in the data count.
				if(!cursor.getString(31).equals("00000000000000"))dataCount ++;

			}
		}finally{
			if (cursor != null) cursor.close();
			db.close();
		}
	}
	/**
	 * Converts one legacy preference file into a saveData row. The dates and machine_set are taken
	 * from the file name, the counters and histories from the preferences, and setting values from
	 * an optional setting.set file. The row is inserted, and the preferences are flagged with
	 * takeOverFlug. The returned values are the ones passed to insert.
	 */
	public ContentValues loadLabelToDb(String filename1, String machine, String label, boolean slotType){
		SharedPreferences appData_ = getApplication().getSharedPreferences(filename1, MODE_WORLD_READABLE);

		ContentValues values = new ContentValues();
		LogUtil.i("loadLabelToDb slotMode>" + slotType + "," +filename1);
		LogUtil.i("loadLabelToDb filename1>" + filename1 + ",filename2>" + machine + " " + label);

		// The part after the first underscore, with '.' and full-width ':' removed, holds the
		// session timestamp. The position of the 累計 marker in it tells which timestamp layout was
		// used.
		String name = filename1.substring(filename1.indexOf("_") + 1).replaceAll("\\.","").replaceAll("：","");
		String year = "0000", month = "00", day = "00", hour = "00", minute = "00", second = "00", startDate = "";
		String resetDate = "", lastUpdate = "";

				LogUtil.i("loadLabelToDb mode>" + name.indexOf("累計") + ",name>" + filename1 + ",uBar>" + name);
				int machine_set = 0;


				LogUtil.i("loadLabelToDb underBar1>" + name);
		if(slotType){
			// Slot file names: at marker position 20 there are two layouts. With the fixed
			// five-character prefix, the date starts at 6 and has no seconds; otherwise it starts
			// at 5 with seconds. Both set machine_set 9. At position 19, the digit at index 2
			// becomes machine_set and a full timestamp follows from index 4. At position 18, the
			// timestamp from index 4 has a separator before the hour and no seconds.
			if(name.indexOf("累計") == 20){
				if(name.substring(0,5).equals("設定未確認")){
					year = name.substring(6, 10);
					month = name.substring(10, 12);
					day = name.substring(12, 14);
					hour = name.substring(15, 17);
					minute = name.substring(17, 19);
					second = "00";
					startDate = year + month + day + hour + minute + second;
					resetDate = year + month + day + hour + minute + second;
					lastUpdate = year + month + day + hour + minute + second;
					machine_set = 9;
				}else{
					year = name.substring(5, 9);
					month = name.substring(9, 11);
					day = name.substring(11, 13);
					hour = name.substring(13, 15);
					minute = name.substring(15, 17);
					second = name.substring(17, 19);
					startDate = year + month + day + hour + minute + second;
					resetDate = year + month + day + hour + minute + second;
					lastUpdate = year + month + day + hour + minute + second;
					machine_set = 9;
				}
			}else if(name.indexOf("累計") == 19){

				machine_set = Integer.parseInt(name.substring(2, 3));
				year = name.substring(4, 8);
				month = name.substring(8, 10);
				day = name.substring(10, 12);
				hour = name.substring(12, 14);
				minute = name.substring(14, 16);
				second = name.substring(16, 18);
				startDate = year + month + day + hour + minute + second;
				resetDate = year + month + day + hour + minute + second;
				lastUpdate = year + month + day + hour + minute + second;
			}else if(name.indexOf("累計") == 18){
				machine_set = Integer.parseInt(name.substring(2, 3));
				year = name.substring(4, 8);
				month = name.substring(8, 10);
				day = name.substring(10, 12);
				hour = name.substring(13, 15);
				minute = name.substring(15, 17);
				second = "00";
				startDate = year + month + day + hour + minute + second;
				resetDate = year + month + day + hour + minute + second;
				lastUpdate = year + month + day + hour + minute + second;
			}else if(name.indexOf("累計") == -1){
				year = "0000";
				startDate = appData_.getInt("in[0]", 0) == 0 ? "00000000000000" : Utility.getNowDate("yyyyMMddHHmmss");
				resetDate = year + month + day + hour + minute + second;
				lastUpdate = startDate;
			}else{
				//累計が想定外の位置にある場合
				year = "";
				month = "";
				day = "";
				hour = "";
				minute = "";
				second = "";
				}
		}else{
			// Pachinko names put the timestamp at the start: marker at 15 means a full
			// yyyyMMddHHmmss, marker at 14 means a separator before the hour and seconds of "00".
			// Both set machine_set 8.
			if(name.indexOf("累計") == 15){
				year = name.substring(0, 4);
				month = name.substring(4, 6);
				day = name.substring(6, 8);
				hour = name.substring(8, 10);
				minute = name.substring(10, 12);
				second = name.substring(12, 14);
				startDate = year + month + day + hour + minute + second;
				resetDate = year + month + day + hour + minute + second;
				lastUpdate = year + month + day + hour + minute + second;
				machine_set = 8;
			}else if(name.indexOf("累計") == 14){
				year = name.substring(0, 4);
				month = name.substring(4, 6);
				day = name.substring(6, 8);
				hour = name.substring(9, 11);
				minute = name.substring(11, 13);
				second = "00";
				startDate = year + month + day + hour + minute + second;
				resetDate = year + month + day + hour + minute + second;
				lastUpdate = year + month + day + hour + minute + second;
				machine_set = 8;
			}else if(name.indexOf("累計") == -1){
				year = "0000";
				Utility.getNowDate("yyyyMMddHHmmss");
				startDate = appData_.getInt("in[0]", 0) == 0 ? "00000000000000" : Utility.getNowDate("yyyyMMddHHmmss");
				resetDate = year + month + day + hour + minute + second;
				lastUpdate = startDate;
			}else{
				//累計が想定外の位置にある場合
				year = "";
				month = "";
				day = "";
				hour = "";
				minute = "";
				second = "";
			}

		}
			LogUtil.i("loadLabelToDb date>" + year + "/" + month + "/" + day + " " +  hour + ":" +  minute + ":" +  second);
				// Used only when the preferences have no stored rate: 20 for slot machines, 8
				// otherwise.
				int rate = 8;
				if(slotType)rate = 20;

				List<SparseIntArray> saveWinLoseMap = new LinkedList<SparseIntArray>();
				// The preference keys use bracketed index names. Ten win/lose pairs, an 11 by 16
				// koyakuCount grid, two keizoku and two kakutoku values, five pin entries and ten
				// bonus entries are read, with bonusTotal taken only for the first five.
				for(int i=0; i < 10; i++){
					SparseIntArray win_lose_data = new SparseIntArray();
					win_lose_data.put(0, appData_.getInt("win_count" + "[" + 0 + "]" + "[" + i + "]" , 0));
					win_lose_data.put(1, appData_.getInt("lose_count" + "[" + 0 + "]" + "[" + i + "]" , 0));
					saveWinLoseMap.add(win_lose_data);
				}
				int[][] koyakuCount = new int[11][16];
				for(int bc=0;bc<11;bc++){
					for(int yc=0;yc<16;yc++){
						koyakuCount[bc][yc] = appData_.getInt("koyakuCount" + "[" + 0 + "]" + "[" + bc + "]" + "[" + yc + "]" , 0);
					}
				}
				StringBuilder keizokuKakutokuSB = new StringBuilder();
				for(int i=0; i < 2; i++){
					int keizoku_ =  appData_.getInt("keizoku" + "[" + i + "]" , 0);
					keizokuKakutokuSB.append(keizoku_+",");
				}
				for(int i=0; i < 2; i++){
					int kakutoku_ =  appData_.getInt("kakutoku" + "[" + i + "]" , 0);
					keizokuKakutokuSB.append(kakutoku_+",");
				}
				String keizokuKakutokuString = keizokuKakutokuSB.toString();
				// The last character, the trailing comma, is cut, leaving "k0,k1,a0,a1".
				// getAllData reads entries 1 and 3 of this string.
				String keizokuKakutoku = keizokuKakutokuString.substring(0, keizokuKakutokuString.length()-1);

				List<SparseIntArray> pin_data = new LinkedList<SparseIntArray>();
				for(int i=0; i < 5; i++){
					SparseIntArray pinData_ = new SparseIntArray();
					pinData_.put(0, appData_.getBoolean("bonusPin" + "[" + i + "]", false) ? 1 : 0);
					pinData_.put(1, appData_.getBoolean("mushiFlug" + "[" + i + "]", false) ? 1 : 0);
					pinData_.put(2, appData_.getBoolean("furi" + "[" + i + "]", false) ? 1 : 0);
					pinData_.put(3, appData_.getInt("furiStart" + "[" + i + "]" , 0));
					pinData_.put(4, appData_.getInt("furiKakutoku" + "[" + i + "]" , 0));
					pin_data.add(pinData_);
				}
				List<SparseIntArray> bonus_data = new LinkedList<SparseIntArray>();
				for(int i=0; i < 10; i++){
					SparseIntArray bonusData_ = new SparseIntArray();
					bonusData_.put(0, appData_.getInt("bonusCount" + "[" + 0 + "]" + "[" + i + "]" , 0));
					bonusData_.put(1, appData_.getInt("kaishiStart" + "[" + i + "]" , 0));
					bonusData_.put(2, appData_.getInt("lastStart" + "[" + i + "]" , 0));
					bonusData_.put(3, appData_.getBoolean("bonusFlug" + "[" + i + "]", false) ? 1 : 0);
					bonusData_.put(4, appData_.getInt("nowBonusStart" + "[" + i + "]" , 0));
					bonusData_.put(5, appData_.getInt("nowBonusSubStart" + "[" + i + "]" , 0));
					bonusData_.put(6, appData_.getInt("nowBonusKakutoku" + "[" + i + "]" , 0));
					if(i < 5){
						bonusData_.put(7, appData_.getInt("bonusTotal" + "[" + 0 + "]" + "[" + i + "]" , 0));
					}else{
						bonusData_.put(7, 0);
					}

					bonus_data.add(bonusData_);
				}
				StringBuilder sb = new StringBuilder();
				// Eight image names (four for each of two indexes) start the segPath value, each
				// falling back to a default name when the preference is missing.
				for(int i=0; i < 2; i++){
					String segPathA = appData_.getString("segPath" + "[" + i + "]" + "[" + 0 + "]" , "seg_hole_fat_w_large.png");
					String segPathB = appData_.getString("segPath" + "[" + i + "]" + "[" + 1 + "]" , "seg_hole_fat_g_large.png");
					String segPathC = appData_.getString("segPath" + "[" + i + "]" + "[" + 2 + "]" , "seg_hole_fat_s_large.png");
					String segPathD = appData_.getString("segPath" + "[" + i + "]" + "[" + 3 + "]" , "seg_hole_fat_r_large.png");
					sb.append(segPathA+",");
					sb.append(segPathB+",");
					sb.append(segPathC+",");
					sb.append(segPathD+",");
				}
				String setfile = FileUtil.SD_ROOT_PATH+"a_counter" + FileUtil.FS + "back" + FileUtil.FS + machine + FileUtil.FS;

				//数値でない値は既定値に置き換える
				if(FileUtil.checkBeforeReadfile(setfile + "setting.set")){
					String[] setStringArray = EditingText.readText(setfile, "setting.set").get(0).split(",",-1);
					for(int i=0; i < 4; i++){
						try{
							Integer.parseInt(setStringArray[i]);
							sb.append(setStringArray[i]+",");
						}catch(NumberFormatException n){

							if(i == 0 || i == 1){
								sb.append("6,");
							}else if(i == 2 || i == 3){
								sb.append("3,");
							}
						}
					}
				}
				// The setting file is moved out of the back folder into oldFiles under the machine
				// name, so it is read only for this conversion.
				FileUtil.copyFile(setfile + "setting.set", SD_PATH + "oldFiles" + FileUtil.FS + machine +".set");
				FileUtil.deleteFile(new File(setfile + "setting.set"));

				String segPathString = sb.toString();
				String segPath = segPathString.substring(0, segPathString.length()-1);

				List<SparseIntArray> bonusRireki = new LinkedList<SparseIntArray>();

				String bonusRireki_ = appData_.getString("rireki", "");
				String pin_rireki_ = appData_.getString("pin_rireki", "");
				String toushiRireki_ = appData_.getString("toushiRireki", "");
				String lastStartRireki_ = appData_.getString("lastStartRireki", "");
				String bnsRireki_ = appData_.getString("bnsRireki", "");
				String bnkRireki_ = appData_.getString("bnkRireki", "");
				String samaiRireki_ = appData_.getString("samaiRireki", "");
				String furiRireki_ = "";

				List<Integer> start_ = Utility.kanmaKugiriList(bonusRireki_);
				List<Integer> sub_start_ = Utility.kanmaKugiriList(pin_rireki_);
				List<Integer> toushi_ = Utility.kanmaKugiriList(toushiRireki_);
				List<Integer> lastStart_ = Utility.kanmaKugiriList(lastStartRireki_);
				List<Integer> bonusNo_ = Utility.kanmaKugiriList(bnsRireki_);
				List<Integer> bonusKind_ = Utility.kanmaKugiriList(bnkRireki_);
				List<Integer> samai_ = Utility.kanmaKugiriList(samaiRireki_);
				List<Integer> furi_ = Utility.kanmaKugiriList(furiRireki_);

				LogUtil.i("SparseIntArrayTest start_.length>" + start_.size());
				for(int i=0; i < start_.size(); i++){
					SparseIntArray bonusRireki_s_ = new SparseIntArray();
					// Legacy start values carry a flag in the ten-thousands: 10250 is stored as
					// start 250 with flag 1 in entry 7. Parallel lists that are shorter than
					// start_ fall back to 0 through getFromList.
					bonusRireki_s_.put(0, start_.get(i) % 10000);
					bonusRireki_s_.put(1, (Integer)Utility.getFromList(sub_start_, i, 0));
					bonusRireki_s_.put(2, (Integer)Utility.getFromList(toushi_, i, 0));
					bonusRireki_s_.put(3, (Integer)Utility.getFromList(lastStart_, i, 0));
					bonusRireki_s_.put(4, (Integer)Utility.getFromList(bonusNo_, i, 0));
					bonusRireki_s_.put(5, (Integer)Utility.getFromList(bonusKind_, i, 0));
					bonusRireki_s_.put(6, (Integer)Utility.getFromList(samai_, i, 0));
					bonusRireki_s_.put(7, start_.get(i) >= 10000 ? 1 : 0);
					bonusRireki.add(bonusRireki_s_);
				}

				List<SparseIntArray> nowbonusData = new LinkedList<SparseIntArray>();

				String nowBonusLabel = appData_.getString("nowBonus_","");
				String nowBonusHitGame = appData_.getString("nowBonusHitGame","");
				String nowBonusKeiki = appData_.getString("nowBonusKeiki","");
				List<Integer> nowBonusLabel_ = Utility.kanmaKugiriList(nowBonusLabel);
				List<Integer> nowBonusHitGame_ = Utility.kanmaKugiriList(nowBonusHitGame);
				List<Integer> nowBonusKeiki_ = Utility.kanmaKugiriList(nowBonusKeiki);

				LogUtil.i("SparseIntArrayTest start_.length>" + start_.size());
				for(int i=0; i < nowBonusLabel_.size(); i++){
					SparseIntArray nowbonusData_ = new SparseIntArray();
					nowbonusData_.put(0, nowBonusLabel_.get(i));
					nowbonusData_.put(1, (Integer)Utility.getFromList(nowBonusHitGame_, i, 0));
					nowbonusData_.put(2, (Integer)Utility.getFromList(nowBonusKeiki_, i, 0));
					nowbonusData.add(nowbonusData_);
				}


				values.put("machine", machine);
				values.put("label", label);
				values.put("machine_kubun", slotType ? 1 : 0);
				values.put("start", appData_.getInt("start", 0));
				values.put("total", appData_.getInt("total[0]", 0));
				// Held medals and investment are carried over only for machine_set 0, the undated
				// or unrecognised sessions; dated past sessions store 0.
				if(machine_set == 0){
					values.put("medalBalls", appData_.getInt("medalBalls", 0));
					values.put("toushi", appData_.getInt("toushi", 0));
				}else{
					values.put("medalBalls", 0);
					values.put("toushi", 0);
				}

				values.put("medalIn", appData_.getInt("in[0]", 0));
				values.put("medalOut", appData_.getInt("out[0]", 0));
				values.put("beforeNowBonus", appData_.getInt("beforeNowBonus", 10));
				values.put("keizokuFlug", appData_.getBoolean("keizokuFlug", false) ? 1 : 0);
				values.put("keizokuHindo", appData_.getBoolean("keizokuHindo", false) ? 1 : 0);
				values.put("hindoJudge", appData_.getBoolean("art_judge", false) ? 1 : 0);
				values.put("bonusToushi", appData_.getInt("bonusToushi", 0));
				values.put("rate", appData_.getInt("rate", rate));
				values.put("beforeNowKakutoku", appData_.getInt("beforeNowKakutoku", 0));
				values.put("beforeNowBonusStart", appData_.getInt("beforeNowBonusStart", 0));
				values.put("saveWinLoseMap", Utility.listTojson("saveWinLoseMap", saveWinLoseMap));
				values.put("koyakuCount", Utility.AyyarInt2dTojson("koyakuCount", koyakuCount));
				values.put("keizoku", keizokuKakutoku);
				values.put("pinData", Utility.listTojson("pinData", pin_data));
				values.put("bonusData", Utility.listTojson("bonusData", bonus_data));
				values.put("segPath", segPath);
				values.put("koyakuRireki", appData_.getString("koyakuRireki", ""));
				values.put("artKoyakuRireki", appData_.getString("artKoyakuRireki", ""));
				String samai = appData_.getString("samai", "");
				// The legacy samai list holds running totals and the row stores per-step
				// differences: "100,250,180" becomes "100,150,-70". An empty list stores an empty
				// string.
				List<Integer> samai_i = Utility.kanmaKugiriList(samai);

				List<Integer> samai_r = new LinkedList<Integer>();
				if(samai_i.size() > 0)samai_r.add(samai_i.get(0));
				for(int i=1;i<samai_i.size();i++){
					samai_r.add(samai_i.get(i) - samai_i.get(i-1));
				}
				values.put("samai", Utility.coupledWithComma(samai_r, ","));
				values.put("bonusRireki", Utility.listTojson("bonusRireki", bonusRireki));
				values.put("nowBonusData", Utility.listTojson("nowBonusData", nowbonusData));
				values.put("firstStart", appData_.getInt("firstStart", 0));
				values.put("machine_set", machine_set);
				values.put("startDate", startDate);
				values.put("resetDate", resetDate);
				values.put("lastUpdate", lastUpdate);
				values.put("log", "");
				// cancel 0 makes the converted row count in getAllData and in the current-session
				// checks.
				values.put("cancel", 0);

				DataSaveDBHelper hlpr_ = new DataSaveDBHelper(MachineSelect.this, "savedata");
				SQLiteDatabase db_ = hlpr_.getWritableDatabase();

				int[] koyakuCountIntArray = new int[16];
				for(int i=0;i<11;i++){
					for(int j=0;j<16;j++){
						koyakuCountIntArray[j] = koyakuCount[i][j];
					}
				}
				long insertId;
				try{

					insertId = db_.insert("saveData", null, values);
				}finally{
					db_.close();
				}

		              // The insert result is only logged. takeOverFlug is written to the
		              // preferences in both cases.
		              if(insertId == -1){
		            	  LogUtil.i("DB移行失敗>" + filename1);
		              }else{
		            	  LogUtil.i("DB移行成功>" + filename1);
		              }
		              //ここに変換済みフラグを立てる
		              SharedPreferences.Editor appData_e = appData_.edit();
		              appData_e.putBoolean("takeOverFlug", true);
		              appData_e.commit();
		      return values;
	}



	/**
	 * Returns how many saveData rows match the where clause; the caller treats any count above
	 * zero as "a current session exists".
	 */
	public int nowPlayDataCheck(String where, String[] whereArgs){
		DataSaveDBHelper hlpr_ = new DataSaveDBHelper(this, "savedata");
		SQLiteDatabase db_ = hlpr_.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db_.query("saveData", MainActivity.cols,where,whereArgs , null, null, null);
			int c = 0;
			while (cursor.moveToNext()) {
				c++;
				LogUtil.i("checkTest c>" + c +
						",set>" + cursor.getString(29) + ",st>" + cursor.getString(30) + ",re>" + cursor.getString(31) + ",la>" + cursor.getString(32) );
			}
			return c;
		}finally{
			if (cursor != null) cursor.close();
			db_.close();
		}
	}
	/**
	 * Serialises each matching row into one line of 35 comma-separated fields, in column order.
	 * Commas inside text columns become ';' and, in the JSON-holding columns, double quotes become
	 * single quotes, so a plain split on ',' recovers the fields in importSaveData.
	 */
	public ArrayList<String> exportSaveData(String where, String[] whereArgs){
		DataSaveDBHelper hlpr_ = new DataSaveDBHelper(this, "savedata");
		SQLiteDatabase db_ = hlpr_.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db_.query("saveData", MainActivity.cols,where,whereArgs , null, null, null);
			ArrayList<String> lines = new ArrayList<String>();
			while (cursor.moveToNext()) {
					String s_ = "";

					s_ =
					cursor.getString(0).replace(",", ";") + ",";
					s_ +=
					cursor.getString(1).replace(",", ";") + ",";
					s_ +=
					cursor.getInt(2) + ",";
					s_ +=
					cursor.getInt(3) + ",";
					s_ +=
					cursor.getInt(4) + ",";
					s_ +=
					cursor.getInt(5) + ",";
					s_ +=
					cursor.getInt(6) + ",";
					s_ +=
					cursor.getInt(7) + ",";
					s_ +=
					cursor.getInt(8) + ",";
					s_ +=
					cursor.getInt(9) + ",";
					s_ +=
					cursor.getInt(10) + ",";
					s_ +=
					cursor.getInt(11) + ",";
					s_ +=
					cursor.getInt(12) + ",";
					s_ +=
					cursor.getInt(13) + ",";
					s_ +=
					cursor.getInt(14) + ",";
					s_ +=
					cursor.getInt(15) + ",";
					s_ +=
					cursor.getInt(16) + ",";
					s_ +=
					cursor.getInt(17) + ",";
					s_ +=
					cursor.getString(18).replace("\"", "'").replace(",", ";") + ",";
					s_ +=
					cursor.getString(19).replace("\"", "'").replace(",", ";") + ",";
					s_ +=
					cursor.getString(20).replace("\"", "'").replace(",", ";") + ",";
					s_ +=
					cursor.getString(21).replace("\"", "'").replace(",", ";") + ",";
					s_ +=
					cursor.getString(22).replace("\"", "'").replace(",", ";") + ",";
					s_ +=
					cursor.getString(23).replace("\"", "'").replace(",", ";") + ",";
					s_ +=
					cursor.getString(24).replace(",", ";") + ",";
					s_ +=
					cursor.getString(25).replace(",", ";") + ",";
					s_ +=
					cursor.getString(26).replace(",", ";") + ",";
					s_ +=
					cursor.getString(27).replace("\"", "'").replace(",", ";") + ",";
					s_ +=
					cursor.getString(28).replace("\"", "'").replace(",", ";") + ",";
					s_ +=
					cursor.getInt(29) + ",";
					s_ +=
					cursor.getString(30).replace(",", ";") + ",";
					s_ +=
					(cursor.getString(31).replace(",", ";")) + ",";
					s_ +=
					cursor.getString(32).replace(",", ";") + ",";
					s_ +=
					cursor.getString(33).replace(",", ";") + ",";
					s_ +=
					cursor.getInt(34) + "";
					lines.add(s_);
					LogUtil.i("csvtest exportTest>" + lines);
			}
			return lines;
		}finally{
			if (cursor != null) cursor.close();
			db_.close();
		}
	}
	public ContentValues importSaveData(String line){
		// Reverses the export escaping on every field (single quote back to double quote, ';' back
		// to ','). The fields are then mapped by position: 0 and 1 are machine and label, 29 is
		// machine_set, 30 to 32 are the dates, 34 is cancel. A line with fewer than 35 fields
		// makes the index lookups throw.
		String[] fields = line.split(",");
		for(int i=0;i<fields.length;i++){
			fields[i] = fields[i].replace("'", "\"").replace(";", ",");
		}

					ContentValues values = new ContentValues();
					values.put("machine", fields[0]);
					values.put("label", fields[1]);
					values.put("machine_kubun", fields[2]);
					values.put("start", Integer.parseInt(fields[3]));
					values.put("total", Integer.parseInt(fields[4]));
					int machine_set = Integer.parseInt(fields[29]);
					// As in loadLabelToDb, held medals and investment are kept only for
					// machine_set 0; any other value stores 0.
					if(machine_set == 0){
						values.put("medalBalls", Integer.parseInt(fields[5]));
						values.put("toushi", Integer.parseInt(fields[6]));
					}else{
						values.put("medalBalls", 0);
						values.put("toushi", 0);
					}

					values.put("medalIn", Integer.parseInt(fields[7]));
					values.put("medalOut", Integer.parseInt(fields[8]));
					values.put("beforeNowBonus", Integer.parseInt(fields[9]));
					values.put("keizokuFlug", Integer.parseInt(fields[10]));
					values.put("keizokuHindo", Integer.parseInt(fields[11]));
					values.put("hindoJudge", Integer.parseInt(fields[12]));
					values.put("firstStart", Integer.parseInt(fields[13]));
					values.put("bonusToushi", Integer.parseInt(fields[14]));
					values.put("rate", Integer.parseInt(fields[15]));
					values.put("beforeNowKakutoku", Integer.parseInt(fields[16]));
					values.put("beforeNowBonusStart", Integer.parseInt(fields[17]));
					values.put("saveWinLoseMap", fields[18]);
					values.put("koyakuCount", fields[19]);
					values.put("keizoku", fields[20]);
					values.put("pinData", fields[21]);
					values.put("bonusData", fields[22]);
					values.put("segPath", fields[23]);
					values.put("koyakuRireki", fields[24]);
					values.put("artKoyakuRireki", fields[25]);
					values.put("samai", fields[26]);
					values.put("bonusRireki", fields[27]);
					values.put("nowBonusData", fields[28]);
					values.put("machine_set", machine_set);
					values.put("startDate", fields[30]);
					values.put("resetDate", fields[31]);
					values.put("lastUpdate", fields[32]);
					values.put("log", fields[33]);
					values.put("cancel", fields[34]);
					// s is assembled only for the per-field log lines and is not returned.
					String s = "";
					for(int i=0;i<fields.length-1;i++){
						s += fields[i] + ",";
						LogUtil.i("csvtest importTest>" + i + ">" + fields[i]);
					}
					s += fields[fields.length-1];
		      return values;
	}

}
