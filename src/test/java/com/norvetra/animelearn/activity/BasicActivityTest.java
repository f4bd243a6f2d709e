/*
 * Tests BasicActivity's kana menu and phrase list against the real assets/anime.json, read with
 * Gson. Expected lists are derived from that data rather than written out. Each test starts with
 * English stored as the language and sound playback recorded into played. Menu rows are tapped by
 * position in rv_list, and phrases are searched through the header box. Favorites and the lock are
 * read back from their DataKeeper stores.
 */
package com.norvetra.animelearn.activity;

import static com.norvetra.animelearn.common.AppDriver.holdWorker;
import static com.norvetra.animelearn.common.AppDriver.idleUntil;
import static com.norvetra.animelearn.common.AppDriver.interstitial;
import static com.norvetra.animelearn.common.AppDriver.phraseRow;
import static com.norvetra.animelearn.common.AppDriver.phrases;
import static com.norvetra.animelearn.common.AppDriver.played;
import static com.norvetra.animelearn.common.AppDriver.recordSounds;
import static com.norvetra.animelearn.common.AppDriver.render;
import static com.norvetra.animelearn.common.AppDriver.row;
import static com.norvetra.animelearn.common.AppDriver.rowTexts;
import static com.norvetra.animelearn.common.AppDriver.sound;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.caofei.riyu.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.litesuits.common.data.DataKeeper;
import com.norvetra.animelearn.bean.SuperBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class BasicActivityTest {
    /**
     * Positions in rv_list: the row for い, the row for ぬ, and the row whose circle toggles the
     * sound lock.
     */
    private static final int KANA_I = 9;
    private static final int KANA_NU = 30;
    private static final int LOCK = 54;

    private List<SuperBean> phrases;

    @Before
    public void setUp() throws IOException {
        // The path is relative to the module directory the test runs in, so expectations come from
        // the same data the app ships.
        try (FileReader json = new FileReader("src/main/assets/anime.json")) {
            phrases = new Gson().fromJson(json, new TypeToken<List<SuperBean>>() {
            }.getType());
        }
        // Stored before every launch, so translations and search use English unless a test stores
        // another language.
        store("language", "language", "English");
        recordSounds();
    }

    @After
    public void releaseWorker() {
        RxJavaHooks.reset();
    }

    private void store(String name, String key, String value) {
        new DataKeeper(RuntimeEnvironment.getApplication(), name).put(key, value);
    }

    private List<String> japanese(Predicate<SuperBean> which) {
        List<String> texts = new ArrayList<>();
        for (SuperBean phrase : phrases) {
            if (which.test(phrase)) {
                texts.add(phrase.getJapanese());
            }
        }
        return texts;
    }

    private ActivityController<BasicActivity> launch() throws InterruptedException {
        ActivityController<BasicActivity> controller = Robolectric.buildActivity(BasicActivity.class).setup();
        BasicActivity activity = controller.get();
        // More than one child means at least one phrase row sits below the header. The
        // interstitial must also be loaded, because later checks detect that it was shown by it no
        // longer being loaded.
        idleUntil(() -> phrases(activity).getChildCount() > 1 && interstitial(activity).isLoaded());
        return controller;
    }

    private BasicActivity start() throws InterruptedException {
        return launch().get();
    }

    private void showsExactly(BasicActivity activity, List<String> expected) throws InterruptedException {
        idleUntil(() -> rowTexts(phrases(activity), R.id.tv_anime).equals(expected));
    }

    private void tapMenu(BasicActivity activity, int position) throws InterruptedException {
        row(activity.findViewById(R.id.rv_list), position).findViewById(R.id.tv_a).performClick();
    }

    private void search(BasicActivity activity, String text) {
        EditText box = phrases(activity).getChildAt(0).findViewById(R.id.et_search);
        box.setText(text);
        shadowOf(getMainLooper()).idle();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private boolean paneOpen(BasicActivity activity) {
        // Renders first, so isOpen reflects the latest layout.
        render(activity);
        return ((SlidingPaneLayout) activity.findViewById(R.id.spl_container)).isOpen();
    }

    @Test
    public void firstVisitListsOneLifeTypeAndOpensTheMenu() throws Exception {
        BasicActivity activity = start();
        List<String> shown = rowTexts(phrases(activity), R.id.tv_anime);
        // Looks up the life type of the first shown phrase by its Japanese text. The list must
        // then be exactly that type's phrases, in data order.
        String lifeType = phrases.get(japanese(p -> true).indexOf(shown.get(0))).getLifeType();
        assertEquals(japanese(p -> p.getLifeType().equals(lifeType)), shown);
        assertTrue(phrases(activity).getChildAt(0).findViewById(R.id.et_search).isShown());
        assertTrue(paneOpen(activity));

        // A second launch finds the pane closed, so the menu opens by itself only on the first
        // visit.
        assertFalse(paneOpen(start()));
    }

    @Test
    public void menuRowsListTheirLifeTypeOrTheFavorites() throws Exception {
        // Favorites are stored as ids, newest first. So id 16, ありがとう, must be listed before id 2,
        // おいしい.
        store("favorites", "favorites", "[16,2]");
        BasicActivity activity = start();
        tapMenu(activity, 3);
        // Position 3 lists life type "3" and closes the pane.
        showsExactly(activity, japanese(p -> p.getLifeType().equals("3")));
        assertFalse(paneOpen(activity));

        // Position 0 lists the stored favorites in their stored order.
        tapMenu(activity, 0);
        showsExactly(activity, Arrays.asList("ありがとう", "おいしい"));
    }

    @Test
    public void theShownRowsStayWhileAMenuListIsBuilt() throws Exception {
        BasicActivity activity = start();
        search(activity, "a");
        idleUntil(() -> phrases(activity).canScrollVertically(1));
        // Holds the menu's background build until triggerActions. After the scroll, only life type
        // 3 rows may show, with none left over from the "a" results.
        TestScheduler worker = holdWorker();
        tapMenu(activity, 3);
        worker.triggerActions();
        phrases(activity).scrollBy(0, 2000);
        showsExactly(activity, japanese(p -> p.getLifeType().equals("3")));
    }

    @Test
    public void kanaListsTheirPhrasesOrPlayInSoundMode() throws Exception {
        BasicActivity activity = start();
        // With the lock off, a kana row lists the phrases whose syllabary type is that kana, and
        // it closes the pane.
        tapMenu(activity, KANA_I);
        List<String> kanaI = japanese(p -> p.getSyllabaryType().equals("い"));
        showsExactly(activity, kanaI);
        assertFalse(paneOpen(activity));

        // This second kana tap shows the interstitial instead. The list still holds い's phrases
        // and no sound has played.
        tapMenu(activity, KANA_NU);
        assertFalse("the interstitial shows", interstitial(activity).isLoaded());
        assertEquals(kanaI, rowTexts(phrases(activity), R.id.tv_anime));
        assertTrue(played.isEmpty());

        View lock = row(activity.findViewById(R.id.rv_list), LOCK).findViewById(R.id.v_circle);
        lock.performClick();
        // Tapping the circle selects it and stores lock as true. With the lock on, each kana tap
        // plays its sound in order, い then ぬ, instead of listing phrases.
        assertTrue(lock.isSelected());
        assertTrue(new DataKeeper(activity, "lock").get("lock", false));
        tapMenu(activity, KANA_I);
        tapMenu(activity, KANA_NU);
        assertEquals(Arrays.asList(sound(R.raw.i), sound(R.raw.nu)), played);

        lock.performClick();
        // The default of true passed to get means this passes only if false was actually written.
        assertFalse(new DataKeeper(activity, "lock").get("lock", true));
    }

    @Test
    public void searchMatchesTextAndLeavesTheListForAnEmptyBox() throws Exception {
        BasicActivity activity = start();
        // "Thank" matches only ありがとう, through its English translation.
        search(activity, "Thank");
        showsExactly(activity, Collections.singletonList("ありがとう"));

        View header = phrases(activity).getChildAt(0);
        // The clear button empties the box. Searching with the empty box then shows the
        // interstitial and keeps the previous result.
        header.findViewById(R.id.iv_clean).performClick();
        assertEquals("", ((TextView) header.findViewById(R.id.et_search)).getText().toString());
        header.findViewById(R.id.tv_search).performClick();
        assertFalse("the interstitial shows", interstitial(activity).isLoaded());
        render(activity);
        assertEquals(Collections.singletonList("ありがとう"), rowTexts(phrases(activity), R.id.tv_anime));
    }

    @Test
    public void searchMatchesOnlyTheChosenLanguagesTranslation() throws Exception {
        // Each pair is a stored language label and that language's translation of ありがとう. Only the
        // stored language's translation finds the phrase. Japanese text (天気) and romaji (arigatou)
        // match whichever language is stored.
        String[][] languages = {{"中文繁體", "謝謝"}, {"中文简体", "谢谢"}, {"한국의", "고마워요"}, {"English", "thank you"}};
        for (String[] language : languages) {
            store("language", "language", language[0]);
            BasicActivity activity = start();
            for (String[] other : languages) {
                search(activity, other[1]);
                // other == language compares array references. It is true only for the pair of the
                // language currently stored.
                showsExactly(activity, other == language ? Collections.singletonList("ありがとう") : Collections.emptyList());
                search(activity, "天気");
                showsExactly(activity, Collections.singletonList("いい天気ですね"));
            }
            search(activity, "arigatou");
            showsExactly(activity, Collections.singletonList("ありがとう"));
        }
    }

    @Test
    public void phraseRowShowsPlaysAndKeepsFavorites() throws Exception {
        ActivityController<BasicActivity> controller = launch();
        BasicActivity activity = controller.get();
        search(activity, "arigatou");
        showsExactly(activity, Collections.singletonList("ありがとう"));
        View row = phraseRow(phrases(activity), R.id.tv_anime, "ありがとう");
        // The row shows the romaji in tv_a and the English translation below it.
        assertEquals("arigatou", ((TextView) row.findViewById(R.id.tv_a)).getText().toString());
        assertEquals("Thank you", ((TextView) row.findViewById(R.id.tv_translation)).getText().toString());

        row.findViewById(R.id.iv_play).performClick();
        // The play button plays the sound for the phrase's id, 16.
        assertEquals(Collections.singletonList(sound(R.raw.phrase_16)), played);

        // The star is kept at the tap, not when a worker thread gets to it.
        holdWorker();
        row.findViewById(R.id.iv_favorite).performClick();
        assertTrue(row.findViewById(R.id.iv_favorite).isSelected());
        render(activity);
        controller.pause();
        // Read after pause. The held worker never ran, so the stored [16] was written without it.
        assertEquals("[16]", new DataKeeper(activity, "favorites").get("favorites", ""));
        // Lets the relaunch's background work run normally again.
        RxJavaHooks.reset();

        // A fresh activity reads the stored favorites and shows the star as selected.
        BasicActivity again = start();
        search(again, "arigatou");
        showsExactly(again, Collections.singletonList("ありがとう"));
        assertTrue(phraseRow(phrases(again), R.id.tv_anime, "ありがとう").findViewById(R.id.iv_favorite).isSelected());
    }

    @Test
    public void favoritesAddNewestFirstAndRemoveOnlyTheUnstarred() throws Exception {
        ActivityController<BasicActivity> controller = launch();
        BasicActivity activity = controller.get();
        // Life type 6 contains the three phrases starred below.
        tapMenu(activity, 6);
        showsExactly(activity, japanese(p -> p.getLifeType().equals("6")));
        RecyclerView list = phrases(activity);
        // They are starred in this order, and then こんにちは is unstarred. Newest first, the store
        // ends as [18,16]: すみません is 18, ありがとう is 16, and こんにちは is gone.
        for (String japanese : new String[]{"ありがとう", "こんにちは", "すみません"}) {
            phraseRow(list, R.id.tv_anime, japanese).findViewById(R.id.iv_favorite).performClick();
            render(activity);
        }
        phraseRow(list, R.id.tv_anime, "こんにちは").findViewById(R.id.iv_favorite).performClick();
        render(activity);
        controller.pause();
        assertEquals("[18,16]", new DataKeeper(activity, "favorites").get("favorites", ""));
    }
}
