package model;

/** A year-account record row; type is the trade state code ("1" in … "7" under review). */
public class YearRecord {
    private String num_id;
    private String money;
    private String lock_day;
    private String shouyilv;
    private String c_time;
    private String type;

    public String getNum_id() {
        return num_id;
    }

    public String getMoney() {
        return money;
    }

    public String getLock_day() {
        return lock_day;
    }

    public String getShouyilv() {
        return shouyilv;
    }

    public String getC_time() {
        return c_time;
    }

    public String getType() {
        return type;
    }
}
