/*
 * Exercises both login paths against the test server, which keeps the last activation code sent to
 * each mobile. Mobile login checks the number's format before any code is asked for, then opens
 * Verification with the name and number as extras. A wrong code leaves the user unactivated, while
 * the sent code activates them and stores the name, mobile and token. User name login refuses a
 * wrong password, sends a contractor to My Incidents, and sends an observer who is not yet
 * activated to mobile verification first. Logout clears the role and user id but keeps
 * isFirstVisit false.
 */
package com.quameza.amanati;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.quameza.amanati.ui.activities.HomeActivity;
import com.quameza.amanati.ui.activities.LoginActivity;
import com.quameza.amanati.ui.activities.MyIncidentsActivity;
import com.quameza.amanati.ui.activities.UserNameLoginActivity;
import com.quameza.amanati.ui.activities.VerificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in by mobile, verify the code, log in by user name and password, log out. */
public class LoginTest extends AppTestBase {

    @Test
    public void mobileLoginAsksForACodeAndOpensVerification() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_full_name, "Ahmed Ali");
        type(login, R.id.et_mobile_number, "0612345678");
        // A number starting with 06 breaks the rule of 05 followed by 8 digits, so the field shows
        // an error.
        click(login.findViewById(R.id.btn_login));
        assertEquals("Enter a valid mobile number: 05 followed by 8 digits",
                ((EditText) login.findViewById(R.id.et_mobile_number)).getError().toString());
        // No code was recorded for the refused number, so it never reached the server.
        assertNull(server.lastCode("0612345678"));

        // Only the mobile is typed again; the full name typed above stays in its field and travels
        // as an extra.
        VerificationActivity verification = askForCode(login, "0512345678");
        assertNotNull(server.lastCode("0512345678"));
        assertEquals("Ahmed Ali", verification.getIntent().getStringExtra("FullName"));
        assertEquals("0512345678", verification.getIntent().getStringExtra("MobileNumber"));
        assertEquals("Enter the activation code sent by SMS to 0512345678.",
                ((TextView) verification.findViewById(R.id.tv_verification_info)).getText().toString());
    }

    @Test
    public void theSentCodeActivatesTheUserAndAWrongOneIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_full_name, "Sara Hassan");
        VerificationActivity verification = askForCode(login, "0555555555");

        type(verification, R.id.et_verification_code, "0000");
        click(verification.findViewById(R.id.btn_verify));
        // The check runs in the background, so the test polls for the toast instead of asserting
        // straight after the tap.
        waitUntil(() -> "The activation code is not valid.".equals(latestToast()));
        assertFalse(prefs().getBoolean("isActivated", false));

        // The code the server actually recorded for this mobile, so this attempt must succeed.
        type(verification, R.id.et_verification_code, server.lastCode("0555555555"));
        click(verification.findViewById(R.id.btn_verify));
        // Verification finishes before Home is started, so the test waits for that before
        // following it.
        waitUntil(verification::isFinishing);
        follow(verification, HomeActivity.class);
        assertTrue(prefs().getBoolean("isActivated", false));
        assertEquals("Sara Hassan", prefs().getString("Name", ""));
        assertEquals("0555555555", prefs().getString("Mobile", ""));
        assertFalse(prefs().getString("token", "").isEmpty());
    }

    @Test
    public void userNameLoginOpensTheRolesHomeAndRefusesAWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.ll_login));
        UserNameLoginActivity userNameLogin = follow(login, UserNameLoginActivity.class);
        // This is the observer's password used with the contractor's name, so the request must be
        // refused.
        logIn(userNameLogin, "contractor", "observer123");
        waitUntil(() -> "The request was refused. Please check your details and try again.".equals(latestToast()));
        // On refusal the screen stays open for another try.
        assertFalse(userNameLogin.isFinishing());

        logIn(userNameLogin, "contractor", "contractor123");
        waitUntil(userNameLogin::isFinishing);
        assertEquals(MyIncidentsActivity.class.getName(), shadowOf(userNameLogin).getNextStartedActivity().getComponent().getClassName());
        // A contractor login stores the CO flag with user id 2.
        assertTrue(prefs().getBoolean("CO", false));
        assertEquals(2, prefs().getInt("userID", 0));
    }

    @Test
    public void observerVerifiesTheMobileAfterTheUserNameLoginThenListsItsIncidents() {
        UserNameLoginActivity userNameLogin = Robolectric.buildActivity(UserNameLoginActivity.class).setup().get();
        logIn(userNameLogin, "observer", "observer123");
        waitUntil(userNameLogin::isFinishing);
        // The observer is not activated yet, so the login ends on the Login screen with this
        // toast. The OB flag and user id 1 are already stored at this point.
        assertEquals("Verify your mobile number to finish logging in.", latestToast());
        LoginActivity login = follow(userNameLogin, LoginActivity.class);
        assertTrue(prefs().getBoolean("OB", false));
        assertEquals(1, prefs().getInt("userID", 0));

        VerificationActivity verification = askForCode(login, "0555555555");
        type(verification, R.id.et_verification_code, server.lastCode("0555555555"));
        click(verification.findViewById(R.id.btn_verify));
        waitUntil(verification::isFinishing);
        follow(verification, HomeActivity.class);
        MyIncidentsActivity incidents = Robolectric.buildActivity(MyIncidentsActivity.class).setup().get();
        // Once activated, the observer's All tab lists 4 incidents.
        waitUntil(() -> MyIncidentsTest.list(incidents, 0).getAdapter().getItemCount() == 4);

        // Once activated, the user-name login goes straight home.
        userNameLogin = Robolectric.buildActivity(UserNameLoginActivity.class).setup().get();
        // Same credentials again; now that isActivated is true, the next screen started is Home
        // and not Login.
        logIn(userNameLogin, "observer", "observer123");
        waitUntil(userNameLogin::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(userNameLogin).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromMyIncidentsClearsTheUserAndOpensLogin() {
        // Stored as if a user with SU and user id 3 were logged in after the intro.
        prefs().edit().putBoolean("isFirstVisit", false).putBoolean("SU", true).putInt("userID", 3).commit();
        MyIncidentsActivity incidents = Robolectric.buildActivity(MyIncidentsActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        click(incidents.findViewById(R.id.btn_logout_toolbar));
        follow(incidents, LoginActivity.class);
        assertTrue(incidents.isFinishing());
        // Logout clears the role and the user id, but isFirstVisit must stay false.
        assertFalse(prefs().getBoolean("SU", false));
        assertEquals(0, prefs().getInt("userID", 0));
        assertFalse(prefs().getBoolean("isFirstVisit", true));
    }

    /**
     * Types the mobile and taps Log in. It waits for Login to finish, because the code request is
     * asynchronous, and returns the Verification screen that follows.
     */
    private static VerificationActivity askForCode(LoginActivity login, String mobile) {
        type(login, R.id.et_mobile_number, mobile);
        click(login.findViewById(R.id.btn_login));
        waitUntil(login::isFinishing);
        return follow(login, VerificationActivity.class);
    }

    /**
     * Does not wait; each caller waits on its own toast or on the screen finishing.
     */
    private static void logIn(UserNameLoginActivity screen, String userName, String password) {
        type(screen, R.id.et_user_name, userName);
        type(screen, R.id.et_password, password);
        click(screen.findViewById(R.id.btn_login));
    }

    /**
     * Sets the field's text directly, with no key events.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }
}
