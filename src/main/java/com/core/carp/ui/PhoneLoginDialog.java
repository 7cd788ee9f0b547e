/*
 * Builds a phone-number input dialog as a chainable wrapper around a plain Dialog. create() must
 * run first: it inflates the layout, looks up the views, offers saved mobiles from LoginMobileUtil
 * as autocomplete suggestions and sizes the panel from the display width. Most other methods use
 * the views or the dialog made there. setTitle and setNextButton fill in content and record flags,
 * and show() passes those flags to updateButtons to decide what becomes visible just before the
 * dialog appears.
 */
package com.core.carp.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.utils.LoginMobileUtil;

public class PhoneLoginDialog
{
    private Context context;
    private Dialog dialog;
    private RelativeLayout bgLayout;
    private TextView titleView;
    private ImageView titleImage;
    private TextView nextView;
    private AutoCompleteTextView phoneInput;

    private Display display;

    /**
     * These flags are written by the setters and read only by updateButtons when show() runs.
     */
    private boolean titleSet = false;
    @SuppressWarnings("unused")
    private boolean messageSet = false;
    private boolean nextHidden = false;
    private boolean nextSet = false;

    private ArrayAdapter<String> phoneAdapter = null;

    public PhoneLoginDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public PhoneLoginDialog create() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_login_phone, null);

        bgLayout = (RelativeLayout) view.findViewById(R.id.dialog_layoutBg);
        titleView = (TextView) view.findViewById(R.id.title_center_two);
        titleView.setVisibility(View.GONE);
        nextView = (TextView) view.findViewById(R.id.next);
        phoneInput = (AutoCompleteTextView) view.findViewById(R.id.et_dialog);
        view.findViewById(R.id.two_left_img).setVisibility(View.GONE);
        titleImage = (ImageView) view.findViewById(R.id.title_img);

        // A null result means there are no saved numbers, and the input then offers no
        // suggestions.
        String[] mobiles = LoginMobileUtil.loadMobiles(context);
        if (mobiles != null) {
            phoneAdapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_list_item_1, mobiles);
            phoneInput.setAdapter(phoneAdapter);
            phoneAdapter.notifyDataSetChanged();
        }

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // Only the width is fixed and the height wraps the content; for example, a display 1080 px
        // wide gives a panel width of (int)(1080 * 0.85) = 918 px.
        bgLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        titleImage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return this;
    }

    public PhoneLoginDialog setTitle(String title) {
        titleSet = true;
        // An empty title is replaced by a fixed placeholder text; any other value, null included,
        // goes straight to setText.
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public PhoneLoginDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public PhoneLoginDialog dismiss() {
        if (dialog != null)
            dialog.dismiss();
        return this;
    }

    public void clearInput() {
        setInputText("");
    }
    public void hideInput(){
    	phoneInput.setVisibility(View.GONE);
    }
    public void setInputText(CharSequence text) {
        phoneInput.setText(text);
        // Moving the cursor to the end lets the user keep typing after the preset number; empty or
        // null text skips setSelection.
        if (!TextUtils.isEmpty(text)) {
            // 在文本末尾设置光标
            phoneInput.setSelection(text.toString().length());
        }

    }

    public AutoCompleteTextView getPhoneInput() {
        return phoneInput;
    }

    public PhoneLoginDialog setNextButton(String text,
            final View.OnClickListener listener) {
        nextSet = true;
        // The listener is called directly on each click of the next view, so it must not be null.
        nextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return this;
    }

    private void updateButtons() {
        // With neither flag set, a default prompt title is filled in and shown. An explicit title
        // only needs to be made visible, because setTitle already set its text.
        if (!titleSet && !messageSet) {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if (titleSet) {
            titleView.setVisibility(View.VISIBLE);
        }
        // The next view stays in its layout state until setNextButton has run, and only then gets
        // its single-button background.
        if (!nextHidden && nextSet) {
            nextView.setVisibility(View.VISIBLE);
            nextView.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    /**
     * Needs create() to have run, because updateButtons and dialog.show() both use the views and
     * the dialog made there.
     */
    public void show() {
        updateButtons();
        dialog.show();
    }
}
