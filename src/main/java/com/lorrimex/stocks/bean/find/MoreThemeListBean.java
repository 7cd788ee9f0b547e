/*
 * Serializable theme-list row that pairs a related item (code, query code, name and float price)
 * with a stock code and that stock's own float price. It also carries descriptive text,
 * identifiers, timing and sort fields. Every field has a plain getter and setter with no checks,
 * and toString renders all nineteen fields in declaration order.
 */
package com.lorrimex.stocks.bean.find;

import java.io.Serializable;

public class MoreThemeListBean implements Serializable {
    /**
     * A long, unlike the String time, time_range and time_text fields, so it holds a raw number
     * while the others hold text stored as given.
     */
    private long c_time;
    private String desc;
    private String id;
    private String pid;
    /**
     * The related item carries two codes, rele_code and rele_query_code, and neither is derived
     * from the other here.
     */
    private String rele_code;
    private String rele_query_code;
    private String rele_name;
    /**
     * Stored as a float, so a value such as 1.005 is only approximated, and both float prices
     * default to 0.0 when unset, which cannot be told apart from a real zero.
     */
    private float rele_float_price;
    private String risk_index;
    /**
     * sort is text, so if it is ordered as a String, "10" comes before "9" unless it is parsed
     * first.
     */
    private String sort;
    private String stock_code;
    private float stock_float_price;
    private String thumb;
    private String tid;
    private String time;
    private String time_range;
    private String time_text;
    private String title;
    private String type;

    public String getRele_query_code() {
        return rele_query_code;
    }

    public void setRele_query_code(String rele_query_code) {
        this.rele_query_code = rele_query_code;
    }

    public String getRele_name() {
        return rele_name;
    }

    public void setRele_name(String rele_name) {
        this.rele_name = rele_name;
    }

    public float getRele_float_price() {
        return rele_float_price;
    }

    public void setRele_float_price(float rele_float_price) {
        this.rele_float_price = rele_float_price;
    }

    public float getStock_float_price() {
        return stock_float_price;
    }

    public void setStock_float_price(float stock_float_price) {
        this.stock_float_price = stock_float_price;
    }

    public long getC_time() {
        return c_time;
    }

    public void setC_time(long c_time) {
        this.c_time = c_time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getRele_code() {
        return rele_code;
    }

    public void setRele_code(String rele_code) {
        this.rele_code = rele_code;
    }

    public String getRisk_index() {
        return risk_index;
    }

    public void setRisk_index(String risk_index) {
        this.risk_index = risk_index;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getStock_code() {
        return stock_code;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime_range() {
        return time_range;
    }

    public void setTime_range(String time_range) {
        this.time_range = time_range;
    }

    public String getTime_text() {
        return time_text;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Numeric fields are quoted just like strings here, so a float price prints as '0.0', and
        // a null String field prints as 'null' inside the quotes; c_time alone is unquoted. For
        // example, with only title set to "A", the output ends with title='A', type='null'}.
        return "MoreThemeListBean{" +
                "c_time=" + c_time +
                ", desc='" + desc + '\'' +
                ", id='" + id + '\'' +
                ", pid='" + pid + '\'' +
                ", rele_code='" + rele_code + '\'' +
                ", rele_query_code='" + rele_query_code + '\'' +
                ", rele_name='" + rele_name + '\'' +
                ", rele_float_price='" + rele_float_price + '\'' +
                ", risk_index='" + risk_index + '\'' +
                ", sort='" + sort + '\'' +
                ", stock_code='" + stock_code + '\'' +
                ", stock_float_price='" + stock_float_price + '\'' +
                ", thumb='" + thumb + '\'' +
                ", tid='" + tid + '\'' +
                ", time='" + time + '\'' +
                ", time_range='" + time_range + '\'' +
                ", time_text='" + time_text + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
