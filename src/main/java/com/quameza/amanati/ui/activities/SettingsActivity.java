package com.quameza.amanati.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quameza.amanati.R;

/**
 * Settings: the help row replays the intro slideshow, which comes back here when done.
 */
public class SettingsActivity extends AppCompatActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_help)
    LinearLayout llHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.settings_title));
    }

    @OnClick({R.id.btn_back, R.id.ll_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_help:
                // IntroActivity starts a new SettingsActivity when it ends, so this one finishes
                // instead of staying beneath it.
                startActivity(new Intent(this, IntroActivity.class));
                finish();
                break;
        }
    }
}
