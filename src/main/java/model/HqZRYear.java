/*
 * Holds eight String fields as a serializable bean with plain getters and setters and a toString
 * for readable output. No value is parsed or validated, so fields never set stay null.
 */
package model;

import java.io.Serializable;

public class HqZRYear implements Serializable {
    /**
     * Changing this constant breaks reading back earlier serialized instances.
     */
    private static final long serialVersionUID = 6869252711778677861L;

    /**
     * Dates are kept as raw text with no format enforced, so comparing or sorting them requires
     * the caller to parse them first.
     */
    private String start_date;
    private String income_date;
    private String money;
    private String title;
    private String url;
    private String hava_prize;
    private String num_id;
    private String banner;

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field shows as 'null' and an empty one as
        // ''. Banner is not included, so two objects that differ only in banner print identically.
        return "HqZRYear{" +
                "start_date='" + start_date + '\'' +
                ", income_date='" + income_date + '\'' +
                ", money='" + money + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", hava_prize='" + hava_prize + '\'' +
                ", num_id='" + num_id + '\'' +
                '}';
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getNum_id() {
        return num_id;
    }

    public void setNum_id(String num_id) {
        this.num_id = num_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getIncome_date() {
        return income_date;
    }

    public void setIncome_date(String income_date) {
        this.income_date = income_date;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHava_prize() {
        return hava_prize;
    }

    public void setHava_prize(String hava_prize) {
        this.hava_prize = hava_prize;
    }
}
