/*
 * EditText that paints each character of its current text inside its own white rounded box, then
 * lets the normal EditText drawing run on top.
 */
package com.core.carp.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 自定义EditText，每个字符绘制在一个圆角方框中
 *
 */
public class BoxedEditText extends EditText {
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    public BoxedEditText(Context context, AttributeSet as) {
        super(context, as);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        float edit_height = getHeight();
        float edit_width = getWidth();
        boxPaint.setColor(Color.WHITE);

        boxPaint.setAntiAlias(true);
        boxPaint.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.parseColor("#F35D20"));
        textPaint.setTextSize(25);
        textPaint.setAntiAlias(true);
        String text = getText().toString();
        float num = text.length();
        // The width is split into one slot per character, inset 5px on each side; width 300 with 3
        // characters gives 100px slots, so character 2 gets a box from 105 to 195, 80px tall
        // around the vertical centre. Empty text skips the loop.
        for (int i = 1; i < 1 + num; i++) {
            float edit_box = edit_width / num;
            float left = i * edit_width / num - edit_box + 5;
            float right = (i + 1) * edit_width / num - edit_box - 5;

            //画圆角边框
            canvas.drawRoundRect(
                    new RectF(left, edit_height / 2 - 40, right, edit_height / 2 + 40)
                    , 5, 5, boxPaint);
            // The glyph starts a quarter of the way into its box, with its baseline on the view's
            // vertical centre.
            canvas.drawText(text.substring(i - 1, i), left + (right - left) / 4, edit_height / 2, textPaint);
        }

        super.onDraw(canvas);


    }

}
