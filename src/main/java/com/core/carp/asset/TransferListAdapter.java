/*
 * Builds one row per transfer record from a list shared with the caller. Each row shows a number
 * prefixed with "月", the amount, the rate with "%", and the time. The state label and text colours
 * come from the status code. Views are cached in a holder on first inflation and reused for
 * recycled rows.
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

import model.MonRecord;

public class TransferListAdapter extends BaseAdapter{
	private List<MonRecord> records;
	private Context context;

	public TransferListAdapter(List<MonRecord> records,Context context) {
		this.records = records;
		this.context = context;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the record.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TransferViewHolder holder = null;
		if(view == null){
			view = View.inflate(context, R.layout.item_transfer_trade, null);
			holder = new TransferViewHolder();
			holder.numberTv = (TextView)view.findViewById(R.id.tv_number);
			holder.moneyTv = (TextView)view.findViewById(R.id.tv_money);
			holder.stateTv = (TextView)view.findViewById(R.id.tv_transfer_state);
			holder.rateTv = (TextView)view.findViewById(R.id.tv_rate);
			holder.dayTv = (TextView)view.findViewById(R.id.tv_day);
			holder.dateTv = (TextView)view.findViewById(R.id.tv_date);
			holder.yuanTv = (TextView)view.findViewById(R.id.tv_yuan);
			// The day field is hidden once at inflation and never shown again.
			holder.dayTv.setVisibility(View.GONE);
			view.setTag(holder);
		}else{
			holder = (TransferViewHolder)view.getTag();
		}
		//月提收益赋值
		holder.numberTv.setText("月" + records.get(position).getNum_id());
		holder.moneyTv.setText(records.get(position).getMoney());
		
		// Example: a rate of "5.2" displays as "5.2%". An empty rate leaves whatever text the
		// recycled row held.
		if(!TextUtils.isEmpty(records.get(position).getShouyilv())){
			holder.rateTv.setText(records.get(position).getShouyilv()+"%");
		}
		holder.dateTv.setText(records.get(position).getTime());
		
		// Status "2" or "3" gets the orange label. "5" gets the blue label and a cleared rate. "4"
		// grays the label, number, amount and unit. Any other status sets no label or colours, so
		// a recycled row keeps its previous ones.
		if("2".equals(records.get(position).getStatus()) || "3".equals(records.get(position).getStatus())){
			holder.stateTv.setText("转入成功");
			holder.stateTv.setTextColor(0xFFFF7300);
			holder.numberTv.setTextColor(0xFF323232);
			holder.moneyTv.setTextColor(0xFF323232);
			holder.yuanTv.setTextColor(0xFF323232);
		}else if("5".equals(records.get(position).getStatus())){
			holder.stateTv.setText("转出成功");
			holder.rateTv.setText("");
			holder.stateTv.setTextColor(0xFF0087FF);
			holder.numberTv.setTextColor(0xFF323232);
			holder.moneyTv.setTextColor(0xFF323232);
			holder.yuanTv.setTextColor(0xFF323232);
		}else if("4".equals(records.get(position).getStatus())){
			holder.stateTv.setText("审核中");
			holder.rateTv.setText("");
			holder.stateTv.setTextColor(0xFF999999);
			holder.numberTv.setTextColor(0xFF999999);
			holder.moneyTv.setTextColor(0xFF999999);
			holder.yuanTv.setTextColor(0xFF999999);
		}
		return view;
	}
	
	class TransferViewHolder{
		private TextView numberTv,moneyTv,stateTv,rateTv,dayTv,dateTv,yuanTv;
	}
}
