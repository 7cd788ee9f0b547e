/*
 * Four public String fields with no logic, each null until assigned.
 */
package com.lorrimex.stocks.bean.mine;

import java.io.Serializable;

public class ShareInfoBean implements Serializable {

    public String title,desc,share_img,share_url;

}
