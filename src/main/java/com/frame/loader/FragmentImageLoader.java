/*
 * Singleton that turns queued FragmentImageTasks into cached bitmaps. A polling handler on one
 * looper thread trims taskQueue to AppConfig.maxQueueSize and takes its oldest task. It decodes
 * the task from its cache file on that same thread, or passes it to a second looper thread for
 * download. A download sets busy, and while busy is set, further misses wait in deferredQueue.
 * Each success puts the bitmap in BitmapCache.lruCache, removes the key from loadingKeys and sends
 * what 3000 or 3001 to the task's handler. start must run before anything is processed, and stop
 * ends both threads.
 */
package com.frame.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.frame.app.AppConfig;
import com.frame.model.FragmentImageTask;
import com.frame.model.RequestInfo;
import com.frame.utils.BitmapUtils;
import com.frame.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * <p>Description: loads images of fragment tasks from disk or network;
 * results are sent with what 3000 (disk) or 3001 (network)</p>
 */
public class FragmentImageLoader {
    /**
     * Created lazily by getInstance.
     */
    public static FragmentImageLoader instance;
    /**
     * Tasks are taken from index 0, so the oldest goes first, and trimQueue also discards from the
     * front.
     */
    public static ArrayList<FragmentImageTask> taskQueue = new ArrayList<FragmentImageTask>();
    /**
     * Cache misses that arrived while busy was set; served one per tick, and only when taskQueue
     * is empty and busy is clear.
     */
    public static ArrayList<FragmentImageTask> deferredQueue = new ArrayList<FragmentImageTask>();
    /**
     * False after start, true again after stop.
     */
    public boolean idle = true;
    /**
     * Set by NetworkHandler when a download begins. Cleared by onTaskFinished(3001), by a
     * successful loadFromNetwork, by an exception in the polling loop, or by stop.
     */
    private boolean busy = false;
    /**
     * The first thread runs the polling loop and disk decodes; the second runs downloads, so disk
     * hits keep flowing while a download blocks.
     */
    private HandlerThread mainThread;
    private Looper mainLooper;
    private QueueHandler mainHandler;
    private HandlerThread timeThread;
    private Looper timeLooper;
    private NetworkHandler timeHandler;


    /**
     * The no-argument Handler binds to the looper of the thread that creates the loader, so the
     * first getInstance call must happen on a looper thread; the UI thread is needed for setText.
     */
    final Handler progressHandler = new Handler() {

        public void handleMessage(Message msg) {
            FragmentImageTask task = (FragmentImageTask) msg.obj;
            // progress is the percentage computed in readStream; the view hides once it reaches
            // 100.
            task.progressView.setText(task.progress + "%");
            task.progressView
                    .setVisibility(task.progress >= 100 ? View.GONE : View.VISIBLE);
        }

    };

    public NetManager connector;
    public StreamParser parser;

    /**
     * Private; callers go through getInstance. Takes the shared NetManager and StreamParser
     * singletons.
     */
    private FragmentImageLoader() {
        connector = NetManager.getInstance();
        parser = StreamParser.getInstance();
    }

    public static FragmentImageLoader getInstance() {
        if (instance == null)
            instance = new FragmentImageLoader();
        return instance;
    }

    /**
     * Ends a task without a result message. Its key leaves loadingKeys, and a network end (3001)
     * also clears busy so the next download can start. A disk end leaves busy alone, because only
     * downloads set it.
     */
    private void onTaskFinished(FragmentImageTask task, int resultType) {
        synchronized (BitmapCache.loadingKeys) {
            BitmapCache.loadingKeys.remove(task.key);
        }
        // a finished network load frees the loader for the next one
        if (resultType == 3001) {
            busy = false;
        }
    }

