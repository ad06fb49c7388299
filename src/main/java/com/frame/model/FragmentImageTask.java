/*
 * Per-image request queued by FragmentImageLoader and shown by ImageUpdater. key is the lruCache
 * key, and its part after "@@@" is the download URL. filePath is the disk cache file, and handler
 * receives the 3000/3001 result.
 */
package com.frame.model;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.oilthankhd.fragment.BaseFragment;

import java.io.Serializable;

public class FragmentImageTask implements Serializable {
    public Handler handler;
    public String key;
    public String cacheDir;
    public String filePath;
    public ImageView imageView;
    public TextView progressView;
    public BaseFragment fragment;
    public int loadState;
    public int timeoutMillis = 30000;
    public int retryCount = 30;
    public int progress = 0;
    public boolean cancelled = false;
}
