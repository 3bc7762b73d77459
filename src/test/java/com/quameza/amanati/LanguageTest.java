/*
 * Checks the language toggle in two places. On Welcome, a tap starts a new Welcome with Arabic
 * text and a right-to-left window. The Login screen opened from it is also right to left, and
 * after a second toggle it is left to right again. The second test stores a contractor login (CO
 * with user 2) and checks that the My Incidents toolbar toggle restarts that screen in Arabic,
 * right to left.
 */
package com.quameza.amanati;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quameza.amanati.ui.activities.LoginActivity;
import com.quameza.amanati.ui.activities.MyIncidentsActivity;
import com.quameza.amanati.ui.activities.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** English to Arabic from the welcome screen and from the My Incidents toolbar. */
public class LanguageTest extends AppTestBase {

    @Test
    public void welcomeScreenSwitchesToArabic() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The English label is checked first, so the Arabic check that follows proves the text
        // changed.
        assertEquals("Log in", ((Button) welcome.findViewById(R.id.btn_login)).getText().toString());
        click(welcome.findViewById(R.id.btn_change_language));
        // Later checks read the newly started Welcome, not the instance that was tapped.
        WelcomeActivity arabic = follow(welcome, WelcomeActivity.class);
        assertEquals("تسجيل الدخول", ((Button) arabic.findViewById(R.id.btn_login)).getText().toString());
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        // The screens after it follow, and back in English they are left to right again.
        assertEquals(View.LAYOUT_DIRECTION_RTL, loginDirection(arabic));
        click(arabic.findViewById(R.id.btn_change_language));
        assertEquals(View.LAYOUT_DIRECTION_LTR, loginDirection(follow(arabic, WelcomeActivity.class)));
    }

    /**
     * Taps Log in on the given Welcome and returns the layout direction of the Login screen's
     * window that it opens.
     */
    private static int loginDirection(WelcomeActivity welcome) {
        click(welcome.findViewById(R.id.btn_login));
        return follow(welcome, LoginActivity.class).getWindow().getDecorView().getLayoutDirection();
    }

    @Test
    public void myIncidentsToolbarSwitchesToArabic() {
        // These are the same flag and user id that the user name login stores for the contractor.
        prefs().edit().putBoolean("CO", true).putInt("userID", 2).commit();
        MyIncidentsActivity incidents = Robolectric.buildActivity(MyIncidentsActivity.class).setup().get();
        // Waits until every dialog shown so far has closed, so the toolbar tap reaches the screen
        // itself.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        click(incidents.findViewById(R.id.btn_change_language_toolbar));
        MyIncidentsActivity arabic = follow(incidents, MyIncidentsActivity.class);
        assertEquals("بلاغاتي", ((TextView) arabic.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
    }
}
