/*
 * Hosts a single ExperienceFragment in the activity_experiencegold layout's container. onCreate
 * builds the fragment before initData so that the transaction has something to place, then runs
 * the other init hooks, which do nothing here.
 */
package com.core.carp.experience_gold;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.core.carp.R;
import com.core.carp.base.BaseFragActivity;

public class ExperienceGoldActivity extends BaseFragActivity implements OnClickListener {


	private ExperienceFragment experienceFragment;
	private FragmentTransaction fragmentTransaction;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_experiencegold);
		experienceFragment = new ExperienceFragment();
		initData();
		initView();
		initListener();
		afterInit();
	}
	@Override
	protected void initData() {
		// The fragment is placed only when the layout actually has the container view, so a layout
		// without it shows no fragment instead of running the transaction against a missing
		// container.
		if (findViewById(R.id.experience_container_fragment) != null) {
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.experience_container_fragment, experienceFragment);
			fragmentTransaction.commit();
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void initView() {


	}
	@Override
	protected void initListener() {
	}
	@Override
	protected void afterInit() {
	}

	@Override
	public void onClick(View v) {
	}
}
