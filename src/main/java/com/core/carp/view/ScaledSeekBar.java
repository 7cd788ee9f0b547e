/*
 * A SeekBar that, when its maximum at construction is below 100, multiplies that maximum by 100 so
 * the thumb moves in finer steps while progress is still reported in the original units. In that
 * scaled mode the listener a caller registers is held aside and called through an internal
 * listener that rounds progress. After each drag the thumb snaps to the nearest whole original
 * step. getOriMax and getOriProgress give the unscaled values.
 */
package com.core.carp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class ScaledSeekBar extends SeekBar {

    private boolean scaled;

    private SeekBar.OnSeekBarChangeListener userListener;

    public ScaledSeekBar(Context context) {
        super(context);
        initScaling();
    }

    public ScaledSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScaling();
    }

    public ScaledSeekBar(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScaling();
    }

    @TargetApi(21)
    public ScaledSeekBar(Context context, AttributeSet attrs,
                         int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScaling();
    }

    private void initScaling() {
        // Reads the maximum set from the constructor's attributes; at 100 or more no scaling is
        // done and listeners are registered directly.
        int max = super.getMax();
        if (max >= 100) {
            return;
        }

        scaled = true;
        setMax(max * 100);
        // Registered through super because, with scaled already true, the overridden setter would
        // store it as the user listener.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (userListener != null) {
                    userListener.onProgressChanged(seekBar, roundProgress(progress),
                            fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (userListener != null) {
                    userListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (userListener != null) {
                    userListener.onStopTrackingTouch(seekBar);
                }
                // Snaps after release: raw progress 340 rounds to 3 and is set to 300, which fires
                // onProgressChanged once more.
                setProgress(getOriProgress() * 100);
            }
        });
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        if (scaled) {
            userListener = l;
        } else {
            super.setOnSeekBarChangeListener(l);
        }
    }

    public int getOriMax() {
        // In scaled mode a raw maximum of 1000 gives 10.
        return super.getMax() / 100;
    }

    public int getOriProgress() {
        return roundProgress(super.getProgress());
    }

    private int roundProgress(int progress) {
        // Rounds half up: 349 gives 3.49 + 0.5 = 3.99, so 3, while 350 gives 4.
        return (int) (progress / 100f + 0.5);
    }
}
