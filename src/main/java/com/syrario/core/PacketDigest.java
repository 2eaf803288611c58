/*
 * Exposes the functions of the loaded native libraries as one shared object: packet encoding and
 * decoding, the stored login and auth data, a web token, and audio and video capture and playback.
 * Most non-native methods first read the client id from PtyService, return a neutral value when it
 * is empty, and otherwise pass it to the native overload of the same name. getWebToken also turns
 * the native byte result into an MD5 hex string. Other classes call the audio and video natives
 * through instance().
 */
package com.syrario.core;

import android.content.Context;
import android.content.Intent;

import com.syrario.codec.DigestUtils;
import com.syrario.service.PtyService;
import com.syrario.util.ByteConvert;
import com.syrario.util.ByteUtil;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

/**
 * The three libraries load when the class is first initialised, so every native method below can
 * only run after the first use of PacketDigest.
 */
public class PacketDigest {
	static {
		System.loadLibrary("syrario");
		System.loadLibrary("imeida");
		System.loadLibrary("putivideo");
	}
	private static final int SPEAKERPHONE_OFF = 0;
	private static final int SPEAKERPHONE_ON = 1;
	/**
	 * Created lazily by instance() on its first call and reused after that.
	 */
	private static PacketDigest packetDigest = null;
	
	private PacketDigest() {}
	
	public static PacketDigest instance() {
		if (packetDigest == null)
			packetDigest = new PacketDigest();
		return packetDigest;
	}

	/**
	 * 组包
	 * @param encryptType
	 * @param cmd
	 * @param msgIdUserId
	 * @param msgIdRndId
	 * @param body
	 * @return
	 */
	public byte[] encode(byte encryptType, short cmd, int msgIdUserId, int msgIdRndId, byte[] body) {
		// With no client id the packet cannot be built, so this method logs and returns null
		// instead of calling the native encoder.
		String clientId = PtyService.getClientId();
		if (StringUtils.isEmpty(clientId)) {
			LogUtil.e("encode:"+"clientId is null");
			return null;
		}
		// The client id is passed on as cId, so callers of this overload never handle it
		// themselves.
		return encode(encryptType, cmd, msgIdUserId, msgIdRndId, body, clientId);
	}
	public native byte[] encode(byte encryptType, short cmd, int msgIdUserId, int msgIdRndId, byte[] body, String cId);
	
	/**
	 * 拆包
	 * @param packetByteArray
	 * @return
	 */
	public Packet decode(byte[] packetByteArray) {
		// As in encode, an empty client id gives null, so callers must check for null before
		// reading the Packet.
		String clientId = PtyService.getClientId();
		if (StringUtils.isEmpty(clientId)) {
			LogUtil.e("decode:"+"clientId is null");
			return null;
		}
		return decode(packetByteArray, clientId);
	}
	public native Packet decode(byte[] packetByteArray, String cId);
	
	/**
	 * 是否已经登录
	 * @return
	 */
	public boolean isLogined() {
		// An empty client id is treated as not logged in.
		String clientId = PtyService.getClientId();
		if (StringUtils.isEmpty(clientId)) {
			LogUtil.e("isLogined:"+"clientId is null");
			return false;
		}
		return isLogined(clientId);
	}
	public native boolean isLogined(String cId);
	
	/**
	 * 保存认证信息
	 * @param userId
	 * @param kpi
	 * @param kpiData
	 */
	public void saveAuth(int userId, short kpi, byte[] kpiData) {
		// Unlike the other wrappers, a missing client id makes this return silently with no log.
		String clientId = PtyService.getClientId();
		if (StringUtils.isEmpty(clientId)) {
			return;
		}
		saveAuth(userId, kpi, kpiData, clientId);
	}	
	public native void saveAuth(int userId, short kpi, byte[] kpiData, String cId);
	
	/**
	 * 清除认证信息
	 */
	public native void clearAuth();
	
