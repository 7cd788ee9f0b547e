/*
 * Shows a lazily loaded, paged transaction list under an account balance header, filtered by
 * transaction type through a drop-down popup. onCreateView builds the view tree once and caches
 * it, then lazyLoad starts the first transaction page and the balance request together. Paging
 * state lives in two fields: page is the page to request and nextPage is the server's more-data
 * flag. Pull-down and filter changes reset page to "1", and pull-up increments it. Each loadOrders
 * response either replaces or extends items, which TradeListAdapter renders below headerView.
 */
package com.core.carp.asset;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.autolistview.AbPullToRefreshView;
import com.core.carp.base.BaseLazyFragment;
import com.core.carp.net.HttpObserver;
import com.core.carp.ui.cunguan.FastChargeActivity;
import com.core.carp.ui.cunguan.TiXianActivity;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.core.carp.utils.ViewUtils;
import com.lorrimex.stocks.http.HttpClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

import modelV4.AccountMoney;
import modelV4.TradeInfoList;

/**
 * 显示钱包中的存管活期的资产和交易记录
 */
@SuppressLint("ValidFragment")
public class CgAssetsFragment extends BaseLazyFragment implements
		View.OnClickListener,
		AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener{

	/**
	 * Set only after a transaction page loads successfully. lazyLoad checks it, so a failed first
	 * load is retried on the next lazyLoad call, while a successful one is not repeated.
	 */
	private boolean dataLoaded;
	private View rootView;
	/**
	 * Copied from each response's page info. onFooterLoad treats 1 as "another page exists" and
	 * any other value as the end.
	 */
	private int nextPage;
	private View titleLayout;
	private TextView emptyView;
	private ImageView arrowImage;
	private ListView listView;
	private AbPullToRefreshView pullToRefreshView;
	private View headerView;
	private TextView showAllView;
	private TextView trunInView;
	private TextView trunOutView;
	private TextView titleCenterText;
	private TextView subtitleView;
    private TextView withdrawalView;
    private TextView payView;
	private PopupWindow popupWindow;
	/**
	 * Shared by reference with adapter. Responses clear or extend it in place and then notify the
	 * adapter.
	 */
	private ArrayList<TradeInfoList.ListBean> items = new ArrayList<>();
	private TradeListAdapter adapter;
	
	private String userId;
	// 请求数据页码
	private String page = "1";
	//交易类型 0全部 1 转入 2 转出 
	private String actionType = "0";
	private String actionDefault = "0";
	private String titlePrefix;
	private String title;
	private boolean viewCreated;
	/**
	 * A non-empty key becomes the initial actionType filter when onCreateView first builds the
	 * view.
	 */
	public static final Fragment newInstance(String key){
		Fragment fragment = new CgAssetsFragment();
		Bundle args = new Bundle();
		args.putString("key", key);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		tag = "CGAssetsFragment";
		
		// The filter is read from the arguments only when the view is first built, so a cached
		// view keeps the filter the user picked.
		if(rootView == null && !TextUtils.isEmpty(getArguments().getString("key"))){
			actionType = getArguments().getString("key");
		}

		// On the first build, initData then replaces this value with the stored preference
		// whenever an Activity is attached. On later calls the argument value stays.
		title = getArguments().getString("title");
		// The hierarchy is inflated once and reused. headerView is inflated before initView
		// because initView looks up the empty text and the list header in it.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_cg_assets, null);
			headerView = inflater.inflate(R.layout.assets_headview, null);
			initData();
			initView(rootView);
			afterInit();
			initListener();
			
			// Must be set before lazyLoad, which loads nothing while viewCreated is false.
			viewCreated = true;
			lazyLoad();
		}
		// The cached rootView may still be attached to the container of an earlier view. Detaching
		// it lets the framework add it again without failing on a child that already has a parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null){
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	protected void initData() {
		if(getActivity() !=null){
			userId = PreferenceUtils.getUserString(getActivity(), "uid");
			title = PreferenceUtils.getUserString(getActivity(), "nointitle");
		}
	}

	@Override
	protected void initView(View view) {
		titleCenterText = (TextView) view.findViewById(R.id.title_center_text);

		LinearLayout titleView = (LinearLayout) view.findViewById(R.id.lin_title);
		titleView.setOnClickListener(this);
		// The empty-state text lives in the list header, so it scrolls with the header and the
		// balance rather than replacing the list.
		emptyView = (TextView) headerView.findViewById(R.id.tv_emptydata);

		view.findViewById(R.id.layout_back).setOnClickListener(this);
		view.findViewById(R.id.ly_cg_turn).setVisibility(View.VISIBLE);

		listView = (ListView) view.findViewById(R.id.listview_sydata);
		// The header is added before setAdapter, which older platform versions require.
		listView.addHeaderView(headerView);
		pullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		arrowImage = (ImageView) view.findViewById(R.id.img_arrow);
		titleLayout = view.findViewById(R.id.title_layout);
        withdrawalView = (TextView) view.findViewById(R.id.tv_withdrawal);
        payView = (TextView) view.findViewById(R.id.tv_pay);
		withdrawalView.setOnClickListener(this);
        payView.setOnClickListener(this);

		listView.setDividerHeight(0);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterLoadListener(this);
		if(getActivity() != null){
			// The adapter wraps items directly, so it sees every later clear and addAll.
			adapter = new TradeListAdapter(getActivity(), items);
			listView.setAdapter(adapter);
		}

	}

	@Override
	protected void afterInit() {
		arrowImage.setVisibility(View.VISIBLE);
		titleCenterText.setText("存管账户");
	}

    private void parseTitle(){
        if(!TextUtils.isEmpty(title) && title.contains(" ")){
            String[] split = title.split(" ");
            titlePrefix = split[0];
            subtitleView.setText(title);
        }
    }

	/**
	 * Builds the popup only on the first call and reuses it afterwards. As a result, showAllView,
	 * trunInView and trunOutView exist only after the title has been tapped once.
	 */
	private void showPopup(View view) {

		if(popupWindow == null){

			View contentView = getActivity().getLayoutInflater().inflate(R.layout.popview , null);
			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			showAllView = (TextView) contentView.findViewById(R.id.tv_showAll);
			showAllView.setOnClickListener(this);

			trunInView = (TextView) contentView.findViewById(R.id.tv_showTrunIn);
			trunInView.setOnClickListener(this);

			trunOutView = (TextView) contentView.findViewById(R.id.tv_showTrunOut);
			trunOutView.setOnClickListener(this);

			// Focusable and outside-touchable, together with a non-null background, let a tap
			// outside the popup or the back key dismiss it.
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setContentView(contentView);

			popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		}

		popupWindow.update();
		popupWindow.showAsDropDown(view);

	}


	/**
	 * Requests one page for the current page and actionType. page is captured in requestedPage so
	 * onFinish can tell whether page moved while the request was in flight.
	 */
	private void loadOrders(){
		Map<String, String> params = HttpClient.createParams();
        params.put("page", page);
        params.put("action_type",actionType);
		final String requestedPage = page;
		HttpClient.request("Cunorder/OrderList", new HttpObserver<TradeInfoList>() {
		private boolean succeeded;
		@Override
		public void onSuccess(TradeInfoList entity) {
			succeeded = true;
			nextPage = entity.getPageInfo().getNext_page();
			dataLoaded = true;
			ArrayList<TradeInfoList.ListBean> list = (ArrayList<TradeInfoList.ListBean>) entity.getList();
			if(list != null && list.size() > 0){
				// page is read when the response arrives. A first page replaces the list, and
				// later pages are appended.
				if("1".equals(page)){
					items.clear();
				}
				emptyView.setVisibility(View.GONE);
				items.addAll(list);
				adapter.notifyDataSetChanged();
			}else if("1".equals(page)){
				emptyView.setVisibility(View.VISIBLE);
				items.clear();
				adapter.notifyDataSetChanged();
			}
		}
		@Override
		public void onFinish() {
			super.onFinish();
			// Rolls back a failed pull-up increment so the same page is requested next time: a
			// failure on "3" sets page back to "2". The rollback is skipped if page changed
			// meanwhile, for example when a filter change set it to "1" while "3" was loading.
			// Page "1" never drops to "0".
			if(!succeeded && requestedPage.equals(page) && !"1".equals(page)){
				page = String.valueOf(Integer.parseInt(page) - 1);
			}
			dismissLoading();
			// Both refresh indicators are closed because this one callback ends the first load,
			// pull-down, pull-up and filter reloads alike.
			pullToRefreshView.onFooterLoadFinish();
			pullToRefreshView.onHeaderRefreshFinish();
		}
	}, params);
	}
	
	@Override
	protected void initListener() {
	}
	
	@Override
	protected void lazyLoad() {
		// Needs the built view and the inherited visible flag, and stops firing once a page has
		// loaded. It starts the list request and the balance request together.
		if (viewCreated && visible && !dataLoaded) {
			showLoading();
			loadOrders();
			loadAccountMoney();
		}
	}
    
    /**
     * Restarting at "1" makes the response clear the old items before adding new ones. This keeps
     * a filter switch from mixing in rows from the earlier filter.
     */
    private void reloadFirstPage(){
    	page = "1";
        showLoading();
        loadOrders();
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			getActivity().finish();
			break;
		case R.id.lin_title:
			showPopup(titleLayout);
			break;
        case R.id.tv_withdrawal:
            ViewUtils.startActivity(getActivity(),TiXianActivity.class);
            break;
        case R.id.tv_pay:
            ViewUtils.startActivity(getActivity(), FastChargeActivity.class);
            break;
			
		// The three filter cases differ only in the analytics event, title text, selected option
		// and actionType. Each closes the popup and reloads from the first page.
		case R.id.tv_showAll:
			MobclickAgent.onEvent(getActivity(), "hhr_look_all");
			titleCenterText.setText("存管账户");
			showAllView.setSelected(true);
			trunInView.setSelected(false);
			trunOutView.setSelected(false);
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}
			actionType = "0";
			reloadFirstPage();
			break;
		case R.id.tv_showTrunIn:
			MobclickAgent.onEvent(getActivity(), "hhr_look_turnin");
			titleCenterText.setText("存管转入");
			showAllView.setSelected(false);
			trunInView.setSelected(true);
			trunOutView.setSelected(false);
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}
			actionType = "1";
			reloadFirstPage();
			break;
		case R.id.tv_showTrunOut:
			MobclickAgent.onEvent(getActivity(), "hhr_look_turnout");
			titleCenterText.setText("存管转出");
			showAllView.setSelected(false);
			trunInView.setSelected(false);
			trunOutView.setSelected(true);
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}
			actionType = "2";
			reloadFirstPage();
			break;

		default:
			break;
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Example: if page "2" returned next_page 1, page becomes "3" and is requested. Any other
		// next_page ends paging with a toast, and the footer is closed here because no request
		// will reach onFinish.
		if (nextPage == 1) {
			page = String.valueOf(Integer.parseInt(page) + 1);
			loadOrders();
		} else {
			pullToRefreshView.onFooterLoadFinish();
			ToastUtils.showToast(getActivity(), "已加载完所有数据！");
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		reloadFirstPage();
	}
	 /**
     * 获取账户资金
     */
    public void loadAccountMoney() {
        // Fills the header's title and total from a single request sent with account_type "9". Its
        // result does not touch items or the paging state.
        HttpClient.request("Account/AccountOnce", new HttpObserver<AccountMoney>() {
            @Override
            public void onSuccess(AccountMoney entity) {
                TextView tvTop = (TextView) headerView.findViewById(R.id.tv_assetsTitl);
                tvTop.setText(entity.getTitle());

                TextView tv = (TextView) headerView.findViewById(R.id.tv_assets);
                tv.setText(entity.getTotal_money());

            }
        }, android.support.v4.util.Pair.create("account_type", "9"));
    }

}
