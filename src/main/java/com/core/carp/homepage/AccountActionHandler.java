/*
 * Handles turn-in, turn-out, help and asset-list navigation for one account type. Each transfer
 * action first checks login. If the user is logged out, it starts login for a result, and
 * onActivityResult resumes the flow with routeTurnIn or routeTurnOut. Logged-in users with the
 * stored "is_cunguan" flag go straight to the depository screens. Otherwise turn-out first asks
 * the server whether cash-out is allowed, and routing then depends on the stored bank_status and
 * deal-password flag. Analytics event names are built from a prefix chosen by the account type.
 */
package com.core.carp.homepage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;

import com.core.carp.CurrentAttornActivity;
import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.asset.AssetsListActivity;
import com.core.carp.asset.AssetsWeekActivity;
import com.core.carp.bank_card.BindCardActivity;
import com.core.carp.bank_card.BindCardSelect2Activity;
import com.core.carp.base.Base2Activity;
import com.core.carp.login.LoginNewActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.security.SetTrapPassword;
import com.core.carp.session.LoginChecker;
import com.core.carp.trade.MonthZCActivity;
import com.core.carp.trade.turn_in.TurnInCustomActivity;
import com.core.carp.ui.cunguan.TurnInActivity;
import com.core.carp.ui.cunguan.TurnOutActivity;
import com.core.carp.utils.EventTracker;
import com.core.carp.utils.PreferenceUtils;
import com.by.discount.base.BaseFragment;
import com.lorrimex.stocks.http.HttpClient;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 *
 * Usage:
 *   1. If use in Fragment, call AccountActionHandler(BaseFragment fragment, int accountType)
 *   2. If use in Activity, call AccountActionHandler(Base2Activity activity, int accountType)
 *   3. For getting Fragment/Activity Lifecycle or action result, call the corresponding methods in AccountActionHandler instance
 */
public class AccountActionHandler extends AccountActionBase {

	/**
	 * The same codes are also used when starting the turn-in and turn-out screens, so an OK result
	 * from those screens is handled like an OK login.
	 */
	private static final int REQUEST_LOGIN_TURN_OUT = 3012;
	private static final int REQUEST_LOGIN_TURN_IN = 3011;

	private String dataStatus = "nodata";
	private boolean firstLoad = true;

	/**
	 * 当前账户类型（11 活期，12 七天，13、15 年，17 三天）
	 */
	private int accountType;

	public AccountActionHandler(BaseFragment fragment, int accountType) {
		super(fragment);
		this.accountType = accountType;
	}

	public AccountActionHandler(Base2Activity activity, int accountType) {
		super(activity);
		this.accountType = accountType;
	}

	public int getAccountType() {
		return accountType;
	}

	/**
	 * Later event names and intent extras read this field, so changing it retargets every
	 * following action.
	 */
	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	/**
	 * Called on each OK result before rerouting; it does nothing here.
	 */
	@Override
	public void reset() {

	}

	@Override
	public void turnOut() {
		//账户转出
		if (LoginChecker.isLoggedIn(getContext())) {
			// The stored depository flag picks the flow: true opens the depository turn-out
			// screen, false runs the server cash-restriction check first.
			boolean isCunguan = PreferenceUtils.getBoolean(getContext(), "is_cunguan");
			if (isCunguan) {
				//存管转出
				TurnOutActivity.start(getContext(), accountType);
			} else {
				//非存管
				queryCashRestrict();
			}
		} else {
			// After an OK login, onActivityResult goes straight to routeTurnOut and skips the
			// depository check and the restriction query.
			Intent in = new Intent(getContext(), LoginNewActivity.class);
			startIntentForResult(in, REQUEST_LOGIN_TURN_OUT);
		}
	}

	@Override
	public void turnIn() {
		//账户转入
		String eventId = buildEventKey("turn_in");
		// The key is empty for account types other than 11, 12, 13, 15 and 17, and then no event
		// is sent.
		if (!TextUtils.isEmpty(eventId)) {
			MobclickAgent.onEvent(getContext(), eventId);
		}

		if (LoginChecker.isLoggedIn(getContext())) {
			boolean isCunguan = PreferenceUtils.getBoolean(getContext(), "is_cunguan");
			if (isCunguan) {
				TurnInActivity.start(getContext(), accountType);
			} else {
				routeTurnIn();
			}
		} else {
			Intent in = new Intent(getContext(), LoginNewActivity.class);
			startIntentForResult(in, REQUEST_LOGIN_TURN_IN);
		}
	}

