/*
 * Drives the points shop's screens end to end against the test backend, logged in as customer
 * 100001, by opening each screen from the intent the previous one started and checking what it
 * shows. Each test then reads the backend's JSON under its lock to see points, cart lines, orders
 * and vouchers change or stay put. The private helpers are the shared steps: finding a gift on the
 * shop tab, filling the cart on both sides, opening a virtual gift's exchange, building a
 * checkout, and tapping rows after scrolling to them. Results from screens opened for a result are
 * handed back by hand with receiveResult.
 */
package com.welmenia.oilthankhd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welmenia.oilthankhd.bean.GoodBean;
import com.welmenia.oilthankhd.bean.ShopCartinfoBean;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.fragment.ShoppingsFragment;
import com.welmenia.oilthankhd.page.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points shop's gift detail, virtual gifts, checkout, exchange records and logistics, logged in as zhangsan. */
public class ShopOrderTest extends ScreenTestBase {
    /** The tabs are static singletons (addContent()); a main screen left by an earlier test still holds them. */
    @Before
    public void freshCart() throws Exception {
        // The app's cart is emptied before logging in, so every test starts with no app-side cart
        // lines whatever an earlier test added.
        app().clearCart();
        // Logs in as the account the tests look up as "100001"; its seeded balance is 12800
        // points, as the unchanged-balance checks below show.
        login("9030000012345678", "100001", "S100001");
    }

    private static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Taps the view with that id on the given screen, then settles for 1000 so handlers and
     * backend replies have run before the next assertion.
     */
    private static void tap(Activity a, int id) throws Exception {
        tap(a.findViewById(id));
        settle(1000);
    }

