/*
 * Serializable comment record in public fields; unlike the other text fields, thumb is a list of
 * strings, which stays null unless it is assigned.
 */
package com.lorrimex.stocks.bean.find;

import java.io.Serializable;
import java.util.List;

public class PersonalCommentBean implements Serializable {


    public String aid;
    public String cmid;
    public String c_time;
    public String title;
    public List<String> thumb;
    public String remark;
    public String author;
    public String nickname;
    public String headimg;
    public String content;
    public String text;
    public String time_text;
}
