/*
 * Follows the intro from the splash screen in two cases. On a first visit it pages to Done and
 * checks that Welcome opens, the intro finishes and isFirstVisit is cleared, so the next splash
 * goes straight to Welcome. In the replay case the user is marked as past the intro and activated,
 * then goes from splash to Home, Settings and Help, and Skip must return to Settings.
 */
package com.quameza.amanati;

import com.quameza.amanati.ui.activities.HomeActivity;
import com.quameza.amanati.ui.activities.IntroActivity;
import com.quameza.amanati.ui.activities.SettingsActivity;
import com.quameza.amanati.ui.activities.SplashActivity;
import com.quameza.amanati.ui.activities.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The intro's Done and Skip, on the first visit and when replayed from Settings. */
public class IntroTest extends AppTestBase {

    @Test
    public void doneOnTheFirstVisitOpensWelcomeOnce() {
        IntroActivity intro = follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), IntroActivity.class);
        // Seven taps on next move from the first slide to the eighth, where Done must be visible.
        for (int slide = 1; slide < 8; slide++) {
            click(intro.findViewById(R.id.next));
        }
        assertTrue(intro.findViewById(R.id.done).isShown());
        click(intro.findViewById(R.id.done));
        follow(intro, WelcomeActivity.class);
        assertTrue(intro.isFinishing());
        // The default of true makes a missing key fail the check as well as a true one.
        assertFalse(prefs().getBoolean("isFirstVisit", true));
        // The next start skips the intro.
        follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), WelcomeActivity.class);
    }

    @Test
    public void helpInSettingsReplaysTheIntroAndComesBack() {
        // commit writes synchronously, so the splash screen built on the next line already reads
        // both flags.
        prefs().edit().putBoolean("isFirstVisit", false).putBoolean("isActivated", true).commit();
        HomeActivity home = follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), HomeActivity.class);
        click(home.findViewById(R.id.btn_settings));
        SettingsActivity settings = follow(home, SettingsActivity.class);
        click(settings.findViewById(R.id.ll_help));
        IntroActivity intro = follow(settings, IntroActivity.class);
        click(intro.findViewById(R.id.skip));
        follow(intro, SettingsActivity.class);
        // The intro must finish, so that it is not left behind Settings.
        assertTrue(intro.isFinishing());
    }
}
