/*
 * Shows images in a ViewPager built in code, with a TextView over its bottom edge for the current
 * item's title. A BannerAdapter supplies the items and binds both image and title, and an inner
 * PagerAdapter makes one ImageView per page and reports taps by position. Once start has been
 * called, a self-rescheduling runnable turns one page per interval and wraps to 0 after the last.
 * Detaching from the window stops it, and attaching again resumes it.
 */
package com.by.discount.ui.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A ViewPager of images that moves on by itself every few seconds and wraps round after the last
 * page, with the shown item's title at the bottom.
 */
public class Banner extends FrameLayout {

    /**
     * Serves as both the first wait after start and the gap between later turns.
     */
    private static final long INTERVAL_MILLIS = 3000L;

    private final ViewPager viewPager;
    private final TextView titleView;
    private BannerAdapter bannerAdapter;
    private OnBannerItemClickListener itemClickListener;
    private OnPageSelectListener pageSelectListener;
    private boolean started;

    /**
     * Reschedules itself on every run, even with nothing to turn, so the loop lasts until
     * removeCallbacks. With 3 pages it shows 0, 1, 2, 0, and so on.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = bannerAdapter == null ? 0 : bannerAdapter.getCount();
            // With zero or one page there is nowhere to move, so only the reschedule happens.
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            postDelayed(this, INTERVAL_MILLIS);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        // Added after the pager, so it is drawn on top of the images, at the bottom.
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Swipes and automatic turns both arrive here, so the title and the page listener follow
        // either.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnPageSelectListener(OnPageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    public void setBannerAdapter(BannerAdapter adapter) {
        this.bannerAdapter = adapter;
        // A fresh PagerAdapter on each call makes the pager rebuild its pages for the new items.
        viewPager.setAdapter(new ImagePagerAdapter());
        // An empty adapter skips showPage, whose getItem would need an item. Otherwise showPage is
        // called directly, since selecting the page already current need not raise onPageSelected.
        if (adapter.getCount() > 0) {
            viewPager.setCurrentItem(0);
            showPage(0);
        }
    }

    /**
     * Starts moving on by itself; calling it again restarts the wait.
     */
    public void start() {
        // Removing first keeps a repeated call from queuing a second loop that would turn pages
        // twice as fast.
        removeCallbacks(nextPage);
        started = true;
        postDelayed(nextPage, INTERVAL_MILLIS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if start was called before, so a banner never started stays still after
        // reattaching.
        if (started) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while off the window; started stays true, so reattaching restarts it.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @SuppressWarnings("unchecked")
    private void showPage(int position) {
        // Needs an adapter that has an item at this position.
        bannerAdapter.bindTitle(titleView, bannerAdapter.getItem(position));
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelected(position);
        }
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return bannerAdapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView that instantiateItem returned for it.
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bannerAdapter.bindImage(imageView, bannerAdapter.getItem(position));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is captured when the page is made, so it is the index into
                        // the adapter's items.
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
