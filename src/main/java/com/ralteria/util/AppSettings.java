package com.ralteria.util;

import android.util.Log;

public class AppSettings {


    /**
     * A compile-time flag. Set it to false to silence every printLogs call.
     */
    public static final boolean DEBUG = true;

    /**
     * print logs only if debug is true
     */
    public static void printLogs(String tag, String data) {
        if (DEBUG)
            Log.i(tag, data);
    }
}
