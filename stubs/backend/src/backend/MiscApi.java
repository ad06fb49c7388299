/*
 * Stand-in for the app's real backend, which can't be had: the message centre's notices, the
 * feedback form, the endpoints that answer a link to one of this server's pages, and the APK the
 * upgrade screen downloads. Registered from Backend.routes().
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class MiscApi {
    private MiscApi() { }

    static void routes(Backend b) {
        // notices of the message centre: those after the id the app already holds, nationwide ("-1") or of the province asked for
        b.on("getmobilemess", r -> {
            JsonArray info = new JsonArray();
            int after = Backend.parse(r.p("id"), 0);
            for (JsonObject m : Backend.objs(b.list("messages"))) {
                String province = Backend.str(m, "provinceId");
                if (Backend.num(m, "id") <= after || !("-1".equals(province) || province.equals(r.p("provinceId")))) continue;
                if (!r.p("messType").isEmpty() && !r.p("messType").equals(Backend.str(m, "type"))) continue;
                info.add(Backend.obj("ID", Backend.str(m, "id"), "MESS_TYPE", Backend.str(m, "type"), "TITLE", Backend.str(m, "title"),
                        "MESS_CONTENT", Backend.str(m, "content"), "CREATE_TIME", Backend.str(m, "date"), "EDIT_TIME", Backend.str(m, "date"),
                        "REDIRECT_URL", Backend.str(m, "url"), "PIC_URL", Backend.str(m, "pic"), "PIC_DESC", Backend.str(m, "label"),
                        "PIC_NAME", "", "CUSTOMER_ID", "", "MESS_STATE", "0", "CREATER", "system", "IS_READ_FLAG", "0", "IS_NEW", "1",
                        "PROVINCE_ID", province));
            }
            return Backend.old("info", info);
        });

        // feedback: the kinds to choose from, and a sent one kept for the caller (its reply comes later through pushmessagefeedback)
        b.on("feedback_query", r -> {
            JsonArray options = new JsonArray();
            for (JsonObject o : Backend.objs(b.cfg().getAsJsonArray("feedbackOptions")))
                options.add(Backend.obj("OPTION_ID", Backend.str(o, "id"), "OPTION_REASON", Backend.str(o, "reason")));
            return Backend.old("feedback_option", options);
        });
        b.on("feedback", r -> {
            JsonObject o = Backend.old(), a = b.user(r, o);
            if (a == null) return o;
            if (r.p("content").isEmpty()) return Backend.fail(o, "1", "反馈内容不能为空");
            boolean known = false;
            for (JsonObject opt : Backend.objs(b.cfg().getAsJsonArray("feedbackOptions")))
                known |= Backend.str(opt, "id").equals(r.p("feedback_option"));
            if (!known) return Backend.fail(o, "1", "请选择反馈类型");
            JsonArray all = b.list("feedbacks");
            int id = 0;
            for (JsonObject f : Backend.objs(all)) id = Math.max(id, Backend.num(f, "id"));
            all.add(Backend.obj("id", String.valueOf(id + 1), "customerId", Backend.str(a, "customerId"), "date", Backend.now("yyyy-MM-dd HH:mm:ss"),
                    "content", r.p("content"), "option", r.p("feedback_option"), "name", r.p("name"), "phone", r.p("phone"),
                    "email", r.p("email"), "device", r.p("phone_model") + " " + r.p("sys_os_info"), "reply", ""));
            return o;
        });

        // endpoints that answer a link to a page of this server (RescuesParser: result, response, link)
        String[][] linkPages = {{"rescues", "rescue"}, {"dot_query", "dots"}, {"violationenquiry", "violation"},
                {"help_office_center", "help"}, {"regulations_info", "regulations_info"}, {"good_rule_window", "tips_rule"},
                {"corporate_order_info", "tips_corporate"}, {"individual_point_warning", "tips_points"}, {"good_info_window", "tips_good"}};
        for (String[] pg : linkPages) b.on(pg[0], r -> Backend.old("link", "{base}/page/" + pg[1]));

        // the caller accepts the changed regulations: rule_query then has nothing more to ask (rule_updata is PointsApi's)
        b.on("regulation_updata", r -> {
            JsonObject o = Backend.old(), a = b.user(r, o);
            if (a == null) return o;
            if (!"updateRegulations".equals(r.p("m"))) return Backend.fail(o, "1", "会员信息不符");
            a.addProperty("regulations_status", "1");
            return o;
        });
    }

    /** The upgrade package /apk/<name>: a zip with the version the server offers, padded so the download takes several reads. */
    static byte[] apk(Backend b, String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.setLevel(0);
            ZipEntry version = new ZipEntry("assets/version.txt"), dex = new ZipEntry("classes.dex");
            version.setTime(1704067200000L);   // one fixed date, so that every download is the same bytes
            dex.setTime(1704067200000L);
            zip.putNextEntry(version);
            zip.write(Backend.str(b.cfg().getAsJsonObject("app"), "latestVersion").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(dex);
            byte[] body = new byte[48 * 1024];
            for (int i = 0; i < body.length; i++) body[i] = (byte) (name.hashCode() + i);
            zip.write(body);
        }
        return out.toByteArray();
    }
}
