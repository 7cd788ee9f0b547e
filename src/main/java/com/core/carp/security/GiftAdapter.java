/*
 * Binds a list of GiftItem rows and tracks which row and which option the user picked. Each row
 * offers a solo price and, when getFight is "1", a group price. Selection lives in two places that
 * getView keeps together: selectedIndex in the adapter, and the select, selectAlonge and
 * selectTuan flags on each item. Tapping either price first clears both option flags on every
 * item. It then either marks that row selected and enables the confirm button supplied by the
 * caller, or clears the selection and disables the button. selectItem is the shared step that
 * stores the index, sets the item's flags and redraws.
 */
package com.core.carp.security;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.session.AppConfig2;
import com.core.carp.utils.ImageLoader;

import java.util.List;

import model.GiftItem;

public class GiftAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<GiftItem> items;
    /**
     * This button belongs to the screen; the adapter changes its clickability and background as
     * rows are chosen.
     */
    private Button confirmButton;
    /**
     * -1 means no row is chosen.
     */
    private int selectedIndex = -1;
    private Context context;

    public GiftAdapter(Context context, Button confirmButton) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.confirmButton = confirmButton;
    }

    /**
     * Stores the index even when it is -1 or out of range, but sets flags only for a valid row. It
     * never clears other rows, so callers reset them first, as the click handlers do. tuan picks
     * which option flag is set: selectItem(2, true) marks item 2 selected with the group option.
     */
    public void selectItem(int position, boolean tuan) {
        selectedIndex = position;
        if (position != -1 && items != null && position < items.size()) {
            items.get(position).setSelect(true);
            if (tuan) {
                items.get(position).setSelectTuan(true);
            } else {
                items.get(position).setSelectAlonge(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A linear search that returns the first row whose id equals id. It returns -1 when there are
     * no items or id is empty.
     */
    public int indexOfId(String id) {
        if (items != null && !TextUtils.isEmpty(id)) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getId().equals(id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns the string "-1", not null, when nothing is selected.
     */
    public String getSelectedId() {
        if (selectedIndex != -1 && items != null) {
            return items.get(selectedIndex).getId();
        }
        return "-1";
    }

    public void setItems(List<GiftItem> items) {
        // The given list is stored by reference, so later changes to it appear on the next
        // notifyDataSetChanged.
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
        // Positions double as ids, so an id only stays with an item while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Row views are reused through the holder. Every bound field below is set again on each
        // call, so a recycled row shows no leftover state.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_gift_list, null);
            holder.ivSelect = (ImageView) view.findViewById(R.id.iv_gift_select);
            holder.tvAlone = (TextView) view.findViewById(R.id.tv_alone);
            holder.tvTuan = (TextView) view.findViewById(R.id.tv_tuan);
            holder.ivContent = (ImageView) view.findViewById(R.id.iv_gift_content);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_gift_title);
            holder.llDetail = (LinearLayout) view.findViewById(R.id.ll_year_detial);
            holder.llSelect = (LinearLayout) view.findViewById(R.id.ll_year_select);
            holder.tvPre = (TextView) view.findViewById(R.id.tv_pre);
            holder.tvLine = (TextView) view.findViewById(R.id.tv_line);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Re-applies the stored index to the item, so the chosen row keeps its selected flag when
        // it is redrawn.
        if (selectedIndex != -1 && selectedIndex == position) {
            items.get(position).setSelect(true);
        }
        if (items.get(position).isSelect()) {
            holder.ivSelect.setImageResource(R.drawable.card_icon_choice);
            // A selected row also paints the confirm button as active; clickability is set by the
            // click handlers, not here.
            confirmButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
        } else {
            holder.ivSelect.setImageResource(R.drawable.gift_icon_default);
        }
        holder.tvTitle.setText(items.get(position).getShopdesc());
        holder.tvAlone.setText("单独投资" + "¥" + items.get(position).getMoney());
        holder.tvTuan.setText(items.get(position).getGroup_buy_num() + "人拼投" + "¥" + items.get(position).getGroup_buy_money());
        if (items.get(position).isSelectAlonge()) {
            holder.tvAlone.setTextColor(context.getResources().getColor(R.color.gift_text_select));
        } else {
            holder.tvAlone.setTextColor(context.getResources().getColor(R.color.gift_text_default));
        }
        if (items.get(position).isSelectTuan()) {
            holder.tvTuan.setTextColor(context.getResources().getColor(R.color.gift_text_select));
        } else {
            holder.tvTuan.setTextColor(context.getResources().getColor(R.color.gift_text_default));
        }
        // The photo path is prefixed with the configured web base URL.
        ImageLoader.displayImage(AppConfig2.webUrl + items.get(position).getPhotox1(), holder.ivContent);
        // A getFight of "1" shows the group price and its separator and hides tvPre. Any other
        // value, including null, shows only the solo price with tvPre.
        if ("1".equals(items.get(position).getFight())) {
            holder.tvTuan.setVisibility(View.VISIBLE);
            holder.tvLine.setVisibility(View.VISIBLE);
            holder.tvPre.setVisibility(View.GONE);
        } else {
            holder.tvLine.setVisibility(View.GONE);
            holder.tvTuan.setVisibility(View.GONE);
            holder.tvPre.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind, so a recycled row captures its current position
        // rather than the one it was first built for.
        holder.tvAlone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an already chosen solo option turns it off. Otherwise solo becomes the
                // only option set across all items.
                if (items.get(position).isSelectAlonge()) {
                    for (GiftItem item : items) {
                        item.setSelectAlonge(false);
                        item.setSelectTuan(false);
                    }
                    items.get(position).setSelectAlonge(false);
                } else {
                    for (GiftItem item : items) {
                        item.setSelectAlonge(false);
                        item.setSelectTuan(false);
                    }
                    items.get(position).setSelectAlonge(true);
                }
                // Trace for a tap that turns solo on at row 3: selectAlonge is true, so every
                // select flag is cleared, confirm is enabled, row 3 is marked and selectItem(3,
                // false) redraws. A tap that turns solo off on a selected row leaves both options
                // false with select true. The condition then fails, and the else branch clears
                // everything and sets selectedIndex to -1.
                if (items.get(position).isSelectTuan() || items.get(position).isSelectAlonge() || !items.get(position).isSelect()) {
                    if (items.get(position).isSelectAlonge()) {
                        for (GiftItem item : items) {
                            item.setSelect(false);
                        }
                        confirmButton.setClickable(true);
                        confirmButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
                        items.get(position).setSelect(true);
                        selectedIndex = position;
                        selectItem(selectedIndex, false);
                    }
                    if (items.get(position).isSelectTuan()) {
                        for (GiftItem item : items) {
                            item.setSelect(false);
                        }
                        confirmButton.setClickable(true);
                        confirmButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
                        items.get(position).setSelect(true);
                        selectedIndex = position;
                        selectItem(selectedIndex, false);
                    }
                } else {
                    for (GiftItem item : items) {
                        item.setSelect(false);
                    }
                    confirmButton.setClickable(false);
                    confirmButton.setBackgroundResource(R.drawable.btnorangebg_shape_selector);
                    items.get(position).setSelect(false);
                    selectedIndex = -1;
                    selectItem(selectedIndex, false);
                }

            }
        });
        holder.tvTuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same toggle as the solo handler, applied to the group option. The group
                // branch below passes true to selectItem, so the group flag is the one that is set
                // again.
                if (items.get(position).isSelectTuan()) {
                    for (GiftItem item : items) {
                        item.setSelectTuan(false);
                        item.setSelectAlonge(false);
                    }
                    items.get(position).setSelectTuan(false);
                } else {
                    for (GiftItem item : items) {
                        item.setSelectTuan(false);
                        item.setSelectAlonge(false);
                    }
                    items.get(position).setSelectTuan(true);

                }
                if (items.get(position).isSelectTuan() || items.get(position).isSelectAlonge() || !items.get(position).isSelect()) {
                    if (items.get(position).isSelectAlonge()) {
                        for (GiftItem item : items) {
                            item.setSelect(false);
                        }
                        confirmButton.setClickable(true);
                        confirmButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
                        items.get(position).setSelect(true);
                        selectedIndex = position;
                        selectItem(selectedIndex, true);
                    }
                    if (items.get(position).isSelectTuan()) {
                        for (GiftItem item : items) {
                            item.setSelect(false);
                        }
                        confirmButton.setClickable(true);
                        confirmButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
                        items.get(position).setSelect(true);
                        selectedIndex = position;
                        selectItem(selectedIndex, true);
                    }
                } else {
                    for (GiftItem item : items) {
                        item.setSelect(false);
                    }
                    confirmButton.setClickable(false);
                    confirmButton.setBackgroundResource(R.drawable.btnorangebg_shape_selector);
                    items.get(position).setSelect(false);
                    selectedIndex = -1;
                    selectItem(selectedIndex, false);
                }
            }
        });
        holder.llDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the item's detail page in WebViewActivity with its web title and URL.
                Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("title", items.get(position).getWeb_title());
                intent.putExtra("path", items.get(position).getUrl());
                context.startActivity(intent);

            }
        });
        return view;
    }

    class ViewHolder {
        TextView tvTuan;
        TextView tvAlone;
        TextView tvTitle;
        TextView tvPre;
        TextView tvLine;
        ImageView ivSelect;
        ImageView ivContent;
        LinearLayout llSelect;
        LinearLayout llDetail;
    }
}
