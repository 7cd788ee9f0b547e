/*
 * Stores the phone numbers used to log in as one comma-separated string in preferences and reads
 * them back as an array or list. saveMobile appends a number only if it is not already in the
 * list, while saveFormattedMobile replaces the whole list with one spaced number. formatMobile
 * groups a number as 3-4-4 digits, and loadMobiles applies it to the first stored entry only.
 */
package com.core.carp.utils;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * 增加分割手机号码字符串
 */
public class LoginMobileUtil {
	// 手机登录
	public static final String KEY_MOBILE = "mobile";

	private static final String TAG = "LoginMobileUtil";

	/**
	 * 登录成功后 ，缓存至本地，不重复
	 */
	public static void saveMobile(Context mContext, String mobile) {
		// An empty or missing value means no number is stored yet, so the new one is saved alone.
		String mStr = PreferenceUtils.getLoginMobile(mContext, KEY_MOBILE);
		if (mStr != null && !"".equals(mStr)) {
			AppLog.logVerbose("LoginMobileUtil,storephone", mStr);
			String[] mArr = mStr.split(",");
			boolean b = containsMobile(mArr, mobile);
			// A number already in the list is not appended again, so logging in twice with the
			// same number leaves one entry.
			if (mArr == null || b) {//换号登录不叠加 必然存在
				return;
			}
			mStr = mStr + "," + mobile;
			PreferenceUtils.saveLoginMobile(mContext, KEY_MOBILE, mStr);
		} else {
			PreferenceUtils.saveLoginMobile(mContext, KEY_MOBILE, mobile);
		}
	}

	public static void saveFormattedMobile(Context context,String mobile){
		PreferenceUtils.saveLoginMobile(context,KEY_MOBILE,formatMobile(mobile));
	}

	/**
	 * Strips spaces, then inserts one after the third and one after the seventh digit:
	 * "13812345678" becomes "138 1234 5678"; both length checks use the input as given.
	 */
	private static String formatMobile(String mobile){
		String ret = mobile.replace(" ","");
		if (mobile.length()>=4){
			StringBuilder builder = new StringBuilder(ret);
			builder.insert(3," ");
			ret=builder.toString();
		}
		if (mobile.length()>=9){
			StringBuilder builder = new StringBuilder(ret);
			builder.insert(8," ");
			ret=builder.toString();
		}
		return ret;
	}

	/**
	 * Returns null when nothing is stored; only the first entry is formatted, the rest stay as
	 * stored.
	 */
	public static String[] loadMobiles(Context mContext) {
		String mStr = PreferenceUtils.getLoginMobile(mContext, KEY_MOBILE);
		if (mStr != null && !"".equals(mStr)) {
			AppLog.logVerbose("LoginMobileUtil,storephone", mStr);
			String[] mArr = mStr.split(",");
			mArr[0] = formatMobile(mArr[0]);
			return mArr;
		}
		return null;
	}

	public static List<String> loadMobileList(Context mContext){
		String mStr = PreferenceUtils.getLoginMobile(mContext, KEY_MOBILE);
		if (mStr != null && !"".equals(mStr)) {
			String[] mArr = mStr.split(",");
			// Arrays.asList returns a fixed-size view, so callers cannot add to or remove from the
			// list.
			return Arrays.asList(mArr);
		}
		return null;
	}

	/**
	 * Exact string match, so a spaced and an unspaced form of one number count as different.
	 */
	public static boolean containsMobile(String[] storedMobiles, String testMobile) {
		List<String> test = Arrays.asList(storedMobiles);
		return test.contains(testMobile);
	}
}
