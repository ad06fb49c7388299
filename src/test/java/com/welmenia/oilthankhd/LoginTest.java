/*
 * Covers password login on LoginAty and the phone check that can follow it, and provides the
 * static helpers the other test classes import. mineTab, tapFunction, next, type, submit and toast
 * drive screens and read their output; account looks up a backend record by login name, and logsIn
 * runs a whole login and reports whether it succeeded. recentNames and savedCard read what a
 * successful login leaves on the device: the serialized list of recent names and the encrypted
 * password row. The phone-check tests follow wangwu's login through the code screen to the coupon,
 * notice or lock screens, and only when the last of these closes is the customer id written to the
 * preferences.
 */
package com.welmenia.oilthankhd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welmenia.oilthankhd.db.AskQDbHelper;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.tools.AesCipher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password login and the phone check at login (LoginAty, VerifyPhoneNumberActy, VerifySuccessActy). */
public class LoginTest extends AppTestBase {

    /** The main screen on its Mine tab, as a tap on the tab bar shows it. */
    static GuidPageFraAty mineTab() throws Exception {
        // A settle follows each step because the main screen loads in the background; launch
        // pop-ups are closed before the tab bar is tapped so they do not cover it.
        GuidPageFraAty main = Robolectric.buildActivity(GuidPageFraAty.class, new Intent()).setup().get();
        settle(1500);
        closeLaunchPopUps(main);
        tap(main.findViewById(R.id.tab_settings_layout));
        settle(1500);
        return main;
    }

