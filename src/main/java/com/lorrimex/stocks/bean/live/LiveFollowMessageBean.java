/*
 * Pairs an open_id with a sortType string in a small mutable bean whose values are first set at
 * construction.
 */
package com.lorrimex.stocks.bean.live;

import java.io.Serializable;

public class LiveFollowMessageBean implements Serializable {

    private String open_id;
    private String sortType;


    /**
     * This is the only constructor, so the class has no no-argument constructor; both values are
     * stored as given, null included.
     */
    public LiveFollowMessageBean(String open_id, String sortType) {
        this.open_id = open_id;
        this.sortType = sortType;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }
}
