/*
 * Six post-payment strings read through getters. LiLianInfo has the same six names, and FuyouInfo
 * has the five besides money, so the shared values carry the same keys in each.
 */
package model;

/** Data of a successful pay check on the DES channel (BaseModel<PayResult>). */
public class PayResult {
    private String money;
    private String start_date;
    private String income_date;
    private String banner;
    private String url;
    private String title;

    public String getMoney() {
        return money;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getIncome_date() {
        return income_date;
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
