/*
 * Static helpers for the app's screens: login state and the stored open_id come from the userInfo
 * preferences via PrefsHelper, and resetAppState clears them before either relaunch method
 * restarts MainActivity. The permission helpers send both the already-granted case and the
 * requested case to onRequestPermissionsResult, so callers handle results in one place. Other
 * helpers convert between dp, sp and px, match phone and ID numbers, build shareable file URIs and
 * read fields by reflection.
 */
package com.lorrimex.stocks.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.by.discount.component.RxBus;
import com.by.discount.ui.MainActivity;
import com.core.carp.login.LoginNewActivity;
import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.http.HttpClient;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共工具类
 */

public final class CommonUtils {

    /**
     * 是否允许通知
     *
     * @param context
     * @return
     */
    public static boolean isNotificationEnabled(final Context context) {
        // 低于19的版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return true;
        AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        try {
            // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by name on the runtime class;
            // a returned mode of 0 (AppOpsManager.MODE_ALLOWED) means notifications are allowed.
            Class appOpsMgrClass = Class.forName(appOpsMgr.getClass().getName());
            Method checkOpNoThrowMethod = appOpsMgrClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsMgrClass.getDeclaredField("OP_POST_NOTIFICATION");
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(appOpsMgr, value, uid, pkg) == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when reflection throws, so an unknown state is reported as enabled, the same
        // answer as below KitKat.
        return true;
    }

    /**
     * 已登录
     *
     * @return
     */
    public static boolean isLoggedIn() {
        // An absent key reads as false; clearUserInfo empties this file, so after resetAppState
        // this returns false.
        return PrefsHelper.getBoolean("userInfo", "is_login");
    }

    /**
     * The stored id defaults to an empty string here, so a null openId never matches.
     */
    public static boolean isSameUser(String openId) {
        String localOpenId = PrefsHelper.getString("userInfo", "open_id", "");
        return openId == localOpenId || localOpenId.equals(openId);
    }

    /**
     * equals is called on openId, so it must be non-null; a missing stored id never matches.
     */
    public static boolean isCurrentUser(@NonNull String openId) {
        String localOpenId = PrefsHelper.getString("userInfo", "open_id");
        return openId == localOpenId || openId.equals(localOpenId);
    }

    /**
     * Returns true when logged in; otherwise opens LoginNewActivity and returns false, so callers
     * go on only on true.
     */
    public static boolean requireLogin(Context context) {
        if (!isLoggedIn()) {
            context.startActivity(
                    new Intent(context, LoginNewActivity.class)
            );
            return false;
        }
        return true;
    }

    public static String getOpenId() {
        return PrefsHelper.getString("userInfo", "open_id");
    }

    /**
     * dp转px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values: at density 2.75, 10 dp gives 27.5
        // + 0.5 = 28.0, so 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * px转sp
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2sp(Context context, float pxValue) {
        // scaledDensity follows the user's font-size setting, so the sp conversions change with
        // it.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * sp转px
     *
     * @param context
     * @param spValue
     * @return
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 判断是否为手机号
     *
     * @param phoneNumber
     * @return
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // Whole-string match of 11 digits: 13, 14, 17 or 18 then any digit, or 15 then any digit
        // but 4, then eight more digits; 15512345678 passes, 15412345678 fails.
        Pattern pattern = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }

    /**
     * 判断是否为身份证
     *
     * @return
     */
    public static boolean isIdCardNumber(String IdCardNumber) {
        // Accepts exactly 18 characters (17 digits plus a letter or digit) or exactly 15 (14
        // digits plus one); no checksum is tested.
        Pattern pattern = Pattern.compile("(\\d{17}[0-9a-zA-Z]|\\d{14}[0-9a-zA-Z])");
        Matcher matcher = pattern.matcher(IdCardNumber);
        return matcher.matches();
    }

    /**
     * 未设置或不为"0"时视为开启
     *
     * @return
     */
    public static boolean isXgPushEnabled() {
        return !"0".equals(PrefsHelper.getString("file_common", "is_xg"));
    }

    /**
     * Preferences and HttpClient are cleared before the integer events 2 and 58 go out on RxBus,
     * so subscribers that read userInfo then find it empty.
     */
    public static void resetAppState(Context context) {
        PrefsHelper.clearUserInfo();
        HttpClient.clear(context);
        RxBus.getInstance().post(2);
        RxBus.getInstance().post(58);
    }

    public static void relaunchMainAsLoginAgain() {
        // The application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is required;
        // CLEAR_TOP finishes activities above an existing MainActivity.
        Context context = LorriMexApp.getInstance();

        resetAppState(context);

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("is_login_again", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void relaunchMainForSingleSignOn(String msg) {
        Context context = LorriMexApp.getInstance();

        resetAppState(context);

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("is_single_sign_on", true);
        intent.putExtra("msg", msg);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 请求权限，结果统一在onRequestPermissionsResult里处理
     *
     * @param activity
     * @param permission
     * @param requestCode
     */
    public static void requestPermission(FragmentActivity activity, String permission, int requestCode) {
        // When already granted, the callback runs at once with 0
        // (PackageManager.PERMISSION_GRANTED), matching what the system delivers later on the
        // request path.
        String[] permissions = {permission};
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            activity.onRequestPermissionsResult(requestCode, permissions, new int[]{0});
        }
    }

    /**
     * One missing permission makes the whole array be requested; only when all are granted does
     * the callback run at once with every result granted, or with empty arrays for an empty input.
     * Null returns with no callback.
     */
    public static void requestPermissions(FragmentActivity activity, int requestCode, String... permissions) {
        if (permissions == null) {
            return;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }

        int[] grantResults = new int[permissions.length];
        Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * @param fragment
     * @param permission
     * @param requestCode
     */
    public static void requestPermission(Fragment fragment, String permission, int requestCode) {
        String[] permissions = {permission};
        // Checked against the fragment's context, so the fragment must be attached.
        if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            fragment.onRequestPermissionsResult(requestCode, permissions, new int[]{0});
        }
    }

    /**
     * False as soon as any result is -1 (PackageManager.PERMISSION_DENIED); true otherwise,
     * including for an empty array.
     */
    public static boolean isAllPermissionsGranted(Activity activity, String[] permissions, int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * ACTION_CALL dials without confirmation and needs CALL_PHONE granted at run time; the
     * annotation only silences lint.
     */
    @SuppressLint("MissingPermission")
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + phone));
        context.startActivity(intent);
    }

    public static Uri getFileUri(Context context, Intent intent, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.lorrimex.stocks.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 反射得到变量
     *
     * @param object
     * @param name
     * @return
     */
    public static Object getFieldValue(Object object, String name) {
        // getDeclaredField sees only the runtime class's own fields, not inherited ones; any
        // failure, including a null object, is logged and yields null.
        try {
            Class c = object.getClass();
            Field field = c.getDeclaredField(name);
            field.setAccessible(true);
            Object obj = field.get(object);
            return obj;
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    /**
     * The Activity or Fragment that created an observer: the value of its field name, or, for an
     * empty name, of the enclosing-instance field an inner class gets (this$0). Null when the
     * observer has no such field.
     */
    public static Object findHost(Object object, String name) {
        // Scans only the runtime class's own fields and returns the first match; a null name
        // throws.
        for (Field field : object.getClass().getDeclaredFields()) {
            boolean match = name.isEmpty()
                    ? field.isSynthetic() && field.getName().startsWith("this$")
                    : field.getName().equals(name);
            if (match) {
                try {
                    field.setAccessible(true);
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    Logger.error(e);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * 判断一个app已经获得权限,必须成功结果，否则被拒绝！
     *
     * @param activity
     * @param permission
     * @param requestCode
     * @return
     */
    public static boolean isGrantResult(Activity activity, String permission, int requestCode) {
        // Checks the current grant state only; nothing is requested.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
