package com.core.carp.utils.web;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Chrome client of the carp web page: shows the page title and load progress, and answers the
 * page's file inputs with a photo (camera or gallery, see FilePathResolver). Without the camera
 * permission it asks for it with request code FilePathResolver.REQUEST_CODE; the activity then
 * calls FilePathResolver.startCameraCapture or cancelCallback.
 */
public class WebChromeFileChooser extends WebChromeClient {

    private final Activity activity;
    private TextView titleView;
    private ProgressBar progressBar;
    private ValueCallback<Uri> singleCallback;
    private ValueCallback<Uri[]> multiCallback;

    public WebChromeFileChooser(Activity activity) {
        this.activity = activity;
    }

    public void bindViews(TextView titleView, ProgressBar progressBar) {
        this.titleView = titleView;
        this.progressBar = progressBar;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        cancelCallback();
        singleCallback = callback;
        choosePhoto();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                     FileChooserParams params) {
        cancelCallback();
        multiCallback = callback;
        choosePhoto();
        return true;
    }

    private void choosePhoto() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            FilePathResolver.startCameraCapture(activity);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    FilePathResolver.REQUEST_CODE);
        }
    }

    /** Hands the chosen file to the page; null means nothing was chosen. */
    public void deliver(Uri uri) {
        if (singleCallback != null) {
            singleCallback.onReceiveValue(uri);
        }
        if (multiCallback != null) {
            multiCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        }
        singleCallback = null;
        multiCallback = null;
    }

    /** Tells a waiting page that no file was chosen. */
    public void cancelCallback() {
        deliver(null);
    }
}
