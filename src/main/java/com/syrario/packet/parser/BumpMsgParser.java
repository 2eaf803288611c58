/*
 * Reads the status at offset 0, days as an int at 1, coin as an int at 5 and the event at 9. The
 * 10-byte minimum covers exactly these fields, and anything shorter gives null.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.BumpRspMsg;
import com.syrario.util.ByteConvert;

public class BumpMsgParser extends AbstractMsgParser {

	private static final int MIN_LEN = 10;

	@Override
	public Message Parser(byte[] data) {
		BumpRspMsg message ;

		if(!this.dataMinLength(data, MIN_LEN)){
			message = null;
		}else{
			message = new BumpRspMsg();
			int pos = 0;
			byte status = data[pos];
			
			pos += 1;
			int days = ByteConvert.byteArrayToInt(data, pos);
			
			pos += 4;
			int coin = ByteConvert.byteArrayToInt(data, pos);
			
			pos += 4;
			byte event = data[pos];
			
			message.setStatus(status);
			message.setDays(days);
			message.setCoin(coin);
			message.setEvent(event);
		}

		return message;
	}



}
