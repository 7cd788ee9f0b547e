/*
 * Shows a paged list of cards of the type given in the arguments. It loads pages from
 * user_activity/my_gift_list with is_end "0" and shows them through a CardAdapter in the usable
 * style. The first load starts lazily, once the view is ready and the fragment is visible with
 * nothing loaded yet. Pull-down reloads page 1, and pull-up appends the next page. After each
 * load, a second request with is_end "1" looks for expired cards and, if it finds none, disables
 * the expired-card links. Tapping a card of account type 13 or 15 opens the turn-in screen and
 * remembers that row. A "com.core.carp.zrclose" broadcast later removes the remembered row.
 */
package com.core.carp.security;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.CardInvalidActivity;
import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.autolistview.AbPullToRefreshView;
import com.core.carp.bank_card.BindCardActivity;
import com.core.carp.base.BaseLazyFragment;
import com.core.carp.login.LoginNewActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.session.LoginChecker;
import com.core.carp.trade.turn_in.TurnInCustomActivity;
import com.core.carp.utils.EventTracker;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.CardInfo;

import org.json.JSONObject;

/**
 * 卡券列表Fragment
 */
@SuppressLint("ValidFragment")
public class CardListFragment extends BaseLazyFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {

    /**
     * Page of the last successful response; it is set only in onSuccess, so a failed request
     * leaves it unchanged.
     */
    private int currentPage;
    /**
     * 卡券类型
     */
    private String giftType;
    /**
     * 是否视图准备完毕
     */
    private boolean viewReady;
    /**
     * 是否数据加载完毕
     */
    private boolean dataLoaded;
    private AbPullToRefreshView refreshView;
    private ListView listView;
    private CardAdapter adapter;
    /**
     * 底部视图
     */
    private View footerView;
    /**
     * 底部文字
     */
    private TextView footerText;
    /**
     * 空页面提示文字
     */
    private TextView emptyText;
    /**
     * 空页面提示按钮
     */
    private Button emptyButton;
    /**
     * 卡券数据集合
     */
    private List<CardInfo> cards = new ArrayList<CardInfo>();
    /**
     * 卡券下标
     */
    private int removePosition = -1;
    /**
     * Registered on the host activity at most once per fragment instance.
     */
    private CardRemovedReceiver receiver;

    private String picId;

    /**
     * 创建CardListFragment
     */
    public static final Fragment newInstance(String type) {
        // The "type" argument becomes giftType in onViewCreated and is sent as the request's type.
        Fragment f = new CardListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.card_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        tag = "CardListFragment";
        giftType = getArguments().getString("type");
        // Order matters: initView must find the views before afterInit attaches listeners and the
        // adapter to them, and viewReady must be true before lazyLoad or the first load is
        // skipped.
        initData();
        initView(view);
        afterInit();
        viewReady = true;
        lazyLoad();
        setupReceiver();
    }

