/*
 * Builds an error screen in code: the text from the EXTRA_TEXT extra shown beneath the app icon,
 * and a restart button. Clicking it starts the package's launch activity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
 */
package com.core.carp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 显示异常信息，并提供重启的错误界面
 *
 */

public class ErrorActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		final String errMessage = intent.getStringExtra(Intent.EXTRA_TEXT);

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		TextView textView = new TextView(this);
		textView.setText(errMessage);
		textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_carp, 0, 0);
		linearLayout.addView(textView);

		Button button = new Button(this);
		button.setText("重启" + getString(R.string.app_name));
		button.setOnClickListener(this);
		linearLayout.addView(button);

		// The ScrollView lets long messages, such as stack traces, scroll.
		ScrollView scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(Color.WHITE);
		scrollView.addView(linearLayout);

		setContentView(scrollView);
	}

	@Override
	public void onClick(View v) {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// CLEAR_TOP removes any activities above the launch activity if it is already in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
