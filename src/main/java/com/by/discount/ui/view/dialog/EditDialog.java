/*
 * A plain Dialog with one text field and cancel and confirm buttons, set up through chained
 * setters. Values set before the dialog is created are stored in fields and applied in onCreate.
 * setMessage, setMessageAndHint and setFilters also update the live field if it already exists,
 * while the button setters only store their values, so they take effect only if called before
 * onCreate. Neither button dismisses the dialog by itself; the listeners decide. getInput reads
 * the field, so onCreate must have run before it is called.
 */
package com.by.discount.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.core.carp.R;

/**
 * 共用消息对话框
 */

public class EditDialog extends Dialog {

    private Context context;
    private CharSequence message;
    /**
     * This defaults to false, so unless setMessageAndHint is called the field is shown disabled as
     * read-only text.
     */
    private boolean editable;
    private CharSequence hint;
    private CharSequence negativeText;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;
    private EditText editText;
    private boolean hideCancel;
    private InputFilter[] filters;

    public EditDialog(@NonNull Context context) {
        super(context, R.style.ThemeDeviceAlertDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        editText = ButterKnife.findById(this, R.id.text);
        editText.setText(message);
        editText.setHint(hint);
        if (filters != null) {
            editText.setFilters(filters);
        }
        // This only disables the field; it stays enabled by default when editable is true.
        if (!editable) {
            editText.setEnabled(false);
        }
        TextView btnCancel = ButterKnife.findById(this, R.id.btn_cancel);
        if (negativeText != null) {
            btnCancel.setText(negativeText);
        }
        // The click is only forwarded with BUTTON_NEGATIVE; the listener must call dismiss itself,
        // and with no listener the button does nothing.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(EditDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
        TextView btnSure = ButterKnife.findById(this, R.id.btn_sure);
        if (positiveText != null) {
            btnSure.setText(positiveText);
        }
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(EditDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        // With cancel hidden, the confirm button gets the bottom-corner background so it closes
        // off the dialog's rounded bottom on its own.
        if (hideCancel) {
            btnCancel.setVisibility(View.GONE);
            btnSure.setBackgroundResource(R.drawable.blue_btn_background_bottom_corner);
        }
    }

    public EditDialog setMessage(CharSequence message) {
        // setMessage makes the text read-only, whereas setMessageAndHint makes it editable;
        // whichever is called last decides.
        editable = false;
        this.message = message;
        if (editText != null) {
            editText.setText(this.message);
            editText.setEnabled(editable);
        }
        return this;
    }

    public EditDialog setMessageAndHint(CharSequence message, CharSequence hint) {
        this.editable = true;
        this.message = message;
        this.hint = hint;
        if (editText != null) {
            editText.setText(this.message);
            editText.setHint(this.hint);
            editText.setEnabled(editable);
        }
        return this;
    }

    public EditDialog setFilters(InputFilter... filters) {
        // Null becomes an empty array, so the EditText ends up with no filters. A call with no
        // arguments already passes an empty array through varargs.
        if (filters == null) {
            filters = new InputFilter[0];
        }
        if (editText != null) {
            editText.setFilters(filters);
        }
        this.filters = filters;
        return this;
    }

    public EditDialog clearFilters() {
        return setFilters(new InputFilter[0]);
    }

    public EditDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public EditDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // This resets hideCancel, so whichever of setPositiveButton and setSinglePositiveButton is
        // called last decides whether cancel is shown.
        this.hideCancel = false;
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public EditDialog setSinglePositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.hideCancel = true;
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public String getInput() {
        return editText.getText().toString();
    }

}
