/*
 * Serializable holder for an image URL string and a download-allowed flag, each read and written
 * through a plain getter and setter with no checks.
 */
package com.lorrimex.stocks.bean.common;

import java.io.Serializable;

public class ImageShowBean implements Serializable{
    private String imgUrl;
    private boolean isAllowdownload;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isAllowdownload() {
        return isAllowdownload;
    }

    public void setAllowdownload(boolean allowdownload) {
        isAllowdownload = allowdownload;
    }
}
