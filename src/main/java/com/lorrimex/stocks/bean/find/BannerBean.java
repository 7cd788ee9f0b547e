package com.lorrimex.stocks.bean.find;

import java.io.Serializable;

/** A slider item of LiveAdBean; no caller reads its members. */
public class BannerBean implements Serializable {
}
