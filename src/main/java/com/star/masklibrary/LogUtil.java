/*
 * Writes debug-level log lines under the single tag masklibrary.
 */
package com.star.masklibrary;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "masklibrary";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
