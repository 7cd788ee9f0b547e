package model;

/** A day-accrual record; only its time is read. */
public class MainList {
    private String c_time;

    public String getC_time() {
        return c_time;
    }
}
