/*
 * Public-field row bean; isTitle defaults to false and every String to null.
 */
package com.lorrimex.stocks.bean.mine;

import java.io.Serializable;

public class IntegralDetailBean implements Serializable {

    public boolean isTitle;
    public String time,article_title,integral,name,time_text;

}
