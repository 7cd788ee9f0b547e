package com.core.carp.utils.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorrimex.stocks.util.CommonUtils;

import java.io.File;

/**
 * The photo picker behind the web page's file inputs: a chooser between the camera (writing to a
 * file in the app's cache) and the gallery; the result comes back through handleActivityResult.
 */
public class FilePathResolver {

    /** Request code of both the camera permission and the picker activity. */
    public static final int REQUEST_CODE = 1004;

    private static File cameraFile;

    public static void startCameraCapture(Activity activity) {
        cameraFile = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir()
                : activity.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.getFileUri(activity, camera, cameraFile));

        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.addCategory(Intent.CATEGORY_OPENABLE);
        gallery.setType("image/*");

        Intent chooser = Intent.createChooser(gallery, "选择图片");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        activity.startActivityForResult(chooser, REQUEST_CODE);
    }

    /**
     * Passes the picked photo to the chooser: the gallery's URI, or the camera file when the
     * result has none. Other request codes are ignored.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data,
                                            WebChromeFileChooser chooser, Activity activity) {
        if (requestCode != REQUEST_CODE || chooser == null) {
            return;
        }
        Uri uri = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                uri = data.getData();
            } else if (cameraFile != null && cameraFile.exists()) {
                uri = Uri.fromFile(cameraFile);
            }
        }
        chooser.deliver(uri);
    }
}
