package com.welmenia.oilthankhd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.fragment.HomeNewFragment;
import com.welmenia.oilthankhd.fragment.MineNewFragment;
import com.welmenia.oilthankhd.fragment.ShoppingsCartFragment;
import com.welmenia.oilthankhd.fragment.ShoppingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs (home, points shop, cart, mine), its jump codes, network prompt and exit. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsTest extends AppTestBase {
    private static final String BASE = "http://127.0.0.1:" + PORT;
    private ActivityController<GuidPageFraAty> controller;

    @Before
    public void freshTabs() throws Exception {
        new MainScreenTest().freshTabs();   // the tabs are static singletons
    }

    @After
    public void closeMain() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private GuidPageFraAty open() throws Exception {
        controller = Robolectric.buildActivity(GuidPageFraAty.class, new Intent()).setup();
        settle(2000);
        return controller.get();
    }

    /** A shown text view under root whose text contains s, or null. */
    private static TextView text(View root, String s) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, s, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown() && v instanceof TextView) {
                return (TextView) v;
            }
        }
        return null;
    }

    /** Taps the view, or the nearest parent that listens for taps, as a finger on it does. */
    private static void tap(View v) throws Exception {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle(300);
    }

    /** The class name of the next screen the activity started. */
    private static String next(GuidPageFraAty main) {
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
            assertNotNull(part, text(root, part));
        }
        RecyclerView templates = main.findViewById(R.id.rv_home);
        assertEquals(templates.getWidth(), templates.getChildAt(0).getWidth());   // a template row is a page row
        assertTrue(main.findViewById(R.id.iv_template_one_only).getHeight() > 0);

        tap(text(root, "网点查询"));
        assertEquals(DotQueryActy.class.getName(), next(main));
        tap(text(root, "油卡积分规则调整通知"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicWebShowMainActy.class.getName(), web.getComponent().getClassName());
        assertEquals(BASE + "/page/rules", web.getStringExtra("GO_TO_URL"));
        tap(text(templates, "车载手机支架"));   // a hot gift of the template
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActy.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("goodid"));
        tap(text(root, "消息"));
        assertEquals(MessageNewActy.class.getName(), next(main));
        tap(text(root, "积分兑换"));
        assertTrue(MainScreenTest.visibleTab(main) instanceof ShoppingsFragment);
    }
}
