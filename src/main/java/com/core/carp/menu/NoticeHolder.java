/*
 * Caches a notice row's date text and nested list for view recycling.
 */
package com.core.carp.menu;

import android.widget.TextView;

import com.core.carp.utils.NoScrollListView;

class NoticeHolder {
    TextView timeView;
    NoScrollListView listView;
}
