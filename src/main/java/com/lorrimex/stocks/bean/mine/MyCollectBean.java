/*
 * Public-field record for a collected item; on each new instance isCollect starts at 1 and
 * isSelect at false.
 */
package com.lorrimex.stocks.bean.mine;

import java.io.Serializable;
import java.util.List;

public class MyCollectBean implements Serializable {

    public boolean isSelect;
    public String aid, title, desc, time_text, open_id, c_time, type, liked_num;
    public int isCollect = 1;
    public List<String> thumb;

}
