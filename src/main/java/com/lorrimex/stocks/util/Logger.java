/*
 * Writes one android.util.Log line per call, tagged with tag and prefixed by the calling class,
 * method and line found on the current stack. Every public logging method funnels into the private
 * log, which drops levels below minLevel, formats the arguments and prints any Throwable's stack
 * trace after the line. minLevel and tag are static and shared by all callers.
 */
package com.lorrimex.stocks.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;

/**
 * 日志封装
 */
public final class Logger {

    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;
    public static final int ASSERT = Log.ASSERT;

    // 用于在调用栈中定位调用者
    private static final String CLASS_NAME = "com.lorrimex.stocks.util.Logger";
    /**
     * The default lets every level through; setMinLevel(Logger.WARN) keeps only WARN, ERROR and
     * ASSERT.
     */
    private static int minLevel = VERBOSE;
    private static String tag = "Logger";

    public static void setMinLevel(int level) {
        Logger.minLevel = level;
    }

    public static void setTag(String t) {
        Logger.tag = t;
    }

    public static <T> void verbose(T arg) {
        log(VERBOSE, arg);
    }

    public static <T> void debug(T arg) {
        log(DEBUG, arg);
    }

    public static <T> void info(T arg) {
        log(INFO, arg);
    }

    public static <T> void warn(T arg) {
        log(WARN, arg);
    }

    public static <T> void error(T arg) {
        log(ERROR, arg);
    }

    /** The shopping module's short names: e logs an error, log a debug line. */
    public static void e(String msg) {
        error(msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void verbose(Object... args) {
        log(VERBOSE, args);
    }

    public static void debug(Object... args) {
        log(DEBUG, args);
    }

    public static void info(Object... args) {
        log(INFO, args);
    }

    public static void warn(Object... args) {
        log(WARN, args);
    }

    public static void error(Object... args) {
        log(ERROR, args);
    }

    /**
     * 输出格式：[类名::方法名(行号)] 参数...
     */
    private static void log(int level, Object... args) {
        if (!isLoggable(level)) {
            return;
        }
        if (args == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Frames before Logger's own, such as Thread.getStackTrace, are skipped until a Logger
        // frame sets isOk; the first later non-Logger frame is the caller. This depends on
        // CLASS_NAME matching this class's full name.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace != null) {
            boolean isOk = false;
            for (StackTraceElement element : stackTrace) {
                if (!CLASS_NAME.equals(element.getClassName())) {
                    if (isOk) {
                        sb.append('[');
                        sb.append(element.getClassName());
                        sb.append(':');
                        sb.append(':');
                        sb.append(element.getMethodName());
                        sb.append('(');
                        sb.append(element.getLineNumber());
                        sb.append(')');
                        sb.append(']');
                        break;
                    }
                } else {
                    isOk = true;
                }
            }
        }
        Throwable te = null;
        for (Object arg : args) {
            if (arg != null) {
                sb.append(" ");
                if (arg instanceof Throwable) {
                    te = (Throwable) arg;
                } else {
                    if (arg.getClass().isArray()) {
                        int len = Array.getLength(arg);
                        sb.append('[');
                        for (int i = 0; i < len; i++) {
                            sb.append(Array.get(arg, i));
                            sb.append(',');
                        }
                        // Guards an empty array, which prints as [].
                        if (len > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        sb.append(']');
                    } else {
                        sb.append(arg);
                    }
                }
            }
        }
        Log.println(level, tag, sb.toString());
        if (te != null) {
            // printStackTrace goes to standard error, not through Log with this tag.
            te.printStackTrace();
        }
    }

    private static boolean isLoggable(int level) {
        return level >= minLevel;
    }

    /**
     * 获取异常的堆栈字符串
     *
     * @param tr
     * @return
     */
    public static String getStackTraceString(Throwable tr) {
        // Null yields an empty string; otherwise the full trace is printed into a string.
        if (tr == null) {
            return "";
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

}
