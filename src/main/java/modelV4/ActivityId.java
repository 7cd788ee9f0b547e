package modelV4;

/**
 * An activity id with its title and banner (Activity/get_act_ids); the web page opens it by act_id.
 */
public class ActivityId {
    private String act_id;
    private String title;
    private String banner;

    public String getAct_id() {
        return act_id;
    }

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }
}
