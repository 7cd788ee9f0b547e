/*
 * Shows a full-screen translucent popup with a swipeable, zooming pager of activity banners
 * fetched from Activity/activity_new with popup=1. The view stays hidden until the request
 * succeeds, and a failure closes the popup. The parent FinancialFragment, when there is one, shows
 * its loading state while the request runs. One ImageView is created per returned item and kept in
 * imageViews at the same index as activities, and the adapter uses those views as pages. Tapping a
 * banner opens its web page and closes the popup.
 */
package com.core.carp.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.core.carp.AnnouncementActivity;
import com.core.carp.FinancialFragment;
import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.ui.TopPointViewPager;
import com.core.carp.ui.transformer.ZoomPageTransformer;
import com.core.carp.utils.ImageLoader;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.List;

import modelV4.ActivityBean;

public class PopupActivityFragment extends DialogFragment implements View.OnClickListener {
    private List<ActivityBean> activities;
    private TopPointViewPager bannerPager;
    private PopupPagerAdapter adapter;
    private View rootView;
    /**
     * Page views built in advance, one per activity, at the same index as activities.
     */
    private List<ImageView> imageViews;

    public PopupActivityFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL; the translucent no-title theme lets the screen behind show
        // through.
        this.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_flow, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        bannerPager = (TopPointViewPager) view.findViewById(R.id.tp_viewPager);
        // Page margin in pixels, with neighbour pages kept alive for the zoom transformer.
        bannerPager.setPageMargin(60);
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.setPageTransformer(true, new ZoomPageTransformer());

        bannerPager.setAdapter(adapter = new PopupPagerAdapter());
        view.findViewById(R.id.rl_close).setOnClickListener(this);
        view.findViewById(R.id.iv_hd).setOnClickListener(this);

        rootView = view.findViewById(R.id.root_container);
        // Hidden until onSuccess, so nothing shows while loading or after a failure, which
        // dismisses the popup.
        rootView.setVisibility(View.GONE);
        // forward touches on the container to the pager
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The result tells the container whether the pager consumed the touch, so swipes
                // that start beside the current page still move the pager.
                return bannerPager.dispatchTouchEvent(event);
            }
        });

        view.findViewById(R.id.tv_show).setVisibility(View.GONE);
        loadActivities();
    }

    private void loadActivities() {
        // Reset before each request, so the page count reads zero until the response fills it.
        imageViews = new ArrayList<>();
        HttpClient.get("Activity/activity_new",
                new HttpObserver<List<ActivityBean>>("list") {
                    @Override
                    public void onStart() {
                        // getParentFragment is null when the popup is attached directly to an
                        // activity, and then no loading state is shown.
                        FinancialFragment parent = (FinancialFragment) getParentFragment();
                        if (parent != null) {
                            parent.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(List<ActivityBean> items) {
                        // The fragment may already be detached when the response arrives, and then
                        // no views are touched.
                        if (getActivity() == null) {
                            return;
                        }
                        rootView.setVisibility(View.VISIBLE);
                        activities = items;
                        // A null list still reveals the container but gives zero pages.
                        if (activities != null) {
                            for (ActivityBean item : activities) {
                                ImageView imageView = new ImageView(getActivity());
                                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                imageViews.add(imageView);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // Uses the state-loss variant, since the callback may arrive after the
                        // host has saved its state.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onFinish() {
                        FinancialFragment parent = (FinancialFragment) getParentFragment();
                        if (parent != null) {
                            parent.hideLoading();
                        }
                    }
                }, Pair.create("popup", "1"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                dismissAllowingStateLoss();
                break;
            case R.id.iv_hd:
                startActivity(new Intent(getActivity(), AnnouncementActivity.class));
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Adds the fragment in a transaction committed with state loss allowed, so showing the popup
     * does not throw after the host has saved its state.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    private class PopupPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews == null ? 0 : imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Uses the view already built for this position rather than creating one; the activity id
         * is kept on its tag for the click.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ImageView imageView = imageViews.get(position);
            ((ViewPager) container).addView(imageView, 0);
            ActivityBean item = activities.get(position);
            ImageLoader.load(item.banner, imageView);
            imageView.setTag(item.activity_id);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(getActivity(), WebViewActivity.class);
                    // The activity id from the tag travels as the picId extra.
                    mIntent.putExtra("picId", v.getTag().toString());
                    mIntent.putExtra("isFromYidao", true);
                    startActivity(mIntent);
                    dismissAllowingStateLoss();
                }
            });
            return imageView;
        }

        /**
         * Removes the same view that instantiateItem added for this position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imageViews.get(position));
        }
    }
}
