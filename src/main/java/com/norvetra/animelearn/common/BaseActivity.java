/*
 * Base for the app's screens. onCreate sets the subclass layout, binds views with ButterKnife,
 * installs the toolbar and loads the saved login record. It then calls initViews, initData and
 * initListeners in that order, and only afterwards starts an interstitial ad and builds a loading
 * dialog. The activity is registered with the default EventBus only between onStart and onStop.
 * Subclasses supply the layout id, the three init hooks and onAdClosed, which runs each time an
 * interstitial is closed.
 */
package com.norvetra.animelearn.common;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.caofei.riyu.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.litesuits.common.data.DataKeeper;
import com.norvetra.animelearn.bean.LoginBean;
import com.norvetra.animelearn.event.EmptyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {
    private AlertDialog loadingDialog;
    protected LoginBean loginBean = new LoginBean();
    protected InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setSupportActionBar(findViewById(R.id.activity_main_toolbar));

        try {
            // Reads the JSON stored under loginBean in the login DataKeeper, with an empty object
            // as the fallback. If reading or parsing throws, the error is logged and the LoginBean
            // created at field initialization is kept.
            loginBean = new Gson().fromJson(new DataKeeper(this, "login").get("loginBean", "{}"), LoginBean.class);
        } catch (Exception e) {
            Log.e("BaseActivity", "e: " + e.getLocalizedMessage());
        }
        initViews();
        initData();
        initListeners();

        //广告
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next ad before notifying the subclass, so a fresh interstitial is
                // requested after every close.
                BaseActivity.this.requestAd();
                BaseActivity.this.onAdClosed();
            }
        });
        requestAd();

        //弹窗
        loadingDialog = new AlertDialog.Builder(this).setView(View.inflate(this, R.layout.loading, null)).create();
    }


    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        dismissLoadingDialog();
    }

    public void launchActivity(Class activity, Bundle bundle) {
        Intent it = new Intent(this, activity);
        if (bundle != null) {
            it.putExtras(bundle);
        }
        startActivity(it);
    }

    public void dismissLoadingDialog() {
        // loadingDialog is still null while the init hooks run in onCreate, so this check also
        // covers calls made from them.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe
    public void onEvent(EmptyEvent emptyEvent) {
    }

    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("35362607360099").build();
        interstitialAd.loadAd(adRequest);
    }

    abstract protected void onAdClosed();

    abstract protected int getLayoutId();

    abstract protected void initViews();

    abstract protected void initData();

    abstract protected void initListeners();
}
