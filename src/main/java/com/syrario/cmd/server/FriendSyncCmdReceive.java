/*
 * Merges one page of the server's friend list for a given type into local storage and announces
 * the result. A non-empty page may first clear stored friends of that type when a refresh is due.
 * It then inserts every id, stores base profile data for everyone but the current user, and saves
 * the page's start id per type. An empty page only broadcasts.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.PacketDigest;
import com.syrario.data.Config;
import com.syrario.data.provider.FriendDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.FriendSyncRspMsg;
import com.syrario.pojo.UserInfo;

public class FriendSyncCmdReceive extends CmdServerHelper{

	public FriendSyncCmdReceive(Context mContext, Message message) {
		super(mContext, message);	
	}

	@Override
	public void receive() {
		updateFriendlist(message);						
	}

	/**
	 * Synchronized on this receiver instance, so it serializes only calls made on the same object.
	 */
	private synchronized void updateFriendlist(Message message) {
		
		FriendSyncRspMsg msg = (FriendSyncRspMsg) message.getMessage();
		int friendNum = msg.getUserList().size();
		byte type = msg.getType(); 
		
		if(friendNum != 0) {
			FriendDataProvider fd = new FriendDataProvider(mContext);
			boolean status = false;

			// When a refresh is due, the stored friends of this type are cleared before this page
			// is inserted. Status true then tells listeners the list was rebuilt rather than
			// appended to.
			if(Config.Sync.isFriendRefresh(mContext,type) ){
				status = true;
				for (UserInfo friend : fd.list(type, -1, 0)) {
					fd.delete(friend.getUserId());
				}
				Config.Sync.saveFriendLatestTime(mContext,type);
			}	
			
			UserDataProvider ud = new UserDataProvider(mContext);
			for(UserInfo info : msg.getUserList()) {
				// The current user's own id is still inserted as a friend; only its profile write
				// is skipped.
				fd.insert(info.getUserId());
				
				if(info.getUserId() == PacketDigest.instance().getUserId()) {
					// 过滤自己
					continue;
				}else {
					ud.insertBaseInfo(info.getUserId(), info.getSex(), info.getName(), info.getAvatar(), info.getBirthday(), info.getSignature(),info.getUserType());
				}			
			}			
			
			// Saved only after the whole page is written, keyed by type.
			Config.Sync.saveFriendStart(mContext,type, msg.getStartId());
			notifyUpdateOver(friendNum, type, status);
 		}else {
 			// no more 
 			notifyUpdateOver(friendNum, type, false);
 		}	
	}
	
	/**
	 * num is the page size, where 0 means nothing arrived; flag carries the friend type.
	 */
	private void notifyUpdateOver(int num, byte type, boolean status) {
		Intent intent = new Intent("cn.syrario.action.friends.list");
		intent.putExtra("num", num);
		intent.putExtra("status", status);
		intent.putExtra("flag", type);
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);		
	}
	
}
