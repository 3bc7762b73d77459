/*
 * Drives the home screen under Robolectric and taps each of its four buttons in turn. After each
 * tap it takes the one intent the screen asked to start and checks which screen it targets. The
 * voice button is tapped only after the audio and storage permissions are granted. Its intent must
 * also name the calling screen in an extra.
 */
package com.quameza.amanati;

import android.Manifest;
import android.content.Intent;

import com.quameza.amanati.ui.activities.CreateNewIncidentActivity;
import com.quameza.amanati.ui.activities.HomeActivity;
import com.quameza.amanati.ui.activities.MyIncidentsActivity;
import com.quameza.amanati.ui.activities.SettingsActivity;
import com.quameza.amanati.ui.activities.VoiceIncidentsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home's rows open the new incident form, the voice screen, my incidents and settings. */
public class HomeTest extends AppTestBase {

    @Test
    public void eachRowOpensItsScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.btn_new_incident));
        assertEquals(CreateNewIncidentActivity.class.getName(), opened(home).getComponent().getClassName());

        // Granted before the voice tap, so that tap runs with both permissions already held.
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(home.findViewById(R.id.btn_record_incident));
        Intent voice = opened(home);
        assertEquals(VoiceIncidentsActivity.class.getName(), voice.getComponent().getClassName());
        // The voice screen is told who opened it through this extra, whose value here is the plain
        // string "HomeActivity".
        assertEquals("HomeActivity", voice.getStringExtra("voice_request_from_activity"));

        click(home.findViewById(R.id.btn_my_incidents));
        assertEquals(MyIncidentsActivity.class.getName(), opened(home).getComponent().getClassName());
        click(home.findViewById(R.id.btn_settings));
        assertEquals(SettingsActivity.class.getName(), opened(home).getComponent().getClassName());
    }

    /**
     * getNextStartedActivity removes the intent it returns from the queue, so calling this once
     * per tap keeps each intent matched to the tap that caused it.
     */
    private static Intent opened(HomeActivity home) {
        return shadowOf(home).getNextStartedActivity();
    }
}
