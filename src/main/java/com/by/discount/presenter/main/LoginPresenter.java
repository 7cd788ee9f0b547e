/*
 * Presenter for the login screen. start schedules a one-second timer that calls the view's
 * updateCountdown. silentLogin posts the stored phone number and an open id and, on success, saves
 * the user info and the session cookie. loadComLinks fetches a set of links and stores each one
 * under file_url. Request failures reach the view through showLoginError or showLinksError.
 */
package com.by.discount.presenter.main;

import com.by.discount.base.BasePresenter;
import com.by.discount.contract.main.LoginContract;
import com.by.discount.model.DataRepository;
import com.by.discount.model.bean.ComLinksBean;
import com.by.discount.model.bean.UserIndexBean;
import com.by.discount.net.subscriber.ApiSubscriber;
import com.by.discount.util.CookieUtils;
import com.by.discount.util.RxSchedulers;
import com.by.discount.util.SpUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView>
        implements LoginContract.Presenter {

    private static final int COUNTDOWN_MILLIS = 1000;

    private DataRepository model;

    @Inject
    public LoginPresenter(DataRepository model) {
        this.model = model;
    }

    @Override
    public void start() {
        startCountdown();
    }

    @Override
    public void silentLogin(String openId) {
        Map<String, Object> params = new HashMap<>();
        // The phone number is read from SpUtils under file_user_info / user_info_tel, not taken
        // from the view.
        params.put("tel", SpUtils.get("file_user_info", "user_info_tel"));
        params.put("open_id", openId);
        subscribe(false, model.postUserIndex("user/silenceLogin", params),
                new ApiSubscriber<UserIndexBean>(view, "user/silenceLogin") {
                    @Override
                    public void onSuccess(UserIndexBean data) {
                        // A null body is skipped, so no user info is saved and no cookie is
                        // stored.
                        if (data == null)
                            return;
                        model.saveUserInfo(data);
                        CookieUtils.saveSessionCookie();
                    }

                    @Override
                    public void onError() {
                        // Unlike the loadComLinks handler, this one keeps the base ApiSubscriber
                        // error handling before notifying the view.
                        super.onError();
                        view.showLoginError();
                    }
                });
    }

    @Override
    public void loadComLinks() {
        subscribe(false, model.getComLinks("user/comLinks"),
                new ApiSubscriber<ComLinksBean>(view, "user/comLinks") {
                    @Override
                    public void onSuccess(ComLinksBean data) {
                        if (data == null)
                            return;
                        // Each link is stored under file_url with its own key, including
                        // one_key_login taken from getQuick.
                        SpUtils.put("file_url", "url_reg", data.getRegLink());
                        SpUtils.put("file_url", "url_privacy", data.getPrivacyLink());
                        SpUtils.put("file_url", "url_about", data.getAboutLink());
                        SpUtils.put("file_url", "url_nav", data.getNavLink());
                        SpUtils.put("file_url", "url_nav_name", data.getNavName());
                        SpUtils.put("file_url", "url_help", data.getHelpLink());
                        SpUtils.put("file_url", "one_key_login", data.getQuick());
                    }

                    @Override
                    public void onError() {
                        view.showLinksError();
                    }
                });
    }

    private void startCountdown() {
        // Flowable.timer emits a single 0 after 1000 ms, so each start call runs updateCountdown
        // once, on the schedulers set by RxSchedulers.applySchedulers.
        subscribe(false, io.reactivex.Flowable.timer(1000L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.<Long>applySchedulers())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        onTick(aLong);
                    }

                    // Receives the timer value, always 0, and does not use it.
                    public void onTick(Long tick) {
                        view.updateCountdown();
                    }
                }));
    }

}
