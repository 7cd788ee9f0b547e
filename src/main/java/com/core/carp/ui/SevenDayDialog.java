/*
 * Full-screen dialog built from a fixed layout; tapping its root area cancels the dialog and then
 * notifies an optional callback.
 */
package com.core.carp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.core.carp.R;

public class SevenDayDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private NoticeCallback listener;


    public SevenDayDialog(Activity context) {
        super(context,R.style.MyFullScreenDialog);
        this.context = context;
        setContentView(R.layout.seven_day);
        WindowManager wm = context.getWindowManager();
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        // The height also matches the display, so together with the full-screen style the dialog
        // covers the whole screen.
        p.height= d.getHeight();
        getWindow().setAttributes(p);


        findViewById(R.id.rl_dialog).setOnClickListener(this);
    }


    public void setClickListener(NoticeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is cancelled before the callback runs; with no callback set, the tap only
        // closes it.
        cancel();
        switch (v.getId()) {
            case R.id.rl_dialog:
                if (listener != null) {
                    listener.onNoticeClick(v);
                }
                break;
        }
    }
}
