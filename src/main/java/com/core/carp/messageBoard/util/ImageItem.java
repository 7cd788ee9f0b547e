package com.core.carp.messageBoard.util;

/**
 * 图片实体: a MediaStore image.
 */
public class ImageItem {
	public String imageId;
	public String imagePath;
}
