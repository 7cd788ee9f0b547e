/*
 * Builds the AlertDialog once in the constructor, so show can reopen the same instance. Cancel
 * only closes the dialog, and the positive button starts CGBindCardActivity from the given
 * context.
 */
package com.core.carp.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.core.carp.bank_card.CGBindCardActivity;

/**
 * Tells the user the depository account is not opened yet and offers to open it.
 */
public class OpenAccountDialog {
    private final AlertDialog dialog;

    public OpenAccountDialog(final Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("开通存管账户")
                .setMessage("您尚未开通银行存管账户，开通后才能进行此操作")
                .setNegativeButton("取消", null)
                .setPositiveButton("去开通", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Starts the activity without FLAG_ACTIVITY_NEW_TASK, so the context must
                        // be one that can do that, such as an Activity.
                        context.startActivity(new Intent(context, CGBindCardActivity.class));
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
