/*
 * Wraps one response page of ProductBean items.
 */
package com.by.discount.model.bean;

import java.util.List;

/** One page of products. */
public class ProductListBean {
    private List<ProductBean> list;

    public List<ProductBean> getList() {
        return list;
    }
}
