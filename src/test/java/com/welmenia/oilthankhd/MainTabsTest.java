/*
 * Drives the main screen under Robolectric with native graphics, so laid-out sizes and drawn icons
 * can be checked. Each test asserts what a tab shows and which screen, tab or web page a tap or
 * jump code leads to. A test opens the screen through open(), then finds views by shown text or by
 * id inside the visible tab, taps them, and reads the intents the activity started. Tests that
 * call login before open see an account's data. Calling login later with blank values switches the
 * running screen to guest behaviour, checked again after a tab round trip. Lists and totals fill
 * in asynchronously, so checks poll with waitFor.
 */
package com.welmenia.oilthankhd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.GiftBeanData;
import com.welmenia.oilthankhd.bean.GoodBean;
import com.welmenia.oilthankhd.dialog.NetStateChangedDialog;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.fragment.MineNewFragment;
import com.welmenia.oilthankhd.fragment.ShoppingsCartFragment;
import com.welmenia.oilthankhd.fragment.ShoppingsFragment;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.popupwindow.ShopPopWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs (home, points shop, cart, mine), its jump codes, network prompt and exit. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsTest extends ScreenTestBase {
    /**
     * Opens the main screen with an empty intent and lets 500 ms pass so its first content loads.
     * It then closes the launch pop-ups so later taps reach the tabs rather than a dialog.
     */
    private GuidPageFraAty open() throws Exception {
        GuidPageFraAty main = open(GuidPageFraAty.class, new Intent());
        settle(500);
        closeLaunchPopUps(main);
        return main;
    }

    /** A shown text view under root whose text contains s, or null. */
    private static TextView text(View root, String s) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains s, ignoring case, so a short
        // part name also finds a longer title that includes it; matches come back in tree order.
        root.findViewsWithText(found, s, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // Hidden matches, such as views in a hidden tab, are skipped; the first shown TextView
            // wins.
            if (v.isShown() && v instanceof TextView) {
                return (TextView) v;
            }
        }
        return null;
    }

    /** The class name of the next screen the activity started. */
    private static String next(GuidPageFraAty main) {
        // getNextStartedActivity removes the intent it returns, so each call reads a different
        // start, and null means nothing more was started.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeShowsEachPartOfHomePageAndItsItemsJump() throws Exception {
        GuidPageFraAty main = open();
        View root = main.getWindow().getDecorView();
        for (String part : new String[]{"加油送积分", "积分兑换", "网点查询", "各地油价", "消息", // banner, icon functions
                "五一积分兑换活动开始啦", "油卡积分规则调整通知", "特价兑换", // notice, headlines, special
                "爆款兑换", "不锈钢保温杯", "精选活动", "热门兑换"}) {   // plate with its hot gifts, templates
            // The part name is the failure message, so the report names the missing part.
            assertNotNull(part, text(root, part));
        }
        RecyclerView templates = main.findViewById(R.id.rv_home);
        // Comparing laid-out widths only works because native graphics mode gives views real
        // sizes.
        assertEquals(templates.getWidth(), templates.getChildAt(0).getWidth());   // a template row is a page row
        // A zero height would mean the one-picture template collapsed instead of showing its
        // image.
        assertTrue(main.findViewById(R.id.iv_template_one_only).getHeight() > 0);

        tap(text(root, "网点查询"));
        assertEquals(DotQueryActy.class.getName(), next(main));
        tap(text(root, "油卡积分规则调整通知"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicWebShowMainActy.class.getName(), web.getComponent().getClassName());
        // The headline opens the web screen with its page address, built from BASE, in GO_TO_URL.
        assertEquals(BASE + "/page/rules", web.getStringExtra("GO_TO_URL"));
        // Searching only inside the recycler keeps a same-named view elsewhere on the page from
        // being tapped.
        tap(text(templates, "车载手机支架"));   // a hot gift of the template
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActy.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the gift's id as a string in goodid.
        assertEquals("1002", detail.getStringExtra("goodid"));
        tap(text(root, "消息"));
        assertEquals(MessageNewActy.class.getName(), next(main));
        tap(text(root, "积分兑换"));
        // This icon entry switches tabs inside the same activity instead of starting a screen.
        assertTrue(MainScreenTest.visibleTab(main) instanceof ShoppingsFragment);
    }

    @Test
    public void jumpCodesOpenTheScreenTabWebPageOrLoginTheyName() throws Exception {
        GuidPageFraAty main = open();
        // Each pair is a jump code and the simple class name the login screen is given in its
        // function extra.
        String[][] loginOnly = {{"1008", "OilRecord"}, {"1012", "SuggestAty"}, {"1013", "MyVoucherActy"},
                {"1014", "TicketRecordAty"}, {"1017", "PwdChangeAty"}, {"1018", "AccountManageAty"},
                {"1019", "AccountInfoAty"}, {"1020", "BindManagerActy"}, {"1026", "ViolationEnquiryWebActy"},
                {"1029", "ChangeCardNumberActy"}};
        for (String[] code : loginOnly) {   // a guest logs in first, and the login screen goes on to the page
            // Type 1 takes an app page code, type 2 takes a web address, and the third argument
            // carries an id where a code needs one.
            main.jumpByType("1", code[0], "");
            Intent login = shadowOf(main).getNextStartedActivity();
            // The code is the assertion message, so a failing entry names itself.
            assertEquals(code[0], LoginAty.class.getName(), login.getComponent().getClassName());
            assertEquals(code[1], login.getStringExtra("function"));
        }
        main.jumpByType("2", BASE + "/page/activity", "");
        Intent login = shadowOf(main).getNextStartedActivity();
        // As a guest, a web jump also goes through login, with the function name and the address
        // both on the login intent.
        assertEquals("LoginToPublicWebShowMainActy", login.getStringExtra("function"));
        assertEquals(BASE + "/page/activity", login.getStringExtra("GO_TO_URL"));

        // After this login the same codes start their screens directly.
        login("9030000012345678", "100001", "S100001");
        for (String[] code : loginOnly) {
            main.jumpByType("1", code[0], "");
            // Everything up to the last dot is removed, so a started class a.b.OilRecord compares
            // as OilRecord, the function name used above.
            assertEquals(code[0], code[1], next(main).replaceAll(".*\\.", ""));
        }
        // Index i stands for code 1002 + i, so the array runs from 1002 for LotteryAty to 1009 for
        // MessageNewActy. The null at index 6 is code 1008, already checked with the login list.
        Class<?>[][] open = {{LotteryAty.class}, {RescueActy.class}, {RechargeActivity.class}, {DelalllotteryWebActy.class},
                {DotQueryActy.class}, {OilPriceActy.class}, {null}, {MessageNewActy.class}};
        for (int i = 0; i < open.length; i++) {   // 1002 to 1009; 1008 is above
            // A null slot is skipped rather than checked for "nothing started".
            if (open[i][0] != null) {
                main.jumpByType("1", String.valueOf(1002 + i), "");
                assertEquals(open[i][0].getName(), next(main));
            }
        }
        // These codes are checked against the full class name of the screen they start.
        String[][] more = {{"1021", MoreAty.class.getName()}, {"1024", PrivacyActy.class.getName()},
                {"1025", ArticlesProjectWebActy.class.getName()}, {"1027", ServiceAgreementActy.class.getName()},
                {"1028", DriveLicenseActy.class.getName()}, {"1031", FictitiousGoodDetailActy.class.getName()}};
        for (String[] code : more) {
            main.jumpByType("1", code[0], "");
            assertEquals(code[0], code[1], next(main));
        }
        // Code 1015 passes its third argument on, so 1001 comes back as goodid.
        main.jumpByType("1", "1015", "1001");
        assertEquals("1001", shadowOf(main).getNextStartedActivity().getStringExtra("goodid"));
        // Once logged in, the same web jump goes straight to the web screen with the address
        // unchanged.
        main.jumpByType("2", BASE + "/page/activity", "");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicWebShowMainActy.class.getName(), web.getComponent().getClassName());
        assertEquals(BASE + "/page/activity", web.getStringExtra("GO_TO_URL"));

        // the tab codes select their tab
        main.jumpByType("1", "1001", "");
        // Each tab code is followed by a settle so the fragment switch has run before it is read:
        // 1001 gives shop, 1011 gives mine, 1010 gives cart.
        settle(300);
        assertTrue(MainScreenTest.visibleTab(main) instanceof ShoppingsFragment);
        main.jumpByType("1", "1011", "");
        settle(300);
        assertTrue(MainScreenTest.visibleTab(main) instanceof MineNewFragment);
        main.jumpByType("1", "1010", "");
        settle(300);
        assertTrue(MainScreenTest.visibleTab(main) instanceof ShoppingsCartFragment);
        // MainScreenTest.centre derives a value from the selected cart icon image. The wait ends
        // once the cart tab draws it, showing that the icon switched to its on state as well as
        // the fragment.
        int cartOn = MainScreenTest.centre(BASE + "/img/tab_cart_on.png");
        waitFor(() -> MainScreenTest.shows(main.findViewById(R.id.tab_shopping_cart), cartOn));
    }

    /** The row of a list or recycler view that shows the name. */
    private static View row(ViewGroup list, String name) {
        // Only rows the list currently holds as children are searched, so a row scrolled out of
        // view is not found; tests scroll before calling this.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        // Fails at once with the missing name, instead of returning null and failing later on a
        // null view.
        throw new AssertionError("no row " + name);
    }

    /** A view of the tab shown (the tabs' layouts share some ids). */
    private static <T extends View> T inTab(GuidPageFraAty main, int id) {
        // Searching the visible fragment's own view avoids returning a same-id view from a hidden
        // tab.
        return MainScreenTest.visibleTab(main).getView().findViewById(id);
    }

    private static String shownText(GuidPageFraAty main, int id) {
        return ((TextView) inTab(main, id)).getText().toString();
    }

    private static ArrayList<String> names(ListView list) {
        ArrayList<String> names = new ArrayList<>();
        // Reads the adapter, not the child views, so items not laid out still count; every item
        // must be a GiftBeanData for the cast to hold.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((GiftBeanData) list.getAdapter().getItem(i)).goodname);
        }
        return names;
    }

    @Test
    public void aWebPageOpensAppPagesThroughTheSameCodes() throws Exception {
        GuidPageFraAty main = open();
        tap(text(main.getWindow().getDecorView(), "油卡积分规则调整通知"));   // a headline's web page
        Intent page = shadowOf(main).getNextStartedActivity();
        // The web screen is built from the intent the tap queued, so it gets the same address.
        PublicWebShowMainActy web = Robolectric.buildActivity(PublicWebShowMainActy.class, page).setup().get();
        // A page's script reaches the app through the object registered under the name android.
        // The test calls that object's openAppPage by reflection, with a code and an extra value,
        // as a script would.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.my_base_webview)).getJavascriptInterface("android");
        Method openAppPage = bridge.getClass().getMethod("openAppPage", String.class, String.class);
        openAppPage.invoke(bridge, "1014", "");   // a guest logs in first
        Intent login = shadowOf(web).getNextStartedActivity();
        assertEquals(LoginAty.class.getName(), login.getComponent().getClassName());
        assertEquals("TicketRecordAty", login.getStringExtra("function"));
        openAppPage.invoke(bridge, "1009", "");
        assertEquals(MessageNewActy.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        openAppPage.invoke(bridge, "1010", "");   // the cart tab, and the page closes
        settle(300);
        // Code 1010 finishes the web screen and also selects the cart tab on the main screen that
        // stays open beneath it.
        assertTrue(web.isFinishing());
        assertTrue(MainScreenTest.visibleTab(main) instanceof ShoppingsCartFragment);
    }

    @Test
    public void shopTabPagesSortsFiltersByPointsAndAddsToTheCart() throws Exception {
        // Logging in before opening means the shop tab loads with the account's points.
        login("9030000012345678", "100001", "S100001");
        GuidPageFraAty main = open();
        tap(main.findViewById(R.id.tab_shopping_layout));
        settle(300);
        ListView list = inTab(main, R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);   // a page of 4, most points first
        // Selecting index 3, the last loaded item, makes the list ask for the next page. A total
        // of five then means the second page held a single gift.
        list.setSelection(3);   // scrolled to the end: the next page
        waitFor(() -> list.getAdapter().getCount() == 5);   // pages of 4, most points first
        assertEquals(Arrays.asList("品牌机油4L", "话费充值50元", "不锈钢保温杯", "车载手机支架", "洗车券"), names(list));
        // 12800 is the account's points shown above the list.
        assertEquals("12800", shownText(main, R.id.show_integral));

        // the points filter: a bound past what an int holds counts as none; then lowest first
        tap(inTab(main, R.id.screening));
        // The filter pop-up sits in a private field. It is read by reflection from the instance
        // addContent returns, because the test needs its PopupWindow to reach the inputs.
        Field filter = ShoppingsFragment.class.getDeclaredField("popWindow");
        filter.setAccessible(true);
        PopupWindow popup = ((ShopPopWindow) filter.get(ShoppingsFragment.addContent())).popupWindow;
        assertTrue(popup.isShowing());
        View pop = popup.getContentView();
        ((EditText) pop.findViewById(R.id.pop_start_input)).setText("99999999999");
        // 99999999999 is above the int limit of 2147483647, so saving it is refused with a toast.
        tap(pop.findViewById(R.id.save));
        assertEquals("请输入有效的积分", ShadowToast.getTextOfLatestToast());
        // 1500 ms let the toast and pop-up close before the filter is opened again; pop is still
        // used afterwards, so the same content view serves the reopened pop-up.
        settle(1500);
        tap(inTab(main, R.id.screening));
        tap(pop.findViewById(R.id.rel_score));
        ((EditText) pop.findViewById(R.id.pop_start_input)).setText("3000");
        ((EditText) pop.findViewById(R.id.pop_end_input)).setText("1000");
        // The bounds go in high first, 3000 then 1000, and the list still becomes the gifts
        // between them, lowest first. Those are the holder at 1600, as the later 3200 total for
        // two shows, and the cup at 2800.
        tap(pop.findViewById(R.id.save));
        waitFor(() -> names(list).equals(Arrays.asList("车载手机支架", "不锈钢保温杯")));

        // add to cart, twice: the badge counts both
        settle(300);
        // The first add shows a dialog, which is dismissed so the second tap reaches the row.
        tap(row(list, "车载手机支架").findViewById(R.id.rel_addshopcar));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(row(list, "车载手机支架").findViewById(R.id.rel_addshopcar));
        // The badge reads 2 after two adds of the same gift, so it counts units, not kinds.
        waitFor(() -> main.badgeView != null && main.badgeView.isShown() && "2".equals(main.badgeView.getText().toString()));
        // The dialog after the second add offers the cart, and its positive button switches to the
        // cart tab.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));   // 去购物车
        settle(1000);
        assertTrue(MainScreenTest.visibleTab(main) instanceof ShoppingsCartFragment);
        // Two holders at 1600 each give 3200.
        assertEquals("合计积分：3200", shownText(main, R.id.txt_totalpoints));
    }

    @Test
    public void guestShopPagesFollowOneOrder() throws Exception {
        GuidPageFraAty main = open();
        tap(main.findViewById(R.id.tab_shopping_layout));
        settle(300);
        ListView list = inTab(main, R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);   // asked with an empty orderby
        list.setSelection(3);   // the next page, asked with orderby=2
        waitFor(() -> list.getAdapter().getCount() == 5);
        // A guest pages through the same five gifts in the same order as a logged-in account.
        assertEquals(Arrays.asList("品牌机油4L", "话费充值50元", "不锈钢保温杯", "车载手机支架", "洗车券"), names(list));
    }

    /**
     * Puts a good into the application's local cart before the cart tab opens; only the id and the
     * quantity, as text, are set.
     */
    private static void addToLocalCart(GuidPageFraAty main, String goodId, String qty) {
        GoodBean good = new GoodBean();
        good.cartgoodid = goodId;
        good.goodqty = qty;
        ((MyApplication) main.getApplication()).addGood(good);
    }

    @Test
    public void cartChangesQuantitiesDeletesAndChecksOutByKindOfGood() throws Exception {
        login("9030000012345678", "100001", "S100001");
        GuidPageFraAty main = open();
        addToLocalCart(main, "1001", "1");   // a gift sent by post
        addToLocalCart(main, "1003", "2");   // a voucher
        tap(main.findViewById(R.id.tab_shopping_cart_layout));
        settle(300);
        RecyclerView items = inTab(main, R.id.rv_shop_car_list);
        // 3800 is 1 × 2800 for good 1001 plus 2 × 500 for good 1003, prices the later steps
        // confirm.
        waitFor(() -> "合计积分：3800".equals(shownText(main, R.id.txt_totalpoints)));
        settle(300);
        // The checkout label counts units, 1 + 2 = 3, and the badge shows the same 3.
        assertEquals("结算\n(3)", shownText(main, R.id.txt_totalquatity));
        assertEquals("12800", shownText(main, R.id.show_integral));
        assertEquals("3", main.badgeView.getText().toString());

        // One more cup raises the total by 2800, to 6600.
        tap(row(items, "不锈钢保温杯").findViewById(R.id.img_add));
        waitFor(() -> "合计积分：6600".equals(shownText(main, R.id.txt_totalpoints)));
        settle(300);
        // One voucher less lowers it by 500, to 6100.
        tap(row(items, "洗车券").findViewById(R.id.img_reduction));
        waitFor(() -> "合计积分：6100".equals(shownText(main, R.id.txt_totalpoints)));
        settle(300);
        tap(inTab(main, R.id.txt_totalquatity));   // both kinds: the address check, for both
        Intent both = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckInformationActivity.class.getName(), both.getComponent().getClassName());
        // With a posted gift and a voucher together, is_yijie is true and the total travels as
        // text.
        assertTrue(both.getBooleanExtra("is_yijie", false));
        assertEquals("6100", both.getStringExtra("totalpoints"));

        tap(row(items, "不锈钢保温杯").findViewById(R.id.btn_delete));
        // Deleting asks for confirmation, and the positive button confirms it.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Only the one voucher at 500 is left.
        waitFor(() -> "合计积分：500".equals(shownText(main, R.id.txt_totalpoints)));
        settle(300);
        tap(inTab(main, R.id.txt_totalquatity));   // vouchers only: the identity check
        assertEquals(ConfirmIdentityActy.class.getName(), next(main));

        tap(row(items, "洗车券").findViewById(R.id.btn_delete));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // With the cart empty, the no-data view shows, while the bottom bar with total and
        // checkout and the badge hide.
        waitFor(() -> inTab(main, R.id.login_no_data_layout).isShown());
        assertFalse(inTab(main, R.id.bottom_layout).isShown());
        assertFalse(main.badgeView.isShown());
    }

    @Test
    public void cartPlusPastTheDailyLimitKeepsWhatItAnswers() throws Exception {
        login("9030000012345678", "100001", "S100001");
        GuidPageFraAty main = open();
        // Two of good 1001 at 2800 each give the 5600 waited for below.
        addToLocalCart(main, "1001", "2");   // limited to 2 a day
        tap(main.findViewById(R.id.tab_shopping_cart_layout));
        waitFor(() -> "合计积分：5600".equals(shownText(main, R.id.txt_totalpoints)));
        settle(300);
        tap(row(inTab(main, R.id.rv_shop_car_list), "不锈钢保温杯").findViewById(R.id.img_add));
        waitFor(() -> "超出每日限兑数量，已为您调整".equals(ShadowToast.getTextOfLatestToast()));
        // The plus is refused with the daily-limit toast, and the total stays at 5600.
        assertEquals("合计积分：5600", shownText(main, R.id.txt_totalpoints));
        // The backend's stored cart is read under its lock and still holds quantity 2 for good
        // 1001.
        synchronized (backend) {
            assertEquals("[{\"goodid\":\"1001\",\"qty\":2}]", backend.data().getAsJsonArray("accounts").get(0).getAsJsonObject().get("cart").toString());
        }
    }

    @Test
    public void shopChecksTheAccountForItsListAndNoticeAndAGuestLogsInToAdd() throws Exception {
        login("9030000087654321", "100002", "S100002");   // a company card with a notice
        GuidPageFraAty main = open();
        tap(main.findViewById(R.id.tab_shopping_layout));
        settle(300);
        ListView list = inTab(main, R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);   // checkAccount: the company gifts
        assertEquals(Arrays.asList("加油卡充值2000元", "企业定制礼盒"), names(list));
        Dialog notice = ShadowDialog.getLatestDialog();   // checkYijie
        assertEquals("您的易捷积分将于本月底清零，请尽快使用。", ((TextView) notice.findViewById(R.id.tv_shop_content)).getText().toString());
        tap(notice.findViewById(R.id.tv_ok));   // checkYijieNotice: read
        settle(500);
        assertFalse(notice.isShowing());
        synchronized (backend) {
            // The backend marks the notice read on the second account, index 1 in accounts.
            assertEquals("true", backend.data().getAsJsonArray("accounts").get(1).getAsJsonObject().get("yijieNoticeRead").getAsString());
        }

        // over the day's limit: the backend's message
        list.setSelection(1);   // the box, below the big-order gift
        settle(300);
        // Eleven taps, i from 0 to 10, are one more than the limit of 10 that the message names,
        // and the badge stops at 10.
        for (int i = 0; i <= 10; i++) {
            tap(row(list, "企业定制礼盒").findViewById(R.id.rel_addshopcar));
            settle(500);
        }
        assertEquals("该商品每日限兑10件", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("10", main.badgeView.getText().toString());

        // a guest sees the list and logs in to add
        login("", "", "");
        tap(main.findViewById(R.id.tab_home_layout));
        settle(300);
        tap(main.findViewById(R.id.tab_shopping_layout));
        waitFor(() -> names(list).contains("品牌机油4L"));   // most points first
        // Earlier starts are dropped so next() reads the start this tap causes.
        shadowOf(main).clearNextStartedActivities();
        tap(row(list, "品牌机油4L").findViewById(R.id.rel_addshopcar));
        assertEquals(LoginAty.class.getName(), next(main));
    }

    @Test
    public void mineShowsTheUserAndOpensItsFunctionsOrTheGuestView() throws Exception {
        login("9030000012345678", "100001", "S100001");
        GuidPageFraAty main = open();
        tap(main.findViewById(R.id.tab_settings_layout));
        // Mine groups the points with a comma, 12,800, where the shop tab shows 12800.
        waitFor(() -> "12,800".equals(shownText(main, R.id.integral_num)));
        assertEquals("张三", shownText(main, R.id.tv_user_name));
        assertEquals("金卡会员用户", shownText(main, R.id.tv_user_level));
        assertEquals("9030000012345678", shownText(main, R.id.tv_card_id_num));
        assertEquals("2", shownText(main, R.id.coupon_num));
        View functions = inTab(main, R.id.rv_user_function);
        tap(text(functions, "兑换记录"));
        assertEquals(TicketRecordAty.class.getName(), next(main));
        tap(text(functions, "设置"));
        assertEquals(MoreAty.class.getName(), next(main));

        login("", "", "");   // a guest: the login offer, and login before the records
        tap(main.findViewById(R.id.tab_home_layout));
        settle(300);
        tap(main.findViewById(R.id.tab_settings_layout));
        settle(1000);
        // After the guest switch, a tab round trip reloads Mine: the login entry shows and the
        // card number row hides.
        assertTrue(inTab(main, R.id.tv_login_register).isShown());
        assertFalse(inTab(main, R.id.ll_card_num).isShown());
        // The functions view found while logged in is reused, and its record entry now leads to
        // login with TicketRecordAty as the function.
        tap(text(functions, "兑换记录"));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginAty.class.getName(), login.getComponent().getClassName());
        assertEquals("TicketRecordAty", login.getStringExtra("function"));
    }

    @Test
    public void lostNetworkShowsThePromptUntilItIsBack() throws Exception {
        GuidPageFraAty main = open();
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        // The current network info is kept so it can be put back after the outage.
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The screen learns of each change from this connectivity broadcast, sent after the
        // network info is changed.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(300);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt is a NetStateChangedDialog, and this same dialog closes once the broadcast
        // reports the network back.
        assertTrue(prompt instanceof NetStateChangedDialog);
        assertTrue(prompt.isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(300);
        assertFalse(prompt.isShowing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        GuidPageFraAty main = open();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back only shows the exit hint as a toast.
        assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        settle(2500);   // too late: this back only asks again
        // This back starts a new two-second window, so the next one exits.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        SecurityManager before = System.getSecurityManager();
        // This manager turns System.exit into a SecurityException carrying the status, so the test
        // process keeps running. checkPermission is emptied so no other check fails while it is
        // installed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the third back did not call System.exit.
            fail("the app stays");
        } catch (SecurityException e) {
            // Status 0 is a normal exit.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The earlier manager is restored even when an assertion fails, so later tests run
            // without this one.
            System.setSecurityManager(before);
        }
    }
}
