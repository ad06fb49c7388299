/*
 * Checks how the app reaches outside services: the chat screen and its unread dots, the camera
 * permission and scanner, WeChat login and share through a web page's script bridge, the push job
 * service and analytics logs. Tests either open the main screen on Mine and wait until the
 * customer-service switch reaches the preferences, or build the web screen directly and call its
 * bridge. WeChat replies are sent through the SDK's MMessageActV2, and the test then follows the
 * entry screen it starts and the web page's reload.
 */
package com.welmenia.oilthankhd;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.tools.AnalyticsUtils;
import com.welmenia.oilthankhd.tools.SignUtils;
import com.welmenia.oilthankhd.wxapi.WXEntryActivity;
import com.zxing.code.scanner.CodeScannerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.xiaoneng.activity.ChatActivity;
import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.xpush.pushxiaoneng.XpushJobService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The outside services: customer-service chat, scanner, WeChat login and share, push, analytics. */
public class OutsideServicesTest extends ScreenTestBase {
    /** The main screen on its Mine tab, once appconfig_customer_service has answered. */
    private GuidPageFraAty mineTab(String online) throws Exception {
        GuidPageFraAty main = mine();
        // Polls until ONLINE_SERVICE holds the expected switch value, so checks on the plus menu
        // run once the switch is known.
        waitFor(() -> online.equals(prefs().getString("ONLINE_SERVICE", "")));
        return main;
    }

