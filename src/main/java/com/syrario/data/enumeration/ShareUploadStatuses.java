package com.syrario.data.enumeration;

/**
 * 分享上传状态
 *
 */
public interface ShareUploadStatuses {
	
	/**
	 * 未知状态
	 */
	public static final byte UNKNOWN = 0;
	
	/**
	 * 上传中
	 */
	public static final byte UPLOADING = 1;
	
	/**
	 * 上传完成
	 */
	public static final byte UPLOADED = 2;
	
}
