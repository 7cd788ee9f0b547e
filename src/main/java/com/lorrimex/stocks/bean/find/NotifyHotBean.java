/*
 * Serializable wrapper for one is_show value kept as a String, so checks compare text.
 */
package com.lorrimex.stocks.bean.find;

import java.io.Serializable;

public class NotifyHotBean implements Serializable {
    private String is_show;

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }
}
