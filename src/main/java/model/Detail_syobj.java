/*
 * Serializable bean with yield totals held as Strings, a count string and a list of ShouyiDetail
 * entries. Getters and setters pass values through without parsing, and nothing here ties count to
 * the list's size.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收益
 */
public class Detail_syobj implements Serializable {
    /**
     * A constant of 1L. Both static getters at the end of the class return it.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 累计收益总额
     */
    private String sum_yield;
    /**
     * 三个月定期收益总额
     */
    private String three_yield;
    /**
     * The remaining totals are text with no stated units. Callers parse them.
     */
    private String hb_yield;
    private String mon_yield;
    private String year_yield;
    private String seven_yield;
    private String thirtysix_yield;
    /**
     * Set independently of list, so it can differ from list.size().
     */
    private String count;
    /**
     * Stored by reference, so changes made through the caller's list are visible here.
     */
    private ArrayList<ShouyiDetail> list;

    public String getThree_yield() {
        return three_yield;
    }

    public void setThree_yield(String three_yield) {
        this.three_yield = three_yield;
    }

    public String getYear_yield() {
        return year_yield;
    }

    public String getSeven_yield() {
        return seven_yield;
    }

    public void setSeven_yield(String seven_yield) {
        this.seven_yield = seven_yield;
    }

    public void setYear_yield(String year_yield) {
        this.year_yield = year_yield;
    }

    public String getMon_yield() {
        return mon_yield;
    }

    public void setMon_yield(String mon_yield) {
        this.mon_yield = mon_yield;
    }

    public String getHb_yield() {
        return hb_yield;
    }

    public void setHb_yield(String hb_yield) {
        this.hb_yield = hb_yield;
    }

    /**
     * Reads cur_yield, which is declared below its accessors.
     */
    public String getCur_yield() {
        return cur_yield;
    }

    public void setCur_yield(String cur_yield) {
        this.cur_yield = cur_yield;
    }

    /**
     * 活期收益总额
     */
    private String cur_yield;

    public String getSum_yield() {
        return sum_yield;
    }

    public void setSum_yield(String sum_yield) {
        this.sum_yield = sum_yield;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<ShouyiDetail> getList() {
        return list;
    }

    public void setList(ArrayList<ShouyiDetail> list) {
        this.list = list;
    }

    public String getThirtysix_yield() {
        return thirtysix_yield;
    }

    public void setThirtysix_yield(String thirtysix_yield) {
        this.thirtysix_yield = thirtysix_yield;
    }

    /**
     * Two static methods that differ only in letter case. Both return the same constant.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