    private static Fragment visibleTab(GuidPageFraAty main) {
        // The visible tab is the fragment placed in R.id.content that is not hidden; null when
        // there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** The next activity of that class the activity started (the jump codes may start the main screen first). */
    private static Intent started(Activity from, Class<?> cls) {
        // Each read removes an intent, so starts of other classes before the match are dropped,
        // and the loop ends with null when the queue is empty.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Whether the dot BadgeView put beside the icon shows. */
    private static boolean dot(View icon) {
        ViewGroup frame = (ViewGroup) icon.getParent();
        // The badge is taken as the icon parent's second child; with only the icon there, no dot
        // shows.
        return frame.getChildCount() > 1 && frame.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private static View popupIcon(int id) {
        // Reads the newest pop-up window the application shows, the plus menu, and finds the icon
        // in it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void serviceChatOpensFromTheMineTabAndItsUnreadCountReachesTheBadges() throws Exception {
        login();
        GuidPageFraAty main = mineTab("1");
        tapPlusMenu(main, R.id.ll_service);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Opened from Mine, the chat gets the user-centre page title, and the preference uuid as
        // userId.
        assertEquals("用户中心_Android", chat.getStringExtra("startPageTitle"));
        assertEquals("android", chat.getStringExtra("erpParam"));
        assertEquals("12345678", chat.getStringExtra("userName"));
        assertEquals(prefs().getString("uuid", "-"), chat.getStringExtra("userId"));

        // the chat service reports unread messages
        Ntalker.getExtendInstance().message().receive("kf", "", "您好", 2);
        // An unread count of 2 turns on the dots on the Mine tab's plus icon and on the menu's
        // service icon.
        settle(200);
        View mine = visibleTab(main).getView();
        assertTrue(dot(mine.findViewById(R.id.iv_add_function)));
        assertTrue(dot(popupIcon(R.id.iv_service)));
        tap(main.findViewById(R.id.tab_home_layout));
        settle(500);
        // The home tab's own plus icon gets the dot too, and Mine keeps it after switching back.
        assertTrue(dot(visibleTab(main).getView().findViewById(R.id.iv_add_function)));
        tap(main.findViewById(R.id.tab_settings_layout));
        settle(500);
        assertTrue(dot(mine.findViewById(R.id.iv_add_function)));
        assertTrue(dot(popupIcon(R.id.iv_service)));

        // A count of 0 clears the dot.
        Ntalker.getExtendInstance().message().receive("kf", "", "", 0);
        settle(200);
        assertFalse(dot(mine.findViewById(R.id.iv_add_function)));
    }

    @Test
    public void scanFromTheMineTabAsksForTheCameraAndShowsTheDecodedText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GuidPageFraAty main = mineTab("1");
        tapPlusMenu(main, R.id.ll_scan);
        // The scan tap is logged as an analytics event under the MobclickAgent log tag.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.equals("onEvent 5029")));
        // the camera permission first: declared, asked for, then allowed
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        // The camera permission must be declared in the manifest as well as requested.
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.CAMERA));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The grant and the permission callback are both applied by hand, and only after them does
        // the scanner start.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CodeScannerActivity.class.getName(), scan.getComponent().getClassName());

        CodeScannerActivity scanner = Robolectric.buildActivity(CodeScannerActivity.class, scan).setup().get();
        // handleDecode is given a card number as decoded text, skipping the camera, and the result
        // screen is built from the intent it starts.
        scanner.handleDecode("9030000012345678");
        ShowCodeInfoAty info = Robolectric.buildActivity(ShowCodeInfoAty.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
        assertEquals("二维码结果", ((TextView) info.findViewById(R.id.center_title)).getText().toString());
        assertEquals("结果:9030000012345678", ((TextView) info.findViewById(R.id.show_info)).getText().toString());
        // The left title button closes the result screen.
        tap(info.findViewById(R.id.left_layout));
        assertTrue(info.isFinishing());
    }

    /** A web page of PublicWebShowMainActy. */
    private static PublicWebShowMainActy webPage(String url) throws Exception {
        // Builds the web screen with a page address and title, then lets 500 ms pass before
        // callers read what it loaded.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), PublicWebShowMainActy.class)
                .putExtra("GO_TO_URL", url).putExtra("TITLE", "活动");
        PublicWebShowMainActy web = Robolectric.buildActivity(PublicWebShowMainActy.class, page).setup().get();
        settle(500);
        return web;
    }

    /** The bridge the page's script calls as "android". */
    private static PublicWebShowMainActy.JsBridge bridge(Activity web) {
        return (PublicWebShowMainActy.JsBridge) shadowOf((WebView) web.findViewById(R.id.my_base_webview)).getJavascriptInterface("android");
    }

    private static String loaded(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.my_base_webview)).getLastLoadedUrl();
    }

    /** WeChat answers the app as its SDK does: it starts the app's wxapi.WXEntryActivity with the response. */
    private static ActivityController<WXEntryActivity> fromWeChat(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The response is written into the bundle together with the wx_token_key entry, and
        // content names the app id from the app's resources.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + app.getString(R.string.wx_app_id);
        args.bundle = bundle;
        // send returns false when nothing was handed over, which would leave no entry screen to
        // check.
        assertTrue(MMessageActV2.send(app, args));
        Intent entry = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), entry.getComponent().getClassName());
        // Returns the controller after setup, so the entry screen has already handled the
        // response.
        return Robolectric.buildActivity(WXEntryActivity.class, entry).setup();
    }

    @Test
    public void weChatLoginFromAWebPageComesBackThroughWxLink() throws Exception {
        login();
        Application app = RuntimeEnvironment.getApplication();
        PublicWebShowMainActy web = webPage(BASE + "/page/activity");
        // openWxLogin is given the page to come back to.
        bridge(web).openWxLogin(BASE + "/page/wechat_login");
        // no WeChat here: the code's own check says so
        assertEquals("未安装微信，请安装微信后重试", ShadowToast.getTextOfLatestToast());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-100001";
        resp.state = "wechat_login";
        WXEntryActivity entry = fromWeChat(resp).get();
        // The page reloads with an openid once the code is exchanged.
        waitFor(() -> loaded(web).contains("openid="));
        String url = loaded(web);
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The version in the URL must match the package's versionName.
        assertEquals(version, AnalyticsUtils.getVersionName());
        assertTrue(url, url.startsWith(BASE + "/page/wechat_login?customerId="));
        // The query ends with a sign over 100001S100001, the two login ids joined, followed by
        // openid, source, the Android flag and the version.
        assertTrue(url, url.endsWith("&sign=" + SignUtils.sign("100001S100001")
                + "&openid=oWX-100001&source=mobile&isAndroid=1&version=" + version));
        assertTrue(entry.isFinishing());

        // an auth code serves once: the same answer again gets the backend's message
        fromWeChat(resp);
        waitFor(() -> "微信授权失败，请重新授权".equals(ShadowToast.getTextOfLatestToast()));
        // The page keeps its earlier URL after the refusal.
        assertEquals(url, loaded(web));
    }

    @Test
    public void chatFollowsTheServiceSwitchAndUsesTheSavedChatIds() throws Exception {
        login();
        synchronized (backend) {
            // The backend's switch is set to 0 under its lock before the screen asks for it.
            backend.data().getAsJsonObject("config").addProperty("customerService", "0");
        }
        GuidPageFraAty main = mineTab("0");
        tapPlus(main);
        assertFalse(popupIcon(R.id.ll_service).isShown());
        PublicWebShowMainActy web = webPage(BASE + "/page/activity");
        // With the switch off, code 1016 from a page starts no chat.
        bridge(web).openAppPage("1016", "");
        assertNull(started(web, ChatActivity.class));

        // switched on, with the chat ids a login saves
        prefs().putString("ONLINE_SERVICE", "1");
        prefs().putString("xnuid_data", "100001");
        prefs().putString("settingid_data", "kf_9001_1");
        bridge(web).openAppPage("1016", "");
        Intent chat = started(web, ChatActivity.class);
        // From a web page the chat gets the H5 title, with settingId and userId taken from the
        // saved preferences.
        assertEquals("H5_Android", chat.getStringExtra("startPageTitle"));
        assertEquals("kf_9001_1", chat.getStringExtra("settingId"));
        assertEquals("100001", chat.getStringExtra("userId"));
    }

    @Test
    public void weChatShareFromAWebPageAndWeChatsOtherAnswers() throws Exception {
        login();
        PublicWebShowMainActy web = webPage(BASE + "/page/activity");
        String page = loaded(web);
        bridge(web).openWxShare("{\"link\":\"" + BASE + "/page/activity\",\"title\":\"五一积分兑换活动\",\"desc\":\"\",\"imgUrl\":\"\"}");
        // Choosing friends in the share dialog without WeChat shows the install toast and closes
        // the dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_friend));
        assertEquals("未安装微信，请安装微信后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // WeChat's answers to a share and to a login the user refused close the entry page and ask nothing
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        assertTrue(fromWeChat(shared).get().isFinishing());
        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(fromWeChat(refused).get().isFinishing());
        settle(500);
        assertEquals(page, loaded(web));
        // Neither answer reloaded the page, and wechatCodes still holds a single entry.
        assertEquals(1, backend.data().getAsJsonObject("wechatCodes").size());
    }

    @Test
    public void weChatLoginPageWithoutWeChatShowsTheNoticeAndWaitsForWeChat() throws Exception {
        // The shared api is cleared before the screen starts.
        MyApplication.wxApi = null;
        Intent banner = new Intent(RuntimeEnvironment.getApplication(), PrepareToActivity.class).putExtra("title", "微信登录");
        PrepareToActivity prepare = Robolectric.buildActivity(PrepareToActivity.class, banner).setup().get();
        assertEquals("微信登录", ((TextView) prepare.findViewById(R.id.center_title)).getText().toString());
        View login = prepare.findViewById(R.id.iv_btn);
        waitFor(() -> login.getHeight() > 0);   // the button is the picture the backend links
        tap(login);
        // Without WeChat the tap opens MyDialogActivity.
        assertEquals(MyDialogActivity.class.getName(), shadowOf(prepare).getNextStartedActivity().getComponent().getClassName());
        // the answer WeChat sends back lands on the api this page registered
        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // A denied authorisation still ends the entry screen.
        assertTrue(fromWeChat(refused).get().isFinishing());
    }

    @Test
    public void pushJobServiceIsDeclaredAndConnectsOnlyWhenOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo declared = app.getPackageManager().getServiceInfo(new ComponentName(app, XpushJobService.class), 0);
        // The manifest entry must require the job-binding permission.
        assertEquals("android.permission.BIND_JOB_SERVICE", declared.permission);
        XpushJobService service = Robolectric.buildService(XpushJobService.class).create().get();
        // onStartJob returns false both online and, after the network info is cleared, offline.
        // The NtLog lines record the connectivity it saw each time, true then false.
        assertFalse(service.onStartJob(null));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(service.onStartJob(null));
        assertEquals(Arrays.asList("InternetStatus.isConnected=true", "InternetStatus.isConnected=false"),
                ShadowLog.getLogsForTag("NtLog").stream().map(l -> l.msg).collect(java.util.stream.Collectors.toList()));
        // onStopJob returns true.
        assertTrue(service.onStopJob(null));
    }
}
