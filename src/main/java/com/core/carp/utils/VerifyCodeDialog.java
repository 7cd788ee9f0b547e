/*
 * Dialog for entering a verification code, with a resend countdown. Builder collects button texts
 * and listeners, then create inflates dialog_layout, looks up the code field, the three buttons
 * and the phone label, applies the stored texts and listeners, and builds a SendCodeTimer from
 * countdownSeconds. The view fields are filled only by create. setPositiveClickListener,
 * setNegativeClickListener, setSendCodeClickListener and startCountdown therefore belong after
 * create; the three listener setters dereference the buttons.
 */
package com.core.carp.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.core.carp.R;

public class VerifyCodeDialog extends Dialog {

	public VerifyCodeDialog(Context context) {
		super(context);
	}

	public VerifyCodeDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText, negativeText;
		private View.OnClickListener positiveListener, negativeListener;
		private View customView;
		private EditText codeEditText;
		private Button positiveButton, negativeButton, sendCodeButton;
		private TextView phoneTextView;
		private SendCodeTimer timer;
		/**
		 * Read only when create builds the timer, so a change after create does not affect the
		 * existing timer. The default 60 gives a 60000 ms countdown that ticks every 1000 ms.
		 */
		public volatile int countdownSeconds = 60;
		/**
		 * Each tick disables the send button and shows the whole seconds left; for example, 59500
		 * ms left shows 59 because integer division drops the fraction. onFinish restores the
		 * button's look and makes it clickable again.
		 */
		class SendCodeTimer extends CountDownTimer {

			public SendCodeTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				sendCodeButton.setClickable(false);
				sendCodeButton.setBackgroundResource(R.drawable.code_bg);
				sendCodeButton.setTextColor(context.getResources().getColor(R.color.white));
				sendCodeButton.setText(millisUntilFinished / 1000 + " 秒后重发");
			}

			@Override
			public void onFinish() {
				timer.cancel(); // 取消
				sendCodeButton.setBackgroundResource(R.drawable.bg_corner_cancel);
				sendCodeButton.setTextColor(context.getResources().getColor(R.color.color_hei_8));
				sendCodeButton.setText("发送验证码");
				sendCodeButton.setClickable(true);
			}
		}

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置内容消息
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			// getText returns a CharSequence, so this cast needs a plain-text resource; a styled
			// resource is not a String and the cast throws. The same applies to the other id-based
			// setters.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * 设置标题
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 设置主体自定义View
		 */
		public Builder setCustomView(View v) {
			this.customView = v;
			return this;
		}

		/**
		 * 设置确认按钮
		 */
		public Builder setPositiveButton(int id, View.OnClickListener listener) {
			this.positiveText = (String) context.getText(id);
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveText, View.OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;

			return this;
		}

		/**
		 * Needs create to have run, because positiveButton is null before that. A null listener
		 * only clears the stored field and leaves the button's current listener in place.
		 */
		public void setPositiveClickListener(View.OnClickListener listener) {
			this.positiveListener = listener;
			if (positiveListener != null) {
				positiveButton.setOnClickListener(listener);
			}
		}

		/**
		 * 设置取消按钮
		 */
		public Builder setNegativeButton(int id, View.OnClickListener listener) {
			negativeText = (String) context.getText(id);
			negativeListener = listener;
			return this;
		}

		public void setNegativeClickListener(View.OnClickListener listener) {
			this.negativeListener = listener;
			if (negativeListener != null) {
				negativeButton.setOnClickListener(listener);
			}
		}

		/**
		 * The listener is not stored; it goes straight to the button, so create must have run.
		 */
		public void setSendCodeClickListener(View.OnClickListener listener) {
			if (listener != null) {
				sendCodeButton.setOnClickListener(listener);
			}
		}

		public Builder setNegativeButton(String text, View.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * @method:获取当前验证码
		 */
		public String getInputCode() {
			// Returns an empty string before create has found the field.
			String result = "";
			if (codeEditText != null) {
				result = codeEditText.getText().toString();
			}
			return result;
		}

		/**
		 * @method:填入验证码手机号
		 */
		public void setPhoneText(String phones) {
			// Does nothing before create, since phoneTextView is still null.
			if (phoneTextView != null) {
				phoneTextView.setText(phones);
			}
		}

		/**
		 * @method:验证码倒计时
		 */
		public void startCountdown() {
			// Does nothing before create, since timer is null until then.
			if (timer != null) {
				timer.start();
			}
		}

		/**
		 * 创建dialog
		 */
		public VerifyCodeDialog create() {
			// Each call inflates a new layout and replaces the builder's view and timer
			// references. The later setters and startCountdown therefore act on the most recently
			// created dialog.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			// 调用自定义dialog
			final VerifyCodeDialog dialog = new VerifyCodeDialog(context, R.style.MyCodeDialog);
			View layout = inflater.inflate(R.layout.dialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			codeEditText = (EditText) layout.findViewById(R.id.very_code);

			positiveButton = (Button) layout.findViewById(R.id.positiveButton);
			negativeButton = (Button) layout.findViewById(R.id.negativeButton);
			sendCodeButton = (Button) layout.findViewById(R.id.bind_send_code);
			phoneTextView = (TextView) layout.findViewById(R.id.bind_tv_phone);
			if (positiveText != null) {
				positiveButton.setText(positiveText);
			}
			if (positiveListener != null) {
				positiveButton.setOnClickListener(positiveListener);
			}
			if (negativeText != null) {
				negativeButton.setText(negativeText);
			}
			if (negativeListener != null) {
				negativeButton.setOnClickListener(negativeListener);
			}

			// With the default 60 seconds, the timer runs for 60000 ms with a 1000 ms interval.
			timer = new SendCodeTimer(countdownSeconds * 1000, 1000);
			dialog.setContentView(layout);
			return dialog;
		}

	}
}
