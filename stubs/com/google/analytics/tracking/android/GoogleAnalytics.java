/*
 * Stand-in for Google Analytics v3's GoogleAnalytics (an analytics service, not rebuilt here).
 * It hands out a Tracker that logs what is sent.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public Tracker getTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
