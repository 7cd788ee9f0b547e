/*
 * Binds LargeDetailBean records to expandable rows. Each row shows code, subtitle, status and
 * total, and the record's level picks the sign, color, labels and detail lines. Only the row at
 * selectedPosition shows its child_layout; every other row is collapsed with a negative bottom
 * margin equal to the child's measured height. A click on a row's parent layout reads the position
 * from its tag, makes that row the selected one, starts a slide animation on the clicked row's
 * child if it is shown, and calls notifyDataSetChanged so that getView redraws every row for the
 * new selection. ViewHolder caches the row views so recycled convertViews skip the lookups.
 */
package com.core.carp.asset;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.ui.BottomSlideAnimation;

import java.util.List;

import model.LargeDetailBean;

public class AssetTradeAdapter extends BaseAdapter {
    /**
     * Screen metrics, used in getView to work out the width of the child layout.
     */
    private DisplayMetrics dm;
    /**
     * Backing rows; getCount and getView index this list directly, so it must not be null.
     */
    private List<LargeDetailBean> dateList;
    private LayoutInflater inflater;
    private Context context;

    public AssetTradeAdapter(Context context, List<LargeDetailBean> dateList) {
        this.context = context;
        this.dateList = dateList;
        dm = context.getResources().getDisplayMetrics();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Starts at 0, so the first row is expanded until a click or setSelectedPosition picks another
     * one.
     */
    private int selectedPosition = 0;// 选中的位置

    @Override
    public int getCount() {
        return dateList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 条目点击：记录选中位置，收起已展开的明细并刷新
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // getView writes this tag as {position, childLayout} on every bind, so it matches the
            // row's current position even after the view is recycled.
            Object[] objects = (Object[]) v.getTag();
            int position = (Integer) objects[0];
            LinearLayout layout = (LinearLayout) objects[1];
            selectedPosition = position;
            // Only a child that is shown gets the slide animation. The rebind that follows expands
            // the clicked row and collapses the rest, so clicking the row that is already open
            // keeps it selected and open.
            if (layout != null && layout.getVisibility() != View.GONE) {
                BottomSlideAnimation bottomSlideAnimation = new BottomSlideAnimation(layout);
                layout.startAnimation(bottomSlideAnimation);
            }
            AssetTradeAdapter.this.notifyDataSetChanged();
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no view to recycle; a recycled convertView
        // carries its holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_item, null);
            holder.childLayout = (LinearLayout) convertView.findViewById(R.id.child_layout);//下拉布局
            holder.moneyLabel = (TextView) convertView.findViewById(R.id.have_money_tv);
            holder.itemTitleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.createTimeText = (TextView) convertView.findViewById(R.id.tv_ctime);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            // The inflated status colors are saved so each bind can restore them. One outgoing
            // branch turns the status text orange, and a recycled view would otherwise keep that
            // color.
            holder.statusTextColors = holder.statusText.getTextColors();
            holder.amountText = (TextView) convertView.findViewById(R.id.tv_inoutMoney);
            holder.successTimeText = (TextView) convertView.findViewById(R.id.tv_sucTime);
            holder.middleLabel = (TextView) convertView.findViewById(R.id.tv_disp_midle);
            holder.firstDateText = (TextView) convertView.findViewById(R.id.date_fir);
            holder.lastLabel = (TextView) convertView.findViewById(R.id.tv_disp_last);
            holder.lastDateText = (TextView) convertView.findViewById(R.id.tv_lastdate_sec);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.img_tradeFinish);
            holder.middleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_middle);

            holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.lin_parentView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LargeDetailBean bean = dateList.get(position);
        // Same view as holder.childLayout, looked up again on each bind.
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.child_layout);

        // Width used to measure the child: screen width minus 10 dp. For example, 1080 px at
        // density 3 gives 1080 - 30 = 1050 px.
        final int childWidth = (int) (dm.widthPixels - 10 * dm.density);
        // A height spec of 0 means UNSPECIFIED, so the measured height is the child's natural
        // height, which is used below as the collapse margin.
        layout.measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY), 0);
        // The cast requires child_layout to sit inside a LinearLayout.
        LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) layout.getLayoutParams();

        holder.itemTitleText.setText(bean.getCode());
        holder.createTimeText.setText(bean.getSubtitle());
        holder.statusText.setText(bean.getStatus());//订单状态
        // The color and the icon are reset before the level branches because recycled rows still
        // carry the previous row's values.
        holder.statusText.setTextColor(holder.statusTextColors);
        holder.successTimeText.setText(bean.getTotal());
        holder.statusImage.setImageDrawable(null);


        // The level groups decide the row's look. Incoming groups show "+" with orange, and
        // outgoing groups show "-" with light_blue2. The status icon is set only for the statuses
        // "成功" and "处理中"; any other status keeps the cleared icon. A level outside every group
        // sets only the common fields above.
        if (bean.getLevel() == 11 || bean.getLevel() == 12 || bean.getLevel() == 7 || bean.getLevel() == 8 || bean.getLevel() == 27 || bean.getLevel() == 29) {
            holder.middleLayout.setVisibility(View.VISIBLE);
            // getStatus must return non-null here and in the other status checks, since equals is
            // called on it.
            if (bean.getStatus().equals("成功")) {
                holder.statusImage.setImageDrawable(context.getResources().getDrawable(R.drawable.current_ic_speed_up));
            } else if (bean.getStatus().equals("处理中")) {
                holder.statusImage.setImageDrawable(context.getResources().getDrawable(R.drawable.property_ic_speed_up_threetwo));
            }
            // Incoming row with a rate line. If note2 is present it is added as a second
            // percentage: extra "4.5" with note2 "0.5" gives "当前年化利率4.5%+0.5%". The last line
            // shows remark.
            holder.amountText.setText("+" + bean.getTitle());//添加金额
            holder.amountText.setTextColor(context.getResources().getColor(R.color.orange));
            holder.moneyLabel.setText("成功转入");
            if (TextUtils.isEmpty(bean.getNote2())) {
                holder.middleLabel.setText("当前年化利率" + bean.getExtra() + "%");
            } else {
                holder.middleLabel.setText("当前年化利率" + bean.getExtra() + "%" + "+" + bean.getNote2() + "%");
            }
            holder.firstDateText.setVisibility(View.GONE);
            holder.lastLabel.setText("可转出时间");
            holder.lastDateText.setText(bean.getRemark());

        } else if (bean.getLevel() == 20 || bean.getLevel() == 21 || bean.getLevel() == 26) {
            // With no extra, the middle block is hidden and a fixed icon is set whatever the
            // status. With extra, the rate line is shown and the icon follows the status. The last
            // label comes from deadline instead of fixed text.
            if (TextUtils.isEmpty(bean.getExtra())) {
                holder.middleLayout.setVisibility(View.GONE);
                holder.statusImage.setImageDrawable(context.getResources().getDrawable(R.drawable.property_ic_speed_up_two));
            } else {
                holder.middleLayout.setVisibility(View.VISIBLE);
                if (bean.getStatus().equals("成功")) {
                    holder.statusImage.setImageDrawable(context.getResources().getDrawable(R.drawable.current_ic_speed_up));
                } else if (bean.getStatus().equals("处理中")) {
                    holder.statusImage.setImageDrawable(context.getResources().getDrawable(R.drawable.property_ic_speed_up_threetwo));
                }
                holder.middleLabel.setText("当前年化利率" + bean.getExtra() + "%");
                holder.firstDateText.setVisibility(View.GONE);
            }
            holder.moneyLabel.setText("成功转入");
            holder.amountText.setText("+" + bean.getTitle());//添加金额
            holder.amountText.setTextColor(context.getResources().getColor(R.color.orange));
            holder.lastLabel.setText(bean.getDeadline());//到账时间文字
            holder.lastDateText.setText(bean.getRemark());//到账时间

        } else if (bean.getLevel() == 16) {
            // Income row: no middle block, an icon fixed whatever the status, and description
            // shown as the time the income arrives.
            holder.middleLayout.setVisibility(View.GONE);
            holder.statusImage.setImageDrawable(context.getResources().getDrawable(R.drawable.property_ic_speed_up_two));
            holder.moneyLabel.setText("成功转入");
            holder.amountText.setText("+" + bean.getTitle());
            holder.amountText.setTextColor(context.getResources().getColor(R.color.orange));
            holder.lastLabel.setText("收益到账时间");
            holder.lastDateText.setText(bean.getDescription());
        } else if (bean.getLevel() == 9 || bean.getLevel() == 13 || bean.getLevel() == 33) {
            // Outgoing row with a bank processing line: note fills firstDateText, which is made
            // visible here. A "处理中" status also turns the status text orange until the next bind
            // restores the saved colors.
            holder.middleLayout.setVisibility(View.VISIBLE);
            if (bean.getStatus().equals("成功")) {
                holder.statusImage.setImageDrawable(context.getResources().getDrawable(R.drawable.current_ic_speed_up));
            } else if (bean.getStatus().equals("处理中")) {
                holder.statusImage.setImageDrawable(context.getResources().getDrawable(R.drawable.property_ic_speed_up_threetwo));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.main_textColor_orange));
            }
            holder.moneyLabel.setText("成功转出");
            holder.amountText.setTextColor(context.getResources().getColor(R.color.light_blue2));
            holder.amountText.setText("-" + bean.getTitle());//添加金额
            holder.middleLabel.setText("银行处理时间");
            holder.firstDateText.setVisibility(View.VISIBLE);
            holder.firstDateText.setText(bean.getNote());
            holder.lastLabel.setText("到账时间");//赋值到账时间
            holder.lastDateText.setText(bean.getDescription());
        } else if (bean.getLevel() == 10 || bean.getLevel() == 14 || bean.getLevel() == 15 || bean.getLevel() == 28 || bean.getLevel() == 30 || bean.getLevel() == 22) {
            // Outgoing row with no middle block; the icon is fixed whatever the status.
            holder.amountText.setText("-" + bean.getTitle());
            holder.amountText.setTextColor(context.getResources().getColor(R.color.light_blue2));
            holder.middleLayout.setVisibility(View.GONE);
            holder.statusImage.setImageDrawable(context.getResources().getDrawable(R.drawable.property_ic_speed_up_two));
            holder.moneyLabel.setText("成功转出");
            holder.lastLabel.setText("到账时间");
            holder.lastDateText.setText(bean.getDescription());
        }


        // The expanded row gets margin 0 and VISIBLE. Every other row gets the negative measured
        // height and GONE, so only selectedPosition is open.
        if (selectedPosition == position) {
            childParams.bottomMargin = 0;
            layout.setVisibility(View.VISIBLE);
        } else {
            childParams.bottomMargin = -layout.getMeasuredHeight();
            layout.setVisibility(View.GONE);
        }

        // The shared listener and a new tag are set on every bind, so a recycled view reports its
        // new position.
        holder.parentLayout.setOnClickListener(itemClickListener);
        holder.parentLayout.setTag(new Object[]{
                position, holder.childLayout
        });
        return convertView;
    }

    /**
     * 设置选中（展开）的位置
     *
     * @param ID
     */
    public void setSelectedPosition(int ID) {
        // Takes effect at the next getView. This method does not call notifyDataSetChanged, so the
        // caller must refresh the list.
        selectedPosition = ID;
    }


    /**
     * Row views looked up once for each inflated convertView and reused through the view's tag.
     * statusTextColors holds the original colors of the status text.
     */
    public static class ViewHolder {
        TextView itemTitleText;
        TextView createTimeText;
        TextView statusText;
        ColorStateList statusTextColors;
        TextView successTimeText;
        TextView firstDateText;
        TextView middleLabel;
        TextView amountText;
        TextView lastDateText;
        TextView lastLabel;
        TextView moneyLabel;
        LinearLayout childLayout;
        LinearLayout parentLayout;
        RelativeLayout middleLayout;
        ImageView statusImage;
    }
}
