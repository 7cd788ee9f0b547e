// Stand-in for the Fuiou pay SDK (not served by any registry): only the members this app calls; a payment never completes.
package com.fuiou.pay.activity;

import android.content.Context;

import com.fuiou.pay.util.AppConfig;

/**
 * Takes the order the app stored under the mchnt_* keys. The payment screen is not available, so
 * the order ends unpaid: sdk_data gets a response whose RESPONSECODE is not "0000".
 */
public class RequestOrder {
    private static final String NOT_COMPLETED_CODE = "-1";
    private static final String NOT_COMPLETED_MSG = "支付未完成";

    private final Context context;

    public RequestOrder(Context context) {
        this.context = context;
    }

    public void Request() {
        String response = "<?xml version=\"1.0\" encoding=\"utf-8\"?><RESPONSE>"
                + "<VERSION>" + AppConfig.getData(context, "mchnt_SDK_version") + "</VERSION>"
                + "<TYPE>" + AppConfig.getData(context, "mchnt_sdk_type") + "</TYPE>"
                + "<RESPONSECODE>" + NOT_COMPLETED_CODE + "</RESPONSECODE>"
                + "<RESPONSEMSG>" + NOT_COMPLETED_MSG + "</RESPONSEMSG>"
                + "<MCHNTCD>" + AppConfig.getData(context, "mchnt_cd") + "</MCHNTCD>"
                + "<MCHNTORDERID>" + AppConfig.getData(context, "mchnt_order_id") + "</MCHNTORDERID>"
                + "<ORDERID></ORDERID>"
                + "<AMT>" + AppConfig.getData(context, "mchnt_amt") + "</AMT>"
                + "<BANKCARD>" + AppConfig.getData(context, "mchnt_bank_number") + "</BANKCARD>"
                + "</RESPONSE>";
        AppConfig.setData(context, "rsp_code", NOT_COMPLETED_CODE);
        AppConfig.setData(context, "rsp_desc", NOT_COMPLETED_MSG);
        AppConfig.setData(context, "sdk_data", response);
    }
}
