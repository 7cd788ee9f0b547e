/*
 * Scans the device's external images through MediaStore and groups them into ImageBucket folders
 * in one cursor pass. A single shared instance keeps the result, and later calls return the same
 * list unless a refresh is requested. init must supply a ContentResolver before the first scan.
 */
package com.core.carp.messageBoard.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device images from MediaStore, grouped by folder (bucket). The list is built once and
 * reused unless a refresh is asked for.
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver resolver;
	private List<ImageBucket> buckets;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		// The instance is created lazily and is shared across the app.
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		resolver = context.getContentResolver();
	}

	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (buckets != null && !refresh) {
			return buckets;
		}
		// A LinkedHashMap keeps buckets in the order their first row appears. With rows sorted
		// newest first, the folder with the most recently modified image comes first.
		Map<String, ImageBucket> map = new LinkedHashMap<>();
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					// The column indexes follow the columns array: 0 is _ID, 1 is DATA, 2 is
					// BUCKET_ID and 3 is BUCKET_DISPLAY_NAME.
					String bucketId = cursor.getString(2);
					ImageBucket bucket = map.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = cursor.getString(3);
						bucket.imageList = new ArrayList<>();
						map.put(bucketId, bucket);
					}
					ImageItem item = new ImageItem();
					item.imageId = cursor.getString(0);
					item.imagePath = cursor.getString(1);
					bucket.imageList.add(item);
					// count rises once per row, so it always equals imageList's size.
					bucket.count++;
				}
			} finally {
				cursor.close();
			}
		}
		// A null cursor leaves the map empty, so an empty list is cached and returned.
		buckets = new ArrayList<>(map.values());
		return buckets;
	}
}
