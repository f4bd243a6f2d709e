/*
 * Checks the settings screen. Its language list shows four names in a fixed order, and tapping one
 * stores it and restarts home in a fresh task that uses the new language. The title bar's left
 * icon finishes the screen.
 */
package com.norvetra.animelearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caofei.riyu.R;
import com.litesuits.common.data.DataKeeper;
import com.norvetra.animelearn.common.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void tappedLanguageIsStoredAndHomeReopensInIt() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView languages = settings.findViewById(R.id.lv_language);
        List<String> shown = new ArrayList<>();
        // Only rows laid out as list children are read; each is expected to be a TextView.
        for (int i = 0; i < languages.getChildCount(); i++) {
            shown.add(((TextView) languages.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("中文繁體", "中文简体", "한국의", "English"), shown);

        // Position 1 is "中文简体" in the order just checked, hence the stored value asserted next.
        shadowOf(languages).performItemClick(1);
        assertEquals("中文简体", new DataKeeper(settings, "language").get("language", ""));
        // peek leaves the intent queued, so AppDriver.next can still take it and start
        // HomeActivity with it.
        Intent home = shadowOf(settings).peekNextStartedActivity();
        // Exact equality, so any extra flag on the intent fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        HomeActivity reopened = (HomeActivity) AppDriver.next(settings);
        // lvlbasic_sc shows that the reopened home reads the newly stored language, not the one
        // stored at first run.
        assertEquals(R.drawable.lvlbasic_sc, shadowOf(((ImageView) reopened.findViewById(R.id.iv_basic)).getDrawable()).getCreatedFromResId());

        settings.findViewById(R.id.title_left_iv).performClick();
        assertTrue(settings.isFinishing());
    }
}
