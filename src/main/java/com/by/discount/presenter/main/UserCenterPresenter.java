/*
 * Presenter for the user-centre page that requests user/UserCenter through DataRepository and
 * BasePresenter.subscribe.
 */
package com.by.discount.presenter.main;

import com.by.discount.base.BasePresenter;
import com.by.discount.contract.main.UserCenterContract;
import com.by.discount.model.DataRepository;
import com.by.discount.model.bean.UserCenterBean;
import com.by.discount.net.subscriber.ApiSubscriber;

import javax.inject.Inject;

public class UserCenterPresenter extends BasePresenter<UserCenterContract.PageView>
        implements UserCenterContract.Presenter {

    public DataRepository model;

    @Inject
    UserCenterPresenter(DataRepository model) {
        this.model = model;
    }

    @Override
    public void loadUserCenter() {
        subscribe(false, model.getUserCenter("user/UserCenter"),
                new ApiSubscriber<UserCenterBean>(view, "user/UserCenter") {
                    @Override
                    public void onSuccess(UserCenterBean data) {
                    }
                });
    }
}
