/*
 * Per-image request for TextImageLoader. page owns the task, and its mPageState decides whether
 * the task is dropped. key, filePath and handler play the same roles as in FragmentImageTask.
 */
package com.frame.model;

import android.os.Handler;
import android.widget.TextView;

import com.frame.activity.BaseActivity;

import java.io.Serializable;

public class ImageLoadTask implements Serializable {
    public Handler handler;
    public String key;
    public String cacheDir;
    public String filePath;
    public TextView progressView;
    public BaseActivity page;
    public int timeoutMillis = 30000;
    public int retryCount = 30;
    public int progress = 0;
    public boolean cancelled = false;
}
