/*
 * Builds a display of two numbers, each one or two digits, where every digit rolls upward through
 * 0–9 and stops on its own value. setDigits fills one list of digit strings per position, inflates
 * the layout, gives each TextSwitcher a factory and, unless the type is TYPE_THREE, slides the
 * whole view in and starts the tickers when that animation ends. For each active position a
 * background thread sends an empty message every 150 ms to a Handler, which shows the next list
 * entry and advances that position's index. A thread stops once its index reaches its list's size.
 * setType must be called before setDigits, which is where the type is read.
 */
package com.core.carp.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.core.carp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description Custom a digital change View
 */

public class CounterView extends LinearLayout {

    /**
     * Set by setDigits when a side's value has two characters; they control whether the second
     * switcher is shown and whether its ticker is started.
     */
    private boolean leftTwoDigits = false;
    private boolean rightTwoDigits = false;

    /**
     * Filled from the inflated layout in setDigits and null until then, so the Handlers below only
     * work after setDigits has run.
     */
    private TextSwitcher leftSwitcher;
    private TextSwitcher rightSwitcher;
    private TextSwitcher leftSecondSwitcher;
    private TextSwitcher rightSecondSwitcher;

    /**
     * Roll sequences per position: from the start digit up to 9, then from 0 back to the same
     * digit, so each list holds 11 entries.
     */
    private  List<String> leftDigits = new ArrayList<>();
    private  List<String> rightDigits = new ArrayList<>();
    private  List<String> rightSecondDigits = new ArrayList<>();
    private  List<String> leftSecondDigits = new ArrayList<>();

    /**
     * Next entry to show in the matching list; read by the scroller thread and incremented by the
     * Handler.
     */
    private  int leftIndex = 0;
    private  int leftSecondIndex = 0;
    private  int rightIndex = 0;
    private  int rightSecondIndex = 0;

    /**
     * Only TYPE_THREE is tested here; it turns off the slide-in animation and, with it, the
     * tickers.
     */
    public static final int TYPE_ONE = 0x01;
    public static final int TYPE_TWO = 0x02;
    public static final int TYPE_THREE = 0x03;

    private  int type = TYPE_ONE;

    /**
     * Final digit per position, read by the switcher factories so each freshly made TextView
     * already shows the target digit.
     */
    private String leftValue = "";
    private String leftSecondValue = "";
    private String rightValue = "";
    private String rightSecondValue = "";

    /**
     * Created in startTickers, which runs in the animation callback on the UI thread, so these
     * Handlers deliver to the main looper and may touch views.
     */
    private LeftUpdater leftUpdater;
    private RightUpdater rightUpdater;
    private LeftSecondUpdater leftSecondUpdater;
    private RightSecondUpdater rightSecondUpdater;

    /**
     * Kept so the switcher factories can create TextViews.
     */
    private Context context;

    public CounterView(Context context) {
        this(context, null);
    }

