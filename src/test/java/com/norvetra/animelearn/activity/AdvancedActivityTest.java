/*
 * Tests AdvancedActivity's phrase list. Each test builds the screen and waits with idleUntil until
 * the rows' Japanese texts equal an expected list. Searches type into the header's box and then
 * send the search action. Rows are removed by faking a finger drag. holdWorker returns a
 * TestScheduler whose queued work runs only at triggerActions, so a test can choose when
 * background work lands. The After hook resets those RxJava hooks so no later test inherits them.
 */
package com.norvetra.animelearn.activity;

import static android.os.Looper.getMainLooper;
import static com.norvetra.animelearn.common.AppDriver.holdWorker;
import static com.norvetra.animelearn.common.AppDriver.idleUntil;
import static com.norvetra.animelearn.common.AppDriver.phraseRow;
import static com.norvetra.animelearn.common.AppDriver.phrases;
import static com.norvetra.animelearn.common.AppDriver.render;
import static com.norvetra.animelearn.common.AppDriver.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.caofei.riyu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
// Tall enough to show every phrase at once.
@Config(qualifiers = "w360dp-h1000dp")
public class AdvancedActivityTest {
    /**
     * The full list in display order. It is expected before any removal and after any search that
     * matches all six phrases.
     */
    private static final List<String> ALL = Arrays.asList("お疲れ様です", "よろしくお願いします", "失礼します",
            "お邪魔します", "仕方がない", "頑張って");

    /**
     * Renders after the list is complete, so rows have real positions before a swipe reads them.
     */
    private AdvancedActivity start() throws InterruptedException {
        AdvancedActivity activity = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
        showsExactly(activity, ALL);
        render(activity);
        return activity;
    }

    private void showsExactly(AdvancedActivity activity, List<String> expected) throws InterruptedException {
        // equals compares order as well as contents, so the right phrases in another order do not
        // count as a match.
        idleUntil(() -> rowTexts(phrases(activity), R.id.tv_big_japanese).equals(expected));
    }

    private void search(AdvancedActivity activity, String text) {
        // Child 0 is the header row that holds the search box. This holds only while the list sits
        // at its top.
        EditText box = phrases(activity).getChildAt(0).findViewById(R.id.et_search);
        box.setText(text);
        // Runs whatever the text change posted to the main looper before the search action is
        // sent.
        shadowOf(getMainLooper()).idle();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Drags the row sideways across three quarters of the list, as a finger would. */
    private void swipe(RecyclerView list, View row) {
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        // The drag starts 20 px inside the list's left edge. Its height is the row's vertical
        // middle in screen coordinates.
        float x = at[0] + 20;
        float y = at[1] + row.getTop() + row.getHeight() / 2f;
        // The drag ends three quarters of the list's width to the right; a list 360 px wide gives
        // 270 px of travel.
        float to = x + list.getWidth() * 0.75f;
        long now = SystemClock.uptimeMillis();
        // All three events share the down time now. The move and up events are stamped 50 and 100
        // ms later, which gives the drag a speed.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to, y, 0));
    }

    @After
    public void releaseWorker() {
        RxJavaHooks.reset();
    }

    @Test
    public void listsSearchesAndSwipesRowsAway() throws Exception {
        AdvancedActivity activity = start();
        // Swiping 失礼します away must leave the other five in their original order.
        swipe(phrases(activity), phraseRow(phrases(activity), R.id.tv_big_japanese, "失礼します"));
        render(activity);
        showsExactly(activity, Arrays.asList("お疲れ様です", "よろしくお願いします", "お邪魔します", "仕方がない", "頑張って"));

        // A romanized pronunciation matches exactly one phrase.
        search(activity, "shitsurei");
        showsExactly(activity, Collections.singletonList("失礼します"));

        // A new search draws from all phrases, so 失礼します, swiped earlier, returns among the six
        // matches for s.
        search(activity, "s");
        showsExactly(activity, ALL);
        swipe(phrases(activity), phraseRow(phrases(activity), R.id.tv_big_japanese, "頑張って"));
        render(activity);
        // Swiping the last row leaves the first five.
        showsExactly(activity, ALL.subList(0, 5));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theShownRowsStayWhileASearchRuns() throws Exception {
        AdvancedActivity activity = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
        // Waits until the list is longer than the 640dp screen, so the scroll below has room to
        // move.
        idleUntil(() -> phrases(activity).canScrollVertically(1));
        // The search's background work waits here until triggerActions runs it in one step. The
        // later scroll must not reveal any row from the longer list shown before.
        TestScheduler worker = holdWorker();
        search(activity, "ganbatte");
        worker.triggerActions();
        phrases(activity).scrollBy(0, 2000);
        showsExactly(activity, Collections.singletonList("頑張って"));
    }

    @Test
    public void searchMatchesJapanesePronunciationOrComment() throws Exception {
        AdvancedActivity activity = start();
        search(activity, "頑張");
        showsExactly(activity, Collections.singletonList("頑張って"));
        search(activity, "SHIKATA");
        showsExactly(activity, Collections.singletonList("仕方がない"));
        search(activity, "intrude");
        showsExactly(activity, Collections.singletonList("お邪魔します"));
        // A blank search leaves the previous result in place. The test renders and reads the rows
        // directly instead of waiting, since nothing should change.
        search(activity, " ");
        render(activity);
        assertEquals(Collections.singletonList("お邪魔します"), rowTexts(phrases(activity), R.id.tv_big_japanese));
    }

    @Test
    public void rowsSwipedTogetherAreRemovedHighestFirst() throws Exception {
        AdvancedActivity activity = start();
        RecyclerView list = phrases(activity);
        // Both swipes land before a render. The result must lack exactly those two rows, with the
        // rest left in order.
        swipe(list, phraseRow(list, R.id.tv_big_japanese, "お疲れ様です"));
        swipe(list, phraseRow(list, R.id.tv_big_japanese, "お邪魔します"));
        render(activity);
        showsExactly(activity, Arrays.asList("よろしくお願いします", "失礼します", "仕方がない", "頑張って"));
    }
}
