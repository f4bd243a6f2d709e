/*
 * Runs once at process start to fill static fields that any code can read: the application
 * context, a fresh WindowManager.LayoutParams, screen density and pixel size, and the app version
 * code. It then reads the language the user saved. When that choice differs from the device's
 * default locale, it switches the app resources to it through setLocale.
 */
package com.norvetra.animelearn.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.litesuits.common.data.DataKeeper;

import java.util.Locale;

public class MyApplication extends Application {

    /**
     * Static and assigned in onCreate, so these hold their values only after the Application has
     * been created.
     */
    public static Context context;
    public static String cachedLanguage = "0";
    public static WindowManager.LayoutParams layoutParams;
    public static float density;
    public static int screenWidth;
    public static int screenHeight;
    public static int versionCode;

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();

        layoutParams = new WindowManager.LayoutParams();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        PackageManager pm = getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the version code falls back to 99999.
            versionCode = 99999;
        }

        //语言
        String language = new DataKeeper(getApplicationContext(), "language").get("language", "");
        // The saved choice defaults to an empty string, which reaches the default case and leaves
        // the locale alone. The device locale is lowercased, so zh_TW becomes zh_tw to match the
        // literals below.
        String country = Locale.getDefault().toString().toLowerCase();
        switch (language) {
            // setLocale maps this name to Locale.TRADITIONAL_CHINESE, and it is applied only when
            // the device is not already on zh_tw or zh_hk.
            case "\u4e2d\u6587\u7e41\u9ad4":
                if (!"zh_tw".equals(country) && !"zh_hk".equals(country)) {
                    setLocale("\u4e2d\u6587\u7e41\u9ad4");
                }
                break;
            // Mapped to Locale.SIMPLIFIED_CHINESE, and applied unless the device locale is zh_cn.
            case "\u4e2d\u6587\u7b80\u4f53":
                if (!"zh_cn".equals(country)) {
                    setLocale("\u4e2d\u6587\u7b80\u4f53");
                }
                break;
            // Mapped to Locale.KOREA, and applied unless the device locale is ko_kr.
            case "\ud55c\uad6d\uc758":
                if (!"ko_kr".equals(country)) {
                    setLocale("\ud55c\uad6d\uc758");
                }
                break;
            case "English":
                // English is forced only on devices whose default is one of the four locales
                // above. On any other device locale the resources are left as they are.
                if ("zh_tw".equals(country) || "zh_hk".equals(country) || "zh_cn".equals(country) || "ko_kr".equals(country)) {
                    setLocale("English");
                }
                break;
            default:
                break;
        }
    }

    //设置语言
    private void setLocale(String lang) {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // A name that matches no case leaves config on its current locale, so updateConfiguration
        // just reapplies it.
        switch (lang) {
            case "\u4e2d\u6587\u7e41\u9ad4":
                // Configuration.setLocale exists from API 17, so older versions write the public
                // locale field instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLocale(Locale.TRADITIONAL_CHINESE);
                } else {
                    config.locale = Locale.TRADITIONAL_CHINESE;
                }
                break;
            case "\u4e2d\u6587\u7b80\u4f53":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLocale(Locale.SIMPLIFIED_CHINESE);
                } else {
                    config.locale = Locale.SIMPLIFIED_CHINESE;
                }
                break;
            case "\ud55c\uad6d\uc758":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLocale(Locale.KOREA);
                } else {
                    config.locale = Locale.KOREA;
                }
                break;
            case "English":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLocale(Locale.ENGLISH);
                } else {
                    config.locale = Locale.ENGLISH;
                }
                break;
            default:
                break;
        }
        // Pushes the changed configuration into the application's Resources, so strings looked up
        // afterwards use the new locale.
        resources.updateConfiguration(config, dm);
    }
}
