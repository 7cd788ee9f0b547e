/*
 * Serializable post record in public fields; counts such as comment_num, liked_num and share_num
 * are Strings, while isLike is an int that reads 0 when never set.
 */
package com.lorrimex.stocks.bean.find;

import java.io.Serializable;
import java.util.List;

public class PersonalPointBean implements Serializable {


    public String c_time;
    public String charge_type;
    public String desc;
    public String id;
    public String open_id;
    public String title;
    public String comment_num;
    public String is_comment;
    public String liked_num;
    public String share_num;
    public List<String> thumb;
    public List<String> tags;
    public String time_text;
    public String type;

    public int isLike;
    //0代表没有点赞,1代表点了赞
}
