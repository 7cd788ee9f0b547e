/*
 * Shows the detail screen for one order. Startup reads the user id, a fallback yield and the
 * bank-binding status from preferences, and the order id from the launching Intent, then binds the
 * views. It then starts three independent requests: order detail fills the header, the date labels
 * and both action buttons; yield rate draws a line chart and the banner texts; calculator config
 * is cached for the calculator dialog. A broadcast receiver, registered in afterInit and
 * unregistered in onDestroy, switches the screen to the pending-transfer state. Clicks lead to
 * transfer detail, the day-to-year page (its return reloads the order), the calculator, or a
 * confirm dialog that closes the transfer order.
 */
package com.core.carp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.bank_card.BindCardActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.homepage.DayByToYearActivity;
import com.core.carp.login.LoginNewActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.session.LoginChecker;
import com.core.carp.trade.DayDayUpZRActivity;
import com.core.carp.ui.CustomAlertDialog;
import com.core.carp.ui.GraphView;
import com.core.carp.ui.GraphViewStyle;
import com.core.carp.ui.LineGraphView2;
import com.core.carp.ui.Series;
import com.core.carp.ui.dialog.YieldCalculatorDialog;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.DensityUtils;
import com.core.carp.utils.DateUtil;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;

import com.google.gson.Gson;

import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;

import model.MainList;

import modelV4.AtDetailInfo;
import modelV4.YieldCounterInfo;

import org.json.JSONObject;

/**
 * 日日升详情页面
 *
 */
public class DayAccrualDetailActivity extends Base2Activity implements View.OnClickListener {

	/**
	 * Request code for DayByToYearActivity; onActivityResult reloads the order detail for it
	 * whatever the result code is.
	 */
	private static final int REQUEST_DAY_TO_YEAR = 10011;
	private int bankStatus;
	private TransferSuccessReceiver transferReceiver;

