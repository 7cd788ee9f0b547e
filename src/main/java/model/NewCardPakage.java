package model;

import java.io.Serializable;

/*
    "gift_type":  1 >> 赠送余额
    "desc": "存 {gift_type}，赠送 {gift_desc}",
*/

public class NewCardPakage implements Serializable {

    public String mon;	//	周期
    public String ord_type;	//	类型
    /**
     * A string code, so compare with "1" or "2"; any other value matches neither type.
     */
    public String gift_type;	//	赠送类型 1 赠送余额 2 赠送加息
    public String gift_price;	//	赠送价格
    public String gift_name;	//	赠送名称
    public String min_recharge_money;	//	最低提交金额
    public String gift_desc;	//	赠送描述
    public String desc;	//	介绍描述

}
