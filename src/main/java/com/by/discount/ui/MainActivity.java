/*
 * Hosts the bottom tabs and swaps their fragments in one container: the chosen fragment is shown
 * and every other is hidden rather than removed, so each keeps its state between visits. Start-up
 * runs through initData, which asks the presenter for the device check, update check, floating
 * menu and pop-up list, and through setStatusBar, which builds the floating menu, sets which tabs
 * are visible, opens the home fragment and may show the privacy dialog. Presenter results come
 * back through showUpdate, showPopList and showMenuBanner, and bus events arrive through onEvent.
 * currentTabId, hasBanner and menuUrl are shared by the tab clicks and the menu code: once a
 * banner has arrived, the discount tab shows the floating menu and the other tabs hide it.
 */
package com.by.discount.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.discount.base.BaseActivity;
import com.by.discount.base.SupportFragment;
import com.by.discount.component.ImageLoader;
import com.by.discount.component.RxBus;
import com.by.discount.contract.main.HomeContract;
import com.by.discount.http.GsonUtils;
import com.by.discount.model.bean.HomeIndexBean;
import com.by.discount.model.bean.PopListBean;
import com.by.discount.presenter.main.HomePresenter;
import com.by.discount.ui.view.FloatMenu;
import com.by.discount.ui.view.dialog.AdListDialog;
import com.by.discount.ui.view.dialog.AppUpdateDialog;
import com.by.discount.util.AdRouter;
import com.by.discount.util.SpUtils;
import com.by.discount.util.ToastUtils;
import com.by.discount.util.TouchSimulator;
import com.by.discount.statusbar.StatusBarHelper;
import com.by.discount.statusbar.StatusBarUtil;
import com.core.carp.FinancialFragment;
import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.login.LoginNewActivity;
import com.lorrimex.stocks.bean.mine.AppUpdateBean;
import com.lorrimex.stocks.dialog.AgreePrivacyDialog;
import com.lorrimex.stocks.util.CommonUtils;
import com.lorrimex.stocks.util.PrefsHelper;

import java.util.List;

public class MainActivity extends BaseActivity<HomePresenter> implements HomeContract.View, FloatMenu.Listener {

    /**
     * Container the floating menu is attached to, but only after it has been laid out with a
     * non-zero size.
     */
    @BindView(R.id.rl_content)
    RelativeLayout mRrSusMenu;
    @BindView(R.id.r_btn_financial)
    RadioButton rBtnFinancial;

