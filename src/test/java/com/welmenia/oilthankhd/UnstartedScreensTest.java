package com.welmenia.oilthankhd;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.frame.activity.ActivityRegistry;
import com.welmenia.oilthankhd.bean.GoodBean;
import com.welmenia.oilthankhd.page.MyApplication;
import com.welmenia.oilthankhd.sort.CityQueryRoadAty;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens nothing in the app starts, each opened as the host starts it. */
public class UnstartedScreensTest extends AppTestBase {
    private static final String PAGE = BASE + "/page/privacy";

    @After
    public void clear() {
        GuidPage.instance = null;
        ActivityRegistry.clearAll();
        ((MyApplication) RuntimeEnvironment.getApplication()).clearCartGoods();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        settle(1500);
        return a;
    }

    private static String loaded(Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    /** Types into the fields: id, text, id, text, ... */
    private static void type(Activity a, Object... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
    }

    /** Whether a row of the list shows the text. */
    private static boolean lists(Activity a, int id, String s) {
        ListView list = a.findViewById(id);
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.getAdapter().getView(i, null, list).findViewsWithText(found, s, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }

    @Test
    public void eachOpensShowsItsLayoutAndMakesItsRequest() throws Exception {
        prefs().putString("cardid", "9030000012345678");
        prefs().putString("customerid", "100001");
        prefs().putString("codeid", "S100001");
        prefs().putString("name", "张三");

        assertEquals("拨打电话", text(open(AboutAty.class, new Intent()), R.id.btn_mobile));
        IndroduceAty intro = open(IndroduceAty.class, new Intent());
        assertTrue(intro.findViewById(R.id.txt_back).isShown());
        assertTrue(loaded(intro, R.id.webView).endsWith("_index.html"));
        Intent page = new Intent().putExtra("url", PAGE).putExtra("goToUrl", PAGE).putExtra("TYPE_OF", "login");
        WebNoGroupAty notice = open(WebNoGroupAty.class, page);
        assertEquals("公告详情", text(notice, R.id.txt_title));
        assertEquals(PAGE + "?source=mobile", loaded(notice, R.id.webView));
        WebUrlShowAty content = open(WebUrlShowAty.class, page);
        assertEquals("内容详情", text(content, R.id.center_title));
        assertEquals(PAGE + "?source=mobile", loaded(content, R.id.show_url));
        assertTrue(loaded(open(CommomWebActy.class, page), R.id.common_wv).startsWith(PAGE + "?customerId="));
        assertTrue(loaded(open(WelUrlAcativity.class, page), R.id.wel_show_banner_web).startsWith(PAGE + "?customerId="));
        CityQueryRoadAty provinces = open(CityQueryRoadAty.class, new Intent());
        assertTrue(provinces.findViewById(R.id.filter_edit).isShown() && provinces.findViewById(R.id.sidrbar).isShown());

        // first-login phone check: a code to the phone, the code, then the old tab host
        FirstAccountAty first = open(FirstAccountAty.class, new Intent());
        assertEquals("9030000012345678", text(first, R.id.txt_crid));
        assertEquals("张三", text(first, R.id.txt_username));
        type(first, R.id.edit_mobile, "17711112222");   // a 17x number is a mobile number too
        tap(first.findViewById(R.id.linear_login));
        settle(1500);
        assertEquals("短信已下发，请查收", ShadowToast.getTextOfLatestToast());
        type(first, R.id.edit_authcode, "123456");
        tap(first.findViewById(R.id.btn_login_account));
        settle(1500);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(GuidPage.class.getName(), next.getComponent().getClassName());
        GuidPage host = open(GuidPage.class, next);
        assertTrue(host.findViewById(R.id.linear_bar).isShown());

        // the old points shop and cart
        ConvertAty shop = open(ConvertAty.class, new Intent());
        assertEquals("12800", text(shop, R.id.txt_balence));
        assertTrue(lists(shop, R.id.listView, "不锈钢保温杯"));
        GoodBean cup = new GoodBean();
        cup.cartgoodid = "1001";
        cup.goodqty = "2";
        ((MyApplication) RuntimeEnvironment.getApplication()).addCartGood(cup);
        ShopCarAty cart = open(ShopCarAty.class, new Intent());
        assertEquals("2件", text(cart, R.id.txt_num));
        assertEquals("5600分", text(cart, R.id.txt_giftscore));
        assertEquals("12800分", text(cart, R.id.txt_score));

        // an order's logistics: listed, and an unknown order is not found
        ActiveLoginAty logistics = open(ActiveLoginAty.class, new Intent().putExtra("orderid", "O202404280001"));
        assertTrue(lists(logistics, R.id.listView, "快件已从北京转运中心发出"));
        open(ActiveLoginAty.class, new Intent().putExtra("orderid", "O0"));
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());

        // road rescue registration
        RescueAty rescue = open(RescueAty.class, new Intent());
        assertEquals("道路救援", text(rescue, R.id.center_title));
        type(rescue, R.id.cardid_et, "9030000012345678901", R.id.realname_et, "张三", R.id.applyname_et, "张三",
                R.id.cellphone_et, "13800000001", R.id.carlicence_et, "A12345");
        tap(rescue.findViewById(R.id.registbtn));
        settle(1500);
        assertEquals("恭喜您，注册成功", ShadowToast.getTextOfLatestToast());

        // a new password for the logged-in card; then the login screen. It drops its page from the
        // page stack, where the app records each page it starts by name.
        ActivityRegistry.pushPage("ResetPassWordAty", "ResetPassWordAty");
        ResetPassWordAty reset = open(ResetPassWordAty.class, new Intent().putExtra("cardids", "9030000012345678"));
        assertEquals(reset.getString(R.string.reset_pwd), text(reset, R.id.center_title));
        type(reset, R.id.edit_original_pwd, "wrong123", R.id.edit_new_pwd, "new12345", R.id.edit_confirm_pwd, "new12345");
        tap(reset.findViewById(R.id.btn_login));
        settle(1500);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reset).getNextStartedActivity());
        type(reset, R.id.edit_original_pwd, "abc12345", R.id.edit_new_pwd, "new12345", R.id.edit_confirm_pwd, "new12345");
        tap(reset.findViewById(R.id.btn_login));
        settle(1500);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginAty.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
    }
}
