/*
 * Replaces the process-wide uncaught exception handler. On a crash it logs the throwable, tells
 * the analytics agent the process is ending, and ends the process with a kill command.
 * handleException picks the action by mode: it can save a stack trace file and show its path in a
 * toast, or only log. The handler that was installed before is captured at construction and is
 * called only when handleException returns false.
 */
package com.lorrimex.stocks;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.lorrimex.stocks.util.AppStorage;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final int MODE_NONE = 0;
    private static final int MODE_SHOW_TOAST = 1;
    private static final int MODE_LOG_ONLY = 2;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static void install(Context context) {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
    }

    private CrashHandler(Context context) {
        this.context = context;
        // This is read before install replaces it, so it holds whatever handler was set earlier,
        // or null when there was none.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("crash", "", throwable);
        MobclickAgent.onKillProcess(this.context);
        // With MODE_LOG_ONLY, handleException returns true, so this branch ends the process
        // through killProcess. A failure to run the kill command is only logged.
        if (this.defaultHandler == null || this.handleException(throwable, MODE_LOG_ONLY)) {
            try {
                this.killProcess();
            } catch (IOException ioException) {
                Log.e("crash", "", ioException);
            }
        } else {
            this.defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private boolean handleException(Throwable ex, int mode) {
        switch (mode) {
            case MODE_SHOW_TOAST:
                final String crashLogPath = this.saveCrashLog(ex);
                (new Thread(new Runnable() {
                    public void run() {
                        Looper.prepare();
                        Toast.makeText(CrashHandler.this.context, "错误日志存放在：" + crashLogPath, Toast.LENGTH_LONG).show();
                        Looper.loop();
                    }
                })).start();

                try {
                    // Gives the toast about one second to appear before the handler goes on to end
                    // the process.
                    Thread.sleep(1000L);
                } catch (InterruptedException interruptedException) {
                }
                break;
            case MODE_LOG_ONLY:
                Log.getStackTraceString(ex);
                break;
            case MODE_NONE:
            default:
                return false;
        }

        return true;
    }

    private String saveCrashLog(Throwable ex) {
        File logDir = AppStorage.getLogsDir();
        if (!logDir.exists()) {
            // mkdir creates only the last directory level and its result is not checked. If
            // creation fails, the write below throws and the error is logged.
            logDir.mkdir();
        }

        String time = (new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.SIMPLIFIED_CHINESE)).format(new Date());
        // File names have one-second resolution, so two crashes within the same second write to
        // the same file and the second overwrites the first.
        File logFile = new File(logDir, time + ".txt");
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(logFile);
            fos.write(Log.getStackTraceString(ex).getBytes());
        } catch (Exception exception) {
            Log.e("crash", "", exception);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException closeException) {
                }
            }

        }

        // The path is returned even when writing failed, so the toast may point to a missing or
        // empty file.
        return logFile.getAbsolutePath();
    }

    private void killProcess() throws IOException {
        int pid = android.os.Process.myPid();
        Runtime runtime = Runtime.getRuntime();
        // For a pid of 1234 the command is kill -9 1234, which sends SIGKILL to this process.
        String cmd = "kill -9 " + pid;
        Log.e("crash", cmd);
        runtime.exec(cmd);
    }
}
