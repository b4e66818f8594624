/*
 * Stand-in for Google Analytics v3's EasyTracker, which no package registry serves. It sends
 * nothing: it keeps each event it is given, in order, so a run can read what the app sent.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();

    private static final List<Map<String, String>> SENT = new ArrayList<Map<String, String>>();

    public static EasyTracker getInstance(Context context) {
        return INSTANCE;
    }

    public void send(Map<String, String> params) {
        synchronized (SENT) {
            SENT.add(params);
        }
    }

    /** The events sent so far, oldest first. */
    public static List<Map<String, String>> sentEvents() {
        synchronized (SENT) {
            return new ArrayList<Map<String, String>>(SENT);
        }
    }
}
