/*
 * Lets the user pick one card from a paged server list and hands the choice back to the screen
 * that started it. loadCards fetches a page and appends it to the shared cards list, which
 * CardSelectAdapter renders. The adapter reports taps through onSelected and onDeselected, which
 * keep selectedPosition, selectedCard and the sure button's state in step. A header pull reloads
 * from page 1, and a footer pull loads the next page while the server reports one. The sure
 * button, the back row, the hardware back key and a returning child screen all finish with
 * RESULT_OK, and all but the child case always send the starting intent with the current
 * selection.
 */
package com.core.carp.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.autolistview.AbPullToRefreshView;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrimex.stocks.http.HttpClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.CardInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CardChooseActivity extends Base2Activity implements View.OnClickListener,
        AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener,
        CardSelectAdapter.SelectionListener {
    private AbPullToRefreshView refreshView;
    private List<CardInfo> cards = new ArrayList<CardInfo>();
    private CardSelectAdapter adapter;
    private ListView listView;
    private String userId;
    /**
     * Last page number requested; onFooterLoad advances it and onHeaderRefresh resets it to 1.
     */
    private int page = 1;
    private String selectedCardId, defaultCardId = "0";
    private TextView emptyView;
    private Button sureButton;
    /**
     * -1 means no card is selected, and it is sent back as the position extra in that case.
     */
    private int selectedPosition = -1;
    private CardInfo selectedCard;
    private String selectLabel, editMoney;
    /**
     * Copied from the server's pageInfo.next_page after each load; only 1 lets onFooterLoad fetch
     * another page.
     */
    private int hasNextPage = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_choose);
        tag = "CardChooseActivity";
        initData();
        initView();
        afterInit();
    }

    @Override
    protected void initData() {
        userId = PreferenceUtils.getUserString(this, "uid");
        // Id of the card the caller already chose; it is passed to the adapter and decides whether
        // the sure button starts enabled.
        selectedCardId = this.getIntent().getStringExtra("cardId");
        selectLabel = this.getIntent().getStringExtra("selectStr");
        editMoney = this.getIntent().getStringExtra("editMoney");
    }

    @Override
    protected void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.title_center_text);
        tvTitle.setText("选择卡券");
        ((View) findViewById(R.id.layout_back)).setOnClickListener(this);
        refreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        listView = (ListView) findViewById(R.id.listview_card);
        sureButton = (Button) findViewById(R.id.btn_sure);
        emptyView=(TextView)findViewById(R.id.tv_emptydata);
    }

    @Override
    protected void afterInit() {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        sureButton.setOnClickListener(this);
        // The sure button starts enabled only when the caller passed a card id. selectedCard is
        // still null then, so pressing it before any tap returns position -1 and no cardItem.
        if (!TextUtils.isEmpty(selectedCardId)) {
            if (null != sureButton) {
                sureButton.setClickable(true);
                sureButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
            }
        } else {
            if (null != sureButton) {
                sureButton.setClickable(false);
                sureButton.setBackgroundResource(R.drawable.btnorangebg_shape_selector);
            }
        }
        loadCards(1);
    }

    private void loadCards(int page){
        showLoading();
        Map<String, String> params = HttpClient.newParams();
        params.put("type", "2");
        params.put("account_type", "13");
        params.put("page", String.valueOf(page));
        // Results are appended to cards, never replacing them, so a fresh load needs cards cleared
        // first, as onHeaderRefresh does.
        HttpClient.requestWithParams("user_activity/account_activity", new HttpObserver() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject json=new JSONObject(o.toString());
                    JSONObject infoObject= json.getJSONObject("pageInfo");
                    hasNextPage = infoObject.getInt("next_page"); //0没有下一页；1有下一页
                    String dataString=json.getString("list");
                    Gson gsonParser = new Gson();
                    Type type = new TypeToken<List<CardInfo>>(){}.getType();
                    List<CardInfo> list = gsonParser.fromJson(dataString, type);
                    // An empty or missing page adds nothing. The adapter is built on the first
                    // non-empty page, and later pages only call notifyDataSetChanged because it
                    // holds this same cards list.
                    if (null != list && list.size() > 0) {
                        cards.addAll(list);
                        if (null == adapter) {
                            adapter = new CardSelectAdapter(CardChooseActivity.this, cards, selectedCardId, selectLabel, editMoney);
                            listView.setAdapter(adapter);
                            adapter.setListener(CardChooseActivity.this);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Visibility follows the total collected so far, not this page: an empty page
                    // 3 after two full pages keeps the empty view hidden.
                    if(null!=cards&&cards.size()>0){
                        emptyView.setVisibility(View.GONE);
                    }else{
                      emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A parse error is only printed; the list stays as it was and onFinish still
                    // runs.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
                refreshView.onFooterLoadFinish();
                refreshView.onHeaderRefreshFinish();
            }
        }, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the child screen started with request code 1003. The returned position picks the
        // card after a bounds check, and this screen finishes even when data is null, in which
        // case no result is set here.
        if (requestCode == 1003 && Activity.RESULT_OK == resultCode) {
            if (null != data) {
                selectedPosition = data.getIntExtra("position", -1);
                if (null != cards && selectedPosition != -1 && selectedPosition < cards.size()) {
                    selectedCard = cards.get(selectedPosition);
                }
                // Reuses the starting intent, so its original extras such as cardId, selectStr and
                // editMoney travel back along with cardItem and position.
                Intent intent = getIntent();
                if(null!=selectedCard){
                    intent.putExtra("cardItem", selectedCard);
                }
                intent.putExtra("position", selectedPosition);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                Intent intent = getIntent();
                if(null!=selectedCard){
                    intent.putExtra("cardItem", selectedCard);
                }
                intent.putExtra("position", selectedPosition);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.layout_back:
                Intent backintent = getIntent();
                if(null!=selectedCard){
                    backintent.putExtra("cardItem", selectedCard);
                }
                backintent.putExtra("position", selectedPosition);
                setResult(Activity.RESULT_OK, backintent);
                finish();
                break;
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // page is raised before the check, so it advances even when no request is sent. With
        // next_page 1 after page 1, the pull sets page 2 and calls loadCards(2).
        page++;
        if (hasNextPage == 1) {
            loadCards(page);
        } else {
            refreshView.onFooterLoadFinish();
            ToastUtils.show(this, "已加载完所有数据！");
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        page = 1;
        // Clearing and notifying before the request empties the visible list at once and keeps the
        // reload from appending onto old cards.
        cards.clear();
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        loadCards(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = getIntent();
            if(null!=selectedCard){
                intent.putExtra("cardItem", selectedCard);
            }
            intent.putExtra("position", selectedPosition);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onSelected(int position) {
        selectedPosition = position;
        // position comes from the adapter built over cards, so it indexes this same list.
        selectedCard = cards.get(position);
        if (null != sureButton) {
            sureButton.setClickable(true);
            sureButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
        }
    }

    @Override
    public void onDeselected() {
        // Leaves the same state afterInit sets when no card id was passed: nothing selected and
        // the sure button disabled.
        selectedPosition = -1;
        selectedCard = null;
        if (null != sureButton) {
            sureButton.setClickable(false);
            sureButton.setBackgroundResource(R.drawable.btnorangebg_shape_selector);
        }
    }
}
