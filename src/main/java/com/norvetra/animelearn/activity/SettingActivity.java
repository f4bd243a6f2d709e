package com.norvetra.animelearn.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caofei.riyu.R;
import com.litesuits.common.data.DataKeeper;
import com.norvetra.animelearn.common.BaseActivity;

/**
 * Lists the languages the other screens read from the "language" store. Tapping one stores it and
 * reopens HomeActivity on a cleared task, so every screen is built again in that language.
 */
public class SettingActivity extends BaseActivity {
    // The same labels HomeActivity, BasicActivity and MyApplication compare against.
    private static final String[] LANGUAGES = {"中文繁體", "中文简体", "한국의", "English"};

    private ListView lvLanguage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.title_activity_setting);
        findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        lvLanguage = findViewById(R.id.lv_language);
        lvLanguage.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, LANGUAGES));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.title_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new DataKeeper(getApplicationContext(), "language").put("language", LANGUAGES[position]);
                Intent intent = new Intent(SettingActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onAdClosed() {
    }
}
