/*
 * Builds a dialog that projects the earnings of two products from a YieldCounterInfo, getYield()
 * shown in repectMoneyView and getBank() in bankMoneyView, for an amount and a term the user can
 * edit. The constructor fills both inputs from info, attaches TextWatchers, then runs one initial
 * pass. Each pass picks a calculator per product by yield_type: 1 for a daily stepped rate, 2 for
 * a rate stepped every 30 days, 9 for a fixed rate no higher than the top rate. Day counts come
 * from info or from counterValue scaled by dukan_type. The watchers share money and counterValue,
 * so each edit reuses the other field's last parsed value; all calculators sum computeDailyGain
 * and print through formatAmount.
 */
package com.core.carp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.utils.DensityUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import modelV4.YieldCounterInfo;

/**
 * @Desc: YieldCalculatorDialog
 */
public class YieldCalculatorDialog {
    private Dialog dialog;
    private EditText moneyInput;
    private EditText timeInput;
    private TextView dateView;
    private TextView bankMoneyView;
    private TextView repectMoneyView;
    /**
     * Term entered by the user, seeded from getCounter_val; its unit label comes from
     * info.getUnit(), and dukan_type decides how it turns into days.
     */
    private int counterValue;
    /**
     * Latest parsed amount, read by the term watcher; set to 0 when the amount field is emptied.
     */
    private Long money;
    private Activity activity;
    /**
     * Kept so the calculators can look up each product's top rate and cumulative rate.
     */
    private YieldCounterInfo yieldInfo;

