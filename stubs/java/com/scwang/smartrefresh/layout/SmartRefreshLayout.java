// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh, not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Lays out one content child with a header above it and a footer below it, both out of sight.
 * Pulling the content down past its top (or up past its end, when load-more is on) moves all
 * three; released beyond the header's (footer's) height it starts a refresh (load) and calls the
 * listener, until finishRefresh (finishLoadMore) moves everything back.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private final int touchSlop;
    private RefreshInternal header;
    private RefreshInternal footer;
    private View content;
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore;
    private boolean loadMoreSetManually;
    private int[] primaryColors;
    private int spinner;
    private float downY;
    private boolean dragging;
    private boolean pullingDown;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    /**
     * Headers and footers not given in the layout come from the default creators.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findChildren();
        if (header == null) {
            // When no creator is set, this stub falls back to ClassicsHeader and ClassicsFooter,
            // while SmartRefreshLayout itself falls back to BezierRadarHeader and BallPulseFooter.
            RefreshHeader created = headerCreator != null
                    ? headerCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
            header = created;
            addView(created.getView());
        }
        if (footer == null) {
            RefreshFooter created = footerCreator != null
                    ? footerCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
            footer = created;
            addView(created.getView());
        }
        if (primaryColors != null) {
            header.setPrimaryColors(primaryColors);
            footer.setPrimaryColors(primaryColors);
        }
    }

    private void findChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0;
        int contentHeight = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            contentWidth = content.getMeasuredWidth();
            contentHeight = content.getMeasuredHeight();
        }
        int width = resolveSize(contentWidth + horizontalPadding, widthMeasureSpec);
        int height = resolveSize(contentHeight + verticalPadding, heightMeasureSpec);
        int edgeWidth = MeasureSpec.makeMeasureSpec(width - horizontalPadding, MeasureSpec.EXACTLY);
        int edgeHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != content) {
                child.measure(edgeWidth, edgeHeight);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (header != null && child == header.getView()) {
                child.layout(left, top - height, left + width, top);
            } else if (footer != null && child == footer.getView()) {
                child.layout(left, bottom, left + width, bottom + height);
            } else {
                child.layout(left, top, left + width, top + height);
            }
            child.setTranslationY(spinner);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return state == RefreshState.None;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                if (dragging) {
                    // The spinner follows the finger linearly at half its distance, with no limit;
                    // the library damps the pull beyond the header height and caps it at a
                    // multiple of that height.
                    drag((int) ((ev.getY() - downY) * DRAG_RATE));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * A pull starts only at rest, past the touch slop, with the content at its top (pulling down)
     * or at its end with load-more on (pulling up).
     */
    private void startDragIfPulled(float y) {
        float dy = y - downY;
        if (dragging || state != RefreshState.None || content == null || Math.abs(dy) <= touchSlop) {
            return;
        }
        pullingDown = dy > 0;
        dragging = pullingDown ? !content.canScrollVertically(-1) : enableLoadMore && !content.canScrollVertically(1);
        if (dragging) {
            downY = y;
        }
    }

    private void drag(int offset) {
        if (pullingDown) {
            moveSpinner(Math.max(offset, 0));
            setState(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            moveSpinner(Math.min(offset, 0));
            setState(-spinner >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0, null);
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight(), new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight(), new Runnable() {
            @Override
            public void run() {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        });
    }

    private final Runnable backToRest = new Runnable() {
        @Override
        public void run() {
            setState(RefreshState.None);
        }
    };

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            // The stub springs back at once, while the library's finishRefresh() first waits out a
            // short minimum and lets the header show its finished state for a moment before moving
            // back.
            animateSpinner(0, backToRest);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            animateSpinner(0, backToRest);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /**
     * Also turns load-more on, unless setEnableLoadMore has been called.
     */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!loadMoreSetManually) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreSetManually = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        primaryColors = colors;
        if (header != null) {
            header.setPrimaryColors(colors);
        }
        if (footer != null) {
            footer.setPrimaryColors(colors);
        }
        return this;
    }

    private int headerHeight() {
        return header == null ? 0 : header.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return footer == null ? 0 : footer.getView().getMeasuredHeight();
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
    }

    private void moveSpinner(int value) {
        spinner = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
    }

    /**
     * then runs when the move ends, unless another move replaced it first.
     */
    private void animateSpinner(int to, final Runnable then) {
        if (animator != null) {
            ValueAnimator old = animator;
            animator = null;
            old.cancel();
        }
        final ValueAnimator move = ValueAnimator.ofInt(spinner, to);
        move.setDuration(250);
        move.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        move.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator != move) {
                    return;
                }
                animator = null;
                if (then != null) {
                    then.run();
                }
            }
        });
        animator = move;
        move.start();
    }
}
