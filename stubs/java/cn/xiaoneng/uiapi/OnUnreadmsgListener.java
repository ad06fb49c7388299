// Stand-in for the outside customer-service chat SDK (cn.xiaoneng.*), which no registry serves.
// Callback for unread chat messages; the stand-in SDK fires it from Ntalker.Message.receive.
package cn.xiaoneng.uiapi;

public interface OnUnreadmsgListener {
    void onUnReadMsg(String settingId, String userName, String msgContent, int messageCount);
}
