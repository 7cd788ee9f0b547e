/*
 * Builds one row per order in a list shared with the owning fragment, which changes the list and
 * calls notifyDataSetChanged. Each row shows title, time, status and amount, plus a detail section
 * laid out as two or three stages from step_data. Only the row at selectedPosition shows its
 * detail section. The others are hidden with a negative bottom margin equal to their measured
 * height. A tap on any row goes through one shared listener, which moves the selection and rebinds
 * every row.
 */
package com.core.carp.asset;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.ui.BottomSlideAnimation;

import java.util.ArrayList;

import modelV4.TradeInfoList;

public class TradeListAdapter extends BaseAdapter{
	private ArrayList<TradeInfoList.ListBean> beans;
	private LayoutInflater inflater;
	private Context context;
	private DisplayMetrics displayMetrics;
	/**
	 * Index of the one expanded row. It starts at 0, so the first order opens expanded. Row taps
	 * and setSelectedPosition change it.
	 */
	private int selectedPosition = 0;

	public TradeListAdapter(Context context,ArrayList<TradeInfoList.ListBean> beans) {
		this.context = context;
		// Kept by reference. The fragment mutates this list directly.
		this.beans = beans;
		displayMetrics = context.getResources().getDisplayMetrics();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Counts order rows only. A ListView header added by the owner is not included here.
		return beans.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		TradeViewHolder holder;
		// A new row finds its views once and keeps them in a holder tag. Recycled rows reuse that
		// holder.
		if (view == null) {
			holder = new TradeViewHolder();
			view = inflater.inflate(R.layout.listview_item, null);
			holder.childLayout = (LinearLayout)view.findViewById(R.id.child_layout);
			holder.moneyTv = (TextView)view.findViewById(R.id.have_money_tv);
			holder.titleTv = (TextView)view.findViewById(R.id.tv_title);
			holder.timeTv = (TextView)view.findViewById(R.id.tv_ctime);
			holder.statusTv = (TextView)view.findViewById(R.id.tv_status);
			holder.inOutMoneyTv = (TextView)view.findViewById(R.id.tv_inoutMoney);
			// 第一环节时间
			holder.successTimeTv = (TextView)view.findViewById(R.id.tv_sucTime);
			// 第二环节数据
			holder.middleDescTv = (TextView)view.findViewById(R.id.tv_disp_midle);
			holder.firstDateTv = (TextView)view.findViewById(R.id.date_fir);

			holder.secondDescTv = (TextView)view.findViewById(R.id.tv_second_desc);
			// 第三环节数据
			holder.lastDescTv = (TextView)view.findViewById(R.id.tv_disp_last);
			holder.lastDateTv = (TextView)view.findViewById(R.id.tv_lastdate_sec);
			holder.finishIcon = (ImageView)view.findViewById(R.id.img_tradeFinish);

			holder.middleLayout = (RelativeLayout)view.findViewById(R.id.rl_middle);
			holder.parentLayout = (LinearLayout)view.findViewById(R.id.lin_parentView);
			holder.middleLinear = (LinearLayout)view.findViewById(R.id.ly_middle);
			view.setTag(holder);
		} else {
			holder = (TradeViewHolder)view.getTag();
		}

		TradeInfoList.ListBean bean = beans.get(position);
		// Same view as holder.childLayout, looked up again by id.
		LinearLayout itemDetailLayout = (LinearLayout)view.findViewById(R.id.child_layout);
		// Screen width minus 10dp. Example: 1080 px at density 3 gives 1080 - 30 = 1050. Measuring
		// at that exact width with spec 0 (unspecified height) gives the section's natural height,
		// used below as the collapse margin.
		int deviceWidth = (int)(displayMetrics.widthPixels - 10 * displayMetrics.density);
		itemDetailLayout.measure(View.MeasureSpec.makeMeasureSpec(deviceWidth, View.MeasureSpec.EXACTLY), 0);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)itemDetailLayout.getLayoutParams();

		holder.titleTv.setText(bean.getTitle());
		holder.timeTv.setText(bean.getC_time());

		holder.statusTv.setText(bean.getStatus_str());
		holder.inOutMoneyTv.setText(bean.getMoney());

		// color_id 1 selects orange and 2 light blue.
		if(bean.getColor_id() == 1){
			holder.inOutMoneyTv.setTextColor(context.getResources().getColor(R.color.orange));
		}else if(bean.getColor_id() == 2){
			holder.inOutMoneyTv.setTextColor(context.getResources().getColor(R.color.light_blue2));
		}else if(bean.getColor_id() == 2){
			holder.inOutMoneyTv.setTextColor(context.getResources().getColor(R.color.gray3_));
		}

