/*
 * Lets the user type a keyword and shows the matching products in a two-column grid. A tap on
 * search goes through onClick, which rejects blank input with a toast and otherwise asks the
 * injected SearchPresenter for page 1. The presenter answers through showProducts, which hands the
 * list to the ProductAdapter. The back icon closes the screen. The grid and the adapter are set up
 * in setStatusBar, so productAdapter stays null until that method has run.
 */
package com.by.discount.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.by.discount.contract.page.ProductSearchContract;
import com.by.discount.base.BaseActivity;
import com.by.discount.model.bean.ProductListBean;
import com.by.discount.presenter.impl.SearchPresenter;
import com.by.discount.ui.home.adapter.ProductAdapter;
import com.by.discount.util.ToastUtils;
import com.core.carp.R;

import java.util.List;

public class ProductSearchActivity extends BaseActivity<SearchPresenter> implements ProductSearchContract.ProductSearchView {

    @BindView(R.id.edit_search)
    EditText editSearch;

    @BindView(R.id.rcv_product)
    RecyclerView rcvProduct;

    private ProductAdapter productAdapter;

    /**
     * The screen reads no intent data, so a search starts from whatever the user types.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ProductSearchActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initViews() {
        // Injection fills presenter, which onClick relies on when a search is submitted.
        createActivityComponent().inject(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Two cells per row, and nested scrolling is switched off so the list does not take part
        // in nested scrolling with a parent.
        rcvProduct.setLayoutManager(new GridLayoutManager(this, 2));
        rcvProduct.setHasFixedSize(true);
        rcvProduct.setNestedScrollingEnabled(false);
        productAdapter = new ProductAdapter(this);
        rcvProduct.setAdapter(productAdapter);
    }

    @OnClick({R.id.iv_back_search, R.id.tv_search})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_search:
                dismissAndFinish();
                break;
            case R.id.tv_search:
                // Trimming makes input of only spaces count as empty: "  " becomes "" and shows
                // the toast instead of searching.
                String text = editSearch.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showCenter("输入内容不能为空");
                } else {
                    // The second argument asks for the first page of results.
                    presenter.searchProducts(text,1);
                }
                break;
        }
    }

    @Override
    public void showProducts(ProductListBean productListBean) {
        // A null response passes null to setItems, and what the list shows then is up to
        // ItemRecyclerAdapter.
        List list = productListBean == null ? null : productListBean.getList();
        productAdapter.setItems(list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_search;
    }

}
