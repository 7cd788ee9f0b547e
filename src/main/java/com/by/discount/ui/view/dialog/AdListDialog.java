/*
 * Shows several banners from a PopListBean as pages in a ViewPager, with one indicator dot per
 * banner when there is more than one. The banners list is shared state: the adapter reads it for
 * every page, and both the close button and banner taps remove the current entry from it. After
 * each removal, currentIndex is reset to 0, the adapter is refreshed, the pager is moved to page 0
 * and the dots are rebuilt. The dialog dismisses once a single banner remains. The back key is
 * swallowed, so the close icon and banner taps are the only ways out.
 */
package com.by.discount.ui.view.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.by.discount.component.ImageLoader;
import com.by.discount.model.bean.HomeIndexBean;
import com.by.discount.model.bean.PopListBean;
import com.by.discount.util.AdRouter;
import com.by.discount.util.DisplayUtils;
import com.core.carp.R;

import java.util.List;

/**
 * 多广告弹窗
 */

public class AdListDialog extends BaseDialogFragment implements View.OnClickListener {

    private PagerAdapter adapter;
    private ViewPager bannerPager;
    private LinearLayout indicatorLayout;
    private List<HomeIndexBean.BannerListBean> banners;
    /**
     * Index of the page being shown. onPageSelected sets it, each removal resets it to 0, and the
     * close handler, removeCurrentBanner and initIndicators all read it.
     */
    private int currentIndex;

    public static AdListDialog newInstance(PopListBean ad) {
        AdListDialog dialog = new AdListDialog();
        Bundle args = new Bundle();
        args.putSerializable("ad_list", ad);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Returning true for the back key swallows it. This replaces the listener
        // BaseDialogFragment set in onCreateDialog, so back never dismisses this dialog.
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }

        View view = inflater.inflate(R.layout.dialog_ad_list, container);
        bannerPager = (ViewPager) view.findViewById(R.id.vp_ad);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_indicator);
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // currentIndex is stored before the bounds check, so it follows the pager even
                // when there are no dots; with one banner there are 0 dots, so for i = 0 the
                // method returns after storing the index.
                currentIndex = i;
                int count = indicatorLayout.getChildCount();
                if (i >= count) {
                    return;
                }
                for (int j = 0; j < count; j++) {
                    indicatorLayout.getChildAt(j).setSelected(j == i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        Bundle arguments = getArguments();
        if (arguments != null) {
            PopListBean popListBean = (PopListBean) arguments.getSerializable("ad_list");
            // The adapter reads this field on every getCount and instantiateItem, so it must be
            // set before setAdapter below.
            banners = popListBean.getList();
            adapter = new BannerPagerAdapter();
            bannerPager.setAdapter(adapter);
            // This call comes after setAdapter because initIndicators takes the dot count from
            // adapter.getCount().
            initIndicators();
        }
        return view;
    }


    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners == null ? 0 : banners.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so after a
            // removal each page is re-bound to its new list position instead of keeping the image
            // of the removed banner.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            // The banner is captured as final so the delayed runnable can find it again with
            // indexOf after other removals have shifted the positions.
            final HomeIndexBean.BannerListBean banner = banners.get(position);
            ImageLoader.loadRoundedLarge(getContext(), banner.getImgurlText(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.route(getContext(), banner);
                    // Type 1 banners are removed at once, others after 800 ms. The delayed removal
                    // drops the clicked banner, if it is still in the list when it runs.
                    if (banner.getType() == 1) {
                        removeCurrentBanner();
                    } else {
                        // A new Handler() binds to the looper of the calling thread; the click
                        // runs on the UI thread, so the delayed removal also runs there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int index = banners.indexOf(banner);
                                if (index >= 0) {
                                    currentIndex = index;
                                    removeCurrentBanner();
                                }
                            }
                        }, 800L);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }
    }

    private void initIndicators() {
        // Old dots are cleared before the single-item return below, so going from two banners to
        // one leaves no dots behind.
        indicatorLayout.removeAllViews();
        int itemCount = adapter.getCount();
        // One banner gets no dots. Zero banners also get none, because the loop below never runs.
        if (itemCount == 1) {
            return;
        }
        // Each dot is 8 dp square with 3 dp on each side; one shared LayoutParams gives every dot
        // the same size and spacing.
        int size = DisplayUtils.dpToPx(getContext(), 8);
        int margin = DisplayUtils.floatDpToPx(getContext(), 3.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = margin;
        params.rightMargin = margin;
        for (int i = 0; i < itemCount; i++) {
            View indicator = new View(getContext());
            indicator.setBackgroundResource(R.drawable.main_indicator);
            // Only the dot at currentIndex is selected. After each removal currentIndex is 0, so
            // the first dot is highlighted.
            indicator.setSelected(i == currentIndex);
            indicatorLayout.addView(indicator, params);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Close removes only the shown banner and returns the pager to page 0. For
                // example, 3 banners at index 2 become 2 banners at index 0. dismiss() runs only when
                // one banner is left or currentIndex is past the end.
                if (banners == null || banners.size() == 0) {
                    return;
                }
                int itemCount = banners.size();
                if (itemCount > 1) {
                    if (currentIndex >= itemCount) {
                        dismiss();
                        return;
                    }
                    // The order matters: the entry is removed, the index is reset, and the adapter
                    // is notified before setCurrentItem, so the pager moves within the new page
                    // count. initIndicators runs last so it reads the reduced count.
                    banners.remove(currentIndex);
                    currentIndex = 0;
                    adapter.notifyDataSetChanged();
                    bannerPager.setCurrentItem(currentIndex);
                    initIndicators();
                } else {
                    dismiss();
                }

                break;
        }
    }


    /**
     * Same rule as the close button. A banner is removed only while more than one remains;
     * otherwise dismiss() runs.
     */
    private void removeCurrentBanner() {
        // When called from a type 1 tap, currentIndex is the page last reported by onPageSelected,
        // or 0 if no page change has happened yet.
        if (banners.size() > 1) {
            banners.remove(currentIndex);
            currentIndex = 0;
            adapter.notifyDataSetChanged();
            bannerPager.setCurrentItem(currentIndex);
            initIndicators();
        } else {
            dismiss();
        }
    }
}
