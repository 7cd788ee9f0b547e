/*
 * Adds listener interfaces whose callbacks receive AbPullToRefreshView2, kept alongside the
 * parent's own listeners. The overridden hooks let a pull start when either kind of listener is
 * set. On release they call this class's listener first and fall back to the parent's.
 */
package com.core.carp.autolistview;

import android.content.Context;
import android.util.AttributeSet;

/** AbPullToRefreshView whose listeners receive this type. */
public class AbPullToRefreshView2 extends AbPullToRefreshView {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView2 view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView2 view);
    }

    private OnHeaderRefreshListener headerListener;
    private OnFooterLoadListener footerListener;

    public AbPullToRefreshView2(Context context) {
        super(context);
    }

    public AbPullToRefreshView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overloads the parent's setter rather than overriding it, because the listener type differs;
     * both kinds may be set at once.
     */
    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        footerListener = listener;
    }

    @Override
    protected boolean hasHeaderListener() {
        return headerListener != null || super.hasHeaderListener();
    }

    @Override
    protected boolean hasFooterListener() {
        return footerListener != null || super.hasFooterListener();
    }

    @Override
    protected void notifyHeaderRefresh() {
        // A listener set through this class wins over one set through the parent.
        if (headerListener != null) {
            headerListener.onHeaderRefresh(this);
        } else {
            super.notifyHeaderRefresh();
        }
    }

    @Override
    protected void notifyFooterLoad() {
        if (footerListener != null) {
            footerListener.onFooterLoad(this);
        } else {
            super.notifyFooterLoad();
        }
    }
}
