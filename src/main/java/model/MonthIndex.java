/*
 * Holds one set of month-related values as text. Eight public fields can be reached both directly
 * and through their accessors; three private ones (hq_money, monmoney and lang) are reached only
 * through accessors. Nothing is computed or checked, so every rate and amount keeps the exact
 * string it was given, and unset fields read as null.
 */
package model;

import java.io.Serializable;

public class MonthIndex implements Serializable {

    /**
     * A fixed UID lets serialized copies still load after fields are added, with any new field
     * left null.
     */
    private static final long serialVersionUID = 1L;
    private String hq_money;        // 活期 剩余金额
    /**
     * monmoney and the public mon_money are separate fields, so getMonmoney and getMon_money can
     * return different values.
     */
    private String monmoney;

    public String mon_money;    //    月度金额
    public String hb_sum_money;
    public String mon_wf_money;     //     未付款金额
    public String mon_pre_money;    //    可转入金额
    public String mon_syl;    //   收益率
    public String mon_add;    //  加息
    /**
     * Kept as text, for example "0.2". Any percentage shown from it has to be computed by parsing
     * the text and multiplying by 100 outside this class.
     */
    public String tq_syl;    //   提前 赎回 率   例如  0.2  20%
    public String lj_mon_money;
    /**
     * Any text other than "1" falls to the Chinese case under the rule beside this field, and that
     * includes null when lang was never set.
     */
    private String lang;        // 是否是英文  1 为英文   否者为中文

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getHq_money() {
        return hq_money;
    }

    public void setHq_money(String hq_money) {
        this.hq_money = hq_money;
    }

    public String getMonmoney() {
        return monmoney;
    }

    public void setMonmoney(String monmoney) {
        this.monmoney = monmoney;
    }

    public String getTq_syl() {
        return tq_syl;
    }

    public void setTq_syl(String tq_syl) {
        this.tq_syl = tq_syl;
    }

    public String getMon_pre_money() {
        return mon_pre_money;
    }

    public void setMon_pre_money(String mon_pre_money) {
        this.mon_pre_money = mon_pre_money;
    }

    public String getMon_wf_money() {
        return mon_wf_money;
    }

    public void setMon_wf_money(String mon_wf_money) {
        this.mon_wf_money = mon_wf_money;
    }

    public String getLj_mon_money() {
        return lj_mon_money;
    }

    public void setLj_mon_money(String lj_mon_money) {
        this.lj_mon_money = lj_mon_money;
    }

    public String getMon_money() {
        return mon_money;
    }

    public void setMon_money(String mon_money) {
        this.mon_money = mon_money;
    }

    public String getMon_syl() {
        return mon_syl;
    }

    public void setMon_syl(String mon_syl) {
        this.mon_syl = mon_syl;
    }

    public String getMon_add() {
        return mon_add;
    }

    public void setMon_add(String mon_add) {
        this.mon_add = mon_add;
    }

    public String getHb_sum_money() {
        return hb_sum_money;
    }

    public void setHb_sum_money(String hb_sum_money) {
        this.hb_sum_money = hb_sum_money;
    }
}
