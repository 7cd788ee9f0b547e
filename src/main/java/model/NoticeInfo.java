/*
 * Carries one notice as public fields filled by one of two constructors. Because constructors are
 * declared, Java supplies no no-argument constructor.
 */
package model;

import java.io.Serializable;

public class NoticeInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id; // id
    public String url; // 公告跳转的url
    public String title; // 公告标题
    public String content;// 公告内容
    public String web_photo;
    public String web_content;
    public String update;
    public int type;
    public int browse; // 0为跳转到客户端 1，为WEB

    /**
     * Fields not passed to this constructor keep their defaults: web_photo, web_content and update
     * stay null, and browse stays 0.
     */
    public NoticeInfo(String id, String title, String url, String content, int type) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.content = content;
        this.type = type;
    }


    public NoticeInfo(String id, String title, String url, int type, String web_photo, String web_content, int browse, String update) {
        this.id = id;
        this.url = url;
        this.content = content;
        this.type = type;
        this.title = title;
        this.web_photo = web_photo;
        this.web_content = web_content;
        this.browse = browse;
        this.update = update;
    }

}
