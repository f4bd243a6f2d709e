/*
 * Checks the home screen under Robolectric. On a first run it turns the default locale into a
 * language name and stores it under "language" in the "language" preferences file. It then shows
 * the cover and level pictures for that language, and its two level pictures start the basic and
 * advanced lists. A later run keeps the stored name whatever the locale. Pictures are compared by
 * the drawable resource each ImageView's drawable was created from, so a wrong language's picture
 * shows up as a different id.
 */
package com.norvetra.animelearn.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.caofei.riyu.R;
import com.litesuits.common.data.DataKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Robolectric records which resource id a drawable was inflated from; that id is returned. A
     * missing view gives a NullPointerException, and a view that is not an ImageView gives a
     * ClassCastException.
     */
    private static int picture(HomeActivity home, int id) {
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void showsPictures(HomeActivity home, int cover, int basic, int advanced) {
        assertEquals(cover, picture(home, R.id.iv_cover));
        assertEquals(basic, picture(home, R.id.iv_basic));
        assertEquals(advanced, picture(home, R.id.iv_advanced));
    }

    /** The language a first run stores on a device with that locale. */
    private static String firstRunLanguage(Locale device) {
        Locale.setDefault(device);
        // Sets home_first in the "first" file before every launch so each call counts as a first
        // run again, even though an earlier call in the same test already stored a language.
        new DataKeeper(RuntimeEnvironment.getApplication(), "first").put("home_first", true);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Reads back what the launch stored; "" means nothing was written.
        return new DataKeeper(RuntimeEnvironment.getApplication(), "language").get("language", "");
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void firstRunPicksTheLanguageShowsItsPicturesAndOpensTheLists() throws Exception {
        // No flag is set here: a fresh test's empty preferences are expected to count as a first
        // run, and ko-rKR is expected to give "한국의".
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("한국의", new DataKeeper(home, "language").get("language", ""));
        showsPictures(home, R.drawable.cover_ko, R.drawable.lvlbasic_kr, R.drawable.lvladvanced_kr);

        home.findViewById(R.id.iv_basic).performClick();
        // getNextStartedActivity removes the intent it returns, so the advanced check below sees
        // only its own click's intent.
        assertEquals(BasicActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(getMainLooper()).idle();
        home.findViewById(R.id.iv_advanced).performClick();
        assertEquals(AdvancedActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void languageComesFromTheDeviceLocaleOnTheFirstRunOnly() {
        // zh_CN gives "中文简体", while zh_TW and zh_HK both give "中文繁體". ja_JP matches none of them
        // and falls to "English".
        assertEquals("中文简体", firstRunLanguage(Locale.SIMPLIFIED_CHINESE));
        assertEquals("中文繁體", firstRunLanguage(Locale.TAIWAN));
        assertEquals("中文繁體", firstRunLanguage(new Locale("zh", "HK")));
        assertEquals("English", firstRunLanguage(Locale.JAPAN));

        // No first-run flag is set this time, so the "English" stored by the ja_JP call must
        // survive a Korean locale, and the English pictures must show.
        Locale.setDefault(Locale.KOREA);
        HomeActivity later = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("English", new DataKeeper(later, "language").get("language", ""));
        showsPictures(later, R.drawable.cover_en, R.drawable.lvlbasic_en, R.drawable.lvladvanced_en);
    }
}
