package model;

import java.io.Serializable;

/**
 * A prize the user has won (user_activity/my_gift_list, get_order_user_gift). status 1/2 wait for
 * an address, 3 is shipped, 4 received, 98 not yet earned (diff_money still missing).
 */
public class UserPrize implements Serializable {
    public int status;
    public String user_gift_id;
    public String id;
    public String user_gift_addr_id;
    public String status_text;
    public String date;
    public String gift_source;
    public String gift_name;
    public String gift_img;
    public String gift_price;
    public String market_price;
    public String gift_code;
    public String gift_url;
    public String diff_money;
    public String receiver_name;
    public String tel;
    public String addr;
    public String addr_info;
    public String express;
    public String express_no;
    public String express_title;
    public String express_img;

    /** A prize that is a redeem code rather than goods to ship. */
    public boolean isGiftCode() {
        return gift_code != null && gift_code.length() > 0;
    }
}
