/*
 * Lets the user pick a delivery address for a gift and submit it. On create it loads the gift
 * either by user gift id, when from is mygift, or by order; on every resume it reloads the address
 * list, so addresses added or edited in the address form appear. The selected address id comes
 * from the adapter's select callback or from the default flag in each reload. saveAddress posts
 * that id with the gift's ids, sends an edit-closed broadcast and finishes. Delete goes through a
 * confirm dialog, then the server, then a list reload.
 */
package com.core.carp.address;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.ui.dialog.DeleteConfirmDialog;
import com.core.carp.utils.NoScrollListView;
import com.core.carp.utils.ToastUtils;
import com.core.carp.utils.ImageLoader;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.UserPrize;

import modelV4.AddressListV4;

/**
 * 管理地址
 */

public class MyGiftAndAddressActivity extends Base2Activity implements View.OnClickListener, GiftAddressAdapter.OnGiftAddressActionListener {
	private String otherType;
	private String giftId;
	private String oid;
	private String extraValue;

	private LinearLayout addAddressLayout;

	/**
	 * Null means nothing is selected; saveAddress refuses to send while it is empty.
	 */
	private String selectedAddrId;// 地址id，是已选地址

	/**
	 * Set when the object is constructed, so this is the activity itself.
	 */
	private Context context = this;

	private NoScrollListView addressListView;
	/**
	 * Shared by reference with the adapter, which rewrites the default flags in it when an address
	 * is selected.
	 */
	private List<AddressListV4.AddrListBean> addrList;

	private ImageView shopLogoView;
	private TextView shopNameView;
	private ImageView prizeImageView;
	private TextView prizeDescView;
	private TextView liyuPriceView;
	private TextView sendWayView;
	private TextView marketPriceView;
	private Button sendOrderButton;

	private GiftAddressAdapter adapter;
	private UserPrize gift;

