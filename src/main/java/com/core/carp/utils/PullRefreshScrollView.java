/*
 * Extends ScrollView with pull-to-refresh and load-more. On the first touch it inserts a header
 * view at the top of its single child and a footer view at the bottom. While scrolled to the top,
 * a downward drag reveals the header through top padding at one third of the finger distance and
 * moves state from PULL_TO_REFRESH to RELEASE_TO_REFRESH. Lifting past the threshold enters
 * REFRESHING and calls OnRefreshListener; lifting after a drag that ends exactly at the bottom
 * calls OnLoadListener. The owner must call finishRefresh or finishLoadMore when the work ends,
 * since until then those states block new pulls and loads.
 */
package com.core.carp.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.core.carp.R;

/**
 * 下拉刷新scrollview
 */
public class PullRefreshScrollView extends ScrollView {

    /**
     * Shares the value 3 with DONE, so a finished refresh counts as idle and a new pull can start
     * from it.
     */
    private static final int IDLE = 3;
    /**
     * 释放刷新
     */
    private final static int RELEASE_TO_REFRESH = 0;
    /**
     * 下拉刷新
     */
    private final static int PULL_TO_REFRESH = 1;
    /**
     * 刷新中
     */
    private final static int REFRESHING = 2;
    /**
     * 完成刷新
     */
    private final static int DONE = 3;
    //正在加载更多
    private final static int LOADING_MORE = 4;
    /**
     * Holds one of the state constants above; REFRESHING and LOADING_MORE stay set until
     * finishRefresh or finishLoadMore resets it.
     */
    private int state;
    /**
     * Set by any ACTION_MOVE and cleared on up or cancel, so a plain tap at the bottom never
     * triggers load-more.
     */
    private boolean dragged;
    /**
     * Finger Y that the current pull is measured from; it moves up whenever the finger goes above
     * it, so the pull distance is never negative.
     */
    private int startY;
    /**
     * 松开可以刷新的距离标记
     */
    private int headHeight;

    // 下拉刷新回调接口
    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    /**
     * True once a pull baseline was taken while scrolled to the top; moves change the header only
     * after that.
     */
    private boolean startedPull;
    /**
     * 是否可以刷新标志
     */
    private boolean shouldRefresh;
    /**
     * 是否消耗当前事件
     */
    private boolean consumeTouch;
    /**
     * The ScrollView's first child, filled in on the first touch; it must be a ViewGroup because
     * the header and footer are added into it.
     */
    private ViewGroup contentView = null;
    private LinearLayout headerView = null;
    private LinearLayout footerView = null;

    private ImageView arrowImage;
    private ProgressBar headProgress;
    private TextView headTipsText;
    private ProgressBar footerProgress;
    private TextView loadMoreText;

    private ImageView finishImage;
    // RotateAnimation变量，显示箭头向上180度旋转
    private RotateAnimation flipUpAnim;
    // RotateAnimation变量，显示箭头逆向180度旋转
    private RotateAnimation flipDownAnim;

    /**
     * Collapses the header with a top padding of minus its measured height; it is posted with a
     * delay after a refresh ends.
     */
    Runnable hideHeaderRunnable = new Runnable() {
        @Override
        public void run() {
            headerView.setPadding(0, -1 * headHeight, 0, 0);
        }
    };

    public PullRefreshScrollView(Context context) {
        super(context);
        initView(context);
    }

    public PullRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullRefreshScrollView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    //初始化下拉刷新view
    public void initView(Context context) {

        // Header and footer are inflated without a parent, so the header is measured by hand below
        // to know its height before it is laid out.
        LayoutInflater inflater = LayoutInflater.from(context);

        headerView = (LinearLayout) inflater.inflate(R.layout.header, null);
        footerView = (LinearLayout) inflater.inflate(R.layout.listfooter_more, null);

        finishImage = (ImageView) headerView.findViewById(R.id.refresh_finish);
        arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
        headProgress = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
        headTipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
        headTipsText.setTextColor(Color.GRAY);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        loadMoreText = (TextView) footerView.findViewById(R.id.load_more);

        measureHeader(headerView);
        // headHeight is both the amount hidden by negative padding and, plus 10, the scaled pull
        // distance at which a release triggers a refresh.
        headHeight = headerView.getMeasuredHeight();

        flipUpAnim = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnim.setInterpolator(new LinearInterpolator());
        flipUpAnim.setDuration(250);
        // setFillAfter keeps the arrow at its end angle until the other animation or
        // clearAnimation replaces it.
        flipUpAnim.setFillAfter(true);
        flipDownAnim = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnim.setInterpolator(new LinearInterpolator());
        flipDownAnim.setDuration(200);
        flipDownAnim.setFillAfter(true);
        // IDLE equals DONE, so the header starts in the same state that a finished refresh leaves.
        state = IDLE;
        startedPull=false;
        consumeTouch=false;
        dragged = false;
    }

