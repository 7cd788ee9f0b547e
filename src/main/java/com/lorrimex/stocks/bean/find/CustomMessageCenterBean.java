/*
 * Serializable message-center entry whose public fields callers set and read directly, with no
 * accessors.
 */
package com.lorrimex.stocks.bean.find;

import java.io.Serializable;

public class CustomMessageCenterBean implements Serializable {
    public String name;
    public int type;
    public  String time;
    public  String title;
    public int isShow;
    //谁的头像
    public String thumb;
}
