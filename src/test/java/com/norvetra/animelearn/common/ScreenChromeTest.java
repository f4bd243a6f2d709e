/*
 * Each test starts every listed screen fresh through start(), whose looper idle lets the ad loads
 * the screen posted run before any check. The tests cover the list screens' banner close view,
 * which hides the banner for exactly 45 seconds, and a failed banner load hiding that close view.
 * They also check the title bar's two icons and an interstitial that is requested again once a
 * shown one closes.
 */
package com.norvetra.animelearn.common;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.caofei.riyu.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norvetra.animelearn.activity.AdvancedActivity;
import com.norvetra.animelearn.activity.BasicActivity;
import com.norvetra.animelearn.activity.HomeActivity;
import com.norvetra.animelearn.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * What the screens share: the banner and title bar of the two lists, and every screen's
 * interstitial.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenChromeTest {
    private static final List<Class<? extends BaseActivity>> LISTS = Arrays.asList(BasicActivity.class, AdvancedActivity.class);

    private static Activity start(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // The ad classes here report loads by posting to the main looper, so without this idle
        // nothing would be loaded yet.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void bannerLoadsAndItsCloseViewHidesItFor45Seconds() {
        for (Class<? extends BaseActivity> screen : LISTS) {
            Activity activity = start(screen);
            View banner = activity.findViewById(R.id.adView);
            View close = activity.findViewById(R.id.v_clear);
            assertEquals(View.VISIBLE, close.getVisibility());

            close.performClick();
            assertEquals(View.GONE, banner.getVisibility());
            assertEquals(View.GONE, close.getVisibility());
            // After 44 seconds the banner must still be hidden and after 45 shown again, pinning
            // the delay to 45 seconds.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(44));
            assertEquals(View.GONE, banner.getVisibility());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals(View.VISIBLE, close.getVisibility());
        }
    }

    @Test
    public void failedBannerHidesItsCloseView() throws Exception {
        // AdView's loadAd only ever reports a successful load, so a failure is sent by reading its
        // private listener and calling it directly.
        Field listener = AdView.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        for (Class<? extends BaseActivity> screen : LISTS) {
            Activity activity = start(screen);
            ((AdListener) listener.get(activity.findViewById(R.id.adView))).onAdFailedToLoad(3);
            assertEquals(View.GONE, activity.findViewById(R.id.v_clear).getVisibility());
        }
    }

    @Test
    public void titleBarOpensSettingsOrClosesTheScreen() {
        for (Class<? extends BaseActivity> screen : LISTS) {
            Activity activity = start(screen);
            activity.findViewById(R.id.title_right_iv).performClick();
            // The right icon must start SettingActivity; getNextStartedActivity takes the intent
            // off the queue.
            assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            shadowOf(getMainLooper()).idle();
            activity.findViewById(R.id.title_left_iv).performClick();
            assertTrue(activity.isFinishing());
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void everyScreenRequestsAnInterstitialAndAnotherWhenOneCloses() {
        for (Class<? extends BaseActivity> screen : Arrays.asList(HomeActivity.class, BasicActivity.class,
                AdvancedActivity.class, SettingActivity.class)) {
            InterstitialAd interstitial = ((BaseActivity) start(screen)).interstitialAd;
            // show() clears the loaded flag at once and posts open and close. The idle then runs
            // onAdClosed, and the screen is expected to request again; that request's posted load
            // also runs within the same idle.
            assertTrue(interstitial.isLoaded());
            interstitial.show();
            assertFalse(interstitial.isLoaded());
            shadowOf(getMainLooper()).idle();
            assertTrue(interstitial.isLoaded());
        }
    }
}
