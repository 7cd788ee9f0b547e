/*
 * Shows the account tab: the login state, header image, nickname, app version and service number,
 * plus shortcuts to messages, favourites, help and about pages, settings and the update check.
 * loadData and bus events 1, 6 and 7 all call refreshLoginState. When the user is logged in, it
 * asks the presenter for user-centre data, which comes back through showUserCenter into
 * userCenter. The wallet, yield and note rows open a link read from that data. Logout goes through
 * a confirmation dialog, a server request, local clearing of user data and event 58 on the bus,
 * and then the view is refreshed.
 */
package com.by.discount.ui;

import com.lorrimex.stocks.common.ApiConfig;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.by.discount.base.BaseFragment;
import com.by.discount.component.ImageLoader;
import com.by.discount.component.RxBus;
import com.by.discount.contract.mine.MineContract;
import com.by.discount.model.bean.LylcDataBean;
import com.by.discount.model.bean.UserCenterBean;
import com.by.discount.presenter.mine.MinePresenter;
import com.by.discount.ui.home.MessageActivity;
import com.by.discount.ui.mine.MyFavorActivity;
import com.by.discount.ui.mine.SettingsActivity;
import com.by.discount.ui.view.dialog.AppUpdateDialog;
import com.by.discount.ui.web.WebActivity;
import com.by.discount.util.AdRouter;
import com.by.discount.util.DeviceUtils;
import com.by.discount.util.LoginUtils;
import com.by.discount.util.SpUtils;
import com.core.carp.R;
import com.core.carp.net.HttpObserver;
import com.lorrimex.stocks.bean.mine.AppUpdateBean;
import com.lorrimex.stocks.dialog.LogoutDialog;
import com.lorrimex.stocks.http.HttpClient;
import com.lorrimex.stocks.util.PrefsHelper;
import com.lorrimex.stocks.util.ToastUtils;

import org.json.JSONObject;

