/*
 * A form that adds a new delivery address or edits an existing one, and optionally shows the prize
 * being shipped. The intent extras "addressIndex" (the address to edit) and "addressrize" (a
 * prize) choose what is prefilled and shown. The province and city are chosen in a bottom dialog
 * holding two pickers fed by CityDataProvider. The chosen names and ids live in fields shared by
 * the picker listeners, the cancel handler and submit. Text watchers keep the send button enabled
 * only while every field is filled. Submit validates the input, posts to User/addUserAddr, and
 * closes the screen on success.
 */
package com.core.carp.address;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.ui.PickerView;
import com.core.carp.ui.PickerView2;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.CityDataProvider;
import com.core.carp.utils.ImageLoader;
import com.core.carp.utils.PhoneUtils;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.SimpleTextWatcher;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.CityChildInfo;
import model.CityInfo;
import model.UserPrize;

import modelV4.AddressListV4;

/*
添加收货地址
 */
public class AddShopAddressActivity extends Base2Activity implements View.OnClickListener {
    private String uid;
    private ImageView shopLogoImage;//商家Logo
    private ImageView prizeImage;//奖品图片
    private TextView shopNameText;//商家名称
    private LinearLayout tipLayout;
    private LinearLayout giftInfoLayout;
    private TextView cityText;//省市
    private EditText nameEdit;//用户名
    private EditText addressEdit;//详细地址
    private EditText phoneEdit;//电话
    private TextView prizeDescText;//奖品描述
    private TextView sendWayText;//物流
    private TextView ownPriceText;//平台价格
    private TextView tianmaoPriceText;//天猫价格
    private PickerView provincePicker;
    private PickerView2 cityPicker;
    private Button sendButton;
    /**
     * The default selection, used until an edited address or the picker replaces it. Names and ids
     * must change together, since cityText shows the names while submit sends the ids.
     */
    private String selectedProvince = "北京市";
    private String selectedCity = "北京市";
    private String provinceId = "110000";
    private String cityId = "110100";
    private List<CityInfo> provinceList; //省份列表
    private List<CityChildInfo> childCities;
    /**
     * Maps a province name to its cities. It is refilled each time the picker opens, and put
     * overwrites entries with the same name.
     */
    private Map<String, List<CityChildInfo>> cityChildrenMap = new HashMap<>();

