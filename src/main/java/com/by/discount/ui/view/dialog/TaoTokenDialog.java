/*
 * Shows a product's picture, either its description or its title and final price, its coupon
 * amount, and a token message, in a borderless dialog. newInstance puts the product and token into
 * the arguments, and onCreateView reads them back into fields. The copy button closes the dialog,
 * copies the token to the clipboard, and launches the app whose package name is checked by
 * isTaobaoInstalled when that app is present. It then notifies the copy listener. The close icon
 * closes the dialog and notifies the close listener.
 */
package com.by.discount.ui.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.discount.component.ImageLoader;
import com.by.discount.model.bean.ProductBean;
import com.by.discount.util.DeviceUtils;
import com.core.carp.R;

import java.util.List;

/**
 * 淘口令提示弹窗
 */

public class TaoTokenDialog extends BaseDialogFragment implements View.OnClickListener {

    private ProductBean product;
    private String token;
    private OnCopyListener copyListener;
    private OnCloseListener closeListener;

    /**
     * The product is stored as Serializable and the token as a String. onCreateView reads both
     * under the same keys, and onClick uses the token field.
     */
    public static TaoTokenDialog newInstance(ProductBean product, String token) {
        TaoTokenDialog dialog = new TaoTokenDialog();
        Bundle args = new Bundle();
        args.putSerializable("product", product);
        args.putString("token", token);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public void setCopyListener(OnCopyListener listener) {
        this.copyListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_tao_token, container);
        Bundle arguments = getArguments();
        if (arguments != null) {
            product = (ProductBean) arguments.getSerializable("product");
            token = arguments.getString("token");

            ImageView ivImg = (ImageView) view.findViewById(R.id.iv_img);
            ImageLoader.loadWithPlaceholder(getContext(), product.getPictUrl(), ivImg, R.mipmap.img_def_banner);


            View layoutDesc = view.findViewById(R.id.layout_desc);
            View layoutInfo = view.findViewById(R.id.layout_info);
            // TextUtils.isEmpty is true for both null and "". An empty description shows the title
            // and price block; otherwise only the description block shows, so exactly one of the
            // two layouts is visible.
            if (TextUtils.isEmpty(product.getItemDescription())) {
                layoutDesc.setVisibility(View.GONE);
                layoutInfo.setVisibility(View.VISIBLE);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvTitle.setText(product.getTitle());
                TextView priceTv = (TextView) view.findViewById(R.id.tv_final_price);
                priceTv.setText(product.getZkFinalPrice());

            } else {
                layoutDesc.setVisibility(View.VISIBLE);
                layoutInfo.setVisibility(View.GONE);
                TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
                tvDesc.setText(product.getItemDescription());
            }

            TextView tvCoupon = (TextView) view.findViewById(R.id.tv_coupon_amount);
            // %d needs getCouponAmount to return an integral type; for 5 the text becomes "5元券",
            // while a floating or string value would make format throw.
            tvCoupon.setText(String.format("%d元券", product.getCouponAmount()));
            TextView tvToken = (TextView) view.findViewById(R.id.tv_token);
            // The token is inserted through %s, so a null token appears as the text "null".
            tvToken.setText(String.format("复制这条信息，%s，到【手机淘宝】即可查看", token));
        }
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_copy).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_copy:
                closeDialog();
                // The token field was set in onCreateView from the arguments, and this copies it
                // unchanged.
                DeviceUtils.copyToClipboard(getContext(), token);
                boolean isTaobaoInstalled = isTaobaoInstalled(getContext());
                if (isTaobaoInstalled) {
                    // getLaunchIntentForPackage returns that package's launcher activity intent;
                    // it is only requested after the installed check has succeeded.
                    Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                    startActivity(intent);
                }
                // The copy listener runs last, after the dialog is closed and the launch has been
                // attempted.
                if (copyListener != null) {
                    copyListener.onCopy();
                }
                break;

            case R.id.iv_close:
                closeDialog();
                if (closeListener != null) {
                    closeListener.onClose();
                }
                break;
        }
    }

    /**
     * This makes a linear scan over every installed package returned by getInstalledPackages(0),
     * where flag 0 asks for no extra detail, and compares exact package names. It returns false
     * when the list is null or contains no match.
     */
    public static boolean isTaobaoInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> paklist = pm.getInstalledPackages(0);
        if (paklist != null) {
            for (int i = 0; i < paklist.size(); i++) {
                String pakName = paklist.get(i).packageName;
                if (pakName.equals("com.taobao.taobao")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * dismiss() runs only while the fragment is visible, so a click after it is hidden does nothing
     * here.
     */
    private void closeDialog() {
        if (isVisible()) {
            dismiss();
        }
    }

    public interface OnCopyListener {
        void onCopy();
    }

    public interface OnCloseListener {
        void onClose();
    }
}
