/*
 * Builds a full-width, wrap-height PopupWindow from a layout and toggles it below an anchor view.
 * createView must run before toggleShow, because toggleShow uses the popupWindow field that
 * createView sets.
 */
package com.welmenia.oilthankhd.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class ShopPopWindow {
    LayoutInflater inflater;
    private Context context;
    public PopupWindow popupWindow;

    public ShopPopWindow(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public View createView(int layoutId) {
        View view = inflater.inflate(layoutId, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false);

        // A background drawable lets outside touches dismiss the window. Older versions get an
        // empty bitmap, newer ones white.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            // This getDrawable overload, which takes a theme, needs API 21.
            Drawable drawable = context.getResources().getDrawable(android.R.color.white, null);
            popupWindow.setBackgroundDrawable(drawable);
        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        return view;
    }

    public void toggleShow(View vw) {
        // Each call flips the popup between shown and dismissed.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(vw);
        }
    }
}
