/*
 * Drives the account screens end to end against the test backend: registering a card account,
 * resetting a forgotten password, changing it, switching between saved accounts and logging out.
 * Each test builds activities with Robolectric, fills their fields and taps their buttons, then
 * follows the intent each screen starts to the next one. Results are checked in three places: the
 * toasts, the shared preferences that hold the login, and the backend's JSON data. Logging in
 * again through LoginTest.logsIn confirms that a password change or a new account actually took
 * effect.
 */
package com.welmenia.oilthankhd;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.GoodBean;
import com.welmenia.oilthankhd.db.AskQDbHelper;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.tools.AesCipher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.welmenia.oilthankhd.LoginTest.logsIn;
import static com.welmenia.oilthankhd.LoginTest.mineTab;
import static com.welmenia.oilthankhd.LoginTest.next;
import static com.welmenia.oilthankhd.LoginTest.submit;
import static com.welmenia.oilthankhd.LoginTest.tapFunction;
import static com.welmenia.oilthankhd.LoginTest.toast;
import static com.welmenia.oilthankhd.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering a card account, finding and changing the password, saved accounts and logging out. */
public class AccountTest extends AppTestBase {

    /** The register form of AccountAty, filled and sent. */
    private static void register(AccountAty form, String cardId, String name, String idNum, String phone) {
        type(form, R.id.exit_cardid, cardId);
        type(form, R.id.exit_name, name);
        type(form, R.id.exit_cardpwd, idNum);
        type(form, R.id.exit_telephone, phone);
        // register is called several times on the same form, and a tap toggles the box, so it is
        // tapped only while unticked and a second call cannot untick it.
        CheckBox agree = form.findViewById(R.id.checkbox);
        if (!agree.isChecked()) tap(agree);
        tap(form.findViewById(R.id.btn_login));
    }

    /**
     * Fills ActiveAccountAty's user name, password and confirmation fields and taps its button, so
     * the caller can give a mismatched or weak pair.
     */
    private static void password(ActiveAccountAty active, String user, String password, String again) {
        type(active, R.id.edit_username, user);
        type(active, R.id.edit_pwd, password);
        type(active, R.id.edit_cpwd, again);
        tap(active.findViewById(R.id.btn_login_account));
    }

