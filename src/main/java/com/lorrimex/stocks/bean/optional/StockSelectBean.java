/*
 * Describes one selected stock as a Realm model object that is also Serializable. It holds a
 * symbol, a name, price and change values, ordering and timing numbers, and a checked flag. Realm
 * keys stored objects on symbol, and addTime is indexed for queries. Besides the no-argument
 * constructor, the class has only accessors and a toString that lists every field.
 */
package com.lorrimex.stocks.bean.optional;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class StockSelectBean extends RealmObject implements Serializable {

    private int id;

    /**
     * Indexed, which speeds Realm queries that filter or sort on addTime at the cost of extra work
     * on each write.
     */
    @Index
    private long addTime;

    private String sname;

    /**
     * Primary key: it must be unique among stored objects, so two beans with the same symbol
     * cannot both exist as separate records.
     */
    @PrimaryKey
    private String symbol;

    /**
     * The accessors for this field are named isChecked and setChecked, not getIsChecked and
     * setIsChecked.
     */
    private boolean isChecked;

    private int type;

    private int u_time;

    private float nowPrice;

    private float floatPrecent;

    private float floatPrice;

    private int sortId;

    private int stock_id;

    /**
     * Public no-argument constructor, which Realm needs to build instances when it loads objects
     * from the store.
     */
    public StockSelectBean() {
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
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

    public int getU_time() {
        return u_time;
    }

    public void setU_time(int u_time) {
        this.u_time = u_time;
    }

    public float getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(float nowPrice) {
        this.nowPrice = nowPrice;
    }

    public float getFloatPrecent() {
        return floatPrecent;
    }

    public void setFloatPrecent(float floatPrecent) {
        this.floatPrecent = floatPrecent;
    }

    public float getFloatPrice() {
        return floatPrice;
    }

    public void setFloatPrice(float floatPrice) {
        this.floatPrice = floatPrice;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public int getStock_id() {
        return stock_id;
    }

    public void setStock_id(int stock_id) {
        this.stock_id = stock_id;
    }

    /**
     * Prints every field, with addTime placed first even though it is declared after id. The
     * format is meant for logging, not for parsing back.
     */
    @Override
    public String toString() {
        return "StockSelectBean{" +
                "addTime=" + addTime +
                ", id=" + id +
                ", sname='" + sname + '\'' +
                ", symbol='" + symbol + '\'' +
                ", isChecked=" + isChecked +
                ", type=" + type +
                ", u_time=" + u_time +
                ", nowPrice=" + nowPrice +
                ", floatPrecent=" + floatPrecent +
                ", floatPrice=" + floatPrice +
                ", sortId=" + sortId +
                ", stock_id=" + stock_id +
                '}';
    }
}
