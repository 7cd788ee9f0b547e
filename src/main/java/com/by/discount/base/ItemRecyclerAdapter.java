package com.by.discount.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * BaseAdapter2 for paged lists: it keeps the next page to request and fills itself page by page.
 */
public abstract class ItemRecyclerAdapter<T> extends BaseAdapter2<T> {

    private int page = 1;

    public abstract View onCreateView(ViewGroup parent, int viewType);

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return onCreateView(parent, viewType);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Page 1 replaces the items, later pages are appended. A page with items moves the page on; an
     * empty one ends loading more. The no-data view shows while the adapter is empty.
     */
    public void setPageData(List<T> list, View noDataView, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
        boolean hasItems = list != null && !list.isEmpty();
        if (page == 1) {
            setItems(list);
        } else {
            addItems(list);
        }
        if (hasItems) {
            page++;
        }
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(hasItems);
        }
        boolean empty = isEmpty();
        if (noDataView != null) {
            noDataView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    public void setData(List<T> list, View noDataView, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
        setPageData(list, noDataView, recyclerView, refreshLayout);
    }
}
