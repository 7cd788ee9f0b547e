/*
 * Binds each earnings entry in items to a row showing its title, yield date and yield amount,
 * reusing recycled rows through a holder kept in the view tag.
 */
package com.core.carp.asset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.R;

import java.util.ArrayList;

import modelV4.SYdetailInfo;

public class ProfitAdapter extends BaseAdapter {
    Context context;
    private String uid;
    ArrayList<SYdetailInfo.ListBean> items;

    public ProfitAdapter(Context context, ArrayList<SYdetailInfo.ListBean> items, String uid) {
        this.items = items;
        this.context = context;
        this.uid = uid;
    }

    @Override
    public int getCount() {
        // Follows the list passed in, which the owning fragment fills and then calls
        // notifyDataSetChanged.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfitViewHolder holder;
        // A row is inflated only when nothing is recycled. Otherwise the holder stored in the tag
        // gives the child views without another lookup.
        if (convertView == null) {
            holder = new ProfitViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_shouyi, null);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ProfitViewHolder) convertView.getTag();
        }
        SYdetailInfo.ListBean item = items.get(position);
        holder.titleText.setText(item.getTitle());
        holder.dateText.setText(item.getYield_date());
        // Prefixing "" always gives setText text. If the amount were an int, setText would
        // otherwise read it as a string resource id.
        holder.moneyText.setText("" + item.getYield_money());
        return convertView;
    }

    /**
     * Caches a row's child views, so each is looked up once when the row is inflated.
     */
    public class ProfitViewHolder {
        TextView dateText;
        TextView titleText;
        TextView moneyText;
        ImageView iconView;
    }
}
