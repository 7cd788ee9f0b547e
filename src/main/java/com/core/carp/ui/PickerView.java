/*
 * Shows a vertical wheel of CityInfo texts that the user drags; on release the wheel eases back so
 * one row sits in the middle, and that row is reported. The code never moves selectedIndex off the
 * list's middle and instead rotates the list itself, one row each time a drag passes half a row
 * pitch. On release a Timer task fires every 10 ms on a background thread and only sends a
 * message. The handler then shifts offsetY toward zero, redraws and notifies the listener once the
 * wheel is centred.
 */
package com.core.carp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import model.CityInfo;

public class PickerView extends View {

    /**
     * text之间间距和minTextSize之比
     */
    public static final float ITEM_SPACING_FACTOR = 2.8f;

    /**
     * 自动回滚到中间的速度
     */
    public static final float SETTLE_THRESHOLD = 2;

    private List<CityInfo> items;
    private Timer timer;
    private ScrollTask scrollTask;

    private int viewHeight;
    private int viewWidth;

    /**
     * 选中的Item的index
     */
    private int selectedIndex;
    private Paint paint;
    /**
     * 选中的Item的文本大小
     */
    private float bigTextSize = 22;
    /**
     * 每个Item之间的间距
     */
    private float itemSpacing = 20;

    /**
     * 透明度的最大值与最小值
     */
    private float maxAlpha = 255;
    private float minAlpha = 85;

    /**
     * 垂直偏移量
     */
    private float offsetY = 0f;
    private float lastTouchY;//上一次手指触摸的Y坐标
    private boolean measured = false;//是否调用过onMeasure

    private OnSelectListener selectListener;

    public PickerView(Context context) {
        super(context);
        init();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private void notifySelected() {
        if (selectListener != null)
            selectListener.onSelect(items.get(selectedIndex));
    }

    /**
     * The given list is kept as is, so later rotations reorder the caller's list; an empty list
     * gives index 0 and draws nothing.
     */
    public void setData(List<CityInfo> items) {
        this.items = items;
        selectedIndex = items.size()/2;
        invalidate();// 重绘View
    }

    /**
     * 选择选中的item的index
     * @param selected
     */
    public void setSelected(int selected) {
        selectedIndex = selected;

        // Rotates until the chosen item reaches the middle: with 5 items and selected 4,
        // commonPostion is -2, so two rotateNext calls move it to index 2 and selectedIndex ends
        // at 2.
        int commonPostion=items.size()/2-selectedIndex;
        if(commonPostion<0){
            for(int i=0;i<-commonPostion;i++){
                rotateNext();
                selectedIndex--;
            }
        }else if(commonPostion>0){
            for(int i=0;i<commonPostion;i++){
                rotatePrevious();
                selectedIndex++;
            }
        }

        invalidate();
    }

    public void setSelected(String selected){
        // Selects the first item whose text matches; if none matches, the wheel is left unchanged.
        for(int i=0;i<items.size();i++){
            if(items.get(i).getText().equals(selected)){
                setSelected(i);
                break;
            }
        }
    }

    private void rotateNext() {
        CityInfo first = items.get(0);
        items.remove(0);
        items.add(first);
    }

    private void rotatePrevious() {
        CityInfo last = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0,last);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewHeight = getMeasuredHeight();
        this.viewWidth = getMeasuredWidth();
        // 按照View的高度计算字体大小
        this.bigTextSize = this.viewHeight / 5.5f;
        this.itemSpacing = bigTextSize / 2.5f ;
        measured = true;
        invalidate();
    }

