/*
 * Holds one rank entry as public text fields, which allStr joins into one display line.
 */
package model;

import java.io.Serializable;

public class RankMoney implements Serializable {
    private static final long serialVersionUID = -260694701103855568L;
    public String money;
    public String first;
    public String last;
    public String time;
    public String type;

    /**
     * Joins first, money and last with no gaps, then six spaces, then time. For example, "No.1 " +
     * "500" + " yuan" + six spaces + "09:00" gives "No.1 500 yuan      09:00"; null parts appear
     * as the text "null".
     */
    public String allStr() {
        return first + money + last + "      " + time;
    }
}
