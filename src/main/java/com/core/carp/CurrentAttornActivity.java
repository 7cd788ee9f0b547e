/*
 * Shows a settlement-in-progress notice built from start and end times passed as intent extras.
 * Each time is formatted into a string resource, and a fixed character range of each result is
 * colored orange. initView runs first in onCreate because the two text views must exist before the
 * styled text is set on them.
 */
package com.core.carp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.base.Base2Activity;

/**
 * 系统结算中
 *
 */
public class CurrentAttornActivity extends Base2Activity implements View.OnClickListener {


	private TextView startTextView;
	private TextView endTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_attorn);
		initView();
		Intent intent = getIntent();
		String start_time = intent.getStringExtra("limit_stime");
		String end_time = intent.getStringExtra("limit_etime");
		String start_str = String.format(getResources().getString(R.string.current_attorn1), start_time);
		String end_str = String.format(getResources().getString(R.string.current_attorn2), end_time);

		SpannableStringBuilder builder = new SpannableStringBuilder(start_str);
		int color = getResources().getColor(R.color.orange);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
		// The span offsets are fixed positions in the formatted text, characters 4 to 5 here and 2
		// to 5 below, so they depend on the resource wording; a result shorter than 6 characters
		// makes setSpan throw.
		builder.setSpan(redSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableStringBuilder end_builder = new SpannableStringBuilder(end_str);
		ForegroundColorSpan endColorSpan = new ForegroundColorSpan(color);
		end_builder.setSpan(endColorSpan, 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		startTextView.setText(builder);
		endTextView.setText(end_builder);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		startTextView =  (TextView) findViewById(R.id.prompt_text);
		endTextView =  (TextView) findViewById(R.id.prompt_text2);

		TextView title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("系统结算中");
		LinearLayout back_ll = (LinearLayout) findViewById(R.id.layout_back);
		back_ll.setOnClickListener(this);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void afterInit() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_back:
				finish();
				break;
		}
	}
}