    /**
     * Runs on the polling thread. Reads the whole cache file, using the file length as the
     * progress total, then decodes the bytes through BitmapUtils.decodeSampledBitmap with
     * task.retryCount, caches the result and sends 3000.
     */
    private void loadFromDisk(FragmentImageTask task) {
        Message msg = new Message();
        msg.what = 3000;
        msg.obj = task;
        try {
            File file = new File(task.filePath);
            InputStream stream = new FileInputStream(file);
            byte[] bytes;
            try {
                // For a zero-length file, readStream returns null, which the next check turns into
                // a quiet end.
                bytes = readStream(stream, task, file.length());
            } finally {
                stream.close();
            }
            // If the key left loadingKeys while the bytes were being read, for example because
            // trimQueue dropped a queued task with the same key, the bytes are discarded and no
            // message is sent.
            if (bytes == null || bytes.length <= 0
                    || BitmapCache.loadingKeys.get(task.key) == null) {
                onTaskFinished(task, 3000);
                return;
            }
            // Decode and put run under the lruCache lock, which removeEldestEntry and the other
            // loader also take, so cache writes from both loaders never overlap.
            synchronized (BitmapCache.lruCache) {
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(bytes,
                        task.retryCount);
                if (bitmap == null) {
                    onTaskFinished(task,
                            3000);
                    // A file that fails to decode is deleted, so the next request for this key
                    // finds no file and goes to the network instead.
                    BitmapUtils.deleteFile(task.filePath);
                    return;
                } else {
                    BitmapCache.lruCache.put(task.key, bitmap);
                }
            }
            synchronized (BitmapCache.loadingKeys) {
                BitmapCache.loadingKeys.remove(task.key);
            }
            // The receiving handler, such as ImageUpdater's, reads the bitmap back from lruCache
            // by task key.
            task.handler.sendMessage(msg);
        } catch (Exception e) {
            // Any exception, including a missing file, ends the task quietly without touching
            // busy.
            onTaskFinished(task, 3000);
            e.printStackTrace();
        }
    }

    /**
     * Runs on the download thread after NetworkHandler set busy. Each early exit goes through
     * onTaskFinished(3001), so busy is cleared on every return path. On success it caches the
     * bitmap, writes the raw bytes to disk, clears busy and sends 3001.
     */
    public void loadFromNetwork(FragmentImageTask task) {
        Message msg = new Message();
        msg.what = 3001;
        msg.obj = task;

        // The network type is queried with the fragment's activity as the context.
        int status = NetworkUtils.getNetworkType(task.fragment.getActivity());
        // 0: no network available
        if (status == 0) {
            onTaskFinished(task, 3001);
            return;
        }

        RequestInfo requestInfo = new RequestInfo();
        // Key format "prefix@@@url"; a key without "@@@" ends the task.
        String[] keyParts = task.key.split("@@@");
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
            // readStream returns null while requestInfo.contentLength is still 0, so a download
            // proceeds only if getStream fills that field in.
            bytes = readStream(stream, task, requestInfo.contentLength);
        } catch (IOException e) {
            e.printStackTrace();
            onTaskFinished(task, 3001);
            return;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bytes == null || bytes.length == 0) {
            onTaskFinished(task, 3001);
            return;
        }

