/*
 * Writes the signed-in user's own profile, as synced from the server, into the local user table.
 * It then broadcasts a user-info notice for that user id. The id comes from PacketDigest rather
 * than the packet, so the sync applies to whoever is signed in.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.core.PacketDigest;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.SettingSyncRspMsg;
import com.syrario.spell.Spell;
import com.syrario.util.LogUtil;

/**
 * 设置同步接收响应
 * 
 * 
 */
public class SettingSyncCmdReceive extends CmdServerHelper {

	public SettingSyncCmdReceive(Context mContext, Message msg) {
		super(mContext, msg);
	}

	@Override
	public void receive() {

		SettingSyncRspMsg ssrsp = (SettingSyncRspMsg) message
				.getMessage();

		// The row is written before the broadcast, so a receiver reading the database at once
		// sees the new values.
		updateSetData(ssrsp);
		Intent intent = new Intent("cn.syrario.action.user.info");
		// The status is always 0x01; this handler has no failure path.
		intent.putExtra("status", (byte) 0x01);
		intent.putExtra("user_id", PacketDigest.instance().getUserId());
		mContext.sendBroadcast(intent);
	}

	/**
	 * 更新用户自己的信息
	 */
	private void updateSetData(SettingSyncRspMsg ssrsp) {
		LogUtil.v(" 更新自己信息："+ssrsp.toString());
		UserDataProvider udp = new UserDataProvider(mContext);
		// Search keys are derived here: Spell gives the nickname's full spelling and its initials,
		// and both are lower-cased. Some columns are fixed instead of read from the packet: 5, a
		// short 0, 0 and an empty string. The update time is the receipt time.
		udp.insert(PacketDigest.instance().getUserId(), ssrsp.getRank(),
				ssrsp.getCoin(), ssrsp.getAttentionNum(), ssrsp.getFansNum(),
				(byte) 5, ssrsp.getUserType(), ssrsp.getSex(),
				ssrsp.getCategoryId(), (short) 0, System.currentTimeMillis(),
				0, ssrsp.getMobile(), ssrsp.getNickname(),
				Spell.getFullSpell(ssrsp.getNickname()).toLowerCase(),
				Spell.getFullFirstSpell(ssrsp.getNickname()).toLowerCase(),
				ssrsp.getBrithday(), ssrsp.getAvatar(), ssrsp.getSignature(),
				ssrsp.getState(), ssrsp.getSchool(), ssrsp.getFond(),
				ssrsp.getCareer(), ssrsp.getHaunt(), ssrsp.getPhoto(),
				ssrsp.getRoomId(), ssrsp.getRoomName(), ssrsp.getRoomAvatar(),
				ssrsp.getRoomDescription(), ssrsp.getEmail(),
				"",
				ssrsp.getMobile_verified(), ssrsp.getEmail_verified(),
				ssrsp.getPhoto_id(), ssrsp.getInviter_id(), ssrsp.getExp(), ssrsp.getIntro());
		
	}
}
