package com.quameza.amanati;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.quameza.amanati.ui.activities.HomeActivity;
import com.quameza.amanati.ui.activities.VoiceIncidentsActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import stubs.AmanatiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: a voice incident recorded by holding the microphone button. */
@Config(shadows = VoiceIncidentTest.ShadowMicrophone.class)
public class VoiceIncidentTest extends AppTestBase {

    static final byte[] SOUND = "#!AMR\nrecorded sound".getBytes();

    /** The device's microphone: on stop the recording is in the output file, as long as it ran. */
    @Implements(MediaRecorder.class)
    public static class ShadowMicrophone extends ShadowMediaRecorder {
        static volatile boolean recording;
        private long startedAt;

        @Implementation
        @Override
        protected void start() {
            super.start();
            startedAt = SystemClock.uptimeMillis();
            recording = true;
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            recording = false;
            try {
                FileUtils.writeByteArrayToFile(new File(getOutputPath()), SOUND);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getOutputPath()),
                    new ShadowMediaPlayer.MediaInfo((int) (SystemClock.uptimeMillis() - startedAt), 0));
        }
    }

    @Test
    public void recordingFromHomeGoesToTheServer() throws Exception {
        CreateNewIncidentTest.activate("Sara Hassan", "0555555555");
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.btn_record_incident));
        VoiceIncidentsActivity voice = follow(home, VoiceIncidentsActivity.class);
        assertFalse(voice.findViewById(R.id.btn_delete).isEnabled());
        hold(voice, Duration.ofSeconds(3));
        assertTrue(voice.findViewById(R.id.btn_delete).isEnabled());
        assertTrue(voice.findViewById(R.id.btn_submit).isEnabled());
        click(voice.findViewById(R.id.btn_submit));
        waitUntil(voice::isFinishing);

        assertEquals(voice.getString(R.string.successfully_reported), latestToast());
        AmanatiServer.Incident incident = server.incidents().get(server.incidents().size() - 1);
        assertEquals("0555555555", incident.callerMobile);
        AmanatiServer.StoredFile recording = server.files().get(server.files().size() - 1);
        assertEquals(incident.ticketNumber, recording.ticketNumber);
        assertEquals("Audio", recording.fileType);
        assertArrayEquals(SOUND, recording.content);
    }

    @Test
    public void recordingLastsOneToThirtySeconds() {
        VoiceIncidentsActivity voice = Robolectric.buildActivity(VoiceIncidentsActivity.class).setup().get();
        View submit = voice.findViewById(R.id.btn_submit);
        hold(voice, Duration.ofMillis(500));
        assertEquals(voice.getString(R.string.hold_to_record), latestToast());
        assertFalse(submit.isEnabled());

        // held on while time runs, the recording stops by itself after 30 s
        press(voice);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return submit.isEnabled();
        });
        assertEquals(30000, ((ProgressBar) voice.findViewById(R.id.pgb_circular)).getProgress());
    }

    /** Holds the microphone button for the given time. */
    static void hold(VoiceIncidentsActivity voice, Duration time) {
        press(voice);
        shadowOf(Looper.getMainLooper()).idleFor(time);
        touch(voice, MotionEvent.ACTION_UP);
        idle();
    }

    /** Puts the finger on the microphone button until the recording has started. */
    private static void press(VoiceIncidentsActivity voice) {
        touch(voice, MotionEvent.ACTION_DOWN);
        waitUntil(() -> ShadowMicrophone.recording);
    }

    private static void touch(VoiceIncidentsActivity voice, int action) {
        long now = SystemClock.uptimeMillis();
        voice.findViewById(R.id.btn_Record).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }
}
