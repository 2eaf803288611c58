/*
 * Byte codes for the kind of shared media: 1 photo, 2 video.
 */
package com.syrario.data.enumeration;

public interface ShareType {
	
	/**
	 * 图片
	 */
	public static final byte PHOTO = 1;
	
	/**
	 * 视频
	 */
	public static final byte VIDEO = 2;
	
}
