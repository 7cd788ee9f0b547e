/*
 * Feeds the notice ViewPager one TextView per RadioInfo: instantiateItem builds a single-line,
 * end-ellipsized label for the notice title and adds it to the container, and destroyItem removes
 * that same view. The view doubles as the page key, which is why isViewFromObject compares by
 * identity. A tap opens WebViewActivity with the notice's title, address and id, but only when the
 * notice says it can open.
 */
package com.core.carp.v_pager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.carp.WebViewActivity;

import java.util.List;

import model.RadioInfo;

/** The home notice ticker: one line per notice; a notice that can open shows its page. */
public class RadioPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<RadioInfo> items;

    public RadioPagerAdapter(Context context, List<RadioInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the TextView itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final RadioInfo item = items.get(position);
        TextView text = new TextView(context);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setText(item.title);
        // item is captured as final, so each label keeps its own notice.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.canOpen()) {
                    return;
                }
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", item.title);
                intent.putExtra("path", item.aim_url);
                intent.putExtra("picId", item.activity_id);
                context.startActivity(intent);
            }
        });
        container.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return text;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
