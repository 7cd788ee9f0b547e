/*
 * Puts a drawable on one side of a TextView or clears all sides. It also chooses an up or down
 * trend icon from the sign of a value.
 */
package com.lorrimex.stocks.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.lorrimex.stocks.R;

public class DrawableUtil {
	/**
	 * The where codes are 1 for right, 2 for left, 3 for top and 4 for bottom. -1 clears all four,
	 * and any other value leaves the TextView unchanged. Bounds are set to the minimum size
	 * because setCompoundDrawables draws nothing without bounds.
	 */
	public static void setCompoundDrawable(Drawable draw, TextView textView, int where) {
		if (draw != null) {
			draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
		}
		if (where != -1) {
			switch (where) {
				case 1:
					textView.setCompoundDrawables(null, null, draw, null);
					break;
				case 2:
					textView.setCompoundDrawables(draw, null, null, null);
					break;
				case 3:
					textView.setCompoundDrawables(null, draw, null, null);
					break;
				case 4:
					textView.setCompoundDrawables(null, null, null, draw);
					break;
			}
		} else {
			textView.setCompoundDrawables(null, null, null, null);
		}
	}

	public static void setTrendDrawable(Context context, TextView textView, float value) {

		// A positive value puts the up icon on the left and a negative value the down icon. Zero,
		// and also NaN because both comparisons are false, clears the drawables.
		if ( value > 0) {
			//涨
			Drawable stockUpDrawable = context.getResources().getDrawable(R.mipmap.home_shares_up);
			setCompoundDrawable(stockUpDrawable, textView, 2);
		} else if (value < 0) {
			//跌
			Drawable stockDownDrawable = context.getResources().getDrawable(R.mipmap.home_shares_down);

			setCompoundDrawable(stockDownDrawable, textView, 2);
		} else {
			setCompoundDrawable(null, textView, -1);
		}


	}
}
