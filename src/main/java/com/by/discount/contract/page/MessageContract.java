/*
 * Contract for the message list: the presenter loads notices by page number, and the view shows
 * each page.
 */
package com.by.discount.contract.page;

import com.by.discount.base.IView;
import com.by.discount.model.bean.NoticeBean;

/**
 * The paged message list.
 */
public interface MessageContract {

    interface MessageView extends IView {
        void showNotices(NoticeBean notice);
    }

    interface MessagePresenterContract {
        void loadNotices(int iPage);
    }
}
