/*
 * Sends a user search under code 1101 built from "start_id", "key" and "type".
 * LoadSearchData.setSearching is cleared on an empty key and after a failed send, and failures go
 * to ShareOperate.netError.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.SearchUserReqMsg;
import com.syrario.sync.LoadSearchData;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;

/**
 * 
 * 搜索cmd类 </p>
 */

public class SearchUserCmdSend extends CmdClientHelper {

	public SearchUserCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		long startId = intent.getLongExtra("start_id", 0);
		String key = intent.getStringExtra("key");
		// With no key nothing is sent, and the searching flag for (byte)1 is cleared whatever the
		// requested type.
		if(StringUtils.isEmpty(key)){
			LoadSearchData.setSearching((byte)1, false);
			return;
		}
		byte requestType = intent.getByteExtra("type", (byte)0);
		SearchUserReqMsg sendMsg = new SearchUserReqMsg(startId,36,key,requestType);
		int sixin = super.send(1101, sendMsg);
		LogUtil.v(1101+" sendMsg:"+sendMsg.toString());
		if(sixin != 0){
			// Type 1 clears flag 1; every other type, including the default 0, clears flag 2.
			if(requestType==1){
				LoadSearchData.setSearching((byte)1, false);
			}else{
				LoadSearchData.setSearching((byte)2, false);
			}
			ShareOperate.netError(mContext, sixin, "", "");
		}
	}
}
