/*
 * Binds RegularList.RegularItem rows to item_regular_list views and runs a two-step request that
 * changes an item's continue status. Each row shows its status, amounts and rate. The date badge
 * and the repay area change with is_over and is_continue. A repay tap sends
 * Order/setContinueInvestTwo with action_type "1", which shows a RepayDialog built from the
 * response JSON. Confirming that dialog sends action_type "2". When that succeeds, the item's
 * is_continue is rewritten in place and the list is redrawn. The context must be a Base2Activity,
 * because the request callbacks cast it to show and hide loading.
 */
package com.core.carp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.ui.dialog.RepayDialog;
import com.core.carp.ui.dialog.RepayMessageDialog;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.List;
import java.util.Map;

import modelV4.RegularList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定期列表适配器
 */

public class RegularListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference: the caller's list is what getView reads, and the adapter writes
     * is_continue back into its items.
     */
    private List<RegularList.RegularItem> items;

    public RegularListAdapter(Context context, List<RegularList.RegularItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked to index into it.
        if (items == null || items.size() == 0) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so rows are reached through items and the position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder pattern: lookups run once per inflated view, and the holder rides on the
        // view's tag for reuse by recycled rows.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_regular_list, null);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status_str);
            holder.yieldMoneyText = (TextView)convertView.findViewById(R.id.tv_yield_money);
            holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date_str);
            holder.yieldRateText = (TextView) convertView.findViewById(R.id.tv_yield_rate);
            holder.repayButton = (Button) convertView.findViewById(R.id.btn_repay);
            holder.repayLayout = convertView.findViewById(R.id.layout_repay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RegularList.RegularItem item = items.get(position);
        holder.statusText.setText(item.status_str);
        holder.yieldMoneyText.setText(item.yield_money);
        holder.moneyText.setText(item.money);
        // Only is_over equal to "1" shows date_str on the orange background. Any other value, null
        // included, shows a fixed label on gray. Both branches set the background because a
        // recycled view may carry the other one.
        if ("1".equals(item.is_over)) {
            holder.dateText.setBackgroundResource(R.drawable.shape_orange_gradient_bg);
            holder.dateText.setText(item.date_str);
        } else {
            holder.dateText.setBackgroundResource(R.drawable.shape_gray_bg);
            holder.dateText.setText("已结束");
        }
        holder.yieldRateText.setText(item.yield_rate);
        // is_continue "1" hides the repay area. Any other value shows it, and only "2" marks the
        // button selected. The selected state is set in both directions because recycled views
        // keep their old state.
        if ("1".equals(item.is_continue)) {
            holder.repayLayout.setVisibility(View.GONE);
        } else {
            holder.repayLayout.setVisibility(View.VISIBLE);
            if ("2".equals(item.is_continue))
                holder.repayButton.setSelected(true);
            else
                holder.repayButton.setSelected(false);
            // A final copy so the anonymous listener can reach this row's holder.
            final ViewHolder viewHolder = holder;
            holder.repayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap always starts the first step, action_type "1". The second step comes
                    // only from the dialog's confirm button.
                    updateContinueStatus("1", item, viewHolder.repayButton);
                }
            });
        }
        return convertView;
    }

    /**
     * A null repayInfo shows nothing. The dialog text comes from the response's title and desc
     * fields. Confirm dismisses the dialog first, then sends step "2" for the same item and
     * button.
     */
    private void showOptionDialog(JSONObject repayInfo, final RegularList.RegularItem item, final Button button) {
        if (repayInfo == null) return;
        final RepayDialog dialog = new RepayDialog(context, repayInfo.optString("title"), repayInfo.optString("desc"));
        dialog.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                updateContinueStatus("2", item, button);
            }
        });
        dialog.show();
    }

    /**
     * Runs one step of the continue flow: step "1" asks the server and shows its prompt, and step
     * "2" commits the choice. Both steps derive continue_status from the item's current
     * is_continue, so they send the same value unless the item changes between them.
     */
    private void updateContinueStatus(final String actionType, final RegularList.RegularItem item, final Button button) {
        // Read from the item, since the recycled button may be rebound to another row later.
        final boolean selected = "2".equals(item.is_continue);
        Map<String, String> params = HttpClient.newParams();
        params.put("detail_id", item.detail_id);
        // is_continue "2" (shown selected) stands for the current choice, so the request asks for
        // the opposite: "2" sends "1", anything else sends "2".
        if (selected) {
            params.put("continue_status", "1");
        } else {
            params.put("continue_status", "2");
        }
        params.put("action_type", actionType);
        // onStart and onFinish cast context to Base2Activity to drive the loading indicator.
        HttpClient.request("Order/setContinueInvestTwo", new HttpObserver<String>() {
            @Override
            public void onStart() {
                ((Base2Activity) context).showLoading();
            }

            @Override
            public void onSuccess(String response) {
                // An empty response is ignored in both steps, so no dialog appears and the item
                // stays unchanged.
                if (TextUtils.isEmpty(response)) return;
                if ("1".equals(actionType)) {//首次确认续投，弹框提示
                    try {
                        // If the response is not valid JSON, the error is printed and no dialog is
                        // shown.
                        showOptionDialog(new JSONObject(response), item, button);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if ("2".equals(actionType)) {//第二次确认续投
                    // Uses selected as read when this step began. Example: is_continue "0" sends
                    // continue_status "2", and on success becomes "2", so the button shows
                    // selected. Tapping again sends "1" and sets "3", which leaves the repay area
                    // visible but unselected.
                    if (selected) {
                        item.is_continue = "3";
                    } else {
                        item.is_continue = "2";
                    }
                    notifyDataSetChanged();
                    if (TextUtils.isEmpty(response)) return;
                    // The raw response text is what the message dialog displays.
                    new RepayMessageDialog(context, response).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (TextUtils.isEmpty(msg)) return;
                // An empty message shows nothing. Error 1001 in the first step gets a message
                // dialog, and every other failure gets a toast.
                if ("1".equals(actionType) && errorCode == 1001) {
                    new RepayMessageDialog(context, msg).show();
                } else {
                    ToastUtils.show(context, msg);
                }
            }

            @Override
            public void onFinish() {
                ((Base2Activity) context).dismissLoading();
            }
        }, params);
    }


    /**
     * Caches the row's views. The fields are package-visible so getView can fill them directly.
     */
    public static class ViewHolder {
        TextView statusText;
        TextView yieldMoneyText;
        TextView moneyText;
        TextView dateText;
        TextView yieldRateText;
        Button repayButton;
        View repayLayout;
    }
}
