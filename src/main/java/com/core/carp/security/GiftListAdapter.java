/*
 * Binds a list of GiftItem rows with single-choice selection and drives the confirm button it is
 * given. Selection is kept in two places that getView keeps in step: selectedPosition, and each
 * item's select flag, which decides the icon. Tapping a row's select area clears every flag, then
 * either deselects (tapping the selected row) or selects the tapped row, and enables or disables
 * the confirm button to match. Tapping the detail area opens WebViewActivity with the item's title
 * and url.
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

// 继承自BaseAdapter
public class GiftListAdapter extends BaseAdapter {
    private Context context;

    /**
     * Holds the caller's list reference from setGifts, so the caller's changes show up after
     * notifyDataSetChanged.
     */
    private List<GiftItem> gifts;
    private final LayoutInflater inflater;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;
    /**
     * Cached in each row view's tag so findViewById runs only when a row is first inflated.
     */
    class GiftViewHolder {
        ImageView selectIcon;
        ImageView contentIcon;
        TextView titleView;
        TextView descView;
        LinearLayout yearDetailLayout;
        LinearLayout selectLayout;
        TextView preView;
        TextView lineView;
    }
    /**
     * Owned by the fragment; this adapter only changes its clickability and background.
     */
    private Button confirmButton;
    /**
     * Records the position and flags that item when it is in range, but does not clear other
     * flags; the click handlers clear them first. -1 or an out-of-range index only records the
     * position, and the list is always redrawn.
     */
    public void selectPosition(int position, boolean isTuan){
        selectedPosition = position;
        if(position != -1 && gifts != null&&position<gifts.size()){
            gifts.get(position).setSelect(true);
        }
        notifyDataSetChanged();
    }
    /**
     * Linear scan; returns -1 for a null list, an empty id or no match. Example: ids ["7","9"] and
     * id "9" give 1.
     */
    public int findPositionById(String id){
        if(gifts == null || TextUtils.isEmpty(id)){
            return -1;
        }
        for(int i=0; i<gifts.size(); i++){
            if(gifts.get(i).getId().equals(id)){
                return i;
            }
        }
        return -1;
    }
    public int getSelectedPosition(){
        return selectedPosition;
    }
    public String getSelectedId(){
        // Returns the text "-1" rather than null when nothing is selected.
        return selectedPosition != -1 && gifts != null ? gifts.get(selectedPosition).getId() : "-1";
    }
    public void setGifts(List<GiftItem> gifts){
        this.gifts = gifts;
        notifyDataSetChanged();
    }
    public GiftListAdapter(Context context, Button confirmButton){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.confirmButton = confirmButton;
    }
    @Override
    public int getCount() {
        // Zero rows before setGifts is called, so the list starts empty.
        return gifts != null ? gifts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        //验证convertView是否为空,主要为了提高ListView效率,作此优化
        if(convertView == null){
            holder = new GiftViewHolder();
            //优化ListView效率,只load一次布局
            //将XML布局文件转换成View对象
            convertView = inflater.inflate(R.layout.item_daydayup_gift_list,null);
            holder.selectIcon = (ImageView) convertView
                    .findViewById(R.id.iv_gift_select);
            holder.contentIcon = (ImageView) convertView
                    .findViewById(R.id.iv_gift_content);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_gift_title);
            holder.descView = (TextView) convertView
                    .findViewById(R.id.tv_shop_desc);
            holder.yearDetailLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_year_detial);
            holder.selectLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_year_select);
            holder.preView = (TextView) convertView
                    .findViewById(R.id.tv_pre);
            holder.lineView = (TextView) convertView
                    .findViewById(R.id.tv_line);
            convertView.setTag(holder);
        }else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        // Re-marks the selected item on every bind, so its flag stays set even if it was cleared
        // elsewhere.
        if(selectedPosition != -1 && selectedPosition == position) {
            gifts.get(position).setSelect(true);
        }
        // Both branches set the icon, so a recycled row never keeps the previous row's icon.
        if (gifts.get(position).isSelect()) {//被选中
            holder.selectIcon.setImageResource(R.drawable.card_icon_choice);
            // Binding a selected row changes only the button background, not its clickability.
            confirmButton.setBackgroundResource(R.drawable.btn_no_radius_shape_selector);
        } else {
            holder.selectIcon.setImageResource(R.drawable.gift_icon_default);
        }
        holder.titleView.setText(gifts.get(position).getMoneydesc());
        holder.descView.setText(gifts.get(position).getLixi());
        // The image URL is webUrl followed by the item's photo path.
        ImageLoader.displayImage(AppConfig2.webUrl + gifts.get(position)
                .getPhotox1(), holder.contentIcon);
        // A fight value of exactly "1" shows the line view and hides the pre view; any other
        // value, including null, does the reverse.
        if("1".equals(gifts.get(position).getFight())){
            holder.lineView.setVisibility(View.VISIBLE);
            holder.preView.setVisibility(View.GONE);
        }else{
            holder.lineView.setVisibility(View.GONE);
            holder.preView.setVisibility(View.VISIBLE);

        }
        // A new listener is attached on each bind and captures this row's final position.
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected clears every flag, disables confirm,
                // and resets to -1 through selectPosition, which redraws the list.
                if(gifts.get(position).isSelect()){
                    //取消选中
                    for(GiftItem item : gifts){
                        item.setSelect(false);
                    }
                    confirmButton.setClickable(false);
                    confirmButton.setBackgroundResource(R.drawable.btn_no_radius_shape_no_selector);
                    gifts.get(position).setSelect(false);
                    selectedPosition = -1;
                    selectPosition(selectedPosition, false);
                    return;
                }
                // Single choice: all flags are cleared before the tapped row is marked. Example:
                // with row 0 selected, tapping row 2 clears rows 0 to 2, flags row 2, sets
                // selectedPosition to 2 and redraws.
                for(GiftItem item : gifts){
                    item.setSelect(false);
                }
                confirmButton.setClickable(true);
                confirmButton.setBackgroundResource(R.drawable.btn_no_radius_shape_selector);
                gifts.get(position).setSelect(true);
                selectedPosition = position;
                selectPosition(selectedPosition, false);
            }
        });
        holder.yearDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the item's page in WebViewActivity, passing its web title as "title" and
                // its url as "path".
                Intent intent = new Intent();
                intent.setClass(context,
                        WebViewActivity.class);
                intent.putExtra("title",
                        gifts.get(position).getWeb_title());
                intent.putExtra("path",
                        gifts.get(position).getUrl());
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
