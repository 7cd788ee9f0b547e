/*
 * Activity record with public string fields read directly; only is_long is private and is reached
 * through isLong.
 */
package modelV4;

import java.io.Serializable;

public class ActivityBean implements Serializable {
    public String title;
    public String s_time;
    public String e_time;
    public String is_card; // 是否有卡券
    public String type;
    public String share_type;
    public String banner;
    public String authorize; // 是否需要登录授权
    public String activity_id;
    public String width;
    public String height;
    private int is_long; // 是否长段公告 （0：否，1：是）

    /**
     * True only for 1; 0, which is also the unset default, and every other value give false.
     */
    public boolean isLong() {
        return is_long == 1;
    }
}
