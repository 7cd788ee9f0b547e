/*
 * Consent dialog for the user agreement and privacy policy. onCreate inflates the layout through
 * the overridden setContentView, which binds the views with ButterKnife. Only then does
 * setupAgreementText style and link the two document titles, so the bound fields are set before
 * they are used. The back key and outside taps cannot close the dialog. Agree records consent in
 * preferences; cancel swaps in AgreeTwoDialog, whose agree button opens a fresh
 * AgreePrivacyDialog, so the two alternate until the user agrees or exits.
 */
package com.lorrimex.stocks.dialog;

import com.lorrimex.stocks.common.ApiConfig;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.core.carp.WebViewActivity;
import com.lorrimex.stocks.R;
import com.lorrimex.stocks.util.PrefsHelper;

/**
 * 隐私政策提示框DIALOG
 */
public class AgreePrivacyDialog extends Dialog {
    /**
     * Set only by the one-argument constructor; the other two constructors leave it null.
     */
    private Context context;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    public AgreePrivacyDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public AgreePrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AgreePrivacyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agree_privacy);
        setupAgreementText();
    }

    private void setupAgreementText() {
        // Together these two calls block both outside taps and the back key, so only the two
        // buttons can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // ScrollingMovementMethod lets tv_content scroll when its text is taller than the view.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        //设置可点击问题
        String userAgree = "《示例应用用户使用协议》";
        String privacy = "《示例应用隐私政策》";
        String content = String.format("您可通过阅读完整的%s和%s来了解详细信息", userAgree, privacy);
        // indexOf finds the first occurrence. With this content the agreement title starts at 9,
        // after the nine-character lead-in, and being 12 characters ends at 21. The policy title
        // then starts at 22 and, at 10 characters, ends at 32.
        int start = content.indexOf(userAgree);
        int end = start + userAgree.length();
        SpannableString spannableString = new SpannableString(content);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either
        // edge of the title.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FBAF70")), start, end, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        // Type 1 makes AgreementSpan.onClick open the agreement page.
        spannableString.setSpan(new AgreementSpan(1), start, end, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        //======================隐私政策部分=====================
        int pstart = content.indexOf(privacy);
        int pend = pstart + privacy.length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FBAF70")), pstart, pend, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        // Any type other than 1, here 2, makes the click open the policy page.
        spannableString.setSpan(new AgreementSpan(2), pstart, pend, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so
        // neither title would respond.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 自定义点击类,用于协议处理
     */
    class AgreementSpan extends ClickableSpan implements View.OnClickListener {
        /**
         * Chooses the page opened on click: 1 for the agreement, any other value for the policy,
         * including 0 from the no-argument constructor.
         */
        private int linkType;

        AgreementSpan() {
        }

        public AgreementSpan(int linkType) {
            this.linkType = linkType;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // getContext() is the enclosing dialog's context, and the address chosen by linkType
            // goes to WebViewActivity.launch under the key "url".
            String url = ApiConfig.url(linkType == 1 ? "http://m.app.example/#/Agreement" : "http://m.app.example/#/privacy");
            bundle.putString("url", url);
            WebViewActivity.launch(getContext(), bundle);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link look with the same color as the color span and removes the
            // underline.
            ds.setColor(Color.parseColor("#FBAF70"));
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Binding right after inflation is what fills tvContent and tvAgreement; onCreate depends
        // on this order before calling setupAgreementText.
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_agree})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                // Declining records nothing; it closes this dialog and shows the second
                // confirmation instead.
                new AgreeTwoDialog(getContext()).show();
                break;
            case R.id.tv_agree:
                dismiss();
                // This is the only path that stores consent, as is_agree = true in the file_common
                // preferences.
                PrefsHelper.putBoolean("file_common", "is_agree", true);
                break;
        }
    }
}
