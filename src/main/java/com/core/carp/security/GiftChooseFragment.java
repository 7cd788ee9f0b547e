/*
 * Shows a list of gifts fetched from an encrypted endpoint, lets the user pick one through
 * GiftListAdapter, and passes the pick to DayDayUpGiftChooseActivity. onCreateView builds the view
 * once: initData reads uid, selectStr, a preselected gift and the isTuan flag from the arguments;
 * initView disables load-more and the confirm button; initListener wires the adapter and starts
 * loadGifts. A successful response replaces gifts, is appended to displayedGifts (the list the
 * adapter holds), and if a preselected gift was given, selects its row once by id. The confirm
 * click and getSelectedGift both read the selected index from the adapter and look the item up in
 * gifts.
 */
package com.core.carp.security;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.autolistview.AbPullToRefreshView;
import com.core.carp.base.BaseFragment;
import com.core.carp.net.ApiClient;
import com.core.carp.session.AppConfig2;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.LoginGuard;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ResponseDecoder;
import com.core.carp.utils.DesUtil;
import com.core.carp.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.GiftItem;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftChooseFragment extends BaseFragment implements View.OnClickListener,
        AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
    /**
     * One shared instance is returned by getInstance, so state such as displayedGifts persists
     * across uses.
     */
    private static GiftChooseFragment instance = null;
    private View rootView;
    private ListView listView;
    private Button confirmButton;
    private AbPullToRefreshView refreshView;
    private String uid;
    private GiftListAdapter adapter;
    /**
     * Replaced by the parsed array on every successful load; null until the first one.
     */
    private List<GiftItem> gifts;
    private TextView tipView;
    private String selectStr;
    /**
     * Read from the arguments (default false) and passed to adapter.selectPosition when the
     * preselected gift is restored.
     */
    private boolean isTuan;
    private String pageNum = "1";
    private String totalCount = "";
    private int selectedPosition = -1;
    /**
     * Accumulates loaded gifts and is the same list object the adapter renders, so clearing it
     * here also empties the adapter.
     */
    private List<GiftItem> displayedGifts = new ArrayList<GiftItem>();
    private GiftItem selectedGift;
    /**
     * Consumed once after the first successful load, then set to null so later refreshes do not
     * select it again.
     */
    private GiftItem preselectedGift;

    // 使用单例模式
    public static synchronized GiftChooseFragment getInstance() {
        // Lazy creation, guarded by the synchronized class lock.
        if (instance == null) {
            instance = new GiftChooseFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLog.logVerbose(tag, "onCreateView");
        // 防止多次从xml中加载布局
        if (rootView == null) {
            // The tag is reset only on the first build.
            tag = "";
            rootView = inflater.inflate(R.layout.activity_daydayup_gift_choose,
                    null);
            // initData must run before initListener, which starts the request that uses the
            // argument values.
            initData();
            initView(rootView);
            initListener();
        }

        return rootView;
    }

    @Override
    protected void initData() {
        uid = PreferenceUtils.getUserString(getActivity(), "uid");
        // Arguments are required; a fragment from getInstance() without setArguments would throw
        // on the next line.
        Bundle data = getArguments();

        selectStr = data.getString("selectStr");
        // Null when no "giftItem" was passed, which skips preselection.
        preselectedGift = (GiftItem) data.getSerializable("giftItem");
        isTuan = data.getBoolean("isTuan", false);
    }

    @Override
    protected void initView(View rootView) {
        refreshView = (AbPullToRefreshView) rootView
                .findViewById(R.id.mPullRefreshView);
        listView = (ListView) rootView.findViewById(R.id.listview_card);
        confirmButton = (Button) rootView.findViewById(R.id.btn_sure);
        tipView = (TextView) rootView.findViewById(R.id.tv_ts);
        // Load-more is turned off and confirm starts disabled until the adapter sees a selection.
        refreshView.setLoadMoreEnable(false);
        confirmButton.setClickable(false);
        confirmButton.setBackgroundResource(R.drawable.btn_no_radius_shape_no_selector);
    }

    @Override
    protected void initListener() {
        // The adapter gets the confirm button so row taps can enable or disable it directly.
        adapter = new GiftListAdapter(getActivity(), confirmButton);
        listView.setAdapter(adapter);

        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        confirmButton.setOnClickListener(this);
        // The first load starts once the adapter and listeners are in place.
        loadGifts();

    }

    private void loadGifts() {
        showLoading();
        HashMap<Object, Object> params = new HashMap<Object, Object>();

        // This request sends an empty parameter map.
        ApiClient.postEncrypted(AppConfig2.dayPrizePath, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                         byte[] responseBody, Throwable error) {
                        dismissLoading();
                        refreshView.onFooterLoadFinish();
                        refreshView.onHeaderRefreshFinish();
                        // A failed load disables confirm again, whatever was selected before.
                        confirmButton.setClickable(false);
                        confirmButton.setBackgroundResource(R.drawable.btn_no_radius_shape_no_selector);
                        ToastUtils.show(getActivity(), "");

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                         byte[] responseBody) {
                        dismissLoading();
                        refreshView.onFooterLoadFinish();
                        refreshView.onHeaderRefreshFinish();
                        try {
                            // Same pipeline as the card list: UTF-8 text, ResponseDecoder, DesUtil
                            // decryption of des_data, then the inner JSON with code.
                            String result = new String(responseBody, "UTF-8");
                            result = ResponseDecoder.decode(result);
                            JSONObject jsonObject = new JSONObject(result);
                            String data = jsonObject.getString("des_data");
                            result = DesUtil.decrypt(data,
                                    AppConfig2.signKeyPrimary);
                            AppLog.logVerbose(tag + ",url="
                                    + AppConfig2.dayPrizePath, result);

                            JSONObject job = new JSONObject(result);
                            if (job.getInt("code") == 1000) {
                                String newData = job.getString("data");
                                Gson gson = new Gson();
                                // Here data is itself the JSON array of gifts, with no list/count
                                // wrapper.
                                gifts = gson
                                        .fromJson(newData,
                                                new TypeToken<ArrayList<GiftItem>>() {
                                                }.getType());
                                if (gifts != null && gifts.size() > 0) {
                                    // The tip line uses the first gift's getTs value, prefixed
                                    // with two spaces.
                                    tipView.setText("  " + gifts.get(0).getTs());
                                    displayedGifts.addAll(gifts);
                                    // Hands over the list reference rather than a copy, so adapter
                                    // indexes refer to displayedGifts.
                                    adapter.setGifts(displayedGifts);
                                    if (preselectedGift != null) {
                                        // The preselected gift is matched by id; -1 when it is
                                        // absent from the new list, in which case nothing is
                                        // selected.
                                        selectedPosition = adapter.findPositionById(preselectedGift.getId());
                                        if(selectedPosition != -1){
                                            adapter.selectPosition(selectedPosition, isTuan);
                                        }
                                        preselectedGift = null;
                                    }
                                }
                            } else if (job.getInt("code") == 1001) {
                                ToastUtils.show(getActivity(),
                                        job.getString("msg"));
                            } else if (job.getInt("code") == 1044) {

                                LoginGuard.redirectToLogin(getActivity());
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void afterInit() {

    }

    @Override
    public void onClick(View v) {
        // The selection lives in the adapter, so it is re-read at click time.
        selectedPosition = adapter.getSelectedPosition();
        switch (v.getId()) {

            case R.id.btn_sure:// 确定
                // The host must be DayDayUpGiftChooseActivity, or this cast throws.
                DayDayUpGiftChooseActivity activity = (DayDayUpGiftChooseActivity) getActivity();
                if (selectedPosition != -1 && gifts != null) {
                    // Passes the gift and its isSelectTuan flag; nothing happens when no row is
                    // selected or no load has succeeded.
                    activity.finishWithGift(gifts.get(selectedPosition), gifts.get(selectedPosition).isSelectTuan());
                }
                break;
        }
    }

    public GiftItem getSelectedGift() {
        // Also refreshes selectedPosition; returns null before the first successful load or when
        // no row is selected.
        selectedPosition = adapter.getSelectedPosition();
        if (selectedPosition != -1 && gifts != null) {
            return gifts.get(selectedPosition);
        }
        return null;
    }


    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // pageNum is advanced before the range check, using the same arithmetic as the card list.
        pageNum = String.valueOf(Integer.parseInt(pageNum) + 1);
        if (Math.ceil(Integer.parseInt(pageNum) * 10) < Integer
                .parseInt(totalCount) + 10) {
            loadGifts();
        } else {
            refreshView.onFooterLoadFinish();
            ToastUtils.show(getActivity(), "已加载完所有数据！");
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Emptying the shared list and notifying right away clears the screen before the reload
        // refills it.
        displayedGifts.clear();

        adapter.notifyDataSetChanged();
        loadGifts();
    }

}
