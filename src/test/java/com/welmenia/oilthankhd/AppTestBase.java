package com.welmenia.oilthankhd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.frame.db.yDBHelper;
import com.frame.utils.PrefsHelper;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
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

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in backend on the port R.string.severIP names, fresh for each test, and waits
 * for what the app's background threads hand to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * This must be the port in R.string.severIP, or the app's requests reach nothing.
     */
    protected static final int PORT = 18765;
    protected static final String BASE = "http://127.0.0.1:" + PORT;
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // A new backend for each test, so data one test changes never reaches the next.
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
            // Clearing the cached instance makes the next main screen create its tabs anew.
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
        // This must be the same file name and mode the app uses, or the test would read a
        // different preferences file.
        prefs.init(RuntimeEnvironment.getApplication(), "OilThank", Context.MODE_PRIVATE);
        return prefs;
    }

    /** Leaves the preferences as a finished login of that card does. */
    protected static void login(String cardId, String customerId, String session) {
        prefs().putString("cardid", cardId);
        prefs().putString("customerid", customerId);
        prefs().putString("codeid", session);
    }

    /** Logged in as zhangsan. */
    protected static void login() {
        login("9030000012345678", "100001", "S100001");
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Taps the view as a finger does: scrolls it onto the screen as a user would, fails when it
     * isn't shown or has no width or height there, then touches the middle of what shows of it
     * through its window, so the tap goes where a finger's goes (the view, the parent or list row
     * that takes it, or whatever lies on top).
     */
    protected static void tap(View view) {
        assertTrue(view + " isn't shown", view.isShown());
        Rect seen = new Rect(0, 0, view.getWidth(), view.getHeight());
        // The scroll is posted to the looper, so the looper is idled before the position is read.
        view.requestRectangleOnScreen(seen, true);
        shadowOf(Looper.getMainLooper()).idle();
        // getGlobalVisibleRect replaces the rectangle with the part of the view left on screen,
        // clipped by its parents. The tap aims at the middle of that part.
        assertTrue(view + " has no width or height on the screen", view.getGlobalVisibleRect(seen));
        long t = SystemClock.uptimeMillis();
        View window = view.getRootView();
        // Dispatching from the root view, not the view itself, lets whatever lies at that point
        // take the touch.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY(), 0));
        // The up event is 50 ms after the down at the same point, so it counts as a tap, not a
        // drag or a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, seen.exactCenterX(), seen.exactCenterY(), 0));
        // a list takes the click once the row has shown itself pressed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 20));
    }

    /** Taps through the main screen's launch pop-ups (the guide pictures, the activity picture) as a user does. */
    protected static boolean closeLaunchPopUps(Activity main) throws InterruptedException {
        View guide = main.findViewById(R.id.iv_guide_window), close = main.findViewById(R.id.guide_illustration_close);
        boolean closed = false;
        // At most 5 taps. The guide picture goes first, then the close button of the activity
        // picture.
        for (int taps = 0; taps < 5 && (guide.isShown() || close.isShown()); taps++) {
            tap(guide.isShown() ? guide : close);
            settle(1500);
            closed = true;
        }
        return closed;
    }

    /** Taps the plus icon of the main screen's visible tab, once the tab's app bar has shown it. */
    protected static void tapPlus(GuidPageFraAty main) throws Exception {
        View plus = MainScreenTest.visibleTab(main).getView().findViewById(R.id.iv_add_function);
        waitFor(() -> plus.isShown() && plus.getWidth() > 0);
        tap(plus);
    }

    /** Taps the plus icon, then the row of its menu. */
    protected static void tapPlusMenu(GuidPageFraAty main, int row) throws Exception {
        tapPlus(main);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row));
        settle(300);
    }

    /** Lets the app's requests come back and its timers run, in steps of 100 ms of clock. */
    protected static void settle(long millis) throws InterruptedException {
        // Each step moves the looper clock 100 ms and sleeps 20 ms of real time so background
        // threads can post. For example, settle(3000) is 30 steps and about 0.6 s of real time,
        // and settle(250) runs 3 steps.
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The ten seconds are real time, not looper clock.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idle() runs only tasks that are due now. It never moves the clock, so anything
            // posted with a delay needs settle().
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
