/*
 * Shows one card's details and, when the user taps use, sends them to a top-up screen or to
 * account or card setup first. afterInit calls loadGiftInfo, and fillCardInfo writes its response
 * into the views and keeps it in cardInfo. openTurnIn reads that field, so the use button has no
 * effect until the detail has arrived. The path the use button takes depends on saved preferences:
 * the is_cunguan flag with cun_open, or else bank_status. A receiver registered in onCreate and
 * removed in onDestroy closes this screen on a broadcast. loadBankCard and fetchCardDetail post
 * encrypted requests and decrypt the des_data payload before reading fields.
 */
package com.core.carp.security;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.bank_card.BindCardActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.login.LoginNewActivity;
import com.core.carp.net.ApiClient;
import com.core.carp.net.HttpObserver;
import com.core.carp.session.AppConfig2;
import com.core.carp.session.LoginChecker;
import com.core.carp.trade.turn_in.TurnInCustomActivity;
import com.core.carp.ui.OpenAccountDialog;
import com.core.carp.ui.cunguan.TurnInActivity;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.DesUtil;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ResponseDecoder;
import com.lorrimex.stocks.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import model.CardInfo;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDetailActivity extends Base2Activity implements View.OnClickListener {
    private TextView nameView, descView, typeView, moneyView, endTimeView, unitView, cashRule1View, cashRule2View;
    private LinearLayout cashRuleLayout;
    private String type;
    private String cardId, userId;
    /**
     * Position of the card in the caller's list, -1 when the extra is missing; only
     * fetchCardDetail's result intent sends it back.
     */
    private int position;
    /**
     * fillCardInfo sets both to the card's gift_price, so the sMoney extra read in initData is
     * replaced once the detail loads.
     */
    private String cardMoney, sMoney;
    private String selectStr, editMoney;
    private boolean isFromMyCard;
    private CardInfo cardInfo;
    private CloseReceiver closeReceiver;
    private int giftCount;
    /**
     * Set from preferences on each use tap and then read by openTurnIn, so openTurnIn relies on
     * onClick having run first.
     */
    private boolean isCunguan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
        tag = "CardDetailActivity";
        initData();
        initView();
        afterInit();
        initListener();
        // Any broadcast with action com.core.carp.zrclose finishes this screen; onDestroy
        // unregisters the receiver to match this registration.
        closeReceiver = new CloseReceiver();
        IntentFilter closeFilter = new IntentFilter();
        closeFilter.addAction("com.core.carp.zrclose");
        registerReceiver(closeReceiver, closeFilter);
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        cardId = getIntent().getStringExtra("cardId");
        AppLog.logVerbose("cardId:...",""+cardId);
        position = getIntent().getIntExtra("position", -1);
        userId = PreferenceUtils.getUserString(this, "uid");
        selectStr = getIntent().getStringExtra("selectStr");
        editMoney = getIntent().getStringExtra("editMoney");
        sMoney = getIntent().getStringExtra("sMoney");
        isFromMyCard = getIntent().getBooleanExtra("isFromMyCard", false);
    }

    @Override
    protected void initView() {
        nameView = (TextView) findViewById(R.id.tv_name);
        descView = (TextView) findViewById(R.id.tv_desc);
        typeView = (TextView) findViewById(R.id.btn_type);
        moneyView = (TextView) findViewById(R.id.tv_money);
        endTimeView = (TextView) findViewById(R.id.tv_endtime);
        unitView = (TextView) findViewById(R.id.tv_unit);
        cashRule1View = (TextView) findViewById(R.id.tv_cashrule1);
        cashRule2View = (TextView) findViewById(R.id.tv_cashrule2);
        cashRuleLayout=(LinearLayout)findViewById(R.id.lin_cashrule);
    }

    @Override
    protected void afterInit() {
        ((TextView) findViewById(R.id.title_center_two)).setText("卡券详情");
        findViewById(R.id.layout_back_two).setOnClickListener(this);
        findViewById(R.id.title_img).setOnClickListener(this);
        loadGiftInfo();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_use).setOnClickListener(this);
    }

    /**
     * Decodes the response in the same steps as fetchCardDetail. On code 1000 it caches the bound
     * card's id, image, tail number, bank name, phone and info id in preferences, and
     * CGAccoubtActivity later reads bank_card_tail_num from there. Failures and other codes leave
     * the cache unchanged.
     */
    private void loadBankCard(String userId) {
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("uid", userId);
        ApiClient.postEncrypted(AppConfig2.yonghuBankInfoPath, map, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    // Decoding order: the bytes are read as UTF-8 and passed through
                    // ResponseDecoder.decode, then the des_data field is decrypted with
                    // signKeyPrimary to give the JSON that holds code and data.
                    String responseString = new String(response, "UTF-8");
                    responseString = ResponseDecoder.decode(responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    String desData = jsonObject.getString("des_data");
                    String jsonParams = DesUtil.decrypt(desData, AppConfig2.signKeyPrimary);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.yonghuBankInfoPath, jsonParams);
                    jsonObject = new JSONObject(jsonParams);
                    int code = jsonObject.getInt("code");
                    if (code == 1000) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String bank_card_id = dataObject.getString("id");
                        String bankPicUrl = dataObject.getString("bank_img");
                        String bankName = dataObject.getString("bank_name");
                        String bankNum = dataObject.getString("bank_num");
                        String bankinfoId = dataObject.getString("bankinfo_id");
                        String bindTel = dataObject.getString("binding_tel");
                        PreferenceUtils.saveString(CardDetailActivity.this, "pic_bank_card", bankPicUrl);
                        PreferenceUtils.saveString(CardDetailActivity.this, "bank_card_id", bank_card_id);
                        PreferenceUtils.saveString(CardDetailActivity.this, "bank_card_tail_num", bankNum);
                        PreferenceUtils.saveString(CardDetailActivity.this, "bank_name", bankName);
                        PreferenceUtils.saveString(CardDetailActivity.this, "bank_tel", bindTel);
                        PreferenceUtils.saveString(CardDetailActivity.this, "bankinfo_id", bankinfoId);
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the user's per-payment and maximum amounts and pay way, then packs them with this
     * card's fields into a result intent. The work runs only on code 1000; other codes and
     * exceptions end after the loading dialog is dismissed.
     */
    private void fetchCardDetail() {
        showLoading();
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("uid", userId);
        ApiClient.postEncrypted(AppConfig2.payBindWayPath, map, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                // Only the loading dialog is dismissed; no message is shown on failure.
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Dismissed before parsing so a parse error cannot leave the dialog on screen.
                dismissLoading();
                try {
                    String responseString = new String(response, "UTF-8");
                    responseString = ResponseDecoder.decode(responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    String desData = jsonObject.getString("des_data");
                    String jsonParams = DesUtil.decrypt(desData, AppConfig2.signKeyPrimary);
                    AppLog.logVerbose(tag + ",url=" + AppConfig2.payBindWayPath, jsonParams);
                    jsonObject = new JSONObject(jsonParams);
                    int code = jsonObject.getInt("code");
                    if (code == 1000) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        String one_money = dataObject.getString("one_money");
                        String max_money = dataObject.getString("max_money");
                        String pay_way = dataObject.getString("new_pay_way");
                        String hq_money = PreferenceUtils.getUserString(CardDetailActivity.this, "0.2");
                        Intent intent1 = new Intent();
                        intent1.putExtra("selectStr", selectStr);
                        intent1.putExtra("editMoney", editMoney);
                        intent1.putExtra("card_id", cardId);
                        intent1.putExtra("type", type);
                        intent1.putExtra("position", position);
                        intent1.putExtra("card_money", cardMoney);
                        intent1.putExtra("one_money", one_money);
                        intent1.putExtra("max_money", max_money);
                        intent1.putExtra("pay_way", pay_way);
                        intent1.putExtra("hq_money", hq_money);
                        intent1.putExtra("sMoney", sMoney);
                        // The result is set and the screen finished only when it was not opened
                        // with isFromMyCard; otherwise the response is read but nothing visible
                        // happens.
                        if (!isFromMyCard) {
                            CardDetailActivity.this.setResult(Activity.RESULT_OK, intent1);
                            CardDetailActivity.this.finish();
                        }
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadGiftInfo() {
        // Fetches this card by its user_gift_id with type 4. Only onSuccess is handled, so on
        // failure the views keep their layout text and cardInfo stays null.
        HttpClient.request("user_activity/my_gift_list", new HttpObserver<CardInfo>() {
            @Override
            public void onSuccess(CardInfo cardInfo) {
                fillCardInfo(cardInfo);
            }
        }, Pair.create("user_gift_id", cardId), Pair.create("type", "4"));
    }

    private void fillCardInfo(CardInfo info) {
        cardInfo = info;
        nameView.setText(info.act_title);
        descView.setText(info.account_msg);
        endTimeView.setText("有效期至:" + info.e_time);
        // cardMoney is what moneyView shows and what fetchCardDetail's result carries as
        // card_money.
        cardMoney = info.gift_price;
        sMoney = info.gift_price;
        moneyView.setText(cardMoney);
        if (!TextUtils.isEmpty(info.rule_text)) {
            // Each <br>-separated piece becomes its own gray row appended to cashRuleLayout:
            // rule_text "A<br>B" adds two TextViews.
            String[] rule_texts = info.rule_text.split("<br>");
            for (int i = 0; i < rule_texts.length; i++) {
                TextView textView = new TextView(this);
                // setPadding takes pixels, so every row gets a 20px gap above it.
                textView.setPadding(0, 20, 0, 0);
                textView.setText(rule_texts[i]);
                textView.setTextColor(getResources().getColor(R.color.main_gray));
                cashRuleLayout.addView(textView);
            }
        }
        cashRule1View.setText("");
        // gift_type 1 shows a percent unit and 2 a currency unit; any other value leaves both
        // texts as the layout set them.
        switch (info.gift_type) {
            case 1:
                unitView.setText("%");
                typeView.setText("加息券");
                break;
            case 2:
                unitView.setText("元");
                typeView.setText("现金券");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back_two:
                finish();
                break;
            case R.id.title_img:
                // The card tip page needs a login; signed-out users are sent to the login screen
                // instead.
                if (LoginChecker.isLoggedIn(this)) {
                    Intent intent = new Intent();
                    intent.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(this, "card_tip"));
                    intent.putExtra("title", "卡券说明");
                    intent.setClass(this, WebViewActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this,LoginNewActivity.class));
                }

                break;
            case R.id.btn_use:
                // With is_cunguan set, cun_open 2 goes straight to openTurnIn and any other value
                // shows OpenAccountDialog. Without it, bank_status 1 opens BindCardActivity and
                // finishes this screen, 0 does nothing, and any other value goes to openTurnIn.
                int bankStatus = PreferenceUtils.getInt(self(), "bank_status");
                isCunguan=PreferenceUtils.getBoolean(this,"is_cunguan");
                if(isCunguan){
                    if(PreferenceUtils.getInt(this,"cun_open") == 2){
                        openTurnIn();
                    }else {
                        new OpenAccountDialog(CardDetailActivity.this).show();
                    }
                }else {
                    if (1 == bankStatus) {
                        Intent intent = new Intent(CardDetailActivity.this, BindCardActivity.class);
                        intent.putExtra("isFromMainHqTurnOut", false);
                        intent.putExtra("isMonthDetailTrunIn", true);
                        intent.putExtra("opencity", "nocity");
                        startActivity(intent);
                        finish();
                    } else if (bankStatus != 0) {
                        openTurnIn();
                    }
                }
                break;
        }
    }

    protected void openTurnIn(){
        // Does nothing until loadGiftInfo has filled cardInfo.
        if(null!=cardInfo){
            if(isCunguan){
                Intent intent = new Intent();
                intent.putExtra("other_id", cardInfo.other_id);
                intent.putExtra("cardID", cardInfo.getOther_id());
                intent.putExtra("other_type", cardInfo.other_type);
                intent.putExtra("account_type", cardInfo.account_type);
                // account repeats account_type parsed with Integer.valueOf, so account_type must
                // be a decimal integer string here or a NumberFormatException is thrown.
                intent.putExtra("account", Integer.valueOf(cardInfo.account_type));
                intent.setClass(CardDetailActivity.this, TurnInActivity.class);
                startActivity(intent);
            }else {
                // Outside custody only account types 13 and 15 open TurnInCustomActivity, and
                // checking them first also guarantees the Integer.valueOf below parses.
                if ("13".equals(cardInfo.account_type) || "15".equals(cardInfo.account_type)) {
                    Intent intent = new Intent();
                    intent.putExtra("cardID", cardInfo.getOther_id());
                    intent.putExtra("account_type", Integer.valueOf(cardInfo.account_type));
                    intent.putExtra("isFromMyCard", isFromMyCard);
                    intent.setClass(CardDetailActivity.this, TurnInCustomActivity.class);
                    startActivity(intent);
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate, before the superclass teardown.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK for request code 100 is passed up as RESULT_OK with no data and closes this
        // screen; other results are ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            this.setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Finishes the outer activity on any broadcast it is registered for, ignoring the intent's
     * contents.
     */
    private class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            CardDetailActivity.this.finish();
        }
    }

}
