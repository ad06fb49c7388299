/*
 * Each time the scheduled job runs, it starts the push IM client if the device is online and stops
 * it if not.
 */
package cn.xiaoneng.xpush.pushxiaoneng;

import android.app.job.JobParameters;
import android.app.job.JobService;

import cn.xiaoneng.utils.NtLog;
import cn.xiaoneng.xpush.manager.InternetStatus;

public class XpushJobService extends JobService {
    public XpushJobService() {
    }

    @Override
    public boolean onStartJob(JobParameters params) {

        if(InternetStatus.isConnected(getApplicationContext())) {
            NtLog.i_ui("InternetStatus.isConnected=true");
            XPushIMClient.initXPushIM(getApplicationContext());
        }else {
            NtLog.i_ui("InternetStatus.isConnected=false");
            XPushIMClient.stopXPushIM();
        }

        // Returning false tells the system the work finished on return, so jobFinished never has
        // to be called.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