    private AddressListV4.AddrListBean addrBean;//编辑已存在的收货地址
    /**
     * An empty id means a new address. submitAddress sends id only when this is non-empty, that
     * is, when editing.
     */
    private String addressId = "";//收货地址id
    private UserPrize prize;//中奖奖品

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_address);

        tag = "AddShopAddressActivity";
        // Both extras may be absent. Each one independently switches on the edit prefill or the
        // prize panel in afterInit.
        addrBean = (AddressListV4.AddrListBean) getIntent().getSerializableExtra("addressIndex");//编辑收货地址对象
        prize = (UserPrize) getIntent().getSerializableExtra("addressrize");
        // initView must run before afterInit, because afterInit writes into the views it finds.
        initView();
        initData();
        afterInit();
        initListener();
    }

    @Override
    protected void initData() {
        uid = PreferenceUtils.getUserString(this, "uid");
    }

    @Override
    protected void initView() {
        TextView title = (TextView) findViewById(R.id.title_center_text);
        title.setText("收货地址");

        LinearLayout back = (LinearLayout) findViewById(R.id.layout_back);
        back.setOnClickListener(this);

        tianmaoPriceText = (TextView) findViewById(R.id.tv_tianmao_prise);
        tianmaoPriceText.getPaint().setAntiAlias(true);
        tianmaoPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加上中划线

        cityText = (TextView) findViewById(R.id.tv_shengshi);
        cityText.setOnClickListener(this);

        giftInfoLayout = (LinearLayout) findViewById(R.id.ly_gift_info);

        sendButton = (Button) findViewById(R.id.btn_send_address);
        sendButton.setOnClickListener(this);
        // The button starts disabled and is enabled by the edit prefill or by
        // updateSendButtonState.
        sendButton.setClickable(false);//默认按钮不可点击

        addressEdit = (EditText) findViewById(R.id.et_address);
        nameEdit = (EditText) findViewById(R.id.et_name);
        nameEdit.setFocusable(true);
        nameEdit.setFocusableInTouchMode(true);
        nameEdit.requestFocus();
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        shopNameText = (TextView) findViewById(R.id.tv_shopname);
        prizeDescText = (TextView) findViewById(R.id.tv_prize_desc);
        ownPriceText = (TextView) findViewById(R.id.tv_liyu_price);
        sendWayText = (TextView) findViewById(R.id.tv_send_way);
        shopLogoImage = (ImageView) findViewById(R.id.img_shangjia_logo);
        prizeImage = (ImageView) findViewById(R.id.img_prize);
        tipLayout = (LinearLayout) findViewById(R.id.ly_tishi);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void afterInit() {
        // The prize panel and tip stay at their layout visibility unless a prize was passed in.
        if (prize != null) {
            giftInfoLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
            shopNameText.setText(prize.express_title);
            prizeDescText.setText(prize.gift_name);
            ownPriceText.setText("星河价:" + prize.gift_price);
            sendWayText.setText(prize.express);
            tianmaoPriceText.setText(prize.market_price);
            //加载图片
            ImageLoader.display(prize.express_img, shopLogoImage);
            ImageLoader.display(prize.gift_img, prizeImage);
        }
        //编辑已存在的收货地址
        if (addrBean != null) {
            // These setText calls run before the text watchers below are added, so they do not
            // fire them. That is why the button is enabled explicitly a few lines down.
            nameEdit.setText(addrBean.getName());
            phoneEdit.setText(addrBean.getTel());
            addressEdit.setText(addrBean.getAddress());
            cityText.setText(addrBean.getProvince() + " " + addrBean.getCity());
            selectedCity = addrBean.getCity();
            // The numeric ids are turned into strings by concatenation, matching the String fields
            // that submit sends.
            cityId = addrBean.getCity_id() + "";
            selectedProvince = addrBean.getProvince();
            provinceId = addrBean.getProvince_id() + "";
            addressId = addrBean.getId() + "";

            sendButton.setClickable(true);
            sendButton.setBackground(getResources().getDrawable(R.drawable.btnorange_shape_selector));
        }

        // All three watchers recompute the button, so clearing any field disables it again.
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSendButtonState();
            }
        });
        nameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSendButtonState();
            }
        });
        addressEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSendButtonState();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back://返回键
                finish();
                break;
            case R.id.tv_shengshi://选择省市
                showCityPicker();
                break;
            case R.id.btn_send_address://提交地址信息
                submitAddress();
                break;
        }
    }

    /**
     * 提交收货地址信息
     */
    private void submitAddress() {
        // Values are trimmed here. The button check uses untrimmed lengths, so a field holding
        // only spaces enables the button but is rejected by the empty check below.
        String name = nameEdit.getText().toString().trim();
        String tel = phoneEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(address)
                || TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId))
        {
            ToastUtils.show(this, "资料请填写完整");
            return;
        }
        // A non-empty phone that fails PhoneUtils.isPhoneNumber stops the submit with a toast.
        if (!PhoneUtils.isPhoneNumber(tel)) {
            ToastUtils.show(this, "请填写正确的电话号码");
            return;
        }
        Map<String, String> params = HttpClient.newParams();
        // Including id turns the same endpoint from an add into an update of that address.
        if (!"".equals(addressId)) {
            params.put("id", addressId);
        }
        params.put("name", name);
        params.put("tel", tel);
        params.put("province_id", provinceId);
        params.put("city_id", cityId);
        params.put("address", address);

        // On success the screen finishes. MyAddressActivity reloads its list in onResume, so the
        // saved address appears there.
        HttpClient.request("User/addUserAddr", new HttpObserver() {
            @Override
            public void onSuccess(Object response) {
                AppLog.logVerbose("增加收货地址", response.toString());
                dismissLoading();
                ToastUtils.show(AddShopAddressActivity.this, "操作成功");
                finish();
            }
        }, params);
    }

    /**
     * 设置发送按钮是够可以点击
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void updateSendButtonState() {
        // All three edits must be non-empty and cityText must hold more than four characters. For
        // example, the default pair shown as "北京市 北京市" is 7 characters and passes.
        if (addressEdit.getText().length() > 0 && nameEdit.getText().length() > 0
                && phoneEdit.getText().length() > 0 && cityText.getText().length() > 4)
        {
            sendButton.setBackground(getResources().getDrawable(R.drawable.btnorange_shape_selector));
            sendButton.setClickable(true);
        } else {
            sendButton.setClickable(false);
            sendButton.setBackground(getResources().getDrawable(R.drawable.btnorange_shape_no_selector));
        }
    }

    /**
     * 展示选择地址的弹框
     */
    private void showCityPicker() {
        // The dialog is shown first, so its window exists before its content is replaced with the
        // picker layout.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_address_select);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);//添加动画

        provincePicker = (PickerView) window.findViewById(R.id.pickerview_sheng);
        cityPicker = (PickerView2) window.findViewById(R.id.pickerview_shi);
        Button okButton = (Button) window.findViewById(R.id.btn_ok);
        Button cancelButton = (Button) window.findViewById(R.id.btn_close);

        // What the picker opens with, restored when it is cancelled.
        final String openProvince = selectedProvince, openCity = selectedCity,
                openProvinceId = provinceId, openCityId = cityId;

        provinceList = new ArrayList<>();
        childCities = new ArrayList<>();
        // The list built on the line above is replaced by a freshly loaded province list on each
        // opening.
        provinceList = CityDataProvider.loadCityList(); //加载省份列表数据

        // Provinces are keyed by their display text, which is also what the province listener
        // looks up.
        for (CityInfo cif : provinceList) {
            cityChildrenMap.put(cif.getText(), cif.getChildren());
        }

        provincePicker.setData(provinceList);//设置数据
        provincePicker.setSelected(selectedProvince);
        // The city wheel starts on the children of selectedProvince, or on those of the middle
        // province (10 provinces gives index 5) when selectedProvince is not in the list.
        List<CityChildInfo> startCities = cityChildrenMap.get(selectedProvince);
        cityPicker.setData(startCities != null ? startCities : provinceList.get(provinceList.size() / 2).getChildren());//设置数据
        cityPicker.setSelected(selectedCity);

        //设置监听
        provincePicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(CityInfo cityInfo) {
                // Choosing a province updates its id and name. It then moves the city to the
                // middle entry of that province's cities; for example, with 5 cities, index 2 is
                // chosen. This keeps cityId valid even if the city wheel is never touched.
                provinceId = cityInfo.getValue();
                selectedProvince = cityInfo.getText();
                // childCities is one shared list, cleared and refilled in place, and then handed
                // to the city picker.
                childCities.clear();
                childCities.addAll(cityChildrenMap.get(selectedProvince));
                if (childCities != null) {
                    cityPicker.setData(childCities);
                    cityId = childCities.get(childCities.size() / 2).getValue();
                    selectedCity = childCities.get(childCities.size() / 2).getText();
                }
            }
        });

        cityPicker.setOnSelectListener(new PickerView2.OnSelectListener() {
            @Override
            public void onSelect(CityChildInfo cityInfo) {
                // Each city choice updates both the name and the id, so submit sends the id of the
                // name shown.
                selectedCity = cityInfo.getText();
                cityId = cityInfo.getValue();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK copies the names into cityText, moves focus to the address field and
                // recomputes the button. It closes with dismiss, which does not fire the cancel
                // listener, so the new choice is kept.
                cityText.setText(selectedProvince + " " + selectedCity);
                ToastUtils.show(AddShopAddressActivity.this, selectedProvince + " " + selectedCity);
                addressEdit.setFocusable(true);
                addressEdit.setFocusableInTouchMode(true);
                addressEdit.requestFocus();
                updateSendButtonState();
                dialog.dismiss();
            }
        });

        // Cancel (the button, back or a touch outside) restores the names and ids the picker
        // opened with, so they keep matching cityText.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                selectedProvince = openProvince;
                selectedCity = openCity;
                provinceId = openProvinceId;
                cityId = openCityId;
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel triggers the OnCancelListener above, putting back the selection the
                // picker opened with.
                dialog.cancel();
            }
        });
    }
}
