/*
 * Account menu screen that turns taps on nine labelled views into navigation. onClick switches on
 * the view id. Most cases return early unless CommonUtils.requireLogin passes, then record an
 * EventTracker event and open a screen. The trade-password label and the hasTradePassword flag are
 * read together from the "has_deal_passwd" preference in initStatusBar, and again when event tag
 * 59 arrives. The coin mall and risk entries first fetch activity ids from "Activity/get_act_ids"
 * and open WebViewActivity only if the list is long enough.
 */
package com.core.carp.home;

import com.lorrimex.stocks.common.ApiConfig;

import android.content.Intent;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.core.carp.MyCardActivity;
import com.core.carp.R;
import com.core.carp.TransferActivity;
import com.core.carp.WebViewActivity;
import com.core.carp.address.MyGiftActivity;
import com.core.carp.asset.MyTotalAssetsActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.security.ChangeTrdActivity;
import com.core.carp.security.SetTrapPassword;
import com.core.carp.utils.EventTracker;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ViewUtils;
import com.lorrimex.stocks.http.HttpClient;
import com.lorrimex.stocks.ui.base.BaseActivity;
import com.lorrimex.stocks.util.CommonUtils;

import java.util.List;

import modelV4.ActivityId;

public class CarpAccoutActivity extends BaseActivity {

    /**
     * Bound by CarpAccoutActivity_ViewBinding; its text switches between changing and setting the
     * trade password.
     */
    @BindView(R.id.tv_carp_update_trade_pwd)
    TextView mUpdateTradePwdTv;

    /**
     * Cached preference value that onClick branches on, so the label and the screen opened always
     * come from the same read.
     */
    private boolean hasTradePassword;

