/*
 * Draws a countdown ring. setProgress clamps the value to 0..maxProgress and requests a redraw,
 * and onDraw paints a grey full circle, an orange arc for the progress starting at the top, and
 * the value with an "s" suffix in the centre. Sizes scale with screen density, and the drawing
 * fills the largest square in the view's top-left corner.
 */
package com.core.carp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows progress out of maxProgress as an arc, with the progress in seconds in the
 * middle; used as the SMS resend countdown.
 */
public class CircleSeekBar extends View {

    private static final int RING_COLOR = 0xFFE5E5E5;
    private static final int ARC_COLOR = 0xFFFF8200;

    private int maxProgress = 60;
    private int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(RING_COLOR);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(2 * density);
        arcPaint.setColor(ARC_COLOR);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setProgress(int progress) {
        // Clamped so the arc never sweeps past a full turn or backwards; with the default 60, 75
        // becomes 60 and -3 becomes 0.
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    /** Sets the progress; the change is drawn at once whether or not animate is set. */
    public void updateProgress(int progress, boolean animate) {
        setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // Inset by the stroke width so the line stays inside the square.
        bounds.set(stroke, stroke, size - stroke, size - stroke);
        canvas.drawOval(bounds, ringPaint);
        // Starts at -90 degrees, twelve o'clock, and sweeps clockwise; 15 of 60 gives 90 degrees.
        canvas.drawArc(bounds, -90, 360f * progress / maxProgress, false, arcPaint);
        // ascent is negative, so this puts the baseline where the text's middle lands on the
        // square's centre.
        float textY = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "s", size / 2, textY, textPaint);
    }
}
