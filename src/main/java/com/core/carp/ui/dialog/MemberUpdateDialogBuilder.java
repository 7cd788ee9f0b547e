/*
 * Collects display options through chainable setters and builds a MemberUpdateDialog from them in
 * show2. The dialog is a non-static inner class, so it reads the builder's fields when its
 * onCreate runs at first show, not when it is constructed. Its button runs the optional onConfirm
 * and then dismisses; the optional close icon only dismisses.
 */
package com.core.carp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.utils.ImageLoader2;
import com.core.carp.utils.ViewUtils;

public class MemberUpdateDialogBuilder {

  /**
   * Drawable resource id; 0 means unset and lets imageUrl decide the logo.
   */
  private int imageRes;
  private String imageUrl;
  private String title;
  /**
   * Color int; 0 keeps the layout's own title color.
   */
  private int titleColor;
  private String content;
  private String buttonText;
  /**
   * Defaults to false, so the close icon stays hidden unless it is set.
   */
  private boolean showClose;
  private Runnable onConfirm;

  public MemberUpdateDialogBuilder setShowClose(boolean showClose) {
    this.showClose = showClose;
    return this;
  }

  public MemberUpdateDialogBuilder setOnConfirm(Runnable onConfirm) {
    this.onConfirm = onConfirm;
    return this;
  }

  public MemberUpdateDialogBuilder setTitleColor(int titleColor) {
    this.titleColor = titleColor;
    return this;
  }

  public MemberUpdateDialogBuilder setImageRes(int imageRes) {
    this.imageRes = imageRes;
    return this;
  }

  public MemberUpdateDialogBuilder setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
    return this;
  }

  public MemberUpdateDialogBuilder setButtonText(String buttonText) {
    this.buttonText = buttonText;
    return this;
  }

  public MemberUpdateDialogBuilder setTitle(String title) {
    this.title = title;
    return this;
  }

  public MemberUpdateDialogBuilder setContent(String content) {
    this.content = content;
    return this;
  }

  /**
   * Each call creates a new dialog, so calling it twice shows two dialogs built from the same
   * settings.
   */
  public void show2(Context context) {
    MemberUpdateDialog dialog = new MemberUpdateDialog(context);
    dialog.show();
  }

  private class MemberUpdateDialog extends Dialog {

    MemberUpdateDialog(Context context) {
      super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // 设置对话框信息
      setContentView(R.layout.member_update_dialog);
      ImageView logo = (ImageView) ViewUtils.findView(this, R.id.logo);
      TextView titleView = (TextView) ViewUtils.findView(this, R.id.title);
      TextView contentView = (TextView) ViewUtils.findView(this, R.id.content);
      TextView cancelButton = (TextView) ViewUtils.findView(this, R.id.btn_cancel);
      View closeView = ViewUtils.findView(this, R.id.iv_close);

      // A nonzero imageRes wins over imageUrl. For example, imageRes=0 with imageUrl set loads the
      // URL, and both unset hides the logo.
      if (TextUtils.isEmpty(imageUrl) && imageRes == 0) {
        logo.setVisibility(View.GONE);
      } else if (imageRes != 0) {
        logo.setImageResource(imageRes);
      } else {
        ImageLoader2.loadImage(getContext(), imageUrl, logo);
      }
      if (titleColor != 0) {
        titleView.setTextColor(titleColor);
      }
      titleView.setText(title);
      // Content is parsed as HTML, so markup such as bold or line breaks renders as formatting
      // rather than literal text.
      contentView.setText(Html.fromHtml(content));
      cancelButton.setText(buttonText);

      cancelButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // onConfirm runs before dismiss, while the dialog is still showing.
          if (onConfirm != null) {
            onConfirm.run();
          }
          MemberUpdateDialog.this.dismiss();
        }
      });
      closeView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          MemberUpdateDialog.this.dismiss();
        }
      });
      closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);

    }
  }

}
