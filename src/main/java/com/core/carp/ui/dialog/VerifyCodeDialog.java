/*
 * Builds a title above a row that holds a numeric code field and a resend button, all in code with
 * 16 dp padding. The dialog attaches no listeners: the caller handles the button and reads the
 * code from codeEdit.
 */
package com.core.carp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for an SMS verify code; the caller drives the resend button and reads codeEdit.
 */
public class VerifyCodeDialog extends Dialog {
    public final EditText codeEdit;
    public final Button resendButton;

    public VerifyCodeDialog(Context context) {
        super(context);
        // Converts 16 dp to pixels, e.g. 48 at density 3; the cast drops any fraction.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("请输入短信验证码");
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        codeEdit = new EditText(context);
        // Number input, so the keyboard offers digits.
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.setHint("验证码");
        // Width 0 with weight 1 gives the field all the row width the button does not take.
        row.addView(codeEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        resendButton = new Button(context);
        resendButton.setText("获取验证码");
        row.addView(resendButton);
        root.addView(row);
        setContentView(root);
    }
}
