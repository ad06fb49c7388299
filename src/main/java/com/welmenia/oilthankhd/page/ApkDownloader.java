/*
 * Downloads a file from a URL into a save directory, shows progress in the activity's progress
 * views, and can then launch the package installer. startDownload checks connectivity and calls
 * downloadApk. downloadApk takes the file name from the URL and starts a worker thread that
 * empties saveDir and then calls download. download streams the response to disk, updating
 * totalBytes and downloadedBytes and posting a message so progressHandler redraws the views.
 * installApk only acts when autoInstall was set before the copy ends. Each failure path finishes
 * the activity, except a missing network.
 */
package com.welmenia.oilthankhd.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * APK 下载器
 */
@SuppressWarnings("ALL")
public class ApkDownloader {
    //下载APK完成是否进行自动安装
    public boolean autoInstall;
    public String downloadUrl;
    /**
     * Filled by downloadApk with the text after the URL's last slash.
     */
    public String fileName = "";
    /**
     * Always ends with a slash, so download appends fileName directly.
     */
    public String saveDir;
    public Activity activity;
    public String versionName = "";
    public ProgressBar progressBar;
    TextView progressText;
    public int retryCount = 0;
    /**
     * Set from the response's Content-Length before the copy loop starts.
     */
    long totalBytes;
    /**
     * Read back from the file's size after each write, not summed from read counts.
     */
    long downloadedBytes;
    private String filePath = "";

    @SuppressLint("HandlerLeak")
    final Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Integer percent: 512000 of 2048000 bytes gives 25.
                progressBar.setProgress((int) (downloadedBytes * 100 / totalBytes));
                // The same bytes render as "25%  500.00KB/2000.00KB", each size with two decimals.
                progressText.setText(downloadedBytes * 100 / totalBytes + "%  "
                        + String.format("%1$04.2f", downloadedBytes / 1024f) + "KB/"
                        + String.format("%1$04.2f", totalBytes / 1024f) + "KB");
            }
        }
    };

    public ApkDownloader(Activity activity, String url) {
        this.activity = activity;
        this.downloadUrl = url;
        // Both views come from the activity's current layout and are null if it lacks these ids.
        progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
        progressText = (TextView) activity.findViewById(R.id.textProgressRate);
        // External storage is used when mounted, otherwise the app cache directory, with the same
        // subpath under either.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            saveDir = Environment.getExternalStorageDirectory() + "/oil/oilthank/apk/";
        } else {
            saveDir = activity.getCacheDir().getAbsolutePath() + "/oil/oilthank/apk/";
        }
    }

    /**
     * 安装APK
     *
     * @param file
     */
    private void installApk(File file) {
        // With autoInstall false the file is left on disk and nothing is launched.
        if (!autoInstall) return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        // 判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= 24) {
            // 生成文件提供者,参数Authority要和定义provider时的相同,不然会找不到
            data = FileProvider.getUriForFile(activity, "com.welmenia.oilthankhd.fileprovider", file);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(file);
        }
        // 设置数据和类型
        intent.setDataAndType(data, "application/vnd.android.package-archive");

        // Runs on the download worker thread, right after the copy loop.
        activity.startActivity(intent);
    }

    /**
     * 执行下载
     */
    private void downloadApk(final String url) {
        // An empty URL closes the activity without starting a download.
        if (TextUtils.isEmpty(url)) {
            activity.finish();
            return;
        }
        // 获得下载文件名
        fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        // For ".../app-2.apk" the name is "app-2.apk". Network I/O must stay off the main thread,
        // so the cleanup and the download run here.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // 删除旧文件
                    File dir = new File(saveDir);
                    // listFiles returns null when the directory does not exist yet. Every file in
                    // saveDir is deleted, not only an earlier download.
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File _file : files) {
                            if (_file.exists())
                                _file.delete();
                        }
                    }
                    download(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in cleanup or download closes the activity.
                    activity.finish();
                }

            }
        });
        thread.start();
    }

    /**
     * 网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // True only for an active network that reports connected. Any exception counts as offline.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    private void download(String url) {

        // Only http and https URLs pass; anything else closes the activity.
        if (URLUtil.isNetworkUrl(url) == false) {
            activity.finish();
            return;
        }

        URL mUrl;
        try {
            mUrl = new URL(url);

            HttpURLConnection connection = (HttpURLConnection) mUrl.openConnection();
            // Sent as POST with a Charset header. Only a 200 response is written to disk, and
            // other codes close the activity.
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.connect();

            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                this.totalBytes = connection.getContentLength();

                if (inputStream == null) {
                    throw new RuntimeException("stream is null");
                }

                File apkDir = new File(this.saveDir);
                if (!apkDir.exists()) {
                    apkDir.mkdirs();
                }

                File apkFile = new File(this.saveDir + this.fileName);
                this.filePath = apkFile.getAbsolutePath();

                FileOutputStream fos = new FileOutputStream(apkFile);

                int len;
                // Stays 0 because each read fills the buffer from its start.
                int offset = 0;
                byte[] buffer = new byte[1024];
                // 写入到文件
                while ((len = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, offset, len);
                    this.downloadedBytes = apkFile.length();
                    // One progress message for each chunk of up to 1024 bytes.
                    this.progressHandler.sendMessage(this.progressHandler.obtainMessage(1));
                }
                // 安装 APK
                installApk(apkFile);

                inputStream.close();
            } else {
                activity.finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    /**
     * With no network this returns silently and leaves the activity open.
     */
    public void startDownload() {
        // 没有检测到网络
        if (!isNetworkAvailable(activity)) {
            return;
        }
        downloadApk(downloadUrl);
    }
}