    /**
     * Measures with an unbounded width spec and either the fixed layout height or an unspecified
     * height, so getMeasuredHeight gives the natural height without a parent.
     */
    private void measureHeader(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }

        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 处理触摸事件，实现下拉刷新和上拉加载更多
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Children are attached after construction, so header and footer are inserted on the first
        // touch: the header at index 0, hidden by negative top padding, and the footer appended
        // last.
        if (contentView == null) {
            contentView = (ViewGroup) getChildAt(0);
            headerView.setPadding(0, -1 * headHeight, 0, 0);
            headerView.invalidate();
            contentView.addView(headerView, 0);
            contentView.addView(footerView);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull can only begin while the content is at the very top.
                if (this.getScrollY() == 0 && !startedPull) {
                    startY = (int) event.getY();
                    startedPull = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Released before the threshold, the header collapses at once; released past it,
                // the header pins open and the listener runs.
                if (state == PULL_TO_REFRESH) {
                    state = DONE;
                    updateHeaderState(true);
                }
                if (state == RELEASE_TO_REFRESH) {
                    state = REFRESHING;
                    updateHeaderState(true);
                    notifyRefresh();
                }
                startedPull=false;
                consumeTouch=false;
                shouldRefresh = false;
                // Content height minus scroll offset minus view height is 0 only at the exact end,
                // e.g. content 2000, view 800, scrollY 1200. It also needs a drag and no refresh
                // or load in progress.
                if (contentView != null && contentView.getHeight() - getScrollY() - getHeight() == 0 && dragged && state != REFRESHING && state != LOADING_MORE) {
                    startLoadMore();
                }
                dragged=false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops an unfinished pull without calling the listener; a
                // running refresh is left as is.
                if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
                    state = DONE;
                    updateHeaderState(true);
                }
                startedPull=false;
                consumeTouch=false;
                shouldRefresh = false;
                dragged=false;
                break;
            case MotionEvent.ACTION_MOVE:
                int tempY = (int) event.getY();
                if (!dragged) {
                    dragged=true;
                }
                // A drag that started lower down can begin a pull once scrolling reaches the top
                // mid-gesture.
                if(!startedPull&&this.getScrollY()==0){
                    startedPull=true;
                    startY=tempY;
                }
                if(tempY-startY<0) {
                    startY=tempY;
                }

                // Pull gestures are ignored while a refresh or load is running.
                if (state != REFRESHING && state != LOADING_MORE) {
                    if(startedPull) {
                        if(state == RELEASE_TO_REFRESH) {
                            // Dividing by 3 makes the header lag the finger; falling back under
                            // the threshold returns the state to PULL_TO_REFRESH.
                            if(tempY - startY > 0 && (tempY - startY) / 3 < headHeight + 10) {
                                state = PULL_TO_REFRESH;
                                updateHeaderState(true);
                            } else if(tempY - startY <= 0) {
                                state = DONE;
                                updateHeaderState(true);
                            }

                        }
                        if (state == PULL_TO_REFRESH) {
                            // Threshold example: with headHeight 60 the pull needs (tempY -
                            // startY)/3 >= 70, which is a 210 px drag.
                            if ((tempY - startY) / 3 >= headHeight + 10) {
                                state = RELEASE_TO_REFRESH;
                                shouldRefresh = true;
                                updateHeaderState(true);
                            } else if (tempY - startY <= 0) {
                                state = DONE;
                                updateHeaderState(true);
                            }
                        }
                        // The first downward move at the top starts a pull. From then on every
                        // touch is consumed until ACTION_UP or ACTION_CANCEL, so the ScrollView
                        // itself does not scroll during the pull.
                        if (state == IDLE) {
                            // Also reached in DONE, since it has the same value as IDLE.
                            if (tempY - startY > 0 && this.getScrollY() == 0) {
                                state = PULL_TO_REFRESH;
                                updateHeaderState(true);
                                consumeTouch=true;
                            }
                        }
                        // Padding is distance/3 - headHeight; at a 210 px drag with headHeight 60
                        // it is 10, so the header is fully shown plus 10 px of top padding.
                        if (state == RELEASE_TO_REFRESH) {
                            headerView.setPadding(0, (tempY - startY) / 3
                                    - headHeight, 0, 0);
                            headerView.invalidate();
                        } else if (state == PULL_TO_REFRESH) {
                            headerView.setPadding(0, -1 * headHeight
                                    + (tempY - startY) / 3, 0, 0);
                            headerView.invalidate();
                        }
                    }
                }
                break;
        }

