/*
 * Singleton that loads images for ImageLoadTasks owned by activity pages. A polling handler on one
 * looper thread trims taskQueue to AppConfig.maxQueueSize and takes its oldest task. It decodes
 * cache-file hits on that same thread and passes misses to a second looper thread, or to
 * deferredQueue while busy is set. Decoded bitmaps go into BitmapCache.lruCache, the key leaves
 * loadingKeys, and the task's handler gets what 3000 (disk) or 3001 (network). Both queues are
 * static, and start must run before any task is processed.
 */
package com.frame.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.frame.app.AppConfig;
import com.frame.model.ImageLoadTask;
import com.frame.model.RequestInfo;
import com.frame.utils.BitmapUtils;
import com.frame.utils.LogUtils;
import com.frame.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * <p>Description: loads images of activity tasks from disk or network;
 * results are sent with what 3000 (disk) or 3001 (network)</p>
 */
public class TextImageLoader {
    /**
     * Created lazily by getInstance.
     */
    public static TextImageLoader instance;
    /**
     * Oldest tasks sit at index 0; both the polling loop and trimQueue take from the front.
     */
    public static ArrayList<ImageLoadTask> taskQueue = new ArrayList<ImageLoadTask>();
    /**
     * Misses parked while a download was running; drained one per tick once taskQueue is empty and
     * busy is clear.
     */
    public static ArrayList<ImageLoadTask> deferredQueue = new ArrayList<ImageLoadTask>();
    /**
     * False between start and stop.
     */
    public boolean idle = true;
    /**
     * True while a download is running. NetworkHandler sets it; onTaskFinished(3001), a successful
     * loadFromNetwork, a polling exception or stop clears it.
     */
    private boolean busy = false;
    /**
     * The first thread polls the queues and decodes disk hits; the second only downloads, so a
     * slow transfer does not hold up cache-file loads.
     */
    private HandlerThread mainThread;
    private Looper mainLooper;
    private QueueHandler mainHandler;
    private HandlerThread timeThread;
    private Looper timeLooper;
    private NetworkHandler timeHandler;


    /**
     * Binds to the looper of the thread that first calls getInstance, which must therefore be a
     * looper thread; the UI thread is needed for the TextView updates.
     */
    final Handler progressHandler = new Handler() {

        public void handleMessage(Message msg) {
            ImageLoadTask task = (ImageLoadTask) msg.obj;
            // Shows the readStream percentage, hiding the view from 100 on.
            task.progressView.setText(task.progress + "%");
            task.progressView
                    .setVisibility(task.progress >= 100 ? View.GONE : View.VISIBLE);
        }

    };

    public NetManager connector;
    public StreamParser parser;

    /**
     * Private; use getInstance. Fetches the shared NetManager and StreamParser.
     */
    private TextImageLoader() {
        connector = NetManager.getInstance();
        parser = StreamParser.getInstance();
    }

    public static TextImageLoader getInstance() {
        if (instance == null)
            instance = new TextImageLoader();
        return instance;
    }

    /**
     * Quiet end for a task: its key leaves loadingKeys, and only a network end (3001) clears busy,
     * since disk loads never set it.
     */
    private void onTaskFinished(ImageLoadTask task, int resultType) {
        synchronized (BitmapCache.loadingKeys) {
            BitmapCache.loadingKeys.remove(task.key);
        }
        // a finished network load frees the loader for the next one
        if (resultType == 3001) {
            busy = false;
        }
    }

    /**
     * Runs on the polling thread. Reads the cache file fully, with the file size as the progress
     * total, decodes the bytes through BitmapUtils.decodeSampledBitmap with task.retryCount,
     * stores the bitmap and sends 3000.
     */
    private void loadFromDisk(ImageLoadTask task) {
        Message msg = new Message();
        msg.what = 3000;
        msg.obj = task;
        try {
            File file = new File(task.filePath);
            InputStream stream = new FileInputStream(file);
            byte[] bytes;
            try {
                // An empty file yields null here and ends the task below.
                bytes = readStream(stream, task, file.length());
            } finally {
                stream.close();
            }
            // A key that left loadingKeys during the read, for example through trimQueue, means
            // the result is no longer wanted.
            if (bytes == null || bytes.length <= 0
                    || BitmapCache.loadingKeys.get(task.key) == null) {
                onTaskFinished(task, 3000);
                return;
            }
            // Decoding and the put hold the lruCache lock, shared with eviction and the other
            // loader.
            synchronized (BitmapCache.lruCache) {
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(bytes,
                        task.retryCount);
                if (bitmap == null) {
                    onTaskFinished(task,
                            3000);
                    // Deleting an undecodable file sends the next request for this key down the
                    // network path.
                    BitmapUtils.deleteFile(task.filePath);
                    LogUtils.debug("yImageloadLogic", "不是一张图片，从本地移除掉===========");
                    return;
                } else {
                    BitmapCache.lruCache.put(task.key, bitmap);
                }
            }
            synchronized (BitmapCache.loadingKeys) {
                BitmapCache.loadingKeys.remove(task.key);
            }
            // The result handler reads the bitmap from lruCache by this task's key.
            task.handler.sendMessage(msg);
        } catch (Exception e) {
            // Every failure, including a missing file, ends as a disk result, so busy is
            // untouched.
            onTaskFinished(task, 3000);
            e.printStackTrace();
        }
    }