    private void setupReceiver() {
        // Guards against registering a second receiver when the view is created again for the same
        // instance.
        if (receiver != null) {
            return;
        }
        receiver = new CardRemovedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.core.carp.zrclose");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made on the activity in setupReceiver.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    protected void initView(View view) {
        listView = (ListView) view.findViewById(R.id.listview_card);
        refreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.card_foot, null);
        footerText = (TextView) footerView.findViewById(R.id.item_card_foot);
        SpannableString footerStr = new SpannableString("没有更多可用券了  |  查看失效券");
        // Characters 13 to 18 are the last five, "查看失效券", so only that link text turns orange.
        footerStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_textColor_orange)), 13, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        footerText.setText(footerStr);
        footerText.setOnClickListener(this);
        // The footer is added before afterInit sets the adapter, and it stays hidden until a
        // non-empty page arrives.
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        emptyButton = (Button) view.findViewById(R.id.btn_card_empty);
        emptyButton.setOnClickListener(this);

        emptyText = (TextView) view.findViewById(R.id.tv_emptydata);
        emptyText.setOnClickListener(this);
        SpannableString emptyStr = new SpannableString("您暂时没有可使用卡券  |  查看失效券");
        // Characters 15 to 20 cover "查看失效券" at the end of the empty-page text.
        emptyStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_textColor_orange)), 15, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptyText.setText(emptyStr);
    }

    @Override
    protected void afterInit() {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        // Status "1" gives every row the usable style, and the adapter shares this fragment's
        // cards list.
        adapter = new CardAdapter(getActivity(), cards, "1");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Sends one page request. On success the response's "list" is parsed and bound, and on finish
     * the indicators stop and the expired-card check runs.
     */
    private void loadPage(final int page) {
        Map<String, String> map = HttpClient.createParams();
        map.put("type", giftType);
        map.put("page", page + "");
        // "0" asks for cards still in effect, while checkForMoreCards sends "1" to ask for ended
        // ones.
        map.put("is_end", "0");
        HttpClient.request("user_activity/my_gift_list", new HttpObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject data) {
                currentPage = page;
                // A missing "list" gives an empty string, which Gson parses to null, and bindCards
                // treats that as no cards.
                String result = data.optString("list");
                Gson g = new Gson();
                // This local list shadows the field, so the field is reached as
                // CardListFragment.this.cards below.
                List<CardInfo> cards = g.fromJson(result, new TypeToken<List<CardInfo>>() {
                }.getType());
                bindCards(cards);
            }

            @Override
            public void onFinish() {
                dismissLoading();
                refreshView.onFooterLoadFinish();
                refreshView.onHeaderRefreshFinish();
                checkForMoreCards();
            }

            private void bindCards(List<CardInfo> cards) {
                // Marks data as loaded even for an empty page, so lazyLoad will not fetch page 1
                // again on later visibility changes.
                dataLoaded = true;
                if ((cards != null && cards.size() > 0)) {
                    // Page 1 replaces the list, as on a pull-down refresh, and later pages append.
                    if (currentPage == 1) {
                        CardListFragment.this.cards.clear();
                        CardListFragment.this.cards.addAll(cards);
                    } else {
                        CardListFragment.this.cards.addAll(cards);
                        footerText.setVisibility(View.VISIBLE);
                    }
                    emptyText.setVisibility(View.GONE);
                    emptyButton.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty later page changes nothing, so existing rows and the footer stay.
                    // Only an empty first page clears the list and shows the empty state.
                    if (currentPage == 1) {
                        CardListFragment.this.cards.clear();
                        adapter.notifyDataSetChanged();
                        emptyText.setVisibility(View.VISIBLE);
                        // The guide button appears only when picId holds a value.
                        if (TextUtils.isEmpty(picId)) {
                            emptyButton.setVisibility(View.GONE);
                        } else {
                            emptyButton.setVisibility(View.VISIBLE);
                        }
                        footerView.setVisibility(View.GONE);
                    }
                }
            }
        }, map);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Loads only when every earlier page was full at 10 cards, since the test equals count >=
        // (nextPage-1)*10. With currentPage 2 and 20 cards, 30 <= 30 loads page 3. With 15 cards,
        // 30 <= 25 fails and the toast shows.
        int nextPage = currentPage + 1;
        if ((nextPage) * 10 <= adapter.getCount() + 10) {
            loadPage(nextPage);
        } else {
            refreshView.onFooterLoadFinish();
            ToastUtils.show(getActivity(), "已加载完所有数据！");
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Page 1 replaces the whole list in bindCards.
        loadPage(1);
    }

    @Override
    protected void lazyLoad() {
        // visible comes from the base class. Because dataLoaded is set only on success, a failed
        // first load is retried the next time this runs.
        if (viewReady && visible && !dataLoaded) {
            showLoading();
            loadPage(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Also drops taps on the footer row, whose position equals the card count.
        if (cards.isEmpty() || position >= cards.size()) {
            return;
        }

        CardInfo info = cards.get(position);
        // A bank_status of 1 sends the user to bind a card, 0 ignores the tap, and any other value
        // lets the card be used.
        int bank_status = PreferenceUtils.getInt(getActivity(), "bank_status");

        if (1 == bank_status) {// 未绑卡
            Intent intent = new Intent(getActivity(), BindCardActivity.class);
            intent.putExtra("isFromMainHqTurnOut", false);
            intent.putExtra("isMonthDetailTrunIn", true);
            intent.putExtra("opencity", "nocity");
            getActivity().startActivity(intent);
            return;
        }

        if (bank_status == 0) {
            return;
        }

        if (info == null) {
            return;
        }

        // Only account types 13 and 15 open the turn-in screen; taps on other cards do nothing.
        if ("13".equals(info.account_type) || "15".equals(info.account_type)) {
            Intent intent = new Intent();
            intent.putExtra("cardID", info.getOther_id());
            intent.putExtra("account_type", Integer.valueOf(info.account_type));
            intent.putExtra("isFromMyCard", true);
            intent.setClass(getActivity(), TurnInCustomActivity.class);
            // Remembered before the screen opens so CardRemovedReceiver knows which row to drop
            // when the broadcast arrives.
            removePosition = position;
            getActivity().startActivity(intent);
        }
    }

    /**
     * 空页面引导页
     */
    @Override
    public void onClick(View v) {
        // The empty-page button opens WebViewActivity, or the login screen if the user is not
        // logged in. The footer text and the empty text both log an event and open the
        // expired-card list for the same type.
        int id = v.getId();
        if (id != R.id.btn_card_empty) {
            if (id == R.id.item_card_foot || id == R.id.tv_emptydata) {// 查看失效卡券
                EventTracker.track(getActivity(), "coupon_expired_coupons",
                        new Pair[]{Pair.create("coupon_expired_coupons", "查看失效券")});
                Intent cardInvilid = new Intent(getActivity(), CardInvalidActivity.class);
                cardInvilid.putExtra("type", giftType);
                startActivity(cardInvilid);
            }
        } else {
            if (LoginChecker.isLoggedIn(getActivity())) {
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(picId)) {
                    intent.putExtra("picId", picId);
                }
                intent.setClass(getActivity(), WebViewActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), LoginNewActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 查询结果为空时，去掉“查看失效券”入口
     */
    private void checkForMoreCards() {
        // Requests page 1 of ended cards. If that page is empty, the footer and empty texts lose
        // their link part and are disabled, so taps no longer open the expired list.
        Map<String, String> map = HttpClient.createParams();
        map.put("type", giftType);
        map.put("page", "1");
        map.put("is_end", "1");
        HttpClient.request("user_activity/my_gift_list", new HttpObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject data) {
                String result = data.optString("list");
                Gson g = new Gson();
                List<CardInfo> list = g.fromJson(result, new TypeToken<List<CardInfo>>() {
                }.getType());
                if (list == null || list.size() == 0) {
                    SpannableString str = new SpannableString("没有更多可用券了");
                    footerText.setText(str);
                    footerText.setEnabled(false);

                    SpannableString str2 = new SpannableString("您暂时没有可使用卡券");
                    emptyText.setText(str2);
                    emptyText.setEnabled(false);
                }
            }

        }, map);

    }

    /**
     * 卡券移除广播接收器
     */
    class CardRemovedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Removes the remembered row only when its index is still in range, then resets it to
            // -1 so a repeated broadcast removes nothing more.
            if (removePosition < cards.size() && removePosition >= 0) {
                cards.remove(removePosition);
                removePosition = -1;
                adapter.notifyDataSetChanged();
            }
            // Runs even when no row was removed, so an empty list always ends up showing the empty
            // text, the guide button and no footer.
            if (cards.size() <= 0) {
                emptyText.setVisibility(View.VISIBLE);
                emptyButton.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.GONE);
            }
        }
    }
}
