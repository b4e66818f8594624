/*
 * Joins the action parts with underscores, so {"call","police"} becomes "call_police", and sends
 * one EasyTracker event with the category, the label and a null value; a null or empty array sends
 * an empty action.
 */
package com.ralteria.util;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class MySearchGoogleAnalytics {
    public static void sendEasyTrackerEvents(String category, String[] action, String label,
                                             Context context) {
        StringBuilder allActions = new StringBuilder();
        if (action != null && action.length > 0) {
            for (int i = 0; i < action.length; i++) {
                allActions.append(action[i]);

                // The separator is skipped after the last element, so the joined text never ends
                // in an underscore.
                if ((action.length - 1) != i) {
                    allActions.append("_");
                } else {
                    AppSettings.printLogs("MySearchGoogleAnalytics", "not appending i == " + i);
                }
            }
        }
        AppSettings.printLogs("MySearchGoogleAnalytics", "allActions " + allActions.toString());
        EasyTracker.getInstance(context).send(MapBuilder.createEvent(category, allActions.toString()
                , label, null).build());
    }
}
