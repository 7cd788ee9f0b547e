/*
 * Eight public String fields, each null until assigned, with no logic.
 */
package com.lorrimex.stocks.bean.mine;

import java.io.Serializable;

public class MySubscribeArticleBean implements Serializable {

    public String id,title,c_time,time_text,open_id,headimg,nickname,level;
}
