/*
 * Dialog fragment that shows an invite title and a QR code for an invite URL, and offers sharing
 * to four platforms or copying the link. The arguments bundle is read in onCreateView, so
 * invite_title, invite_url and shareinfo must be set before the fragment is shown; onViewCreated
 * then fills the views and builds the code. Each share button passes the same fields of shareInfo
 * to ShareHelper, changing only the target platform. Results come back through shareListener.
 */
package com.core.carp.ui.dialog;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.core.carp.R;
import com.core.carp.utils.ImageLoader2;
import com.core.carp.utils.PreferenceUtils;
import com.core.carp.utils.QrCodeUtils;
import com.core.carp.utils.ToastUtils;
import com.lorrimex.stocks.share.ShareHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import modelV4.OneActivityInfo;

@RequiresApi(api = 11)
public class ShareQrDialogFragment extends DialogFragment implements View.OnClickListener {

	private ImageView qrCodeView;
	private ImageView photoView;
	/**
	 * Share payload from the arguments. The four share cases call its getters without a null
	 * check, so it must be supplied before those buttons are tapped.
	 */
	private OneActivityInfo shareInfo;

	private String inviteTitle;
	private String inviteUrl;

	/**
	 * Only errors and cancellation give feedback, as long toasts; the start and result callbacks
	 * do nothing.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(getActivity(), "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(getActivity(), "取消了", Toast.LENGTH_LONG).show();
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no frame and a translucent theme, the inflated layout supplies all of the visible
		// background.
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// Without arguments, the three fields stay null, which leaves the title blank and no share
		// data.
		Bundle bundle = getArguments();
		if (bundle != null) {
			inviteTitle = bundle.getString("invite_title");
			inviteUrl = bundle.getString("invite_url");
			shareInfo = (OneActivityInfo) bundle.getSerializable("shareinfo");
		}

		return inflater.inflate(R.layout.share_qrcode_dialog, container, false);
	}

	@Override
	public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(root, savedInstanceState);
		qrCodeView = (ImageView) root.findViewById(R.id.iv_qr_code);
		photoView = (ImageView) root.findViewById(R.id.iv_photo);
		TextView inviteTitleTextView = (TextView) root.findViewById(R.id.tv_invite_title);
		inviteTitleTextView.setText(inviteTitle);

		root.findViewById(R.id.iv_close).setOnClickListener(this);
		root.findViewById(R.id.iv_weixin).setOnClickListener(this);
		root.findViewById(R.id.iv_pengyouquan).setOnClickListener(this);
		root.findViewById(R.id.iv_qq).setOnClickListener(this);
		root.findViewById(R.id.iv_qqzone).setOnClickListener(this);
		root.findViewById(R.id.iv_copylianjie).setOnClickListener(this);

		// With no stored head image, the app logo is drawn inside the code. With one, the code is
		// plain and the image is loaded into photoView.
		String imgUrl = PreferenceUtils.getUserString(getActivity(), "head_img");
		if (TextUtils.isEmpty(imgUrl)) {
			// 600 is the size requested from QrCodeUtils for the code bitmap.
			Bitmap b = QrCodeUtils.createQrCodeWithLogoAndSize(inviteUrl, 600, BitmapFactory.decodeResource(getResources(), R.drawable.carp_logo));
			qrCodeView.setImageBitmap(b);
		} else {
			Bitmap b = QrCodeUtils.createQrCodeWithSize(inviteUrl, 600);
			qrCodeView.setImageBitmap(b);
			ImageLoader2.loadImage(getActivity(), imgUrl, photoView);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close:
				dismiss();
				break;
			case R.id.iv_weixin:
				// All four share cases send the same URL, title, image and description; only the
				// SHARE_MEDIA target differs.
				ShareHelper.shareWebLink(getActivity(), SHARE_MEDIA.WEIXIN, shareInfo.getWx_url(),
                shareInfo.getWx_title(), shareInfo.getWx_share_img(), shareInfo.getWx_desc(),
                shareListener);
				break;
			case R.id.iv_pengyouquan:
				ShareHelper.shareWebLink(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, shareInfo.getWx_url(),
                shareInfo.getWx_title(), shareInfo.getWx_share_img(), shareInfo.getWx_desc(),
                shareListener);
				break;
			case R.id.iv_qq:
				ShareHelper.shareWebLink(getActivity(), SHARE_MEDIA.QQ, shareInfo.getWx_url(),
                shareInfo.getWx_title(), shareInfo.getWx_share_img(), shareInfo.getWx_desc(),
                shareListener);
				break;
			case R.id.iv_qqzone:
				ShareHelper.shareWebLink(getActivity(), SHARE_MEDIA.QZONE, shareInfo.getWx_url(),
                shareInfo.getWx_title(), shareInfo.getWx_share_img(), shareInfo.getWx_desc(),
                shareListener);
				break;
			case R.id.iv_copylianjie:
				copyLinkToClipboard();
				break;
			default:
				break;
		}
	}

	public void copyLinkToClipboard() {
		// Uses ClipboardManager's text-only setText, which replaces whatever the clipboard held.
		ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(inviteUrl);
		ToastUtils.showToast(getActivity(), "链接已成功复制");
	}


}
