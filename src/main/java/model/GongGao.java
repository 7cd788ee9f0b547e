package model;

import java.io.Serializable;

/** One notice of a NewGongGaoList group; browse == 1 once the user has read it. */
public class GongGao implements Serializable {
    public String system;
    public String desc;
    private String title;
    private String url;
    private int browse;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getBrowse() {
        return browse;
    }
}
