/*
 * Public-field update record; must_update and is_update are ints defaulting to 0, and
 * not_show_ignore is a boolean defaulting to false, with no logic linking them.
 */
package com.lorrimex.stocks.bean.mine;

import java.io.Serializable;

public class AppUpdateBean implements Serializable {

    public String id;
    public String platform;
    public String version;
    public String ver_num;
    public int must_update;
    public int is_update;//是否更新 1 是 0 否
    public String update_url;
    public String img_url;
    public String desc;
    public boolean not_show_ignore;

}
