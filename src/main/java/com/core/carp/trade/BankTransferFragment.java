/*
 * Moves money from one of three sources to the user's bound bank card: the day account when the
 * activity's "sourceFrom" extra is "day", the current account when it is "hq", and otherwise the
 * month account. The two source flags set in initView decide which balance key is read, which
 * popup title is shown, which request method runs and which key the new balance is saved under.
 * onClick checks the typed amount against a 2 yuan floor and the balance, then showPasswordPopup
 * collects a six-character trade password whose completion sends one of the three requests. Each
 * request decrypts the reply and, on success, opens GetCashSecondActivity with request code 100.
 * onActivityResult then subtracts the returned amount from the balance and stores the result.
 */
package com.core.carp.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.BaseFragment;
import com.core.carp.month_account.GetCashSecondActivity;
import com.core.carp.net.ApiClient;
import com.core.carp.security.Forgettradpassactivity;
import com.core.carp.session.AppConfig2;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.DesUtil;
import com.core.carp.utils.LoginGuard;
import com.core.carp.utils.PopupHelper;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ResponseDecoder;
import com.core.carp.utils.StringUtil;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.LorriMexApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日增利,月账户,活期专户转账到银行卡界面
 */
public class BankTransferFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Shared instance handed out by getInstance; the constructor is public as well, so other code
	 * can still create separate instances.
	 */
	private static BankTransferFragment instance;
	private View rootView;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private Button bt_sure;
	private EditText edt_money, edt_password;
	private TextView tv_tip, tv_money_show;
	/**
	 * Read once in initData from user preferences; bankCardId is sent as "id" in every transfer
	 * request, and the rest only feed the bank row in initView.
	 */
	private String bankPicUrl, bankName, bankCardTail, bankCardId;
	private String uid;
	private PopupWindow popupWindow;
	/**
	 * Kept as the raw string from the intent or preferences; initView, onResume and
	 * onActivityResult all overwrite it, and onClick turns an empty value into "0.00".
	 */
	private String availableMoney;// 可转金额
	/**
	 * isYearAccount is true only for sourceFrom "day" and isHqSource only for "hq"; both false
	 * selects the month path, and both are set in initView before any other method reads them.
	 */
	private boolean isYearAccount;// 日增利账户跳过来的？
	private boolean isHqSource;// 是否是活期专户跳过来的?
	private final int cardType = 2;
	private final int accountType = 2;
	private final int channelType = 2;
	/**
	 * transferMoney is captured when the popup opens, so the request sends that value even if the
	 * amount field changes afterwards; resultMoney comes from the server's success reply and is
	 * what onActivityResult subtracts.
	 */
	private String transferMoney, resultMoney;// 输入框输入的转的钱数，成功返回的钱数

	public BankTransferFragment() {

	}

	/**
	 * Lazily creates a single shared fragment; synchronized so two first calls can't each create
	 * one.
	 */
	public synchronized static BankTransferFragment getInstance() {
		if (instance == null) {
			instance = new BankTransferFragment();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is cached, so inflation and setup run only on the first call and later calls
		// return the same view tree with its typed text. Order matters: initData loads the image
		// loader and bank fields that initView displays, and initListener calls
		// updateSubmitButton, which needs the views that initView finds.
		if (null == rootView) {
			tag = "Frg_DayZCtoBank";
			rootView = inflater.inflate(R.layout.bank_day_trade, null);
			initData();
			initView(rootView);
			initListener();
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreateView on every resume, so the stored balance for the current source
		// replaces any "monmoney" intent value that initView used; the day source reads key
		// "rrz_ye" here.
		if (isYearAccount) {
			availableMoney = PreferenceUtils.getUserString(getActivity(), "rrz_ye");
		} else if (isHqSource) {
			availableMoney = PreferenceUtils.getUserString(getActivity(), "0.2");
		} else {
			availableMoney = PreferenceUtils.getUserString(getActivity(), "0.3");
		}
		// An empty preference shows 0.00 but leaves availableMoney empty; onClick converts it to
		// "0.00" before comparing.
		if (TextUtils.isEmpty(availableMoney)) {
			tv_tip.setText("可转出金额 :0.00元");
		} else {
			tv_tip.setText("可转出金额 : " + availableMoney + "元");
		}
	}

	@Override
	protected void initData() {
		// Read only once, because onCreateView calls initData only while rootView is null; a card
		// changed later is not picked up by this fragment instance.
		bankCardId = PreferenceUtils.getUserString(getActivity(), "bank_card_id");
		uid = PreferenceUtils.getUserString(getActivity(), "uid");
		imageLoader = LorriMexApp.getInstance().imageLoader;
		displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisk(true).build();
		bankPicUrl = PreferenceUtils.getUserString(getActivity(), "pic_bank_card");
		bankName = PreferenceUtils.getUserString(getActivity(), "bank_name");
		bankCardTail = PreferenceUtils.getUserString(getActivity(), "bank_card_tail_num");
	}

	/**
	 * Enables submit only while the amount field is non-empty; only clickability and background
	 * change, and the text color is white in both states. Runs on every amount change and once
	 * from initListener.
	 */
	private void updateSubmitButton() {
		if (!StringUtil.isEmpty(edt_money.getText().toString())) {
			bt_sure.setClickable(true);
			bt_sure.setBackgroundResource(R.drawable.btnorange_shape_selector);
			bt_sure.setTextColor(getResources().getColor(R.color.white));
		} else {
			bt_sure.setClickable(false);
			bt_sure.setBackgroundResource(R.drawable.btn_clickfalse);
			bt_sure.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	protected void initView(View view) {
		Intent intent = getActivity().getIntent();
		String intentStr = intent.getStringExtra("sourceFrom");// 是否是日增利帐户跳过来的？
		// Example: sourceFrom "day" gives isYearAccount true and isHqSource false; a missing or
		// any other value leaves both false and selects the month path.
		if (!TextUtils.isEmpty(intentStr) && "day".equals(intentStr)) {
			isYearAccount = true;
		} else {
			isYearAccount = false;
		}
		if (!TextUtils.isEmpty(intentStr) && "hq".equals(intentStr)) {
			isHqSource = true;
		} else {
			isHqSource = false;
		}
		// The "monmoney" extra wins; only when it is missing or empty does the balance come from
		// preferences, using the key for the current source.
		availableMoney = getActivity().getIntent().getStringExtra("monmoney");
		if (availableMoney == null || "".equals(availableMoney)) {
			if (isYearAccount) {
				availableMoney = PreferenceUtils.getUserString(getActivity(), "yearAvaible");
			} else {
				if (isHqSource) {
					availableMoney = PreferenceUtils.getUserString(getActivity(), "0.2");
				} else {
					availableMoney = PreferenceUtils.getUserString(getActivity(), "0.3");
				}
			}
		}
		bt_sure = (Button) view.findViewById(R.id.btn_mybank_change);
		bt_sure.setOnClickListener(this);
		edt_money = (EditText) view.findViewById(R.id.edt_money);
		if (isYearAccount) {
			edt_money.setHint("请输入金额,需大于2元");// 日增利设置2元起转
		} else {
			if (isHqSource) {
				edt_money.setHint("请输入金额,需大于2元");// 活期专户数据跳转过来的 设置2元起转
			} else {
				edt_money.setHint("请输入金额,需大于2元");// 正常转账 设置2元起转
			}
		}
		edt_money.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });// 设置EditText控件内输入数字的最大长度--10
		tv_tip = (TextView) view.findViewById(R.id.tv_tishi);
		if (TextUtils.isEmpty(availableMoney)) {
			tv_tip.setText("可转出金额 :0.00元");
		} else {
			tv_tip.setText("可转出金额 : " + availableMoney + "元");
		}
		TextView v = (TextView) view.findViewById(R.id.tv_dsp_info);
		v.setText("金额");
		view.findViewById(R.id.tv_top_tishi).setVisibility(View.GONE);
		// Keeps the amount a number with at most two decimals. Each setText call re-enters this
		// watcher with the new text, so later rules see the corrected value. Traces: "12.345" has
		// its dot at index 2 and 6-1-2=3 digits after it, so it is cut to substring(0,5) =
		// "12.34"; "." becomes "0." with the cursor after the dot; "05" becomes "0".
		edt_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A lone "0" is cleared, so an amount below 1 has to be started with ".", which
				// the rule below turns into "0.".
				if (s.length() == 1 && s.toString().equals("0")) {
					edt_money.setText("");
				}
				updateSubmitButton();

				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						edt_money.setText(s);
						edt_money.setSelection(s.length());
					}
				}
				// substring(0) is the whole trimmed string, so this matches only when the field
				// holds just ".".
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					edt_money.setText(s);
					edt_money.setSelection(2);
				}

				// Catches leading zeros that arrive by pasting or by inserting a digit before an
				// existing dot. For example, "05." keeps only its first character and becomes "0".
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						edt_money.setText(s.subSequence(0, 1));
						edt_money.setSelection(edt_money.getText().length());
						return;
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// The logo is loaded by the shared ImageLoader, which resets the view before loading and
		// caches the image on disk.
		ImageView iv_bank_pic = (ImageView) view.findViewById(R.id.img_banklog);// 银行图标
		TextView tv_bank_name = (TextView) view.findViewById(R.id.tv_bankname);
		TextView tv_bank_no = (TextView) view.findViewById(R.id.tv_bankwh);
		imageLoader.displayImage(bankPicUrl, iv_bank_pic, displayOptions);
		tv_bank_name.setText(bankName);
		tv_bank_no.setText("(尾号" + bankCardTail + ")");

		// Hides sections of the shared bank_day_trade layout that this transfer screen does not
		// use.
		view.findViewById(R.id.register_sec2).setVisibility(View.GONE);
		view.findViewById(R.id.ll_year_gift).setVisibility(View.GONE);
		view.findViewById(R.id.iv_year_gift).setVisibility(View.GONE);
	}

	/**
	 * Only sets the submit button's starting look; the field is empty at this point, so the button
	 * starts unclickable. Click listeners are attached in initView and showPasswordPopup.
	 */
	@Override
	protected void initListener() {

		/**
		 *
		 * 初始化一次的"确定"按钮
		 *
		 */
		updateSubmitButton();
	}

	@Override
	public void onClick(View v) {
		// Handles both the submit button and the popup's forget-password link, which
		// showPasswordPopup points at this listener.
		switch (v.getId()) {
		case R.id.btn_mybank_change:// 先判断输入的金额是否大于可转金额
			// The same rule applies in all three source branches. An amount above 2 that is at
			// most the balance opens the password popup, and one above the balance shows the
			// over-limit toast. For an amount of 2 or less: below the balance gives the "greater
			// than 2" toast, exactly 2 with a balance of 2 gives that toast too, and anything else
			// gives the over-limit toast. Examples: 1.5 with balance 100 asks for more than 2; 1.5
			// with balance 1 is over the limit; 50 with balance 30 is over the limit.
			String money = edt_money.getText().toString().trim();
			if (!"".equals(money)) {
				// Only the exact string "0.00" counts as no balance; a balance of "0" falls
				// through to the numeric checks, so an amount of 5 gets the over-limit toast.
				if (TextUtils.isEmpty(availableMoney)) {
					availableMoney = "0.00";
				}
				if (availableMoney.equals("0.00")) {
					ToastUtils.show(getActivity(), "您当前没有可转出金额");
					return;
				} else {
					if (isYearAccount) {
						if (Double.valueOf(money) > 2) {// 大于2元
							if (Double.valueOf(money) <= Double.valueOf(availableMoney)) {
								showPasswordPopup(v);
							} else {
								ToastUtils.show(getActivity(), "您提现金额超过账户可转出金额");
								return;
							}
						} else {// 不大于2元
							if (Double.valueOf(money) < Double.valueOf(availableMoney)) {
								ToastUtils.show(getActivity(), "请输入大于2元的金额");
								return;
							} else {
								if (Double.valueOf(money) == 2 && Double.valueOf(availableMoney) == 2) {
									ToastUtils.show(getActivity(), "请输入大于2元的金额");
									return;
								} else {
									ToastUtils.show(getActivity(), "您提现金额超过账户可转出金额");
									return;
								}
							}
						}
					} else {
						if (isHqSource) {
							if (Double.valueOf(money) > 2) {// 大于2元
								if (Double.valueOf(money) <= Double.valueOf(availableMoney)) {
									showPasswordPopup(v);
								} else {
									ToastUtils.show(getActivity(), "您提现金额超过账户可转出金额");
									return;
								}
							} else {// 不大于2元
								if (Double.valueOf(money) < Double.valueOf(availableMoney)) {
									ToastUtils.show(getActivity(), "请输入大于2元的金额");
									return;
								} else {
									if (Double.valueOf(money) == 2 && Double.valueOf(availableMoney) == 2) {
										ToastUtils.show(getActivity(), "请输入大于2元的金额");
										return;
									} else {
										ToastUtils.show(getActivity(), "您提现金额超过账户可转出金额");
										return;
									}
								}
							}
						} else {
							if (Double.valueOf(money) > 2) {// 大于2元
								if (Double.valueOf(money) <= Double.valueOf(availableMoney)) {
									showPasswordPopup(v);
								} else {
									ToastUtils.show(getActivity(), "您提现金额超过账户可转出金额");
									return;
								}
							} else {// 不大于2元
								if (Double.valueOf(money) < Double.valueOf(availableMoney)) {
									ToastUtils.show(getActivity(), "请输入大于2元的金额");
									return;
								} else {
									if (Double.valueOf(money) == 2
											&& Double.valueOf(availableMoney) == 2) {
										ToastUtils.show(getActivity(), "请输入大于2元的金额");
										return;
									} else {
										ToastUtils.show(getActivity(), "您提现金额超过账户可转出金额");
										return;
									}
								}
							}
						}
					}
				}
			} else {
				ToastUtils.show(getActivity(), "请输入金额");
				return;
			}
			break;
		// Reachable only after showPasswordPopup has built the popup, which assigns edt_password
		// and registers this listener on the link.
		case R.id.tv_forget_passwd:// 忘记密码
			edt_password.setText("");
			startActivity(new Intent(getActivity(), Forgettradpassactivity.class));
			break;
		}
	}

	private void showPasswordPopup(View v) {
		// The popup view and its listeners are built once per fragment, and the title is fixed
		// from the source flags at that time; later calls reuse the popup and only refresh the
		// amount and the password field.
		if (null == popupWindow) {
			// 布局填充器
			View popupView = getActivity().getLayoutInflater().inflate(R.layout.pop_inputpsw, null);

			edt_password = (EditText) popupView.findViewById(R.id.password_text);
			tv_money_show = (TextView) popupView.findViewById(R.id.tv_money_vlaue);
			((TextView) popupView.findViewById(R.id.dialog_contents)).setText("请输入交易密码");
			if (isYearAccount) {
				((TextView) popupView.findViewById(R.id.pop_title)).setText("日增息转出");
			} else {
				if (isHqSource) {
					((TextView) popupView.findViewById(R.id.pop_title)).setText("活期转出");
				} else {
					((TextView) popupView.findViewById(R.id.pop_title)).setText("月账户转出");
				}
			}
			TextView tv_forgetpwd = (TextView) popupView.findViewById(R.id.tv_forget_passwd);
			tv_forgetpwd.setOnClickListener(this);
			popupWindow = PopupHelper.createPopupWindow(getActivity(), popupView);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
			popupView.findViewById(R.id.img_delet).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			// 触摸响应
			popupWindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A tap outside the popup closes it and consumes the event; any other touch
					// returns false and goes on to the popup's own views.
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						popupWindow.dismiss();
						return true;
					}
					return false;
				}
			});
		}
		// Reads the amount at the moment the popup opens; this is the value that is shown and then
		// sent.
		transferMoney = edt_money.getText().toString().trim();
		tv_money_show.setText("" + transferMoney);
		// Cleared before the watcher below is attached, so this clear does not trigger that
		// watcher.
		edt_password.setText("");
		// When the trimmed password reaches six characters, the request for the current source is
		// sent with ord_type "7", "1" or "2", and then the field is cleared. That clear re-enters
		// the watcher with length 0, so the same watcher does not send a second request.
		edt_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String password = edt_password.getText().toString().trim();
				if (password.length() == 6) {

					if (isYearAccount) {
						AppLog.logVerbose(tag + ",日增息转出金额", "" + transferMoney);
						requestDayTransfer(password, transferMoney, "7");// 日增息转出，ord_type=7；月转出ord_type=2；活期ord_type=1
					} else {
						if (isHqSource) {
							AppLog.logVerbose(tag + ",活期转出金额", "" + transferMoney);
							requestActivityTransfer(password, transferMoney, "1");// 日增息转出，ord_type=7；月转出ord_type=2；活期ord_type=1
						} else {
							AppLog.logVerbose(tag + ",月账户转出金额", "" + transferMoney);
							requestMonthTransfer(password, transferMoney, "2");// 日增息转出，ord_type=7；月转出ord_type=2；活期ord_type=1
						}
					}
					edt_password.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Shows the popup centered in the window of the clicked view.
		popupWindow.update();
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	/**
	 * 日增息转出接口
	 * 
	 * @param ordType
	 */
	public void requestDayTransfer(String password, String money, String ordType) {
		// A loading indicator is shown for the request, and both callbacks dismiss it first.
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("id", bankCardId);// 银行卡id
		params.put("buss_pwd", password);
		params.put("txmoney", money);
		params.put("ord_type", ordType);// 转出类型 1=活期转出，2=月账户转出，7=日增息转出
		params.put("zuhe_id", "2015");// 组合id 默认为2015
		params.put("type", "4");

		// Only the day request sends gain_type.
		params.put("gain_type", "2");

		// Posts to addYearTxOrderPath; the month and current requests both use addTxOrderPath.
		ApiClient.postMapParams(AppConfig2.addYearTxOrderPath, params, new com.loopj.android.http.AsyncHttpResponseHandler() {

			private String body;

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissLoading();
				ToastUtils.show(getActivity(), "网络错误,请重试");
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoading();
				// On any reply the popup closes after 300 ms, whatever code the reply carries.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (popupWindow != null)
							popupWindow.dismiss();
					}
				}, 300);
				try {

					// The reply is read as UTF-8 and passed through ResponseDecoder.decode. The
					// resulting JSON's "des_data" string is decrypted with DesUtil using
					// AppConfig2.signKeyPrimary, which gives the JSON holding "code", "msg" and
					// "data". Any exception along this chain is only printed, so the user sees no
					// message.
					body = new String(responseBody, "UTF-8");
					body = ResponseDecoder.decode(body);
					JSONObject j1 = new JSONObject(body);
					String result = DesUtil.decrypt(j1.getString("des_data"), AppConfig2.signKeyPrimary);
					AppLog.logVerbose(tag + ",url=" + AppConfig2.addYearTxOrderPath, "" + result);
					JSONObject json = new JSONObject(result);
					String time, title;
					int code = json.getInt("code");
					switch (code) {
					case 1000:// 成功
						JSONObject data = json.getJSONObject("data");
						// Stored in the field because onActivityResult subtracts it after
						// GetCashSecondActivity returns.
						resultMoney = data.getString("money");
						time = data.getString("bank_time");
						String bankTime = data.getString("arr_time");
						// getString throws JSONException when a key is missing, which jumps to the
						// catch before the next screen starts and before resultMoney is used.
						final String banner = data.getString("banner");
						final String url = data.getString("url");
						title = data.getString("title");
						String number_id = data.getString("num_id");// 订单编号
						final HashMap<String, String> map = new HashMap<String, String>();
						map.put("_ct_", resultMoney);
						// Records the analytics event "year2bank_turn_out" with the returned
						// amount under "_ct_".
						MobclickAgent.onEvent(getActivity(), "year2bank_turn_out", map);
						Intent intent = new Intent(getActivity(), GetCashSecondActivity.class);// 转出中界面
						intent.putExtra("order_no", number_id);// 订单号
						intent.putExtra("show_info", resultMoney);// 转出金额
						intent.putExtra("start_date", time);// 转出开始时间
						intent.putExtra("income_date", bankTime);// 到账时间
						intent.putExtra("banner", banner);
						intent.putExtra("url", url);
						intent.putExtra("title", title);
						// Only the day request passes isYearAccount to GetCashSecondActivity.
						intent.putExtra("isYearAccount", isYearAccount);// 是日增利跳过来的吗？
						// Request code 100 is the value that onActivityResult matches.
						startActivityForResult(intent, 100);
						break;
					case 1044:// 信息过期
						LoginGuard.handleExpired(getActivity());
						break;
					// Shows the server message, and when that message contains the character "5"
					// it also opens Forgettradpassactivity.
					case 1100:
						String tip = json.getString("msg");
						// The reply can arrive after the fragment has detached, so the toast and
						// navigation run only while an activity is attached.
						if (getActivity() != null) {
							ToastUtils.show(getActivity(), tip);
							if (tip.contains("5")) {
								Intent intent2 = new Intent(getActivity(), Forgettradpassactivity.class);
								startActivity(intent2);
							}
						}
						break;
					// Any other code just shows the server's "msg".
					default:
						String msg = json.getString("msg");
						if (getActivity() != null) {
							ToastUtils.show(getActivity(), msg);
						}
						break;
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 月账户转出接口
	 * 
	 * @param ordType
	 */
	public void requestMonthTransfer(String password, String money, String ordType) {
		// Same flow as requestDayTransfer except that it sends no gain_type, posts to
		// addTxOrderPath, records "yhz2bank_turn_out" and passes no isYearAccount extra.
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("id", bankCardId);// 银行卡id
		params.put("buss_pwd", password);
		params.put("txmoney", money);
		params.put("ord_type", ordType);// 转出类型 1=活期转出，2=月账户转出，7=日增息转出
		params.put("zuhe_id", "2015");// 组合id 默认为2015
		params.put("type", "4");

		ApiClient.postMapParams(AppConfig2.addTxOrderPath, params, new com.loopj.android.http.AsyncHttpResponseHandler() {

			private String body;

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissLoading();
				ToastUtils.show(getActivity(), "网络错误,请重试");
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The popup closes after 300 ms here as well, whatever the reply code.
				dismissLoading();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (popupWindow != null)
							popupWindow.dismiss();
					}
				}, 300);
				try {

					body = new String(responseBody, "UTF-8");
					body = ResponseDecoder.decode(body);
					JSONObject j1 = new JSONObject(body);
					String result = DesUtil.decrypt(j1.getString("des_data"), AppConfig2.signKeyPrimary);
					AppLog.logVerbose(tag + ",url=" + AppConfig2.addTxOrderPath, "" + result);
					JSONObject json = new JSONObject(result);
					String time, title;
					int code = json.getInt("code");
					switch (code) {
					case 1000:// 成功
						JSONObject data = json.getJSONObject("data");
						resultMoney = data.getString("money");
						time = data.getString("bank_time");
						String bankTime = data.getString("arr_time");
						final String banner = data.getString("banner");
						final String url = data.getString("url");
						title = data.getString("title");
						String number_id = data.getString("num_id");// 订单编号
						final HashMap<String, String> map = new HashMap<String, String>();
						map.put("_ct_", resultMoney);
						MobclickAgent.onEvent(getActivity(), "yhz2bank_turn_out", map);
						Intent intent = new Intent(getActivity(), GetCashSecondActivity.class);// 转出中界面
						intent.putExtra("order_no", number_id);// 订单号
						intent.putExtra("show_info", resultMoney);// 转出金额
						intent.putExtra("start_date", time);// 转出开始时间
						intent.putExtra("income_date", bankTime);// 到账时间
						intent.putExtra("banner", banner);
						intent.putExtra("url", url);
						intent.putExtra("title", title);
						startActivityForResult(intent, 100);
						break;
					case 1044:// 信息过期
						LoginGuard.handleExpired(getActivity());
						break;
					case 1100:
						String tip = json.getString("msg");
						if (getActivity() != null) {
							ToastUtils.show(getActivity(), tip);
							if (tip.contains("5")) {
								Intent intent2 = new Intent(getActivity(), Forgettradpassactivity.class);
								startActivity(intent2);
							}
						}
						break;
					default:
						String msg = json.getString("msg");
						if (getActivity() != null) {
							ToastUtils.show(getActivity(), msg);
						}
						break;
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 活期转出接口
	 * 
	 * @param ordType
	 */
	public void requestActivityTransfer(String password, String money, String ordType) {
		// Same request and reply handling as requestMonthTransfer, with the ord_type given by the
		// caller ("1") and the event "hq2bank_turn_out". The popup handling is reversed: failure
		// closes it after 300 ms and success closes it at once, in both cases only while it is
		// showing.
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("id", bankCardId);// 银行卡id
		params.put("buss_pwd", password);
		params.put("txmoney", money);
		params.put("ord_type", ordType);// 转出类型 1=活期转出，2=月账户转出，7=日增息转出
		params.put("zuhe_id", "2015");// 组合id 默认为2015
		params.put("type", "4");

		ApiClient.postMapParams(AppConfig2.addTxOrderPath, params, new com.loopj.android.http.AsyncHttpResponseHandler() {

			private String body;

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissLoading();
				// Delayed close on failure; the isShowing check skips a popup already closed by an
				// outside tap or the close icon.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (popupWindow != null && popupWindow.isShowing())
							popupWindow.dismiss();
					}
				}, 300);
				ToastUtils.show(getActivity(), "网络错误,请重试");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoading();
				// Closed before the reply is parsed, so it is gone even when decoding throws.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				try {

					body = new String(responseBody, "UTF-8");
					body = ResponseDecoder.decode(body);
					JSONObject j1 = new JSONObject(body);
					String result = DesUtil.decrypt(j1.getString("des_data"), AppConfig2.signKeyPrimary);
					AppLog.logVerbose(tag + ",url=" + AppConfig2.addTxOrderPath, result);
					JSONObject json = new JSONObject(result);
					String time, title;
					int code = json.getInt("code");
					switch (code) {
					case 1000:// 成功
						JSONObject data = json.getJSONObject("data");
						resultMoney = data.getString("money");
						time = data.getString("bank_time");
						String bankTime = data.getString("arr_time");
						String number_id = data.getString("num_id");// 订单编号
						final String banner = data.getString("banner");
						final String url = data.getString("url");
						title = data.getString("title");
						final HashMap<String, String> map = new HashMap<String, String>();
						map.put("_ct_", resultMoney);
						MobclickAgent.onEvent(getActivity(), "hq2bank_turn_out", map);
						Intent intent = new Intent(getActivity(), GetCashSecondActivity.class);// 转出中界面
						intent.putExtra("order_no", number_id);// 订单号
						intent.putExtra("show_info", resultMoney);// 转出金额
						intent.putExtra("start_date", time);// 转出开始时间
						intent.putExtra("income_date", bankTime);// 到账时间
						intent.putExtra("banner", banner);
						intent.putExtra("title", title);
						intent.putExtra("url", url);
						startActivityForResult(intent, 100);
						break;
					case 1044:// 信息过期
						LoginGuard.handleExpired(getActivity());
						break;
					case 1100:
						String tip = json.getString("msg");
						if (getActivity() != null) {
							ToastUtils.show(getActivity(), tip);
							if (tip.contains("5")) {
								Intent intent2 = new Intent(getActivity(), Forgettradpassactivity.class);
								startActivity(intent2);
							}
						}
						break;
					default:
						String msg = json.getString("msg");
						if (getActivity() != null) {
							ToastUtils.show(getActivity(), msg);
						}
						break;
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 转出中界面返回后，刷新可转出金额
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches request code 100 from all three requests and ignores resultCode, so it runs
		// however GetCashSecondActivity finished. Both strings must be numeric: onClick has
		// already turned an empty balance into "0.00", and resultMoney is set by the success
		// branch. Example: "100.00" minus "30.5" gives "69.50", since the result takes the larger
		// scale, 2.
		if (requestCode == 100) {// 从GetCashSecondActivity返回
			availableMoney = new BigDecimal(availableMoney).subtract(new BigDecimal(resultMoney)).toPlainString();// 可转出金额减去转出金额
			// Saves the new balance under the same key that initView falls back to for this
			// source.
			if (isYearAccount) {
				PreferenceUtils.saveString(getActivity(), "yearAvaible", availableMoney);
			} else {
				if (isHqSource) {
					PreferenceUtils.saveString(getActivity(), "0.2", availableMoney);
				} else {
					PreferenceUtils.saveString(getActivity(), "0.3", availableMoney);
				}

			}
			tv_tip.setText("可转出金额 : " + availableMoney + "元");
			// Clearing the field re-runs the amount watcher, which makes the submit button
			// unclickable again.
			edt_money.setText("");
		}
	}

	/**
	 * No work after initialization; all setup happens in onCreateView.
	 */
	@Override
	protected void afterInit() {
	}
}
