/*
 * Shows a single banner image taken from the fragment arguments in a borderless dialog.
 * newInstance stores the banner under "ad", and onCreateView reads it back into the banner field
 * and loads its image. Tapping the image dismisses the dialog and then passes that banner to the
 * OnAdClickListener. The close icon only dismisses.
 */
package com.by.discount.ui.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.by.discount.component.ImageLoader;
import com.by.discount.model.bean.HomeIndexBean;
import com.core.carp.R;

/**
 * 广告弹窗
 */

public class AdDialog extends BaseDialogFragment implements View.OnClickListener{

    private HomeIndexBean.BannerListBean banner;
    private OnAdClickListener listener2;

    /**
     * The banner goes into the arguments Bundle rather than a field, so the fragment framework
     * keeps it when the fragment is recreated; onCreateView reads it back under the same "ad" key.
     */
    public static AdDialog newInstance(HomeIndexBean.BannerListBean ad) {
        AdDialog dialog = new AdDialog();
        Bundle args = new Bundle();
        args.putSerializable("ad", ad);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout visible, so the theme's
        // dialog frame is not drawn around the image.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_ad, container);
        ImageView ivAd = (ImageView) view.findViewById(R.id.iv_ad);
        ivAd.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // This is the only place banner is set. If the arguments or the "ad" entry are
            // missing, banner stays null, no image loads, and a tap on the image passes null to
            // the listener.
            banner = (HomeIndexBean.BannerListBean) arguments.getSerializable("ad");
            if (banner != null) {
                ImageLoader.loadDefault(getContext(), banner.getImgurlText(), ivAd);
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            // Calls dismiss() before the listener is told, then hands the listener the same banner
            // that was shown.
            case R.id.iv_ad:
                dismiss();
                if (listener2 != null) {
                    listener2.onAdClick(banner);
                }
                break;
        }
    }

    /**
     * This overloads BaseDialogFragment.setListener with a different parameter type rather than
     * overriding it, so the base listener field stays untouched and only listener2 is set.
     */
    public void setListener(OnAdClickListener listener) {
        this.listener2 = listener;
    }

    public interface OnAdClickListener {
        void onAdClick(HomeIndexBean.BannerListBean banner);
    }
}
