/*
 * Writes chat records through ChatDataProvider and, only when the insert reports success,
 * refreshes the conversation's latest-message summary through MsgDataProvider. The shorter
 * addChatData overloads fill in zeros (dtype, chatId, localTime, addFriendStatus) and all end in
 * the fourteen-argument version. getMsgContent builds the summary text: it replaces media types
 * with a fixed bracketed label, reads a "Text" field from JSON for type 13, and passes other
 * content through. addCallMessage builds a call record from CallManager's current direction and
 * audio/video mode, then stores it through the same path.
 */
package com.syrario.util;

import android.content.Context;

import com.syrario.call.CallManager;
import com.syrario.data.provider.ChatDataProvider;
import com.syrario.data.provider.MsgDataProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageUtil {
	
	/**
	 * 向消息表，写入一条聊天信息，并更新消息表中此用户的最新消息
	 * @param context
	 * @param opNumber
	 * @param dataType
	 * @param chatWith
	 * @param sender
	 * @param contentType 消息内容类型
	 * @param length 音频视频的播放时长
	 * @param content
	 * @param status 消息发送状态
	 * @param creatTime 创建消息的时间
	 * @param chatId
	 * @param localTime
	 * @return
	 */
	public static long addChatData(Context context, int opNumber, byte dataType, byte chatWith,int sender,byte contentType,
			int length, String content, byte status, long creatTime,short chatId,int localTime){
		// Passes dtype 0, so a type-13 message stored through this overload gets an empty summary,
		// because getMsgStyleContent parses only dtype 1.
		return addChatData(context, opNumber, dataType, (byte)0, chatWith, sender, contentType, length, content, status, creatTime, chatId, localTime, 0);
	}
	public static long addChatData(Context context, int opNumber, byte dataType, byte dtype, byte chatWith,int sender,byte contentType,
			int length, String content, byte status, long creatTime,short chatId,int localTime,int addFriendStatus){
		
		// The provider's return value is both the result and the gate. Only rl >= 1 triggers the
		// summary update, so a failed or zero insert leaves the message list untouched.
		long rl = new ChatDataProvider(context).add(opNumber, dataType, dtype, chatWith, sender, contentType, length, 
				   content, status, creatTime, chatId,localTime,addFriendStatus);
		
		if(rl >= 1) {
			String msgContnt = getMsgContent(content,contentType,dtype);
			
			byte msgStatus = status;
			// When chatWith is 1 the summary status is forced to 0 whatever status was passed. For
			// example, status 2 with chatWith 1 stores 0, while status 2 with chatWith 2 stores 2.
			// The chat row itself always keeps the original status.
			if(chatWith == 1){
				msgStatus = 0;
			}
			
			new MsgDataProvider(context).updateMessage(opNumber, sender, dataType, contentType, msgContnt, msgStatus);
		}
		
		return rl;
	}
	
	
	public static long addChatData(Context context, int opNumber, byte dataType, byte chatWith,int sender,byte contentType,
			int length, String content, byte status, long creatTime){
		// Delegates with chatId 0 and localTime 0. That overload then adds dtype 0 and
		// addFriendStatus 0.
		return addChatData(context, opNumber, dataType, chatWith, sender, contentType, length, content, status, creatTime, (short)0, 0);
	}
	
	public static String getMsgContent(String content, byte contentType, byte dtype) {
		String msgConten = null;
		// Types 2, 3, 4, 7, 8, 14 and 18 give a fixed label and ignore content. Type 5, which
		// addCallMessage uses for video calls, falls to default, so a video call's summary is its
		// generated sentence while an audio call (type 4) shows a label.
		switch(contentType) {
		case 3:
			msgConten = "[录音]";
			break;
		case 4:
			msgConten = "[语音]";
			break;
		case 7:
			msgConten = "[视频]";
			break;
		case 8:
			msgConten = "[随喜]";
			break;
		case 2:
			msgConten = "[图片]";
			break;
		case 14:
			msgConten = "[加好友]";
			break;
		case 18:
			msgConten = "[短视频]";
			break;
		case 13: 
			msgConten = getMsgStyleContent(content, dtype);
			break;
		default:
			// The default case turns null or empty content into "", so it never returns null.
			if(StringUtils.isEmpty(content)) {
				content = "";
			}
			msgConten = content;
			break;
			
		}
		return msgConten;
	}
	
	/**
	 * Only dtype 1 is parsed. Any other dtype returns "", and so does malformed JSON or a missing
	 * "Text" key, because getString throws JSONException for an absent key.
	 */
	private static String getMsgStyleContent(String content, byte dtype) {
		String msgConten = "";
		switch(dtype) {
		case 1:
			try {
				JSONObject jsonObject = new JSONObject(content);
				msgConten = jsonObject.getString("Text");
			} catch (JSONException e) {
				// 解析失败时返回空串
			}
			break;
		}
		return msgConten;
	}
	
	public static void addCallMessage(Context mContext, int userId, String nickName,byte status) {
		byte chatWith;
		// The chatWith value is 2 when this side is the callee and 1 otherwise. It decides both
		// the stored direction and the wording chosen in getCallContent.
		if(CallManager.isCallee()) {
			chatWith = 2;
		}else {
			chatWith = 1;
		}
		
		int contentType;
		if(CallManager.isAudio()) {
			contentType = 4;
		}else {
			contentType = 5;
		}
		
		// userId is used as both the conversation number and the sender. The record is stored with
		// dataType 1, length 0 and the current time as its creation time.
		MessageUtil.addChatData(mContext, userId, 
				(byte)1, chatWith, userId, 
				(byte)contentType, 0, MessageUtil.getCallContent((byte)contentType,chatWith, nickName), status,System.currentTimeMillis());
	}
	
	public static String getCallContent(byte contentType,byte chatWith,String nickName) {
		String callText = "";
		// Any contentType other than 4 gets the video wording. With chatWith 1 the sentence names
		// the other party, so nickName "A" gives "与A进行了语音聊天". Any other chatWith gives a fixed
		// sentence without a name.
		if(contentType == 4) {
			if(chatWith != 1) {
				callText = "和你进行了语音聊天";
			}else {
				callText = "与" + nickName + "进行了语音聊天";
			}
		}else {
			if(chatWith != 1) {
				callText = "和你进行了视频聊天";
			}else {
				callText = "与" + nickName + "进行了视频聊天";
			}
		}
		return callText;
	}

	public static String getMissedCallContent(long time) {
		String addString ="";
		// The time is formatted by CommonUtil.getTimeFormatContainToday, wrapped in square
		// brackets and appended after a fixed label padded with spaces.
		String timeString = "[" + CommonUtil.getTimeFormatContainToday(time) + "]";
		addString = " 未接来电 " + timeString;
		return addString;
	}
}
