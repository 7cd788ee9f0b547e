/*
 * Shows the detail page for one account type: asset totals, yield rates, a bank-card row, four
 * profit-period nodes, a line graph of recent rates and a paged bar chart, with turn-in and
 * turn-out buttons. onCreate reads the account type and button configuration from the intent,
 * builds an AccountActionHandler, then binds the views before loadIncomeData starts three
 * independent requests whose callbacks each fill their own views. Clicks are reported to
 * NetworkStatsHelper first. Turn-in and turn-out check login and cached preferences before handing
 * off to the action handler. Results from child screens reload the data and are always passed on
 * to the handler.
 */
package com.core.carp.homepage;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.MyCardActivity;
import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.login.LoginNewActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.session.LoginChecker;
import com.core.carp.ui.GraphView;
import com.core.carp.ui.GraphViewStyle;
import com.core.carp.ui.LineGraphView2;
import com.core.carp.ui.OpenAccountDialog;
import com.core.carp.ui.Series;
import com.core.carp.ui.dialog.YieldCalcDialog;
import com.core.carp.utils.DensityUtils;
import com.core.carp.utils.EventTracker;
import com.core.carp.utils.NetworkStatsHelper;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ViewUtils;
import com.core.carp.view.ProfitNodeView;
import com.google.gson.Gson;
import com.lorrimex.stocks.http.HttpClient;

import java.util.List;

import modelV4.HomeTradeConf;
import modelV4.YieldCounterInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看资产(对应的账户类型的详情页)
 *
 */
public class IncomeDetailActivity extends Base2Activity implements View.OnClickListener {
    /**
     * Request code for the risk-assessment web page opened from the turn-in button;
     * startActivityForResult also watches for it to send the bind broadcast.
     */
    public static final int BIND_REQUEST_CODE = 100;

    /**
     * Read from the "account_type" extra, defaulting to 0. It is sent with every request and
     * tracker report, and openHelp maps it to a help event name.
     */
    private int accountType;
    /**
     * Created in onCreate before initData and afterInit, because both call into it (reset, then
     * onViewBound). It carries out the actual turn-in and turn-out.
     */
    private AccountActionBase actionHandler;

    private TextView titleCenterView; // 标题
    private TextView yieldTitle;
    private TextView depositTitle;
    private TextView canTitle;
    private TextView firstTitle;
    private TextView depositDay;
    private TextView canMoney;
    private TextView firstMoney;
    private TextView outTitle;
    private TextView outMoney;
    private TextView allMoneyView; // 总资产
    private TextView cardTitle; // 我的银行卡
    private TextView cardNum; // 我的银行卡数量
    private TextView yieldRateStart; // 预期年收益率开始
    private TextView yieldRateAdd; // 加息
    private TextView yieldRateEnd; // 预期年收益率
    private TextView allMoneyTitle; // 总资产标题

    private TextView hintView; // 提示文字
    private Button outcomeButton;// 转出
    private Button incomeButton; // 抽取或转入

    private ViewGroup chartContainer; // 图表容器
    private ViewGroup descriptionContainer; // 存放说明文字容器

    private ProfitNodeView profitNode1;
    private ProfitNodeView profitNode2;
    private ProfitNodeView profitNode3;
    private ProfitNodeView profitNode4;


    /**
     * Filled from the "url" field of the asset response. The title image is visible only when this
     * is non-empty, and clicking the image opens WebViewActivity with this path.
     */
    private String url;//接口获取的url
    private ImageView titleImage;//右侧按钮

    /**
     * Re-read from preferences on every turn-in or turn-out click, so a change made elsewhere
     * applies without reopening the page.
     */
    private boolean cunguanEnabled; // 是否存管
    private int cunOpenStatus; // 存管开户状态
    /**
     * Created in initData. onResume and onClick use it, so initData must run before either.
     */
    private NetworkStatsHelper tracker;
    /**
     * The graph currently shown in chartContainer. drawGraph removes it before adding a new one,
     * so repeated loads don't stack graphs.
     */
    private View lineGraph; // 已添加的折线图
    /**
     * 按钮数据
     */
    private List<HomeTradeConf.ListBean.OrderBtnBean> orderButtons;

