/*
 * Opens a page that posts a set of withdrawal parameters as an HTML form to the URL that
 * CunGuanTixianParam.getPostUrl returns. launch puts the parameter object into the intent as a
 * Serializable extra. onCreate builds a white vertical layout with the shared title bar above a
 * WebView. It then writes a page of hidden inputs with a script that submits the form on load, and
 * loads that page. The page title is shown in the title bar, and the back button steps through the
 * WebView's history before it leaves the screen.
 */
package com.core.carp.ui.cunguan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.utils.ViewUtils;

import modelV4.CunGuanTixianParam;

public class CunGuanWebActivity extends Activity {
	private WebView webView;
	private TextView titleView;

	/**
	 * The parameter object travels as a Serializable extra, and onCreate reads it back under the
	 * same "param" key.
	 */
	public static void launch(Context context, CunGuanTixianParam param) {
		Intent launcher = new Intent(context, CunGuanWebActivity.class);
		launcher.putExtra("param", param);
		context.startActivity(launcher);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundColor(Color.WHITE);
		layout.setOrientation(LinearLayout.VERTICAL);

		// Inflated against the layout without attaching, so the title layout's own layout params
		// are kept; it is added by hand above the WebView.
		layout.addView(getLayoutInflater().inflate(R.layout.title, layout, false));

		webView = new WebView(this);
		// Needed because the generated page submits its form from a script as soon as it loads.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Uses titleView, which is assigned further down in onCreate before the page
				// reports a title.
				titleView.setText(title);
			}
		});
		// A plain WebViewClient keeps the form post and any redirects inside this WebView rather
		// than handing them to an external browser.
		webView.setWebViewClient(new WebViewClient());

		// buildPostForm reads this object directly, so the screen must be started through launch
		// with a non-null param.
		CunGuanTixianParam param = (CunGuanTixianParam) getIntent().getSerializableExtra("param");
		String data = buildPostForm(param);

		// No base URL is needed, because the form's action carries the full target address.
		webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
		layout.addView(webView);
		setContentView(layout);

		// Looked up after setContentView, once the inflated title bar is part of the content view.
		titleView = (TextView) ViewUtils.findView(this, R.id.title_center_text);
		// Left blank until the loaded page reports its own title.
		titleView.setText("");
		ViewUtils.findView(this, R.id.layout_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					onBackPressed();
				}
			}
		});
	}

	// HTML-escapes a value for use inside a quoted attribute
	private static String escape(Object value) {
		// String.valueOf turns a null field into the text "null". Quotes are encoded too, so a
		// value such as O'Neil becomes O&#39;Neil and cannot end the single-quoted attribute
		// early.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	// Builds a page that posts the parameters as a form as soon as it loads
	private String buildPostForm(CunGuanTixianParam param) {
		// Writes one hidden input per field, nine in all, each on its own line; the names are the
		// keys the receiving server reads.
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("<input type='hidden' name='%s' value='%s'/>", "mchnt_cd", escape(param.mchnt_cd)));
		sb.append("\n");
		sb.append(String.format("<input type='hidden' name='%s' value='%s'/>", "mchnt_txn_ssn", escape(param.mchnt_txn_ssn)));
		sb.append("\n");
		sb.append(String.format("<input type='hidden' name='%s' value='%s'/>", "login_id", escape(param.login_id)));
		sb.append("\n");
		sb.append(String.format("<input type='hidden' name='%s' value='%s'/>", "amt", escape(param.amt)));
		sb.append("\n");
		sb.append(String.format("<input type='hidden' name='%s' value='%s'/>", "page_notify_url", escape(param.page_notify_url)));
		sb.append("\n");
		sb.append(String.format("<input type='hidden' name='%s' value='%s'/>", "back_notify_url", escape(param.back_notify_url)));
		sb.append("\n");
		sb.append(String.format("<input type='hidden' name='%s' value='%s'/>", "signature", escape(param.signature)));
		sb.append("\n");
		sb.append(String.format("<input type='hidden' name='%s' value='%s'/>", "busi_tp", escape(param.busi_tp)));
		sb.append("\n");
		sb.append(String.format("<input type='hidden' name='%s' value='%s'/>", "back_url", escape(param.back_url)));
		sb.append("\n");
		// The form id sbform must match the id the script looks up, and the action URL is escaped
		// like the field values.
		return "<!DOCTYPE HTML><html><body><form id=\'sbform\' action='"
				+ escape(param.getPostUrl())
				+ "' method='post'>"
				+ sb.toString()
				+ "</form><script type=\'text/javascript\'>document.getElementById(\'sbform\').submit();</script></body></html>";
	}
}
