/*
 * Part of the stand-in for the app's real backend (see Backend.java), which can't be had: the
 * points shop's gift detail, virtual gifts, checkout and orders (logisticsdo stands in OldScreensApi,
 * accountinfo in ProfileApi). Answers come from the in-memory state: an exchange takes the caller's
 * points and makes the order that ordersearch lists; too few points, an empty cart, a wrong code or
 * a gift's daily limit reached (today's orders counted) get the app's codes.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.*;

final class OrderApi {
    private OrderApi() {}

    static final long SMS_SECONDS = 120;

    static void routes(Backend b) {
        b.on("giftdetail", r -> {
            JsonObject o = old(), a = null;
            if (!r.h("customerid").isEmpty() && (a = b.user(r, o)) == null) return o;   // a guest may look
            JsonObject g = b.gift(r.p("goodid"));
            if (g == null) return fail(o, "1", "该商品已下架");
            int limit = num(g, "limit"), left = limit <= 0 ? 99 : Math.max(0, limit - (a == null ? 0 : todayQty(b, a, str(g, "goodid"))));
            boolean virtual = "2".equals(str(g, "buyFlag")) || "3".equals(str(g, "buyFlag"));
            o.add("gift", obj("goodid", str(g, "goodid"), "goodname", str(g, "goodname"), "goodimgurl", str(g, "goodimgurl"),
                    "goodpoints", str(g, "goodpoints"), "discountRate", str(g, "discountRate"), "limitperdaycounts", limitText(g),
                    "limitPerDayNum", String.valueOf(left), "perCountInfo", "该商品每日限兑" + limit + "件，您今日已兑满",
                    "mark", str(g, "postmark"), "postmark", str(g, "postmark"), "gooddesc", str(g, "gooddesc"), "buyFlag", str(g, "buyFlag"),
                    "bigAccountMsg", str(g, "bigAccountMsg"), "describe", str(g, "describe"),
                    "accountReminder", virtual ? "请输入需充值的手机号" : "", "reminder", virtual ? "兑换前请核对|充值账户，充值成功后不予退换|。" : "||",
                    "getmark", str(g, "gettype"), "goodtypename", str(g, "goodtypename"), "startdate", str(g, "startdate"), "enddate", str(g, "enddate")));
            o.add("share", obj("status", "1", "title", "积分兑好礼：" + str(g, "goodname"), "desc", str(g, "gooddesc"),
                    "imgUrl", str(g, "goodimgurl"), "link", "{base}/page/activity"));
            return o;
        });
        b.on("giftSuccess", r -> {   // the app ignores the answer
            b.list("shares").add(obj("customerId", r.h("customerid"), "goodId", r.p("goodId"), "goodName", r.p("goodName"),
                    "link", r.p("link"), "time", now("yyyy-MM-dd HH:mm:ss")));
            return st("1000", "分享成功");
        });

        // virtual gifts: check, SMS code, order
        b.on("check_virtual", r -> {
            JsonObject a = b.who(r);
            if (a == null) return st(r.code, r.msg);
            JsonObject g = b.gift(r.p("goodId"));
            if (g == null || !("2".equals(str(g, "buyFlag")) || "3".equals(str(g, "buyFlag")))) return st("1", "该商品不支持此兑换方式");
            if (dayFull(b, a, g)) return st("3", "该商品每日限兑" + num(g, "limit") + "件，您今日已兑满");   // as the detail tells it (perCountInfo)
            if (str(a, "phone").isEmpty()) return st("4001", "您的账户未预留手机号，请先在【账户信息】中补充");
            if (str(a, "name").isEmpty()) return st("4002", "您的账户缺少姓名，请先在【账户信息】中补充");
            if (bool(a, "risk")) return st("5001", "您的账户存在风险，暂不能兑换虚拟礼品，如有疑问请联系客服。");
            if (!r.p("phone").matches("1\\d{10}")) return st("4004", "请输入正确的充值手机号");
            if (num(g, "goodpoints") > num(a, "points")) return st("4003", "您的积分不足，无法兑换该礼品");
            if (r.p("phone").equals(str(a, "phone"))) return st("1001", "充值到您预留的手机号" + r.p("phone"), "data", obj("phone", mask(a), "countDown", 0));
            long left = smsLeft(b, a);
            return st(left > 0 ? "4000" : "1000", "充值到他人账户需验证您预留的手机号", "data", obj("phone", mask(a), "countDown", left));
        });
        b.on("get_virtual_code", r -> {
            JsonObject a = b.who(r);
            if (a == null) return st(r.code, r.msg);
            if (smsLeft(b, a) > 0) return st("1002", "验证码已发送，请稍后再试");
            sms(b).add(str(a, "customerId"), obj("code", str(b.cfg(), "smsCode"), "time", System.currentTimeMillis()));
            return st("1000", "验证码已发送至" + mask(a));
        });
        b.on("gift_buy_good", r -> {
            JsonObject a = b.who(r);
            if (a == null) return st(r.code, r.msg);
            JsonObject g = b.gift(r.p("goodId"));
            if (g == null || !("2".equals(str(g, "buyFlag")) || "3".equals(str(g, "buyFlag")))) return st("1", "该商品不支持此兑换方式");
            if (dayFull(b, a, g)) return st("3", "该商品每日限兑" + num(g, "limit") + "件，您今日已兑满");
            if (!r.p("deposit").matches("1\\d{10}")) return st("4004", "请输入正确的充值手机号");
            if (!r.p("deposit").equals(str(a, "phone"))) {   // another's number needs the code sent to the caller's phone
                JsonObject sent = sms(b).getAsJsonObject(str(a, "customerId"));
                if (sent == null || !str(sent, "code").equals(r.p("smsCode"))) return st("3002", "验证码错误，请重新输入");
                sms(b).remove(str(a, "customerId"));
            }
            int pts = num(g, "goodpoints");
            if (pts > num(a, "points")) return st("4003", "您的积分不足，无法兑换该礼品");
            a.addProperty("points", num(a, "points") - pts);
            JsonArray items = new JsonArray();
            items.add(obj("goodid", str(g, "goodid"), "qty", 1, "points", pts));
            JsonObject ord = newOrder(b, a, "", "3", "充值成功", items);
            ord.addProperty("deposit", r.p("deposit"));
            return st("1000", "兑换成功", "data", obj("orderId", str(ord, "orderId")));
        });
        b.on("gift_orderinfo", r -> {
            JsonObject a = b.who(r);
            if (a == null) return st(r.code, r.msg);
            JsonObject ord = order(b, a, r.p("orderId"));
            if (ord == null) return st("1", "订单不存在");
            JsonObject it = ord.getAsJsonArray("items").get(0).getAsJsonObject(), g = b.gift(str(it, "goodid"));
            JsonObject info = obj("goodId", parse(str(it, "goodid"), 0), "goodName", str(g, "goodname"), "points", num(it, "points") * num(it, "qty"),
                    "smallImg", str(g, "goodimgurl"), "largeImg", str(g, "goodimgurl"), "orderDate", str(ord, "date"),
                    "customerId", str(a, "customerId"), "depositStatus", str(ord, "statusName"), "depositCustomer", str(ord, "deposit"),
                    "status", bool(ord, "failed") ? "104" : "103");   // 104: the recharge failed
            return st("1000", "成功", "data", obj("orderInfo", info, "reminder", "充值将在24小时内到账，如有疑问请联系客服。",
                    "markingInfo", obj("adId", "1", "adType", "1", "adPicUrl", "{base}/img/ad_exchange.png", "redirectUrl", "{base}/page/activity")));
        });
        b.on("good_20w_window", r -> old("link", "{base}/page/good_20w"));

        // physical goods: the mailing address or an earlier order's address (statisticsInfo), checkout
        b.on("orderaddress", r -> {
            JsonObject o = old("info", new JsonArray(), "statisticsInfo", new JsonArray()), a = b.user(r, o);
            if (a == null) return o;
            List<JsonObject> mine = addresses(b, a);
            for (JsonObject ad : mine)
                o.getAsJsonArray("statisticsInfo").add(obj("ORDER_ID", str(ad, "id"), "REAL_NAME", str(ad, "realName"),
                        "CELL_PHONE", str(ad, "cellPhone"), "PHONE", str(ad, "phone"), "PROVINCE_NAME", str(ad, "provinceName"),
                        "CITY", str(ad, "city"), "DISTRICT", str(ad, "district"), "POSTAL_CODE", str(ad, "postalCode"),
                        "ADDRESS", str(ad, "address"), "MARK", "", "CUSTOMER_ID", str(a, "customerId")));
            JsonObject p = a.getAsJsonObject("profile");   // the mailing address (ProfileApi's updateaccount), ORDER_ID ""
            o.getAsJsonArray("info").add(obj("ORDER_ID", "", "REAL_NAME", str(p, "realname"), "CELL_PHONE", str(a, "phone"),
                    "PHONE", str(p, "tel"), "PROVINCE_ID", str(p, "provinceid"), "CITY_ID", str(p, "cityid"), "DISTRICT_ID", str(p, "districtid"),
                    "POSTAL_CODE", str(p, "postcode"), "ADDRESS", str(p, "address"), "CUSTOMERID", str(a, "customerId")));
            return o;
        });
        b.on("giftbuy", r -> {   // the sent cart, to the address orderId names ("": the mailing address)
            JsonObject o = old("info", "", "url", "", "adMap", obj()), a = b.user(r, o);
            if (a == null) return o;
            JsonArray cart = setCart(new JsonObject(), r.p("cartgoodid"), r.p("cartgoodqty"));
            if (cart.size() == 0) return fail(o, "1", "购物车中没有商品，请先挑选礼品");
            JsonObject ad = null, p = a.getAsJsonObject("profile");
            for (JsonObject x : addresses(b, a)) if (str(x, "id").equals(r.p("orderId"))) ad = x;
            if (ad == null && !r.p("orderId").isEmpty()) return fail(o, "1", "请选择收货地址");
            if (ad == null && str(p, "address").isEmpty()) return fail(o, "1", "请先填写收货地址");
            if (ad == null) {   // the mailing address as it is now becomes an order address
                b.list("addresses").remove(b.find("addresses", "id", "P" + str(a, "customerId")));
                ad = obj("id", "P" + str(a, "customerId"), "customerId", str(a, "customerId"), "realName", str(p, "realname"),
                        "cellPhone", str(a, "phone"), "phone", str(p, "tel"), "provinceId", str(p, "provinceid"), "cityId", str(p, "cityid"),
                        "districtId", str(p, "districtid"), "postalCode", str(p, "postcode"), "address", str(p, "address"));
                JsonObject areas = b.data().getAsJsonObject("areas");
                ad.addProperty("provinceName", str(areas, str(p, "provinceid")));
                ad.addProperty("city", str(areas, str(p, "cityid")));
                ad.addProperty("district", str(areas, str(p, "districtid")));
                b.list("addresses").add(ad);
            }
            int total = 0;
            JsonArray items = new JsonArray();
            for (JsonObject l : objs(cart)) {
                JsonObject g = b.gift(str(l, "goodid"));
                if (g == null) return fail(o, "1", "部分商品已下架，请返回购物车修改");
                int limit = num(g, "limit"), qty = num(l, "qty");
                if (limit > 0 && qty + todayQty(b, a, str(g, "goodid")) > limit) return fail(o, "3", str(g, "goodname") + "每日限兑" + limit + "件");
                total += num(g, "goodpoints") * qty;
                items.add(obj("goodid", str(g, "goodid"), "qty", qty, "points", num(g, "goodpoints")));
            }
            if (total > num(a, "points")) return fail(o, "1", "您的积分不足，本次兑换需" + total + "积分，可用" + num(a, "points") + "积分");
            a.addProperty("points", num(a, "points") - total);
            a.add("cart", new JsonArray());
            List<JsonObject> sent = new ArrayList<>();   // e-coupons (showGoodType "1"): sent at once
            for (JsonObject it : objs(items)) if ("1".equals(str(b.gift(str(it, "goodid")), "showGoodType"))) sent.add(it);
            boolean coupons = sent.size() == items.size();
            JsonObject ord = newOrder(b, a, str(ad, "id"), coupons ? "1" : "0", coupons ? "已发券" : "待发货", items);
            for (JsonObject it : sent)   // to the caller's 我的券码 (PointsApi's vouchers)
                for (int i = 1; i <= num(it, "qty"); i++) {
                    JsonObject g = b.gift(str(it, "goodid"));
                    PointsApi.list(b, "vouchers").add(obj("customerId", str(a, "customerId"), "name", str(g, "goodname"),
                            "code", str(ord, "orderId") + "-" + str(g, "goodid") + "-" + i, "expire", str(g, "enddate"), "from", "积分兑换"));
                    a.addProperty("coupons", num(a, "coupons") + 1);
                }
            // SuccessAty shows an order with e-coupons through its voucher branch, which links the 「…」 part to 我的券码,
            // and one of mailed gifts only through its order branch, which shows the text before "|" in red
            o.addProperty("info", sent.isEmpty() ? "兑换成功|，共使用" + total + "积分，礼品将在7个工作日内寄出"
                    : "兑换成功，共使用" + total + "积分，电子券已发至「我的券码」" + (coupons ? "" : "，其余礼品将在7个工作日内寄出"));
            o.add("adMap", obj("AD_ID", "1", "AD_TYPE", "积分好礼推荐", "AD_PIC_URL", "{base}/img/ad_exchange.png",
                    "REDIRECT_URL", "{base}/page/activity", "AD_POTION", "success", "IS_COMMON", "1"));
            return o;
        });

        // records
        b.on("ordersearch", r -> {   // the caller's orders, or the one orderId names
            JsonObject o = old("orderlist", new JsonArray()), a = b.user(r, o);
            if (a == null) return o;
            if (!r.params.containsKey("orderId")) {
                for (JsonObject ord : objs(b.list("orders")))
                    if (str(ord, "customerId").equals(str(a, "customerId"))) o.getAsJsonArray("orderlist").add(row(b, ord));
                return o;
            }
            JsonObject ord = order(b, a, r.p("orderId"));
            if (ord == null) return fail(o, "1", "订单不存在");
            o.getAsJsonArray("orderlist").add(row(b, ord));
            return o;
        });
        b.on("ordercoupon", r -> old("link", "{base}/page/coupon?orderId="));
    }

    /** An order's row: one comma-joined entry per item, as TicketRecordParser splits them. */
    static JsonObject row(Backend b, JsonObject ord) {
        JsonObject ad = b.find("addresses", "id", str(ord, "addressId"));
        String[] keys = {"ORDER_ID", "ORDER_DATE", "GOOD_NAME", "GOOD_ID", "POINTS", "SMALL_IMG", "LARGE_IMG", "QUANTITY",
                "STATUS_NAME", "STATUS_CODE", "GOOD_PURPOSE"};
        List<StringBuilder> cols = new ArrayList<>();
        for (String k : keys) cols.add(new StringBuilder());
        for (JsonObject it : objs(ord.getAsJsonArray("items"))) {
            JsonObject g = b.gift(str(it, "goodid"));
            String[] v = {str(ord, "orderId"), str(ord, "date"), str(g, "goodname"), str(it, "goodid"),
                    String.valueOf(num(it, "points") * num(it, "qty")), str(g, "goodimgurl"), str(g, "goodimgurl"), str(it, "qty"),
                    str(ord, "statusName"), str(ord, "statusCode"), str(g, "goodtypename")};
            for (int i = 0; i < keys.length; i++) cols.get(i).append(cols.get(i).length() > 0 ? "," : "").append(v[i]);
        }
        JsonObject row = obj("PHONE", ad == null ? str(ord, "deposit") : str(ad, "cellPhone"), "FLAG", "0",
                "ADDRESS", str(ad, "address"), "REAL_NAME", str(ad, "realName"));
        for (int i = 0; i < keys.length; i++) row.addProperty(keys[i], cols.get(i).toString());
        return row;
    }

    static JsonObject newOrder(Backend b, JsonObject a, String addressId, String code, String name, JsonArray items) {
        String id = "O" + now("yyyyMMdd") + String.format("%04d", b.list("orders").size() + 1);
        JsonObject ord = obj("orderId", id, "customerId", str(a, "customerId"), "date", now("yyyy-MM-dd HH:mm:ss"),
                "addressId", addressId, "statusCode", code, "statusName", name, "items", items);
        b.list("orders").add(ord);
        return ord;
    }

    static JsonObject order(Backend b, JsonObject a, String id) {
        JsonObject ord = b.find("orders", "orderId", id);
        return ord != null && str(ord, "customerId").equals(str(a, "customerId")) ? ord : null;
    }

    static List<JsonObject> addresses(Backend b, JsonObject a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ad : objs(b.list("addresses"))) if (str(ad, "customerId").equals(str(a, "customerId"))) out.add(ad);
        return out;
    }

    /** How many of a good the caller has exchanged today. */
    static int todayQty(Backend b, JsonObject a, String goodId) {
        int n = 0;
        for (JsonObject ord : objs(b.list("orders")))
            if (str(ord, "customerId").equals(str(a, "customerId")) && day(str(ord, "date")).equals(now("yyyy-MM-dd")))
                for (JsonObject it : objs(ord.getAsJsonArray("items"))) if (str(it, "goodid").equals(goodId)) n += num(it, "qty");
        return n;
    }

    /** Whether the caller has exchanged as many of the gift today as its daily limit allows. */
    static boolean dayFull(Backend b, JsonObject a, JsonObject g) {
        return num(g, "limit") > 0 && todayQty(b, a, str(g, "goodid")) >= num(g, "limit");
    }

    static JsonObject sms(Backend b) {
        if (!b.data().has("virtualSms")) b.data().add("virtualSms", new JsonObject());
        return b.data().getAsJsonObject("virtualSms");
    }

    /** Seconds until the caller may ask for another code (0: now). */
    static long smsLeft(Backend b, JsonObject a) {
        JsonObject sent = sms(b).getAsJsonObject(str(a, "customerId"));
        if (sent == null) return 0;
        return Math.max(0, SMS_SECONDS - (System.currentTimeMillis() - sent.get("time").getAsLong()) / 1000);
    }

    static String mask(JsonObject a) {
        String p = str(a, "phone");
        return p.length() == 11 ? p.substring(0, 3) + "****" + p.substring(7) : p;
    }
}
