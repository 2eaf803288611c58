package com.syrario.packet.client;

import com.syrario.packet.NeedUploadFileMessage;
import com.syrario.packet.RequestMessage;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;

/**
 * 上传相册照片: 文件先经 107 上传，拿到地址后再发本消息
 *		    0	M	BYTE	photoUrlLen
 *		    1	M	BYTE[photoUrlLen]	photoUrl
 */
public class PhotoSetReqMsg extends RequestMessage implements NeedUploadFileMessage {
	private String photoUrl;

	@Override
	public byte[] toByteArray() {
		byte[] urlByte = ByteConvert.stringToByteArray(photoUrl);
		byte[] content = new byte[1 + urlByte.length];
		content[0] = (byte) urlByte.length;
		ByteUtil.copyArray(content, 1, urlByte);
		return content;
	}

	@Override
	public String toString() {
		return "photoUrl:" + photoUrl;
	}

	/**
	 * Called by MessageCenter once the upload (reply 108) gives the server URL.
	 */
	@Override
	public void setServerFileUrl(String serverFileUrl) {
		this.photoUrl = serverFileUrl;
	}
}
