// Stand-in for the outside customer-service chat SDK (cn.xiaoneng.*), which no registry serves.
package cn.xiaoneng.utils;

import android.util.Log;

public class NtLog {
    public static void i_ui(String msg) {
        Log.i("NtLog", String.valueOf(msg));
    }
}