	/**
	 * When a transfer succeeds, status becomes "2", so onStatusClick then opens the transfer
	 * detail page. The cancel layout is hidden and the cancel button shown, the same view state as
	 * the "507" branch in loadOrderDetail.
	 */
	class TransferSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			status = "2";
			cancelLayout.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
		}
	}

	private ViewGroup chartContainer;
	private Series lineSeries;

	private String rate500 = "5.00";
	private String rate530 = "5.30";
	private String rate560 = "5.60";
	private String rate570 = "5.70";
	private String rate580 = "5.80";
	private String rate600 = "6.00";
	private String rate650 = "6.50";

	private TextView numText;
	private TextView   titleText;
	private TextView   preYieldTitleText;
	private TextView   preMoneyText;
	private TextView   allMoneyText;
	private TextView   profitText;
	private Button     transferButton;
	private Button     zrButton;
	private View       statusLayout1;
	private View       statusLayout2;
	private String	   detailId;
	private double[] rates;
	/**
	 * Status code that onStatusClick branches on; in this class it is assigned only by
	 * TransferSuccessReceiver.
	 */
	private String status;
	/**
	 * Request code used by checkLoginThenNext; a RESULT_OK return for it continues to
	 * openBindOrZrPage.
	 */
	private int REQUEST_LOGIN = 10001;
	private String     bankHqYield; // 活期宝收益率
	private String     userId;

	private LineGraphView2 chartView;
	private ArrayList<Long> timestamps;
	private String  defaultDataText = "nodata";
	private LinearLayout adLayout;
	private TextView   adText1;
	private TextView   mainFirstText;
	private TextView   mainNextText;
	private View       cancelLayout;
	private Button     cancelButton;

	/**
	 * Calculator parameters from Pubcall/YieldCounter; null until that request succeeds, and the
	 * calculator click re-requests while it is null.
	 */
	private YieldCounterInfo yieldCounter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_day_accrual_detail);
		initData();
		initView();
		afterInit();

		// Loaded at startup so the calculator dialog can open on the first tap; only onSuccess is
		// handled, so a failed request leaves the field null.
		loadYieldCounter();
	}

	private void loadYieldCounter(){
		HttpClient.request("Pubcall/YieldCounter", new HttpObserver<YieldCounterInfo>() {

			@Override
			public void onSuccess(YieldCounterInfo result) {
				yieldCounter = result;
			}

		}, Pair.create("account_type", "16"));
	}

	@Override
	protected void initData() {

		userId =  PreferenceUtils.getUserString(this, "uid");

		// The preference is read twice; an empty or missing value falls back to "0.3".
		if (TextUtils.isEmpty(PreferenceUtils.getUserString(this, "bank_hq_syl"))) {
			bankHqYield = "0.3";
		} else {
			bankHqYield = PreferenceUtils.getUserString(this, "bank_hq_syl");
		}

		// The order id sent with the DetailInfo, GainYieldRate and CloseOrder requests and
		// forwarded to TransferDetailActivity.
		detailId = getIntent().getStringExtra("detail_id");

		// openBindOrZrPage treats 1 as "card not bound" and sends the user to card binding; any
		// other value goes to the transfer page.
		bankStatus = PreferenceUtils.getInt(this, "bank_status");
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initView() {
		findViewById(R.id.icon_back).setOnClickListener(this);
		statusLayout1 = findViewById(R.id.layout_status1);
		statusLayout2 = findViewById(R.id.layout_status2);
		chartContainer = (ViewGroup)findViewById(R.id.ll_chart_view);
		numText        = (TextView)findViewById(R.id.tv_num);
		preYieldTitleText = (TextView)findViewById(R.id.textView);

		titleText      = (TextView)findViewById(R.id.tv_title_dayAcc);
		preMoneyText   = (TextView)findViewById(R.id.tv_preMoney);
		allMoneyText   = (TextView)findViewById(R.id.tv_allMoney);
		profitText     = (TextView)findViewById(R.id.tv_getProfit);
		transferButton = (Button)findViewById(R.id.btn_dayAcc_transfer);
		zrButton       = (Button)findViewById(R.id.btn_dayAcc_zr);
		zrButton.setOnClickListener(this);
		transferButton.setOnClickListener(this);
		adLayout       = (LinearLayout)findViewById(R.id.layout_guanggao_dayAcc);     // 广告栏
		adText1        = (TextView)findViewById(R.id.tv_guanggao_1);                  // 广告栏文本1
		mainFirstText  = (TextView)findViewById(R.id.tv_main_first_1);                // 广告栏文本2
		mainNextText   = (TextView)findViewById(R.id.tv_main_next_1);                 // 广告栏文本3
		
		findViewById(R.id.img_syjisuan_dayAccDetail).setOnClickListener(this);       // 收益计算器
		cancelLayout    = findViewById(R.id.layout_cencleLayout);                        // 撤销转让布局
		cancelButton    = (Button)findViewById(R.id.btn_cencle_detail);                  // 撤销按钮

		cancelButton.setOnClickListener(this);
	}

	@Override
	protected void afterInit() {
		// Runs after initData and initView, because the requests need detailId and their callbacks
		// write into the bound views.
		loadYieldRate();
		loadOrderDetail();
		registerTransferReceiver();
	}


	/**
	 * Called at startup and again on return from DayByToYearActivity; each response overwrites the
	 * texts and button states set by the previous one.
	 */
	private void loadOrderDetail(){
		HttpClient.request("Order/DetailInfo", new HttpObserver<AtDetailInfo>() {

			@Override
			public void onSuccess(AtDetailInfo result) {

				AppLog.logVerbose("1.日增息详情头部:" , result.toString());

				numText.setText(result.getLeft_title());
				titleText.setText(result.getRight_title());
				preYieldTitleText.setText(result.getPre_yield_title());
				preMoneyText.setText(result.getPre_yield_money());
				allMoneyText.setText(result.getMoney());
				profitText.setText(result.getYield_money());

				// Fewer than four yield entries selects layout 1 with three date labels from
				// entries 0 to 2. Otherwise layout 2 is used, and the mapping is not in id order:
				// entries 0, 1, 2, 3 go to tv_date1_2, tv_date2_2, tv_date4 and tv_date3_2.
				if (result.getYield_data().size() < 4) {
					statusLayout1.setVisibility(View.VISIBLE);
					statusLayout2.setVisibility(View.GONE);
					((TextView)findViewById(R.id.tv_date1)).setText("" + result.getYield_data().get(0).getTitle_val());
					((TextView)findViewById(R.id.tv_date2)).setText("" + result.getYield_data().get(1).getTitle_val());
					((TextView)findViewById(R.id.tv_date3)).setText("" + result.getYield_data().get(2).getTitle_val());
				} else {
					statusLayout1.setVisibility(View.GONE);
					statusLayout2.setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.tv_date1_2)).setText("" + result.getYield_data().get(0).getTitle_val());

					((TextView)findViewById(R.id.tv_date2_2)).setText("" + result.getYield_data().get(1).getTitle_val());
					((TextView)findViewById(R.id.tv_date4)).setText("" + result.getYield_data().get(2).getTitle_val());

					((TextView)findViewById(R.id.tv_date3_2)).setText("" + result.getYield_data().get(3).getTitle_val());
				}

				// When the first button's route is "507" and it is shown, layout 1 is forced even
				// if four entries arrived. The transfer button is enabled and the cancel button
				// shown, and neither button label is changed.
				if("507".equals(result.getOrder_btn().get(0).getBtn_route_url()) && result.getOrder_btn().get(0).getBtn_show() == 1){     // 等待撤销

					statusLayout1.setVisibility(View.VISIBLE);
					statusLayout2.setVisibility(View.GONE);

					transferButton.setClickable(true);
					transferButton.setEnabled(true);

					cancelLayout.setVisibility(View.GONE);
					cancelButton.setVisibility(View.VISIBLE);

				}else if(result.getOrder_btn().size() > 1){
					transferButton.setText("" + result.getOrder_btn().get(0).getBtn_title());
					zrButton.setText("" + result.getOrder_btn().get(1).getBtn_title());

					if(result.getOrder_btn().get(0).getBtn_show() == 1){
						transferButton.setClickable(true);
						transferButton.setEnabled(true);
						transferButton.setTextColor(getResources().getColor(R.color.main_progress_color));
					}else{
						transferButton.setClickable(false);
						transferButton.setEnabled(false);
						transferButton.setTextColor(getResources().getColor(R.color.gray2_));
					}

					if(result.getOrder_btn().get(1).getBtn_show() == 1){
						zrButton.setClickable(true);
						zrButton.setEnabled(true);
						zrButton.setTextColor(getResources().getColor(R.color.main_progress_color));
					}else{
						zrButton.setClickable(false);
						zrButton.setEnabled(false);
						zrButton.setTextColor(getResources().getColor(R.color.gray2_));
					}
				}
			}
		}, Pair.create("detail_id", detailId));
	}


	/**
	 * 注册接收转让订单的广播
	 */
	private void registerTransferReceiver() {
		// The action string must equal the one used by the broadcast sender for onReceive to fire.
		transferReceiver = new TransferSuccessReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.core.carp.tranferSuccess");
		registerReceiver(transferReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		lineSeries = null;
		chartView = null;
		// Pairs with registerReceiver in afterInit; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(transferReceiver);
	}

	/**
	 * A logged-in user goes straight on. Otherwise login is started for a result, and
	 * onActivityResult resumes with openBindOrZrPage on RESULT_OK.
	 */
	public void checkLoginThenNext() {
		if (LoginChecker.isLoggedIn(this)) {
			openBindOrZrPage();
		} else {
			Intent intent = new Intent(this, LoginNewActivity.class);
			startActivityForResult(intent, REQUEST_LOGIN);
		}
	}
	
	/**
	 * Array positions 0, 1 and 2 go to the three banner views, and later entries are ignored. For
	 * example, ["a","b"] sets adText1 and mainFirstText and leaves mainNextText as it was.
	 */
	private void setAdTexts(String [] texts){
		for(int i = 0; i < texts.length; i++){
			if(i == 0){
				adText1.setText(texts[i]);
			}
			else if(i == 1){
				mainFirstText.setText(texts[i]);
			}
			else if(i == 2){
				mainNextText.setText(texts[i]);
			}
		}
	}

	/** 跳转至转让或绑卡 */
	public void openBindOrZrPage() {
		/**未绑卡*/
		if (1 == bankStatus) {
			// The binding screen receives isFromDayAccDet=true and opencity "nocity".
			Intent intent = new Intent(this, BindCardActivity.class);
			intent.putExtra("isFromDayAccDet", true);
			intent.putExtra("opencity","nocity");
			startActivity(intent);
		}
		/**已绑卡*/
		else {
			// A bound user goes to DayDayUpZRActivity with sourceFrom "day" and the stored uid.
			Intent it = new Intent(this, DayDayUpZRActivity.class);
			it.putExtra("sourceFrom", "day");
			it.putExtra("uid", userId);
			startActivity(it);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Checked before the RESULT_OK test, so returning from the day-to-year page always
		// refreshes the order.
		if (requestCode == REQUEST_DAY_TO_YEAR) {
			loadOrderDetail();
		}

		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_LOGIN) {
				openBindOrZrPage();
			}
		}
	}

	protected void loadYieldRate(){
		// The response is handled by YieldRateCallback, which both draws the chart and fills the
		// banner.
		HttpClient.request("Yields/GainYieldRate", new YieldRateCallback(), Pair.create("detail_id", detailId));
	}

	/**
	 * Expects "list" to hold min, max and yield_day and yield_rate as JSON array strings, and
	 * "totalInfo" to hold "explain" as a JSON array string. Gson turns those strings into Java
	 * arrays.
	 */
	private class YieldRateCallback extends HttpObserver<JSONObject> {

		@Override
		public void onSuccess(JSONObject json) {

			Gson gson = new Gson();

			JSONObject result =  json.optJSONObject("list");

			// org.json optDouble returns NaN for a missing key, and that value goes straight to
			// setYRange.
			double min = result.optDouble("min");
			double max = result.optDouble("max");
			// yield_day becomes the x-axis labels and yield_rate the y values; the two arrays are
			// used independently, with no length check between them.
			String [] timestamp = gson.fromJson(result.optString("yield_day"), new String[0].getClass());
			double [] records = gson.fromJson(result.optString("yield_rate"), new double[0].getClass());

			// 每次请求之后绘制图线
			drawYieldChart(min,max,timestamp,records);
			// 动态设置广告文字
			JSONObject totalInfo =  json.optJSONObject("totalInfo");
			String[] explain = gson.fromJson(totalInfo.optString("explain"), new String[0].getClass());
			setAdTexts(explain);


		}
		/**
		 * Builds a fresh LineGraphView2 with a fixed y range of min to max, styles it, adds one
		 * series and labels, then appends it to chartContainer. The class fields lineSeries and
		 * chartView are shadowed by locals here.
		 */
		private void drawYieldChart(double min,double max,String[] xRecords,double[] yRecords) {
			LineGraphView2 chartView = new LineGraphView2(getBaseContext(), "");
			chartView.setYRange(min, max);

			chartView.setDrawBackground(true);
			// ARGB colour: the same orange as the series colour 0xFFFB8A37, with alpha 0x30 for a
			// translucent fill.
			chartView.setBackgroundColor(0x30FB8A37);
			chartView.setDataPointsRadius(0);
			int color3 = Color.parseColor("#ff808080");

			GraphViewStyle style = chartView.getGraphViewStyle();
			style.setGridColor(0x37D7D7D7);
			style.setHorizontalLabelsColor(color3);
			style.setVerticalLabelsColor(color3);
			style.setNumHorizontalLabels(7);
			style.setNumVerticalLabels(7);
			style.setLabelAlignment(Paint.Align.RIGHT);
			// Text size and label width are given in dp and converted to pixels, so they scale
			// with screen density.
			style.setTextSize((float) DensityUtils.dip2px(getBaseContext(), 11));
			style.setVerticalLabelsWidth(DensityUtils.dip2px(getBaseContext(), 37));

			Series lineSeries;

			GraphView.DataPoint[] dataPoints2 = new GraphView.DataPoint[yRecords.length];
			int i = 0;
			for (double d : yRecords) {
				// The index takes i before the increment, but the DataPoint gets i after it. For
				// three rates r0, r1, r2 this gives points (1,r0), (2,r1), (3,r2), so x starts at
				// 1.
				dataPoints2[i++] = new GraphView.DataPoint(i, d);
			}
			
			for(int j = 0; j < xRecords.length; j++){
				// Rewrites the parsed labels in place, e.g. "05/12" becomes "05-12".
				xRecords[j] = xRecords[j].replace('/', '-');
			}

			lineSeries = new Series("", new Series.Style(0xFFFB8A37, 4), dataPoints2);

			chartView.setHorizontalLabels(xRecords);
			chartView.addSeries(lineSeries);
			// Appends to the container; each successful response adds another chart view.
			chartContainer.addView(chartView);
		}
	}

	/**
	 * A loading indicator stays up while Transfer/CloseOrder runs; on success the screen shows a
	 * toast and finishes.
	 */
	private void cancelTransfer() {
		showLoading();
		HttpClient.request("Transfer/CloseOrder", new HttpObserver<Object>(){

			@Override
			public void onSuccess(Object result) {
				AppLog.logVerbose("取消转让订单:" , result.toString());
				ToastUtils.showToast(DayAccrualDetailActivity.this, "操作成功");
				dismissLoading();
				finish();
			}

			@Override
			public void onFinish() {
				dismissLoading();
				super.onFinish();
			}

		}, Pair.create("detail_id", detailId));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.icon_back:
				finish();
				break;
			case R.id.btn_dayAcc_transfer:
				// Opens the transfer detail page for this order, as status "2" does in
				// onStatusClick.
				Intent i = new Intent(this, TransferDetailActivity.class);
				i.putExtra("detail_id",detailId);
				startActivity(i);
				break;
			case R.id.btn_dayAcc_zr:
				// Started for a result so that coming back reloads the order detail.
				startActivityForResult(new Intent(this, DayByToYearActivity.class), REQUEST_DAY_TO_YEAR);
				break;
			case R.id.img_syjisuan_dayAccDetail:      // 收益计算器
				if(yieldCounter != null){
					new YieldCalculatorDialog(this, "day_add", yieldCounter).show();
				}else{
					// Fetches the missing config instead of opening the dialog; the user must tap
					// again once it has arrived.
					loadYieldCounter();
				}
				break;
				
			case R.id.btn_cencle_detail:
				// The button labelled "确定" is wired to setNegativeButton and runs cancelTransfer;
				// the "取消" button on setPositiveButton has an empty handler.
				new CustomAlertDialog(this).build().setTitle("温馨提醒").setMessage("是否确认撤销转让？").
				setNegativeButton("确定", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						cancelTransfer();
					}

				}).setPositiveButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}

				}).show();
				break;

		}
	}

	/**
	 * Status "1", "4" and "5" do nothing, "2" opens transfer detail, and "3" asks for confirmation
	 * before cancelTransfer; any other value also does nothing.
	 */
	public void onStatusClick() {
		if (status.equals("1")||status.equals("4")||status.equals("5")) {
			return;
		} else if (status.equals("2")) {
			Intent i = new Intent(this, TransferDetailActivity.class);
			i.putExtra("detail_id",detailId);
			startActivity(i);
		} else if (status.equals("3")) {

			new CustomAlertDialog(this).build().setTitle("温馨提醒").setMessage("是否确认撤销转让？").
			setNegativeButton("确定", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				cancelTransfer();

				}
			}).setPositiveButton("取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}

			}).show();


		}
	}

	/**
	 * Each record's c_time is trimmed and parsed by DateUtil.parseTime in order. The list replaces
	 * the timestamps field and is also returned.
	 */
	protected ArrayList<Long> parseTimestamps(ArrayList<MainList> records) {
		timestamps = new ArrayList<Long>();
		for (int i = 0; i < records.size(); i++) {
			long time = DateUtil.parseTime(records.get(i).getC_time().trim());
			timestamps.add(time);
		}
		return timestamps;
	}

}
