/*
 * Checks the splash screen's privacy consent and the first screens it routes to, with each test
 * building its screens fresh through Robolectric against the backend that AppTestBase starts. A
 * test first sets preferences and permissions, then starts SplashMainActy and acts on its panel or
 * dialog. It then checks three things: the intent the screen started, read through next(); the
 * preferences the screen wrote; and the backend's recorded data. Screens the splash starts are not
 * opened automatically; a test that needs one builds it from the intent, as loaded() and the guide
 * test do.
 */
package com.welmenia.oilthankhd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welmenia.oilthankhd.fragment.GuidPageFraAty;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirstStartTest extends AppTestBase {

    /**
     * The version the backend's config hands out, which agreeing must copy into the preference
     * privacy_version.
     */
    private String privacyVersion() {
        return backend.data().getAsJsonObject("config").get("privacyVersion").getAsString();
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SplashMainActy.requiredPermissions);
    }

    /**
     * Builds and resumes the screen; no controller is kept, so these screens are never destroyed.
     */
    private static Activity start(Class<? extends Activity> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the screen to start another one and returns its intent. */
    private static Intent next(Activity screen) throws Exception {
        // peekNextStartedActivity() leaves the intent in place, so polling doesn't lose it;
        // getNextStartedActivity() then removes it, so a second next() on the same screen waits
        // for the following start.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void agreeingStoresThePrivacyVersionAndGoesOn() throws Exception {
        grant();
        // With no stored privacy version, the splash shows its consent panel at once.
        Activity splash = start(SplashMainActy.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(splash.findViewById(R.id.rl_view).isShown());

        tap(splash.findViewById(R.id.tv_agree));

        assertEquals(NewGuidePageActivity.class.getName(), next(splash).getComponent().getClassName());
        assertEquals(privacyVersion(), prefs().getString("privacy_version", ""));
        // The consent reaches the backend asynchronously, so its count is polled.
        waitFor(() -> backend.data().getAsJsonArray("consents").size() == 1);
    }

    @Test
    public void disagreeingTwiceClosesTheApp() throws Exception {
        Activity splash = start(SplashMainActy.class, new Intent(Intent.ACTION_MAIN));

        tap(splash.findViewById(R.id.tv_unagree));
        assertFalse(splash.findViewById(R.id.rl_view).isShown());
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        tap(second.findViewById(R.id.tv_unagree_too));

        // Refusing twice finishes the splash and closes the dialog; nothing is started and no
        // privacy version is stored.
        assertTrue(splash.isFinishing());
        assertFalse(second.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("", prefs().getString("privacy_version", ""));
    }

    @Test
    public void policyLinksOpenThePagesTheBackendLinks() throws Exception {
        Activity splash = start(SplashMainActy.class, new Intent(Intent.ACTION_MAIN));
        TextView panel = splash.findViewById(R.id.tv_privacy_detail);
        ClickableSpan[] links = links(panel);

        // The spans are clicked directly, since their screen positions inside the text aren't
        // known; each click starts a page screen.
        links[0].onClick(panel);
        assertEquals("/page/privacy?source=mobile", loaded(next(splash), R.id.delall_lottey_wv));
        links[1].onClick(panel);
        assertEquals("/page/service?source=mobile", loaded(next(splash), R.id.service_agreement_wv));

        // the second dialog's text carries the same two links
        tap(splash.findViewById(R.id.tv_unagree));
        links(ShadowDialog.getLatestDialog().findViewById(R.id.tv_peivacy_dialog_mes));
    }

    /** The text's two links, checked to cover exactly the two titles. */
    private static ClickableSpan[] links(TextView view) {
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two spans; getSpans returns them here in text order, so index 0 must cover the
        // first title and index 1 the second.
        assertEquals(2, spans.length);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("《服务协议》", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        return spans;
    }

    /** Starts the page screen and returns the path its WebView loads. */
    private static String loaded(Intent intent, int webViewId) throws Exception {
        Activity page = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        WebView web = page.findViewById(webViewId);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl().replace("http://127.0.0.1:" + PORT, "");
    }

    @Test
    public void newVersionShowsTheGuideOnceThenTheWelcome() throws Exception {
        grant();
        // With the current privacy version already agreed and an older shareversion stored, the
        // splash skips the panel and routes to the guide.
        prefs().putString("privacy_version", privacyVersion());
        prefs().putString("shareversion", "0.9");
        Activity splash = start(SplashMainActy.class, new Intent(Intent.ACTION_MAIN));
        assertFalse(splash.findViewById(R.id.rl_view).isShown());

        Intent guideIntent = next(splash);
        assertEquals(NewGuidePageActivity.class.getName(), guideIntent.getComponent().getClassName());
        Activity guide = start(NewGuidePageActivity.class, guideIntent);
        ViewPager pager = guide.findViewById(R.id.guide_ViewPager);
        // Three guide pages; item 2 is the last one, and its tap leaves for the main screen.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        settle(300);
        tap(pager.getChildAt(pager.getChildCount() - 1));
        assertEquals(GuidPageFraAty.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A second start finds the guide done and goes to the welcome screen instead.
        Activity again = start(SplashMainActy.class, new Intent(Intent.ACTION_MAIN));
        assertEquals(WelAty.class.getName(), next(again).getComponent().getClassName());

        // offline, the agreed version stands for the server's
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = start(SplashMainActy.class, new Intent(Intent.ACTION_MAIN));
        assertEquals(WelAty.class.getName(), next(offline).getComponent().getClassName());
    }

    @Test
    public void raisedPrivacyVersionAsksAgainAndPermissionsComeFirst() throws Exception {
        // A stored "0" differs from the backend's version, so the panel shows again; it is polled
        // because it does not appear at once.
        prefs().putString("privacy_version", "0");
        SplashMainActy splash = (SplashMainActy) start(SplashMainActy.class, new Intent(Intent.ACTION_MAIN));
        waitFor(() -> splash.findViewById(R.id.rl_view).isShown());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // agreeing without the permissions asks for them, and goes on only on their result
        tap(splash.findViewById(R.id.tv_agree));
        // Robolectric records requestPermissions as a started intent with this action; the version
        // is stored before any result arrives.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(splash).getAction());
        assertEquals(privacyVersion(), prefs().getString("privacy_version", ""));
        // Delivers the answer as the system would: request code 1 and, for each of three results,
        // a 0, which is PackageManager.PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(1, SplashMainActy.requiredPermissions, new int[]{0, 0, 0});
        assertEquals(NewGuidePageActivity.class.getName(), next(splash).getComponent().getClassName());
    }
}
