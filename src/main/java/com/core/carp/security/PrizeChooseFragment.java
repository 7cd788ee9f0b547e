/*
 * Fetches the prizes the user can choose from and lets one be picked for the hosting
 * GiftChooseActivity. initListener creates the GiftListAdapter2 with the confirm button and starts
 * loadPrizes. Each successful response is appended to prizeList, which backs the adapter. A prize
 * passed in the arguments is matched by other_id against the first non-empty response only. The
 * adapter holds the chosen position, and onClick and getSelectedPrize read it back to look up the
 * prize in prizeList.
 */
package com.core.carp.security;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.autolistview.AbPullToRefreshView;
import com.core.carp.base.BaseFragment;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.GiftItem;

import modelV4.SelectPrize;

public class PrizeChooseFragment extends BaseFragment implements View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
    private View rootView;
    private ListView listView;
    private GiftListAdapter2 adapter;
    private String uid;
    private AbPullToRefreshView pullRefreshView;
    private GiftItem selectedGift;
    private Button confirmButton;
    private TextView emptyView;
    private String pageNum = "1";
    private String totalCount = "0";
    private String selectStr;
    private boolean selectable;
    private SelectPrize.ListBean selectedPrize;
    private List<SelectPrize.ListBean> prizes;
    private int selectedIndex = -1;
    private List<SelectPrize.ListBean> prizeList = new ArrayList<>();
    private static PrizeChooseFragment instance;

    public static synchronized PrizeChooseFragment getInstance() {

        if (instance == null) {
            instance = new PrizeChooseFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.logVerbose(tag, "onCreateView");
        // The view is built only once; later calls reuse it without sending another request.
        if (null == rootView) {
            tag = "Frg_giftSelect";
            rootView = inflater.inflate(R.layout.activity_gift_choose, null);
            initData();
            initView(rootView);
            initListener();
        }
        return rootView;
    }

    @Override
    protected void afterInit() {

    }

    @Override
    protected void initData() {
        uid = PreferenceUtils.getUserString(getActivity(), "uid");
        Bundle data = getArguments();
        // Arguments must be set before the first onCreateView. giftItem, when present, is the
        // prize to preselect.
        selectStr = data.getString("selectStr");
        selectedPrize = (SelectPrize.ListBean) data.getSerializable("giftItem");
    }

    @Override
    protected void initView(View v) {
        pullRefreshView = (AbPullToRefreshView) v.findViewById(R.id.mPullRefreshView);
        listView = (ListView) v.findViewById(R.id.listview_card);
        confirmButton = (Button) v.findViewById(R.id.btn_sure);
        // Pull-up loading is turned off, and confirm starts disabled; the adapter is handed the
        // button in initListener.
        pullRefreshView.setLoadMoreEnable(false);
        confirmButton.setClickable(false);
        confirmButton.setBackgroundResource(R.drawable.btnorangebg_shape_selector);
        emptyView = (TextView) v.findViewById(R.id.tv_emptydata);
    }

    @Override
    protected void initListener() {
        adapter = new GiftListAdapter2(getActivity(), confirmButton);
        listView.setAdapter(adapter);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterLoadListener(this);
        confirmButton.setOnClickListener(this);
        loadPrizes();
    }

    private void loadPrizes() {

        showLoading();

        // No parameters are added, so pageNum is not sent with this request.
        final Map<String, String> map = new HashMap<>();
        HttpClient.request("ZeroGift/select_prize", new HttpObserver<SelectPrize>() {
            @Override
            public void onSuccess(SelectPrize prize) {

                AppLog.logVerbose("选取礼品列表", prize.toString());
                // prizes holds only the latest response, while prizeList accumulates and backs the
                // adapter. Confirm and getSelectedPrize index prizeList with the adapter's position.
                prizes = prize.getList();
                if (prizes != null && prizes.size() > 0) {
                    prizeList.addAll(prizes);
                    adapter.setItems(prizeList);
                    // selectedPrize is cleared after the first non-empty response whether or not
                    // it matched, so the preselection is tried only once.
                    if (selectedPrize != null) {
                        selectedIndex = adapter.indexOfOtherId(selectedPrize.getOther_id());
                        if (selectedIndex != -1) {
                            adapter.selectPosition(selectedIndex);
                        }
                        selectedPrize = null;
                    }
                    // Visibility follows this response alone: an empty response shows the hint
                    // even if earlier items remain in prizeList.
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFinish() {
                dismissLoading();
                pullRefreshView.onFooterLoadFinish();
                pullRefreshView.onHeaderRefreshFinish();
                super.onFinish();
            }

            @Override
            public void onNetworkError(Throwable error) {
                super.onNetworkError(error);
                // A network failure disables confirm, even if a row was chosen before.
                confirmButton.setClickable(false);
                confirmButton.setBackgroundResource(R.drawable.btnorangebg_shape_selector);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The adapter's position is read fresh on each click and must be below prizeList.size()
        // before the lookup.
        selectedIndex = adapter.getSelectedPosition();
        if (v.getId() == R.id.btn_sure) {

            GiftChooseActivity activity = (GiftChooseActivity) getActivity();
            if (selectedIndex != -1 && selectedIndex < prizeList.size()) {
                activity.selectGift(prizeList.get(selectedIndex), false);
            }
        }
    }

    public SelectPrize.ListBean getSelectedPrize() {
        selectedIndex = adapter.getSelectedPosition();
        if (selectedIndex != -1 && selectedIndex < prizeList.size()) {
            return prizeList.get(selectedIndex);
        }
        return null;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        pageNum = String.valueOf(Integer.parseInt(pageNum) + 1);
        // totalCount stays at "0" in this class, so the first pull-up makes pageNum "2" and tests
        // 20 < 10. That test fails, so only the all-loaded toast appears, while pageNum keeps the
        // increment.
        if (Math.ceil(Integer.parseInt(pageNum) * 10) < Integer.parseInt(totalCount) + 10) {
            loadPrizes();
        } else {
            pullRefreshView.onFooterLoadFinish();
            ToastUtils.show(getActivity(), "已加载完所有数据！");
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {

        // The accumulated list is emptied and the adapter is notified before reloading, so the new
        // response is not appended to the old items.
        prizeList.clear();
        adapter.notifyDataSetChanged();
        loadPrizes();
    }
}
