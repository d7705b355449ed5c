/*
 * Runs the counter's main screen: a CounterSurfaceView draws the selected machine module, and this
 * activity drives the menus, child settings screens, Bluetooth antenna connections, money tracking
 * and saved play history. Modules live in a CounterModuleHolder, and the field selectModule picks
 * the one that menus, dialogs and view updates act on. Startup runs onCreate, then init once
 * permissions are granted (after the update dialog when the version changed), then MachineSelect,
 * whose result arrives in onActivityResult like every other child screen. The view and the module
 * holder are both given the handler and report back through it, so antenna input reaches
 * dispatchAntennaInput and connection states drive notifications and saving. Money is kept in the
 * "DataCounter" preferences and play records in an SQLite table; onDestroy stops the services and
 * saves both.
 */
package com.cyvavel.a_counter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.cyvavel.model.BaseCounterModel;
import com.cyvavel.model.PachiModelBase;
import com.cyvavel.model.SlotModelBase;
import com.cyvavel.module.BaseModule;
import com.cyvavel.util.AsyncHttpRequest;
import com.cyvavel.util.EditingText;
import com.cyvavel.util.FileUtil;
import com.cyvavel.util.LogUtil;
import com.cyvavel.util.Utility;
import com.cyvavel.view.CounterSurfaceView;
import com.cyvavel.view.FontList;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity
		implements ActivityCompat.OnRequestPermissionsResultCallback {
	static final String DB_SAVEFILE = "application.db";
	/**
	 * Table of play records. The row whose resetDate is the current-data marker (fourteen zeros)
	 * holds live data, and other rows are finished sessions, which are soft-deleted by setting
	 * cancel to 1.
	 */
	static final String DB_TABLE = "saveData";
	/**
	 * Hashtag appended at the end of the text shared by post().
	 */
	private final String HASH = "#Acountercap";
	/**
	 * Page address placed between the machine name and HASH in the shared text.
	 */
	private final String ITEM_PAGE = "http://shop.example/list.html";
	/**
	 * Opened in a viewer from main menu case 8, with DEVELOPER_TWITTER as the request code.
	 */
	private final String TWITTER = "https://sns.example/developer";

	/**
	 * Request codes for startActivityForResult. Codes that onActivityResult has no case for, such
	 * as POST_CAPTURE and DEVELOPER_TWITTER, fall to its default branch, which resets
	 * counterView.scene to 0 on RESULT_OK.
	 */
	private final static int RQ_CONNECT_DEVICE = 1;
	private final static int RQ_ENABLE_BT = 2;
	private final static int MACHINE_CHANGE = 4;
	private final static int MACHINE_SETTING = 5;
	private final static int SKIN_SETTING = 7;
	public static final int CONTROLLER_ADD_LIMIT = 5;
	private static final int FONT_SELECT = 6;
	private static final int POST_CAPTURE = 9;
	private static final int DEVELOPER_TWITTER = 8;
	/**
	 * Default machine setting record for slot mode: one comma-separated line of text labels
	 * followed by numbers.
	 */
	final static String SLOT_DEFAULT_SETTEING = "A\uff70COUNTER,\u6a5f\u7a2e\u540d\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044,,SUPER BIG BONUS,BIG BONUS,REG BONUS,ART,BONUS,_,_,_,_,_,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,BONUS+ART\u5408\u6210,\u30ea\u30d7\u30ec\u30a4,9\u679a\u30d9\u30eb,15\u679a\u30d9\u30eb,\u30b9\u30a4\u30ab,2\u679a\u30c1\u30a7\u30ea\u30fc,1\u679a\u30c1\u30a7\u30ea\u30fc,2,2,2,2,2,2,2,2,2,2,0,0,0,2,0,0,0,0,2,0,7,1,1,1,1,0,0,0,0,0,2,1,3,2,99,0,0,0,0,0,10,8,2,3,9,15,5,2,1,100,3,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,0,0,0,0,0,1,1,1,1,1,0,0,0,0,0,1,1,1,1,1,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,1,1,0,0,0,0,1,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,1,0,1";

	/**
	 * Pachinko counterpart of SLOT_DEFAULT_SETTEING, in the same comma-separated form.
	 */
	final static String PACHI_DEFAULT_SETTEING = "A\uff70COUNTER,CR\u6a5f\u7a2e\u540d\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044,,\u521d\u5f53\u308a,16R,14R,13R,12R,10R,8R,6R,4R,\u6f5c\u4f0f/\u7a81\u78ba,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,\u5927\u5f53\u308a\u5408\u6210\u78ba\u7387,\u30d8\u30bd,\u96fb\u30c1\u30e5\u30fc,\u305d\u306e\u4ed6\u5165\u8cde\u53e3,\u30a2\u30bf\u30c3\u30ab\u30fc,_,_,2,2,2,2,2,2,2,2,2,2,16,16,14,13,12,10,8,6,4,2,10,10,10,10,0,0,0,0,0,0,1,1,9,9,6,0,0,0,0,0,10,8,2,3,3,10,15,0,0,100,3,0,0,0,0,0,1,1,1,1,0,0,0,0,0,1,0,0,0,0,0,1,1,1,1,1,1,1,1,1,1,0,1,1,1,1,1,1,1,1,0,1,1,1,1,0,0,0,0,0,0,1,1,1,1,1,0,0,0,0,0,1,1,1,1,0,0,0,0,0,0,0,1,1,1,0,0,1,1,0,0,0,1,0,0,0,0,1,0,0";

	/**
	 * Projection for every query here. Cursor reads use fixed positions in this order: 3 start, 4
	 * total, 6 toushi, 7 medalIn, 8 medalOut, 20 keizoku, 29 machine_set and 31 resetDate.
	 * Reordering or inserting names shifts all of these reads.
	 */
	final static String[] cols = { "machine", "label",
			"machine_kubun", "start", "total", "medalBalls", "toushi", "medalIn", "medalOut",
			"beforeNowBonus", "keizokuFlug", "keizokuHindo", "hindoJudge", "firstStart", "bonusToushi",
			"rate", "beforeNowKakutoku", "beforeNowBonusStart", "saveWinLoseMap", "koyakuCount",
			"keizoku", "pinData", "bonusData", "segPath", "koyakuRireki", "artKoyakuRireki", "samai",
			"bonusRireki", "nowBonusData", "machine_set",
			"startDate", "resetDate", "lastUpdate", "log", "cancel" };
	/**
	 * Drawing surface. viewUpdate takes a module and the money left, which is nowMoney minus
	 * getAllToushi().
	 */
	public CounterSurfaceView counterView;
	/**
	 * Model loaded from stored rows when a past or cumulative record is browsed. The bonus-history
	 * and area dialogs use it whenever the view's date and setting are not the live-data values.
	 */
	public BaseCounterModel subBaseCounterModel;
	/**
	 * Indexed modules; every holder call takes the module index.
	 */
	CounterModuleHolder moduleHolder;
	/**
	 * Index of the module that is shown and that menus act on. It is changed by MACHINE_CHANGE
	 * results and by the machine switch in mainMenu.
	 */
	int selectModule = 0;
	/**
	 * Last address passed to bluetoothConnect. MSG_STATE_CHANGE saves it for the shown machine
	 * once the state reaches 3.
	 */
	public String address = "";
	/**
	 * nowMoney is the balance before investments, and the screen shows it minus getAllToushi().
	 * Both values are persisted by saveMoney.
	 */
	public int beforeMoney;
	public int nowMoney;
	public int stockMedalBalls = 0;
	/**
	 * Parallel settlement histories. Index k of moneyRireki is the money after settlement k, and
	 * the same index of beforeMoneyRireki is the money before it.
	 */
	public List<Integer> moneyRireki;
	public List<Integer> beforeMoneyRireki;
	public SkinSetting skinSet;
	/**
	 * Read from the VersionName preferences in onCreate. It picks .csv instead of .ac for the
	 * external addon copy and is also passed to Setting.
	 */
	static boolean admin;
	private SurfaceView surfaceView;
	private BluetoothAdapter bluetoothAdapter;

	/**
	 * preferencesPath_ is the app data directory, and addonPath_ is its files subdirectory ending
	 * in a separator, so file names can be appended directly.
	 */
	private String preferencesPath_ = "";
	private String addonPath_ = "";
	private String version = "";
	/**
	 * Scratch indices for the single-choice dialogs, each reloaded when its dialog opens. Until
	 * rateChange sets checkingRate, its initial 3 also feeds the rate label in medalBallMenu.
	 */
	private int checkingRate = 3;
	private int checkingKugi = 2;
	private int checkingTamauchi = 0;
	private int checkingPay = 0;
	final int REQUEST_PERMISSION_CODE = 1;
	/**
	 * Requested together. onRequestPermissionsResult reads entries 0 and 1 of the returned array,
	 * which follow this order.
	 */
	final String[] permissions = new String[] {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_COARSE_LOCATION,
	};
	/**
	 * Messageの種類
	 */
	public static final int RESET = 0;
	/**
	 * Message codes for handler. They share numbers with the request codes above but never mix,
	 * because one set goes to handleMessage and the other to onActivityResult.
	 */
	public static final int MSG_STATE_CHANGE = 2;
	public static final int MSG_READ = 3;
	public static final int MSG_WRITE_START = 4;
	public static final int MSG_WRITE_OFF = 6;
	public static final int OPEN_MENU = 7;
	public static final int PAY = 8;
	public static final int BYOUGA = 10;
	public static final int ERIA = 13;
	public static final int BONUS_HISTORY = 14;
	public static final int SET_LABEL = 15;
	public static final int BONUS_TAP = 19;
	public static final int NOTIFICATION_ON = 23;
	public static final int NOTIFICATION_OFF = 24;
	public static final int RATE_CHANGE = 27;
	public static final int KOYAKU_VIEW_CHANGE = 32;
	public static final int SCENE_VIEW_CHANGE = 33;
	public static final int TOUSHI_VIEW_CHANGE = 34;
	public static final int LONG_SYOUKYUU = 31;

	public static final int TOAST_LONG = 21;

	/**
	 * Sent when counting starts. The handler toasts, shows the ongoing notification and, in
	 * pachinko mode, loads the timer.
	 */
	public static final int LOOP_ON = 1;

	/**
	 * Static, because the static sendEvent reads it; only onCreate assigns it.
	 */
	private static Tracker mGaTracker;

	private GoogleAnalytics mGaInstance;
	/**
	 * Inverse of the skin's toast switch, set in onCreate and after SKIN_SETTING. dataSave
	 * combines it with its oneGame flag.
	 */
	private boolean toastMode = true;

	/**
	 * When true, the per-game keys in dispatchAntennaInput save all data.
	 */
	private boolean oneGameSave = true;

	/**
	 * Counts of finished sessions by machine_set value 0-9, with the total in index 10.
	 * playDataFromDb refills it.
	 */
	private int[] setteiNum = new int[11];
	boolean backlightFlug = true;
	/**
	 * Previous connection state. It starts at -1, so a state 1 that is not preceded by state 2 is
	 * never taken for a failed connect.
	 */
	private int beforeState = -1;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i("onCreate");
		// Keeps the display awake for as long as this window is shown.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Window features must be requested before setContentView below; requesting them
		// afterwards throws.
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Display disp = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		disp.getMetrics(metrics);
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.mGaInstance = GoogleAnalytics.getInstance(this.getApplicationContext());
		this.mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		// The parent of the files directory is the app's private data directory.
		this.preferencesPath_ = getApplication().getFilesDir().getParentFile().getAbsoluteFile() + "";
		this.addonPath_ = preferencesPath_ + FileUtil.FS + "files" + FileUtil.FS;
		Utility.setContext(this);
		this.skinSet = new SkinSetting();
		// The view is given the handler so it can post messages back to this activity.
		this.counterView = new CounterSurfaceView(this, this.handler, this.surfaceView, this.skinSet);
		this.setContentView(this.counterView);

		// The stored switch is inverted: toastMode is true when the skin setting's toast switch is
		// off.
		toastMode = !skinSet.getToastSwitch(this);
		oneGameSave = skinSet.getBoolean(this, "oneGameSave");

		// Module 0 starts on the current-data marker, so the first viewUpdate draws live data
		// instead of a past record.
		moduleHolder = new CounterModuleHolder(this.handler, this);
		moduleHolder.setMachineDate(0, "00000000000000");
		moduleHolder.setToastMode(0, toastMode);
		this.counterView.machineSettingUpdate(moduleHolder.get(0));
		this.counterView.viewUpdate(moduleHolder.get(0), this.nowMoney - this.getAllToushi());
		LogUtil.i("yyyyMMddHHmmssSSS>" + Utility.getNowDate("yyyyMMddHHmmssSSS"));

		// Clears any ongoing notification left from an earlier run. The message is queued and
		// handled after onCreate returns.
		this.handler.obtainMessage(NOTIFICATION_OFF, 1, -1, "").sendToTarget();

		// loadMoney is the only place that assigns moneyRireki and beforeMoneyRireki, which koukan
		// and createMoneyList dereference.
		loadMoney();
		connectInit();
		PackageInfo packageInfo = null;
		try {
			packageInfo = this.getPackageManager().getPackageInfo("com.cyvavel.a_counter",
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		this.version = packageInfo.versionName;
		// The "VersionName" preferences hold the last seen version name (default "1.0.0") and the
		// admin flag. On a change, the update dialog starts init() when OK is pressed, the addon
		// CSVs are downloaded into addonPath_, and the new name is stored. Otherwise init() runs
		// at once.
		SharedPreferences pref = getApplication().getSharedPreferences("VersionName", MODE_PRIVATE);
		admin = pref.getBoolean("admin", false);
		String old_version = pref.getString("vName", "1.0.0");
		if (!this.version.equals(old_version)) {
			versionUpDialog(true);
			// キー 0:URL, 1:保存先パス, 2:ファイル名
			LinkedList<HashMap<Integer, String>> tmpList = new LinkedList<HashMap<Integer, String>>();
			HashMap<Integer, String> tmpMap = new HashMap<Integer, String>();
			tmpMap.put(0, "http://addon.example/addon/slot_v2.csv");
			tmpMap.put(1, this.addonPath_);
			tmpMap.put(2, "slot_v2.csv");
			tmpList.add(tmpMap);
			HashMap<Integer, String> tmpMap1 = new HashMap<Integer, String>();
			tmpMap1.put(0, "http://addon.example/addon/pachi_v2.csv");
			tmpMap1.put(1, this.addonPath_);
			tmpMap1.put(2, "pachi_v2.csv");
			tmpList.add(tmpMap1);
			// An empty Uri builder is passed; the URLs and target paths travel in tmpList.
			final Uri.Builder builder = new Uri.Builder();
			new AsyncHttpRequest(this, tmpList, "アドオン更新中...", "アドオンを更新しました。",
					"アドオン更新失敗", "アドオンを更新するにはネットワーク接続が必要です。"
					+ "端末がネットワークに接続されているか確認して下さい。").execute(builder);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("vName", packageInfo.versionName);
			editor.commit();
		} else {
			init();
		}

		// Replaces the process-wide default handler for uncaught exceptions on every thread with
		// one that holds this activity.
		Thread.setDefaultUncaughtExceptionHandler(
				new CrashExceptionHandler(this, getApplicationContext()));
	}

	/**
	 * Second startup stage, reached from onCreate, from the update dialog or from a granted
	 * permission result. Without both permissions it explains, requests them and stops, and
	 * onRequestPermissionsResult calls back here on success. With them, it imports the addon file
	 * kept on external storage into the private user_addon_v2.csv (the reverse of the copy in
	 * onDestroy) and then opens MachineSelect for slot 0.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public void init() {
		if (!isPermissionGranted(this.permissions)) {
			LogUtil.d("許可されていない時の処理");
			new AlertDialog.Builder(this)
					.setTitle("確認")
					.setMessage("A-COUNTERに必要な機能を有効にする為に以降のダイアログで" +
							"全て許可を選択して下さい。\n" +
							"・Bluetoothアンテナ検索のための為に、「位置情報」を利用します。\n" +
							"・データ保存、壁紙設定の為に、「ストレージ」を利用します。")
					.setPositiveButton("次へ", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The dialog cannot be cancelled, so the only way on is this request.
							ActivityCompat
									.requestPermissions(MainActivity.this, permissions, REQUEST_PERMISSION_CODE);
						}
					})
					.setCancelable(false)
					.show();
		} else {
			String path = FileUtil.SD_ROOT_PATH + "a_counter" + FileUtil.FS + "new_addon" + FileUtil.FS + "new_addon.ac";
			if (this.admin) {
				path = FileUtil.SD_ROOT_PATH + "a_counter" + FileUtil.FS + "new_addon" + FileUtil.FS + "new_addon.csv";
			}
			File file = new File(path);
			if (file.exists()) {
				LogUtil.i("機種履歴有り");
				FileUtil.copyFile(path, this.addonPath_ + "user_addon_v2.csv");
			} else {
				LogUtil.i("機種履歴なし");
			}
			this.machineSelect(0);
		}
	}

	/**
	 * A null adapter means the device has no Bluetooth. The field then stays null, so
	 * blueToothRequest returns false and pairing returns at once.
	 */
	public void connectInit() {
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (this.bluetoothAdapter == null) {
			// Device does not support Bluetooth
		}
	}

	/**
	 * Starts the connection on the given chat service and remembers the address. The address is
	 * persisted per machine only when MSG_STATE_CHANGE later reports state 3.
	 */
	public void bluetoothConnect(String address, OldBluetoothChatService bta) {
		BluetoothDevice device = this.bluetoothAdapter.getRemoteDevice(address);
		bta.connect(device);
		this.address = address;
	}

	public String getLastDeviceName(BluetoothAdapter ba, String address) {
		BluetoothDevice device = ba.getRemoteDevice(address);
		return device.getName();
	}

	/**
	 * Returns false only when there is no adapter, which makes onStart stop early. A disabled
	 * adapter triggers the system enable request, and its RESULT_OK creates the chat service for
	 * selectModule in onActivityResult. An enabled adapter goes straight to
	 * createChatServiceNullCheck for moduleId.
	 */
	public boolean blueToothRequest(BluetoothAdapter ba, int moduleId) {
		if (ba != null) {
			if (!ba.isEnabled()) {
				LogUtil.i("リクエスト");
				Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, RQ_ENABLE_BT);
			} else {
				moduleHolder.createChatServiceNullCheck(moduleId);
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Opens the device list only while the module's chat service reports state none. The chosen
	 * address returns under RQ_CONNECT_DEVICE and is connected in onActivityResult.
	 */
	public void pairing(BluetoothAdapter ba, int moduleId) {
		if (ba == null) {
			return;
		}
		if (this.moduleHolder.isChatServiceStateNone(moduleId)) {
			Intent serverIntent = new Intent(this, DeviceListActivity.class);
			startActivityForResult(serverIntent, RQ_CONNECT_DEVICE);
		} else {
			Utility.toast("既に接続されています。", Toast.LENGTH_SHORT, true);
		}
	}

	/**
	 * On key down, back asks before finishing and menu opens mainMenu. Events that are not
	 * returned early still reach super, the back key-down included.
	 */
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_BACK:
						new AlertDialog.Builder(this)
								.setTitle("終了確認")
								.setMessage("A-COUNTERを終了しますか？Bluetoothは切断されます。")
								.setPositiveButton("はい", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								})
								.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								})
								.show();
						break;
					case KeyEvent.KEYCODE_MENU:
						mainMenu();
						break;
				}
				break;
			case KeyEvent.ACTION_UP:
				switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_BACK:
						// The exit dialog answers the back key, so the activity does not finish here.
						return true;
					case KeyEvent.KEYCODE_MENU:
						break;
				}
				break;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Google Analyticsにイベントを送信する
	 *
	 * @param category カテゴリ
	 * @param action   アクション
	 * @param label    ラベル
	 * @param value    値
	 */
	public static void sendEvent(String category, String action, String label, long value) {
		// Needs mGaTracker, which only onCreate assigns.
		mGaTracker.send(MapBuilder
				.createEvent(category, // Event category
						action, // Event action
						label, // Event label
						value) // Event value
				.build());
	}

	/**
	 * machineNumber is the module slot the chosen machine will fill: 0 at startup, selectModule to
	 * replace the shown machine, moduleHolder.size() to add one. MachineSelect returns it as
	 * return_machine_number under MACHINE_CHANGE.
	 */
	public void machineSelect(int machineNumber) {
		Intent intent = new Intent(getApplicationContext(), MachineSelect.class);
		intent.putStringArrayListExtra("now_machine_list", this.moduleHolder.getNowPlayMachineList(" "));
		intent.putExtra("machine_number", machineNumber);
		startActivityForResult(intent, MACHINE_CHANGE);
	}

	/**
	 * The picked index 0-3 goes to FontList as mode and comes back as modeFont. FONT_SELECT
	 * handling also switches the big segment font for modes 0 and 3.
	 */
	public void fontSelect() {
		String[] choiceItems = { "ゲーム/ボーナス回数", "継続数", "獲得数", "回転時" };
		AlertDialog.Builder dlg = new AlertDialog.Builder(this)
				.setTitle("変更箇所選択")
				.setItems(choiceItems, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(getApplicationContext(), FontList.class);
						intent.putExtra("mode", which);
						startActivityForResult(intent, FONT_SELECT);
					}
				});
		dlg.show();
	}

	/**
	 * Hands the selected module's setting record to the Setting screen. The edited record is not
	 * read from the result intent; MACHINE_SETTING reads it through Setting.getSettingData.
	 */
	public void setting() {
		Intent intent = new Intent(this, Setting.class);
		intent.putExtra("version", this.version);
		intent.putExtra("mode", moduleHolder.isSlotMode(selectModule));
		intent.putExtra("admin", admin);
		intent.putExtra("w", this.counterView.drawWidth);
		intent.putExtra("h", this.counterView.drawHeight);
		intent.putExtra("machine_name", moduleHolder.getMachineName(selectModule));
		intent.putExtra("label", moduleHolder.getMachineLabel(selectModule));
		intent.putExtra("readData", moduleHolder.getMachineSetting(selectModule));
		startActivityForResult(intent, MACHINE_SETTING);
	}

	/**
	 * Passes the four skinLp values as extras skinLp[0] to skinLp[3]. SKIN_SETTING then reloads
	 * the skin from SkinSetting's stored data.
	 */
	public void skinSetting() {
		Intent intent = new Intent(getApplicationContext(), SkinSetting.class);
		intent.putExtra("w", this.counterView.drawWidth);
		intent.putExtra("h", this.counterView.drawHeight);
		intent.putExtra("machine_name", moduleHolder.getMachineName(selectModule));
		for (int i = 0; i < 4; i++) {
			intent.putExtra("skinLp[" + i + "]", this.counterView.skinLp[i]);
			LogUtil.i("設定画面へcv.skinLp[" + i + "]>" + this.counterView.skinLp[i]);
		}
		startActivityForResult(intent, SKIN_SETTING);
	}

	/**
	 * With reset false, the third choice only closes the dialog. With reset true, every choice
	 * first resets keizoku for selectModule. Save-only draws the capture, save-and-share goes
	 * through post(), and reset-only posts SET_LABEL, whose handler performs dataReset.
	 */
	public void capDialog(final boolean reset) {
		String[] strItems = { "保存のみ", "保存し共有", "キャンセル" };
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("表示中のデータを画像キャプチャーに残しますか？");
		if (reset) {
			ad.setTitle("結果を画像キャプチャーに残しますか？");
			strItems[2] = "リセットのみ";
		}
		ad.setItems(strItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						if (reset) {
							moduleHolder.keizokuReset(selectModule);
						}
						counterView.resultByouga(reset);
						break;
					case 1:
						if (reset) {
							moduleHolder.keizokuReset(selectModule);
						}
						post(reset);
						break;
					case 2:
						if (reset) {
							moduleHolder.keizokuReset(selectModule);
							handler.obtainMessage(SET_LABEL, 1, -1, 0).sendToTarget();
						}
						break;
				}
			}
		});
		ad.create().show();
	}

	/**
	 * isNotPlay decides both the message and the action. When it is true, dataReset with label 1
	 * (below 10, so no saves surround it) resets at once. Otherwise the capture dialog opens with
	 * reset true.
	 */
	public void resetDialog() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle("遊技お疲れ様でした。");
		String msg = moduleHolder.isNotPlay(selectModule) ? "「前回継続/獲得数」、「個別ゲーム数」" : "現在データ";
		dlg.setMessage(msg + "をリセットします。よろしいですか？");
		dlg.setPositiveButton("はい", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (moduleHolder.isNotPlay(selectModule)) {
					dataReset(selectModule, 1);
					counterView.viewUpdate(moduleHolder.get(selectModule), nowMoney - getAllToushi());
					counterView.topFlug = true;
				} else {
					capDialog(true);
				}
			}
		});
		dlg.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dlg.setCancelable(true);
		dlg.show();
	}

	public void koukanDialog(final boolean slotMode, final BaseModule controller) {
		// The game in progress counts, as on screen.
		controller.commitPending();
		final int kurai;
		final String unit;
		if (slotMode) {
			kurai = controller.model.rate;
			unit = "枚";
		} else {
			// Pachinko values each ball at half the rate, using integer division: rate 4 gives 2
			// yen per ball; every rate offered is even. Slot values each medal at the full rate, so 500
			// medals at rate 20 return 10000 yen, against 8000 invested that is +2000.
			kurai = controller.model.rate / 2;
			unit = "個";
		}
		// The message is only a preview. The amount actually added to nowMoney is whatever
		// controller.koukan() returns when OK is pressed.
		String msg = "投資金額:" + controller.model.nowToushi + "円\n"
				+ "交換枚数: " + controller.model.medalBalls + unit + "\n"
				+ "回収金額: " + (controller.model.medalBalls * kurai) + "円\n"
				+ "収支金額: " + ((controller.model.medalBalls * kurai) - controller.model.nowToushi) + "円";
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle("精算します。よろしいですか？");
		dlg.setMessage(msg);
		dlg.setPositiveButton("はい", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// koukan(num) adds the settled yen to nowMoney and records it in the history. The
				// view then redraws with nowMoney minus all investment.
				int num = controller.koukan();
				koukan(num);
				Utility.toast("精算しました。", Toast.LENGTH_LONG, true);
				controller.saveFlug = true;
				counterView.viewUpdate(controller, nowMoney - getAllToushi());
			}
		});
		dlg.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dlg.setCancelable(true);
		dlg.show();
	}

	/**
	 * For example, with nowMoney 200000 and num 12000, beforeMoneyRireki gains 200000 and
	 * moneyRireki gains 212000, and createMoneyList shows 12000 as 収支. Both lists are trimmed by
	 * the same rule, so lists grown together stay index-aligned.
	 */
	public void koukan(int num) {
		this.beforeMoneyRireki.add(nowMoney);
		nowMoney += num;
		this.moneyRireki.add(nowMoney);
		// 最大100件を超えた分は古いものから削除
		while (this.moneyRireki.size() > 100) {
			this.moneyRireki.remove(0);
		}
		while (this.beforeMoneyRireki.size() > 100) {
			this.beforeMoneyRireki.remove(0);
		}
	}

	/**
	 * Returns true only when every listed permission is granted, stopping at the first missing
	 * one. An empty array gives true.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean isPermissionGranted(String[] permissions) {
		for (String per : permissions) {
			if (ContextCompat.checkSelfPermission(this, per) !=
					PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public synchronized void onResume() {
		super.onResume();
		LogUtil.i("onResume");
		PowerManager pm = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
	}

	/**
	 * When all permissions are granted, init() runs again. When both rationale flags are true, the
	 * user may be asked again. Whenever either flag is false, the app details settings page is
	 * offered instead, because the platform reports false for a permission denied for good.
	 * Neither error dialog can be cancelled.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {
			case REQUEST_PERMISSION_CODE:

				boolean isShowRequestPermission1 = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
				boolean isShowRequestPermission2 = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1]);
				boolean isPermission = isPermissionGranted(permissions);

				if (isPermission) {
					LogUtil.d("承諾！！！");
					Utility.toast(
							"ご協力ありがとうございます。\nA-COUNTERを起動します。",
							Toast.LENGTH_SHORT, true);
					init();
				} else if (isShowRequestPermission1 && isShowRequestPermission2) {
					new AlertDialog.Builder(this)
							.setTitle("エラー")
							.setMessage("再度設定する場合は「開く」ボタンを押してください。")
							.setPositiveButton("開く", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									openRequest();
								}
							})
							.setNegativeButton("終了", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							})
							.setCancelable(false)
							.show();
				} else {
					new AlertDialog.Builder(this)
							.setTitle("エラー")
							.setMessage("いずれかの機能に「今後は許可しない」が選択されました。" +
									"端末設定内のアプリ設定に入り権限を許可してください。")
							.setPositiveButton("端末設定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									openSettings();
								}
							})
							.setCancelable(false)
							.show();
				}
				break;
		}
	}

	/**
	 * Opens this package's page in the system app settings, where permissions can be granted by
	 * hand.
	 */
	private void openSettings() {
		Intent intent = new Intent(
				android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		startActivity(intent);
	}

	/**
	 * Repeats the same request, so the answer again arrives in onRequestPermissionsResult.
	 */
	private void openRequest() {
		ActivityCompat
				.requestPermissions(MainActivity.this, permissions, REQUEST_PERMISSION_CODE);
	}

	/**
	 * 別のActivityを起動し、その結果を受ける
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is acted on; a cancelled child screen changes nothing here.
		LogUtil.i("onActivityResult");
		LogUtil.i("requestCode>" + requestCode + ",resultCode>" + (resultCode == RESULT_OK));
		switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
					// The device list returns the chosen address, which is connected on
					// selectModule's chat service.
					case RQ_CONNECT_DEVICE:
						bluetoothConnect(data.getExtras()
								.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS), moduleHolder.getChatService(selectModule));
						LogUtil.i("Bluetoothが有効>" + this.address);
						break;
					case RQ_ENABLE_BT:
						moduleHolder.createChatService(selectModule);
						break;
					case MACHINE_CHANGE:

						if (data.getBooleanExtra("finish", false)) {
							finish();
						}
						// When importedFlug is set, money and its history are reloaded from the
						// preferences.
						if (data.getBooleanExtra("importedFlug", false)) {
							loadMoney();
						}
						if (data.getBooleanExtra("cancel", false)) {
							break;
						}
						selectModule = data.getIntExtra("return_machine_number", 0);
						String readData_ = data.getStringExtra("readData_");
						int afterSize = moduleHolder.size();
						if (readData_ == null) {
							break;
						}
						// The returned record is comma-separated. Fields 1 and 2 plus the
						// current-data marker make up the date list passed to moduleChange for
						// slot selectModule.
						String[] rs = readData_.split(",");
						String[] dateList = new String[] {
								rs[1], rs[2], "00000000000000" };
						moduleHolder.moduleChange(selectModule, readData_, dateList);
						// getLastData reads the new machine's name and label, so it must run after
						// moduleChange.
						getLastData(moduleHolder.getMachineName(selectModule), moduleHolder.getMachineLabel(selectModule));
						int ks = data.getIntExtra("keizokuMax", 0);
						int kk = data.getIntExtra("kakutokuMax", 0);

						// Maximum keizoku and kakutoku sent back by MachineSelect, or 0 when
						// absent.
						moduleHolder.initNowMaxKeizoku(selectModule, ks, kk);

						if (moduleHolder.isPachiHuriwakeValid(selectModule))
							pachiFuriwake();
						if (!moduleHolder.isSlotMode(selectModule)) {
							pachiSettingDialog();
						}

						// Redraws fully for the new machine, then offers an antenna connection for
						// it.
						this.counterView.setSegPath(moduleHolder.getSegPath(selectModule));
						this.counterView.machineSettingUpdate(moduleHolder.get(selectModule));
						this.counterView.viewUpdate(moduleHolder.get(selectModule), this.nowMoney - this.getAllToushi());
						this.counterView.topFlug = true;
						selectAntennaType(false, selectModule);
						break;
					case MACHINE_SETTING:
						// A null record means there is nothing to apply. When checkNewSetting
						// returns true, no question is asked either.
						String machineSetting = Setting.getSettingData(this);
						LogUtil.i("machineSetting onDestroy2");
						LogUtil.i("readData_>" + machineSetting);
						if (machineSetting != null) {
							if (machineSetting != null
									&& !moduleHolder.checkNewSetting(selectModule, machineSetting)) {
								String[] choiceItems = { "上書きして反映する", "変更した設定を新規追加", "反映しない" };
								AlertDialog.Builder dlg = new AlertDialog.Builder(this)
										.setTitle("機種設定が変更されました")
										.setItems(choiceItems, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// The choice index goes straight to changeOfSetting:
												// 0 overwrites, 1 adds as new and 2 leaves
												// everything unchanged.
												changeOfSetting(machineSetting, which);
											}
										});
								dlg.show();
							}
						}
						break;
					case FONT_SELECT:
						LogUtil.i("FONT_SELECT");
						int mode = data.getIntExtra("modeFont", 0);
						// p picks the segment font slot by orientation: 0 when
						// counterView.orientation is true, otherwise 1.
						int p = 1;
						if (this.counterView.orientation)
							p = 0;

						String path = data.getStringExtra("selectedFont");
						this.moduleHolder.setSegPath(selectModule, p, mode, path);
						this.counterView.setSegPath(this.moduleHolder.getSegPath(selectModule));

						this.counterView.changeSegFont(mode);
						if (mode == 0) {
							this.counterView.changeBigSegFont(0);
						} else if (mode == 3) {
							this.counterView.changeBigSegFont(1);
						}
						moduleHolder.setSaveFlug(selectModule, true);
						break;
					case SKIN_SETTING:
						// Skin settings are re-read from SkinSetting's stored data, not from the
						// result intent, and toastMode is inverted as in onCreate.
						toastMode = !skinSet.getToastSwitch(this);
						moduleHolder.setSkinSettingData(selectModule, skinSet.getSkinSettingData(this));
						moduleHolder.setToastMode(selectModule, !skinSet.getToastSwitch(this));
						moduleHolder.setSaveFlug(selectModule, true);
						this.counterView.skinLp = skinSet.getSkinSettingData(this);
						this.counterView.initView(!skinSet.getBoolean(this, "designLine"),
								skinSet.getSkin(this, "illumination", 9, 0),
								skinSet.getBoolean(this, "hidden"));
						this.counterView.topFlug = true;
						oneGameSave = skinSet.getBoolean(this, "oneGameSave");
						break;
					default:
						// Request codes without a case, such as the share chooser and the
						// developer page, land here and reset the view's scene to 0.
						this.counterView.scene = 0;
						LogUtil.i("キャンセル！！！！！");
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Shown when isPachiHuriwakeValid is true. Yes opens the detailed setting screen, whose result
	 * returns through MACHINE_SETTING.
	 */
	public void pachiFuriwake() {
		new AlertDialog.Builder(this)
				.setTitle("確認")
				.setMessage("設定画面「大当り経過時間で振り分ける」内の設定が、Ver1.4.0以降ではmsではなく秒指定になっています。" +
						"「詳細設定編集」画面内「PIN設定」にて当該の項目を確認して下さい。" +
						"「詳細設定編集」画面を開きますか？")
				.setPositiveButton("はい", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setting();
					}
				})
				.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.show();
	}

	/**
	 * Applies an edited setting record to selectModule after saving data under the old setting.
	 * Only the first line of user_addon_v2.csv is affected: with lines [A, B], which 0 gives [new,
	 * B] and which 1 gives [new, A, B].
	 */
	public void changeOfSetting(String readData_, int which) {
		// 2:反映しない
		if (which >= 2) {
			return;
		}
		dataSave(false);
		moduleHolder.changeMachineSetting(selectModule, readData_);
		LogUtil.i("readData_!!!");

		if (moduleHolder.isPachiHuriwakeValid(selectModule))
			pachiFuriwake();
		if (!moduleHolder.isSlotMode(selectModule))
			pachiSettingDialog();

		String path = this.addonPath_;
		List<String> textList = EditingText.readText(path, "user_addon_v2.csv");
		if (which == 0)
			textList.remove(0);
		// The line written is read back from the model after changeMachineSetting, so the file
		// holds the setting the module now uses.
		textList.add(0, moduleHolder.get(selectModule).model.getSettingData());
		// 指定したパスにテキストを書き込み
		EditingText.writeText(path, "user_addon_v2.csv", EditingText.newlineFromList(textList));
		this.counterView.machineSettingUpdate(moduleHolder.get(selectModule));
		this.counterView.viewUpdate(moduleHolder.get(selectModule), nowMoney - this.getAllToushi());
		this.counterView.topFlug = true;
	}

	/**
	 * Stops any running chat service of module id, then offers choices based on the antenna
	 * address saved for the shown machine. toAnother is true after a failed connection
	 * (MSG_STATE_CHANGE state 1), which leaves only search or view-only. Otherwise, a saved
	 * address adds a choice to reconnect to that device, shown with its name. An empty address
	 * means none was stored.
	 */
	public void selectAntennaType(final boolean toAnother, final int id) {
		if (moduleHolder.getChatService(id) != null) {
			moduleHolder.getChatService(id).stop();
		}
		final String bt = loadAddress();

		if (!bt.equals("")) {
			String[] choiceItems;
			if (toAnother) {
				choiceItems = new String[] { "アンテナを検索", "接続せずデータ閲覧" };
				AlertDialog.Builder dlg1 = new AlertDialog.Builder(this)
						.setTitle("接続に失敗しました")
						.setItems(choiceItems, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case 0:
										pairing(bluetoothAdapter, id);
										break;
									case 1:
										break;
								}
							}
						});
				dlg1.show();
			} else {
				// The device and its name are looked up now for the label. Choosing it connects
				// selectModule's chat service directly, skipping the device list.
				final BluetoothDevice device = this.bluetoothAdapter.getRemoteDevice(bt);
				choiceItems = new String[] {
						"前回と同じ " + getLastDeviceName(this.bluetoothAdapter, bt) + "\n "
								+ bt + "に接続", "別のアンテナを検索", "接続せずデータ閲覧" };
				AlertDialog.Builder dlg1 = new AlertDialog.Builder(this)
						.setTitle("Bluetoothアンテナ接続")
						.setItems(choiceItems, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case 0:
										moduleHolder.getChatService(selectModule).connect(device);
										break;
									case 1:
										pairing(bluetoothAdapter, id);
										break;
									case 2:
										break;
								}
							}
						});
				dlg1.show();
			}
		} else {
			String[] choiceItems = { "アンテナを検索", "接続せずデータ閲覧" };

			AlertDialog.Builder dlg1 = new AlertDialog.Builder(this)
					.setTitle("Bluetoothアンテナ接続")
					.setItems(choiceItems, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 0:
									pairing(bluetoothAdapter, id);
									break;
								case 1:
									break;
							}
						}
					});
			dlg1.show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Requests or prepares Bluetooth on every start. With no adapter it returns before setting
	 * backlightFlug.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this); // Google Analytics
		LogUtil.i("onStart");
		boolean bf = blueToothRequest(this.bluetoothAdapter, selectModule);
		if (!bf) {
			return;
		}
		backlightFlug = true;
	}

	/**
	 * Soft delete: sets cancel to 1 on the rows of one machine, label and reset date. The history
	 * list keeps only rows whose cancel is null or 0, and the past-data loads require cancel = 0,
	 * so these rows drop out without being removed. Returns the number of rows updated.
	 */
	public long cancelToDb(String machine, String label, String resetDate) {
		long ret = 0;
		String where = "machine  = ? AND label = ? AND resetDate = ?";
		String[] args = { machine, label, resetDate };

		ContentValues values = new ContentValues();
		values.put("cancel", 1);

		DataSaveDBHelper helper = new DataSaveDBHelper(this, "savedata");
		SQLiteDatabase db = helper.getWritableDatabase();

		try {
			ret = db.update(DB_TABLE, values, where, args);
		} finally {
			db.close();
		}
		return ret;
	}

	/**
	 * Hard delete of the same rows that cancelToDb only marks; returns the number of rows removed.
	 */
	public long deleteToDb(String machine, String label, String resetDate) {
		long ret = 0;
		String where = "machine  = ? AND label = ? AND resetDate = ?";
		String[] args = { machine, label, resetDate };

		DataSaveDBHelper helper = new DataSaveDBHelper(this, "savedata");
		SQLiteDatabase db = helper.getWritableDatabase();

		try {
			ret = db.delete(DB_TABLE, where, args);
		} finally {
			db.close();
		}
		if (ret != -1) {
			Utility.toast("データを削除しました", Toast.LENGTH_SHORT, true);
		}
		return ret;
	}

	/**
	 * Lists the finished sessions of one machine and label, newest reset first, as strings
	 * "resetDate,total,machine_set,medalIn,medalOut" built from cols positions 31, 4, 29, 7 and 8.
	 * It also refills setteiNum, which pastDataDialog's click handler reads.
	 */
	public ArrayList playDataFromDb(String machine, String label) {
		String[] args = { machine, "" + label };

		DataSaveDBHelper helper = new DataSaveDBHelper(this, "savedata");
		SQLiteDatabase db = helper.getReadableDatabase();
		for (int i = 0; i < 11; i++) {
			this.setteiNum[i] = 0;
		}

		ArrayList<String> list = new ArrayList<String>();
		Cursor c = null;
		try {
			c = db.query(DB_TABLE, MainActivity.cols,
					"machine = ? AND label = ? AND not resetDate = \"00000000000000\" AND (cancel is null OR cancel = 0)",
					args, null, null, "resetDate desc, machine_set desc ");
			while (c.moveToNext()) {
				// machine_set must parse to 0-9 because it indexes setteiNum, while index 10
				// counts every row.
				String set = c.getString(29);
				this.setteiNum[Integer.parseInt(set)]++;
				this.setteiNum[10]++;

				String output = c.getString(31) + "," + c.getString(4)
						+ "," + set + "," + c.getString(7) + "," + c.getString(8);
				list.add(output);
			}
			for (int i = 0; i < list.size(); i++)
				LogUtil.i("result(" + i + ")>" + list.get(i));
		} finally {
			if (c != null) c.close();
			db.close();
		}
		return list;
	}

	/**
	 * While isFirstData holds, the newest finished session's start column (position 3) is passed
	 * to setLastResetStart. If isFirstData still holds in the finally block, as when no rows
	 * match, 0 is stored instead.
	 */
	public void getLastData(String machine, String label) {
		String[] args = { machine, "" + label };

		DataSaveDBHelper helper = new DataSaveDBHelper(this, "savedata");
		SQLiteDatabase db = helper.getReadableDatabase();
		moduleHolder.setFirstLastResetStart(selectModule);
		Cursor c = null;
		try {
			c = db.query(DB_TABLE, MainActivity.cols,
					"machine = ? AND label = ? AND not resetDate = \"00000000000000\" AND (cancel is null OR cancel = 0)",
					args, null, null, "resetDate desc");
			while (c.moveToNext()) {
				if (moduleHolder.isFirstData(selectModule))
					moduleHolder.setLastResetStart(selectModule, c.getInt(3));
				String keizokuStr = c.getString(20);
				String[] k = keizokuStr.split(",");
				int[] before = new int[2];
				int[] now = new int[2];
				for (int i = 0; i < 2; i++) {
					before[i] = Integer.parseInt(k[i]);
				}
				for (int i = 0; i < 2; i++) {
					now[i] = Integer.parseInt(k[i + 2]);
				}
			}
		} finally {
			if (c != null) c.close();
			if (moduleHolder.isFirstData(selectModule)) {
				moduleHolder.setLastResetStart(selectModule, 0);
			}
			db.close();
		}
	}

	@Override
	public void onDestroy() {
		// Teardown order matters: chat services stop first, the user addon is copied back to
		// external storage, and the draw loop ends. Data is saved before moduleHolder.clear()
		// because the save reads the modules; money is saved last.
		super.onDestroy();
		LogUtil.i("onDestroy");
		EasyTracker.getInstance(this).activityStop(this); // Google Analytics
		this.counterView.scene = 2;
		for (int i = 0; i < moduleHolder.size(); i++) {
			moduleHolder.stopChatService(i);
			moduleHolder.setNullChatService(i);
		}
		String path = this.admin ? "new_addon.csv" : "new_addon.ac";
		FileUtil.copyFile(this.addonPath_ + "user_addon_v2.csv",
				FileUtil.SD_ROOT_PATH + "a_counter" + FileUtil.FS + FileUtil.FS + "new_addon" + FileUtil.FS + path);
		this.counterView.endLoop();
		this.handler.obtainMessage(NOTIFICATION_OFF, 1, -1, "").sendToTarget();

		this.counterView.viewUpdate(moduleHolder.get(selectModule), this.nowMoney - this.getAllToushi());
		this.dataSave(false);
		moduleHolder.clear();
		saveMoney();

		counterView.recycle();
	}

	/**
	 * Saves every module, then shows any collected error and success messages. The last argument
	 * to Utility.toast is false for one-game saves or when toastMode is off. Money is saved on
	 * every call.
	 */
	public void dataSave(boolean oneGame) {
		moduleHolder.saveDataAll();
		boolean toast = (moduleHolder.isErrorMessageEmpty()) ? false : true;
		if (toast) {
			String msg = moduleHolder.getErrorMessage();
			Utility.toast(msg, Toast.LENGTH_LONG, (toastMode && !oneGame));
		}
		toast = (moduleHolder.isSuccessMessageEmpty()) ? false : true;
		if (toast) {
			String msg = moduleHolder.getSuccessMessage();
			Utility.toast(msg, Toast.LENGTH_LONG, (toastMode && !oneGame));
		}
		this.saveMoney();
	}

	/**
	 * Handles one antenna pin event. The holder takes it for module first. Screen effects follow
	 * only while counterView.drawFlug is set, and that early return also skips the notification
	 * refresh. Keys 40 and 20 set the out illumination to 5 (20 only outside slot mode), 30 and 50
	 * set the in illumination to 3, and 160, 180 and 200 save when oneGameSave is on.
	 */
	public void dispatchAntennaInput(int module, int key) {
		moduleHolder.getInputPin(module, key);
		if (!this.counterView.drawFlug) {
			return;
		}
		switch (key) {
			case 40:
				if (moduleHolder.isEmptyMedalPay(selectModule)) {
					this.counterView.outIlluminationCount = 5;
				}
				break;
			case 30:
			case 50:
				if (moduleHolder.isEmptyMedalBet(selectModule)) {
					this.counterView.inIlluminationCount = 3;
				}
				if (oneGameSave) {
					if (key > 100) {
						dataSave(true);
					}
				}
				break;
			case 20:
				if (moduleHolder.isEmptyMedalPay(selectModule))
					if (!moduleHolder.isSlotMode(selectModule))
						this.counterView.outIlluminationCount = 5;
				break;
			case 160:
			case 180:
			case 200:
				if (oneGameSave) {
					dataSave(true);
				}
				break;
			default:
				break;
		}
		// The view is redrawn only while it shows live data (current-data marker and setting "0"),
		// so a browsed past record is not overwritten by live counts.
		if (this.counterView.machineDate.equals("00000000000000") && this.counterView.machineSettei.equals("0"))
			this.counterView.viewUpdate(moduleHolder.get(selectModule), this.nowMoney - this.getAllToushi());

		this.notificationKoushin();
	}

	/**
	 * Posted rather than called, so the handler builds the notification with the selected module's
	 * current message.
	 */
	public void notificationKoushin() {
		this.handler.obtainMessage(NOTIFICATION_ON, 1, -1, moduleHolder.getNotificationMessage(selectModule)).sendToTarget();
	}

	protected void post(boolean reset) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, moduleHolder.get(this.selectModule).model.getMachineAndLabel(" ") + " "
				+ ITEM_PAGE + " " + HASH);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("file://" + this.counterView.resultByouga(reset)));
		intent.setType("image/*");
		Intent chooser = Intent.createChooser(intent, "画面キャプチャを共有");
		startActivityForResult(chooser, POST_CAPTURE);
	}

	/**
	 * checkingRate holds the pending radio choice and starts at the module's rate. It takes effect
	 * only on 決定 and only while isEmptyNowToushi holds; otherwise only a toast appears.
	 */
	private void rateChange() {
		this.checkingRate = moduleHolder.getSelectedRate(selectModule);
		final String[] choiceItems = moduleHolder.getRateStrings(selectModule);
		new AlertDialog.Builder(this)
				.setTitle("単価を選択してください")
				.setSingleChoiceItems(choiceItems, this.checkingRate, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						checkingRate = which;
					}
				})
				.setPositiveButton("決定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (moduleHolder.isEmptyNowToushi(selectModule)) {
							moduleHolder.setRate(selectModule, checkingRate);
							counterView.topFlug = true;
							counterView.viewUpdate(moduleHolder.get(selectModule),
									nowMoney - getAllToushi());
							Utility.toast("次回単価を" + choiceItems[checkingRate] + "に切り替えました。",
									Toast.LENGTH_SHORT, true);
						} else {
							Utility.toast("既に投資されているので反映されませんでした。", Toast.LENGTH_SHORT, true);
						}
					}
				})
				.setNegativeButton("キャンセル", null)
				.show();
	}

	/**
	 * cp[88] serves as the slot flag here, the same test the past-data loads use. Settling is
	 * offered unless medalBalls and nowToushi are both at or below zero, and a rate change only
	 * when both are exactly 0. Every choice ends by clearing openedMenu and redrawing.
	 */
	private void medalBallMenu() {
		final BaseModule bm = moduleHolder.get(selectModule);
		final boolean slotMode = bm.model.cp[88];
		String[] items = new String[4];
		if (slotMode) {
			items[0] = "1.持ちメダルを精算";
		} else {
			items[0] = "1.持ち玉を精算";
		}
		items[1] = "2.精算/収支履歴";
		items[2] = "3.単価切替 " + bm.getNextRateView(this.checkingRate);
		items[3] = "4.所持金データリセット";
		new AlertDialog.Builder(this)
				.setTitle("メダル/玉メニュー")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								String msg = (slotMode) ? "持ちメダルがありません" : "持ち玉がありません";
								if (bm.model.medalBalls <= 0 && bm.model.nowToushi <= 0)
									Utility.toast(msg, Toast.LENGTH_SHORT, true);
								else
									koukanDialog(slotMode, bm);
								break;
							case 1:
								if (moneyRireki.size() > 0) {
									moneyHistoryDialog(moneyRireki, beforeMoneyRireki);
								} else {
									Utility.toast("まだ履歴がありません。", Toast.LENGTH_SHORT, true);
								}
								break;
							case 2:
								if (bm.model.nowToushi == 0 && bm.model.medalBalls == 0) {
									rateChange();
								} else {
									Utility.toast("先に精算をして下さい。", Toast.LENGTH_SHORT, true);
								}
								break;
							case 3:
								resetMoneyDialog();
								break;
						}
						counterView.openedMenu = false;
						counterView.viewUpdate(bm, nowMoney - getAllToushi());
					}
				})
				.show();
	}

	/**
	 * 精算/収支履歴表示ダイアログ
	 */
	private void moneyHistoryDialog(List<Integer> moneyRireki, List<Integer> beforeMoneyRireki) {
		// Reuses the bonushistory layout with four-column eria rows, filled by createMoneyList
		// with the newest entry first.
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.bonushistory,
				(ViewGroup) findViewById(R.id.layout_root2));
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle("精算/収支履歴一覧(最大100件)");
		dlg.setView(layout);
		layout.requestFocus();
		ListView bonusList1 = (ListView) layout.findViewById(R.id.bonusList1);
		ListAdapter listAdapter1 = Utility.createAdapter(R.layout.eria_row,
				new int[] { R.id.eriaTextView1, R.id.eriaTextView2,
						R.id.eriaTextView3, R.id.eriaTextView4 },
				createMoneyList(moneyRireki, beforeMoneyRireki));
		bonusList1.setAdapter(listAdapter1);
		OnItemClickListener onItemClickListener1 = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		};
		bonusList1.setOnItemClickListener(onItemClickListener1);
		dlg.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dlg.create().show();
	}

	/**
	 * エリア別当選回数表示ダイアログ
	 */
	private void eriaDialog(BaseCounterModel model) {
		// The model's bonusRireki builds the win/lose rows from its start count and slot flag, so
		// the same dialog serves live and past models.
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.bonushistory,
				(ViewGroup) findViewById(R.id.layout_root2));
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle("エリア別当選回数、割合");
		dlg.setView(layout);
		layout.requestFocus();
		ListView bonusList1 = (ListView) layout.findViewById(R.id.bonusList1);
		ListAdapter listAdapter1 = Utility.createAdapter(R.layout.eria_row,
				new int[] { R.id.eriaTextView1, R.id.eriaTextView2,
						R.id.eriaTextView3, R.id.eriaTextView4 },
				model.bonusRireki.getWinLoseList(
						model.startCount.get(),
						model.isSlotMode()
				));
		bonusList1.setAdapter(listAdapter1);
		OnItemClickListener onItemClickListener1 = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		};
		bonusList1.setOnItemClickListener(onItemClickListener1);
		dlg.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dlg.create().show();
	}

	/**
	 * 遊技履歴表示ダイアログ
	 */
	private void pastDataDialog() {
		// The game in progress counts in the 現在データ row, as on screen.
		moduleHolder.get(selectModule).commitPending();
		// Building the adapter calls playDataFromDb, which also refills setteiNum for the click
		// handler below.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.bonushistory,
				(ViewGroup) findViewById(R.id.layout_root2));
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle("遊技履歴");
		dlg.setView(layout);
		layout.requestFocus();
		final ListView bonusList1 = (ListView) layout.findViewById(R.id.bonusList1);
		ListAdapter listAdapter1 = Utility.createAdapter(R.layout.past_data_row,
				new int[] { R.id.bonusTextView0, R.id.bonusTextView1, R.id.bonusTextView2, R.id.bonusTextView3, R.id.bonusTextView4, R.id.bonusTextView5, R.id.bonusTextView6 },
				createDataList(moduleHolder.isSlotMode(selectModule),
						playDataFromDb(moduleHolder.getMachineName(selectModule), moduleHolder.getMachineLabel(selectModule))));
		bonusList1.setAdapter(listAdapter1);
		OnItemClickListener onItemClickListener1 = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Each row arrives as its HashMap's toString, "{0=..., 1=..., ...}", split at
				// commas, so values must not contain commas. Every piece begins with one character
				// ({ or a space) before its key, so substring(1, 2) is the key.
				ListView listView = (ListView) parent;
				String item = listView.getItemAtPosition(position).toString();
				String[] outPut = item.split(",");
				String data_ = "";
				String settei_ = "";
				for (int i = 0; i < outPut.length; i++) {
					LogUtil.i("outPut[" + i + "]>" + outPut[i]);
					// Example: the piece " 3=設定4" has 4 at index 5, giving settei_ "4", and 設定?
					// gives "9". Shorter values such as "" or 累積 give "0". Key 7 pieces hold the
					// 14-digit marker or timestamp at indices 3-16.
					if (outPut[i].substring(1, 2).equals("3")) {
						if (outPut[i].length() > 5) {
							if (!outPut[i].substring(5, 6).equals("?")) {
								settei_ = outPut[i].substring(5, 6);
							} else {
								settei_ = "9";
							}
						} else {
							settei_ = "0";
						}
					}
					if (outPut[i].substring(1, 2).equals("7")) {
						data_ = outPut[i].substring(3, 17);
					}
				}
				LogUtil.i("settei_>" + settei_ + ",data__>" + data_);
				// Routes: the current marker with setting 0 shows live data, and the current
				// marker with another setting loads the cumulative data for that machine_set.
				// 00000000000001 loads every session, and any other value loads the one session
				// with that reset date.
				if (data_.equals("00000000000000")) {//現在データ
					if (settei_.equals("0")) {
						moduleHolder.setMachineDate(selectModule, "00000000000000");
						moduleHolder.setSettei(selectModule, settei_);
						counterView.viewUpdate(moduleHolder.get(selectModule), nowMoney - getAllToushi());
						handler.obtainMessage(BYOUGA, 1, -1, 0).sendToTarget();
						Utility.toast("現在データを表示しました。", Toast.LENGTH_LONG, true);
					} else {
						String[] args = { moduleHolder.getMachineName(selectModule),
								moduleHolder.getMachineLabel(selectModule), settei_ };
						// setteiNum comes from the playDataFromDb call that built this list.
						if (setteiNum[Integer.parseInt(settei_)] > 0) {
							final ProgressDialog progDlg = Utility.createProgressDialog("処理中", "表示しています", ProgressDialog.STYLE_SPINNER, MainActivity.this);
							progDlg.show();

							final String data__ = data_;
							final String settei__ = settei_;
							final Handler handler = new Handler();
							// The model is built from stored rows on a worker thread, and the
							// progress dialog stays up until that finishes.
							new Thread(new Runnable() {
								@Override
								public void run() {
									if (moduleHolder.get(selectModule).model.cp[88]) {
										subBaseCounterModel = new SlotModelBase(MainActivity.this,
												moduleHolder.getMachineSettingData(selectModule),
												MainActivity.cols, "machine = ? AND label = ? AND machine_set = ? AND cancel = 0", args);
									} else {
										subBaseCounterModel = new PachiModelBase(MainActivity.this,
												moduleHolder.getMachineSettingData(selectModule),
												MainActivity.cols, "machine = ? AND label = ? AND machine_set = ? AND cancel = 0", args);
									}
									subBaseCounterModel.machineDate = data__;
									subBaseCounterModel.machineSettei = settei__;

									counterView.viewUpdate(subBaseCounterModel);
									counterView.topFlug = true;
									progDlg.dismiss();
									// The toast goes through a Handler created on the UI thread,
									// because this code runs on the worker.
									handler.post(new Runnable() {
										@Override
										public void run() {
											String msg = "設定" + settei__ + "累積データを表示しました。";
											String msg2 = (settei__.equals("9")) ? "設定未確認累積データを表示しました。" : msg;
											Utility.toast(msg2, Toast.LENGTH_LONG, true);
										}
									});
								}
							}).start();
						} else {
							String msg = "設定" + settei_ + "累積データがありません。";
							String msg2 = (settei_.equals("9")) ? "設定未確認累積データがありません。" : msg;
							Utility.toast(msg2, Toast.LENGTH_LONG, true);
						}
					}
				} else if (data_.equals("00000000000001")) {
					// Marker 00000000000001 belongs to the 総合累積 row and loads all rows of this
					// machine and label.
					String[] args = { moduleHolder.getMachineName(selectModule), moduleHolder.getMachineLabel(selectModule) };
					if (setteiNum[10] > 0) {
						final ProgressDialog progDlg = Utility.createProgressDialog("処理中", "表示しています", ProgressDialog.STYLE_SPINNER, MainActivity.this);
						progDlg.show();

						final String data__ = data_;
						final String settei__ = settei_;
						final Handler handler = new Handler();
						new Thread(new Runnable() {
							@Override
							public void run() {
								if (moduleHolder.get(selectModule).model.cp[88]) {
									subBaseCounterModel = new SlotModelBase(MainActivity.this,
											moduleHolder.getMachineSettingData(selectModule),
											MainActivity.cols, "machine = ? AND label = ? AND cancel = 0", args);
								} else {
									subBaseCounterModel = new PachiModelBase(MainActivity.this,
											moduleHolder.getMachineSettingData(selectModule),
											MainActivity.cols, "machine = ? AND label = ? AND cancel = 0", args);
								}
								subBaseCounterModel.machineDate = data__;
								subBaseCounterModel.machineSettei = settei__;

								counterView.viewUpdate(subBaseCounterModel);
								counterView.topFlug = true;
								progDlg.dismiss();
								handler.post(new Runnable() {
									@Override
									public void run() {
										String msg2 = "総合累積データを表示しました。";
										Utility.toast(msg2, Toast.LENGTH_LONG, true);
									}
								});
							}
						}).start();
					} else {
						String msg2 = "総合累積データがありません。";
						Utility.toast(msg2, Toast.LENGTH_LONG, true);
					}
				} else {
					// Any other value is a reset timestamp, so exactly that session is loaded.
					String[] args = { moduleHolder.getMachineName(selectModule), moduleHolder.getMachineLabel(selectModule), data_ };
					final ProgressDialog progDlg = Utility.createProgressDialog("処理中", "表示しています", ProgressDialog.STYLE_SPINNER, MainActivity.this);
					progDlg.show();

					final String data__ = data_;
					final String settei__ = settei_;
					final Handler handler = new Handler();
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (moduleHolder.get(selectModule).model.cp[88]) {
								subBaseCounterModel = new SlotModelBase(MainActivity.this,
										moduleHolder.getMachineSettingData(selectModule),
										MainActivity.cols, "machine = ? AND label = ? AND resetDate = ? AND cancel = 0", args);
							} else {
								subBaseCounterModel = new PachiModelBase(MainActivity.this,
										moduleHolder.getMachineSettingData(selectModule),
										MainActivity.cols, "machine = ? AND label = ? AND resetDate = ? AND cancel = 0", args);
							}
							subBaseCounterModel.machineDate = data__;
							subBaseCounterModel.machineSettei = settei__;

							counterView.viewUpdate(subBaseCounterModel);
							counterView.topFlug = true;
							progDlg.dismiss();
							handler.post(new Runnable() {
								@Override
								public void run() {
									String msg2 = "過去データを表示しました。";
									Utility.toast(msg2, Toast.LENGTH_LONG, true);
								}
							});
						}
					}).start();
				}
			}
		};
		bonusList1.setOnItemClickListener(onItemClickListener1);
		bonusList1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
										   long id) {
				ListView listView = (ListView) parent;
				String item = listView.getItemAtPosition(position).toString();
				String[] outPut = item.split(",");
				String data_ = "";
				for (int i = 0; i < outPut.length; i++) {
					LogUtil.i("outPut[" + i + "]>" + outPut[i]);
					if (outPut[i].substring(1, 2).equals("7")) {
						data_ = outPut[i].substring(3, 17);
					}
				}
				// Slot lists have nine fixed rows (current, six settings, unknown, total) and
				// pachinko lists have two (current, total). Only the rows after them are stored
				// sessions that may be cancelled.
				boolean flug = (moduleHolder.isSlotMode(selectModule) && position >= 9)
						|| (!moduleHolder.isSlotMode(selectModule) && position >= 2);

				if (flug) {
					final AlertDialog.Builder dlg = new AlertDialog.Builder(
							MainActivity.this);
					dlg.setTitle("確認");
					dlg.setMessage("このデータを削除しますか？");
					final String dataSave_ = data_;
					dlg.setPositiveButton("はい",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Marks the session cancelled, rebuilds the list (which
									// refreshes setteiNum) and returns the view to live data.
									cancelToDb(moduleHolder.getMachineName(selectModule)
											, moduleHolder.getMachineLabel(selectModule), dataSave_);
									bonusList1.setAdapter(Utility.createAdapter(R.layout.past_data_row,
											new int[] { R.id.bonusTextView0, R.id.bonusTextView1, R.id.bonusTextView2, R.id.bonusTextView3, R.id.bonusTextView4, R.id.bonusTextView5, R.id.bonusTextView6 },
											createDataList(moduleHolder.isSlotMode(selectModule),
													playDataFromDb(moduleHolder.getMachineName(selectModule), moduleHolder.getMachineLabel(selectModule)))));
									moduleHolder.setMachineDate(selectModule, "00000000000000");
									moduleHolder.setSettei(selectModule, "0");
									counterView.viewUpdate(moduleHolder.get(selectModule), nowMoney - getAllToushi());
									handler.obtainMessage(BYOUGA, 1, -1, 0).sendToTarget();
								}
							});
					dlg.setNegativeButton("いいえ",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
					dlg.setCancelable(true);
					dlg.show();
				}
				return false;
			}
		});
		dlg.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// The dialog appears only when at least one finished session exists; otherwise a toast is
		// shown instead.
		if (playDataFromDb(moduleHolder.getMachineName(selectModule), moduleHolder.getMachineLabel(selectModule)).size() > 0) {
			dlg.create().show();
		} else {
			Utility.toast("まだ遊技データがありません", Toast.LENGTH_LONG, true);
		}
	}

	/**
	 * 履歴リスト作成メソッド
	 */
	public ArrayList<Map<String, String>> createMoneyList(List<Integer> moneyRireki, List<Integer> beforeMoneyRireki) {
		// Newest first: for entries a, b, c the rows read c 前回, b 前々回 and a 3回前. Each row shows
		// the stored amount and its 収支, which is after minus before at the same index.
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>(); // リスト
		String amount;
		String title;
		int total = moneyRireki.size();
		for (int i = 0; i < total; i++) {
			int k = total - 1 - i;
			Map<String, String> item = new HashMap<String, String>();
			if (i == 0) {
				title = "前回";
			} else if (i == 1) {
				title = "前々回";
			} else {
				title = (i + 1) + "回前";
			}

			item.put("0", title);
			amount = String.valueOf(moneyRireki.get(k)) + "円";
			item.put("1", amount);
			item.put("2", "収支:");
			amount = (moneyRireki.get(k) - beforeMoneyRireki.get(k)) + "円";
			item.put("3", amount);
			list.add(item);
		}
		return list;
	}

	/**
	 * 履歴リスト作成メソッド
	 */
	public ArrayList<Map<String, String>> createDataList(boolean mode, ArrayList<String> list_) {
		// Rows in order: live data; in slot mode, seven cumulative rows (設定1-6 from
		// setteiNum[1..6], unknown from setteiNum[9]); a 総合累積 row from setteiNum[10]; then each
		// stored session. Key 7 holds the marker or timestamp that pastDataDialog's handlers parse
		// back out. setteiNum must already be filled by playDataFromDb.
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>(); // リスト
		int samai = moduleHolder.getSamai(selectModule);
		float heikin = 100;
		String outMedals = "";

		// The ratio is skipped when the difference is 0, so the current row then shows 100.00％, as
		// past rows do. The arguments are out×100 and in, so 1050 out against 1000 in passes 105000
		// and 1000.
		if (samai != 0) {
			outMedals = "" + moduleHolder.getOutMedals(selectModule);
			String inMedals = "" + moduleHolder.getInMedals(selectModule);
			heikin = Utility.abRound(
					Integer.parseInt(outMedals) * 100, Integer.parseInt(inMedals), 2, 5);
		}
		Map<String, String> items = new HashMap<String, String>();
		items.put("0", "");
		items.put("1", "現在データ");
		items.put("2", moduleHolder.getTotal(selectModule) + "G");
		items.put("3", "");
		if (mode) {
			items.put("4", "差枚数:");
			items.put("5", samai + "枚");
		} else {
			items.put("4", "差玉数:");
			items.put("5", samai + "個");
		}
		items.put("6", String.format("%.2f", heikin) + "％");
		items.put("7", "00000000000000");
		list.add(items);

		if (mode) {
			for (int i = 0; i < 7; i++) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("0", "");
				if (i < 6) {
					item.put("1", "設定" + (i + 1) + "累積");
					item.put("3", "設定" + (i + 1));
					item.put("2", this.setteiNum[i + 1] + "件");
				} else {
					item.put("1", "設定未確認累積");
					item.put("3", "設定?");
					item.put("2", this.setteiNum[9] + "件");
				}
				item.put("4", "");
				item.put("5", "");
				item.put("6", "");
				item.put("7", "00000000000000");
				list.add(item);

			}
		}
		Map<String, String> item = new HashMap<String, String>();
		item.put("1", "総合累積");
		item.put("2", this.setteiNum[10] + "件");
		item.put("3", "累積");
		item.put("0", "");
		item.put("4", "");
		item.put("5", "");
		item.put("6", "");
		item.put("7", "00000000000001");
		list.add(item);

		for (int i = 0; i < list_.size(); i++) {

			// Each entry is resetDate,total,machine_set,medalIn,medalOut. The 14-digit resetDate
			// is cut by position into year through second and shown as yy/MM/dd HH:mm.
			String[] outPut = list_.get(i).split(",");
			LogUtil.i("outPut[0]>" + outPut[0]);
			String year = outPut[0].substring(0, 4);
			String month = outPut[0].substring(4, 6);
			String day = outPut[0].substring(6, 8);
			String hour = outPut[0].substring(8, 10);
			String min = outPut[0].substring(10, 12);
			String sec = outPut[0].substring(12, 14);
			LogUtil.i("ymdhs>" + year + month + day + hour + min + sec);
			// sai is out minus in, so 1050 out against 1000 in gives 50, shown as 50枚 or 50個. When
			// sai is 0 the rate stays at 100.
			int sai = Integer.parseInt(outPut[4]) - Integer.parseInt(outPut[3]);
			float rate = 100;
			if (sai != 0) {
				rate = Utility.abRound(Integer.parseInt(outPut[4]) * 100, Integer.parseInt(outPut[3]), 2, 5);
			}
			item = new HashMap<String, String>();
			item.put("1", year.substring(2, 4) + "/" + month + "/" + day + " " + hour + ":" + min);
			item.put("2", outPut[1] + "G");
			item.put("0", (i + 1) + ".");
			if (mode) {
				// Setting 9 is the unknown-setting value, shown as 設定?.
				if (outPut[2].equals("9")) {
					item.put("3", "設定?");
				} else {
					item.put("3", "設定" + outPut[2]);
				}
				item.put("4", "差枚数:");
				item.put("5", sai + "枚");
			} else {
				item.put("3", "");
				item.put("4", "差玉数:");
				item.put("5", sai + "個");
			}
			item.put("6", String.format("%.2f", rate) + "％");
			item.put("7", year + month + day + hour + min + sec);
			list.add(item);
		}

		return list;
	}

	/**
	 * ボーナス履歴リスト表示ダイアログ
	 */
	private void bonusHistoryDialog(BaseCounterModel model) {
		// Twelve text views per row, filled from the model's bonusRireki. BONUS_HISTORY passes
		// either the live model or the loaded past model.
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.bonushistory,
				(ViewGroup) findViewById(R.id.layout_root2));
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle("ボーナス履歴(最大" + 100 + "件)");
		dlg.setView(layout);
		layout.requestFocus();
		ListView bonusList1 = (ListView) layout.findViewById(R.id.bonusList1);
		ListAdapter listAdapter1 = Utility.createAdapter(R.layout.bonushistorybase_row,
				new int[] { R.id.bonusTextView0, R.id.bonusTextView1, R.id.bonusTextView2, R.id.bonusTextView3, R.id.bonusTextView4, R.id.bonusTextView5, R.id.bonusTextView6, R.id.bonusTextView7, R.id.bonusTextView8, R.id.bonusTextView9, R.id.bonusTextView10, R.id.bonusTextView11 },
				model.bonusRireki.createBonusHistoryList(model));
		bonusList1.setAdapter(listAdapter1);
		OnItemClickListener onItemClickListener1 = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		};
		bonusList1.setOnItemClickListener(onItemClickListener1);
		dlg.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dlg.create().show();
	}

	/**
	 * Sends status as US-ASCII bytes on the given chat service. US-ASCII is a charset every Java
	 * runtime supports, but the checked exception must still be caught.
	 */
	private void startChatWrite(String status, OldBluetoothChatService chatService) {
		byte[] send;
		try {
			// 送信データの構築と送信
			send = status.getBytes("US-ASCII"); // アスキーコードを取得
			chatService.write(send); // Bluetooth通信により送信
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The preferences file is named from the machine name and overView, with characters not
	 * allowed in Windows file names removed. It reads e_time[0], or 0 when missing, as the
	 * module's pachinko end time.
	 */
	public void timerLoad(String machineName, String overView) {
		SharedPreferences timerData = getSharedPreferences(
				FileUtil.deleteFileProhibitionWordForWindows(machineName + "_" + overView), 0);
		moduleHolder.setPachiEndTime(selectModule, timerData.getLong("e_time" + "[" + 0 + "]", 0));
	}

	/**
	 * メインメニュー表示
	 */
	private void mainMenu() {
		// Items are built in slot order. Pachinko inserts パチンコ用設定 at index 3, and the switch
		// shifts slot taps at index 3 or more up by one so both layouts share case numbers. For
		// example, 機種切り替え is index 3 in slot mode and index 4 in pachinko mode, and both reach
		// case 4.
		ArrayList<String> tmpItems = new ArrayList<String>();
		if (moduleHolder.isChatServiceStateConnected(selectModule)) {
			tmpItems.add("アンテナ切断");
		} else {
			tmpItems.add("アンテナ接続");
		}
		tmpItems.add("表示/アプリ設定");
		tmpItems.add("セグフォント変更");
		tmpItems.add("機種切り替え");
		tmpItems.add("過去データ参照");
		tmpItems.add("画面キャプチャーを保存");
		// The reset label follows getInMedals, where 0 selects the wording for the partial reset.
		String past = moduleHolder.getInMedals(selectModule) == 0
				? "前回継続・個別ゲーム数" : "現在データ";
		tmpItems.add(past + "をリセット");
		tmpItems.add("DEVELOPER Twitterへ");
		tmpItems.add("詳細設定編集");
		tmpItems.add("アップデート履歴");

		if (!moduleHolder.isSlotMode(selectModule)) {
			tmpItems.add(3, "パチンコ用設定");
		}
		String[] items = tmpItems.toArray(new String[0]);
		new AlertDialog.Builder(this)
				.setTitle("メインメニュー")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// スロットには「パチンコ用設定」が無いので以降の番号をずらす
						switch (moduleHolder.isSlotMode(selectModule) && which >= 3 ? which + 1 : which) {
							case 0:
								if (moduleHolder.isChatServiceStateConnected(selectModule)) {
									new AlertDialog.Builder(MainActivity.this)
											.setTitle("確認")
											.setMessage("現在表示中の台のアンテナを切断しますか？")
											.setPositiveButton("はい", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													moduleHolder.stopChatService(selectModule);
													counterView.viewUpdate(moduleHolder.get(selectModule), nowMoney - getAllToushi());
													counterView.topFlug = true;
												}
											})
											.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
												}
											})
											.show();
								} else {
									new AlertDialog.Builder(MainActivity.this)
											.setTitle("確認")
											.setMessage("Bluetoothは一旦切断されます。よろしいですか？")
											.setPositiveButton("はい", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													selectAntennaType(false, selectModule);
												}
											})
											.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
												}
											})
											.show();
								}
								break;
							case 1:
								skinSetting();
								break;
							case 2:
								fontSelect();
								break;
							case 3:
								pachiSettingDialog();
								break;
							case 4:
								ArrayList<Integer> machineListNum = new ArrayList<Integer>();
								ArrayList<String> machineStrList = new ArrayList<String>();
								int size = moduleHolder.size();
								String nowMachine = moduleHolder.getMachineAndLabel(selectModule, " ");
								// Lists every other module and keeps its index in machineListNum,
								// then adds two fixed entries, which are recognised by their
								// offset from the end.
								for (int i = 0; i < size; i++) {
									if (!moduleHolder.getMachineAndLabel(i, " ").equals(nowMachine)) {
										machineListNum.add(i);
										machineStrList.add(moduleHolder.getMachineAndLabel(i, " "));
									}
								}
								machineStrList.add("☆新たに遊技する機種を追加");
								machineStrList.add("★現在遊技中の機種を変更");

								final Integer allMachinesId[] = machineListNum.toArray(new Integer[0]);
								final String allMachines[] = machineStrList.toArray(new String[0]);
								AlertDialog.Builder dlg1 = new AlertDialog.Builder(MainActivity.this)
										.setTitle("機種を選択して下さい")
										.setItems(allMachines, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												if (which == allMachines.length - 2) {
													// Passing size() picks a new slot, adding a machine
													// beside those already played.
													machineSelect(moduleHolder.size());
												} else if (which == allMachines.length - 1) {
													new AlertDialog.Builder(MainActivity.this)
															.setTitle("確認")
															.setMessage("この機種に接続しているアンテナは切断されます。よろしいですか？")
															.setPositiveButton("はい", new DialogInterface.OnClickListener() {
																@Override
																public void onClick(DialogInterface dialog, int which) {
																	moduleHolder.stopChatService(selectModule);
																	handler.obtainMessage(NOTIFICATION_OFF, 1, -1, "").sendToTarget();
																	counterView.viewUpdate(moduleHolder.get(selectModule), nowMoney - getAllToushi());
																	saveMoney();
																	machineSelect(selectModule);
																}
															})
															.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
																@Override
																public void onClick(DialogInterface dialog, int which) {
																}
															})
															.show();
												} else {
													String to = moduleHolder.get(selectModule).model.getMachineAndLabel(" ");
													String from = moduleHolder.getMachineAndLabel(allMachinesId[which], " ");
													// A module with the same machine and label as the
													// shown one is not switched to.
													if (to.equals(from)) {
														return;
													}
													// Switching changes selectModule, then reloads the
													// view's settings, fonts and skin for that module.
													selectModule = allMachinesId[which];
													counterView.machineSettingUpdate(moduleHolder.get(selectModule));
													counterView.setSegPath(moduleHolder.get(selectModule).model.segPath);
													counterView.skinChanged();
													counterView.changeSegFont(0);
													counterView.changeSegFont(1);
													counterView.changeSegFont(2);
													counterView.changeSegFont(3);
													counterView.changeBigSegFont(0);
													counterView.changeBigSegFont(1);
													counterView
															.viewUpdate(moduleHolder.get(selectModule), nowMoney - getAllToushi());
													counterView.topFlug = true;
												}
											}
										})
										.setNegativeButton("キャンセル", null);
								dlg1.show();
								break;
							case 5:
								pastDataDialog();
								counterView.topFlug = true;
								break;
							case 6:
								capDialog(false);
								break;
							case 7:
								// RESET's handler opens resetDialog; the PAY object is not read
								// there.
								handler.obtainMessage(RESET, 0, -1, PAY).sendToTarget();
								break;
							case 8:
								Uri uri = Uri.parse(TWITTER);
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								startActivityForResult(it, DEVELOPER_TWITTER);
								break;
							case 9:
								setting();
								break;
							case 10:
								versionUpDialog(false);
								break;
						}
						counterView.openedMenu = false;
					}
				})
				.show();
	}

	/**
	 * Loads the module's pachinko setting, shows the dialog, then wires its five buttons. The
	 * nested kugi, tamauchi and syoukyuPay dialogs write into the model at once, and 決定 calls
	 * savePachiSetting.
	 */
	public void pachiSettingDialog() {
		this.moduleHolder.get(selectModule).loadPachiSetting();
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pachi, (ViewGroup) findViewById(R.id.layout_root));

		new AlertDialog.Builder(this)
				.setTitle("釘調整/モード設定")
				.setView(layout)
				.setPositiveButton("決定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						moduleHolder.get(selectModule).savePachiSetting();
					}
				})
				.show();

		final String[] items = {
				"最良", "良", "普通", "悪", "最悪", "ランダム",
		};
		final String[] tamauchiItems = {
				"オートコントローラ使用", "玉打ちモード(試験機能)",
		};
		final String[] syoukyuItems = {
				"信号1回で10個加算", "信号1回で5個加算", "信号1回で1個加算", "賞球信号出力無し",
		};

		final Button button1 = (Button) layout.findViewById(R.id.button1);
		final Button button2 = (Button) layout.findViewById(R.id.button2);
		final Button button3 = (Button) layout.findViewById(R.id.button3);
		final Button button4 = (Button) layout.findViewById(R.id.button4);
		final Button button5 = (Button) layout.findViewById(R.id.button5);
		button1.setText(items[moduleHolder.get(selectModule).model.hesoKugi]);
		button2.setText(items[moduleHolder.get(selectModule).model.dentyuKugi]);
		button3.setText(items[moduleHolder.get(selectModule).model.atakkerKugi]);
		button4.setText(tamauchiItems[moduleHolder.get(selectModule).tamauchiMode]);
		// The three nail buttons are enabled only in mode 0.
		button1.setEnabled(moduleHolder.get(selectModule).tamauchiMode == 0);
		button2.setEnabled(moduleHolder.get(selectModule).tamauchiMode == 0);
		button3.setEnabled(moduleHolder.get(selectModule).tamauchiMode == 0);
		int idx = 0;
		// syoukyuPay values map to item indices 10→0, 5→1, 1→2 and 99→3; any other value shows
		// index 0.
		switch (moduleHolder.get(selectModule).model.syoukyuPay) {
			case 1:
				idx = 2;
				break;
			case 5:
				idx = 1;
				break;
			case 10:
				idx = 0;
				break;
			case 99:
				idx = 3;
				break;
		}
		button5.setText(syoukyuItems[idx]);

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kugi(0, (Button) v, items);
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kugi(1, (Button) v, items);
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kugi(2, (Button) v, items);
			}
		});
		button4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tamauchi((Button) v, button1, button2, button3, tamauchiItems);
			}
		});
		button5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				syoukyuPay((Button) v, syoukyuItems);
			}
		});
	}

	// type 0:ヘソ, 1:電チュー, 2:アタッカー
	private void kugi(final int type, final Button button, final String[] items) {
		// checkingKugi starts at the stored value for the chosen part and is written back to that
		// field only on 決定. The values index items 0-5.
		switch (type) {
			case 0:
				this.checkingKugi = this.moduleHolder.get(selectModule).model.hesoKugi;
				break;
			case 1:
				this.checkingKugi = this.moduleHolder.get(selectModule).model.dentyuKugi;
				break;
			case 2:
				this.checkingKugi = this.moduleHolder.get(selectModule).model.atakkerKugi;
				break;
		}
		new AlertDialog.Builder(this)
				.setTitle("釘を調整して下さい")
				.setSingleChoiceItems(items, this.checkingKugi, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						checkingKugi = which;
					}
				})
				.setPositiveButton("決定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						button.setText(items[checkingKugi]);
						switch (type) {
							case 0:
								moduleHolder.get(selectModule).model.hesoKugi = checkingKugi;
								break;
							case 1:
								moduleHolder.get(selectModule).model.dentyuKugi = checkingKugi;
								break;
							case 2:
								moduleHolder.get(selectModule).model.atakkerKugi = checkingKugi;
								break;
						}
					}
				})
				.setNegativeButton("キャンセル", null)
				.show();
	}

	/**
	 * On 決定, stores the mode and re-enables the three nail buttons only when the mode is 0.
	 */
	private void tamauchi(final Button button4, final Button button1, final Button button2, final Button button3, final String[] items) {
		this.checkingTamauchi = this.moduleHolder.get(selectModule).tamauchiMode;
		new AlertDialog.Builder(this)
				.setTitle("モードを選択して下さい")
				.setSingleChoiceItems(items, this.checkingTamauchi, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						checkingTamauchi = which;
					}
				})
				.setPositiveButton("決定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						button4.setText(items[checkingTamauchi]);
						moduleHolder.get(selectModule).tamauchiMode = checkingTamauchi;
						button1.setEnabled(moduleHolder.get(selectModule).tamauchiMode == 0);
						button2.setEnabled(moduleHolder.get(selectModule).tamauchiMode == 0);
						button3.setEnabled(moduleHolder.get(selectModule).tamauchiMode == 0);
					}
				})
				.setNegativeButton("キャンセル", null)
				.show();
	}

	/**
	 * Turns the stored count into an item index and back again: indices 0-3 store 10, 5, 1 or 99.
	 */
	private void syoukyuPay(final Button button, final String[] items) {
		int tmp = 0;
		switch (this.moduleHolder.get(selectModule).model.syoukyuPay) {
			case 1:
				tmp = 2;
				break;
			case 5:
				tmp = 1;
				break;
			case 10:
				tmp = 0;
				break;
			case 99:
				tmp = 3;
				break;
		}
		this.checkingPay = tmp;
		new AlertDialog.Builder(this)
				.setTitle("モードを選択して下さい")
				.setSingleChoiceItems(items, checkingPay, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						checkingPay = which;
					}
				})
				.setPositiveButton("決定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						button.setText(items[checkingPay]);
						int kosuu = 0;
						switch (checkingPay) {
							case 0:
								kosuu = 10;
								break;
							case 1:
								kosuu = 5;
								break;
							case 2:
								kosuu = 1;
								break;
							case 3:
								kosuu = 99;
								break;
						}
						moduleHolder.get(selectModule).model.syoukyuPay = kosuu;
					}
				})
				.setNegativeButton("キャンセル", null)
				.show();
	}

	/**
	 * The text comes from the asset versionup.txt. OK sends an analytics event with the machine
	 * and version. data is true only from onCreate's version check, where OK also starts init().
	 */
	public void versionUpDialog(final boolean data) {
		String message = EditingText.newlineFromList(EditingText.readTextFromAsset(this,"versionup.txt"));
		new AlertDialog.Builder(this)
				.setTitle("アップデート内容")
				.setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendEvent("アップデート後初回起動", moduleHolder.getMachineName(selectModule), "Version:" + version, 0);
						if (data)
							init();

					}
				})
				.show();
	}

	/**
	 * 通知を表示
	 */
	private void showNotification(Context context, String message) {
		// Ongoing notification under id R.layout.rowdata, the same id stopNotification cancels,
		// and tapping it opens MainActivity. Posting again with that id replaces the previous
		// notification.
		NotificationManager manager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(context, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
		Notification notification = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker("カウントを開始しました。")
				.setWhen(System.currentTimeMillis())
				.setContentTitle("カウント中")
				.setContentText(message)
				.setContentIntent(contentIntent)
				.build();
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		// 通知を表示する
		manager.notify(R.layout.rowdata, notification);
	}

	/**
	 * 通知を削除する
	 */
	private void stopNotification(Context context) {
		NotificationManager manager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(R.layout.rowdata);
	}

	public void saveCrash() {
		LogUtil.i("くらっしゅセーブ！！！");
		dataSave(false);
		saveMoney();
	}

	/**
	 * The key is address_ plus the shown module's machine and label joined by "_". Returns an
	 * empty string when nothing is saved.
	 */
	public String loadAddress() {
		SharedPreferences datas = getSharedPreferences("DataCounter", 0);
		String bt = datas.getString("address_" + moduleHolder.get(selectModule).model.getMachineAndLabel("_"), "");
		LogUtil.i("loadAddress>" + bt + ",machine>" + moduleHolder.getMachineName(selectModule) + ",label>" + moduleHolder.getMachineLabel(selectModule));
		return bt;
	}

	/**
	 * Empty addresses are not stored, so a saved address is never cleared here.
	 */
	public void saveAddress(String bt) {
		if (!bt.equals("")) {
			SharedPreferences datas = getSharedPreferences("DataCounter", 0);
			SharedPreferences.Editor editor = datas.edit();
			editor.putString("address_" + moduleHolder.get(selectModule).model.getMachineAndLabel("_"), bt);
			editor.commit();
		}
	}

	/**
	 * Labels from SET_LABEL arrive as setLabel + 10. For setting 3 that is 13, which runs
	 * saveData(module, 23), resetData(module, 13), then saveData(module, 0). resetDialog's label 1
	 * skips both saves and only resets.
	 */
	public void dataReset(int module, final int label) {
		if (label >= 10) {
			this.moduleHolder.saveData(module, label + 10);
		}
		this.moduleHolder.resetData(module, label);
		if (label >= 10) {
			this.moduleHolder.saveData(module, 0);
		}
	}

	public void loadMoney() {
		LogUtil.i("moneyTest_load_Money");
		// Both histories are parsed back from comma-separated strings.
		SharedPreferences datas = this.getSharedPreferences("DataCounter", 0);
		// The fallback is DEF_MONEYS so a first launch and a money reset
		// start from the same amount.
		this.nowMoney = Integer.parseInt(datas.getString("money",
				Integer.toString(DEF_MONEYS)));
		this.beforeMoney = datas.getInt("beforeMoney", 0);
		this.moneyRireki = Utility.kanmaKugiriList(datas.getString("moneyRireki", ""));
		this.beforeMoneyRireki = Utility.kanmaKugiriList(datas.getString("syuushiRireki", ""));
	}

	/**
	 * Value types must match loadMoney: money is a String and beforeMoney an int. Reading a key as
	 * the other type throws ClassCastException.
	 */
	public void saveMoney() {
		LogUtil.i("moneyTest_save_Money");
		SharedPreferences datas = this.getSharedPreferences("DataCounter", 0);
		SharedPreferences.Editor editor = datas.edit();
		editor.putString("money", String.valueOf(nowMoney)); // ひとつは文字列
		editor.putInt("beforeMoney", beforeMoney); // ひとつは整数値
		editor.putString("moneyRireki", Utility.coupledWithComma(this.moneyRireki, ","));
		editor.putString("syuushiRireki", Utility.coupledWithComma(this.beforeMoneyRireki, ","));
		editor.commit();
	}

	/**
	 * Total investment is the loaded modules plus the saved live-data rows of machines not loaded
	 * now, so no machine is counted twice.
	 */
	public int getAllToushi() {
		return getNowAllToushi()
				+ getSavedAllToushi(moduleHolder.getNowPlayMachineList(" "));
	}

	public int getNowAllToushi() {
		int all = 0;
		for (int i = 0; i < this.moduleHolder.size(); i++) {
			all += this.moduleHolder.getNowToushi(i);
		}
		return all;
	}

	/**
	 * Builds one != clause per name, comparing machine and label joined by a space, the same form
	 * as getNowPlayMachineList(" "). For ["M L"], the clause is machine ||" "|| label != ? AND
	 * resetDate = ? with args "M L" and the current-data marker. An empty list leaves only the
	 * resetDate clause. Sums the toushi column (position 6).
	 */
	public int getSavedAllToushi(ArrayList<String> list) {
		int ret = 0;
		String where = "";
		String[] args = new String[list.size() + 1];
		for (int i = 0; i < list.size(); i++) {
			where += "machine ||\" \"|| label != ? AND ";
			args[i] = list.get(i);
		}
		args[list.size()] = "00000000000000";
		where += "resetDate = ?";
		DataSaveDBHelper helper = new DataSaveDBHelper(this, "savedata");
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = null;
		try {
			c = db.query("savedata", MainActivity.cols, where, args, null, null, null);
			while (c.moveToNext()) {
				ret += c.getInt(6);
			}
		} finally {
			if (c != null) c.close();
			db.close();
		}
		return ret;
	}

	public void resetMoneyDialog() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle("所持金をリセットします。本当によろしいですか？");
		dlg.setPositiveButton("はい", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				resetMoney();
				counterView.viewUpdate(moduleHolder.get(selectModule), nowMoney - getAllToushi());
				Utility.toast("所持金データをリセットしました。", Toast.LENGTH_SHORT, true);
			}
		});
		dlg.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dlg.setCancelable(true);
		dlg.show();
	}

	final int DEF_MONEYS = 200000;

	/**
	 * Resets the holder's money, clears both histories and sets nowMoney to DEF_MONEYS. The update
	 * has no where clause, so toushi and medalBalls become 0 in every row, finished sessions
	 * included. Returns the number of rows updated.
	 */
	public long resetMoney() {
		long ret = 0;
		moduleHolder.resetMoney();
		moneyRireki.clear();
		beforeMoneyRireki.clear();
		nowMoney = DEF_MONEYS;
		DataSaveDBHelper helper = new DataSaveDBHelper(this, "savedata");
		SQLiteDatabase db = helper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("toushi", 0);
		values.put("medalBalls", 0);

		try {
			ret = db.update(DB_TABLE, values, null, null);
		} finally {
			db.close();
		}
		return ret;
	}

	/**
	 * ハンドラ(Handler)
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case KOYAKU_VIEW_CHANGE:
					// obj is an Integer, unboxed by the cast.
					int num = (int) msg.obj;
					counterView.koyakuTapKey = num;
					break;
				case SCENE_VIEW_CHANGE:
					num = (int) msg.obj;
					counterView.scene = num;
					break;
				case TOUSHI_VIEW_CHANGE:
					counterView.viewUpdate(moduleHolder.get(selectModule), nowMoney - getAllToushi());
					break;
				case RATE_CHANGE:
					rateChange();
					break;
				case NOTIFICATION_ON:
					showNotification(MainActivity.this, (String) msg.obj);
					break;
				case NOTIFICATION_OFF:
					stopNotification(MainActivity.this);
					break;
				case LOOP_ON:
					Utility.toast("接続完了しました。", Toast.LENGTH_SHORT, true);
					handler.obtainMessage(NOTIFICATION_ON, 1, -1, "カウントを開始しました。").sendToTarget();
					if (!moduleHolder.isSlotMode(selectModule)) {
						timerLoad(moduleHolder.get(selectModule).model.getMachineAndLabel(" "), "現在データ");
					}
					break;
				case RESET:
					resetDialog();
					break;
				// arg1 is the connection state and arg2 the module index. Because beforeState
				// keeps the previous state, a state 1 right after state 2 counts as a failed
				// connection and reopens the antenna choice with toAnother true. Every state 1
				// also saves data and money.
				case MSG_STATE_CHANGE:
					int state = msg.arg1;
					int id = msg.arg2;
					switch (state) {
						case 3: // 接続完了
							LogUtil.i("接続完了");
							handler.obtainMessage(NOTIFICATION_ON, 1, -1, "カウントを開始しました。").sendToTarget();
							counterView.viewUpdate(moduleHolder.get(id), nowMoney - getAllToushi());
							if (!moduleHolder.isSlotMode(id)) {
								timerLoad(moduleHolder.get(id).model.getMachineAndLabel(" "), "現在データ");
							}
							saveAddress(address);
							Utility.toast("接続完了しました。", Toast.LENGTH_SHORT, true);
							break;
						case 2: // 接続中
							LogUtil.i("STATE_CONNECTING");
							counterView.viewUpdate(moduleHolder.get(id), nowMoney - getAllToushi());
							break;
						case 1: // 待ち受け
							LogUtil.i("STATE_LISTEN");
							handler.obtainMessage(NOTIFICATION_OFF, 1, -1, "").sendToTarget();
							LogUtil.i("STATE_LISTEN　moduleHolder.size()>" + moduleHolder.size() + ",id>" + id + "," + (moduleHolder != null));
							if (moduleHolder.size() > id && moduleHolder != null) {
								if (!moduleHolder.isChatServiceStateConnected(id)) {
									if (beforeState == 2) {
										selectAntennaType(true, id);
									}
								}
								counterView.viewUpdate(moduleHolder.get(id), nowMoney - getAllToushi());
							}
							dataSave(false);
							saveMoney();
							break;
						case 0: // 未接続
							LogUtil.i("STATE_NONE");
							handler.obtainMessage(NOTIFICATION_OFF, 1, -1, "").sendToTarget();
							break;
					}
					beforeState = state;
					break;
				case MSG_READ:
					// obj is {module, key}.
					int[] pin = (int[]) msg.obj;
					dispatchAntennaInput(pin[0], pin[1]);
					break;
				case MSG_WRITE_START:
					// Fixed ASCII command sent on selectModule's chat service.
					startChatWrite("0047", moduleHolder.getChatService(selectModule));
					break;
				case OPEN_MENU:
					mainMenu();
					break;
				case PAY:
					medalBallMenu();
					break;
				case BYOUGA:
					counterView.topFlug = true;
					break;
				case BONUS_HISTORY:

					// Live data uses the selected module's model. Any other date or setting means
					// a past model has been loaded into subBaseCounterModel, and that model is
					// shown instead.
					if (counterView.machineDate.equals("00000000000000") && counterView.machineSettei.equals("0")) {
						if (!moduleHolder.isEmptyBonusRireki(selectModule))
							bonusHistoryDialog(moduleHolder.get(selectModule).model);
						else
							Utility.toast("まだ履歴はありません。", Toast.LENGTH_SHORT, true);
					} else {
						if (subBaseCounterModel.bonusRireki.size() > 0) {
							LogUtil.i("subCounterModel.bonusRireki.size>" + subBaseCounterModel.bonusRireki.size());
							bonusHistoryDialog(subBaseCounterModel);
						} else
							Utility.toast("まだ履歴はありません。", Toast.LENGTH_SHORT, true);
					}
					break;
				case ERIA:

					if (!counterView.machineDate.equals("00000000000000") || !counterView.machineSettei.equals("0")) {
						eriaDialog(subBaseCounterModel);
					} else {
						eriaDialog(moduleHolder.get(selectModule).model);
					}
					break;
				case SET_LABEL:
					if (moduleHolder.isSlotMode(selectModule)) {

						// Slot mode asks which setting the session had: 未確認 maps to 99 and the
						// others to 1-6, then dataReset receives the value plus 10.
						String[] fileNameList = {
								"設定1", "設定2", "設定3", "設定4", "設定5", "設定6",
								"未確認", };
						new AlertDialog.Builder(MainActivity.this)
								.setTitle("選択してください")
								.setItems(fileNameList, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == 6) {
											counterView.setLabel = 99;
										} else {
											counterView.setLabel = which + 1;
										}
										dataReset(selectModule, counterView.setLabel + 10);
										counterView.topFlug = true;
										counterView.viewUpdate(moduleHolder.get(selectModule), nowMoney - getAllToushi());
										LogUtil.i("setLabel>" + counterView.setLabel);
									}
								})
								.show();
					} else {
						// Pachinko reuses the view's current setLabel.
						dataReset(selectModule, counterView.setLabel + 10);
						counterView.topFlug = true;
						counterView.viewUpdate(moduleHolder.get(selectModule), nowMoney - getAllToushi());
					}
					break;
				case BONUS_TAP:

					// obj is a String[2][]: row 0 holds the keys passed to slotCountTapBonus and
					// row 1 the names shown, aligned by index. Counting works only while
					// connected.
					final String[][] tapBonusName = (String[][]) msg.obj;
					if (moduleHolder.isChatServiceStateConnected(selectModule)) {
						AlertDialog.Builder dlg = new AlertDialog.Builder(MainActivity.this)
								.setTitle("！ボーナスのカウントは取り消し出来ません。")
								.setItems(tapBonusName[1], new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (tapBonusName[1][which].equals("スタート/合成切替")) {
											counterView.hyouji0Flug = !counterView.hyouji0Flug;
										} else {
											moduleHolder.slotCountTapBonus(selectModule, tapBonusName[0][which]);
										}
										counterView.topFlug = true;
										counterView.viewUpdate(moduleHolder.get(selectModule), nowMoney - getAllToushi());
									}
								});
						dlg.show();
					} else {
						Utility.toast("アンテナ接続後カウントが有効になります。", Toast.LENGTH_SHORT, true);
					}
					break;
			}
		}
	};
}
