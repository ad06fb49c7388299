/*
 * Upgrade screen with no title bar that reads a download URL from the launching intent and hands
 * it to ApkDownloader with auto-install switched on. A handler can poll the shared TaskInfo every
 * 200 ms and turn completed bytes into a 0–100 progress value. Back ends the whole process, and
 * every stop sets result code 2.
 */
package com.welmenia.oilthankhd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmenia.oilthankhd.bean.TaskInfo;
import com.welmenia.oilthankhd.page.ApkDownloader;
import com.frame.utils.LogUtils;

public class UpgradeVersionActivity extends Activity {

    public ProgressBar progressBar;
    private TextView versionMsg;
    private ApkDownloader downloader;
    private TaskInfo taskInfo;
    private Handler progressHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The next poll is queued before progress is computed, then removed again once
            // progress reaches 100.
            progressHandler.sendEmptyMessageDelayed(1, 200);//新增了一个200毫秒后触发的消息。
            // The float cast avoids integer division: 512 of 2048 bytes gives 0.25 * 100 = 25,
            // where int division would give 0.
            int progress = (int) (((float) taskInfo.getCompletedLen() / taskInfo.getContentLen()) * 100);
            progressBar.setProgress(progress);//一百分之progress;
            // Reaching or passing 100 stops the polling.
            if (progress >= 100) {//如果下载完成，则移除消息。
                progressHandler.removeCallbacksAndMessages(null);//移除所有的回调和消息
            }
            return true;
        }
    });

    public void setLayout() {
        setContentView(R.layout.upgrade_version);
    }

    protected void bindViews() {
        versionMsg = (TextView) findViewById(R.id.textVersionMsg);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    protected void startDownload() {
        versionMsg.setText("检测到新版本，正在下载安装包，请稍候...");
        Intent it = getIntent();
        String url = it.getStringExtra("url");
        LogUtils.log("0000", "Update -- url = " + url);
        downloader = new ApkDownloader(this, url);
        downloader.autoInstall = true;
        downloader.startDownload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setLayout();
        bindViews();
        startDownload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the auto-install flag set in startDownload once the screen is destroyed.
        downloader.autoInstall = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        // After finishing, System.exit ends the whole app process, not just this screen.
        System.exit(0);
        return false;
    }

    @Override
    protected void onStop() {
        // Result 2 is set on every stop, whether or not the download has finished.
        setResult(2, new Intent());
        super.onStop();
    }
}
