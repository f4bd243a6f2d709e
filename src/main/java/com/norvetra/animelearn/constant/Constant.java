/*
 * Fills two static lookup tables once, when the class is first loaded. Both map a key to a raw
 * sound resource id. SOUNDS_BY_KANA is keyed by a single hiragana string and SOUNDS_BY_ID by an
 * integer id. A caller plays the resource it gets back, and a key with no entry makes get return
 * null.
 */
package com.norvetra.animelearn.constant;

import com.caofei.riyu.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members, and the code never creates an instance of it.
 */
public class Constant {
    /**
     * The sound of each kana of the chart (R.array.types), by the kana.
     */
    public static final Map<String, Integer> SOUNDS_BY_KANA = new HashMap<>();
    /**
     * The sound of each phrase of assets/anime.json, by its _id.
     */
    public static final Map<Integer, Integer> SOUNDS_BY_ID = new HashMap<>();

    static {
        // The 46 kana run from the five vowels through the rows in order, ending with ん. Each key
        // must equal the chart's text exactly for a lookup to find its sound.
        SOUNDS_BY_KANA.put("あ", R.raw.a);
        SOUNDS_BY_KANA.put("い", R.raw.i);
        SOUNDS_BY_KANA.put("う", R.raw.u);
        SOUNDS_BY_KANA.put("え", R.raw.e);
        SOUNDS_BY_KANA.put("お", R.raw.o);
        SOUNDS_BY_KANA.put("か", R.raw.ka);
        SOUNDS_BY_KANA.put("き", R.raw.ki);
        SOUNDS_BY_KANA.put("く", R.raw.ku);
        SOUNDS_BY_KANA.put("け", R.raw.ke);
        SOUNDS_BY_KANA.put("こ", R.raw.ko);
        SOUNDS_BY_KANA.put("さ", R.raw.sa);
        // Resource names follow the romanization rather than the row's consonant: し is shi, ち is
        // chi, つ is tsu and ふ is fu.
        SOUNDS_BY_KANA.put("し", R.raw.shi);
        SOUNDS_BY_KANA.put("す", R.raw.su);
        SOUNDS_BY_KANA.put("せ", R.raw.se);
        SOUNDS_BY_KANA.put("そ", R.raw.so);
        SOUNDS_BY_KANA.put("た", R.raw.ta);
        SOUNDS_BY_KANA.put("ち", R.raw.chi);
        SOUNDS_BY_KANA.put("つ", R.raw.tsu);
        SOUNDS_BY_KANA.put("て", R.raw.te);
        SOUNDS_BY_KANA.put("と", R.raw.to);
        SOUNDS_BY_KANA.put("な", R.raw.na);
        SOUNDS_BY_KANA.put("に", R.raw.ni);
        SOUNDS_BY_KANA.put("ぬ", R.raw.nu);
        SOUNDS_BY_KANA.put("ね", R.raw.ne);
        SOUNDS_BY_KANA.put("の", R.raw.no);
        SOUNDS_BY_KANA.put("は", R.raw.ha);
        SOUNDS_BY_KANA.put("ひ", R.raw.hi);
        SOUNDS_BY_KANA.put("ふ", R.raw.fu);
        SOUNDS_BY_KANA.put("へ", R.raw.he);
        SOUNDS_BY_KANA.put("ほ", R.raw.ho);
        SOUNDS_BY_KANA.put("ま", R.raw.ma);
        SOUNDS_BY_KANA.put("み", R.raw.mi);
        SOUNDS_BY_KANA.put("む", R.raw.mu);
        SOUNDS_BY_KANA.put("め", R.raw.me);
        SOUNDS_BY_KANA.put("も", R.raw.mo);
        SOUNDS_BY_KANA.put("や", R.raw.ya);
        SOUNDS_BY_KANA.put("ゆ", R.raw.yu);
        SOUNDS_BY_KANA.put("よ", R.raw.yo);
        SOUNDS_BY_KANA.put("ら", R.raw.ra);
        SOUNDS_BY_KANA.put("り", R.raw.ri);
        SOUNDS_BY_KANA.put("る", R.raw.ru);
        SOUNDS_BY_KANA.put("れ", R.raw.re);
        SOUNDS_BY_KANA.put("ろ", R.raw.ro);
        SOUNDS_BY_KANA.put("わ", R.raw.wa);
        SOUNDS_BY_KANA.put("を", R.raw.wo);
        // ん stands alone and uses the resource named n.
        SOUNDS_BY_KANA.put("ん", R.raw.n);

        // Ids 1 through 21 each map to the phrase resource with the same number. BasicActivityTest
        // relies on this: ありがとう, id 16, plays phrase_16. An id outside 1–21 has no entry, so get
        // returns null for it.
        SOUNDS_BY_ID.put(1, R.raw.phrase_1);
        SOUNDS_BY_ID.put(2, R.raw.phrase_2);
        SOUNDS_BY_ID.put(3, R.raw.phrase_3);
        SOUNDS_BY_ID.put(4, R.raw.phrase_4);
        SOUNDS_BY_ID.put(5, R.raw.phrase_5);
        SOUNDS_BY_ID.put(6, R.raw.phrase_6);
        SOUNDS_BY_ID.put(7, R.raw.phrase_7);
        SOUNDS_BY_ID.put(8, R.raw.phrase_8);
        SOUNDS_BY_ID.put(9, R.raw.phrase_9);
        SOUNDS_BY_ID.put(10, R.raw.phrase_10);
        SOUNDS_BY_ID.put(11, R.raw.phrase_11);
        SOUNDS_BY_ID.put(12, R.raw.phrase_12);
        SOUNDS_BY_ID.put(13, R.raw.phrase_13);
        SOUNDS_BY_ID.put(14, R.raw.phrase_14);
        SOUNDS_BY_ID.put(15, R.raw.phrase_15);
        SOUNDS_BY_ID.put(16, R.raw.phrase_16);
        SOUNDS_BY_ID.put(17, R.raw.phrase_17);
        SOUNDS_BY_ID.put(18, R.raw.phrase_18);
        SOUNDS_BY_ID.put(19, R.raw.phrase_19);
        SOUNDS_BY_ID.put(20, R.raw.phrase_20);
        SOUNDS_BY_ID.put(21, R.raw.phrase_21);
    }
}
