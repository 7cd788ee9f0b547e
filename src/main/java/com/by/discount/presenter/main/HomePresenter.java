/*
 * Presenter for the home screen. It loads or caches the device IMEI through DataRepository and
 * sends three server requests (app update check, pop-up list and floating banner), handing each
 * result to the HomeView. Each request goes through BasePresenter.subscribe with an ApiSubscriber
 * tagged by its endpoint path. checkAppUpdate uses the two-argument subscribe, while the other two
 * pass false first.
 */
package com.by.discount.presenter.main;

import android.text.TextUtils;

import com.by.discount.base.BasePresenter;
import com.by.discount.contract.main.HomeContract;
import com.by.discount.model.DataRepository;
import com.by.discount.model.bean.HomeIndexBean;
import com.by.discount.model.bean.PopListBean;
import com.by.discount.net.subscriber.ApiSubscriber;
import com.by.discount.util.DeviceUtils;
import com.by.discount.util.SpUtils;
import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.bean.mine.AppUpdateBean;
import com.lorrimex.stocks.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class HomePresenter extends BasePresenter<HomeContract.HomeView>
        implements HomeContract.Presenter {

    private DataRepository model;

    @Inject
    public HomePresenter(DataRepository model) {
        this.model = model;
    }

    @Override
    public void checkImei() {
        String imei = model.getImei();
        // The device lookup runs only when the repository has no IMEI yet. The value is then kept
        // in the repository and stored with SpUtils under file_common / imei.
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceUtils.getImei(LorriMexApp.getInstance());
            model.setImei(imei);
            SpUtils.put("file_common", "imei", imei);
        }
    }

    @Override
    public void onImeiResult(String results) {
    }

    @Override
    public void checkAppUpdate() {
        Map<String, Object> params = new HashMap<>();
        // Sends the installed version name as ver_num.
        params.put("ver_num", StringUtils.getVersionName(LorriMexApp.getInstance()));
        subscribe(model.postAppUpdate("Other/appUpdate", params),
                new ApiSubscriber<AppUpdateBean>(view, "Other/appUpdate") {
                    @Override
                    public void onEvent(int event, Object obj) {
                    }

                    @Override
                    public void onNext(AppUpdateBean data) {
                        super.onNext(data);
                        view.showAppUpdate(data);
                    }
                });
    }

    @Override
    public void loadPopList() {
        subscribe(false, model.getPopList("homePage/popList"),
                new ApiSubscriber<PopListBean>(view, "homePage/popList") {
                    @Override
                    public void onNext(PopListBean data) {
                        super.onNext(data);
                        view.showPopList(data);
                    }
                });
    }

    @Override
    public void loadFloating() {
        subscribe(false, model.getPromoBannerList("homePage/floating"),
                new ApiSubscriber<HomeIndexBean.BannerListBean>(view, "homePage/floating") {
                    @Override
                    public void onNext(HomeIndexBean.BannerListBean data) {
                        super.onNext(data);
                        view.showFloating(data);
                    }
                });
    }
}
