package com.welmenia.oilthankhd;

import android.content.Context;
import android.os.Looper;

import com.frame.utils.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in backend on the port R.string.severIP names, fresh for each test, and waits
 * for what the app's background threads hand to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final int PORT = 18765;
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(PORT);
    }

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    /** The app's own preferences file, as its screens open it. */
    protected static PrefsHelper prefs() {
        PrefsHelper prefs = new PrefsHelper();
        prefs.init(RuntimeEnvironment.getApplication(), "OilThank", Context.MODE_PRIVATE);
        return prefs;
    }

    /** Lets the app's requests come back and its timers run, in steps of 100 ms of clock. */
    protected static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
