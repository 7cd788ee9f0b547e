package model;

/** Data of a successful turn-out to the demand account. */
public class ZCtoHqResult {
    private String url;
    private String banner;
    private String title;
    private String num_id;

    public String getUrl() {
        return url;
    }

    public String getBanner() {
        return banner;
    }

    public String getTitle() {
        return title;
    }

    public String getNum_id() {
        return num_id;
    }
}
