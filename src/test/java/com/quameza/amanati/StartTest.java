/*
 * Checks where SplashActivity sends the user on each launch. Before each launch the test writes
 * boolean flags into the app's preferences, then builds a fresh splash screen and reads the screen
 * it started.
 */
package com.quameza.amanati;

import com.quameza.amanati.ui.activities.HomeActivity;
import com.quameza.amanati.ui.activities.IntroActivity;
import com.quameza.amanati.ui.activities.MyIncidentsActivity;
import com.quameza.amanati.ui.activities.SplashActivity;
import com.quameza.amanati.ui.activities.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher sends a first visit to the intro, a logged-in user home, anyone else to welcome. */
public class StartTest extends AppTestBase {

    @Test
    public void firstVisitOpensTheIntro() {
        // setup() takes the activity through create, start and resume, so the splash has already
        // chosen where to go when get() returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        follow(splash, IntroActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterVisitsRouteByTheStoredUser() {
        // commit() stores the value synchronously, so the splash built right after reads it. Each
        // later step clears the flag the step before set, so only one routing flag besides
        // isFirstVisit=false is true at each launch.
        prefs().edit().putBoolean("isFirstVisit", false).commit();
        assertEquals(WelcomeActivity.class.getName(), launch());
        prefs().edit().putBoolean("isActivated", true).commit();
        assertEquals(HomeActivity.class.getName(), launch());
        prefs().edit().putBoolean("isActivated", false).putBoolean("OB", true).commit();
        assertEquals(WelcomeActivity.class.getName(), launch());
        prefs().edit().putBoolean("OB", false).putBoolean("CO", true).commit();
        assertEquals(MyIncidentsActivity.class.getName(), launch());
        prefs().edit().putBoolean("CO", false).putBoolean("SU", true).commit();
        assertEquals(MyIncidentsActivity.class.getName(), launch());
    }

    private static String launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each call builds a new splash and takes the intent it recorded. If the splash started
        // nothing, getNextStartedActivity gives null and the test fails with a
        // NullPointerException.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }
}
