package com.norvetra.animelearn.common;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caofei.riyu.R;
import com.google.android.gms.ads.InterstitialAd;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app under Robolectric as a user and Android would: waits for its worker threads by
 * idling the main looper, starts the screens it asks for, reads what its lists show.
 */
public final class AppDriver {
    /** The sounds the app has played, as their data sources. */
    public static final List<DataSource> played = new ArrayList<>();

    private AppDriver() {
    }

    /** Lets MediaPlayer.create work under Robolectric, recording each sound that is opened. */
    public static void recordSounds() {
        played.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    public static DataSource sound(int rawId) {
        return DataSource.toDataSource("android.resource://com.caofei.riyu/" + rawId);
    }

    /** Idles the main looper until done holds, giving worker threads time; fails after 5 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app never got there");
            }
            Thread.sleep(5);
        }
    }

    /** Lets a second of frames pass, drawn as the screen would draw them, for scrolls and slides. */
    public static void render(Activity activity) {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(new Canvas());
        }
    }

    /**
     * Holds the app's computation work until the test triggers it, as a busy worker thread would;
     * RxJavaHooks.reset() lets it go again.
     */
    public static TestScheduler holdWorker() {
        TestScheduler worker = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> worker);
        return worker;
    }

    public static InterstitialAd interstitial(Activity screen) {
        return ((BaseActivity) screen).interstitialAd;
    }

    /** Starts the screen that from asked for, with its intent. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts that the list's shown rows hold in the view with that id, top to bottom. */
    public static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The shown row of the list at that adapter position, scrolled into view. */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shown row of the list whose Japanese is that text. */
    public static View phraseRow(RecyclerView list, int japaneseId, String japanese) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(japaneseId);
            if (text != null && japanese.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + japanese);
    }

    public static RecyclerView phrases(Activity activity) {
        return activity.findViewById(R.id.rv_middle_list);
    }
}
