/*
 * Pages through notices for the message view: loadNotices sends the requested page to the notice
 * endpoint via DataRepository.postNotice and shows the returned NoticeBean.
 */
package com.by.discount.presenter.impl;

import com.nornero.app.ApiPaths;
import com.by.discount.base.BasePresenter;
import com.by.discount.contract.page.MessageContract.MessagePresenterContract;
import com.by.discount.contract.page.MessageContract.MessageView;
import com.by.discount.model.DataRepository;
import com.by.discount.model.bean.NoticeBean;
import com.by.discount.net.subscriber.ApiSubscriber;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class NoticePresenter extends BasePresenter<MessageView> implements MessagePresenterContract {
    private DataRepository model;

    @Inject
    public NoticePresenter(DataRepository model) {
        this.model = model;
    }

    @Override
    public void loadNotices(int iPage) {
        // Only the page number goes in the body, e.g. iPage 1 posts page=1. The subscribe overload
        // with a leading false flag is used, as for the home index.
        Map<String, Object> params = new HashMap<>();
        params.put("page", iPage);
        subscribe(false, model.postNotice(ApiPaths.API_NOTICE, params), new ApiSubscriber<NoticeBean>(view, ApiPaths.API_NOTICE) {
            @Override
            public void onSuccess(NoticeBean result) {
                view.showNotices(result);
            }
        });
    }
}
