/*
 * Shows asset details and profit details as the two pages of a ViewPager. The "MARK" extra decides
 * which page comes first and the starting title. tabIndex records that choice so updateTitle can
 * map a page position back to the right title on each swipe. initData must run before
 * initListener, because the adapter reads the fragment arrays it fills.
 */
package com.core.carp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.asset.AssetDetailsFragment;
import com.core.carp.asset.ProfitDetailsFragment;
import com.core.carp.base.BaseFragActivity;

/**
 * 资产和收益明细父页面
 */
public class DetailInComeActivity extends BaseFragActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{

	private ProfitDetailsFragment     profitFragment;   //收益明细
	private Fragment[]                pageFragments;    // 正序
	private Fragment[]                reveredFragments; // 逆向排序
	private ViewPager                 viewPager;
	private TextView                  titleText;        //标题
	private int                       tabIndex;
	/**
	 * 1 puts the asset page first; any other value, including the default 0 when the extra is
	 * absent, puts the profit page first.
	 */
	private int                       mark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_in_come);
		tag = "DetailInComeActivity";
		// Created before initData because both fragment arrays reference this instance.
		profitFragment = new ProfitDetailsFragment();
		mark = getIntent().getIntExtra("MARK", 0);
		initData();
		initListener();
	}

	@Override
	protected void initData() {
		((LinearLayout) findViewById(R.id.layout_back)).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_center_text);
		if(mark == 1){
			tabIndex = 0;
			titleText.setText("资产明细");
		}else{
			tabIndex = 1;
			titleText.setText("收益明细");
		}
		AssetDetailsFragment detailsFragment = new AssetDetailsFragment();
		// Both arrays hold the same two fragment instances in opposite order; getItem picks an
		// array by mark.
		pageFragments    = new Fragment[] {profitFragment, detailsFragment};           // 正序
		reveredFragments = new Fragment[] { detailsFragment, profitFragment};          // 逆向排序

		// Each ordering gets different arrow settings on the fragments, set before the adapter
		// attaches them.
		if(mark == 1) {
			detailsFragment.setLeftArrowVisible(true);
			profitFragment.setVisible(true);
		}else{
			detailsFragment.setArrowVisible(true);
		}

	}

	@Override
	protected void initListener() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		viewPager = (ViewPager) findViewById(R.id.my_viewpager);
		viewPager.setOnPageChangeListener(this);

		viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {

			@Override
			public int getCount() {
				// Both arrays have length 2, so either ordering yields two pages.
				return pageFragments.length;
			}

			@Override
			public Fragment getItem(int position) {
				if (mark == 1) {
					return reveredFragments[position];
				} else {
					return pageFragments[position];
				}
			}
		});

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		//根据页数改变标题
		updateTitle(position);
	}

	/**
	 * 根据页数改变标题
	 *
	 * @param position
	 */
	private void updateTitle(int position) {
		// Page 0 is the asset page when tabIndex is 0. For example, with tabIndex 1, selecting
		// page 1 shows "资产明细".
		switch (position) {
			case 0:
				if (tabIndex == 0) {
					titleText.setText("资产明细");
				} else {
					titleText.setText("收益明细");
				}
				break;

			case 1:
				if (tabIndex == 0) {
					titleText.setText("收益明细");
				} else {
					titleText.setText("资产明细");
				}
				break;
		}
	}

	/**
	 * 在两页之间切换
	 */
	public void toggleTab() {
		// Switches to the other of the two pages; onPageSelected then updates the title.
		if (viewPager.getCurrentItem() == 1) {
			viewPager.setCurrentItem(0);
		} else {
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_back:
				finish();
				break;
		}
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void afterInit() {

	}
}
