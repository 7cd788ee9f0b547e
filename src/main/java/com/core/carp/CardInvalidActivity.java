/*
 * Lists the user's expired cards and coupons of the type passed in the intent, fetched page by
 * page from the gift-list endpoint with is_end set to 1. Setup runs data, then views, then
 * listeners, and the last step starts the first load, so the adapter and all views exist before
 * any response arrives. Pulling down reloads page 1, which replaces the list; pulling up requests
 * the next page, which is appended. The shared cards list is both the adapter's backing data and
 * the source for item clicks.
 */
package com.core.carp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.autolistview.AbPullToRefreshView;
import com.core.carp.base.BaseFragActivity;
import com.core.carp.login.LoginNewActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.security.CardAdapter;
import com.core.carp.security.CardDetailActivity;
import com.core.carp.session.LoginChecker;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.CardInfo;

import org.json.JSONObject;

public class CardInvalidActivity extends BaseFragActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {


	private int            pageNo  = 1;
	private String uid;
	private CardAdapter    cardAdapter;
	private AbPullToRefreshView refreshView;
	private ListView listView;
	/**
	 * Last page whose response arrived, set even when that page came back empty; onFooterLoad
	 * derives the next page from it.
	 */
	private int    currentPage;

	private List<CardInfo> cards = new ArrayList<>();

	private TextView tv_emptyData;
	private Button btn_empty;
	private String statusFilter = "0";
	private String type;
	private ImageView iv_title_imag;
	private String picId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_fragment);
		initData();
		initView();
		initListener();
	}

	@Override
	protected void initData() {
		uid = PreferenceUtils.getUserString(this, "uid");
		type = getIntent().getStringExtra("type");
	}

	@Override
	protected void initView() {

		findViewById(R.id.card_titleLayout).setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) findViewById(R.id.title_center_two);
		tv_title.setText("失效券");
		findViewById(R.id.layout_back_two).setOnClickListener(this);

		iv_title_imag = (ImageView) findViewById(R.id.title_img);
		iv_title_imag.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listview_card);
		refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		btn_empty = (Button) findViewById(R.id.btn_card_empty);
		btn_empty.setOnClickListener(this);
		tv_emptyData = (TextView) findViewById(R.id.tv_emptydata);
		tv_emptyData.setOnClickListener(this);
		tv_emptyData.setText("您暂时没有已过期卡券");

	}

	@Override
	protected void initListener() {
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		// The adapter is given the same cards list that showCards mutates, so notifyDataSetChanged
		// is enough to redraw after each change.
		cardAdapter = new CardAdapter(this, cards, "3");
		listView.setAdapter(cardAdapter);
		listView.setOnItemClickListener(this);
		showLoading();
		loadPage(1);
	}

	private void loadPage(int page) {
		final Map map = HttpClient.newParams();
		map.put("type", type);
		map.put("page", "" + page);
		map.put("is_end", "1");
		HttpClient.get("user_activity/my_gift_list", new HttpObserver<JSONObject>() {
			@Override
			public void onSuccess(JSONObject object) {
				showCards(page, object);
			}

			@Override
			public void onFinish() {
				dismissLoading();
				refreshView.onFooterLoadFinish();
				refreshView.onHeaderRefreshFinish();
			}

			private void showCards(int currentPage, JSONObject object) {
				CardInvalidActivity.this.currentPage = currentPage;
				String listOrigin = object.optString("list");
				// The list field arrives as a JSON string and is parsed into CardInfo objects; a
				// null or empty result takes the no-data branch.
				List<CardInfo> cardInfoCurrent = new Gson().fromJson(listOrigin, new TypeToken<List<CardInfo>>() {}.getType());

				boolean hasData = (cardInfoCurrent != null && cardInfoCurrent.size() > 0);
				if (hasData ) {
					if(currentPage == 1)
					{
						cards.clear();
						cards.addAll(cardInfoCurrent);
					} else {
						cards.addAll(cardInfoCurrent);
					}
					tv_emptyData.setVisibility(View.GONE);
					btn_empty.setVisibility(View.GONE);
					cardAdapter.notifyDataSetChanged();
				} else {
					// An empty later page changes nothing on screen, so rows already loaded stay;
					// only an empty first page clears them and shows the empty message, with the
					// button shown only when picId is set.
					if(currentPage == 1) {
						cards.clear();
						cardAdapter.notifyDataSetChanged();
						tv_emptyData.setVisibility(View.VISIBLE);
						if(TextUtils.isEmpty(picId)) {
							btn_empty.setVisibility(View.GONE);
						} else {
							btn_empty.setVisibility(View.VISIBLE);
						}
					}
				}
			}

		}, map);
	}

	private int defaultPage = 1;
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

		int nextPage = currentPage + 1;
		// More is loaded only when every loaded page was full at ten items, since nextPage * 10 <=
		// count + 10 reduces to currentPage * 10 <= count. With currentPage 2 and 20 rows it asks
		// for page 3; with 15 rows, 30 <= 25 fails and the all-loaded toast shows instead.
		if(nextPage * 10 <= (cardAdapter.getCount() + 10)){
			loadPage(nextPage);
		}else{
			refreshView.onFooterLoadFinish();
			ToastUtils.show(this, "已加载完所有数据！");
		}

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		loadPage(defaultPage);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions past the end of cards are ignored, so a click cannot index outside the
			// list.
			if (position < cards.size()) {
				Intent intent = new Intent(this, CardDetailActivity.class);
				intent.putExtra("cardId", cards.get(position).id);
				intent.putExtra("position", position);
				intent.putExtra("isFromMyCard", true);
				startActivity(intent);
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_back_two:
				finish();
				break;
			case R.id.btn_card_empty:
				// Both web-page actions require a login; otherwise the login screen opens instead.
				if (LoginChecker.isLoggedIn(this)) {
					Intent intent_empty = new Intent();
					if(!TextUtils.isEmpty(picId)) {
						intent_empty.putExtra("picId", picId);
					}
					intent_empty.setClass(this, WebViewActivity.class);
					startActivity(intent_empty);
				} else {
					startActivity(new Intent(this, LoginNewActivity.class));
				}
				break;
			case R.id.title_img:
				if (LoginChecker.isLoggedIn(this)) {
					Intent intent_empty = new Intent();
					intent_empty.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(this, "card_tip"));
					intent_empty.putExtra("title", "卡券说明");
					intent_empty.setClass(this, WebViewActivity.class);
					startActivity(intent_empty);
				} else {
					startActivity(new Intent(this, LoginNewActivity.class));
				}
				break;
		}
	}


}
