/*
 * Lists banks fetched from the server and returns the tapped bank to the calling screen through
 * setResult. onCreate runs the init hooks itself and then starts one request. The response
 * replaces the shared banks list, which the inner adapter reads for the count and the rows and the
 * click listener indexes by position. A loading dialog covers the request and is dismissed in
 * onFinish.
 */
package com.core.carp.bank_card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.net.HttpObserver;
import com.core.carp.utils.ImageLoader2;
import com.lorrimex.stocks.http.HttpClient;

import java.util.ArrayList;
import java.util.List;

import model.NewBankObj;

/**
 * Bank picker for the bind-card screens: a tap returns bankLogo, bankName, bankNum (the bank id)
 * and bank_limit to the caller.
 */
public class NewBankListActivity extends Base2Activity implements View.OnClickListener {

    private ListView bankListView;
    /**
     * Shared by the adapter and the click handler; it changes only when a request succeeds.
     */
    private List<NewBankObj> banks = new ArrayList<NewBankObj>();
    private BankAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_bank_list);
        // The base class does not call these hooks, so this order matters: initView creates the
        // list and adapter that initListener and the request callback use.
        initView();
        initListener();
        loadBankList();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_center_two)).setText("选择银行");
        bankListView = (ListView) findViewById(R.id.lv_bank);
        adapter = new BankAdapter();
        bankListView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.layout_back_two).setOnClickListener(this);
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes banks directly because no header rows are added to the list.
                NewBankObj bank = banks.get(position);
                Intent data = new Intent();
                data.putExtra("bankLogo", bank.bank_logo);
                data.putExtra("bankName", bank.bank_name);
                // The bank's id reaches the caller under the key bankNum.
                data.putExtra("bankNum", bank.id);
                data.putExtra("bank_limit", bank.bank_limit);
                // RESULT_OK together with these extras is what the starting activity receives as
                // the result.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void loadBankList() {
        showLoading();
        HttpClient.request("Userbank/bankList", new HttpObserver<List<NewBankObj>>() {
            @Override
            public void onSuccess(List<NewBankObj> result) {
                // Clearing first means a repeated load never duplicates rows; a null result leaves
                // the list empty.
                banks.clear();
                if (result != null) {
                    banks.addAll(result);
                }
                // The ListView needs this after every change to banks so its row count matches the
                // adapter.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // onFinish hides the dialog whether the request succeeded or not.
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_back_two) {
            finish();
        }
    }

    private class BankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return banks.size();
        }

        @Override
        public Object getItem(int position) {
            return banks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BankHolder holder;
            // A new row inflates the layout once and keeps its child views in a holder set as its
            // tag; a recycled row reuses that holder.
            if (convertView == null) {
                convertView = View.inflate(NewBankListActivity.this, R.layout.item_bank_list, null);
                holder = new BankHolder();
                holder.logoView = (ImageView) convertView.findViewById(R.id.iv_bank_logo);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
                holder.limitView = (TextView) convertView.findViewById(R.id.tv_bank_limit);
                convertView.setTag(holder);
            } else {
                holder = (BankHolder) convertView.getTag();
            }
            NewBankObj bank = banks.get(position);
            holder.nameView.setText(bank.bank_name);
            holder.limitView.setText(bank.bank_limit);
            // Visibility is set both ways on every bind because a recycled row may still show the
            // previous bank's state.
            holder.limitView.setVisibility(TextUtils.isEmpty(bank.bank_limit) ? View.GONE : View.VISIBLE);
            ImageLoader2.loadImage(NewBankListActivity.this, bank.bank_logo, holder.logoView);
            return convertView;
        }
    }

    private static class BankHolder {
        ImageView logoView;
        TextView nameView, limitView;
    }
}
