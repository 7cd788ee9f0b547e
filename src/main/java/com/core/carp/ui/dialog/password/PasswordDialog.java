/*
 * Builds a title, a masked password field and cancel and confirm buttons in code, and forwards the
 * button taps to one PasswordDialogListener. The dialog neither closes itself nor checks the
 * entry; the listener decides what happens and reads the text through getPassword. Every listener
 * method has an empty default, so an implementer overrides only the ones it needs. Nothing here
 * calls onRefresh or closePage.
 */
package com.core.carp.ui.dialog.password;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the login password; the listener hears cancel and confirm and reads getPassword(); pages that only
 * refresh or close on the listener's behalf (SMSCodeActivity) take the other two.
 */
public class PasswordDialog extends Dialog {

    public interface PasswordDialogListener {
        default void onPasswordCancel() {
        }

        default void onPasswordConfirm() {
        }

        default void onRefresh() {
        }

        default void closePage() {
        }
    }

    private final EditText passwordEdit;
    /**
     * May be null, or set after construction. The taps read this field at click time, so a
     * listener set later still hears them, and with none set a tap does nothing.
     */
    private PasswordDialogListener listener;

    public PasswordDialog(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("请输入登录密码");
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        passwordEdit = new EditText(context);
        // The password variation masks the typed characters.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(passwordEdit);
        LinearLayout buttons = new LinearLayout(context);
        Button cancelButton = new Button(context);
        cancelButton.setText("取消");
        Button confirmButton = new Button(context);
        confirmButton.setText("确定");
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPasswordCancel();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPasswordConfirm();
                }
            }
        });
    }

    public void setListener(PasswordDialogListener listener) {
        this.listener = listener;
    }

    /** Shows the dialog with an empty entry. */
    public void showDialog() {
        // Clearing before show means a reused instance never reopens with the previous password.
        passwordEdit.setText("");
        show();
    }

    /**
     * Reads the field at call time, so it is empty if nothing was typed since showDialog.
     */
    public String getPassword() {
        return passwordEdit.getText().toString();
    }
}