	@Override
	public void showHelp() {
		EventTracker.onEvent(getContext(),"current_acc_detail_help", new Pair[]{Pair.create("current_acc_detail_help", "帮助")});
		Intent intent = new Intent(getContext(), WebViewActivity.class);
		intent.putExtra("title","活期说明");
		// The help page always uses the "acc_in_11" path, whatever the account type.
		intent.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(getContext(), "acc_in_11"));
		startIntent(intent);
	}

	@Override
	public void onClick(View v) {
		// Type 12 opens the weekly asset list and every other type opens the general list; both
		// receive the type as an int extra.
		int id = v.getId();
		//点击进入资产列表
		if (id == R.id.tv_allMoney) {
			//资产列表
			Intent in = new Intent(getContext(), accountType == 12 ? AssetsWeekActivity.class : AssetsListActivity.class);
			in.putExtra("account_type", accountType);
			startIntent(in);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Types 12 and 16 ignore every result, so a login started for them does not continue into
		// routing.
		if (accountType == 12 || accountType == 16) {
			return;
		}

		if (resultCode == Activity.RESULT_OK) {
			reset();

			// The two request codes differ, so at most one of these branches runs.
			if (requestCode == REQUEST_LOGIN_TURN_IN) {
				routeTurnIn();
			}
			if (requestCode == REQUEST_LOGIN_TURN_OUT) {
				routeTurnOut();
			}
		}
	}

	/**
	 * Shows progress, then asks "Order/cashRestrict". is_cash "1" continues the turn-out, "2"
	 * opens the restriction screen with the start and end titles, and any other value does
	 * nothing. onFinish hides the progress shown here.
	 */
	private void queryCashRestrict() {
		showProgress();
		HttpClient.request("Order/cashRestrict", new HttpObserver<JSONObject>() {
			@Override
			public void onSuccess(JSONObject data) {
				String is_cash = data.optString("is_cash");
				if ("1".equals(is_cash)) {
					proceedTurnOut();
				} else if ("2".equals(is_cash)) {
					Intent in = new Intent(getContext(), CurrentAttornActivity.class);
					in.putExtra("limit_stime", data.optString("s_title"));
					in.putExtra("limit_etime", data.optString("e_title"));
					getContext().startActivity(in);
				}
			}

			@Override
			public void onFinish() {
				onRestrictError();
			}
		});
	}

	/**
	 * The event is sent only for types 11 ("hq_"), 17 ("main_") and 13 ("year_"). Login is checked
	 * again because this runs after an asynchronous request.
	 */
	private void proceedTurnOut() {
		String eventId = buildTurnOutEvent();
		if (!TextUtils.isEmpty(eventId)) {
			MobclickAgent.onEvent(getContext(), eventId);
		}

		if (LoginChecker.isLoggedIn(getContext())) {
			routeTurnOut();
		} else {
			Intent in = new Intent(getContext(), LoginNewActivity.class);
			startIntentForResult(in, REQUEST_LOGIN_TURN_OUT);
		}
	}

	/**
	 * bank_status 1 opens card binding, 0 does nothing, and 2 opens card selection with type "1".
	 * Any other value, for example 3, checks the deal-password flag: if it is true,
	 * MonthZCActivity opens for type 11 with the extra "11".
	 */
	private void routeTurnOut() {
		int bank_status = PreferenceUtils.getInt(getContext(), "bank_status");
		if (1 == bank_status) {
			Intent intent = new Intent(getContext(), BindCardActivity.class);
			startIntent(intent);
		} else if (0 == bank_status){
			// 不做处理
		} else if (2 == bank_status){
			Intent intent = new Intent(getContext(), BindCardSelect2Activity.class);
			intent.putExtra("type", "1");
			startIntent(intent);
		}else {
			//查询交易密码状态
			boolean hasDealPwd = PreferenceUtils.getBoolean(getContext(), "has_deal_passwd");
			if (hasDealPwd) {
				//转出
				Intent intent = new Intent(getContext(), MonthZCActivity.class);
				// Here the account type is passed as a String, while the other screens receive it
				// as an int, so each receiver must read the matching type.
				intent.putExtra("account_type", String.valueOf(accountType));
				startIntentForResult(intent, REQUEST_LOGIN_TURN_OUT);
			} else {
				Intent intent = new Intent(getContext(), SetTrapPassword.class);
				// For type 11 the password screen gets only the current-account flag. Other types
				// get the year-detail flag plus the type as an int.
				if (accountType == 11) {
					//活期
					intent.putExtra("isFromMainHqTurnOut", true);
				} else {
					intent.putExtra("isYearDetailTrunOut", true);
					intent.putExtra("account_type", accountType);
				}
				startIntent(intent);
			}
		}
	}

	/**
	 * bank_status 1 opens card binding and 0 does nothing. Any other value opens the custom
	 * turn-in screen for a result under the turn-in request code.
	 */
	private void routeTurnIn() {
		// 绑定银行卡
		int bank_status = PreferenceUtils.getInt(getContext(), "bank_status");
		if (bank_status == 1) {
			Intent intent = new Intent(getContext(), BindCardActivity.class);
			startIntent(intent);
		} else if (0 == bank_status) {
			// 不做处理
		} else {
			Intent intent = new Intent(getContext(), TurnInCustomActivity.class);
			intent.putExtra("account_type", accountType);
			startIntentForResult(intent, REQUEST_LOGIN_TURN_IN);
		}
	}

	/**
	 * For example, type 17 with "turn_in" gives "3D_turn_in". Types 13 and 15 share "year_", and
	 * unknown types give "".
	 */
	private String buildEventKey(String key) {
		String prefix = "";
		switch (accountType) {
			case 11:
				prefix = "hq_";
				break;
			case 17:
				prefix = "3D_";
				break;
			case 12:
				prefix = "7D_";
				break;
			case 15:
				prefix = "year_";
				break;
			case 13:
				prefix = "year_";
				break;
			default:
				break;
		}
		if (TextUtils.isEmpty(prefix)) {
			return "";
		} else {
			return prefix + key;
		}
	}

	/**
	 * This mapping differs from buildEventKey: type 17 gives "main_turn_out", and types 12 and 15
	 * get no event.
	 */
	private String buildTurnOutEvent() {
		String prefix = "";
		switch (accountType) {
			case 11:
				//活期
				prefix = "hq_";
				break;
			case 17:
				//主账户
				prefix = "main_";
				break;
			case 13:
				prefix = "year_";
				break;
		}
		if (TextUtils.isEmpty(prefix)) {
			return "";
		} else {
			return prefix + "turn_out";
		}
	}
}
