/*
 * One asset-detail row as thirteen strings and two ints, all private and read through getters;
 * nothing here assigns them, so they are filled reflectively and an absent string stays null.
 */
package model;

/** One row of an asset detail list; level is the trade kind the row shows (7 … 33). */
public class LargeDetailBean {
    private String subtitle;
    private String title;
    private String category;
    /**
     * amount and total are text; no arithmetic is done on them here.
     */
    private String amount;
    private String code;
    private String status;
    private String total;
    private String extra;
    private String note;
    private String note2;
    private String remark;
    private String deadline;
    private String description;
    /**
     * Primitive, so an absent count reads 0 rather than null.
     */
    private int count;
    /**
     * An absent level also reads 0, which lies outside the 7 … 33 range and so matches none of the
     * row kinds.
     */
    private int level;

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal() {
        return total;
    }

    public String getExtra() {
        return extra;
    }

    public String getNote() {
        return note;
    }

    public String getNote2() {
        return note2;
    }

    public String getRemark() {
        return remark;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getDescription() {
        return description;
    }

    public int getCount() {
        return count;
    }

    public int getLevel() {
        return level;
    }
}
