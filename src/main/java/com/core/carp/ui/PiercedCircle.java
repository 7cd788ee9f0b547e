/*
 * Draws an overlay over its whole bounds: a rectangle filled with one of two translucent colours,
 * combined by XOR with an opaque oval the size of the view. The type attribute chooses the colour.
 * Each onDraw builds two offscreen bitmaps, the filled rectangle and the oval mask. It composites
 * the mask onto the rectangle and then draws the result onto the view's canvas.
 */
package com.core.carp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorrimex.stocks.R;

public class PiercedCircle extends View {

    public final static String TYPE_DEFAULT = "1";
    public final static String TYPE_ALT = "2";

    private String type = TYPE_DEFAULT;
    private Context context;

    public PiercedCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PiercedCircle, defStyle, 0);

        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            // Index 0 is the first attribute of the PiercedCircle styleable. If its string is
            // null, TYPE_ALT.equals fails and the default colour is used.
            if (attr == 0) {
                 this.type = a.getString(attr);
            }
        }
        a.recycle();
    }

    public PiercedCircle(Context context) {
        this(context, null);
        this.context = context;
    }

    public PiercedCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Fresh full-size bitmaps are allocated on every draw. Bitmap.createBitmap throws if the
        // width or height is 0.
        Bitmap bmp=Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bmp);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        if (TYPE_ALT.equals(this.type)) {
            paint.setColor(context.getResources().getColor(com.core.carp.R.color.transparent_lightblack));
        } else {
            paint.setColor(context.getResources().getColor(com.core.carp.R.color.transparent_black));
        }

        paint.setStyle(Paint.Style.FILL);
        canvas1.drawRect(new RectF(0, 0, getWidth(), getHeight()), paint);

        Bitmap mask=Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(mask);
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);


        if (TYPE_ALT.equals(this.type)) {
            // Only the mask's alpha matters for XOR, and both branches are fully opaque.
            paint2.setColor(0xFF000000);
        } else {
            paint2.setColor(0xFF000000);
        }

        canvas2.drawOval(new RectF(0, 0, getWidth(), getHeight()), paint2);

        // XOR the oval onto the filled rect to cut a transparent hole
        paint.reset();
        paint.setFilterBitmap(false);
        // With an opaque source, XOR leaves an alpha of 1 minus the rectangle's alpha inside the
        // oval. Outside the oval the source is empty, so the rectangle is unchanged.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        canvas1.drawBitmap(mask, 0, 0, paint);


        if (bmp!=null) {
            // Clearing the xfermode draws the finished bitmap with normal source-over blending.
            paint.setXfermode(null);
            canvas.drawBitmap(bmp, 0, 0, paint);
        }
    }
}