        // While a pull is active, returning true stops ScrollView from scrolling the content.
        if(consumeTouch) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    // 当状态改变时候，调用改方法，更新界面
    private void updateHeaderState(boolean isAnim) {

        // Only the state constants handled below change the header; LOADING_MORE leaves it
        // untouched.
        switch (state) {
            case RELEASE_TO_REFRESH:
                arrowImage.setVisibility(View.VISIBLE);
                headProgress.setVisibility(View.GONE);
                headTipsText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.startAnimation(flipUpAnim);
                headTipsText.setText("松开刷新");
                finishImage.setVisibility(View.INVISIBLE);
                break;
            case PULL_TO_REFRESH:
                headProgress.setVisibility(View.GONE);
                headTipsText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                finishImage.setVisibility(View.INVISIBLE);
                // shouldRefresh is true only after the arrow has flipped up, so the flip-down
                // animation plays only when returning from RELEASE_TO_REFRESH.
                if (shouldRefresh) {
                    shouldRefresh = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(flipDownAnim);
                }
                headTipsText.setText("下拉刷新");
                break;
            case REFRESHING:
                // Zero padding pins the whole header in view while the refresh runs.
                headerView.setPadding(0, 0, 0, 0);
                headProgress.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                headTipsText.setText("正在刷新...");
                finishImage.setVisibility(View.INVISIBLE);
                break;
            case DONE:
                if (isAnim) {
                    // Reads the text before it is overwritten below, so it tells whether the
                    // previous state was REFRESHING; if so, the finish text and image stay visible
                    // for 720 ms before hideHeaderRunnable collapses the header.
                    if(headTipsText.getText().toString().trim().equals("正在刷新...")) {
                        // 先显示加载完成状态，延迟后再收起头部
                        final Handler handler = new Handler();
                        // A no-argument Handler uses the calling thread's Looper, so finishRefresh
                        // must be called on a thread that has one, normally the UI thread.
                        handler.postDelayed(hideHeaderRunnable, 720);
                    } else {
                        headerView.setPadding(0, -headHeight, 0, 0);
                    }
                } else {
                    headerView.setPadding(0, -headHeight, 0, 0);
                }
                headProgress.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.pulltorefresh_head_icon);
                headTipsText.setText("加载完成");
                finishImage.setVisibility(View.VISIBLE);
                // Clears the pull so that the next one needs a fresh baseline taken at the top.
                startedPull=false;
                break;
        }
    }


    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Call when the refresh work finishes; with isAnim false the header collapses immediately
     * instead of after the 720 ms delay.
     */
    public void finishRefresh(boolean isAnim) {
        state = DONE;
        updateHeaderState(isAnim);
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * With no load listener set, nothing changes and state stays as it was.
     */
    private void startLoadMore() {
        if (loadListener != null) {
            state = LOADING_MORE;
            footerView.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            loadMoreText.setText("正在加载更多...");
            loadListener.onLoad();
        }
    }

    /**
     * Resets state to DONE, which equals IDLE, so pulls and load-more are accepted again.
     */
    public void finishLoadMore() {
        state = DONE;
        footerProgress.setVisibility(View.GONE);
        loadMoreText.setText("查看更多");
        footerView.setVisibility(View.GONE);
    }
}
