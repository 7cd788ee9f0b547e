/*
 * Second-chance dialog shown after the privacy prompt is declined. Like AgreePrivacyDialog, it
 * binds its views through the setContentView override during onCreate, and the back key and
 * outside taps cannot close it. Agreeing reopens a fresh AgreePrivacyDialog; declining ends the
 * process.
 */
package com.lorrimex.stocks.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrimex.stocks.R;

/**
 * 再次确认是否同意隐私政策DIALOG
 */
public class AgreeTwoDialog extends Dialog {
    /**
     * Set only by the one-argument constructor.
     */
    private Context context;

    public AgreeTwoDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public AgreeTwoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AgreeTwoDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agree_two);
        // Without these two calls the user could close the dialog without making either choice.
        setupDialogWindow();
    }

    private void setupDialogWindow() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_agree})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                // System.exit(0) ends the whole process immediately, and no consent has been
                // written to preferences at this point.
                System.exit(0);
                break;
            case R.id.tv_agree:
                dismiss();
                // Agreeing here records nothing; the user still has to press agree in the new
                // privacy dialog.
                new AgreePrivacyDialog(getContext()).show();
                break;
        }
    }
}
