package com.core.carp.utils;

import com.lorrimex.stocks.util.StringUtils;

import java.text.DecimalFormat;

public class BankInfoUtil {

    private static final BankInfoUtil instance = new BankInfoUtil();

    public static BankInfoUtil getInstance() {
        return instance;
    }

    /** "13812345678" gives "138****5678". */
    public String maskPhone(String phone) {
        return StringUtils.maskPhoneNumber(phone);
    }

    /** The bound phone number as shown on the SMS page, masked like maskPhone. */
    public String formatNumber(String number) {
        return maskPhone(number);
    }

    /** Two decimals, e.g. 69.5 gives "69.50". */
    public static String formatMoney(float money) {
        return new DecimalFormat("0.00").format(money);
    }
}
