/*
 * Holds one page of messages, each with an image, a title, a creation time and a link.
 */
package com.by.discount.model.bean;

import java.util.List;

/** One page of messages. */
public class NoticeBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String image;
        private String title;
        /**
         * The time stays a string as received; nothing here parses it.
         */
        private String cTime;
        private String url;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getCTime() {
            return cTime;
        }

        public String getUrl() {
            return url;
        }
    }
}
