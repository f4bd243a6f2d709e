package com.star.masklibrary;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "masklibrary";

    public static void leQwQ(String message) {
        Log.d(TAG, message);
    }
}
