/*
 * Holds one set of activity values as plain Strings, each with a getter and setter and no checks
 * or conversion. Values the sample shows as numbers, such as activity_id 46 and is_card 1, are
 * still Strings, and unset fields read as null.
 */
package modelV4;

import java.io.Serializable;

public class moveMesu implements Serializable {

    /**
     * activity_id : 46
     * is_card : 1
     * share_type : 1
     * authorize : no
     */

    private String activity_id;
    /**
     * A String here, while other classes in this package use an int for is_card, so comparisons
     * must use the text, for example "1".
     */
    private String is_card;
    private String share_type;
    private String ad_img;
    /**
     * The sample value "no" shows it is text, not a boolean. Nothing here turns it into true or
     * false.
     */
    private String authorize;
    /**
     * Two independent String fields declared together. Each has its own get/set pair.
     */
    private String aim_url,suspen_data;

    public String getSuspen_data() {
        return suspen_data;
    }

    public void setSuspen_data(String suspen_data) {
        this.suspen_data = suspen_data;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getIs_card() {
        return is_card;
    }

    public void setIs_card(String is_card) {
        this.is_card = is_card;
    }

    public String getShare_type() {
        return share_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public String getAd_img() {
        return ad_img;
    }

    public void setAd_img(String ad_img) {
        this.ad_img = ad_img;
    }

    public String getAuthorize() {
        return authorize;
    }

    public void setAuthorize(String authorize) {
        this.authorize = authorize;
    }

    public String getAim_url() {
        return aim_url;
    }

    public void setAim_url(String aim_url) {
        this.aim_url = aim_url;
    }

}
