package model;

/** A red packet (红包) row: amount, where it came from, and until when it is valid. */
public class HbDetail {
    private String hb_money;
    private String hb_source;
    private String hb_desc;
    private String e_time;
    private String status;

    public String getHb_money() {
        return hb_money;
    }

    public String getHb_source() {
        return hb_source;
    }

    public String getHb_desc() {
        return hb_desc;
    }

    public String getE_time() {
        return e_time;
    }

    public String getStatus() {
        return status;
    }
}
