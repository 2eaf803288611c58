/*
 * Replaces the locally stored gift categories with the server's list. The sync time is saved
 * before the message is examined, so even a null reply counts as a sync but otherwise changes
 * nothing. For a non-null reply, old categories are deleted and new ones added in one transaction.
 * After that, the menu time is saved and a broadcast is sent.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.Config;
import com.syrario.data.DatabaseHelper;
import com.syrario.data.provider.GiftMenuDataProvider;
import com.syrario.data.provider.SettingDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.GiftMenuRspMsg;
import com.syrario.pojo.GiftMenu;
import com.syrario.util.LogUtil;

public class GiftMenuCmdReceive extends CmdServerHelper{
	
	public GiftMenuCmdReceive(Context context, Message message) {
		super(context, message);	
	}

	@Override
	public void receive() {
		new SettingDataProvider(mContext).setLastestSyncGiftMenuTime(System.currentTimeMillis());
		
		GiftMenuRspMsg msg = (GiftMenuRspMsg) message.getMessage();
		GiftMenuDataProvider dataProvider = new GiftMenuDataProvider(mContext);
		if (msg != null){
			SQLiteDatabase db = DatabaseHelper.getDB(mContext);
			try {
				db.beginTransaction();
				dataProvider.deleteMenuGifts(db);
				
				for(GiftMenu temp : msg.getList()) {					
					dataProvider.addGiftMenu(temp.getCategoryId(), temp.getName(),
							temp.getUrl(),db);
				}
				db.setTransactionSuccessful();
				
			}catch (Exception e) {
				LogUtil.e("save gift menu "+ e.getMessage());
			}finally {
				db.endTransaction();
				DatabaseHelper.closeDb(db);
			}
			Config.Sync.saveGiftMenuLatestTime(mContext);			
			mContext.sendBroadcast(new Intent("cn.syrario.action.gift.menu").setPackage(mContext.getPackageName()));					
		}	
	}

}