		// Step entries are read by index without bounds checks. Any exception, such as null step
		// data or a missing index, is printed. Binding stops there, but the expand state below is
		// still applied.
		try {
			// Example: two steps use the two-stage layout, with step 0 first and step 1 last and
			// the middle hidden. Zero steps, or three or more, take the three-stage branch.
			if (bean.getStep_data().size() < 3 && bean.getStep_data().size() > 0) {
				holder.middleLayout.setVisibility(View.GONE);
				holder.finishIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.property_ic_speed_up_two));

				holder.moneyTv.setText(bean.getStep_data().get(0).getStep_title());

				holder.successTimeTv.setText(bean.getStep_data().get(0).getStep_date());

				holder.lastDescTv.setText(bean.getStep_data().get(1).getStep_title());
				holder.lastDateTv.setText(bean.getStep_data().get(1).getStep_date());

			} else {
				holder.middleLayout.setVisibility(View.VISIBLE);
				// Only these two status labels set the icon. Any other status clears the recycled
				// row's icon.
				if (bean.getStatus_str().equals("成功")) {
					holder.finishIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.current_ic_speed_up));
				} else if (bean.getStatus_str().equals("处理中")) {
					holder.finishIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.property_ic_speed_up_threetwo));
				} else {
					holder.finishIcon.setImageDrawable(null);
				}

				// 中间环节有时间显示全部数据，无则显示缺省
				if (TextUtils.isEmpty(bean.getStep_data().get(1).getStep_date())) {
					// INVISIBLE keeps the space, so either middle variant fills the same slot
					// without shifting its neighbours.
					holder.middleLinear.setVisibility(View.INVISIBLE);
					holder.secondDescTv.setVisibility(View.VISIBLE);
					holder.secondDescTv.setText(bean.getStep_data().get(1).getStep_title());
				} else {
					holder.middleLinear.setVisibility(View.VISIBLE);
					holder.secondDescTv.setVisibility(View.INVISIBLE);
					holder.middleDescTv.setText(bean.getStep_data().get(1).getStep_title());
					holder.firstDateTv.setText(bean.getStep_data().get(1).getStep_date());
				}

				holder.moneyTv.setText(bean.getStep_data().get(0).getStep_title());
				holder.successTimeTv.setText(bean.getStep_data().get(0).getStep_date());
				holder.lastDescTv.setText(bean.getStep_data().get(2).getStep_title());
				holder.lastDateTv.setText(bean.getStep_data().get(2).getStep_date());
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		// The selected row gets margin 0 and is shown. Every other row gets a margin of minus its
		// measured height and is hidden.
		if(selectedPosition == position){
			params.bottomMargin = 0;
			itemDetailLayout.setVisibility(View.VISIBLE);
		}else{
			params.bottomMargin = -1 * itemDetailLayout.getMeasuredHeight();
			itemDetailLayout.setVisibility(View.GONE);
		}
		holder.parentLayout.setOnClickListener(itemClickListener);
		// Reset on every bind, because a recycled view can now stand for a different position.
		holder.parentLayout.setTag(new Object[]{position,holder.childLayout});
		return view;
	}
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
	}
	public static class TradeViewHolder {
		TextView moneyTv,titleTv,timeTv,statusTv,inOutMoneyTv;
		TextView successTimeTv,middleDescTv,firstDateTv,secondDescTv,lastDateTv,lastDescTv;
		LinearLayout parentLayout,childLayout,middleLinear;
		ImageView finishIcon;
		RelativeLayout middleLayout;

	}
	/**
	 * Reads the position and detail view from the tag, makes that row the selection, and starts a
	 * slide animation on its detail if it is currently visible. notifyDataSetChanged then rebinds
	 * every row, so only the new selection ends up expanded.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object[] tagArray = (Object[]) v.getTag();
			int position = (Integer)tagArray[0];
			LinearLayout itemDetailLayout = (LinearLayout)tagArray[1];
			selectedPosition = position;
			if(itemDetailLayout != null){
				if(itemDetailLayout.getVisibility()==View.GONE){
				} else {
					BottomSlideAnimation slideAnimation = new BottomSlideAnimation(itemDetailLayout);
					itemDetailLayout.startAnimation(slideAnimation);
				}
			}
			notifyDataSetChanged();
		}
	};
}
