/*
 * Shows a full-width, centered, dimmed dialog about the network state with two buttons: one closes
 * the dialog and the other opens the system Wi-Fi settings. The constructor inflates the layout,
 * sets this dialog as the click listener of both buttons, then adjusts the window attributes;
 * onClick branches on the clicked view's id.
 */
package com.welmenia.oilthankhd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.welmenia.oilthankhd.R;

public class NetStateChangedDialog extends Dialog implements View.OnClickListener
{
    public NetStateChangedDialog(@NonNull Context context)
    {
        super(context, R.style.StyleNetChangedDialog);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_network_state_tip, null);
        bindClickListeners(view);
        setContentView(view);

        // 设置宽，对齐，动画等属性
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = R.style.StyleNetChangedDialog_Animation;
        getWindow().setAttributes(lp);

        getWindow().setDimAmount(0.5f);
    }

    private void bindClickListeners(View v){
        v.findViewById(R.id.tv_net_cancle).setOnClickListener(this);
        v.findViewById(R.id.tv_net_ok).setOnClickListener(this);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.tv_net_cancle:{
                dismiss();
                break;
            }
            case R.id.tv_net_ok:{
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                // NEW_TASK lets the launch work even when the dialog's context is not an Activity;
                // the dialog stays open afterwards, since only the cancel button dismisses it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                break;
            }
        }
    }
}
