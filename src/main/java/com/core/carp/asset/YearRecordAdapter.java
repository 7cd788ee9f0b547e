/*
 * Binds a list of YearRecord entries to item_transfer_trade rows, reusing views through a
 * ViewHolder stored as the row's tag. Each bind fills the number, money, lock days, rate and date,
 * then picks a state label and colour from the record's type. The rate is blanked for types "2"
 * and "7", and type "7" also greys the number, money and yuan texts.
 */
package com.core.carp.asset;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.core.carp.R;

import java.util.List;

import model.YearRecord;

public class YearRecordAdapter extends BaseAdapter {

    /**
     * Holds the caller's list reference, so later changes to that list show once the adapter is
     * notified.
     */
    private List<YearRecord> records;
    private Context context;

    public YearRecordAdapter(List<YearRecord> recordList, Context context) {
        this.records = recordList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches child views only for new rows; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_transfer_trade, null);
            holder = new ViewHolder();
            holder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
            holder.moneyText = (TextView) convertView
                    .findViewById(R.id.tv_money);
            holder.stateText = (TextView) convertView
                    .findViewById(R.id.tv_transfer_state);
            holder.rateText = (TextView) convertView
                    .findViewById(R.id.tv_rate);
            holder.dayText = (TextView) convertView
                    .findViewById(R.id.tv_day);
            holder.dateText = (TextView) convertView
                    .findViewById(R.id.tv_date);
            holder.yuanText = (TextView) convertView.findViewById(R.id.tv_yuan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Colours are reset on every bind because type "7" greys these texts and a recycled row
        // would otherwise keep the grey.
        holder.numberText.setTextColor(0xff323232);
        holder.moneyText.setTextColor(0xff323232);
        holder.yuanText.setTextColor(0xff323232);
        holder.numberText.setText("年" + (records.get(position)).getNum_id());
        holder.moneyText.setText((records.get(position))
                .getMoney());
        // Lock days and rate are shown only when the record has them; otherwise they are cleared.
        if (!TextUtils.isEmpty((records.get(position)
                .getLock_day()))) {
            holder.dayText.setText("已锁定"
                    + (records.get(position)
                    .getLock_day()) + "天");
        } else {
            holder.dayText.setText("");
        }
        if (!TextUtils.isEmpty((records.get(position)
                .getShouyilv()))) {
            holder.rateText.setText((records.get(position)
                    .getShouyilv()) + "%");
        } else {
            holder.rateText.setText("");
        }
        holder.dateText.setText((records.get(position))
                .getC_time());


        // Types "1" to "5" and "7" each set a label and colour; any other type leaves stateText as
        // the recycled row last had it.
        if ("1".equals((records.get(position))
                .getType())) {
            holder.stateText.setText("转入成功");
            holder.stateText.setTextColor(0xffff7300);
        } else if ("2".equals((records.get(position))
                .getType())) {
            holder.stateText.setText("转出成功");
            holder.stateText.setTextColor(0xff0087ff);
            // Outgoing transfers show no rate even when the record carries one.
            holder.rateText.setText("");
        } else if ("3".equals((records.get(position))
                .getType())) {
            holder.stateText.setText("转让中");
            holder.stateText.setTextColor(0xff0087ff);
        } else if ("4".equals((records.get(position))
                .getType())) {
            holder.stateText.setText("可转让");
            holder.stateText.setTextColor(0xff0087ff);
        } else if ("5".equals((records.get(position))
                .getType())) {
            holder.stateText.setText("转让成功");
            holder.stateText.setTextColor(0xff0087ff);
        } else if ("7".equals((records.get(position))
                .getType())) {
            // Records under review are drawn entirely in grey and without a rate.
            holder.stateText.setText("审核中");
            holder.rateText.setText("");
            holder.stateText.setTextColor(0xff999999);
            holder.numberText.setTextColor(0xff999999);
            holder.moneyText.setTextColor(0xff999999);
            holder.yuanText.setTextColor(0xff999999);
        }
        return convertView;
    }

    /**
     * Inner, non-static holder of the row's seven text views, created once per inflated row.
     */
    class ViewHolder {
        private TextView numberText, moneyText, stateText, rateText, dayText,
                dateText, yuanText;
    }

}
