// Stand-in for the outside analytics SDK (com.umeng.*), which no registry serves.
// Nothing is sent: page times are dropped and each event is only written to the log (tag "MobclickAgent").
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    /**
     * Unlike Umeng's SDK, which counts sessions from onResume/onPause pairs, this stub keeps no
     * session.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", "onEvent " + eventId);
    }
}
