package com.core.carp.bank_card.db.helper;

import android.os.Environment;

/**
 * Location of the app's local bank data; ImageStore keeps its lock images under it.
 */
public class BankDatabase {

    public static final String DATA_PATH = Environment.getDataDirectory().getAbsolutePath()
            + "/data/com.core.carp";
}
