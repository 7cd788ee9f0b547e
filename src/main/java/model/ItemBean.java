/*
 * Gift row of a name, an int type and a string status; nothing here sets them, so an absent type
 * reads 0.
 */
package model;

/** An experience-gold gift row. */
public class ItemBean {
    private String name;
    private int type;
    private String status;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }
}
