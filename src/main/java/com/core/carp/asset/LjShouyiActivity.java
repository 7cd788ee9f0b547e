/*
 * Hosts a ProfitDetailsFragment under a fixed title with a back button. onCreate calls initData,
 * which creates the fragment, before initListener, which adds it to the layout_lysy container in
 * one committed transaction, so the fragment field must be set first.
 */
package com.core.carp.asset;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.BaseFragActivity;

/**
 * 累计收益
 * 
 */
public class LjShouyiActivity extends BaseFragActivity implements View.OnClickListener {

	private ProfitDetailsFragment fragment;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call cannot move below
		// the layout line.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		
		setContentView( R.layout.activity_lj_shouyi );
		tag = "LjShouyiActivity";
		initData();
		initView();
		initListener();
		afterInit();

	}

	@Override
	protected void initData() {
		fragment = new ProfitDetailsFragment();
	
	}

	@Override
	protected void initView() {
		findViewById( R.id.layout_back ).setOnClickListener(this);
		((TextView)findViewById( R.id.title_center_text)).setText("累计收益");
		
		
	}

	@Override
	protected void initListener() {
		FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
		fTransaction.add(R.id.layout_lysy,fragment);
		fTransaction.commit();
	}

	@Override
	protected void afterInit() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button in the title bar simply closes this page.
		case R.id.layout_back:
			finish();
			break;

		default:
			break;
		}
	}


}
