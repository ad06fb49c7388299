// Stand-in for the outside customer-service chat SDK (cn.xiaoneng.*), which no registry serves.
// The push connection is not made: start and stop do nothing.
package cn.xiaoneng.xpush.pushxiaoneng;

import android.content.Context;

public class XPushIMClient {
    public static void initXPushIM(Context context) {
    }

    public static void stopXPushIM() {
    }
}
