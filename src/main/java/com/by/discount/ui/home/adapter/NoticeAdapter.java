/*
 * Lists notices as rows with an image, a title and a time, built on ItemRecyclerAdapter, and opens
 * a notice's URL in WebActivity when its row is tapped. onCreateView inflates the row and bindView
 * copies the bean's fields into it. onItemClick looks up the bean at the tapped position again to
 * get the link.
 */
package com.by.discount.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.by.discount.base.ItemRecyclerAdapter;
import com.by.discount.base.ViewHolder;
import com.by.discount.component.ImageLoader;
import com.by.discount.model.bean.NoticeBean;
import com.by.discount.ui.web.WebActivity;
import com.core.carp.R;

public class NoticeAdapter extends ItemRecyclerAdapter<NoticeBean.ListBean> {

    private LayoutInflater inflater;
    private Context context;

    public NoticeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View onCreateView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_message, parent, false);
    }

    @Override
    public void bindView(ViewHolder holder, NoticeBean.ListBean bean, int position) {
        ImageView imageView = holder.getImageView(R.id.iv_img);
        // The banner placeholder shows until the notice image loads.
        ImageLoader.loadWithPlaceholder(context, bean.getImage(), imageView, R.mipmap.img_def_banner);
        holder.getTextView(R.id.tv_title).setText(bean.getTitle());
        // The value from getCTime is shown as given, with no date formatting here.
        holder.getTextView(R.id.tv_time).setText(bean.getCTime());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The URL is read from the bean at the tapped position when the tap happens, so it follows
        // the adapter's current items.
        WebActivity.start(context, getItem(position).getUrl());
    }

}
