/*
 * Pairs a date string with a list of GongGao entries. The date is reached only through getGg_time
 * and setGg_time, so the accessor name differs from the field name date.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;

public class NewGongGaoList implements Serializable {
    private String date;
    private ArrayList<GongGao> list;

    public ArrayList<GongGao> getList() {
        return list;
    }

    /**
     * Stores the given list reference without copying it, so later changes the caller makes to
     * that list show through getList.
     */
    public void setList(ArrayList<GongGao> list) {
        this.list = list;
    }

    public String getGg_time() {
        return date;
    }

    public void setGg_time(String date) {
        this.date = date;
    }


}
