/*
 * Contract for presenters bound to an IView: attachView links the view and detachView releases it.
 */
package com.by.discount.base;

public interface Presenter<T extends IView> {
    void attachView(T view);
    void detachView();
}
