/*
 * Implements an earnings calculator popup: the user enters a principal and a term count, and two
 * results are shown side by side, one computed from the YieldCounterInfo yield rates ("liyu") and
 * one from its bank rates ("bank"). The constructor seeds both inputs from the info, binds them to
 * a KeyboardHelper keyboard in place of the system soft keyboard, attaches text watchers and
 * renders the first results. Every later edit updates the money or counterVal field and reruns
 * updateInterest for both flags. updateInterest picks a daily-step, month-step or fixed-rate
 * routine by yield type; each routine sums per-day amounts from dailyInterest and writes the
 * total, via formatAmount, into its flag's TextView. The turn-in button opens a transfer screen
 * with the entered amount and closes the popup.
 */
package com.core.carp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.trade.DayDayUpZRActivity;
import com.core.carp.trade.turn_in.TurnInCustomActivity;
import com.core.carp.ui.keyboard.KeyboardHelper;

import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import modelV4.YieldCounterInfo;

/**
 * 收益计算器
 */
public class YieldCalcDialog {

    private Dialog dialog;
    private Activity activity;

    private EditText moneyInput;
    private EditText timeInput;
    private TextView dateText;
    private TextView bankMoneyText;
    private TextView respectMoneyText;
    private TextView turnInButton;

    /**
     * Term count typed by the user, multiplied by yieldInfo.getDays() to get days; it becomes 0
     * when the time input is emptied.
     */
    private int counterVal;
    /**
     * Principal parsed from the money input as a whole number; it becomes 0 when the input is
     * emptied.
     */
    private Long money;
    private YieldCounterInfo yieldInfo;

    /**
     * A value of 16 selects DayDayUpZRActivity and starts the button disabled; any other value
     * opens TurnInCustomActivity and is passed along as "account_type".
     */
    private int accountType;

