/*
 * String constants shared by Intent senders and receivers: three extra keys, three type values and
 * two dotted com.lorrimex.intent names, so both sides use one spelling.
 */
package com.lorrimex.stocks.util;

/**
 * Intent传递key
 */
public class IntentKeys {
    public static final String KEY_CLASSNAME = "classname";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_EXTRAS = "extras";

    public static final String TYPE_SINGLE_SIGN_ON = "SingleSignOn";
    public static final String TYPE_OPEN_CARP_FINANCIAL = "OpenCarpFinancial";
    public static final String TYPE_OPEN_CARP_HOME = "OpenCarpHome";

    public static final String ARTICLE_DETAIL_ACTIVITY = "com.lorrimex.intent.ArticleDetailActivity";
    public static final String WEB_VIEW_ACTIVITY = "com.lorrimex.intent.WebViewActivity";
}
