/*
 * Serializable holder for a board name and its count of related dynamic items, read and written
 * through plain getters and setters.
 */
package com.lorrimex.stocks.bean.dynamic;

import java.io.Serializable;

public class DynamicTitleBean implements Serializable{
    private String name; //板块名称
    /**
     * A primitive int, so a count that was never set reads as 0.
     */
    private int relate_num; //相关动态数量

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRelate_num() {
        return relate_num;
    }

    public void setRelate_num(int relate_num) {
        this.relate_num = relate_num;
    }

}
