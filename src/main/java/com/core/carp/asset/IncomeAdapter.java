/*
 * Adapts a list of income records for an ExpandableListView. Each record's yield_step list
 * supplies its children, and a null list, record or step list counts as empty. Group rows show
 * title, date and amount, and child rows show each step's title and amount. expandExclusive leaves
 * only the chosen group open, and expandFirstGroup opens group 0 only when no group is open.
 */
package com.core.carp.asset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import modelV4.SYdetailInfo;

/**
 * 收益明细的可展开列表适配器：组为每条收益记录，子项为其收益阶段
 */
public class IncomeAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference, so changes the caller makes to the list appear after the adapter is
     * notified.
     */
    ArrayList<SYdetailInfo.ListBean> beans;
    LayoutInflater inflater;
    private String name;

    public IncomeAdapter(Context context, ArrayList<SYdetailInfo.ListBean> list, String title) {
        beans = list;
        inflater = LayoutInflater.from(context);
        name = title;
    }

    @Override
    public int getGroupCount() {
        // A null list yields no groups, which keeps every other lookup from being reached.
        return beans == null ? 0 : beans.size();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        if (beans == null) return 0;
        // A null record or a null step list both give zero children.
        SYdetailInfo.ListBean bean = beans.get(groupPosition);
        if (bean == null) return 0;
        List<SYdetailInfo.ListStepBean> step = bean.getYield_step();
        return step == null ? 0 : step.size();
    }

    public SYdetailInfo.ListBean getBean(int groupPosition) {
        return beans == null ? null : beans.get(groupPosition);
    }

    public SYdetailInfo.ListStepBean getStep(int groupPosition, int childPosition) {
        // Reached only for children counted by getChildrenCount, which is 0 when beans is null, so
        // beans is non-null here.
        SYdetailInfo.ListBean bean = beans.get(groupPosition);
        if (bean == null) return null;
        List<SYdetailInfo.ListStepBean> step = bean.getYield_step();
        return step == null ? null : step.get(childPosition);
    }


    @Override
    public Object getGroup(int groupPosition) {
        return getBean(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getStep(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0. This is consistent with hasStableIds returning false, because the list
        // does not rely on ids to track rows.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // Recycled rows keep their inflated layout, and only the texts are rewritten below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_shouyi, null);
        }
        SYdetailInfo.ListBean bean = getBean(groupPosition);
        TextView tv1 = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv2 = (TextView) convertView.findViewById(R.id.tv_money);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.getTitle());
        tv1.setText(bean.getYield_date());
        // Appending "" turns the amount into a String before setText, so it is shown as text.
        tv2.setText(bean.getYield_money() + "");

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_shouyi_child, null);
        }
        // Child rows are reused like group rows, and each call overwrites both texts.
        TextView item1 = (TextView) ViewUtils.findView(convertView, R.id.text1);
        TextView item2 = (TextView) ViewUtils.findView(convertView, R.id.text2);
        SYdetailInfo.ListStepBean bean = getStep(groupPosition, childPosition);
        item1.setText(bean.step_title);
        item2.setText(bean.step_money);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * 展开一个组，折叠其它组
     */
    public void expandExclusive(ExpandableListView xExpandableListView, int index) {
        // Example with 4 groups and index 2: groups 0, 1 and 3 are collapsed and group 2 is
        // expanded. An index outside 0..groupCount-1 collapses every group.
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (index != i) {
                xExpandableListView.collapseGroup(i);
            } else {
                xExpandableListView.expandGroup(i);
            }
        }
    }

    /**
     * 没有已展开的组时，默认展开第一个组
     */
    public void expandFirstGroup(ExpandableListView xExpandableListView) {
        // Returns as soon as any group is found open, so a user's expanded choice is kept.
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            if (xExpandableListView.isGroupExpanded(i)) {
                return;
            }
        }
        // The guard skips expansion when there are no groups.
        if (groupCount > 0) xExpandableListView.expandGroup(0);
    }

}
