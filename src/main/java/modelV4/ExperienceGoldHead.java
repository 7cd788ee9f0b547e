/*
 * Five strings for a header block: two amounts, their companion strings and a button title, each
 * with a plain getter and setter. No value is parsed or checked here, so amounts stay in whatever
 * text form they were set with, and all start null.
 */
package modelV4;

import java.io.Serializable;

public class ExperienceGoldHead implements Serializable {
    private String money;
    private String btn_title;
    private String money_str;
    private String yield_money_str;
    private String yield_money;

    public String getBtn_title() {
        return btn_title;
    }

    public void setBtn_title(String btn_title) {
        this.btn_title = btn_title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney_str() {
        return money_str;
    }

    public void setMoney_str(String money_str) {
        this.money_str = money_str;
    }

    public String getYield_money() {
        return yield_money;
    }

    public void setYield_money(String yield_money) {
        this.yield_money = yield_money;
    }

    public String getYield_money_str() {
        return yield_money_str;
    }

    public void setYield_money_str(String yield_money_str) {
        this.yield_money_str = yield_money_str;
    }
}