    private FloatMenu floatMenu;
    /**
     * Becomes true in showMenuBanner; until then, tab clicks neither show nor hide the floating
     * menu.
     */
    private boolean hasBanner;
    /**
     * Within this class it is written only by showMenu; when it is empty, openMenuLink falls back
     * to the menu view's own click.
     */
    private String menuUrl;
    /**
     * Starts at zero, so the first back press always shows the toast, because any current time
     * minus 0 is more than 2000.
     */
    private long lastBackPressTime;
    /**
     * Starts on the discount tab, matching the tab that setStatusBar marks selected; selectTab
     * depends on the two agreeing so it can deselect the right button.
     */
    private int currentTabId = R.id.r_btn_discount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        presenter.checkImei();
        presenter.checkAppUpdate();
        presenter.loadFloating();
        presenter.loadPopList();
        // The stored ad-click flag is cleared before anything else, so a stored click is acted on
        // at most once, even if the saved banner is missing or cannot be parsed.
        if (SpUtils.getBoolean3("file_ad","ad_click",false)){
            SpUtils.putBoolean2("file_ad","ad_click",false);
            String adImg = SpUtils.getString2("file_ad","ad_img");
            if (TextUtils.isEmpty(adImg)){
                return;
            }
            // A null result from parsing is caught by the check that follows, and nothing is
            // opened.
            HomeIndexBean.BannerListBean bean = GsonUtils.fromJson(adImg, HomeIndexBean.BannerListBean.class);
            if (bean == null){
                return;
            }
            AdRouter.openBanner(this, bean);
        }
    }

    @Override
    protected void initViews() {
        createActivityComponent().inject(this);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTranslucent(this,false);
        initFloatMenu();
        updateFinancialVisibility();
        updateLoanNav();
        // Done by hand because selectTab returns early when asked for the tab that is already
        // current, which is the discount tab at start.
        ButterKnife.findById(this,R.id.r_btn_discount).setSelected(true);
        // Opens the home fragment directly, not through onCLick, so the status bar icon mode is
        // not changed at start.
        switchFragment(HomeFragment.class, null);
        showPrivacyIfNeeded();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each extra is checked on its own, so an intent carrying both flags opens the login
        // screen and also shows the dialog.
        if (intent.getBooleanExtra("is_login_again",false)){
            LoginNewActivity.launch(this);
        }
        if (intent.getBooleanExtra("is_single_sign_on",false)){
            DialogActivity.show(1, "");
        }
    }

    /**
     * Shows the loan tab only when a nav URL is stored; the URL decides visibility and the stored
     * name becomes the tab's label.
     */
    private void updateLoanNav() {
        String navUrl = SpUtils.getString2("file_url","url_nav");
        String navName = SpUtils.getString2("file_url","url_nav_name");
        RadioButton rBtnLoan = ButterKnife.findById(this,R.id.r_btn_loan);
        if(TextUtils.isEmpty(navUrl)){
            rBtnLoan.setVisibility(View.GONE);
            return;
        }
        rBtnLoan.setVisibility(View.VISIBLE);
        rBtnLoan.setText(navName);
    }

    /**
     * Each tab follows the same order: show or hide the floating menu (only once a banner exists),
     * set the status bar icon mode, update the selection, then switch the fragment. The discount
     * tab passes the current menuUrl back to showMenu, so the stored link stays the same.
     */
    @OnClick({R.id.r_btn_discount, R.id.r_btn_loan, R.id.r_btn_financial, R.id.r_btn_mine})
    void onCLick(View v) {
        switch (v.getId()) {
            case R.id.r_btn_discount:
                if (hasBanner) {
                    showMenu(menuUrl);
                }
                StatusBarHelper.clearDarkIconMode(this);
                selectTab(R.id.r_btn_discount);
                switchFragment(HomeFragment.class, null);
                break;
            case R.id.r_btn_loan:
                if (hasBanner) {
                    hideMenu();
                }
                StatusBarHelper.setDarkIconMode(this);
                selectTab(R.id.r_btn_loan);
                switchFragment(LoanFragment.class, null);
                break;
            case R.id.r_btn_financial:
                if (hasBanner) {
                    hideMenu();
                }
                StatusBarHelper.setDarkIconMode(this);
                selectTab(R.id.r_btn_financial);
                switchFragment(FinancialFragment.class, null);
                break;
            case R.id.r_btn_mine:
                if (hasBanner) {
                    hideMenu();
                }
                StatusBarHelper.clearDarkIconMode(this);
                selectTab(R.id.r_btn_mine);
                switchFragment(MineFragment.class, null);
                break;
        }
    }

    @Override
    public void onEvent(int eventType, Object data) {
        super.onEvent(eventType, data);
        switch (eventType) {
            case 62:
                // Already on the discount tab, so no touch is simulated.
                if (currentTabId == R.id.r_btn_discount) {
                    return;
                }
                TouchSimulator.simulateTouchOnView(ButterKnife.findById(this, R.id.r_btn_discount), this);
                break;
            case 60:
                // A hidden financial tab is never opened by this event.
                if (rBtnFinancial.getVisibility() != View.VISIBLE) {
                    return;
                }
                TouchSimulator.simulateTouchOnView(rBtnFinancial, this);
                break;
            case 58:
                updateFinancialVisibility();
                break;
        }
    }

    private void updateFinancialVisibility() {
        // The financial tab is hidden whenever CommonUtils.isXgPushEnabled() returns true; event
        // 58 runs this check again.
        rBtnFinancial.setVisibility(CommonUtils.isXgPushEnabled() ? View.GONE : View.VISIBLE);
    }

    private void selectTab(int viewId) {
        // Choosing the current tab again changes nothing. Otherwise the old button is deselected,
        // the new one is selected, and the new id is recorded.
        if (viewId == currentTabId) {
            return;
        }
        ButterKnife.findById(this, currentTabId).setSelected(false);
        ButterKnife.findById(this, viewId).setSelected(true);
        currentTabId = viewId;
    }

    private void switchFragment(Class<? extends SupportFragment> targetFragmentClass, Bundle arguments) {
        // Posts the target's simple class name as event 5 before the transaction is built, so
        // listeners hear about the switch before it is committed.
        RxBus.getInstance().postWithData(5, targetFragmentClass.getSimpleName());
        // The tag is the class's simple name, so each fragment class has at most one instance in
        // the container and is found again on later switches. Example: the first switch from Home
        // to Mine hides Home and adds a new Mine; switching back finds Home by its tag, shows it
        // with null arguments and hides Mine.
        String targetTag = targetFragmentClass.getSimpleName();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        SupportFragment targetFragment = (SupportFragment) fm.findFragmentByTag(targetTag);
        List<Fragment> fragments = fm.getFragments();
        // The fragment list may be null or hold null entries. The target gets the new arguments
        // and is shown; every other fragment is hidden.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment == null) {
                    continue;
                }
                if (fragment == targetFragment) {
                    fragment.setArguments(arguments);
                    ft.show(fragment);
                } else {
                    ft.hide(fragment);
                }
            }
        }
        // On the first visit the fragment is made with its no-argument constructor. If that fails,
        // the error is only printed and the commit still goes ahead, so every other fragment is
        // hidden and nothing is shown.
        if (targetFragment == null) {
            try {
                targetFragment = targetFragmentClass.newInstance();
                targetFragment.setArguments(arguments);
                ft.add(R.id.main_content, targetFragment, targetTag);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Allowing state loss lets a switch commit even after the activity's state has been saved;
        // such a change is not kept if that state is later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void handleBackPressed() {
        long currentTime = System.currentTimeMillis();
        // a second press within two seconds exits
        if (currentTime - lastBackPressTime > 2000) {
            ToastUtils.showCenter("再按一次返回键退出应用");
            lastBackPressTime = currentTime;
        } else {
            super.handleBackPressed();
        }
    }

    @Override
    public void showUpdate(AppUpdateBean result) {
        // A null result means there is no update to offer.
        if (result == null) {
            return;
        }
        AppUpdateDialog.show(result);
    }

    @Override
    public void showPopList(PopListBean result) {
        if (result == null) {
            return;
        }
        List<HomeIndexBean.BannerListBean> bannerLists = result.getList();
        // The dialog appears only when the pop list holds at least one banner.
        if (bannerLists == null || bannerLists.size() == 0) {
            return;
        }
        AdListDialog.newInstance(result).showWithTimestamp(getSupportFragmentManager());
    }

    @Override
    public void showMenuBanner(final HomeIndexBean.BannerListBean banner) {
        if (banner == null) {
            return;
        }
        if (floatMenu == null) {
            return;
        }
        View floatMenuView = floatMenu.getmMenuView();
        if (floatMenuView == null) {
            return;
        }
        ImageView ivFloat = floatMenuView.findViewById(R.id.iv_img);
        ivFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdRouter.openBanner(MainActivity.this, banner);
            }
        });
        ImageLoader.load(banner.getImgurlText(), ivFloat);
        hasBanner = true;
        if (currentTabId == R.id.r_btn_discount) {
            showMenu(menuUrl);
        }
    }

    public FloatMenu getFloatMenu() {
        return floatMenu;
    }

    /**
     * Builds and configures the floating menu from its inflated layout. Any exception is only
     * printed, which can leave floatMenu null or not fully set up; showMenu and hideMenu check for
     * null.
     */
    public void initFloatMenu() {
        try {
            View menuView = getLayoutInflater().inflate(R.layout.item_sus_menu, null);
            floatMenu = new FloatMenu(this, this, menuView);
            floatMenu.setMoveType(3);
            floatMenu.setBackgroundColor(0x60000000);
            floatMenu.setStopShowScale(0);
            floatMenu.setIconSize(getResources().getDimensionPixelSize(R.dimen.sus_icon_width), getResources().getDimensionPixelSize(R.dimen.sus_icon_height));
            // retry until the container has been laid out
            mRrSusMenu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A zero width or height means the container has not been laid out yet, so the
                    // same runnable posts itself again in 100 ms until a real size can be passed
                    // to the menu.
                    if (mRrSusMenu.getWidth() != 0 && mRrSusMenu.getHeight() != 0) {
                        floatMenu.setViewSize(mRrSusMenu.getWidth(), mRrSusMenu.getHeight());
                        floatMenu.attachTo(mRrSusMenu);
                    } else {
                        mRrSusMenu.postDelayed(this, 100);
                    }
                }
            }, 100);
            // Runs straight away, before the delayed attach; the menu stays invisible until a
            // banner arrives and the discount tab shows it.
            floatMenu.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMenu(String url) {
        if (floatMenu != null) {
            floatMenu.setVisibility(View.VISIBLE);
        }
        // The URL is stored even when the floating menu is null.
        menuUrl = url;
    }

    public void hideMenu() {
        if (floatMenu != null) {
            floatMenu.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void openMenuLink() {
        // A null or empty menuUrl leaves the tap to the menu's own click (the floating banner's).
        if (TextUtils.isEmpty(menuUrl)) {
            floatMenu.getmMenuView().performClick();
            return;
        }
        // Opens the menu link in WebViewActivity, passing menuUrl under the "picId" extra together
        // with a flag that marks it as opened from the menu.
        Intent intent = new Intent();
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("picId", menuUrl);
        intent.putExtra("isFromMenu", true);
        startActivity(intent);
    }

    private void showPrivacyIfNeeded() {
        // The dialog appears every time setStatusBar runs until the "is_agree" preference reads
        // true; nothing in this class sets that preference.
        boolean isAgree = PrefsHelper.getBoolean("file_common", "is_agree", false);
        if (isAgree) {
            return;
        }
        AgreePrivacyDialog agreePrivacyDialog = new AgreePrivacyDialog(this);
        agreePrivacyDialog.show();
    }

}
