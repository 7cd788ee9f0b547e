/*
 * Lists a user's cards as coupon rows and lets at most one of them be chosen. The constructor
 * preselects the first card whose other_id equals str. The choice lives in selectedPositions under
 * the single key 1, so clearing it means removing that key. Tapping a row's choose area toggles
 * that entry, tells the CardSelectListener and redraws; getView then marks the chosen row's icon
 * and reports it to the listener again. Tapping the detail area starts CardDetailActivity for a
 * result with request code 1003, carrying the card id, its position, selectStr, editMoney and the
 * price.
 */
package com.core.carp.security;

import android.app.Activity;
import android.content.Intent;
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

public class CardListAdapter extends BaseAdapter {
    private Activity activity;
    private List<CardInfo> cards;
    /**
     * Holds at most one entry, always under key 1, whose value is the index into cards of the
     * chosen card; an empty map means nothing is chosen.
     */
    private Map<Integer, Integer/*正在被选中的item*/> selectedPositions = new HashMap<>();
    private LayoutInflater inflater;
    /**
     * Passed through unchanged to CardDetailActivity as the selectStr extra; the adapter does not
     * read it otherwise.
     */
    private String selectStr;
    private CardSelectListener listener;
    /**
     * Like selectStr, only forwarded to CardDetailActivity as the editMoney extra.
     */
    private String editMoney;