    @OnClick(
            {R.id.tv_carp_assets, R.id.tv_carp_card,
                    R.id.tv_carp_customer_service, R.id.tv_carp_gift,
                    R.id.tv_carp_shop, R.id.tv_carp_transfer_area,
                    R.id.tv_carp_insurance, R.id.tv_carp_risk,
                    R.id.tv_carp_update_trade_pwd})
    void onClick(View v) {
        // Cases that require login return before tracking, so a logged-out tap records no event.
        switch (v.getId()) {
            case R.id.tv_carp_assets: {
                if (!CommonUtils.requireLogin(this)) {
                    return;
                }
                EventTracker.track(this, "mine_assets", new Pair[]{Pair.create("mine_assets", "我的资产")});
                ViewUtils.startActivity(this, MyTotalAssetsActivity.class);
                break;
            }
            case R.id.tv_carp_card: {
                if (!CommonUtils.requireLogin(this)) {
                    return;
                }
                EventTracker.track(this, "mine_my_coupon", new Pair[]{Pair.create("mine_my_coupon", "我的卡券")});
                ViewUtils.startActivity(this, MyCardActivity.class);
                break;
            }
            // Customer service and insurance open without a login check.
            case R.id.tv_carp_customer_service: {
                EventTracker.track(this, "mine_hotline", new Pair[]{Pair.create("mine_hotline", "客服")});
                Intent intent = new Intent(this, WebViewActivity.class);
                // WebViewActivity gets the address under the "path" extra, built by ApiConfig.url.
                intent.putExtra("path", ApiConfig.url("http://m.helpdesk.example/#/ProblemList"));
                startActivity(intent);
                break;
            }
            case R.id.tv_carp_gift: {
                if (!CommonUtils.requireLogin(this)) {
                    return;
                }
                EventTracker.track(this, "mine_my_gift", new Pair[]{Pair.create("mine_my_gift", "我的礼品")});
                ViewUtils.startActivity(this, MyGiftActivity.class);
                break;
            }
            case R.id.tv_carp_shop: {
                if (!CommonUtils.requireLogin(this)) {
                    return;
                }
                EventTracker.track(this, "mine_coin_mall", new Pair[]{Pair.create("mine_coin_mall", "鲤鱼币商城")});
                // Selects the second entry of the type-2 activity list.
                openCoinMall(2);
                break;
            }
            case R.id.tv_carp_transfer_area: {
                if (!CommonUtils.requireLogin(this)) {
                    return;
                }
                // The transfer area opens without recording a tracking event.
                ViewUtils.startActivity(this, TransferActivity.class);
                break;
            }
            case R.id.tv_carp_insurance: {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(this, "about_safe"));
                startActivity(intent);
                break;
            }
            case R.id.tv_carp_risk: {
                if (!CommonUtils.requireLogin(this)) {
                    return;
                }
                EventTracker.track(this, "set_up_risk_test", new Pair[]{Pair.create("set_up_risk_test", "风险评估")});
                openRiskAssessment();
                break;
            }
            case R.id.tv_carp_update_trade_pwd: {
                if (!CommonUtils.requireLogin(this)) {
                    return;
                }
                // A stored password leads to the change screen; otherwise the setup screen opens
                // with isFromSecurityActivity set to true.
                if (hasTradePassword) {
                    EventTracker.track(this, "set_up_trade_password", new Pair[]{Pair.create("set_up_trade_password", "修改交易密码")});
                    startActivity(new Intent(this, ChangeTrdActivity.class));
                } else {
                    Intent intent = new Intent(this, SetTrapPassword.class);
                    intent.putExtra("isFromSecurityActivity", true);
                    startActivity(intent);
                }

                break;
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_carp_account;
    }

    @Override
    public void initViews() {
        super.initViews();
        registerEvent();
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        setTitle("鲤鱼账户");
        // mUpdateTradePwdTv is dereferenced here, so the view binding must already have run.
        updateTradePwdText();
    }

    @Override
    public void onEvent(int tag, Object o) {
        super.onEvent(tag, o);
        // Tag 59 re-reads the preference so the label follows a password set elsewhere; other tags
        // only reach super.
        if (tag == 59) {
            updateTradePwdText();
        }
    }

    private void updateTradePwdText() {
        hasTradePassword = PreferenceUtils.getBoolean(CarpAccoutActivity.this, "has_deal_passwd");
        if (hasTradePassword) {
            mUpdateTradePwdTv.setText("修改交易密码");
        } else {
            mUpdateTradePwdTv.setText("设置交易密码");
        }
    }

    private void openRiskAssessment() {
        // Requests the type-1 list; onFinish dismisses the loading indicator, though no
        // showLoading call precedes this request.
        HttpClient.request("Activity/get_act_ids", new HttpObserver<List<ActivityId>>("list") {

            @Override
            public void onSuccess(List<ActivityId> entity) {
                // An empty list opens nothing; otherwise the first entry's act_id goes as "picId",
                // with no title extra.
                if (entity.size() > 0) {
                    Intent intent = new Intent(CarpAccoutActivity.this, WebViewActivity.class);
                    intent.putExtra("picId", entity.get(0).getAct_id());
                    startActivity(intent);
                }

            }

            @Override
            public void onFinish() {
                CarpAccoutActivity.this.dismissLoading();
            }

        }, Pair.create("type", "1"));
    }

    private void openCoinMall(int id) {
        // The loading indicator shown here is dismissed in onFinish.
        showLoading();
        HttpClient.request("Activity/get_act_ids", new HttpObserver<List<ActivityId>>("list") {
            @Override
            public void onSuccess(List<ActivityId> result) {
                // id counts from 1 into the type-2 list (1 invite friends, 2 the coin mall), for
                // both its title and its id. A shorter list opens nothing.
                if (result.size() >= id) {
                    // With id 2, entry index 1 is taken, so a one-entry list fails the size check.
                    ActivityId acid = result.get(id - 1);
                    Intent intent = new Intent();
                    // Unlike the risk entry, this page also gets the entry's title.
                    intent.putExtra("title", acid.getTitle());
                    intent.putExtra("picId", acid.getAct_id());
                    intent.setClass(CarpAccoutActivity.this, WebViewActivity.class);
                    CarpAccoutActivity.this.startActivity(intent);
                }
            }

            @Override
            public void onFinish() {
                CarpAccoutActivity.this.dismissLoading();
            }

        }, Pair.create("type", "2"));
    }
}
