/*
 * Stand-in for Google Analytics v3's Tracker (an analytics service, not rebuilt here).
 * send() writes the event to the log instead of sending it.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Log.i("Analytics", trackingId + " " + params);
    }
}
