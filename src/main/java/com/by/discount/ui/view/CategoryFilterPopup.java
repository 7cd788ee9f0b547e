/*
 * Wraps a full-screen PopupWindow that holds a five-column grid of categories. It is shown as a
 * drop-down under an anchor view, over a half-transparent black background. Tapping a category
 * first dismisses the popup, then reports the category and its position to the selection listener
 * if one is set. Callers fill the grid with setCategories and show it with showAt. A dismiss
 * listener can be attached to the underlying window.
 */
package com.by.discount.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.by.discount.base.OnItemClickListener;
import com.by.discount.model.bean.HomeIndexBean;
import com.by.discount.ui.home.adapter.CategoryPreviewAdapter;
import com.by.discount.util.DisplayUtils;
import com.core.carp.R;

import java.util.List;

public class CategoryFilterPopup {

    private PopupWindow popupWindow;

    private RecyclerView categoryRecycler;

    private CategoryPreviewAdapter categoryAdapter;
    private int itemSpacing;

    private OnCategorySelectedListener selectedListener;

    public CategoryFilterPopup(Context context) {
        View contentView = View.inflate(context, R.layout.filter_popup_window, null);
        categoryRecycler = (RecyclerView) contentView.findViewById(R.id.rcv_cat);
        itemSpacing = DisplayUtils.dp2px(context, 9f);
        categoryRecycler.setLayoutManager(new GridLayoutManager(context, 5));
        categoryAdapter = new CategoryPreviewAdapter(context);
        categoryRecycler.setAdapter(categoryAdapter);
        // The adapter's click is translated into the popup's own listener type, so callers never
        // deal with the adapter.
        categoryAdapter.setOnItemClickListener(new OnItemClickListener<HomeIndexBean.CateListBean>() {
            @Override
            public void onItemClick(int position, HomeIndexBean.CateListBean event) {
                // Dismissal is requested before the callback, so the listener runs with the popup
                // already closing.
                dismiss();
                // With no listener set, a tap only closes the popup.
                if (selectedListener != null) {
                    selectedListener.onCategorySelected(event, position);
                }
            }
        });
        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // An alpha of 0x7F out of 0xFF is about half opacity, which dims the content under the
        // popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0x7F, 0, 0, 0)));
    }

    public void setCategories(List<HomeIndexBean.CateListBean> items) {
        categoryAdapter.setItems(items);
    }

    public void showAt(View anchor) {
        // On Android 7.0+ a full-height drop-down covers the anchor, so limit it to the space below
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // For example, on a display 1920 pixels tall with the anchor's visible bottom edge at
            // y=300, the height becomes 1620 and fills exactly the space below the anchor.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            // This replaces the MATCH_PARENT height set in the constructor, and the new height
            // stays for later calls on older versions too.
            popupWindow.setHeight(height);
        }
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener onCategorySelectedListener) {
        this.selectedListener = onCategorySelectedListener;
    }

    /**
     * Receives the tapped category and its adapter position after dismissal has been requested.
     */
    public interface OnCategorySelectedListener {
        void onCategorySelected(HomeIndexBean.CateListBean category, int position);
    }
}
