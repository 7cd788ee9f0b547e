/*
 * Builds the home screen: a banner carousel whose backdrop colour follows the shown page, a
 * five-column category grid, rows of fixed ad images and a two-column paged product grid inside a
 * pull-to-refresh layout. setStatusBar sizes the banner, creates both adapters and starts the
 * first loads through the presenter. The presenter answers through the HomeIndexView callbacks
 * showHomeData, showProductList and cacheAdBanner. Pull-to-refresh reloads the index and restarts
 * products at page 1, while load-more asks for the adapter's current page. Banner images and fixed
 * ad images both pass the tapped item to AdRouter.
 */
package com.by.discount.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.by.discount.base.BaseFragment;
import com.by.discount.component.ImageLoader;
import com.by.discount.contract.page.HomeIndexContract;
import com.by.discount.http.GsonUtils;
import com.by.discount.presenter.impl.HomePresenter;
import com.by.discount.model.bean.HomeIndexBean;
import com.by.discount.model.bean.ProductListBean;
import com.by.discount.ui.home.MessageActivity;
import com.by.discount.ui.home.ProductSearchActivity;
import com.by.discount.ui.home.adapter.CategoryMoreAdapter;
import com.by.discount.ui.home.adapter.ProductAdapter;
import com.by.discount.ui.view.banner.Banner;
import com.by.discount.ui.view.banner.BannerAdapter;
import com.by.discount.ui.view.banner.OnPageSelectListener;
import com.by.discount.util.AdRouter;
import com.by.discount.util.ColorUtils;
import com.by.discount.util.DisplayUtils;
import com.by.discount.util.LoginUtils;
import com.by.discount.util.SpUtils;
import com.core.carp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeIndexContract.HomeIndexView, OnLoadMoreListener, OnRefreshListener {

    /**
     * Red dot badge; showHomeData hides it when the index reports a red-dot value of 0 and shows
     * it for any other value.
     */
    @BindView(R.id.tv_red)
    TextView tvRed;

    @BindView(R.id.rcv_cat)
    RecyclerView rcvCat;

    @BindView(R.id.rcv_product)
    RecyclerView rcvProduct;

    @BindView(R.id.srl_content)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.banner)
    Banner banner;

    /**
     * Backdrop behind the banner, recoloured on each banner page change from that entry's colour.
     */
    @BindView(R.id.tv_bg)
    TextView tvBg;

    /**
     * Empty-state view, handed to the product adapter together with the product grid and the
     * refresh layout.
     */
    @BindView(R.id.layout_no_data)
    View layoutNoData;


    private CategoryMoreAdapter catAdapter;

    /**
     * Holds the product list and the current page number that both refresh and load-more pass to
     * the presenter.
     */
    private ProductAdapter productAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        createComponent().injectHomeFragment(this);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();

        // Banner width is the screen width less 16 dp on each side, and its height keeps the
        // 343:120 ratio; e.g. 1080 px at density 3 gives w = 1080 - 96 = 984 and h = 984 * 120 /
        // 343 = 344 (integer division).
        int w = DisplayUtils.getScreenSize(getContext(), 1) - DisplayUtils.dp2px(getActivity(), 16) * 2;
        //banner图大小比例为343:120
        int h = w * 120 / 343;
        // The banner's existing LayoutParams object is changed in place rather than replaced.
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height = h;

        // The fragment is both the refresh and the load-more listener.
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);

        // Categories show five per row; nested scrolling is switched off for both grids, so they
        // do not dispatch nested scroll events to a scrolling parent.
        GridLayoutManager catLayoutManager = new GridLayoutManager(getActivity(), 5);
        rcvCat.setLayoutManager(catLayoutManager);
        rcvCat.setHasFixedSize(true);
        rcvCat.setNestedScrollingEnabled(false);
        catAdapter = new CategoryMoreAdapter(getActivity());
        rcvCat.setAdapter(catAdapter);

        rcvProduct.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rcvProduct.setHasFixedSize(true);
        rcvProduct.setNestedScrollingEnabled(false);
        productAdapter = new ProductAdapter(getActivity());
        rcvProduct.setAdapter(productAdapter);

        // Both adapters must exist before this call, because loadProducts sets the product
        // adapter's page and the presenter's replies fill both adapters.
        loadProducts();

        presenter.loadHomeStart();
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onEvent(int what, Object data) {
        super.onEvent(what, data);
        switch (what) {
            case 8:
                presenter.loadHomeIndex();
                break;
        }
    }

    /**
     * Requests the home index and restarts product paging: the page is reset to 1 before it is
     * passed to loadOptimization, so every refresh asks for the first page again.
     */
    private void loadProducts() {
        presenter.loadHomeIndex();

        productAdapter.setPage(1);
        presenter.loadOptimization(productAdapter.getPage());


    }

    @Override
    public void showHomeData(HomeIndexBean bean) {
        // A null bean leaves every section as it was.
        if (bean == null)
            return;
        //设置Banner
        List<HomeIndexBean.BannerListBean> banners = bean.getBannerList();
        // Banners and categories are replaced only when the new list is non-empty, so an empty
        // list keeps what is shown; bannerList is stored before setupBanner so the page listener
        // reads the new list.
        if (banners != null && banners.size() != 0) {
            this.bannerList = banners;
            setupBanner(banners);
        }

        List<HomeIndexBean.CateListBean> cateListBeans = bean.getCateList();
        if (cateListBeans != null && cateListBeans.size() != 0) {
            // A placeholder entry titled "更多分类" (more categories), with only its title set, is
            // appended to the received list itself, so the grid always ends with that cell; with 9
            // categories the adapter gets 10 items.
            HomeIndexBean.CateListBean cateBean = new HomeIndexBean.CateListBean();
            cateBean.setTitle("更多分类");
            cateListBeans.add(cateBean);
            catAdapter.setItems(cateListBeans);
        }

        // Fixed ads are rebuilt on every call; a null or empty list just clears the old rows.
        List<List<HomeIndexBean.BannerListBean>> adBannerListBean = bean.getFixedAds();
        setupFixedAds(adBannerListBean);

        int redDot = bean.getRedDot();
        tvRed.setVisibility(redDot == 0 ? View.GONE : View.VISIBLE);

    }
    /**
     * Latest non-empty banner list from showHomeData; the page-select listener indexes it by
     * position.
     */
    private List<HomeIndexBean.BannerListBean> bannerList;
    /**
     * Builds a new BannerAdapter over the given list (title binding does nothing, only the rounded
     * image is loaded), wires click routing and background recolouring, and sets the adapter
     * before calling start().
     */
    private void setupBanner(final List<HomeIndexBean.BannerListBean> banners) {
        BannerAdapter<HomeIndexBean.BannerListBean> bannerAdapter = new BannerAdapter<HomeIndexBean.BannerListBean>(banners) {
            @Override
            protected void bindTitle(TextView textView, HomeIndexBean.BannerListBean data) {
            }

            @Override
            public void bindImage(ImageView imageView, HomeIndexBean.BannerListBean data) {
                ImageLoader.loadRoundedSmall(getActivity(),data.getImgurlText(), imageView);
            }
        };

        banner.setOnBannerItemClickListener(new Banner.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks use the list captured for this adapter, so a tap routes the ad at that
                // position in the list the banner was built from.
                AdRouter.route(getActivity(), banners.get(position));
            }
        });
        banner.setOnPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelected(int position) {
                if(bannerList == null || bannerList.size() == 0){
                    return;
                }
                // The selected entry's colour string is parsed by ColorUtils and painted behind
                // the banner.
                tvBg.setBackgroundColor(ColorUtils.parseColor(bannerList.get(position).getColour()));
            }
        });
        banner.setBannerAdapter(bannerAdapter);
        banner.start();
    }



    /*
     * 主页广告布局
     */
    @BindView(R.id.layout_banner)
    LinearLayout layout_banner;
    /**
     * Each inner list becomes one horizontal row of equal-width, 81 dp tall rounded images, and
     * the rows are stacked in layout_banner with 6 dp between them; old rows are removed first so
     * repeated calls do not pile up.
     */
    private void setupFixedAds(List<List<HomeIndexBean.BannerListBean>> list) {
        if (layout_banner.getChildCount() != 0) {
            layout_banner.removeAllViews();
        }
        if (list == null || list.size() == 0) {
            return;
        }

        int screenWidth = DisplayUtils.getScreenSize(getContext(), 1);//屏幕宽度
        int marginLeftRight = DisplayUtils.dp2px(getActivity(), 16);//图片左右margin
        int itemSpace = DisplayUtils.dp2px(getActivity(), 6);//图片左右间距
        int height = DisplayUtils.dp2px(getActivity(), 81);//图片高度

        for (int i = 0; i < list.size(); i++) {

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//创建布局大小
            // Only the first row has no top margin; each later row is pushed down by itemSpace.
            linearParams.topMargin = i == 0 ? 0 : itemSpace;//每一行Y轴间距

            LinearLayout linear = new LinearLayout(getActivity());


            List<HomeIndexBean.BannerListBean> infoBeanList = list.get(i);
            // A null or empty row adds nothing, not even its container.
            if (infoBeanList == null)
                continue;
            int size = infoBeanList.size();
            if (size == 0)
                continue;
            for (int j = 0; j < size; j++) {
                HomeIndexBean.BannerListBean infoBean = infoBeanList.get(j);
                if (infoBean == null)
                    continue;


                // Width splits the space left after the side margins and the gaps between images
                // by the row's size; e.g. 1080 px at density 3 with 3 images gives (1080 - 96 - 2
                // * 18) / 3 = 316 px.
                int width = (screenWidth - marginLeftRight * 2 - itemSpace * (size - 1)) / size;//图片宽度

                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, height);
                // The first image in a row sits flush; each later one gets itemSpace on its left,
                // matching the gaps subtracted above.
                itemParams.leftMargin = j == 0 ? 0 : itemSpace;

                ImageView img = new ImageView(getActivity());
                ImageLoader.loadRoundedSmall(getActivity(),infoBean.getImgurlText(), img);
                // Each image gets its own AdClickListener holding its bean, so a tap routes that
                // image's ad.
                img.setOnClickListener(new AdClickListener(infoBean));
                linear.addView(img, itemParams);
            }
            layout_banner.addView(linear, linearParams);
        }
    }

    @Override
    public void showProductList(ProductListBean listBean) {
        // A null bean is forwarded as a null list; setPageData receives the empty-state view, the
        // product grid and the refresh layout alongside it.
        List list = listBean == null ? null : listBean.getList();
        productAdapter.setPageData(list, layoutNoData, rcvProduct, mSmartRefreshLayout);
    }

    @Override
    public void cacheAdBanner(HomeIndexBean.BannerListBean result) {
        // A null result removes the stored ad; otherwise the bean is written as JSON under key
        // ad_img in the file_ad store, replacing any earlier value.
        if (result == null) {
            SpUtils.clearAd();
            return;
        }
        SpUtils.putString("file_ad", "ad_img", GsonUtils.toJson(result));
    }

    /**
     * 广告栏 点击 listener
     */
    public class AdClickListener implements View.OnClickListener {
        /**
         * Ad this listener routes, with the hosting activity, when its image is tapped.
         */
        private HomeIndexBean.BannerListBean bean;

        public AdClickListener(HomeIndexBean.BannerListBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            AdRouter.route(getActivity(), bean);
        }
    }

    /**
     * Search opens the product search screen directly; messages open only when
     * LoginUtils.checkLogin returns true, otherwise the click ends here.
     */
    @OnClick({R.id.edit_search, R.id.tv_message})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_search:
                ProductSearchActivity.start(getActivity());
                break;
            case R.id.tv_message:
                if (!LoginUtils.checkLogin(getActivity()))
                    return;
                MessageActivity.start(getActivity());
                break;
        }
    }


    /**
     * Asks for whatever page the product adapter currently holds, then closes the load-more
     * indicator at once without waiting for the reply.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadOptimization(productAdapter.getPage());
        mSmartRefreshLayout.finishLoadMore();
    }

    /**
     * Reloads the index and restarts products from page 1, then closes the refresh indicator at
     * once; results arrive later through showHomeData and showProductList.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadProducts();
        mSmartRefreshLayout.finishRefresh();
    }



}
