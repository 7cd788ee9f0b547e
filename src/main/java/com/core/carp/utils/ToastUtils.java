/*
 * Shows short toasts. show and showToast use the standard text toast, and showIconToast builds its
 * own view in code with an icon above the text, centred on screen.
 */
package com.core.carp.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** Short toasts for the carp screens. */
public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    /** A centred toast with an icon above the text. */
    public static void showIconToast(Context context, int iconRes, String text) {
        // A new layout is built on each call. The vertical LinearLayout puts the icon first and
        // the text below it, both centred.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);

        // A toast made with new Toast has no view of its own, so setView must come before show.
        Toast toast = new Toast(context);
        toast.setView(layout);
        // Zero offsets place it exactly at the centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
