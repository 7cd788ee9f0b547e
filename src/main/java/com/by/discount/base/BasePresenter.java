/*
 * Keeps a reference to the attached screen and gathers every request subscription in one
 * CompositeDisposable. A subclass calls attachView, then a subscribe overload, which may show
 * loading, moves the Flowable onto RxSchedulers' schedulers and stores the resulting Disposable.
 * detachView drops the view and clears that container.
 */
package com.by.discount.base;

import com.by.discount.net.subscriber.ApiSubscriber;
import com.by.discount.util.RxSchedulers;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view and every request made for it; detaching disposes the requests.
 */
public class BasePresenter<V extends IView> implements Presenter<V> {

    protected V view;

    /**
     * Created lazily on the first subscription, so it stays null if the presenter never makes a
     * request.
     */
    private CompositeDisposable disposables;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        if (disposables != null) {
            // clear() disposes the held requests but leaves the container usable, so a view
            // attached later can still subscribe.
            disposables.clear();
        }
    }

    /**
     * Shows the loading dialog while the request runs.
     */
    protected <T> void subscribe(Flowable<T> flowable, ApiSubscriber<T> subscriber) {
        subscribe(true, flowable, subscriber);
    }

    protected <T> void subscribe(boolean showLoading, Flowable<T> flowable, ApiSubscriber<T> subscriber) {
        if (showLoading && view != null) {
            view.showLoading();
        }
        subscribe(showLoading, flowable.compose(RxSchedulers.<T>applySchedulers()).subscribeWith(subscriber));
    }

    protected void subscribe(boolean showLoading, Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }
}
