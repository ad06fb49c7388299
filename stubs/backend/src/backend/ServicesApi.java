/*
 * Stand-in for the app's real backend, which can't be had: the endpoints of the outside services.
 * wx_link: the app hands over the auth code WeChat gave it (code = Base64(Base64(authcode +
 * millisecond timestamp)), as WXEntryActivity encodes it); the backend trades it, once, for the
 * WeChat user's openid (the codes WeChat handed out are "wechatCodes" in data.json).
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static backend.Backend.*;

final class ServicesApi {
    private ServicesApi() {
    }

    static void routes(Backend b) {
        b.on("wx_link", r -> {
            String code;
            try {
                Base64.Decoder d = Base64.getDecoder();
                code = new String(d.decode(new String(d.decode(r.p("code")), StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                code = "";
            }
            code = code.replaceAll("\\d{13}$", "");
            JsonObject codes = b.data().getAsJsonObject("wechatCodes");
            if (code.isEmpty() || !codes.has(code)) return fail(old(), "1", "微信授权失败，请重新授权");
            String openid = str(codes, code);
            codes.remove(code);
            return old("link", "{base}/page/wechat", "openid", openid);
        });
    }
}
