/*
 * Binds the device's photo folders to a grid. The bucket list is taken from AlbumHelper's cached
 * scan when the adapter is created. Each cell is a vertical LinearLayout built in code, with a
 * cover thumbnail on top and "name(count)" below. A tap on any folder starts AlbumActivity.
 */
package com.core.carp.messageBoard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.carp.messageBoard.util.AlbumHelper;
import com.core.carp.messageBoard.util.ImageBucket;

import java.util.List;

/**
 * Grid of photo folders: the first image and the name with its count. A tap opens the album.
 */
public class FolderAdapter extends BaseAdapter {
	private final Context context;
	private final List<ImageBucket> buckets;

	public FolderAdapter(Context context) {
		this.context = context;
		// init must run before getImagesBucketList, which queries through the resolver that init
		// sets. Passing false reuses the earlier scan if there is one, so folders added since then
		// do not appear.
		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(context.getApplicationContext());
		buckets = helper.getImagesBucketList(false);
	}

	@Override
	public int getCount() {
		return buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views keep the image and text children created below, and binding finds them by
		// index.
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 100 dp converted to pixels, for example 300 px at density 3.0.
			int size = (int) (100 * context.getResources().getDisplayMetrics().density);
			cell.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
			cell.addView(new TextView(context));
		}
		ImageBucket bucket = buckets.get(position);
		Bitmap cover = null;
		// An empty bucket has no cover and shows the placeholder. A non-empty one uses its first
		// image, which is the most recently modified because AlbumHelper sorts DATE_MODIFIED
		// descending.
		if (!bucket.imageList.isEmpty()) {
			// The thumbnail is fetched again on every bind, since this adapter keeps no cache.
			cover = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
					Long.parseLong(bucket.imageList.get(0).imageId), MediaStore.Images.Thumbnails.MINI_KIND, null);
		}
		((ImageView) cell.getChildAt(0)).setImageBitmap(cover != null ? cover : AlbumActivity.noPictureBitmap);
		((TextView) cell.getChildAt(1)).setText(bucket.bucketName + "(" + bucket.count + ")");
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No extras are passed, so the tapped folder does not reach AlbumActivity through
				// this intent.
				context.startActivity(new Intent(context, AlbumActivity.class));
			}
		});
		return cell;
	}
}
