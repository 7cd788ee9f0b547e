/*
 * Shows a prize detail screen: a swipeable image gallery built from four fixed image URLs, a
 * position number passed in by the launching Intent, and an information section that can be
 * expanded and collapsed. onCreate runs initView first so that the views exist before initData
 * attaches the pager adapter and afterInit writes the position text. currentPosition is shared
 * between the pager's page-change listener and each image's click handler, which forwards it to
 * ShowBigPictrueActivity. The "more" text keeps a Boolean in its view tag to toggle the info
 * layout between expanded and collapsed.
 */
package com.core.carp.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.core.carp.R;
import com.core.carp.base.Base2Activity;
import com.core.carp.ui.ChildPointViewPager;
import com.core.carp.utils.NoScrollListView;
import com.core.carp.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Detail_PrizeActivity extends Base2Activity implements View.OnClickListener {

    private ChildPointViewPager viewPager;
    private NoScrollListView prizeListView;
    private ScrollView scrollView;
    private LinearLayout infoLayout;
    private TextView titleCenterText;

    private TextView rechargeMoneyText;
    private TextView goodsInfoText;
    private TextView positionText;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private TextView text6;
    private TextView text7;
    private TextView text8;
    private TextView text9;
    private TextView text10;

    private TextView transferText;
    private TextView moreText;

    private ArrayList<ImageView> imageViews;
    /**
     * Index of the page last reported by onPageSelected. It starts at 0 because the pager opens on
     * its first page, and it is the value an image tap sends as the "position" extra.
     */
    private int currentPosition = 0;

    private List<String> imageUrls = new ArrayList<>();

    /**
     * Handed to ImageLoader in every displayImage call for the gallery images.
     */
    DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this has to come before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail_prize);
        tag = "Detail_PrizeActivity";
        // Order matters: initData and afterInit use viewPager and positionText, which initView
        // looks up.
        initView();
        initData();
        afterInit();
        initListener();
        System.out.printf("");
    }

    @Override
    protected void initData() {
        // Only the length of this array is used, and it sets the loop count to 4. imageUrls must
        // therefore hold at least four entries, or get(i) throws IndexOutOfBoundsException.
        int a[] = {R.drawable.carp_logo,R.drawable.carp_logo,R.drawable.carp_logo,R.drawable.carp_logo};
        imageUrls.add("http://pic1.win4000.com/wallpaper/8/56da975829fb3.jpg");
        imageUrls.add("http://www.33lc.com/article/UploadPic/2012-8/20128161441468835.jpg");
        imageUrls.add("http://img4.imgtn.bdimg.com/it/u=1545428778,2111440468&fm=11&gp=0.jpg");
        imageUrls.add("http://s.tang-mao.com/Uploads/Editor/2015-05-29/1432892469570136.jpg");

        // Discards any earlier list, so a repeated call builds fresh page views instead of keeping
        // stale ones.
        if (imageViews != null) {
            imageViews.clear();
            imageViews = null;
        }
        imageViews = new ArrayList<ImageView>();
        // 初始化数据
        for (int i = 0; i < a.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // ImageLoader fetches the picture and sets it on the view once it is ready, so the
            // page view exists right away even before its image arrives.
            ImageLoader.getInstance().displayImage(imageUrls.get(i), imageView, displayOptions);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Detail_PrizeActivity.this, ShowBigPictrueActivity.class);
                    // Reads currentPosition at tap time rather than the loop index, so the extra
                    // matches the page on screen. For example, after swiping to the third page it
                    // sends 2.
                    i.putExtra("position", currentPosition);
                    startActivity(i);
                }
            });
            imageViews.add(imageView);
        }

        // The pages are the prebuilt ImageViews themselves. instantiateItem adds the stored view
        // and returns it as the page key, and isViewFromObject matches by identity. destroyItem
        // removes that same view, so it can be added again when the user swipes back to it.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(imageViews.get(position));
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            }
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent (the surrounding scroll container) from taking over drags that
                // start on the pager. Returning false still lets the pager handle the touch
                // itself.
                v.getParent().requestDisallowInterceptTouchEvent(true); //通知父类，孩子自己处理
                return false;
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Repeated on every scroll step, so the parent cannot intercept in the middle of a
                // swipe.
                viewPager.getParent().requestDisallowInterceptTouchEvent(true); // 事件交给子类处理
            }

            @Override
            public void onPageSelected(int arg0) {
                currentPosition = arg0;
            }
        });
    }

    @Override
    protected void initView() {
        viewPager = (ChildPointViewPager) findViewById(R.id.prize_viewpager);
        prizeListView = (NoScrollListView) findViewById(R.id.prize_listview);
        scrollView = (ScrollView) findViewById(R.id.scrollView_prize);
        infoLayout = (LinearLayout) findViewById(R.id.layout_prize_info);

        ((LinearLayout) findViewById(R.id.layout_back_two)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.title_img)).setVisibility(View.INVISIBLE);
        titleCenterText = (TextView) findViewById(R.id.title_center_two);
        titleCenterText.setText("奖品详情");

        rechargeMoneyText = (TextView) findViewById(R.id.tv_recharge_money);

        goodsInfoText = (TextView) findViewById(R.id.tv_goodsinfo);

        positionText = (TextView) findViewById(R.id.tv_1);
        text2 = (TextView) findViewById(R.id.tv_2);
        text3 = (TextView) findViewById(R.id.tv_3);
        text4 = (TextView) findViewById(R.id.tv_4);
        text5 = (TextView) findViewById(R.id.tv_5);
        text6 = (TextView) findViewById(R.id.tv_6);
        text7 = (TextView) findViewById(R.id.tv_7);
        text8 = (TextView) findViewById(R.id.tv_8);
        text9 = (TextView) findViewById(R.id.tv_9);
        text10 = (TextView) findViewById(R.id.tv_10);

        transferText = (TextView) findViewById(R.id.tv_lijizhuanru);
        transferText.setOnClickListener(this);
        moreText = (TextView) findViewById(R.id.tv_more);
        moreText.setOnClickListener(this);
        // A tag of true means collapsed, so the next tap on moreText expands the info layout.
        moreText.setTag(true);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void afterInit() {
        // Falls back to 0 when the launching Intent carries no "position" extra.
        int position = getIntent().getIntExtra("position", 0);
        positionText.setText(position + "");
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.layout_back_two:
                finish();
                break;
            case R.id.tv_lijizhuanru:
                ToastUtils.showToast(this, "立即转入");
                break;
            case R.id.tv_more:
                // The tag is cast to Boolean, so it must always hold a Boolean, as initView first
                // sets it. Collapsing also scrolls back to the top, so the view is not left below
                // content that has just been hidden.
                if((Boolean) moreText.getTag()) {
                    infoLayout.setVisibility(View.VISIBLE);
                    moreText.setText("收起");
                    moreText.setTag(false);
                }else{
                    infoLayout.setVisibility(View.GONE);
                    moreText.setText("查看更多");
                    moreText.setTag(true);
                    scrollView.scrollTo(0, 0);
                }
                break;
        }
    }
}
