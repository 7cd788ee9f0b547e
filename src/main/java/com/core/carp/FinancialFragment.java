/*
 * Runs the home screen of the app: it shows the user's account totals, a tab per trade
 * configuration, a vertically sliding announcement strip and a banner that changes with login
 * state. setStatusBar does the setup: it registers a broadcast receiver, builds the views, wires
 * the pager listeners and starts the first loads. Asynchronous HttpClient requests fill shared
 * fields such as tradeConf, accountType, bindStatus, cunOpen, cunGuan, isAnswerRisk and
 * riskActivityId. Click handlers, onResume and onActivityResult then read those fields to choose
 * login, card binding, turn-in or turn-out screens. initHomeViews must create pagerAdapter before
 * any tab rebuild, and the receiver registered at setup is unregistered in onDestroyView.
 */
package com.core.carp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.by.discount.base.BaseFragment;
import com.by.discount.contract.MainContract;
import com.by.discount.presenter.MainPresenter;
import com.by.discount.ui.MainActivity;
import com.lorrimex.stocks.util.Logger;
import com.core.carp.autolistview.AbPullToRefreshView2;
import com.core.carp.bank_card.BindCardActivity;
import com.core.carp.home.CarpAccoutActivity;
import com.core.carp.home.MemberActivity;
import com.core.carp.home.PopupActivityFragment;
import com.core.carp.homepage.AccountActionBase;
import com.core.carp.homepage.AccountActionHandler;
import com.core.carp.homepage.AccountConfFragment;
import com.core.carp.homepage.DayByToYearActivity;
import com.core.carp.login.LoginNewActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.session.AppConfig2;
import com.core.carp.session.LoginChecker;
import com.core.carp.trade.turn_in.TurnInCustomActivity;
import com.core.carp.ui.MianPointViewPager;
import com.core.carp.ui.OpenAccountDialog;
import com.core.carp.ui.dialog.MemberUpdateDialogBuilder;
import com.core.carp.ui.cunguan.TurnInActivity;
import com.core.carp.utils.AccountConfListener;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.DateUtils;
import com.core.carp.utils.EventTracker;
import com.core.carp.utils.NetworkStatsHelper;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ViewUtils;
import com.core.carp.utils.ImageLoader2;
import com.core.carp.v_pager.RadioPagerAdapter;
import com.core.carp.v_pager.VerticalViewPager;
import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.http.HttpClient;
import com.lorrimex.stocks.util.CommonUtils;
import com.lorrimex.stocks.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import model.RadioInfo;

import modelV4.AccountInfo;
import modelV4.ActivityId;
import modelV4.BankInfo;
import modelV4.HomeTradeConf;
import modelV4.moveMesu;

import org.json.JSONObject;

/**
 * The fragment implements the pull-to-refresh header and footer listeners for its refresh view,
 * and AccountConfListener so that each AccountConfFragment tab can call back into onTurnIn and
 * onTurnOut.
 */
public class FinancialFragment extends BaseFragment<MainPresenter> implements MainContract.HomeView, AbPullToRefreshView2.OnHeaderRefreshListener,AbPullToRefreshView2.OnFooterLoadListener,AccountConfListener {
    @BindView(R.id.layout_home_userInfo)
    LinearLayout userInfoImage;

    @BindView(R.id.mPullRefreshView)
    AbPullToRefreshView2 mAbPullToRefreshView;
    @BindView(R.id.tv_totalmoney)
    TextView tv_totalmoney;
    @BindView(R.id.ly_main_scroll)
    LinearLayout ly_main_scroll;
    @BindView(R.id.sc_main)
    ScrollView sc_main;
    @BindView(R.id.lin_gonggaoLayout)
    LinearLayout gonggaoLayout;
    @BindView(R.id.view_gonggaoLine)
    View gonggaoView;
    private FragmentManager childFragmentManager;
    /**
     * Both banner fragments are created once in initHomeViews and are swapped into frm_banner with
     * replace in onResume and refreshUserState, depending on whether the user is logged in.
     */
    private UnloginFragment staticBannerFragment;  //未登录时显示banner
    private YesterdayIncomeFragment liveBannerFragment; //登录时banner
    @BindView(R.id.main_viewpager)
    MianPointViewPager main_viewpager;
    private LinearLayout spareLayoutA;
    private LinearLayout spareLayoutB;
    @BindView(R.id.lin_banner)
    LinearLayout layout_banner;
    @BindView(R.id.frm_banner)
    FrameLayout frm_banner;

