package com.welmenia.oilthankhd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welmenia.oilthankhd.bean.GoodBean;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.fragment.HomeNewFragment;
import com.welmenia.oilthankhd.fragment.MineNewFragment;
import com.welmenia.oilthankhd.fragment.ShoppingsCartFragment;
import com.welmenia.oilthankhd.fragment.ShoppingsFragment;
import com.welmenia.oilthankhd.page.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points shop's gift detail, virtual gifts, checkout, exchange records and logistics, logged in as zhangsan. */
public class ShopOrderTest extends AppTestBase {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The tabs are static singletons (addContent()); a main screen left by an earlier test still holds them. */
    @Before
    public void freshTabsAndCart() throws Exception {
        for (Class<?> tab : new Class<?>[]{HomeNewFragment.class, ShoppingsFragment.class,
                ShoppingsCartFragment.class, MineNewFragment.class}) {
            Field instance = tab.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app().clearCart();
        login("9030000012345678", "100001", "S100001");
    }

    @After
    public void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    private static void login(String cardId, String customerId, String session) {
        prefs().putString("cardid", cardId);
        prefs().putString("customerid", customerId);
        prefs().putString("codeid", session);
    }

    private static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        settle(1500);
        return c.get();
    }

    /** Builds the screen an activity started, with the intent it started it with. */
    private <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        settle(1000);
    }

    private JsonObject account(String customerId) {
        for (com.google.gson.JsonElement e : backend.data().getAsJsonArray("accounts")) {
            if (customerId.equals(e.getAsJsonObject().get("customerId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int points(String customerId) {
        synchronized (backend) {
            return account(customerId).get("points").getAsInt();
        }
    }

    @Test
    public void giftDetailAddsTheChosenQuantityToTheCartAndTheBadge() throws Exception {
        ActivityController<GuidPageFraAty> mainController = Robolectric.buildActivity(GuidPageFraAty.class, new Intent()).setup();
        opened.add(mainController);
        settle(2000);
        GuidPageFraAty main = mainController.get();

        // the shop tab's item opens the detail with goodid, order and page
        Intent intent = new Intent().putExtra("goodid", "1002").putExtra("order", "0").putExtra("page", "1");
        DetailActy detail = open(DetailActy.class, intent);
        assertEquals("车载手机支架", text(detail, R.id.txt_name));
        assertEquals("1600", text(detail, R.id.txt_goodpoints));
        assertEquals("积分：2000", text(detail, R.id.tv_old));   // 1600 at rate 0.8
        assertEquals("每日限兑3件", text(detail, R.id.txt_limitperdaycounts));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.right_title).getVisibility());   // sharable

        tap(detail, R.id.txt_increase);
        tap(detail, R.id.txt_increase);
        tap(detail, R.id.btn_add);
        synchronized (backend) {
            JsonObject line = account("100001").getAsJsonArray("cart").get(0).getAsJsonObject();
            assertEquals("1002", line.get("goodid").getAsString());
            assertEquals(3, line.get("qty").getAsInt());
        }
        GoodBean good = app().getCartItems().get(0);
        assertEquals("1002", good.cartgoodid);
        assertEquals("3", good.goodqty);
        assertEquals("3", main.badgeView.getText().toString());

        AlertDialog added = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("成功添加购物车", shadowOf(added).getTitle().toString());
        added.getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // 去购物车
        settle(200);
        assertEquals(R.id.tab_shopping_cart_layout, prefs().getInt("fragmentFlag", -1));
        assertTrue(detail.isFinishing());
    }
}
