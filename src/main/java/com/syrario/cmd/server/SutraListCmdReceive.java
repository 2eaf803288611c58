/*
 * Stores one page of the sutra list. On a refresh the whole list is cleared and the refresh time
 * saved. Each sutra id is appended to the list and its name and count cached, the start id is
 * saved, and the count and first-load state are broadcast.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.Config;
import com.syrario.data.provider.SutraInfoDataProvider;
import com.syrario.data.provider.SutraListDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.SutraListRspMsg;
import com.syrario.pojo.SutraInfo;

public class SutraListCmdReceive extends CmdServerHelper {

	public SutraListCmdReceive(Context mContext, Message message) {
		super(mContext, message);
	}

	@Override
	synchronized public void receive() {
		updateSutraList(message);
	}

	private void updateSutraList(Message message) {

		// 填充参数
		SutraListRspMsg msg = (SutraListRspMsg)message.getMessage();
		int sutraSize = msg.getSutraList() == null ? 0 : msg.getSutraList().size();

		// An empty page broadcasts num 0 with status false and leaves the stored list and sync
		// settings as they were.
		if (sutraSize == 0) {
			notifyUpdate(sutraSize, false);
			return;
		}

		// 更新数据库
		SutraListDataProvider sld = new SutraListDataProvider(mContext);
		boolean firstLoad = false;
		// Unlike the share lists there is no flag, so a refresh clears every stored sutra entry.
		if (Config.Sync.isSutraListRefresh(mContext)) {
			firstLoad = true;
			sld.clearAllSutraList();
			Config.Sync.saveSutraLatestTime(mContext);
		}

		SutraInfoDataProvider sd = new SutraInfoDataProvider(mContext);
		for (SutraInfo sutraInfo : msg.getSutraList()) {			
			// Entries are appended in server order; only id, name and count are cached here.
			sld.addSutra(sutraInfo.getSutraId());
			sd.insertBaseInfo(sutraInfo.getSutraId(), sutraInfo.getName(), sutraInfo.getNum());
		}

		// Saved after the rows are written, so paging resumes after this page.
		Config.Sync.saveSutraStart(mContext, msg.getStartId());
 		notifyUpdate(sutraSize, firstLoad);
	}

	private void notifyUpdate(int size, boolean firstLoad) {
		Intent intent = new Intent("cn.syrario.action.sutra.list");
		intent.putExtra("num", size);
		intent.putExtra("status", firstLoad);
		mContext.sendBroadcast(intent);
	}
}
