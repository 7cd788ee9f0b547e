/*
 * Pages through a fixed list of guide views and, from a button on the last page, leaves the guide
 * for good. The ViewPager calls instantiateItem and destroyItem by position, and both index the
 * same pages list. The page view itself is returned as the page key. Tapping the button on the
 * last page sets AppConfig2.enableLog, stores a false boolean in the first_pref preferences, then
 * opens MainActivity and finishes the hosting activity.
 */
package com.core.carp.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.by.discount.ui.MainActivity;
import com.core.carp.R;
import com.core.carp.session.AppConfig2;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
    /**
     * Views shown in order; a position indexes this list to add a page, remove it and identify it.
     */
    private List<View> pages;
    /**
     * Supplies the preferences file and is the context for starting MainActivity; it is finished
     * once the guide is left.
     */
    private Activity activity;
    private ImageView guideImage;
    private static final String PREFS_NAME = "first_pref";
    private AnimationDrawable frameAnimation;

    public GuidePagerAdapter(List<View> pages, Activity activity) {
        this.pages = pages;
        this.activity = activity;
    }

    /**
     * Removes the exact instance instantiateItem added, found again by the same position.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        // A null list reports zero pages instead of throwing.
        if (pages != null) {
            return pages.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        // Only the final position wires the button: with four pages that is position 3. The lookup
        // runs on the whole container, and a repeat instantiation replaces the earlier listener.
        if (position == pages.size() - 1) {
            Button startWeibo = (Button) container
                    .findViewById(R.id.iv_start_weibo);

            startWeibo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    AppConfig2.enableLog = true;
                    // The flag is saved before leaving. commit() writes synchronously, so the
                    // first-run flag (false) under first_pref is stored before the activity finishes.
                    saveFirstRunFlag();
                    goToMain();
                }
            });
        }
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page is its own key, because instantiateItem returns the page view itself, so an
        // identity check is enough.
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    @Override
    public Parcelable saveState() {
        // No adapter state is kept, and restoreState ignores whatever it receives.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {

    }

    /**
     * Finishing after the start means Back from MainActivity does not return to the guide.
     */
    private void goToMain() {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }


    private void saveFirstRunFlag() {
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean("", false);
        editor.commit();
    }
}
