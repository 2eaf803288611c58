/*
 * Records gift status entries in the giftstatus table, each found by its local _id passed around
 * as a string. addGiftStatus inserts a full row and returns the insert result. updateStatus
 * changes one row's status, while getGiftStatus and getGiftSrc read a row back by that id. Each
 * public method opens its own database, closes it in finally and logs exceptions instead of
 * throwing them.
 */
package com.syrario.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.pojo.GiftStatusInfo;
import com.syrario.util.LogUtil;

public final class GiftStatusInfoDataProvider extends BaseProvider {
	private Context mContext;

	public GiftStatusInfoDataProvider(Context context) {
		mContext = context;
	}

	// giftstatus
	public static final String GIFTSTATUS_TABLE_NAME = "giftstatus";
	public static final String GIFT_ID = "gift_id";
	public static final String GIFT_NAME = "gift_name";
	public static final String GIFT_TOTAL_PRICE ="gift_totalprice";
	public static final String GIFT_INPRICE = "gift_inprice";
	public static final String GIFT_NUM = "gift_num";
	public static final String GIFT_URL = "gift_url";
	public static final String GIFT_THUMB_URL = "gift_thumb_url";
	public static final String Gift_UNIT = "gift_unit";
	public static final String ID = "_id";
	public static final String USER_ID = "user_id";
	public static final String STATUS = "status";
	public static final String GIFT_TYPE = "gift_type";
	public static final String GIFT_SRC = "gift_src";
	public static final String TIME = "time";


	/**
	 * No matching row yields the empty GiftStatusInfo created up front, not null; null comes back
	 * only when the query throws. The select omits status, gift_type and gift_src, so those fields
	 * get whatever BaseProvider's getters return for absent columns.
	 */
	public GiftStatusInfo getGiftStatus(String localId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		GiftStatusInfo giftStatus = new GiftStatusInfo();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder(
					"select gift_id,gift_name,gift_totalprice,gift_inprice, gift_num,gift_url,gift_thumb_url,gift_unit,time,user_id from "
							+ GIFTSTATUS_TABLE_NAME + " where " + ID + "=?");

			cursor = db.rawQuery(sql.toString(),
					new String[] { String.valueOf(localId) });

			// If several rows shared the id, the last one read would be kept.
			while (cursor.moveToNext()) {
				GiftStatusInfo gift = parseGiftStatusEntity(cursor);
				giftStatus = gift;
			}
			return giftStatus;
		} catch (Exception e) {
			LogUtil.e("gift status getGiftStatus " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}

		return null;
	}

	/**
	 * Shared mapping by column name, so all thirteen setters run even when the query selected only
	 * some of the columns.
	 */
	private GiftStatusInfo parseGiftStatusEntity(Cursor cursor) {
	
		GiftStatusInfo gift = new GiftStatusInfo();
		gift.setGiftId(getInt(cursor, GIFT_ID));
		gift.setUserId(getInt(cursor, USER_ID));
		gift.setGiftNum(getInt(cursor, GIFT_NUM));
		gift.setGiftTotalprice(getInt(cursor,GIFT_TOTAL_PRICE));
		gift.setGiftInprice(getInt(cursor, GIFT_INPRICE));
		gift.setGiftName(getString(cursor, GIFT_NAME));
		gift.setGiftUnit(getString(cursor, Gift_UNIT));
		gift.setGiftThumbUrl(getString(cursor, GIFT_THUMB_URL));
		gift.setGiftSrc(getByte(cursor, GIFT_SRC));
		gift.setGiftUrl(getString(cursor, GIFT_URL));
		gift.setGiftType(getByte(cursor, GIFT_TYPE));
		gift.setTime(getLong(cursor, TIME));
		gift.setStatus(getByte(cursor, STATUS));
		return gift;
	}

	/**
	 * Returns SQLiteDatabase.insert's result: the new row id, or -1 when the insert fails. It
	 * stays 0 when an exception is thrown before that result is assigned, so any value below 1
	 * here means nothing was written.
	 */
	public long addGiftStatus(int giftId, int userId, int giftNum, int giftTotalPrice,int giftInprice,
			String giftName, String giftUnit, String giftThumbUrl,
			String giftUrl, byte giftType, byte giftSrc, long time, byte status) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		long flag = 0;
		try {
			ContentValues values = new ContentValues();
			values.put(GIFT_ID, giftId);
			values.put(USER_ID, userId);
			values.put(GIFT_NUM, giftNum);
			values.put(GIFT_TOTAL_PRICE, giftTotalPrice);
			values.put(GIFT_INPRICE, giftInprice);
			values.put(GIFT_NAME, giftName);
			values.put(Gift_UNIT, giftUnit);
			values.put(GIFT_THUMB_URL, giftThumbUrl);
			values.put(GIFT_URL, giftUrl);
			values.put(GIFT_TYPE, giftType);
			values.put(GIFT_SRC, giftSrc);
			values.put(TIME, time);
			values.put(STATUS, status);
			flag = db.insert(GIFTSTATUS_TABLE_NAME, null, values);
		} catch (Exception e) {
			LogUtil.e("gift status addGiftStatus " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}

		return flag;
	}

	public void updateStatus(String localId, int status) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// The Object array binds status as an integer and localId as text. An id with no row
			// updates nothing.
			db.execSQL("update " + GIFTSTATUS_TABLE_NAME + " set " + STATUS
					+ "=? where " + ID + "=?", new Object[] {status, localId });
		} catch (Exception e) {
			LogUtil.e("gift status updateStatus " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}

	}

	/**
	 * Returns 0 when no row matches or the query fails, the same value a stored gift_src of 0
	 * gives.
	 */
	public byte getGiftSrc(String id) {
		byte result = 0;
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder("select " + GIFT_SRC
					+ " from " + GIFTSTATUS_TABLE_NAME + " where " + ID + "=?");
			cursor = db.rawQuery(sql.toString(), new String[] { id });
			if (cursor.moveToNext()) {
				result = getByte(cursor, GIFT_SRC);
			}
		} catch (Exception e) {
			LogUtil.e("gift status getGiftSrc " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}

		return result;
	}

}
