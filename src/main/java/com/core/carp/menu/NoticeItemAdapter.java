/*
 * Renders the GongGao entries of one notice group, each row showing label, title and description.
 * Rows whose entry has getBrowse() equal to 1, or whose title appears in the titles list shared
 * with NoticeAdapter, are drawn in the read colour and label background. Row clicks go to the
 * ItemClickListener set through setItemClickListener, with the position, title and url.
 */
package com.core.carp.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.ui.ItemClickListener;

import java.util.List;

import model.GongGao;

public class NoticeItemAdapter extends BaseAdapter {
    private Context context;
    private List<GongGao> items;
    ItemClickListener listener;
    private List<String> titles;

    public NoticeItemAdapter(List<String> titles,Context context, List<GongGao> items) {
        this.titles = titles;
        this.context = context;
        this.items = items;
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public Object getItem(int position) {
        return null;
    }

    @Override public long getItemId(int position) {
        return 0;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_second_gonggao, null);
            holder = new ItemHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ly_iten);
            // Set once per inflated view; the handler reads holder.position at click time, and
            // getView updates it on every bind, so a recycled row reports the entry it currently
            // shows.
            holder.itemLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        listener.onItemClick(holder.position, items.get(holder.position).getTitle(),items.get(holder.position).getUrl());
                    }
                });
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_gonggao_content); //内容
            holder.labelView = (TextView) convertView.findViewById(R.id.tv_gonggao_label);//标签
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_gonggao_title); //标题
            // The layout's own colours and label background are saved once so each rebind can
            // restore them; otherwise a recycled row that last showed a read entry would keep the
            // read styling.
            holder.labelColors = holder.labelView.getTextColors();
            holder.contentColors = holder.contentView.getTextColors();
            holder.titleColors = holder.titleView.getTextColors();
            holder.labelBackground = holder.labelView.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.labelView.setText(items.get(position).system);
        holder.contentView.setText(items.get(position).desc);
        holder.titleView.setText("" + items.get(position).getTitle());

        holder.position = position;
        // Reset to the unread look first, and the two checks below then override it; setBackground
        // is used only from API 16, so below that the label background is never changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.labelView.setBackground(holder.labelBackground);
        }
        holder.contentView.setTextColor(holder.contentColors);
        holder.titleView.setTextColor(holder.titleColors);
        holder.labelView.setTextColor(holder.labelColors);
        // Either condition applies the same read styling, e.g. with titles ["A"] an entry titled
        // "A" whose getBrowse() is 0 is still drawn as read.
        if(items.get(position).getBrowse() == 1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.labelView.setBackground(context.getResources().getDrawable(R.drawable.bg_gonggao_readedl));
            }
            holder.contentView.setTextColor(context.getResources().getColor(R.color.gonggao_readed));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.gonggao_readed));
            holder.labelView.setTextColor(context.getResources().getColor(R.color.gonggao_readed));
        }
        // Compares every selected title against this entry's title by string equality.
        for(int i = 0;i < titles.size();i++){
            if(titles != null && titles.get(i).equals(items.get(position).getTitle())){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.labelView.setBackground(context.getResources().getDrawable(R.drawable.bg_gonggao_readedl));
                }
                holder.contentView.setTextColor(context.getResources().getColor(R.color.gonggao_readed));
                holder.titleView.setTextColor(context.getResources().getColor(R.color.gonggao_readed));
                holder.labelView.setTextColor(context.getResources().getColor(R.color.gonggao_readed));
            }
        }

        return convertView;
    }


    /**
     * Must be set before any row is clicked, since the click handler calls the listener directly.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;

    }

    /**
     * position is mutable because one holder outlives any single bind.
     */
    class ItemHolder {
        TextView labelView,contentView,titleView;
        LinearLayout itemLayout;
        ColorStateList labelColors, contentColors, titleColors;
        Drawable labelBackground;
        int position;
    }
}
