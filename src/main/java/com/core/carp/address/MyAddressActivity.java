/*
 * Shows the user's delivery addresses through AddressAdapter, reloading them from User/addrList on
 * every onResume. Because of that reload, returning from AddShopAddressActivity refreshes the
 * list. Adapter actions arrive in onAddressAction: "edit" opens the editor with the address
 * attached, "delete" asks for confirmation first, and "select" makes the address the default. A
 * successful delete or default change also reloads the list. The add button is disabled once more
 * than one address exists.
 */
package com.core.carp.address;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.ui.dialog.DeleteConfirmDialog;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import modelV4.AddressListV4;

/**
 * 我的收货地址
 */

public class MyAddressActivity extends Base2Activity implements View.OnClickListener, AddressAdapter.OnAddressActionListener {
    private String uid;//用户id
    private ListView listView;//展示收货地址列表
    private LinearLayout emptyLayout; //空地址布局
    private LinearLayout listLayout; //收货地址列表布局
    private LinearLayout tipLayout; //添加收货地址提示布局
    private Button addButton;//添加按钮
    /**
     * One list object is shared with the adapter. Reloads clear and refill it in place, so
     * notifyDataSetChanged is enough to redraw.
     */
    private List<AddressListV4.AddrListBean> addressList;
    private AddressAdapter adapter;
    private String extraText;

    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        tag = "MyAddressActivity";

        // initData sets uid here in onCreate, before onResume first calls loadAddressList, which
        // sends it.
        initView();
        initData();
        afterInit();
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

        addressList = new ArrayList<>();
        listView = (ListView) findViewById(R.id.lv_address);
        emptyLayout = (LinearLayout) findViewById(R.id.ly_no_shopaddress);
        listLayout = (LinearLayout) findViewById(R.id.ly_adress);
        tipLayout=(LinearLayout)findViewById(R.id.ly_tishi);
        addButton = (Button) findViewById(R.id.btn_add_address);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        // The adapter gets the same list instance that loadAddressList later fills.
        adapter = new AddressAdapter(context, addressList);
        adapter.setOnAddressActionListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }

    /**
     * 查询地址列表
     */
    private void loadAddressList() {
        // The loading indicator shown here is hidden in onFinish.
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        HttpClient.request("User/addrList", new HttpObserver<AddressListV4>() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onSuccess(AddressListV4 response) {
                AppLog.logVerbose("地址列表:", response.toString());
                // The old rows are cleared and redrawn before any check of the response, so stale
                // entries disappear even when the new list is empty.
                addressList.clear();
                adapter.notifyDataSetChanged();
                // With one address, the list is shown, the tip is hidden and adding stays enabled.
                // With two or more, adding is disabled and the tip is shown; for example, 2
                // addresses leave the button gray and unclickable.
                if (response.getAddr_list().size() > 0) {
                    addButton.setBackground(getResources().getDrawable(R.drawable.btnorange_shape_selector));
                    addButton.setClickable(true);
                    addressList.addAll(response.getAddr_list());
                    adapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(View.GONE);
                    tipLayout.setVisibility(View.GONE);
                    listLayout.setVisibility(View.VISIBLE);
                    if (response.getAddr_list().size()>1){
                        addButton.setBackground(getResources().getDrawable(R.drawable.btnorange_shape_no_selector));
                        addButton.setClickable(false);
                        tipLayout.setVisibility(View.VISIBLE);
                    }
                } else if (response.getAddr_list().size() == 0) {
                    addButton.setBackground(getResources().getDrawable(R.drawable.btnorange_shape_selector));
                    listLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onNetworkError(Throwable e) {
                super.onNetworkError(e);
                listLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);

            }
        }, params);
    }

    /**
     * 删除收货地址
     *
     * @param addId
     */
    private void deleteAddress(String addId) {
        showLoading();
        // The address id goes as a single addr_id pair. Success reloads the list so the removed
        // row disappears.
        HttpClient.request("User/delAddr", new HttpObserver() {
            @Override
            public void onSuccess(Object response) {
                AppLog.logVerbose("删除地址", response.toString());
                ToastUtils.show(MyAddressActivity.this, "操作成功");
                loadAddressList();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        }, Pair.create("addr_id", addId));
    }

    /**
     * 设置默认地址
     *
     * @param addrId
     */
    private void setDefaultAddress(String addrId) {
        showLoading();
        // Uses the same addr_id pair as delete, and reloads the list on success so the new default
        // shows.
        HttpClient.request("User/setDefaultAddr", new HttpObserver() {
            @Override
            public void onSuccess(Object response) {
                AppLog.logVerbose("设置默认地址", response.toString());
                ToastUtils.show(MyAddressActivity.this, "操作成功");
                loadAddressList();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        }, Pair.create("addr_id", addrId));
    }

    /**
     * 删除确认提示
     *
     * @param addressId
     */
    private void showDeleteConfirm(final String addressId) {
        final DeleteConfirmDialog dialog = new DeleteConfirmDialog(context, "确定删除？");
        dialog.cancelButton.setText("取消");
        dialog.okButton.setText("确定");
        // Confirm starts the delete request and then closes the dialog. Cancel only closes it.
        dialog.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAddress(addressId);
                dialog.dismiss();
            }
        });
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.btn_add_address:
                startActivity(new Intent(this, AddShopAddressActivity.class));
                break;

        }
    }

    @Override
    public void onAddressAction(String action, AddressListV4.AddrListBean item) {
        // Only "edit", "delete" and "select" are handled. An empty or unknown action does nothing.
        if (!TextUtils.isEmpty(action) && action.equals("edit")) {
            Intent intent = new Intent(context, AddShopAddressActivity.class);
            Bundle bundle = new Bundle();
            // Edit passes the whole address under the "addressIndex" key, which the editor reads
            // to prefill its form.
            bundle.putSerializable("addressIndex", item);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(action) && action.equals("delete")) {
            // The numeric id is turned into a string by concatenation for the request.
            showDeleteConfirm(item.getId() + "");
        } else if (!TextUtils.isEmpty(action) && action.equals("select")) {
            setDefaultAddress(item.getId() + "");
        }
    }

    @Override
    protected void onResume() {
        // Reloading here covers the first display as well as returning from the add or edit
        // screen.
        super.onResume();
        loadAddressList();
    }

}
