package com.core.carp.experience_gold;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.autolistview.AbPullToRefreshView;
import com.core.carp.base.BaseLazyFragment;
import com.core.carp.net.HttpObserver;
import com.core.carp.ui.ItemClickListener;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.List;

import modelV4.ExperienceGoldList;

/**
 * 体验金记录
 */
public class ExperienceGoldFragment extends BaseLazyFragment implements AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {

    private static ExperienceGoldFragment instance;

    public ExperienceGoldFragment() {

    }

    private View rootView;

    private boolean initialized;
    private boolean dataLoaded;

    private FragmentActivity activity;

    private ListView listView;

    private List<ExperienceGoldList.ListBean> goldList;

    private GoldStatusListAdapter adapter;
    private String uid;
    private ItemClickListener callback;

    public void setCallback(ItemClickListener callback) {
        this.callback = callback;
    }

    public static synchronized ExperienceGoldFragment getInstance() {
        if (instance == null) {
            instance = new ExperienceGoldFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        tag = "Frg_calculate";

        if (rootView == null) {
            activity = getActivity();
            rootView = inflater.inflate(R.layout.fragment_experienceg_vpage, null);

            initData();

            initView(rootView);

            afterInit();

            initListener();

            initialized = true;
            lazyLoad();
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        if (initialized && visible && !dataLoaded) {
            showLoading();
            loadGoldList();
        }
    }

    private LinearLayout emptyLayout;

    @Override
    protected void initData() {
        uid = PreferenceUtils.getUserString(getActivity(), "uid");

    }

    private void loadGoldList() {
        showLoading();
        final int requestedPage = pageNumber;
        HttpClient.request("", new HttpObserver<ExperienceGoldList>() {
            private boolean succeeded;
            @Override
            public void onSuccess(ExperienceGoldList result) {
                succeeded = true;
                nextPage = result.getPageInfo().getNext_page();
                dataLoaded = true;
                List<ExperienceGoldList.ListBean> beans = result.getList();
                if (beans != null && beans.size() >0){
                    emptyLayout.setVisibility(View.GONE);
                    if (pageNumber == 1){
                        goldList.clear();
                        goldList.addAll(beans);
                        adapter.notifyDataSetChanged();
                    }else{
                        goldList.addAll(beans);
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    if (pageNumber == 1){
                        //显示背景
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText("您暂时没有已计息的体验金");
                    }
                }
            }

            @Override
            public void onNetworkError(Throwable err) {
                super.onNetworkError(err);
                if (pageNumber == 1){
                    goldList.clear();
                    adapter.notifyDataSetInvalidated();
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText("您暂时没有已计息的体验金");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!succeeded && requestedPage > 1 && pageNumber == requestedPage) {
                    pageNumber = requestedPage - 1;
                }
                dismissLoading();
                refreshView.onFooterLoadComplete();
                refreshView.onHeaderRefreshComplete();
            }
        }, Pair.create("type", "1"), Pair.create("page", pageNumber + ""));
    }


    class RefreshHandler extends Handler {
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                goldList.clear();
                adapter.notifyDataSetChanged();
                loadGoldList();
            }
        }
    }

    RefreshHandler refreshHandler = new RefreshHandler();

    public Handler getHandler() {
        return refreshHandler;
    }

    private AbPullToRefreshView refreshView;
    private TextView emptyText;

    @Override
    protected void initView(View view) {
        refreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        listView = (ListView) view.findViewById(R.id.tv_experience_listview);
        emptyText = (TextView) view.findViewById(R.id.tv_is_show);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ly_no_gold);
    }

    @Override
    protected void afterInit() {
        goldList = new ArrayList<>();
        adapter = new GoldStatusListAdapter(goldList, getActivity());
        listView.setAdapter(adapter);

    }

    @Override
    protected void initListener() {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);

    }

    private int nextPage;
    private int pageNumber = 1;
    private int pageCount = 0;

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        if (nextPage == 1) {
            pageNumber++;
            loadGoldList();
        } else {
            refreshView.onFooterLoadComplete();
            ToastUtils.showToast(getActivity(), "已加载完所有数据！");
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        pageNumber = 1;
        loadGoldList();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageNumber = 1;
        loadGoldList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

}
