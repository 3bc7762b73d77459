/*
 * Drives VoiceIncidentsActivity with touch events on its record button, with Robolectric shadows
 * for the microphone and the speaker. ShadowMicrophone keeps static flags that the helpers poll.
 * On stop it writes SOUND to the app's output file and registers that file's duration, so a
 * MediaPlayer can open it. ShadowSpeaker tracks the players not yet released. press waits until
 * recording begins; hold then advances the main looper's clock by the given time and lifts the
 * finger. The static state outlives a test, so a test clears the flag or set it reads before
 * relying on it.
 */
package com.quameza.amanati;

import android.Manifest;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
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
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.AmanatiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A voice incident recorded by holding the microphone button. */
@Config(shadows = {VoiceIncidentTest.ShadowMicrophone.class, VoiceIncidentTest.ShadowSpeaker.class})
public class VoiceIncidentTest extends AppTestBase {

    // These are the bytes every stopped recording contains; the first test compares them with what
    // the server stored.
    static final byte[] SOUND = "#!AMR\nrecorded sound".getBytes();

    /** The device's microphone: on stop the recording is in the output file, as long as it ran. */
    @Implements(MediaRecorder.class)
    public static class ShadowMicrophone extends ShadowMediaRecorder {
        /**
         * These flags are volatile because the recorder may be made and started on a thread other
         * than the one polling them.
         */
        static volatile boolean recording;
        /** Set by every start; a test clears it to see the next one. */
        static volatile boolean started;
        /** Runs while a recorder is being made, before the app holds it. */
        static volatile Runnable whileMade;
        /**
         * This is the uptime at this recorder's start(), used by stop() to compute the recording's
         * length.
         */
        private long startedAt;
        @RealObject
        private MediaRecorder microphone;

        @Implementation
        protected void __constructor__(Context context) {
            // whileMade is read once into a local, so a hook that clears itself still runs for
            // this construction and for no later one.
            Runnable hook = whileMade;
            if (hook != null) {
                hook.run();
            }
            // Because this @Implementation replaces the constructor, the real
            // MediaRecorder(Context) constructor must be invoked by hand.
            Shadow.invokeConstructor(MediaRecorder.class, microphone, ReflectionHelpers.ClassParameter.from(Context.class, context));
        }

        @Implementation
        @Override
        protected void start() {
            super.start();
            // SystemClock is Robolectric's clock, which idleFor advances. Holding for 3 s
            // therefore gives a start-to-stop gap of 3000 ms.
            startedAt = SystemClock.uptimeMillis();
            recording = true;
            started = true;
        }

        @Implementation
        @Override
        protected void release() {
            super.release();
            recording = false;
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            recording = false;
            try {
                // The app chose this output path. stop() cannot throw a checked exception, so an
                // IOException is rethrown unchecked.
                FileUtils.writeByteArrayToFile(new File(getOutputPath()), SOUND);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Registers the file's duration with no preparation delay. Start at 1000 ms and stop
            // at 4000 ms gives a duration of 3000, and playing the file then works.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getOutputPath()),
                    new ShadowMediaPlayer.MediaInfo((int) (SystemClock.uptimeMillis() - startedAt), 0));
        }
    }

    /** The device's speaker: the players not yet released. */
    @Implements(MediaPlayer.class)
    public static class ShadowSpeaker extends ShadowMediaPlayer {
        /**
         * A concurrent set, because players may be made or released off the test thread. The set
         * is static, so the last test clears it first.
         */
        static final Set<MediaPlayer> unreleased = ConcurrentHashMap.newKeySet();
        @RealObject
        private MediaPlayer speaker;

        @Implementation
        @Override
        protected void __constructor__(Context context, int sessionId) {
            super.__constructor__(context, sessionId);
            // The real player is added after the parent constructor has run. It leaves the set
            // only when _release runs on it.
            unreleased.add(speaker);
        }

        @Implementation
        @Override
        protected void _release() {
            super._release();
            unreleased.remove(speaker);
        }
    }

