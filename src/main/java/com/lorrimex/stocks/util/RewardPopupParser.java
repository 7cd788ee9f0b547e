/*
 * Shows a reward dialog when a response carries a reward_popup string: the Object overload
 * reparses toString as JSON, the JSON overload extracts that field and turns it into a
 * RewardPopupBean through JsonUtils, and onRewardPopup passes DialogActivity three lines: title,
 * get_text with integral, and sum_text with sum_integral. A missing or empty field, or outer text
 * that is not a JSON object, shows nothing.
 */
package com.lorrimex.stocks.util;

import android.text.TextUtils;

import com.by.discount.ui.DialogActivity;
import com.lorrimex.stocks.bean.mine.RewardPopupBean;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardPopupParser {

    public static void parseRewardPopup(Object obj) {
        try {
            parseRewardPopup(new JSONObject(obj.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析奖励弹窗
     *
     * @param data
     */
    public static void parseRewardPopup(JSONObject data) {
        String rewardPopup = data.optString("reward_popup");
        if (TextUtils.isEmpty(rewardPopup)) return;
        onRewardPopup(JsonUtils.fromJson(rewardPopup, RewardPopupBean.class));
    }

    public static void onRewardPopup(RewardPopupBean bean) {
        if (bean == null) {
            return;
        }
        DialogActivity.show(0, bean.title + "\n" + bean.get_text + " " + bean.integral + "\n" + bean.sum_text + " " + bean.sum_integral);
    }
}
