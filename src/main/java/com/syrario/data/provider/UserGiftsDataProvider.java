/*
 * Stores gift rows per user in the usergifts table and reads them back as GiftInfo objects. insert
 * writes one row per call, getGiftsList collects all rows for a user, and deleteGifts removes
 * them. Each method opens its own handle through DatabaseHelper, logs exceptions through LogUtil.e
 * and closes the handle in a finally block.
 */
package com.syrario.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.pojo.GiftInfo;
import com.syrario.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class UserGiftsDataProvider extends BaseProvider {
	
	public static final String TABLE_NAME = "usergifts";
	public static final String ID="_id";
	public static final String USER_ID = "user_id";
	public static final String TOTAL_AMOUNT = "total_amount";
	public static final String GIFT_ID = "gift_id";
	public static final String GIFT_NUM = "gift_num";
	public static final String GIFT_NAME = "gift_name";
	public static final String UNIT = "gift_unit";
	public static final String GIFT_THUMB_URL = "gift_thumb_url";
	
	private Context mContext;

	public UserGiftsDataProvider(Context context){
		mContext=context;
	}

	/**
	 * Returns an empty list when the user has no rows and null when the query throws. The return
	 * inside try still runs the finally block, so the cursor and handle are closed before the list
	 * reaches the caller.
	 */
	public List<GiftInfo> getGiftsList(int userId) {
		SQLiteDatabase db=DatabaseHelper.getDB(mContext);
		Cursor cursor=null;
		List<GiftInfo> giftsList=new ArrayList<GiftInfo>();
		try {
			StringBuilder sb=new StringBuilder("select ");
			sb.append(TOTAL_AMOUNT).append(",").append(GIFT_ID).append(",").append(GIFT_NUM).append(",").append(GIFT_NAME)
			     .append(",").append(GIFT_THUMB_URL).append(",").append(UNIT).append(" from ").append(TABLE_NAME);
			sb.append(" where ").append(USER_ID).append("=?");
			cursor=db.rawQuery(sb.toString(), new String[]{String.valueOf(userId)});
			while (cursor.moveToNext()) {
				GiftInfo gf=parseEntity(cursor);
				giftsList.add(gf);
			}
			return giftsList;
		} catch (Exception e) {
			LogUtil.e("getGiftsList "+ e.getMessage());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return null;
	}

	/**
	 * Maps one row by column name; the gift_unit column goes to the unit. user_id is not in
	 * getGiftsList's select list.
	 */
	private GiftInfo parseEntity(Cursor cursor) {
		GiftInfo gf=new GiftInfo();
		gf.setGiftId(getInt(cursor, GIFT_ID));
		gf.setName(getString(cursor, GIFT_NAME));
		gf.setGiftNum(getInt(cursor, GIFT_NUM));
		gf.setThumbUrl(getString(cursor, GIFT_THUMB_URL));
		gf.setUnit(getString(cursor, UNIT));
		gf.setUserId(getInt(cursor, USER_ID));
		gf.setTotalAmount(getInt(cursor, TOTAL_AMOUNT));
		return gf;
	}

	/**
	 * insert or replace puts the new row in place of any row that conflicts on a unique
	 * constraint. total is stored in total_amount.
	 */
	public void insert(int userId,int giftId, int giftNum,int total, String giftName,String giftUnit, String url) {
		SQLiteDatabase db=DatabaseHelper.getDB(mContext);
		try {
			StringBuilder sbSQL=new StringBuilder("insert or replace into ");
			sbSQL.append(TABLE_NAME).append("(");
			sbSQL.append(USER_ID).append(",").append(GIFT_ID).append(",").append(GIFT_NUM).append(",")
			     .append(TOTAL_AMOUNT).append(",")
			     .append(GIFT_NAME).append(",").append(UNIT).append(",").append(GIFT_THUMB_URL);
			sbSQL.append(") values(?,?,?,?,?,?,?);");
			db.execSQL(sbSQL.toString(), new Object[]{userId,giftId, giftNum,total, giftName,giftUnit, url});
		} catch (Exception e) {
			LogUtil.e("usergifts insert "+ e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * Returns the number of rows deleted for the user, or 0 if the delete throws. userId is an
	 * int, so it is joined straight into the where clause rather than bound.
	 */
	public int deleteGifts(int userId){
		SQLiteDatabase db=DatabaseHelper.getDB(mContext);
		try {
			return db.delete(TABLE_NAME, USER_ID+"="+userId, null);
		} catch (Exception e) {
			LogUtil.e("usergifts deleteGifts "+ e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}
}
