/*
 * Shows one ad image in the fragment's layout and loads it through the app-wide ImageLoader. The
 * photo path and link URL are static, so every instance shares them. They are set through
 * setPhotoAndUrl or, when the path is empty, taken from the second entry of a JSON array stored in
 * preferences. The image address is the site URL, a slash and the photo path.
 */
package com.core.carp.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.core.carp.R;
import com.core.carp.session.AppConfig2;
import com.core.carp.utils.PreferenceUtils;
import com.lorrimex.stocks.LorriMexApp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdImageFragment extends Fragment  implements View.OnClickListener {
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Being static, a value set through one fragment is seen by every later fragment in the same
	 * process.
	 */
	private static String photoPath = "";
	private static String adUrl = "";
	
	private static AdImageFragment instance;
	/**
	 * Always returns a new fragment carrying the given id as an argument.
	 */
	public static synchronized AdImageFragment newInstance(int id) {
		AdImageFragment fragment = new  AdImageFragment();
		Bundle args = new Bundle();
		args.putInt("id", id);
		fragment.setArguments(args);
		return fragment;
	}
	
	public void setPhotoAndUrl(String path, String url) {
		photoPath = path;
		adUrl = url;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_min_asset, null);
		
		// The loader must be set before showAdImage, which calls displayImage on it.
		initImageLoader();
		showAdImage(v);
		
		onViewReady();
		
		return v;
	}
	
	private void initImageLoader() {
		imageLoader = LorriMexApp.getInstance().imageLoader;
	    displayOptions = new DisplayImageOptions.Builder()
	            .resetViewBeforeLoading(true)
	            .cacheOnDisk(true)
	            .build();
	}

	/**
	 * Empty hook run after the image has been requested, for subclasses to extend.
	 */
	protected void onViewReady() {
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.img_disp_pic:
			break;
		default:
			break;
		}
	}
	
	protected void showAdImage(View container) {
		ImageView picImg = (ImageView) container.findViewById(R.id.img_disp_pic);
		picImg.setOnClickListener(this);
		
		// An empty or null path triggers the fallback; the equals check runs first and is
		// null-safe.
		if ("".equals(photoPath) || photoPath == null) {
			String adString = PreferenceUtils.getOtherString(getActivity(), "0.3");
			if (adString != null && !"".equals(adString)) {
				JSONArray arr;
				try {
					arr = new JSONArray(adString);
					// Index 1 is read, so at least two entries are needed. With fewer, the path
					// stays empty and the request goes to the site URL followed by "/".
					if (arr.length() >= 2 ) {
						JSONObject item = arr.getJSONObject(1); 
						// getString throws when a key is missing. If "photo" exists but "url" does
						// not, the path is updated while the URL keeps its old value.
						photoPath = item.getString("photo");
						adUrl = item.getString("url");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		String picPath = AppConfig2.siteUrl + "/" + photoPath;
		imageLoader.displayImage(picPath, picImg);
	}
	
}
