package model;

/** Data of a confirmed SFT payment: when it starts and when income arrives. */
public class SFTdatainfo {
    private String income_date;
    private String start_date;

    public String getIncome_date() {
        return income_date;
    }

    public String getStart_date() {
        return start_date;
    }
}
