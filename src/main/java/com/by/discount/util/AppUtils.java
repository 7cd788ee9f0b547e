/*
 * Static helpers for an Android app: a notification check through reflection on AppOpsManager, a
 * one-key-login flag read from SpUtils, dp/px conversion, phone and ID number pattern checks,
 * runtime permission requests, a direct phone call, a file Uri for sharing, and reflective reads
 * of declared fields. The permission helpers send both outcomes to the caller's
 * onRequestPermissionsResult, so one handler deals with granted permissions whether or not a
 * dialog was shown.
 */
package com.by.discount.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.lorrimex.stocks.util.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.regex.Pattern;

public final class AppUtils {

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean areNotificationsEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            // Reflection reaches checkOpNoThrow and OP_POST_NOTIFICATION on the runtime
            // AppOpsManager class. Any failure, such as a missing member, is caught and the method
            // falls through to return true, so true can also mean the state could not be read.
            appOpsClass = Class.forName(mAppOps.getClass().getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // OP_POST_NOTIFICATION is static, so the object passed to get is ignored. The op
            // result for this app's uid and package is then compared with MODE_ALLOWED.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) ==
                    AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 是否启用一键登录功能
     * @return
     */
    public static boolean isOneKeyLoginEnabled() {
        // Enabled only when the int stored under this file and key equals 1; any other value
        // disables it.
        return SpUtils.getInt("file_url", "one_key_login") ==1;
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 10dp at density 2.75
        // gives 27.5 + 0.5 = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 手机号正则校验
     */
    public static boolean isValidPhoneNumber(String number) {
        /* 验证手机号码 (只验证13、14、15、17、18开头) **/
        String regex = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$";
        // The prefix group plus eight digits requires exactly 11 digits. 13812345678 matches,
        // while 15412345678 fails because a 4 after 15 is excluded.
        return Pattern.compile(regex).matcher(number).matches();
    }

    /**
     * 身份证号正则校验
     */
    public static boolean isValidIdCard(String number) {
        String regex = "(\\d{17}[0-9a-zA-Z]|\\d{14}[0-9a-zA-Z])";
        // matches() must cover the whole string: 17 digits plus one letter or digit (18 chars), or
        // 14 digits plus one (15 chars).
        return Pattern.compile(regex).matcher(number).matches();
    }

    public static void requestPermission(FragmentActivity fragmentActivity, String permission, int requestCode) {
        String[] permissions = {permission};
        if (ContextCompat.checkSelfPermission(fragmentActivity, permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(fragmentActivity, permissions, requestCode);
        } else {
            int[] grantResults = {PackageManager.PERMISSION_GRANTED};
            // When the permission is already granted, the callback runs at once with a synthetic
            // PERMISSION_GRANTED result, so the same handler runs as after a dialog.
            fragmentActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static void requestPermissions(FragmentActivity fragmentActivity, int requestCode, String... permissions) {
        if (permissions == null) {
            return;
        }
        // 有一个没有被允许则直接弹窗,否则直接调用方法
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragmentActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                // One missing permission is enough to request the whole array again, already
                // granted ones included; the result then arrives through the normal callback.
                ActivityCompat.requestPermissions(fragmentActivity, permissions, requestCode);
                return;
            }
        }
        // Reached only when every permission is granted. An empty array also ends here and
        // delivers empty arrays to the callback.
        int[] grantResults = new int[permissions.length];
        Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
        fragmentActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Fragment中使用
     * @param fragment
     * @param permission 权限
     */
    public static void requestPermissionForFragment(Fragment fragment, String permission, int requestCode) {
        String[] permissions = {permission};
        if (ContextCompat.checkSelfPermission(fragment.getContext(), permission)
                != PackageManager.PERMISSION_GRANTED) {
            // Fragment.requestPermissions sends the result to this fragment's
            // onRequestPermissionsResult rather than to the activity's.
            fragment.requestPermissions(permissions, requestCode);
        } else {
            int[] grantResults = {PackageManager.PERMISSION_GRANTED};
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public static boolean isPermissionGranted(Activity activity, String permission, int requestCode) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * The result depends only on grantResults: true unless some entry equals PERMISSION_DENIED, so
     * an empty array gives true.
     */
    public static boolean allPermissionsGranted(Activity activity, String[] permissions, int[] grantResults) {
        boolean denied = false;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                denied = true;
            }
        }
        return !denied;
    }

    @SuppressLint("MissingPermission")
    public static void callPhone(Context context, String tel) {
        // ACTION_CALL places the call at once instead of opening the dialer. The platform allows
        // this only with CALL_PHONE granted, and the lint check for it is suppressed above.
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + tel));
        context.startActivity(call);
    }

    public static Uri getFileUri(Context context, Intent intent, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.by.discount.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 授予临时读取权限
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static Object getPrivateFieldValue(Object target, String fieldName) {
        Object value = null;
        try {
            // getDeclaredField finds only fields declared on the target's own runtime class, not
            // inherited ones. Any failure is logged and null is returned, the same result as a
            // field holding null.
            Field shiftingModeField = target.getClass().getDeclaredField(fieldName);
            shiftingModeField.setAccessible(true);
            value = shiftingModeField.get(target);
        } catch (Exception e) {
            Logger.error(e);
        }
        return value;
    }
}
