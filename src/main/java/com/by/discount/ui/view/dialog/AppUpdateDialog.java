/*
 * When the server's bean reports an update, starts a bare activity and passes it that bean as a
 * serializable extra. The activity builds the dialog from the bean and finishes when the dialog is
 * dismissed. Anything other than 1 in is_update shows nothing from the start-up path and a toast
 * from the user's check. A must_update of 1 removes the cancel path and the second button. The
 * download link is handed to whatever app takes an ACTION_VIEW intent.
 */
package com.by.discount.ui.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.by.discount.util.ToastUtils;
import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.bean.mine.AppUpdateBean;

/**
 * The update notice, shown over whatever screen is open. "Update" opens the download link; a
 * forced update has no way to dismiss it.
 */
public class AppUpdateDialog extends Activity {

    /**
     * From the start-up check: shows only when there is an update.
     */
    public static void show(AppUpdateBean bean) {
        // A null bean and any is_update value other than 1 are treated alike.
        if (bean == null || bean.is_update != 1) {
            return;
        }
        open(bean);
    }

    /**
     * From the user's own check: without an update, says the app is up to date.
     */
    public static void showFromMine(AppUpdateBean bean) {
        if (bean == null || bean.is_update != 1) {
            ToastUtils.showCenter("已是最新版本");
            return;
        }
        open(bean);
    }

    private static void open(AppUpdateBean bean) {
        Context context = LorriMexApp.getInstance();
        Intent intent = new Intent(context, AppUpdateDialog.class);
        intent.putExtra("update", bean);
        // Started from the application context, so the new-task flag is required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only open puts this extra, and it never passes null, so the bean is present here.
        final AppUpdateBean bean = (AppUpdateBean) getIntent().getSerializableExtra("update");
        boolean mustUpdate = bean.must_update == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(TextUtils.isEmpty(bean.version) ? "发现新版本" : "发现新版本 V" + bean.version)
                .setMessage(bean.desc)
                .setCancelable(!mustUpdate)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openDownload(bean.update_url);
                    }
                });
        // Without the negative button, a forced update shows only the update button.
        if (!mustUpdate) {
            builder.setNegativeButton("以后再说", null);
        }
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
        // An AlertDialog closes itself on a button click. The positive button exists only after
        // show, and replacing its listener keeps a forced dialog open, so update can be tapped
        // again after returning from the browser.
        if (mustUpdate) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDownload(bean.update_url);
                }
            });
        }
    }

    private void openDownload(String url) {
        // An empty link does nothing and leaves the dialog as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showCenter("无法打开下载链接");
        }
    }
}
