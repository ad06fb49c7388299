package com.welmenia.oilthankhd.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * A screen's toast: each message replaces the one still showing, so quick messages don't queue up.
 */
public class ToastShow {

    private final Context context;
    private Toast toast;

    public ToastShow(Context context) {
        // Holds the application context, so a toast that is still showing doesn't keep the
        // activity alive.
        this.context = context.getApplicationContext();
    }

    public void show(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