    public YieldCalculatorDialog(Context context, String dukan_type, YieldCounterInfo info) {
        try {
            // Only used to pick the white background when it is non-empty.
            final String product_addRate = info.getYield().getCumulative_yield_rate();
            counterValue = info.getCounter_val();
            money = info.getMoney();
            yieldInfo=info;
            activity = (Activity) context;
            // 创建自定义样式dialog
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            final View cumstomView = layoutInflater.inflate(R.layout.dialog_syjisuan, null);

            moneyInput = (EditText) cumstomView.findViewById(R.id.et_money);
            timeInput = (EditText) cumstomView.findViewById(R.id.et_time);
            LinearLayout ll_bg = (LinearLayout) cumstomView.findViewById(R.id.ll_bg);

            if (!TextUtils.isEmpty(product_addRate)) {
                ll_bg.setBackgroundColor(context.getResources().getColor(R.color.white));//背景白色
            }

            // Filled before the watchers are attached, so this text triggers no calculation while
            // repectMoneyView is still unset.
            moneyInput.setText(money + "");
            timeInput.setText(counterValue + "");

            moneyInput.setSelection(moneyInput.getText().length());
            timeInput.setSelection(timeInput.getText().length());

            dateView = (TextView) cumstomView.findViewById(R.id.tv_date);
            dateView.setText(info.getUnit() + "");
            bankMoneyView = (TextView) cumstomView.findViewById(R.id.tv_bank_money);

            // Status 2 makes the term field unfocusable. The amount watcher then ignores
            // dukan_type and takes day counts from info, with counterValue used only for monthly
            // terms.
            if (info.getStatus() == 2) {
                timeInput.setFocusable(false);
            }

            dialog = new Dialog(context, R.style.MyDialog);
            dialog.setContentView(cumstomView);
            dialog.setCanceledOnTouchOutside(false);
            // Only an editable term field gets the bordered background.
            if (2 != info.getStatus()) {
                timeInput.setBackgroundResource(R.drawable.bg_corner_share);
            }

            moneyInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String money_str = moneyInput.getText().toString();
                    // A lone "0" is cleared. That setText re-enters this method with empty text,
                    // which takes the empty branch and shows 0 for both totals.
                    if (s.length() == 1 && s.toString().equals("0")) {
                        moneyInput.setText("");
                    } else {
                        if (!TextUtils.isEmpty(money_str)) {
                            // Digits beyond the long range make parseLong throw
                            // NumberFormatException, and the constructor's try does not cover
                            // callbacks run later.
                            money = Long.parseLong(money_str);
                            if (2 == info.getStatus()) {
                                //理玉
                                boolean factAddRate1 = info.getYield().addRateMoney();
                                if (1 == info.getYield().getYield_type()) {
                                    calculateDailyInterest(money, info.getDays(), info.getYield().getYield_rate(), "liyu", factAddRate1);
                                } else if (2 == info.getYield().getYield_type()) {
                                    calculateMonthlyInterest(money, counterValue, info.getYield().getYield_rate(), "liyu", factAddRate1);
                                }else if (9== info.getYield().getYield_type()) {
                                    YieldCounterInfo.BankBean svip1=info.getYield();
                                    // Type 9 uses the smaller of the yield rate and top rate as
                                    // one fixed rate; for example, 0.08 and 0.06 give 0.06.
                                    double svipRate = Math.min(svip1.getYield_rate(), svip1.getTop_yield_rate());
                                    calculateInterest(money, info.getSumDay(), svipRate,svip1.addRateMoney(), "liyu");
                                }
                                //银行
                                boolean factAddRate2 = info.getBank().addRateMoney();
                                if (1 == info.getBank().getYield_type()) {
                                    calculateDailyInterest(money, info.getDays(), info.getBank().getYield_rate(), "bank", factAddRate2);
                                } else if (2 == info.getBank().getYield_type()) {
                                    calculateMonthlyInterest(money, counterValue, info.getBank().getYield_rate(), "bank", factAddRate2);
                                } else if (9 == info.getBank().getYield_type()) {
                                    YieldCounterInfo.BankBean svip=info.getBank();
                                    double svipRate2 = Math.min(svip.getYield_rate(), svip.getTop_yield_rate());
                                    calculateInterest(money, info.getSumDay(), svipRate2,svip.addRateMoney(), "bank");
                                }
                            } else {

                                //理玉
                                boolean factAddRate1 = info.getYield().addRateMoney();
                                if (1 == info.getYield().getYield_type()) {

                                    // With dukan_type "15" the term counts years, so counterValue
                                    // 2 gives 730 daily steps.
                                    if ("15".equals(dukan_type)) {
                                        calculateDailyInterest(money, counterValue * 365, info.getYield().getYield_rate(), "liyu", factAddRate1);
                                    } else {
                                        calculateDailyInterest(money, info.getDays(), info.getYield().getYield_rate(), "liyu", factAddRate1);
                                    }

                                } else if (2 == info.getYield().getYield_type()) {
                                    // For this product's type 2, only dukan_type "13"
                                    // recalculates; otherwise the earlier figure stays on screen.
                                    if ("13".equals(dukan_type)) {
                                        calculateMonthlyInterest(money, counterValue, info.getYield().getYield_rate(), "liyu", factAddRate1);
                                    }
                                }else if (9== info.getYield().getYield_type()) {
                                    YieldCounterInfo.BankBean svipBean=info.getYield();
                                    double svipRate = Math.min(svipBean.getYield_rate(), svipBean.getTop_yield_rate());
                                    calculateInterest(money, info.getSumDay(), svipRate,svipBean.addRateMoney(), "liyu");
                                }
                                //银行
                                boolean factAddRate2 = info.getBank().addRateMoney();
                                if (1 == info.getBank().getYield_type()) {
                                    if ("15".equals(dukan_type)) {
                                        calculateDailyInterest(money, counterValue * 365, info.getBank().getYield_rate(), "bank", factAddRate2);
                                    } else {
                                        calculateDailyInterest(money, info.getDays(), info.getBank().getYield_rate(), "bank", factAddRate2);
                                    }
                                } else if (2 == info.getBank().getYield_type()) {
                                    calculateMonthlyInterest(money, counterValue, info.getBank().getYield_rate(), "bank", factAddRate2);
                                } else if (9 == info.getBank().getYield_type()) {
                                    YieldCounterInfo.BankBean svipBean2=info.getBank();
                                    double svipRate2 = Math.min(svipBean2.getYield_rate(), svipBean2.getTop_yield_rate());
                                    if ("15".equals(dukan_type)) {
                                        // Day count by dukan_type: "15" times 365, "13" times 30,
                                        // "11" as entered, otherwise getSumDay. For example,
                                        // counterValue 3 with "13" gives 90 days.
                                        calculateInterest(money, counterValue*365, svipRate2,svipBean2.addRateMoney(), "bank");
                                    } else if ("13".equals(dukan_type)) {
                                        calculateInterest(money, counterValue*30, svipRate2,svipBean2.addRateMoney(), "bank");
                                    } else if ("11".equals(dukan_type)) {
                                        calculateInterest(money, counterValue, svipRate2,svipBean2.addRateMoney(), "bank");
                                    } else {
                                        calculateInterest(money, info.getSumDay(), svipRate2,svipBean2.addRateMoney(), "bank");
                                    }
                                }


                            }
                        } else {
                            money = 0l;
                            bankMoneyView.setText("0");
                            repectMoneyView.setText("0");
                        }


                    }
                }
            });

            timeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String date_str = timeInput.getText().toString();
                    if (s.length() == 1 && s.toString().equals("0")) {
                        timeInput.setText("");
                    } else {
                        if (!TextUtils.isEmpty(date_str)) {
                            // Same parse rule as the amount: values beyond the int range throw
                            // NumberFormatException.
                            counterValue = Integer.parseInt(date_str);
                            //理玉
                            boolean factAddRate1 = info.getYield().addRateMoney();

                            // A term edit only matters where the term feeds the day count, so this
                            // product's daily and monthly figures are redone only for "15" and
                            // "13" respectively.
                            if (1 == info.getYield().getYield_type()) {

                                if ("15".equals(dukan_type)) {
                                    calculateDailyInterest(money, counterValue * 365, info.getYield().getYield_rate(), "liyu", factAddRate1);
                                }
                            } else if (2 == info.getYield().getYield_type()) {
                                if ("13".equals(dukan_type)) {
                                    calculateMonthlyInterest(money, counterValue, info.getYield().getYield_rate(), "liyu", factAddRate1);
                                }
                            } else if (9== info.getYield().getYield_type()) {
                                YieldCounterInfo.BankBean svipBean=info.getYield();
                                double svipRate= Math.min(svipBean.getYield_rate(), svipBean.getTop_yield_rate());
                                // Only dukan_type "11" uses the typed term directly as days here;
                                // other types keep getSumDay.
                                if ("11".equals(dukan_type)) {
                                    calculateInterest(money, counterValue, svipRate,svipBean.addRateMoney(), "liyu");
                                } else {
                                    calculateInterest(money, info.getSumDay(), svipRate,svipBean.addRateMoney(), "liyu");
                                }
                            }

                            //银行
                            boolean factAddRate2 = info.getBank().addRateMoney();

                            if (1 == info.getBank().getYield_type()) {
                                // "15" turns years into days; any other type uses info.getDays, so
                                // the typed term does not change this figure.
                                calculateDailyInterest(money, "15".equals(dukan_type) ? counterValue * 365 : info.getDays(), info.getBank().getYield_rate(), "bank", factAddRate2);
                            } else if (2 == info.getBank().getYield_type()) {
                                calculateMonthlyInterest(money, counterValue, info.getBank().getYield_rate(), "bank", factAddRate2);
                            }else if (9== info.getBank().getYield_type()) {
                                YieldCounterInfo.BankBean svipBean2=info.getBank();
                                double svipRate2= Math.min(svipBean2.getYield_rate(), svipBean2.getTop_yield_rate());
                                if ("15".equals(dukan_type)) {
                                    calculateInterest(money, counterValue*365, svipRate2,svipBean2.addRateMoney(), "bank");
                                } else if ("13".equals(dukan_type)) {
                                    calculateInterest(money, counterValue*30, svipRate2,svipBean2.addRateMoney(), "bank");
                                } else if ("11".equals(dukan_type)) {
                                    calculateInterest(money, counterValue, svipRate2,svipBean2.addRateMoney(), "bank");
                                } else {
                                    calculateInterest(money, info.getSumDay(), svipRate2,svipBean2.addRateMoney(), "bank");
                                }
                            }

                        } else {
                            // Both totals show 0, while money keeps its last value for the next
                            // amount-driven pass.
                            counterValue = 0;
                            bankMoneyView.setText("0");
                            repectMoneyView.setText("0");
                        }
                    }
                }
            });

            DisplayMetrics dm = new DisplayMetrics();                                   //设置宽度
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // This later call overrides the earlier false, so a tap outside does close the dialog.
            dialog.setCanceledOnTouchOutside(true);

            // Makes the dialog narrower than the screen by 20 dp as converted by DensityUtils,
            // with height following the content.
            lp.width = dm.widthPixels - DensityUtils.dpToPx(context, 20);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialogWindow.setAttributes(lp);

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                        @Override
                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                            // Back goes through dismiss, which skips while the
                                            // activity is finishing; returning true consumes the
                                            // key either way.
                                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                dismiss();
                                                return true;
                                            } else {
                                                return false;
                                            }
                                        }
                                    }
            );

            // Looked up after the watchers are attached but before the initial pass, which writes
            // to it.
            repectMoneyView = (TextView) cumstomView.findViewById(R.id.tv_repect_money);
            ImageView iv_dissmis = (ImageView) cumstomView.findViewById(R.id.img_dissmis);

            iv_dissmis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes directly, without the finishing check that dismiss applies.
                    dialog.dismiss();
                }
            });

            //初始化时计算
            boolean factAddRate1 = info.getYield().addRateMoney();
            // The initial pass takes daily terms from info.getDays() whatever dukan_type is, and
            // type 9 terms from info.getSumDay(); only monthly terms use counterValue.
            if (1 == info.getYield().getYield_type()) {
                if ("15".equals(dukan_type)) {
                    calculateDailyInterest(money, info.getDays(), info.getYield().getYield_rate(), "liyu", factAddRate1);
                } else {
                    calculateDailyInterest(money, info.getDays(), info.getYield().getYield_rate(), "liyu", factAddRate1);
                }
            } else if (2 == info.getYield().getYield_type()) {
                calculateMonthlyInterest(money, counterValue, info.getYield().getYield_rate(), "liyu", factAddRate1);
            }else if (9== info.getYield().getYield_type()) {
                YieldCounterInfo.BankBean svip1=info.getYield();
                double svipRate = Math.min(svip1.getYield_rate(), svip1.getTop_yield_rate());
                calculateInterest(money, info.getSumDay(), svipRate,svip1.addRateMoney(), "liyu");
            }
            boolean factAddRate2 = info.getBank().addRateMoney();
            if (1 == info.getBank().getYield_type()) {
                if ("15".equals(dukan_type)) {
                    calculateDailyInterest(money, info.getDays(), info.getBank().getYield_rate(), "bank", factAddRate2);
                } else {
                    calculateDailyInterest(money, info.getDays(), info.getBank().getYield_rate(), "bank", factAddRate2);
                }
            } else if (2 == info.getBank().getYield_type()) {
                calculateMonthlyInterest(money, counterValue, info.getBank().getYield_rate(), "bank", factAddRate2);
            }else if (9== info.getBank().getYield_type()) {
                YieldCounterInfo.BankBean svip=info.getBank();
                double svipRate2 = Math.min(svip.getYield_rate(), svip.getTop_yield_rate());
                calculateInterest(money, info.getSumDay(), svipRate2,svip.addRateMoney(), "bank");
            }

        } catch (Exception e) {
            // Any exception while building is printed and swallowed, leaving the object with only
            // the fields set before the failure.
            e.printStackTrace();
        }

    }

    // 日复利
    public void calculateDailyInterest(Long totalAmount, int datEnd, double rate, String flag,boolean addRate) {
        // Runs datEnd daily steps. Each step adds computeDailyGain(principal, rate) to the total
        // and compounds it into principal when addRate is true. It then raises rate by the
        // product's cumulative rate and caps it at topRate, so day 1 uses the passed rate.
        double topRate=1;
        double addRateP=0;
        if ("liyu".equals(flag)) {
           topRate = yieldInfo.getYield().getTop_yield_rate();
           // The cumulative rate arrives as a string; null or non-numeric text makes parseDouble
           // throw.
           addRateP=Double.parseDouble(yieldInfo.getYield().getCumulative_yield_rate());
        } else {
           topRate =  yieldInfo.getBank().getTop_yield_rate();
           addRateP=Double.parseDouble(yieldInfo.getBank().getCumulative_yield_rate());
        }

        // A top rate of 0 is read as 1, so an unset cap does not pin the rate at 0.
        if (topRate==0) {
            topRate =1;
        }

        double principal = 0;//本金

        if (!TextUtils.isEmpty(String.valueOf(totalAmount))) {
            principal = Double.parseDouble(String.valueOf(totalAmount));
        }

        double sumbox = 0;
        // With rate 0.04, step 0.01 and top 0.06, the days run at 0.04, 0.05, 0.06, 0.06 and so
        // on; a datEnd of 0 or less leaves the total at 0.
        for (int i = 1; i <= datEnd; i++) {
            double day_rate = 0;
            day_rate = computeDailyGain(principal, rate);
            sumbox += day_rate;
            if (addRate) {
                principal +=day_rate;
            }
            rate = rate + addRateP;
            if (rate > topRate) {
                rate = topRate;
            }
        }

        if ("liyu".equals(flag)) {
            repectMoneyView.setText(formatAmount(sumbox));
        } else {
            bankMoneyView.setText(formatAmount(sumbox));
        }


    }


    // 月复利
    public void calculateMonthlyInterest(Long totalAmount, int dayStart, double rate, String flag, boolean addRate) {
        // Steps over info.getDays() times dayStart days, raising the rate by the cumulative rate
        // on days 31, 61, 91 and so on. It caps before each day's gain, so even the starting rate
        // is held to topRate.
        double topRate=1;
        double addRateP=0;
        if ("liyu".equals(flag)) {
            topRate = yieldInfo.getYield().getTop_yield_rate();
            addRateP=Double.parseDouble(yieldInfo.getYield().getCumulative_yield_rate());
        } else {
            topRate =  yieldInfo.getBank().getTop_yield_rate();
            addRateP=Double.parseDouble(yieldInfo.getBank().getCumulative_yield_rate());
        }

        if (topRate==0) {
            topRate =1;
        }

        double principal = totalAmount;
        double rates = Double.valueOf(rate);
        double sumbox = 0;
        int datEnd=yieldInfo.getDays()*dayStart;

        for (int i = 1; i <= datEnd; i++) {
            double day_rate = 0;
            // i % 30 == 1 also holds on day 1, and the i > 2 test keeps the start rate there. For
            // example, 60 days give days 1–30 at the rate and days 31–60 at the rate plus one
            // step.
            if (i>2) {
                int remainder = i % 30;
                if (remainder == 1) {//余数等于1
                    rates = rates + addRateP;
                }
            }
            if (rates > topRate) {
                rates = topRate;
            }
            day_rate = computeDailyGain(principal, rates);
            if (addRate) {
                principal +=day_rate;
            }
            sumbox += day_rate;
        }

        if ("liyu".equals(flag)) {
            repectMoneyView.setText(formatAmount(sumbox));
        } else {
            bankMoneyView.setText(formatAmount(sumbox));
        }

    }

    // 固定利率计算
    public void calculateInterest(double totalAmount, int dayStart, double svipRate, boolean addRate,String flag) {
        // Applies one fixed rate for dayStart days, compounding when addRate is true; a zero or
        // negative dayStart prints 0.00.
        double principal = 0;//本金
        principal=totalAmount;
        double sumbox=0;//利息
        double day_rate=0;
        for (int i = 0; i < dayStart; i++) {
            day_rate=computeDailyGain(principal, svipRate);
            sumbox+=day_rate;
            if (addRate) {//复利
                principal+=day_rate;
            }
        }

        if ("liyu".equals(flag)) {
            repectMoneyView.setText(formatAmount(sumbox));
        } else {
            bankMoneyView.setText(formatAmount(sumbox));
        }

    }


    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Skips dismissing when the activity is null or already finishing; show has no such check.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * 计算天收益
     */
    private final static double computeDailyGain(double totalAmount, double rate) {
        // 收益 = 本金 * (1 + 年化) ^ (1/365) - 本金，保留四位小数
        int gain = (int) ((Math.pow((1.0d + rate), 0.002739726100116968) * totalAmount - totalAmount) * 10000);

        // The int cast above truncates toward zero at four decimals: 10000 at 0.05 gives 1.33681…,
        // stored as 13368 and returned as 1.3368. A product beyond Integer.MAX_VALUE is clamped to
        // it by that cast.
        return gain / 10000.0d;
    }

    private final static String formatAmount(double amount) {
        // FLOOR rounds toward negative infinity, so 1.339 prints "1.33" rather than "1.34".
        final DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.FLOOR);
        return df.format(amount);
    }


}
