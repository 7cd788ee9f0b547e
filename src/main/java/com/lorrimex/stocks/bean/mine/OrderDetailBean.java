/*
 * Four public Strings; because money is text, any arithmetic needs parsing first.
 */
package com.lorrimex.stocks.bean.mine;

import java.io.Serializable;

public class OrderDetailBean implements Serializable {
    public String money;
    public String name;
    public String desc;
    public String time;

}
