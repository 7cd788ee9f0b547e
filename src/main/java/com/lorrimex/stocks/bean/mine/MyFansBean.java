/*
 * Three public String fields, each null until assigned.
 */
package com.lorrimex.stocks.bean.mine;

import java.io.Serializable;

public class MyFansBean implements Serializable{

    public String headimg,nickname,open_id;

}
