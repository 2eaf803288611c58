/*
 * Sends the nearby-users sync request (command 901). It combines the stored current coordinates
 * and the sex and time filters from Config.Global with the intent's start id. The request is
 * skipped when either coordinate is empty.
 */
package com.syrario.cmd.client;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdClientHelper;
import com.syrario.data.Config;
import com.syrario.packet.client.NearbySyncReqMsg;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

/**
 * 901公命令发送包
 * 
 * @ClassName: NearbySyncCmdSend
 */
public class NearbySyncCmdSend extends CmdClientHelper {

	public NearbySyncCmdSend(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void send() {
		String lon = Config.Global.getCurrentLon(mContext);
		String lat = Config.Global.getCurrentLat(mContext);
		long start_id = intent.getLongExtra("start_id", 0);

		// Without both longitude and latitude, nothing is sent and nothing is logged.
		if (StringUtils.isEmpty(lon) || StringUtils.isEmpty(lat)) {
			return;
		}

		// The cast keeps only the low 8 bits of the stored choice.
		byte sex = (byte) Config.Global.getChoiceSex(mContext);
		// chosen time span in hours, converted to milliseconds
		long time = (Config.Global.getChoiceTime(mContext) * 60 * 60 * 1000);
		// A chosen span of 2 gives 2 × 60 × 60 × 1000 = 7,200,000. The values 36 and 131 are fixed
		// on every call.
		NearbySyncReqMsg sendMsg = new NearbySyncReqMsg(lon, lat, sex, time,
				start_id, 36, 131);
		super.send(901, sendMsg);

		LogUtil.v(901 + " sendMsg: "
				+ sendMsg.toString());
	}

}
