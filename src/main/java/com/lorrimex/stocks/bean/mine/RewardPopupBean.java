/*
 * Five public String fields with no logic, each null until assigned.
 */
package com.lorrimex.stocks.bean.mine;

import java.io.Serializable;

public class RewardPopupBean implements Serializable {

    public String title,sum_text,integral,get_text,sum_integral;

}
