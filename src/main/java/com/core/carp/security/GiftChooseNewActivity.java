/*
 * Shows a pull-to-refresh list of gifts fetched from AppConfig2.yearPrizePath and returns the
 * chosen one to the caller. loadGifts posts an empty encrypted request. Each response goes through
 * ResponseDecoder, then DesUtil decryption of its des_data field, then Gson parsing, and the
 * results are appended to giftList. A gift passed in by the caller is preselected once, on the
 * first response that contains it. The confirm button, the back view and the hardware back key
 * each put the selected gift into the launching Intent under "giftitem", set RESULT_OK and finish.
 */
package com.core.carp.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.autolistview.AbPullToRefreshView;
import com.core.carp.base.Base2Activity;
import com.core.carp.session.AppConfig2;
import com.core.carp.net.ApiClient;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.DesUtil;
import com.core.carp.utils.LoginGuard;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ResponseDecoder;
import com.core.carp.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.GiftItem;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftChooseNewActivity extends Base2Activity implements View.OnClickListener,AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener{

	private AbPullToRefreshView refreshView;
	private ListView listView;
	private GiftAdapter giftAdapter;
	private Button sureButton;
	private List<GiftItem> gifts;
	/**
	 * giftList accumulates every loaded item for the adapter, while gifts holds only the list
	 * parsed from the most recent response.
	 */
	private List<GiftItem> giftList=new ArrayList<GiftItem>();
	private GiftItem giftItem;
	private String userId;
	/**
	 * Page counter and total are kept as strings and parsed on each footer load.
	 */
	private String pageNumber="1";
	private String totalCount="";
	/**
	 * Adapter index of the selected gift, or -1 when nothing is selected.
	 */
	private int selectedPosition=-1;
	/**
	 * Never assigned here, so it stays false when passed to selectItem.
	 */
	private boolean initialChecked;
	private String selectStr;
	private GiftItem pendingGift;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_gift_choose);
		tag = "";
		initData();
		initView();
		afterInit();
	}
	@Override
	protected void initData() {
		userId = PreferenceUtils.getUserString(this,
					"uid");
		selectStr = getIntent().getStringExtra("selectStr");
		// Gift to preselect; it is matched by id once the list arrives.
		giftItem = (GiftItem) getIntent().getSerializableExtra("giftItem");
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		TextView titleTxt = (TextView) findViewById(R.id.title_center_text);
        titleTxt.setText("");        
        findViewById(R.id.layout_back).setOnClickListener(this);
        refreshView=(AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        listView=(ListView) findViewById(R.id.listview_card);
        sureButton=(Button) findViewById(R.id.btn_sure);
        // The footer load-more is switched off, and the confirm button starts unclickable.
        // GiftAdapter receives the button in afterInit.
        refreshView.setLoadMoreEnable(false);
        sureButton.setClickable(false);
        sureButton.setBackgroundResource(R.drawable.btnorangebg_shape_selector);
	}
	@Override
	protected void initListener() {
	}
	@Override
	protected void afterInit() {
     giftAdapter=new GiftAdapter(this,sureButton);
	 listView.setAdapter(giftAdapter);
	 refreshView.setOnHeaderRefreshListener(this);
	 refreshView.setOnFooterLoadListener(this);
	 sureButton.setOnClickListener(this);
	 loadGifts();
	}
	private void loadGifts(){
		showLoading();
		// The request carries no parameters, so pageNumber is not sent.
		HashMap<Object, Object> params=new HashMap<Object, Object>();
		ApiClient.postEncrypted(AppConfig2.yearPrizePath, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode,
					Header[] headers,
					byte[] responseBody, Throwable error) {
				dismissLoading();
				// Both the header and footer indicators are completed, because either gesture can
				// trigger this request.
				refreshView.onHeaderRefreshComplete();
				refreshView.onFooterLoadComplete();
				sureButton.setClickable(false);
				sureButton.setBackgroundResource(R.drawable.btnorangebg_shape_selector);
				ToastUtils.showToast(GiftChooseNewActivity.this, "");
			}

			@Override
			public void onSuccess(int statusCode,
					Header[] headers,
					byte[] responseBody) {
				dismissLoading();
				refreshView.onHeaderRefreshComplete();
				refreshView.onFooterLoadComplete();
				try {
					// The body is decoded as UTF-8 and then by ResponseDecoder, and its des_data
					// field is decrypted with signKeyPrimary to produce the JSON payload.
					String res = new String(responseBody,"utf-8");
					res = ResponseDecoder.decode(res);
					JSONObject job=new JSONObject(res);
					String des = job.getString("des_data");
					String jsonText = DesUtil.decrypt(des, AppConfig2.signKeyPrimary);
					AppLog.logVerbose(tag+",url="+AppConfig2.yearPrizePath,jsonText);
					JSONObject json=new JSONObject(jsonText);
					// Code 1000 carries the gift array in data, 1001 carries a message to toast,
					// and 1044 sends the user to login. Any other code is ignored.
					if(json.getInt("code")==1000){//返回成功
						String data = json.getString("data");
						com.google.gson.Gson gsonHelper = new com.google.gson.Gson();
						gifts = gsonHelper.fromJson(data, new com.google.gson.reflect.TypeToken<ArrayList<GiftItem>>() {
						}.getType());
						if(gifts!=null){
							if(gifts.size()>0){
								// Items are appended rather than replaced, which is why
								// onHeaderRefresh clears giftList first.
								giftList.addAll(gifts);
								giftAdapter.setItems(giftList);
								if(giftItem!=null){
									// indexOfId returns -1 when the caller's gift is absent, in
									// which case nothing is selected.
									selectedPosition=giftAdapter.indexOfId(giftItem.getId());
									if(selectedPosition!=-1)
									giftAdapter.selectItem(selectedPosition, initialChecked);
									giftItem=null;//赋值为空，防止多次执行selectItem（）
								}
							}
						}
					}else if(json.getInt("code")==1001){//返回失败
						ToastUtils.showToast(GiftChooseNewActivity.this, json.getString("msg"));
					}else if(json.getInt("code")==1044){
						LoginGuard.redirectToLogin(GiftChooseNewActivity.this);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	
	}
	/* 按下返回键监听事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key returns the current selection just like the confirm button,
			// and consumes the event.
			selectedPosition=giftAdapter.getSelectedIndex();
			Intent intent = getIntent();
			// The adapter's index is applied to gifts, the list parsed by the latest response.
			// With no selection, the result carries no gift.
			if(selectedPosition!=-1&&gifts!=null)
			intent.putExtra("giftitem", gifts.get(selectedPosition));
			setResult(Activity.RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The selection is read before the switch so that both exit cases return the same choice.
		selectedPosition=giftAdapter.getSelectedIndex();
		switch (v.getId()) {
		case R.id.btn_sure:
			Intent intent = getIntent();
			if(selectedPosition!=-1&&gifts!=null)
			intent.putExtra("giftitem", gifts.get(selectedPosition));
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.layout_back:
			intent = getIntent();
			if(selectedPosition!=-1&&gifts!=null)
			intent.putExtra("giftitem", gifts.get(selectedPosition));
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Advances the page and loads only while page*10 is below totalCount+10. For example, page
		// 1 becomes 2 and 20 < 15+10 triggers a load, but with a total of 10, 20 < 20 fails and a
		// toast is shown instead.
		pageNumber=""+(Integer.parseInt(pageNumber)+1);
		 if(Math.ceil(Integer.parseInt(pageNumber) * 10) < (Integer.parseInt(totalCount)+10)){
			 loadGifts();
		 }else {
			 refreshView.onHeaderRefreshComplete();
			 ToastUtils.showToast(this, "已加载完所有数据！");
		}
  }
	
	 @Override
	    public void onHeaderRefresh(AbPullToRefreshView view) {
		 // Clearing first stops the reload from appending a second copy of the same items.
		 giftList.clear();
		 giftAdapter.notifyDataSetChanged();
		 loadGifts();
	    }
	 
}
