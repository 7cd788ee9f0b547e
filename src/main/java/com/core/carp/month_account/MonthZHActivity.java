package com.core.carp.month_account;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.core.carp.asset.MonthAssetsFragment;
import com.core.carp.base.BaseFragActivity;

/**
 * 月账户: the month account's trade list, shown full screen (the fragment has its own title bar).
 */
public class MonthZHActivity extends BaseFragActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = MonthAssetsFragment.newInstance("0");
            // Not inside a ViewPager, so nothing else marks it visible for its lazy load.
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
