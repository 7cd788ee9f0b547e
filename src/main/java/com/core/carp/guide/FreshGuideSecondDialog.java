package com.core.carp.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.core.carp.R;

public class FreshGuideSecondDialog extends DialogFragment {
    private int countDown = 6;

    private View arrowView;
    private View tiyanjinView;
    private TextView countDownText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setStyle(2, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fresh_guide_second_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        arrowView = view.findViewById(R.id.fresh_arrow);
        startArrowAnimation();
        countDownText = (TextView) view.findViewById(R.id.tv_count_down);

        tiyanjinView = view.findViewById(R.id.ll_tiyanjin);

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
    }

    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countDown <= 0) {
                finishGuide();
                return;
            }
            countDownText.setText("" + countDown);
            countDown--;
            countDownText.postDelayed(countDownRunnable, 1000);

        }
    };

    private void finishGuide() {
        if (isVisible()) {
            new FreshGuideThreeDialog().show(getFragmentManager(), "guide");
        }
        dismiss();
    }


}
