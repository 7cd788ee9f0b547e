/*
 * Shows a list of addresses. Each row has the name, the phone and one line built from province,
 * city and address, plus an icon picked by the default flag. Rows are inflated once and then
 * reused through a holder stored as the view's tag. The edit, delete and set-default areas of
 * every row report to one optional listener with an action string and that row's bean. The adapter
 * itself never changes the data.
 */
package com.core.carp.address;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;

import java.util.List;

import modelV4.AddressListV4;

public class AddressAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Held by reference, not copied; getCount reads its live size, so the owner must call
	 * notifyDataSetChanged after changing it.
	 */
	private List<AddressListV4.AddrListBean> addresses;
	
	public AddressAdapter(Context context, List<AddressListV4.AddrListBean> addresses) {
		super();
		this.context = context;
		this.addresses = addresses;
	}

	@Override
	public int getCount() {
		
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position boxed as an Integer, not the bean, so a caller that needs the
		// address must index the list itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		AddressViewHolder holder = null ;
		// convertView is null only when no recycled row is available; the holder built here is
		// kept as the view's tag so later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_address_info, null);
			holder = new AddressViewHolder();
			holder.editLayout = (LinearLayout)convertView.findViewById(R.id.ly_edit);
			holder.deleteLayout = (LinearLayout)convertView.findViewById(R.id.ly_delete);
			holder.setDefaultLayout = (LinearLayout)convertView.findViewById(R.id.ly_set_address);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
			holder.phoneView = (TextView)convertView.findViewById(R.id.tv_phone);
			holder.addressView = (TextView)convertView.findViewById(R.id.tv_detail_address);
			holder.selectIcon = (ImageView)convertView.findViewById(R.id.img_select);
			
			convertView.setTag(holder);
		}else{
			holder = (AddressViewHolder) convertView.getTag();
		}
		holder.nameView.setText(addresses.get(position).getName());
		holder.phoneView.setText(addresses.get(position).getTel());
		// The parts are joined with no separator: province Foo, city Bar and address 12 Road show
		// as FooBar12 Road.
		holder.addressView.setText(addresses.get(position).getProvince() + addresses.get(position).getCity()+addresses.get(position).getAddress());
		
		// Only the value 1 counts as default; 0, 2 or any other value gets the plain icon.
		// setBackground needs API 16, which is why the method carries the TargetApi annotation.
		if (addresses.get(position).getIs_default() == 1) {
			holder.selectIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.address_list_ic_selected));
		}else{
			holder.selectIcon.setBackground(ContextCompat.getDrawable(context, R.drawable.address_list_ic_default));
		}
		
		// Listeners are replaced on every bind so a recycled row reports its current position; the
		// bean is looked up from the list when the click happens, not at bind time.
		holder.setDefaultLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A click that arrives before a listener is set is dropped.
				if (listener != null) {
					listener.onAddressAction("select", addresses.get(position));
				}
			}
		});

		holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.onAddressAction("delete", addresses.get(position));
				}
			}
		});

		holder.editLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.onAddressAction("edit", addresses.get(position));
				}
			}
		});
		
		return convertView;
	}


	
	class AddressViewHolder{
		private LinearLayout editLayout;
		private LinearLayout deleteLayout;
		private LinearLayout setDefaultLayout;
		private TextView nameView;
		private TextView phoneView;
		private TextView addressView;
		private ImageView selectIcon;
	}

	/**
	 * Package-private and null until set; it is read on each click, so it can be set after the
	 * rows are already shown.
	 */
	OnAddressActionListener listener;
	
	public void setOnAddressActionListener(OnAddressActionListener listener){
		this.listener = listener;
	}
	
	/**
	 * The action is one of the strings select, delete or edit, and receivers tell them apart by
	 * string comparison.
	 */
	public interface OnAddressActionListener{
		public void onAddressAction(String action, AddressListV4.AddrListBean bean);
	}
}
