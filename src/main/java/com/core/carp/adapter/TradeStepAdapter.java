/*
 * Renders trade progress steps as a vertical timeline. Each row shows a step icon, a date and a
 * title, plus a connector line below every row except the last. When a row view is first inflated,
 * the connector's original background is saved as a ConstantState tag. Because row 0 paints that
 * line solid blue, later rows rebuild a fresh drawable from the tag, so a recycled view does not
 * keep the blue. The date color follows each step's color_id.
 */
package com.core.carp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.R;

import java.util.List;

import modelV4.TradeFinishInfo;

/**
 * 交易进度列表适配器
 */

public class TradeStepAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<TradeFinishInfo.StepDataBean> steps;

    public TradeStepAdapter(Context context, List<TradeFinishInfo.StepDataBean> steps) {
        this.inflater = LayoutInflater.from(context);
        this.steps = steps;
    }

    @Override
    public int getCount() {
        if (steps == null || steps.size() == 0) {
            return 0;
        }
        return steps.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TradeFinishInfo.StepDataBean stepItem = steps.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_trade_step, null);
            View line = convertView.findViewById(R.id.view_line);
            Drawable lineBackground = line.getBackground();
            // Saves the layout's own line background under the view_line tag key. A null
            // background is stored as null, so restoring later clears the line instead of failing.
            line.setTag(R.id.view_line, lineBackground == null ? null : lineBackground.getConstantState());
        }
        ImageView stepImage = (ImageView) convertView.findViewById(R.id.iv_step);
        View stepLineLayout = convertView.findViewById(R.id.layout_line);
        View stepLine = convertView.findViewById(R.id.view_line);
        TextView stepDateText = (TextView) convertView.findViewById(R.id.tv_step_date);
        TextView stepTitleText = (TextView) convertView.findViewById(R.id.tv_step_title);
        // Non-first rows restore a new drawable from the saved state. They take a new instance
        // rather than sharing one drawable object between views.
        if (position != 0) {
            Drawable.ConstantState lineState = (Drawable.ConstantState) stepLine.getTag(R.id.view_line);
            stepLine.setBackgroundDrawable(lineState == null ? null : lineState.newDrawable());
        }
        // Only positions 0 to 3 set an icon. Position 0 also overrides the restored line with a
        // solid blue color.
        switch (position) {
            case 0:
                stepImage.setImageResource(R.drawable.ic_trade_step1);
                stepLine.setBackgroundColor(0xFF0083FF);
                break;
            case 1:
                stepImage.setImageResource(R.drawable.ic_trade_step2);
                break;
            case 2:
                stepImage.setImageResource(R.drawable.ic_trade_step3);
                break;
            case 3:
                stepImage.setImageResource(R.drawable.ic_trade_step4);
                break;
        }
        // The last row hides its connector; for example, with 4 steps, position 3 shows no line
        // below it.
        if (position == steps.size() - 1) {
            stepLineLayout.setVisibility(View.GONE);
        } else {
            stepLineLayout.setVisibility(View.VISIBLE);
        }

        // color_id 2 draws the date in blue, and any other value in dark gray.
        if (stepItem.getColor_id() == 2) {
            stepDateText.setTextColor(0xFF0083FF);
        } else {
            stepDateText.setTextColor(0xFF323232);
        }
        stepDateText.setText(stepItem.getStep_date());
        stepTitleText.setText(stepItem.getStep_title());
        return convertView;
    }
}
