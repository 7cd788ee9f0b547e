/*
 * Builds a vertical stack of a 10dp round dot and two 12sp labels in code, and ties its colour to
 * the selected state: the overridden setSelected paints the dot and both labels grey or orange.
 * The constructor calls it once, so a new node starts grey. Callers set the texts with setNodeText
 * and can hide the dot.
 */
package com.core.carp.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One node of the yield timeline: a dot, a title and a day count. A selected node is drawn in
 * the highlight colour.
 */
public class ProfitNodeView extends LinearLayout {

    private static final int NORMAL_COLOR = 0xFFBBBBBB;
    private static final int SELECTED_COLOR = 0xFFFF8200;

    private final View circleView;
    private final GradientDrawable circle = new GradientDrawable();
    private final TextView titleView;
    private final TextView daysView;

    public ProfitNodeView(Context context) {
        this(context, null);
    }

    public ProfitNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 10dp in pixels, truncated; at density 3 the dot is 30x30 pixels.
        int dot = (int) (10 * context.getResources().getDisplayMetrics().density);
        circle.setShape(GradientDrawable.OVAL);
        circleView = new View(context);
        circleView.setBackgroundDrawable(circle);
        addView(circleView, new LayoutParams(dot, dot));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(titleView);
        daysView = new TextView(context);
        daysView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(daysView);
        setSelected(false);
    }

    public void setNodeText(String title, String days) {
        titleView.setText(title);
        daysView.setText(days);
    }

    public void setCirleViewVisible(int visibility) {
        circleView.setVisibility(visibility);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int color = selected ? SELECTED_COLOR : NORMAL_COLOR;
        // The dot's background is this one GradientDrawable, so changing its colour recolours the
        // dot.
        circle.setColor(color);
        titleView.setTextColor(color);
        daysView.setTextColor(color);
    }
}
