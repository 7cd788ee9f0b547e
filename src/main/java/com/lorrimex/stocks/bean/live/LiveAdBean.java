/*
 * Holds two public lists of BannerBean, each null until assigned.
 */
package com.lorrimex.stocks.bean.live;

import com.lorrimex.stocks.bean.find.BannerBean;

import java.io.Serializable;
import java.util.List;

public class LiveAdBean implements Serializable {

    public List<BannerBean> slider1, slider2;

}
