package com.core.carp.utils;

import android.os.Environment;
import android.widget.Button;

import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.util.CommonUtils;

import java.text.DecimalFormat;
import java.util.List;

import modelV4.HomeTradeConf;

/** Helpers for server data: the legacy response body, amounts, ID numbers, trade buttons. */
public class ResponseDecoder {

    /**
     * Cleans a legacy response body for JSON parsing: drops a leading byte order mark and any
     * text before the first "{". The result still holds the encrypted "des_data".
     */
    public static String decode(String body) {
        if (body == null) {
            return "";
        }
        String text = body.trim();
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        int start = text.indexOf('{');
        return start > 0 ? text.substring(start) : text;
    }

    /** Two decimals, e.g. 9880.2 gives "9880.20". */
    public static String formatMoney(double money) {
        return new DecimalFormat("0.00").format(money);
    }

    /** The number in text, or 0 when it is empty or not a number. */
    public static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isValidIdCard(String idCard) {
        return idCard != null && CommonUtils.isIdCardNumber(idCard);
    }

    /**
     * Order buttons of a product: entry 0 is turn out, entry 1 turn in. btn_show 1 enables a
     * button; any other value disables it.
     */
    public static void setupTradeButtons(HomeTradeConf.ListBean bean, Button turnIn, Button turnOut) {
        List<HomeTradeConf.ListBean.OrderBtnBean> buttons = bean.getOrder_btn();
        if (buttons == null || buttons.size() < 2) {
            return;
        }
        turnOut.setText(buttons.get(0).getBtn_title());
        turnOut.setEnabled(buttons.get(0).getBtn_show() == 1);
        turnIn.setText(buttons.get(1).getBtn_title());
        turnIn.setEnabled(buttons.get(1).getBtn_show() == 1);
    }

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getPrimaryStorageDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/carp/";
    }

    public static String getFallbackStorageDir() {
        return LorriMexApp.getInstance().getFilesDir().getAbsolutePath() + "/carp/";
    }
}
