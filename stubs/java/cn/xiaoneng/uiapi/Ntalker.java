// Stand-in for the outside customer-service chat SDK (cn.xiaoneng.*), which no registry serves.
// Init does nothing; login remembers the visitor and succeeds; opening a chat starts the stand-in
// chat screen (cn.xiaoneng.activity.ChatActivity) with the values the app handed over. The chat
// service's unread-message reports come through Message.receive.
package cn.xiaoneng.uiapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.xiaoneng.activity.ChatActivity;
import cn.xiaoneng.coreapi.ChatParamsBody;

public class Ntalker {
    private static final String TAG = "Ntalker";
    private static final Ntalker BASE = new Ntalker();
    private static final Extend EXTEND = new Extend();
    private String userId, userName;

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
        this.userId = userId;
        this.userName = userName;
        return 0;
    }

    public void startChat(Context context, String settingId, String paramJson, ChatParamsBody body) {
        Log.i(TAG, "startChat settingId=" + settingId
                + " title=" + (body == null ? null : body.startPageTitle)
                + " url=" + (body == null ? null : body.startPageUrl));
        Intent chat = new Intent(context, ChatActivity.class)
                .putExtra("settingId", settingId).putExtra("paramJson", paramJson)
                .putExtra("userId", userId).putExtra("userName", userName);
        if (body != null) {
            chat.putExtra("startPageTitle", body.startPageTitle).putExtra("startPageUrl", body.startPageUrl)
                    .putExtra("erpParam", body.erpParam);
        }
        context.startActivity(chat);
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

        /** The chat service reports unread messages of a chat group to the listener the app set. */
        public void receive(String settingId, String userName, String msgContent, int messageCount) {
            if (listener != null) {
                listener.onUnReadMsg(settingId, userName, msgContent, messageCount);
            }
        }
    }
}
