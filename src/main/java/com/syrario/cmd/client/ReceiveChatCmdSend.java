/*
 * Builds a ReceiveChatReqMsg from the intent's "dbid" and "id" extras, sends it under code 103 and
 * logs it. Two static helpers convert an int to and from a byte array through ByteConvert; send
 * does not call them.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.ReceiveChatReqMsg;
import com.syrario.util.ByteConvert;
import com.syrario.util.LogUtil;

/**
 * 接收聊天消息cmd处理类</p>
 */

@SuppressWarnings("unused")
public class ReceiveChatCmdSend extends CmdClientHelper {

	public ReceiveChatCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		// A missing "dbid" or "id" extra falls back to 0, and the message is still built and sent.
		short dbid = intent.getShortExtra("dbid", (short) 0);
		int msgId = intent.getIntExtra("id", 0);
		ReceiveChatReqMsg sendMsg = new ReceiveChatReqMsg(dbid, msgId);
		super.send(103, sendMsg);
		LogUtil.v(103 + " sendMsg: " + sendMsg.toString());
	}
	
	public static byte[] encodeJdata(int jData){
    	return ByteConvert.intToByteArray(jData);
    }
    
    /**
     * A null array returns 0 without calling ByteConvert.
     */
    public static int decodeJdata(byte[] jData){
    	if(jData == null){
    		return 0;
    	}
    	return ByteConvert.byteArrayToInt(jData);
    }
}
