/*
 * Holds one image folder: its name, image count and image items.
 */
package com.syrario.share;

import java.util.List;

public class ImageBucket
{
	public int				count	= 0;//文件夹里面图片个数；

	public String			bucketName;//文件夹名称；

	public List<ImageItem>			imageList;
}
