package com.core.carp.experience_gold;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.core.carp.R;
import model.ItemBean;

import java.util.List;

public class ExperienceGiftAdapter extends BaseAdapter {

	private List<ItemBean> items;
	private Context context;

	public ExperienceGiftAdapter(List<ItemBean> list, Context context) {
		this.items = list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.exprience_giftbox_item, null);
			holder = new ViewHolder();
			holder.sourceText = (TextView) convertView.findViewById(R.id.tv_source);
			holder.numberText = (TextView) convertView.findViewById(R.id.tv_number);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
			holder.dateOutText = (TextView) convertView.findViewById(R.id.tv_dateout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.dateOutText.setVisibility(View.GONE);
		holder.moneyText.setVisibility(View.GONE);
		holder.sourceText.setText(items.get(position).getName());
		holder.timeText.setText(items.get(position).getType() + "");
		holder.numberText.setText("-"+items.get(position).getStatus());
		return convertView;
	}

	class ViewHolder {
		private TextView sourceText, numberText, timeText, moneyText, dateOutText;
	}

}
