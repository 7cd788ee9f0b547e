/*
 * Shows one product passed in through the intent. The screen has an image pager with a position
 * indicator, price, sales, coupon and description details, a grid of further products with
 * load-more, and actions to draw a coupon, get a token or collect the item. setStatusBar reads the
 * product, fills the header via showProduct, and starts two presenter requests: one for the
 * product grid and one for the collection state. Presenter results return through showProducts,
 * updateFavorStatus and showPasswordDialog. The click handlers reach the presenter only when a
 * product is present and LoginUtils.checkLogin passes.
 */
package com.by.discount.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.by.discount.base.BaseActivity;
import com.by.discount.http.GsonUtils;
import com.by.discount.model.bean.ProductBean;
import com.by.discount.model.bean.ProductListBean;
import com.by.discount.contract.page.ProductContract;
import com.by.discount.presenter.impl.ProductPresenter;
import com.by.discount.ui.home.adapter.BannerPagerAdapter;
import com.by.discount.ui.home.adapter.ProductAdapter;
import com.by.discount.ui.view.dialog.TaoTokenDialog;
import com.by.discount.util.LoginUtils;
import com.by.discount.statusbar.StatusBarUtil;
import com.core.carp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

/**
 * 商品详情
 */
public class ProductDetailActivity extends BaseActivity<ProductPresenter> implements ProductContract.ProductView,
        ViewPager.OnPageChangeListener, OnLoadMoreListener {
    @BindView(R.id.vp_product)
    ViewPager vpProduct;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.rcv_product)
    RecyclerView rcvProduct;
    @BindView(R.id.srl_content)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.layout_no_data)
    View layoutNoData;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_end_money)
    TextView tvEndMoney;
    @BindView(R.id.tv_final_price)
    TextView tvFinalPrice;
    @BindView(R.id.tv_volume)
    TextView tvVolume;
    @BindView(R.id.tv_coupon_amount)
    TextView tvCouponAmount;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.layout_desc)
    View layoutDesc;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.tv_favor)
    TextView tvFavor;
    @BindView(R.id.tv_favor_status)
    TextView tvFavorStatus;

    private ProductAdapter adapter;
    /**
     * Set once from the "product" extra and null when that extra is missing; each method that
     * reads it returns early on null.
     */
    private ProductBean product;

    public static void start(Context context, ProductBean product) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        // The product goes in as a Serializable extra under "product", the same key setStatusBar
        // reads back.
        intent.putExtra("product", product);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        createActivityComponent().inject(this);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setTranslucent(this, true);
        vpProduct.setOffscreenPageLimit(0);
        // The activity listens to its own pager so that onPageSelected can keep the indicator text
        // current.
        vpProduct.addOnPageChangeListener(this);

        // A missing extra ends setup here: no adapter is created, load-more stays unset and nothing
        // is loaded.
        product = (ProductBean) getIntent().getSerializableExtra("product");

        if (product == null) {
            return;
        }

        mSmartRefreshLayout.setOnLoadMoreListener(this);

        rcvProduct.setLayoutManager(new GridLayoutManager(this, 2));
        rcvProduct.setHasFixedSize(true);
        rcvProduct.setNestedScrollingEnabled(false);
        adapter = new ProductAdapter(this);
        rcvProduct.setAdapter(adapter);

        showProduct();

        presenter.loadProducts(adapter.getPage());
        // Asks about the collected state of this product by its item ID, separately from the grid
        // request just above.
        presenter.checkCollection(product.getItemId());
    }

    private void showProduct() {
        if (product == null) {
            return;
        }

        List<String> images = product.getSmallImages();
        if (images != null && images.size() != 0) {
            BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(this, images);
            vpProduct.setAdapter(pagerAdapter);
            vpProduct.setCurrentItem(0);
            // The indicator starts at the first image, e.g. "1/4" for four images. With no images,
            // the pager and indicator are left untouched.
            tvNote.setText(String.format("%d/%d", 1, images.size()));
        }

        tvTitle.setText(product.getTitle());
        tvEndMoney.setText(product.getEndMoney());
        tvFinalPrice.setText(String.format("￥%s", product.getZkFinalPrice()));

        // 划掉
        tvFinalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // %d needs getVolume to return an integer type, giving text such as 已售120件.
        tvVolume.setText(String.format("已售%d件", product.getVolume()));

        tvCouponAmount.setText(String.valueOf(product.getCouponAmount()));
        tvTime.setText(product.getCouponEndTime());

        // isEmpty treats null and "" alike, so either one hides the whole description block.
        if (TextUtils.isEmpty(product.getItemDescription())) {
            layoutDesc.setVisibility(View.GONE);
        } else {
            layoutDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(product.getItemDescription());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (product == null) {
            return;
        }

        List<String> images = product.getSmallImages();
        if (images != null && images.size() != 0) {
            // position is zero-based, so selecting the third of five images shows "3/5".
            tvNote.setText(String.format("%d/%d", position + 1, images.size()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @OnClick({R.id.iv_back, R.id.tv_coupon_draw, R.id.tv_draw, R.id.tv_tao_password,
            R.id.tv_favor, R.id.tv_favor_status})
    void onClick(View v) {
        // Every action except back needs a product and a logged-in user; if checkLogin returns
        // false, the click simply ends. The two coupon buttons and the token button all lead to
        // createPassword.
        switch (v.getId()) {
            case R.id.iv_back:
                dismissAndFinish();
                break;
            // 领劵
            case R.id.tv_coupon_draw:
            case R.id.tv_draw:
                if (product == null) {
                    return;
                }
                if (!LoginUtils.checkLogin(this)) {
                    return;
                }
                presenter.createPassword(product);
                break;
            // 口令
            case R.id.tv_tao_password:
                if (product == null) {
                    return;
                }
                if (!LoginUtils.checkLogin(this)) {
                    return;
                }
                presenter.createPassword(product);
                break;
            // 收藏
            case R.id.tv_favor:
            case R.id.tv_favor_status:
                if (product == null) {
                    return;
                }
                if (!LoginUtils.checkLogin(this)) {
                    return;
                }
                // The product is sent to the presenter in its GsonUtils JSON form rather than as
                // the bean.
                presenter.addCollection(GsonUtils.toJson(product));
                break;
        }
    }

    @Override
    public void onLoadMore(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
        presenter.loadProducts(adapter.getPage());
        // The indicator is closed as soon as the request is issued, not when showProducts receives
        // the page.
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void showProducts(ProductListBean products) {
        // A null response becomes a null list, which is handed to the adapter with the empty-state
        // view, the grid and the refresh layout.
        List result = products == null ? null : products.getList();
        adapter.setData(result, layoutNoData, rcvProduct, mSmartRefreshLayout);
    }

    @Override
    public void updateFavorStatus(int status) {
        // Only status 1 counts as collected. Any other value, such as 0, unselects both views and
        // shows 收藏.
        tvFavor.setSelected((status == 1));
        tvFavorStatus.setSelected(status == 1);
        tvFavorStatus.setText(status == 1 ? "已收藏" : "收藏");
    }

    @Override
    public void showPasswordDialog(String password) {
        if (product == null) {
            return;
        }

        // A null or empty token shows no dialog. Otherwise the dialog receives both the product
        // and the token.
        if (TextUtils.isEmpty(password)) {
            return;
        }

        TaoTokenDialog.newInstance(product, password).showWithTimestamp(getSupportFragmentManager());
    }
}
