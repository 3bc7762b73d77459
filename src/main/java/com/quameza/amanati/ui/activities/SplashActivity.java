package com.quameza.amanati.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quameza.amanati.utils.Preferences;

/**
 * Launcher with no screen of its own: sends a first visit to the intro, a logged-in user to their
 * home and anyone else to the welcome screen, then finishes.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preferences preferences = new Preferences(this);

        Intent intent;
        if (preferences.isFirstVisit()) {
            intent = new Intent(this, IntroActivity.class);
        } else if (preferences.isActivated()) {
            intent = new Intent(this, HomeActivity.class);
        } else if (preferences.isContractor() || preferences.isSupervisor()) {
            intent = new Intent(this, MyIncidentsActivity.class);
        } else {
            intent = new Intent(this, WelcomeActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
