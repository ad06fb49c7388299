package com.welmenia.oilthankhd;

import android.content.Context;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;

import com.frame.db.yDBHelper;
import com.frame.utils.PrefsHelper;
import com.welmenia.oilthankhd.fragment.HomeNewFragment;
import com.welmenia.oilthankhd.fragment.MineNewFragment;
import com.welmenia.oilthankhd.fragment.ShoppingsCartFragment;
import com.welmenia.oilthankhd.fragment.ShoppingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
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
        // ShowMessageAty sets a process-wide policy that ends the process on a leaked database
        // object; the process here is the test run, so the next tests get the default back
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        if (backend != null) {
            backend.stop();
        }
    }

    /** The tabs are static singletons (addContent()); a main screen left by an earlier test still holds them. */
    @Before
    public void freshStatics() throws Exception {
        for (Class<?> tab : new Class<?>[]{HomeNewFragment.class, ShoppingsFragment.class,
                ShoppingsCartFragment.class, MineNewFragment.class}) {
            Field instance = tab.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // so is the message database helper, which holds on to the first application it was given
        for (String held : new String[]{"appContext", "writableDb", "readableDb"}) {
            Field field = yDBHelper.class.getDeclaredField(held);
            field.setAccessible(true);
            field.set(null, null);
        }
        // and the file provider, which keeps the first test's folders as the roots it shares
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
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
