/*
 * Part of the stand-in for the app's real backend, which can't be had (see Backend.java): the
 * points detail and rules, the lottery (chances bought with points, each drawing a prize), the
 * vouchers and the launch coupon pop-up, oil prices with their share, and online business.
 * Seed data: data.json "points" (lottery, couponPop, vouchers, pages). Pages it links are served by
 * this server ({base}/page/<name>); a caller's own pages (lottery_<customerId>,
 * coupons_<customerId>, points_<customerId>) are written from the state whenever it changes or is asked for.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static backend.Backend.*;

final class PointsApi {
    private PointsApi() {
    }

    static void routes(Backend b) {
        JsonObject seed = b.data().getAsJsonObject("points");
        for (String name : seed.getAsJsonObject("pages").keySet())
            b.cfg().getAsJsonObject("pages").add(name, seed.getAsJsonObject("pages").get(name));

        b.on("point_info", r -> {   // sign = MD5(customerid + session), customerId = Base64(cardId from 7th digit + customerid)
            JsonObject a = b.who(r);
            if (a == null) return st(r.code, r.msg);
            if (!owner(a, r.p("customerId"))) return st("1", "会员信息不符");
            if (!r.p("sign").equalsIgnoreCase(LoginApi.md5(str(a, "customerId") + str(a, "session")))) return st("2", "签名错误");
            JsonArray expiring = new JsonArray();
            for (JsonObject e : objs(a.getAsJsonArray("expiring")))
                expiring.add(obj("date", str(e, "year") + "年" + str(e, "month") + "月", "expiredPoints", str(e, "points")));
            return st("0", "成功", "points", num(a, "points"), "url", "{base}/page/" + pointsPage(b, a), "expiredPointsList", expiring);
        });
        b.on("rule_updata", r -> {   // m=updateRule: the caller has read the points rules
            JsonObject o = old(), a = b.user(r, o);
            if (a == null) return o;
            if (!"updateRule".equals(r.p("m")) || !owner(a, r.p("customerId"))) return fail(o, "1", "会员信息不符");
            a.addProperty("rule_status", "1");
            return o;
        });

        // lottery: a chance costs goodpoints; each one bought is drawn at once, prizes taken in turn
        b.on("luckyindex", r -> {
            JsonObject lottery = seed.getAsJsonObject("lottery"), o = old("info", obj()), a = null;   // the app reads info whatever the response
            if (!r.h("customerid").isEmpty() && (a = b.user(r, o)) == null) return o;   // a guest may look
            o.add("info", obj("balance", a == null ? "" : str(a, "points"), "goodid", str(lottery, "goodid"),
                    "goodpoints", str(lottery, "goodpoints"), "gooddesc", str(lottery, "gooddesc"), "realname", a == null ? "" : str(a, "name"),
                    "goodname", str(lottery, "goodname"), "goodimgurl", str(lottery, "goodimgurl"), "ruleurl", str(lottery, "ruleurl")));
            return o;
        });
        b.on("luckybuy", r -> {
            JsonObject lottery = seed.getAsJsonObject("lottery"), o = old(), a = b.user(r, o);
            if (a == null) return o;
            if (!str(lottery, "goodid").equals(r.p("goodid"))) return fail(o, "1", "该抽奖活动已结束");
            int qty = parse(r.p("qty"), 0), cost = qty * num(lottery, "goodpoints");
            if (qty < 1) return fail(o, "1", "请输入兑换的抽奖机会");
            if (cost > num(a, "points")) return fail(o, "2", "您的积分不足，兑换" + qty + "次抽奖机会需要" + cost + "积分");
            a.addProperty("points", num(a, "points") - cost);
            JsonArray prizes = lottery.getAsJsonArray("prizes"), draws = list(b, "draws");
            StringBuilder won = new StringBuilder();
            for (int i = 0; i < qty; i++) {
                JsonObject prize = prizes.get(draws.size() % prizes.size()).getAsJsonObject();
                String id = "D" + (draws.size() + 1);
                draws.add(obj("drawId", id, "customerId", str(a, "customerId"), "time", now("yyyy-MM-dd HH:mm:ss"),
                        "points", num(lottery, "goodpoints"), "prize", str(prize, "name")));
                if (bool(prize, "voucher")) {
                    Calendar until = Calendar.getInstance();
                    until.add(Calendar.DATE, num(prize, "days"));
                    list(b, "vouchers").add(obj("customerId", str(a, "customerId"), "name", str(prize, "name"), "code", "LT" + id,
                            "expire", new java.text.SimpleDateFormat("yyyy-MM-dd").format(until.getTime()), "from", "幸运抽奖"));
                    a.addProperty("coupons", num(a, "coupons") + 1);
                }
                won.append(won.length() > 0 ? "、" : "").append(str(prize, "name"));
            }
            lotteryPage(b, a);
            couponPage(b, a);
            o.addProperty("result", "兑换成功，抽奖结果：" + won);
            return o;
        });
        b.on("getmobilepic", r -> {   // messType "lucky": the lottery banners and notes; another: the pictures seeded for it, if any
            JsonObject lottery = seed.getAsJsonObject("lottery");
            boolean lucky = "lucky".equals(r.p("messType"));
            JsonElement pictures = seed.getAsJsonObject("pictures").get(r.p("messType"));
            return old("luckyInfo", lucky ? lottery.get("luckyInfo") : obj(), "info", lucky ? lottery.get("banners") : pictures == null ? new JsonArray() : pictures,
                    "topLine", new JsonArray(), "huodongList", new JsonArray());
        });
        b.on("delall_lottery", r -> {   // the caller's draws and prizes; a guest gets the page that asks to log in
            JsonObject a = r.h("customerid").isEmpty() ? null : b.who(r);
            return old("link", "{base}/page/" + (a == null ? "lottery_login" : lotteryPage(b, a)));
        });

        // vouchers
        b.on("coupon", r -> {
            JsonObject o = old(), a = b.user(r, o);
            if (a != null) o.addProperty("link", "{base}/page/" + couponPage(b, a));
            return o;
        });
        b.on("couponservlet", r -> {   // the launch pop-up: error_id "0" shows it, once a device; "666" nothing to show
            JsonObject pop = seed.getAsJsonObject("couponPop"), seen = seed.getAsJsonObject("couponPopSeen");
            String device = r.p("deviceId").isEmpty() ? r.h("uid") : r.p("deviceId");
            boolean show = pop != null && (str(pop, "isLogin").isEmpty() || str(pop, "isLogin").equals(r.p("isLogin")))
                    && !(seen != null && seen.has(device));
            if (show) {
                if (seen == null) seed.add("couponPopSeen", seen = new JsonObject());
                seen.addProperty(device, now("yyyy-MM-dd HH:mm:ss"));
            }
            JsonObject info = obj("POP_TYPE", "", "POP_PIC_URL", "", "POP_REDIRECT_URL", "", "good_id", "", "POP_ID", "", "IS_NEW", "0",
                    "POP_FROM", "", "CREATE_TIME", "", "EVENT_ID", "", "out_if", "0", "error_id", show ? "0" : "666", "message", show ? "" : "暂无可领取的优惠券");
            if (show) for (String k : pop.keySet()) if (info.has(k)) info.add(k, pop.get(k));
            return old("popInfo", info);
        });

        // web services: pages of this server
        b.on("oilPrice", r -> old("link", "{base}/page/oil_price"));
        b.on("online_business", r -> old("link", "{base}/page/online_business"));
        b.on("activitySuccess", r -> {   // a shared activity page (param: the page's share JSON); the page's JS gets this answer
            JsonObject a = r.h("customerid").isEmpty() ? null : b.who(r);
            list(b, "shares").add(obj("customerId", a == null ? "" : str(a, "customerId"), "uid", r.h("uid"), "param", r.p("param"),
                    "time", now("yyyy-MM-dd HH:mm:ss")));
            return st("0", "分享成功", "shareCount", list(b, "shares").size());
        });
    }

    /** A list of this area's state in data.json "points" (draws, vouchers, shares). */
    static JsonArray list(Backend b, String name) {
        JsonObject seed = b.data().getAsJsonObject("points");
        if (!seed.has(name)) seed.add(name, new JsonArray());
        return seed.getAsJsonArray(name);
    }

    /** Whether the app's encoded customer id (Base64 of the card id from its 7th digit plus the customer id) names the account. */
    static boolean owner(JsonObject a, String encoded) {
        String id;
        try {
            id = new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return false;
        }
        String card = str(a, "cardId");
        return id.equals((card.length() > 6 ? card.substring(6) : "") + str(a, "customerId"));
    }

    /**
     * Writes the caller's 积分明细 page, newest first, and returns its name: the points its card's fuel trades
     * earned, and those its exchanges (orders) and lottery draws spent; under the seed page points_detail's note.
     */
    static String pointsPage(Backend b, JsonObject a) {
        List<String[]> rows = new ArrayList<>();   // time, what, points
        for (JsonObject t : objs(b.list("gasTrades")))
            if (str(t, "cardId").equals(str(a, "cardId")))
                rows.add(new String[]{Backend.tradeTime(t), "加油 " + str(t, "stationName"), "+" + str(t, "points")});
        for (JsonObject ord : objs(b.list("orders")))
            if (str(ord, "customerId").equals(str(a, "customerId"))) {
                int pts = 0;
                StringBuilder names = new StringBuilder();
                for (JsonObject it : objs(ord.getAsJsonArray("items"))) {
                    pts += num(it, "points") * num(it, "qty");
                    names.append(names.length() > 0 ? "、" : "").append(str(b.gift(str(it, "goodid")), "goodname"));
                }
                rows.add(new String[]{str(ord, "date"), "兑换 " + names, "-" + pts});
            }
        for (JsonObject d : objs(list(b, "draws")))
            if (str(d, "customerId").equals(str(a, "customerId"))) rows.add(new String[]{str(d, "time"), "幸运抽奖", "-" + str(d, "points")});
        rows.sort(Comparator.comparing((String[] x) -> x[0]).reversed());
        StringBuilder body = new StringBuilder();
        for (String[] x : rows) body.append("<li>").append(x[0]).append(" ").append(x[1]).append(" ").append(x[2]).append("积分</li>");
        String note = str(b.cfg().getAsJsonObject("pages").getAsJsonObject("points_detail"), "body");
        return page(b, "points_" + str(a, "customerId"), "积分明细", note + (body.length() == 0 ? "<p>暂无积分明细</p>" : "<ul>" + body + "</ul>"));
    }

    /** Writes the caller's 中奖查询 page from the draws and returns its name. */
    static String lotteryPage(Backend b, JsonObject a) {
        StringBuilder body = new StringBuilder();
        for (JsonObject d : objs(list(b, "draws")))
            if (str(d, "customerId").equals(str(a, "customerId")))
                body.append("<li>").append(str(d, "time")).append(" 使用").append(str(d, "points")).append("积分抽奖，抽中：")
                        .append(str(d, "prize")).append("</li>");
        String list = body.length() == 0 ? "<p>暂无抽奖记录</p>" : "<ul>" + body + "</ul>";
        return page(b, "lottery_" + str(a, "customerId"), "中奖查询", list + "<p><a href=\"javascript:android.toLottery()\">去抽奖</a></p>");
    }

    /** Writes the caller's 我的券码 page from the vouchers and returns its name. */
    static String couponPage(Backend b, JsonObject a) {
        StringBuilder body = new StringBuilder();
        for (JsonObject v : objs(list(b, "vouchers")))
            if (str(v, "customerId").equals(str(a, "customerId")))
                body.append("<li>").append(str(v, "name")).append(" 券码 ").append(str(v, "code")).append(" 有效期至 ")
                        .append(str(v, "expire")).append("</li>");
        return page(b, "coupons_" + str(a, "customerId"), "我的券码", body.length() == 0 ? "<p>暂无券码</p>" : "<ul>" + body + "</ul>");
    }

    private static String page(Backend b, String name, String title, String body) {
        b.cfg().getAsJsonObject("pages").add(name, obj("title", title, "body", body));
        return name;
    }
}
