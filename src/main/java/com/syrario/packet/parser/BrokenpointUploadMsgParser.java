/*
 * Parses a resumable-upload response: a status byte, an 8-byte file id, then URLs with one-byte
 * length prefixes until the data ends. It returns null unless at least one URL was read.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.BrokenpointUploadRspMsg;
import com.syrario.util.ByteConvert;

import java.util.ArrayList;
import java.util.List;

public class BrokenpointUploadMsgParser  extends AbstractMsgParser {

	private static final int MIN_LEN = 10;
	
	@Override
	public Message Parser(byte[] data) {
		
		BrokenpointUploadRspMsg msg = null;
		int minLen = MIN_LEN;
		
		if(this.dataMinLength(data, minLen)){
			int pos = 0;
			byte status = data[pos];
			pos += 1;
			long fileId = ByteConvert.byteArrayToLong(data, pos);
			pos += 8;
			
			List<String> list = new ArrayList<String>();
			// The loop needs two bytes left, the length byte plus at least one more. A 10-byte
			// input therefore stops here at pos 9 with no URLs, and the result is null.
			while(pos+1 < data.length){
				int size = this.abs(data[pos]);
				pos += 1;
				minLen = pos + size;
				if(!this.dataMinLength(data, minLen)){
					break;
				}
				
				String  fileUrl = ByteConvert.fromByte(data, pos, size);
				pos += size;
				list.add(fileUrl);
			}
			
			if(list.size() != 0){
				msg = new BrokenpointUploadRspMsg(status, fileId, list);
			}

		}
		
		return msg;
	}

}
