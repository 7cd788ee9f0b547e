/*
 * Serializable system-notice record held in public fields; type is a String, so its 1/2/3 codes
 * must be compared as text, not numbers.
 */
package com.lorrimex.stocks.bean.find;

import java.io.Serializable;

/**
 * 系统通知消息
 */
public class CustomSubscribeMessageBean implements Serializable {

    public String id;
    public String open_id;
    public String passive_uid;//被点赞者
    public String nickname;
    public String liked_type;
    public String type;  //1:有新的点赞 2:有新的关注 3:有新的评论
    public String headimg;
    public String c_time;
    public String remark;
    public String time_text;
}
