package model;

/** Data of a successful pocket (零钱) payment on the DES channel. */
public class LQPayResult {
    private String money;
    private String start_date;
    private String banner;
    private String url;
    private String title;

    public String getMoney() {
        return money;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getBanner() {
        return banner;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
