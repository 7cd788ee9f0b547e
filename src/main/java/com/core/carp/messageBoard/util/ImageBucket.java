/*
 * Album entry: name, image list and an image count.
 */
package com.core.carp.messageBoard.util;

import java.util.List;

/**
 * 相册实体.
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
