package com.cyvavel.util;

import android.util.Log;

/**
 * Writes the app's log lines through android.util.Log under one tag.
 */
public class LogUtil {
    private static final String TAG = "A_Counter";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void v(String message) {
        Log.v(TAG, message);
    }

    /** One stack frame as "class.method(file:line)". */
    public static String getMetaInfo(StackTraceElement element) {
        return element.getClassName() + "." + element.getMethodName()
                + "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
    }
}
