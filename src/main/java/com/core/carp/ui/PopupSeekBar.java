/*
 * SeekBar that keeps a PopupWindow above itself, showing the current progress as a percentage on a
 * bitmap bubble that slides with the thumb. initialize decodes the bubble bitmap, configures the
 * popup and creates a content view that draws the bubble and text at thumbOffset. onMeasure
 * computes the track and popup widths. Each onDraw of the bar recomputes the text and offset from
 * the progress and shows the popup again, so the offsets only mean something once a measure pass
 * has run. Listeners set by callers are wrapped, so null is accepted.
 */
package com.core.carp.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.core.carp.R;

/**
 * 带有弹出窗口的进度条
 *
 */
public class PopupSeekBar extends SeekBar {
    // 弹出窗口
    public PopupWindow popupWindow;
    // 弹出窗口背景高度
    public int popupHeight;
    // 弹出窗口背景宽度
    public int popupWidth;
    // Thumb的宽度
    public int thumbWidth;
    // 进度条 track 宽度
    private int trackWidth;
    private static final int UPDATE_WHAT = 1;
    private ValueAnimator animator;
    private float density;
    private View popupContent;
    private Bitmap background; // 弹出窗口背景
    private String tipText = "0%"; // 弹出窗口中文字内容
    private int tipOffset = 0; // 弹出窗口中tip内容的水平偏移量
    private int thumbOffset = 0; // 进度条滑块的水平偏移量，初始为0
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_WHAT:

            }
        }

    };
    private Context context;

    public PopupSeekBar(Context context) {
        super(context);
        this.context = context;
        initialize();
    }


    public PopupSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    private void initialize() {
        // Installs the wrapping listener with no delegate, so the bar always has a listener that
        // forwards to a null-checked one.
        setOnSeekBarChangeListener(null);

        background = BitmapFactory.decodeResource(getResources(),
                R.drawable.popwindow_bg);
        // The bubble bitmap's own size fixes the popup height and the width of the bubble drawn
        // inside it.
        popupHeight = background.getHeight();
        popupWidth = background.getWidth();
        density = getResources().getDisplayMetrics().density;

        popupWindow = new PopupWindow();
        popupWindow.setHeight(popupHeight);
        // Returning true for ACTION_OUTSIDE consumes the event, so a touch outside the popup does
        // not close it; other events pass through.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                    return true;
                return false;
            }
        });

        // 初始化 Paint，用于绘制弹出窗口中的文字内容
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);

        // 动态创建弹出窗口中的内容显示区域，重绘时更新文字和滑块的动态效果
        popupContent = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                canvas.drawBitmap(background, thumbOffset, 0, paint);
                float bounds = paint.measureText(tipText);
                // The text is centred horizontally in the bubble, with its baseline at half the
                // bubble height; a 200px bubble with 60px-wide text at thumbOffset 90 draws the
                // text from x 160.
                canvas.drawText(tipText, thumbOffset + (popupWidth / 2
                        - bounds / 2f), popupHeight / 2, paint);
                this.invalidate();
            }
        };
        popupWindow.setContentView(popupContent);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int value = this.getProgress();

        // 更新popupContent区域的文字与背景偏移效果
        tipText = String.valueOf(value) + "%";
        tipOffset = (int) (value * density / 5);
        // Maps the progress onto the track in pixels; progress 50 of max 100 on a 400px track
        // gives an offset of 200.
        thumbOffset = (int) (value * trackWidth * 1f / getMax());
        // Redraws the bubble, then shows the popup one bubble height above the bar, shifted left
        // by half the difference between the bubble and thumb widths, so at progress 0 the
        // bubble's centre lines up with the thumb's; a 40px thumb and a 120px bubble shift it 40px
        // left.
        popupContent.invalidate();

        // 显示弹出窗口，位于进度条上方 popupHeight 的位置
        showPopupAt(PopupSeekBar.this,
                (this.thumbWidth - popupWidth) / 2, -popupHeight);

        super.onDraw(canvas);
    }

    /**
     * 弹出窗口定位
     *
     * @param xOffset
     *            X坐标偏移量
     * @param yOffset
     *            Y坐标偏移量
     */
    public void showPopupAt(View anchor, int xOffset, int yOffset) {
        // 定位（屏幕的左上角为原点（0, 0））
        int[] location = new int[2];
        // These are the screen coordinates of the anchor's top-left corner; with NO_GRAVITY,
        // adding the offsets gives the popup's absolute top-left.
        anchor.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];

        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, left + xOffset,
                top + yOffset);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes the popup before the bar leaves its window, so the popup does not outlive it.
        popupWindow.dismiss();
        super.onDetachedFromWindow();
    }

    @SuppressLint("NewApi")
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        thumbWidth = this.getThumb().getIntrinsicWidth();
        // getMeasuredWidth() holds the width just measured by super.onMeasure().
        trackWidth = this.getMeasuredWidth() - thumbWidth;
        // The popup spans the whole track plus one bubble width, so a bubble drawn at any
        // thumbOffset from 0 to trackWidth stays inside it; a 500px bar with a 40px thumb gives a
        // 460px track and, with a 120px bubble, a 580px popup.
        popupWindow.setWidth(trackWidth + popupWidth);
    }

    @Override
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener l) {
        // Callers' listeners are never installed directly; each callback is forwarded only when a
        // listener was given.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (l != null)
                    l.onStopTrackingTouch(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (l != null)
                    l.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (l != null)
                    l.onProgressChanged(seekBar, progress, fromUser);
            }

            /**
             * 弹出窗口定位
             *
             * @param xOffset
             *            X坐标偏移量
             * @param yOffset
             *            Y坐标偏移量
             */
            public void showPopupAt(View anchor, int xOffset, int yOffset) {
                // 定位（屏幕的左上角为原点（0, 0））
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];

                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, left
                        + xOffset, top + yOffset);
            }
        });
    }

}
