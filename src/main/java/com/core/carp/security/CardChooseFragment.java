/*
 * Shows the user's cards as a paged, pull-to-refresh list fetched from an encrypted endpoint, and
 * tracks which card is chosen. onCreateView builds the view once and runs initData (uid from
 * preferences, cardId/selectStr/editMoney from the arguments), then initView, then initListener,
 * which sets the confirm button state and requests the first page. Each successful response is
 * decoded, decrypted and parsed, and its cards are appended to the shared cards list. Pulling down
 * resets to page 1 and pulling up asks for the next page. The selection callbacks keep
 * selectedPosition, selectedCard and the confirm button in step, and onActivityResult for request
 * 1003 hands the chosen card back to the host activity and finishes it.
 */
package com.core.carp.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import java.util.Map;

import model.CardItem;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CardChooseFragment extends BaseFragment implements
        View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener,
        CardSelectAdapter.SelectionListener {
    /**
     * One cached instance serves every getInstance caller, so its rootView, cards and paging state
     * outlive a single screen visit.
     */
    private static CardChooseFragment instance = null;
    private View rootView;
    private ListView listView;
    private Button confirmButton;
    private AbPullToRefreshView refreshView;
    private String uid;
    private CardSelectAdapter cardAdapter;
    /**
     * Pages accumulate here, and the list is cleared only by onHeaderRefresh.
     */
    private List<CardItem> cards = new ArrayList<CardItem>();
    private String cardId;
    private String selectStr;
    private String editMoney;
    /**
     * Page number is kept as text and parsed with Integer.parseInt in onFooterLoad, so it must
     * always hold digits.
     */
    private String pageNum = "1";
    /**
     * Stays "0" until a successful response overwrites it with the server's "count".
     */
    private String totalCount = "0";
    /**
     * -1 means no card is selected, and getSelectedPosition returns this value unchanged.
     */
    private int selectedPosition = -1;

    // 使用单例模式,避免重复创建实例
    public static synchronized CardChooseFragment getInstance() {
        // Lazy creation; synchronized on the class so two callers cannot build two instances.
        if (instance == null) {
            instance = new CardChooseFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLog.logVerbose(tag, "onCreateView");
        // 防止多次从xml中加载布局
        if (rootView == null) {
            // The tag is reset only on the first build, so the log call above uses the previous
            // tag.
            tag = "";
            rootView = inflater.inflate(R.layout.frg_daydayup_card_choose,
                    null);
            // Order matters: initListener reads cardId and starts loadCards, which sends uid, so
            // initData must run first.
            initData();
            initView(rootView);
            initListener();
        }

        return rootView;
    }

    private TextView emptyView;

    @Override
    protected void initData() {
        uid = PreferenceUtils.getUserString(getActivity(), "uid");
        // getArguments() must be non-null here, otherwise bundle.getString throws; getInstance()
        // itself sets no arguments.
        Bundle bundle = getArguments();
        cardId = bundle.getString("cardId");
        selectStr = bundle.getString("selectStr");
        editMoney = bundle.getString("editMoney");
    }

    @Override
    protected void initView(View rootView) {
        refreshView = (AbPullToRefreshView) rootView
                .findViewById(R.id.mPullRefreshView);
        listView = (ListView) rootView.findViewById(R.id.listview_card);
        confirmButton = (Button)rootView.findViewById(R.id.btn_sure);
        emptyView = (TextView) rootView.findViewById(R.id.tv_emptydata);
    }

    @Override
    protected void initListener() {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        confirmButton.setOnClickListener(this);
        // The confirm button starts clickable only when a card id was passed in, i.e. a card is
        // already chosen; otherwise it is disabled with the other background.
        if (!TextUtils.isEmpty(cardId)) {
            if (confirmButton != null) {
                confirmButton.setClickable(true);
                confirmButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
            }
        } else {
            if (confirmButton != null) {
                confirmButton.setClickable(false);
                confirmButton.setBackgroundResource(R.drawable.btnorangebg_shape_selector);
            }
        }
        // The first page is requested as soon as the listeners exist, so the refresh callbacks can
        // close the spinner.
        loadCards();

    }

    @Override
    protected void afterInit() {

    }

    /**
     * Returns the live list itself, so changes made by the caller show up in this fragment.
     */
    public List<CardItem> getCards() {
        return cards;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only request 1003 with RESULT_OK is handled; any other result is ignored and the
        // activity stays open.
        if (requestCode == 1003 && Activity.RESULT_OK == resultCode) {
            if(data != null){
                selectedPosition = data.getIntExtra("position", -1);
                // The bounds check guards against a stale or missing index; if it fails,
                // selectedCard keeps whatever onSelected set earlier.
                if(cards != null && selectedPosition != -1 && selectedPosition < cards.size()){
                    selectedCard = cards.get(selectedPosition);
                }
                // The activity's own launching intent is reused as the result, so its existing
                // extras go back along with cardItem and position.
                Intent intent = getActivity().getIntent();
                if(selectedCard != null){
                    intent.putExtra("cardItem", selectedCard);
                }
                intent.putExtra("position", selectedPosition);
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
            // Finishes even when data is null, in which case no result intent is set.
            getActivity().finish();
        }

    }

    private void loadCards() {
        // Every call is paired with dismissLoading in both response callbacks.
        showLoading();
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("", "2");
        params.put("uid", uid);
        params.put("pid", "1");
        // A page size of 10 matches the 10 used in the paging arithmetic of onFooterLoad.
        params.put("psize", "10");
        params.put("", pageNum);
        ApiClient.postEncrypted(AppConfig2.cardSearchPath, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                         byte[] responseBody, Throwable error) {
                        // Both finish calls are made because either a header pull or a footer pull
                        // may have started this request.
                        dismissLoading();
                        refreshView.onFooterLoadFinish();
                        refreshView.onHeaderRefreshFinish();
                        ToastUtils.show(getActivity(), "");
                        // On failure, earlier pages stay visible; the empty view appears only when
                        // nothing was ever loaded.
                        if (cards != null && cards.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                         byte[] responseBody) {
                        dismissLoading();
                        refreshView.onFooterLoadFinish();
                        refreshView.onHeaderRefreshFinish();
                        // Decoding pipeline: bytes as UTF-8, then ResponseDecoder, then the outer
                        // JSON's des_data field decrypted by DesUtil with signKeyPrimary, then the
                        // inner JSON that carries code.
                        try {
                            String result = new String(responseBody, "UTF-8");
                            result = ResponseDecoder.decode(result);
                            JSONObject jsonObject = new JSONObject(result);
                            String data = jsonObject.getString("des_data");
                            result = DesUtil.decrypt(data,
                                    AppConfig2.signKeyPrimary);
                            AppLog.logVerbose(tag + ",url="
                                    + AppConfig2.cardSearchPath, result);

                            JSONObject job = new JSONObject(result);
                            // 1000 means success, 1001 shows the server's msg, 1044 sends the user
                            // to login; any other code is silently ignored.
                            if (job.getInt("code") == 1000) {
                                String newData = job.getString("data");
                                JSONObject childJson = new JSONObject(newData);
                                String cardsString = childJson.getString("list");
                                // Kept as text for onFooterLoad, which parses it and so needs an
                                // integer string.
                                totalCount = childJson.getString("count");
                                Gson gson = new Gson();
                                List<CardItem> loadCards = gson
                                        .fromJson(cardsString,
                                                new TypeToken<ArrayList<CardItem>>() {
                                                }.getType());
                                // New items are appended rather than replacing the list, which is
                                // how pages build up between refreshes.
                                cards.addAll(loadCards);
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
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Set by onSelected or onActivityResult and cleared by onDeselected; null when nothing is
     * chosen.
     */
    private CardItem selectedCard;

    public CardItem getSelectedCard() {
        return selectedCard;
    }

    public int getSelectedPosition() {
        return selectedPosition;

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // pageNum is advanced before the check and stays advanced even when no request is sent.
        // Example with totalCount "25": page 2 gives 20 < 35 and loads, page 3 gives 30 < 35 and
        // loads, page 4 gives 40 < 35, so the toast shows and pageNum remains 4.
        pageNum = String.valueOf(Integer.parseInt(pageNum) + 1);
        if (Math.ceil(Integer.parseInt(pageNum) * 10) < Integer
                .parseInt(totalCount) + 10) {
            loadCards();
        } else {
            refreshView.onFooterLoadFinish();
            // The toast says all data has been loaded.
            ToastUtils.show(getActivity(), "已加载完所有数据！");
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Resets to the first page and empties the list before loading, so a refresh replaces the
        // content instead of adding to it.
        pageNum = "1";
        cards.clear();

        loadCards();
    }

    @Override
    public void onSelected(int position) {
        selectedPosition = position;
        // Throws if position is outside cards, so the caller must pass an index into the current
        // list.
        selectedCard = cards.get(selectedPosition);
        if (confirmButton != null) {
            confirmButton.setClickable(true);
            confirmButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
        }

    }

    @Override
    public void onDeselected() {
        // Clears both selection fields together, so getSelectedCard and getSelectedPosition agree.
        selectedPosition = -1;
        selectedCard = null;
        if (confirmButton != null) {
            confirmButton.setClickable(false);
            confirmButton.setBackgroundResource(R.drawable.btnorangebg_shape_selector);
        }
    }

}
