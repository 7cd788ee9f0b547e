/*
 * Shows the 体验金 screen: a balance header fetched from Ueaccount/UeTotal, and a records list hosted
 * as a child fragment below it. The root view is inflated once and reused on later onCreateView
 * calls, so the init steps and the child fragment transaction run only on the first call. The
 * header reloads in onResume each time the screen returns, with the loading indicator shown until
 * the request finishes. Taps on the back area, the title image and the transfer-in button are all
 * routed through onClick.
 */
package com.core.carp.experience_gold;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.base.BaseFragment;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.PreferenceUtils;
import com.lorrimex.stocks.http.HttpClient;

import modelV4.ExperienceGoldHead;

/**
 * 体验金: the balance header, the button into ZhuanRuExperienceGoldActivity, and the records list
 * (ExperienceGoldFragment) below.
 */
public class ExperienceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept across onCreateView calls, so the fragment keeps its inflated layout and filled-in
     * header when its view is recreated.
     */
    private View rootView;
    /**
     * Bound once in initView and then rewritten by each header response.
     */
    private TextView moneyTitleView, moneyView, yieldTitleView, yieldView, zhuanRuButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tag = "ExperienceFragment";
        // Setup happens only on the first call. Later calls return the same view with the same
        // listeners and the same child fragment.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_experience, null);
            initData();
            initView(rootView);
            afterInit();
            initListener();
        }
        // A view can have only one parent. Returning the cached view while it is still attached to
        // the old container would make the framework's addView throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.title_center_two)).setText("体验金");
        moneyTitleView = (TextView) view.findViewById(R.id.tv_money_str);
        moneyView = (TextView) view.findViewById(R.id.tv_money);
        yieldTitleView = (TextView) view.findViewById(R.id.tv_yield_money_str);
        yieldView = (TextView) view.findViewById(R.id.tv_yield_money);
        zhuanRuButton = (TextView) view.findViewById(R.id.tv_zhuanru);
    }

    @Override
    protected void afterInit() {
        // The records list goes in through the child fragment manager, so its lifecycle follows
        // this fragment. replace() drops any fragment already in the container instead of stacking
        // a second one.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.experience_list_container, ExperienceGoldFragment.getInstance())
                .commit();
    }

    @Override
    protected void initListener() {
        // initView must already have run, because zhuanRuButton is still null before it.
        rootView.findViewById(R.id.layout_back_two).setOnClickListener(this);
        rootView.findViewById(R.id.title_img).setOnClickListener(this);
        zhuanRuButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so the balance is current after a transfer.
        loadHead();
    }

    private void loadHead() {
        // showLoading and dismissLoading are paired through onFinish, so the indicator closes once
        // the request ends.
        showLoading();
        HttpClient.request("Ueaccount/UeTotal", new HttpObserver<ExperienceGoldHead>() {
            @Override
            public void onSuccess(ExperienceGoldHead head) {
                // Both the labels and the values come from the server, so the header wording
                // changes without an app update. The button caption is taken from getBtn_title in
                // the same way.
                moneyTitleView.setText(head.getMoney_str());
                moneyView.setText(head.getMoney());
                yieldTitleView.setText(head.getYield_money_str());
                yieldView.setText(head.getYield_money());
                zhuanRuButton.setText(head.getBtn_title());
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back_two:
                // The back area closes the hosting activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.title_img:
                Intent web = new Intent(getActivity(), WebViewActivity.class);
                web.putExtra("title", "体验金说明");
                // The explanation page's address is built by PreferenceUtils from the "ue_tip"
                // key.
                web.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(getActivity(), "ue_tip"));
                startActivity(web);
                break;
            case R.id.tv_zhuanru:
                startActivity(new Intent(getActivity(), ZhuanRuExperienceGoldActivity.class));
                break;
            default:
                break;
        }
    }
}
