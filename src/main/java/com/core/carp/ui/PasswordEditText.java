/*
 * EditText for password entry whose right compound drawable is an eye icon that toggles between
 * masked and plain text. initialize loads both icons, starts masked and measures the icon's bitmap
 * width. onTouchEvent treats a touch-down within that width at the right edge of the view's
 * visible rectangle as a toggle, and passwordHidden keeps the current mode in step with the icon
 * shown.
 */
package com.core.carp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.core.carp.R;

/**
 * 密码输入有一个小眼睛的类
 *
 */
public class PasswordEditText extends EditText {
    private Context context;
    private final static String TAG = "EditTextWithDel";
    private int iconWidth;
    private Drawable showDrawable; // 密码显示图标
    private Drawable hideDrawable; // 密码隐藏图标
    private boolean passwordHidden = true; // 密码是否隐藏标志

    public PasswordEditText(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize();
    }

    private void initialize() {
        // 获取密码显示和隐藏的图标
        showDrawable = context.getResources().getDrawable(R.drawable.ic_login_bt_see);
        hideDrawable = context.getResources().getDrawable(R.drawable.ic_login_bt_unsee);
        // Starts masked, matching the initial passwordHidden value of true.
        setDrawable(true);

        // 获取图标宽度
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_login_bt_see);
        iconWidth = bitmap.getWidth();



        try {
            bitmap.recycle();
        } catch (Exception e) {
        }
    }

    // 设置图标
    private void setDrawable(boolean passwordHidden) {

        // 设置图标和密码的显示/隐藏，并将光标移到文本末尾
        if (passwordHidden) {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    hideDrawable, null);
            this.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    showDrawable, null);
            this.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        }
        // Places the cursor after the last character after each switch; for empty text that is
        // index 0.
        Editable content = this.getText();
        this.setSelection(content.length());
    }

    // 接收并处理触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 判断触摸点是否在右侧图标区域内
        if (this.getCompoundDrawables()[2] != null) {
            // 获取触摸点的屏幕坐标
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The hit area is the visible rectangle narrowed to its rightmost iconWidth pixels
                // and is tested against the raw touch coordinates; a rect spanning 0 to 600 with a
                // 48px icon reacts to x from 552 through 599.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();

                Rect rect = new Rect();
                this.getGlobalVisibleRect(rect);
                rect.left = rect.right - iconWidth;
                if (rect.contains(x, y)) {
                    // 判断是否需要显示或者隐藏密码
                    if (passwordHidden) {
                        setDrawable(false);
                        passwordHidden = false;
                    } else {
                        setDrawable(true);
                        passwordHidden = true;
                    }
                    }
            }

        }
        // The event is always passed on to EditText, so a tap on the icon also reaches normal text
        // handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

    }


}
