/*
 * Robolectric tests for the account services behind the Mine tab: the profile with its area
 * wheels, a company's postcode page, the mailing address from the order check, phone and login
 * card changes, the card list, partner bindings, account closure, order identity checks and the
 * driving licence page. Each test logs in against the backend from ScreenTestBase and opens a
 * screen either through fromMine or straight from an intent. It then drives the screen by taps,
 * typed text and touch drags, and waits for the backend's answers. Checks cover shown texts,
 * toasts, dialogs, started intents and result codes, and the account and profile objects in the
 * backend's data, which show what was sent and kept.
 */
package com.welmenia.oilthankhd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welmenia.oilthankhd.db.AdressDbManager;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile and account services, from the Mine tab and the screens before them. */
public class ProfileTest extends ScreenTestBase {
    @Before
    public void freshAreas() throws Exception {
        new AdressDbManager(RuntimeEnvironment.getApplication()).copyDatabase();   // as SplashMainActy does at each start
    }

    /** Opens the main screen, taps the Mine tab and there the function of that name. */
    private Intent fromMine(String function, Class<?> expected) throws Exception {
        // Each call starts its own main screen and closes the pop-ups shown at launch before the
        // Mine tab is tapped.
        GuidPageFraAty main = open(GuidPageFraAty.class, new Intent());
        closeLaunchPopUps(main);
        tap(main.findViewById(R.id.tab_settings_layout));
        tap(row(main.findViewById(R.id.rv_user_function), function));
        Intent intent;
        // Intents are taken off the queue until one is for the expected class, since the main
        // screen may have started others first; the loop ends on that match or on an empty queue,
        // which leaves null.
        while ((intent = shadowOf(main).getNextStartedActivity()) != null && !intent.getComponent().getClassName().equals(expected.getName())) {
            // pages the main screen opened by itself before the tap
        }
        // A null here fails with the function label as the message.
        assertNotNull(function, intent);
        return intent;
    }

