/*
 * Binds a list of SummaryInfo rows to the adapter_month row layout, one row per list element. Each
 * row shows the info's address as the time text, its phone value followed by 元 as the amount, and
 * its email value followed by % as the rate.
 */
package com.core.carp.month_account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.utils.ToastUtils;

import java.util.ArrayList;

import model.SummaryInfo;

public class MonthListAdapter extends BaseAdapter {

	Context context;
	ArrayList<SummaryInfo> items;

	public MonthListAdapter(Context context, ArrayList<SummaryInfo> items) {

		this.context = context;
		this.items = items;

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

		ViewHolder holder;

		// A row is inflated only when no recycled view is passed in. The holder stored as the
		// view's tag lets recycled rows skip the findViewById lookups.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_month, null);
			holder = new ViewHolder();
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
			holder.currencyText = (TextView) convertView.findViewById(R.id.tv_currentsy);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SummaryInfo info = items.get(position);

		if (info != null) {
			
			info.getAddress();
			holder.timeText.setText(info.getAddress());
			
			holder.moneyText.setText( info.getPhone()+"元");

			holder.currencyText.setText(info.getEmail()+"%");
			
		} else {

			// A null element still returns the row after the toast, and a recycled row keeps the
			// texts it showed before.
			ToastUtils.show(context, "暂无数据");
		
		}

		return convertView;

	}

	static class ViewHolder {

		TextView timeText;
		TextView moneyText;
		TextView currencyText;

	}

}
