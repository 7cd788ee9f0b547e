/*
 * Hands log lines to a Handler, and supplies a Handler that appends those lines to size-rotated
 * CSV files. log sends each message with the priority as the message's what and the text as its
 * obj; the tag is not forwarded. CsvWriterHandler runs on its given looper, so file writes happen
 * on that looper's thread in posting order, and it picks the target file afresh for every message.
 */
package com.solnonix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class HandlerLogger implements LogSink {

    @NonNull
    private final Handler handler;

    public HandlerLogger(@NonNull Handler handler) {
        this.handler = LogUtils.requireNonNull(handler);
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String msg) {
        LogUtils.requireNonNull(msg);
        handler.sendMessage(handler.obtainMessage(priority, msg));
    }

    static class CsvWriterHandler extends Handler {

        @NonNull
        private final String logDir;

        private final int maxFileSize;

        /**
         * @param logDir Directory where log files will be written
         */
        CsvWriterHandler(@NonNull Looper looper, @NonNull String logDir, int maxFileSize) {
            super(LogUtils.requireNonNull(looper));

            this.logDir = LogUtils.requireNonNull(logDir);
            this.maxFileSize = maxFileSize;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The line is written exactly as given, so any line ending must already be part of the
            // message.
            String line = (String) msg.obj;
            File outFile = nextLogFile(logDir, "logs");
            FileWriter fileWriter = null;
            try {
                fileWriter = new FileWriter(outFile, true);
                writeLine(fileWriter, line);
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
                // On a write failure the writer is closed quietly and that message is dropped.
                if (fileWriter != null) {
                    try {
                        fileWriter.flush();
                    } catch (IOException ignored) {
                    }
                    try {
                        fileWriter.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        private void writeLine(@NonNull FileWriter fw, @NonNull String line) throws IOException {
            LogUtils.requireNonNull(fw);
            LogUtils.requireNonNull(line);

            fw.append(line);
        }

        private File nextLogFile(@NonNull String logDir, @NonNull String baseName) {
            LogUtils.requireNonNull(logDir);
            LogUtils.requireNonNull(baseName);

            File baseDir = new File(logDir);
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }

            int next = 0;

            File file = new File(baseDir, String.format("%s_%s.csv", baseName, next));
            File lastFounded = null;
            // Finds the first unused index while remembering the last existing file: with
            // logs_0.csv and logs_1.csv present, next ends at 2 and lastFounded is logs_1.csv.
            while (file.exists()) {
                ++next;
                lastFounded = file;
                file = new File(baseDir, String.format("%s_%s.csv", baseName, next));
            }

            file = lastFounded;
            if (file != null) {
                // Appending continues in the newest file until its byte length reaches
                // maxFileSize, then the next index is used; with a limit of zero or less every
                // message gets a new file.
                if (file.length() >= maxFileSize) {
                    file = new File(baseDir, String.format("%s_%s.csv", baseName, next));
                }
            } else {
                file = new File(baseDir, String.format("%s_%s.csv", baseName, next));
            }

            return file;
        }
    }
}
