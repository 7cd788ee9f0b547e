/*
 * Hosts a tabbed chooser for a gift or a card and returns the choice to the caller as an activity
 * result. Launch extras are read in initData, and the selected text, group flag and current gift
 * are passed as arguments to the gift page. finishWithGift and finishWithCard each write a choice
 * into the launching intent and finish with RESULT_OK. The back button also returns RESULT_OK,
 * building the result from the current page, the last card position and the gift page's current
 * selection, while tab clicks and page changes keep tab colours and underlines in step.
 */
package com.core.carp.security;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.BaseFragActivity;

import model.CardItem;
import model.GiftItem;

public class DayDayUpGiftChooseActivity extends BaseFragActivity
		implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private String cardId;
	private String sourceFrom;
	private String editMoney;
	private TextView giftTab;
	private TextView cardTab;
	private View bankLine;
	private View huoqiLine;
	private String selectStr;
	private ViewPager viewPager;
	/**
	 * -1 means no card position has been reported yet; finishWithCard sets it and the back button
	 * returns it.
	 */
	private int selectedPosition = -1;
	private GiftItem giftItem;
	private boolean isSelectGift;
	private boolean isTuan;
	private FragmentManager fragmentManager;
	private GiftPagerAdapter pagerAdapter;
	/**
	 * Points at the live gift page so the back button can read its selection.
	 */
	private GiftChooseFragment giftFragment;
	private CardChooseFragment cardFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daydayip_gift_card);
		tag = "GiftChooseActivity";
		initData();
		initView();
		initListener();
	}

	@Override
	protected void initData() {
		selectStr = getIntent().getStringExtra("selectStr");
		isTuan = getIntent().getBooleanExtra("isTuan", false);
		giftItem = (GiftItem) getIntent().getSerializableExtra("giftItem");
		// Defaults to true when the extra is missing, so the gift side is assumed.
		isSelectGift = getIntent().getBooleanExtra("isSelectGift", true);
		cardId = getIntent().getStringExtra("cardId");
		editMoney = getIntent().getStringExtra("editMoney");
	}

	@Override
	protected void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.title_center_text);
		tvTitle.setText("鲤鱼壕礼");
		findViewById(R.id.layout_back).setOnClickListener(this);
		giftTab = (TextView) findViewById(R.id.tv_gift);
		cardTab = (TextView) findViewById(R.id.tv_card);
		giftTab.setOnClickListener(this);
		cardTab.setOnClickListener(this);
		bankLine = findViewById(R.id.line_bank);
		huoqiLine = findViewById(R.id.line_huoqi);
		viewPager = (ViewPager) findViewById(R.id.vp_mygift);
		viewPager.setOnPageChangeListener(this);
		fragmentManager = getSupportFragmentManager();
		pagerAdapter = new GiftPagerAdapter(fragmentManager);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void initListener() {

	}


	@Override
	protected void afterInit() {

	}

	class GiftPagerAdapter extends FragmentPagerAdapter {
		public GiftPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Every position builds a new GiftChooseFragment with the launch data as arguments; with a
		 * count of 1 only position 0 is built.
		 */
		@Override
		public Fragment getItem(int position) {
			giftFragment = new GiftChooseFragment();
			Bundle bundle = new Bundle();
			bundle.putString("sourceFrom", sourceFrom);
			bundle.putString("selectStr", selectStr);
			bundle.putBoolean("isTuan", isTuan);
			bundle.putSerializable("giftItem", giftItem);
			giftFragment.setArguments(bundle);
			return giftFragment;
		}

		/**
		 * FragmentPagerAdapter calls getItem only when no fragment is already attached for the
		 * position, e.g. after a restore, so giftFragment is refreshed here from whichever
		 * instance is returned.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			giftFragment = (GiftChooseFragment) super.instantiateItem(container, position);
			return giftFragment;
		}

		@Override
		public int getCount() {
			return 1;
		}
	}

	/**
	 * The result uses the key giftitem (lower-case i), unlike the giftItem extra read in initData,
	 * so callers must read that key.
	 */
	public void finishWithGift(GiftItem giftItem, boolean isTuan) {
		this.giftItem = giftItem;
		Intent it = getIntent();
		it.putExtra("giftitem", giftItem);
		it.putExtra("isSelectGift", true);
		it.putExtra("isTuan", isTuan);
		setResult(RESULT_OK, it);
		finish();
	}

	public void finishWithCard(CardItem item, int position) {
		Intent it = getIntent();
		it.putExtra("isSelectGift", false);
		// The card extra is added only for a non-null item, but isSelectGift and position are
		// always set.
		if (item != null) {
			it.putExtra("cardItem", item);
		}
		selectedPosition = position;
		it.putExtra("position", selectedPosition);
		setResult(RESULT_OK, it);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_back:
				Intent it = getIntent();
				// Page 0 counts as the gift side and any other page as the card side.
				if (viewPager.getCurrentItem() == 0) {
					it.putExtra("isSelectGift", true);
				} else {
					it.putExtra("isSelectGift", false);
				}
				it.putExtra("position", selectedPosition);
				// Reads the gift page's selection directly, so the result carries its current
				// choice even when finishWithGift was never called.
				giftItem = giftFragment.getSelectedGift();
				it.putExtra("giftitem", giftItem);
				setResult(RESULT_OK, it);
				finish();
				break;
			case R.id.tv_gift:
				viewPager.setCurrentItem(0);
				break;
			case R.id.tv_card:
				viewPager.setCurrentItem(1);
				break;
		}
	}

	@Override
	public void onPageSelected(int state) {
		// The argument is the selected page index: 0 highlights the gift tab with the bankLine
		// underline, any other index highlights the card tab with huoqiLine.
		if (state == 0) {
			giftTab.setTextColor(getResources().getColor(R.color.main_content_color));
			cardTab.setTextColor(getResources().getColor(R.color.new_black));
			bankLine.setVisibility(View.VISIBLE);
			huoqiLine.setVisibility(View.INVISIBLE);
		} else {
			giftTab.setTextColor(getResources().getColor(R.color.new_black));
			cardTab.setTextColor(getResources().getColor(R.color.main_content_color));
			bankLine.setVisibility(View.INVISIBLE);
			huoqiLine.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {


	}

}
