package com.by.discount.ui.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A floating icon laid over a container. It can be dragged within the container; with move type
 * 3 it settles against the nearer side edge when let go, sticking out stopShowScale of its width
 * past that edge. A tap that is not a drag asks the listener to open the menu link.
 */
public class FloatMenu implements View.OnTouchListener {

    /**
     * Free dragging; the icon stays where it is let go.
     */
    private static final int MOVE_FREE = 1;
    /**
     * Dragging, then settling against the nearer side edge.
     */
    private static final int MOVE_SIDE = 3;

    private final Activity activity;
    private final Listener listener;
    private final View mMenuView;
    private int moveType = MOVE_FREE;
    private float stopShowScale;
    private int iconWidth;
    private int iconHeight;
    private int viewWidth;
    private int viewHeight;

    private float downX;
    private float downY;
    private float startX;
    private float startY;
    private boolean dragging;

    public FloatMenu(Activity activity, Listener listener, View menuView) {
        this.activity = activity;
        this.listener = listener;
        this.mMenuView = menuView;
        menuView.setOnTouchListener(this);
    }

    public void setMoveType(int moveType) {
        this.moveType = moveType;
    }

    public void setBackgroundColor(int color) {
        mMenuView.setBackgroundColor(color);
    }

    public void setStopShowScale(float stopShowScale) {
        this.stopShowScale = stopShowScale;
    }

    public void setIconSize(int width, int height) {
        this.iconWidth = width;
        this.iconHeight = height;
    }

    /**
     * The size of the container the icon moves in.
     */
    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Adds the icon to the container at its lower right.
     */
    public void attachTo(ViewGroup parent) {
        if (mMenuView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mMenuView.getParent()).removeView(mMenuView);
        }
        parent.addView(mMenuView, new ViewGroup.LayoutParams(iconWidth, iconHeight));
        mMenuView.setX(viewWidth - iconWidth);
        mMenuView.setY(viewHeight * 2 / 3f);
    }

    public void setVisibility(int visibility) {
        mMenuView.setVisibility(visibility);
    }

    public View getmMenuView() {
        return mMenuView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = v.getX();
                startY = v.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
                if (!dragging && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    return true;
                }
                dragging = true;
                v.setX(clamp(startX + dx, 0, viewWidth - iconWidth));
                v.setY(clamp(startY + dy, 0, viewHeight - iconHeight));
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    listener.openMenuLink();
                } else if (moveType == MOVE_SIDE) {
                    boolean left = v.getX() + iconWidth / 2f < viewWidth / 2f;
                    float hidden = iconWidth * stopShowScale;
                    v.animate().x(left ? -hidden : viewWidth - iconWidth + hidden).start();
                }
                return true;
            default:
                return false;
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    public interface Listener {
        void openMenuLink();
    }
}
