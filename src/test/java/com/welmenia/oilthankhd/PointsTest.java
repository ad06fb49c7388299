/*
 * Robolectric tests that drive the points, lottery, voucher, fuel-record, oil-price and
 * online-business screens against the local backend that ScreenTestBase supplies as backend and
 * BASE. Each test logs in or starts as a guest and reaches a screen from the main one. It then
 * checks the screen's views, toasts, dialogs and started intents, and the address its WebView was
 * last asked to load. It also checks the HTML that address serves when fetched with page, and the
 * backend's JSON data for the side effects of each step. Backend data is changed only inside a
 * block synchronized on backend, before the screen that reads it is opened.
 */
package com.welmenia.oilthankhd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static com.welmenia.oilthankhd.LoginTest.tapFunction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points, lottery, vouchers, fuel records, oil prices and online business, reached from the main screen. */
public class PointsTest extends ScreenTestBase {
    @Before
    public void bannerAsleep() {
        prefs().putInt("refreshTime", Integer.MAX_VALUE);   // the lottery banner's scroll thread outlives its screen; keep it asleep
    }

    /** A first start as a guest: through the guide to the coupon pop-up, whose button is tapped. */
    private Activity tapCouponPopUp() throws Exception {
        // Starts the main screen from an empty intent, taps the guide view twice and lets 1.5 s
        // pass before looking for the pop-up screen among those it started.
        GuidPageFraAty main = open(GuidPageFraAty.class, new Intent());
        tap(main.findViewById(R.id.iv_guide_window));
        tap(main.findViewById(R.id.iv_guide_window));
        settle(1500);
        Activity pop = follow(main, SplitVoucherActy.class);
        tap(pop.findViewById(R.id.btn_split));
        // The pop-up is returned so each caller can check what its button started next: the
        // voucher list, or the login screen.
        return pop;
    }

