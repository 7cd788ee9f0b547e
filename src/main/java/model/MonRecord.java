/*
 * A month-account transfer row as five strings read through getters; status stays text, so codes
 * such as "5" compare as strings, and money and shouyilv are not parsed here.
 */
package model;

/** A month-account transfer row: status "2"/"3" in, "5" out, "4" under review. */
public class MonRecord {
    private String num_id;
    private String money;
    private String shouyilv;
    private String time;
    private String status;

    public String getNum_id() {
        return num_id;
    }

    public String getMoney() {
        return money;
    }

    public String getShouyilv() {
        return shouyilv;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}
