/*
 * Holds five String fields as a serializable record, each read and written through its own getter
 * and setter. Nothing is parsed, validated or computed, so numeric-looking values stay as text and
 * any field never set stays null.
 */
package model;

import java.io.Serializable;

public class FreeFishIndex implements Serializable {
    /**
     * Fixed stream version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -3808786047522773841L;

    private String attorn_money;

    private String money;
    private String num_id;
    private String shouyilv;

    private String id;

    public String getAttorn_money() {
        return attorn_money;
    }

    public void setAttorn_money(String attorn_money) {
        this.attorn_money = attorn_money;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNum_id() {
        return num_id;
    }

    public void setNum_id(String num_id) {
        this.num_id = num_id;
    }

    public String getShouyilv() {
        return shouyilv;
    }

    public void setShouyilv(String shouyilv) {
        this.shouyilv = shouyilv;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