    public YieldCalcDialog(Context context, int accountType, YieldCounterInfo info) {
        this.accountType = accountType;
        // All setup runs inside one try block, so an exception at any step is printed and every
        // later step is skipped.
        try {
            info.getYield().getCumulative_yield_rate();
            counterVal = info.getCounter_val();
            money = info.getMoney();
            this.yieldInfo = info;
            activity = (Activity) context;
            final View contentview = LayoutInflater.from(context).inflate(R.layout.dialog_new_syjisuan, null);

            moneyInput = (EditText) contentview.findViewById(R.id.et_money);
            timeInput = (EditText) contentview.findViewById(R.id.et_time);

            turnInButton = (TextView) contentview.findViewById(R.id.tv_turn_in);
            turnInButton.setOnClickListener(turnInClickListener);
            if (this.accountType == 16) {
                turnInButton.setEnabled(false);
                turnInButton.setText("已售罄");
            }

            // These initial values are set before the watchers are attached below, so they do not
            // trigger recalculation; the caret is moved to the end of each input.
            moneyInput.setText(String.valueOf(money));
            timeInput.setText(String.valueOf(counterVal));
            moneyInput.setSelection(moneyInput.getText().length());
            timeInput.setSelection(timeInput.getText().length());


            dateText = (TextView) contentview.findViewById(R.id.tv_date);
            dateText.setText(String.valueOf(info.getUnit()));

            bankMoneyText = (TextView) contentview.findViewById(R.id.tv_bank_money);
            KeyboardView kv = (KeyboardView) contentview.findViewById(R.id.keyboardview);

            // The focus, click and touch listeners installed by bindKeyboard all call
            // keyboardHelper, so it is created before either input is bound.
            keyboardHelper = new KeyboardHelper(activity, kv, R.xml.carp_keys_layout);
            this.bindKeyboard(moneyInput);

            // With status 2 the term input is neither focusable nor bound, so counterVal stays at
            // counter_val, and updateInterest uses getSumDay() as the day count.
            if (info.getStatus() == 2) { // 状态为 2 时期限不可修改
                timeInput.setFocusable(false);
            } else {
                this.bindKeyboard(timeInput);
            }

            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(contentview);
            dialog.setCanceledOnTouchOutside(false);
            moneyInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the same text as s; an empty field disables the turn-in button.
                    String text = moneyInput.getText().toString();
                    // 当用户没有输入时，按钮不可点击，
                    // 输入时，按钮可点击
                    if (TextUtils.isEmpty(text)) {
                        turnInButton.setEnabled(false);
                    } else {
                        turnInButton.setEnabled(true);
                    }
                    // A lone "0" is cleared, and setText re-enters this watcher with empty text,
                    // which sets money to 0 and shows "0" for both results.
                    if (s.length() == 1 && s.toString().equals("0")) {
                        moneyInput.setText("");
                    } else {
                        if (!TextUtils.isEmpty(text)) {
                            // A value outside the long range or with non-digits makes parseLong
                            // throw here, outside the constructor's try.
                            money = Long.parseLong(text);
                            updateInterest("liyu"); // 理
                            updateInterest("bank"); // 银
                        } else {
                            money = 0l;
                            bankMoneyText.setText("0");
                            respectMoneyText.setText("0");
                        }
                    }
                }
            });

            timeInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = timeInput.getText().toString();
                    // Same rule as the money watcher: a lone "0" is cleared, which re-enters with
                    // empty text and resets counterVal to 0.
                    if (s.length() == 1 && s.toString().equals("0")) {
                        timeInput.setText("");
                    } else {
                        if (!TextUtils.isEmpty(text)) {
                            counterVal = Integer.parseInt(text);

                            updateInterest("liyu"); // 理
                            updateInterest("bank"); // 银
                        } else {
                            counterVal = 0;
                            bankMoneyText.setText("0");
                            respectMoneyText.setText("0");
                        }
                    }
                }
            });

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = dialog.getWindow();

            dialog.setCanceledOnTouchOutside(true);
            dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);// 设置窗口弹出动画

            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // The y offset is set to the full display height, and onWindowAttributesChanged below
            // applies it together with full width and wrapped height.
            p.y = dialogWindow.getWindowManager().getDefaultDisplay()
                    .getHeight(); // 新位置Y坐标

            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialog.onWindowAttributesChanged(p);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // This lookup comes before the first updateInterest call, which writes into it; the
            // watchers only fire on later edits, after this field is set.
            respectMoneyText = (TextView) contentview
                    .findViewById(R.id.tv_repect_money);

            ImageView dissmissImg = (ImageView) contentview
                    .findViewById(R.id.img_dissmis);
            dissmissImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closes the dialog directly, without the finishing check used by dismiss().
                    dialog.dismiss();
                }
            });

            // Both flags are computed once so the popup opens with results for the seeded money
            // and term.
            updateInterest("liyu"); // 理
            updateInterest("bank"); // 银
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按收益类型计算收益并刷新对应的显示
     *
     * @param flag "liyu" 或 "bank"
     */
    private void updateInterest(String flag) {
        // "liyu" uses the yield bean; any other flag uses the bank bean.
        YieldCounterInfo.BankBean rate = null;
        if ("liyu".equals(flag)) {
            rate = yieldInfo.getYield();
        } else {
            rate = yieldInfo.getBank();
        }
        // This boolean decides whether each day's interest is added to the principal (compounding)
        // in the daily and monthly routines.
        boolean isTheSameDay = rate.addRateMoney();

        int n = 0;
        // The day count is the fixed sumDay for status 2; otherwise, for example, counterVal 3
        // with getDays() 30 gives 90 days.
        if (yieldInfo.getStatus() == 2) { // 状态为 2 时使用固定天数
            n = yieldInfo.getSumDay();
        } else {
            n = counterVal * yieldInfo.getDays();
        }
        int yieldType = rate.getYield_type();

        if (1 == yieldType) { // 按日递增利率
            calcDailyCompound(money, n, rate.getYield_rate(), flag, isTheSameDay);
        } else if (2 == yieldType) { // 按月递增利率
            // The monthly routine receives counterVal and multiplies it by getDays() itself, so
            // the status-2 sumDay does not apply to it.
            calcMonthlyCompound(money, counterVal, rate.getYield_rate(), flag, isTheSameDay);
        } else if (9 == yieldType) { // 其它收益类型
            double yeild_rate = rate.getYield_rate();
            double day_unit_yield_rate = rate.getTop_yield_rate();
            // The rate for type 9 is the lower of the base rate and top_yield_rate and stays fixed
            // for every day; yield types other than 1, 2 and 9 leave the shown text unchanged.
            yeild_rate = Math.min(yeild_rate, day_unit_yield_rate);

            calcSimpleInterest(money, n, yeild_rate, rate.addRateMoney(), flag);
        }
    }

    /**
     * 日复利
     */
    public void calcDailyCompound(Long money, int n, double yeild_rate, String flag, boolean isTheSameDay) {
        // The cap and per-step increment come from the flag's bean rather than from the rate
        // argument; the increment is parsed from a string, so a non-numeric value throws
        // NumberFormatException.
        double tempTotalYieldRate = 0.0;
        double tempCumulativeYieldRate = 0.0;
        if ("liyu".equals(flag)) {
            tempTotalYieldRate = yieldInfo.getYield().getTop_yield_rate();
            tempCumulativeYieldRate = Double.parseDouble(yieldInfo.getYield().getCumulative_yield_rate());
        } else {
            tempTotalYieldRate = yieldInfo.getBank().getTop_yield_rate();
            tempCumulativeYieldRate = Double.parseDouble(yieldInfo.getBank().getCumulative_yield_rate());
        }

        // A zero cap is replaced with 1.0, so the stepped rate is then only limited at 1.0.
        if (tempTotalYieldRate == 0) {
            tempTotalYieldRate = 1.0;
        }

        double m = 0.0;
        if (!TextUtils.isEmpty(String.valueOf(money))) {
            m = Double.parseDouble(String.valueOf(money)); // 本金
        }

        // 日利率
        double yieldRate = yeild_rate;

        // 累计收益
        double accumulationProfit = 0;

        // The rate grows once per day after the day's interest is taken. For example, with a start
        // of 0.03, a step of 0.001, a cap of 0.032 and n = 4, the days use 0.03, 0.031, 0.032 and
        // 0.032. With n at 0 or below, the result is "0.00".
        for (int i = 1; i <= n; i++) {
            double cost = m;
            double profit = dailyInterest(cost, yieldRate);
            accumulationProfit += profit;
            profit += cost; //加上本金
            // Without compounding, every day earns interest on the original principal.
            if (isTheSameDay) {
                m = profit;
            }
            // 第一天的收益率是当前收益率，所以累加只能在第一天之后
            yieldRate += tempCumulativeYieldRate;

            // The cap is applied only after the increment, so day one always uses the passed rate
            // even if it exceeds the cap.
            if (yieldRate > tempTotalYieldRate) {
                yieldRate = tempTotalYieldRate;
            }
        }

        if ("liyu".equals(flag)) {
            respectMoneyText.setText(formatAmount(accumulationProfit));
        } else {
            bankMoneyText.setText(formatAmount(accumulationProfit));
        }
    }

    /**
     * 月复利
     */
    public void calcMonthlyCompound(Long money, int n, double yeild_rate, String flag, boolean isTheSameDay) {
        double tempTotalYieldRate = 0.0;
        double tempCumulativeYieldRate = 0.0;
        if ("liyu".equals(flag)) {
            tempTotalYieldRate = yieldInfo.getYield().getTop_yield_rate();
            tempCumulativeYieldRate = Double.parseDouble(yieldInfo.getYield().getCumulative_yield_rate());
        } else {
            tempTotalYieldRate = yieldInfo.getBank().getTop_yield_rate();
            tempCumulativeYieldRate = Double.parseDouble(yieldInfo.getBank().getCumulative_yield_rate());
        }

        if (tempTotalYieldRate == 0) {
            tempTotalYieldRate = 1.0;
        }

        // The day count is getDays() × n, where n is counterVal from updateInterest.
        double m = money;
        // 月利率
        double yieldRate = Double.valueOf(yeild_rate);

        // 累计收益
        double accumulationProfit = 0;
        // 总天数
        int totalDays = yieldInfo.getDays() * n;

        // i % 30 == 1 matches days 1, 31, 61 and so on, and i > 2 excludes day 1. Over 90 days,
        // days 1–30 use r, days 31–60 use r+step and days 61–90 use r+2·step, each capped.
        for (int i = 1; i <= totalDays; i++) {
            // 从第31天起，每满30天利率增长一次
            if (i > 2 && i % 30 == 1) {
                yieldRate += tempCumulativeYieldRate;
            }

            // Unlike the daily routine, the cap is checked before each day's use, so even the
            // first day's rate is capped.
            if (yieldRate > tempTotalYieldRate) {
                yieldRate = tempTotalYieldRate;
            }

            double dailyCost = m;

            double profit = dailyInterest(dailyCost, yieldRate);
            // With compounding, each day's interest is added to the base used for the next day.
            if (isTheSameDay) {
                m += profit;
            }
            accumulationProfit += profit;
        }

        if ("liyu".equals(flag)) {
            respectMoneyText.setText(formatAmount(accumulationProfit));
        } else {
            bankMoneyText.setText(formatAmount(accumulationProfit));
        }
    }

    /**
     * 固定利率下按天计算利息
     */
    public void calcSimpleInterest(double totle, int time, double rate, boolean simplestYield, String flag) {
        // 累计利息
        double amountOfInterest = 0.00;
        // 本金
        double origionFund = totle;
        // The rate is fixed throughout. For example, 10000 at 0.0365 for 2 days without
        // compounding gives 0.9822 + 0.9822 = 1.9644, shown as "1.96"; with compounding, the
        // second day uses 10000.9822.
        for (int i = 0; i < time; i++) {
            double cost = origionFund;
            double yield = dailyInterest(cost, rate);
            amountOfInterest += yield;
            if (simplestYield) {
                origionFund += yield;
            }

        }

        if ("liyu".equals(flag)) {
            respectMoneyText.setText(formatAmount(amountOfInterest));
        } else {
            bankMoneyText.setText(formatAmount(amountOfInterest));
        }
    }

    /**
     * Opens without an activity check; the keyboard focus and click listeners also call this.
     */
    public void show() {
        dialog.show();
    }

    /**
     * Skips the dismissal while the activity is finishing.
     */
    public void dismiss() {
        if (activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * 返回一天的收益
     */
    private static final double dailyInterest(double totle, double rate) {
        // 得出当前收益率下的日的金额（指数约为 1/365）
        double dayMoney = Math.pow(rate + 1, 0.002739726100116968) * totle;
        // 减去本金得出利息
        double dailyProfit = dayMoney - totle;
        // Keeps four decimals by truncating toward zero. For example, 10000 at 0.0365 gives a raw
        // profit of about 0.98225, and 9822.5 truncated to 9822 returns 0.9822; the int cast
        // clamps at Integer.MAX_VALUE for profits above about 214748.36.
        double truncateProfit = (int) (dailyProfit * 10000);
        return truncateProfit / 10000.0;
    }

    /**
     * 返回截取保留两位的金额
     */
    private static final String formatAmount(double money) {
        // FLOOR rounding cuts toward negative infinity, so 1.9644 becomes "1.96" and -0.005
        // becomes "-0.01".
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.FLOOR);
        return format.format(money);

    }


    private View.OnClickListener keyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v;
            String text = textView.getText().toString();
            keyTarget.append(text);

        }
    };
    private KeyboardHelper keyboardHelper;
    private EditText keyTarget;

    private View.OnClickListener turnInClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Sends the trimmed input text as the "money" string extra rather than the parsed
            // money field, then closes the dialog directly.
            if (v.getId() == R.id.tv_turn_in) {
                Intent intent = new Intent();
                String text = moneyInput.getText().toString().trim();

                // The account_type extra is added only for the TurnInCustomActivity path.
                if (accountType == 16) {
                    intent.setClass(activity, DayDayUpZRActivity.class);
                } else {
                    intent.setClass(activity, TurnInCustomActivity.class);
                    intent.putExtra("account_type", accountType);
                }
                intent.putExtra("money", text);
                activity.startActivity(intent);
                dialog.dismiss();

            }

        }
    };

    /**
     * Focus, click and touch each attach the touched input to keyboardHelper and call show(), so
     * either input redirects the helper keyboard to itself.
     */
    public void bindKeyboard(EditText editText) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboardHelper.attachEditText((EditText) v);
                    show();
                }


            }

        });
        editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.d("TAG", "onClick");
                keyboardHelper.attachEditText((EditText) v);
                show();

            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Log.d("TAG", "onTouch");
                // 临时关闭输入类型，避免弹出系统软键盘，同时保留光标
                EditText edittext = ((EditText) v);
                int inType = edittext.getInputType();
                edittext.setInputType(InputType.TYPE_NULL);
                // The view's own touch handling runs while the input type is TYPE_NULL, so focus,
                // caret placement and the click listener still happen; returning true keeps the
                // framework from handling the event a second time.
                v.onTouchEvent(event);
                // The original input type is restored right after, so the field keeps its input
                // attributes, and the caret is moved back to the end.
                edittext.setInputType(inType);
                edittext.setSelection(edittext.getText().length());

                return true;

            }
        });
    }

    public void disableSoftInput(EditText editText) {
        // On API level 10 and below the input type is set to TYPE_NULL; newer levels look up the
        // two public methods by reflection in separate try blocks, so a failure of the first does
        // not skip the second, and all failures are ignored.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method setShowSoftInputOnFocus = EditText.class
                        .getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {

            }

            try {
                Method setSoftInputShownOnFocus = EditText.class
                        .getMethod("setSoftInputShownOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(editText, false);
            } catch (Exception e) {

            }

        }
    }

}
