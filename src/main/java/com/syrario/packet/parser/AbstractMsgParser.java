/*
 * Base class for response parsers that provides shared length checks. Each subclass implements
 * Parser to turn received bytes into a Message, or into null when they are too short.
 */
package com.syrario.packet.parser;

import com.syrario.packet.Message;

public abstract class AbstractMsgParser implements MsgParser {

	
	/**
	 * 检查数据长度是否符合最小值要求
	 */
	protected boolean dataMinLength(byte[] data, int minLen ){
		if(data==null || data.length<minLen)
			return false;
		return true;
	}
	
	
	/**
	 * A length read from a byte is sign-extended, so stored values 128 to 255 arrive here as
	 * negative numbers.
	 */
	protected int abs(int len){
		if(len<0)  len= 999999; //负数长度视为超长，使长度校验失败
		return len;
	}
	
	
	@Override
	public abstract Message Parser(byte[] data);

}