    /**
     * Robolectric's WebView loads and renders nothing, so tests read the address it was last given
     * from its shadow and fetch the content themselves with page.
     */
    private static String loaded(Activity screen, int webViewId) {
        return shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** The page the backend serves at that address (the query is ignored). */
    private static String page(String url) throws Exception {
        // Line breaks are removed before the request so an address that carries one still reaches
        // the same page; the try block closes the stream whatever happens.
        try (InputStream in = new URL(url.replace("\n", "")).openStream()) {
            // The delimiter \A matches only at the start of input, so next returns the whole body
            // as one token; an empty body makes next throw NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /**
     * Scans the backend's accounts array for the entry whose customerId string equals the argument
     * and returns that object itself, so changing it changes the backend's data; returns null when
     * none matches.
     */
    private JsonObject account(String customerId) {
        for (com.google.gson.JsonElement a : backend.data().getAsJsonArray("accounts")) {
            if (customerId.equals(a.getAsJsonObject().get("customerId").getAsString())) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void pointsDetailAndRulesFromMine() throws Exception {
        // login takes the card number, the customer id and the session, as the other calls in
        // these tests show; account 100001 is the one checked in the backend below.
        login("9030000012345678", "100001", "S100001");
        GuidPageFraAty main = mine();
        tap(main.findViewById(R.id.ll_point));
        Activity detail = follow(main, IntegralDetailActy.class);
        // The balance arrives from the backend after the screen is up, hence the wait; this screen
        // formats it with a thousands separator, unlike the lottery screen's 12800.
        waitFor(() -> "12,800".equals(text(detail, R.id.tv_banlance_num)));
        assertEquals("500", text(detail, R.id.tv_over_integral_num));
        assertEquals("2024年12月1日 0时", text(detail, R.id.tv_over_time));
        String link = loaded(detail, R.id.web_integral);
        // Only the prefix is compared, since the page served ignores the query string.
        assertTrue(link.startsWith(BASE + "/page/points_100001?customerId="));   // the account's own entries
        assertTrue(page(link).contains(" 加油 海淀中关村加油站 +360积分") && page(link).contains("2024-04-28 15:20:00 兑换 不锈钢保温杯 -2800积分"));
        tap(detail.findViewById(R.id.iv_back));
        // Back finishes the detail screen, so main is again the screen the next tap goes to.
        assertTrue(detail.isFinishing());

        // The change is made under the backend's lock, as every change to its data in these tests
        // is, so a request being answered never sees it half done.
        synchronized (backend) {
            account("100001").addProperty("rule_status", "0");
        }
        // The rules address comes from this saved preference; the assertion below shows the screen
        // adds ?source=mobile to it.
        prefs().putString("rule_link", BASE + "/page/rules");
        tap(main.findViewById(R.id.iv_jifen));
        Activity rules = follow(main, IntegralRulesWebActy.class);
        assertEquals(BASE + "/page/rules?source=mobile", loaded(rules, R.id.integral_rule));
        // Opening the rules makes the backend record them as read: rule_status, set to "0" above,
        // must turn to "1".
        waitFor(() -> "1".equals(account("100001").get("rule_status").getAsString()));
    }

    @Test
    public void lotteryDrawTakesItsPointsAndShowsItsPrize() throws Exception {
        login("9030000012345678", "100001", "S100001");
        GuidPageFraAty main = mine();
        tapFunction(main, "幸运抽奖");
        LotteryAty lottery = (LotteryAty) follow(main, LotteryAty.class);
        // The lottery screen shows the same 12,800 points without a separator.
        waitFor(() -> "12800".equals(text(lottery, R.id.show_integral)));
        assertTrue(text(lottery, R.id.txt_content).startsWith("只需100个加油积分"));
        assertEquals(2, ((ViewGroup) lottery.findViewById(R.id.circle_point_group)).getChildCount());   // one dot a banner

        ((EditText) lottery.findViewById(R.id.edit_count)).setText("3");
        // With the count at 3, the draw button is tapped; the confirmation dialog goes ahead from
        // its negative button, as the drop in points that follows shows.
        tap(lottery.findViewById(R.id.btn_login));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        // Three draws at 100 points each: 12800 − 3 × 100 = 12500.
        waitFor(() -> "12500".equals(text(lottery, R.id.show_integral)));

        // The prize record is reached through the main screen's jumpByType instead of a tap.
        main.jumpByType("1", "1005", "");
        Activity prizes = follow(main, DelalllotteryWebActy.class);
        String link = loaded(prizes, R.id.delall_lottey_wv);
        assertTrue(link.startsWith(BASE + "/page/lottery_100001?customerId="));
        String shown = page(link);
        assertTrue(shown.contains("抽中：50元加油券") && shown.contains("抽中：谢谢参与") && shown.contains("抽中：洗车券"));

        tap(main.findViewById(R.id.ll_point));   // the points detail lists the three draws' points
        Activity detail = follow(main, IntegralDetailActy.class);
        waitFor(() -> "12,500".equals(text(detail, R.id.tv_banlance_num)));
        // split with limit -1 keeps trailing empty strings, so length − 1 counts the matches even
        // when the page ends with one: "a X b X" splits into "a ", " b " and "", length 3, two
        // matches.
        assertEquals(3, page(loaded(detail, R.id.web_integral)).split(" 幸运抽奖 -100积分", -1).length - 1);
    }

    @Test
    public void lotteryNeedsEnoughPointsAndALogin() throws Exception {
        login("9030000087654321", "100002", "S100002");   // 300 points
        GuidPageFraAty main = mine();
        tapFunction(main, "幸运抽奖");
        LotteryAty lottery = (LotteryAty) follow(main, LotteryAty.class);
        waitFor(() -> "300".equals(text(lottery, R.id.show_integral)));
        ((EditText) lottery.findViewById(R.id.edit_count)).setText("9999999999");   // ten digits, past an int
        // Ten digits don't fit an int, so the screen refuses the count at once with a toast.
        tap(lottery.findViewById(R.id.btn_login));
        assertEquals("您输入的兑换数量过大，请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) lottery.findViewById(R.id.edit_count)).setText("4");
        // Four draws cost 400 points, more than the 300 held; after confirming and 1.5 s of
        // settling, the refusal comes as a new dialog starting 您的积分不足.
        tap(lottery.findViewById(R.id.btn_login));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        settle(1500);
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().startsWith("您的积分不足"));
        // The refused draw takes no points.
        assertEquals(300, account("100002").get("points").getAsInt());

        // The top-right area opens the rule screen with the app's lottery_rule string passed as
        // the "context" extra.
        tap(lottery.findViewById(R.id.right_layout));
        Intent rule = shadowOf(lottery).getNextStartedActivity();
        assertEquals(ShowRuleAty.class.getName(), rule.getComponent().getClassName());
        assertEquals(lottery.getString(R.string.lottery_rule), rule.getStringExtra("context"));

        prefs().putString("codeid", "");   // a guest is sent to log in
        // A fresh lottery screen opened after codeid is cleared sends the draw tap to the login
        // screen.
        LotteryAty guest = open(LotteryAty.class, new Intent());
        tap(guest.findViewById(R.id.btn_login));
        assertEquals(LoginAty.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vouchersFromMine() throws Exception {
        login("9030000012345678", "100001", "S100001");
        GuidPageFraAty main = mine();
        tap(main.findViewById(R.id.ll_voucher));
        Activity vouchers = follow(main, MyVoucherActy.class);
        String link = loaded(vouchers, R.id.my_voucher_wv);
        // The voucher page is the account's own, keyed by its customer id in the path.
        assertTrue(link.startsWith(BASE + "/page/coupons_100001?customerId="));
        assertTrue(page(link).contains("洗车券 券码 XC20240501"));
    }

    @Test
    public void launchCouponPopUpOpensTheVoucherListOncePerDevice() throws Exception {
        Activity pop = tapCouponPopUp();
        Activity list = follow(pop, VoucherListActy.class);
        String link = loaded(list, R.id.wv_voucher_list);
        // Passing link as the message shows the actual address when the check fails.
        assertTrue(link, link.startsWith(BASE + "/page/coupon_center?popId=P1&source=mobile"));
        assertTrue(link, link.contains("&goodId=MTAwMw=="));   // Base64 of good_id 1003
        assertTrue(page(link).contains("领券中心"));

        // once a device: the next start (no guide now) shows the activity picture, but no coupon pop-up
        while (shadowOf(list).getNextStartedActivity() != null) {
            // what the voucher page started (its permission request)
        }
        // With the activity picture's once flag false, the next start shows the picture again, so
        // the check that no coupon pop-up follows is made on a start that shows something.
        synchronized (backend) {
            backend.data().getAsJsonObject("config").getAsJsonObject("activePic").addProperty("once", false);
        }
        // A second start of the main screen in the same test shows its guide illustration and
        // starts no other screen.
        GuidPageFraAty again = open(GuidPageFraAty.class, new Intent());
        assertTrue(again.findViewById(R.id.guide_illustration).isShown());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void couponPopUpOfALoginTypeSendsAGuestToLogIn() throws Exception {
        // The pop-up's POP_TYPE is set to "4", the login type this test is named for, before the
        // start.
        synchronized (backend) {
            backend.data().getAsJsonObject("points").getAsJsonObject("couponPop").addProperty("POP_TYPE", "4");
        }
        Activity pop = tapCouponPopUp();
        // For a guest the pop-up's button starts the login screen with the tag "manual" instead of
        // the voucher list.
        Intent login = shadowOf(pop).getNextStartedActivity();
        assertEquals(LoginAty.class.getName(), login.getComponent().getClassName());
        assertEquals("manual", login.getStringExtra("tag"));
    }

    @Test
    public void fuelRecordsOfTheCardInTheLastNinetyDays() throws Exception {
        GuidPageFraAty main = mine();   // a guest logs in first, then the records open
        tapFunction(main, "加油记录");
        Activity login = follow(main, LoginAty.class);
        // The function extra names the screen to go on to once the login succeeds.
        assertEquals("OilRecord", login.getIntent().getStringExtra("function"));
        // LoginTest.submit logs in with a user name and password; the settle lets the answer come
        // back before the records screen is looked for.
        LoginTest.submit(login, "zhangsan", "abc12345");
        settle(1500);
        Activity records = follow(login, OilRecord.class);
        ListView list = records.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 3);   // G1001 is older, G2001 is another card's
        // The header count, amount and quantity cover only those three records.
        assertEquals("加油次数：3", text(records, R.id.oil_record_times));
        assertEquals("消费金额：850.00元", text(records, R.id.oil_record_amount));
        assertEquals("加油量：112.50升", text(records, R.id.oil_record_quantity));

        // a session that is no longer valid logs out and comes back here after the login
        login("9030000012345678", "100001", "stale");
        // The stale session from the login call above makes the records screen log out at once: it
        // starts the login screen with the same function extra and clears codeid.
        OilRecord stale = open(OilRecord.class, new Intent());
        Intent next = shadowOf(stale).getNextStartedActivity();
        assertEquals(LoginAty.class.getName(), next.getComponent().getClassName());
        assertEquals("OilRecord", next.getStringExtra("function"));
        // The default "x" tells a cleared value ("") apart from a missing key.
        assertEquals("", prefs().getString("codeid", "x"));
    }

    @Test
    public void oilPricesShareAndOnlineBusiness() throws Exception {
        // The package is registered with Robolectric's package manager before the main screen
        // opens, so the share steps below run as on a device that has it installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        GuidPageFraAty main = open(GuidPageFraAty.class, new Intent());
        main.jumpByType("1", "1007", "");
        OilPriceActy prices = (OilPriceActy) follow(main, OilPriceActy.class);
        String link = loaded(prices, R.id.rescue_webview);
        assertTrue(link, link.startsWith(BASE + "/page/oil_price?source=mobile&version="));
        // The page served calls openWxShare, the bridge method the test then calls itself.
        assertTrue(page(link).contains("openWxShare"));

        // The JavaScript interface the screen registered under "android" is taken from the
        // WebView's shadow and called by reflection, as the page's script would call it.
        Object bridge = shadowOf((WebView) prices.findViewById(R.id.rescue_webview)).getJavascriptInterface("android");
        String share = "{\"title\":\"各地油价\",\"desc\":\"今日油价\",\"link\":\"" + BASE + "/page/oil_price\",\"imgUrl\":\"" + BASE + "/img/oil_price.png\"}";
        bridge.getClass().getMethod("openWxShare", String.class).invoke(bridge, share);
        // tv_friend in the share dialog picks the share target; the screen then calls back into
        // the page by loading a javascript:appShareSuccess( address containing 分享成功.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_friend));
        waitFor(() -> loaded(prices, R.id.rescue_webview).startsWith("javascript:appShareSuccess("));
        assertTrue(loaded(prices, R.id.rescue_webview).contains("分享成功"));
        // The backend recorded the share with a param equal to the exact JSON string passed in.
        assertEquals(share, backend.data().getAsJsonObject("points").getAsJsonArray("shares").get(0).getAsJsonObject().get("param").getAsString());

        main.jumpByType("1", "1004", "");
        Activity business = follow(main, RechargeActivity.class);
        assertEquals(BASE + "/page/online_business?source=mobile", loaded(business, R.id.recharge_web_view));
        Object js = shadowOf((WebView) business.findViewById(R.id.recharge_web_view)).getJavascriptInterface("android");
        // toCommonPro on the same bridge starts ArticleWebActivity with the given address as its
        // goToUrl extra.
        js.getClass().getMethod("toCommonPro", String.class).invoke(js, BASE + "/page/online_agreement");
        Intent agreement = shadowOf(business).getNextStartedActivity();
        assertEquals(ArticleWebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(BASE + "/page/online_agreement", agreement.getStringExtra("goToUrl"));
    }
}
