/*
 * Stand-in for Google Analytics v3's MapBuilder (an analytics service, not rebuilt here).
 * It builds the event's fields as a plain map.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    private final Map<String, String> map = new HashMap<String, String>();

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder();
        builder.map.put("category", category);
        builder.map.put("action", action);
        builder.map.put("label", label);
        builder.map.put("value", String.valueOf(value));
        return builder;
    }

    public Map<String, String> build() {
        return map;
    }
}
