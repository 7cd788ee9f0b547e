/*
 * Shows a transparent, untitled loading dialog built from a fixed layout. Touches outside it do
 * not close it.
 */
package com.by.discount.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.core.carp.R;

public class LoadingDialog {

    private Dialog dialog;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context, R.style.Dialog_TransparentNoTitle);
        dialog.setContentView(createContentView(context));
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * show, cancel and dismissDialog all check isShowing first, so repeated calls do nothing.
     */
    public void show(){
        if (!dialog.isShowing()){
            dialog.show();
        }
    }

    public void cancel(){
        if (dialog.isShowing()){
            // Unlike dismiss, cancel also notifies the dialog's cancel listener before closing.
            dialog.cancel();
        }
    }

    public void dismissDialog(){
        if (dialog.isShowing()){
            dialog.dismiss();
        }
    }


    private View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
    }
}
