/*
 * Carries the display and sharing settings of one activity entry as Strings in private fields,
 * each with a getter and setter. These cover a link and title, share texts, the wx title,
 * description, url and image, popup and suspend images, banner placement, and several flag-like
 * values. Field declarations and accessors are interleaved rather than grouped, so
 * share_button_title's accessors sit ahead of most field declarations. Setters store their
 * argument unchanged and getters hand it back, giving null for anything never set.
 */
package modelV4;

import java.io.Serializable;

public class OneActivityInfo implements Serializable {
    private String url;
    private String title;
    private String share_button_title;

    public String getShare_button_title() {
        return share_button_title;
    }

    public void setShare_button_title(String share_button_title) {
        this.share_button_title = share_button_title;
    }
    /**
     * share_type and share_show_type are separate String fields with independent setters. Nothing
     * here keeps them consistent with each other.
     */
    private String share_type;
    private String activity_id;

    private String wx_title;
    private String wx_desc;
    private String wx_url;
    private String wx_share_img;

    private String popup_img;
    private String suspend_img;
    /**
     * is_card, is_head_banner and is_red_bag are Strings, not booleans, so tests on them must
     * compare text. A null from an unset field has to be handled before calling equals on it.
     */
    private String is_card;
    private String is_head_banner;
    /**
     * head_banner_sort is also a String, so sorting banners by it compares text unless it is
     * parsed first: "10" sorts before "9" as text.
     */
    private String head_banner_sort;
    /**
     * activity_ext_data and authorize are kept as opaque strings, and any structure inside them is
     * not interpreted by this class.
     */
    private String activity_ext_data;
    private String authorize;
    private String share_show_type;
    private String is_red_bag;

    public String getWx_share_img() {
        return wx_share_img;
    }

    public void setWx_share_img(String wx_share_img) {
        this.wx_share_img = wx_share_img;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getShare_type() {
        return share_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public String getWx_title() {
        return wx_title;
    }

    public void setWx_title(String wx_title) {
        this.wx_title = wx_title;
    }

    public String getWx_desc() {
        return wx_desc;
    }

    public void setWx_desc(String wx_desc) {
        this.wx_desc = wx_desc;
    }

    public String getWx_url() {
        return wx_url;
    }

    public void setWx_url(String wx_url) {
        this.wx_url = wx_url;
    }

    public String getPopup_img() {
        return popup_img;
    }

    public void setPopup_img(String popup_img) {
        this.popup_img = popup_img;
    }

    public String getSuspend_img() {
        return suspend_img;
    }

    public void setSuspend_img(String suspend_img) {
        this.suspend_img = suspend_img;
    }

    public String getIs_card() {
        return is_card;
    }

    public void setIs_card(String is_card) {
        this.is_card = is_card;
    }

    public String getIs_head_banner() {
        return is_head_banner;
    }

    public void setIs_head_banner(String is_head_banner) {
        this.is_head_banner = is_head_banner;
    }

    public String getHead_banner_sort() {
        return head_banner_sort;
    }

    public void setHead_banner_sort(String head_banner_sort) {
        this.head_banner_sort = head_banner_sort;
    }

    public String getActivity_ext_data() {
        return activity_ext_data;
    }

    public void setActivity_ext_data(String activity_ext_data) {
        this.activity_ext_data = activity_ext_data;
    }

    public String getAuthorize() {
        return authorize;
    }

    public void setAuthorize(String authorize) {
        this.authorize = authorize;
    }

    public String getShare_show_type() {
        return share_show_type;
    }

    public void setShare_show_type(String share_show_type) {
        this.share_show_type = share_show_type;
    }

    public String getIs_red_bag() {
        return is_red_bag;
    }

    public void setIs_red_bag(String is_red_bag) {
        this.is_red_bag = is_red_bag;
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
}
