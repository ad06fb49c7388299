/*
 * Exercises the message centre: the notice and essence lists, read and delete marks kept on the
 * phone, the province picker that selects which notices load, and the feedback form with its kind
 * picker. Lists are read through the row titles laid out on screen, which is why the screen is
 * made tall enough to lay out every row. Screens are opened and followed through the helpers of
 * ScreenTestBase, and results from pickers are fed back by hand with receiveResult. Logged-in
 * tests also check that a stale session clears the login and opens LoginAty.
 */
package com.welmenia.oilthankhd;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welmenia.oilthankhd.db.AdressDbManager;
import com.welmenia.oilthankhd.fragment.GuidPageFraAty;
import com.welmenia.oilthankhd.sort.CityQueryAty;
import com.welmenia.oilthankhd.sort.tools.CityItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre, the province picker, the notice pages and the feedback form. */
@Config(qualifiers = "h1200dp")   // room for every row of the lists
public class MessagesTest extends ScreenTestBase {
    /**
     * Only laid-out children are read, so the list holds the titles currently on screen, in screen
     * order.
     */
    private static ArrayList<String> titles(RecyclerView list) {
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.message_title)).getText().toString());
        }
        return out;
    }

    /** The row of the list showing the title. */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.message_title)).getText().toString())) {
                return row;
            }
        }
        // The failure message lists the titles present, to show what was there instead.
        throw new AssertionError("no row " + title + " in " + titles(list));
    }

    private static boolean unread(View row) {
        View mark = row.findViewById(R.id.unread_mark);
        // The mark counts as unread only when it is visible and has been given width by layout.
        return mark.isShown() && mark.getWidth() > 0;
    }

    @Test
    public void messageCentreFromTheHomeTabListsNoticesAndEssenceAndOpensThem() throws Exception {
        login();
        GuidPageFraAty main = open(GuidPageFraAty.class, new Intent());
        closeLaunchPopUps(main);
        tap(main.findViewById(R.id.tab_home_layout));
        settle(1500);
        tapPlusMenu(main, R.id.ll_message);
        MessageNewActy messages = follow(main, MessageNewActy.class);

        // notices: the nationwide ones, newest first, unread; a tap marks one read and opens its link
        RecyclerView list = messages.findViewById(R.id.content_view);
        assertEquals(Arrays.asList("积分规则调整通知", "五一积分兑换活动"), titles(list));
        assertTrue(unread(row(list, "积分规则调整通知")));
        // Tapping a notice opens its link in the web screen, passing the URL and title as extras,
        // and marks the notice read; the settle lets the row redraw without the mark.
        tap(row(list, "积分规则调整通知"));
        Intent web = shadowOf(messages).getNextStartedActivity();
        assertEquals(PublicWebShowMainActy.class.getName(), web.getComponent().getClassName());
        assertEquals(BASE + "/page/rules", web.getStringExtra("GO_TO_URL"));
        assertEquals("积分规则调整通知", web.getStringExtra("TITLE"));
        settle(200);
        assertFalse(unread(row(list, "积分规则调整通知")));

        // essence: the account's order, feedback reply, expiring points and fuel bill
        tap(messages.findViewById(R.id.message_essence));
        settle(1500);
        assertEquals(Arrays.asList("积分即将过期", "兑换订单已发券", "兑换订单已发货", "意见反馈回复", "2024-04加油账单"), titles(list));   // newest first
        tap(row(list, "意见反馈回复"));
        ShowNoticeAty notice = follow(messages, ShowNoticeAty.class);
        assertEquals("您好，礼品已于4月29日发出，请注意查收。", ((TextView) notice.findViewById(R.id.feekback_content)).getText().toString());
    }

    @Test
    public void expiringPointsNoticeShowsWhatTheServerCountsNow() throws Exception {
        login();
        tap(open(MessageNewActy.class, new Intent()).findViewById(R.id.message_essence));
        settle(1500);
        // Changes the first seeded account's expiring points on the backend after the list was
        // loaded once.
        JsonObject expiring = backend.data().getAsJsonArray("accounts").get(0).getAsJsonObject()
                .getAsJsonArray("expiring").get(0).getAsJsonObject();
        expiring.addProperty("points", "300");   // the same month, fewer points now

        MessageNewActy messages = open(MessageNewActy.class, new Intent());
        tap(messages.findViewById(R.id.message_essence));
        settle(1500);
        tap(row(messages.findViewById(R.id.content_view), "积分即将过期"));
        ShowNoticeAty notice = follow(messages, ShowNoticeAty.class);
        // The notice shows the 300 now on the backend rather than the value from the first load.
        assertEquals("您有300积分将于2024年12月底过期", text(notice, R.id.expired_points));
    }

    @Test
    public void withNoLastKnownPlaceTheScreenListensForTheNextOne() throws Exception {
        // With the permissions granted and the network provider on but no last known place, the
        // screen must register a listener.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager places = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(places).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        open(MessageNewActy.class, new Intent());
        waitFor(() -> shadowOf(places).getLocationUpdateListeners().size() == 1);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setTime(System.currentTimeMillis());
        shadowOf(places).simulateLocation(here);
        settle(200);
        // Once a place arrives the listener is removed, so the list is empty again.
        assertTrue(shadowOf(places).getLocationUpdateListeners().isEmpty());   // the place came, and the screen stopped listening
    }

    @Test
    public void provincePickerBringsThatProvincesNoticesAndOneWithoutLinkOpensAsText() throws Exception {
        // The province table is copied in first, since the picker reads its provinces from it.
        new AdressDbManager(RuntimeEnvironment.getApplication()).copyDatabase();   // as the first start's splash does
        MessageNewActy messages = open(MessageNewActy.class, new Intent());
        RecyclerView list = messages.findViewById(R.id.content_view);
        assertEquals(Arrays.asList("积分规则调整通知", "五一积分兑换活动"), titles(list));

        tap(messages.findViewById(R.id.right_title));
        Intent pick = shadowOf(messages).getNextStartedActivityForResult().intent;
        CityQueryAty city = open(CityQueryAty.class, pick);
        ListView sorted = city.findViewById(R.id.country_lvcountry);
        // The picker's list is filled in the background; five provinces are expected before
        // filtering.
        waitFor(() -> sorted.getAdapter().getCount() == 5);
        ((EditText) city.findViewById(R.id.filter_edit)).setText("sh");   // by pinyin, in pinyin order
        assertEquals(Arrays.asList("山东省", "上海市"), Arrays.asList(((CityItem) sorted.getAdapter().getItem(0)).getName(),
                ((CityItem) sorted.getAdapter().getItem(1)).getName()));
        assertEquals(2, sorted.getAdapter().getCount());
        GridView provinces = city.findViewById(R.id.province_info);
        // The second province in the grid returns id 31 as the result and closes the picker.
        tap(provinces.getChildAt(1));
        assertTrue(city.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        assertEquals("31", shadowOf(city).getResultIntent().getStringExtra("c_province_id"));

        // The result is handed back to the message screen by hand, which reloads the list with
        // that province's notice first, followed by the nationwide ones.
        shadowOf(messages).receiveResult(pick, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        settle(1500);
        assertEquals("上海市", ((TextView) messages.findViewById(R.id.right_title)).getText().toString());
        assertEquals(Arrays.asList("上海站点升级公告", "积分规则调整通知", "五一积分兑换活动"), titles(list));
        tap(row(list, "上海站点升级公告"));
        ShowMessageAty text = follow(messages, ShowMessageAty.class);
        assertEquals("上海站点升级公告", ((TextView) text.findViewById(R.id.message_title)).getText().toString());
        TextView content = text.findViewById(R.id.message_context);
        waitFor(() -> content.getText().toString().startsWith("上海地区加油站5月20日起支持积分抵扣。"));
        // The message body is HTML; its img tag becomes an ImageSpan whose source is the picture's
        // URL on the backend.
        ImageSpan[] picture = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class);   // <img> shows its picture
        assertEquals(BASE + "/img/msg_3.png", picture[0].getSource());

        // the picked province is kept, and offered first next time
        CityQueryAty again = open(CityQueryAty.class, pick);
        // Opening the picker again shows the one province picked before among the recent ones.
        assertEquals(1, ((GridView) again.findViewById(R.id.recent_grid)).getAdapter().getCount());
    }

    @Test
    public void provinceFromTheSearchListBringsItsNotices() throws Exception {
        new AdressDbManager(RuntimeEnvironment.getApplication()).copyDatabase();
        MessageNewActy messages = open(MessageNewActy.class, new Intent());
        tap(messages.findViewById(R.id.right_title));
        Intent pick = shadowOf(messages).getNextStartedActivityForResult().intent;
        CityQueryAty city = open(CityQueryAty.class, pick);
        ListView sorted = city.findViewById(R.id.country_lvcountry);
        waitFor(() -> sorted.getAdapter().getCount() == 5);
        ((EditText) city.findViewById(R.id.filter_edit)).setText("sh");
        settle(100);
        // Child 1 of the filtered list is the second match.
        tap(sorted.getChildAt(1));   // 上海市
        assertEquals("31", shadowOf(city).getResultIntent().getStringExtra("c_province_id"));
        shadowOf(messages).receiveResult(pick, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        settle(1500);
        assertEquals(Arrays.asList("上海站点升级公告", "积分规则调整通知", "五一积分兑换活动"), titles(messages.findViewById(R.id.content_view)));
    }

    @Test
    public void deleteAndReadMarksAreKeptOnThePhone() throws Exception {
        MessageNewActy messages = open(MessageNewActy.class, new Intent());
        RecyclerView list = messages.findViewById(R.id.content_view);
        // In edit mode a row tap selects the row instead of opening it; the read and delete
        // buttons then act on the selection.
        tap(messages.findViewById(R.id.right_right_title));   // edit
        settle(200);
        tap(row(list, "五一积分兑换活动"));
        tap(messages.findViewById(R.id.read_message));
        settle(200);
        assertFalse(unread(row(list, "五一积分兑换活动")));
        assertTrue(unread(row(list, "积分规则调整通知")));
        tap(row(list, "积分规则调整通知"));
        tap(messages.findViewById(R.id.dele_message));
        settle(200);
        assertEquals(Arrays.asList("五一积分兑换活动"), titles(list));

        // A new screen shows the same deletion and read mark, so both were stored on the phone.
        MessageNewActy again = open(MessageNewActy.class, new Intent());
        RecyclerView shown = again.findViewById(R.id.content_view);
        assertEquals(Arrays.asList("五一积分兑换活动"), titles(shown));
        assertFalse(unread(row(shown, "五一积分兑换活动")));
    }

    @Test
    public void essenceNeedsLoginAndAnExpiredSessionLogsOut() throws Exception {
        MessageNewActy guest = open(MessageNewActy.class, new Intent());
        tap(guest.findViewById(R.id.message_essence));
        settle(500);
        TextView toLogin = guest.findViewById(R.id.message_login_text);
        // A guest on the essence tab gets the login prompt and an empty list.
        assertEquals(View.VISIBLE, toLogin.getVisibility());
        assertEquals(0, ((RecyclerView) guest.findViewById(R.id.content_view)).getChildCount());
        tap(toLogin);
        next(guest, LoginAty.class);

        login();
        // A codeid the backend does not know stands for an expired session; loading the essence
        // then clears the login and opens LoginAty.
        prefs().putString("codeid", "stale");
        MessageNewActy stale = open(MessageNewActy.class, new Intent());
        tap(stale.findViewById(R.id.message_essence));
        settle(1500);
        assertEquals("", prefs().getString("customerid", ""));
        assertEquals("", prefs().getString("codeid", ""));
        next(stale, LoginAty.class);
    }

    /** SuggestAty's form filled in, the kind picked on the option sheet as a tap on its list. */
    private void fill(SuggestAty suggest, String content) throws Exception {
        // The kind is chosen on FeedOptionActy, opened for a result; its result is handed back to
        // SuggestAty by hand.
        tap(suggest.findViewById(R.id.ll_kinds));
        Intent sheet = shadowOf(suggest).getNextStartedActivityForResult().intent;
        FeedOptionActy options = open(FeedOptionActy.class, sheet);
        RecyclerView kinds = options.findViewById(R.id.rv_option_list);
        assertEquals(3, kinds.getAdapter().getItemCount());
        tap(kinds.getChildAt(1));
        // Picking a kind closes the sheet with result code 10, and the second of its three kinds
        // is shown on the form.
        assertEquals(10, shadowOf(options).getResultCode());
        shadowOf(suggest).receiveResult(sheet, 10, shadowOf(options).getResultIntent());
        assertEquals("积分问题", ((TextView) suggest.findViewById(R.id.tv_kinds)).getText().toString());
        ((EditText) suggest.findViewById(R.id.edit_username)).setText("张三");
        ((EditText) suggest.findViewById(R.id.edit_mobile)).setText("13800000001");
        ((EditText) suggest.findViewById(R.id.edit_content)).setText(content);
    }

    @Test
    public void feedbackFromMineIsSentAndKept() throws Exception {
        login();
        SuggestAty suggest = follow(mineFunction("意见反馈"), SuggestAty.class);
        fill(suggest, "希望增加更多加油卡礼品");
        tap(suggest.findViewById(R.id.save));
        settle(1500);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("感谢您的建议！"));
        assertTrue(suggest.isFinishing());
        // The backend starts with one seeded feedback, so the new one is at index 1; the second
        // kind is stored as option "2".
        JsonObject kept = backend.data().getAsJsonArray("feedbacks").get(1).getAsJsonObject();
        assertEquals("希望增加更多加油卡礼品", kept.get("content").getAsString());
        assertEquals("100001", kept.get("customerId").getAsString());
        assertEquals("2", kept.get("option").getAsString());
        assertEquals("13800000001", kept.get("phone").getAsString());
    }

    @Test
    public void feedbackIsCheckedBeforeSendingAndNeedsAValidSession() throws Exception {
        // a guest logs in first, and comes back to the form
        Activity main = mineFunction("意见反馈");
        // A guest is sent to login with the form's name as the function extra, so the login can
        // lead back to the form.
        assertEquals("SuggestAty", next(main, LoginAty.class).getStringExtra("function"));

        login();
        SuggestAty suggest = open(SuggestAty.class, new Intent());
        fill(suggest, "");
        tap(suggest.findViewById(R.id.save));
        settle(500);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        // Empty content is refused on the phone, so the backend still holds only its seeded
        // feedback.
        assertEquals(1, backend.data().getAsJsonArray("feedbacks").size());

        // With a stale session the backend refuses the feedback: nothing is added, the login is
        // cleared and LoginAty opens.
        prefs().putString("codeid", "stale");
        ((EditText) suggest.findViewById(R.id.edit_content)).setText("礼品何时发货");
        tap(suggest.findViewById(R.id.save));
        settle(1500);
        assertEquals(1, backend.data().getAsJsonArray("feedbacks").size());
        assertEquals("", prefs().getString("customerid", ""));
        next(suggest, LoginAty.class);
    }
}
