/*
 * Holds the skin settings screen, built from the skinpref preference XML. On creation it looks up
 * the preferences by key into typed arrays, seeds the four color and transparency lists from the
 * caller's extras, and writes readable summaries; while resumed, every stored change re-runs load
 * and setSammary. A wallpaper click records whether it is the bonus image, asks for portrait or
 * landscape, opens an image picker, then sends the picked image to a crop activity that writes a
 * PNG under a per-machine folder. The last four methods read saved skin values from the default
 * shared preferences without needing this screen open.
 */
package com.cyvavel.a_counter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.cyvavel.util.FileUtil;
import com.cyvavel.util.LogUtil;

import java.io.File;

@SuppressWarnings("deprecation")
public class SkinSetting extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
	
	/**
	 * These counts must equal the lengths of psKey, pfKey, lpKey and cpKey, because load indexes
	 * the key arrays up to them.
	 */
	final int SCREEN = 1;
	final int PREF = 3;
	final int LIST = 5;
	final int CHECK = 4;
	final int REQUEST_GET_CONTENT = 0;
	/**
	 * The two request codes let onActivityResult tell the picker's result from the crop's result.
	 */
	final int REQUEST_CROP_PICK = REQUEST_GET_CONTENT+1;
	private String wallPaperPath = "";
	
	final PreferenceScreen[] ps = new PreferenceScreen[SCREEN];
	final Preference[] pf=new Preference[PREF];
	final ListPreference[] lp=new ListPreference[LIST];
	final CheckBoxPreference[] cp=new CheckBoxPreference[CHECK];
	
	/**
	 * Set by whichever wallpaper preference was clicked and read when the crop path is built,
	 * choosing a bonus_ file name or a plain one.
	 */
	private boolean bonusWallpaperFlug = false;
	
	
	private boolean portrait = false;
	
	/**
	 * After onCreate, w holds the smaller and h the larger screen dimension, so a portrait crop is
	 * w by h and a landscape crop h by w.
	 */
	int w = 0;
	int h = 0;
	
	private String machineName = "";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        addPreferencesFromResource(R.xml.skinpref);
        
       
        
        // Base folder for wallpapers; onActivityResult adds a subfolder named after machineName.
        wallPaperPath = FileUtil.SD_ROOT_PATH+"a_counter"+FileUtil.FS+"back"+FileUtil.FS;
        // Must run before the seeding loop and setSammary, which both dereference the lp entries
        // it fills.
        load() ;
        
		Intent intent =getIntent();
		// The result is set once here, with the incoming intent, so the caller receives RESULT_OK
		// however this screen is closed.
		setResult(RESULT_OK, intent);  
		
		machineName = intent.getStringExtra("machine_name");
		
		// Only the first four lists are seeded from the caller, and a missing extra becomes "0".
		// Illumination keeps its stored value. A screen made again, as on rotation, keeps the
		// user's choices.
		if(savedInstanceState == null){
			for(int i=0;i<4;i++){
				lp[i].setValue(intent.getIntExtra("skinLp["+i+"]", 0)+"");
				LogUtil.i("設定画面からcv.skinLp["+i+"]>"+lp[i].getValue());
			}
		}
        setSammary();
        setOnPreferenceClickListener();
        
        intent.getIntExtra("w", 0) ;
		// Example: extras w=1920, h=1080 give w=1080, h=1920; missing extras leave both at 0.
		if(intent.getIntExtra("w", 0) < intent.getIntExtra("h", 0)){
			this.w  = intent.getIntExtra("w", 0) ;
			this.h = intent.getIntExtra("h", 0) ;
		}else{
			this.w = intent.getIntExtra("h", 0) ;
			this.h = intent.getIntExtra("w", 0) ;
		}
    }
	 @Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Refetching and rewriting summaries keeps the labels in step with values changed by a
		// list dialog or by the reset.
		load();
		setSammary();
	}
	@Override
	protected void onResume() {
		/*
		 * onCreate→onStart→onResumeがよばれる
		 */
		super.onResume();
		// Registered only while resumed and removed in onPause, so changes made while paused do
		// not refresh the screen.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	@Override
	protected void onPause() {
		LogUtil.i("Setting onPause");
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	  public void setOnPreferenceClickListener(){
		pf[0].setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The flag must be set before the dialog, because the later crop step reads it to
				// pick the file name.
				bonusWallpaperFlug =false;
				wallpaperDiarog();
				return false;
			}
		});
		pf[1].setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				bonusWallpaperFlug =true;
				wallpaperDiarog();
				return false;
			}
		});
		pf[2].setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				 saveDeleteDiarog();
				return false;
			}
		});
	}
	
	 String[] psKey = {"custom"};
	 String[] pfKey = {"wallpaper","bonus_wallpaper","skin_reset"};
	 static String[] lpKey={"parts_color_p","parts_color_l","parts_alpha_p","parts_alpha_l","illumination"};
	 String[] cpKey={"designLine","hidden","toastSwitch","oneGameSave"};
	
	
	/**
	 * Each key is looked up in the root screen; a key absent from the XML leaves a null entry, and
	 * a preference of another type fails the cast.
	 */
	public final void load(){
		PreferenceScreen mRoot = getPreferenceScreen();
		
		for(int i = 0; i < SCREEN; i++) {
	    	ps[i] = (PreferenceScreen)mRoot.findPreference(psKey[i]);
	    }
		for(int i = 0; i < PREF; i++) {
	    	pf[i] = mRoot.findPreference(pfKey[i]);
	    }
		for(int i = 0; i < LIST; i++) {
	    	lp[i] = (ListPreference)mRoot.findPreference(lpKey[i]);
	    }
		for(int i = 0; i < CHECK; i++) {
	    	cp[i] = (CheckBoxPreference)mRoot.findPreference(cpKey[i]);
	    }
	}
	
	
	/**
	 * Every list value must parse as an int, or parseInt throws. Lists 0 and 1 map 0 to 6 to color
	 * names, lists 2 and 3 map 0 to 10 to transparency steps (value 3 gives 70％), and list 4 maps
	 * 0 to 3 to illumination modes. A value with no case keeps the label left in buf by the
	 * previous list.
	 */
	public final void setSammary(){
		String buf = "";
		for(int i=0;i<2;i++){
			switch(Integer.parseInt(lp[i].getValue())){
			case 0:	buf = "白";break;
			case 1:	buf = "赤";break;
			case 2:	buf = "黄";break;
			case 3:buf = "緑";break;
			case 4:	buf = "青";break;
			case 5:	buf = "紫";break;
			case 6:	buf = "黒";break;
			}
			lp[i].setSummary(buf);
		}
		for(int i=2;i<4;i++){
			switch(Integer.parseInt(lp[i].getValue())){
			case 0:	buf = "透明";break;
			case 1:	buf = "90％";break;
			case 2:	buf = "80％";break;
			case 3:buf = "70％";break;
			case 4:	buf = "60％";break;
			case 5:	buf = "50％";break;
			case 6:	buf = "40％";break;
			case 7:buf = "30％";break;
			case 8:	buf = "20％";break;
			case 9:	buf = "10％";break;
			case 10:buf = "透過しない";break;
			}
			lp[i].setSummary(buf);
		}
		
		switch(Integer.parseInt(lp[4].getValue())){
		case 0:buf = "常時オン";break;
		case 1:	buf = "回転/払出時のみオン";break;
		case 2:buf = "ボーナス/大当り時のみオン";break;
		case 3:	buf = "常時オフ";break;
		}
		lp[4].setSummary(buf);
	}
	  
	public final void wallpaperDiarog() {
		
		//---AlertDialog.Builderを生成---
    	AlertDialog.Builder ad = new AlertDialog.Builder(this);
    	//---アラートダイアログのタイトルを設定---
    	ad.setTitle("画像設定");
    	//---アラートダイアログのメッセージを設定---
    	ad.setMessage("どちらを設定しますか？");
    	//---肯定ボタンの設定　ボタン名：縦画面 / ID：DialogInterface.BUTTON_POSITIVE  ----
    	ad.setPositiveButton("縦画面",new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			// portrait records the chosen orientation. onActivityResult reads it for both the crop
    			// shape and the final toast.
    			portrait = true;
				onChangePhotoClick();
    		}
    	});
    	//---否定ボタンの設定　ボタン名：横画面 / ID：DialogInterface.BUTTON_NEGATIVE  ----
    	ad.setNegativeButton("横画面",new DialogInterface.OnClickListener() { 
    		public void onClick(DialogInterface dialog, int which) {
    			//---クリック時の処理---
    		portrait = false;
    		onChangePhotoClick();
    		}
    	});
    	ad.setCancelable(true);
    	//---アラートダイアログの表示---
    	ad.show();
		
	}
	
	public final void saveDeleteDiarog() {
		
		//---AlertDialog.Builderを生成---
    	AlertDialog.Builder ad = new AlertDialog.Builder(this);
    	//---アラートダイアログのタイトルを設定---
    	ad.setTitle("！！確認！！");
    	//---アラートダイアログのメッセージを設定---
    	ad.setMessage("本当にリセットしますか？");
    	//---肯定ボタンの設定　ボタン名：はい / ID：DialogInterface.BUTTON_POSITIVE  ----
    	ad.setPositiveButton("はい",new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			// These are the same defaults getSkinSettingData uses: 6 for both colors, 3 for
    			// both alphas. setValue stores each one, so the change listener refreshes the
    			// summaries.
    			lp[0].setValue("6");
    			lp[1].setValue("6");
    			lp[2].setValue("3");
    			lp[3].setValue("3");
    			Toast t = Toast.makeText(getApplication(),
    					"リセットしました。",Toast.LENGTH_LONG);
    					t.show(); //トースト開始
    		}
    	});
    	//---否定ボタンの設定　ボタン名：いいえ / ID：DialogInterface.BUTTON_NEGATIVE  ----
    	ad.setNegativeButton("いいえ",new DialogInterface.OnClickListener() { 
    		public void onClick(DialogInterface dialog, int which) {
    			//---クリック時の処理---
    		}
    	});
    	ad.setCancelable(true);
    	//---アラートダイアログの表示---
    	ad.show();
		
	}
	
    //画像選択ボタンのイベントハンドラ
    public void onChangePhotoClick(){
        //画像選択アプリの起動
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The picked image comes back to onActivityResult under REQUEST_GET_CONTENT.
        startActivityForResult(intent, REQUEST_GET_CONTENT);
       
    }
    //アプリの呼び出し結果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
            case REQUEST_GET_CONTENT:
                if (resultCode != RESULT_OK) {
                    return;
                }
                //ファイルフォルダ作成
                String wallPaperPathData = wallPaperPath+machineName+FileUtil.FS;
                // Creates the per-machine folder so the crop activity has somewhere to write its
                // output.
                if(!new File(wallPaperPathData).exists()) new File(wallPaperPathData).mkdirs();
                
                //受け渡されたファイルのURI
                Uri uriData = data.getData();
                //トリミングなどを行う標準のインテント
                Intent intent = new Intent("com.android.camera.action.CROP");
                //トリミングするデータと、トリミング後のオプション指定
                intent.setDataAndType(uriData, "image/*");
                // The crop extras are read by the crop activity: the crop flag, the source and
                // output, the aspect ratio and the pixel size.
                intent.putExtra("crop", "true");
                intent.putExtra("output",uriData);
                
                String path = "";
                
                // Portrait crops at 2:3 with an output of w by h, for example 1080 by 1920.
                // Landscape crops at 3:2 with h by w, for example 1920 by 1080.
                if(portrait){
	                // 画像の切り取り範囲の設定
	                intent.putExtra("aspectX", 2);
	                intent.putExtra("aspectY", 3);
	                // 出力画像サイズの設定
	                intent.putExtra("outputX", w);
	                intent.putExtra("outputY", h);
	                if(bonusWallpaperFlug){
	                	path=wallPaperPathData+"bonus_port.png";
	                }else{
		                path=wallPaperPathData+"port.png";
	                }
                }else{
                	// 画像の切り取り範囲の設定
	                intent.putExtra("aspectX", 3);
	                intent.putExtra("aspectY", 2);
	                // 出力画像サイズの設定
	                intent.putExtra("outputX", h);
	                intent.putExtra("outputY", w);
	                if(bonusWallpaperFlug){
	                	path=wallPaperPathData+"bonus_land.png";
	                }else{
		                path=wallPaperPathData+"land.png";
	                }
                }
               
                intent.putExtra("scale", true);//サイズが飽和したときに、余白を入れないでギリギリまで拡大するオプション
                Uri outputUri2 = null;
			try {
				outputUri2 = Uri.parse( intent.getExtras().get(Intent.EXTRA_STREAM).toString() );
			} catch (Exception e) {
				 e.printStackTrace();
				}
                intent.putExtra("output",outputUri2);  
               // This last "output" put is the value the intent carries, so the crop is written to
               // the PNG path chosen above, replacing any earlier image of the same orientation
               // and kind.
               intent.putExtra("output",Uri.fromFile(new File(path)));
                //トリミングのアプリを起動
                startActivityForResult(intent, REQUEST_CROP_PICK);
            	LogUtil.i("出力ファイルw>"+w+" ,h>"+h);
            break;
            case REQUEST_CROP_PICK:
                if (resultCode != RESULT_OK) {
                    return;
                }
                
                // portrait still holds the choice made in the wallpaper dialog, since no other
                // code changes it between the two requests.
                Toast t = Toast.makeText(this , (portrait ? "縦" : "横")+"画面の壁紙を設定しました。", Toast.LENGTH_LONG);
                LogUtil.i("出力ファイル");
				t.show();
                break;
            default:break;
        }
    }
	
    
    /**
     * For i above 3 the key is read as given; otherwise "_" and i are appended, so key "x" with
     * i=2 reads "x_2". Values are stored as strings, so the default is passed as a string and the
     * result is parsed.
     */
    public int getSkin(Context context, String key, int i, int defa) {
		SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
		if(i > 3){
			return Integer.parseInt(spf.getString(key, defa+""));
		}
		return Integer.parseInt(spf.getString(key+"_"+i, defa+""));
	}
    
    
    public Boolean getBoolean(Context context, String key) {
		SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
		return spf.getBoolean(key, false);
	}
    
    
    /**
     * Reads the first four lpKey entries as ints, with defaults 6, 6, 3, 3, the same values the
     * reset dialog writes.
     */
    public int[] getSkinSettingData(Context context) {
    	int[] data = new int[4];
    	
    	SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
    	for(int i = 0; i < 4; i++){
    		int defaultValue = 0;
    		switch(i){
    		case 0: case 1:	defaultValue = 6; break;
    		case 2: case 3: defaultValue = 3; break;
    		}
    		data[i] = Integer.parseInt(spf.getString(lpKey[i], defaultValue+""));
    	}
		return data;
	}
    
    /**
     * Reads the same key as cpKey[2], so it reflects that checkbox, and false when it was never
     * set.
     */
    public boolean getToastSwitch(Context context) {
		SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
		return spf.getBoolean("toastSwitch", false);
	}
    
}
