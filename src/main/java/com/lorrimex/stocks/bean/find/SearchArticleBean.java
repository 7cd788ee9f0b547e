/*
 * Serializable article search result whose private fields sit behind plain getters and setters
 * that store and return values unchanged. The two long fields, c_time and opt_time, hold raw
 * numbers, while time_text holds separate text, and nothing here keeps them consistent.
 */
package com.lorrimex.stocks.bean.find;

import java.io.Serializable;

public class SearchArticleBean implements Serializable {

    /**
     * open_id: 作者
     */

    private long c_time;
    private String id;
    /**
     * Defaults to 0 when never set, so a zero cannot be told apart from a missing value.
     */
    private long opt_time;
    private String thumb;
    private String title;
    private String open_id;
    private String time_text;

    public long getC_time() {
        return c_time;
    }

    public void setC_time(long c_time) {
        this.c_time = c_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getOpt_time() {
        return opt_time;
    }

    public void setOpt_time(long opt_time) {
        this.opt_time = opt_time;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getTime_text() {
        return time_text;
    }

    public void setTime_text(String time_text) {
        this.time_text = time_text;
    }
}
