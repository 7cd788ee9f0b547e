package model;

/** Data of a confirmed SFT payment: the paid order, when it starts and when income arrives. */
public class SFTdatainfo {
    private String num_id;
    private String income_date;
    private String start_date;

    public String getNum_id() {
        return num_id;
    }

    public String getIncome_date() {
        return income_date;
    }

    public String getStart_date() {
        return start_date;
    }
}
