/*
 * Sets a gesture password on a three-by-three grid of buttons built in code. Tapping a point
 * appends its number (1 to 9) to the pattern and disables that button. 确定 checks the pattern: one
 * with at least four points is kept as the first drawing, and a matching second drawing is saved
 * through LoginHelper before the activity finishes. A mismatch discards the first drawing and
 * starts over, and 重绘 does the same at any time.
 */
package com.core.carp.security.lockpanttern.pattern;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.base.Base2Activity;
import com.core.carp.login.LoginHelper;
import com.core.carp.utils.ToastUtils;

/**
 * 设置手势密码: the pattern is the order in which the nine points are touched, drawn twice to confirm.
 */
public class CreateGesturePasswordActivity extends Base2Activity implements View.OnClickListener {

    /**
     * Shorter patterns are rejected in confirmPattern before they are compared or saved.
     */
    private static final int MIN_POINTS = 4;

    /**
     * LoginHelper only reads and writes preferences when its methods are called, so it is safe to
     * construct before onCreate.
     */
    private final LoginHelper loginHelper = new LoginHelper(this);
    private final Button[] pointButtons = new Button[9];
    private TextView hintText;
    /**
     * Each point's tag value is appended as a digit. For example, touching points 5, 1, 9 and 3
     * gives "5193".
     */
    private StringBuilder pattern = new StringBuilder();
    /**
     * A null value means the first drawing is still pending, and a non-null value means the next
     * confirm compares against it.
     */
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = "CreateGesturePasswordActivity";
        boolean isChange = getIntent().getBooleanExtra("isChange", false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView titleText = new TextView(this);
        titleText.setText(isChange ? "修改手势密码" : "设置手势密码");
        root.addView(titleText);
        hintText = new TextView(this);
        root.addView(hintText);

        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(3);
        for (int i = 0; i < pointButtons.length; i++) {
            pointButtons[i] = new Button(this);
            // Tags run from 1 to 9, so each point adds one digit and the pattern's length equals
            // its point count.
            pointButtons[i].setTag(i + 1);
            pointButtons[i].setOnClickListener(this);
            grid.addView(pointButtons[i]);
        }
        root.addView(grid);

        Button redrawButton = new Button(this);
        redrawButton.setText("重绘");
        redrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the first drawing makes redraw restart the whole two-step process, not
                // just the current attempt.
                firstPattern = null;
                clearPattern("请绘制手势密码");
            }
        });
        root.addView(redrawButton);
        Button confirmButton = new Button(this);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPattern();
            }
        });
        root.addView(confirmButton);
        setContentView(root);
        // Starts with empty, enabled points and the first-drawing prompt.
        clearPattern("请绘制手势密码");
    }

    /** A touched point joins the pattern once and shows its place in it. */
    @Override
    public void onClick(View v) {
        // A disabled button no longer fires, so each point can appear in the pattern only once.
        pattern.append(v.getTag());
        ((Button) v).setText(String.valueOf(pattern.length()));
        v.setEnabled(false);
    }

    private void confirmPattern() {
        if (pattern.length() < MIN_POINTS) {
            ToastUtils.show(this, "至少连接" + MIN_POINTS + "个点，请重新绘制");
            // Keeps the current prompt, so a short second drawing still asks for the confirmation.
            clearPattern(hintText.getText().toString());
        } else if (firstPattern == null) {
            firstPattern = pattern.toString();
            clearPattern("请再次绘制手势密码");
        } else if (firstPattern.equals(pattern.toString())) {
            loginHelper.savePattern(firstPattern);
            ToastUtils.show(this, "手势密码设置成功");
            finish();
        } else {
            firstPattern = null;
            ToastUtils.show(this, "两次绘制不一致，请重新绘制");
            clearPattern("请绘制手势密码");
        }
    }

    private void clearPattern(String hint) {
        // A new builder replaces the old one, and every button is cleared and re-enabled so all
        // nine points can be touched again.
        pattern = new StringBuilder();
        for (Button button : pointButtons) {
            button.setText("");
            button.setEnabled(true);
        }
        hintText.setText(hint);
    }
}
