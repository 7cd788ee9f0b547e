/*
 * Shows product categories in a five-column grid. After initViews injects the presenter,
 * setStatusBar sets a fixed title, builds the grid and its adapter, and requests the categories.
 * The presenter's answer arrives in showCategories, which hands the list straight to the adapter.
 */
package com.by.discount.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.by.discount.base.BaseActivity;
import com.by.discount.model.bean.HomeIndexBean;
import com.by.discount.contract.page.CategoryContract;
import com.by.discount.presenter.impl.CategoryPresenter;
import com.by.discount.ui.home.adapter.CategoryAdapter;
import com.core.carp.R;

import java.util.List;

/**
 * 商品分类
 */

public class ProductCatActivity extends BaseActivity<CategoryPresenter> implements CategoryContract.CategoryView {
    @BindView(R.id.rcv_cat)
    RecyclerView rcvCat;
    private CategoryAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ProductCatActivity.class));
    }

    @Override
    protected void initViews() {
        createActivityComponent().inject(this);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        setTitle("羚羊优惠");
        // Five items per row, so ten categories fill two rows and twelve fill three.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        rcvCat.setLayoutManager(manager);
        rcvCat.setHasFixedSize(true);
        rcvCat.setNestedScrollingEnabled(false);
        adapter = new CategoryAdapter(this);
        rcvCat.setAdapter(adapter);

        // The request is made only after the adapter is attached, since showCategories writes
        // directly into it.
        presenter.loadCategories();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_cat;
    }

    @Override
    protected void initData() {

    }
    @Override
    public void showCategories(List<HomeIndexBean.CateListBean> categories) {
        // The list goes to the adapter as received, with no null or empty check here.
        adapter.setItems(categories);
    }
}
