package com.welmenia.oilthankhd;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.tools.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welcome screen (WelAty), as SplashMainActy starts it once privacy and guide are done. */
public class WelcomeTest extends AppTestBase {

    @Before
    public void setUp() {
        AppConfig.debugMode = false;   // the app sets it after its first update check in a process
    }

    /**
     * Runs the whole create-start-resume setup with an empty Intent, as SplashMainActy leaves no
     * extras for this screen.
     */
    private WelAty start() {
        return Robolectric.buildActivity(WelAty.class, new Intent()).setup().get();
    }

    /**
     * Robolectric's getNextStartedActivity removes the Intent it returns, so a second call on the
     * same activity sees only a later start (or null).
     */
    private static String nextScreen(WelAty wel) {
        Intent next = shadowOf(wel).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The live tree the server answers from. Tests change it only inside synchronized (backend) so
     * that a request being answered at the same moment sees either the old data or the new, never
     * half of a change.
     */
    private JsonObject config() {
        return backend.data().getAsJsonObject("config");
    }

    @Test
    public void welcomeShowsTheAdThenSkipOrCountdownLeadsToMain() throws Exception {
        WelAty wel = start();
        View jump = wel.findViewById(R.id.wel_jump_ll);
        ImageView ad = wel.findViewById(R.id.load_image);
        waitFor(() -> jump.getVisibility() == View.VISIBLE && ad.getDrawable() != null);
        // Once the ad is up, nothing may have been started yet; only the tap below leads on.
        assertNull(nextScreen(wel));
        tap(jump);
        assertEquals(GuidPageFraAty.class.getName(), nextScreen(wel));

        // A fresh screen that is never tapped: the countdown alone must move on after more than
        // 3000 ms and by 4500 ms (3000 + 1500), finishing the welcome screen.
        WelAty waiting = start();
        settle(3000);
        assertNull(nextScreen(waiting));
        settle(1500);
        assertEquals(GuidPageFraAty.class.getName(), nextScreen(waiting));
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void adTapRedirectsByType() throws Exception {
        // The ad's link in the seeded data points at the backend's own page; the screen must pass
        // it on unchanged.
        String link = "http://127.0.0.1:" + PORT + "/page/activity";
        WelAty wel = start();
        ImageView ad = wel.findViewById(R.id.load_image);
        waitFor(() -> ad.getVisibility() == View.VISIBLE);
        tap(ad);
        Intent web = shadowOf(wel).getNextStartedActivity();
        assertEquals(PublicWebShowMainActy.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("GO_TO_URL"));

        synchronized (backend) {
            // Type "2" on the first ad makes the same tap go through login, which gets both the
            // function to continue with and the link.
            config().getAsJsonArray("splashAds").get(0).getAsJsonObject().addProperty("type", "2");
        }
        WelAty guest = start();
        ImageView ad2 = guest.findViewById(R.id.load_image);
        waitFor(() -> ad2.getVisibility() == View.VISIBLE);
        tap(ad2);
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginAty.class.getName(), login.getComponent().getClassName());
        assertEquals("ScreenLoginToPublicWebShowMainActy", login.getStringExtra("function"));
        assertEquals(link, login.getStringExtra("GO_TO_URL"));
    }

    @Test
    public void forcedUpdateDialogOpensTheUpgrade() throws Exception {
        synchronized (backend) {
            // Both fields are raised together so that the update counts as forced and not only as
            // new.
            config().getAsJsonObject("app").addProperty("latestVersion", "2.0");
            config().getAsJsonObject("app").addProperty("minVersion", "2.0");
        }
        WelAty wel = start();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("2.0", ((TextView) dialog.findViewById(R.id.force_version)).getText().toString());

        tap(dialog.findViewById(R.id.force_ok));
        Intent upgrade = shadowOf(wel).getNextStartedActivity();
        assertEquals(UpgradeVersionActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + PORT + "/apk/oilthank.apk", upgrade.getStringExtra("url"));
        // The upgrade screen is started by hand with the Intent the dialog produced, so its
        // download really comes from the backend's /apk/ path.
        UpgradeVersionActivity upgrading = Robolectric.buildActivity(UpgradeVersionActivity.class, upgrade).setup().get();
        waitFor(() -> shadowOf(upgrading).peekNextStartedActivity() != null);
        Intent install = shadowOf(upgrading).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install Intent can go out before the progress bar shows the end, hence the short
        // extra wait.
        settle(200);
        assertEquals(100, upgrading.progressBar.getProgress());
    }

    @Test
    public void expiredSessionIsLoggedOutAndValidOneKept() throws Exception {
        prefs().putBoolean("isAutoLogin", true);
        prefs().putString("cardid", "9030000012345678");
        prefs().putString("customerid", "100001");
        prefs().putString("codeid", "S100001");
        // These ids must match an account in the backend's data. A fixed wait is used because the
        // expected result is that nothing changes, so there is no condition to wait for.
        start();
        settle(2000);
        assertEquals("100001", prefs().getString("customerid", ""));

        // Only the session changes; the backend then reports it as no longer valid and the app
        // clears all three stored values.
        prefs().putString("codeid", "stale");
        start();
        waitFor(() -> prefs().getString("customerid", "").isEmpty());
        assertEquals("", prefs().getString("codeid", ""));
        assertEquals("", prefs().getString("cardid", ""));
    }

    @Test
    public void offlineOrNoAdPlaysTheFrameAnimation() throws Exception {
        synchronized (backend) {
            // An empty ad list, with the network still up, must also fall back to the frame
            // animation.
            config().add("splashAds", new JsonArray());
        }
        WelAty noAd = start();
        ImageView frame = noAd.findViewById(R.id.frame_by_frame);
        waitFor(() -> frame.getDrawable() != null);
        assertEquals(View.GONE, noAd.findViewById(R.id.load_image).getVisibility());

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network the animation is set during setup itself, so it is checked
        // without waiting, and the countdown still leads on after 4500 ms.
        shadowOf(cm).setActiveNetworkInfo(null);
        WelAty offline = start();
        assertNotNull(((ImageView) offline.findViewById(R.id.frame_by_frame)).getDrawable());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.show_shoufa).getVisibility());
        settle(4500);
        assertEquals(GuidPageFraAty.class.getName(), nextScreen(offline));
    }

    @Test
    public void unreachableBackendGoesStraightToMain() throws Exception {
        backend.stop();
        backend = null;
        WelAty wel = start();
        // A refused connection must still lead on to the guide screen, and the ad image is never
        // shown.
        waitFor(() -> GuidPageFraAty.class.getName().equals(nextScreen(wel)));
        assertFalse(wel.findViewById(R.id.load_image).isShown());
    }
}
