/*
 * Shows a non-cancelable frameless overlay whose image cycles between two drawables. onCreate
 * fixes the style, and onCreateView inflates member_guide_dialog. onViewCreated builds and starts
 * the animation and wires both click handlers. The frameAnimation field links onViewCreated, which
 * creates it, with onDestroyView, which stops it.
 */
package com.core.carp.guide;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.core.carp.R;
import com.core.carp.home.MemberActivity;
import com.core.carp.utils.ViewUtils;

/**
 * Full-screen guide overlay that loops two frames. Tapping the image opens MemberActivity and then
 * calls dismissAllowingStateLoss(). Tapping anywhere else on the root view only calls
 * dismissAllowingStateLoss().
 */
public class MemberGuideDialog extends DialogFragment{

    /**
     * Null until onViewCreated first runs, and rebuilt each time the view is recreated.
     */
    AnimationDrawable frameAnimation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot dismiss the dialog, so only the two click
        // handlers close it.
        setCancelable(false);
        // Style 2 is DialogFragment.STYLE_NO_FRAME, combined with a translucent theme without a
        // title bar.
        setStyle(2, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.member_guide_dialog, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ImageView imgView = (ImageView) ViewUtils.findView(view, R.id.img_guide_one_);
        Resources res = getResources();
        frameAnimation = new AnimationDrawable();
        // Loops with 400 ms per frame, so one full cycle of both images takes 800 ms.
        frameAnimation.setOneShot(false);
        frameAnimation.addFrame(res.getDrawable(R.drawable.member_guide1), 400);
        frameAnimation.addFrame(res.getDrawable(R.drawable.member_guide2), 400);
        imgView.setImageDrawable(frameAnimation);

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.startActivity(getContext(), MemberActivity.class);
                // Allowing state loss keeps the dismiss from throwing if the host has already
                // saved its state after the new activity starts.
                dismissAllowingStateLoss();
            }
        });

        frameAnimation.start();

        // Taps on the image are consumed by its own listener, so this handler only gets taps
        // elsewhere on the root.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before onViewCreated assigned the animation.
        if (frameAnimation != null) frameAnimation.stop();
    }
}
