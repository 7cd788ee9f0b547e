/*
 * Runs account actions from either a fragment or an activity host, so the same action code can
 * serve both. Each constructor stores only one host, and every helper forwards to the fragment
 * when it is set and to the activity otherwise. The helpers cover the context, the loading
 * indicator and starting screens. Subclasses build on these helpers to implement the abstract
 * actions.
 */
package com.core.carp.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.core.carp.base.Base2Activity;
import com.by.discount.base.BaseFragment;

public abstract class AccountActionBase {

	private BaseFragment fragment;
	private Base2Activity activity;

	static final int TYPE_FRAGMENT = 2;
	static final int TYPE_ACTIVITY = 1;

	AccountActionBase(BaseFragment fragment) {
		this.fragment = fragment;
	}

	AccountActionBase(Base2Activity activity) {
		this.activity = activity;
	}

	/**
	 * Empty hook that subclasses may override to bind their own views; the base class does nothing
	 * with the container.
	 */
	protected void onViewBound(View container) {

	}

	/**
	 * For a fragment host this is the fragment's current activity, which can be null while the
	 * fragment is detached.
	 */
	protected Context getContext() {
		return fragment == null ? activity : fragment.getActivity();
	}

	/**
	 * Hides the indicator shown by showProgress; subclasses call it when a request finishes,
	 * whatever its outcome.
	 */
	protected void onRestrictError() {
		if (fragment == null) {
			activity.dismissProgressDialog();
		} else {
			fragment.hideLoading();
		}
	}

	protected void showProgress() {
		if (fragment == null) {
			activity.showProgressDialog();
		} else {
			fragment.showLoading();
		}
	}

	protected void startIntent(Intent intent) {
		if (fragment == null) {
			activity.startActivity(intent);
		} else {
			fragment.startActivity(intent);
		}
	}

	/**
	 * Results come back to the host that started the screen, so the host must pass them on to
	 * onActivityResult of this object.
	 */
	protected void startIntentForResult(Intent intent, int code) {
		if (fragment == null) {
			activity.startActivityForResult(intent, code);
		} else {
			fragment.startActivityForResult(intent, code);
		}
	}

	public abstract void reset();

	public abstract void turnOut();

	public abstract void turnIn();

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onClick(View v);

	public abstract void showHelp();
}
