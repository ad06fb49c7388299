/*
 * Stand-in for the app's real backend, which can't be had.
 * A small HTTP server (the JDK's HttpServer plus gson) that answers the app's endpoints from an
 * in-memory state, seeded from stubs/backend/data.json (or the file named by -Dbackend.data).
 * Requests come the way the app's NetManager sends them: POST /<endpoint>, the endpoint's own
 * params as an application/x-www-form-urlencoded body, and the common values (customerid,
 * usersession, appversion, uid, ...) as URL-encoded HTTP headers. GET with a query is accepted
 * too. Links it hands out point at itself: /page/<name> (a simple HTML page), /img/<name> (a
 * small generated PNG); "{base}" in the data becomes http://<Host of the request>.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Backend {

    /** One endpoint: turns a request into the JSON its parser in the app reads. */
    interface Api { JsonObject answer(Req r) throws Exception; }

    /** A request: the endpoint's params (query + form body) and the common values (headers). */
    static final class Req {
        final String name, base;
        final Map<String, String> params = new HashMap<>();
        final Headers headers;
        String code = "0", msg = "";   // set by who(): why the caller is not a logged-in account

        Req(String name, String base, HttpExchange ex) throws IOException {
            this.name = name;
            this.base = base;
            this.headers = ex.getRequestHeaders();
            form(ex.getRequestURI().getRawQuery());
            form(new String(readAll(ex), StandardCharsets.UTF_8));
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
                else if (!pair.isEmpty()) params.put(dec(pair), "");
            }
        }

        /** An endpoint param ("" if absent). */
        String p(String k) { String v = params.get(k); return v == null ? "" : v.trim(); }

        /** A common value: the URL-decoded header, or the param of that name if a client sent it there. */
        String h(String k) { String v = headers.getFirst(k); return v == null ? p(k) : dec(v).trim(); }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Api> api = new HashMap<>();
    private final JsonObject data;
    private final HttpServer server;
    volatile boolean log;

    private Backend(JsonObject data, int port) throws IOException {
        this.data = data;
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port), seeded from the data file. */
    public static Backend start(int port) {
        String path = System.getProperty("backend.data", "stubs/backend/data.json");
        try (Reader in = new InputStreamReader(new FileInputStream(new File(path)), StandardCharsets.UTF_8)) {
            return new Backend(new JsonParser().parse(in).getAsJsonObject(), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** The live state (the data file's tree, changed by requests); lock on this Backend to change it. */
    public JsonObject data() { return data; }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
        b.log = true;
        System.out.println("stand-in backend on http://127.0.0.1:" + b.port());
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("/apk/")) {
                send(ex, 200, "application/vnd.android.package-archive", MiscApi.apk(this, path.substring(5)));
            } else if (path.startsWith("/page/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(6)).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
            } else {
                String name = path.replaceAll("^/+|/+$", "");
                Api a = api.get(name);
                if (a == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("no such endpoint: " + name).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Req r = new Req(name, base, ex);
                String out;
                synchronized (this) { out = GSON.toJson(a.answer(r)); }
                if (log) System.out.println(ex.getRequestMethod() + " /" + name + " " + r.params + " -> " + out);
                send(ex, 200, "application/json; charset=utf-8", out.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    private String page(String name) {
        JsonObject p = cfg().getAsJsonObject("pages").getAsJsonObject(name);
        String title = p == null ? name : str(p, "title"), body = p == null ? "" : str(p, "body");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    /** A 120x120 PNG of one colour taken from the name, with a darker frame. */
    static byte[] png(String name) throws IOException {
        int w = 120, h = 120, c = name.hashCode() | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int k = x < 4 || y < 4 || x >= w - 4 || y >= h - 4 ? 1 : 0;
                raw.write((c >> 16 & 255) >> k); raw.write((c >> 8 & 255) >> k); raw.write((c & 255) >> k);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { raw.writeTo(d); }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream i = new DataOutputStream(ihdr);
        i.writeInt(w); i.writeInt(h); i.write(new byte[]{8, 2, 0, 0, 0});
        chunk(o, "IHDR", ihdr.toByteArray());
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream o, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t); crc.update(body);
        o.writeInt(body.length); o.write(t); o.write(body); o.writeInt((int) crc.getValue());
    }

    // ---- endpoints: name -> handler (an area's endpoints may stand in its own class beside this one, registered from routes()) ----

    void on(String name, Api a) { api.put(name, a); }

    void routes() {
        // start and configuration
        on("appconfig_privacy_version", r -> st("1000", "成功", "data", obj("value", str(cfg(), "privacyVersion"))));
        on("appconfig_customer_service", r -> st("1000", "成功", "data", obj("value", str(cfg(), "customerService"))));
        on("privacy_set_data", r -> {   // records the consent; the app ignores the answer
            list("consents").add(obj("customerId", r.p("customerId"), "uid", r.h("uid"),
                    "version", str(cfg(), "privacyVersion"), "time", now("yyyy-MM-dd HH:mm:ss")));
            return st("1000", "成功");
        });
        // endpoints that answer a link to a page of this server (RescuesParser: result, response, link)
        String[][] linkPages = {{"privacy_clause_android", "privacy"}, {"service_agreement", "service"}};
        for (String[] pg : linkPages) on(pg[0], r -> old("link", "{base}/page/" + pg[1]));
        on("home_kpt", r -> {
            JsonArray ads = new JsonArray();
            String today = now("yyyy-MM-dd");
            for (JsonObject ad : objs(cfg().getAsJsonArray("splashAds")))
                if (str(ad, "start").compareTo(today) <= 0 && (str(ad, "end").isEmpty() || str(ad, "end").compareTo(today) >= 0))
                    ads.add(ad);
            return st("0", "成功", "list", ads);
        });
        on("renew", r -> {
            JsonObject app = cfg().getAsJsonObject("app");
            String v = r.h("appversion");
            boolean isNew = cmpVersion(v, str(app, "latestVersion")) < 0;
            boolean forced = isNew && cmpVersion(v, str(app, "minVersion")) < 0;
            return old("picList", cfg().get("guidePics"), "info", obj("isnew", isNew ? "1" : "0", "isforced", forced ? "1" : "0",
                    "versionid", str(app, "latestVersion"), "title", str(app, "title"), "content", str(app, "content"), "url", str(app, "url")));
        });
        on("user_check_user", r -> who(r) == null ? st(r.code, r.msg) : st("0", "用户状态正常"));
        on("home_btn", r -> st("0", "成功", "list", cfg().get("homeButtons")));
        on("index_activePic", r -> {
            JsonObject pic = cfg().getAsJsonObject("activePic");
            if (pic == null) return st("0", "暂无活动", "isShow", "0");
            JsonPrimitive who = new JsonPrimitive(r.h("uid").isEmpty() ? r.h("customerid") : r.h("uid"));
            boolean show = !bool(pic, "once") || !list("activePicSeen").contains(who);   // "once": once a device
            list("activePicSeen").add(who);
            return st("0", "成功", "isShow", show ? "1" : "0", "info",
                    obj("picUrl", str(pic, "picUrl"), "type", str(pic, "type"), "redirctUrl", str(pic, "redirctUrl"), "goodId", str(pic, "goodId")));
        });
        on("rule_query", r -> {   // a guest has nothing to accept
            JsonObject a = r.h("customerid").isEmpty() ? null : who(r);
            return old("rule_status", a == null ? "1" : str(a, "rule_status"),
                    "regulations_status", a == null ? "1" : str(a, "regulations_status"), "link", cfg().get("links"));
        });
        on("home_page", r -> {
            JsonObject home = cfg().getAsJsonObject("home").deepCopy();
            for (String part : new String[]{"plate", "templates"})
                for (JsonObject block : objs(home.getAsJsonArray(part))) {
                    if (!bool(block, "giftsHot")) continue;
                    JsonArray items = new JsonArray();
                    for (JsonObject g : objs(list("gifts")))
                        if (bool(g, "hot"))
                            items.add(obj("id", num(g, "goodid"), "homePlateId", num(block, "id"), "homeTemplatesId", num(block, "id"),
                                    "name", str(g, "goodname"), "picUrl", str(g, "goodimgurl"), "type", "1", "redirctUrl", "1015",
                                    "goodId", str(g, "goodid"), "points", str(g, "goodpoints"), "amount", 1, "descs", str(g, "gooddesc")));
                    block.add("list", items);
                    block.remove("giftsHot");
                }
            home.addProperty("status", "0");
            home.addProperty("msg", "成功");
            return home;
        });

        // login: LoginApi
        on("sms_get", r -> {
            String phone = LoginApi.realPhone(find("accounts", "customerId", r.p("customerId")), r.p("phone"));
            if (!phone.matches("1\\d{10}")) return st("6002", "请输入正确的手机号码");
            JsonObject sms = data.has("sms") ? data.getAsJsonObject("sms") : new JsonObject();
            data.add("sms", sms);
            JsonObject last = sms.getAsJsonObject(phone);
            if (last != null && System.currentTimeMillis() - last.get("time").getAsLong() < 60_000)
                return st("6003", "验证码已发送，请60秒后再试");
            sms.add(phone, obj("code", str(cfg(), "smsCode"), "time", System.currentTimeMillis()));
            return st("1000", "验证码已发送");
        });

        // points shop and cart
        on("giftlist", r -> {
            JsonObject o = old("info", obj(), "gift", new JsonArray()), a = null;
            if (!r.h("customerid").isEmpty() && (a = user(r, o)) == null) return o;   // a guest may look
            String type = r.p("type"), order = r.p("orderby");
            int size = parse(r.p("goodtype"), 10), page = Math.max(1, parse(r.p("pageno"), 1));   // the app sends the page size as goodtype
            if (size < 1 || size > 50) size = 10;
            int can = parse(r.p("canUsePoints"), -1), from = parse(r.p("beginPoints"), 0), to = parse(r.p("endPoints"), 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : objs(list("gifts"))) {
                int pts = num(g, "goodpoints");
                if (("1".equals(type) || "2".equals(type)) && !g.getAsJsonArray("category").contains(new JsonPrimitive(type))) continue;
                if ("1".equals(r.p("isShowByPoints")) && can >= 0 && pts > can) continue;
                if (to > 0 && (pts < from || pts > to)) continue;
                found.add(g);
            }
            if ("1".equals(order) || "2".equals(order) || order.isEmpty()) {   // empty: the default order, orderby=2's, on every page
                found.sort(Comparator.comparingInt(g -> num(g, "goodpoints")));
                if (!"1".equals(order)) java.util.Collections.reverse(found);
            }
            int pages = Math.max(1, (found.size() + size - 1) / size);
            JsonArray gifts = o.getAsJsonArray("gift");
            for (JsonObject g : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size)))
                gifts.add(obj("goodid", str(g, "goodid"), "goodname", str(g, "goodname"), "goodimgurl", str(g, "goodimgurl"),
                        "goodpoints", str(g, "goodpoints"), "discountRate", str(g, "discountRate"), "buyFlag", str(g, "buyFlag"),
                        "limitperdaycounts", limitText(g), "postmark", str(g, "postmark"), "gooddesc", str(g, "gooddesc"),
                        "goodtypename", str(g, "goodtypename"), "getmark", str(g, "gettype"),
                        "startdate", str(g, "startdate"), "enddate", str(g, "enddate")));
            o.add("info", obj("balance", a == null ? "" : str(a, "points"), "buyqna", str(shop(), "buyqna"), "buyrule", str(shop(), "buyrule"),
                    "currentpageno", String.valueOf(page), "totalpageno", String.valueOf(pages)));
            return o;
        });
        on("giftadd", r -> {
            JsonObject o = old(), a = user(r, o);
            if (a == null) return o;
            JsonObject g = gift(r.p("goodid"));
            if (g == null) return fail(o, "1", "该商品已下架");
            if (!"1".equals(str(g, "buyFlag"))) return fail(o, "1", "该商品请在详情页兑换");
            JsonArray cart = setCart(a, r.p("cartgoodid"), r.p("cartgoodqty"));
            JsonObject line = null;
            for (JsonObject l : objs(cart)) if (str(l, "goodid").equals(str(g, "goodid"))) line = l;
            int qty = (line == null ? 0 : num(line, "qty")) + Math.max(1, parse(r.p("goodNum"), 1)), limit = num(g, "limit");   // goodNum: the detail's stepper
            if (limit > 0 && qty > limit) return fail(o, "3", "该商品每日限兑" + limit + "件");
            if (line == null) cart.add(obj("goodid", str(g, "goodid"), "qty", qty));
            else line.addProperty("qty", qty);
            o.addProperty("result", "加入购物车成功");
            return o;
        });
        on("giftqtymodify", r -> {   // "view"/"modify": the sent list becomes the cart; the answer is the checked cart
            JsonObject o = old("cartinfo", new JsonArray(), "totalpoints", "0", "userpoints", "", "totalquatity", "0", "cartgoodstatus", "0"),
                    a = user(r, o);
            if (a == null) return o;
            JsonArray cart = r.p("cartgoodid").isEmpty() && !"modify".equals(r.p("type"))
                    ? a.getAsJsonArray("cart") : setCart(a, r.p("cartgoodid"), r.p("cartgoodqty"));
            String note = null;
            int total = 0, count = 0;
            JsonArray info = o.getAsJsonArray("cartinfo");
            for (JsonObject l : objs(cart.deepCopy())) {
                JsonObject g = gift(str(l, "goodid"));
                int qty = num(l, "qty"), limit = g == null ? 0 : num(g, "limit");
                if (g == null) { cart.remove(l); note = "部分商品已下架，已从购物车移除"; continue; }
                if (limit > 0 && qty > limit) { qty = limit; note = "超出每日限兑数量，已为您调整"; }
                for (JsonObject x : objs(cart)) if (str(x, "goodid").equals(str(l, "goodid"))) x.addProperty("qty", qty);
                int pts = num(g, "goodpoints");
                total += pts * qty;
                count += qty;
                info.add(obj("goodid", str(g, "goodid"), "goodname", str(g, "goodname"), "goodpoints", str(g, "goodpoints"),
                        "discountRate", String.valueOf(Float.parseFloat(str(g, "discountRate"))), "goodpointssum", String.valueOf(pts * qty),
                        "goodqty", String.valueOf(qty), "showGoodType", str(g, "showGoodType"), "img", str(g, "goodimgurl"),
                        "limitCountsPerDay", limitText(g), "gettype", str(g, "gettype")));
            }
            o.addProperty("totalpoints", String.valueOf(total));
            o.addProperty("totalquatity", String.valueOf(count));
            o.addProperty("userpoints", str(a, "points"));
            if (note != null) { o.addProperty("response", "3"); o.addProperty("result", note); o.addProperty("cartgoodstatus", "1"); }
            return o;
        });
        on("checkAccount", r -> {
            JsonObject o = old("showType", "1"), a = user(r, o);
            if (a != null && !str(a, "showType").isEmpty()) o.addProperty("showType", str(a, "showType"));
            return o;
        });
        on("checkYijie", r -> {   // a notice shown until checkYijieNotice confirms it
            JsonObject o = old("showDiv", "0", "msg", ""), a = user(r, o);
            if (a != null && !str(a, "yijieNotice").isEmpty() && !bool(a, "yijieNoticeRead")) {
                o.addProperty("showDiv", "1");
                o.addProperty("msg", str(a, "yijieNotice"));
            }
            return o;
        });
        on("checkYijieNotice", r -> {
            JsonObject o = old(), a = user(r, o);
            if (a != null) a.addProperty("yijieNoticeRead", true);
            return o;
        });

        // mine
        on("personindex", r -> {
            JsonObject o = old("info", obj(), "tags", new JsonArray(), "notice", new JsonArray(), "titlenotice",
                    obj("clickread", "", "isread", "", "issuedate", "", "label", "", "noticedetail", "", "noticeid", "")), a = user(r, o);
            if (a == null) return o;
            int unread = 0;
            for (JsonObject m : notices(a)) {
                boolean read = a.getAsJsonArray("read").contains(m.get("id"));
                if (!read) unread++;
                JsonObject n = obj("clickread", "1", "isread", read ? "1" : "0", "issuedate", str(m, "date"), "label", str(m, "label"),
                        "type", str(m, "type"), "noticedetail", str(m, "url"), "noticeid", str(m, "id"));
                o.getAsJsonArray("notice").add(n);
                if (o.getAsJsonArray("notice").size() == 1) o.add("titlenotice", n);
            }
            o.add("tags", a.get("tags"));
            o.add("info", obj("balance", str(a, "points"), "cardid", str(a, "cardId"), "codeid", str(a, "session"),
                    "customerid", str(a, "customerId"), "grade", str(a, "grade"), "lasttime", str(a, "lasttime"), "name", str(a, "name"),
                    "loginname", str(a, "loginName"), "noreadqty", String.valueOf(unread)));
            return o;
        });
        on("user_center", r -> {   // the function list; coupons count for a logged-in caller
            JsonObject a = r.h("customerid").isEmpty() ? null : who(r);
            if (a == null && !r.h("customerid").isEmpty()) return st("13".equals(r.code) ? "13" : "11", r.msg);
            return st("0", "成功", "codeReviceCount", a == null ? 0 : num(a, "coupons"), "info", cfg().get("mineFunctions"));
        });
        on("ejoy_index", r -> {
            JsonObject a = who(r);
            if (a == null) return "13".equals(r.code) ? st("6010", r.msg) : st("11", r.msg);
            if (!bool(a, "phoneVerified")) return st("5001", "请先验证手机号", "data", verifyData(a));
            return st("6001", "{base}/page/ejoy");   // the app opens msg as the partner shop's address
        });
        on("pushmessage", r -> messages(r, (a, info) -> {   // exchange orders
            for (JsonObject ord : objs(list("orders"))) {
                if (!str(ord, "customerId").equals(str(a, "customerId"))) continue;
                StringBuilder names = new StringBuilder();
                int pts = 0;
                for (JsonObject it : objs(ord.getAsJsonArray("items"))) {
                    JsonObject g = gift(str(it, "goodid"));
                    names.append(names.length() > 0 ? "," : "").append(g == null ? str(it, "goodid") : str(g, "goodname"));
                    pts += num(it, "points") * num(it, "qty");
                }
                JsonObject ad = find("addresses", "id", str(ord, "addressId"));
                info.add(obj("title", "兑换订单" + str(ord, "statusName"), "content", "您兑换的" + names + str(ord, "statusName") + "，共使用积分" + pts,
                        "CARD_ID", str(a, "cardId"), "nowDate", str(ord, "date"), "ORDER_DATE", str(ord, "date"), "ORDER_ID", str(ord, "orderId"),
                        "GOOD_NAME", names.toString(), "DISTRICT_ID", str(ad, "districtId"), "ADDRESS", str(ad, "address"),
                        "PROVINCE_ID", str(ad, "provinceId"), "POINTS", String.valueOf(pts)));
            }
        }));
        on("pushmessageexpiredpoints", r -> messages(r, (a, info) -> {
            for (JsonObject e : objs(a.getAsJsonArray("expiring")))
                info.add(obj("title", "积分即将过期", "content", "您有" + str(e, "points") + "积分将于" + str(e, "year") + "年" + str(e, "month") + "月底过期",
                        "expiredPoints", str(e, "points"), "year", str(e, "year"), "month", str(e, "month"), "nowDate", now("yyyy-MM-dd HH:mm:ss")));
        }));
        on("pushmessagefeedback", r -> messages(r, (a, info) -> {   // replies after id, at most size
            int after = parse(r.p("id"), 0), size = parse(r.p("size"), 20);
            for (JsonObject f : objs(list("feedbacks")))
                if (str(f, "customerId").equals(str(a, "customerId")) && num(f, "id") > after && !str(f, "reply").isEmpty() && info.size() < size)
                    info.add(obj("title", "意见反馈回复", "content", str(f, "reply"), "CARD_ID", str(a, "cardId"), "nowDate", str(f, "date"),
                            "FEED_CONTENT", str(f, "content"), "FEED_DESC", str(f, "reply"), "CUSTOMER_ID", str(a, "customerId"),
                            "FEEDBACK_ID", str(f, "id")));
        }));
        on("pushmessagetrade", r -> messages(r, (a, info) -> {   // monthly fuel bills
            for (JsonObject t : objs(a.getAsJsonArray("trades")))
                info.add(obj("title", str(t, "month") + "加油账单", "content", "您" + str(t, "month") + "共加油" + str(t, "gas") + "升，消费"
                                + str(t, "amount") + "元，获得积分" + str(t, "points"), "GAS_ALL", str(t, "gas"), "nowDate", str(t, "month") + "-01 00:00:00",   // the app sorts by date-time
                        "IS_READ_FLAG", "0", "ID", str(t, "id"), "CREATE_BY", "system", "CUSTOMER_ID", str(a, "customerId"),
                        "STATISTICS_MONTH", str(t, "month"), "POINTS", str(t, "points"), "AMOUNT", str(t, "amount")));
        }));
        on("getgasrecord", r -> {   // the caller's card's fuel trades from startTime to endTime (days, inclusive), newest first
            JsonArray stats = new JsonArray();   // OilRecordParser reads statisticsInfo[0] whatever the response
            stats.add(obj("TRADEGAS", "0", "SUMAMOUNT", "0.00", "SUMGASQUANTITY", "0.00"));
            JsonObject o = old("info", new JsonArray(), "statisticsInfo", stats), a = user(r, o);
            if (a == null) return o;
            String card = r.p("cardId").isEmpty() ? str(a, "cardId") : r.p("cardId");
            if (!card.equals(str(a, "cardId"))) return fail(o, "1", "卡号与登录账户不符");
            String from = day(r.p("startTime")), to = day(r.p("endTime"));
            if (!from.isEmpty() && !to.isEmpty() && from.compareTo(to) > 0) return fail(o, "1", "开始日期不能晚于结束日期");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : objs(list("gasTrades"))) {
                String time = tradeTime(t), d = day(time);
                if (!card.equals(str(t, "cardId")) || (!from.isEmpty() && d.compareTo(from) < 0) || (!to.isEmpty() && d.compareTo(to) > 0)) continue;
                rows.add(obj("TRADE_TIME", time, "GAS_QUANTITY", str(t, "gasQuantity"), "AMOUNT", str(t, "amount"), "POINTS", str(t, "points"),
                        "TYPE_DESC", str(t, "typeDesc"), "UNIT_PRICE", str(t, "unitPrice"), "STATUS_NAME", str(t, "statusName"),
                        "STATION_NAME", str(t, "stationName"), "BALANCE", str(t, "balance"), "CARD_ID", card,
                        "TRADE_ID", str(t, "tradeId"), "TRANSACTION_ID", str(t, "transactionId")));
            }
            rows.sort(Comparator.comparing((JsonObject x) -> str(x, "TRADE_TIME")).reversed());
            java.math.BigDecimal amount = java.math.BigDecimal.ZERO, gas = java.math.BigDecimal.ZERO;
            for (JsonObject x : rows) {
                amount = amount.add(dec2(str(x, "AMOUNT")));
                gas = gas.add(dec2(str(x, "GAS_QUANTITY")));
                o.getAsJsonArray("info").add(x);
            }
            stats.set(0, obj("TRADEGAS", String.valueOf(rows.size()),   // number of trades
                    "SUMAMOUNT", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(),
                    "SUMGASQUANTITY", gas.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()));
            return o;
        });
        ProfileApi.routes(this);
        ServicesApi.routes(this);
        OldScreensApi.routes(this);
        PointsApi.routes(this);
        LoginApi.routes(this);
        OrderApi.routes(this);
        MiscApi.routes(this);
    }

    /** A fuel trade's time "yyyy-MM-dd HH:mm:ss": its tradeTime, or daysAgo (before today) + time, so seed rows stay recent. */
    static String tradeTime(JsonObject t) {
        if (!str(t, "tradeTime").isEmpty()) return str(t, "tradeTime");
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DATE, -num(t, "daysAgo"));
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " " + (str(t, "time").isEmpty() ? "00:00:00" : str(t, "time"));
    }

    /** The day part "yyyy-MM-dd" of a date or date-time ("" stays ""). */
    static String day(String s) { return s.length() > 10 ? s.substring(0, 10) : s; }

    static java.math.BigDecimal dec2(String s) {
        try { return new java.math.BigDecimal(s.trim()); } catch (NumberFormatException e) { return java.math.BigDecimal.ZERO; }
    }

    // ---- state helpers ----

    interface Fill { void into(JsonObject account, JsonArray info); }

    /** The message endpoints' shape {response, result, info[]} for the logged-in caller. */
    JsonObject messages(Req r, Fill fill) {
        JsonObject o = old("info", new JsonArray()), a = user(r, o);
        if (a != null) fill.into(a, o.getAsJsonArray("info"));
        return o;
    }

    /**
     * The caller: the account whose customer id and session match the customerid and usersession
     * headers. Otherwise null, and r.code tells why, in the app's own codes: 11 the session is no
     * longer valid (or the sign, SignUtils' MD5 of customerid + usersession, is not theirs), 12 no such customer,
     * 13 the account is frozen.
     */
    JsonObject who(Req r) {
        String id = r.h("customerid");
        JsonObject a = id.isEmpty() ? null : find("accounts", "customerId", id);
        if (a == null) { r.code = "12"; r.msg = "用户信息不存在，请重新登录"; return null; }
        if (str(a, "session").isEmpty() || !str(a, "session").equals(r.h("usersession")) || !LoginApi.signed(r)) {
            r.code = "11"; r.msg = "登录已失效，请重新登录"; return null;
        }
        if ("locked".equals(str(a, "state"))) { r.code = "13"; r.msg = "账户已冻结，请联系客服"; return null; }
        r.code = "0";
        return a;
    }

    /** who() for the old-style endpoints: on failure o gets their session-expired answer, response "11". */
    JsonObject user(Req r, JsonObject o) {
        JsonObject a = who(r);
        if (a == null) fail(o, "11", r.msg);
        return a;
    }

    /** Replaces the account's cart with the app's lists ("7_9", "1_2"); repeated ids add up, lines with qty < 1 are dropped. */
    static JsonArray setCart(JsonObject a, String ids, String qtys) {
        JsonArray cart = new JsonArray();
        String[] id = ids.isEmpty() ? new String[0] : ids.split("_"), q = qtys.split("_");
        for (int i = 0; i < id.length; i++) {
            int qty = i < q.length ? parse(q[i], 1) : 1;
            JsonObject same = null;
            for (JsonObject l : objs(cart)) if (str(l, "goodid").equals(id[i])) same = l;
            if (same != null) same.addProperty("qty", num(same, "qty") + qty);
            else if (qty > 0) cart.add(obj("goodid", id[i], "qty", qty));
        }
        a.add("cart", cart);
        return cart;
    }

    List<JsonObject> notices(JsonObject a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : objs(list("messages")))
            if ("-1".equals(str(m, "provinceId")) || str(m, "provinceId").equals(str(a, "provinceId"))) out.add(m);
        return out;
    }

    /** The DataBean the phone verification screen takes. */
    JsonObject verifyData(JsonObject a) {
        String phone = str(a, "phone");
        return obj("customerId", str(a, "customerId"), "cellPhone", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone,
                "phone", phone, "realName", str(a, "name"), "cardType", str(a, "accountType"), "address", "", "laterOn", str(a, "laterOn"));
    }

    static String limitText(JsonObject g) { return num(g, "limit") > 0 ? "每日限兑" + num(g, "limit") + "件" : ""; }

    JsonObject cfg() { return data.getAsJsonObject("config"); }

    JsonObject shop() { return cfg().getAsJsonObject("shop"); }

    JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    JsonObject gift(String id) { return find("gifts", "goodid", id); }

    JsonObject find(String list, String key, String value) {
        for (JsonObject o : objs(list(list))) if (value.equals(str(o, key))) return o;
        return null;
    }

    /** Compares dotted versions by their numbers: "1.10" > "1.9"; missing parts count as 0. */
    static int cmpVersion(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? parse(x[i], 0) : 0, i < y.length ? parse(y[i], 0) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    // ---- JSON helpers ----

    /** New-style answer {status, msg, ...}. */
    static JsonObject st(String status, String msg, Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    /** Old-style answer {response "0", result, ...}. */
    static JsonObject old(Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("response", "0");
        o.addProperty("result", "成功");
        return o;
    }

    /** Puts an error into an answer in both styles. */
    static JsonObject fail(JsonObject o, String code, String msg) {
        o.addProperty("response", code); o.addProperty("result", msg);
        o.addProperty("status", code); o.addProperty("msg", msg);
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) { return parse(str(o, k), 0); }

    static boolean bool(JsonObject o, String k) { return "true".equals(str(o, k)); }

    static int parse(String s, int dflt) {
        try { return (int) Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }

    static String now(String pattern) { return new SimpleDateFormat(pattern).format(new Date()); }

    static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }
}
