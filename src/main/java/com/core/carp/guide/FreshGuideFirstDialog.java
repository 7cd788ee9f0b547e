package com.core.carp.guide;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.core.carp.R;
import com.core.carp.login.LoginNewActivity;

public class FreshGuideFirstDialog extends DialogFragment {

    private View coinView;
    private View topBgView;
    private View bottomBgView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setStyle(2, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fresh_guide_frist_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.fresh_reged).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginNewActivity.class));
                dismiss();
            }
        });
        coinView = view.findViewById(R.id.fresh_coin);
        coinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coinView.setClickable(false);
                spinCoin();
            }
        });

        topBgView = view.findViewById(R.id.fresh_guide_bg_top);
        bottomBgView = view.findViewById(R.id.fresh_guide_bg_bottom);
    }

    private void spinCoin() {
        if (Build.VERSION_CODES.ICE_CREAM_SANDWICH < Build.VERSION.SDK_INT) {
            coinView
                    .animate()
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            coinView.setRotationY(0);
                            slideOutViews();
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .rotationY(3 * 360)
                    .setDuration(1500L)
                    .start();
        } else {
            slideOutViews();
        }
    }

    private void slideOutViews() {

        TranslateAnimation translateAnimationTop =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_PARENT, 0f,
                        Animation.RELATIVE_TO_PARENT, -1f);
        translateAnimationTop.setDuration(500);
        translateAnimationTop.setInterpolator(new AccelerateInterpolator());
        topBgView.startAnimation(translateAnimationTop);
        coinView.startAnimation(translateAnimationTop);

        TranslateAnimation translateAnimationBottom =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_PARENT, 0f,
                        Animation.RELATIVE_TO_PARENT, 1f);
        translateAnimationBottom.setDuration(500);
        translateAnimationBottom.setInterpolator(new AccelerateInterpolator());
        translateAnimationBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showNextDialog();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomBgView.startAnimation(translateAnimationBottom);

    }

    private void showNextDialog() {
        new FreshGuideSecondDialog().show(getFragmentManager(), "guide");
        dismiss();
    }
}
