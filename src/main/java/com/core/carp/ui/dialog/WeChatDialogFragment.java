/*
 * Dialog fragment that shows an account name and a QR code for a URL. It copies the account name
 * to the clipboard as soon as its view is created and offers a button that launches an external
 * app. The arguments url and gongzhonghao are read in onCreateView, and onViewCreated replaces
 * empty values with built-in defaults before building the text and the code. Both the close icon
 * and the open button dismiss the fragment.
 */
package com.core.carp.ui.dialog;

import com.lorrimex.stocks.common.ApiConfig;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.utils.AppLog;
import com.core.carp.utils.QrCodeUtils;
import com.core.carp.utils.ToastUtils;

@RequiresApi(api = 11)
public class WeChatDialogFragment extends DialogFragment {
	private ImageView qrCodeView;
	private ImageView closeView;
	private TextView contentView;

	private String url;
	private String officialAccount;


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Missing arguments leave both fields null; onViewCreated then fills them with defaults.
		Bundle bundle = getArguments();
		if (bundle != null) {
			url = bundle.getString("url");
			officialAccount = bundle.getString("gongzhonghao");
		}
		//去掉dialog的标题，需要在setContentView()之前
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return inflater.inflate(R.layout.open_wechat_dialog, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		qrCodeView = (ImageView) view.findViewById(R.id.iv_qrcode);
		closeView = (ImageView) view.findViewById(R.id.iv_close);
		contentView = (TextView) view.findViewById(R.id.tv_content);

		// The defaults guarantee a non-null account before its length is used for the span and it
		// is copied to the clipboard.
		if (TextUtils.isEmpty(officialAccount)) {
			officialAccount = "example_account";
		}
		if (TextUtils.isEmpty(url)) {
			url = ApiConfig.url("http://www.example");
		}

		// For example, an account name of length 7 is colored over indices 4 to 11.
		final SpannableString spannableString = new SpannableString("公众号[" + officialAccount + "]已复制到粘贴板，去微信查看并关注吧");
		// Range covers just the account name, starting after the opening bracket and spanning its
		// length, so it always stays inside the string and setSpan does not throw.
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_textColor_orange)), 4, 4 + officialAccount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentView.setText(spannableString);

		// Unlike ShareQrDialogFragment, the logo is always drawn here, and the size requested is
		// 500.
		Bitmap bitmap = QrCodeUtils.createQrCodeWithLogoAndSize(url, 500, BitmapFactory.decodeResource(getResources(), R.drawable.carp_logo));
		qrCodeView.setImageBitmap(bitmap);

		// The copy happens before any tap, so the message saying the account is already on the
		// clipboard holds when the dialog appears.
		copyAccountToClipboard();
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		view.findViewById(R.id.tv_open_wechat).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppLog.logVerbose("wechat", "打开微信");
				// Targets one launcher activity by explicit component; NEW_TASK starts it in its
				// own task.
				try {
					Intent intent = new Intent();
					ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					getActivity().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					ToastUtils.showToast(getActivity(), "您没有安装微信");
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					dismiss();
				}
			}
		});
	}

	public void copyAccountToClipboard() {
		// Replaces the clipboard contents with the account name using the text-only setText.
		ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(officialAccount);
	}
}
