/*
 * Holds the id, title and thumb Strings; isFollow starts at 1.
 */
package com.lorrimex.stocks.bean.mine;

import java.io.Serializable;

public class MyFollowThemeBean implements Serializable {

    public String id, title, thumb;
    public int isFollow = 1;

}
