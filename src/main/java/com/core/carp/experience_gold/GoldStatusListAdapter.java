/*
 * Backs a list of experience gold entries on the same exprience_giftbox_item rows and
 * tagged-holder reuse as GoldListAdapter, but picks the amount view by each entry's status. Status
 * 4 shows the status text in dateOutView and the plus-prefixed amount in moneyView, leaving
 * numberView invisible. Any other status hides those two and shows the amount in numberView.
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

public class GoldStatusListAdapter extends BaseAdapter {
	private List<ExperienceGoldList.ListBean> items;
	private Context context;


	public GoldStatusListAdapter(List<ExperienceGoldList.ListBean> items, Context context) {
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

		GoldStatusHolder holder = null;
		if (view == null) {
			view = View.inflate(context, R.layout.exprience_giftbox_item, null);
			holder = new GoldStatusHolder();
			holder.sourceView = (TextView) view.findViewById(R.id.tv_source);
			holder.numberView = (TextView) view.findViewById(R.id.tv_number);
			holder.timeView = (TextView) view.findViewById(R.id.tv_time);
			holder.moneyView = (TextView) view.findViewById(R.id.tv_money);
			holder.dateOutView = (TextView) view.findViewById(R.id.tv_dateout);
			view.setTag(holder);
		} else {
			holder = (GoldStatusHolder) view.getTag();
		}
		holder.sourceView.setText(items.get(i).getTitle());
		holder.timeView.setText(items.get(i).getOther_str());

		// Both branches set the visibility of all three views, because a recycled row may last
		// have shown an entry with the other status.
		if(items.get(i).getStatus()==4){
			holder.dateOutView.setVisibility(View.VISIBLE);
			holder.dateOutView.setText(items.get(i).getStatus_str());
			holder.moneyView.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps numberView's space in the row while moneyView
			// carries the amount.
			holder.numberView.setVisibility(View.INVISIBLE);
			holder.moneyView.setText("+" + items.get(i).getMoney());

		}else{
			holder.dateOutView.setVisibility(View.GONE);
			holder.moneyView.setVisibility(View.GONE);
			holder.numberView.setVisibility(View.VISIBLE);
			holder.numberView.setText("+" + items.get(i).getMoney());
		}





		return view;
	}

	class GoldStatusHolder {
		private TextView sourceView;
		private TextView numberView;
		private TextView timeView;
		private TextView moneyView;
		private TextView dateOutView;
	}



}
