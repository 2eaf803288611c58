/*
 * Stores a sutra's full details when the server reports status 1. For every reply it broadcasts
 * the sutra id and status, so waiting screens can reload or show the failure.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.provider.SutraInfoDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.SutraInfoRspMsg;
import com.syrario.util.LogUtil;

public class SutraInfoCmdReceive extends CmdServerHelper {

	public SutraInfoCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	public void receive() {

		SutraInfoRspMsg msg = (SutraInfoRspMsg) message.getMessage();
		byte status = msg.getStatus();

		// 填充参数
		if (status == 1) {
			// Other statuses leave the stored sutra record unchanged.
			updateSutraData(msg);
		}

		Intent intent = new Intent("cn.syrario.action.sutra.info");
		intent.putExtra("sutra_id", msg.getSutraId());
		intent.putExtra("status", status);

		mContext.sendBroadcast(intent);
	}

	/**
	 * 更新经文详细信息。
	 */
	private void updateSutraData(SutraInfoRspMsg msg) {
		LogUtil.v(" 更新详细信息：" + msg.toString());
		// Arguments are positional and must follow the order of the provider's insert parameters.
		new SutraInfoDataProvider(mContext).insert(msg.getSutraId(),
				msg.getName(), msg.getMaster(), msg.getLection(), msg.getDescription(),
				msg.getBigImgUrl(), msg.getSmallImgUrl(), msg.getAudioUrl(), msg.getNum());
	}
}
