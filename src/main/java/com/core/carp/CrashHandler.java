/*
 * Replaces the process-wide uncaught exception handler, keeping the previous default. On a crash
 * it logs the throwable, then calls handleCrash in MODE_ERROR_ACTIVITY, which schedules
 * ErrorActivity with the stack trace through AlarmManager one second later and returns true. The
 * process then kills itself with kill -9. The previous handler is therefore not called. When there
 * is no previous handler, the && short-circuits, handleCrash is skipped, and the process is killed
 * without scheduling the error screen.
 */
package com.core.carp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常处理控制器
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final int MODE_NONE = 0;
    private static final int MODE_TOAST = 1;
    private static final int MODE_ERROR_ACTIVITY = 2;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static void install(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
    }

    private CrashHandler(Context context) {
        this.context = context;
        // Read before install replaces the default, so this holds the handler that was in place
        // earlier.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("crash", "", throwable);
        //未处理且存在默认异常处理器时交给默认处理器，否则结束自身进程
        if (defaultHandler != null && !handleCrash(throwable, MODE_ERROR_ACTIVITY)) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            try {
                killProcess();
            } catch (IOException e) {
                Log.e("crash", "", e);
            }
        }
    }

    private boolean handleCrash(final Throwable e, int mode) {
        switch (mode) {
            case MODE_NONE:
                return false;
            case MODE_TOAST:
                // The log is written before the toast thread starts, so the path shown is the file
                // just written.
                final String path = saveCrashLog(e);
                //启动一个后台线程Toast
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Toast needs a Looper on the calling thread, so this fresh thread
                        // prepares one and loops to keep the toast alive.
                        Looper.prepare();
                        Toast.makeText(context, "错误日志存放在：" + path, Toast.LENGTH_LONG).show();
                        Looper.loop();
                    }
                }).start();
                // The one-second sleep gives the toast time to appear before the caller goes on to
                // kill the process.
                try {
                    //延迟1秒
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
                return true;
            case MODE_ERROR_ACTIVITY:
                String trace = Log.getStackTraceString(e);
                Intent intent = new Intent(context, ErrorActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, trace);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // A request code of 0 with no flags is used, so a matching PendingIntent that
                // already exists may be reused.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // An RTC alarm fires one second from now, after this process has killed itself, so
                // ErrorActivity starts in a new process.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
                return true;
            default:
                return false;
        }
    }

    /**
     * 将错误信息写入文件
     *
     * @param e 异常
     */
    private String saveCrashLog(Throwable e) {
        String fileName = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.SIMPLIFIED_CHINESE).format(new Date());
        // With a null parent the file name is a relative path, resolved against the process's
        // current directory.
        File file = new File((File) null, fileName + ".txt");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            StringBuilder sb = new StringBuilder();
            //错误信息
            sb.append(Log.getStackTraceString(e));
            // getBytes uses the platform default charset.
            fos.write(sb.toString().getBytes());
        } catch (Exception ex) {
            Log.e("crash", "", ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ignored) {
            }
        }
        // The path is returned even if writing failed, since the exception above is only logged.
        return file.getAbsolutePath();
    }

    private void killProcess() throws IOException {
        Runtime runtime = Runtime.getRuntime();
        // Sends SIGKILL to this app's own pid through a shell command, so no cleanup or finally
        // blocks run after it.
        String cmd = "kill -9 " + android.os.Process.myPid();
        Log.e("crash", cmd);
        runtime.exec(cmd);
    }
}
