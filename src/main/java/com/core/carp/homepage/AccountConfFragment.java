/*
 * Shows one home-page account card built from a HomeTradeConf.ListBean that newInstance passes as
 * the "conf" argument. Once the view exists, bindData copies that bean into the bound text views,
 * chooses which yield views are visible and lets ResponseDecoder set up the two trade buttons.
 * Every bound click goes to one onClick. The safety link and the card open other screens and log
 * an event keyed by buildPageKey. The turn-in and turn-out buttons call NetworkStatsHelper, then
 * hand the action to an AccountTurnListener the host may set.
 */
package com.core.carp.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.utils.AccountTurnListener;
import com.core.carp.utils.EventTracker;
import com.core.carp.utils.NetworkStatsHelper;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ResponseDecoder;
import com.lorrimex.stocks.ui.base.BaseFragment;

import java.io.Serializable;

import modelV4.HomeTradeConf;

public class AccountConfFragment extends BaseFragment {

    /**
     * Suffixes that buildPageKey appends: SAFETY_SUFFIX for the safety link, DETAIL_SUFFIX for the
     * card click.
     */
    public final static String SAFETY_SUFFIX = "acc_safety";
    public final static String DETAIL_SUFFIX = "acc_detail";

    @BindView(R.id.tv_hetong)
    TextView tv_hetong;
    @BindView(R.id.tv_tishi)
    TextView tv_tishi;
    @BindView(R.id.tv_nianhua)
    TextView tv_tishi_shouyi;
    @BindView(R.id.tv_jiaxi)
    TextView tv_jiaxi;
    @BindView(R.id.tv_nianhua2)
    TextView tv_tishi_shouyi2;
    @BindView(R.id.hopview)
    TextView hopview;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.image_newicon3)
    TextView image_newicon3;
    private String status = "1";
    private String yieldTitle;
    /**
     * Set in bindData from the arguments and stays null if none were passed, so onClick checks it
     * before each use.
     */
    private HomeTradeConf.ListBean bean;

    @BindView(R.id.change_year)
    TextView mTextChange;
    @BindView(R.id.main_turn_out)
    Button mTurnOut;
    @BindView(R.id.main_turn_in)
    Button mTurnIn;

    /**
     * Optional; if the host never sets it, the trade buttons only make the NetworkStatsHelper
     * call.
     */
    private AccountTurnListener listener;

    public void setListener(AccountTurnListener listener) {
        this.listener = listener;
    }

    /**
     * The bean travels as a Serializable in the arguments Bundle, so it comes back with the
     * fragment and bindData reads it again.
     */
    public static Fragment newInstance(HomeTradeConf.ListBean conf) {
        AccountConfFragment fragment = new AccountConfFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("conf", conf);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_account_conf;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        // Needs the bound views already in place, because bindData writes to them directly.
        bindData();
    }

    private void bindData() {
        bean = (HomeTradeConf.ListBean) getArguments().getSerializable("conf");
        if (bean == null) {
            return;
        }
        yieldTitle = bean.getYield_rate_title();
        tv_tishi_shouyi2.setText(bean.getRate_name() + "");
        // A percent sign in the yield title is stripped before display, e.g. "6.5%" shows as
        // "6.5", while "6.5" shows unchanged.
        if (yieldTitle.indexOf("%") != -1) {
            String replace = yieldTitle.replace("%", "");
            hopview.setText(replace + "");
        } else {
            hopview.setText(yieldTitle + "");
        }
        tv_title.setText(bean.getAccount_type_text());
        // A null or empty sub-yield title hides the raise views; otherwise they are shown and
        // tv_jiaxi gets the text.
        if (TextUtils.isEmpty(bean.getSub_yield_title())) {
            updateSubYield("0");
        } else {
            updateSubYield("1");
            tv_jiaxi.setText(bean.getSub_yield_title());
        }

        if (TextUtils.isEmpty(bean.getSub_title())) {
            mTextChange.setText("1天");  //计息
        } else {
            mTextChange.setText(bean.getSub_title()); //计息方式
        }

        image_newicon3.setText(bean.getTitle());
        tv_tishi.setText(bean.getAccount_title());
        tv_hetong.setText(R.string.main_money_safe);
        ResponseDecoder.setupTradeButtons(bean, mTurnIn, mTurnOut);
    }

    /**
     * @param showSubYield 为"1"时显示加息tv_jiaxi和image_newicon3，否则隐藏二者
     */
    private void updateSubYield(String showSubYield) {
        // In both branches tv_tishi_shouyi stays gone and tv_tishi_shouyi2 stays visible; only
        // tv_jiaxi and image_newicon3 switch.
        if ("1".equals(showSubYield)) {
            tv_jiaxi.setVisibility(View.VISIBLE);
            tv_tishi_shouyi.setVisibility(View.GONE);
            tv_tishi_shouyi2.setVisibility(View.VISIBLE);
            image_newicon3.setVisibility(View.VISIBLE);
        } else {
            tv_jiaxi.setVisibility(View.GONE);
            tv_tishi_shouyi.setVisibility(View.GONE);
            tv_tishi_shouyi2.setVisibility(View.VISIBLE);
            image_newicon3.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.home_viewpager, R.id.main_turn_out, R.id.main_turn_in, R.id.tv_hetong})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hetong:
                // The event is logged only when there is a bean, but the safety page opens either
                // way. For an unlisted account type buildPageKey returns an empty key, which still
                // goes to the tracker.
                if (bean != null) {
                    String pageKey = buildPageKey(bean.getAccount_type(), true);
                    EventTracker.trackEvent(getActivity(), pageKey,
                            Pair.create(pageKey, bean.getAccount_type_text() + "安全保障"));
                }
                //安全保障
                Intent i = new Intent(getActivity(), WebViewActivity.class);
                i.putExtra("title", "安全保障");
                i.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(getActivity(), "about_safe"));
                startActivity(i);
                break;
            case R.id.home_viewpager:
                // Without a bean there is no account type to pass on, so a click on the card does
                // nothing.
                if (bean == null) {
                    return;
                }
                String pageKey = buildPageKey(bean.getAccount_type(), false);
                EventTracker.trackEvent(getActivity(), pageKey,
                        Pair.create(pageKey, bean.getAccount_type_text() + "详情"));
                Intent intent = new Intent(getActivity(), IncomeDetailActivity.class);
                intent.putExtra("account_type", bean.getAccount_type());
                // The order button list is cast to Serializable so it can be put into the Intent
                // as an extra.
                intent.putExtra("list", (Serializable) bean.getOrder_btn());
                startActivity(intent);
                break;
            case R.id.main_turn_out://转出
                // Reporting and the listener callback are checked separately, so either one can
                // run without the other.
                if (bean != null) {
                    new NetworkStatsHelper().reportAccTurnOut(getContext(), bean.getAccount_type());
                }
                if (listener != null) {
                    listener.onTurnOut();
                }
                break;
            case R.id.main_turn_in://转入
                if (bean != null) {
                    new NetworkStatsHelper().reportAccTurnIn(getContext(), bean.getAccount_type());
                }
                if (listener != null) {
                    listener.onTurnIn();
                }
                break;
        }
    }

    /**
     * Maps an account type to an event-key prefix and adds a suffix. For example, 12 with safety
     * true gives "home_regular_acc_safety" and 13 with false gives "home_monthly_acc_detail". Type
     * 14 gives an empty string because no prefix matches.
     */
    private String buildPageKey(int accountType, boolean safety) {
        String prefix = "";
        switch (accountType) {
            case 11:
                prefix = "home_current_";
                break;
            case 12:
                prefix = "home_regular_";
                break;
            case 13:
                prefix = "home_monthly_";
                break;
            case 15:
                prefix = "home_yearly_";
                break;
            case 17:
                prefix = "home_three_day_";
                break;
        }
        if (TextUtils.isEmpty(prefix)) {
            return "";
        }
        return prefix + (safety ? SAFETY_SUFFIX : DETAIL_SUFFIX);
    }
}
