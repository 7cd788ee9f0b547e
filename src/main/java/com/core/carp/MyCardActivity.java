/*
 * Hosts a two-page coupon screen: a ViewPager holding a cash-coupon list and a bonus-coupon list,
 * each a CardListFragment, plus two tab labels with an indicator view under each. onCreate calls
 * initView, initData, initListener and afterInit in that order, because initListener needs both
 * the views and the adapter built in initData. It then registers a broadcast receiver. Page swipes
 * and tab taps both go through showCashCoupons or showBonusCoupons so the tab state matches the
 * visible page. A com.core.carp.setInvalidFragment broadcast hides the tab bar and locks the pager
 * on the cash page, and page views and stay time are reported through EventTracker.
 */
package com.core.carp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.base.BaseFragActivity;
import com.core.carp.login.LoginNewActivity;
import com.core.carp.security.CardListFragment;
import com.core.carp.session.LoginChecker;
import com.core.carp.utils.EventTracker;
import com.core.carp.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCardActivity extends BaseFragActivity implements View.OnClickListener {
  public Activity activity;
  public TextView tvUnused, tvUsed;

  /**
   * Indicator shown under the cash tab while page 0 is current; bonusTabIndicator does the same
   * for page 1.
   */
  private View cashTabIndicator;
  private View bonusTabIndicator;
  private CardPagerAdapter pagerAdapter;
  private CardListFragment cashCouponFragment, bonusCouponFragment, spareCouponFragment;//现金券，加息券，备用页面
  private ViewPager viewPager;
  private List<Fragment> couponFragments;
  private InvalidFragmentReceiver invalidFragmentReceiver;
  private View subtitleLayout; //顶部导航栏
  /**
   * Read from the isjiaxi intent extra, defaulting to false; when true, initListener opens page 1
   * first.
   */
  private boolean openBonusTab;//是否是从加息券页面进入

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_card);
    activity = this;
    tag = "MyCardActivity";
    initView();
    initData();
    initListener();
    afterInit();
    // Registered after the views exist, since the receiver changes subtitleLayout and viewPager;
    // onDestroy unregisters it.
    registerInvalidFragmentReceiver();
  }

  /**
   *广播监听是否加息券页面已失效
   * */
  private void registerInvalidFragmentReceiver(){
    invalidFragmentReceiver = new InvalidFragmentReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.core.carp.setInvalidFragment");
    registerReceiver(invalidFragmentReceiver,intentFilter);
  }

  /**
   * Receiver for the setInvalidFragment action; it is registered without a handler, so onReceive
   * runs on the main thread and can change views directly.
   */
  class InvalidFragmentReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
      //加息券页面已失效，界面停留在现金券页面，加息券页面不可滑动查到
      subtitleLayout.setVisibility(View.GONE);
      // A touch listener that returns true consumes every touch, so the pager can no longer be
      // swiped. The pager is moved to the cash page first, and setCurrentItem still works.
      viewPager.setCurrentItem(0);
      viewPager.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          return true;
        }
      });
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Matches the single registerReceiver call in onCreate; without it the receiver would outlive
    // the activity.
    unregisterReceiver(invalidFragmentReceiver);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Records a page-view event each time the screen comes to the front, not only when it is first
    // created.
    EventTracker.trackEvent(this, "coupon_pv", new Pair[]{Pair.create("coupon_pv",
            "\u6211\u7684\u5361\u5238\u9875\u9762\u6253\u70b9")});
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pairs with onResume to report stay time using the value from getElapsedTime, and is sent on
    // every pause.
    EventTracker.trackDuration(this, "coupon_page_stay_time", getElapsedTime(),
            new Pair[]{Pair.create("coupon_page_stay_time",
                    "\u9875\u9762\u505c\u7559\u65f6\u95f4")});
  }

  @Override
  protected void initData() {
    openBonusTab = getIntent().getBooleanExtra("isjiaxi", false);
    couponFragments = new ArrayList<>();
    // The null checks keep existing fragments if initData runs again. The cash list is created
    // with argument "2" and the bonus list with "1", and list order sets page order: cash at 0,
    // bonus at 1.
    if (cashCouponFragment == null) {
      cashCouponFragment = (CardListFragment) CardListFragment.newInstance("2");
    }
    if (bonusCouponFragment == null) {
      bonusCouponFragment = (CardListFragment) CardListFragment.newInstance("1");
    }
    couponFragments.add(cashCouponFragment);
    couponFragments.add(bonusCouponFragment);
    pagerAdapter = new CardPagerAdapter(getSupportFragmentManager());
  }

  @Override
  protected void initView() {
    tvUnused = (TextView) findViewById(R.id.tv_unuse);
    tvUsed = (TextView) findViewById(R.id.tv_used);
    cashTabIndicator = findViewById(R.id.view1);
    bonusTabIndicator = findViewById(R.id.view2);
    viewPager = (ViewPager) findViewById(R.id.activtiy_card_viewpager);
    subtitleLayout = findViewById(R.id.subtitle_card_layout);
  }

  @Override
  protected void initListener() {
    TextView titleView = (TextView) findViewById(R.id.title_center_two);
    titleView.setText("我的卡券");
    findViewById(R.id.layout_back_two).setOnClickListener(this);
    helpImage = (ImageView) findViewById(R.id.title_img);
    helpImage.setOnClickListener(this);

    // Marks the cash tab before the adapter is attached, since the pager starts on page 0.
    showCashCoupons();
    viewPager.setAdapter(pagerAdapter);
    // With two pages, a limit of 1 keeps both fragments alive, so switching tabs does not recreate
    // either list.
    viewPager.setOffscreenPageLimit(1);

    // Attached before the optional jump to page 1 below, so that jump also fires onPageSelected
    // and updates the tabs.
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        //分页
        switch (position) {
          case 0:
            showCashCoupons();
            break;
          case 1:
            showBonusCoupons();
            break;
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

    if (openBonusTab) {
      viewPager.setCurrentItem(1);
    }
  }


  private ImageView helpImage;

  @Override
  protected void afterInit() {
    tvUnused.setOnClickListener(this);
    tvUsed.setOnClickListener(this);
  }

  private void showCashCoupons() {
    tvUnused.setSelected(true);
    cashTabIndicator.setVisibility(View.VISIBLE);
    tvUsed.setSelected(false);
    bonusTabIndicator.setVisibility(View.INVISIBLE);
  }

  private void showBonusCoupons() {
    tvUnused.setSelected(false);
    cashTabIndicator.setVisibility(View.INVISIBLE);
    tvUsed.setSelected(true);
    bonusTabIndicator.setVisibility(View.VISIBLE);
  }

  private void clearTabSelection() {
    tvUnused.setSelected(false);
    cashTabIndicator.setVisibility(View.INVISIBLE);
    tvUsed.setSelected(false);
    bonusTabIndicator.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.layout_back_two:
        MyCardActivity.this.finish();
        break;
      case R.id.title_img:
        EventTracker.trackEvent(this, "coupon_help", new Pair[]{Pair.create("coupon_help",
                "\u5e2e\u52a9")});//帮助
        // The help page opens only for a logged-in user, with its address read from
        // PreferenceUtils under the card_tip key; a logged-out user is sent to the login screen
        // instead.
        if (LoginChecker.isLoggedIn(MyCardActivity.this)) {
          Intent intent2 = new Intent();
          String webUrl = PreferenceUtils.getWebUrlWithCunFlag(MyCardActivity.this, "card_tip");
          intent2.putExtra("path", webUrl);
          intent2.putExtra("title", "卡券说明");
          intent2.setClass(MyCardActivity.this, WebViewActivity.class);
          MyCardActivity.this.startActivity(intent2);
        } else {
          startActivity(new Intent(MyCardActivity.this, LoginNewActivity.class));
        }
        break;
      // Tab taps update the tab state directly as well as moving the pager, because calling
      // setCurrentItem for the page already shown fires no page-selected callback.
      case R.id.tv_unuse:
        EventTracker.trackEvent(this, "coupon_cash_coupons", new Pair[]{Pair.create("coupon_cash_coupons",
                "\u73b0\u91d1\u5238")});
        showCashCoupons();
        viewPager.setCurrentItem(0);
        break;
      case R.id.tv_used:
        EventTracker.trackEvent(this, "coupon_bonus_coupons", new Pair[]{Pair.create("coupon_bonus_coupons",
                "\u52a0\u606f\u5238")});
        showBonusCoupons();
        viewPager.setCurrentItem(1);
        break;
    }
  }

  /**
   * Serves pages straight from couponFragments; getCount is fixed at 2 to match the two fragments
   * added in initData, so adding a page means changing both.
   */
  class CardPagerAdapter extends FragmentPagerAdapter {

    public CardPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      return couponFragments.get(position);
    }

    @Override
    public int getCount() {
      return 2;
    }
  }


}
