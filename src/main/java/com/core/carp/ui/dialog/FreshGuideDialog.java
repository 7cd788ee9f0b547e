/*
 * Wraps a plain Dialog that shows a guide layout full screen at 70% window opacity, closed by
 * tapping outside it or the confirm image, with show and dismiss skipped while the activity is
 * null or finishing.
 */
package com.core.carp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.core.carp.R;

public class FreshGuideDialog implements View.OnClickListener{
    private Dialog dialog;
    private Activity activity;

    public FreshGuideDialog(Context context) {
            // The context must be an Activity; any other Context makes this cast throw
            // ClassCastException.
            activity = (Activity) context;
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            final View view = layoutInflater.inflate(R.layout.dialog_fresh_guide_repay, null);
            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(view);

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialog.setCanceledOnTouchOutside(true);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Alpha applies to the whole dialog window, so the screen behind shows through.
            lp.alpha = 0.7f;
            dialogWindow.setAttributes(lp);


            view.findViewById(R.id.iv_sure).setOnClickListener(this);

}

public  void show() {
        // Skips showing a window on an activity that is null or already finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog.show();
    }

public void dismiss() {
        // Uses the same guard as show, so the confirm image does nothing once the activity is
        // finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.iv_sure:
                dismiss();
                break;
        }
    }
}
