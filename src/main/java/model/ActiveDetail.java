package model;

/**
 * An activity row: start "0" not begun yet; status "1" open, "2" ended; photo is relative to the
 * web url.
 */
public class ActiveDetail {
    private String title;
    private String s_time;
    private String e_time;
    private String start;
    private String status;
    private String photo;

    public String getTitle() {
        return title;
    }

    public String getS_time() {
        return s_time;
    }

    public String getE_time() {
        return e_time;
    }

    public String getStart() {
        return start;
    }

    public String getStatus() {
        return status;
    }

    public String getPhoto() {
        return photo;
    }
}
