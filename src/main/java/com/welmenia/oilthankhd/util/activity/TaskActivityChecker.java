/*
 * Reports whether activityClass is the base activity of any of up to ten running tasks. The class
 * is first resolved to a component; if it does not resolve, or any exception is thrown, the result
 * is false. On newer platform versions getRunningTasks returns only the caller's own tasks.
 */
package com.welmenia.oilthankhd.util.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class TaskActivityChecker {

    public static boolean isActivityRunning(Context context, Class<?> activityClass){
        boolean isActivityExisted = false;

        try {
            Intent intent = new Intent(context, activityClass);
            ComponentName cm = intent.resolveActivity(context.getPackageManager());
            if (cm != null){
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);
                for (ActivityManager.RunningTaskInfo taskInfo : tasks){
                    if (taskInfo.baseActivity.equals(cm)){
                        isActivityExisted = true;
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isActivityExisted;
    }
}
