/*
 * Backs a list of experience gold entries, each bound to an exprience_giftbox_item row showing the
 * title, the other_str text and the amount with a leading plus sign. Each row keeps its looked-up
 * views in a GoldListHolder stored as its tag, so recycled rows skip the lookups.
 */
package com.core.carp.experience_gold;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.core.carp.R;

import java.util.List;

import modelV4.ExperienceGoldList;

public class GoldListAdapter extends BaseAdapter {
	private List<ExperienceGoldList.ListBean> items;
	private Context context;

	public GoldListAdapter(List<ExperienceGoldList.ListBean> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {

		// A recycled row already carries its holder as its tag, so only a freshly inflated row
		// needs the findViewById calls.
		GoldListHolder holder = null;
		if (view == null) {
			view = View.inflate(context, R.layout.exprience_giftbox_item, null);
			holder = new GoldListHolder();
			holder.sourceView = (TextView) view.findViewById(R.id.tv_source);
			holder.numberView = (TextView) view.findViewById(R.id.tv_number);
			holder.timeView = (TextView) view.findViewById(R.id.tv_time);
			holder.moneyView = (TextView) view.findViewById(R.id.tv_money);
			holder.dateOutView = (TextView) view.findViewById(R.id.tv_dateout);
			view.setTag(holder);
		} else {
			holder = (GoldListHolder) view.getTag();
		}



		// This adapter never shows the expiry and money views, and it hides them on every bind so
		// a reused row cannot keep an earlier visibility.
		holder.dateOutView.setVisibility(View.GONE);
		holder.moneyView.setVisibility(View.GONE);

		holder.sourceView.setText(items.get(i).getTitle());
		// Concatenating with an empty string turns a null other_str into the text "null" instead
		// of passing null to setText.
		holder.timeView.setText(items.get(i).getOther_str() + "");
		holder.numberView.setText("+" + items.get(i).getMoney());


		return view;
	}


	class GoldListHolder {
		private TextView sourceView;
		private TextView numberView;
		private TextView timeView;
		private TextView moneyView;
		private TextView dateOutView;
	}
}
