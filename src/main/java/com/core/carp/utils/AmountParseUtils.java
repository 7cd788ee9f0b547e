package com.core.carp.utils;

import android.widget.EditText;

/** Amounts typed by the user, and masked card numbers for display. */
public class AmountParseUtils {

    /** The number in text, or 0 when it is empty or not a number. */
    public static double toDouble(String text) {
        return ResponseDecoder.toDouble(text);
    }

    public static double parseAmount(EditText input) {
        return toDouble(input.getText().toString());
    }

    public static double parse(EditText input) {
        return parseAmount(input);
    }

    /** "6222021234567891234" gives "6222 **** **** 1234". */
    public static String formatBankCardNo(String cardNo) {
        if (cardNo == null || cardNo.length() <= 8) {
            return cardNo;
        }
        return cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4);
    }

    /** "110101199001011234" gives "110***********1234". */
    public static String formatIdCardNo(String idCardNo) {
        if (idCardNo == null || idCardNo.length() <= 7) {
            return idCardNo;
        }
        StringBuilder masked = new StringBuilder(idCardNo.substring(0, 3));
        for (int i = 3; i < idCardNo.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(idCardNo.substring(idCardNo.length() - 4)).toString();
    }
}