    /**
     * Runs on the download thread with busy already set. Each early return passes through
     * onTaskFinished(3001), which clears busy. Success caches the bitmap, saves the bytes, clears
     * busy and sends 3001.
     */
    public void loadFromNetwork(ImageLoadTask task) {
        Message msg = new Message();
        msg.what = 3001;
        msg.obj = task;

        // The page itself serves as the context for the network check.
        int status = NetworkUtils.getNetworkType(task.page);
        // 0: no network available
        if (status == 0) {
            onTaskFinished(task, 3001);
            return;
        }

        RequestInfo requestInfo = new RequestInfo();
        // The key is "prefix@@@url"; a key without "@@@" ends the task.
        String[] keyParts = task.key.split("@@@");
        // "a@@@b" yields url "b", and "a@@@b@@@c" also yields "b".
        if (keyParts.length < 2) {
            onTaskFinished(task, 3001);
            return;
        }
        requestInfo.url = keyParts[1];
        requestInfo.timeoutMillis = task.timeoutMillis;
        InputStream stream = null;
        try {
            stream = connector.getStream(requestInfo);
        } catch (Exception e) {
            e.printStackTrace();
            onTaskFinished(task, 3001);
            return;
        }
        if (stream == null) {
            onTaskFinished(task, 3001);
            return;
        }
        byte[] bytes = null;
        try {
            // With requestInfo.contentLength left at 0 by the connector, readStream returns null
            // and the task ends.
            bytes = readStream(stream, task, requestInfo.contentLength);
        } catch (IOException e) {
            e.printStackTrace();
            onTaskFinished(task, 3001);
            return;
        } finally {
            try {
                stream.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
        }
        if (bytes == null || bytes.length == 0) {
            onTaskFinished(task, 3001);
            return;
        }

        // Checked after the transfer, so a key removed during a long download still discards the
        // result.
        if (BitmapCache.loadingKeys.get(task.key) == null) {
            // network image abandoned;
            onTaskFinished(task, 3001);
            return;
        }
        synchronized (BitmapCache.lruCache) {
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(bytes,
                    task.retryCount);
            if (bitmap == null) {
                LogUtils.debug("yImageloadLogic", "不是一张图片，从网络连接中踢出===========");
                onTaskFinished(task, 3001);
                return;
            } else {
                BitmapCache.lruCache.put(task.key, bitmap);
            }
        }
        synchronized (BitmapCache.loadingKeys) {
            BitmapCache.loadingKeys.remove(task.key);
        }

        // The raw bytes become the cache file at filePath, so the next request for this key is
        // served from disk.
        BitmapUtils.saveBytesToFile(bytes, task.cacheDir, task.filePath);
        // The success path bypasses onTaskFinished, so busy is cleared here.
        busy = false;
        task.handler.sendMessage(msg);
    }

    /**
     * Pops from the front until the list holds at most AppConfig.maxQueueSize tasks, dropping each
     * popped key from loadingKeys. For example, 12 queued with a cap of 10 loses the two oldest.
     */
    public void trimQueue(ArrayList<ImageLoadTask> list) {
        int count = AppConfig.maxQueueSize;
        ImageLoadTask task;
        while (list.size() > count) {
            synchronized (list) {
                task = list.get(0);
                list.remove(task);
            }
            synchronized (BitmapCache.loadingKeys) {
                BitmapCache.loadingKeys.remove(task.key);
            }
        }
    }

    /**
     * Buffers the stream in 1 KB chunks. With a progressView, each chunk posts bytesSoFar * 100 /
     * contentLength; for example, 3072 of 10240 bytes gives 30. A contentLength of 0 returns null
     * before any division.
     */
    public byte[] readStream(InputStream stream, ImageLoadTask task,
                             long contentLength) throws IOException {
        if (contentLength == 0) {
            return null;
        }
        byte[] bytes;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count = 0;
        // read returns -1 at end of stream; a short read still writes only count bytes.
        while ((count = stream.read(buffer, 0, buffer.length)) != -1) {
            outputStream.write(buffer, 0, count);
            outputStream.flush();
            if (task.progressView != null) {
                task.progress = (int) (outputStream.size() * 100 / contentLength);
                Message msg = new Message();
                msg.obj = task;
                progressHandler.sendMessage(msg);
            }
        }
        bytes = outputStream.toByteArray();
        if (outputStream != null) {
            outputStream.close();
            outputStream = null;
        }
        return bytes;
    }

    /**
     * Polling starts before the download handler exists. Calling start again after stop builds new
     * threads.
     */
    public void start() {
        LogUtils.debug("下载图片", "开始下载图片00000");
        idle = false;
        mainThread = new HandlerThread("mainThread");
        mainThread.start();
        mainLooper = mainThread.getLooper();
        mainHandler = new QueueHandler(mainLooper);
        // This kicks off the loop, which re-posts itself every 1 ms from then on.
        mainHandler.sendEmptyMessage(0);
        timeThread = new HandlerThread("timeThread");
        timeThread.start();
        timeLooper = timeThread.getLooper();
        timeHandler = new NetworkHandler(timeLooper);
    }

    /**
     * Ends both loopers and empties the static queues; busy and idle return to their initial
     * values.
     */
    public void stop() {
        busy = false;
        idle = true;
        if (timeLooper != null) timeLooper.quit();
        if (mainLooper != null) mainLooper.quit();
        taskQueue.clear();
        deferredQueue.clear();
    }

    /**
     * Polling loop: each message handles at most one task from either queue, then reposts itself.
     */
    private class QueueHandler extends Handler {

        public QueueHandler(Looper Looper) {
            super(Looper);
        }

        public void handleMessage(Message msg) {
            try {
                if (taskQueue.size() > 0) {
                    // Trimming first means the head taken is the oldest of at most maxQueueSize
                    // tasks.
                    trimQueue(taskQueue);
                    ImageLoadTask task = null;
                    synchronized (taskQueue) {
                        task = taskQueue.get(0);
                        taskQueue.remove(task);
                    }
                    // A cache-file hit is decoded on this thread even while a download is running.
                    if (BitmapUtils.fileExists(task.filePath)) {
                        // pages in a state above 4 drop their tasks
                        if (task == null || task.page == null
                                || task.page.mPageState > 4) {
                            // The dropped task only loses its loadingKeys entry; no message is
                            // sent.
                            BitmapCache.loadingKeys.remove(task.key);
                        } else {
                            loadFromDisk(task);
                        }
                    } else {

                        // While busy, a miss is parked rather than queued on the download thread.
                        if (busy) {
                            deferredQueue.add(task);
                        } else {
                            // The download thread sets busy when it picks this message up.
                            Message timeMessage = new Message();
                            timeMessage.obj = task;
                            timeHandler.sendMessage(timeMessage);
                        }
                    }
                } else {
                    // Deferred tasks run only when no new task is waiting and no download is in
                    // progress.
                    if (!busy) {
                        if (deferredQueue.size() > 0) {
                            // The deferred list is capped the same way, oldest first.
                            trimQueue(deferredQueue);
                            ImageLoadTask task = null;
                            synchronized (deferredQueue) {
                                task = deferredQueue.get(0);
                                deferredQueue.remove(task);
                            }
                            Message timeMessage = new Message();
                            timeMessage.obj = task;
                            timeHandler.sendMessage(timeMessage);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception clears busy so parked misses can still be dispatched.
                busy = false;
                e.printStackTrace();
            }
            // Reposted whatever happened above; only stop ends the loop.
            mainHandler.sendEmptyMessageDelayed(0, 1);
        }
    }


    /**
     * Download thread handler. Tasks whose page is null or whose mPageState is above 4 only lose
     * their key; the rest download synchronously, one message at a time.
     */
    private class NetworkHandler extends Handler {
        public NetworkHandler(Looper Looper) {
            super(Looper);
        }

        public void handleMessage(Message msg) {
            ImageLoadTask task = (ImageLoadTask) msg.obj;
            if (task.page == null
                    || task.page.mPageState > 4) {
                BitmapCache.loadingKeys.remove(task.key);
            } else {
                // Set before downloading so the polling thread parks new misses until this load
                // ends.
                busy = true;
                loadFromNetwork(task);
            }
        }
    }
}
