/*
 * Shows a list of gifts, each with a pick mark and a struck-through price, and keeps a confirm
 * button in step with the pick. The pick is kept twice: selectedPosition holds its index, while
 * each item's select flag drives what getView draws. Tapping a row's select area clears every
 * flag, then either flags the tapped item or leaves all cleared, sets the button's clickability
 * and background, and redraws through selectPosition. Callers load data with setItems, can restore
 * a pick by passing indexOfOtherId's result to selectPosition, and read it back with
 * getSelectedOtherId.
 */
package com.core.carp.security;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.utils.ImageLoader;

import java.util.List;

import modelV4.SelectPrize;

public class GiftListAdapter2 extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<SelectPrize.ListBean> items;
    /**
     * -1 means nothing is picked.
     */
    private int selectedPosition = -1;
    private Button confirmButton;
    private Context context;

    public GiftListAdapter2(Context context, Button button) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        confirmButton = button;
    }

    /**
     * Sets only the given item's flag and leaves other items' flags as they are; -1 or an index
     * past the end (or no items yet) just stores the value and redraws.
     */
    public void selectPosition(int position) {
        selectedPosition = position;
        if (position != -1 && items != null && position < items.size()) {
            items.get(position).setSelect(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first item whose other_id equals otherId, and -1 when there are no
     * items, otherId is null or empty, or nothing matches.
     */
    public int indexOfOtherId(String otherId) {
        if (items != null && !TextUtils.isEmpty(otherId)) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getOther_id().equals(otherId)) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getSelectedOtherId() {
        if (selectedPosition >= 0 && items != null && selectedPosition < items.size()) {
            return items.get(selectedPosition).getOther_id();
        }
        // Uses the string "-1" as the no-pick value, matching selectedPosition's -1.
        return "-1";
    }

    public void setItems(List<SelectPrize.ListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        if (convertView == null) {
            holder = new GiftViewHolder();
            convertView = inflater.inflate(R.layout.item_gift_list_no_tuan, null);
            holder.selectIcon = convertView.findViewById(R.id.iv_gift_select);
            holder.contentImage = convertView.findViewById(R.id.iv_gift_content);
            holder.titleText = convertView.findViewById(R.id.tv_gift_title);
            holder.priceText = convertView.findViewById(R.id.tv_gift_price);
            holder.investTitleText = convertView.findViewById(R.id.tv_invest_title);
            holder.detailLayout = convertView.findViewById(R.id.ll_year_detial);
            holder.tipText = convertView.findViewById(R.id.tv_tip);
            holder.selectLayout = convertView.findViewById(R.id.ll_year_select);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        // A flagged row switches the confirm button to its active background; unflagged rows leave
        // the button alone, so only the deselect branch of the click handler sets it back.
        if (items.get(position).isSelect()) {
            holder.selectIcon.setImageResource(R.drawable.ic_card_choose_selected);
            confirmButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
        } else {
            holder.selectIcon.setImageResource(R.drawable.ic_card_choose_unselected);
        }
        holder.titleText.setText(items.get(position).getGift_name());
        holder.tipText.setText(items.get(position).getSmall_desc());
        holder.investTitleText.setText(items.get(position).getInvest_title());
        holder.priceText.setText("￥" + items.get(position).getGift_price());
        holder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ImageLoader.loadImage(items.get(position).getGift_img(), holder.contentImage);
        holder.selectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first means a click leaves at most one flagged item. With
                // row 3 picked, tapping 3 leaves none flagged, makes the button unclickable and
                // sets selectedPosition to -1; tapping 5 instead moves the flag and
                // selectedPosition to 5.
                if (items.get(position).isSelect()) {
                    for (SelectPrize.ListBean item : items) {
                        item.setSelect(false);
                    }

                    confirmButton.setClickable(false);
                    confirmButton.setBackgroundResource(R.drawable.btnorangebg_shape_selector);
                    items.get(position).setSelect(false);
                    selectedPosition = -1;
                    // With -1, selectPosition skips the flag update and only redraws.
                    selectPosition(selectedPosition);
                } else {
                    for (SelectPrize.ListBean item : items) {
                        item.setSelect(false);
                    }

                    confirmButton.setClickable(true);
                    confirmButton.setBackgroundResource(R.drawable.btnorange_shape_selector);

                    items.get(position).setSelect(true);
                    selectedPosition = position;
                    // Redraws so the tapped row shows the selected icon and every other row the
                    // unselected one.
                    selectPosition(selectedPosition);
                }
            }
        });
        holder.detailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WebViewActivity with the item's url in the path extra.
                Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("path",items.get(position).getUrl());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class GiftViewHolder {
        ImageView selectIcon, contentImage;
        TextView titleText, priceText, investTitleText, tipText;
        LinearLayout detailLayout, selectLayout;
    }
}
