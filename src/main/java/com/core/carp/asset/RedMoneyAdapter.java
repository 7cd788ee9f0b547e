/*
 * Binds red-packet entries (HbDetail) to rows showing amount, source, description and expiry date,
 * reusing recycled rows through a tagged holder. Each row is styled by status: "1" gets the normal
 * colours and icon with the expired marker hidden, and any other status is greyed out with the
 * marker shown.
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

import java.util.List;

import model.HbDetail;

public class RedMoneyAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HbDetail> items;
    private Context context;

    public RedMoneyAdapter(Context context, List<HbDetail> items) {
        this.context = context;
        this.items = items;
        // The inflater is created once from the context and reused for every new row.
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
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
        RedMoneyViewHolder viewHolder = null;
        // A row is inflated and its seven child views are looked up only when no recycled view is
        // offered; otherwise the holder is taken from the tag.
        if (convertView == null) {
            viewHolder = new RedMoneyViewHolder();
            convertView = inflater.inflate(R.layout.redmoney_list_adapter, null);
            viewHolder.amountView = (TextView) convertView.findViewById(R.id.tv_redmoney);
            viewHolder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
            viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_etime);
            viewHolder.expiredIcon = (ImageView) convertView.findViewById(R.id.img_expired);
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.img_redstatus);
            viewHolder.unitView = (TextView) convertView.findViewById(R.id.tv_yuan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RedMoneyViewHolder) convertView.getTag();
        }
        viewHolder.amountView.setText(items.get(position).getHb_money());
        viewHolder.sourceView.setText(items.get(position).getHb_source());
        viewHolder.descView.setText(items.get(position).getHb_desc());
        // The expiry is shown after the fixed "有效期至" label, for example "有效期至" followed by the
        // value of getE_time.
        viewHolder.timeView.setText("有效期至" + items.get(position).getE_time());

        // Both branches set the marker, icon and all three colours, so a recycled row never keeps
        // the look of the item it showed before.
        if (items.get(position).getStatus().equals("1")) {
            viewHolder.expiredIcon.setVisibility(View.INVISIBLE);
            viewHolder.statusIcon.setImageResource(R.drawable.red_list_view);
            viewHolder.amountView.setTextColor(context.getResources().getColor(R.color.main_content_color));
            viewHolder.unitView.setTextColor(context.getResources().getColor(R.color.main_content_color));
            viewHolder.sourceView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            viewHolder.expiredIcon.setVisibility(View.VISIBLE);
            viewHolder.statusIcon.setImageResource(R.drawable.red_list_grayview);
            viewHolder.amountView.setTextColor(context.getResources().getColor(R.color.gray_));
            viewHolder.unitView.setTextColor(context.getResources().getColor(R.color.gray_));
            viewHolder.sourceView.setTextColor(context.getResources().getColor(R.color.gray_));
        }
        return convertView;
    }

    /**
     * Holds one row's views so getView can restyle them without searching the layout again.
     */
    private class RedMoneyViewHolder {
        private TextView amountView;//红包金额
        private TextView sourceView;//红包来源
        private TextView descView;//红包描述
        private TextView timeView;//有效期
        private ImageView expiredIcon;//过期标签
        private ImageView statusIcon;//红包可用状态
        private TextView unitView;//单位 元
    }

}
