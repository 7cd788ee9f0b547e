/*
 * Base activity that asks for location, storage and phone-state permissions each time it resumes,
 * until the user denies one. Any denial shows a non-cancelable dialog offering to leave the screen
 * or open the app's system settings, and after that the check no longer runs on resume. The back
 * key always finishes the activity.
 */
package com.core.carp.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.core.carp.R;

import java.util.ArrayList;
import java.util.List;

public class CheckPermissionsActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Protected and non-final, so subclasses can replace the list that is requested.
     */
    protected String[] PERMISSIONS = new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
            ,Manifest.permission.READ_EXTERNAL_STORAGE
            ,Manifest.permission.READ_PHONE_STATE};

    /**
     * Cleared after a denied result, so returning from the settings screen does not raise the
     * request again.
     */
    private boolean needCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (needCheck) {
            requestPermissions(PERMISSIONS);
        }
    }

    /**
     * Requests the permissions that are not yet granted.
     */
    private void requestPermissions(final String... permissions) {
        // Only the permissions found by findDeniedPermissions are requested; when none are left,
        // no request is made.
        List<String> needRequest = findDeniedPermissions(permissions);
        if (null != needRequest && needRequest.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequest.toArray(new String[needRequest.size()]),
                    REQUEST_CODE);
        }
    }

    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequest = new ArrayList<String>();
        for (String perm : permissions) {
            // A permission is queued if it is not granted or if the system says a rationale should
            // be shown.
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {//拒绝后 注意这行
                needRequest.add(perm);
            }
        }
        return needRequest;
    }

    /**
     * An empty result array counts as all granted.
     */
    private boolean allGranted(int[] grantResults) {
        for (int r:grantResults){
            if (r!= PackageManager.PERMISSION_GRANTED)return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One denied permission in the result is enough to show the dialog.
        if (requestCode == REQUEST_CODE && !allGranted(grantResults)) {
            showPermissionDialog();
            needCheck = false;
        }
    }


    private static final int REQUEST_CODE = 0; // 请求码

    /**
     * 显示提示消息
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(R.string.notifyMsg);
        // 拒绝, 退出应用
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // Opens this app's details page in the system settings, where permissions can be granted
        // by hand.
        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        });

        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }
}
