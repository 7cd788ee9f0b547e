/*
 * Screen for entering the opening branch and city of a bank card already chosen for binding, which
 * it sends to the server and then stores locally. onCreate runs initData, initView, afterInit and
 * initListener in that order. They read preferences and intent extras, bind the views, show the
 * card's name, tail number and logo (pre-filling both fields in edit mode), and attach watchers
 * that enable submit only while both fields have text. The city comes from a bottom dialog with a
 * province wheel and a city wheel, or from a result for request code 0. Both write the shared
 * selectedProvince/selectedCity names and codes. submitBankInfo sends selectedCityCode with the
 * branch text, and on success saveBankInfo stores them and closes this screen and any open
 * MyBankActivity.
 */
package com.core.carp.bank_card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.personal.MyBankActivity;
import com.core.carp.pocket.PocketMoneyActivity;
import com.core.carp.ui.PickerView;
import com.core.carp.ui.PickerView2;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.CityDataProvider;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.LorriMexApp;
import com.lorrimex.stocks.http.HttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.CityChildInfo;
import model.CityInfo;

/**
 * One onClick serves the back button, the quota link, the city row and the submit button,
 * switching on the view id.
 */
public class BindCardSelect2Activity extends Base2Activity implements View.OnClickListener {

    /**
     * Province list, reloaded from CityDataProvider each time the picker dialog opens.
     */
    private List<CityInfo> cityInfos;
    /**
     * One list instance reused by the province listener: it is cleared and refilled with the
     * chosen province's cities, then handed to the city wheel.
     */
    private List<CityChildInfo> cityChildInfos;
    // 城市选择器相关
    private PickerView provincePicker;
    private PickerView2 cityPicker;
    private TextView cityText;
    private String type;
    private String bankNumber;
    private String openBank;
    private String bankCity;
    private Bundle extras;
    private String bankCardId;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private ImageView bankLogo;
    private TextView tailNumText;
    private TextView bankNameView;
    private EditText bankNumEdit;
    private String bankCardPicUrl;
    private String bankSelection;
    private boolean threeDayTurnOut;
    private String monthMoney;
    private String dayMoney;
    private String hqMoney;
    private String payWay;
    private String bankName;
    private boolean dayTurnOut;
    // 省名到其城市列表的对应
    private Map<String, List<CityChildInfo>> cityChildrenMap = new HashMap<String, List<CityChildInfo>>();
    private String selectedProvince = "北京市";// 当前选择的省
    private String selectedCity = "北京市";// 当前选择的城市名字
    /**
     * The province and city codes change together with their names in the picker listeners and are
     * restored together on cancel; selectedCityCode is what submit sends as city_id.
     */
    private String selectedProvinceCode = "110000";
    private String selectedCityCode = "110100"; //默认北京市地区code值
    private String userId;
    private boolean fromHq;
    private boolean fromMainHqTurnOut;
    private boolean fromMainLqTurnOut;
    private boolean hqDetailTurnIn;
    private boolean monDetailTurnIn;
    private boolean yearDetailTurnIn;
    private boolean yearDetailTurnOut;
    private boolean fromSecurity;
    private boolean hasDealPassword;
    private Button submitButton;
    private String pocketMoneyExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: afterInit needs imageLoader and displayOptions from initData and the
        // views from initView. initListener comes last, so the text afterInit sets does not reach
        // the watchers; afterInit calls updateSubmitState itself instead.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card_select2);
        this.tag = "BindCardSelect2Activity";
        initData();
        initView();
        afterInit();
        initListener();
    }

    @Override
    protected void initData() {
        // Uid of the logged-in user from the per-user preferences.
        userId = PreferenceUtils.getUserString(this, "uid");
        LorriMexApp.getInstance();
        imageLoader = LorriMexApp.imageLoader;
        // resetViewBeforeLoading clears the ImageView before each load so an earlier logo is not
        // left showing; the image is also cached on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true).cacheOnDisk(true).build();
        hasDealPassword = PreferenceUtils.getBoolean(this, "has_deal_passwd");
        // Stored branch and city, replaced below when edit mode supplies a card id.
        openBank = PreferenceUtils.getUserString(this, "open_bank");
        bankCity = PreferenceUtils.getUserString(this, "bank_city");
        // 是否是通过活期详情过来的
        fromMainHqTurnOut = getIntent().getBooleanExtra(
                "isFromMainHqTurnOut", false);
        // 是否是通过理权理财详情过来的
        fromMainLqTurnOut = getIntent().getBooleanExtra(
                "isFromMainLQTurnOut", false);
        // 是否是通过活期详情过来的
        hqDetailTurnIn = getIntent()
                .getBooleanExtra("isHqDetailTrunIn", false);
        // 是否是通过回报详情过来的
        monDetailTurnIn = getIntent().getBooleanExtra(
                "isMonDetailTrunIn", false);
        // 是否是通过理权理财详情过来的
        yearDetailTurnIn = getIntent().getBooleanExtra(
                "isYearDetailTrunIn", false);

        fromSecurity = getIntent().getBooleanExtra(
                "isFromSecurity", false);

        // 是否是通过理权理财详情转出过来的
        yearDetailTurnOut = getIntent().getBooleanExtra(
                "isYearDetailTrunOut", false);

        // 是否是日转出
        dayTurnOut = getIntent().getBooleanExtra("isDayTurnOut", false);
        // 是否是三日转出
        threeDayTurnOut = getIntent().getBooleanExtra(
                "isTheeeDayTurnOut", false);
        // These string extras are null when the caller did not pass them.
        monthMoney = getIntent().getStringExtra("monmoney");
        dayMoney = getIntent().getStringExtra("daymoney");
        // 活期详情传过来的钱数
        hqMoney = getIntent().getStringExtra("hq_money");
        // 活期银行卡支付方式
        payWay = getIntent().getStringExtra("pay_way");
        // 是否是从活期详情过来
        fromHq = getIntent().getBooleanExtra("fromHQ", false);
        // 是否是从口袋金主页选择银行卡
        pocketMoneyExtra = getIntent().getStringExtra(PocketMoneyActivity.sourceKey);

    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_center_two))
                .setText("填写开户行信息");
        findViewById(R.id.layout_back_two).setOnClickListener(this);
        // The right-hand title text serves as the "限额说明" link that opens a web page.
        TextView quotaTextView = (TextView) findViewById(R.id.tv_title_two);
        quotaTextView.setText("限额说明");
        quotaTextView.setOnClickListener(this);

        findViewById(R.id.layout_bindcard_selectcity)
                .setOnClickListener(this);
        cityText = (TextView) findViewById(R.id.tv_city);
        bankLogo = (ImageView) findViewById(R.id.img_banklog);
        tailNumText = (TextView) findViewById(R.id.tv_bankwh);
        bankNameView = (TextView) findViewById(R.id.tv_bankname);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        bankNumEdit = (EditText) findViewById(R.id.edit_banknum);

    }

    @Override
    protected void afterInit() {

        // Card details saved earlier in the user's preferences; a tail of "1234" is shown as
        // "(尾号1234)".
        String bankWeihaoText = PreferenceUtils.getUserString(this, "bank_card_tail_num");
        bankCardPicUrl = PreferenceUtils.getUserString(this, "pic_bank_card");
        bankName = PreferenceUtils.getUserString(this, "bank_name");
        bankNameView.setText(bankName);
        tailNumText.setText("(尾号" + bankWeihaoText + ")");
        imageLoader.displayImage(bankCardPicUrl, bankLogo, displayOptions);

        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            // A null type leaves both fields as the layout defines them. Any type other than "2"
            // clears them. Type "2" pre-fills them only when a non-empty "id" extra is present.
            if (type != null) {
                if (type.equals("2")) {
                    // 编辑状态进入显示原始值
                    extras = intent.getExtras();
                    if (extras != null) {
                        bankCardId = extras.getString("id");
                        // An edit request without a card id is treated like a new entry, with both
                        // fields emptied.
                        if (bankCardId == null || "".equals(bankCardId)) {
                            cityText.setText("");
                            bankNumEdit.setText("");
                        } else {
                            openBank = extras.getString("open_bank");
                            bankCity = extras.getString("bank_city");
                            // The passed city name and code replace the defaults, so a submit
                            // without the picker saves the city shown.
                            selectedCity = bankCity;
                            // If the caller omits "city_id", selectedCityCode becomes null and is
                            // sent that way unless a city is picked.
                            selectedCityCode = extras.getString("city_id");
                            cityText.setText(bankCity);
                            bankNumEdit.setText(openBank);
                            // 设置EditText的光标位置在最后
                            Editable etext = bankNumEdit.getText();
                            if (etext instanceof Spannable) {
                                Selection.setSelection((Spannable) etext, etext.length());
                            }
                        }
                    }
                } else {
                    cityText.setText("");
                    bankNumEdit.setText("");
                }
            }
        }
        // Needed because the watchers are not yet attached, so the texts set above did not update
        // the button.
        updateSubmitState();
    }

    @Override
    protected void initListener() {
        // Each field gets its own watcher instance, and any change in either field re-checks both.
        bankNumEdit.addTextChangedListener(new BankCardTextWatcher());
        cityText.addTextChangedListener(new BankCardTextWatcher());
    }

    /**
     * Only onTextChanged reacts; the other two callbacks are required by TextWatcher and left
     * empty.
     */
    private class BankCardTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            updateSubmitState();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * Submit is live only when both trimmed texts are non-empty, so a branch of only spaces counts
     * as empty. Disabling works through setClickable and a greyed background; the text stays white
     * in both states.
     */
    private void updateSubmitState() {
        String bankNumText = bankNumEdit.getText().toString().trim();
        String cityName = cityText.getText().toString().trim();
        if (!"".equals(bankNumText) && !"".equals(cityName)) {
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.btnorange_shape_selector);
            submitButton
                    .setTextColor(getResources().getColor(R.color.white));
        } else {
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.btn_clickfalse);
            submitButton
                    .setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back_two:
                finish();
                break;
            case R.id.tv_title_two:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "限额说明");
                // The same limit URL from preferences is logged and passed to the web view as
                // "path".
                AppLog.logVerbose("限额说明", PreferenceUtils.getWebUrlWithCunFlag(this, "limit_money"));
                intent.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(this, "limit_money"));
                startActivity(intent);
                break;
            case R.id.layout_bindcard_selectcity:
                showCityPicker();
                break;
            case R.id.btn_submit:
                // The fields are checked again here with the city first, so each missing field
                // gets its own toast.
                String bankNumText = bankNumEdit.getText().toString().trim();
                if (!"".equals(cityText.getText().toString().trim())) {
                    if (!"".equals(bankNumText)) {
                        submitBankInfo();
                    } else {
                        // 请填写开户支行
                        ToastUtils.show(this, "请填写开户支行");
                    }
                } else {
                    // 请选择城市
                    ToastUtils.show(this, "请选择城市");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取从地区选择页面返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request 0 that carries data replaces the selected city name and code and
        // shows the name. A null intent leaves the current selection untouched.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    selectedCity = data.getStringExtra("cityName");
                    selectedCityCode = data.getStringExtra("cityNum");
                    cityText.setText(selectedCity);
                }
                break;
        }
    }

    /**
     * 提交银行卡信息到服务器
     */
    private void submitBankInfo() {
        // The loading indicator is closed in onFinish of the request below.
        showLoading();
        // The untrimmed text is sent and saved; only the emptiness checks trim it.
        final String bankNumText = bankNumEdit.getText().toString();
        String cityName = cityText.getText().toString();
        // Posts the branch text and selectedCityCode. onSuccess stores them and closes the screen,
        // and onFinish dismisses the loading indicator.
        HttpClient.request("Userbank/bankBindNext", new HttpObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        // The city saved is selectedCity, the picker, result or edit-mode value,
                        // not the displayed "province city" string.
                        saveBankInfo(bankNumText, selectedCity);
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                }
                , Pair.create("open_bank", bankNumText)
                , Pair.create("city_id", selectedCityCode));
    }

    /**
     * 保存银行卡信息
     *
     * @param bankName 开户支行名称
     * @param bankCity 开户地区名称
     */
    private void saveBankInfo(String bankName, String bankCity) {
        // bankCardId is null here unless the screen was opened in edit mode with an id.
        PreferenceUtils.saveString(this, "city_id", selectedCityCode);
        PreferenceUtils.saveString(this, "bank_card_id", bankCardId);
        PreferenceUtils.saveInt(this, "bank_status", 3);
        PreferenceUtils.saveString(this, "open_bank", bankName);
        PreferenceUtils.saveString(this, "bank_city", bankCity);
        finish();
        // MyBankActivity keeps a static reference to itself; finishing it as well takes the user
        // past that screen, too.
        if (MyBankActivity.instance != null) {
            MyBankActivity.instance.finish();
        }
    }

    /**
     * 城市选择器
     */
    private void showCityPicker() {
        // The content view is set after show(), since AlertDialog installs its own layout when
        // first shown and would otherwise replace the custom one.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_address_select);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        provincePicker = (PickerView) window
                .findViewById(R.id.pickerview_sheng);
        cityPicker = (PickerView2) window.findViewById(R.id.pickerview_shi);
        Button btnConfirm = (Button) window.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) window.findViewById(R.id.btn_close);
        // What the picker opens with, restored when it is cancelled.
        final String openProvince = selectedProvince, openCity = selectedCity,
                openProvinceCode = selectedProvinceCode, openCityCode = selectedCityCode;
        cityInfos = new ArrayList<CityInfo>();
        cityChildInfos = new ArrayList<CityChildInfo>();

        // The two new lists above are replaced at once; the map is refilled on each opening, with
        // existing province keys overwritten.
        cityInfos = CityDataProvider.loadCityList();
        // 获取cityinfo与cityChildList对应数据
        for (CityInfo cityInfo : cityInfos) {
            cityChildrenMap.put(cityInfo.getText(), cityInfo.getChildren());
        }

        provincePicker.setData(cityInfos); // cityinfo 是省，cityChildInfo 是市
        // The wheels are positioned by name, using the last confirmed or default province and
        // city.
        provincePicker.setSelected(selectedProvince);

        // The city wheel starts with the children of selectedProvince, or with those of the middle
        // province (for example index 17 of 34) when selectedProvince is not in the list. An empty
        // province list would make get(0) throw.
        List<CityChildInfo> startCities = cityChildrenMap.get(selectedProvince);
        cityPicker.setData(startCities != null ? startCities : cityInfos.get(cityInfos.size() / 2).getChildren());
        cityPicker.setSelected(selectedCity);

        /**
         * 省州picker 滚动监听
         */
        provincePicker.setOnSelectListener(new PickerView.OnSelectListener() {

            @Override
            public void onSelect(CityInfo text) {
                // Picking a province updates its name and code, refills cityChildInfos and loads
                // it into the city wheel. It then takes the middle city as selected, for example
                // index 2 of 5 cities, so a confirm without touching the city wheel uses that
                // city.
                selectedProvinceCode = text.getValue();
                selectedProvince = text.getText();
                // 点击或者滚动选择省州 获取当前选中的cityinfo
                cityChildInfos.clear();
                cityChildInfos.addAll(cityChildrenMap.get(selectedProvince));
                if (cityChildInfos != null) {

                    // 滚动选择切换城市，并选择城市后边的数据的中间的值
                    cityPicker.setData(cityChildInfos); // cityinfo 是省，cityChildInfo 是市
                    selectedCityCode = cityChildInfos.get(cityChildInfos.size() / 2).getValue();

                    // 触发滚动会获取选择城市的中间的值
                    selectedCity = cityChildInfos.get(cityChildInfos.size() / 2).getText();
                }

            }
        });


        /**
         * 城市picker滚动监听
         */
        cityPicker.setOnSelectListener(new PickerView2.OnSelectListener() {

            @Override
            public void onSelect(CityChildInfo cityChild) {
                // Only the city name and code change; the province stays as last picked.
                selectedCity = cityChild.getText();
                selectedCityCode = cityChild.getValue();
            }
        });


        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows "province city", e.g. "北京市 北京市", which also makes the city field non-empty
                // and re-enables submit through its watcher.
                cityText.setText(selectedProvince + " " + selectedCity);
                ToastUtils.show(BindCardSelect2Activity.this,
                        selectedProvince + " " + selectedCity);
                // dismiss() rather than cancel(), so the cancel listener does not run and the
                // picked names and codes are kept.
                dialog.dismiss();
            }
        });
        // Cancel (the button, back or a touch outside) leaves cityText unchanged and restores the
        // names and codes the picker opened with, so submit sends the code of the city shown.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                selectedProvince = openProvince;
                selectedCity = openCity;
                selectedProvinceCode = openProvinceCode;
                selectedCityCode = openCityCode;
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // cancel() runs the OnCancelListener set above, which restores the values the
                // dialog opened with.
                dialog.cancel();
            }
        });

    }
}
