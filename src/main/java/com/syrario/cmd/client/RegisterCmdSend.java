/*
 * Collects registration data and sends a RegisterReqMsg under code 4. The client id comes from
 * PtyService and the device version from AndroidUtil; the user fields come from intent extras. If
 * either of the first two is empty, nothing is sent; a nonzero send result goes to
 * ShareOperate.netError.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.packet.client.RegisterReqMsg;
import com.syrario.service.PtyService;
import com.syrario.util.AndroidUtil;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;

/**
 * 用户注册cmd处理类</p>
 */

public class RegisterCmdSend extends CmdClientHelper{
	
	public RegisterCmdSend(Context mContext, Intent intent) {		
		super(mContext,intent);
	}

	@Override
	public void send() {
		String clientId = PtyService.getClientId();
		String deviceVerSion = AndroidUtil.getAndroidVerSion(mContext);
		String email = intent.getStringExtra("email");
		String nickName = intent.getStringExtra("name");
		// Sex defaults to 1 when the extra is absent.
		byte sex = intent.getByteExtra("sex", (byte)1);
		String birthday = intent.getStringExtra("birthday");
		String password = intent.getStringExtra("password");
		
		// Only the client id and device version are checked; email, name, birthday and password
		// pass through even when null.
		if(StringUtils.isEmpty(deviceVerSion) || StringUtils.isEmpty(clientId)){
			LogUtil.e("RegisterCmdSend:param is null");
			return;
		}

		RegisterReqMsg sendMsg = new RegisterReqMsg(clientId,deviceVerSion,email,nickName,sex,birthday,password);
		int sixin = super.send(4, sendMsg);
		LogUtil.v(4+" sendMsg: "+sendMsg.toString());
		// A result of 0 is treated as success; any other value is passed on to netError together
		// with two empty strings.
		if(sixin != 0){
			ShareOperate.netError(mContext, sixin, "", "");
		}
		
	}

}
