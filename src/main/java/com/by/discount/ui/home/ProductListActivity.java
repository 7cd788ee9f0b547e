/*
 * Lists products for one category in a two-column grid with pull-to-refresh and load-more, and can
 * switch category through a popup menu. The category comes from the intent; setStatusBar sets the
 * title and requests the first page for that category's material ID. The first menu tap asks the
 * presenter for categories, and showCategoryMenu builds and shows the popup. Picking an entry
 * replaces the current category, resets paging to 1 and reloads. Refresh, load-more and a category
 * pick all request with the current category's material ID and the adapter's page.
 */
package com.by.discount.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.by.discount.base.BaseActivity;
import com.by.discount.model.bean.HomeIndexBean;
import com.by.discount.model.bean.ProductListBean;
import com.by.discount.contract.page.MaterialContract;
import com.by.discount.presenter.impl.MaterialPresenter;
import com.by.discount.ui.home.adapter.ProductAdapter;
import com.by.discount.ui.view.CategoryFilterPopup;
import com.core.carp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 商品列表
 */
public class ProductListActivity extends BaseActivity<MaterialPresenter> implements
        MaterialContract.MaterialView, OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.srl_content)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.rcv_product)
    RecyclerView rcvProduct;

    @BindView(R.id.layout_no_data)
    View layoutNoData;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    private ProductAdapter adapter;
    /**
     * The current category, replaced when an entry is picked from the popup, so later refresh and
     * load-more requests follow the new one.
     */
    private HomeIndexBean.CateListBean category;

    /**
     * Null until the first categories arrive; after that, the same popup is reused instead of
     * asking the presenter again.
     */
    private CategoryFilterPopup categoryMenu;

    public static void start(Context context, @NonNull HomeIndexBean.CateListBean category, boolean isCat) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("cate", category);
        intent.putExtra("isCat", isCat);
        context.startActivity(intent);
    }

    /**
     * This overload leaves out "isCat", so setStatusBar falls back to true and the menu icon is
     * shown.
     */
    public static void start(Context context, @NonNull HomeIndexBean.CateListBean category) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("cate", category);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        createActivityComponent().inject(this);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        category = (HomeIndexBean.CateListBean) getIntent().getSerializableExtra("cate");
        boolean isCat = getIntent().getBooleanExtra("isCat", true);
        // Visibility is set before the null check, so the menu icon follows isCat even when no
        // category was passed.
        ivMenu.setVisibility(isCat ? View.VISIBLE : View.GONE);

        if (category == null) {
            return;
        }

        setTitle(category.getTitle());

        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);

        rcvProduct.setLayoutManager(new GridLayoutManager(this, 2));
        rcvProduct.setHasFixedSize(true);
        rcvProduct.setNestedScrollingEnabled(false);
        adapter = new ProductAdapter(this);
        rcvProduct.setAdapter(adapter);

        presenter.loadMaterial(category.getMaterialId(), adapter.getPage());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_list;
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.iv_menu})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                // The first tap loads the categories and lets showCategoryMenu create and show the
                // popup; later taps only show the existing popup.
                if (categoryMenu == null) {
                    presenter.loadCategories();
                } else {
                    categoryMenu.showAt(ivMenu);
                }
                break;
        }
    }

    @Override
    public void showProducts(ProductListBean products) {
        List result = products == null ? null : products.getList();
        adapter.setData(result, layoutNoData, rcvProduct, mSmartRefreshLayout);
    }

    @Override
    public void showCategoryMenu(List<HomeIndexBean.CateListBean> categories) {
        // Each call builds a new popup and replaces the field.
        categoryMenu = new CategoryFilterPopup(this);
        categoryMenu.setCategories(categories);
        categoryMenu.setOnCategorySelectedListener(new CategoryFilterPopup.OnCategorySelectedListener() {
            @Override
            public void onCategorySelected(HomeIndexBean.CateListBean cat, int position) {
                // For example, picking an entry while on page 3 of the old category sets page 1
                // and loads the first page for the new category's material ID.
                category = cat;
                setTitle(category.getTitle());
                adapter.setPage(1);
                presenter.loadMaterial(category.getMaterialId(), adapter.getPage());
            }
        });
        categoryMenu.showAt(ivMenu);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadMaterial(category.getMaterialId(), adapter.getPage());
        // Closed right after the request is issued, not when showProducts runs.
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reset to page 1 so that the refresh reloads the first page of the current category.
        adapter.setPage(1);
        presenter.loadMaterial(category.getMaterialId(), adapter.getPage());
        mSmartRefreshLayout.finishRefresh();
    }
}
