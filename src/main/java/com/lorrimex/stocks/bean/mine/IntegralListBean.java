/*
 * Holds an integral value, an agreement link and two TaskBean lists. TaskBean is inner, not
 * static, so each instance refers to an enclosing IntegralListBean.
 */
package com.lorrimex.stocks.bean.mine;

import java.io.Serializable;
import java.util.List;

public class IntegralListBean implements Serializable{

    public String integral,agreement_url;
    public List<TaskBean> daily_task, newbie_task;

    public class TaskBean implements Serializable{

        public int jump_type, is_get;
        public String name, get_type, type_text, desc, btn_text, status_text, event_key, value, img_url;

    }

}
