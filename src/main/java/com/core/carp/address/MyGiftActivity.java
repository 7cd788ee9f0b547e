/*
 * Shows the user's gifts in a pull-to-refresh list, loaded page by page from the my_gift_list
 * endpoint. loadGifts stores the page number only after a successful response, replaces the list
 * on page 1 and appends on later pages, and shows the empty placeholder only when page 1 comes
 * back empty. A footer pull asks for pageNo + 1 only while the server's next_page value is 1. Row
 * actions either open the address screen with the gift id or confirm the gift's address and then
 * reload from page 1; the shop button fetches activity ids before it opens a web page.
 */
package com.core.carp.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.autolistview.AbPullToRefreshView;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.UserPrize;

import modelV4.ActivityId;

import org.json.JSONObject;

public class MyGiftActivity extends Base2Activity
		implements View.OnClickListener,UserPrizeAdapter.OnPrizeActionListener, AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Owned here and passed to the adapter, which reads it directly; bindGifts changes it in place
	 * and then notifies.
	 */
	private List<UserPrize> gifts;
	private AbPullToRefreshView refreshView;
	private ListView giftListView;
	private TextView shopButton;
	private LinearLayout noGiftLayout;

	private UserPrizeAdapter adapter;

	/**
	 * pageNo is the last page that loaded successfully, and nextPage holds the server's next_page
	 * value; nextPage stays 0 until the first response, so a footer pull before then sends no
	 * request.
	 */
	private int pageNo = 1;
	private int nextPage = 0;

	private String uid;
	private String extraValue;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gift);
		tag = "MyGiftActivity";
		// initView must run before afterInit, which wraps gifts in the adapter and attaches it to
		// the list view; the first load starts last so the adapter exists when results are bound.
		initView();
		initData();
		afterInit();
		initListener();
		loadGifts(1);
	}

	@Override
	protected void initData() {
		uid = PreferenceUtils.getUserString(self(), "uid");
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_center_text)).setText("\u6211\u7684\u793c\u54c1");
		findViewById(R.id.layout_back).setOnClickListener(this);

		gifts = new ArrayList<>();

		refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		giftListView = (ListView) findViewById(R.id.lv_my_gift);

		shopButton = (TextView) findViewById(R.id.tv_gift_shop);
		shopButton.setOnClickListener(this);
		noGiftLayout = (LinearLayout) findViewById(R.id.ly_no_gift);

	}

	@Override
	protected void afterInit() {
		adapter = new UserPrizeAdapter(self(), gifts);
		adapter.setListener(this);
		giftListView.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
	}

	private void loadGifts(final int page) {
		showLoading();
		Map<String, String> params = HttpClient.newParams();
		// Fixed query values; page is the only parameter that varies between calls.
		params.put("type", "3");
		params.put("page", page + "");
		params.put("is_end", "0");
		HttpClient.requestWithParams("user_activity/my_gift_list",
				new HttpObserver<JSONObject>() {
					@Override
					public void onSuccess(JSONObject bean) {
						// Set only on success, so a failed request leaves the counter on the
						// previous page and the next footer pull asks for the same page again.
						pageNo = page;
						nextPage = bean.optJSONObject("pageInfo").optInt("next_page");
						String listData = bean.optString("gift_list");
						bindGifts(new Gson().fromJson(listData, new TypeToken<List<UserPrize>>() {

						}.getType()));

					}

					@Override
					public void onFinish() {
						// Both refresh indicators are closed on every finish, whichever gesture
						// started the request.
						dismissLoading();
						refreshView.onFooterLoadFinish();
						refreshView.onHeaderRefreshFinish();
					}

					private void bindGifts(List<UserPrize> prizes) {
						// A non-empty page hides the placeholder. For an empty or null page 1 the
						// placeholder is shown but gifts is not cleared; an empty later page
						// changes nothing.
						if(prizes!=null&&prizes.size()>0){
							noGiftLayout.setVisibility(View.GONE);
							if(pageNo == 1){
								gifts.clear();
								gifts.addAll(prizes);
								adapter.notifyDataSetChanged();
							}else{
								gifts.addAll(prizes);
								adapter.notifyDataSetChanged();
							}
						}else{
							if(pageNo == 1){
								noGiftLayout.setVisibility(View.VISIBLE);
							}
						}
					}
				}, params);
	}

	private void confirmGiftAddress(String user_gift_addr_id) {
		showLoading();
		HttpClient.request("user_activity/confirm_gift_addr", new HttpObserver() {
			@Override
			public void onSuccess(Object bean) {
				ToastUtils.show(self(), "\u786e\u8ba4\u6210\u529f");
				// Reloads from page 1 so the confirmed gift's new state replaces the whole list.
				loadGifts(1);
			}

			@Override
			public void onFinish() {
				dismissLoading();
			}
		},
				Pair.create("user_gift_addr_id", user_gift_addr_id));
	}

	/**
	 * 上拉加载下一页
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The counter moves forward only when the next page arrives. When nextPage is not 1, the
		// footer is closed without sending a request.
		if (nextPage==1) {
			loadGifts(pageNo + 1);
		} else {
			refreshView.onFooterLoadFinish();
			ToastUtils.show(self(), "\u5df2\u52a0\u8f7d\u5b8c\u6240\u6709\u6570\u636e\uff01");
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		loadGifts(1);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.layout_back:
				finish();
				break;
			case R.id.tv_gift_shop:
				openShop();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemAction(int action, UserPrize prize) {
		switch (action) {
			case 1:
				// Actions 1 and 2 open the same screen with the same extras; from set to mygift
				// makes that screen load the gift by its id instead of by order.
				Intent intent1 = new Intent(self(), MyGiftAndAddressActivity.class);
				intent1.putExtra("gift_id", prize.id);
				intent1.putExtra("from", "mygift");
				startActivity(intent1);
				break;
			case 2:
				Intent intent2 = new Intent(self(), MyGiftAndAddressActivity.class);
				intent2.putExtra("gift_id", prize.id);
				intent2.putExtra("from", "mygift");
				startActivity(intent2);
				break;
			case 3:
				// The request is sent only when the prize has a non-empty id, and it carries the
				// prize's user_gift_addr_id rather than that id.
				if(!TextUtils.isEmpty(prize.id)){
					confirmGiftAddress(prize.user_gift_addr_id);
				}
				break;
			default:
				break;
		}
	}

	private void openShop() {
		showLoading();
		// On success, the returned title and act_id are passed to the web view together with a
		// flag that marks this screen as the caller.
		HttpClient.request("Activity/get_act_ids", new HttpObserver<ActivityId>() {
			@Override
			public void onSuccess(ActivityId activityId) {
				Intent intent = new Intent();
				intent.putExtra("isFromMyGift",true);
				intent.putExtra("title", activityId.getTitle());
				intent.putExtra("picId", activityId.getAct_id());
				intent.setClass(self(), WebViewActivity.class);
				startActivity(intent);
			}

			@Override
			public void onFinish() {
				dismissLoading();
			}
		}, Pair.create("type", "3"));
	}
}
