/*
 * Checks application startup: onCreate reads the stored language and sets the resources' locale
 * from it, and records density and screen width in MyApplication's static fields. The tests expect
 * "한국의" to give Korea and "中文简体" simplified Chinese. "中文繁體" gives traditional Chinese unless the
 * device is already zh-HK. "English" overrides ko-KR but not fr-FR, and an empty value keeps the
 * device locale.
 */
package com.norvetra.animelearn.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.litesuits.common.data.DataKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /** Starts the process again with that language stored and gives the locale it ends with. */
    private Locale localeAtStart(String language) {
        Application application = RuntimeEnvironment.getApplication();
        new DataKeeper(application, "language").put("language", language);
        // Calls onCreate again on the same application object as a restart; the result is the
        // first locale of the resulting resource configuration.
        application.onCreate();
        return application.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    @Config(qualifiers = "en-rUS-xhdpi")
    public void storedLanguageSetsTheLocaleAndScreenIsKept() {
        assertEquals(Locale.KOREA, localeAtStart("한국의"));
        // xhdpi is 320 dpi over the 160 baseline, so density 2; the zero delta makes the match
        // exact.
        assertEquals(2f, MyApplication.density, 0f);
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels, MyApplication.screenWidth);
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void chineseIsForcedFromAnotherLocale() {
        assertEquals(Locale.SIMPLIFIED_CHINESE, localeAtStart("中文简体"));
        // Resets the qualifiers so the next case starts from en-US rather than from the locale the
        // previous call set.
        RuntimeEnvironment.setQualifiers("en-rUS");
        assertEquals(Locale.TRADITIONAL_CHINESE, localeAtStart("中文繁體"));
        RuntimeEnvironment.setQualifiers("zh-rHK");
        // Both the configuration and the JVM default are zh-HK here, and zh-HK is expected to be
        // kept rather than replaced by Locale.TRADITIONAL_CHINESE, which is zh_TW.
        Locale.setDefault(new Locale("zh", "HK"));
        assertEquals(new Locale("zh", "HK"), localeAtStart("中文繁體"));
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void englishIsForcedOnlyOverTheFourAppLocales() {
        assertEquals(Locale.ENGLISH, localeAtStart("English"));
        RuntimeEnvironment.setQualifiers("fr-rFR");
        // fr-FR is not one of the app's own locales, so a stored "English" leaves French in place.
        Locale.setDefault(Locale.FRANCE);
        assertEquals(Locale.FRANCE, localeAtStart("English"));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void noStoredLanguageKeepsTheDeviceLocale() {
        assertEquals(Locale.FRANCE, localeAtStart(""));
    }
}
