/*
 * Lists notice groups, one row per NewGongGaoList showing its time and a nested non-scrolling list
 * of its GongGao entries. Each bind builds a fresh NoticeItemAdapter that shares this adapter's
 * selectedTitles list and reports row clicks back here. A click records the title in that shared
 * list, refreshes so the nested lists draw it as read, and opens WebViewActivity with the title
 * and url.
 */
package com.core.carp.menu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.ui.ItemClickListener;
import com.core.carp.utils.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import model.GongGao;
import model.NewGongGaoList;

public class NoticeAdapter extends BaseAdapter implements View.OnClickListener,ItemClickListener {
    private Context context;
    private List<NewGongGaoList> groups;
    private List<GongGao> items;
    /**
     * These two hold only the list and inner adapter built by the most recent getView call; each
     * bind overwrites them.
     */
    private List<GongGao> gongGaoList;
    private NoticeItemAdapter itemAdapter;

    /**
     * Passed by reference to every inner adapter, so titles added on click are seen by all rows;
     * after setSelectedTitles swaps the list, only rows bound from then on use the new one.
     */
    private List selectedTitles = new ArrayList();

    public NoticeAdapter(Context context, List<NewGongGaoList> Groups) {
        this.context = context;
        this.groups = Groups;

    }

    public void clearSelections(){
        selectedTitles.clear();
    }

    public void setSelectedTitles(List selectedTitles) {
        this.selectedTitles = selectedTitles;
    }

    @Override public int getCount() {
        return groups.size();
    }

    @Override public Object getItem(int position) {
        return null;
    }

    @Override public long getItemId(int position) {
        return 0;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        NoticeHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_new_gonggao, null);
            holder = new NoticeHolder();
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_gonggaotime);  //日期
            holder.listView = (NoScrollListView) convertView.findViewById(R.id.lv_second_gonggao); //数据实体
            convertView.setTag(holder);
        } else {
            holder = (NoticeHolder) convertView.getTag();
        }
        // A fresh list is built per bind, so a group whose getList() is null gives an empty inner
        // list instead of a null one.
        gongGaoList = new ArrayList<GongGao>();
        if (groups != null && groups.size() > 0) {
            if(groups.get(position).getList() != null)
                gongGaoList.addAll(groups.get(position).getList());
            holder.timeView.setText(groups.get(position).getGg_time());
            // A new inner adapter is created on every bind, recycled rows included, so the nested
            // list always matches this position's group.
            itemAdapter = new NoticeItemAdapter(selectedTitles,context,gongGaoList);
            itemAdapter.setItemClickListener(this);
            holder.listView.setAdapter(itemAdapter);

        }

        return convertView;
    }

    @Override public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override public void onItemClick(int position, String title, String url) {
        // Titles are appended without a duplicate check, so clicking the same entry again adds its
        // title again.
        selectedTitles.add(title);
        notifyDataSetChanged();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("path", url);
        context.startActivity(intent);
    }

    @Override public void onItemSelected(String data) {

    }
}
