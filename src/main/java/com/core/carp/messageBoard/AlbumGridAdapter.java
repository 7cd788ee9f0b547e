/*
 * Binds a grid of MediaStore images to pick from. Each cell is built in code as a FrameLayout
 * holding a thumbnail, a "已选" mark and a check toggle. Selection state is read from the caller's
 * selectedList on each bind, and toggle taps go to an ItemCheckListener, which is responsible for
 * changing that list. Thumbnails are fetched once per imageId and cached until release() recycles
 * them.
 */
package com.core.carp.messageBoard;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.core.carp.messageBoard.util.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Grid of images to pick from: a thumbnail, a check toggle and a "selected" mark per cell.
 */
public class AlbumGridAdapter extends BaseAdapter {

	/**
	 * Receives the toggle, the cell's position, the toggle's new checked state and the cell's mark
	 * button. The listener can then update selectedList and the mark itself, because the adapter
	 * only reflects selection on the next bind.
	 */
	public interface ItemCheckListener {
		void onItemChecked(ToggleButton button, int position, boolean isChecked, Button btn);
	}

	private final Context context;
	private final List<ImageItem> dataList;
	/**
	 * Checked with contains, and ImageItem does not override equals, so an item counts as selected
	 * only when the same object is in this list.
	 */
	private final List<ImageItem> selectedList;
	/**
	 * Keyed by imageId. A null result from getThumbnail is cached too, so an image without a
	 * thumbnail is not queried again until release().
	 */
	private final Map<String, Bitmap> thumbnails = new HashMap<>();
	private ItemCheckListener listener;

	public AlbumGridAdapter(Context context, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedList) {
		this.context = context;
		this.dataList = dataList;
		this.selectedList = selectedList;
	}

	public void setOnItemCheckListener(ItemCheckListener listener) {
		this.listener = listener;
	}

	/** Frees the loaded thumbnails. */
	public void release() {
		// Recycled bitmaps must not be drawn again, so the adapter should only rebind after
		// release(). Any later getView loads fresh thumbnails because the map is cleared.
		for (Bitmap bitmap : thumbnails.values()) {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		thumbnails.clear();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			// Cells are one third of the grid's width tall once the parent has been measured. For
			// example, a 1080 px wide grid gives 360 px cells. Before measuring the width is 0,
			// and WRAP_CONTENT is used instead.
			int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : AbsListView.LayoutParams.WRAP_CONTENT;
			FrameLayout cell = new FrameLayout(context);
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
			holder = new Holder();
			holder.image = new ImageView(context);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(holder.image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			holder.mark = new Button(context);
			holder.mark.setText("已选");
			// The mark only shows state, so it must not take taps meant for the cell.
			holder.mark.setClickable(false);
			cell.addView(holder.mark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
			holder.toggle = new ToggleButton(context);
			holder.toggle.setTextOn("✓");
			holder.toggle.setTextOff("");
			cell.addView(holder.toggle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
			// The holder on the tag lets recycled views skip rebuilding their children.
			cell.setTag(holder);
			convertView = cell;
		} else {
			holder = (Holder) convertView.getTag();
		}
		ImageItem item = dataList.get(position);
		Bitmap thumbnail = thumbnailOf(item);
		// Images with no thumbnail fall back to AlbumActivity's shared placeholder bitmap.
		holder.image.setImageBitmap(thumbnail != null ? thumbnail : AlbumActivity.noPictureBitmap);
		boolean selected = selectedList.contains(item);
		holder.toggle.setChecked(selected);
		holder.mark.setVisibility(selected ? View.VISIBLE : View.GONE);
		// The listener is replaced on every bind because a recycled cell now shows a different
		// position. The final position parameter is what makes it usable inside the anonymous
		// class.
		holder.toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemChecked(holder.toggle, position, holder.toggle.isChecked(), holder.mark);
				}
			}
		});
		return convertView;
	}

	private Bitmap thumbnailOf(ImageItem item) {
		if (!thumbnails.containsKey(item.imageId)) {
			// Long.parseLong throws NumberFormatException if imageId is not numeric. MINI_KIND
			// asks MediaStore for its small thumbnail, and the call can block while the thumbnail
			// is generated.
			thumbnails.put(item.imageId, MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
					Long.parseLong(item.imageId), MediaStore.Images.Thumbnails.MINI_KIND, null));
		}
		return thumbnails.get(item.imageId);
	}

	private static class Holder {
		ImageView image;
		ToggleButton toggle;
		Button mark;
	}
}
