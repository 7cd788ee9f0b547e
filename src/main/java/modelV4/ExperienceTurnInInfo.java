/*
 * Strings for amounts and their captions plus one int, out_min_money, each with a plain getter and
 * setter and no checks or links between them.
 */
package modelV4;

import java.io.Serializable;

public class ExperienceTurnInInfo implements Serializable {
    private String money;
    private String yield_money;
    /**
     * The only numeric field; as a primitive int it reads 0 when unset and holds whole numbers
     * only, so a fractional value cannot be stored.
     */
    private int out_min_money;
    /**
     * Caption strings here are stored as given and have no tie to the amount fields they sit
     * beside.
     */
    private String money_titile;
    private String restrict_titile;
    private String yield_title;
    /**
     * ten_yield_money and ten_yield_title form a pair separate from yield_money and yield_title;
     * nothing here derives one pair from the other.
     */
    private String ten_yield_money;
    private String ten_yield_title;

    public String getTen_yield_title() {
        return ten_yield_title;
    }

    public void setTen_yield_title(String ten_yield_title) {
        this.ten_yield_title = ten_yield_title;
    }

    public String getTen_yield_money() {
        return ten_yield_money;
    }

    public void setTen_yield_money(String ten_yield_money) {
        this.ten_yield_money = ten_yield_money;
    }

    public String getYield_money() {
        return yield_money;
    }

    public void setYield_money(String yield_money) {
        this.yield_money = yield_money;
    }

    public int getOut_min_money() {
        return out_min_money;
    }

    public void setOut_min_money(int out_min_money) {
        this.out_min_money = out_min_money;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney_titile() {
        return money_titile;
    }

    public void setMoney_titile(String money_titile) {
        this.money_titile = money_titile;
    }

    public String getRestrict_titile() {
        return restrict_titile;
    }

    public void setRestrict_titile(String restrict_titile) {
        this.restrict_titile = restrict_titile;
    }

    public String getYield_title() {
        return yield_title;
    }

    public void setYield_title(String yield_title) {
        this.yield_title = yield_title;
    }
}
