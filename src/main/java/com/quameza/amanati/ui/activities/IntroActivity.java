/*
 * Shows an eight-slide onboarding walkthrough and, when the user finishes or skips it, picks the
 * next screen from an isFirstVisit flag in the private "vidslogin" preferences. On the first exit
 * the flag is cleared and the welcome screen opens; on later exits the settings screen opens.
 * Either way this activity finishes, so back does not return to the slides.
 */
package com.quameza.amanati.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.github.paolorotolo.appintro.AppIntro;
import com.quameza.amanati.R;
import com.quameza.amanati.ui.fragments.IntroFragment;

public class IntroActivity extends AppIntro {

    SharedPreferences loginPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be loaded here, before done or skip can be pressed, because both exit handlers read
        // it.
        loginPreferences = getSharedPreferences("vidslogin", Context.MODE_PRIVATE);

        // Slides appear in the order they are added; each pairs a help string with a drawable.
        addSlide(IntroFragment.newInstance(getString(R.string.tv_help1_info), R.drawable.logo));
        addSlide(IntroFragment.newInstance(getString(R.string.tv_help2_info), R.drawable.user));
        addSlide(IntroFragment.newInstance(getString(R.string.tv_help3_info), R.drawable.form));
        addSlide(IntroFragment.newInstance(getString(R.string.tv_help4_info), R.drawable.camera_intro));
        addSlide(IntroFragment.newInstance(getString(R.string.tv_help5_info), R.drawable.video_intro));
        addSlide(IntroFragment.newInstance(getString(R.string.tv_help6_info), R.drawable.mic_intro));
        addSlide(IntroFragment.newInstance(getString(R.string.tv_help8_info), R.drawable.social_intro));
        addSlide(IntroFragment.newInstance(getString(R.string.tv_help7_info), R.drawable.list));

        setBarColor(ContextCompat.getColor(this, R.color.colorDarkBlue));
        setSeparatorColor(ContextCompat.getColor(this, R.color.colorGolden));
        // Skip and the done/next progress button are both enabled, so either exit handler can end
        // the walkthrough.
        showSkipButton(true);

        setSkipText(getString(R.string.app_intro_skip_button));
        setDoneText(getString(R.string.app_intro_done_button));
        setColorDoneText(ContextCompat.getColor(this, android.R.color.white));
        setNextArrowColor(ContextCompat.getColor(this, android.R.color.white));
        setProgressButtonEnabled(true);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // A missing flag counts as a first visit because of the true default; only after the flag
        // has been written false does the settings branch run.
        if (!loginPreferences.getBoolean("isFirstVisit", true)){
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
        }
        else{
            // apply writes asynchronously, so the new value is visible in memory at once but may
            // reach disk later.
            loginPreferences.edit().putBoolean("isFirstVisit", false).apply();
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);

        // Same routing as onDonePressed; a change to either branch has to be mirrored in both
        // handlers.
        if (!loginPreferences.getBoolean("isFirstVisit", true)){
            startActivity(new Intent(this, SettingsActivity.class));
            finish();
        }
        else{
            loginPreferences.edit().putBoolean("isFirstVisit", false).apply();
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
    }
}
