package com.welmenia.oilthankhd.view;

import android.app.Dialog;
import android.content.Context;

import com.welmenia.oilthankhd.BaseActivity;

/**
 * Dialog that asks the hosting BaseActivity to show or hide a translucent backdrop; the context
 * passed in must be a BaseActivity or the cast fails.
 */
public class CustomDialog extends Dialog {

    private BaseActivity host;

    public CustomDialog(Context context) {
        super(context, 0);
        this.host =  (BaseActivity)context;
    }

    //重写cancel方法，取消透明背景
    @Override
    public void cancel() {
        if (host != null){
            host.hidAlphaBg();
        }
        // cancel hides the backdrop, then lets the base Dialog cancel and dismiss.
        super.cancel();
    }

    /**
     * 对dialog中透明背景的添加
     */
    @Override
    public void show() {
        if (host != null){
            host.showAlphaBg();
        }
        super.show();
    }
}
