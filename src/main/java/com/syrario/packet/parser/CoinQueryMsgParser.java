/*
 * Decodes a coin balance reply whose first 4 bytes are read as an int; returns null when
 * dataMinLength rejects 4 bytes.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.CoinQueryRspMsg;
import com.syrario.util.ByteConvert;

public class CoinQueryMsgParser extends AbstractMsgParser {

	@Override
	public Message Parser(byte[] data) {
		
		if(dataMinLength(data, 4)==false){
			return null;
		}
		
		CoinQueryRspMsg message = new CoinQueryRspMsg();
		
		int i = 0;
		message.setCoin(ByteConvert.byteArrayToInt(data, i));
		
		return message;
	}
}
