package com.core.carp.ui;

import android.content.Context;

/**
 * Line graph built in code, with a title.
 */
public class LineGraphView2 extends LineGraphView {

    public LineGraphView2(Context context, String title) {
        super(context, title);
    }
}
