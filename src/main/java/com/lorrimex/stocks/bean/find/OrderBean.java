/*
 * Serializable order status, description and paid amount, all public String fields.
 */
package com.lorrimex.stocks.bean.find;

import java.io.Serializable;

/**
 * 订单实体
 */
public class OrderBean implements Serializable {
    public String status;
    public String status_desc;
    public String pay_money;
}
