package com.solnonix;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Takes one log line with its priority and tag.
 */
public interface LogSink {

    void log(int priority, @Nullable String tag, @NonNull String msg);
}