    /**
     * accountType starts at 12, the same type that selectDefaultTab prefers, and changes with the
     * selected trade tab; openTurnInPage treats bindStatus 0 as "not yet loaded" and 1 as "needs
     * card binding".
     */
    private int bindStatus,accountType = 12,cunOpen;
    private int paypwdStatus ;
    private int bannerIndex;
    /**
     * This handler is used only to post hideGonggaoTask.
     */
    private Handler handler = new Handler();
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.member_level)
    ImageView mMemberLevel;
    @BindView(R.id.radio_viewpager)
    VerticalViewPager mViewPager;
    @BindView(R.id.img_newtip)
    ImageView newtipImage;
    @BindView(R.id.iv_fengxian)
    ImageView iv_fengxian;
    private FragmentActivity activity;
    @BindView(R.id.v_fill)
    View vFill;
    private String isAnswerRisk, riskActivityId;
    private boolean cunGuan;

    private List<RadioInfo> radioList = new ArrayList<>();
    private RadioPagerAdapter radioAdapter;
    /**
     * The message code must stay 1 to match the check in slideHandler; the delay is 5000 ms
     * between automatic advances of the announcement strip.
     */
    private int slideMessageWhat = 1;
    private long slideDelay = 5 * 1000;//时间结束后执行
    private int currentRadioIndex;
    private int nextRadioIndex;
    private SoundPool soundPool;
    private int coinSoundId;
    /**
     * Keeps the host activity for later calls and registers the receiver for two broadcast
     * actions. It then builds the views and touch tracking and starts loading the trade
     * configuration and radio ads before attaching the listeners of both pagers.
     */
    @Override
    public void setStatusBar() {
        activity = getActivity();
        invalidReceiver=new BindSuccessReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.core.carp.setInvalidFragment");
        intentFilter.addAction("com.core.carp.bindSuccess");
        // The registration made here is matched by unregisterReceiver in onDestroyView.
        activity.registerReceiver(invalidReceiver,intentFilter);
        initHomeViews();
        setupTouchListener();
        loadTradeConf();
        loadRadioAds();
        main_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float positionOffset, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page index i maps straight into the config list because setupTradeTabs adds
                // exactly one fragment per list entry, in list order; while no config is loaded
                // yet, a reload is requested instead.
                if (tradeConf!=null){
                    accountType =tradeConf.getList().get(i).getAccount_type();
                    // The new accountType is reported and also becomes the type used by later
                    // turn-in and turn-out actions.
                    new NetworkStatsHelper().reportAccLabel(getActivity(), accountType);
                }
                else {
                    loadTradeConf();
                }


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mViewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int i) {
                // Every scroll state change, including a user drag, pushes the next automatic
                // advance back by a full delay.
                restartSlide();
            }

            @Override
            public void onPageScrolled(int i, float positionOffset, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }
        });

    }

    private BindSuccessReceiver invalidReceiver;
    private final int loginRequestCode=101;
    private final int tradeRequestCode=102;
    private String activityId;
    private Bundle messageBundle;
    /**
     * Only the bindSuccess action triggers work, a reload of the account totals; the
     * setInvalidFragment action is registered too but falls through with no action here.
     */
    class BindSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.core.carp.bindSuccess".equals(intent.getAction())){
                loadTotalAccount();
            }
        }
    }
    /**
     * Fetches the trade configuration and, only for logged-in users, a second request carrying
     * event_key INTER_BIRTHDAY whose reply fills a member dialog. Setup, onResume,
     * refreshUserState, pull refresh and tab selection without a loaded config all call it.
     */
    public void loadTradeConf(){
        HttpClient.request("Home/TradeConf", new HttpObserver<HomeTradeConf>() {
            @Override
            public void onSuccess(HomeTradeConf data) {
                if (data == null){
                    return;
                }
                AppLog.logVerbose("首页用户资产：", data.toString());
                // The reply can arrive after the fragment has left its activity; setupTradeTabs
                // writes preferences through the activity, so the result is dropped in that case.
                if (getActivity() == null) {
                    return;
                }
                tradeConf=data;
                setupTradeTabs(tradeConf);
                selectDefaultTab();


            }

            @Override
            public void onNetworkError(Throwable e) {
                super.onNetworkError(e);
            }

            @Override
            public void onFinish() {
                // The loading indicator is hidden whether the request succeeded or failed.
                hideLoading();
            }
        });
        if(!LoginChecker.isLoggedIn(getActivity())) {
            return;
        }
        HttpClient.request("Grade/AutoGetUserInterests", new HttpObserver<JSONObject>(){

            @Override
            public void onSuccess(JSONObject data) {
                // The dialog is built from four text fields of the reply and shown over the
                // current activity.
                new MemberUpdateDialogBuilder()
                        .setButtonText(data.optString("buttom_msg"))
                        .setImageUrl(data.optString("img_url"))
                        .setTitle(data.optString("title"))
                        .setContent(data.optString("content"))
                        .show2(getActivity());

            }

            @Override
            public void onFailure(int code, String message) {

            }
        }, Pair.create("event_key","INTER_BIRTHDAY"));

    }
    /**
     * Set from outside; onResume consumes it once and reloads the radio ads 400 ms later.
     */
    private boolean needsRefresh = false;
    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    private boolean refreshEnabled=true;
    /**
     * Static, so one value is shared by every instance; the touch listener on main_viewpager
     * writes 0 on down, 1 on move, -1 on up, 2 on outside and the ACTION_CANCEL constant on
     * cancel.
     */
    public static int scrollState=-1;
    void setRefreshEnabled(boolean enabled){
        this.refreshEnabled=enabled;
    }
    @Override
    protected void initViews() {
        // Injects this fragment's dependencies through the component supplied by the base class.
        createComponent().injectFinancialFragment(this);
    }
    private List<String> tabTitles=new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments=new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_financial;
    }

    @Override
    protected void initData() {

    }

    private HomeTradeConf tradeConf;
    /**
     * Reads the shared fragments and tabTitles lists directly. Returning POSITION_NONE makes
     * notifyDataSetChanged drop and recreate every page, so a rebuilt list never shows stale
     * AccountConfFragments.
     */
    class TabPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter{
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }


    }
    private boolean firstTabSetup=true;
    /**
     * Rebuilds the tabs, titles and pages from the config in list order, with this fragment as
     * each page's listener. Entries of account type 11, 12, 13, 15, 16 or 17 also store their
     * conf_id under a matching preference key; other types store nothing.
     */
    private void setupTradeTabs(HomeTradeConf data){
        fragments.clear();
        mTabLayout.removeAllTabs();
        tabTitles.clear();
        for (HomeTradeConf.ListBean bean : data.getList()){
            tabTitles.add(bean.getAccount_type_text());
            mTabLayout.addTab(mTabLayout.newTab().setText(bean.getAccount_type_text()));
            AccountConfFragment accountConfFragment = (AccountConfFragment) AccountConfFragment.newInstance(bean);
            accountConfFragment.setListener(this);
            fragments.add(accountConfFragment);

            if (bean.getAccount_type()==11){
                PreferenceUtils.saveString(activity,"hq_conf_id",bean.getConf_id());
            } else if (bean.getAccount_type()==12){
                PreferenceUtils.saveString(activity,"dq_conf_id",bean.getConf_id());
            } else if (bean.getAccount_type()==13){
                PreferenceUtils.saveString(activity,"yzh_conf_id",bean.getConf_id());
            }else if (bean.getAccount_type()==15){
                PreferenceUtils.saveString(activity,"year_conf_id",bean.getConf_id());
            }else if (bean.getAccount_type()==16){
                PreferenceUtils.saveString(activity,"daydayup_conf_id",bean.getConf_id());
            }else if (bean.getAccount_type()==17){
                PreferenceUtils.saveString(activity,"threeday_conf_id",bean.getConf_id());
            }
        }
        // The lists were changed in place above, so the adapter must be told; pagerAdapter is
        // created in initHomeViews and must exist by this point.
        pagerAdapter.notifyDataSetChanged();
        selectDefaultTab();
        // The tab layout is linked to the pager only on the first rebuild; later rebuilds reuse
        // that link.
        if (firstTabSetup) {
            firstTabSetup = false;
            mTabLayout.setupWithViewPager(main_viewpager);
        }
    }
    /**
     * Selects the first entry of account type 12, or position 0 if none exists. For example, types
     * [11, 13, 12] give pos 2, accountType 12 and page 2. A null or empty list changes nothing.
     */
    private void selectDefaultTab() {
        if (tradeConf != null) {
            List<HomeTradeConf.ListBean> tradeList = tradeConf.getList();
            int pos = 0;
            if (tradeList != null && tradeList.size() != 0) {
                for (int i = 0; i < tradeList.size(); i++) {
                    if(tradeList.get(i).getAccount_type()==12){
                        pos = i;
                        break;
                    }
                }
                accountType = tradeList.get(pos).getAccount_type();
                main_viewpager.setCurrentItem(pos);
            }
        }
    }

    /**
     * Creates a one-stream SoundPool and loads the coin sound played on header refresh, then both
     * banner fragments. Six offscreen pages are kept on each side, pages get a 24 px margin and
     * the pager adapter uses the child fragment manager. The footer is painted black and vFill
     * gets the status bar height.
     */
    private void initHomeViews() {
        if (activity!=null){
            soundPool=new SoundPool(1, AudioManager.STREAM_SYSTEM,5);
            coinSoundId=soundPool.load(getActivity(),R.raw.coin,0);

        }

        this.childFragmentManager = getChildFragmentManager();
        bannerIndex = PreferenceUtils.getInt(activity,"banner");
        staticBannerFragment = new UnloginFragment();
        liveBannerFragment = new YesterdayIncomeFragment();
        activity.getAssets();
        AppLog.logVerbose("经纬度---", "经度："+PreferenceUtils.getUserString( getActivity(),"GD_Longitude")+"\n"+"纬度："+ PreferenceUtils.getUserString( getActivity(),"GD_Latitude"));

        main_viewpager.setOffscreenPageLimit(6);
        main_viewpager.setPageMargin(24);
        FragmentManager fm = getChildFragmentManager();
        pagerAdapter = new TabPagerAdapter(fm);
        main_viewpager.setAdapter(pagerAdapter);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.getHeaderView();
        mAbPullToRefreshView.getFooterView().setBackgroundColor(Color.parseColor("#000000"));
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        DensityUtil.setStatusBarHeight(vFill,getActivity());

    }
    /**
     * Only messages with what == 1 advance the strip; showNextRadio does not schedule the next
     * advance itself, so the loop continues only when the page change reaches
     * onPageScrollStateChanged, which calls restartSlide.
     */
    private Handler slideHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                showNextRadio();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Removing any pending message first keeps at most one advance queued at a time.
     */
    private void restartSlide() {
        stopSlide();
        slideHandler.sendEmptyMessageDelayed(slideMessageWhat, slideDelay);
    }

    private void stopSlide() {
        slideHandler.removeMessages(slideMessageWhat);
    }

    /**
     * Wraps around to the start. With 3 items, index 2 goes to 0 and index 1 goes to 2.
     * radioAdapter must already be set, which loadRadioAds does before it first calls
     * restartSlide.
     */
    private void showNextRadio() {
        currentRadioIndex= mViewPager.getCurrentItem();
        if (currentRadioIndex==radioAdapter.getCount()-1){
            nextRadioIndex=0;
        }else {
            nextRadioIndex = currentRadioIndex + 1;
        }
        mViewPager.setCurrentItem(nextRadioIndex);

    }

    /**
     * Called by an AccountConfFragment tab; the turn-out action goes through the same login and
     * account-opening checks as startTradeFlow.
     */
    @Override
    public void onTurnOut() {
        startTradeFlow();
    }

    /**
     * The turn-in action from a tab reuses the login, risk-answer and account-opening checks of
     * onBannerClick.
     */
    @Override
    public void onTurnIn() {
        onBannerClick();
    }

    /**
     * Records the start time that onPause uses for the stay duration and tracks a page view. It
     * then swaps the banner by login state, reloads totals and trade config, handles the
     * isFromHdWeb flag and queues delayed loads.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageStartTime= ViewUtils.getTimestamp();
        EventTracker.track(getActivity(),"home_pv",Pair.create("home_pv","首页页面打点"));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (activity != null) {
            if (!CommonUtils.isLoggedIn()) {    //显示首次 banner
                transaction.replace(R.id.frm_banner, staticBannerFragment);
            } else {      //显示登陆后的 banner
                // The logged-in banner receives messageBundle through its handler before it is put
                // in place.
                Message message=new Message();
                message.setData(messageBundle);
                liveBannerFragment.getHandler().sendMessage(message);
                transaction.replace(R.id.frm_banner, liveBannerFragment);
                //判断是否进入第二天
                int activityTime = PreferenceUtils.getInt(getContext(), "activity_time");
                int today = DateUtils.getToday();
                // The daily popup shows at most once per value of DateUtils.getToday(), since that
                // value is stored right after showing.
                if (activityTime != today) {
                    //弹出公告
                    new PopupActivityFragment().show(getChildFragmentManager(), "activity");
                    PreferenceUtils.saveInt(getContext(), "activity_time", today);

                }

            }
           // commitAllowingStateLoss avoids an exception when this runs after the activity saved
           // its state; the banner change may then be lost on restore.
           transaction.commitAllowingStateLoss();
        }
        // When any of the four AppConfig2 flags is set, the announcement strip is hidden on every
        // resume.
        if ((AppConfig2.enableCache
                || AppConfig2.enableLog
                || AppConfig2.enableCrash
                || AppConfig2.enableShare)&& gonggaoLayout!=null) {
            gonggaoLayout.setVisibility(View.GONE);
        }

        if (activity!=null){
            loadTotalAccount();
            loadTradeConf();
            // The stored flag may be null, which is checked first, and is cleared after one use.
            // bindStatus and accountType here still hold values from before the loadTotalAccount
            // reply, since that request is asynchronous.
            if (PreferenceUtils.getBoolean(activity,"isFromHdWeb")!=null && PreferenceUtils.getBoolean(activity,"isFromHdWeb")){
                if(!LoginChecker.isLoggedIn(activity)){
                    startActivity(new Intent(activity, LoginNewActivity.class));
                }else{
                    if (1 ==bindStatus){
                        Intent intent = new Intent(activity, BindCardActivity.class);
                        intent.putExtra("opencity","nocity");
                        startActivity(intent);
                    }else if(bindStatus !=0&&(11== accountType ||13== accountType||15== accountType)){
                        Intent intent = new Intent(activity, TurnInCustomActivity.class);
                        intent.putExtra("account_type", accountType);
                        startActivity(intent);
                    }
                }
                PreferenceUtils.saveBoolean(activity,"isFromHdWeb",false);
            }

        }


        // The delays of 400, 600 and 800 ms stagger the requests; the radio ads are reloaded here
        // only when needsRefresh was set.
        if (needsRefresh) {
            needsRefresh = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadRadioAds();
                }
            }, 400);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadActivitySuspen();
            }
        }, 600);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRedPoint();
            }
        }, 800);
    }

    /**
     * Repeats onResume's banner swap, daily popup, reload and isFromHdWeb handling. It leaves out
     * the page-view tracking, the strip hiding and the delayed loads, and onEvent calls it for
     * event 2.
     */
    private void refreshUserState() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (activity != null) {
            Logger.log("yh_http :onResume~~~");
            if (CommonUtils.isLoggedIn() == false) {    //显示首次 banner
                transaction.replace(R.id.frm_banner, staticBannerFragment);
                Logger.log("yh_http :onResume~~~" + CommonUtils.isLoggedIn());
            } else {      //显示登陆后的 banner
                Logger.log("yh_http :onResume2~~~" + CommonUtils.isLoggedIn());
                Message message=new Message();
                message.setData(messageBundle);
                liveBannerFragment.getHandler().sendMessage(message);
                transaction.replace(R.id.frm_banner, liveBannerFragment);
                //判断是否进入第二天
                int activityTime = PreferenceUtils.getInt(getContext(), "activity_time");
                int today = DateUtils.getToday();
                if (activityTime != today) {
                    //弹出公告
                    new PopupActivityFragment().show(getChildFragmentManager(), "activity");
                    PreferenceUtils.saveInt(getContext(), "activity_time", today);

                }

            }
            transaction.commitAllowingStateLoss();
        }
        if (activity != null) {
            loadTotalAccount();
            loadTradeConf();
            if (PreferenceUtils.getBoolean(activity, "isFromHdWeb") != null && PreferenceUtils.getBoolean(activity, "isFromHdWeb")) {
                if (!LoginChecker.isLoggedIn(activity)) {
                    startActivity(new Intent(activity, LoginNewActivity.class));
                } else {
                    if (1 == bindStatus) {
                        Intent intent = new Intent(activity, BindCardActivity.class);
                        intent.putExtra("opencity", "nocity");
                        startActivity(intent);
                    } else if (bindStatus != 0 && (11 == accountType || 13 == accountType || 15 == accountType)) {
                        Intent intent = new Intent(activity, TurnInCustomActivity.class);
                        intent.putExtra("account_type", accountType);
                        startActivity(intent);
                    }
                }
                PreferenceUtils.saveBoolean(activity, "isFromHdWeb", false);
            }

        }

    }
    /**
     * ButterKnife routes the six bound view ids here. The risk-test image opens the web page for
     * riskActivityId. Sign-in fetches the second activity entry when logged in, and the
     * member-level and sign-in items send logged-out users to login.
     */
    @OnClick({R.id.layout_home_closeIcon, R.id.layout_home_userInfo, R.id.iv_fengxian, R.id.img_notice, R.id.img_qiandao, R.id.member_level})
    void onClick(View view){
        switch (view.getId()){
            case R.id.layout_home_closeIcon:{
                gonggaoLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.iv_fengxian:{ // 风险评估测试
                EventTracker.track(getActivity(),"home_risk_test",Pair.create("home_risk_test","风险评估"));
                Intent intent=new Intent();
                intent.putExtra("picId",riskActivityId);
                intent.setClass(getActivity(), WebViewActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.img_notice: {
                EventTracker.track(getActivity(),"home_activity",Pair.create("home_activity","首页活动"));
                ViewUtils.launch(getContext(),AnnouncementActivity.class);
                break;
            }

            case R.id.img_qiandao: {    //签到
                EventTracker.track(getActivity(),"home_sign",Pair.create("home_sign","签到"));
                if(LoginChecker.isLoggedIn(getActivity())) {
                    loadActivityBanner(2);
                }else{
                    ViewUtils.launch(getActivity(), LoginNewActivity.class);
                }
                break;
            }
            case R.id.member_level: {

                if(LoginChecker.isLoggedIn(getActivity())) {
                    ViewUtils.launch(getContext(), MemberActivity.class);
                }else{
                    ViewUtils.launch(getActivity(), LoginNewActivity.class);
                }
                break;
            }
            case R.id.layout_home_userInfo: {
                EventTracker.track(getActivity(),"home_mine",Pair.create("home_mine","个人主页(更多)"));
                Intent intent = new Intent(activity, CarpAccoutActivity.class);
                activity.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
    /**
     * Only event 2 refreshes the login-dependent state; other events get just the base handling.
     */
    @Override
    public void onEvent(int event, Object object) {
        super.onEvent(event, object);
        if (event == 2) {
            refreshUserState();
        }
    }
    /**
     * A timestamp string set in onResume and read by getStayDuration.
     */
    public String pageStartTime;

    /**
     * Any returned data overwrites bindStatus and paypwdStatus, even on a failed result, and
     * missing extras become 0. On RESULT_OK, a login started by onBannerClick continues to
     * openTurnInPage. A trade result is forwarded only if an earlier logged-in startTradeFlow
     * created a controller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            bindStatus = data.getIntExtra("status", 0);
            paypwdStatus = data.getIntExtra("pwd", 0);

        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == loginRequestCode) {
                openTurnInPage();
            } else if (requestCode == tradeRequestCode) {
                if (tradeController != null){
                    tradeController.onActivityResult(requestCode,resultCode,data);
                }
            }
        }

    }

    /**
     * Logged-out users go to login for a result that later continues to openTurnInPage. Logged-in
     * users who have not answered the risk test, including when isAnswerRisk is still null before
     * the first totals reply, get the risk web page. Otherwise, in the cunGuan case cunOpen 2
     * opens TurnInActivity and any other value shows OpenAccountDialog.
     */
    public void onBannerClick() {

        if (LoginChecker.isLoggedIn(activity)) {
            if ("1".equals(isAnswerRisk)){
                if (cunGuan){
                    if (cunOpen == 2){
                        TurnInActivity.start(getContext(),accountType);
                    }else {
                        new OpenAccountDialog(getActivity()).show();
                    }
                }else {
                    openTurnInPage();
                }

            }else {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("picId",riskActivityId);
                activity.startActivity(intent);
            }


        } else {
            startActivityForResult(new Intent(activity, LoginNewActivity.class),loginRequestCode);
        }

    }

    /**
     * A new controller is made on each logged-in startTradeFlow with the accountType current at
     * that moment.
     */
    private AccountActionBase tradeController=null;
    /**
     * Uses the same cunGuan and cunOpen gate as onBannerClick, but calls reset and turnOut on the
     * controller; logged-out users are sent to login with tradeRequestCode.
     */
    private void startTradeFlow() {
        if(LoginChecker.isLoggedIn(activity)) {
            tradeController=new AccountActionHandler(this,accountType);

            if (cunGuan){
                if (cunOpen == 2){
                    if (tradeController!=null){
                        tradeController.reset();
                        tradeController.turnOut();
                    }
                }else {
                    new OpenAccountDialog(getActivity()).show();
                }
            }else {
                if (tradeController!=null){
                    tradeController.reset();
                    tradeController.turnOut();
                }
            }



        }else {
            startActivityForResult(new Intent(activity, LoginNewActivity.class),tradeRequestCode);
        }
    }

    /**
     * bindStatus 1 opens card binding. 0 only starts a reload of the totals, so the user has to
     * tap again once it arrives. Any other value opens DayByToYearActivity for type 16 and the
     * custom turn-in page with account_type for every other type.
     */
    public void openTurnInPage() {
        if (1 == bindStatus){
            startActivity(new Intent(activity, BindCardActivity.class));
        } else if(bindStatus ==0){
            //若获取失败，重新获取
            loadTotalAccount();
        } else {
            if (16 == accountType){
                ViewUtils.launch(getContext(), DayByToYearActivity.class);
            }else {
                Intent intent = new Intent(activity, TurnInCustomActivity.class);
                intent.putExtra("account_type", accountType);
                startActivity(intent);
            }

        }
    }

    /**
     * Replaces radioList with the reply. A non-empty list shows the strip unless one of three
     * AppConfig2 flags is set, restarts the 20 s auto-hide, installs a new adapter and restarts
     * sliding. A null or empty list hides the strip.
     */
    private void loadRadioAds(){
        HttpClient.request("Ad/Radio", new HttpObserver<List<RadioInfo>>() {
            @Override
            public void onSuccess(List<RadioInfo> data) {
                radioList = data;
                if (radioList!=null && radioList.size()>0){
                    if (AppConfig2.enableLog
                            || AppConfig2.enableCrash
                            || AppConfig2.enableShare) {
                        gonggaoLayout.setVisibility(View.GONE);
                    } else {
                        gonggaoLayout.setVisibility(View.VISIBLE);
                    }
                    gonggaoView.setVisibility(View.GONE);
                    scheduleGonggaoHide();
                    radioAdapter = new RadioPagerAdapter(activity,radioList);
                    mViewPager.setAdapter(radioAdapter);
                    restartSlide();
                }else {
                    gonggaoLayout.setVisibility(View.GONE);
                    gonggaoView.setVisibility(View.GONE);
                }

            }

        });


    }



    /**
     * Removes pending slide messages so the handler does not move the pager after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSlide();
    }

    /**
     * 加载用户保值增值账户信息总金额等
     */
    public void  loadTotalAccount(){
        // Stores the money fields in app preferences and toggles the risk image by is_risk. It
        // also updates the flags used for navigation, pushes the amounts to the logged-in banner
        // and then loads the bank info.
        HttpClient.request("Account/TotalAccount", new HttpObserver<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo data) {
                String yesterY= data.getPre_yield_money();//昨日收益
                String totalM = data.getMoney();//保值增值账户金额
                String clsyM = data.getUe_money();
                String pmS =  data.getPre_yield_money_text(); //昨日的文本内容
                PreferenceUtils.saveString(LorriMexApp.getInstance(), "Pre_yield_money", yesterY);
                PreferenceUtils.saveString(LorriMexApp.getInstance(), "Ue_money", clsyM);
                PreferenceUtils.saveString(LorriMexApp.getInstance(), "total_money", totalM);

                // loadActivityBanner(1) is asynchronous, so its act_id reply is written to
                // riskActivityId after the home-data value assigned a few lines below.
                if (data.getHome_data().getIs_risk() == 1){
                    loadActivityBanner(1);
                    iv_fengxian.setVisibility(View.VISIBLE);
                }else {
                    iv_fengxian.setVisibility(View.GONE);
                }
                isAnswerRisk = data.getHome_data().getIs_answer_risk()+"";
                PreferenceUtils.saveString(LorriMexApp.getInstance(), "is_risk", "1");  // 强制为1
                riskActivityId = data.getHome_data().getRisk_activity_id()+"";//风测文章ID
                PreferenceUtils.saveString(LorriMexApp.getInstance(), "risk_id", riskActivityId);
                PreferenceUtils.saveInt(LorriMexApp.getInstance(), "is_cun", data.getHome_data().getIs_cun());
                PreferenceUtils.saveString(LorriMexApp.getInstance(), "service_phone", data.getHome_data().getContact_tel());

                applyHomeData(data.getHome_data());//绑卡&实名认证传递参数
                liveBannerFragment.updateMoney(yesterY,totalM,clsyM,pmS);

                //银行卡信息
                loadBankInfo("");
            }
            @Override
            public void onFinish() {
                super.onFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
        });
    }


    /**
     * paypwdStatus 1 stores has_deal_passwd as false and any other value as true. bank_status is
     * stored only when it is nonzero, so a 0 keeps the earlier saved value. Apart from
     * paypwdStatus, nothing is updated while the fragment has no activity.
     */
    protected void applyHomeData(AccountInfo.HomeDataBean homeData) {
        paypwdStatus = homeData.getPaypwdStatus();
        if (activity != null) {
            if (paypwdStatus == 1){
                PreferenceUtils.saveBoolean(activity,"has_deal_passwd", false);
            }else {
                PreferenceUtils.saveBoolean(activity,"has_deal_passwd", true);
            }
            bindStatus = homeData.getBindStatus();
            if (bindStatus !=0){
                PreferenceUtils.saveInt(activity,"bank_status", bindStatus);
            }
            cunOpen = homeData.getCun_open();
            PreferenceUtils.saveInt(activity,"cun_open", cunOpen);
            cunGuan = homeData.isCunGuan();
            PreferenceUtils.saveBoolean(activity,"is_cunguan", homeData.isCunGuan());
        }

    }

    /**
     * The footer has no paging; its animation ends at once.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView2 abPullToRefreshView) {
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    /**
     * Plays the coin sound, then reloads totals, radio ads and trade config at 100, 300 and 400
     * ms; the totals request's onFinish ends the header animation.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView2 abPullToRefreshView) {
        if (activity != null) {
            soundPool.play(coinSoundId,1.0f,1.0f,0,0,1.0f);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTotalAccount();
                    int currentType = accountType;

                }
            }, 100);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadRadioAds();
                }
            }, 300);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTradeConf();
                }
            }, 400);
        }
    }

    /**
     * The listener returns false so the pager still handles every touch; it only records the
     * gesture phase in the static scrollState.
     */
    private void setupTouchListener() {
        main_viewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scrollState = 0;
                        break;
                    case MotionEvent.ACTION_UP:
                        scrollState = -1;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        scrollState = 1;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        scrollState = MotionEvent.ACTION_CANCEL;
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        scrollState = 2;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }
    /**
     * The new-tip dot is shown only when the browse field is "1".
     */
    private void loadRedPoint() {
        HttpClient.request("Notice/RedPoint", new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if ("1".equals(data.optString("browse"))) {
                    newtipImage.setVisibility(View.VISIBLE);
                } else {
                    newtipImage.setVisibility(View.GONE);
                }
            }
        });
    }

    public void scrollToBottom(){
        // Scrolls the main ScrollView to its bottom edge.
        sc_main.fullScroll(View.FOCUS_DOWN);
    }


    /**
     * Hides the announcement strip if it is still visible when the 20 s timer fires.
     */
    Runnable hideGonggaoTask = new Runnable() {
        @Override
        public void run() {
            if (gonggaoLayout.getVisibility() == View.VISIBLE) {
                gonggaoLayout.setVisibility(View.GONE);
            }
        }
    };
    private void scheduleGonggaoHide() {
        // Removing the pending task first makes each successful radio load restart the 20 s
        // countdown instead of stacking timers.
        handler.removeCallbacks(hideGonggaoTask);
        handler.postDelayed(hideGonggaoTask, 20000L);
    }

    /**
     * 获取活动悬浮活动
     */
    public void loadActivitySuspen() {
        // The host activity is cast to MainActivity, and the request is skipped while the fragment
        // is detached. A Suspen_data of "0" hides the floating menu. Otherwise the menu is shown
        // for a non-empty activity id, and a non-empty ad image is loaded into the menu view,
        // treated as an ImageView.
        final MainActivity mainActivity = (MainActivity) getActivity();
        if(mainActivity == null)
            return;

        HttpClient.request("Activity/activity_suspen", new HttpObserver<moveMesu>() {
            @Override
            public void onSuccess(moveMesu data) {
                if ("0".equals(data.getSuspen_data())){
                    mainActivity.hideMenu();
                }else {

                    activityId = data.getActivity_id();
                    if (!TextUtils.isEmpty(activityId)){
                        mainActivity.showMenu(activityId);
                    }
                    if(!TextUtils.isEmpty(data.getAd_img())){
                        View menuView = mainActivity.getFloatMenu().getmMenuView();
                        if(menuView != null){
                            ImageView iv = (ImageView) menuView;
                            ImageLoader2.loadImageNoPlaceholder(LorriMexApp.getInstance(), data.getAd_img(), iv);
                        }
                    }
                }
            }
        });

    }

    /**
     * The request always sends type "1"; the argument only picks the list entry at index type - 1.
     * Type 1 puts the first entry's banner into the risk image and takes its act_id; type 2 opens
     * the second entry's web page with its title. A list shorter than type, for example one entry
     * with type 2, does nothing.
     */
    private void loadActivityBanner(final int type) {
        HttpClient.request("Activity/get_act_ids", new HttpObserver<List<ActivityId>>("list") {
            @Override
            public void onSuccess(List<ActivityId> list) {
                if (list.size() >= type){
                    if (type == 1){
                        ImageLoader2.loadImage(getActivity(), list.get(type-1).getBanner(),iv_fengxian);
                        riskActivityId = list.get(type-1).getAct_id();

                    }else {
                        Intent intent=new Intent();
                        intent.putExtra("title",list.get(type-1).getTitle());
                        intent.putExtra("picId", list.get(type-1).getAct_id());
                        intent.setClass(getActivity(), WebViewActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        },Pair.create("type","1"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the time since onResume using getStayDuration.
        EventTracker.trackDuration(getContext(),"home_risk_page_stay_time",getStayDuration(),Pair.create("home_risk_page_stay_time","页面停留时间"));
    }

    //更新banner里的货币
    public void updateBanner(int type,String money){
        // Only the money text reaches the logged-out banner; type is not read.
        staticBannerFragment.setTips(money);
    }

    /**
     * Runs only for logged-in users and stores the card fields in preferences when the reply
     * arrives while the fragment is still attached.
     */
    public void loadBankInfo(String source) {
        if(!LoginChecker.isLoggedIn(getActivity())) {
            return;
        }
        HttpClient.request("Userbank/bankInfo", new HttpObserver<BankInfo>() {
            @Override
            public void onSuccess(BankInfo data) {
                if (getActivity() == null) {
                    return;
                }

                saveBankInfo(data);
            }

            private void saveBankInfo(BankInfo result) {
                PreferenceUtils.saveString(getActivity(), "pic_bank_card", result.getBank_logo());
                PreferenceUtils.saveString(getActivity(), "bank_card_id", result.getBank_id());
                PreferenceUtils.saveString(getActivity(),"bank_card_tail_num",result.getTailNo());
                PreferenceUtils.saveString(getActivity(), "bank_name", result.getBank_name());
                PreferenceUtils.saveString(getActivity(), "bank_tel", result.getBinding_tel());
                PreferenceUtils.saveString(getActivity(), "realName", result.getReal_name());
                PreferenceUtils.saveString(getActivity(), "id_card", result.getCard_id());
                PreferenceUtils.saveString(getActivity(), "bank_card_all_num", result.getBank_no());
                PreferenceUtils.saveString(getActivity(), "bankinfo_id",result.getBank_id());
                PreferenceUtils.saveString(getActivity(), "0",result.getIs_check()+"");


            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                //未绑定银行卡
                if ("该用户未绑卡".equals(errMsg)){
                    // Only this preference changes; the bindStatus field is updated separately by
                    // the totals reply.
                    PreferenceUtils.saveInt(getActivity(),"bank_status", 1);//1 表示银行卡未绑定
                }
            }
        });
    }
    /**
     * 获取页面停留时间
     */
    public int getStayDuration(){
        // Parses both timestamps as int and returns end - start; for example start "100" and end
        // "160" give 60. An empty value or a failed parse, such as a number beyond int range,
        // returns 0.
        String pageEndTime=ViewUtils.getTimestamp();
        try {
            if (!TextUtils.isEmpty(pageStartTime)&&!TextUtils.isEmpty(pageEndTime)){
                int start=Integer.parseInt(pageStartTime);
                int end=Integer.parseInt(pageEndTime);
                return end-start;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in setStatusBar, and the SoundPool is released and cleared
        // after it.
        activity.unregisterReceiver(invalidReceiver);
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
