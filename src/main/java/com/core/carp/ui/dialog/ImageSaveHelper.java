/*
 * Shows a list dialog with a single save-image item for the given urls string, and returns without
 * showing anything when urls is null or empty.
 */
package com.core.carp.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public class ImageSaveHelper {
  public static void showSaveImageDialog(Context context, final String urls) {
    if (TextUtils.isEmpty(urls)) {
      return;
    }
    AlertDialog.Builder build = new AlertDialog.Builder(context);

    String[] items = new String[]{"保存图片"};
    build.setItems(items, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    });
    build.show();
  }
}
