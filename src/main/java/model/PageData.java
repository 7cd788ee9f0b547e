/*
 * Mutable bag of page-level strings plus a list of LargeDetailBean items, each exposed through a
 * plain getter and setter. No field depends on another and no method does more than read or
 * assign, so values can be set in any order and all start null.
 */
package model;

import java.util.ArrayList;

public class PageData {
    private String header;
    private String subtitle;
    private String message;
    private String summary;
    private String value;
    private String type;
    private String name;
    private String label;
    private String title;
    private String url;
    private String code;
    /**
     * Package-private rather than private, so other classes in the model package can read or
     * replace the list directly without going through the accessors.
     */
    ArrayList<LargeDetailBean> items;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that add or remove items change this
     * object's contents; null until setItems runs.
     */
    public ArrayList<LargeDetailBean> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list by reference, so later changes made through that reference show up
     * here too.
     */
    public void setItems(ArrayList<LargeDetailBean> items) {
        this.items = items;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
