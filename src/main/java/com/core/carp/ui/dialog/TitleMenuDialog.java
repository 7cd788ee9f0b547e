/*
 * Shows a two-item list. Picking an item opens WebViewActivity, passing that item's title and an
 * address that PreferenceUtils.getWebUrlWithCunFlag builds from the matching preference key.
 */
package com.core.carp.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.core.carp.WebViewActivity;
import com.core.carp.utils.PreferenceUtils;

/**
 * "More" menu of a title bar: opens the safety page or the help page.
 */
public class TitleMenuDialog {
    private final AlertDialog dialog;

    public TitleMenuDialog(final Context context) {
        // titles and keys are parallel arrays: the tapped index picks from both, so they must keep
        // the same length and order.
        final String[] titles = {"安全保障", "帮助中心"};
        final String[] keys = {PreferenceUtils.PrefKeys.ABOUT_SAFE, PreferenceUtils.PrefKeys.ACC_TYPE_17};
        dialog = new AlertDialog.Builder(context)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("title", titles[which]);
                        intent.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(context, keys[which]));
                        // A list dialog closes itself when an item is tapped, so this listener
                        // only has to start the page.
                        context.startActivity(intent);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
