package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush Android SDK, which no registry serves. There is no push server here: the
 * calls the splash makes are accepted and do nothing.
 */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