        // Checked after the download, so a key removed during a long transfer still cancels the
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
                onTaskFinished(task, 3001);
                return;
            } else {
                BitmapCache.lruCache.put(task.key, bitmap);
            }
        }
        synchronized (BitmapCache.loadingKeys) {
            BitmapCache.loadingKeys.remove(task.key);
        }

        // The raw downloaded bytes are written to filePath under cacheDir, so a later request for
        // this key takes the disk path.
        BitmapUtils.saveBytesToFile(bytes, task.cacheDir, task.filePath);
        // The success path clears busy here because it does not go through onTaskFinished.
        busy = false;
        task.handler.sendMessage(msg);
    }

    /**
     * Discards from the front until at most AppConfig.maxQueueSize tasks remain, and removes each
     * discarded key from loadingKeys. With a cap of 10 and 13 queued, the three oldest go.
     */
    public void trimQueue(ArrayList<FragmentImageTask> list) {
        int count = AppConfig.maxQueueSize;
        FragmentImageTask task;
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
     * Copies the stream into memory in 1 KB chunks. When a progressView exists, each chunk posts
     * progress = bytesSoFar * 100 / contentLength; for example, 5120 of 20480 bytes gives 25. A
     * contentLength of 0 returns null before any division.
     */
    public byte[] readStream(InputStream stream, FragmentImageTask task,
                             long contentLength) throws IOException {
        if (contentLength == 0) {
            return null;
        }
        byte[] bytes;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count = 0;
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
     * Starts the polling thread and queues the first poll, then starts the download thread. A
     * restart after stop builds fresh threads.
     */
    public void start() {
        idle = false;
        mainThread = new HandlerThread("mainThread");
        mainThread.start();
        mainLooper = mainThread.getLooper();
        mainHandler = new QueueHandler(mainLooper);
        // This single message starts the loop; QueueHandler reposts itself after each run.
        mainHandler.sendEmptyMessage(0);
        timeThread = new HandlerThread("timeThread");
        timeThread.start();
        timeLooper = timeThread.getLooper();
        timeHandler = new NetworkHandler(timeLooper);
    }

    /**
     * Quitting both loopers ends the polling loop and any further downloads. Both static queues
     * are emptied.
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
     * Polling loop on the first thread. Each message handles at most one task, then reposts itself
     * with a 1 ms delay.
     */
    private class QueueHandler extends Handler {

        public QueueHandler(Looper Looper) {
            super(Looper);
        }

        public void handleMessage(Message msg) {
            try {
                if (taskQueue.size() > 0) {
                    // Trimming happens before the take, so the task picked is the oldest of at
                    // most maxQueueSize.
                    trimQueue(taskQueue);
                    FragmentImageTask task = null;
                    synchronized (taskQueue) {
                        task = taskQueue.get(0);
                        taskQueue.remove(task);
                    }
                    // Cache-file hits are decoded right here on the polling thread, whatever the
                    // value of busy.
                    if (BitmapUtils.fileExists(task.filePath)) {
                        // fragments in a state above 4 drop their tasks
                        if (task == null || task.fragment == null || task.fragment.lifecycleState > 4) {
                            // A dropped task only loses its loadingKeys entry; no message is sent.
                            BitmapCache.loadingKeys.remove(task.key);
                        } else {
                            loadFromDisk(task);
                        }
                    } else {

                        // While a download runs, misses are parked instead of being queued behind
                        // it on the download thread.
                        if (busy) {
                            deferredQueue.add(task);
                        } else {
                            // busy is set on the download thread when this message is handled, not
                            // here.
                            Message timeMessage = new Message();
                            timeMessage.obj = task;
                            timeHandler.sendMessage(timeMessage);
                        }
                    }
                } else {
                    // Deferred tasks are served only after taskQueue is empty, so new requests
                    // come first.
                    if (!busy) {
                        if (deferredQueue.size() > 0) {
                            trimQueue(deferredQueue);
                            FragmentImageTask task = null;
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
                // Clearing busy after any exception lets later misses be dispatched rather than
                // deferred.
                busy = false;
                e.printStackTrace();
            }
            // Reposted even after an exception; the loop stops only when stop quits the looper.
            mainHandler.sendEmptyMessageDelayed(0, 1);
        }
    }


    /**
     * Runs on the download thread. A task whose fragment is null or whose lifecycleState is above
     * 4 only loses its key; any other task downloads synchronously, one message at a time.
     */
    private class NetworkHandler extends Handler {
        public NetworkHandler(Looper Looper) {
            super(Looper);
        }

        public void handleMessage(Message msg) {
            FragmentImageTask task = (FragmentImageTask) msg.obj;
            if (task.fragment == null || task.fragment.lifecycleState > 4) {
                BitmapCache.loadingKeys.remove(task.key);
            } else {
                // Set before the download so the polling thread defers new misses until
                // loadFromNetwork ends.
                busy = true;
                loadFromNetwork(task);
            }
        }
    }
}
