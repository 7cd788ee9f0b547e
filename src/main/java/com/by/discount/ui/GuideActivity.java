/*
 * Shows a two-page introduction in a ViewPager and stores the guide version in the common
 * preferences as soon as it is shown. The go button on the last page opens MainActivity and
 * finishes this screen.
 */
package com.by.discount.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.discount.contract.MainContract.HomeView;
import com.by.discount.base.BaseActivity;
import com.by.discount.presenter.MainPresenter;
import com.by.discount.util.SpUtils;
import com.core.carp.R;

/**
 * 导航引导页
 */
public class GuideActivity extends BaseActivity<MainPresenter> implements HomeView {
    public static final int VERSION = 1;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private TextView goButton;
    /**
     * Page order follows this array, and its length sets the page count and which page gets the go
     * button.
     */
    private int[] guideLayouts = new int[]{
            R.layout.layout_guide1, R.layout.layout_guide2,
    };

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // The version is stored before the user reaches the last page, so leaving the guide early
        // still stores it.
        SpUtils.putInt("file_common", "guide_version", VERSION);

        mViewPager.setAdapter(new GuidePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {

            }
        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initData() {

    }

    private class GuidePagerAdapter extends PagerAdapter implements View.OnClickListener {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the key, which is why isViewFromObject compares
            // by identity.
            View view = LayoutInflater.from(GuideActivity.this).inflate(guideLayouts[position], null);
            // Only the last page, index 1 with two layouts, wires up the go button, and goButton
            // is reassigned each time that page is rebuilt.
            if (position == guideLayouts.length - 1) {
                goButton = (TextView) ButterKnife.findById(view, R.id.btn_go);
                goButton.setOnClickListener(this);

            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return guideLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_go) {
                Intent intent = new Intent();
                intent.setClass(GuideActivity.this, MainActivity.class);
                startActivity(intent);
                // finish removes the guide from the back stack, so Back from the main screen does
                // not come back here.
                finish();
            }
        }
    }

}
