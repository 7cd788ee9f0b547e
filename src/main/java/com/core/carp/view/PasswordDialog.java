/*
 * A full-screen translucent dialog with an on-screen digit pad for entering a six-digit password.
 * Callers set a listener and open the dialog with showWithInfo, which stores the payee name and
 * amount, clears earlier input and shows it; plain show() throws. Digit keys append their label to
 * the password field, and on the sixth digit the dialog is dismissed before the listener gets the
 * text. Delete drops the last character, the forgot-password key starts Forgettradpassactivity,
 * and cancel or tv_empty dismiss.
 */
package com.core.carp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.security.Forgettradpassactivity;

/**
 * 密码输入对话框
 */
public class PasswordDialog extends Dialog {

    private TextView passwordText;
    private OnPasswordListener passwordListener;
    private TextView amountText;
    private TextView nameText;
    private String payeeName;
    private String amount;

    public PasswordDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cunguan_password_dialog);
        amountText = (TextView) findViewById(R.id.tv_money);
        nameText = (TextView)findViewById(R.id.tv_name);
        // onCreate first runs inside the first showing, after showWithInfo has stored amount and
        // payeeName, so the views start with those values.
        amountText.setText(amount);
        nameText.setText(payeeName);
        passwordText = (TextView) findViewById(R.id.password_text);
        findViewById(R.id.tv_0).setOnClickListener(digitListener);
        findViewById(R.id.tv_1).setOnClickListener(digitListener);
        findViewById(R.id.tv_2).setOnClickListener(digitListener);
        findViewById(R.id.tv_3).setOnClickListener(digitListener);
        findViewById(R.id.tv_4).setOnClickListener(digitListener);
        findViewById(R.id.tv_5).setOnClickListener(digitListener);
        findViewById(R.id.tv_6).setOnClickListener(digitListener);
        findViewById(R.id.tv_7).setOnClickListener(digitListener);
        findViewById(R.id.tv_8).setOnClickListener(digitListener);
        findViewById(R.id.tv_9).setOnClickListener(digitListener);
        findViewById(R.id.delete).setOnClickListener(actionListener);
        findViewById(R.id.cancel).setOnClickListener(actionListener);
        findViewById(R.id.tv_empty).setOnClickListener(actionListener);
        findViewById(R.id.tv_forgetpwd).setOnClickListener(actionListener);
    }

    private View.OnClickListener digitListener = new View.OnClickListener(){
        public void onClick(View v){
            // Each key's label is its digit, so the clicked TextView's text is what gets appended.
            String text = ((TextView)v).getText().toString();
            passwordText.append(text);
            // The field is not cleared after completion; showWithInfo clears it before the next
            // showing.
            if(passwordText.length() == 6){
                dismiss();
                if(null != passwordListener){
                    passwordListener.onPasswordComplete(passwordText.getText().toString());
                }
            }
        }
    };

    private View.OnClickListener actionListener = new View.OnClickListener(){
        public void onClick(View v){
            int id = v.getId();
            switch(id){
                case R.id.delete:
                    // Removes one character from the end; an empty field is left as it is.
                    Editable text = passwordText.getEditableText();
                    int length = text.length();
                    if(length > 0){
                        text.delete(length-1,length);
                    }
                    break;
                case R.id.tv_forgetpwd:
                    Context context = getContext();
                    // Starts the activity without dismissing the dialog.
                    context.startActivity(new Intent(context,Forgettradpassactivity.class));
                    break;
                // Covers the cancel and tv_empty keys.
                default:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * 显示密码框
     * @param name 名称
     * @param amount 金额
     */
    public void showWithInfo(String name,String amount){
        this.payeeName = name;
        this.amount = amount;
        // These views stay null until onCreate has run, so on the first call only the stored
        // strings are set and onCreate applies them.
        if(null != passwordText){
            passwordText.setText("");
        }
        if(null != amountText){
            amountText.setText(amount);
        }
        if(null != nameText){
            nameText.setText(name);
        }
        super.show();
    }

    /**
     * 请调用showWithInfo
     */
    @Deprecated
    public final void show(){
        // Being final, this path cannot be reopened by subclasses; showWithInfo reaches Dialog's
        // own show through super.show().
        throw new RuntimeException("Don't call show.You probably want showDialog instead");
    }

    public interface OnPasswordListener{
        /**
         * Receives the six characters exactly as entered.
         */
        void onPasswordComplete(String password);
    }

    public void setPasswordListener(OnPasswordListener listener){
        passwordListener = listener;
    }
}
