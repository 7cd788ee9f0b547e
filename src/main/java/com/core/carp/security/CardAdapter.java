/*
 * Renders each CardInfo in the given list as one item_card_list row and reuses inflated rows
 * through a ViewHolder kept in the row's tag. The status string fixed at construction picks one of
 * three styles. "1" gives orange amounts and the remaining days. "2" greys the text and shows the
 * combined account text. "3" greys the text, hides the use and term views and shows the card's
 * status text. The adapter keeps the caller's list object itself, so the owner edits that list and
 * then calls notifyDataSetChanged to redraw.
 */
package com.core.carp.security;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.R;

import java.util.List;

import model.CardInfo;

/**
 * 卡券列表适配器
 */
public class CardAdapter extends BaseAdapter {

    /**
     * Used only to look up the color resources applied in getView.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * 卡券列表数据集合
     */
    private List<CardInfo> cards;
    /**
     * 卡券状态
     */
    private String status;

    /**
     * Only the status values "1", "2" and "3" change colors or status text; any other value leaves
     * those views as inflated or as a recycled row last set them.
     */
    public CardAdapter(Context context, List<CardInfo> cards, String status) {
        this.context = context;
        this.cards = cards;
        inflater = LayoutInflater.from(context);
        this.status = status;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the row count.
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not handed out through the adapter; CardListFragment reads its own list by
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no row is available to recycle, so a new one is inflated and
        // its child views are looked up once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_card_list, null);
            // 卡券金额
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            // 卡券单位
            holder.unit = (TextView) convertView.findViewById(R.id.tv_unit);
            // 卡券类型
            holder.type = (TextView) convertView.findViewById(R.id.tv_type);
            // 卡券名称
            holder.cardName = (TextView) convertView.findViewById(R.id.tv_cardname);
            // 使用范围说明
            holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            // 卡券过期时间
            holder.eTime = (TextView) convertView.findViewById(R.id.tv_etime);
            // 新人标志
            holder.newIcon = (ImageView) convertView.findViewById(R.id.image_card_new);
            // 禁用标志
            holder.unableIcon = (ImageView) convertView.findViewById(R.id.image_unable);
            // 卡券盈余
            holder.sMoney = (TextView) convertView.findViewById(R.id.tv_smoney);
            // 卡券选择状态图标
            holder.cardIcon = (ImageView) convertView.findViewById(R.id.iv_card);
            // 卡券期限
            holder.cardTerm = (TextView) convertView.findViewById(R.id.tv_cardterm);
            // 卡券盈余
            holder.sMoneyStatus = (TextView) convertView.findViewById(R.id.tv_smoney_status);
            // 去使用
            holder.gotoUse = (TextView) convertView.findViewById(R.id.tv_goto_use);
            // Storing the holder as the tag lets later calls with a recycled row skip every
            // findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every value set below must be set on every call, because a recycled row still shows the
        // previous card's state.
        CardInfo card = cards.get(position);
        holder.money.setText(card.gift_price);
        holder.unit.setText(card.gift_price_unit);
        // Type 1 shows the term, e.g. effect_days 30 gives "30天". Type 2 hides it. Any other type
        // leaves the term view as the recycled row had it.
        switch (card.gift_type) {
            case 1:
                holder.cardTerm.setVisibility(View.VISIBLE);
                holder.cardTerm.setText(card.effect_days + "天");
                break;
            case 2:
                holder.cardTerm.setVisibility(View.GONE);
                break;
        }

        // 新券类型标识显示逻辑
        if ("1".equals(card.is_new_user_card)) {
            // Shown only when is_new_user_card is exactly "1"; null or any other value hides the
            // mark.
            holder.newIcon.setVisibility(View.VISIBLE);
        } else {
            holder.newIcon.setVisibility(View.GONE);
        }

        // Concatenated once here and used by the "2" and "3" styles. For example, account text "A"
        // with message "B" gives "AB".
        String account_msg = card.getAccount_text() + card.account_msg;
        if ("1".equals(status)) {// 可使用
            holder.money.setTextColor(context.getResources().getColor(R.color.orange));
            holder.unit.setTextColor(context.getResources().getColor(R.color.orange));
            // Type line is the account text, with the freezing text appended only when that text
            // is non-empty.
            String newStyle = card.getAccount_text();
            if (!TextUtils.isEmpty(card.getFreezing_text())) {
                newStyle = newStyle + card.getFreezing_text();
            }
            holder.type.setText(newStyle);

            holder.sMoney.setText(card.account_msg);
            holder.unableIcon.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so the icon still takes its space and the row layout
            // does not shift.
            holder.cardIcon.setVisibility(View.INVISIBLE);
            holder.sMoneyStatus.setTextColor(context.getResources().getColor(R.color.orange));
            holder.sMoneyStatus.setText(card.remain_day);
        } else if ("2".equals(status)) {// 不可使用
            holder.money.setTextColor(context.getResources().getColor(R.color.light_gray3));
            holder.cardName.setTextColor(context.getResources().getColor(R.color.light_gray));
            holder.unit.setTextColor(context.getResources().getColor(R.color.light_gray3));
            holder.desc.setTextColor(context.getResources().getColor(R.color.light_gray));
            holder.eTime.setTextColor(context.getResources().getColor(R.color.light_gray));
            holder.sMoney.setTextColor(context.getResources().getColor(R.color.light_gray));
            // When the combined text is empty, sMoney is not set and keeps whatever text the view
            // already had.
            if (!TextUtils.isEmpty(account_msg)) {
                SpannableString spann = new SpannableString(account_msg);
                holder.sMoney.setText(spann);
            }
            holder.cardIcon.setVisibility(View.INVISIBLE);
            holder.sMoneyStatus.setTextColor(context.getResources().getColor(R.color.orange));
            holder.sMoneyStatus.setText(card.remain_day);
        } else if ("3".equals(status)) {// 不可使用
            holder.money.setTextColor(context.getResources().getColor(R.color.light_gray3));
            holder.cardName.setTextColor(context.getResources().getColor(R.color.light_gray));
            holder.unit.setTextColor(context.getResources().getColor(R.color.light_gray3));
            holder.desc.setTextColor(context.getResources().getColor(R.color.light_gray));
            holder.eTime.setTextColor(context.getResources().getColor(R.color.light_gray));
            holder.sMoney.setTextColor(context.getResources().getColor(R.color.light_gray));
            holder.sMoney.setText(account_msg);
            holder.gotoUse.setVisibility(View.GONE);
            holder.cardIcon.setVisibility(View.INVISIBLE);
            holder.cardTerm.setVisibility(View.GONE);
            holder.sMoneyStatus.setTextColor(context.getResources().getColor(R.color.light_gray));
            holder.sMoneyStatus.setVisibility(View.VISIBLE);
            holder.sMoneyStatus.setText(card.status_text);
        }
        // Name, scope and expiry are filled the same way for every status.
        holder.cardName.setText(card.act_title);
        holder.desc.setText(card.type_title);
        holder.eTime.setText(card.e_time);

        return convertView;
    }

    /**
     * Child views of one row, created at inflation and reused while the row is recycled.
     */
    class ViewHolder {
        // 卡券金额
        TextView money;
        // 卡券单位
        TextView unit;
        // 卡券类型
        TextView type;
        // 卡券名称
        TextView cardName;
        // 使用范围说明
        TextView desc;
        // 卡券过期时间
        TextView eTime;
        // 新人标志
        ImageView newIcon;
        // 禁用标志
        ImageView unableIcon;
        // 卡券盈余
        TextView sMoney;
        // 卡券盈余
        TextView sMoneyStatus;
        // 卡券选择状态
        ImageView cardIcon;

        /**
         * Term in days, shown only for gift_type 1.
         */
        TextView cardTerm;


        /**
         * Hidden for status "3"; other statuses leave its visibility untouched.
         */
        TextView gotoUse;
    }

}
