package model;

import java.io.Serializable;

/**
 * A coupon the user can use on a purchase: type "2" cash coupon, "3" rate coupon; s_money is the
 * suggested amount.
 */
public class CardItem implements Serializable {
    private String id;
    private String type;
    private String money;
    private String s_money;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getS_money() {
        return s_money;
    }
}
