/*
 * Runs a phrase-learning screen with a sliding side pane and a middle list. The pane holds a grid
 * of category rows, kana cells and a lock toggle. The middle list shows phrases with play and
 * favorite buttons. loadData parses anime.json once on a worker thread into allBeans. After that,
 * each category, kana, search or favorites action builds a fresh list off the main thread, with
 * headerBean in front, and swaps it into displayList on the main thread, where ListAdapter reads
 * it. Favorite ids are loaded from DataKeeper together with the phrases and written back in
 * onPause.
 */
package com.norvetra.animelearn.activity;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caofei.riyu.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.litesuits.common.data.DataKeeper;
import com.norvetra.animelearn.adapter.SlideInBottomAnimationAdapter;
import com.norvetra.animelearn.bean.FavoriteBean;
import com.norvetra.animelearn.bean.SuperBean;
import com.norvetra.animelearn.common.BaseActivity;
import com.norvetra.animelearn.constant.Constant;
import com.norvetra.animelearn.utils.FileUtils;
import com.norvetra.animelearn.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The filter callbacks replace the list fields instead of changing them in place. Code that reads
 * them must therefore go through the field each time, as both adapters do, and not keep an old
 * reference.
 */
public class BasicActivity extends BaseActivity {
    @BindView(R.id.title_left_iv)
    ImageView titleLeftIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_right_iv)
    ImageView titleRightIv;
    @BindView(R.id.spl_container)
    SlidingPaneLayout splContainer;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rv_middle_list)
    RecyclerView rvMiddleList;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.v_clear)
    View vClear;

    private GridAdapter gridAdapter = new GridAdapter();
    private ListAdapter listAdapter = new ListAdapter();
    /**
     * Grid labels come from the types string array. Positions 0 to 7 are category rows, and a
     * row's index doubles as its filter: 0 opens favorites, 1 to 7 become life-type strings. Later
     * positions are kana cells or the entry named lock.
     */
    private List<String> typeNames = new ArrayList<>();
    /**
     * Stays empty until loadData delivers. Once filled, position 0 holds headerBean, which binds
     * as the search box, so phrase rows start at position 1.
     */
    private List<SuperBean> displayList = new ArrayList<>();
    /**
     * Holds every parsed phrase. The worker threads of each filter and search read from it.
     */
    private List<SuperBean> allBeans = new ArrayList<>();
    /**
     * Shared first row of every list. search stores the lowercased query in its Chinese field, so
     * the header row writes that text back into the search box when it is rebound.
     */
    private SuperBean headerBean = new SuperBean();
    /**
     * Wraps listAdapter. The filter results are shown by resetting this wrapper and attaching it
     * to rvMiddleList again.
     */
    private SlideInBottomAnimationAdapter slideAdapter;
    /**
     * Holds newest-first ids because setFavorite inserts at index 0. loadData replaces the whole
     * list with the stored one.
     */
    private List<Integer> favoriteIds = new ArrayList<>();
    /**
     * playSound and playSoundById check whether these players are playing before they create a
     * separate player for each sound. onDestroy releases them.
     */
    private MediaPlayer[] mediaPlayers = new MediaPlayer[]{new MediaPlayer(), new MediaPlayer(),
            new MediaPlayer(), new MediaPlayer(), new MediaPlayer(), new MediaPlayer(), new MediaPlayer(),
            new MediaPlayer()};
    /**
     * The stored language name chooses both the translation column and the extra field that search
     * may match. The empty default matches none of the four names, so then only romanization and
     * Japanese are searched.
     */
    private String language = "";

    @Override
    protected int getLayoutId() {
        return R.layout.basic_main;
    }

    @Override
    protected void initViews() {
        titleTv.setText(getString(R.string.title_activity_basic));
    }

    @Override
    protected void initData() {
        splContainer.setParallaxDistance(40);
        /* 设置阴影效果. */
        splContainer.setShadowDrawableLeft(ContextCompat.getDrawable(
                this, R.drawable.sliding_pane_shadow));

        // Five columns: each kana cell takes one span, and every other row spans all five.
        GridLayoutManager gridManager = new GridLayoutManager(this,
                5);
        gridManager.setOrientation(GridLayoutManager.VERTICAL);
        // For example, position 3 is a category row and gets 5, and position 8 gets 1 unless its
        // label is lock.
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // kana cells take one column, category rows and the lock row the full width
                return position > 7 && !"lock".equals(typeNames.get(position))
                        ? 1
                        : 5;
            }
        });

        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(gridManager);
        rvList.setAdapter(gridAdapter);

        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        linearManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMiddleList.setHasFixedSize(true);
        rvMiddleList.setLayoutManager(linearManager);

        slideAdapter = new SlideInBottomAnimationAdapter(listAdapter);
        slideAdapter.setLayoutManager(linearManager);
        rvMiddleList.setAdapter(slideAdapter);
        // Adds the spacing rules of MyItemDecoration to every phrase row.
        rvMiddleList.addItemDecoration(new MyItemDecoration());
    }


    /**
     * Spacing is derived from 8dp converted to pixels. Rows get that offset on both sides and half
     * of it below. The header at position 0 gets the full offset on top and one and a half times
     * it at the sides. The first phrase row gets a quarter of it on top. For example, if dpToPx(8)
     * is 24, the header gets 24 on top and 36 at each side, and row 1 gets 6 on top.
     */
    class MyItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int offset = UIUtils.dpToPx(8);
            outRect.left = offset;
            outRect.right = offset;
            outRect.bottom = offset / 2;
            if (position == 0) {
                outRect.top = offset;
                outRect.left = offset * 3 / 2;
                outRect.right = offset * 3 / 2;
            } else if (position == 1) {
                outRect.top = offset / 4;
            } else if (displayList.size() == ++position) {
                outRect.bottom = offset / 2;
            }
        }
    }

    @Override
    protected void initListeners() {
        // The "first" flag defaults to true. It is cleared before the pane is opened, so the pane
        // opens by itself only on the first launch.
        if (new DataKeeper(getApplicationContext(), "first").get("first", true)) {
            new DataKeeper(getApplicationContext(), "first").put("first", false);
            splContainer.openPane();
        }
        // loadData loads anime.json. It runs only while allBeans is empty, so the list is not
        // reloaded once it has arrived.
        if (allBeans.size() == 0) {
            loadData();
        }
        //init typeName
        Collections.addAll(typeNames, getResources().getStringArray(R.array.types));
        gridAdapter.notifyDataSetChanged();
        // Read only at this point. Both ListAdapter binding and search compare this value against
        // the four language names.
        language = new DataKeeper(getApplicationContext(), "language").get("language", "");

        // vClear works as the ad's close button. It becomes visible only after an ad loads and is
        // hidden again when loading fails.
        AdRequest request = new AdRequest.Builder()
                .build();
        adView.loadAd(request);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                vClear.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                vClear.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The right title icon opens settings, the left one finishes the activity, and vClear hides
     * the ad for a while.
     */
    @OnClick({R.id.title_left_iv, R.id.title_right_iv, R.id.v_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_iv:
                launchActivity(SettingActivity.class, null);

                break;
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.v_clear:
                adView.setVisibility(View.GONE);
                vClear.setVisibility(View.GONE);
                //show in 45s
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adView != null)
                            adView.setVisibility(View.VISIBLE);
                        if (vClear != null)
                            vClear.setVisibility(View.VISIBLE);
                    }
                }, 45000L);
                break;
        }
    }

    @Override
    protected void onAdClosed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // favoriteIds is saved as a JSON array such as [12,5], the same form loadData parses
            // back. Any exception is only logged, so pausing continues.
            new DataKeeper(getApplicationContext(), "favorites").put("favorites", new Gson().toJson(favoriteIds));
        } catch (Exception e) {
            Log.e("BasicActivity", "e: " + e.getLocalizedMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pool's players are never started, but each holds a native player until released.
        for (MediaPlayer mediaPlayer : mediaPlayers) {
            mediaPlayer.release();
        }
    }

    /**
     * Reads the file and parses both the stored favorites and the phrase list on a new thread. The
     * result is delivered on the main thread. There, displayList is rebuilt with headerBean first,
     * followed by the phrases of one random life type, and listAdapter is notified.
     */
    private void loadData() {
        Observable.just("anime.json").map(new Func1<String, String>() {
            @Override
            public String call(String fileName) {
                return FileUtils.readFile(BasicActivity.this, fileName);
            }
        }).map(new Func1<String, List<SuperBean>>() {
            @Override
            public List<SuperBean> call(String json) {
                // The default "[]" parses to an empty list, so a fresh install starts with no
                // favorites.
                String str = new DataKeeper(getApplicationContext(), "favorites").get("favorites", "[]");
                favoriteIds = new Gson().fromJson(str, new TypeToken<List<Integer>>() {
                }.getType());
                return new Gson().fromJson(json, new TypeToken<List<SuperBean>>() {
                }.getType());
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SuperBean>>() {
            @Override
            public void call(List<SuperBean> beans) {
                allBeans = beans;
                //Pick a random life type from 1 to 7 as the initial filter
                displayList = new ArrayList<>();
                //add header bean
                displayList.add(headerBean);
                // Math.random() times 6 is rounded and then 1 is added. For example, 0.5 gives
                // 3.0, rounded 3, giving "4". Values under 1/12 give "1", and values from 11/12 up
                // give "7".
                String filter = "" + (Math.round(Math.random() * 6) + 1);
                for (SuperBean bean : beans) {
                    if (filter.equals(bean.getLifeType())) {
                        displayList.add(bean);
                    }
                }
                // This first fill notifies listAdapter directly instead of resetting slideAdapter
                // as the later filters do.
                listAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * filter is a category index as a string, "1" to "7". It is compared for equality with each
     * phrase's life type. The pane closes after the list is swapped, so the result comes into
     * view.
     */
    private void filterByLifeType(final String filter) {
        // Each filter builds its list apart and hands it to the main thread, so displayList, which
        // the adapter reads, changes only there.
        Observable.just(filter).map(new Func1<String, List<SuperBean>>() {
            @Override
            public List<SuperBean> call(String s) {
                List<SuperBean> list = new ArrayList<>();
                //add header bean
                list.add(headerBean);
                for (SuperBean bean : allBeans) {
                    if (filter.equals(bean.getLifeType())) {
                        list.add(bean);
                    }
                }
                return list;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SuperBean>>() {
            @Override
            public void call(List<SuperBean> result) {
                displayList = result;
                // Resetting the wrapper and attaching it again refreshes the list, instead of a
                // notify call.
                slideAdapter.reset();
                rvMiddleList.setAdapter(slideAdapter);
                splContainer.closePane();
            }
        });
    }

    /**
     * An empty query does nothing, and callers trim before calling. The query is lowercased and
     * matched as a substring of each phrase's lowercased romanization and Japanese text. It is
     * also matched against the one translation field chosen by language. For example, "Ohayo"
     * becomes "ohayo" and matches a romanization of "ohayou". Unlike the filters, search leaves
     * the pane as it is.
     */
    private void search(String s) {
        if (!TextUtils.isEmpty(s)) {
            final String filter = s.toLowerCase();
            Observable.just(filter).map(new Func1<String, List<SuperBean>>() {
                @Override
                public List<SuperBean> call(String filter) {
                    List<SuperBean> list = new ArrayList<>();
                    //add header bean
                    headerBean.setChinese(filter);
                    list.add(headerBean);
                    for (SuperBean bean : allBeans) {
                        if (bean.getRomanization().toLowerCase().contains(filter)
                                || bean.getJapanese().toLowerCase().contains(filter)
                                || ("中文简体".equals(language) && bean.getChinese().toLowerCase().contains(filter))
                                || ("中文繁體".equals(language) && bean.getChineseTraditional().toLowerCase().contains(filter))
                                || ("English".equals(language) && bean.getEnglish().toLowerCase().contains(filter))
                                || ("한국의".equals(language) && bean.getKorean().toLowerCase().contains(filter))
                                ) {
                            list.add(bean);
                        }
                    }
                    return list;
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SuperBean>>() {
                @Override
                public void call(List<SuperBean> result) {
                    displayList = result;
                    slideAdapter.reset();
                    rvMiddleList.setAdapter(slideAdapter);
                }
            });
        }
    }

    /**
     * filter is a kana label taken from the grid. Phrases are kept when their syllabary type
     * equals it exactly.
     */
    private void filterBySyllabary(final String filter) {
        Observable.just(filter).map(new Func1<String, List<SuperBean>>() {
            @Override
            public List<SuperBean> call(String s) {
                List<SuperBean> list = new ArrayList<>();
                //add header bean
                list.add(headerBean);
                for (SuperBean bean : allBeans) {
                    if (filter.equals(bean.getSyllabaryType())) {
                        list.add(bean);
                    }
                }
                return list;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SuperBean>>() {
            @Override
            public void call(List<SuperBean> result) {
                displayList = result;
                slideAdapter.reset();
                rvMiddleList.setAdapter(slideAdapter);
                splContainer.closePane();
            }
        });
    }

    /**
     * Builds a SparseArray from phrase id to phrase, then lists phrases in the order of
     * favoriteIds, newest first. If two phrases share an id, the later one in allBeans wins.
     */
    private void showFavorites() {
        // The worker reads a copy of favoriteIds, which the main thread changes.
        Observable.just(new ArrayList<>(favoriteIds)).map(new Func1<List<Integer>, List<SuperBean>>() {
            @Override
            public List<SuperBean> call(List<Integer> ids) {
                SparseArray<SuperBean> map = new SparseArray<>();
                for (SuperBean bean : allBeans) {
                    map.put(bean.get_id(), bean);
                }
                List<SuperBean> list = new ArrayList<>();
                //add header bean
                list.add(headerBean);
                for (Integer id : ids) {
                    list.add(map.get(id));
                }
                return list;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<SuperBean>>() {
            @Override
            public void call(List<SuperBean> result) {
                displayList = result;
                slideAdapter.reset();
                rvMiddleList.setAdapter(slideAdapter);
                splContainer.closePane();
            }
        });
    }

    /**
     * selected true puts the id at the front of favoriteIds. False removes the first matching id.
     * Adding does not check for an id that is already present.
     */
    private void setFavorite(int id, boolean selected) {
        FavoriteBean bean = new FavoriteBean(id, selected);
        // No subscribeOn: favoriteIds changes on the main thread, which binds rows from it and
        // saves it.
        Observable.just(bean).map(new Func1<FavoriteBean, String>() {
            @Override
            public String call(FavoriteBean bean) {
                if (!bean.getKeepAble()) {
                    for (Integer favoriteId : favoriteIds) {
                        if (favoriteId.equals(bean.getId())) {
                            // favoriteId is an Integer, so this calls remove(Object) and removes
                            // by value, not by index. The break ends the loop right after the
                            // removal, before the iterator can see the changed list.
                            favoriteIds.remove(favoriteId);
                            break;
                        }
                    }
                } else {
                    favoriteIds.add(0, bean.getId());
                }
                return "";
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
            }
        });

    }

    /**
     * Used when a circled kana is tapped while the lock flag is off. If the inherited interstitial
     * has not loaded, the tap does nothing.
     */
    private void onLockedClick() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Position 0 uses view type 103 and inflates the search header. Every other position uses type
     * 2 and inflates a phrase row. Both read displayList at bind time.
     */
    class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 103) {
                return new HeaderViewHolder(View.inflate(getApplicationContext(), R.layout.search_item, null));
            }
            return new ViewHolder(View.inflate(getApplicationContext(), R.layout.basic_list_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (position != 0) {
                final ViewHolder realHolder = (ViewHolder) holder;
                realHolder.tvRomanization.setText(displayList.get(position).getRomanization());
                realHolder.tvAnime.setText(displayList.get(position).getJapanese());
                // Shows the translation for the chosen language. For any other value no case
                // matches, and the translation text is not set here.
                switch (language) {
                    case "中文繁體":
                        realHolder.tvTranslation.setText(displayList.get(position).getChineseTraditional());
                        break;
                    case "中文简体":
                        realHolder.tvTranslation.setText(displayList.get(position).getChinese());
                        break;
                    case "한국의":
                        realHolder.tvTranslation.setText(displayList.get(position).getKorean());
                        break;
                    case "English":
                        realHolder.tvTranslation.setText(displayList.get(position).getEnglish());
                        break;
                }
                // The tag stores the position, and the click reads the phrase from the current
                // displayList through it, not from the list at bind time.
                realHolder.ivPlay.setTag(position);
                realHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSoundById(displayList.get((int) v.getTag()).get_id());
                    }
                });

                // Rows are recycled, so selection is cleared first and then set if the phrase id
                // is found in favoriteIds, which is scanned on each bind.
                realHolder.ivFavorite.setSelected(false);
                for (Integer id : favoriteIds) {
                    if (id.equals(displayList.get(position).get_id())) {
                        realHolder.ivFavorite.setSelected(true);
                        break;
                    }
                }
                realHolder.ivFavorite.setTag(position);
                realHolder.ivFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view is toggled first and its new state is passed on, so a row that
                        // becomes selected adds its id.
                        v.setSelected(!v.isSelected());
                        setFavorite(displayList.get((int) v.getTag()).get_id(), v.isSelected());
                    }
                });
            } else {
                // The header shows the query stored by search. An empty value leaves the box's
                // current text.
                if (!TextUtils.isEmpty(displayList.get(position).getChinese()))
                    ((HeaderViewHolder) holder).etSearch.setText(displayList.get(position).getChinese());
            }
        }

        @Override
        public int getItemCount() {
            return displayList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 103 : 2;
        }

        /**
         * The clear icon shows only while the box has text. The keyboard's search action and
         * tvSearch both run search with the trimmed text and hide the keyboard.
         */
        class HeaderViewHolder extends RecyclerView.ViewHolder {
            EditText etSearch;
            ImageView ivClean;
            TextView tvSearch;

            HeaderViewHolder(View itemView) {
                super(itemView);

                etSearch = itemView.findViewById(R.id.et_search);
                ivClean = itemView.findViewById(R.id.iv_clean);
                tvSearch = itemView.findViewById(R.id.tv_search);

                etSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ivClean.setVisibility(TextUtils.isEmpty(etSearch.getText().toString()) ? View.GONE : View.VISIBLE);
                    }
                });
                etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        // Returning true only for the search action leaves other editor actions to
                        // their default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            search(etSearch.getText().toString().trim());
                            UIUtils.hideKeyboard(BasicActivity.this);
                            handled = true;
                        }
                        return handled;
                    }
                });
                ivClean.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etSearch.setText("");
                    }
                });
                tvSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty query shows the interstitial if it has loaded. The search call
                        // that follows does nothing for an empty string.
                        if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }
                        search(etSearch.getText().toString().trim());
                        UIUtils.hideKeyboard(BasicActivity.this);
                    }
                });
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvRomanization;
            TextView tvAnime;
            ImageView ivPlay;
            TextView tvTranslation;

            ImageView ivFavorite;

            ViewHolder(View view) {
                super(view);
                tvRomanization = view.findViewById(R.id.tv_a);
                tvAnime = view.findViewById(R.id.tv_anime);
                ivPlay = view.findViewById(R.id.iv_play);
                tvTranslation = view.findViewById(R.id.tv_translation);

                ivFavorite = view.findViewById(R.id.iv_favorite);
            }
        }
    }

    /**
     * Binds each grid position from typeNames. Category rows get an icon and a divider. The lock
     * row becomes a toggle, and kana cells either play a sound or filter, depending on the stored
     * lock flag.
     */
    class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(getApplicationContext(), R.layout.list_item,
                    null));
        }

        /**
         * Ten icons. Only indices 0 to 7 are read, because icons are set only for positions up to
         * 7.
         */
        private int[] iconIds = new int[]{R.drawable.google_star,
                R.drawable.google_drink, R.drawable.google_car, R.drawable.google_weather,
                R.drawable.google_time, R.drawable.google_money,
                R.drawable.google_say, R.drawable.google_holiy,
                R.drawable.google_open, R.drawable.google_lock};

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder realHolder = (ViewHolder) holder;
            realHolder.tvLabel.setTag(position);
            realHolder.tvLabel.setText(typeNames.get(position));
            // Recycled holders may carry the lock row's background, alignment rule or margins, so
            // these are reset before each bind.
            realHolder.tvLabel.setBackgroundResource(R.drawable.touchable_background_white);
            ((RelativeLayout.LayoutParams) realHolder.vCircle.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            ((RelativeLayout.LayoutParams) realHolder.vCircle.getLayoutParams()).setMargins(0, 0, 0, 0);

            if (position > 7) { // kana cells and the lock row
                realHolder.tvLabel.setGravity(Gravity.CENTER);
                realHolder.tvLabel.setPadding(0, 0, 0, 0);
                // These four kana show a circle. With the lock flag on they play their sound, and
                // with it off they show the interstitial through onLockedClick.
                if ("ぬ".equals(typeNames.get(position)) || "ら".equals(typeNames.get(position))
                        || "る".equals(typeNames.get(position)) || "を".equals(typeNames.get(position))) {
                    realHolder.vCircle.setVisibility(View.VISIBLE);
                    realHolder.tvLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (new DataKeeper(getApplicationContext(), "lock").get("lock", false)) {
                                playSound(typeNames.get((int) v.getTag()));
                            } else {
                                onLockedClick();
                            }
                        }
                    });
                } else if ("lock".equals(typeNames.get(position))) {
                    realHolder.tvLabel.setText("");
                    realHolder.tvLabel.setBackgroundResource(android.R.color.transparent);
                    realHolder.vCircle.setVisibility(View.VISIBLE);
                    realHolder.vCircle.setBackgroundResource(R.drawable.btn_lock);
                    realHolder.vCircle.setPadding(0, 0, UIUtils.dpToPx(10), 0);
                    ((RelativeLayout.LayoutParams) realHolder.vCircle.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    ((RelativeLayout.LayoutParams) realHolder.vCircle.getLayoutParams()).setMargins(0, 0, UIUtils.dpToPx(10), 0);
                    realHolder.vCircle.setSelected(new DataKeeper(getApplicationContext(), "lock")
                            .get("lock", false));
                    realHolder.vCircle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new DataKeeper(getApplicationContext(), "lock").put("lock", !v.isSelected());
                            v.setSelected(!v.isSelected());
                        }
                    });
                } else {
                    // Other kana play their sound when the lock flag is on. Otherwise they filter
                    // the list by that kana.
                    realHolder.vCircle.setVisibility(View.GONE);
                    realHolder.tvLabel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (new DataKeeper(getApplicationContext(), "lock").get("lock", false)) {
                                playSound(typeNames.get((int) v.getTag()));
                            } else {
                                filterBySyllabary(typeNames.get((int) v.getTag()));
                            }
                        }
                    });
                }
                realHolder.tvLabel.setCompoundDrawablePadding(0);
                realHolder.tvLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                realHolder.tvLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                realHolder.tvLabel.setPadding(UIUtils.dpToPx(10), 0, UIUtils.dpToPx(10), 0);
                realHolder.vCircle.setVisibility(View.GONE);
                realHolder.tvLabel.setCompoundDrawablePadding(UIUtils.dpToPx(10));
                realHolder.tvLabel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(
                        getApplicationContext(), iconIds[position]), null, null, null);
                // Row 0 opens favorites, and rows 1 to 7 filter by their index as a string. For
                // example, row 3 passes "3".
                realHolder.tvLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        if (index == 0) {
                            showFavorites();
                        } else {
                            filterByLifeType("" + index);
                        }
                    }
                });
            }
            // Only category rows show the divider line.
            realHolder.vLine.setVisibility(position > 7 ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return typeNames.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvLabel;
            View vCircle;
            View vLine;

            ViewHolder(View view) {
                super(view);
                tvLabel = view.findViewById(R.id.tv_a);
                vCircle = view.findViewById(R.id.v_circle);
                vLine = view.findViewById(R.id.v_line);
            }
        }
    }

    /**
     * Looks up the sound resource for a kana label in Constant.SOUNDS_BY_KANA. If some pool player
     * is not playing, a new player is created and started for that resource, and it stops and
     * releases itself on completion. If all pool players are playing, nothing plays.
     */
    private void playSound(String name) {
        int resId = Constant.SOUNDS_BY_KANA.get(name);
        for (MediaPlayer mediaPlayer : mediaPlayers) {
            if (!mediaPlayer.isPlaying()) {
                MediaPlayer player = MediaPlayer.create(getApplicationContext(), resId);
                player.start();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mg) {
                        mg.stop();
                        mg.release();
                    }
                });
                break;
            }
        }
    }

    /**
     * Works like playSound, but resolves the resource from a phrase id through
     * Constant.SOUNDS_BY_ID. The play button of each list row calls it.
     */
    private void playSoundById(int id) {
        int resId = Constant.SOUNDS_BY_ID.get(id);
        for (MediaPlayer mediaPlayer : mediaPlayers) {
            if (!mediaPlayer.isPlaying()) {
                MediaPlayer player = MediaPlayer.create(getApplicationContext(), resId);
                player.start();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mg) {
                        mg.stop();
                        mg.release();
                    }
                });
                break;
            }
        }
    }
}