    private void init() {
        timer = new Timer();
        items = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer from init is kept on the first attach; a new one is made only after a detach
        // has cleared it, and a settle task is rescheduled only when one existed.
        if (timer == null) {
            timer = new Timer();
            if (scrollTask != null) {
                scrollTask = new ScrollTask(handler);
                timer.schedule(scrollTask, 0, 10);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 没有数据时不绘制
        if(!measured || items.isEmpty()) return;

        drawItems(canvas);
    }


    private void drawItems(Canvas canvas) {
        // text居中绘制，注意baseline的计算才能达到居中，y值是text中心坐标
        float y = (float) (viewHeight / 2.0 + offsetY);
        float offsetY = this.offsetY;
        float alpha = calculateAlpha(viewHeight / 4f, offsetY);

        // 绘制中间的文字
        paint.setTextSize(40);
        paint.setColor(0xffff7633);
        paint.setAlpha((int) (minAlpha + ((maxAlpha-minAlpha) * alpha)));

        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Shifting by the midpoint of the top and bottom font metrics puts the text's vertical
        // centre, not its baseline, at y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex).getText(), viewWidth / 2f, baseline, paint);


        // 依次绘制上面的文字
        for (int i = 1; (selectedIndex - i) >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        // 依次绘制下面的文字
        for (int i = 1; (selectedIndex + i) < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    /**
     * @param canvas 画布
     * @param position 距离selectedIndex的差值
     * @param type -1表示向上绘制，1表示向下绘制
     */
    private void drawItem(Canvas canvas, int position, int type) {
        // text居中绘制，注意baseline的计算才能达到居中，y值是text中心坐标
        float d = (float) (this.itemSpacing * ITEM_SPACING_FACTOR * position) + type * offsetY;
        float y = (float) (viewHeight / 2.0 + type * d);// 线性递减
        float alpha = calculateAlpha(viewHeight / 4f, d);

        this.paint.setTextSize(32);
        // This colour has a zero alpha byte; the setAlpha call next supplies the actual opacity.
        this.paint.setColor(0x878787);
        this.paint.setAlpha((int) (minAlpha + ((maxAlpha-minAlpha)) * alpha));

        Paint.FontMetricsInt fmi = this.paint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(items.get(selectedIndex + type * position).getText(), viewWidth / 2f, baseline, paint);
    }

    /**
     * 根据当前偏移量计算透明度
     */
    private float calculateAlpha(float maxY, float currentY) {
        // 偏移越大，值越接近0
        float alpha = (float) (1 - Math.pow(currentY / maxY, 2));
        return alpha < 0 ? 0 : alpha;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN://按下
                handleDown(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handleUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            default:
                break;
        }
        return true;
    }

    private void handleDown(MotionEvent event) {
        if (scrollTask != null) {
            scrollTask.cancel();// 当手指触摸时，停止自动滚动
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    private void handleMove(MotionEvent event) {
        if (items.isEmpty()) return;
        offsetY += event.getY() - lastTouchY;
        // Past half a pitch the neighbouring row is closer to centre, so the list rotates it into
        // the middle slot and one full pitch is taken from offsetY to keep the drawn rows still:
        // with a pitch of 112, an offsetY of 60 becomes -52. Each move event makes at most one
        // rotation.
        if(offsetY>itemSpacing*ITEM_SPACING_FACTOR/2){
            rotatePrevious();
            offsetY-=itemSpacing*ITEM_SPACING_FACTOR;
        }else if(offsetY < -itemSpacing*ITEM_SPACING_FACTOR / 2){
            rotateNext();
            offsetY+=itemSpacing*ITEM_SPACING_FACTOR;
        }
        lastTouchY = event.getY();
        invalidate();
    }

    private void handleUp(MotionEvent event) {
        // A release with no drag starts no settle task and reports no selection.
        if (Math.abs(offsetY) < 0.0001) {
            offsetY = 0;// 当偏移量很小的时候，就直接无视
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(handler);
        timer.schedule(scrollTask, 0, 10);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (Math.abs(offsetY) < SETTLE_THRESHOLD) {// 小于回滚步长时直接归零
                offsetY = 0;
                // Selection is reported only by the message that cancels an active task; messages
                // already queued after that only redraw. An offsetY of 7 steps to 5, 3 and 1, then
                // snaps to 0 on the fourth message, about 40 ms after release.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();// 找到中间位置，通知选中的选中了
                }
            } else {// 每次移动固定距离，这样不会显得用力过猛，又能接近中间
                offsetY -= offsetY / Math.abs(offsetY) * SETTLE_THRESHOLD;// 回滚
            }
            invalidate();// 重绘View
        }
    };

    class ScrollTask extends TimerTask {
        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Runs on the Timer thread, so it changes no view state and leaves that work to the
            // handler.
            handler.sendMessage(handler.obtainMessage());// 发送message到handler自动回滚
        }
    }

    public interface OnSelectListener {
        void onSelect(CityInfo
                              text);
    }
}
