/*
 * Runs the main screen under Robolectric with native graphics against the backend. It checks the
 * tabs and home rows built from the backend's config, the launch pop-ups, the upgrade dialog,
 * auto-login and the reload after a failed home request. open() destroys any earlier main screen
 * before building a new one, so each test has at most one alive, and closeMain() takes down the
 * last. Tests change the backend's data or the preferences between opens. They then compare what
 * the screen shows, down to the centre pixel of tab icons and pictures, with what the backend
 * serves.
 */
package com.welmenia.oilthankhd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.fragment.HomeNewFragment;
import com.welmenia.oilthankhd.fragment.ShoppingsCartFragment;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (GuidPageFraAty), started as WelAty and the guide start it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest extends AppTestBase {
    /**
     * The main screen opened last; open() replaces it and closeMain() destroys it after each test.
     */
    private ActivityController<GuidPageFraAty> controller;

    @After
    public void closeMain() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private GuidPageFraAty open() throws Exception {
        // Tears down the previous main screen first, so a test that opens twice never has two main
        // screens alive.
        closeMain();
        controller = Robolectric.buildActivity(GuidPageFraAty.class, new Intent()).setup();
        // Gives the startup requests and timers two seconds of looper clock.
        settle(2000);
        return controller.get();
    }

    private static boolean shown(GuidPageFraAty main, int id) {
        return main.findViewById(id).isShown();
    }

    /** The tab fragment that is added and not hidden. */
    static Fragment visibleTab(GuidPageFraAty main) {
        Fragment visible = null;
        // Only fragments in the R.id.content container count; a second visible one fails the test,
        // and null comes back when every tab is hidden.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content && !f.isHidden()) {
                assertNull("one tab at a time", visible);
                visible = f;
            }
        }
        return visible;
    }

    /** The centre pixel of what an ImageView shows, to the precision Glide decodes (RGB 565). */
    static int centre(ImageView view) {
        Drawable d = view.getDrawable();
        // The drawable is drawn at its own intrinsic size, so the pixel read does not depend on
        // how the view scales it.
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        // The mask drops alpha and keeps five bits of red, six of green and five of blue; for
        // example, 0xFF123456 becomes 0x103450, so a full-precision pixel and a 565-decoded pixel
        // compare equal.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xF8FCF8;
    }

    /** Whether the view shows that centre pixel once Glide's cross-fade, which runs on the looper clock, is over. */
    static boolean shows(ImageView view, int pixel) throws Exception {
        // Called from waitFor, so it repeats until the fade is over or time runs out.
        settle(400);
        return centre(view) == pixel;
    }

    /** The centre pixel of a picture the backend serves. */
    static int centre(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Decoded from the bytes the backend serves and masked the same way, so the result
            // compares with centre(ImageView).
            Bitmap b = BitmapFactory.decodeStream(in);
            return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xF8FCF8;
        }
    }

    @Test
    public void opensOnHomeWithServerTabsAndRunsTheLaunchPopUps() throws Exception {
        login("9030000087654321", "100002", "S100002");   // regulations_status "0"
        GuidPageFraAty main = open();

        assertTrue(visibleTab(main) instanceof HomeNewFragment);
        RecyclerView home = main.findViewById(R.id.rv_home);
        assertTrue(home.isShown());
        JsonArray templates = backend.data().getAsJsonObject("config").getAsJsonObject("home").getAsJsonArray("templates");
        assertEquals(templates.size(), home.getAdapter().getItemCount());
        ArrayList<View> title = new ArrayList<>();
        home.findViewsWithText(title, templates.get(0).getAsJsonObject().get("name").getAsString(), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
        // The tab icon addresses from the config are cached in the preference home_btn.
        assertTrue(prefs().getString("home_btn", "").contains(BASE + "/img/tab_shop.png"));
        int homeOn = centre(BASE + "/img/tab_home_on.png"), shop = centre(BASE + "/img/tab_shop.png");
        // Home is the selected tab, so its icon must show the on picture while the shop tab shows
        // its plain one.
        waitFor(() -> shows(main.findViewById(R.id.tab_home), homeOn) && shows(main.findViewById(R.id.tab_shopping), shop));

        // the server guide images, one tap each
        assertTrue(shown(main, R.id.iv_guide_window));
        tap(main.findViewById(R.id.iv_guide_window));
        // One tap per guide picture; after the second tap the guide window is gone.
        tap(main.findViewById(R.id.iv_guide_window));
        settle(1500);
        assertFalse(shown(main, R.id.iv_guide_window));
        // Closing the guide stores 0 under the app's version name; the -1 default would show that
        // no entry was written.
        assertEquals(0, prefs().getInt(AnalyticsUtils.getVersionName(), -1));

        // the activity picture, then its close button
        assertTrue(shown(main, R.id.guide_illustration));
        int picture = centre(BASE + "/img/active_pic.png");
        waitFor(() -> shows(main.findViewById(R.id.guide_illustration), picture));
        tap(main.findViewById(R.id.guide_illustration_close));
        settle(1500);
        assertFalse(shown(main, R.id.guide_page_float_layer));

        // the rules: regulations to accept
        Intent next = shadowOf(main).getNextStartedActivity();
        // Once the pop-ups close, an account with regulations_status "0" gets the rules page,
        // whose address is kept in preferences.
        assertEquals(ArticlesWebActy.class.getName(), next.getComponent().getClassName());
        assertEquals(BASE + "/page/regulations", prefs().getString("regulations_link", ""));
    }

    @Test
    public void onResumePicksTheFlaggedTabAndAppliesChangedTabIcons() throws Exception {
        open();
        // The backend's data is changed under its lock; the second home button gets a new icon
        // address, with {base} left as written.
        synchronized (backend) {
            JsonObject shop = backend.data().getAsJsonObject("config").getAsJsonArray("homeButtons").get(1).getAsJsonObject();
            shop.addProperty("picUrl", "{base}/img/tab_shop_new.png");
        }
        GuidPageFraAty main = open();
        ImageView shopIcon = main.findViewById(R.id.tab_shopping);
        // Polled because the reopened screen stores the new address only after its config request
        // comes back.
        waitFor(() -> prefs().getString("home_btn", "").contains("tab_shop_new"));
        int cached = centre(BASE + "/img/tab_shop.png");
        waitFor(() -> shows(shopIcon, cached));   // the cached icons until the next resume

        // a page on top (e.g. the gift detail's "to cart") leaves the flag and closes
        prefs().putInt("fragmentFlag", R.id.tab_shopping_cart_layout);
        controller.pause().resume();
        settle(500);
        assertTrue(visibleTab(main) instanceof ShoppingsCartFragment);
        int changed = centre(BASE + "/img/tab_shop_new.png");
        waitFor(() -> shows(shopIcon, changed));

        tap(main.findViewById(R.id.tab_home_layout));
        settle(500);
        assertTrue(visibleTab(main) instanceof HomeNewFragment);
    }

    @Test
    public void guideOncePerVersionActivityPictureAsTheServerSaysRulesOnlyForWhoMustAccept() throws Exception {
        login("9030000012345678", "100001", "S100001");   // regulations_status "1"
        GuidPageFraAty main = open();
        tap(main.findViewById(R.id.iv_guide_window));
        tap(main.findViewById(R.id.iv_guide_window));
        settle(1500);
        // a tap on the activity picture opens what it links to, and puts the rules off
        tap(main.findViewById(R.id.guide_illustration));
        // The picture's link goes to the web screen in the GO_TO_URL extra; the regulations check
        // is skipped, which leaves the status empty.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicWebShowMainActy.class.getName(), web.getComponent().getClassName());
        assertEquals(BASE + "/page/activity", web.getStringExtra("GO_TO_URL"));
        assertFalse(shown(main, R.id.guide_page_float_layer));
        assertEquals("", prefs().getString("regulations_status", ""));
        // ...until the home tab is tapped; this account has nothing to accept
        tap(main.findViewById(R.id.tab_home_layout));
        settle(1500);
        // The home tab tap runs the check: status "1" is stored and, with nothing to accept, no
        // screen starts.
        assertEquals("1", prefs().getString("regulations_status", ""));
        assertNull(shadowOf(main).getNextStartedActivity());

        // next start on this device, another account: no guide, the server shows the picture once
        login("9030000087654321", "100002", "S100002");
        // The guide entry for this version outlived the first open, so no guide shows; this
        // account, with status "0", is sent to the rules page.
        main = open();
        assertFalse(shown(main, R.id.rl_guide));
        assertFalse(shown(main, R.id.guide_page_float_layer));
        assertEquals(ArticlesWebActy.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newVersionAsksToUpgradeInsteadOfTheGuide() throws Exception {
        JsonObject app = backend.data().getAsJsonObject("config").getAsJsonObject("app");
        synchronized (backend) {
            // With the minimum version raised to 2.0 as well, the update is forced and the guide
            // never appears.
            app.addProperty("latestVersion", "2.0");
            app.addProperty("minVersion", "2.0");
        }
        GuidPageFraAty main = open();
        assertFalse(shown(main, R.id.rl_guide));
        AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("2.0", ((TextView) forced.findViewById(R.id.force_version)).getText().toString());
        tap(forced.findViewById(R.id.force_ok));
        Intent upgrade = shadowOf(main).getNextStartedActivity();
        assertEquals(UpgradeVersionActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(BASE + "/apk/oilthank.apk", upgrade.getStringExtra("url"));

        // not forced: "later" goes on to the guide
        synchronized (backend) {
            app.addProperty("minVersion", "1.0");
        }
        main = open();
        AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is a standard AlertDialog, so its negative button is fetched by constant
        // rather than by id.
        tap(optional.getButton(DialogInterface.BUTTON_NEGATIVE));
        settle(500);
        assertTrue(shown(main, R.id.iv_guide_window));
    }

    @Test
    public void expiredSessionIsLoggedOutOnAutoLogin() throws Exception {
        login("9030000087654321", "100002", "stale");
        // With yd and isAutoLogin set, opening the main screen logs in again with the stored
        // session, which the backend refuses.
        prefs().putBoolean("yd", true);
        prefs().putBoolean("isAutoLogin", true);
        open();
        // The "x" default tells a missing key from a cleared one: both values must have been set
        // to the empty string.
        assertEquals("", prefs().getString("customerid", "x"));
        assertEquals("", prefs().getString("codeid", "x"));
    }

    @Test
    public void homeOffersReloadWhenHomePageFails() throws Exception {
        // With the backend stopped, every request fails; the home tab shows its empty view instead
        // of rows, and no guide appears.
        backend.stop();
        GuidPageFraAty main = open();
        assertTrue(visibleTab(main) instanceof HomeNewFragment);
        assertFalse(shown(main, R.id.rl_guide));
        TextView empty = main.findViewById(R.id.tv_home_empty);
        assertTrue(empty.isShown());
        assertFalse(shown(main, R.id.rv_home));

        // A new backend on the same port, stored in the field so that the @After method stops it.
        backend = Backend.start(PORT);
        tap(empty);
        settle(1500);
        assertFalse(empty.isShown());
        assertTrue(((RecyclerView) main.findViewById(R.id.rv_home)).getAdapter().getItemCount() > 0);
    }
}
