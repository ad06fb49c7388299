// Stand-in for the outside analytics SDK (com.umeng.*), which no registry serves.
// Page-time and event reporting do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
