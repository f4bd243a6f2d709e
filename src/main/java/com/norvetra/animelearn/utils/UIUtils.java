package com.norvetra.animelearn.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.norvetra.animelearn.common.MyApplication;

public class UIUtils {

    /**
     * Converts dp to whole pixels by the density kept at process start, rounded to the nearest.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * MyApplication.density + 0.5f);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
