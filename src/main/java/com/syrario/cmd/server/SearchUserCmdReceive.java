/*
 * Merges a page of user-search results into LoadSearchData, whose state is kept per search type.
 * The in-progress flag is cleared first, and results for a key other than the current one are
 * dropped. A page goes to the user list for type 0x01 and to the master list otherwise, and is
 * then announced with its size.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.packet.Message;
import com.syrario.packet.server.SearchUserRspMsg;
import com.syrario.sync.LoadSearchData;
import com.syrario.util.LogUtil;

/**
 * 搜索好友返回
 * 
 *
 */
public class SearchUserCmdReceive extends CmdServerHelper {

	public SearchUserCmdReceive(Context mContext, Message msg) {
		super(mContext, msg);
	}

	@Override
	public void receive() {
		SearchUserRspMsg surpm = (SearchUserRspMsg) message.getMessage();
		byte type = surpm.getType();

		// Cleared before the key check, so even a stale reply ends the searching state for its
		// type.
		LoadSearchData.setSearching(type, false);

		if(!surpm.getKey().equals(LoadSearchData.getCurrentSearchKey(type))){
			return;
		}
		// The start id saved from the previous page is checked before the new one is stored; 0
		// marks a first page, so earlier results are cleared.
		if(LoadSearchData.getStartId(type)==0){
			LoadSearchData.clear(type);
		}
		LogUtil.v("StartId = "+surpm.getStartId()
				+" receive Search user size : "+surpm.getUserList().size());
		// Storing the packet's start id makes the next page for this type append instead of
		// clearing.
		LoadSearchData.setStartId(type, surpm.getStartId());
		if (type == (byte) 0x01) {
			LoadSearchData.addUserList(surpm.getUserList());
		} else {
			LoadSearchData.addMasterList(surpm.getUserList());
		}
		Intent intent = new Intent("cn.syrario.action.user.search");
		intent.putExtra("num", surpm.getUserList().size());
		intent.putExtra("type", surpm.getType());
		mContext.sendBroadcast(intent);
	}

}
