/*
 * Handles an uncaught exception in three steps. It first asks the main activity to save its crash
 * state and address, then writes a JSON report of the device build, this package, the exception
 * and all default shared preferences to a private file. Last, it passes the exception to whatever
 * handler was the default when this object was constructed.
 */
package com.cyvavel.a_counter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import com.cyvavel.util.LogUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//=============================================================
//  クラス
//=============================================================
public final class CrashExceptionHandler  implements Thread.UncaughtExceptionHandler {
    //===============================================
    //  定数
    //===============================================
    public static final String FILE_NAME = "a-counter report.txt";
    public static final String MAILTO = "reports@example.com";

    //===============================================
    //  プライベート変数
    //===============================================
    private MainActivity mainActivity;
    /**
     * Used to open the report file and to read the package info and preferences.
     */
    private final Context mContext;
    private final PackageInfo mPackageInfo;
    /**
     * Captured at construction and always called last in uncaughtException(), after the report is
     * written.
     */
    private final Thread.UncaughtExceptionHandler mHandler;

    //===============================================
    //  コンストラクタ
    //===============================================
    public CrashExceptionHandler(MainActivity mainActivity,Context context){
        this.mainActivity = mainActivity;
        mContext = context;
        try {
            // Looks up this app's own package. A failed lookup makes the constructor throw a
            // RuntimeException.
            mPackageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        mHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    //===============================================
    //  オーバーライドメソッド
    //===============================================
    /*------------------------------------------------------------------------
     * function: 未処理例外のハンドラ
     *
     * Description---------------------------
     * 異常終了時にデータのバックアップと例外レポートの出力を行う
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Runs on the crashing thread before the report. If either save call throws, the report
        // and the chained handler still follow.
        try {
            mainActivity.saveCrash();
            mainActivity.saveAddress(mainActivity.address);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        PrintWriter outStream = null;
        try {
            LogUtil.i("くらっしゅ！！！");
            // MODE_PRIVATE replaces any earlier report, so the file holds only the latest crash.
            FileOutputStream out = mContext.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            outStream = new PrintWriter(out);
            // ファイルに例外データを出力
            JSONObject exceptionReport = new JSONObject();
            // A JSONException from any section skips writing, but the stream is still closed and
            // the chained handler still runs.
            exceptionReport.put("Build", getBuildInfo());
            exceptionReport.put("PackageInfo", getPackageInfo());
            exceptionReport.put("Exception", getExceptionInfo(ex));
            exceptionReport.put("SharedPreferences", getPreferencesInfo());
            // The whole report is written as one JSON text.
            outStream.print(exceptionReport.toString());
            LogUtil.i("くらっしゅ２！！！");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // ストリームを閉じる
            if (outStream != null) outStream.close();
        }
        // 他の例外ハンドラを呼ぶ
        mHandler.uncaughtException(thread, ex);
    }

    //===============================================
    //  プライベートメソッド
    //===============================================
    /*------------------------------------------------------------------------
     * function: CrashExceptionHandler::getBuildInfo
     * json作成（ビルド時情報）
     *
     * param   - なし
     * return  -JSONObject
     */
    private JSONObject getBuildInfo() throws JSONException {
        // Device identity and OS version, taken from android.os.Build.
        JSONObject buildInfo = new JSONObject();
        buildInfo.put("BRAND", Build.BRAND);
        buildInfo.put("MODEL", Build.MODEL);
        buildInfo.put("DEVICE", Build.DEVICE);
        buildInfo.put("MANUFACTURER", Build.MANUFACTURER);
        buildInfo.put("VERSION.SDK_INT", Build.VERSION.SDK_INT);
        buildInfo.put("VERSION.RELEASE", Build.VERSION.RELEASE);
        return buildInfo;
    }

    /*------------------------------------------------------------------------
     * function: CrashExceptionHandler::getPackageInfo
     * json作成（アプリケーションパッケージ情報）
     *
     * param   - なし
     * return  -JSONObject
     */
    private JSONObject getPackageInfo() throws JSONException {
        // Name and version of the running package, from the info read in the constructor.
        JSONObject packageInfo = new JSONObject();
        packageInfo.put("packageName", mPackageInfo.packageName);
        packageInfo.put("versionCode", mPackageInfo.versionCode);
        packageInfo.put("versionName", mPackageInfo.versionName);
        return packageInfo;
    }

    /*------------------------------------------------------------------------
     * function: CrashExceptionHandler::getExceptionInfo
     * json作成（エラーメッセージ）
     *
     * param   - Throwable ex : 例外
     * return  -JSONObject
     */
    private JSONObject getExceptionInfo(Throwable ex) throws JSONException {
        JSONObject exceptionInfo = new JSONObject();
        exceptionInfo.put("name", ex.getClass().getName());
        // Android's JSONObject.put removes the key for a null value, so "cause" or "message" is
        // absent when the exception has none.
        exceptionInfo.put("cause", ex.getCause());
        exceptionInfo.put("message", ex.getMessage());
        // StackTraceElement[]をJSONArrayに変換
        JSONArray stacktrace = new JSONArray();
        for (StackTraceElement e: ex.getStackTrace()) {
            // Each frame is prefixed "at " and formatted by LogUtil.getMetaInfo().
            stacktrace.put("at " + LogUtil.getMetaInfo(e));
        }
        exceptionInfo.put("stacktrace", stacktrace);
        return exceptionInfo;
    }

    /*------------------------------------------------------------------------
     * function: CrashExceptionHandler::getPreferencesInfo
     * json作成（SharedPreferences）
     *
     * param   - なし
     * return  -JSONObject
     */
    private JSONObject getPreferencesInfo() throws JSONException {
        // Every key in the default preferences is copied into the report with its value.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        Map<String, ?> allValue = pref.getAll();
        JSONObject preferencesInfo = new JSONObject();
        for (Map.Entry<String, ?> entry : allValue.entrySet()) {
            preferencesInfo.put(entry.getKey(),entry.getValue());
        }
        return preferencesInfo;
    }

}
