/*
 * Keeps a circular pager turning. After each scroll settles, the listener moves from a padding
 * page to the real page it stands for, without animation. Once startLoop posts loopTask, the task
 * animates one page forward every three seconds and reposts itself until the view is detached from
 * the window.
 */
package com.core.carp.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager for a circular ListPagerAdapter (pages [last, 1..n, first]): on reaching a padding
 * page it jumps to the real page, and startLoop turns the pages every few seconds.
 */
public class LoopViewPager extends ViewPager {

    private static final long LOOP_DELAY = 3000;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            // Reposted even when there is nothing to page, so the loop resumes if the adapter
            // later has more than one page.
            postDelayed(this, LOOP_DELAY);
        }
    };

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    skipPaddingPage();
                }
            }
        });
    }

    private void skipPaddingPage() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        // With 5 pages [last, 1, 2, 3, first], page 0 jumps to 3 and page 4 jumps to 1.
        if (getCurrentItem() == 0) {
            setCurrentItem(count - 2, false);
        } else if (getCurrentItem() == count - 1) {
            setCurrentItem(1, false);
        }
    }

    public void startLoop() {
        // Removes a pending task first, so repeated calls do not run two loops.
        removeCallbacks(loopTask);
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 1 && getCurrentItem() == 0) {
            setCurrentItem(1, false);
        }
        postDelayed(loopTask, LOOP_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(loopTask);
        super.onDetachedFromWindow();
    }
}
