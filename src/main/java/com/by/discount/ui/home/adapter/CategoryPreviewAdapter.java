/*
 * Displays categories as cells with an icon and a title, using the same layout and binding as the
 * other category adapters. Its click handler only delegates to BaseAdapter2, so a tap on a cell
 * starts no screen from here.
 */
package com.by.discount.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.by.discount.base.BaseAdapter2;
import com.by.discount.base.ViewHolder;
import com.by.discount.component.ImageLoader;
import com.by.discount.model.bean.HomeIndexBean;
import com.core.carp.R;

public class CategoryPreviewAdapter extends BaseAdapter2<HomeIndexBean.CateListBean> {

    private LayoutInflater inflater;
    private Context context;

    public CategoryPreviewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // It shares item_product_cat with the other category adapters, so a change to that layout
        // affects all of them.
        return inflater.inflate(R.layout.item_product_cat, parent, false);
    }

    @Override
    public void bindView(ViewHolder holder, HomeIndexBean.CateListBean bean, int position) {
        ImageView imageView = holder.getImageView(R.id.iv_img);
        // The circular placeholder shows until the image URL loads.
        ImageLoader.loadWithPlaceholder(context, bean.getImgUrl(), imageView, R.mipmap.img_def_circle);
        holder.getTextView(R.id.tv_title).setText(bean.getTitle());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the base behaviour runs, and no screen is started here.
        super.onItemClick(parent, view, position, id);
    }

}