    /** Taps the Mine tab's function row with that name. */
    static void tapFunction(GuidPageFraAty main, String name) {
        // RecyclerView lays out only rows near the screen, so each position is scrolled to and the
        // looper idled to run layout before its text is searched; the loop stops at the first
        // match, and if no row has the name, found.get(0) fails the test.
        ArrayList<View> found = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.rv_user_function);
        for (int position = 0; found.isEmpty() && position < list.getAdapter().getItemCount(); position++) {   // rows below the screen are laid out once scrolled to
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        }
        View row = found.get(0);
        // The match is the TextView inside the row, so the loop climbs to the view whose parent is
        // the RecyclerView, which is the row that takes the tap.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        tap(row);
    }

    /** The activity the screen started last, which must be of that class, started with its intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Taking the intent off the queue means the next call sees the activity started before it;
        // the assertion fails when the class differs, and the same intent is used to build the
        // activity so its extras arrive.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return (T) Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Fills the login form, agrees and taps login. */
    static void submit(Activity login, String user, String password) {
        type(login, R.id.auto_username, user);
        type(login, R.id.edit_password, password);
        CheckBox agree = login.findViewById(R.id.checkbox);
        // A tap toggles the agreement box, so it is tapped only while unticked, and repeated
        // submits keep it ticked.
        if (!agree.isChecked()) tap(agree);
        tap(login.findViewById(R.id.login_login_btn));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    JsonObject account(String loginName) {
        return account(backend, loginName);
    }

    /**
     * A linear search of the backend's accounts array by loginName; it returns the live JSON
     * object, so changes made to it go to the backend, and null when no account matches.
     */
    static JsonObject account(Backend backend, String loginName) {
        for (com.google.gson.JsonElement e : backend.data().getAsJsonArray("accounts")) {
            if (loginName.equals(e.getAsJsonObject().get("loginName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Logs in on a new login screen; whether it succeeded (else a dialog tells why). */
    static boolean logsIn(String user, String password) throws Exception {
        // Old dialogs are cleared first so that a dialog left by an earlier login cannot end the
        // wait; success is the login screen finishing, and failure shows a dialog.
        ShadowAlertDialog.reset();
        LoginAty login = Robolectric.buildActivity(LoginAty.class, new Intent()).setup().get();
        submit(login, user, password);
        waitFor(() -> login.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
        return login.isFinishing();
    }

    @SuppressWarnings("unchecked")
    private static List<String> recentNames() throws Exception {
        // Reads the list of recent user names that the app serializes to its private file
        // account.obj.
        try (ObjectInputStream in = new ObjectInputStream(RuntimeEnvironment.getApplication().openFileInput("account.obj"))) {
            return (List<String>) in.readObject();
        }
    }

    private static boolean savedCard(String cardId) {
        try (Cursor c = new AskQDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select password from table_account where cardId = ?", new String[]{cardId})) {
            // True only when a row for the card exists and its stored password decrypts to a
            // non-empty string.
            return c.moveToFirst() && !AesCipher.decrypt(c.getString(0)).isEmpty();
        }
    }

    @Test
    public void guestLogsInFromTheMineTabAndTheAccountIsKept() throws Exception {
        GuidPageFraAty main = mineTab();
        tap(main.findViewById(R.id.tv_login_register));
        LoginAty login = next(main, LoginAty.class);

        submit(login, "lisi", "lisi2024");
        // After this login the preferences hold the account's ids, its card, the encrypted
        // password and the rules link built from the backend's port.
        waitFor(login::isFinishing);
        assertEquals("登录成功", toast());
        JsonObject lisi = account("lisi");
        assertEquals("100002", prefs().getString("customerid", ""));
        assertEquals(lisi.get("session").getAsString(), prefs().getString("codeid", ""));
        assertEquals("9030000087654321", prefs().getString("mycardid", ""));
        assertEquals("lisi2024", AesCipher.decrypt(prefs().getString("userpwd", "")));
        assertEquals("http://127.0.0.1:" + PORT + "/page/regulations", prefs().getString("regulations_link", ""));
        // regulations_status "0": the rules to accept open on top
        assertEquals(ArticlesWebActy.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The recent name and the card are written to the device after login finishes, so they are
        // polled for rather than read once.
        waitFor(() -> recentNames().contains("lisi") && savedCard("9030000087654321"));
    }

    @Test
    public void theLastNameIsFilledInAndTheSavedNamesOpenEachTimeTheArrowIsTapped() throws Exception {
        assertTrue(logsIn("lisi", "lisi2024"));
        waitFor(() -> recentNames().contains("lisi"));
        // Every log line written during the login is scanned for the typed password.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse(line.msg, line.msg.contains("lisi2024"));   // the typed password isn't logged
        }
        LoginAty login = Robolectric.buildActivity(LoginAty.class, new Intent()).setup().get();
        // A fresh login screen fills in the last user name by itself, so the test waits for it.
        waitFor(() -> "lisi".equals(((EditText) login.findViewById(R.id.auto_username)).getText().toString()));
        for (int taps = 0; taps < 3; taps++) {   // open, close, open again
            tap(login.findViewById(R.id.login_arrow_ll));
        }
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void loginRefusesEmptyFieldsWrongPasswordsAndLocksTheCard() throws Exception {
        LoginAty login = Robolectric.buildActivity(LoginAty.class, new Intent()).setup().get();
        // An empty user name and an empty password are each refused on the phone, so their toasts
        // are read at once.
        submit(login, "", "abc12345");
        assertEquals("用户名不能为空", toast());
        submit(login, "zhangsan", "");
        assertEquals("密码不能为空", toast());
        type(login, R.id.edit_password, "abc12345");
        // The password field masks its text.
        assertTrue(((EditText) login.findViewById(R.id.edit_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
        // The previous submit left the box ticked, so a single tap unticks it and the login is
        // refused for lack of agreement.
        tap(login.findViewById(R.id.checkbox));   // unticked
        tap(login.findViewById(R.id.login_login_btn));
        assertEquals("请阅读并同意服务协议、隐私条款", toast());
        settle(500);
        // Failed logins are counted on the backend under fails; with that key absent, none of the
        // refused submits reached it.
        assertFalse(account("zhangsan").has("fails"));   // nothing was sent

        submit(login, "nobody", "abc12345");
        waitFor(() -> "账号不存在，请检查后重新输入".equals(toast()));

        // a wrong password: the dialog leads to finding the password; the fifth locks the card
        for (int i = 1; i <= 5; i++) {
            submit(login, "zhangsan", "wrong" + i);
            // The dialog reports the tries left: i = 1 gives 4, i = 4 gives 1, and i = 5 gives 0,
            // which shows the lock message instead.
            int left = 5 - i;
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                    .equals(left > 0 ? "密码错误，您还可以尝试" + left + "次" : "密码错误次数过多，账户已锁定，请找回密码"));
            // Clearing the dialog after each round makes the next wait need a new dialog.
            ShadowAlertDialog.reset();
        }
        // The correct password is refused too once the card is locked.
        submit(login, "zhangsan", "abc12345");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("密码错误次数过多，账户已锁定，请找回密码", shadowOf(locked).getMessage().toString());
        // The positive button leads to finding the password while the login screen stays open and
        // nothing is logged in.
        tap(locked.getButton(DialogInterface.BUTTON_POSITIVE));
        settle(100);
        assertEquals(FindPassWordAty.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(login.isFinishing());
        assertEquals("", prefs().getString("customerid", ""));
    }

    @Test
    public void phoneCheckAtLoginSendsACodeGivesCouponsAndLogsIn() throws Exception {
        LoginAty login = Robolectric.buildActivity(LoginAty.class, new Intent()).setup().get();
        submit(login, "wangwu", "wangwu01");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        VerifyPhoneNumberActy verify = next(login, VerifyPhoneNumberActy.class);
        EditText phone = verify.findViewById(R.id.et_phone_number);
        // For this account the phone is shown masked and the field cannot be edited.
        assertEquals("137****0003", phone.getText().toString());   // not an individual card: shown masked, fixed
        assertFalse(phone.isEnabled());
        assertTrue(verify.findViewById(R.id.btn_cancle).isShown());   // the account may put it off

        TextView get = verify.findViewById(R.id.tv_get);
        tap(get);
        // The pattern matches 100 to 129, so any countdown value from 120 down to 100 counts as
        // started.
        waitFor(() -> get.getText().toString().matches("1[012]\\d"));   // the 120 s countdown
        assertFalse(get.isEnabled());
        // The backend keeps the last code sent per phone number under sms.
        JsonObject sms = backend.data().getAsJsonObject("sms").getAsJsonObject("13700000003");

        type(verify, R.id.et_code, "000000");
        tap(verify.findViewById(R.id.btn_ok));
        TextView message = verify.findViewById(R.id.txt_message);
        // A wrong code is reported in the screen's own message line rather than in a toast.
        waitFor(() -> "验证码错误或已失效".equals(message.getText().toString()));

        type(verify, R.id.et_code, sms.get("code").getAsString());
        tap(verify.findViewById(R.id.btn_ok));
        waitFor(verify::isFinishing);
        VerifySuccessActy coupons = next(verify, VerifySuccessActy.class);
        assertEquals(1, ((RecyclerView) coupons.findViewById(R.id.rv_cp)).getAdapter().getItemCount());
        // The customer id is not written yet: the login is completed only when the coupon screen
        // closes and LoginAty finishes.
        assertEquals("", prefs().getString("customerid", ""));
        tap(coupons.findViewById(R.id.iv_delete));   // closing hands the login back to LoginAty
        waitFor(login::isFinishing);
        assertEquals("100003", prefs().getString("customerid", ""));
        assertTrue(account("wangwu").get("phoneVerified").getAsBoolean());
        // Passing the check on this phone gives the account its coupons, bringing its count to 2.
        assertEquals(2, account("wangwu").get("coupons").getAsInt());
    }

    /** wangwu logs in, and his phone is checked with the code sms_get sent; the check screen closes. */
    private VerifyPhoneNumberActy checkPhone(LoginAty login) throws Exception {
        submit(login, "wangwu", "wangwu01");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        VerifyPhoneNumberActy verify = next(login, VerifyPhoneNumberActy.class);
        tap(verify.findViewById(R.id.tv_get));
        waitFor(() -> backend.data().has("sms"));
        type(verify, R.id.et_code, backend.data().getAsJsonObject("sms").getAsJsonObject("13700000003").get("code").getAsString());
        tap(verify.findViewById(R.id.btn_ok));
        waitFor(verify::isFinishing);
        return verify;
    }

    @Test
    public void aPhoneThatHadTheCouponsIsCheckedWithoutThem() throws Exception {
        synchronized (backend) {
            // A phone on this backend list has already received the coupons once, so the check
            // passes without giving more.
            backend.data().add("verifyCouponPhones", new com.google.gson.JsonArray());
            backend.data().getAsJsonArray("verifyCouponPhones").add("13700000003");
        }
        LoginAty login = Robolectric.buildActivity(LoginAty.class, new Intent()).setup().get();
        VerifyFailActy notice = next(checkPhone(login), VerifyFailActy.class);
        assertEquals("验证成功", ((TextView) notice.findViewById(R.id.text_cp_yj)).getText().toString());
        tap(notice.findViewById(R.id.iv_delete));
        waitFor(login::isFinishing);
        assertEquals("100003", prefs().getString("customerid", ""));
        // The coupon count stays at 1, so none were added.
        assertEquals(1, account("wangwu").get("coupons").getAsInt());
    }

    @Test
    public void aPhoneBehindTooManyAccountsIsCheckedButItsCouponsAreLocked() throws Exception {
        synchronized (backend) {
            // Giving two other accounts the same phone puts it behind three accounts, which makes
            // the backend withhold the coupons.
            account("zhangsan").addProperty("phone", "13700000003");
            account("lisi").addProperty("phone", "13700000003");
        }
        LoginAty login = Robolectric.buildActivity(LoginAty.class, new Intent()).setup().get();
        VerifyFailActy notice = next(checkPhone(login), VerifyFailActy.class);
        assertEquals("优惠领取失败", ((TextView) notice.findViewById(R.id.text_cp_yj)).getText().toString());
        tap(notice.findViewById(R.id.iv_delete));
        UserLockActy lock = next(notice, UserLockActy.class);
        assertEquals("该手机号已在多个账户验证，新用户优惠券暂停发放", ((TextView) lock.findViewById(R.id.tv_msg)).getText().toString());
        // Still nothing logged in on the lock screen; only closing it lets LoginAty finish.
        assertEquals("", prefs().getString("customerid", ""));
        tap(lock.findViewById(R.id.iv_delete));
        waitFor(login::isFinishing);
        assertEquals("100003", prefs().getString("customerid", ""));
        assertTrue(account("wangwu").get("phoneVerified").getAsBoolean());
        assertEquals(1, account("wangwu").get("coupons").getAsInt());
    }

    @Test
    public void laterLogsInWithoutThePhoneCheck() throws Exception {
        LoginAty login = Robolectric.buildActivity(LoginAty.class, new Intent()).setup().get();
        // Logging in by card number instead of the login name reaches the same account and the
        // same phone check.
        submit(login, "9030000011112222", "wangwu01");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        VerifyPhoneNumberActy verify = next(login, VerifyPhoneNumberActy.class);
        // Putting the check off still logs in, with the account left unverified.
        tap(verify.findViewById(R.id.btn_cancle));
        waitFor(login::isFinishing);
        assertEquals("100003", prefs().getString("customerid", ""));
        assertEquals(account("wangwu").get("session").getAsString(), prefs().getString("codeid", ""));
        assertFalse(account("wangwu").get("phoneVerified").getAsBoolean());
        assertNull(shadowOf(login).getNextStartedActivity());   // no rules to accept, no target
    }
}
