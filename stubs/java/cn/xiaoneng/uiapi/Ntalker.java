// Stand-in for the outside customer-service chat SDK (cn.xiaoneng.*), which no registry serves.
// Init and login do nothing and succeed; opening a chat only logs (the chat screens are the SDK's own).
package cn.xiaoneng.uiapi;

import android.content.Context;
import android.util.Log;

import cn.xiaoneng.coreapi.ChatParamsBody;

public class Ntalker {
    private static final String TAG = "Ntalker";
    private static final Ntalker BASE = new Ntalker();
    private static final Extend EXTEND = new Extend();

    public static Ntalker getBaseInstance() {
        return BASE;
    }

    public static Extend getExtendInstance() {
        return EXTEND;
    }

    public void initSDK(Context context, String siteId, String sdkKey) {
    }

    public void enableDebug(boolean debug) {
    }

    /** Returns 0, the SDK's success code. */
    public int login(String userId, String userName, int userLevel) {
        return 0;
    }

    public void startChat(Context context, String settingId, String paramJson, ChatParamsBody body) {
        Log.i(TAG, "startChat settingId=" + settingId
                + " title=" + (body == null ? null : body.startPageTitle)
                + " url=" + (body == null ? null : body.startPageUrl));
    }

    public static class Extend {
        private final Message message = new Message();

        public Message message() {
            return message;
        }
    }

    public static class Message {
        private OnUnreadmsgListener listener;

        public void setOnUnreadmsgListener(OnUnreadmsgListener listener) {
            this.listener = listener;
        }
    }
}
