/*
 * Stand-in for the app's real backend, which can't be had: the endpoints of the app's older
 * screens that nothing in the app starts (FirstAccountAty, RescueAty, ActiveLoginAty; the
 * updatepwd of ResetPassWordAty stands in LoginApi), answered from the Backend's in-memory state
 * in the old style {response, result, ...} their parsers read.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.Backend.fail;
import static backend.Backend.obj;
import static backend.Backend.objs;
import static backend.Backend.old;
import static backend.Backend.str;

final class OldScreensApi {
    private OldScreensApi() {}

    static void routes(Backend b) {
        // first-login phone check (FirstAccountAty): a code to the phone, then the code confirms it as the account's phone
        b.on("getvalidatecode", r -> {
            JsonObject o = old("info", obj("codeid", "", "customerid", "")), a = b.user(r, o);
            if (a == null) return o;
            String phone = r.p("loginmobile");
            if (!phone.matches("1\\d{10}")) return fail(o, "1", "请输入正确的手机号码");
            JsonObject sms = b.data().has("sms") ? b.data().getAsJsonObject("sms") : new JsonObject();
            b.data().add("sms", sms);
            JsonObject last = sms.getAsJsonObject(phone);
            if (last != null && System.currentTimeMillis() - last.get("time").getAsLong() < 60_000)
                return fail(o, "1", "验证码已发送，请60秒后再试");
            sms.add(phone, obj("code", str(b.cfg(), "smsCode"), "time", System.currentTimeMillis()));
            a.addProperty("pendingMobile", phone);
            o.add("info", obj("codeid", str(a, "session"), "customerid", str(a, "customerId")));
            return o;
        });
        b.on("loginvalidate", r -> {
            JsonObject o = old("info", obj("codeid", "", "customerid", "")), a = b.user(r, o);
            if (a == null) return o;
            String phone = str(a, "pendingMobile");
            JsonObject sms = b.data().has("sms") ? b.data().getAsJsonObject("sms").getAsJsonObject(phone) : null;
            if (phone.isEmpty() || sms == null) return fail(o, "1", "获取验证码超时，请重新获取");
            if (!str(sms, "code").equals(r.p("mobilecode"))) return fail(o, "1", "验证码错误，请重新输入");
            b.data().getAsJsonObject("sms").remove(phone);
            a.remove("pendingMobile");
            a.addProperty("phone", phone);
            a.addProperty("phoneVerified", true);
            o.add("info", obj("codeid", str(a, "session"), "customerid", str(a, "customerId")));
            return o;
        });

        // updatepwd: LoginApi
        // road-rescue registration (RescueAty): one registration a card and plate
        b.on("rescue", r -> {
            String card = r.p("cardId"), plate = r.p("carLicence");
            for (JsonObject x : objs(b.list("rescues")))
                if (card.equals(str(x, "cardId")) && plate.equals(str(x, "carLicence")))
                    return fail(old(), "1", "该车辆已登记道路救援服务");
            JsonObject reg = obj("time", Backend.now("yyyy-MM-dd HH:mm:ss"));
            for (String k : new String[]{"cardId", "realName", "applyName", "gender", "carLicence", "cellPhone", "phone", "email"})
                reg.addProperty(k, r.p(k));
            b.list("rescues").add(reg);
            return old();
        });

        // may also come with LoginApi/OrderApi; keep one at merge.
        // An order's logistics (ActiveLoginAty, LogisticsAty): its "logistics" steps, or one step from its status.
        b.on("logisticsdo", r -> {
            JsonObject o = old("billNo", "", "logisticslist", new JsonArray()), a = b.user(r, o);
            if (a == null) return o;
            JsonObject ord = b.find("orders", "orderId", r.p("orderId"));
            if (ord == null || !str(ord, "customerId").equals(str(a, "customerId"))) return fail(o, "1", "订单不存在");
            o.addProperty("billNo", str(ord, "billNo"));
            if (ord.has("logistics")) o.add("logisticslist", ord.getAsJsonArray("logistics").deepCopy());
            else o.getAsJsonArray("logisticslist").add(obj("rcity", "", "rdesc", "订单" + str(ord, "statusName"), "rtime", str(ord, "date")));
            return o;
        });
    }
}
