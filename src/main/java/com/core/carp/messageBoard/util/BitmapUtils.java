/*
 * Keeps static image-selection state shared across the process and decodes image files downscaled
 * by a power of two so that both sides end up at most 1000 pixels.
 */
package com.core.carp.messageBoard.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BitmapUtils {
	
	
	public static int selectedCount = 0;
	/**
	 * 所有已选的图片.
	 */
	public static ArrayList<ImageItem> selectedImages = new ArrayList<>();
	
	/**
	 *
	 * 根据文件全路径解码图片
	 * 按2的幂缩小, 直到宽高都不超过1000
	 * @throws IOException
	 */
	public static Bitmap decodeSampledBitmap(String filePath) throws IOException {
		BufferedInputStream bufferedInputStream = new BufferedInputStream(
				new FileInputStream(new File(filePath)));
		Bitmap temp;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Calculate inSampleSize
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated. The stream is then closed and reopened, because this pass has consumed it.
		BitmapFactory.decodeStream(bufferedInputStream, null, options);
		bufferedInputStream.close();
		
		int inSampleSize = 0;
		int powerOf2 = 0;
		// For a 4000x3000 image, 4000>>2 is 1000, which no longer exceeds 1000, and 3000>>2 is
		// 750. The loop stops at 2, so inSampleSize becomes 4, giving about 1000x750.
		while ((options.outWidth >> powerOf2) > 1000 || (options.outHeight >> powerOf2) > 1000) {
			powerOf2++;
		}
		// An image already within 1000 on both sides never enters the loop, so inSampleSize is 1
		// and it decodes at full size.
		inSampleSize = (int) Math.pow(2.0, powerOf2);
		bufferedInputStream = new BufferedInputStream(
				new FileInputStream(new File(filePath)));
		// Decode bitmap with inSampleSize set
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		temp = BitmapFactory.decodeStream(bufferedInputStream, null, options);
		bufferedInputStream.close();
		Bitmap bitMap = temp;
		return bitMap;
	}
}
