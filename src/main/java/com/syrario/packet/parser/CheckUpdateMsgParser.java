/*
 * Decodes an update check reply whose header holds status and type bytes, a version size byte, a
 * download URL size byte and a short description size. The version, install URL and description
 * strings are laid end to end from offset 6.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.CheckUpdateRspMsg;
import com.syrario.util.ByteConvert;

public class CheckUpdateMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] data) {
		int minLen = 6;
		CheckUpdateRspMsg message = null;
		if(dataMinLength(data, minLen)){
			
			byte versionSize = data[2];
			byte downUrlSize = data[3];
			short descSize = ByteConvert.byteArrayToShort(data, 4);
			// Negative sizes end parsing with null before they can shrink the length sum below.
			if(versionSize < 0 || downUrlSize < 0 || descSize < 0){
				return message;
			}
			if(dataMinLength(data, minLen+versionSize+downUrlSize+descSize)){
				
				message = new CheckUpdateRspMsg();
				
				message.setStatus(data[0]);
				message.setType(data[1]);
				message.setVersion(ByteConvert.fromByte(data, 6,versionSize));
				message.setInstallUrl(ByteConvert.fromByte(data, 
						versionSize+6, downUrlSize));
				// Description start, e.g. a version size of 5 and a URL size of 30 give 6 + 5 + 30
				// = 41.
				message.setDescription(ByteConvert.fromByte(data, 
						versionSize+6+downUrlSize, descSize));
				
			}
		}
		
		return message;
	}

}