public class MineFragment extends BaseFragment<MinePresenter> implements MineContract.MineView {


    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_wallet)
    TextView tvWallet;
    @BindView(R.id.tv_total_yield)
    TextView tvTotalYield;
    @BindView(R.id.tv_yes_yield)
    TextView tvYesYield;
    @BindView(R.id.tv_acc_yield)
    TextView tvAccYield;
    @BindView(R.id.layout_note)
    View layoutNote;
    @BindView(R.id.layout_lylc)
    View layoutLylc;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_finance)
    TextView tvFinance;
    @BindView(R.id.tv_mine_service)
    TextView tvMineService;

    /**
     * Null until showUserCenter runs, and not cleared on logout; openLylcLink checks the login
     * state before it reads this.
     */
    private UserCenterBean userCenter;
    /**
     * Built on the first logout tap and reused after that, so its button listener is attached only
     * once.
     */
    private LogoutDialog logoutDialog;
    /**
     * Set in setStatusBar and later read by the dial intent.
     */
    private String servicePhone;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }


    @Override
    protected void initViews() {
        createComponent().injectMineFragment(this);
    }

    @Override
    protected void loadData() {
        refreshLoginState();
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // The version label is filled from DeviceUtils.getVersionName for the hosting activity.
        tvVersion.setText(String.format("当前版本V%s", DeviceUtils.getVersionName(getActivity())));
        servicePhone = "4001234567";
        tvMineService.setText(servicePhone);
    }

    @Override
    public void onEvent(int eventType, Object data) {
        super.onEvent(eventType, data);
        switch (eventType) {
            // Three event types share the same refresh of the login views.
            case 1:
            case 6:
            case 7:
                refreshLoginState();
                break;
        }
    }

    @OnClick({R.id.tv_login, R.id.tv_logout, R.id.tv_mine_message, R.id.tv_mine_favor, R.id.tv_mine_help, R.id.tv_about_us, R.id.layout_update, R.id.layout_wallet, R.id.layout_yes_yield, R.id.layout_total_yield, R.id.layout_acc_yield, R.id.layout_note, R.id.layout_service, R.id.tv_settings, R.id.iv_close})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                LoginUtils.checkLogin(getActivity());
                break;
            case R.id.tv_logout:
                showLogoutDialog();
                break;
            case R.id.tv_mine_message:
                // Messages and favourites open only when LoginUtils.checkLogin reports true;
                // otherwise the click ends here.
                if (!LoginUtils.checkLogin(getActivity())) {
                    return;
                }
                MessageActivity.start(getActivity());
                break;
            case R.id.tv_mine_favor:
                if (!LoginUtils.checkLogin(getActivity())) {
                    return;
                }
                MyFavorActivity.start(getActivity());
                break;
            case R.id.tv_mine_help:
                // Help and about open in WebActivity with a fixed title, using an address built by
                // ApiConfig.url.
                WebActivity.startWithTitle(getActivity(), "帮助中心", ApiConfig.url("http://m.app.example/#/help"));
                break;
            case R.id.tv_about_us:
                WebActivity.startWithTitle(getActivity(), "关于我们", ApiConfig.url("http://m.app.example/#/about"));
                break;
            case R.id.layout_update:
                presenter.checkAppUpdate();
                break;
            // The wallet row, the three yield rows and the note row all lead to the same link
            // through openLylcLink.
            case R.id.layout_wallet:
                openLylcLink();
                break;
            case R.id.layout_yes_yield:
                openLylcLink();
                break;
            case R.id.layout_total_yield:
                openLylcLink();
                break;
            case R.id.layout_acc_yield:
                openLylcLink();
                break;
            case R.id.iv_close:
                // Hides the note row only for as long as this view exists; nothing is stored.
                layoutNote.setVisibility(View.GONE);
                break;
            case R.id.layout_note:
                openLylcLink();
                break;
            case R.id.layout_service: {
                // ACTION_DIAL opens the dialer with the number already filled in; it does not
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + servicePhone);
                intent.setData(data);
                startActivity(intent);
                break;
            }
            case R.id.tv_settings:
                SettingsActivity.start(getActivity());
                break;
        }
    }

    private void openLylcLink() {
        // Each missing piece ends the method without a message: not logged in, no user-centre
        // data, no lylc data, or an empty link.
        if (!LoginUtils.checkLogin(getActivity())) {
            return;
        }
        if (userCenter == null) {
            return;
        }
        LylcDataBean lylcDataBean = userCenter.getLylcData();
        if (lylcDataBean == null) {
            return;
        }
        String link = lylcDataBean.getLink();
        if (TextUtils.isEmpty(link)) {
            return;
        }
        WebActivity.start(getActivity(), link);
    }

    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new LogoutDialog(getActivity());
            logoutDialog.buildDialog();
            logoutDialog.logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before the logout request is sent.
                    logoutDialog.dismissDialog();
                    requestLogout();
                }
            });
        }
        logoutDialog.showDialog();
    }

    private void requestLogout() {
        // Only the success callback is overridden here; any failure is left to HttpObserver's own
        // handling.
        HttpClient.request("User/logout", new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // A null result skips the whole local logout, so the user stays logged in on this
                // device.
                if (result == null) {
                    return;
                }
                presenter.logout();
                // Stores the server's "is_xg" value, or the empty string if it is absent, before
                // the user data is cleared.
                String is_xg = result.optString("is_xg");
                PrefsHelper.putString("file_common","is_xg", is_xg);
                ToastUtils.showCenterText("退出登录成功");
                PrefsHelper.clearUserInfo();
                LoginUtils.logoutAndClear();

                // Event 58 makes MainActivity check the financial tab's visibility again; the
                // refresh after it then shows the logged-out views.
                RxBus.getInstance().post(58);
                refreshLoginState();
            }
        });
    }

    private void refreshLoginState() {
        // When logged in, the user-centre data is requested again on every refresh. When logged
        // out, the nickname is cleared and the default header image is shown.
        if (LoginUtils.isLoggedIn()) {
            tvLogin.setVisibility(View.GONE);
            tvLogout.setVisibility(View.VISIBLE);
            tvNickname.setVisibility(View.VISIBLE);
            tvNickname.setText(AdRouter.getNickname(getActivity()));
            ImageLoader.loadCircle(getActivity(), SpUtils.getString2("file_user_info", "user_info_header_url"), ivHeader);
            presenter.loadUserCenter();
        } else {
            tvLogin.setVisibility(View.VISIBLE);
            tvLogout.setVisibility(View.GONE);
            tvNickname.setVisibility(View.GONE);
            tvNickname.setText("");
            ivHeader.setImageResource(R.mipmap.icon_default_header);
        }
    }

    @Override
    public void showAppUpdate(AppUpdateBean result) {
        // An update check started from this tab goes through showFromMine instead of
        // AppUpdateDialog.show.
        AppUpdateDialog.showFromMine(result);
    }

    @Override
    public void showUserCenter(UserCenterBean result) {
        // Replaces any earlier data; openLylcLink reads this field when a row is tapped.
        userCenter = result;
    }

    @Override
    public void onDataEmpty() {
    }

}
