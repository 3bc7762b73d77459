/*
 * Landing screen with three buttons: start a direct incident report, open the login screen, or
 * switch between Arabic and English. The chosen language is stored in Preferences. On attach, the
 * window is laid out right-to-left for "ar" and left-to-right otherwise. Switching language
 * rewrites the resource configuration and restarts this activity, so its strings and direction are
 * loaded again.
 */
package com.quameza.amanati.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quameza.amanati.R;
import com.quameza.amanati.utils.Preferences;

import java.util.Locale;

public class WelcomeActivity extends AppCompatActivity {
    @BindView(R.id.btn_report_direct_incident)
    Button btnReportDirectIncident;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_change_language)
    TextView btnChangeLanguage;
    Preferences preferences;
    Locale myLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        preferences = new Preferences(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout direction exists only from API 17, so older devices keep their default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if ("ar".equals(preferences.getLanguage())) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
    }

    @OnClick({R.id.btn_login, R.id.btn_change_language, R.id.btn_report_direct_incident})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_report_direct_incident:
                startActivity(new Intent(this, CreateNewIncidentActivity.class));
                break;
            case R.id.btn_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            // "ar" switches to "en", and any other stored value switches to "ar".
            case R.id.btn_change_language:
                if (preferences.getLanguage().equals("ar"))
                    setLocale("en");
                else
                    setLocale("ar");
        }
    }


    /**
     * The language is saved first, so the restarted activity reads it in onAttachedToWindow.
     * Default locale and resource configuration are updated before the restart so the new instance
     * loads the new language's strings. finish() followed by startActivity replaces this screen
     * with a fresh one.
     */
    public void setLocale(String lang) {
        preferences.setLanguage(lang);
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        conf.setLayoutDirection(myLocale);
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(this, WelcomeActivity.class);
        finish();
        startActivity(refresh);
    }
}
