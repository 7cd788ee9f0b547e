/*
 * Shows category cells like the home grid but reserves the last cell as a "more" entry that opens
 * the full category screen. bindView and onItemClick both compare the position with getItemCount()
 * - 1. For that last bean the image is replaced by a fixed icon while its title is still shown. A
 * tap on it starts ProductCatActivity instead of ProductListActivity.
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
import com.by.discount.ui.home.ProductCatActivity;
import com.by.discount.ui.home.ProductListActivity;
import com.core.carp.R;

public class CategoryMoreAdapter extends BaseAdapter2<HomeIndexBean.CateListBean> {

    private LayoutInflater inflater;
    private Context context;

    public CategoryMoreAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_product_cat, parent, false);
    }

    @Override
    public void bindView(ViewHolder holder, HomeIndexBean.CateListBean bean, int position) {
        ImageView imageView = holder.getImageView(R.id.iv_img);
        // the last item is the "more" entry
        if (position == getItemCount() - 1) {
            // The icon is a local resource, so no URL is loaded for this cell; with 5 items,
            // position 4 takes this branch.
            imageView.setImageResource(R.mipmap.ic_cat_more);
        } else {
            ImageLoader.loadWithPlaceholder(context, bean.getImgUrl(), imageView, R.mipmap.img_def_circle);
        }
        // Every position takes its title from the bean, the last one included, so the data list
        // needs a bean whose title labels the "more" cell.
        holder.getTextView(R.id.tv_title).setText(bean.getTitle());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Uses the same last-position test as bindView, so the cell drawn with the more icon is
        // the one that opens the category screen: with 5 items, position 4 starts
        // ProductCatActivity and positions 0 to 3 open product lists.
        if (position == getItemCount() - 1) {
            ProductCatActivity.start(context);
        } else {
            ProductListActivity.start(context, getItem(position));
        }
    }

}
