/*
 * Stores one page of gifts for a category received from the server, then broadcasts the category
 * id and may request the next page. Category 1 is handled apart: its stored list is always
 * cleared, and each gift id is also recorded in that list. Other categories are cleared only when
 * the menu provider reports a first load. All deletes and inserts share one transaction.
 */
package com.syrario.cmd.server;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.cmd.CmdServerHelper;
import com.syrario.data.DatabaseHelper;
import com.syrario.data.provider.GiftInfoDataProvider;
import com.syrario.data.provider.GiftMenuDataProvider;
import com.syrario.packet.Message;
import com.syrario.packet.server.GiftIdGetRspMsg;
import com.syrario.pojo.GiftInfo;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;

public class GiftIdGetCmdReceive extends CmdServerHelper{

	public GiftIdGetCmdReceive(Context context, Message message) {
		super(context, message);
	}

	@Override
	public void receive() {
		
		GiftIdGetRspMsg msg = (GiftIdGetRspMsg) message.getMessage();

		GiftMenuDataProvider giftMenuDataProvider = new GiftMenuDataProvider(mContext);
		GiftInfoDataProvider giftInfoDataProvider = new GiftInfoDataProvider(mContext);
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		
		try {
			db.beginTransaction();
			
			if(msg.getCategoryId() == 1){	
				giftInfoDataProvider.deleteHeatGifts(db);
			}else{
				if(giftMenuDataProvider.isFirsttime(msg.getCategoryId())){
					// Unlike the deletes and inserts around it, this call is not given db.
					giftMenuDataProvider.updateLatestime(msg.getCategoryId());
					giftInfoDataProvider.deleteGifts(msg.getCategoryId(),db);				
				}
			}				
			for(GiftInfo temp : msg.getGiftInfo()) {
				if(msg.getCategoryId() == 1){	
					giftInfoDataProvider.addHeatGiftId(temp.getGiftId(),db);
				}						
				giftInfoDataProvider.insertGiftInfo(temp.getGiftId(), temp.getCategoryId(), temp.getGiftType(), 
						temp.getPrice(), temp.getRebateCondition(), temp.getRebatePirce(), temp.getTime(), temp.getIsRebated(),
						temp.getName(), temp.getUrl(), temp.getUnit(), temp.getThumbUrl(),db);
			}	
			db.setTransactionSuccessful();	
		}catch (Exception e) {
			LogUtil.e("save gift list "+ e.getMessage());
		}finally {
			db.endTransaction();
			DatabaseHelper.closeDb(db);
		}	
			
		Intent intent = new Intent("cn.syrario.action.gift.list");
		intent.putExtra("category_id", msg.getCategoryId());
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
		
		// a full page means more gifts may follow: request the next page of this category
		if(msg.getGiftInfo() != null && msg.getCategoryId() != 1
				&& msg.getGiftInfo().size() >= 24 && msg.getStartId()> 0
				) {
			ShareOperate.sendGetCategoryCmd(mContext, msg.getCategoryId(), msg.getStartId());
		}
	}
}
