/*
 * Turns HTML into styled text whose links print their URL when tapped, and marks one substring of
 * a TextView's text as tappable without an underline. setRightDrawable places a drawable at the
 * right of a TextView.
 */
package com.by.discount.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public class HtmlLinkUtils {

    private static void replaceWithClickableSpan(final Context context, SpannableStringBuilder ssb, final URLSpan span) {
        int start = ssb.getSpanStart(span);
        int end = ssb.getSpanEnd(span);
        int flags = ssb.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = span.getURL();
                System.out.println(url);
            }
        };
        // The ClickableSpan covers the same range with the same flags as the URLSpan; the URLSpan
        // itself stays in place.
        ssb.setSpan(clickable, start, end, flags);
    }

    public static CharSequence linkifyHtml(final Context context, String html) {
        Spanned text = Html.fromHtml(html);
        // Html.fromHtml returns an immutable Spanned, so it is copied into a builder before spans
        // are added.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        URLSpan[] spans = ssb.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            replaceWithClickableSpan(context, ssb, span);
        }
        return ssb;
    }

    public static void setClickableSpanText(final Context context, TextView view,
                                            @android.support.annotation.NonNull String text, String tips,
                                            String articleId, boolean append) {
        // With no tips, the text is set when the view is empty and appended otherwise, whatever
        // append says.
        if (TextUtils.isEmpty(tips)) {
            if (TextUtils.isEmpty(view.getText().toString())) {
                view.setText(text);
            } else {
                view.append(text);
            }
            return;
        }
        SpannableString msp = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        };
        // tips must occur in text, because indexOf returns -1 otherwise and setSpan rejects a
        // negative start. Only the first occurrence is spanned, and EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge out of the span.
        int index = text.indexOf(tips);
        msp.setSpan(clickableSpan, index, index + tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (append) {
            view.append(msp);
        } else {
            view.setText(msp);
        }
        // Without LinkMovementMethod the span receives no taps. The transparent highlight hides
        // the tap colour.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(Color.TRANSPARENT);
    }

    public static void setRightDrawable(Context context, TextView tv, int drawableId) {
        Drawable drawableRight = context.getResources().getDrawable(drawableId);
        // The drawable takes its intrinsic size, and the nulls clear any left, top and bottom
        // drawables.
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        // 这里是代码设置右侧图标，系统只提供了上下左右的drawable设置，我们可以根据需要来设置响应的位置
    }
}
