/*
 * Binds a list of DayDayTradeInfo.ListBean records to list rows, reusing row views through a
 * ViewHolder kept in each view's tag. Each row shows the order number, status text, yield rate,
 * yield money, expiry date and principal. Each row also has a button whose look and action depend
 * on btn_status: "1" is grey and disabled, "2" is orange and opens TransferDetailActivity with the
 * record's detail_id, and "3" is hidden.
 */
package com.core.carp;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import modelV4.DayDayTradeInfo;

/**
 * 在途金额
 */
public class AccrualListAdapter extends BaseAdapter {
    /**
     * The list passed to the constructor is held by reference, so callers change rows by changing
     * this list and then calling notifyDataSetChanged.
     */
    private List<DayDayTradeInfo.ListBean> items;

    private final LayoutInflater inflater;
    private Context context;
    /**
     * The list is raw, so each element must be a DayDayTradeInfo.ListBean; any other element makes
     * getView fail with ClassCastException when it reads that position.
     */
    public AccrualListAdapter(List items,Context context) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and looks up its views once, storing them in the tag; a
        // recycled row only reads the holder back, which saves the findViewById calls on
        // scrolling.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.accrual_list_item, null);
            holder.confirmButton = (TextView) convertView.findViewById(R.id.tv_item_comfirm);
            holder.lineView = convertView.findViewById(R.id.view3);
            holder.lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            holder.investmentNumView = (TextView) convertView.findViewById(R.id.item_investmentNum);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
            holder.todayProfitView = (TextView) convertView.findViewById(R.id.today_Profit);
            holder.getProfitView = (TextView) convertView.findViewById(R.id.get_Profit);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_time);
            holder.oldMoneyView = (TextView) convertView.findViewById(R.id.item_oldMoney);
            holder.itemLayout = convertView.findViewById(R.id.layout_item_lin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The record is final so the click listener below can read its detail_id after getView
        // returns.
        final DayDayTradeInfo.ListBean item = items.get(position);
        holder.investmentNumView.setText("单号 "+item.getOrder_sn());
        holder.titleView.setText(item.getStatus_str());
        // Concatenating with an empty string turns the yield rate into text, whatever type the
        // getter returns.
        holder.todayProfitView.setText(""+item.getYield_rate());
        holder.getProfitView.setText(item.getYield_money());
        holder.timeView.setText(item.getExpire_date()+"到期");
        holder.oldMoneyView.setText("本金"+item.getMoney());

        holder.confirmButton.setText(item.getBtn_str());
        // Calling equals on the constant means a null btn_status matches none of the three cases
        // instead of throwing.
        if("1".equals(item.getBtn_status())){
            holder.confirmButton.setVisibility(View.VISIBLE);
            holder.confirmButton.setBackgroundColor(context.getResources().getColor(R.color.gesture_text_gray));
            holder.confirmButton.setClickable(false);
            holder.confirmButton.setEnabled(false);
        }else if("2".equals(item.getBtn_status())){
            holder.confirmButton.setVisibility(View.VISIBLE);
            holder.confirmButton.setBackgroundColor(context.getResources().getColor(R.color.main_textColor_orange));
            holder.confirmButton.setClickable(true);
            holder.confirmButton.setEnabled(true);
            //添加点击事件
            holder.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,TransferDetailActivity.class);
                    intent.putExtra("detail_id",item.getDetail_id());
                    context.startActivity(intent);
                }
            });
        }else if("3".equals(item.getBtn_status())){
            holder.confirmButton.setVisibility(View.GONE);
        }
        return convertView;
    }


    @Override
    public long getItemId(int position) {
        // A row's id is just its position, so ids change when items are inserted or removed.
        return position;
    }

    /**
     * Holds the row's child views so a recycled row can be rebound without searching its view tree
     * again.
     */
    class ViewHolder {

        TextView confirmButton;
        View lineView;
        TextView investmentNumView;
        TextView titleView;
        TextView todayProfitView;
        TextView getProfitView;
        TextView timeView;
        TextView oldMoneyView;
        View itemLayout;
    }
}
