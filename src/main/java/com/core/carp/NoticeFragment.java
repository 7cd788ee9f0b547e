/*
 * Loads paged notice groups from "Notice/index" into noticeGroups, which NoticeAdapter shows, with
 * pull-down refresh and pull-up load-more. The first load starts from lazyLoad once the view
 * exists and the fragment is visible, and repeats only until a response succeeds and sets loaded.
 * pageNo holds the last page loaded successfully, and nextPage holds the server's flag for whether
 * another page exists. Marking all notices read, from the button or from message 1000 sent to the
 * handler, calls "Notice/all_read" and reloads from page 1.
 */
package com.core.carp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.autolistview.AbPullToRefreshView;
import com.core.carp.base.BaseLazyFragment;
import com.core.carp.menu.NoticeAdapter;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.List;

import model.GongGao;
import model.GongGaoEvent;
import model.NewGongGaoList;

import org.json.JSONObject;

public class NoticeFragment extends BaseLazyFragment implements AbPullToRefreshView.OnFooterLoadListener ,AbPullToRefreshView.OnHeaderRefreshListener{

    private ListView listView;
    private AbPullToRefreshView refreshView;
    private NoticeAdapter adapter;
    /**
     * This is the adapter's backing list; it is cleared and appended in place and must not be
     * replaced after initView, or the adapter stops seeing changes.
     */
    private List<NewGongGaoList> noticeGroups;

    String uid;
    private TextView emptyView;

    private boolean viewCreated;
    private boolean loaded;
    private TextView markAllReadButton;

    private List<GongGao> allNotices = new ArrayList<>();
    private List allTitles = new ArrayList();
    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, so other code
     * posts the all-read event here through getHandler.
     */
    AllReadHandler handler = new AllReadHandler();

    class AllReadHandler extends Handler {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    // A message 1000 without a GongGaoEvent under "mainobj" makes msEvent null and
                    // throws NullPointerException.
                    GongGaoEvent msEvent = (GongGaoEvent) msg.getData().getSerializable("mainobj");
                    if (msEvent.isAllRead()) {
                        markAllRead();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * nextPage stays 0 until a response arrives, so load-more before then only shows the
     * end-of-data toast.
     */
    private int pageNo = 1;
    private int nextPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        tag = "GongGaoFragment";
        View view = inflater.inflate(R.layout.activity_gong_gao,
                container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Set before lazyLoad below, whose check needs it; initView must also run before lazyLoad
        // because loadPage uses the adapter and refresh view.
        viewCreated = true;
        initData();
        initView(view);
        initListener();
        lazyLoad();
    }

    @Override
    protected void initData() {
        uid = PreferenceUtils.getUserString(getActivity(), "uid");
    }

    @Override
    protected void initView(View view) {
        refreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        emptyView = (TextView) view.findViewById(R.id.tv_is_show);
        emptyView.setText("暂无公告");
        listView = (ListView) view.findViewById(R.id.listview_gg);
        markAllReadButton = (TextView) view.findViewById(R.id.tv_all_read);
        listView.setVerticalScrollBarEnabled(false);
        noticeGroups = new ArrayList<>();
        adapter = new NoticeAdapter(getActivity(), noticeGroups);
        listView.setAdapter(adapter);
        markAllReadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gathers the titles of the loaded notices into allTitles, so the adapter marks
                // them as read at once without waiting for the server.
                for (int i=0;i<noticeGroups.size();i++){
                    allNotices.addAll(noticeGroups.get(i).getList());
                    for (int j=0;j<allNotices.size();j++){
                        allTitles.add(allNotices.get(j).getTitle());
                    }
                }
                adapter.setSelectedTitles(allTitles);
                adapter.notifyDataSetChanged();
                markAllRead();
            }
        });
    }


    @Override
    protected void initListener() {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        refreshView.setLoadMoreEnable(true);
    }


    public Handler getHandler(){
        return handler;
    }

    private void markAllRead(){
        HttpClient.request("Notice/all_read", new HttpObserver() {
            @Override
            public void onSuccess(Object object) {
                // After the server confirms, the list is emptied and rebuilt from page 1, so read
                // states come from fresh data.
                noticeGroups.clear();
                adapter.notifyDataSetChanged();
                showLoading();
                pageNo = 1;
                loadPage(pageNo);
            }
        });
    }

    /**
     * The parameter shadows the field; the field is only updated on success, so a failed request
     * for page 3 leaves pageNo at 2 and the next load-more asks for 3 again.
     */
    private void loadPage(int pageNo) {
        HttpClient.request("Notice/index", new HttpObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject object) {
                AppLog.logLongMessage(object.toString(), 4000);
                JSONObject pageInfo = object.optJSONObject("pageInfo");
                // A next_page of 1 lets onFooterLoad request another page; any other value ends
                // paging.
                nextPage = pageInfo.optInt("next_page");
                NoticeFragment.this.pageNo = pageNo;
                // Once true, lazyLoad no longer starts a load when the fragment becomes visible
                // again.
                loaded = true;
                String list = object.optString("list");
                List<GongGao> gongGaos = new ArrayList<>();
                // A missing "list" gives an empty string, for which Gson returns null; the null
                // check below handles this.
                List<NewGongGaoList> nlist = new Gson().fromJson(list,new TypeToken<List<NewGongGaoList>>(){}.getType());

                // New groups are appended, so successive pages accumulate; refresh and all-read
                // clear the list first.
                if(null != nlist && nlist.size()>0) {
                    noticeGroups.addAll(nlist);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);

                } else {
                    // The empty view is shown only when no notices have been loaded at all;
                    // it is hidden again once notices arrive.
                    if (noticeGroups == null || noticeGroups.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Ends the loading dialog and both the footer and header animations, since this
                // method does not know which one started the request.
                dismissLoading();
                refreshView.onFooterLoadFinish();
                refreshView.onHeaderRefreshFinish();
            }
        }, Pair.create("page", String.valueOf(pageNo)));
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // For example, after page 2 loads with next_page 1, this requests page 3.
        if(nextPage==1)
           {
               loadPage(pageNo + 1);
           }
        else
           {
               refreshView.onFooterLoadFinish();
               ToastUtils.show(getActivity(), "已加载完所有数据！");
           }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // The list is cleared before the request so old groups are not mixed with page 1 again.
        pageNo = 1;
        noticeGroups.clear();
        adapter.notifyDataSetChanged();
        loadPage(pageNo);
    }

    @Override
    protected void lazyLoad() {
        // visible comes from the base class; both flags must be set, so this method is also called
        // from onViewCreated for the case where the fragment became visible first.
        if (viewCreated && visible) {
            if (!loaded) {
                showLoading();
                loadPage(pageNo);
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 100 rereads the uid, since the user may have changed, then reloads from page
            // 1.
            case 100:
                initData();
                noticeGroups.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                loadPage(pageNo);
                break;
        }
    }

}
