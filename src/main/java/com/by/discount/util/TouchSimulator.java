package com.by.discount.util;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class TouchSimulator {
    /**
     * 在view左上角的屏幕位置模拟一次点击
     * @param webView
     * @param activity
     */
    public static void simulateTouchOnView(View webView, Activity activity) {
        // The touch lands on the view's top-left corner, not its centre.
        int[] location = new int[2];
        webView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        dispatchTouchAt(x, y, activity);
    }

    private static void dispatchTouchAt(int x, int y, Activity activity) {
        // DOWN and UP are dispatched one after the other on the calling thread. Each event's time
        // is set 100 ms after the current uptime; both share one down time.
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis() + 100;
        float xa = x;
        float ya = y;
        MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, xa, ya, 0);
        activity.dispatchTouchEvent(motionEvent);

        long upDown = downTime;
        long upEventTime = SystemClock.uptimeMillis() + 100;
        MotionEvent motionEvent2 = MotionEvent.obtain(upDown, upEventTime, MotionEvent.ACTION_UP, xa, ya, 0);
        activity.dispatchTouchEvent(motionEvent2);

        // Both pooled events are recycled only after both dispatches have returned.
        motionEvent.recycle();
        motionEvent2.recycle();
    }
}
