/*
 * Drives a two-part progress bar inflated from a layout: a left bar whose width is set at once, a
 * background bar whose width grows in small timed steps, and a percentage label. Each
 * updateProgress call cancels the earlier growth runnable before posting a new one, so only one
 * growth runs at a time. The grown width lives in a field that persists between calls.
 */
package com.core.carp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.carp.R;

public class MySeekBar extends LinearLayout {
    private RelativeLayout backgroundLayout,leftLayout;
    private TextView fractionText;
    private int progressWidth;
    private Runnable growRunnable;


    public MySeekBar(Context context,AttributeSet attr) {
        super(context, attr);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.myseekbar, this);
        leftLayout=view.findViewById(R.id.rl_left_w);
        backgroundLayout=view.findViewById(R.id.rl_bg);
        fractionText=view.findViewById(R.id.tv_fraction);
    }

    /**
     * 修改进度条的进度
     * @param progressWidth
     */
    public void updateProgress(int progressWidth, final int max, String fractionConten){
        // fractionConten must be non-null, since equals is called on it; only the exact text "0.0"
        // hides the background bar, so "0" or "0.00" keep it visible.
        if(fractionConten.equals("0.0")){
            backgroundLayout.setVisibility(GONE);
        }else{
            backgroundLayout.setVisibility(VISIBLE);
        }
        fractionText.setText(fractionConten+"%");
        // Grows the field progressWidth, not the parameter, by one step every 10 ms. The field is
        // reset only when it exceeds the new max; otherwise a later call carries on from the width
        // the last run reached.
        backgroundLayout.removeCallbacks(growRunnable);
        if(MySeekBar.this.progressWidth>max){
            MySeekBar.this.progressWidth=0;
        }
        growRunnable=new Runnable() {
            @Override
            public void run() {
                // Steps shrink as the width nears max: with max 100 the width rises by 3 until it
                // passes 60, then by 2 until it passes 80, then by 1.
                if(MySeekBar.this.progressWidth>max*4/5){
                    MySeekBar.this.progressWidth++;
                }else if(MySeekBar.this.progressWidth>max*3/5){
                    MySeekBar.this.progressWidth+=2;
                }else{
                    MySeekBar.this.progressWidth+=3;
                }

                // The step that passes max stays in the field but is never applied to the layout,
                // so the drawn width never exceeds max and the runnable stops re-posting.
                if(MySeekBar.this.progressWidth>max){
                    return;
                }
                ViewGroup.LayoutParams pr = backgroundLayout.getLayoutParams();
                pr.width=MySeekBar.this.progressWidth;
                backgroundLayout.setLayoutParams(pr);
                backgroundLayout.postDelayed(this,10);
            }
        };
        backgroundLayout.postDelayed(growRunnable,0);
        ViewGroup.LayoutParams lp = leftLayout.getLayoutParams();
        lp.width=progressWidth;
        leftLayout.setLayoutParams(lp);
    }
}