    /** The row of the list that shows the text, once it shows. */
    private static View row(RecyclerView list, String text) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        waitFor(() -> {
            // findViewsWithText appends to the list, so it is cleared on every try of waitFor; the
            // wait ends once some view in the list shows the text.
            found.clear();
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View item = found.get(0);
        // The match is usually a text view inside a row, so parents are climbed up to the direct
        // child of the RecyclerView, the row itself; the climb stops there because the match was
        // found under the list.
        while (item.getParent() != list) {
            item = (View) item.getParent();
        }
        return item;
    }

    /**
     * setText replaces the content directly, with no key events.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Drags a picker wheel up by that many rows, as a finger does. */
    private static void drag(WheelView wheel, int rows) {
        // One row is taken as scaledDensity × 16 × 2.2 px: with a scaled density of 2 that is 70.4
        // px, so a drag of 2 rows moves the finger from y 2000 to 1859.2. Negative counts drag
        // down, and very large counts such as 5000 carry the wheel to an end.
        float row = wheel.getResources().getDisplayMetrics().scaledDensity * 16 * 2.2f, y = 2000;
        // Down, move and up share one down time and follow it by 400 and 800 ms, forming one
        // gesture on the uptime clock.
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_MOVE, 10, y - rows * row, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 800, android.view.MotionEvent.ACTION_UP, 10, y - rows * row, 0));
    }

    /**
     * Finds the backend's account with that customerId and returns the object itself, or null when
     * the account is gone, as after closing it.
     */
    private JsonObject account(String customerId) {
        for (com.google.gson.JsonElement e : backend.data().getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("customerId").getAsString().equals(customerId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Throws NullPointerException when the account is missing.
     */
    private JsonObject profile(String customerId) {
        return account(customerId).getAsJsonObject("profile");
    }

    @Test
    public void profileIsShownAndEditedWithTheAreaPickedOnTheWheels() throws Exception {
        login("9030000012345678", "100001", "S100001");
        // The intent captured from the Mine tab's tap is used to open the profile screen.
        AccountInfoAty info = open(AccountInfoAty.class, fromMine("用户信息", AccountInfoAty.class));
        waitFor(() -> text(info, R.id.txt_contacts).equals("张三"));
        assertEquals("北京市-北京市-东城区", text(info, R.id.txt_account_area));
        assertEquals("100010", text(info, R.id.txt_account_post));
        assertEquals("13800000001", text(info, R.id.txt_mobile));

        tap(info.findViewById(R.id.right_right_title));   // 编辑
        type(info, R.id.edit_account_post, "200120");
        type(info, R.id.edit_account_address, "陆家嘴环路8号");
        // The area row opens the picker dialog; the area text on the screen follows the wheels as
        // they move, before the dialog is confirmed.
        tap(info.findViewById(R.id.address_area_linear));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        drag(picker.findViewById(R.id.province), 5000);   // the last province of res/raw/chinaarea
        assertEquals("广东省-广州市-荔湾区", text(info, R.id.txt_account_area));
        // Back to the top, then one province down and two districts down, with the city wheel left
        // where the province change puts it, gives 上海市-上海市-浦东新区 once confirmed.
        drag(picker.findViewById(R.id.province), -5000);
        drag(picker.findViewById(R.id.province), 1);
        drag(picker.findViewById(R.id.area), 2);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // A short settle lets the dialog's confirm handler update the screen.
        settle(100);
        assertEquals("上海市-上海市-浦东新区", text(info, R.id.txt_account_area));

        tap(info.findViewById(R.id.right_right_title));   // 完成
        // The toast comes after the backend's answer, hence the wait.
        waitFor(() -> "账户信息修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject p = profile("100001");
        // The three area ids are joined with "/" so one assertion checks them all.
        assertEquals("31/3101/310115", p.get("provinceid").getAsString() + "/" + p.get("cityid").getAsString() + "/" + p.get("districtid").getAsString());
        assertEquals("200120", p.get("postcode").getAsString());
        assertEquals("陆家嘴环路8号", p.get("address").getAsString());   // sent encrypted, kept plain

        // A new screen reads the profile back from the backend, which shows the edit was kept.
        AccountInfoAty again = open(AccountInfoAty.class, new Intent(info, AccountInfoAty.class));
        waitFor(() -> text(again, R.id.txt_account_area).equals("上海市-上海市-浦东新区"));
        assertEquals("陆家嘴环路8号", text(again, R.id.txt_account_address));
    }

    @Test
    public void profileRefusesABadMobileOrPostcodeAndACompanyChangesItsPostcodeOnItsOwnPage() throws Exception {
        login("9030000012345678", "100001", "S100001");
        AccountInfoAty info = open(AccountInfoAty.class, new Intent(RuntimeEnvironment.getApplication(), AccountInfoAty.class));
        waitFor(() -> text(info, R.id.txt_contacts).equals("张三"));
        tap(info.findViewById(R.id.right_right_title));
        // A seven-digit mobile is refused with a toast when the title is tapped to finish.
        type(info, R.id.edit_mobile, "1380000");
        tap(info.findViewById(R.id.right_right_title));
        assertEquals("请您输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(info, R.id.edit_mobile, "13800000001");
        // A five-digit postcode is refused the same way.
        type(info, R.id.edit_account_post, "10001");
        tap(info.findViewById(R.id.right_right_title));
        assertEquals("请您输入正确的邮编号", ShadowToast.getTextOfLatestToast());
        // After half a second the backend still holds the old postcode, so the refused edit sent
        // nothing.
        settle(500);
        assertEquals("100010", profile("100001").get("postcode").getAsString());

        login("9030000087654321", "100002", "S100002");   // a company account: accountflag "0"
        AccountInfoAty company = open(AccountInfoAty.class, new Intent(RuntimeEnvironment.getApplication(), AccountInfoAty.class));
        waitFor(() -> text(company, R.id.txt_contacts).equals("李四"));
        // For this account the edit title starts ChangePostCodeAty instead of making the fields
        // editable.
        tap(company.findViewById(R.id.right_right_title));
        ChangePostCodeAty postcode = open(ChangePostCodeAty.class, next(company, ChangePostCodeAty.class));
        // String.valueOf turns a not-yet-loaded null address into "null", so the wait keeps going
        // instead of throwing.
        waitFor(() -> String.valueOf(shadowOf((android.webkit.WebView) postcode.findViewById(R.id.web_change_post_code)).getLastLoadedUrl())
                .startsWith("http://127.0.0.1:" + PORT + "/page/modify_info?customerId="));
        // The page's field shows the account's current postcode.
        assertEquals("200120", text(postcode, R.id.edit_account_post));
        type(postcode, R.id.edit_account_post, "20012");
        tap(postcode.findViewById(R.id.right_title));
        assertEquals("请您输入正确的邮编号", ShadowToast.getTextOfLatestToast());
        type(postcode, R.id.edit_account_post, "200002");
        tap(postcode.findViewById(R.id.right_title));
        // A six-digit postcode is saved and the screen finishes; the address and phone in the
        // backend stay as they were.
        waitFor(() -> "恭喜您账户信息已修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(postcode.isFinishing());
        assertEquals("200002", profile("100002").get("postcode").getAsString());
        assertEquals("世纪大道100号", profile("100002").get("address").getAsString());
        assertEquals("13900000002", account("100002").get("phone").getAsString());
    }

    @Test
    public void mailingAddressIsEditedFromTheOrderCheck() throws Exception {
        login("9030000012345678", "100001", "S100001");
        GuidPageFraAty main = open(GuidPageFraAty.class, new Intent());
        closeLaunchPopUps(main);
        tap(main.findViewById(R.id.tab_shopping_cart_layout));   // the order check is opened from the cart
        Intent order = new Intent(main, CheckInformationActivity.class);
        // The order check gets an empty cart list, 2800 points and is_yijie false.
        order.putExtra("shopCarBean", new ArrayList<com.welmenia.oilthankhd.bean.ShopCartinfoBean>());
        order.putExtra("totalpoints", "2800");
        order.putExtra("is_yijie", false);
        CheckInformationActivity check = open(CheckInformationActivity.class, order);
        tap(check.findViewById(R.id.right_right_title));   // 修改
        // next gives the intent the order check started for ConfirmAty, which is then opened.
        ConfirmAty confirm = open(ConfirmAty.class, next(check, ConfirmAty.class));
        // The confirm screen loads the account's postcode and area from the backend before the
        // checks.
        waitFor(() -> text(confirm, R.id.edit_account_post).equals("100010"));
        assertEquals("北京市-北京市-东城区", text(confirm, R.id.txt_account_area_second));

        tap(confirm.findViewById(R.id.address_area_linear_second));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // From where the picker opens, two provinces and one city down gives 江苏省-苏州市-虎丘区 once
        // confirmed.
        drag(picker.findViewById(R.id.province), 2);
        drag(picker.findViewById(R.id.city), 1);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        settle(100);
        assertEquals("江苏省-苏州市-虎丘区", text(confirm, R.id.txt_account_area_second));
        type(confirm, R.id.edit_account_post, "215000");
        type(confirm, R.id.edit_account_address, "金鸡湖大道1号");
        // btn_shop sends the address; the screen finishes with result code 200 for the order
        // check.
        tap(confirm.findViewById(R.id.btn_shop));
        waitFor(confirm::isFinishing);
        assertEquals(200, shadowOf(confirm).getResultCode());
        JsonObject p = profile("100001");
        assertEquals("32/3205/320505", p.get("provinceid").getAsString() + "/" + p.get("cityid").getAsString() + "/" + p.get("districtid").getAsString());
        assertEquals("215000", p.get("postcode").getAsString());
        assertEquals("金鸡湖大道1号", p.get("address").getAsString());
        assertEquals("m", p.get("gender").getAsString());   // this screen sends no gender
    }

    @Test
    public void phoneIsChangedWithTheCodeSentToIt() throws Exception {
        login("9030000012345678", "100001", "S100001");
        AccountInfoAty info = open(AccountInfoAty.class, new Intent(RuntimeEnvironment.getApplication(), AccountInfoAty.class));
        waitFor(() -> info.findViewById(R.id.txt_modify).getVisibility() == View.VISIBLE);   // a verified holder changes it here
        tap(info.findViewById(R.id.txt_modify));
        ModifyPhoneNumberActy modify = open(ModifyPhoneNumberActy.class, next(info, ModifyPhoneNumberActy.class));
        assertEquals("13800000001", text(modify, R.id.et_phone_number));
        type(modify, R.id.et_phone_number, "13800000009");
        // tv_get asks for a code; its label then shows 重新发送.
        tap(modify.findViewById(R.id.tv_get));
        waitFor(() -> text(modify, R.id.tv_get).contains("重新发送"));
        // The wrong code 000000 is refused with a message, and the backend keeps the old phone.
        type(modify, R.id.et_code, "000000");
        tap(modify.findViewById(R.id.btn_ok));
        waitFor(() -> text(modify, R.id.txt_message).equals("验证码错误，请重新输入"));
        assertEquals("13800000001", account("100001").get("phone").getAsString());

        // The code 123456 is accepted: the screen finishes, the success screen is started and the
        // backend holds the new number.
        type(modify, R.id.et_code, "123456");
        tap(modify.findViewById(R.id.btn_ok));
        waitFor(modify::isFinishing);
        next(modify, VerifySuccessActy.class);
        assertEquals("13800000009", account("100001").get("phone").getAsString());
    }

    @Test
    public void loginCardChangesToTheNewCard() throws Exception {
        login("9030000012345678", "100001", "S100001");
        ChangeCardNumberActy change = open(ChangeCardNumberActy.class, fromMine("卡号变更", ChangeCardNumberActy.class));
        // The change section shows once the backend reports a new card for the account, next to
        // the old one.
        waitFor(() -> change.findViewById(R.id.ll_change_num).getVisibility() == View.VISIBLE);
        assertEquals("9030000012345678", text(change, R.id.tv_old_num));
        assertEquals("9030000012340000", text(change, R.id.tv_new_num));
        // The change button opens a dialog whose tv_update confirms it; then the no-change section
        // shows and the backend's cardId is the new card.
        tap(change.findViewById(R.id.change_card));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_update));
        waitFor(() -> change.findViewById(R.id.ll_change_no).getVisibility() == View.VISIBLE);
        assertEquals("9030000012340000", account("100001").get("cardId").getAsString());

        // A second visit finds nothing left to change.
        ChangeCardNumberActy again = open(ChangeCardNumberActy.class, new Intent(change, ChangeCardNumberActy.class));
        waitFor(() -> again.findViewById(R.id.ll_change_no).getVisibility() == View.VISIBLE);   // nothing more to change
        assertEquals(View.GONE, again.findViewById(R.id.ll_change_num).getVisibility());
    }

    @Test
    public void profileOffersTheNewCardAsLoginCardWhileThereIsOne() throws Exception {
        login("9030000012345678", "100001", "S100001");
        AccountInfoAty info = open(AccountInfoAty.class, new Intent(RuntimeEnvironment.getApplication(), AccountInfoAty.class));
        // The update icon shows while the account has a new card; the dialog's positive button
        // makes that card the login card.
        waitFor(() -> info.findViewById(R.id.image_update_card).getVisibility() == View.VISIBLE);
        tap(info.findViewById(R.id.image_update_card));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "您的登录主卡号已更新为9030000012340000".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, info.findViewById(R.id.image_update_card).getVisibility());

        // The reopened profile shows the new main card and no update icon.
        AccountInfoAty again = open(AccountInfoAty.class, new Intent(info, AccountInfoAty.class));
        waitFor(() -> text(again, R.id.txt_main_card).equals("9030000012340000"));
        assertEquals(View.GONE, again.findViewById(R.id.image_update_card).getVisibility());
    }

    @Test
    public void cardListOffersTheAccountsOtherCards() throws Exception {
        login("9030000012345678", "100001", "S100001");
        AllCardAty cards = open(AllCardAty.class, new Intent(RuntimeEnvironment.getApplication(), AllCardAty.class));
        // The account has two cards; the first row's card number is handed back as the result's
        // cardId extra.
        waitFor(() -> text(cards, R.id.card_num_total).equals("共2张"));
        android.widget.ListView list = cards.findViewById(R.id.card_num_list);
        tap(list.getChildAt(0));
        assertEquals("9030000012345679", shadowOf(cards).getResultIntent().getStringExtra("cardId"));

        login("9030000087654321", "100001", "S100001");   // a card that is not this account's
        AllCardAty other = open(AllCardAty.class, new Intent(RuntimeEnvironment.getApplication(), AllCardAty.class));
        waitFor(() -> "卡号与登录账户不符".equals(ShadowToast.getTextOfLatestToast()));
        // On the mismatch no adapter is ever set on the list.
        assertEquals(null, ((android.widget.ListView) other.findViewById(R.id.card_num_list)).getAdapter());
    }

    /** Taps a row of a list that takes taps through a touch listener. */
    private static void tap(RecyclerView list, String text) throws Exception {
        settle(400);   // not a double tap
        tap(row(list, text));
    }

    @Test
    public void partnerIsUnboundAndOpenedAgainThroughItsIndex() throws Exception {
        login("9030000012345678", "100001", "S100001");
        BindManagerActy bind = open(BindManagerActy.class, fromMine("绑定管理", BindManagerActy.class));
        RecyclerView list = bind.findViewById(R.id.rv_bind);
        // The row with 解除绑定 opens a confirm dialog whose tv_ok unbinds the partner.
        tap(list, "解除绑定");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // The backend's bound array empties, and then two rows show 未绑定.
        waitFor(() -> account("100001").getAsJsonArray("bound").size() == 0);
        waitFor(() -> {
            ArrayList<View> found = new ArrayList<>();
            list.findViewsWithText(found, "未绑定", View.FIND_VIEWS_WITH_TEXT);
            // Each view found with the text is counted, one per row.
            return found.size() == 2;
        });
        tap(list, "合作商城");
        // peek leaves the intent on the queue so next can check and take it.
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        Intent shop = next(bind, PublicNoAppendWebShowActy.class);
        // Even unbound, the shop row opens its page at the backend's ejoy address.
        assertEquals("http://127.0.0.1:" + PORT + "/page/ejoy", shop.getStringExtra("goToUrl"));
        tap(list, "合作出行");
        // The travel row only answers with a toast.
        assertEquals("需要升级使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void partnerIndexSendsAnUnverifiedPhoneToTheCheckAndALockedAccountToTheLockPage() throws Exception {
        login("9030000011112222", "100003", "S100003");
        synchronized (backend) {
            // The session is written into the backend's account so it matches the one the login
            // stored.
            account("100003").addProperty("session", "S100003");
        }
        BindManagerActy bind = open(BindManagerActy.class, new Intent(RuntimeEnvironment.getApplication(), BindManagerActy.class));
        RecyclerView list = bind.findViewById(R.id.rv_bind);
        tap(list, "合作商城");
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        // For this account the shop row starts the phone check with must_verify bind and
        // verify_type indexEjoy.
        Intent verify = next(bind, VerifyPhoneNumberActy.class);
        assertEquals("bind", verify.getStringExtra("must_verify"));
        assertEquals("indexEjoy", verify.getStringExtra("verify_type"));

        synchronized (backend) {
            // Once the account is locked, the same tap opens the lock page with the backend's
            // message in CP_MSG.
            account("100003").addProperty("state", "locked");
        }
        tap(list, "合作商城");
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals("账户已冻结，请联系客服", next(bind, UserLockActy.class).getStringExtra("CP_MSG"));
    }

    @Test
    public void closedAccountIsGoneAndTheAppLoggedOut() throws Exception {
        login("9030000012345678", "100001", "S100001");
        // Closure starts from the settings screen reached through the Mine tab.
        MoreAty more = open(MoreAty.class, fromMine("设置", MoreAty.class));
        tap(more.findViewById(R.id.rel_cancellation));
        CancellationInfoActy notice = open(CancellationInfoActy.class, next(more, CancellationInfoActy.class));
        // The notice shows the logged-in card number once loaded.
        waitFor(() -> text(notice, R.id.tv_account_curr).equals("9030000012345678"));
        assertEquals("注销须知", text(notice, R.id.tv_cancell_info_title));
        tap(notice.findViewById(R.id.tv_canclellation));
        CancellationActy cancel = open(CancellationActy.class, next(notice, CancellationActy.class));
        // An id number that does not match the account is refused with a toast.
        type(cancel, R.id.edit_id, "110101199001019999");
        tap(cancel.findViewById(R.id.tv_canclellation));
        waitFor(() -> "证件号码与账户不符".equals(ShadowToast.getTextOfLatestToast()));
        type(cancel, R.id.edit_id, "110101199001011234");
        tap(cancel.findViewById(R.id.tv_canclellation));
        // The confirm dialog shows only after the id is accepted, hence the wait for it to be
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        waitFor(cancel::isFinishing);

        // The account is gone from the backend's data, and customerid and codeid are cleared, the
        // "x" default telling a cleared value from a missing one.
        assertEquals(null, account("100001"));
        assertEquals("", prefs().getString("customerid", "x"));
        assertEquals("", prefs().getString("codeid", "x"));
        CanclellationSuccessActy done = open(CanclellationSuccessActy.class, next(cancel, CanclellationSuccessActy.class));
        // The success button sets fragmentFlag to the home tab's view id and finishes the screen.
        tap(done.findViewById(R.id.tv_success));
        assertEquals(R.id.tab_home_layout, prefs().getInt("fragmentFlag", 0));
        assertTrue(done.isFinishing());
    }

    @Test
    public void orderIsConfirmedWithTheCodeSentToTheAccountsPhone() throws Exception {
        login("9030000012345678", "100001", "S100001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmIdentityActy.class);
        intent.putExtra("orderId", "");   // as the cart sends it
        // reminder_info "1" picks the reminder saying the code goes to the account's bound phone.
        intent.putExtra("reminder_info", "1");
        ConfirmIdentityActy confirm = open(ConfirmIdentityActy.class, intent);
        waitFor(() -> text(confirm, R.id.tv_reminder).equals("验证码将发送至您账户绑定的手机号"));
        assertEquals("13800000001", text(confirm, R.id.txt_phone));
        // The link to change the account's details is shown.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.txt_modify_info).getVisibility());
        tap(confirm.findViewById(R.id.btn_get));
        waitFor(() -> text(confirm, R.id.btn_get).contains("重新发送"));
        type(confirm, R.id.et_code, "000000");
        tap(confirm.findViewById(R.id.btn_ok));
        waitFor(() -> text(confirm, R.id.txt_message).equals("验证码错误，请重新输入"));
        // After a wrong code the OK button stays enabled, so the code can be entered again.
        assertTrue(confirm.findViewById(R.id.btn_ok).isEnabled());
        type(confirm, R.id.et_code, "123456");
        tap(confirm.findViewById(R.id.btn_ok));
        waitFor(() -> text(confirm, R.id.txt_message).equals("验证成功"));   // then the order goes out (giftbuy)
    }

    @Test
    public void drivingLicencePageOpensTheLinkOfTheBackend() throws Exception {
        login("9030000012345678", "100001", "S100001");
        DriveLicenseActy licence = open(DriveLicenseActy.class, fromMine("国际驾照", DriveLicenseActy.class));
        android.webkit.WebView web = licence.findViewById(R.id.violatiom_webview);
        // String.valueOf keeps the wait going while nothing has loaded; the page is the backend's
        // gjjz address keyed by customer id.
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("http://127.0.0.1:" + PORT + "/page/gjjz?customerId="));
    }
}
