/*
 * Binds each LargeDetailBean in a caller-supplied list to a row showing direction, amount, icon,
 * time and status. It reads that same list, so rows change only when the caller mutates it and
 * calls notifyDataSetChanged. getView reuses rows through a tag-stored holder and resets
 * visibility on each bind, because a recycled row may still carry a status hidden for an earlier
 * item.
 */
package com.core.carp.asset;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.R;

import java.util.ArrayList;

import model.LargeDetailBean;

public class AssetListAdapter extends BaseAdapter {

	ArrayList<LargeDetailBean> items;
	Context context;

	public AssetListAdapter(Context context, ArrayList<LargeDetailBean> items) {
		this.items = items;

		this.context = context;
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
		AssetViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new AssetViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_allasset, null);

			viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.img_icon_dsp);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AssetViewHolder) convertView.getTag();
		}
		// Reset on every bind, since the status of a recycled row may have been hidden below.
		viewHolder.statusView.setVisibility(View.VISIBLE);

		LargeDetailBean largeDetailBean = items.get(position);

		String subtitle = largeDetailBean.getSubtitle();
		String title = largeDetailBean.getTitle();
		String income = largeDetailBean.getCategory();
		String status = largeDetailBean.getAmount();
		int tag = largeDetailBean.getCount();

		viewHolder.titleView.setVisibility(View.VISIBLE);
		// Category "1" shows "转入", a plus sign and orange; any other category shows "转出", a minus
		// sign and grey. The amount text comes from getTitle, not from getAmount.
		if (income.equals("1")) {
			viewHolder.titleView.setText("转入");
			viewHolder.moneyView.setText("+" + largeDetailBean.getTitle());
			viewHolder.moneyView.setTextColor(Color.parseColor("#F55C22"));
		} else {
			viewHolder.titleView.setText("转出");
			viewHolder.moneyView.setText("-" + largeDetailBean.getTitle());
			viewHolder.moneyView.setTextColor(Color.rgb(170, 170, 170));
		}
		// A count of 1 selects the huo icon; any other count, including 0, selects the month icon.
		if (tag == 1) {
			viewHolder.iconView.setImageResource(R.drawable.property_ic_huo);
		} else {
			viewHolder.iconView.setImageResource(R.drawable.property_ic_month);
		}
		// The string concatenation shows a null subtitle as "null" instead of throwing.
		viewHolder.timeView.setText("" + largeDetailBean.getSubtitle());
		// The status code comes from getAmount: "2", "3" and "5" show "成功", "4" and "8" show
		// "转账中", and any other code hides the status while keeping its space.
		if (status.equals("2") || status.equals("3") || status.equals("5")) {
			viewHolder.statusView.setText("成功");
		} else if (status.equals("4") || status.equals("8")) {
			viewHolder.statusView.setText("转账中");

		} else {
			viewHolder.statusView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds the row's views so recycled rows skip findViewById.
	 */
	public class AssetViewHolder {
		TextView timeView;
		TextView moneyView;
		ImageView iconView;
		TextView
				titleView,
				statusView;
	}
}