	/**
	 * 获取userId
	 * @return
	 */
	public int getUserId() {
		// Returns 0 when there is no client id, so callers cannot tell this case apart from a
		// native result of 0.
		String clientId = PtyService.getClientId();
		if (StringUtils.isEmpty(clientId)) {
			LogUtil.e("getUserId:"+"clientId is null");
			return 0;
		}
		return getUserId(clientId);
	}
	public native int getUserId(String cId);
	
	/**
	 * 获取Web认证密码
	 * @return
	 */
	public String getWebToken() {
		String clientId = PtyService.getClientId();
		if (StringUtils.isEmpty(clientId)) {
			LogUtil.e("getWebToken:"+"clientId is null");
			return "";
		}
		// The native result is read as three records followed by two final bytes, and an empty
		// client id gives the empty string without any hashing.
		byte[] arr = getWebToken(clientId);
		
		StringBuffer sb = new StringBuffer();
        int idx = 0;
        // Each record is two bytes used as characters, then a length byte, then that many data
        // bytes; because the length byte is signed, each length must be between 0 and 127.
        for(int i=0;i<3;i++){
            sb.append((char)arr[idx++]);
            sb.append((char)arr[idx++]);

            byte[] data = new byte[(int) arr[idx++]];
            ByteUtil.copyArray(data, 0, arr, idx, data.length);
            idx += data.length;

            // The first record's data is converted with ByteConvert.fromByte and the next two are
            // written as hex, so all three add text of different forms to the same buffer.
            String temp = null;
            if(i==0){
                temp = ByteConvert.fromByte(data, 0, data.length);
            }else{
                temp = ByteConvert.byteArrayToHexString(data);
            }
            sb.append(temp);
        }
        // The two bytes after the third record close the string, and idx must land exactly on them
        // for the layout to line up.
        sb.append((char)arr[idx++]);
        sb.append((char)arr[idx++]);
        
        // The token is the DigestUtils.md5Hex digest of the whole assembled string, not the raw
        // native bytes.
        return DigestUtils.md5Hex(sb.toString());
	}
	public native byte[] getWebToken(String cId);
	
	/**
	 * 修改日志等级
	 */
	public native void setLog(int pri);
	
	//音频视频
	public native void startAudioPlay(String destUrl);
	
	public native void stopAudioPlay();
	
	public native void startAudioRecord(String localUrl);
	
	public native void stopAudioRecord();
	
	public native void startAudio(String destUrl, String localUrl);
	
	public native void stopAudio();
	
	/**
	 * Does nothing when PtyService has no context, and otherwise broadcasts a fixed action with no
	 * extras.
	 */
	public static void reflashsurfaceview(){
		Context ctx = PtyService.getContext();
		if(ctx!=null){
			Intent updateIntent =  new Intent("cn.syrario.action.video.play");		
			ctx.sendBroadcast(updateIntent);
		}
	}
	/**
	 * These natives are called by the room, play and record managers.
	 */
	public native void startVideo(String destUrl, String localUrl, String cid, String cip);
	public native void startPhoneVideo(String destUrl, String localUrl);
	public native void startRoomPlay(String destUrl);
	public native void stopRoomPlay();
	public native void stopPhonevideo();
	public native void switchVCapture();
	public native void stopVideo();
	public native void startRoomPlay2(String aplay_url, int rate);
	public native void startRVideoPlay(String aplay_url, int rate, int rotation);
	public native void setVideoPreviewWindowId(Object surface);
	public native void setVideoWindows(Object videoWindow);
	public native void muteMic(int mute_flag);
	public native void openAVSingleRecord(String vidoeAudioFile, String localUrl);
	public native void startAVSingleRecord();
	/**
	 * The returned double is truncated to int by the record managers.
	 */
	public native double stopAVSingleRecord();
	public native void startAVPlay(String vidoeAudioFile, String localUrl);
	public native void stopAVPlay();
	public native int convertVideo(String destUrl, String localUrl);

}
