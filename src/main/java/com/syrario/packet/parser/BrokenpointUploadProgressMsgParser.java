/*
 * Turns an upload progress payload into a response: an 8-byte file id at offset 0 and a 4-byte
 * uploaded size at offset 8, 12 bytes in all.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.BrokenpointUploadProgressRspMsg;
import com.syrario.util.ByteConvert;

/**
 * 断点上传进度解析：文件ID(8) 已上传大小(4)
 */
public class BrokenpointUploadProgressMsgParser extends AbstractMsgParser {

	private static final int MIN_LEN = 12;

	@Override
	public Message Parser(byte[] data) {
		// Input shorter than 12 bytes yields null, and any bytes after the twelfth are ignored.
		if (!dataMinLength(data, MIN_LEN)) {
			return null;
		}
		long fileId = ByteConvert.byteArrayToLong(data, 0);
		int uploadedSize = ByteConvert.byteArrayToInt(data, 8);
		return new BrokenpointUploadProgressRspMsg(fileId, uploadedSize);
	}
}
