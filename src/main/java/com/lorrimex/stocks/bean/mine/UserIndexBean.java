/*
 * Public-field profile record; isFollow, isSub and is_subscribe are ints defaulting to 0, while
 * isChat and isShowSecretButton are Strings defaulting to null.
 */
package com.lorrimex.stocks.bean.mine;

import java.io.Serializable;

public class UserIndexBean implements Serializable {

    public String id,nickname,headimg,user_tags,follow_num,fans_num,money,level,integral,authorize_url,is_lock_text,room_id,remark,isShowSecretButton;
    public int isFollow,isSub,is_subscribe;
    public String tel;
    public String isChat;

}
