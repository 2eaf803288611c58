/*
 * Handles a user-info reply. When the status is 1 it writes the profile into local user storage.
 * In every case it then broadcasts the user id and status, so listeners learn the outcome whether
 * or not anything was saved.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.UserInfoRspMsg;
import com.syrario.spell.Spell;
import com.syrario.util.AndroidUtil;
import com.syrario.util.LogUtil;

public class UserInfoCmdReceive extends CmdServerHelper {

	public UserInfoCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {
		UserInfoRspMsg msg = (UserInfoRspMsg)message.getMessage();
		
	
		byte status = msg.getStatus();
		// Other statuses skip storage but still reach the broadcast.
		if(status == 1){
			updateFriendData(msg);
		}
		Intent intent = new Intent("cn.syrario.action.user.info");
		intent.putExtra("user_id",msg.getDestUserId());
		intent.putExtra("status",status);
		
		mContext.sendBroadcast(intent);
	}
	
	
	private void updateFriendData(UserInfoRspMsg msg){
		LogUtil.v(" 更新好友信息："+msg.toString());
		// Distance from the device to the user's reported latitude and longitude, truncated toward
		// zero by the int cast, so 12.9 becomes 12.
		int distance = (int)AndroidUtil.getDistanceLocation(mContext, msg.getLat(), msg.getLon());
		UserDataProvider cf = new UserDataProvider(mContext);
		// Arguments are positional and must stay in the order insert declares. The two lowercased
		// spellings are both derived from the nickname. Fixed empty strings and zeros fill the
		// slots between the room description and exp.
		cf.insert(msg.getDestUserId(),
						msg.getRank(),
						msg.getCoin(),
						msg.getAttentionNum(),
						msg.getFansNum(),
						msg.getRelation(),
						msg.getUserType(),
						msg.getSex(), 
						msg.getCategoryId(), 
						msg.getVersion(), 
						msg.getLastupTime(),
						distance, 
						msg.getMobile(), 
						msg.getNickname(),
						Spell.getFullSpell(msg.getNickname()).toLowerCase(),
						Spell.getFullFirstSpell(msg.getNickname()).toLowerCase(), 
						msg.getBrithday(), 
						msg.getAvatar(),
						msg.getSignature(),
						msg.getState(),
						msg.getSchool(), 
						msg.getFond(), 
						msg.getCareer(), 
						msg.getHaunt(), 
						msg.getPhoto(), 
						msg.getRoomId(), 
						msg.getRoomName(), 
						msg.getRoomAvatar(), 
						msg.getRoomDescription(), 
						"", "", (byte)0, (byte)0, "", 0, msg.getExp(), msg.getIntro());
	}

}
