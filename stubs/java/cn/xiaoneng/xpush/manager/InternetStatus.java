// Stand-in for the outside customer-service chat SDK (cn.xiaoneng.*), which no registry serves.
// Asks the platform whether the active network is connected.
package cn.xiaoneng.xpush.manager;

import android.content.Context;
import android.net.ConnectivityManager;

public class InternetStatus {
    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
