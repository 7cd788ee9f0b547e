/*
 * Serializable stock search result whose private fields sit behind plain getters and setters that
 * do no checking. It carries a text code and symbol alongside a numeric stock_id, two long time
 * values and two int fields, isSelect and type.
 */
package com.lorrimex.stocks.bean.find;

import java.io.Serializable;

public class SearchStockBean implements Serializable {

    private long c_time;
    private String code;
    /**
     * An int rather than a boolean; any nonzero test is up to the caller, and an unset value reads
     * as 0.
     */
    private int isSelect;
    private String sname;
    /**
     * A primitive, so a missing id reads as 0 rather than null.
     */
    private int stock_id;
    private String symbol;
    private int type;
    private long u_time;

    public long getC_time() {
        return c_time;
    }

    public void setC_time(long c_time) {
        this.c_time = c_time;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public int getStock_id() {
        return stock_id;
    }

    public void setStock_id(int stock_id) {
        this.stock_id = stock_id;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getU_time() {
        return u_time;
    }

    public void setU_time(long u_time) {
        this.u_time = u_time;
    }
}
