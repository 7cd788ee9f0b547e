/*
 * Public String fields plus isFollow, which starts at 1 on construction.
 */
package com.lorrimex.stocks.bean.mine;

import java.io.Serializable;

public class MyFollowBean implements Serializable {

    public String headimg,level,nickname,remark,open_id;
    public int isFollow = 1;
}
