/*
 * Walks the app from its launcher screen through each screen it opens on its own, under
 * Robolectric with native graphics, in two passes: a first-time user, then a restart after the
 * first pass's screens are torn down. follow() opens a screen and lets its requests and timers
 * run. It prints and draws the screen through show() and does the one action that screen waits
 * for. It then takes the intent the screen started and opens its target, or hands the intent to a
 * single-task screen that is still alive. Every opened controller goes into screens, which both
 * the teardown loop and liveSingleTask() read.
 */
package com.welmenia.oilthankhd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): the stand-in backend, then SplashMainActy as the launcher starts
 * it, following each screen the app itself opens; prints each screen's class and visible texts and
 * writes a PNG of it to target/screens. Where a screen waits for the user (the privacy panel), it
 * agrees, as a first-time user does.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    /**
     * Every controller opened, in order, across both passes; it is never cleared, so the second
     * pass also sees the destroyed first-pass screens, which liveSingleTask() skips.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private int shot;

    @Test
    public void start() throws Exception {
        // Granted before the splash starts, so agreeing goes straight on instead of stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                SplashMainActy.requiredPermissions);
        System.out.println("=== first start");
        follow(SplashMainActy.class, new Intent(Intent.ACTION_MAIN));
        for (ActivityController<? extends Activity> screen : screens) {
            try {
                screen.pause().stop().destroy();   // the user leaves the app
            } catch (IllegalArgumentException e) {
                // Robolectric keeps one receiver list for all screens: the shared network
                // receiver is gone after the first screen unregisters it
            }
        }
        System.out.println("=== next start");
        // Preferences written during the first pass remain, so this pass shows what a returning
        // user sees.
        follow(SplashMainActy.class, new Intent(Intent.ACTION_MAIN));
    }

    private Activity open(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private void follow(Class<? extends Activity> type, Intent intent) throws Exception {
        Activity screen = open(type, intent);
        // Ten screens at most per pass, so screens that keep starting each other cannot loop
        // forever.
        for (int step = 0; step < 10 && screen != null; step++) {
            settle(3000);
            show(screen);
            View agree = screen.findViewById(R.id.tv_agree);
            if (agree != null && agree.isShown()) {
                System.out.println("  (agrees)");
                tap(agree);
                settle(3000);
            }
            // The pop-up check runs only on a screen that has the guide picture, since
            // closeLaunchPopUps() reads that view and the close button directly; the screen is
            // shown again once the pop-ups are gone.
            if (screen.findViewById(R.id.iv_guide_window) != null && closeLaunchPopUps(screen)) {
                System.out.println("  (taps through the launch pop-ups)");
                show(screen);
            }
            ViewPager guide = screen.findViewById(R.id.guide_ViewPager);
            if (guide != null) {
                System.out.println("  (swipes to the last guide page and touches it)");
                // Jumps to the last page without animation, then sends a bare down event straight
                // to the pager's last child, not through the window as tap() does.
                guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
                settle(500);
                guide.getChildAt(guide.getChildCount() - 1).dispatchTouchEvent(
                        MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            }
            // getNextStartedActivity() removes the intent it returns, so each started screen is
            // followed once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                // A screen that moves on by timer gets five more seconds before the pass ends.
                settle(5000);
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            ActivityController<? extends Activity> live = liveSingleTask(next);
            // A live single-task target gets the intent through newIntent(), as on a device; any
            // other target is built fresh from the component's class name.
            screen = live != null ? live.newIntent(next).get()
                    : open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
    }

    /** The live screen a started intent goes to as a device does: a single-task screen that is still alive gets it. */
    private ActivityController<? extends Activity> liveSingleTask(Intent next) throws Exception {
        // The launch mode comes from the target's manifest entry; the first recorded controller of
        // the same class that is not yet destroyed is returned, and only when that mode is single
        // task.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(next.getComponent(), 0);
        for (ActivityController<? extends Activity> c : screens) {
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && !c.get().isDestroyed()
                    && c.get().getClass().getName().equals(next.getComponent().getClassName())) {
                return c;
            }
        }
        return null;
    }

    private void show(Activity screen) throws Exception {
        System.out.println("== " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The latest dialog may belong to an earlier screen, so it is printed only while it is
        // still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            printTexts(dialog.getWindow().getDecorView());
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // A bitmap needs a width and height of at least one, and a decor view that was never laid
        // out measures zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, String.format("%02d-%s.png", ++shot, screen.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  -> " + png);
    }

    private static void printTexts(View view) {
        // A view that isn't shown hides its whole subtree, so the walk stops there; texts print
        // depth first, in child order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