    /**
     * The order matters: the handler must exist before initData and afterInit use it, and views
     * must be bound before loadIncomeData's callbacks write to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_detail_activity);
        Intent intent = getIntent();
        accountType = intent.getIntExtra("account_type", 0);

        // A serialized list of button settings from the caller. It may be null, in which case
        // updateOrderButtons leaves both buttons as the layout defines them.
        orderButtons = (List<HomeTradeConf.ListBean.OrderBtnBean>) intent.getSerializableExtra("list");

        actionHandler = new AccountActionHandler(this, accountType);
        initData();
        afterInit();
        loadIncomeData();
    }

    /**
     * 初始化View
     */
    @Override
    protected void afterInit() {
        titleCenterView = (TextView) findViewById(R.id.title_center_two);
        titleImage = (ImageView) findViewById(R.id.title_img);

        // Hidden until the asset response supplies a non-empty url.
        titleImage.setVisibility(View.GONE);
        titleImage.setOnClickListener(this);
        findViewById(R.id.layout_back_two).setOnClickListener(this);
        findViewById(R.id.img_syjisuan).setOnClickListener(this);
        findViewById(R.id.btn_outcome).setOnClickListener(this);
        incomeButton = (Button) findViewById(R.id.btn_income);
        incomeButton.setOnClickListener(this);
        outcomeButton = (Button) findViewById(R.id.btn_outcome);
        outcomeButton.setOnClickListener(this);

        // ----
        chartContainer = (ViewGroup) findViewById(R.id.ll_chart_view);
        descriptionContainer = (ViewGroup) findViewById(R.id.ll_description);
        hintView = (TextView) findViewById(R.id.btn_hint);
        yieldTitle = ViewUtils.findView(this, R.id.yield_title);
        depositTitle = ViewUtils.findView(this, R.id.deposit_title);
        canTitle = ViewUtils.findView(this, R.id.can_title);
        firstTitle = ViewUtils.findView(this, R.id.first_title);
        depositDay = ViewUtils.findView(this, R.id.deposit_day);
        canMoney = ViewUtils.findView(this, R.id.can_money);
        firstMoney = ViewUtils.findView(this, R.id.first_money);
        outTitle = ViewUtils.findView(this, R.id.out_title);
        outMoney = ViewUtils.findView(this, R.id.out_money);
        cardTitle = ViewUtils.findView(this, R.id.card_title);
        cardNum = ViewUtils.findView(this, R.id.card_num);
        cardNum.setOnClickListener(this);

        allMoneyView = (TextView) findViewById(R.id.tv_allMoney);
        allMoneyView.setOnClickListener(this);
        allMoneyTitle = ViewUtils.findView(this, R.id.all_money_title);
        yieldRateStart = ViewUtils.findView(this, R.id.yield_rate_start);
        yieldRateAdd = ViewUtils.findView(this, R.id.yield_rate_add);
        yieldRateEnd = ViewUtils.findView(this, R.id.yield_rate_end);
        // ----
        profitNode1 = ViewUtils.findView(this, R.id.profit_node_1);
        profitNode2 = ViewUtils.findView(this, R.id.profit_node_2);
        profitNode3 = ViewUtils.findView(this, R.id.profit_node_3);
        profitNode4 = ViewUtils.findView(this, R.id.profit_node_4);

        // Node 1 keeps its default gravity, nodes 2 and 3 are centered and node 4 is
        // right-aligned, so the four labels spread across the row.
        profitNode2.setGravity(Gravity.CENTER_HORIZONTAL);
        profitNode3.setGravity(Gravity.CENTER_HORIZONTAL);
        profitNode4.setGravity(Gravity.RIGHT);
        // 绑定交易及查看
        actionHandler.onViewBound(findViewById(R.id.lorrimex_shop));

        // 更新按钮
        updateOrderButtons();
    }

