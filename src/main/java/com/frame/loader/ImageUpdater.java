/*
 * Singleton whose uiHandler displays finished FragmentImageTasks. For each result it either sets
 * the cached bitmap on the task's imageView or, depending on loadState and cancelled, calls the
 * fragment's handleData instead.
 */
package com.frame.loader;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.frame.model.FragmentImageTask;

/**
 * <p>Description: shows loaded images of fragment tasks
 * (3000: loaded from disk, 3001: loaded from network)</p>
 */
public class ImageUpdater {
    public static ImageUpdater instance = null;

    /**
     * The no-argument Handler binds to the creating thread's looper, so the first getInstance call
     * must happen on the UI thread for the view updates.
     */
    final Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            Object object = msg.obj;
            if (object == null)
                return;

            final FragmentImageTask dlTask = (FragmentImageTask) object;
            // Disk result: a task not cancelled and with loadState other than 2001 goes to
            // handleData. A task with loadState 2000 takes that path; one with 2001 falls through
            // to the image view.
            if (msg.what == 3000) {
                if (dlTask.loadState != 2001 && !dlTask.cancelled) {
                    dlTask.fragment.handleData(new Object[0]);
                    return;
                }
            } else if (msg.what == 3001) {
                // Network result: only loadState 2000 goes to handleData; for example, 2001 falls
                // through and shows the image.
                if (dlTask.loadState == 2000) {
                    dlTask.fragment.handleData(new Object[0]);
                    return;
                }
            } else {
                // Any other what value is ignored.
                return;
            }


            dlTask.imageView.setVisibility(View.VISIBLE);
            // Because lruCache is access-ordered, this get also marks the entry as most recently
            // used.
            dlTask.imageView.setImageBitmap(BitmapCache.lruCache
                    .get(dlTask.key));
        }
    };

    public static ImageUpdater getInstance() {
        if (instance == null)
            instance = new ImageUpdater();

        return instance;
    }
}
