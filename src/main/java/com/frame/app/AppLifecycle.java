/*
 * Static start and exit hooks. init stores the context in AppConfig, parses "activity.xml" through
 * ActivityRegistry, and starts both image loaders only when asked to. exitApp stops both loaders,
 * finishes each registered activity and then clears the registry.
 */
package com.frame.app;

import android.content.Context;

import com.frame.activity.ActivityRegistry;
import com.frame.loader.FragmentImageLoader;
import com.frame.loader.TextImageLoader;

import java.io.IOException;

/**
 * <p>Description: 管理activity的启动关闭 </p>
 */
public class AppLifecycle {


    /**
     * Description: 退出软件
     */
    public static void exitApp() {
        TextImageLoader.getInstance().stop();
        FragmentImageLoader.getInstance().stop();
        if (ActivityRegistry.activities != null) {
            // Activities are finished in registration order before clearAll empties the registry.
            for (int i = 0; i < ActivityRegistry.activities.size(); i++) {
                ActivityRegistry.activities.get(i).finish();
            }
        }
        ActivityRegistry.clearAll();
    }

    /**
     * When mobileNetGlide is false, neither loader's threads exist, so queued image tasks wait
     * until start is called.
     */
    public static void init(Context ctx, boolean mobileNetGlide){
        AppConfig.appContext = ctx;
        try {
            // A parse failure is only printed; init still goes on to the loader step.
            ActivityRegistry.parseActivityXml(ctx, "activity.xml");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // the image loaders are only started on request
        if (mobileNetGlide) {
            TextImageLoader.getInstance().start();
            FragmentImageLoader.getInstance().start();
        }
    }
}
