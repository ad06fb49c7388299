package com.welmenia.oilthankhd;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmenia.oilthankhd.fragment.GuidPageFraAty;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Screens reached one from another: each opened screen is built from the intent the one before started. */
abstract class ScreenTestBase extends AppTestBase {
    /**
     * Every controller built by open, kept so closeScreens can take each screen down after the
     * test.
     */
    private final ArrayList<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Newest first, so a screen started from another is torn down before the one beneath it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            try {
                c.pause().stop().destroy();
            } catch (IllegalArgumentException receiverGone) {
                // Robolectric keeps one registration of the app's single network receiver for all
                // screens, so only the first screen's onDestroy can take it off; the rest of it:
                EventBus.getDefault().unregister(c.get());
            } catch (RuntimeException alreadyGone) {
                // finished by the app itself
            }
        }
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        // Gives the new screen's started work time to land before the test reads its views.
        settle(1500);
        return c.get();
    }

    /** Builds the screen the activity started last, checking it is the one expected. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        return open(expected, next(from, expected));
    }

    protected static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        // A different screen fails here, rather than being built from an intent meant for another
        // class.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The one view showing the text. */
    protected static View tappable(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view must match; none or several fail with the text as the message. The
        // match is on contained text, not case-sensitive, so a longer label holding the text also
        // counts.
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    /** The main screen on its Mine tab. */
    protected GuidPageFraAty mine() throws Exception {
        GuidPageFraAty main = open(GuidPageFraAty.class, new Intent());
        closeLaunchPopUps(main);
        tap(main.findViewById(R.id.tab_settings_layout));
        settle(1500);
        return main;
    }

    /** The main screen's Mine tab, then the function named. */
    protected Activity mineFunction(String name) throws Exception {
        GuidPageFraAty main = mine();
        // Searches the whole window, so the name must appear only once on everything shown.
        tap(tappable(main.getWindow().getDecorView(), name));
        settle(200);
        return main;
    }
}
