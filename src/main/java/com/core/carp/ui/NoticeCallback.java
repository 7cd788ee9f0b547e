package com.core.carp.ui;

import android.view.View;

/**
 * Click callback of the notice and guide dialogs.
 */
public interface NoticeCallback {
    void onNoticeClick(View v);

    void onFinishClick(View v);
}
