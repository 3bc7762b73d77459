package com.quameza.amanati;

import com.quameza.amanati.ui.activities.IntroActivity;
import com.quameza.amanati.ui.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** Job 1: the launcher sends a first visit to the intro. */
public class StartTest extends AppTestBase {

    @Test
    public void firstVisitOpensTheIntro() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        follow(splash, IntroActivity.class);
        assertTrue(splash.isFinishing());
    }
}
