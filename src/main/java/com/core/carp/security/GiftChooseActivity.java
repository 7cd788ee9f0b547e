/*
 * Runs a two-tab chooser where page 0 hosts a PrizeChooseFragment and page 1 a
 * CardChooseFragment2, both built from the extras this activity was started with. initData copies
 * those extras into fields, initView wires the ViewPager and picks the starting tab, and
 * GiftPagerAdapter hands the fields to each fragment as arguments. Every exit path (selectGift,
 * selectCard, the back view, and a 1003 result) writes the choice back into the launching Intent,
 * calls setResult and finishes. The back view reads the current selection from both fragments, so
 * both must have been instantiated by the adapter before it is tapped.
 */
package com.core.carp.security;

import android.app.Activity;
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

import java.util.List;

import model.CardInfo;

import modelV4.SelectPrize;

public class GiftChooseActivity extends BaseFragActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
private TextView tvGift;
private TextView tvCard;
private View lineBank;
private View lineHuoqi;
private ViewPager viewPager;
private FragmentManager fragmentManager;

private String sourceFrom;
private String selectStr;
private String cardId;
/**
 * Current prize and card choices; they are copied into the result Intent under "giftitem" and
 * "cardItem" on exit.
 */
private SelectPrize.ListBean giftItem;
private CardInfo cardItem;
/**
 * Index of the chosen card in the card list, or -1 when no card is chosen; returned under
 * "position".
 */
