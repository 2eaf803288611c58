/*
 * Decodes an upload response into status, a long file id and a file URL with a 1-byte length
 * prefix. It returns null when the fixed part or the URL does not fit.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.UploadRspMsg;
import com.syrario.util.ByteConvert;

/**
 * 上传响应消息解析
 * 
 * 
 */

public class UploadMsgParser extends AbstractMsgParser {

    /**
     * 10 is the status byte, the 8-byte file id and the URL length byte.
     */
    private static final int MIN_LEN = 10;

    @Override
    public Message Parser(byte[] data) {
        if (dataMinLength(data, MIN_LEN)) {
        	int index = 0;
			int len = MIN_LEN;
			byte status = data[index];
			index++;
			long fileId = ByteConvert.byteArrayToLong(data, index);
			index += 8;
			int fileUrlLen = abs(data[index]);
			index++;
			// For example, a URL length of 40 requires 50 bytes in total.
			len += fileUrlLen;
        	if(!dataMinLength(data, len)){
        		return null;
        	}
			String fileUrl = ByteConvert.fromByte(data, index, fileUrlLen);
            return new UploadRspMsg(status, fileId, fileUrl);
        }
        return null;
    }
}
