/*
 * Shows a paged list of the user's cards fetched from the server and lets one be picked for the
 * hosting GiftChooseActivity. onCreateView runs initData, initView and initListener once, and
 * initListener starts the first loadCards request. Each successful page is appended to cards, and
 * the CardListAdapter is built on that list. The adapter reports taps through onCardSelected and
 * onCardDeselected, which keep selectedCard and selectedPosition in step and switch the confirm
 * button between its enabled and disabled look. Pull-down restarts from page 1, and pull-up asks
 * for the next page while the last page was non-empty.
 */
package com.core.carp.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import java.util.List;
import java.util.Map;

import model.CardInfo;

public class CardChooseFragment2 extends BaseFragment implements View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener, CardListAdapter.CardSelectListener {
    private View rootView;
    private ListView listView;
    private CardListAdapter adapter;
    private String uid;
    private AbPullToRefreshView pullRefreshView;
    private List<CardInfo> cards = new ArrayList<CardInfo>();
    private Button confirmButton;
    private TextView emptyView;
    /**
     * The page number is kept as a string because it goes straight into the request map;
     * onFooterLoad parses and increments it, so "1" becomes "2".
     */
    private String pageNum = "1";
    private String totalCount = "0";
    private CardInfo selectedCard;
    /**
     * -1 means no card is chosen; otherwise this is an index into cards.
     */
    private int selectedPosition = -1;
    private String selectStr;
    private String editMoney;
    private String cardId;
    /**
     * 是否还有更多数据。1：还有，0：没有
     */
    private int hasMore = 0;

    /**
     * Single shared instance handed out by getInstance; its fields, including the cached rootView
     * and loaded cards, live as long as that instance does.
     */
    private static CardChooseFragment2 instance;

    public static synchronized CardChooseFragment2 getInstance() {

        if (instance == null) {
            instance = new CardChooseFragment2();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.logVerbose(tag, "onCreateView");
        // The view and its listeners are built only on the first call, so a later call reuses the
        // same view and sends no new request.
        if(null == rootView){
            tag = "Frg_giftSelect";
            rootView = inflater.inflate(R.layout.frg_card_choose, null);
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
        // Arguments must be set before the first onCreateView, because the bundle is read without
        // a null check. cardId marks a card that is already chosen, and it is handed to the
        // adapter together with selectStr and editMoney.
        cardId = data.getString("cardId");
        selectStr = data.getString("selectStr");
        editMoney = data.getString("editMoney");

    }

    @Override
    protected void initView(View v) {
        pullRefreshView = (AbPullToRefreshView) v.findViewById(R.id.mPullRefreshView);
        listView = (ListView) v.findViewById(R.id.listview_card);
        confirmButton = (Button) v.findViewById(R.id.btn_sure);
        emptyView = (TextView) v.findViewById(R.id.tv_emptydata);
    }

    @Override
    protected void initListener() {
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterLoadListener(this);
        confirmButton.setOnClickListener(this);
        // A non-empty cardId means a choice already exists, so confirm starts enabled; otherwise
        // it stays disabled until onCardSelected.
        if(!TextUtils.isEmpty(cardId)){
            if (confirmButton != null) {
                confirmButton.setClickable(true);
                confirmButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
            }
        }else{
            if (confirmButton != null) {
                confirmButton.setClickable(false);
                confirmButton.setBackgroundResource(R.drawable.btnorangebg_shape_selector);
            }
        }

        loadCards();
    }

    public List<CardInfo> getCards(){
        return cards;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1003 with RESULT_OK carries the chosen position. The card at that position,
        // if it is in range, is written into the host activity's own intent as its result. The
        // activity finishes even when no data came back.
        if (requestCode == 1003 && Activity.RESULT_OK == resultCode) {
            // 数据
            if (data != null) {
                selectedPosition = data.getIntExtra("position", -1);
                if (cards != null && selectedPosition != -1 && selectedPosition < cards.size()) {
                    selectedCard = cards.get(selectedPosition);
                }
                Intent resultIntent = getActivity().getIntent();
                if (selectedCard != null) {
                    resultIntent.putExtra("cardItem", selectedCard);
                }

                resultIntent.putExtra("position", selectedPosition);
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
            }
            getActivity().finish();
        }
    }

    private void loadCards()  {

        showLoading();

        // The fixed type and account_type values and the current page are added to the base
        // parameters.
        final Map<String, String> map = HttpClient.getBaseParams();

        map.put("type", "2");
        map.put("account_type", "15");
        map.put("page", pageNum);
        HttpClient.request("user_activity/account_activity", new HttpObserver<List<CardInfo>>("list"){
            @Override
            public void onSuccess(List<CardInfo> list) {
                // A non-empty page sets hasMore to 1, so the next pull-up asks for the following
                // page; an empty page stops paging.
                hasMore = (list != null && list.size() > 0) ? 1 : 0;
                if(list != null  &&  list.size() > 0 ) {
                    cards.addAll(list);
                    // The adapter is created on the first non-empty page, with the cards list
                    // itself. Later pages are appended to that list and are followed only by a
                    // change notice.
                    if (adapter == null) {
                        adapter = new CardListAdapter(getActivity(), cards, cardId, selectStr, editMoney);
                        listView.setAdapter(adapter);
                        adapter.setSelectListener(CardChooseFragment2.this);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                // The empty hint depends on the whole accumulated list, not on this page, so an
                // empty later page keeps the earlier cards shown.
                if(cards != null && cards.size() > 0){
                    emptyView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFinish() {
                // Both pull indicators are stopped whichever gesture started the request.
                dismissLoading();
                pullRefreshView.onFooterLoadFinish();
                pullRefreshView.onHeaderRefreshFinish();
                super.onFinish();
            }
        },map);
    }

    @Override
    public void onClick(View v) {
        // The host must be a GiftChooseActivity. It receives the current selection, which is null
        // and -1 until a card is tapped in the list or set by onActivityResult.
        if (v.getId() == R.id.btn_sure) {
            ((GiftChooseActivity)getActivity()).selectCard(selectedCard,selectedPosition);
        }

    }

    public CardInfo getSelectedCard() {
        return selectedCard;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        if (hasMore == 1) {
            // For example, pageNum "3" becomes "4" before the request is sent.
            pageNum = String.valueOf(Integer.parseInt(pageNum) + 1);
            loadCards();
        } else {
            pullRefreshView.onFooterLoadFinish();
            ToastUtils.show(getActivity(), "已加载完所有数据！");
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // The page resets to 1 and the old cards are dropped before reloading, so the fresh first
        // page is not appended after them.
        pageNum = "1";
        cards.clear();
        // the adapter is only created once a non-empty page has arrived
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadCards();
    }

    @Override
    public void onCardSelected(int position) {
        selectedPosition = position;
        // position comes from the adapter that was built on cards, so it indexes this same list.
        selectedCard = cards.get(position);
        if (null != confirmButton) {
            confirmButton.setClickable(true);
            confirmButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
        }

    }

    @Override
    public void onCardDeselected() {
        selectedPosition = -1;
        selectedCard = null;
        if (null != confirmButton) {
            confirmButton.setClickable(false);
            confirmButton.setBackgroundResource(R.drawable.btnorangebg_shape_selector);
        }
    }
}
