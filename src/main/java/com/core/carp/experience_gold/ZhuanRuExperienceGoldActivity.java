/*
 * Lets the user move their experience gold balance out, either by the seek bar amount or by an
 * amount typed into a popup at the bottom of the screen. afterInit calls loadExperienceInfo, which
 * fetches data for the uid read in initData, fills the labels and stores experienceBalance,
 * outMinMoney and restrictTitle for the click handlers that follow. Both ways in check the amount
 * against outMinMoney before transferOut posts it. A successful post reloads the info and resets
 * the seek bar. The popup is built on first open and dropped when its cancel button closes it or a
 * transfer succeeds, so the next open rebuilds it with the current values.
 */
package com.core.carp.experience_gold;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PopupHelper;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

import modelV4.ExperienceTurnInInfo;

public class ZhuanRuExperienceGoldActivity extends Base2Activity implements OnClickListener{
	private String uid, restrictTitle;
	/**
	 * Minimum transfer amount used until loadExperienceInfo replaces it with the server's
	 * out_min_money.
	 */
	private int outMinMoney = 100;
	private PopupWindow popupWindow;
	/**
	 * Balance text from the last load. The popup handlers compare it against the exact string
	 * "0.00" to detect an empty balance.
	 */
	private String experienceBalance = "0.00";
	private TextView experienceNumber, tenThousandEarn, totalMoney, zhuanMoney, zhuanRuButton, popupExperienceView,
			popupAllView;
	private Button popupCancelButton, popupOkButton;
	private SeekBar seekBar;
	private EditText popupMoneyInput;
	private ImageView seekBarBackground;


	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		tag = "ZhuanRuExperienceGoldActivity";
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zhuanru_experiencegold);
		initData();
		initView();
		initListener();
		afterInit();
	}

	@Override
	protected void initData() {
		// The uid must be set here, before afterInit, because both requests send it.
		uid = PreferenceUtils.getUserString(ZhuanRuExperienceGoldActivity.this, "uid");


	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_center_two)).setText("体验金");
		experienceNumber = (TextView) findViewById(R.id.tv_experiencegold_number);
		tenThousandEarn = (TextView) findViewById(R.id.tv_tenThousand_earn);
		totalMoney = (TextView) findViewById(R.id.tv_total_money);
		zhuanMoney = (TextView) findViewById(R.id.tv_zhuan_money);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		seekBarBackground = (ImageView) findViewById(R.id.seekbar_bg);
		zhuanRuButton = (TextView) findViewById(R.id.tv_lijizhuanru);
	}

	@Override
	protected void afterInit() {
		loadExperienceInfo();
	}

	@Override
	protected void initListener() {
		findViewById(R.id.layout_back_two).setOnClickListener(this);
		findViewById(R.id.title_img).setOnClickListener(this);
		findViewById(R.id.iv_zhuanru).setOnClickListener(this);
		zhuanRuButton.setOnClickListener(this);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// zhuanMoney holds the amount that the tv_lijizhuanru handler later reads. Each
				// background covers a quarter of the max: with a max of 1000, progress 0 to 249
				// shows tiyanjin_bg and 250 to 499 shows tiyanjin_bg1.
				zhuanMoney.setText(progress + "");
				// A zero max, set when there is no balance, always keeps the first background.
				if (seekBar.getMax() == 0) {
					seekBarBackground.setImageResource(R.drawable.tiyanjin_bg);
				} else if (progress >= 0 && progress < seekBar.getMax() / 4) {
					seekBarBackground.setImageResource(R.drawable.tiyanjin_bg);
				} else if (progress >= seekBar.getMax() / 4 && progress < seekBar.getMax() / 2) {
					seekBarBackground.setImageResource(R.drawable.tiyanjin_bg1);
				} else if (progress >= (progress / 2) && progress < ((seekBar.getMax() / 4) * 3)) {
					seekBarBackground.setImageResource(R.drawable.tiyanjin_bg2);
				} else if (progress >= ((seekBar.getMax() / 4) * 3) && progress <= seekBar.getMax()) {
					seekBarBackground.setImageResource(R.drawable.tiyanjin_bg3);
				}
			}
		});
	}


	//Loading experience gold page information
	private void loadExperienceInfo() {
		// The loading indicator shown here is closed in the observer's onFinish, not in onSuccess.
		showLoading();

		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		HttpClient.request("Ueaccount/UeCanOutTotal", new HttpObserver<ExperienceTurnInInfo>() {
			@Override
			public void onSuccess(ExperienceTurnInInfo info) {
				((TextView) findViewById(R.id.tv_experience_left)).setText(info.getTen_yield_title());
				((TextView) findViewById(R.id.tv_experience_right)).setText(info.getYield_title());
                ((TextView) findViewById(R.id.tv_tiyanjin_name)).setText(info.getMoney_titile());
				experienceNumber.setText(info.getMoney());
				tenThousandEarn.setText(info.getTen_yield_money());
				totalMoney.setText(info.getYield_money());
                restrictTitle = info.getRestrict_titile();
				outMinMoney = info.getOut_min_money();
				// The raw balance string is kept for the popup's balance label and for the "0.00"
				// checks.
				experienceBalance = info.getMoney();
				experienceNumber.setText(experienceBalance);

				// An empty balance counts as zero, which disables the transfer button below.
				double experienceMoney = 0;
				if (!TextUtils.isEmpty(experienceBalance)) {
					experienceMoney = Double.valueOf(experienceBalance);
				}
				if (experienceMoney > 0) {
					// The cast drops the fraction, so a balance of "1234.56" gives a max of 1234
					// and the bar selects only whole units.
					seekBar.setMax((int) experienceMoney);
					zhuanRuButton.setClickable(true);
					zhuanRuButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
				} else {
					// With no positive balance the button stops taking clicks, switches to the
					// other background, and gets a zero max that holds the seek bar at 0.
					zhuanRuButton.setClickable(false);
					zhuanRuButton.setBackgroundResource(R.drawable.btnorangebg_shape_selector);
					seekBar.setMax(0);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoading();
			}
		}, map);
	}


	//Submits a transfer of experience gold into earnings.
	private void transferOut(String money) {
		showLoading();

		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("money", money);
		// The amount goes to Ueaccount/UeOut as the "money" param. On success, the info is
		// reloaded so the labels and the seek bar max show the new balance.
		HttpClient.requestWithParams("Ueaccount/UeOut", new HttpObserver() {
			@Override
			public void onSuccess(Object o) {
				AppLog.logVerbose(".体验金转收益提交:" , o.toString());
				loadExperienceInfo();
				// Resetting progress to 0 also rewrites zhuanMoney through the change listener
				// whenever the progress moves.
				seekBar.setProgress(0);
				ToastUtils.show(ZhuanRuExperienceGoldActivity.this, "转出成功");
				// The popup is cleared and dropped only if it exists, since a transfer can also
				// start from the seek bar button without it.
				if (popupWindow != null) {
					popupMoneyInput.setText("");
					popupWindow.dismiss();
					popupWindow = null;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissLoading();
			}
		}, Pair.create("money", money));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.layout_back_two:
				finish();
				break;
			case R.id.title_img:
				Intent intentToWeb = new Intent(ZhuanRuExperienceGoldActivity.this, WebViewActivity.class);
				intentToWeb.putExtra("title", "体验金说明");
				intentToWeb.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(self(), "ue_tip"));
				startActivity(intentToWeb);
				break;
			case R.id.iv_zhuanru:
				// The popup is built once and reused while popupWindow stays non-null. Its hint
				// and balance label take the values current at build time.
				if (popupWindow == null) {
					View view1 = getLayoutInflater().inflate(R.layout.pop_zhuanru_experiencegold, null);
					popupMoneyInput = (EditText) view1.findViewById(R.id.et_money);
					popupMoneyInput.setHint(restrictTitle);
					popupAllView = (TextView) view1.findViewById(R.id.tv_pop_all);
					popupAllView.setOnClickListener(this);
					popupExperienceView = (TextView) view1.findViewById(R.id.tv_pop_experience);
					popupExperienceView.setText(experienceBalance);
					popupCancelButton = (Button) view1.findViewById(R.id.pop_button_cancel);
					popupOkButton = (Button) view1.findViewById(R.id.pop_button_ok);

					popupOkButton.setOnClickListener(this);
					popupWindow = PopupHelper.createPopupWindow(this, view1);
					popupCancelButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							if (popupWindow.isShowing()) {
								popupMoneyInput.setText("");
								popupWindow.dismiss();
								popupWindow = null;
							}
						}
					});

					// A background drawable, together with the focusable and outside-touchable
					// flags, lets outside touches reach the interceptor below. That path only
					// dismisses the window and keeps popupWindow, so the same window shows on the
					// next open.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setFocusable(true);
					popupWindow.setOutsideTouchable(true);

					popupWindow.setTouchInterceptor(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
								popupWindow.dismiss();
								return true;
							}
							return false;
						}
					});

				}

				popupWindow.update();
				popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.tv_pop_all:
				// Only the exact string "0.00" counts as no balance here.
				if (TextUtils.equals(experienceBalance, "0.00")) {
					ToastUtils.show(ZhuanRuExperienceGoldActivity.this, "暂无可转入体验金");
					return;
				}
				// Fills the input with the whole-unit part of the balance, so "1234.56" becomes
				// 1234, then moves the cursor to the end.
				String[] moneys = experienceBalance.split("\\.");
				int inputMoney = Integer.valueOf(moneys[0]);
				popupMoneyInput.setText(inputMoney + "");
				Editable etable = popupMoneyInput.getText();
				Selection.setSelection(etable, etable.length());

				break;

			case R.id.pop_button_ok:
				String input = popupMoneyInput.getText().toString().trim();
				// The checks run in order: empty balance first, then a blank input or one below
				// outMinMoney. With outMinMoney 100, an input of 99 is rejected and 100 is sent.
				if(experienceBalance.equals("0.00")){
					ToastUtils.show(ZhuanRuExperienceGoldActivity.this,"暂无可转入体验金");
				}else if (TextUtils.isEmpty(input) || Long.valueOf(input) < outMinMoney) {
					ToastUtils.show(ZhuanRuExperienceGoldActivity.this, "请输入金额大于"+outMinMoney);
				} else {
					transferOut(input);
				}
				break;


			case R.id.tv_lijizhuanru:
				// The amount is the text the seek bar listener last wrote, which is the
				// whole-number progress.
				String seekBarMoney = zhuanMoney.getText().toString().trim();
				if(TextUtils.isEmpty(seekBarMoney)|| Integer.valueOf(seekBarMoney)<outMinMoney){
					ToastUtils.show(ZhuanRuExperienceGoldActivity.this,"体验金起投金额"+outMinMoney);
				}else{
					transferOut(seekBarMoney);
				}

				break;
			default:

				break;
		}

	}
}
