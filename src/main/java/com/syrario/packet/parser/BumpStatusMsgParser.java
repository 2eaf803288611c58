/*
 * Reads the bump status with the same layout as the bump response: status at 0, days at 1, coin at
 * 5 and event at 9. It needs 10 bytes or it returns null.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;
import com.syrario.packet.server.BumpStatusRspMsg;
import com.syrario.util.ByteConvert;

public class BumpStatusMsgParser extends AbstractMsgParser {

	private static final int MIN_LEN = 10;


	@Override
	public Message Parser(byte[] data) {
		BumpStatusRspMsg message;


		if(!this.dataMinLength(data, MIN_LEN)){  //验证数据长度
			message = null; 	
		}else{
			message = new BumpStatusRspMsg();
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
