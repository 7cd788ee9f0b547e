/*
 * Binds a list of ActiveDetail records to rows of the active_adapter layout. Each row shows a
 * title, a date line built from the start and end time strings, a status mark, and an image loaded
 * from AppConfig2.webUrl plus the record's photo value. The list is held by reference, so a caller
 * changes it and then notifies the adapter. Rows are recycled through a view holder stored in the
 * view's tag.
 */
package com.core.carp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.session.AppConfig2;
import com.core.carp.utils.ImageLoadUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import model.ActiveDetail;

public class ActiveAdapter extends BaseAdapter{

	private Context context;
	private List<ActiveDetail> details;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	
	public ActiveAdapter(Context context,List<ActiveDetail> details){
		this.context = context;
		this.details = details;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return details.size();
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
	public View getView(int i, View view, ViewGroup viewGroup) {
		ActiveViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered. The holder goes into the tag so
		// that later calls skip every findViewById lookup.
		if (view == null) {
			viewHolder = new ActiveViewHolder();
			view = inflater.inflate(R.layout.active_adapter, null);
			viewHolder.image = (ImageView)view.findViewById(R.id.active_image);
			viewHolder.markView = view.findViewById(R.id.view_mark);
			view.setTag(viewHolder);
			viewHolder.gameOverView = (TextView)view.findViewById(R.id.tv_gameover);
			viewHolder.timeView = (TextView)view.findViewById(R.id.tv_time);
			viewHolder.titleView = (TextView)view.findViewById(R.id.tv_title);
		}else {
			viewHolder = (ActiveViewHolder)view.getTag();
		}
		if (details.size() > 0) {
			ActiveDetail detail = details.get(i);
			if (detail != null) {
				viewHolder.titleView.setText(detail.getTitle());
				// A start time containing 长期有效 takes priority over a range. With s_time A and
				// e_time B both non-empty, the line reads 活动日期： A - B. Otherwise the text is set
				// to empty so a recycled row shows no leftover date.
				if (detail.getS_time() != null && (detail.getS_time()).contains("长期有效")) {
					viewHolder.timeView.setText("活动日期： 长期有效");
				}else if(!TextUtils.isEmpty( detail.getS_time()) && !TextUtils.isEmpty( (detail.getE_time())) ){
					viewHolder.timeView.setText("活动日期： "+detail.getS_time() + " - " + detail.getE_time());
				}else {
					viewHolder.timeView.setText("");
				}
				
				//start：活动未开启；1活动已开启（1活动开启的时候不显示）；2活动已过期（2活动过期是显示）
				if (detail.getStart() != null&&detail.getStart().equals("0")) {
					//活动还没有开始的时候显示时间
					viewHolder.timeView.setVisibility(View.VISIBLE);
				}
				//status：活动状态状态（1可参加；2已停止）；（1活动还未开始不显示；已停止是显示）
				if(detail.getStatus() != null&&detail.getStatus().equals("1"))
				{
					// Status "1" hides the mark and "2" shows it. Any other status leaves the
					// mark's visibility unchanged.
					viewHolder.markView.setVisibility(View.GONE);
				}
				
				if (detail.getStatus() != null && detail.getStatus().equals("2"))//已结束
				{
					viewHolder.markView.setVisibility(View.VISIBLE);
				}
				
			    // The image URL is AppConfig2.webUrl with the photo value appended, handed to
			    // ImageLoadUtils to load into the row's image.
			    ImageLoadUtils.loadImage(AppConfig2.webUrl + details.get(i).getPhoto(), viewHolder.image);
				
			}
		}
		return view;
	}
	
	
	/**
	 * Holds the row's child views so each getView call reuses them instead of searching the layout
	 * again.
	 */
	private class ActiveViewHolder{
		private ImageView image;
		private View markView; 
		private TextView titleView;
		private TextView timeView;
		private TextView gameOverView;
	}

}