    @Test
    public void registerFromLoginThenTheNewAccountLogsIn() throws Exception {
        LoginAty login = Robolectric.buildActivity(LoginAty.class, new Intent()).setup().get();
        tap(login.findViewById(R.id.login_register));
        AccountAty form = next(login, AccountAty.class);
        // The registration form opens the article page as soon as it starts; reading that intent
        // here also takes it off the queue of started activities.
        assertEquals(ArticlesWebActy.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // A 19-digit card number with a holder name, ID number and phone that the backend accepts
        // together, so the form finishes and hands on to the password screen.
        register(form, "9030000000000000011", "赵六", "110101199505050055", "13600000005");
        waitFor(form::isFinishing);
        ActiveAccountAty active = next(form, ActiveAccountAty.class);
        // The holder name typed on the form is shown on the password screen, which shows it was
        // passed along with the intent.
        assertEquals("赵六", ((TextView) active.findViewById(R.id.txt_name)).getText().toString());
        password(active, "zhaoliu", "Zhao2024", "Zhao2024");
        waitFor(active::isFinishing);
        assertEquals("账户注册成功，请重新登录", toast());

        // Logging in with the new name proves the account exists on the backend; the card and
        // customer id stored in the preferences are those the backend gave the new account.
        assertTrue(logsIn("zhaoliu", "Zhao2024"));
        assertEquals("9030000000000000011", prefs().getString("cardid", ""));
        assertEquals("100004", prefs().getString("customerid", ""));
    }

    @Test
    public void registerChecksTheHolderAndTheRulesAndAsksForThePhoneWhereTheCardHasNone() throws Exception {
        AccountAty form = Robolectric.buildActivity(AccountAty.class, new Intent()).setup().get();
        // An 18-digit card number is refused on the phone: the toast is read at once, with no wait
        // for the backend.
        register(form, "903000000000000002", "孙七", "310101198806060066", "13500000006");
        assertEquals("请输入正确的19位加油卡主卡号", toast());
        // A valid card whose ID number does not match the holder gets past the local check, so the
        // backend's refusal is waited for.
        register(form, "9030000000000000022", "孙七", "310101198806060099", "13500000006");
        waitFor(() -> "持卡人信息与卡号不符".equals(toast()));
        register(form, "9030000000000000011", "赵六", "110101199505050055", "13600000005");
        waitFor(form::isFinishing);
        ActiveAccountAty active = next(form, ActiveAccountAty.class);
        // The user name here is already taken by a seeded account, so the backend refuses it.
        password(active, "zhangsan", "Zhao2024", "Zhao2024");
        waitFor(() -> "用户名已存在或不符合要求，请重新输入".equals(toast()));
        password(active, "zhaoliu", "abcdefgh", "abcdefgh");   // one kind of character: refused before sending
        assertEquals("您设置的密码安全性低，请重新输入。密码须由数字、大写字母、小写字母至少2种组成", toast());

        // a card with no checked phone: the code sent to the phone confirms the account
        AccountAty form2 = Robolectric.buildActivity(AccountAty.class, new Intent()).setup().get();
        register(form2, "9030000000000000022", "孙七", "310101198806060066", "13500000006");
        waitFor(form2::isFinishing);
        ActiveAccountAty active2 = next(form2, ActiveAccountAty.class);
        // Each call takes one started intent off the queue, so the loop empties it; the wait that
        // follows then fires only for what submitting the password starts.
        while (shadowOf(active2).getNextStartedActivity() != null) {
            // the article page AccountAty opens over itself
        }
        password(active2, "sunqi", "Sun2024ab", "Sun2024ab");
        waitFor(() -> shadowOf(active2).peekNextStartedActivity() != null);
        VerifyPhoneNumberActy verify = next(active2, VerifyPhoneNumberActy.class);
        // The phone typed on the form arrives on the check screen already filled in.
        assertEquals("13500000006", ((EditText) verify.findViewById(R.id.et_phone_number)).getText().toString());
        tap(verify.findViewById(R.id.tv_get));
        // The backend creates its sms entry only once a code has been requested, so the code can
        // be read from the backend's data only after this.
        waitFor(() -> backend.data().has("sms"));
        type(verify, R.id.et_code, backend.data().getAsJsonObject("sms").getAsJsonObject("13500000006").get("code").getAsString());
        tap(verify.findViewById(R.id.btn_ok));
        waitFor(active2::isFinishing);
        assertEquals("账户注册成功，请重新登录", toast());
        // The account is marked phone-verified on the backend only after the code was accepted.
        assertTrue(LoginTest.account(backend, "sunqi").get("phoneVerified").getAsBoolean());
        assertTrue(logsIn("sunqi", "Sun2024ab"));
    }

    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() throws Exception {
        LoginAty login = Robolectric.buildActivity(LoginAty.class, new Intent()).setup().get();
        tap(login.findViewById(R.id.login_forget_password));
        FindPassWordAty find = next(login, FindPassWordAty.class);
        type(find, R.id.edit_cardid, "zhangsan");
        type(find, R.id.edit_name, "李四");
        type(find, R.id.edit_cardpwd, "110101199001011234");
        type(find, R.id.edit_telephone, "13800000001");
        tap(find.findViewById(R.id.btn_login));
        waitFor(() -> "身份信息与账户不符".equals(toast()));
        type(find, R.id.edit_name, "张三");
        tap(find.findViewById(R.id.btn_login));
        waitFor(find::isFinishing);

        FindPassWordNext reset = next(find, FindPassWordNext.class);
        type(reset, R.id.edit_new_pwd, "Newpass88");
        type(reset, R.id.edit_confirm_pwd, "Newpass88");
        tap(reset.findViewById(R.id.btn_login));
        waitFor(reset::isFinishing);
        assertEquals("密码找回成功，请重新登录", toast());
        assertEquals(LoginAty.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

        // Both checks are needed: the old password must now fail and the new one must succeed.
        assertFalse(logsIn("zhangsan", "abc12345"));
        assertTrue(logsIn("zhangsan", "Newpass88"));
    }

    @Test
    public void passwordChangedFromTheMineTabAfterLogin() throws Exception {
        GuidPageFraAty main = mineTab();
        tapFunction(main, "密码修改");
        // Opening the function as a guest leads to the login screen first; after login that screen
        // opens the password change, not the main screen.
        LoginAty login = next(main, LoginAty.class);
        submit(login, "zhangsan", "abc12345");
        waitFor(login::isFinishing);
        PwdChangeAty change = next(login, PwdChangeAty.class);

        type(change, R.id.edit_original_pwd, "abc12345");
        type(change, R.id.edit_new_pwd, "Abc123456");
        type(change, R.id.edit_confirm_pwd, "Abc123456");
        tap(change.findViewById(R.id.btn_login));
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals(LoginAty.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());

        assertFalse(logsIn("zhangsan", "abc12345"));
        assertTrue(logsIn("zhangsan", "Abc123456"));
    }

    @Test
    public void passwordChangeRefusesAWrongOldPasswordAndAnExpiredSessionLogsOut() throws Exception {
        // Preset preferences stand in for a logged-in state without going through the login
        // screen.
        prefs().putString("cardid", "9030000012345678");
        prefs().putString("customerid", "100001");
        prefs().putString("codeid", "S100001");
        PwdChangeAty change = Robolectric.buildActivity(PwdChangeAty.class, new Intent()).setup().get();
        type(change, R.id.edit_original_pwd, "abc99999");
        type(change, R.id.edit_new_pwd, "Abc123456");
        type(change, R.id.edit_confirm_pwd, "Abc123456");
        tap(change.findViewById(R.id.btn_login));
        waitFor(() -> "原密码错误".equals(toast()));
        // A wrong old password keeps the screen open so the user can try again.
        assertFalse(change.isFinishing());

        // the session ends elsewhere (answer 11): the login is cleared and the login screen opens
        ((MyApplication) RuntimeEnvironment.getApplication()).addCartItem(new GoodBean());
        // The backend object is also used by the serving thread, so it is changed only under its
        // lock; the new session value makes the stored codeid stale.
        synchronized (backend) {
            LoginTest.account(backend, "zhangsan").addProperty("session", "S100001-new");
        }
        type(change, R.id.edit_original_pwd, "abc12345");
        tap(change.findViewById(R.id.btn_login));
        waitFor(change::isFinishing);
        // The default "x" tells a key set to an empty string apart from one that is missing.
        assertEquals("", prefs().getString("customerid", "x"));
        assertEquals("", prefs().getString("codeid", "x"));
        assertEquals("", prefs().getString("cardid", "x"));
        assertTrue(((MyApplication) RuntimeEnvironment.getApplication()).getCartItems().isEmpty());
        assertEquals(LoginAty.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        // The change was refused for the expired session, so the stored password is still the old
        // one.
        assertEquals("abc12345", LoginTest.account(backend, "zhangsan").get("password").getAsString());
    }

    @Test
    public void savedAccountsAreListedAddedAndSwitchedTo() throws Exception {
        assertTrue(logsIn("zhangsan", "abc12345"));
        GuidPageFraAty main = mineTab();
        tapFunction(main, "账户管理");
        AccountManageAty manage = next(main, AccountManageAty.class);
        ListView list = manage.findViewById(R.id.account_list_lv);
        // The footer counts as an adapter item, so it is subtracted: one saved account, the one
        // just logged in.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        tap(list.getChildAt(1));   // the footer: add an account
        AddAccountActy add = next(manage, AddAccountActy.class);
        // The screen fills in the last user name on its own, so the wait is for that to happen.
        waitFor(() -> "zhangsan".equals(((EditText) add.findViewById(R.id.auto_username)).getText().toString()));
        for (int taps = 0; taps < 3; taps++) {   // the saved names: open, close, open again
            tap(add.findViewById(R.id.login_arrow_ll));
        }
        // Three taps alternate open, close, open, so the popup showing now proves each tap toggled
        // it; the extra tap after the check closes it again.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        tap(add.findViewById(R.id.login_arrow_ll));

        type(add, R.id.auto_username, "lisi");
        type(add, R.id.edit_password, "lisi2024");
        tap(add.findViewById(R.id.login_login_btn));
        waitFor(add::isFinishing);
        // Adding an account saves it but keeps the current login, so the customer id is still the
        // first account's.
        assertEquals("100001", prefs().getString("customerid", ""));   // added, not switched to

        // The account is saved in the background, so each try builds a fresh management screen
        // until its list has two rows; only then is the second row, the added account, tapped, and
        // the wait for its customer id is nested inside.
        waitFor(() -> {
            AccountManageAty again = Robolectric.buildActivity(AccountManageAty.class, new Intent()).setup().get();
            ListView rows = again.findViewById(R.id.account_list_lv);
            if (rows.getAdapter().getCount() - rows.getFooterViewsCount() != 2) {
                return false;
            }
            tap(rows.getChildAt(1));
            waitFor(() -> "100002".equals(prefs().getString("customerid", "")));
            return true;
        });
        // Switching loads the second account's card number and its current backend session into
        // the preferences.
        assertEquals("9030000087654321", prefs().getString("mycardid", ""));
        assertEquals(LoginTest.account(backend, "lisi").get("session").getAsString(), prefs().getString("codeid", ""));
    }

    @Test
    public void anAccountFurtherDownTheListIsSwitchedToOnceScrolledTo() throws Exception {
        assertTrue(logsIn("zhangsan", "abc12345"));
        // Rows are written straight into the saved-account table, with passwords encrypted the
        // same way the app stores them.
        SQLiteDatabase saved = new AskQDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (int i = 0; i < 16; i++) {   // more saved accounts than the screen holds, lisi last
            ContentValues row = new ContentValues();
            row.put("userName", i < 15 ? "客户" + i : "李四");
            // Card numbers for the filler rows come from the counter: i = 0 gives
            // 9030000000000010, i = 14 gives 9030000000000024; the sixteenth row gets the real
            // card of the second seeded account.
            row.put("cardId", i < 15 ? "90300000000000" + (10 + i) : "9030000087654321");
            row.put("provinceId", "11");
            row.put("password", AesCipher.encrypt(i < 15 ? "x" : "lisi2024"));
            saved.insert("table_account", null, row);
        }
        saved.close();
        AccountManageAty manage = Robolectric.buildActivity(AccountManageAty.class, new Intent()).setup().get();
        ListView rows = manage.findViewById(R.id.account_list_lv);
        // Selecting position 16 scrolls the list; the first visible position must then be above
        // zero, or the row would have been reachable without scrolling.
        rows.setSelection(16);
        settle(100);
        assertTrue(rows.getFirstVisiblePosition() > 0);
        // Child views are indexed from the first visible row, so adapter position 16 with row 9
        // first visible is child 7.
        tap(rows.getChildAt(16 - rows.getFirstVisiblePosition()));
        waitFor(() -> "100002".equals(prefs().getString("customerid", "")));
    }

    @Test
    public void logOutFromSettingsClearsTheLoginAndTheCart() throws Exception {
        assertTrue(logsIn("zhangsan", "abc12345"));
        ((MyApplication) RuntimeEnvironment.getApplication()).addCartItem(new GoodBean());
        GuidPageFraAty main = mineTab();
        tapFunction(main, "设置");
        MoreAty more = next(main, MoreAty.class);
        // Clearing old dialogs makes sure the latest dialog read below is the logout question.
        ShadowAlertDialog.reset();
        tap(more.findViewById(R.id.exit_rl));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确认退出账户吗？", shadowOf(ask).getMessage().toString());
        // On this dialog the negative button is the one that confirms the logout, as the checks
        // that follow show.
        tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        settle(100);
        assertTrue(more.isFinishing());
        assertEquals("", prefs().getString("customerid", "x"));
        assertEquals("", prefs().getString("codeid", "x"));
        assertEquals("", prefs().getString("regulations_status", ""));
        // The default true makes sure the auto-login flag was explicitly set to false.
        assertFalse(prefs().getBoolean("isAutoLogin", true));
        assertTrue(((MyApplication) RuntimeEnvironment.getApplication()).getCartItems().isEmpty());
        // back on the main screen, the Mine tab offers the login again
        assertFalse(main.findViewById(R.id.tv_login_register).isShown());
        // Leaving the Mine tab and coming back makes the tab redraw, so the login entry hidden
        // before logout shows again.
        tap(main.findViewById(R.id.tab_home_layout));
        tap(main.findViewById(R.id.tab_settings_layout));
        settle(500);
        assertTrue(main.findViewById(R.id.tv_login_register).isShown());
    }
}
