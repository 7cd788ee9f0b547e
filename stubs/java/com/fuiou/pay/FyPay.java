// Stand-in for the Fuiou pay SDK (not served by any registry): only the members this app calls; a payment never completes.
package com.fuiou.pay;

import android.content.Context;

public class FyPay {

    public static void init(Context context) {
    }
}
