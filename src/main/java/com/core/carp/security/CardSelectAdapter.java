/*
 * Shows cards in item_card_list rows as a single-choice picker. The choice is held as at most one
 * position under key 1 of selectedPositions. The constructor presets it from the card whose id
 * equals selectedId. Tapping a row's detail area toggles the choice, tells the SelectionListener
 * and redraws every row. The unit text comes from gift_type, and the amount's font size shrinks as
 * the amount gets longer. getView calls onSelected again each time it draws the chosen row.
 */
package com.core.carp.security;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.utils.AppLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.CardInfo;

/**
 * 卡券选择适配器
 */
public class CardSelectAdapter extends BaseAdapter {
    /**
     * Used only to get the LayoutInflater.
     */
    private Activity activity;
    /**
     * 可使用卡券下标
     */
    private Map<Integer, Integer> selectedPositions = new HashMap<Integer, Integer>();
    /**
     * 卡券列表
     */
    private List<CardInfo> cards;
    private LayoutInflater inflater;
    private SelectionListener listener;
    private String title;
    private String subtitle;

    /**
     * A linear search finds the preset choice. For example, selectedId "b" with ids ["a", "b"]
     * stores position 1. A null list, a null selectedId or no match leaves nothing selected.
     */
    public CardSelectAdapter(Activity activity, List<CardInfo> cards, String selectedId, String title, String subtitle) {
        this.subtitle = subtitle;
        this.activity = activity;
        this.cards = cards;
        this.title = title;
        int pisition = -1;
        if (cards != null && selectedId != null) {
            for (int i = 0; i < cards.size(); i++) {
                String id = cards.get(i).id;
                if (id.equals(selectedId)) {
                    pisition = i;
                    break;
                }
            }
        }
        AppLog.logVerbose("position", "" + pisition);
        if (pisition > -1) {
            selectedPositions.put(1, pisition);
        }
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // The list must be non-null here, even though the constructor allows null.
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not handed out through the adapter; taps report a position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_card_list, null);
            // 卡券金额
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            // Read once at inflation, in pixels, so that shorter amounts can later be set back to
            // the layout size with COMPLEX_UNIT_PX.
            holder.moneyTextSize = holder.money.getTextSize();
            // 卡券单位
            holder.unit = (TextView) convertView.findViewById(R.id.tv_unit);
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
            // 卡券主体
            holder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.rl_card);
            // 卡券选择状态区域
            holder.chooseLayout = (RelativeLayout) convertView.findViewById(R.id.card_chooselayout);
            // 卡券详情区域
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.card_detaillayout);
            // 卡券盈余
            holder.sMoney = (TextView) convertView.findViewById(R.id.tv_smoney);
            // 卡券说明
            holder.type = (TextView) convertView.findViewById(R.id.tv_type);
            // 卡券选择状态图标
            holder.cardIcon = (ImageView) convertView.findViewById(R.id.iv_card);
            // 卡券期限
            holder.cardTerm = (TextView) convertView.findViewById(R.id.tv_cardterm);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CardInfo card = cards.get(position);
        String money = card.gift_price;
        holder.money.setText(money);

        // Shrinks long amounts to fit: 5 characters use 32sp, 6 use 26sp, and 7 or more use 20sp,
        // e.g. "10000" gets 32sp. Shorter values get the layout's original size back.
        if (holder.money.getText().length() < 5) {
            holder.money.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.moneyTextSize);
        }
        if (holder.money.getText().length() == 5) {
            holder.money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        }
        if (holder.money.getText().length() == 6) {
            holder.money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        }
        if (holder.money.getText().length() > 6) {
            holder.money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }

        holder.sMoney.setText(card.account_msg);
        // Type line is the account text, with the freezing text appended only when that text is
        // non-empty.
        String newStyle = card.getAccount_text();
        if (!TextUtils.isEmpty(card.getFreezing_text())) {
            newStyle = newStyle + card.getFreezing_text();
        }
        holder.type.setText(newStyle);

        // Type 1 shows "%" and a term, e.g. effect_days 7 gives "7天". Type 2 shows "元" and hides
        // the term. Any other type keeps the recycled row's unit and term.
        switch (card.gift_type) {
            case 1:
                holder.unit.setText("%");
                holder.cardTerm.setVisibility(View.VISIBLE);
                holder.cardTerm.setText(card.effect_days + "天");
                break;
            case 2:
                holder.unit.setText("元");
                holder.cardTerm.setVisibility(View.GONE);
                break;
        }
        // 新券类型标识显示逻辑
        if ("1".equals(card.is_new_user_card)) {
            holder.newIcon.setVisibility(View.VISIBLE);
        } else {
            holder.newIcon.setVisibility(View.GONE);
        }

        // 选中
        if (selectedPositions.get(1) != null && selectedPositions.get(1) == position) {
            holder.cardIcon.setSelected(true);
            // The listener hears of a constructor preset as soon as that row is first drawn, and
            // again on every later redraw of it.
            if (listener != null) {
                listener.onSelected(position);
            }
        } else {
            holder.cardIcon.setSelected(false);
        }
        holder.chooseLayout.setVisibility(View.VISIBLE);
        // Tags are reset on every bind because recycled rows change position, and the click
        // handler reads the position from the tag.
        holder.chooseLayout.setTag(position);
        holder.detailLayout.setTag(position);
        // Only the detail area takes taps. The choose area gets a tag but no listener.
        holder.detailLayout.setOnClickListener(clickListener);

        holder.cardName.setText(card.act_title);
        holder.desc.setText(card.type_title);
        holder.eTime.setText(card.e_time);

        return convertView;
    }

    /**
     * Set this before rows are drawn, or the onSelected call for a preset choice is missed.
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * One listener shared by all rows. Tapping the selected row clears it and calls onDeselected.
     * Tapping another row replaces the choice. With row 2 selected, tapping 5 stores 5 and calls
     * onSelected(5), and tapping 5 again clears it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int postion = (int) v.getTag();

            if (selectedPositions.containsValue(postion)) {
                selectedPositions.remove(1);
                if (listener != null) {
                    listener.onDeselected();
                }
            } else {
                selectedPositions.put(1, postion);
                if (listener != null) {
                    listener.onSelected(postion);
                }
            }
            // Redraws all rows so that only the chosen row's icon shows the selected state.
            notifyDataSetChanged();
        }
    };

    /**
     * Child views of one row, plus the amount's original text size, kept as the row's tag for
     * reuse.
     */
    class ViewHolder {
        // 卡券金额
        TextView money;
        // 卡券金额原始字号（px）
        float moneyTextSize;
        // 卡券单位
        TextView unit;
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
        // 选择状态区域
        RelativeLayout chooseLayout;
        // 卡券详情区域
        LinearLayout detailLayout;
        // 卡券盈余
        TextView sMoney;
        // 卡券类型
        TextView type;
        // 卡券选择状态
        ImageView cardIcon;
        // 卡券主体
        RelativeLayout cardLayout;
        // 卡券期限
        TextView cardTerm;
    }

    /**
     * onSelected receives the chosen row's position, both on taps and on redraws of that row.
     * onDeselected is called only when a tap clears the current choice.
     */
    public interface SelectionListener {
        public void onSelected(int position);

        public void onDeselected();
    }
}
