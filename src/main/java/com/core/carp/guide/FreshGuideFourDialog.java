package com.core.carp.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import com.core.carp.R;

public class FreshGuideFourDialog extends DialogFragment {

    private int countDown = 12;

    private View firstView;
    private View secondView;
    private View arrowView;
    private View arrowView2;
    private TextView countDownText;
    private SeekBar seekBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setStyle(2, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fresh_guide_four_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        firstView = view.findViewById(R.id.fresh_first);
        secondView = view.findViewById(R.id.fresh_second);
        arrowView = view.findViewById(R.id.fresh_arrow);
        arrowView2 = view.findViewById(R.id.fresh_arrow2);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == seekBar.getMax()) {
                    firstView.setVisibility(View.GONE);
                    secondView.setVisibility(View.VISIBLE);

                    countDown = 6;
                    countDownText.setText(countDown + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        startArrowAnimation();
        countDownText = (TextView) view.findViewById(R.id.tv_count_down);
        view.findViewById(R.id.go_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGuide();
            }
        });

        countDownRunnable.run();
    }

    @Override
    public void onPause() {
        super.onPause();
        countDownText.removeCallbacks(countDownRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        countDownText.removeCallbacks(countDownRunnable);
        countDownText.postDelayed(countDownRunnable, 1000);
    }


    private void startArrowAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.guide_arrow_shake);
        arrowView.startAnimation(animation);
        arrowView2.startAnimation(animation);
    }


    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countDown <= 0) {
                finishGuide();
                return;
            }
            if (countDown > 6) {
                countDownText.setText("" + (countDown - 6));
            } else {
                if (countDown == 6) {
                    firstView.setVisibility(View.GONE);
                    secondView.setVisibility(View.VISIBLE);
                }
                countDownText.setText("" + countDown);
            }
            countDown--;
            countDownText.postDelayed(countDownRunnable, 1000);

        }
    };

    private void finishGuide() {
        if (isVisible()) {
            new FreshGuideFiveDialog().show(getFragmentManager(), "guide");
        }
        dismiss();
    }
}
