/*
 * Shows the user's saved products in a two-column grid, or an empty-state view when there are
 * none. initViews injects the presenter. setStatusBar then builds the grid and its adapter and
 * asks the presenter to load the collection. The view callback showFavorites then toggles between
 * the grid and the empty view and hands the items to the adapter. The adapter must exist before
 * showFavorites runs, because that method writes straight into favorAdapter.
 */
package com.by.discount.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.by.discount.base.BaseActivity;
import com.by.discount.contract.mine.FavorContract.FavorView;
import com.by.discount.model.bean.ProductBean;
import com.by.discount.model.bean.ProductListBean;
import com.by.discount.presenter.mine.CatCollectionPresenter;
import com.by.discount.ui.home.adapter.ProductAdapter;
import com.core.carp.R;

import java.util.List;

public class MyFavorActivity extends BaseActivity<CatCollectionPresenter> implements FavorView
{

    @BindView(R.id.rcv_content)
    RecyclerView rcvProduct;
    @BindView(R.id.layout_no_data)
    View layoutNoData;

    private ProductAdapter favorAdapter;

    /**
     * Launches this activity.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent(context, MyFavorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews()
    {
        createActivityComponent().inject(this);
    }

    @Override
    public void setStatusBar()
    {
        super.setStatusBar();
        setTitle("我的收藏");
        // The grid is set up here rather than in initData, so it is ready before loadCollection is
        // called below.
        rcvProduct.setLayoutManager(new GridLayoutManager(this, 2));
        rcvProduct.setHasFixedSize(true);
        rcvProduct.setNestedScrollingEnabled(false);
        favorAdapter = new ProductAdapter(this);
        rcvProduct.setAdapter(favorAdapter);
        // This is called only after setAdapter, so a result that reaches showFavorites finds
        // favorAdapter already non-null.
        presenter.loadCollection();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_my_favor;
    }

    @Override
    protected void initData()
    {

    }

    @Override
    public void showFavorites(ProductListBean productListBean)
    {
        // A null bean, a null list and an empty list all count as no data. For example, a bean
        // whose list has 0 items shows layoutNoData and hides the grid.
        List<ProductBean> items = productListBean == null ? null : productListBean.getList();
        if (items == null || items.size() == 0)
        {
            layoutNoData.setVisibility(View.VISIBLE);
            rcvProduct.setVisibility(View.GONE);
        } else
        {
            layoutNoData.setVisibility(View.GONE);
            rcvProduct.setVisibility(View.VISIBLE);
            favorAdapter.setItems(items);
        }
    }
}
