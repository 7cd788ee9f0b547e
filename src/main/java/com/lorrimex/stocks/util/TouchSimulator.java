/*
 * Simulates a tap by sending a down event and then an up event to the activity at the view's
 * on-screen top-left corner. Both events are recycled after dispatch, returning them to
 * MotionEvent's pool.
 */
package com.lorrimex.stocks.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class TouchSimulator {

    public static void clickView(View view, Activity activity) {
        int[] coord = new int[2];
        // The coordinates are the view's top-left corner in screen space, not its centre.
        view.getLocationOnScreen(coord);
        dispatchClick(coord[0], coord[1], activity);
    }

    private static void dispatchClick(int x, int y, Activity activity) {
        long downTime = System.currentTimeMillis();
        // The down event's eventTime is 100 ms after its downTime. The up event takes fresh times
        // of its own.
        long eventTime = System.currentTimeMillis() + 100;

        MotionEvent motionEvent = MotionEvent.obtain(
                downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, 0);
        activity.dispatchTouchEvent(motionEvent);

        MotionEvent motionEvent2 = MotionEvent.obtain(
                System.currentTimeMillis(), System.currentTimeMillis() + 100,
                MotionEvent.ACTION_UP, x, y, 0);
        activity.dispatchTouchEvent(motionEvent2);

        motionEvent.recycle();
        motionEvent2.recycle();
    }
}
