/*
 * Shows a paged, pull-to-refresh list of notices. Once initViews has injected the presenter,
 * setStatusBar wires the refresh layout and the list, then asks the presenter for the adapter's
 * current page. Results come back through showNotices into the adapter. Paging state lives in the
 * adapter: a refresh resets it to page 1, and load-more requests whatever page it reports.
 */
package com.by.discount.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.by.discount.base.BaseActivity;
import com.by.discount.component.RxBus;
import com.by.discount.model.bean.NoticeBean;
import com.by.discount.contract.page.MessageContract;
import com.by.discount.presenter.impl.NoticePresenter;
import com.by.discount.ui.home.adapter.NoticeAdapter;
import com.core.carp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 消息中心
 */

public class MessageActivity extends BaseActivity<NoticePresenter> implements MessageContract.MessageView,
        OnLoadMoreListener, OnRefreshListener {
    /**
     * Filled by MessageActivity_ViewBinding from R.id.srl_content, and passed to the adapter along
     * with each result.
     */
    @BindView(R.id.srl_content)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.rcv_message)
    RecyclerView rcvMessage;
    @BindView(R.id.layout_no_data)
    View layoutNoData;
    private NoticeAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override
    protected void initViews() {
        // Injection has to happen here because setStatusBar uses presenter for the first load.
        createActivityComponent().inject(this);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        setTitle("消息中心");
        // The activity is its own refresh and load-more listener, so pulls are routed to onRefresh
        // and onLoadMore below.
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        rcvMessage.setLayoutManager(new LinearLayoutManager(this));
        rcvMessage.setHasFixedSize(true);
        rcvMessage.setNestedScrollingEnabled(false);
        adapter = new NoticeAdapter(this);
        rcvMessage.setAdapter(adapter);
        presenter.loadNotices(adapter.getPage());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initData() {

    }
    @Override
    public void showNotices(NoticeBean notice) {
        // A null bean becomes a null list instead of being dereferenced. The adapter receives that
        // list together with the empty-state view, the list and the refresh layout.
        List notices = notice == null ? null : notice.getList();
        adapter.setData(notices, layoutNoData, rcvMessage, mSmartRefreshLayout);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadNotices(adapter.getPage());
        // The load-more indicator is closed right after the request is handed to the presenter,
        // not when showNotices runs.
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to page 1 first makes the refresh fetch the first page rather than the next
        // one.
        adapter.setPage(1);
        presenter.loadNotices(adapter.getPage());
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        // Posts the value 8 on the shared RxBus before the base teardown runs.
        RxBus.getInstance().post(8);
        super.onDestroy();
    }
}