    /**
     * 更新按钮
     */
    private void updateOrderButtons() {
        // Needs at least two entries: index 0 configures the turn-out button and index 1 the
        // turn-in button. An empty list or a single entry leaves both buttons unchanged.
        if (orderButtons != null && orderButtons.size() > 1) {
            // 转出
            final HomeTradeConf.ListBean.OrderBtnBean btn1 = orderButtons.get(0);
            // 转入
            final HomeTradeConf.ListBean.OrderBtnBean btn2 = orderButtons.get(1);

            //转出
            if (btn1.getBtn_show() == 1) {
                outcomeButton.setClickable(true);
                outcomeButton.setTextColor(getResources().getColor(R.color.btn_outcome_color));
            } else {
                outcomeButton.setClickable(false);
                outcomeButton.setTextColor(0xFFAAAAAA);
            }
            // 转出按钮
            outcomeButton.setText(btn1.getBtn_title());
            if (btn2.getBtn_show() == 1) {
                incomeButton.setClickable(true);
                incomeButton.setTextColor(Color.WHITE);
                incomeButton.setBackgroundResource(R.color.main_progress_color);
            } else {
                incomeButton.setClickable(false);
                incomeButton.setTextColor(0xFFAAAAAA);
                incomeButton.setBackgroundResource(R.drawable.main_but_bg);
            }

            // The hint line shows the second entry's message and is hidden when that message is
            // empty.
            if (TextUtils.isEmpty(btn2.btn_msg)) {
                hintView.setVisibility(View.GONE);
            } else {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(btn2.btn_msg);
            }
            incomeButton.setText(btn2.getBtn_title());
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // The rate, all_earn and tv_yes_money cases only send a tracker report. The remaining
        // cases also act.
        switch (v.getId()) {
            //总资产
            case R.id.tv_allMoney:
                // Total assets is reported and then passed to the action handler, which decides
                // what the click does.
                tracker.reportAccAsset(this, accountType);
                actionHandler.onClick(v);
                break;
            case R.id.rate:
                tracker.reportExpectedRate(this, accountType);
                break;

            case R.id.all_earn:
                tracker.reportTotalIncome(this, accountType);
                break;
            // 昨日收益
            case R.id.tv_yes_money:
                tracker.reportYesterdayIncome(this, accountType);
                break;
            //收益计算
            case R.id.img_syjisuan:
                tracker.reportCalc(this, accountType);
                // Fetches the yield-calculator data for this account type. The dialog opens only
                // when the response object is non-null.
                HttpClient.request("Pubcall/YieldCounter", new HttpObserver<YieldCounterInfo>() {
                    @Override
                    public void onSuccess(YieldCounterInfo object) {
                        if (object == null) return;
                        new YieldCalcDialog(self(), accountType, object).show();
                    }
                }, Pair.create("account_type", String.valueOf(accountType)));
                break;

            case R.id.title_img:
                // The help event is logged first, then the web page opens with the url taken from
                // the asset response.
                openHelp();
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("path", url);
                startActivity(intent);
                break;

            //关闭
            case R.id.layout_back_two:
                onBackPressed();
                break;
            //转入或抽取
            case R.id.btn_income:
                tracker.reportDetailTurnIn(this, accountType);
                // Turn-in gate: not logged in opens login. Logged in but is_risk is not "1" opens
                // the risk page. Otherwise, with custody (is_cunguan) on, only cun_open == 2
                // proceeds and any other status shows OpenAccountDialog. With custody off, it
                // proceeds directly.
                if (LoginChecker.isLogin(this)) {
                    if ("1".equals(PreferenceUtils.getUserString(this, "is_risk"))) {
                        cunguanEnabled = PreferenceUtils.getBoolean(this, "is_cunguan");
                        if (cunguanEnabled) {//是否存管
                            cunOpenStatus = PreferenceUtils.getInt(IncomeDetailActivity.this, "cun_open");
                            // 开户开关
                            if (cunOpenStatus == 2) {
                                actionHandler.turnIn();
                            } else {
                                OpenAccountDialog openAccountDialog = new OpenAccountDialog(this);
                                openAccountDialog.show();
                            }
                        } else {
                            actionHandler.turnIn();
                        }
                    } else {
                        // The risk page receives the stored risk_id as "picId" and is started with
                        // BIND_REQUEST_CODE.
                        String picId = PreferenceUtils.getUserString(this, "risk_id");
                        Intent i = new Intent();
                        i.putExtra("picId", picId);
                        i.setClass(this, WebViewActivity.class);
                        startActivityForResult(i, BIND_REQUEST_CODE);
                    }
                } else {
                    startActivity(new Intent(this, LoginNewActivity.class));
                }
                break;
            //转出
            case R.id.btn_outcome:
                tracker.reportDetailTurnOut(this, accountType);
                // Same login and custody checks as turn-in, but without the is_risk step.
                if (LoginChecker.isLogin(this)) {
                    //是否存管
                    cunguanEnabled = PreferenceUtils.getBoolean(this, "is_cunguan");
                    if (cunguanEnabled) {
                        cunOpenStatus = PreferenceUtils.getInt(IncomeDetailActivity.this, "cun_open");
                        if (cunOpenStatus == 2) {
                            actionHandler.turnOut();
                        } else {
                            OpenAccountDialog openAccountDialog = new OpenAccountDialog(this);
                            openAccountDialog.show();
                        }
                    } else {
                        actionHandler.turnOut();
                    }
                } else {
                    startActivity(new Intent(this, LoginNewActivity.class));
                }
                break;
            //点击卡
            case R.id.card_num:
                ViewUtils.openActivity(this, MyCardActivity.class);
                break;
            default:
                break;
        }
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // The broadcast is sent as soon as the activity is launched with BIND_REQUEST_CODE, not
        // when it returns a result.
        if (requestCode == BIND_REQUEST_CODE)
            sendBroadcast(new Intent().setAction("com.core.carp.bindSuccess"));
    }

    /** 初始化数据 */
    @Override
    protected void initData() {
        // initData runs before afterInit, so the handler is reset before onViewBound.
        actionHandler.reset();
        tracker = new NetworkStatsHelper();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page view is reported on every resume, including returns from child screens.
        tracker.reportDetailPv(this, accountType);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stay time comes from the base class's getElapsedTime and is reported on each pause.
        tracker.reportPageStayTime(this, accountType, getElapsedTime());
	}

    /**
     * 加载资产数据
     */
    private void loadIncomeData() {
        // account_type goes to all three requests; conf_id "0" goes only to the rate and period
        // requests. The responses can arrive in any order, since each callback touches separate
        // views.
        final Pair acc = Pair.create("account_type", accountType);
        final Pair init = Pair.create("conf_id", "0");
        // 加载资产信息
        HttpClient.request("Yields/FinancialTotal3", new HttpObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                //预期收益率
                yieldRateStart.setText(object.optString("yield_rate_s"));
                //加息
                String yieldSubtitle = object.optString("yield_subtitle");
                if (TextUtils.isEmpty(yieldSubtitle)) {
                    yieldRateAdd.setVisibility(View.GONE);
                } else {
                    yieldRateAdd.setText(yieldSubtitle);
                    yieldRateAdd.setVisibility(View.VISIBLE);
                }
                //预期年化收益率
                String yieldRateE = object.optString("yield_rate_e");
                // The end rate is hidden when it is empty or exactly "0"; otherwise its text is
                // set.
                if (TextUtils.isEmpty(yieldRateE) || "0".equals(yieldRateE)) {
                    yieldRateEnd.setVisibility(View.GONE);
                } else {
                    yieldRateEnd.setText(yieldRateE);
                }

                // 获取右侧icon的URL
                url = object.optString("url");
                titleImage.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);

                //--------
                yieldTitle.setText(object.optString("yield_title"));
                depositTitle.setText(object.optString("deposit_title"));
                canTitle.setText(object.optString("can_title"));
                firstTitle.setText(object.optString("first_title"));
                depositDay.setText(object.optString("deposit_day"));
                canMoney.setText(object.optString("can_money"));
                firstMoney.setText(object.optString("first_money"));

                outTitle.setText(object.optString("out_title"));
                outMoney.setText(object.optString("out_money"));
                //--------
                JSONObject cardInfo = object.optJSONObject("card_info");
                // The card row is the parent of cardNum. It is shown only when card_show is 1 and
                // hidden otherwise.
                if (1 == cardInfo.optInt("card_show")) {
                    ((View)cardNum.getParent()).setVisibility(View.VISIBLE);
                    cardTitle.setText(cardInfo.optString("card_title"));
                    cardNum.setText(cardInfo.optString("card_sum"));
                } else {
                    ((View)cardNum.getParent()).setVisibility(View.GONE);
                }
                titleCenterView.setText(object.optString("title"));
                allMoneyView.setText(object.optString("money"));
                allMoneyTitle.setText(object.optString("money_title"));
            }
        }, acc);
        // 加载收益说明
        HttpClient.request("Yields/DayYieldRate", new DayYieldRateCallback(), acc, init);
        // 加载收益节点和条状图
        HttpClient.request("Yields/YieldPeriod", new YieldPeriodCallback(), acc, init);
    }

    /**
     * Handles the daily-rate response: description lines from totalInfo.explain, and the line
     * graph from list.yield_rate and list.yield_day.
     */
    private class DayYieldRateCallback extends HttpObserver<JSONObject> {


        @Override
        public void onSuccess(JSONObject object) {
            final JSONObject totalInfo = object.optJSONObject("totalInfo");


            // "explain" holds a JSON array encoded as a string, so Gson parses it a second time
            // into String[].
            String[] list = new Gson().fromJson(totalInfo.optString("explain"), new String[0].getClass());
            showDescriptions(list);
            // The line graph of the recent rates; its arrays arrive as JSON text too.
            JSONObject rates = object.optJSONObject("list");
            // The x range runs from 1 to the number of rates, matching drawGraph's point x values.
            // For example, 7 rates span x 1 to 7.
            double[] records = new Gson().fromJson(rates.optString("yield_rate"), new double[0].getClass());
            drawGraph(1, records.length, new Gson().fromJson(rates.optString("yield_day"), new String[0].getClass()), records);
        }

        /**
         * Builds a new LineGraphView2 with fixed colours, 7 labels per axis and dp-scaled text,
         * then swaps it into chartContainer in place of the previous graph.
         */
        private void drawGraph(double minX, double maxX, String[] horizontal, double[] datas) {
            LineGraphView2 graph = new LineGraphView2(getBaseContext(), "");
            graph.setXRange(minX, maxX);
            graph.setDrawBackground(true);
            graph.setBackgroundColor(0x30FB8A37);
            graph.setDataPointsRadius(0);
            int labelColor = Color.parseColor("#ff808080");
            GraphViewStyle style = graph.getGraphViewStyle();
            style.setGridColor(0x37D7D7D7);
            style.setHorizontalLabelsColor(labelColor);
            style.setVerticalLabelsColor(labelColor);
            style.setNumHorizontalLabels(7);
            style.setNumVerticalLabels(7);
            style.setLabelAlignment(Paint.Align.RIGHT);
            style.setTextSize(DensityUtils.dp2px(getBaseContext(), 11));
            style.setVerticalLabelsWidth(DensityUtils.dp2px(getBaseContext(), 37));

            // The array index is taken before ++i runs, so values[0] gets x = 1, values[1] gets x
            // = 2, and so on.
            GraphView.DataPoint[] values = new GraphView.DataPoint[datas.length];
            int i = 0;
            for (double data : datas)
                values[i] = new GraphView.DataPoint(++i, data);

            // Changes the caller's label array in place, turning "a/b" into "a-b".
            for (i = 0; i < horizontal.length; ++i)
                horizontal[i] = horizontal[i].replace('/', '-');

            Series series = new Series("", new Series.Style(0xFFFB8A37, 4), values);
            graph.setHorizontalLabels(horizontal);
            graph.addSeries(series);
            if (lineGraph != null)
                chartContainer.removeView(lineGraph);
            lineGraph = graph;
            chartContainer.addView(graph);
        }

        /** 展示收益说明 */
        private void showDescriptions(String[] des) {
            // Cleared first, so a reload replaces the lines instead of appending to them.
            descriptionContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(self());
            for (String content : des) {
                ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.income_detail_des_item, null);
                // The first child shows the text before the first ':' and the second child the
                // text after it. For example, "a:b" gives "a" and "b", while "a:b:c" still shows
                // "b".
                String[] split = content.split(":");
                TextView first = (TextView) itemView.getChildAt(0);
                TextView second = (TextView) itemView.getChildAt(1);
                first.setText(split[0]);
                second.setText(split[1]);
                descriptionContainer.addView(itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }


    /**
     * Handles the period response: up to four profit nodes from "list" and the bar chart from
     * "columnar".
     */
    private class YieldPeriodCallback extends HttpObserver<JSONObject> {
        @Override
        public void onSuccess(JSONObject object) {
            JSONArray list = object.optJSONArray("list");
            if (list != null) {
                bindProfitNode(profitNode1, list.optJSONObject(0));
                bindProfitNode(profitNode2, list.optJSONObject(1));
                bindProfitNode(profitNode3, list.optJSONObject(2));
                bindProfitNode(profitNode4, list.optJSONObject(3));
                // When type is 1, the fourth node's circle is hidden.
                if (object.optInt("type") == 1) {
                    profitNode4.setCirleViewVisible(View.GONE);
                }
            }
            JSONArray columnar = object.optJSONArray("columnar");
            if (columnar != null) {
                // 8.6 is the scale divisor: a bar's height is itemWidth × value / 8.6.
                showYieldChart(8.6, columnar);
            }
        }

        private void bindProfitNode(ProfitNodeView view, JSONObject node) {
            view.setNodeText(node.optString("title"), node.optString("days"));
            // Only nodes with color_id 1 are drawn selected.
            view.setSelected(node.optInt("color_id") == 1);
        }

        /** 条状图 */
        private void showYieldChart(final double max, final JSONArray chartYield) {
            // The container is made visible here, so it appears once bar data exists.
            chartContainer.setVisibility(View.VISIBLE);
            ViewPager viewPager = ViewUtils.findChildView(chartContainer, R.id.viewpager);
            viewPager.setAdapter(new PagerAdapter() {
                LayoutInflater inflater = getLayoutInflater();
                // 条状图条目的大小
                private int itemWidth = DensityUtils.dp2px(getBaseContext(), 140);

                @Override
                public int getCount() {
                    // One page per bar entry.
                    return chartYield.length();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    final View view = inflater.inflate(R.layout.income_chart_view_item, container, false);
                    container.addView(view);
                    JSONObject yield = chartYield.optJSONObject(position);
                    String day = yield.optString("yield_day");
                    float value = (float) yield.optDouble("yield_rate");

                    TextView valueView = ViewUtils.findChildView(view, R.id.chart_value);
                    TextView dayView = ViewUtils.findChildView(view, R.id.chart_time);
                    final View graphView = ViewUtils.findChildView(view, R.id.chart_graph);
                    valueView.setText(String.valueOf(value));
                    dayView.setText(day);
                    // Only the first bar is drawn selected.
                    graphView.setSelected(position == 0);

                    // Example: a value of 4.3 with max 8.6 gives a ratio of 0.5, so the step is
                    // half of itemWidth's pixels. Values above max give bars taller than
                    // itemWidth.
                    final int step = (int) (itemWidth * (value / max));
                    // 条状图条目生长动画
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                        // Animates the height from 0 to the target over 500 ms. Each bar
                        // starts 200 ms after the previous one, so position 3 begins at 600 ms.
                        ValueAnimator animator = ValueAnimator.ofInt(0, step).setDuration(500);
                        animator.setStartDelay(position * 200);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // Each frame writes the animated height into the bar's layout
                                // params and reassigns them so the bar re-lays out.
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) graphView.getLayoutParams();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                    lp.height = ((Integer) animation.getAnimatedValue()).intValue();
                                graphView.setLayoutParams(lp);
                            }
                        });
                        animator.start();
                    } else {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) graphView.getLayoutParams();
                        lp.height = step;
                        graphView.setLayoutParams(lp);
                    }
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Removes the same view that instantiateItem added and returned.
                    container.removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(View arg0, Object arg1) {
                    // The page key is the view itself, as returned by instantiateItem.
                    return arg0 == arg1;
                }

                @Override
                public float getPageWidth(int position) {
                    // Each page takes 12% of the pager width, so about 8 bars fit across (1 / 0.12
                    // ≈ 8.3).
                    return 0.12f;
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 交易返回后刷新资产数据
        switch (requestCode) {
            case 2:
                loadIncomeData();
                break;
            case 1:
                loadIncomeData();
                break;
            default:
                break;
        }
        actionHandler.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps account types 11, 12, 13, 15 and 17 to an event prefix. For example, 12 gives
     * "regular_acc_detail_help". Other types return without logging.
     */
    private void openHelp() {
        String help = "";
        switch (accountType) {
            case 11:
                help = "current_acc_";
                break;
            case 12:
                help = "regular_acc_";
                break;
            case 13:
                help = "monthly_acc_";
                break;
            case 15:
                help = "yearly_acc_";
                break;
            case 17:
                help = "three_day_acc_";
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(help))
            return;
        String id = help + "detail_help";
        // The event id is used both as the event name and as the key of its single parameter.
        EventTracker.onEvent(this, id, new Pair[]{Pair.create(id, "帮助")});
    }


}
