/*
 * Starts the status server and opens the launcher screen. It then lets the main looper run one
 * simulated second and opens whichever activity the splash started, if any. The finally block
 * stops the server even when a screen throws. show() builds each screen through its full
 * lifecycle, gathers the visible texts, and draws the decor view into a PNG. collectTexts() is the
 * recursive walk behind the text listing.
 */
package com.caofei.riyu;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import statusserver.StatusServer;

/**
 * The start: runs the app under Robolectric, its host here, as a user starts it: from the
 * launcher activity that the manifest names, with the status server stand-in answering from
 * stubs/server/status.properties. Prints each screen that shows and its visible texts, and writes
 * a PNG screenshot of each to target/start/. It asserts nothing and is not part of the test run.
 *
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server starts before the app, so the splash's request finds it listening.
        HttpServer server = StatusServer.start(StatusServer.PORT, Paths.get(StatusServer.DATA_FILE));
        try {
            Context context = RuntimeEnvironment.getApplication();
            Activity splash = show(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
            // Advances the paused main looper by one simulated second. Anything the splash posted
            // with a delay of up to a second runs before the next started activity is read.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Robolectric records started activities instead of launching them. This returns the
            // first one recorded, or null when the splash started nothing.
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("splash closed: " + splash.isFinishing());
            if (next != null) {
                show(next);
            }
        } finally {
            server.stop(0);
        }
    }

    private static Activity show(Intent intent) throws Exception {
        // Loads the class named in the intent's component, so any screen the splash names can be
        // built. asSubclass throws if that class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("screen: " + screen.getSimpleName() + "\ntexts:" + texts);

        // setup() and the idle above have laid the decor view out, so its size is nonzero.
        // createBitmap would throw on a zero width or height. The native graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/" + screen.getSimpleName() + ".png");
        // mkdirs creates target/start on the first run. It does nothing when the folder already
        // exists.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getPath());
        return activity;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown also checks ancestors, so a hidden view or anything under a hidden parent is
        // skipped along with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, so an empty box adds nothing to the listing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
