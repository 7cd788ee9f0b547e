/*
 * Hides a header above and a footer below one content child by moving the header's top margin,
 * which shifts the whole vertical stack. Touches are intercepted only when the content cannot
 * scroll any further in the pull's direction. The pull then drags the margin at half the finger's
 * speed, and a release past a threshold starts a refresh or a load and calls the matching
 * listener. The refreshing and loading flags block new pulls until the host calls a finish method,
 * which puts the margin back to minus the header height.
 */
package com.core.carp.autolistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical container around one scrolling view (list, grid or scroll view). Pulling down at the
 * top shows a header and asks for a refresh; pulling up at the bottom shows a footer and asks
 * for the next page. The host calls onHeaderRefreshFinish / onFooterLoadFinish when its request
 * ends. Children after inflation: 0 header, 1 the content, 2 footer.
 */
public class AbPullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    /** The header listener under the name some screens use. */
    public interface OnFooterLoadListener2 extends OnHeaderRefreshListener {
    }

    /**
     * Tells which gesture this view owns after interception; PULL_NONE leaves the touches to the
     * content.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private LinearLayout headerView;
    private LinearLayout footerView;
    private TextView headerText;
    private TextView footerText;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;
    private View contentView;

    private final int headerHeight;
    private final int footerHeight;
    private final int touchSlop;
    /** Pull distance in px that starts a refresh or a load. */
    private int offset;
    /**
     * Raw screen Y of the last touch that was handled; each finger distance is measured from it.
     */
    private int lastY;
    private int pullState = PULL_NONE;
    /**
     * Set while a request runs; either flag makes onInterceptTouchEvent ignore new pulls.
     */
    private boolean refreshing;
    private boolean loading;
    private boolean loadMoreEnable = true;

    private OnHeaderRefreshListener headerListener;
    private OnFooterLoadListener footerListener;

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled to px: at density 2 the header is 120 px tall and the footer 100
        // px.
        headerHeight = (int) (60 * density);
        footerHeight = (int) (50 * density);
        // By default the header must be pulled fully into view to refresh; setOffset changes this
        // threshold for pulls down only.
        offset = headerHeight;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerView = createBar(context, headerHeight);
        // createBar puts the progress bar at index 0 and the text at index 1, and these casts rely
        // on that order.
        headerProgress = (ProgressBar) headerView.getChildAt(0);
        headerText = (TextView) headerView.getChildAt(1);
        headerText.setText("下拉刷新");
        footerView = createBar(context, footerHeight);
        footerProgress = (ProgressBar) footerView.getChildAt(0);
        footerText = (TextView) footerView.getChildAt(1);
        footerText.setText("上拉加载更多");
    }

    private LinearLayout createBar(Context context, int height) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        bar.addView(progress);
        TextView text = new TextView(context);
        text.setPadding(height / 5, 0, 0, 0);
        bar.addView(text);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the header is inserted, so child 0 is still the first child from the layout.
        contentView = getChildAt(0);
        addView(headerView, 0);
        // A negative top margin equal to the header's own height keeps the header just above the
        // visible area.
        setHeaderTopMargin(-headerHeight);
        // Added last, after the content, so the footer stays below the bottom edge until the
        // margin goes further negative.
        addView(footerView);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        footerListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getFooterView() {
        return footerView;
    }

    public void showFooterView() {
        footerView.setVisibility(VISIBLE);
    }

    public void hideFooterView() {
        footerView.setVisibility(GONE);
    }

    public void onHeaderRefreshFinish() {
        refreshing = false;
        headerProgress.setVisibility(GONE);
        headerText.setText("下拉刷新");
        setHeaderTopMargin(-headerHeight);
    }

    public void onFooterLoadFinish() {
        loading = false;
        footerProgress.setVisibility(GONE);
        footerText.setText("上拉加载更多");
        // The footer is shown by moving the same header margin, so resetting that margin hides the
        // footer too.
        setHeaderTopMargin(-headerHeight);
    }

    // The names some screens use for the two finish calls.
    public void finishRefreshing() { onHeaderRefreshFinish(); }
    public void finishHeaderRefresh() { onHeaderRefreshFinish(); }
    public void onHeaderRefreshComplete() { onHeaderRefreshFinish(); }
    public void finishLoadingMore() { onFooterLoadFinish(); }
    public void finishFooterLoad() { onFooterLoadFinish(); }
    public void onFooterLoadComplete() { onFooterLoadFinish(); }

    protected boolean hasHeaderListener() {
        return headerListener != null;
    }

    protected boolean hasFooterListener() {
        return footerListener != null;
    }

    protected void notifyHeaderRefresh() {
        // Reached only from a pull that began while hasHeaderListener returned true.
        headerListener.onHeaderRefresh(this);
    }

    protected void notifyFooterLoad() {
        footerListener.onFooterLoad(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                pullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY is not moved until interception, so dy is the distance from the
                // ACTION_DOWN position.
                int dy = y - lastY;
                // Moves smaller than the touch slop stay with the content, so taps and small
                // scrolls still work.
                if (refreshing || loading || contentView == null || Math.abs(dy) < touchSlop) {
                    break;
                }
                // canScrollVertically(-1) being false means the content is already at its top.
                if (dy > 0 && hasHeaderListener() && !contentView.canScrollVertically(-1)) {
                    pullState = PULL_DOWN;
                    // Resetting lastY makes onTouchEvent's first move start from the point of
                    // interception.
                    lastY = y;
                    return true;
                }
                // Load-more needs all four: the switch enabled, a footer listener, a visible
                // footer, and content already at its bottom.
                if (dy < 0 && loadMoreEnable && hasFooterListener()
                        && footerView.getVisibility() == VISIBLE
                        && !contentView.canScrollVertically(1)) {
                    pullState = PULL_UP;
                    lastY = y;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // No pull is in progress, so the touch is handled as a plain LinearLayout would handle it.
        if (pullState == PULL_NONE) {
            return super.onTouchEvent(e);
        }
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance, for a resisting pull.
                int margin = getHeaderTopMargin() + (y - lastY) / 2;
                lastY = y;
                if (pullState == PULL_DOWN) {
                    // A pull down cannot move the header above its hidden position. With a 120 px
                    // header, margin -120 and a 60 px move give -90, which is 30 px pulled.
                    margin = Math.max(margin, -headerHeight);
                    setHeaderTopMargin(margin);
                    headerText.setText(margin + headerHeight >= offset ? "松开刷新" : "下拉刷新");
                } else {
                    // A pull up keeps the margin at or below -headerHeight; every px below that
                    // reveals the footer by one px.
                    margin = Math.min(margin, -headerHeight);
                    setHeaderTopMargin(margin);
                    // Once the margin is footerHeight px below its hidden position, the footer is
                    // fully in view.
                    footerText.setText(-headerHeight - margin >= footerHeight ? "松开加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Distance the header has come down from hidden, negative on a pull up. With
                // headerHeight 120 and margin 10 this is 130, which reaches the default offset of
                // 120 and starts a refresh.
                int pulled = getHeaderTopMargin() + headerHeight;
                if (pullState == PULL_DOWN && pulled >= offset) {
                    startHeaderRefresh();
                } else if (pullState == PULL_UP && -pulled >= footerHeight) {
                    startFooterLoad();
                } else {
                    // A pull that is too short springs back to the hidden position.
                    setHeaderTopMargin(-headerHeight);
                }
                pullState = PULL_NONE;
                return true;
        }
        return true;
    }

    private void startHeaderRefresh() {
        refreshing = true;
        // Margin 0 keeps the whole header in view while the refresh runs.
        setHeaderTopMargin(0);
        headerProgress.setVisibility(VISIBLE);
        headerText.setText("正在刷新...");
        notifyHeaderRefresh();
    }

    private void startFooterLoad() {
        loading = true;
        // Moves the stack up by the footer's height so the footer stays in view while the load
        // runs.
        setHeaderTopMargin(-headerHeight - footerHeight);
        footerProgress.setVisibility(VISIBLE);
        footerText.setText("正在加载...");
        notifyFooterLoad();
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    /**
     * Setting the params again is what makes the changed margin take effect in the next layout.
     */
    private void setHeaderTopMargin(int margin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = margin;
        headerView.setLayoutParams(params);
    }
}
