/*
 * Binds each UserPrize in the list to a recycled gift row, filling the date, source, name,
 * receiver, phone, address, courier line and image. It then shows or hides the address block,
 * order block, action text and turn-in-more link according to the prize's numeric status. Child
 * views are looked up once per inflated row and cached in a PrizeViewHolder stored as the row's
 * tag. Tapping the action text either copies a gift code to the clipboard or passes the status and
 * prize to the OnPrizeActionListener set through setListener. Tapping the turn-in-more link opens
 * WebViewActivity on the prize's gift_url.
 */
package com.core.carp.address;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.utils.ImageLoader;
import com.core.carp.utils.ToastUtils;

import java.util.List;

import model.UserPrize;

public class UserPrizeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied, so getCount and getView read the caller's list directly;
	 * adding or removing prizes there must be followed by notifyDataSetChanged.
	 */
	private List<UserPrize> prizes;
	/**
	 * Optional; while it is null, tapping the action text of a prize without a gift code does
	 * nothing.
	 */
	OnPrizeActionListener listener ;

	public void setListener(OnPrizeActionListener listener) {
		this.listener = listener;
	}

	public UserPrizeAdapter(Context context, List<UserPrize> prizes) {
		super();
		this.context = context;
		this.prizes = prizes;
	}

	@Override
	public int getCount() {
		return prizes.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the UserPrize at that position.
	 */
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
		PrizeViewHolder holder;
		// A null convertView means a fresh row, so it is inflated, its children are found once and
		// they are kept in the tag; otherwise the holder from the earlier inflate is reused.
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_my_gift, null);
			holder = new PrizeViewHolder();
			holder.addressLayout = (LinearLayout) convertView.findViewById(R.id.ly_shouhuo_address);
			holder.orderLayout = (RelativeLayout) convertView.findViewById(R.id.rl_danhao);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.waitText = (TextView) convertView.findViewById(R.id.tv_wait);
			holder.turnInMoreText = (TextView) convertView.findViewById(R.id.tv_turn_in_more);
			holder.descText = (TextView) convertView.findViewById(R.id.tv_gift_desc);
			holder.fromText = (TextView) convertView.findViewById(R.id.tv_gift_from);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_gift_name);
			holder.phoneText = (TextView) convertView.findViewById(R.id.tv_gift_phone);
			holder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
			holder.expressText = (TextView) convertView.findViewById(R.id.tv_kuaidi_danhao);
			holder.sureText = (TextView) convertView.findViewById(R.id.tv_sure);
			holder.giftImage = (ImageView) convertView.findViewById(R.id.img_gift);
			// Starts visible; the status switch below may hide it.
			holder.addressLayout.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (PrizeViewHolder) convertView.getTag();
		}
		final UserPrize prize = prizes.get(position);
		holder.timeText.setText(prize.date);
		holder.fromText.setText(prize.gift_source);
		holder.descText.setText(prize.gift_name);
		// String concatenation prints a null receiver_name, addr or addr_info as the literal text
		// null.
		holder.nameText.setText("收货人：" + prize.receiver_name);
		holder.phoneText.setText(prize.tel);
		holder.addressText.setText("收货地址：" + prize.addr + prize.addr_info);
		holder.expressText.setText(prize.express + " " + prize.express_no);
		com.core.carp.utils.ImageLoader.display(prize.gift_img, holder.giftImage);
		// Visibility is set inside the branches because a recycled row keeps whatever the prize it
		// last showed left behind; a status other than 1, 2, 3, 4 or 98 matches no case and leaves
		// the row's sections as they were.
		switch (prize.status) {
			case 1:
				holder.waitText.setTextColor(0xffff3333);
				holder.addressLayout.setVisibility(View.VISIBLE);
				holder.sureText.setVisibility(View.GONE);
				holder.turnInMoreText.setVisibility(View.GONE);
				// If any of receiver name, phone, address or address detail is empty, the address
				// block is hidden and the action text becomes the complete-address prompt, which
				// the listener receives along with this status when tapped.
				if (TextUtils.isEmpty(prize.receiver_name) || TextUtils.isEmpty(prize.tel) || TextUtils.isEmpty(prize.addr) || TextUtils.isEmpty(prize.addr_info)) {
					holder.addressLayout.setVisibility(View.GONE);
					holder.sureText.setVisibility(View.VISIBLE);
					holder.orderLayout.setVisibility(View.VISIBLE);
					holder.sureText.setText("完善地址");
				}
				break;
			case 2:
				holder.waitText.setTextColor(0xffff3333);
				holder.addressLayout.setVisibility(View.VISIBLE);
				holder.sureText.setVisibility(View.GONE);
				holder.turnInMoreText.setVisibility(View.GONE);
				if (TextUtils.isEmpty(prize.receiver_name) || TextUtils.isEmpty(prize.tel) || TextUtils.isEmpty(prize.addr) || TextUtils.isEmpty(prize.addr_info)) {
					holder.addressLayout.setVisibility(View.GONE);
					holder.sureText.setVisibility(View.VISIBLE);
					holder.orderLayout.setVisibility(View.VISIBLE);
					holder.sureText.setText("完善地址");
				}
				break;
			// Status 3 shows the order block, the address block and the confirm-receipt action,
			// whether or not the address fields are filled.
			case 3:
				holder.waitText.setTextColor(0xff888888);
				holder.orderLayout.setVisibility(View.VISIBLE);
				holder.turnInMoreText.setVisibility(View.GONE);
				holder.sureText.setVisibility(View.VISIBLE);
				holder.sureText.setText("确认收货");
				holder.addressLayout.setVisibility(View.VISIBLE);
				break;
			case 4:
				holder.waitText.setTextColor(0xff888888);
				holder.orderLayout.setVisibility(View.VISIBLE);
				holder.turnInMoreText.setVisibility(View.GONE);
				// Status 4 shows no action text; the address block appears only when all four
				// address fields are filled.
				if (TextUtils.isEmpty(prize.receiver_name) || TextUtils.isEmpty(prize.tel) || TextUtils.isEmpty(prize.addr) || TextUtils.isEmpty(prize.addr_info)) {
					holder.addressLayout.setVisibility(View.GONE);
				} else {
					holder.addressLayout.setVisibility(View.VISIBLE);
				}
				holder.sureText.setVisibility(View.GONE);
				break;
			// Status 98 replaces the source line with the amount still missing, taken from
			// diff_money, and shows the turn-in-more link while the action text stays hidden.
			case 98:
				holder.waitText.setTextColor(0xffff3333);
				holder.addressLayout.setVisibility(View.VISIBLE);
				holder.sureText.setVisibility(View.GONE);
				holder.turnInMoreText.setVisibility(View.VISIBLE);
				holder.fromText.setText("还差" + prize.diff_money + "即可获得");
				if (TextUtils.isEmpty(prize.receiver_name) || TextUtils.isEmpty(prize.tel) || TextUtils.isEmpty(prize.addr) || TextUtils.isEmpty(prize.addr_info)) {
					holder.addressLayout.setVisibility(View.GONE);
					holder.orderLayout.setVisibility(View.VISIBLE);
				}
				break;

		}
		// Runs after the switch, so a gift code overrides the courier line and relabels the action
		// text as copy whatever the status; the action text's visibility stays as the switch set
		// it.
		if (prize.isGiftCode()) {
			holder.expressText.setText("兑换码：" + prize.gift_code);
			holder.sureText.setText("复制");
		}
		holder.waitText.setText(prize.status_text);
		// The click handler reads the prize back from this tag, so it always acts on the prize the
		// row currently shows.
		holder.sureText.setTag(prize);
		holder.sureText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserPrize prize = (UserPrize) v.getTag();
				// Gift-code prizes are handled here and never reach the listener; for other prizes
				// the status is passed as the first argument.
				if (prize.isGiftCode()) {
					ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(prize.gift_code);
					ToastUtils.show(context, "兑换码已复制");
				}
				else{
					if(listener!=null) listener.onItemAction(prize.status, prize);
				}
			}
		});
		// This handler captures the final prize from this bind; binding the row again replaces it
		// with a new listener.
		holder.turnInMoreText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("path", prize.gift_url);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row, found once and stored as the row's tag so
	 * rebinding avoids further findViewById calls.
	 */
	class PrizeViewHolder {
		private LinearLayout addressLayout;
		private RelativeLayout orderLayout;
		private TextView timeText;
		private TextView waitText;
		private TextView turnInMoreText;
		private TextView descText;
		private TextView fromText;
		private TextView nameText;
		private TextView phoneText;
		private TextView addressText;
		private TextView expressText;
		private TextView sureText;

		private ImageView giftImage;
	}
	/**
	 * Receives the status and prize when the action text of a prize without a gift code is tapped.
	 */
	public interface OnPrizeActionListener{
		void onItemAction(int index ,UserPrize prize);
	}
}
