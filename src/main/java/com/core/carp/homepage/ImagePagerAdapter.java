/*
 * Pages through a fixed list of prebuilt ImageViews. Each page object is the view itself: it is
 * added to the pager on instantiate and removed on destroy, so isViewFromObject compares by
 * identity and the page count follows the list size.
 */
package com.core.carp.homepage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter{

	private ArrayList<ImageView> images;

	private Context context;
	
	public ImagePagerAdapter(ArrayList<ImageView> images, Context context){
		this.images = images;
		this.context = context;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view at this position must still be in the list, or the wrong view would be removed.
		container.removeView(images.get(position));
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Adding fails if the ImageView already has another parent, so each view may serve only
		// one position.
		container.addView(images.get(position));
		return images.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
