/*
 * Shows the list of activities as a pull-to-refresh list. When the view is created, and on every
 * header pull, it requests Activity/activity_list with popup set to "2", swaps the result into
 * activityList and refreshes the inner adapter, which reads that field directly. An empty result
 * reveals the empty-text view. Tapping a row opens WebViewActivity with that row's title and
 * activity_id. Loading more is turned off, so each response replaces the whole list.
 */
package com.core.carp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.autolistview.AbPullToRefreshView2;
import com.core.carp.base.BaseLazyFragment;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.ImageLoadUtils;
import com.lorrimex.stocks.http.HttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import modelV4.ActivityBean;

public class ActivityFragment extends BaseLazyFragment implements
        AdapterView.OnItemClickListener, AbPullToRefreshView2.OnHeaderRefreshListener {
    private AbPullToRefreshView2 refreshView;
    private ListView listView;
    private List<ActivityBean> activityList;
    private ActivityAdapter activityAdapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        tag = "ActivityFragment";
        return inflater.inflate(R.layout.hd_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        refreshView = (AbPullToRefreshView2) view.findViewById(R.id.refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setLoadMoreEnable(false);
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        listView = (ListView) view.findViewById(R.id.list_view);
        // An empty list and the adapter are attached before the first request, so the list can
        // render zero rows while loading.
        activityList = new ArrayList<>();
        activityAdapter = new ActivityAdapter();
        listView.setAdapter(activityAdapter);
        listView.setOnItemClickListener(this);
        initData();
        initView(view);
        initListener();
        // The spinner shown here is closed in the request's onFinish, after the base-class init
        // hooks have run.
        showLoading();
        loadActivities();
    }

    /**
     * 获取数据
     */
    private void loadActivities() {
        HttpClient.request("Activity/activity_list", new HttpObserver<List<ActivityBean>>("list") {
            @Override
            public void onFinish() {
                // Closes both the loading indicator and the refresh header, so neither stays up
                // whether the request came from view creation or from a pull.
                dismissLoading();
                refreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onSuccess(List<ActivityBean> result) {
                // The list is replaced rather than filled. The adapter reads activityList on each
                // call, so notifying it is enough. A null result gives a count of zero and shows
                // the empty view.
                activityList = result;
                activityAdapter.notifyDataSetChanged();

                if(activityAdapter.isEmpty()){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
            }
        }, Pair.create("popup", "2"));
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView2 view) {
        loadActivities();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activityList directly, matching the adapter, whose getView and getItem
        // read the same list in the same order.
        ActivityBean activityBean = activityList.get(position);
        Intent it_child_content = new Intent();
        it_child_content.setClass(getActivity(), WebViewActivity.class);
        it_child_content.putExtra("title", activityBean.title);
        it_child_content.putExtra("picId", activityBean.activity_id);//:活动id
        startActivityForResult(it_child_content, 100);
    }

    @Override
    protected void initData() {

    }

    private class ActivityViewHolder {
        private ImageView image;
        private View markView;
        private TextView titleView;
        private TextView timeView;
    }

    /**
     * Adapter over the fragment's activityList field, so it sees a replaced list without being
     * rebuilt. Its inflater comes from getActivity(), so it must be created while the fragment is
     * attached.
     */
    private class ActivityAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private DisplayImageOptions displayOptions;

        public ActivityAdapter() {
            super();
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return activityList == null ? 0 : activityList.size();
        }

        @Override
        public Object getItem(int position) {
            return getActivityBean(position);
        }

        public ActivityBean getActivityBean(int postion) {
            return activityList.get(postion);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ActivityViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ActivityViewHolder();
                convertView = inflater.inflate(R.layout.active_adapter, null);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.active_image);
                viewHolder.markView = convertView.findViewById(R.id.view_mark);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ActivityViewHolder) convertView.getTag();
            }
            final ActivityBean activityBean = activityList.get(position);
            if (activityBean != null) {
                viewHolder.titleView.setText(activityBean.title);
                // Long-running activities show 长期有效. Any other activity shows its s_time and
                // e_time joined by a dash.
                if (activityBean.isLong()) {
                    viewHolder.timeView.setText("活动日期： 长期有效");
                } else {
                    viewHolder.timeView.setText("活动日期： " + activityBean.s_time + " - " + activityBean.e_time);
                }
                // banner is passed to the loader as is, with no base URL prefixed, unlike
                // ActiveAdapter.
                ImageLoadUtils.loadImage(activityBean.banner, viewHolder.image);
            }
            return convertView;
        }
    }
}
