/*
 * Shows full-screen pages in a ViewPager that shrink and fade as they slide away from the centre.
 * onCreate runs initView before initData, because initData sets the adapter on the pager that
 * initView finds and gives its transformer. The starting page comes from the "position" extra, and
 * the back key finishes the activity.
 */
package com.core.carp.homepage;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.ui.ChildPointViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ShowBigPictrueActivity extends Base2Activity {
    /**
     * Set to the index of the page most recently instantiated by the adapter, which may be a
     * neighbour of the page on screen.
     */
    private int currentPosition = 0;
    private List<String> imageUrls = new ArrayList<>();
    DisplayImageOptions imageLoader;
    private ArrayList pageViews;
    private ChildPointViewPager picturePager;
    /**
     * Smallest scale a sliding page reaches, and the point at which alpha bottoms out at
     * baseAlpha.
     */
    private final static float minScale = .80f;
    /**
     * Alpha at minScale. A fully centred page reaches alpha 1.
     */
    private final static float baseAlpha = 0.5f;


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show_big_picture);
        tag = "ShowBigPictrueActivity";
        initView();
        initData();
        afterInit();
        initListener();
    }

    @Override
    protected void afterInit() {

    }

    @Override
    @TargetApi(16)
    protected void initData() {

        imageUrls.add("http://pic1.win4000.com/wallpaper/8/56da975829fb3.jpg");
        imageUrls.add("http://www.33lc.com/article/UploadPic/2012-8/20128161441468835.jpg");
        imageUrls.add("http://img4.imgtn.bdimg.com/it/u=1545428778,2111440468&fm=11&gp=0.jpg");
        imageUrls.add("http://s.tang-mao.com/Uploads/Editor/2015-05-29/1432892469570136.jpg");
        int bannerPics[] = {R.drawable.carp_logo, R.drawable.carp_logo, R.drawable.carp_logo, R.drawable.carp_logo};
        // The page list is dropped and rebuilt, so calling initData again does not duplicate
        // pages.
        if (pageViews != null) {
            pageViews.clear();
            pageViews = null;
        }
        pageViews = new ArrayList();
        // One page per entry of bannerPics (four here), each with the pre_load drawable as its
        // background.
        for (int i = 0; i < bannerPics.length; i++) {
            View myView = LayoutInflater.from(this).inflate(R.layout.pic_item, null);
            ImageView loadImage = (ImageView) myView.findViewById(R.id.iv_pic_item);
            loadImage.setBackground(getResources().getDrawable(R.drawable.pre_load));
            pageViews.add(myView);
        }
        picturePager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
                // Removes by position from the same list that instantiateItem adds from, so the
                // list order must not change while the adapter is attached.
                arg0.removeView((View) pageViews.get(arg1));
            }

            @Override
            public Object instantiateItem(ViewGroup arg0, int arg1) {
                arg0.addView((View) pageViews.get(arg1));
                currentPosition = arg1;
                return pageViews.get(arg1);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });
        // Defaults to the first page when the caller passes no position.
        int index = getIntent().getIntExtra("position", 0);
        picturePager.setCurrentItem(index);
    }


    @Override
    protected void initView() {
        picturePager = (ChildPointViewPager) findViewById(R.id.big_picture_viewpager);
        picturePager.setPageTransformer(true, new ViewPager.PageTransformer() {

            @Override
            @TargetApi(11)
            public void transformPage(View page, float position) {
                int pageWidth = page.getWidth();
                int pageHeight = page.getHeight();
                // Pages more than one width off to the left are fully transparent, as are pages
                // beyond +1 in the else branch.
                if (position < -1) {
                    page.setAlpha(0);
                } else if (position <= 1) {
                    // Example: at position 0.1 the scale is max(0.8, 0.9) = 0.9, and alpha is 0.5
                    // + (0.9 − 0.8) / 0.2 × 0.5 = 0.75. From |position| of 0.2 outward, the scale
                    // stays at 0.8 and alpha at 0.5.
                    float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
                    float verMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horMargin = pageWidth * (1 - scaleFactor) / 2;
                    // Left pages move right and right pages move left by half the width shrink,
                    // offset by a quarter of the height shrink, pulling neighbours toward the
                    // centre.
                    if (position < 0) {
                        page.setTranslationX(horMargin - verMargin / 2);
                    } else {
                        page.setTranslationX(-horMargin + verMargin / 2);
                    }

                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);
                    page.setAlpha(baseAlpha + (scaleFactor - minScale) /
                            (1 - minScale) * (1 - baseAlpha));
                } else {
                    page.setAlpha(0);
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back always finishes the activity and consumes the event.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