    public CounterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only stores the context; child views are built later in setDigits.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Expects value1 and value2 to hold one or two decimal digits each; a string of any other
     * length adds nothing for that side, and a non-digit character makes Integer.valueOf throw
     * NumberFormatException.
     */
    public void setDigits(Context context,String value1,String value2){
        // Clears the layout from an earlier call so the newly inflated one is not added beside it.
        this.removeAllViews();
        int Index,temp;
        // Example: value1 "7" gives leftDigits 7,8,9,0,1,2,3,4,5,6,7, always (10 − d) + (d + 1) =
        // 11 entries for digit d.
        if(value1.length() == 1){
            Index = temp = Integer.valueOf(value1);

            for(;Index <=9; Index++){
                leftDigits.add(Index+"");
            }

            for(Index = 0;Index <= temp; Index++){
                leftDigits.add(Index+"");
            }

            leftValue = value1;
            leftTwoDigits = false;
        }else if(value1.length()==2){
            String provTemp = value1.substring(0, 1);
            String cityTemp = value1.substring(1, 2);
            leftValue =  provTemp;
            leftSecondValue =  cityTemp;
            int pronTem = Integer.valueOf(provTemp);
            for(int i=pronTem;i<=9;i++){
                leftDigits.add(i + "");
            }
            for(int i=0;i<=pronTem;i++){
                leftDigits.add(i + "");
            }
            int cityTem = Integer.valueOf(cityTemp);
            for(int j=cityTem;j<=9;j++){
                leftSecondDigits.add(j + "");
            }
            for(int j=0;j<=cityTem;j++){
                leftSecondDigits.add(j + "");
            }
            leftTwoDigits = true;
        }

        // Same construction for the right side; for two digits its values are assigned after the
        // lists, which changes nothing since the lists do not read them.
        if(value2.length() == 1){
            Index = temp = Integer.valueOf(value2);

            for(;Index <=9; Index++){
                rightDigits.add(Index+"");
            }
            for(Index = 0;Index <= temp; Index++){
                rightDigits.add(Index+"");
            }

            rightValue = value2;
            rightTwoDigits = false;
        }else if(value2.length()==2){
            String provTemp = value2.substring(0, 1);
            String cityTemp = value2.substring(1, 2);
            int pronTem = Integer.valueOf(provTemp);
            for(int i=pronTem;i<=9;i++){
                rightDigits.add(i + "");
            }
            for(int i=0;i<=pronTem;i++){
                rightDigits.add(i + "");
            }
            int cityTem = Integer.valueOf(cityTemp);
            for(int j=cityTem;j<=9;j++){
                rightSecondDigits.add(j + "");
            }
            for(int j=0;j<=cityTem;j++){
                rightSecondDigits.add(j + "");
            }
            rightValue = provTemp;
            rightSecondValue = cityTemp;
            rightTwoDigits = true;
        }

        // Inflated with no parent and attached at the end with addView, after the visibility of
        // each second switcher is set.
        View v = LayoutInflater.from(context).inflate(R.layout.view_hop,null);
        rightSwitcher = (TextSwitcher) v.findViewById(R.id.profileSwitcherRight);
        // The factory reads rightValue when the TextSwitcher builds its two child views, which
        // happens as setFactory runs, so the value fields must be set before this point.
        rightSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView mTextView = new TextView(CounterView.this.context);
                mTextView.setSingleLine();
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                mTextView.setTextColor(context.getResources().getColor(R.color.main_textColor_orange));
                mTextView.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                mTextView.setText(rightValue);
                lp.gravity = Gravity.TOP;
                mTextView.setLayoutParams(lp);
                return mTextView;
            }
        });

        rightSecondSwitcher = (TextSwitcher) v.findViewById(R.id.profileSwitcherRightTwo);
        rightSecondSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView mTextView = new TextView(CounterView.this.context);
                mTextView.setSingleLine();
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                mTextView.setTextColor(context.getResources().getColor(R.color.main_textColor_orange));
                mTextView.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                mTextView.setText(rightSecondValue);
                lp.gravity = Gravity.TOP;
                mTextView.setLayoutParams(lp);
                return mTextView;
            }
        });

        leftSwitcher = (TextSwitcher) v.findViewById(R.id.profileSwitcheLeft);
        leftSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView mTextView = new TextView(CounterView.this.context);
                mTextView.setSingleLine();
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                mTextView.setTextColor(context.getResources().getColor(R.color.main_textColor_orange));
                mTextView.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                mTextView.setText(leftValue);
                lp.gravity = Gravity.TOP;
                mTextView.setLayoutParams(lp);
                return mTextView;
            }
        });
        leftSecondSwitcher = (TextSwitcher) v.findViewById(R.id.profileSwitcheLeftTwo);
        leftSecondSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView mTextView = new TextView(CounterView.this.context);
                mTextView.setSingleLine();
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                mTextView.setTextColor(context.getResources().getColor(R.color.main_textColor_orange));
                mTextView.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                mTextView.setText(leftSecondValue);
                lp.gravity = Gravity.TOP;
                mTextView.setLayoutParams(lp);
                return mTextView;
            }
        });

        // The 1000 ms slide-and-fade is what starts the tickers; with TYPE_THREE it is skipped,
        // startTickers is never reached and the digits stay at their final values.
        if (type != TYPE_THREE) {
            // Moves the view 24 pixels down while alpha rises from 0.1 to 1; the animations share
            // the set's duration because the set is built with shareInterpolator true and
            // setDuration(1000).
            TranslateAnimation up = new TranslateAnimation(0f, 0f, 0f, 24f);
            AlphaAnimation up2 = new AlphaAnimation((float) 0.1, (float)1);
            AnimationSet uup = new AnimationSet(true);
            uup.addAnimation(up);
            uup.addAnimation(up2);
            uup.setDuration(1000);
            uup.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Runs on the UI thread, which is why the Handlers created inside startTickers
                    // are bound to the main looper.
                    startTickers();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            this.startAnimation(uup);
            uup.setFillAfter(true);
        }

        // A one-digit side hides its second switcher with GONE so it takes no space in the layout.
        if(leftTwoDigits){
            leftSecondSwitcher.setVisibility(View.VISIBLE);
        }else{
            leftSecondSwitcher.setVisibility(GONE);
        }
        if(rightTwoDigits){
            rightSecondSwitcher.setVisibility(View.VISIBLE);
        }else{
            rightSecondSwitcher.setVisibility(GONE);
        }
        addView(v);
    }

    /**
     * Each Handler is assigned before its thread is started, because the thread calls
     * sendEmptyMessage on it straight away. The second-position pairs are created only when the
     * matching two-digit flag is set, so their fields stay null otherwise.
     */
    private void startTickers(){
        leftUpdater = new LeftUpdater();
        rightUpdater = new RightUpdater();
        LeftScroller leftScroller = new LeftScroller();
        leftScroller.start();
        RightScroller rightScroller = new RightScroller();
        rightScroller.start();
        if(leftTwoDigits){
            leftSecondUpdater = new LeftSecondUpdater();
            LeftSecondScroller leftSecondScroller = new LeftSecondScroller();
            leftSecondScroller.start();
        }
        if(rightTwoDigits){
            rightSecondUpdater = new RightSecondUpdater();
            RightSecondScroller rightSecondScroller = new RightSecondScroller();
            rightSecondScroller.start();
        }

    }

    /**
     * Shows the next left digit for each message. The size check drops messages that arrive after
     * the last entry, because the thread tests the index before the Handler has advanced it.
     */
    class LeftUpdater extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (leftIndex != leftDigits.size()) {
                leftSwitcher.setText(leftDigits.get(leftIndex));
                leftIndex++;
            }
        }
    }

    class RightUpdater extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (rightIndex != rightDigits.size()) {
                rightSwitcher.setText(rightDigits.get(rightIndex));
                rightIndex++;
            }
        }
    }

    class LeftSecondUpdater extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (leftSecondIndex != leftSecondDigits.size()) {
                leftSecondSwitcher.setText(leftSecondDigits.get(leftSecondIndex));
                leftSecondIndex++;
            }
        }
    }

    class RightSecondUpdater extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (rightSecondIndex != rightSecondDigits.size()) {
                rightSecondSwitcher.setText(rightSecondDigits.get(rightSecondIndex));
                rightSecondIndex++;
            }
        }
    }

    /**
     * Sends one tick every 150 ms, so an 11-entry roll takes about 1.65 s. The loop ends only when
     * the UI thread has pushed leftIndex up to the list size.
     */
    private class LeftScroller extends Thread {

        @Override
        public void run() {
            super.run();
            while (leftIndex < leftDigits.size()) {
                try {
                    synchronized (this) {
                        leftUpdater.sendEmptyMessage(0);
                        sleep(150);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same ticking loop for rightDigits, driving rightUpdater.
     */
    private class RightScroller extends Thread {

        @Override
        public void run() {
            super.run();
            while (rightIndex < rightDigits.size()) {
                try {
                    synchronized (this) {
                        rightUpdater.sendEmptyMessage(0);
                        sleep(150);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Started only for a two-digit left value, since leftSecondUpdater exists only then.
     */
    private class LeftSecondScroller extends Thread {

        @Override
        public void run() {
            super.run();
            while (leftSecondIndex < leftSecondDigits.size()) {
                try {
                    synchronized (this) {
                        leftSecondUpdater.sendEmptyMessage(0);
                        sleep(150);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Started only for a two-digit right value, since rightSecondUpdater exists only then.
     */
    private class RightSecondScroller extends Thread {

        @Override
        public void run() {
            super.run();
            while (rightSecondIndex < rightSecondDigits.size()) {
                try {
                    synchronized (this) {
                        rightSecondUpdater.sendEmptyMessage(0);
                        sleep(150);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Read only in setDigits, so a change takes effect at the next setDigits call.
     */
    public void setType(int type) {
        this.type = type;
    }
}
