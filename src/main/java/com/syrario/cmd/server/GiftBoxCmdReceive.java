/*
 * Replaces the locally stored list of the user's gifts with the server's copy. The sync time and
 * the syncing flag are set first, so both happen for any reply. A null message deletes all stored
 * gifts and sends no broadcast. Otherwise old entries are deleted and new ones added inside one
 * transaction.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.DatabaseHelper;
import com.syrario.data.ShareData;
import com.syrario.data.provider.GiftInfoDataProvider;
import com.syrario.data.provider.SettingDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.GiftBoxRspMsg;
import com.syrario.pojo.GiftBoxInfo;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;

public class GiftBoxCmdReceive extends CmdServerHelper{
	
	public GiftBoxCmdReceive(Context context, Message message) {
		super(context, message);
	}

	@Override
	public void receive() {
		
		new SettingDataProvider(mContext).setLastestSyncGiftBoxTime(System.currentTimeMillis());
		ShareData.setGiftBoxSyncing(false);
		
		GiftBoxRspMsg msg = (GiftBoxRspMsg) message.getMessage();
		
		if(null == msg) {
			GiftInfoDataProvider dataProvider = new GiftInfoDataProvider(mContext);
			dataProvider.deleteMyGifts();
		}else {
			LogUtil.v("我的礼物："+msg.getGiftBoxInfo().size());
			
			GiftInfoDataProvider dataProvider = new GiftInfoDataProvider(mContext);
			SQLiteDatabase db = DatabaseHelper.getDB(mContext);
			try {
				db.beginTransaction();
				dataProvider.deleteMyGifts(db);
				// sendGiftInfoCmd runs inside the loop, so those calls are made even if a later
				// insert fails and the transaction rolls back.
				for(GiftBoxInfo info : msg.getGiftBoxInfo()) {
					dataProvider.addMyGifts(info.getGift(), info.getAmount(),db);		
					ShareOperate.sendGiftInfoCmd(mContext,info.getGift());
				}		
				db.setTransactionSuccessful();
			}catch (Exception e) {
				LogUtil.e("GiftBoxCmdReceive " + e.getMessage());
			}finally {
				db.endTransaction();
				DatabaseHelper.closeDb(db);
			}
	
			mContext.sendBroadcast(new Intent("cn.syrario.action.gift.box").setPackage(mContext.getPackageName()));
		}	
	}

}
