/*
 * Renders products as cards and opens the product detail screen on a tap. Each card shows an
 * image, a title, the coupon amount, the original price struck through, the sales volume and the
 * end money. bindView turns the numbers into text with String.format. onItemClick passes the bean
 * at the tapped position to ProductDetailActivity.start. ProductSearchActivity uses this adapter
 * for its two-column results.
 */
package com.by.discount.ui.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.discount.base.ItemRecyclerAdapter;
import com.by.discount.base.ViewHolder;
import com.by.discount.component.ImageLoader;
import com.by.discount.model.bean.ProductBean;
import com.by.discount.ui.home.ProductDetailActivity;
import com.core.carp.R;

public class ProductAdapter extends ItemRecyclerAdapter<ProductBean> {

    private LayoutInflater inflater;
    private Context context;

    public ProductAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_product, parent, false);
    }

    @Override
    public void bindView(ViewHolder holder, ProductBean bean, int position) {
        ImageView imageView = holder.getImageView(R.id.iv_img);
        ImageLoader.loadWithPlaceholder(context, bean.getPictUrl(), imageView, R.mipmap.img_def_banner);
        holder.getTextView(R.id.tv_title).setText(bean.getTitle());
        // %d takes an integer value; a coupon amount of 20, for example, gives "20元券".
        holder.getTextView(R.id.tv_coupon_amount).setText(String.format("%d元券", bean.getCouponAmount()));

        TextView tvFinalPrice = holder.getTextView(R.id.tv_final_price);
        // %s accepts any value, so the price prints just as getZkFinalPrice returns it, after the
        // "原价:￥" prefix.
        tvFinalPrice.setText(String.format("原价:￥%s", bean.getZkFinalPrice()));
        // setFlags replaces the paint's flags instead of adding to them, so anti-aliasing is set
        // again together with the strike-through, and it is set on every bind.
        tvFinalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线

        // A volume of 350, for example, gives "350已售".
        holder.getTextView(R.id.tv_volume).setText(String.format("%d已售", bean.getVolume()));
        // The end money is shown without any formatting.
        holder.getTextView(R.id.tv_end_money).setText(bean.getEndMoney());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The bean at the tapped position is passed on to the detail screen.
        ProductDetailActivity.start(context, getItem(position));
    }

}
