package com.welmenia.oilthankhd;

import android.app.Activity;
import android.content.Intent;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.frame.db.yDBHelper;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.fragment.HomeNewFragment;
import com.welmenia.oilthankhd.fragment.MineNewFragment;
import com.welmenia.oilthankhd.fragment.ShoppingsCartFragment;
import com.welmenia.oilthankhd.fragment.ShoppingsFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Screens reached one from another: each opened screen is built from the intent the one before started. */
abstract class ScreenTestBase extends AppTestBase {
    protected static final String BASE = "http://127.0.0.1:" + PORT;
    private final ArrayList<ActivityController<?>> opened = new ArrayList<>();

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

    @After
    public void closeScreens() {
        // ShowMessageAty sets a process-wide policy that ends the process on a leaked database
        // object; the process here is the test run, so the next tests get the default back
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app itself
            }
        }
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        settle(1000);
        return c.get();
    }

    /** Builds the screen the activity started last, checking it is the one expected. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        return open(expected, next(from, expected));
    }

    protected static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static void login() {
        prefs().putString("cardid", "9030000012345678");
        prefs().putString("customerid", "100001");
        prefs().putString("codeid", "S100001");
    }

    /** The view showing the text, or its nearest parent that takes taps. */
    protected static View tappable(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        View v = found.get(0);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    /** The main screen's Mine tab, then the function named. */
    protected Activity mineFunction(String name) throws Exception {
        GuidPageFraAty main = open(GuidPageFraAty.class, new Intent());
        main.findViewById(R.id.tab_settings_layout).performClick();
        settle(1500);
        tappable(main.getWindow().getDecorView(), name).performClick();
        settle(200);
        return main;
    }
}
