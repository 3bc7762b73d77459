package com.quameza.amanati;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import stubs.AmanatiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared ground for the app's tests: the stand-in server on a free port with amanati.server
 * pointing at it, and the device's part (the main looper, permissions, PicassoProvider).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static AmanatiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AmanatiServer.start(0);
        System.setProperty("amanati.server", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetDevice() throws Exception {
        // ButterKnife drops a click while its static flag waits for the main looper of an earlier test
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.quameza.amanati.com.squareup.picasso");
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("vidslogin", 0);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background work answers. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Waits until the app's background work queued so far has run (AsyncTask runs it in order). */
    protected static void settle() {
        CountDownLatch queued = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
        waitUntil(() -> queued.getCount() == 0);
    }

    protected static void click(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity the given one started, created and resumed as Android would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** With every permission it asks for granted, Dexter answers at once, without its screen. */
    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }
}
