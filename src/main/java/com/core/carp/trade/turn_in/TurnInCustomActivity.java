/*
 * Shows a two-tab pager of turn-in pages whose titles, tab labels and help link come from an
 * "Order/Index" request. onCreate reads intent extras, wires the views, registers a receiver that
 * closes the screen, then starts one of three request chains: a prize lookup, a card lookup, or
 * the order request directly. The prize and card lookups both call loadOrderInfo in onFinish, so
 * the order request runs whether or not the lookup succeeded. The order request's onFinish calls
 * initListener, so the pager gets its adapter and pages only after that request ends.
 */
package com.core.carp.trade.turn_in;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.base.BaseFragActivity;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.AppLog;
import com.lorrimex.stocks.http.HttpClient;

import java.util.Map;

import model.CardInfo;

import modelV4.SelectPrize;
import modelV4.TurnInInfo;
import modelV4.YzhAndYearTurnInInfo;

public class TurnInCustomActivity extends BaseFragActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Set only when the order response has a non-null total info and a non-empty list; otherwise
     * it stays null.
     */
    public YzhAndYearTurnInInfo yzhInfo;
    public TurnInInfo turnInInfo;
    private TextView tabBank;
    private TextView tabHuoqi;
    private View bankLine;
    private View huoqiLine;
    private ViewPager viewPager;
    private TurnInCustomActivity.TurnInPagerAdapter pagerAdapter;
    private boolean loaded;
    private CloseReceiver closeReceiver;
    private String payMark;
    private FragmentManager fragmentManager;
    private String webUrl;
    private ImageView titleImage;
    private String unusedText;
    private String spareText;
    private String tabIndex = "0";

    private String giftId;
    /**
     * Filled by loadPrize; sent as other_id/other_type and passed to the pages for account types
     * 13 and 15.
     */
    private SelectPrize.ListBean selectedPrize;

    private String cardId;
    /**
     * Filled by loadCardInfo; when non-null its other_id/other_type replace the prize values in
     * the order request.
     */
    private CardInfo selectedCard;

    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banktohq);

        initData();
        initView();
        afterInit();

        // Registered here and unregistered in onDestroy, so each created screen holds exactly one
        // registration.
        closeReceiver = new CloseReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.core.carp.zrclose");
        registerReceiver(closeReceiver, filter);

        // Runs after initView because the request callbacks write to titleImage, the tabs and the
        // pager.
        loadInitialData();
    }

    @Override
    protected void initData() {
        tag = "TurnInCustomActivity";
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent; it is always sent as account_type, and only 13
        // and 15 give the pages arguments.
        accountType = intent.getIntExtra("account_type", 0);
        giftId = intent.getStringExtra("giftid");
        cardId = intent.getStringExtra("cardID");
        payMark = getIntent().getStringExtra("pay_mark");
    }

    private int accountType;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
        AppLog.logDebug("TAG", "currentActivity~~~~~~~~~~~~~~~~~~~~finish");
    }

    @Override
    protected void initView() {
        findViewById(R.id.layout_back_two).setOnClickListener(this);
        titleImage = (ImageView) findViewById(R.id.title_img);
        // Stays hidden until an order response supplies a non-empty url, so the web-view click
        // below only fires with a url present.
        titleImage.setVisibility(View.GONE);
        titleImage.setOnClickListener(this);

        tabBank = (TextView) findViewById(R.id.tv_bank);
        tabHuoqi = (TextView) findViewById(R.id.tv_huoqi);

        tabBank.setOnClickListener(this);
        tabHuoqi.setOnClickListener(this);

        bankLine = findViewById(R.id.line_bank);
        huoqiLine = findViewById(R.id.line_huoqi);
        viewPager = (ViewPager) findViewById(R.id.my_viewpager);
        viewPager.setOnPageChangeListener(this);

    }

    @Override
    protected void initListener() {
        // Called from the order request's onFinish; each call builds a fresh adapter and jumps
        // back to the first page.
        this.fragmentManager = this.getSupportFragmentManager();
        this.pagerAdapter = new TurnInCustomActivity.TurnInPagerAdapter(this.fragmentManager);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(0);
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back calls onBackPressed, the title image opens the web view with webUrl, and the two
        // tabs select page 0 or page 1.
        if (id != R.id.layout_back_two) {
            if (id != R.id.title_img) {
                if (id != R.id.tv_bank) {
                    if (id == R.id.tv_huoqi) {
                        this.viewPager.setCurrentItem(1);
                    }
                } else {
                    this.viewPager.setCurrentItem(0);
                }
            } else {
                Intent webIntent = new Intent(this, WebViewActivity.class);
                webIntent.putExtra("path", webUrl);
                startActivity(webIntent);
            }
        } else {
            onBackPressed();
        }


    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 highlights the bank tab and shows its underline; any other position
        // highlights the second tab, and the pager has only two pages.
        if (position == 0) {
            this.tabBank.setTextColor(this.getResources().getColor(R.color.main_content_color));
            this.tabHuoqi.setTextColor(this.getResources().getColor(R.color.new_black));
            this.bankLine.setVisibility(View.VISIBLE);
            this.huoqiLine.setVisibility(View.INVISIBLE);
        } else {
            this.tabBank.setTextColor(this.getResources().getColor(R.color.new_black));
            this.tabHuoqi.setTextColor(this.getResources().getColor(R.color.main_content_color));
            this.bankLine.setVisibility(View.INVISIBLE);
            this.huoqiLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Either value may be null when its lookup was skipped or returned nothing; the pages read
     * them under the keys "giftitem" and "Carditem".
     */
    private Bundle buildArguments() {
        Bundle args = new Bundle();
        args.putSerializable("giftitem", this.selectedPrize);
        args.putSerializable("Carditem", this.selectedCard);
        return args;
    }

    private void loadPrize() {
        // onSuccess only stores the prize; onFinish runs even after a failure, so the order
        // request then goes out with selectedPrize null.
        HttpClient.request("ZeroGift/get_prize", new HttpObserver<SelectPrize.ListBean>() {
            @Override
            public void onSuccess(SelectPrize.ListBean listBean) {
                AppLog.logVerbose("选取礼品列表", listBean.toString());
                TurnInCustomActivity.this.selectedPrize = listBean;
            }

            @Override
            public void onFinish() {
                dismissLoading();
                loadOrderInfo();
            }
        }, Pair.create("gift_id", this.giftId));
    }

    private void loadCardInfo() {
        showLoading();
        // Type "4" is sent with the user gift id; the result is stored, and onFinish continues to
        // the order request just like the prize lookup.
        HttpClient.request("user_activity/my_gift_list", new HttpObserver<CardInfo>() {
            @Override
            public void onSuccess(CardInfo cardInfo) {
                TurnInCustomActivity.this.selectedCard = cardInfo;
            }

            @Override
            public void onFinish() {
                dismissLoading();
                loadOrderInfo();
            }
        }, Pair.create("user_gift_id", this.cardId), Pair.create("type", "4"));
    }

    /**
     * Parameters are built from the fields at call time. For example, accountType 13, an empty
     * payMark and a prize present give account_type "13", other_id and other_type, and no
     * pay_mark.
     */
    public void loadOrderInfo() {
        showLoading();
        Map<String,String> infoMap = HttpClient.newParams();
        infoMap.put("account_type",String.valueOf(accountType));
        if (!TextUtils.isEmpty(payMark)) {
            infoMap.put("pay_mark", payMark);
        }
        if (selectedPrize != null) {
            infoMap.put("other_id", selectedPrize.getOther_id());
            infoMap.put("other_type", selectedPrize.getOther_type());
        }

        // a selected card overrides the prize values
        if (selectedCard != null) {
            infoMap.put("other_id", selectedCard.getOther_id());
            infoMap.put("other_type", selectedCard.getOther_type());
        }
        HttpClient.request("Order/Index", new HttpObserver<YzhAndYearTurnInInfo>() {
            @Override
            public void onSuccess(YzhAndYearTurnInInfo yzhAndYearTurnInInfo) {
                // Either early return leaves yzhInfo unset and the title image hidden, but
                // onFinish still creates the pages.
                if (yzhAndYearTurnInInfo == null) {
                    return;
                }
                if(yzhAndYearTurnInInfo.getTotalInfo()==null){
                    return;
                }

                webUrl = yzhAndYearTurnInInfo.getTotalInfo().getUrl();
                titleImage.setVisibility(TextUtils.isEmpty(webUrl)?View.GONE:View.VISIBLE);
                // With an empty list the url and title image are updated, but the title and tab
                // labels keep their layout text.
                if (yzhAndYearTurnInInfo.getList() == null || yzhAndYearTurnInInfo.getList().size() == 0) {
                   return;
                }
                TextView textView = (TextView) findViewById(R.id.title_center_two);
                textView.setText(yzhAndYearTurnInInfo.getTotalInfo().getTitle());
                // The tab labels come from the first and second list entries in order.
                tabBank.setText(((YzhAndYearTurnInInfo.ListBean) yzhAndYearTurnInInfo.getList().get(0)).getTitle());
                tabHuoqi.setText(((YzhAndYearTurnInInfo.ListBean) yzhAndYearTurnInInfo.getList().get(1)).getTitle());
                yzhInfo = yzhAndYearTurnInInfo;



            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                // Runs after success and failure alike, so the pager is always populated once this
                // request ends.
                TurnInCustomActivity.this.initListener();
            }
        }, infoMap);
    }

    private void loadInitialData() {
        // Gift id takes precedence: when both ids are present only the prize is fetched, and
        // selectedCard stays null.
        if (!TextUtils.isEmpty(this.giftId)) {
            this.loadPrize();
        } else if (!TextUtils.isEmpty(this.cardId)) {
            this.loadCardInfo();
        } else {
            loadOrderInfo();
        }

    }


    class TurnInPagerAdapter extends FragmentPagerAdapter {


        public TurnInPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment mFragment;
            // account types 13 and 15 hand the selected gift and card to the pages
            if (position % 2 == 0) {
                // Even positions get the bank page and odd positions the other page; with two
                // pages that means 0 and 1.
                mFragment = new BankTurnInFragment();
                if(accountType==13||accountType==15){
                    mFragment.setArguments(buildArguments());
                }
                return mFragment;
            } else {
                mFragment = new TurnInFragment();
                if(accountType==13||accountType==15){
                    mFragment.setArguments(buildArguments());
                }

                return mFragment;
            }

        }

        @Override
        public int getCount() {
            // Two pages, matching the two tabs that onClick and onPageSelected handle.
            return 2;
        }
    }

    private class CloseReceiver extends BroadcastReceiver {
        private CloseReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the registered close action ends this screen.
            TurnInCustomActivity.this.finish();
        }
    }
}
