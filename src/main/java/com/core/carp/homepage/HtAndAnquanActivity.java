/*
 * Hosts two web-content fragments in a two-page ViewPager with a matching pair of tab labels.
 * Tapping a tab moves the pager, and onPageSelected keeps the tabs' selected state and currentTab
 * in step with the page, whether the change came from a tap or a swipe. currentTab decides which
 * fragment's webView the title-bar back button and the hardware back key act on. Each steps back
 * through that WebView's history when it can and otherwise finishes the activity.
 */
package com.core.carp.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.BaseFragActivity;

public class HtAndAnquanActivity extends BaseFragActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

    private TextView anquanTab;
    private TextView zhaiquanTab;
    private ViewPager viewPager;
    /**
     * Index of the visible page, 0 or 1. Only onPageSelected changes it.
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ht_and_anquan);
        tag = "HtAndAnquanActivity";
        initData();
        initView();
        initListener();
        afterInit();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.my_viewpager);
        viewPager.setOnPageChangeListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(fragmentManager);
        viewPager.setAdapter(adapter);

        findViewById(R.id.layout_back_two).setOnClickListener(this);

        anquanTab = (TextView) findViewById(R.id.tv_anquan);
        anquanTab.setOnClickListener(this);
        zhaiquanTab = (TextView) findViewById(R.id.tv_zhaiquan);
        zhaiquanTab.setOnClickListener(this);
        // Marks the first tab by hand to match the pager's starting page 0, which onPageSelected
        // has not reported.
        anquanTab.setSelected(true);
        zhaiquanTab.setSelected(false);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void afterInit() {

    }

    class PagerFragmentAdapter extends FragmentPagerAdapter {

        public PagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
                if (position == 0) {
                    return SafeGuaranteeWebFragment.getInstance();
                } else {
                    return CreditContractWebFragment.getInstance();
                }
        }
        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}
    @Override
    public void onPageScrollStateChanged(int arg0) {}

    @Override
    public void onPageSelected(int arg0) {
        // An even index selects the first tab and an odd index the second. With only two pages,
        // this amounts to 0 or 1.
        if (arg0 % 2 == 0) {
            currentTab = 0;
            anquanTab.setSelected(true);
            zhaiquanTab.setSelected(false);
        } else {
            currentTab = 1;
            anquanTab.setSelected(false);
            zhaiquanTab.setSelected(true);

        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.layout_back_two:
                // The fragment is reached through getInstance() again to read its webView. A null
                // webView, or one with no history left, finishes the activity instead of
                // navigating back.
                if(currentTab == 0) {
                    if(SafeGuaranteeWebFragment.getInstance().webView != null) {
                        if (SafeGuaranteeWebFragment.getInstance().webView.canGoBack()) {
                            SafeGuaranteeWebFragment.getInstance().webView.goBack();
                        } else {
                            finish();
                        }
                    }else{
                        finish();
                    }
                }else{
                    if(CreditContractWebFragment.getInstance().webView != null) {
                        if (CreditContractWebFragment.getInstance().webView.canGoBack()) {
                            CreditContractWebFragment.getInstance().webView.goBack();
                        } else {
                            finish();
                        }
                    }else{
                        finish();
                    }
                }
                break;

            case R.id.tv_anquan:
                viewPager.setCurrentItem(0);
                break;

            case R.id.tv_zhaiquan:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same rule as the title-bar back button. It goes back in the current tab's
        // WebView history when possible and finishes otherwise.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentTab == 0) {
                if (SafeGuaranteeWebFragment.getInstance().webView != null) {
                    if (SafeGuaranteeWebFragment.getInstance().webView.canGoBack()) {
                        SafeGuaranteeWebFragment.getInstance().webView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                if (CreditContractWebFragment.getInstance().webView != null) {
                    if (CreditContractWebFragment.getInstance().webView.canGoBack()) {
                        CreditContractWebFragment.getInstance().webView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }
        // Returns false for every key, including back, so the event is always reported as not
        // handled.
        return false;
    }
}
