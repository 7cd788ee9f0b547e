/*
 * Confirmation dialog with a title, a text area and OK/cancel buttons, all exposed as public
 * fields for the caller to fill and wire, plus a helper that projects interest. The constructor
 * builds the dialog and sizes it to the screen width minus 40dp, and the back key closes it only
 * while the activity is running. calculateInterest reads rate settings from user preferences and
 * accumulates interest day by day.
 */
package com.core.carp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.DensityUtils;
import com.core.carp.utils.PreferenceUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import model.GiftItem;

/**
 * 启动一个dialog ,再次确认
 *
 */

public class TransferConfirmDialog {
    public TextView titleView;
    public TextView contentView;
    public Button okButton;
    public Button cancelButton;
    private Dialog dialog;
    private Activity activity;
    private Context context;

    public TransferConfirmDialog(Context context) {
        this(context, "", "",null);
    }


    public TransferConfirmDialog(Context context, String title, String message,GiftItem giftItem) {
        this.context=context;
        // The context must be an Activity; its window manager gives the screen width.
        activity = (Activity) context;
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_confirm_tansfer, null);
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        // 获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 获取dialog窗口参数
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 点击窗口外部不消失
        dialog.setCanceledOnTouchOutside(false);
        // 设置窗口宽度
        lp.width = dm.widthPixels - DensityUtils.dpToPx(context, 40f);
        // 设置窗口高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed even when the activity is finishing, in which case the dialog
                // stays open.
                if (keyCode== KeyEvent.KEYCODE_BACK){
                    dismissIfActive();
                    return true;
                }
                return false;
            }
        });
        titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
        contentView = (TextView) view.findViewById(R.id.textView);

        okButton = (Button) view.findViewById(R.id.dialog_but_ok);
        cancelButton = (Button) view.findViewById(R.id.dialog_cancel);

    }


    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void dismissIfActive(){
        if (activity==null||activity.isFinishing()){

        }else {
            dialog.dismiss();
        }
    }

    /**
     * 按首选项中存储的封顶收益率逐日计算收益
     *
     * @return 返回计算获得的收益
     */
    public String calculateInterest(double principal, int tDay) {
        // Reads the base annual rate in percent, the daily step added to it and the cap, each as a
        // string with a default when unset; a value that cannot be parsed throws
        // NumberFormatException.
        String ll = PreferenceUtils.getUserStringOrDefault(context, "rrz_ll", "3.5");
        String zrsy = PreferenceUtils.getUserStringOrDefault(context, "rrz_zrsy", "0.0025");
        String zhongrisy = PreferenceUtils.getUserStringOrDefault(activity, "rrz_top_sy", "11.1025");

        double tDayAddTopSY = Double.parseDouble(zhongrisy);

        AppLog.logVerbose("XYX", "tDayAddTopSY" + tDayAddTopSY);

        double interest = 0;
        double lichun = 0;
        if (!TextUtils.isEmpty(String.valueOf(principal))) {
            lichun = Double.parseDouble(String.valueOf(principal));
        }

        double interRate = Double.valueOf(ll);
        // 按传入天数逐日累计收益，收益率达到封顶值后不再增长
        for (int i = 1; i <= tDay; i += 1) {
            // The cap is checked before each day's interest is computed, so the rate in use never
            // exceeds it; the step added afterwards only takes effect the next day. With the
            // defaults, day 1 uses 3.5 and day 2 uses 3.5025.
            if (interRate > tDayAddTopSY) {
                interRate = tDayAddTopSY;
            }
            AppLog.logVerbose("计算器收益","......."+interRate);
            // Simple daily interest on the principal over a 365-day year, with no compounding;
            // 10000 at 3.5 gives about 0.9589 for one day.
            double dayInter = interRate / 100 * lichun / 365;
            if (!TextUtils.isEmpty(zrsy)) {
                interRate += Double.valueOf(zrsy);
            }
            interest += dayInter;
        }

        // FLOOR rounds toward negative infinity at two decimals, so 0.9589 becomes "0.95"; a tDay
        // of zero or less yields "0.00".
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.FLOOR);

        String s = df.format(interest);
        return s;
    }

}