	private int addrCount;
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gift_address);
		tag = "MyAddressActivity";
		// initData runs first so from, gift_id, oid and other_type are set before either load
		// reads them; the address list is not loaded here because onResume follows onCreate and
		// loads it.
		initData();
		initView();
		afterInit();

		if ("mygift".equals(from)) {
			loadMyGift();
		} else {
			loadOrderGift();
		}
	}

	@Override
	protected void initData() {
		giftId = getIntent().getStringExtra("gift_id");
		oid = getIntent().getStringExtra("oid");
		otherType = getIntent().getStringExtra("other_type");
		from = getIntent().getStringExtra("from");
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_center_text)).setText("\u5730\u5740\u7ba1\u7406");
		findViewById(R.id.layout_back).setOnClickListener(this);
		addrList = new ArrayList<>();

		addressListView = (NoScrollListView) findViewById(R.id.lv_address);
		marketPriceView = (TextView) findViewById(R.id.tv_tianmao_prise);
		marketPriceView.getPaint().setAntiAlias(true);
		marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		sendOrderButton = (Button) findViewById(R.id.btn_sent_order);
		sendOrderButton.setOnClickListener(this);

		shopNameView = (TextView) findViewById(R.id.tv_shopname);
		prizeDescView = (TextView) findViewById(R.id.tv_prize_desc);
		liyuPriceView = (TextView) findViewById(R.id.tv_liyu_price);
		sendWayView = (TextView) findViewById(R.id.tv_send_way);
		shopLogoView = (ImageView) findViewById(R.id.img_shangjia_logo);
		prizeImageView = (ImageView) findViewById(R.id.img_prize);

		addAddressLayout = (LinearLayout) findViewById(R.id.ly_add_address);
		addAddressLayout.setOnClickListener(this);
	}

	@Override
	protected void afterInit() {
		adapter = new GiftAddressAdapter(context, addrList);
		adapter.setOnGiftAddressActionListener(this);
		addressListView.setAdapter(adapter);
	}

	/**
	 * Fetches the gift for an order, sending the gift id as other_id along with other_type and
	 * oid, and fills the shop, prize, price and delivery views on success.
	 */
	private void loadOrderGift() {

		HttpClient.request("user_activity/get_order_user_gift",
				new HttpObserver<UserPrize>() {
					@Override
					public void onSuccess(UserPrize bean) {
						gift = bean;
						shopNameView.setText(gift.express_title);
						prizeDescView.setText(gift.gift_name);
						liyuPriceView.setText("\u9ca4\u9c7c\u4ef7:" + gift.gift_price);
						sendWayView.setText(gift.express);
						marketPriceView.setText(gift.market_price);
						ImageLoader.display(gift.express_img, shopLogoView);
						ImageLoader
								.display(gift.gift_img, prizeImageView);

					}

					@Override
					public void onFinish() {
						dismissLoading();
					}
				}, Pair.create("other_type", otherType),
				Pair.create("other_id", giftId),
				Pair.create("oid", oid));
	}

	/**
	 * Binds the views the same way as the order path, but asks the gift list endpoint with a fixed
	 * type and the user gift id, and parses the response as a single prize.
	 */
	private void loadMyGift() {
		HttpClient.request("user_activity/my_gift_list",
				new HttpObserver<UserPrize>() {
					@Override
					public void onSuccess(UserPrize bean) {
						gift = bean;
						shopNameView.setText(gift.express_title);
						prizeDescView.setText(gift.gift_name);
						liyuPriceView.setText("\u9ca4\u9c7c\u4ef7:" + gift.gift_price);
						sendWayView.setText(gift.express);
						marketPriceView.setText(gift.market_price);
						ImageLoader.display(gift.express_img, shopLogoView);
						ImageLoader.display(gift.gift_img, prizeImageView);
					}

					@Override
					public void onFinish() {
						dismissLoading();
					}
				}, Pair.create("type", "5"),
				Pair.create("user_gift_id", giftId));
	}

	private void saveAddress() {
		// With no address selected, no request is sent and the loading indicator is never shown.
		if (TextUtils.isEmpty(selectedAddrId)) {
			ToastUtils.show(context, "\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a");
			return;
		}

		showLoading();
		Map<String, String> params = HttpClient.newParams();
		// If neither gift load has succeeded yet, gift is null and only user_addr_id is sent.
		if (gift != null) {
			params.put("user_gift_id", gift.user_gift_id + "");
			params.put("user_gift_addr_id", gift.user_gift_addr_id);

		}
		params.put("user_addr_id", selectedAddrId);

		HttpClient.requestWithParams("user_activity/save_gift_addr", new HttpObserver() {
			@Override
			public void onSuccess(Object bean) {
				ToastUtils.show(context, "\u6536\u8d27\u5730\u5740\u4fdd\u5b58\u6210\u529f\uff01");
				// Sends the broadcast with a fixed action string so screens registered for it are
				// told before this one closes.
				sendAddressEditClosedBroadcast();
				MyGiftAndAddressActivity.this.finish();
			}

			@Override
			public void onFinish() {
				dismissLoading();
			}
		}, params);
	}

	private void loadAddressList() {
		HttpClient.request("User/addrList",
				new HttpObserver<AddressListV4>() {
					@Override
					public void onFailure(int code, String error) {
						// On failure the list is left unchanged and only the add-address row is
						// shown.
						super.onFailure(code, error);
						addAddressLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(AddressListV4 bean) {
						addrCount = bean.getAddr_count();
						List<AddressListV4.AddrListBean> list = bean.getAddr_list();
						// The list is cleared and refilled in place so the adapter, which holds
						// the same list, sees the new entries.
						if (list.size() > 0) {
							addrList.clear();
							// The add-address row is shown here and hidden again below when there
							// are two or more addresses, so with exactly one address it stays
							// visible.
							addAddressLayout.setVisibility(View.VISIBLE);
							addrList.addAll(list);
							adapter.notifyAdapter();
							// If several addresses are flagged default, the last one wins. If none
							// is flagged, an earlier selection stays while that address is listed.
							boolean selectedFound = false;
							// A previous selection is dropped first if its id is no longer listed,
							// for example after that address was deleted; ids are compared as
							// strings, so selectedAddrId must always hold String.valueOf(id).
							for (AddressListV4.AddrListBean address:addrList) {
								if (String.valueOf(address.getId()).equals(selectedAddrId)) {
									selectedFound = true;
								}
							}
							if (!selectedFound) {
								selectedAddrId = null;
							}
							for (AddressListV4.AddrListBean address:addrList) {
								if(1 == address.getIs_default()){
									selectedAddrId = String.valueOf(address.getId());
								}
							}
							if (list.size() > 1) {
								addAddressLayout.setVisibility(View.GONE);
							}

						} else {
							// An empty list clears the selection, so saveAddress refuses to send
							// until an address is added.
							addrList.clear();
							selectedAddrId = null;
							adapter.notifyDataSetChanged();
							addAddressLayout.setVisibility(View.VISIBLE);

						}
					}
				});
	}

	private void confirmDelete(final String id) {

		final DeleteConfirmDialog dialog = new DeleteConfirmDialog(context, "\u786e\u5b9a\u5220\u9664\uff1f");
		dialog.cancelButton.setText("\u53d6\u6d88");
		dialog.okButton.setText("\u786e\u5b9a");
		// Deletion starts only from the OK button, and the dialog closes right after the request
		// is sent, not when it finishes.
		dialog.okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deleteAddress(id);
				dialog.dismiss();
			}

		});
		dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void deleteAddress(String id) {
		showLoading();
		HttpClient.request("User/delAddr", new HttpObserver() {
			@Override
			public void onSuccess(Object bean) {
				ToastUtils.show(context, "\u5730\u5740\u6210\u529f\u5220\u9664");
				// The reload lets loadAddressList drop the selection if it pointed at the deleted
				// address.
				loadAddressList();
			}

			@Override
			public void onFinish() {
				dismissLoading();
			}
		}, Pair.create("addr_id", id));
	}

	private void sendAddressEditClosedBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.core.carp.editaddressclose");
		sendBroadcast(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here covers both the first display and each return from the add or edit form.
		loadAddressList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_back:
				finish();
				break;
			case R.id.ly_add_address:
				Intent intent3 = new Intent(context, AddShopAddressActivity.class);
				Bundle bundle3 = new Bundle();
				// On this path the gift is attached only once it has loaded; the edit path below
				// attaches it even when it is null.
				if (gift != null) {
					bundle3.putSerializable("addressrize", gift);
				}
				intent3.putExtras(bundle3);
				startActivity(intent3);
				break;

			case R.id.btn_sent_order:
				saveAddress();
				break;
			default:
				break;
		}
	}

	@Override
	public void onGiftAddressAction(String act, AddressListV4.AddrListBean addrListBean) {
		// Empty or unknown action strings match no branch and are ignored.
		if (!TextUtils.isEmpty(act) && act.equals("gedit")) {
			Intent infoIntent = new Intent(context, AddShopAddressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("addressIndex", addrListBean);
			bundle.putSerializable("addressrize", gift);
			infoIntent.putExtras(bundle);
			startActivity(infoIntent);
		} else if (!TextUtils.isEmpty(act) && act.equals("gdelete")) {
			confirmDelete(String.valueOf(addrListBean.getId()));
		} else if (!TextUtils.isEmpty(act) && act.equals("gselect")) {
			// Only records the id; nothing reaches the server until the send button calls
			// saveAddress.
			selectedAddrId = String.valueOf(addrListBean.getId());
		}
	}
}
