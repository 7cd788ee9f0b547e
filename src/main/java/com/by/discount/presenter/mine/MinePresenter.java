/*
 * Presenter for the "mine" screen with three requests. logout calls user/loginOut and ignores the
 * reply. loadUserCenter passes the user/UserCenter result to showUserCenter. checkAppUpdate sends
 * the installed version name and passes the reply to showAppUpdate.
 */
package com.by.discount.presenter.mine;

import com.by.discount.base.BasePresenter;
import com.by.discount.contract.mine.MineContract;
import com.by.discount.model.DataRepository;
import com.by.discount.model.bean.UserCenterBean;
import com.by.discount.net.subscriber.ApiSubscriber;
import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.bean.mine.AppUpdateBean;
import com.lorrimex.stocks.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class MinePresenter extends BasePresenter<MineContract.MineView>
    implements MineContract.Presenter {

    public DataRepository model;

    @Inject
    public MinePresenter(DataRepository model){
        this.model = model;
    }

    @Override
    public void logout() {
        subscribe(false , model.getAny("user/loginOut") , new ApiSubscriber<Object>(view , "user/loginOut") {
            // onNext is replaced with an empty body and does not call super, so neither the base
            // handling nor the view sees the logout reply.
            @Override
            public void onNext(Object data) {
            }
        });
    }

    @Override
    public void loadUserCenter() {
        subscribe(false, model.getUserCenter("user/UserCenter"),
                new ApiSubscriber<UserCenterBean>(view, "user/UserCenter") {
                    @Override
                    public void onSuccess(UserCenterBean data) {
                        view.showUserCenter(data);
                    }
                });
    }

    @Override
    public void checkAppUpdate() {
        Map<String, Object> params = new HashMap<>();
        params.put("ver_num", StringUtils.getVersionName(LorriMexApp.getInstance()));
        // Same request and parameters as HomePresenter.checkAppUpdate, but this subscriber keeps
        // ApiSubscriber's own onEvent instead of overriding it.
        subscribe(model.postAppUpdate("Other/appUpdate", params),
                new ApiSubscriber<AppUpdateBean>(view, "Other/appUpdate") {
                    @Override
                    public void onNext(AppUpdateBean data) {
                        super.onNext(data);
                        view.showAppUpdate(data);
                    }
                });
    }
}
