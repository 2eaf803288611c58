/*
 * Encodes a photo deletion as the 4-byte photoId alone, and its log text shows only that id.
 */
package com.syrario.packet.client;

import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;

/**
 * 删除相册照片: photoId(4)
 */
public class PhotoDeleteReqMsg extends RequestMessage {
	private int photoId;

	public PhotoDeleteReqMsg(int photoId) {
		this.photoId = photoId;
	}

	@Override
	public byte[] toByteArray() {
		return ByteConvert.intToByteArray(photoId);
	}

	@Override
	public String toString() {
		return "photoId:" + photoId;
	}
}
