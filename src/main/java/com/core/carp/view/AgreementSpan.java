/*
 * A clickable text span that opens WebViewActivity with a "path" extra when tapped. The URL is
 * chosen by comparing the span's own text with two string resources.
 */
package com.core.carp.view;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.core.carp.R;
import com.core.carp.WebViewActivity;
import com.core.carp.utils.PreferenceUtils;

public class AgreementSpan extends ClickableSpan {

    private String agreementText;
    private Context context;

    public AgreementSpan(String agreementText,Context context) {
        super();
        this.agreementText = agreementText;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        String agree2 = context.getResources().getString(R.string.agree2);
        Intent intent = new Intent(context, WebViewActivity.class);
        // Matching uses exact equality with the resource text, so the span's text must equal one
        // of the two strings or a tap starts nothing.
        if (agree2.equals(agreementText)) {// 注册页面协议2
            intent.putExtra("path", PreferenceUtils.getWebUrlWithCunFlag(context, "register_protocol"));
            context.startActivity(intent);
        } else if(context.getResources().getString(R.string.agree_privacy).equals(agreementText)){
            intent.putExtra("path",PreferenceUtils.getWebUrlWithCunFlag(context,"tfbank_protocol"));
            context.startActivity(intent);
        }
    }
}
