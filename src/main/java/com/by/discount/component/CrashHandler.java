/*
 * Catches any exception that no thread handles. It logs the app version, the device details and
 * the full stack trace, then passes the exception on to the handler that was the default before
 * this one. After that it shows a toast and asks the application object to kill the app. install
 * must run before any crash, because it fills the static field that uncaughtException delegates
 * to, and that field is shared by every instance.
 */
package com.by.discount.component;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lorrimex.stocks.util.Logger;
import com.by.discount.util.ToastUtils;
import com.lorrimex.stocks.LorriMexApp;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final String tag = CrashHandler.class.getSimpleName();
    /**
     * Used only to reach the package manager and the package name for the version line.
     */
    private Context context;
    private static Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context ctx) {
        context = ctx;
    }

    /**
     * Saves the current default before replacing it, so that uncaughtException can hand the
     * exception on to it.
     */
    public static void install(CrashHandler handler) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }


    @Override
    public void uncaughtException(Thread t, Throwable e) {

        // 记录日志
        Logger.e(tag + " " + getVersionInfo());
        Logger.e(tag + " " + getStackTraceString(e));
        // 记录后留给系统处理，否则程序可能不会停止
        defaultHandler.uncaughtException(t, e);
        ToastUtils.showCenter("\u62b1\u6b49,\u7a0b\u5e8f\u53d1\u751f\u5f02\u5e38\u5373\u5c06\u9000\u51fa");
        LorriMexApp.getInstance().killApp();
    }

    /**
     * Renders the throwable the way printStackTrace prints it, including any cause chain, into a
     * single string for the log.
     */
    private String getStackTraceString(Throwable e) {

        String stackTraceString;
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.setStackTrace(e.getStackTrace());
        e.printStackTrace(printWriter);
        stackTraceString = stringWriter.toString();
        return stackTraceString;
    }

    // 获取设备和软件版本信息
    private String getVersionInfo() {
        // Returns the version name, model, OS release and manufacturer joined by two spaces, or
        // null when the package lookup fails; the log line then prints "null" after the tag.
        PackageInfo packageInfo;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            StringBuilder sb = new StringBuilder();
            sb.append(packageInfo.versionName).append("  ")
                    .append(Build.MODEL).append("  ")
                    .append(Build.VERSION.RELEASE).append("  ")
                    .append(Build.MANUFACTURER);
            return sb.toString();
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return null;
    }
}