private int position=-1;
private boolean isSelectGift;
private boolean isTuan;
private String editMoney;
private PrizeChooseFragment giftFragment;
private CardChooseFragment2 cardFragment;
 private GiftPagerAdapter pagerAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_gift_card);
		tag = "GiftChooseActivity";
		initData();
		initView();
		initListener();
	}
	 /**
	  * Supplies exactly two pages, and keeps giftFragment and cardFragment pointing at whichever
	  * fragment instances are live.
	  */
	 class GiftPagerAdapter extends FragmentPagerAdapter {
		public GiftPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// With getCount() fixed at 2, position is 0 or 1, so which is simply the page index.
			int which = position %2;
			if(which==0){
				giftFragment = new PrizeChooseFragment();
				Bundle bundle = new Bundle();
				bundle.putString("sourceFrom", sourceFrom);
				bundle.putString("selectStr", selectStr);
				bundle.putBoolean("isTuan", isTuan);
				bundle.putSerializable("giftItem", giftItem);
				giftFragment.setArguments(bundle);
				return giftFragment;
			}else {
				cardFragment = new CardChooseFragment2();
				Bundle bundle = new Bundle();
				bundle.putString("sourceFrom", sourceFrom);
				bundle.putString("selectStr", selectStr);
				bundle.putSerializable("giftItem", giftItem);
				bundle.putString("cardId", cardId);
				bundle.putString("selectStr", selectStr);
				cardFragment.setArguments(bundle);
				return cardFragment;
			}
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a recreation the FragmentManager can return an existing fragment without
			// calling getItem, so the fields are refreshed here. Without this they would point at
			// stale or null fragments.
			Object fragment = super.instantiateItem(container, position);
			if(position%2==0){
				giftFragment = (PrizeChooseFragment) fragment;
			}else {
				cardFragment = (CardChooseFragment2) fragment;
			}
			return fragment;
		}
		@Override
		public int getCount() {
			return 2;
		}
	}
	@Override
	protected void initData() {
		selectStr = getIntent().getStringExtra("selectStr");
		isTuan = getIntent().getBooleanExtra("isTuan", false);
		// Read under the key "giftItem", while every result this activity sets uses the lowercase
		// key "giftitem".
		giftItem = (SelectPrize.ListBean)getIntent().getSerializableExtra("giftItem");
		// Defaults to true, so a caller that passes nothing opens on the prize tab.
		isSelectGift = getIntent().getBooleanExtra("isSelectGift", true);
		cardId = getIntent().getStringExtra("cardId");
		editMoney = getIntent().getStringExtra("editMoney");		
	}
	@Override
	protected void initView() {
		TextView tv = (TextView) findViewById(R.id.title_center_text);
		tv.setText("");
		findViewById(R.id.layout_back).setOnClickListener(this);
		tvGift = (TextView) findViewById(R.id.tv_gift);
		tvCard = (TextView) findViewById(R.id.tv_card);
		tvGift.setOnClickListener(this);
		tvCard.setOnClickListener(this);
		lineBank = findViewById(R.id.line_bank);
		lineHuoqi = findViewById(R.id.line_huoqi);
		viewPager=(ViewPager) findViewById(R.id.vp_mygift);
		viewPager.setOnPageChangeListener(this);
		fragmentManager = getSupportFragmentManager();
		pagerAdapter = new GiftPagerAdapter(fragmentManager);
		viewPager.setAdapter(pagerAdapter);
		if(isSelectGift){
			viewPager.setCurrentItem(0);
		}else {
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 1003 request that returns RESULT_OK is handled. When data is null the activity
		// finishes without setting a new result.
		if(requestCode == 1003&&Activity.RESULT_OK == resultCode){
			if(data!=null){
			int intExtra = data.getIntExtra("position", -1);
			List<CardInfo> cards = cardFragment.getCards();
			// Resolves the returned index against the card fragment's list only if it is in range.
			// For example, index 2 with three cards picks the third card, while -1 or 3 leaves
			// cardItem unchanged.
			if(cards!=null&&intExtra!=-1&&intExtra<cards.size()){
				cardItem=cards.get(intExtra);
			}
			// The launching Intent is reused as the result, so extras the caller sent come back
			// alongside the new ones.
			Intent intent = getIntent();
			if(cardItem!=null)
				intent.putExtra("cardItem", cardItem);
			intent.putExtra("position", intExtra);
			intent.putExtra("isSelectGift", false);
			setResult(Activity.RESULT_OK,intent);
			}
			finish();
		}
	}
	/**
	 * Stores the prize, returns it with isSelectGift=true and closes; the isSelect argument is not
	 * read.
	 */
	public void selectGift(SelectPrize.ListBean item, boolean isSelect) {
		giftItem=item;
		Intent intent = getIntent();
		intent.putExtra("giftitem", item);
		intent.putExtra("isSelectGift", true);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	/**
	 * Returns the card together with its index and isSelectGift=false, then closes. A null card
	 * still returns the index.
	 */
	public void selectCard(CardInfo card,int position){
		cardItem=card;
		Intent intent = getIntent();
		intent.putExtra("isSelectGift", false);
		if(card!=null)
			intent.putExtra("cardItem", card);
		this.position = position;
		intent.putExtra("position", position);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	@Override
	protected void initListener() {
	}
	@Override
	protected void afterInit() {
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_gift:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_card:
			viewPager.setCurrentItem(1);
			break;
		case R.id.layout_back:
			Intent intent = getIntent();
			// isSelectGift tells the caller which tab was visible when the user backed out.
			if(viewPager.getCurrentItem()==0)
				intent.putExtra("isSelectGift", true);
			else 
				intent.putExtra("isSelectGift", false);
			// Collects the card and prize selections from both fragments regardless of the visible
			// tab, so the caller gets both.
			cardItem = cardFragment.getSelectedCard();
			if(cardItem!=null)
				intent.putExtra("cardItem", cardItem);
			
			position = cardFragment.getSelectedPosition();
			intent.putExtra("position", position);
			
			giftItem = giftFragment.getSelectedPrize();
			intent.putExtra("giftitem", giftItem);
			
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	
	}
	@Override
	public void onPageSelected(int position) {
		// Page 0 highlights the prize label and shows lineBank; any other page highlights the card
		// label and shows lineHuoqi.
		if(position==0){
			tvGift.setTextColor(getResources().getColor(R.color.main_content_color));
			tvCard.setTextColor(getResources().getColor(R.color.new_black));
			lineBank.setVisibility(View.VISIBLE);
			lineHuoqi.setVisibility(View.INVISIBLE);
		}else {
			tvGift.setTextColor(getResources().getColor(R.color.new_black));
			tvCard.setTextColor(getResources().getColor(R.color.main_content_color));
			lineBank.setVisibility(View.INVISIBLE);
			lineHuoqi.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels)	 {
		
	}

}
