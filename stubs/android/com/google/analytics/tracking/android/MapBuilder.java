/*
 * Stand-in for Google Analytics v3's MapBuilder: builds the parameter map of one event for the
 * EasyTracker stand-in.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> params = new HashMap<String, String>();

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder();
        // Uses plain keys, unlike the real MapBuilder, which uses Analytics field keys such as
        // &ec.
        builder.params.put("category", category);
        builder.params.put("action", action);
        builder.params.put("label", label);
        builder.params.put("value", value == null ? null : value.toString());
        return builder;
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(params);
    }
}
