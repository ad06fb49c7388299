/*
 * Listens for connectivity broadcasts through one shared receiver instance and republishes each
 * change on the default EventBus as a BooleanEvent. register and unregister both use that same
 * instance, so each unregister matches a prior register. The holder class creates the instance
 * lazily and thread-safely the first time it is accessed.
 */
package com.welmenia.oilthankhd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.welmenia.oilthankhd.event.BooleanEvent;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @功能 网络变化监听器
 */

public class NetWorkChangeReceiver extends BroadcastReceiver {


    /**
     * 注册
     *
     * @param context
     */
    public static void register(Context context) {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(InstanceHolder.instance, intentFilter);
    }


    /**
     * 注销
     *
     * @param context
     */
    public static void unregister(Context context) {
        // Android throws IllegalArgumentException if this receiver is not currently registered.
        context.unregisterReceiver(InstanceHolder.instance);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // The flag is true only when getNetworkType returns 0, and subscribers receive exactly
            // that flag.
            boolean network = NetworkUtils.getNetworkType(context) == 0;
            LogUtils.debug("NetworkChangedReceiver", "onReceive: 当前网络 " + network);
            EventBus.getDefault().post(new BooleanEvent(network));
        }

    }


    //单例的写法
    private static class InstanceHolder {
        private static final NetWorkChangeReceiver instance = new NetWorkChangeReceiver();


    }
}
