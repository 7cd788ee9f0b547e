/*
 * Hosts two pages, an activities list and a notice list, in a ViewPager with two tab labels above
 * it. Tab clicks move the pager and swipes update the tabs, and both paths call the same select
 * methods so exactly one tab is marked. onCreate must run initData before initView because the
 * pager's adapter and fragment list are built there, and afterInit last because it wires clicks on
 * views found in initView.
 */
package com.core.carp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.core.carp.base.BaseFragActivity;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementActivity extends BaseFragActivity implements View.OnClickListener {

	private TextView hdTab;
	private TextView noticeTab;

	private List<Fragment> fragments;

	private ActivityFragment firstFragment;
	private NoticeFragment       secondFragment;

	private FragmentPageAdapter adapter;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announcement);

		initData();
		initView();
		afterInit();

	}

	@Override
	protected void initData() {

		fragments = new ArrayList<>();
		if (firstFragment == null) {
			firstFragment = new ActivityFragment();
		}
		if (secondFragment == null) {
			secondFragment = new NoticeFragment();
		}
		// Order matters: index 0 must be the activities page and index 1 the notice page, matching
		// the cases in onPageSelected and onClick.
		fragments.add(firstFragment);
		fragments.add(secondFragment);

		adapter = new FragmentPageAdapter(getSupportFragmentManager());
	}

	@Override
	protected void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(adapter);

		hdTab = (TextView) findViewById(R.id.tv_hd);
		noticeTab = (TextView) findViewById(R.id.tv_gonggao);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
					case 0:
						selectHdTab();
						break;
					case 1:
						selectNoticeTab();
						break;
				}
			}
		});

		// The pager starts on page 0 and does not report that initial page through onPageSelected,
		// so the first tab is marked here.
		selectHdTab();

	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void afterInit() {
		hdTab.setOnClickListener(this);
		noticeTab.setOnClickListener(this);
		findViewById(R.id.two_left_img).setOnClickListener(this);
	}

	private void selectHdTab() {
		hdTab.setSelected(true);
		noticeTab.setSelected(false);
	}

	private void selectNoticeTab() {
		hdTab.setSelected(false);
		noticeTab.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_hd:
				// 活动
				selectHdTab();
				viewPager.setCurrentItem(0);
				break;
			case R.id.tv_gonggao:

				// 公告
				selectNoticeTab();
				viewPager.setCurrentItem(1);
				break;
			case R.id.two_left_img: finish(); break;
		}
	}

	class FragmentPageAdapter extends FragmentPagerAdapter {

		public FragmentPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// The adapter reads the activity's fragments list directly, so getCount and getItem
			// reflect whatever initData put there.
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}
}
