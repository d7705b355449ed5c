/*
 * Stand-in for Google Analytics v3's EasyTracker (an analytics service, not rebuilt here).
 * It only logs the activity starts and stops that the app reports.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {
    private static final EasyTracker INSTANCE = new EasyTracker();

    public static EasyTracker getInstance(Context context) {
        return INSTANCE;
    }

    public void activityStart(Activity activity) {
        Log.i("Analytics", "activityStart " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        Log.i("Analytics", "activityStop " + activity.getClass().getSimpleName());
    }
}