    @Test
    public void recordingFromHomeGoesToTheServer() throws Exception {
        CreateNewIncidentTest.activate("Sara Hassan", "0555555555");
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.btn_record_incident));
        VoiceIncidentsActivity voice = follow(home, VoiceIncidentsActivity.class);
        // Before any recording there is nothing to delete.
        assertFalse(voice.findViewById(R.id.btn_delete).isEnabled());
        // Three seconds lies within the allowed range, so the recording is kept and both delete
        // and submit become enabled.
        hold(voice, Duration.ofSeconds(3));
        assertTrue(voice.findViewById(R.id.btn_delete).isEnabled());
        assertTrue(voice.findViewById(R.id.btn_submit).isEnabled());
        click(voice.findViewById(R.id.btn_submit));
        // Submission finishes asynchronously, so the test polls until the activity finishes before
        // checking the toast and the server.
        waitUntil(voice::isFinishing);

        assertEquals(voice.getString(R.string.successfully_reported), latestToast());
        // The newest incident and file are taken, so entries stored by earlier tests don't matter.
        AmanatiServer.Incident incident = server.incidents().get(server.incidents().size() - 1);
        assertEquals("0555555555", incident.callerMobile);
        AmanatiServer.StoredFile recording = server.files().get(server.files().size() - 1);
        // The ticket number is what ties the audio file to its incident.
        assertEquals(incident.ticketNumber, recording.ticketNumber);
        assertEquals("Audio", recording.fileType);
        assertArrayEquals(SOUND, recording.content);
    }

    @Test
    public void recordingLastsOneToThirtySeconds() {
        VoiceIncidentsActivity voice = Robolectric.buildActivity(VoiceIncidentsActivity.class).setup().get();
        View submit = voice.findViewById(R.id.btn_submit);
        // 500 ms is below the one-second minimum, so the recording is refused with the
        // hold_to_record toast and submit stays disabled.
        hold(voice, Duration.ofMillis(500));
        assertEquals(voice.getString(R.string.hold_to_record), latestToast());
        assertFalse(submit.isEnabled());

        // held on while time runs, the recording stops by itself after 30 s
        press(voice);
        waitUntil(() -> {
            // Each poll advances the clock by 1 s. After about 30 polls the app stops at 30 s by
            // itself, and submit turns on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return submit.isEnabled();
        });
        // The progress is in milliseconds, and it reads exactly 30000 when the automatic stop
        // happens.
        assertEquals(30000, ((ProgressBar) voice.findViewById(R.id.pgb_circular)).getProgress());
    }

    @Test
    public void aReleaseWhileTheRecorderIsMadeLeavesNoneRecording() {
        VoiceIncidentsActivity voice = Robolectric.buildActivity(VoiceIncidentsActivity.class).setup().get();
        CountDownLatch lifted = new CountDownLatch(1);
        // the finger lifts as the recorder is being made; the main thread takes the lift once free
        ShadowMicrophone.whileMade = () -> {
            // The hook clears itself first, so only the first recorder made fires it.
            ShadowMicrophone.whileMade = null;
            new Handler(Looper.getMainLooper()).post(() -> {
                touch(voice, MotionEvent.ACTION_UP);
                lifted.countDown();
            });
            try {
                // On a background thread the hook waits up to 5 s until the main thread has
                // handled the lift, so the lift lands before the recorder exists. On the main
                // thread, waiting would block the posted lift forever.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    lifted.await(5, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        };
        // started is cleared so the wait below sees this test's start, not one left over from an
        // earlier test.
        ShadowMicrophone.started = false;
        touch(voice, MotionEvent.ACTION_DOWN);
        waitUntil(() -> ShadowMicrophone.started);
        // idle() runs any queued main-thread work, after which no recorder may still be recording.
        idle();
        assertFalse(ShadowMicrophone.recording);
    }

    @Test
    public void deletingOrLeavingReleasesThePlayerAndTheRecorder() {
        // Players left by earlier tests are dropped, because the set is static.
        ShadowSpeaker.unreleased.clear();
        ActivityController<VoiceIncidentsActivity> screen = Robolectric.buildActivity(VoiceIncidentsActivity.class).setup();
        VoiceIncidentsActivity voice = screen.get();
        hold(voice, Duration.ofSeconds(2));
        click(voice.findViewById(R.id.btn_play));
        click(voice.findViewById(R.id.btn_delete));
        // Playing creates a player, and delete must release it.
        assertTrue(ShadowSpeaker.unreleased.isEmpty());

        // recording again, the finger still down, when the screen goes
        press(voice);
        // Destroying the screen while recording must release both the recorder and every player.
        screen.pause().stop().destroy();
        assertFalse(ShadowMicrophone.recording);
        assertTrue(ShadowSpeaker.unreleased.isEmpty());
    }

    /** Holds the microphone button for the given time. */
    static void hold(VoiceIncidentsActivity voice, Duration time) {
        press(voice);
        // idleFor advances the clock and runs main-thread tasks as they fall due, such as the
        // app's timers during the hold.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        touch(voice, MotionEvent.ACTION_UP);
        // idle() runs the work the lift queued, so the stop has happened when hold returns.
        idle();
    }

    /** Puts the finger on the microphone button until the recording has started. */
    private static void press(VoiceIncidentsActivity voice) {
        touch(voice, MotionEvent.ACTION_DOWN);
        // The app may start the recorder asynchronously, so this waits for start() to run.
        waitUntil(() -> ShadowMicrophone.recording);
    }

    private static void touch(VoiceIncidentsActivity voice, int action) {
        long now = SystemClock.uptimeMillis();
        // A single event at x 0, y 0 with no meta state, whose down time and event time are both
        // the current uptime.
        voice.findViewById(R.id.btn_Record).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }
}
