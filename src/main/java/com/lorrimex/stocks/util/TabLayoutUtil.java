/*
 * Reshapes the tabs of a support TabLayout. It reads the private tab strip and each tab's private
 * text view by reflection, then replaces each tab's layout params. setTabMargins sizes each tab to
 * its text and centres it in an equal share of the strip width. setTabSpacing waits until after
 * layout, then makes each tab 1.5 times its text width with fixed dp margins. A missing private
 * field is caught and printed, and tabs already changed stay changed.
 */
package com.lorrimex.stocks.util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

public class TabLayoutUtil {
	public static void setTabMargins(TabLayout tabs, int margin) {

		try {
			Field field = tabs.getClass().getDeclaredField("mTabStrip");
			if (field == null) return;
			field.setAccessible(true);
			LinearLayout layout = (LinearLayout) field.get(tabs);
			// The equal slot width assumes the whole strip width is shared evenly among the tabs.
			int screenWidth = measureWidth(layout);
			int tabsWidth = screenWidth / layout.getChildCount();
			for (int i = 0; i < layout.getChildCount(); i++) {
				View child = layout.getChildAt(i);
				child.setPadding(0,0,0,0);
				Field declaredField = child.getClass().getDeclaredField("mTextView");
				declaredField.setAccessible(true);
				TextView textView = (TextView) declaredField.get(child);
				int textViewWidth = measureWidth(textView);
				Logger.error("tablayout width==> " + textViewWidth + "   " + tabsWidth);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1);
				params.width = textViewWidth;
				// Example: a 1080px strip with 4 tabs gives 270px slots; with 100px text and
				// margin 10, each side gets (270 - 100) / 2 - 10 = 75px.
				params.leftMargin = params.rightMargin = (tabsWidth - textViewWidth)/2-margin;
				child.setLayoutParams(params);
				child.invalidate();
			}

		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}


	}

	/**
	 * Before layout getWidth() is 0. measure(0, 0) passes UNSPECIFIED specs, so the measured width
	 * is the view's natural width.
	 */
	private static int measureWidth(View layout) {
		int w = layout.getWidth();
		if (w == 0) {
			layout.measure(0, 0);
			w = layout.getMeasuredWidth();
		}
		return w;
	}

	/**
	 * 修改tabLayout 间距
	 *
	 * @param tabLayout
	 * @param context
	 * @param spacingDp 间距 (dp)
	 */
	public static void setTabSpacing(final TabLayout tabLayout,
									 final Context context,
									 final int spacingDp) {
		// Posting runs the work after pending layout, so real widths are more likely to be
		// available than during setup.
		tabLayout.post(new Runnable() {
			@Override public void run() {
				try {
					Field field = tabLayout.getClass().getDeclaredField("mTabStrip");
					field.setAccessible(true);
					LinearLayout layout = (LinearLayout) field.get(tabLayout);
					int spacing = DensityUtil.dp2px(context,spacingDp);

					for (int i = 0; i < layout.getChildCount(); i++) {
						View child = layout.getChildAt(i);
						Field declaredField = child.getClass().getDeclaredField("mTextView");
						declaredField.setAccessible(true);
						TextView textView = (TextView) declaredField.get(child);
						child.setPadding(0, 0, 0, 0);
						int width = 0;
						width = textView.getWidth();
						if (width == 0) {
							// 重新获取宽度
							textView.measure(0, 0);
							width = textView.getMeasuredWidth();
						}

						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
						// Example: 80px of text gives a 120px tab, with spacing added on each
						// side.
						params.width = width * 3 / 2;
						params.leftMargin = spacing;
						params.rightMargin = spacing;
						child.setLayoutParams(params);
						child.invalidate();
					}

				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
