/*
 * Pushes the locally stored profile of the logged-in user to the server under code 503. The user
 * id comes from PacketDigest, and the record is loaded through UserDataProvider. The intent is not
 * read; every field comes from that stored UserInfo.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.core.PacketDigest;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.packet.client.SettingSaveReqMsg;
import com.syrario.pojo.UserInfo;
import com.syrario.util.AndroidUtil;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

/**
 * 保存个人资料设置cmd处理类</p>
 */

public class SettingSaveCmdSend extends CmdClientHelper{

	public SettingSaveCmdSend(Context mContext, Intent intent) {
		super(mContext, intent);
	}

	@Override
	public void send() {
		
		UserDataProvider userData = new UserDataProvider(mContext);
		// The lookup key is whatever PacketDigest holds as the current user id, so this must run
		// after that id is set.
		UserInfo userInfo = userData.find(PacketDigest.instance().getUserId());
				
		// With no stored record for that id, nothing is sent.
		if(userInfo==null){
			return;
		}
				
		// The stored sex value is converted to a byte by AndroidUtil.getUserSex before it is
		// packed.
		byte sex = AndroidUtil.getUserSex(userInfo.getSex());
		String nickName = getConversionStr(userInfo.getName());
		String birth = getConversionStr(userInfo.getBirthday());
		String signature =getConversionStr(userInfo.getSignature());
		// The category id is sent as is, with no empty check, unlike the string fields.
		int beginCareer = userInfo.getCategoryId();
		String status =getConversionStr(userInfo.getStatus());
		String school = getConversionStr(userInfo.getSchool());
		String hobby = getConversionStr(userInfo.getFavorite());
		String career = getConversionStr(userInfo.getJob());
		String address = getConversionStr(userInfo.getHaunt());
		
		SettingSaveReqMsg sendMsg = new SettingSaveReqMsg(sex,beginCareer,nickName,birth,signature,
				    status,school,hobby,career,address);
		super.send(503, sendMsg);
		LogUtil.v(503+" sendMsg: "+sendMsg.toString());
	}
	/**
	 * Returns "" for any string StringUtils.isEmpty reports as empty, and the string itself
	 * otherwise. Every text field therefore goes into SettingSaveReqMsg as a string rather than a
	 * possible null.
	 */
	private String getConversionStr(String str){
		if(StringUtils.isEmpty(str)){
			return "";
		}else{
			return str;
		}
		
	}
}