    /**
     * Scans the backend's "accounts" array for the entry whose customerId matches; callers hold
     * the backend lock while they read or change what it returns.
     */
    private JsonObject account(String customerId) {
        for (com.google.gson.JsonElement e : backend.data().getAsJsonArray("accounts")) {
            if (customerId.equals(e.getAsJsonObject().get("customerId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // No account with that id: null, so callers that chain a get on it fail with a
        // NullPointerException.
        return null;
    }

    /**
     * The current balance straight from the backend, read under the same lock the other backend
     * reads and writes take.
     */
    private int points(String customerId) {
        synchronized (backend) {
            return account(customerId).get("points").getAsInt();
        }
    }

    /** The main screen, under which the shop's screens open (its cart tab keeps the badge). */
    private GuidPageFraAty main() throws Exception {
        // Each call builds a new main screen, and the startup pop-ups are closed so later taps
        // reach the tabs.
        GuidPageFraAty main = open(GuidPageFraAty.class, new Intent());
        closeLaunchPopUps(main);
        return main;
    }

    /** Taps the gift on the shop tab; the intent that opens its detail, with goodid, order and page. */
    private static Intent fromShopTab(GuidPageFraAty main, String goodId) throws Exception {
        // Switches to the shop tab; the gifts are then in the fragment held by
        // ShoppingsFragment.addContent().
        tap(main, R.id.tab_shopping_layout);
        settle(1500);
        View shop = ShoppingsFragment.addContent().getView();
        // The gifts may be in either the list or the grid; a view that is not shown or has no
        // adapter is skipped by the loop condition.
        for (int id : new int[]{R.id.listView, R.id.girdView}) {
            android.widget.AbsListView gifts = shop.findViewById(id);
            // Each gift is scrolled to and tapped in turn until one starts a screen carrying the
            // wanted goodid.
            for (int i = 0; gifts.isShown() && gifts.getAdapter() != null && i < gifts.getAdapter().getCount(); i++) {
                gifts.setSelection(i);   // scrolled to, as a user does
                settle(100);
                // Adapter position is turned into a child index: with position 5 and first visible
                // position 3, child 2 is the row tapped.
                tap(gifts.getChildAt(i - gifts.getFirstVisiblePosition()));
                // getNextStartedActivity takes the started intent off the queue, so a wrong gift's
                // intent never gets compared again on the next pass.
                Intent next = shadowOf(main).getNextStartedActivity();
                if (next != null && goodId.equals(next.getStringExtra("goodid"))) {
                    return next;
                }
            }
        }
        // Neither list offered a row whose tap started a screen with this goodid.
        throw new AssertionError("no gift " + goodId + " on the shop tab");
    }

    @Test
    public void giftDetailAddsTheChosenQuantityToTheCartAndTheBadge() throws Exception {
        // The main screen stays open under the detail so its cart badge can be checked afterwards.
        GuidPageFraAty main = main();

        // The detail is built from the very intent the shop tab started, with the extras the tab
        // put in it.
        DetailActy detail = open(DetailActy.class, fromShopTab(main, "1002"));
        assertEquals("车载手机支架", text(detail, R.id.txt_name));
        assertEquals("1600", text(detail, R.id.txt_goodpoints));
        assertEquals("积分：2000", text(detail, R.id.tv_old));   // 1600 at rate 0.8
        assertEquals("每日限兑3件", text(detail, R.id.txt_limitperdaycounts));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.right_title).getVisibility());   // sharable

        // Starting from 1, two increases make 3, the quantity expected in the backend cart line
        // and the app cart.
        tap(detail, R.id.txt_increase);
        tap(detail, R.id.txt_increase);
        tap(detail, R.id.btn_add);
        // The add reaches the account's cart on the backend, and the app keeps its own copy of the
        // line.
        synchronized (backend) {
            JsonObject line = account("100001").getAsJsonArray("cart").get(0).getAsJsonObject();
            assertEquals("1002", line.get("goodid").getAsString());
            assertEquals(3, line.get("qty").getAsInt());
        }
        GoodBean good = app().getCartItems().get(0);
        assertEquals("1002", good.cartgoodid);
        assertEquals("3", good.goodqty);
        // The badge on the main screen's cart tab shows the added quantity.
        assertEquals("3", main.badgeView.getText().toString());

        AlertDialog added = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("成功添加购物车", shadowOf(added).getTitle().toString());
        tap(added.getButton(DialogInterface.BUTTON_POSITIVE));   // 去购物车
        settle(200);
        // The positive button stores the cart tab's id under "fragmentFlag" in the prefs and
        // finishes the detail.
        assertEquals(R.id.tab_shopping_cart_layout, prefs().getInt("fragmentFlag", -1));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void virtualGiftToAnotherNumberIsVerifiedBySmsAndShowsItsOrder() throws Exception {
        Intent virtual = fromShopTab(main(), "1004");
        // Gift 1004 is a virtual gift, so the shop tab opens a different detail screen for it than
        // for gift 1002.
        assertEquals(FictitiousGoodDetailActy.class.getName(), virtual.getComponent().getClassName());
        FictitiousGoodDetailActy detail = open(FictitiousGoodDetailActy.class, virtual);
        assertEquals("话费充值50元", text(detail, R.id.tv_good_name));
        assertEquals("充值将在24小时内到账", text(detail, R.id.tv_20mil_msg));
        ((TextView) detail.findViewById(R.id.et_recharge_account)).setText("139 1234 5678");
        tap(detail, R.id.btn_exchange);

        ExchangeVerificationPhoneActy verify = follow(detail, ExchangeVerificationPhoneActy.class);
        assertEquals("13912345678", text(verify, R.id.tv_recharge_account));
        // The code goes to the account's own phone, shown masked, not to the number being
        // recharged.
        assertEquals("138****0001", text(verify, R.id.tv_phone_num));
        tap(verify, R.id.tv_send_code);
        assertEquals("验证码已发送至138****0001", ShadowToast.getTextOfLatestToast());
        // After sending, the button stays disabled while its countdown runs.
        assertFalse(verify.findViewById(R.id.tv_send_code).isEnabled());
        ((TextView) verify.findViewById(R.id.et_phone_code)).setText("123456");
        tap(verify, R.id.tv_ok);
        // A correct code completes the exchange, taking 5000 points from the seeded 12800.
        assertEquals(12800 - 5000, points("100001"));

        ExchangeSuccessAty success = follow(verify, ExchangeSuccessAty.class);
        assertEquals("兑换成功", text(success, R.id.center_title));
        assertEquals("话费充值50元", text(success, R.id.tv_good_name));
        assertEquals("5000积分", text(success, R.id.tv_good_point));
        assertEquals("13912345678", text(success, R.id.tv_recharge_account));
        assertEquals("充值成功", text(success, R.id.tv_status));
    }

    @Test
    public void giftDetailKeepsTheDailyLimitAndSendsGuestsToLogin() throws Exception {
        // Opened directly with only a goodid, without going through the shop tab.
        DetailActy detail = open(DetailActy.class, new Intent().putExtra("goodid", "1001"));
        // The quantity starts at 1, so a decrease is refused with a toast.
        tap(detail, R.id.txt_decrease);
        assertEquals("最少兑换数为1个", ShadowToast.getTextOfLatestToast());
        tap(detail, R.id.txt_increase);
        tap(detail, R.id.txt_increase);
        // 1 plus two increases is 3, above gift 1001's limit of 2 a day, so neither cart receives
        // anything.
        tap(detail, R.id.btn_add);   // 3 of a good limited to 2 a day
        assertEquals("该商品每日限兑2件", ShadowToast.getTextOfLatestToast());
        assertTrue(app().getCartItems().isEmpty());

        // two exchanged today: the detail says none are left, and nothing is sent
        synchronized (backend) {
            // An order for two of gift 1001 stamped with the current time, added so the backend
            // counts today's limit as already reached.
            JsonObject order = new JsonObject(), item = new JsonObject();
            item.addProperty("goodid", "1001");
            item.addProperty("qty", 2);
            order.addProperty("customerId", "100001");
            order.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            order.add("items", new com.google.gson.JsonArray());
            order.getAsJsonArray("items").add(item);
            backend.data().getAsJsonArray("orders").add(order);
        }
        // A fresh detail is opened so it loads the day's exchanged count with the seeded order in
        // place.
        detail = open(DetailActy.class, new Intent().putExtra("goodid", "1001"));
        tap(detail, R.id.btn_add);
        assertEquals("该商品每日限兑2件，您今日已兑满", ShadowToast.getTextOfLatestToast());
        synchronized (backend) {
            assertEquals(0, account("100001").getAsJsonArray("cart").size());
        }

        // An id that matches no gift gets a toast and the detail finishes itself.
        detail = open(DetailActy.class, new Intent().putExtra("goodid", "9999"));
        assertEquals("该商品已下架", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());

        // Logging in with empty values leaves no one logged in.
        login("", "", "");
        detail = open(DetailActy.class, new Intent().putExtra("goodid", "1002"));
        assertEquals("车载手机支架", text(detail, R.id.txt_name));   // a guest may look
        tap(detail, R.id.btn_add);
        // A guest's add opens the login screen instead of touching the cart.
        assertEquals(LoginAty.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the virtual gift's detail, types the recharge account and taps exchange; the detail is
     * returned so the caller can follow whichever screen it started.
     */
    private FictitiousGoodDetailActy exchangeVirtual(String goodId, String account) throws Exception {
        FictitiousGoodDetailActy detail = open(FictitiousGoodDetailActy.class, new Intent().putExtra("goodid", goodId));
        ((TextView) detail.findViewById(R.id.et_recharge_account)).setText(account);
        tap(detail, R.id.btn_exchange);
        return detail;
    }

    @Test
    public void virtualGiftToTheOwnNumberNeedsNoCodeAndAnotherNumberWaitsForTheSentCode() throws Exception {
        // another number: the code sent a moment ago still counts down on the next try, and a wrong code takes nothing
        ExchangeVerificationPhoneActy verify = follow(exchangeVirtual("1004", "13912345678"), ExchangeVerificationPhoneActy.class);
        // A code is sent, then the verify screen is left with cancel before any code is entered.
        tap(verify, R.id.tv_send_code);
        tap(verify, R.id.tv_cancle);
        // A second verify screen opened a moment later shows the running countdown, not an enabled
        // send button.
        verify = follow(exchangeVirtual("1004", "13912345678"), ExchangeVerificationPhoneActy.class);
        assertFalse(verify.findViewById(R.id.tv_send_code).isEnabled());
        assertTrue(text(verify, R.id.tv_send_code).endsWith(" s"));
        ((TextView) verify.findViewById(R.id.et_phone_code)).setText("654321");
        tap(verify, R.id.tv_ok);
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verify).getNextStartedActivity());
        // The wrong code left the balance at the seeded 12800.
        assertEquals(12800, points("100001"));

        // the reserved phone: the check screen, and no code
        FictitiousGoodDetailActy detail = exchangeVirtual("1004", "13800000001");
        ExchangeCheckInfoActy check = follow(detail, ExchangeCheckInfoActy.class);
        assertEquals("5000积分", text(check, R.id.tv_good_point));
        tap(check, R.id.tv_ok);
        assertEquals(ExchangeSuccessAty.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        // One exchange of 5000 points from 12800.
        assertEquals(12800 - 5000, points("100001"));
    }

    @Test
    public void virtualGiftPastItsDailyLimitIsRefusedAtTheCheckAndAtTheOrder() throws Exception {
        // two checks passed before either order: the second order would be past the limit of 1 a day
        ExchangeCheckInfoActy first = follow(exchangeVirtual("1004", "13800000001"), ExchangeCheckInfoActy.class);
        // Both check screens are opened before either is confirmed, so both passed the limit check
        // shown on the detail.
        ExchangeCheckInfoActy second = follow(exchangeVirtual("1004", "13800000001"), ExchangeCheckInfoActy.class);
        tap(first, R.id.tv_ok);
        assertEquals(ExchangeSuccessAty.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // The second confirm is refused at the order step, since the first already used the single
        // daily exchange.
        tap(second, R.id.tv_ok);
        assertEquals("该商品每日限兑1件，您今日已兑满", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(second).getNextStartedActivity());
        // Only the first exchange took points.
        assertEquals(12800 - 5000, points("100001"));

        // With today's one exchange made, a new attempt is refused on the detail itself, even to a
        // different number.
        FictitiousGoodDetailActy third = exchangeVirtual("1004", "13912345678");
        assertEquals("该商品每日限兑1件，您今日已兑满", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(third).getNextStartedActivity());
    }

    @Test
    public void virtualGiftRefusesAnEmptyAccountMissingInfoARiskAndTooFewPointsAfterTheBigOrderNotice() throws Exception {
        // An account of only a space counts as empty.
        FictitiousGoodDetailActy detail = exchangeVirtual("1004", " ");
        assertEquals("充值账户不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        synchronized (backend) {
            // Clearing the account's phone makes the exchange show the missing-information dialog.
            account("100001").addProperty("phone", "");
        }
        exchangeVirtual("1004", "13912345678");
        TextView missing = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_mis_info);
        assertTrue(missing.getText().toString().contains("【账户信息】"));

        synchronized (backend) {
            account("100001").addProperty("phone", "13800000001");
            // With the phone back, the account's risk flag makes the exchange show the risk dialog
            // instead.
            account("100001").addProperty("risk", true);
        }
        exchangeVirtual("1004", "13912345678");
        TextView risk = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_risk_info);
        assertTrue(risk.getText().toString().startsWith("您的账户存在风险"));

        // a company's large order shows the notice first; its OK goes on to the check
        login("9030000087654321", "100002", "S100002");
        // The flag value is stored as it stands in the app's prefs.
        prefs().putString("bigCustomerFlag", "compnay");
        detail = exchangeVirtual("1006", "13900000002");
        // Gift 1006 under this flag starts the notice screen for a result rather than the check
        // screen.
        Intent notice = shadowOf(detail).getNextStartedActivityForResult().intent;
        ShowGoodThousandActy thousand = open(ShowGoodThousandActy.class, notice);
        String page = shadowOf((android.webkit.WebView) thousand.findViewById(R.id.wv_good)).getLastLoadedUrl();
        // The notice page comes from the local backend at PORT, with the query parameters shown.
        assertTrue(page, page.startsWith("http://127.0.0.1:" + PORT + "/page/good_20w?cardType=1&source=mobile&isAndroid=1&version="));
        tap(thousand, R.id.tv_determine);
        // The notice's OK finishes with result code 3.
        assertEquals(3, shadowOf(thousand).getResultCode());
        // The two screens are built separately, so the notice's result is handed back to the
        // detail by hand.
        shadowOf(detail).receiveResult(notice, 3, shadowOf(thousand).getResultIntent());
        settle(1000);
        assertEquals("您的积分不足，无法兑换该礼品", ShadowToast.getTextOfLatestToast());
        // The exchange stopped at the points check; the 300-point balance is untouched.
        assertEquals(300, points("100002"));
    }

    /** Puts goods in the cart as the detail's "add" does: the app's cart and the account's. */
    private void cart(String... idQty) {
        // Arguments come in pairs of goodid and quantity; an odd count fails on the missing
        // quantity.
        for (int i = 0; i < idQty.length; i += 2) {
            GoodBean good = new GoodBean();
            good.cartgoodid = idQty[i];
            good.goodqty = idQty[i + 1];
            app().addCartItem(good);
        }
        synchronized (backend) {
            com.google.gson.JsonArray lines = new com.google.gson.JsonArray();
            for (int i = 0; i < idQty.length; i += 2) {
                JsonObject line = new JsonObject();
                line.addProperty("goodid", idQty[i]);
                line.addProperty("qty", Integer.parseInt(idQty[i + 1]));
                lines.add(line);
            }
            // The account's cart array is replaced by these lines, while the app cart above gets
            // them added.
            account("100001").add("cart", lines);
        }
    }

    /** A tap on a RecyclerView row, as the app's touch listener reads it. */
    private static void tapRow(android.support.v7.widget.RecyclerView list, int position) throws Exception {
        // The position is used directly as a child index, so the row must already be laid out on
        // screen.
        tap(list.getChildAt(position));
        settle(300);
    }

    @Test
    public void checkoutToAChosenAddressTakesThePointsEmptiesTheCartAndMakesAnOrder() throws Exception {
        // 1 of gift 1001 at 2800 and 2 of gift 1002 at 1600 make 6000 points and a quantity of 3,
        // the figures checked on the checkout.
        cart("1001", "1", "1002", "2");
        GuidPageFraAty main = main();
        tap(main, R.id.tab_shopping_cart_layout);
        settle(1000);
        // This tap on the cart tab starts the checkout screen from the main screen.
        tap(main, R.id.txt_totalquatity);
        CheckInformationActivity checkout = follow(main, CheckInformationActivity.class);
        assertEquals("6000", text(checkout, R.id.tv_consumption_points));
        assertEquals("3", text(checkout, R.id.tv_num));
        assertEquals("张三", text(checkout, R.id.tv_name));
        assertEquals("建国门内大街1号", text(checkout, R.id.tv_addre));   // the mailing address

        // the header lists the addresses; the second one is picked
        tap(checkout, R.id.rl_head_info);
        // The address list is started for a result from the checkout.
        Intent pick = shadowOf(checkout).getNextStartedActivityForResult().intent;
        SelectAddressActivity select = open(SelectAddressActivity.class, pick);
        android.support.v7.widget.RecyclerView list = select.findViewById(R.id.rv_address);
        assertEquals(2, list.getAdapter().getItemCount());
        tapRow(list, 1);
        // Picking a row ends the list with result code 100, which the checkout takes as a chosen
        // address.
        assertEquals(100, shadowOf(select).getResultCode());
        shadowOf(checkout).receiveResult(pick, 100, shadowOf(select).getResultIntent());
        assertEquals("朝阳区建国路88号", text(checkout, R.id.tv_addre));
        assertEquals("13800000001/010-65000000", text(checkout, R.id.tv_phone));

        // 修改 opens the address editor
        tap(checkout, R.id.right_right_title);
        // The right-hand title starts the address editor screen.
        assertEquals(ConfirmAty.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());

        tap(checkout, R.id.btn_submit);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));   // 确认
        settle(1500);
        // The confirmed order takes 6000 points from 12800.
        assertEquals(12800 - 6000, points("100001"));
        synchronized (backend) {
            assertEquals(0, account("100001").getAsJsonArray("cart").size());
            // Two orders are seeded, so index 2 is the one just made.
            JsonObject order = backend.data().getAsJsonArray("orders").get(2).getAsJsonObject();
            // The order carries the id of the address picked in the list.
            assertEquals("A2", order.get("addressId").getAsString());
            assertEquals(2, order.getAsJsonArray("items").size());
        }
        SuccessAty success = follow(checkout, SuccessAty.class);
        assertEquals("兑换成功，共使用6000积分，礼品将在7个工作日内寄出", text(success, R.id.txt_context));
        assertEquals("积分好礼推荐", text(success, R.id.txt_title));
        assertTrue(app().getCartItems().isEmpty());
    }

    @Test
    public void eCouponCheckoutLinksItsCouponsFromTheSuccessPage() throws Exception {
        cart("1003", "2");
        ConfirmIdentityActy confirm = open(ConfirmIdentityActy.class, new Intent().putExtra("orderId", "").putExtra("reminder_info", "1"));   // as the cart tab opens it for e-coupons
        // Asks for a code before one is typed and confirmed.
        tap(confirm, R.id.btn_get);
        ((TextView) confirm.findViewById(R.id.et_code)).setText("123456");
        tap(confirm, R.id.btn_ok);
        SuccessAty success = follow(confirm, SuccessAty.class);
        TextView shown = success.findViewById(R.id.txt_context);
        // The e-coupon variant of the success text, with 2 of gift 1003 costing 1000 points in
        // all.
        assertEquals("兑换成功，共使用1000积分，电子券已发至「我的券码」", shown.getText().toString());
        ((android.text.Spanned) shown.getText()).getSpans(0, shown.length(), android.text.style.ClickableSpan.class)[0].onClick(shown);
        assertEquals(MyVoucherActy.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        synchronized (backend) {
            assertEquals(1 + 2, backend.data().getAsJsonObject("points").getAsJsonArray("vouchers").size());   // the seeded one and these two
        }
    }

    /** The checkout as the cart tab opens it for goods that are mailed: the cart lines, their total, not 易捷. */
    private CheckInformationActivity checkout(boolean yijie, String... idQtyPoints) throws Exception {
        // Arguments come in triples of goodid, quantity and points each; every triple also goes
        // into both carts through cart.
        ArrayList<ShopCartinfoBean> lines = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < idQtyPoints.length; i += 3) {
            cart(idQtyPoints[i], idQtyPoints[i + 1]);
            ShopCartinfoBean line = new ShopCartinfoBean();
            line.goodid = idQtyPoints[i];
            line.goodqty = idQtyPoints[i + 1];
            line.goodpoints = idQtyPoints[i + 2];
            // Each line is marked with goodid type "2" as a mailed good.
            line.showGoodType = "2";
            lines.add(line);
            // The total is quantity times points summed: 1 × 9800 plus 2 × 1600 gives 13000.
            total += Integer.parseInt(line.goodqty) * Integer.parseInt(line.goodpoints);
        }
        // The lines, their total and the flag choose between the mailed checkout and the identity
        // check on submit.
        return open(CheckInformationActivity.class, new Intent().putExtra("shopCarBean", lines)
                .putExtra("totalpoints", String.valueOf(total)).putExtra("is_yijie", yijie));
    }

    /**
     * Submits and confirms with the negative button, which is the confirm button in this dialog.
     */
    private static void submit(CheckInformationActivity checkout) throws Exception {
        tap(checkout, R.id.btn_submit);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));   // 确认
        settle(1500);
    }

    @Test
    public void checkoutRefusesAnEmptyCartAndTooFewPointsAndSendsYijieToTheIdentityCheck() throws Exception {
        // The main screen is opened first and stays under the checkouts built below.
        main();
        // No triples: an empty list with a total of 0.
        CheckInformationActivity empty = checkout(false);
        submit(empty);
        assertEquals("购物车中没有商品，请先挑选礼品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());

        CheckInformationActivity tooMuch = checkout(false, "1005", "1", "9800", "1002", "2", "1600");
        submit(tooMuch);
        // 13000 needed against 12800 held, so the toast gives both and the screen stays open.
        assertEquals("您的积分不足，本次兑换需13000积分，可用12800积分", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tooMuch).getNextStartedActivity());
        assertFalse(tooMuch.isFinishing());
        assertEquals(12800, points("100001"));
        synchronized (backend) {
            // No order was made; only the two seeded ones remain.
            assertEquals(2, backend.data().getAsJsonArray("orders").size());
        }

        // With the flag set, submit goes straight to the identity check without a confirm dialog.
        CheckInformationActivity yijie = checkout(true, "1001", "1", "2800");
        tap(yijie, R.id.btn_submit);
        Intent identity = shadowOf(yijie).getNextStartedActivity();
        assertEquals(ConfirmIdentityActy.class.getName(), identity.getComponent().getClassName());
        assertEquals("", identity.getStringExtra("orderId"));   // the mailing address
        // "2" here against the "1" the e-coupon identity check was opened with.
        assertEquals("2", identity.getStringExtra("reminder_info"));
    }

    /** The list's row at that position, as shown once scrolled to. */
    private static View row(android.widget.ListView list, int position) throws Exception {
        // Scrolls the list so the row has a view, then maps position to child index as the shop
        // tab helper does.
        list.setSelection(position);
        settle(100);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Asserts exactly one view under root shows the text, using the text as the failure message.
     */
    private static View textIn(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    @Test
    public void recordsListAnOrderJustMadeAndOpenItsDetailCouponOrLogistics() throws Exception {
        // Makes an exchange to the own phone first, so the records have a new order at the top.
        ExchangeCheckInfoActy check = follow(exchangeVirtual("1004", "13800000001"), ExchangeCheckInfoActy.class);
        tap(check, R.id.tv_ok);
        ExchangeSuccessAty success = follow(check, ExchangeSuccessAty.class);
        tap(success, R.id.btn_order);
        TicketRecordAty records = follow(success, TicketRecordAty.class);
        android.widget.ListView list = records.findViewById(R.id.listView);
        // The new recharge plus the two seeded orders.
        assertEquals(3, list.getAdapter().getCount());

        // newest first: the recharge just made, then the seeded coupon and parcel
        View recharge = row(list, 0);
        assertEquals("充值成功", ((TextView) textIn(recharge, "充值成功")).getText().toString());
        // A width above 0 shows the name was laid out beside the picture, not just present.
        assertTrue(textIn(recharge, "话费充值50元").getWidth() > 0);   // the gift's name beside its picture
        tap(textIn(recharge, "查看详情"));
        ExchangeOrderDetailActy detail = follow(records, ExchangeOrderDetailActy.class);
        assertEquals("话费充值50元", text(detail, R.id.tv_good_name));
        assertEquals("13800000001", text(detail, R.id.tv_recharge_account));
        // The record detail shows the 5000 points the exchange took.
        assertEquals("5000", text(detail, R.id.tv_total_info_point));

        tap(textIn(row(list, 1), "查看券码"));
        MyOrderCoupActy coupon = follow(records, MyOrderCoupActy.class);
        String page = shadowOf((android.webkit.WebView) coupon.findViewById(R.id.my_voucher_wv)).getLastLoadedUrl();
        // The coupon page loads from the local backend with the seeded order's id.
        assertTrue(page, page.startsWith("http://127.0.0.1:" + PORT + "/page/coupon?orderId=O202405020002&customerId="));

        tap(textIn(row(list, 2), "查看物流"));
        LogisticsAty logistics = follow(records, LogisticsAty.class);
        assertEquals("收件人：张三", text(logistics, R.id.txt_name));
        assertEquals("运单号:SF1234567890", text(logistics, R.id.billNo_tv));
        android.widget.ListView steps = logistics.findViewById(R.id.listView);
        // The logistics list shows one step until the show_list control is tapped, then both.
        assertEquals(1, steps.getAdapter().getCount());
        tap(logistics, R.id.show_list);
        assertEquals(2, steps.getAdapter().getCount());
    }
}
