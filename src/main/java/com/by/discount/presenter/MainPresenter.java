/*
 * Presenter bound to HomeView that receives a DataRepository through its injected constructor,
 * keeps it in a private field, and declares no further methods.
 */
package com.by.discount.presenter;

import com.by.discount.base.BasePresenter;
import com.by.discount.contract.MainContract.HomePresenterContract;
import com.by.discount.contract.MainContract.HomeView;
import com.by.discount.model.DataRepository;

import javax.inject.Inject;

public class MainPresenter extends BasePresenter<HomeView> implements HomePresenterContract {
    private DataRepository model;

    @Inject
    public MainPresenter(DataRepository model) {
        this.model = model;
    }
}
