/*
 * Six public String fields with no logic; each stays null until assigned, empire_time included.
 */
package com.lorrimex.stocks.bean.mine;

import java.io.Serializable;

public class MySubscribeAlbumBean implements Serializable {

    public String id;
    public String headimg;
    public String level;
    public String nickname;
    public String empire_time;
    public String is_lock_text;
}