    public CardListAdapter(Activity a, List<CardInfo> list, String str, String s, String edit) {
        editMoney = edit;
        activity = a;
        cards = list;
        selectStr = s;
        // Stays -1 when list or str is null or no card's other_id equals str, and then nothing is
        // preselected. With ids ["a","b","b"] and str "b", the loop stops at index 1.
        int position = -1;
        if (list != null && str != null) {
            for (int i = 0; i < list.size(); i++) {
                AppLog.logVerbose("list.get(i)", list.get(i).getOther_id());
                if (list.get(i).getOther_id().equals(str)) {
                    position = i;
                    break;
                }
            }
        }
        AppLog.logVerbose("position", "" + position);
        if (position > -1) {
            selectedPositions.put(1, position);
        }

        inflater = LayoutInflater.from(a);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CardViewHolder holder = null;
        // A row is inflated only when no recycled view is offered; its child views are cached in a
        // CardViewHolder kept as the view's tag, and later calls rebind those cached views.
        if (convertView == null) {
            holder = new CardViewHolder();
            convertView = inflater.inflate(R.layout.item_card_list, null);
            holder.moneyText = convertView.findViewById(R.id.tv_money);
            holder.unitText = convertView.findViewById(R.id.tv_unit);
            holder.cardNameText = convertView.findViewById(R.id.tv_cardname);
            holder.descText = convertView.findViewById(R.id.tv_desc);
            holder.endTimeText = convertView.findViewById(R.id.tv_etime);
            holder.newBadge = convertView.findViewById(R.id.image_card_new);
            holder.unableBadge = convertView.findViewById(R.id.image_unable);
            holder.cardLayout = convertView.findViewById(R.id.rl_card);
            holder.chooseLayout = convertView.findViewById(R.id.card_chooselayout);
            holder.detailLayout = convertView.findViewById(R.id.card_detaillayout);
            holder.smallMoneyText = convertView.findViewById(R.id.tv_smoney);
            holder.typeText = convertView.findViewById(R.id.tv_type);
            holder.cardIcon = convertView.findViewById(R.id.iv_card);
            holder.termText = convertView.findViewById(R.id.tv_cardterm);
            // Captured at inflation so that a recycled row whose amount was shrunk can go back to
            // the layout's size; getTextSize returns pixels, which is why the reset below uses
            // COMPLEX_UNIT_PX.
            holder.defaultMoneySize = holder.moneyText.getTextSize();
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        holder.moneyText.setText(cards.get(position).getGift_price());
        // The amount font shrinks as the text gets longer: 5 characters get 32sp, 6 get 26sp, and
        // 7 or more get 20sp. For example, "1000.50" has 7 characters and gets 20sp. Shorter text
        // gets the size the view had when it was inflated.
        if (holder.moneyText.getText().length() < 5) {
            holder.moneyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultMoneySize);
        }
        if (holder.moneyText.getText().length() == 5) {
            holder.moneyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        }
        if (holder.moneyText.getText().length() == 6) {
            holder.moneyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        }
        if (holder.moneyText.getText().length() > 6) {
            holder.moneyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        // Removes every occurrence of 年账户 from the account message before showing it, since the
        // type text below puts that word in front of the freezing text instead; for example "3年账户"
        // shows as "3".
        if (cards.get(position).getAccount_msg().indexOf("年账户") != -1) {
            String smsg = cards.get(position).getAccount_msg().replace("年账户", "");
            holder.smallMoneyText.setText(smsg + "");
        } else {
            holder.smallMoneyText.setText(cards.get(position).getAccount_msg());
        }
        holder.typeText.setText("年账户" + cards.get(position).getFreezing_text());
        // gift_type is turned into a string with + "" so the check works whatever its type. Type 2
        // shows a cash coupon with 元 as its unit and hides the term; type 1 shows an interest
        // coupon with % and its effect days as the term.
        if ("2".equals(cards.get(position).getGift_type() + "")) {
            holder.unitText.setText("元");
            holder.termText.setVisibility(View.GONE);
            holder.descText.setText("鲤鱼现金券");
        } else if ("1".equals(cards.get(position).getGift_type() + "")) {
            holder.descText.setText("鲤鱼加息券");
            holder.unitText.setText("%");
            holder.termText.setVisibility(View.VISIBLE);
            holder.termText.setText(cards.get(position).getEffect_days() + "天");
        }
        if ("1".equals(cards.get(position).is_new_user_card)) {
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }
        // Marks the row whose index matches the stored choice and calls onCardSelected for it, so
        // the listener hears about the chosen card each time that row is bound, including the
        // preselected one and after every click that redraws the list.
        if (selectedPositions.get(1) != null && selectedPositions.get(1) == position) {
            holder.cardIcon.setSelected(true);
            if (listener != null) {
                listener.onCardSelected(position);
            }
        } else {
            holder.cardIcon.setSelected(false);
        }


        holder.chooseLayout.setVisibility(View.VISIBLE);
        holder.chooseLayout.setOnClickListener(cardClickListener);
        // The index goes in the tag so the shared cardClickListener can tell which row was tapped.
        holder.chooseLayout.setTag(position);
        // A new listener is made on each bind, so the intent always uses the position this view
        // was last bound to.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CardDetailActivity.class);
                intent.putExtra("cardId", cards.get(position).getOther_id() + "");
                intent.putExtra("position", position);
                intent.putExtra("selectStr", selectStr);
                intent.putExtra("editMoney", editMoney);
                intent.putExtra("sMoney", cards.get(position).getGift_price());
                activity.startActivityForResult(intent, 1003);
            }
        });
        holder.cardNameText.setText(cards.get(position).getAct_title());
        holder.endTimeText.setText(cards.get(position).getE_time());
        return convertView;
    }


    public void setSelectListener(CardSelectListener listener) {
        this.listener = listener;
    }

    class CardViewHolder {
        ImageView newBadge, unableBadge, cardIcon;
        TextView moneyText, cardNameText, smallMoneyText, unitText, endTimeText,
                descText, typeText, termText;
        float defaultMoneySize;

        RelativeLayout cardLayout, chooseLayout;
        LinearLayout detailLayout;
    }

    /**
     * onCardSelected receives the index into the card list; onCardDeselected fires only when the
     * already chosen card is tapped again.
     */
    public interface CardSelectListener {
        void onCardSelected(int position);

        void onCardDeselected();
    }

    private View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = (Integer) v.getTag();
            // Tapping the chosen card clears the choice; tapping any other card replaces it,
            // because put on key 1 overwrites the old index. With card 2 chosen, tapping 2 empties
            // the map and tapping 4 stores 4.
            if (selectedPositions.containsValue(i)) {
                selectedPositions.remove(1);
                if (listener != null) {
                    listener.onCardDeselected();
                }
            } else {
                selectedPositions.put(1, i);
                if (listener != null) {
                    listener.onCardSelected(i);
                }
            }
            // Redraws so that getView moves the selected icon to the new row, or off all rows.
            notifyDataSetChanged();
        }
    };
}
