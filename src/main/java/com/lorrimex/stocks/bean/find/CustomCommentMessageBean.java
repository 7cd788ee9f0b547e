/*
 * Serializable comment-message record made only of public String fields, which callers read and
 * write directly with no accessors or validation.
 */
package com.lorrimex.stocks.bean.find;

import java.io.Serializable;

/**
 * 评论消息
 */
public class CustomCommentMessageBean implements Serializable {

    public String id;
    public String open_id;
    public String nickname;
    public String headimg;
    public String c_time;
    public String remark;
    public String title;
    public String content;
    public String thumb;
    public String time_text;
    public String aid;
}
