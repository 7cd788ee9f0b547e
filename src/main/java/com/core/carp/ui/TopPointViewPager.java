/*
 * A ViewPager that draws one indicator dot per adapter page over its content after the normal
 * drawing. The current page's dot uses a brighter colour than the others.
 */
package com.core.carp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class TopPointViewPager extends ViewPager
{

    private final int dotSpacing = 45;
    private final int dotMargin = 5;
    private final int dotOffset = 27;

    Paint paint;

    public TopPointViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint = new Paint();
    }

    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
        drawIndicators(canvas);
    }

    public static int dpToPx(Context context, float dp)
    {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 27 dp at density 1.5 is 40.5,
        // which becomes 41.
        return (int) (dp * density + 0.5f);
    }

    private void drawIndicators(Canvas canvas)
    {
        int count = getAdapter() != null ? getAdapter().getCount() : 0;

        if (0 == count)
        {
            return;
        }

        Context mContext = getContext();



        canvas.save();
        // The pager scrolls its canvas horizontally, so translating by the scroll keeps the dots
        // fixed on screen.
        canvas.translate(getScrollX(), getScrollY());
        int size = (int) (mContext.getResources().getDisplayMetrics().density * 11f);
        int radius = size /2;
        // Dot centres are 1.5 * size apart. Subtracting half the span and the radius centres the
        // row: at density 2, size 22 and 3 dots in a 400 px view, the centres are 167, 200 and
        // 233.
        int x = (int) (getWidth() / 2f - radius - size * 0.75f * (count - 1));
        // The 27 dp is added back when drawing, so each dot's centre ends up size pixels above the
        // bottom edge.
        int y = getHeight() - size - dpToPx(mContext, 27);
        // The drawn radius is 80 % of half the dot size, which leaves gaps between the dots.
        int shadowRadius = (int) (0.8f * radius);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        int current = getCurrentItem();
        for (int i = 0; i < count; i++) {
            if (current == i) {
                paint.setColor(0x8AFFFFFF);
            } else {
                paint.setColor(0x31FFFFFF);
            }
            canvas.drawCircle(x + (float) (size * 1.5 * i) + radius , (float) dpToPx(mContext,27) + y, shadowRadius, paint);
        }
        canvas.restore();
    }
}
