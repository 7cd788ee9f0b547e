/*
 * Holds one product read from a response. Being Serializable, it can be put whole into an Intent
 * or Bundle.
 */
package com.by.discount.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A coupon product: zkFinalPrice is the list price, endMoney the price after the coupon, volume the
 * number sold.
 */
public class ProductBean implements Serializable {
    private String itemId;
    private String title;
    private String pictUrl;
    private String couponShareUrl;
    private String couponEndTime;
    private String itemDescription;
    /**
     * Both prices stay strings as received, so any arithmetic on them, such as a saving, must
     * parse them first.
     */
    private String zkFinalPrice;
    private String endMoney;
    private int volume;
    /**
     * An int, unlike the prices; it reads 0 when the field is absent.
     */
    private int couponAmount;
    /**
     * Null when the response carries no images, so callers check before iterating.
     */
    private List<String> smallImages;

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public String getCouponShareUrl() {
        return couponShareUrl;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public String getZkFinalPrice() {
        return zkFinalPrice;
    }

    public String getEndMoney() {
        return endMoney;
    }

    public int getVolume() {
        return volume;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public List<String> getSmallImages() {
        return smallImages;
    }
}
