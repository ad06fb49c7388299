/*
 * Stand-in for the app's real backend, which can't be had: the profile and account services
 * (profile and mailing address, phone change, login card, card list, partner binding, closing the
 * account, the SMS identity check before an order, the licence page). Answers from the in-memory
 * state of Backend; a change shows in the next answer. Registered from Backend.routes().
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Base64;


import static backend.Backend.*;

final class ProfileApi {
    private ProfileApi() {}

    static void routes(Backend b) {
        // profile (AccountInfoParser reads response, result, info{...})
        b.on("accountinfo", r -> {
            JsonObject o = old("info", obj()), a = b.user(r, o);
            if (a != null) o.add("info", info(b, a));
            return o;
        });
        b.on("updateaccount", r -> {
            JsonObject o = old(), a = b.user(r, o);
            if (a == null) return o;
            String mobile = plain(r.p("mobile")), phone = plain(r.p("phone")), address = plain(r.p("address"));
            String pid = r.p("provinceid"), cid = r.p("cityid"), did = r.p("districtid");
            if (!mobile.matches("1\\d{10}")) return fail(o, "1", "请您输入正确的手机号");
            if (!r.p("postcode").matches("\\d{6}")) return fail(o, "1", "请您输入正确的邮编号");
            if (address.isEmpty()) return fail(o, "1", "邮寄地址不能为空");
            JsonObject areas = b.data().getAsJsonObject("areas");
            if (!areas.has(pid) || !cid.startsWith(pid) || !areas.has(cid) || !(did.equals("0") || did.startsWith(cid) && areas.has(did)))
                return fail(o, "1", "请选择正确的邮寄区域");
            JsonObject p = a.getAsJsonObject("profile");
            a.addProperty("phone", mobile);
            p.addProperty("tel", phone);
            p.addProperty("postcode", r.p("postcode"));
            p.addProperty("address", address);
            p.addProperty("provinceid", pid);
            p.addProperty("cityid", cid);
            p.addProperty("districtid", did);
            for (String k : new String[]{"gender", "birthday", "email"})   // the address screens send these empty
                if (!r.p(k).isEmpty()) p.addProperty(k, r.p(k));
            return o;
        });
        b.on("updateloginid", r -> {   // the login card becomes the card that replaced it
            JsonObject o = old("pricardid", ""), a = b.user(r, o);
            if (a == null) return o;
            if (str(a, "newCardId").isEmpty()) return fail(o, "1", "您的登录卡号已是最新主卡号");
            a.addProperty("cardId", str(a, "newCardId"));
            a.remove("newCardId");
            o.addProperty("pricardid", str(a, "cardId"));
            return o;
        });
        b.on("find_modify_card", r -> {
            JsonObject a = caller(b, r);
            if (a == null) return st(r.code, r.msg);
            if (!r.p("sign").equals(LoginApi.md5(str(a, "customerId") + str(a, "session")))) return st("2", "签名校验失败");
            boolean changed = !str(a, "newCardId").isEmpty();
            return st("0", "成功", "cardFlag", changed ? "1" : "0", "oldCardId", str(a, "cardId"), "newCardId", str(a, "newCardId"),
                    "des", changed ? "您的加油卡已换新卡，可将登录卡号变更为新卡号" : "您的登录卡号为最新卡号，无需变更");
        });
        b.on("getallcardinfo", r -> {   // the login card first, then the account's other cards
            JsonObject o = old("info", new JsonArray()), a = b.user(r, o);
            if (a == null) return o;
            if (!r.p("cardId").equals(str(a, "cardId"))) return fail(o, "1", "卡号与登录账户不符");
            o.getAsJsonArray("info").add(obj("CARD_ID", str(a, "cardId"), "CARDSTATUS", "正常"));
            for (JsonObject c : objs(a.getAsJsonArray("cards"))) o.getAsJsonArray("info").add(obj("CARD_ID", str(c, "id"), "CARDSTATUS", str(c, "status")));
            return o;
        });
        for (String[] pg : new String[][]{{"user_modify_info", "modify_info"}, {"gjjz_url", "gjjz"}})
            b.on(pg[0], r -> old("link", "{base}/page/" + pg[1]));

        // phone: edit_phone checks the code sms_get sent to that phone
        b.on("edit_phone", r -> {
            JsonObject a = b.who(r);
            if (a == null) return st(r.code, r.msg);
            String phone = r.p("phone");
            if (!phone.matches("1\\d{10}")) return st("6002", "请输入正确的手机号码");
            if (!codeMatches(b, phone, r.p("phoneMask"))) return st("6004", "验证码错误，请重新输入");
            JsonObject other = b.find("accounts", "phone", phone);
            if (other != null && other != a) return st("6008", "该手机号已绑定其他账户");
            a.addProperty("phone", phone);
            a.addProperty("phoneVerified", true);
            if ("indexEjoy".equals(r.p("type")) && !a.getAsJsonArray("bound").contains(new JsonPrimitive("ejoy")))
                a.getAsJsonArray("bound").add("ejoy");
            return st("1000", "手机号验证成功", "data", obj("data", new JsonArray()));
        });

        // partner binding: flag "0" bound, "1" not bound
        b.on("ejoy_bind", r -> {
            JsonObject a = caller(b, r);
            if (a == null) return st(r.code, r.msg);
            JsonArray list = new JsonArray();
            for (JsonObject p : objs(b.list("partners"))) {
                boolean bound = a.getAsJsonArray("bound").contains(p.get("type"));
                list.add(obj("type", str(p, "type"), "name", str(p, "name"), "flag", bound ? "0" : "1", "phone", bound ? str(a, "phone") : ""));
            }
            return st("1000", "成功", "data", list);
        });
        b.on("ejoy_unbind", r -> {
            JsonObject a = caller(b, r);
            if (a == null) return st(r.code, r.msg);
            if (!a.getAsJsonArray("bound").remove(new JsonPrimitive("ejoy"))) return st("1001", "账户未绑定");
            return st("1000", "解绑成功");
        });

        // closing the account
        b.on("findLoginCardId", r -> {
            JsonObject a = caller(b, r);
            if (a == null) return st(r.code, r.msg);
            JsonObject c = b.cfg().getAsJsonObject("cancellation");
            return st("1000", "成功", "data", obj("cardId", str(a, "cardId"), "showMsg", str(c, "showMsg"), "title", str(c, "title"), "content", str(c, "content")));
        });
        b.on("checkCancellationAccount", r -> {
            JsonObject a = caller(b, r);
            if (a == null) return st(r.code, r.msg);
            return r.p("idNum").equalsIgnoreCase(str(a, "idNum")) ? st("1000", "校验通过") : st("2001", "证件号码与账户不符");
        });
        b.on("cancellationAccount", r -> {
            JsonObject a = caller(b, r);
            if (a == null) return st(r.code, r.msg);
            if (!r.p("idNum").equalsIgnoreCase(str(a, "idNum"))) return st("2001", "证件号码与账户不符");
            b.list("accounts").remove(a);
            return st("1000", "账号已注销");
        });

        // SMS identity check before an order (GetPhoneParser: code, message; ConfirmParser: response, result, value, flag)
        b.on("config", r -> {
            JsonObject v = b.cfg().getAsJsonObject("reminders").getAsJsonObject(r.p("key"));
            return v == null ? fail(old("value", "", "flag", ""), "1", "配置不存在") : old("value", str(v, "value"), "flag", str(v, "flag"));
        });
        b.on("getPhoneCode", r -> {
            JsonObject a = b.who(r);
            if (a == null) return obj("code", r.code, "message", r.msg);
            String phone = r.p("phone");
            if (!phone.equals(str(a, "phone"))) return obj("code", "1", "message", "手机号码与账户不一致");
            JsonObject sms = b.data().has("sms") ? b.data().getAsJsonObject("sms") : new JsonObject();
            b.data().add("sms", sms);
            JsonObject last = sms.getAsJsonObject(phone);
            if (last != null && System.currentTimeMillis() - last.get("time").getAsLong() < 60_000)
                return obj("code", "2", "message", "验证码已发送，请60秒后再试");
            sms.add(phone, obj("code", str(b.cfg(), "smsCode"), "time", System.currentTimeMillis()));
            return obj("code", "0", "message", "验证码已发送");
        });
        b.on("checkPhoneCode", r -> {
            JsonObject a = b.who(r);
            if (a == null) return obj("code", r.code, "message", r.msg);
            if (!r.p("phone").equals(str(a, "phone")) || !codeMatches(b, r.p("phone"), r.p("code")))
                return obj("code", "1", "message", "验证码错误，请重新输入");
            b.data().getAsJsonObject("sms").remove(r.p("phone"));
            return obj("code", "0", "message", "验证成功");
        });
    }

    /** The profile as AccountInfoParser reads it. */
    static JsonObject info(Backend b, JsonObject a) {
        JsonObject p = a.getAsJsonObject("profile"), areas = b.data().getAsJsonObject("areas");
        return obj("cardid", str(a, "cardId"), "loginname", str(a, "loginName"), "name", str(a, "name"), "realname", str(p, "realname"),
                "balance", str(a, "points"), "grade", str(a, "grade"), "customertype", str(p, "customertype"),
                "accountflag", str(p, "accountflag"), "ctype", str(p, "ctype"), "accountnotice", "", "used", "",
                "mobile", str(a, "phone"), "phone", str(p, "tel"), "postcode", str(p, "postcode"), "address", str(p, "address"),
                "provinceid", str(p, "provinceid"), "cityid", str(p, "cityid"), "districtid", str(p, "districtid"),
                "provincename", str(areas, str(p, "provinceid")), "cityname", str(areas, str(p, "cityid")),
                "districtname", str(areas, str(p, "districtid")), "gender", str(p, "gender"), "birthday", str(p, "birthday"),
                "email", str(p, "email"), "cardflag", str(a, "newCardId").isEmpty() ? "0" : "1",
                "yjhgCardType", str(p, "yjhgCardType"), "yjhgStatus", str(p, "yjhgStatus"),
                "newinfoflag", "0", "newaddress", "", "newphone", "", "newmobile", "");
    }

    /**
     * The logged-in caller, when the customerId param (the raw id, or the app's Base64 of card
     * digits + customer id) names that caller; otherwise null with r.code/r.msg set.
     */
    static JsonObject caller(Backend b, Backend.Req r) {
        JsonObject a = b.who(r);
        if (a == null) return null;
        String id = r.p("customerId");
        if (!id.equals(str(a, "customerId"))) {
            try { id = new String(Base64.getMimeDecoder().decode(id), StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { id = ""; }
            if (!id.endsWith(str(a, "customerId"))) { r.code = "12"; r.msg = "用户信息不存在，请重新登录"; return null; }
        }
        return a;
    }

    static boolean codeMatches(Backend b, String phone, String code) {
        JsonObject sms = b.data().getAsJsonObject("sms");
        JsonObject sent = sms == null ? null : sms.getAsJsonObject(phone);
        return sent != null && !code.isEmpty() && code.equals(str(sent, "code"));
    }

    /** A value the app sent through its AesCipher.encrypt (IV + AES-CBC, Base64), or the value itself when sent plain. */
    static String plain(String v) {
        try {
            byte[] d = Base64.getDecoder().decode(v);
            if (d.length <= 16) return v;
            return LoginApi.decrypt(d);
        } catch (Exception e) {
            return v;
        }
    }
}
