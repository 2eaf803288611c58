/*
 * Reads and writes three SQLite tables. giftinfo holds gift details, heatgifts holds a list of
 * gift ids, and mygifts holds gift ids with a held count. The readers join heatgifts or mygifts to
 * giftinfo on gift_id and turn each row into a GiftInfo through parseEntity. Methods without a
 * database argument get one from DatabaseHelper and pass it to closeDb in finally. Overloads that
 * take an SQLiteDatabase never close it, so the caller owns it and can run several writes on one
 * handle.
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

public final class GiftInfoDataProvider extends BaseProvider {
	/**
	 * Used only to obtain a database from DatabaseHelper in the methods that open their own.
	 */
	private Context mContext;

	public GiftInfoDataProvider(Context context) {
		mContext = context;
	}

	// giftinfo
	public static final String GIFTINFO_TABLE_NAME = "giftinfo";
	public static final String ID = "_id";
	public static final String GIFT_ID = "gift_id";
	public static final String GIFT_NAME = "gift_name";
	public static final String GIFT_TYPE = "gift_type";
	public static final String GIFT_SRC = "gift_src";
	public static final String GIFT_URL = "gift_url";
	public static final String GIFT_LOAD_TIME = "gift_load_time";
	public static final String GIFT_PRICE = "gift_price";
	public static final String GIFT_NUM = "gift_num";
	public static final String GIFT_THUMBLE_URL = "gift_thumb_url";
	public static final String USER_ID = "user_id";
	public static final String STATUS = "status";
	public static final String TIME = "time";
	public static final String CATEGORY_ID = "category_id";
	public static final String UNIT = "gift_unit";

	public static final String HEAT_GIFTS_TABLE_NAME = "heatgifts";
	public static final String MYGIFTS_TABLE_NAME = "mygifts";

	/**
	 * Returns the gifts of one category: an empty list when none match, and null when the query
	 * throws. Only six columns are selected, so parseEntity's reads of the other columns get
	 * whatever BaseProvider's getters return for a column the cursor lacks.
	 */
	public List<GiftInfo> getGifts(int categoryId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<GiftInfo> giftsList = new ArrayList<GiftInfo>();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder(
					"select gift_id,gift_name,gift_price,gift_url,gift_thumb_url,gift_unit from "
							+ GIFTINFO_TABLE_NAME + " where "
							+ GiftInfoDataProvider.CATEGORY_ID + "=?");

			cursor = db.rawQuery(sql.toString(),
					new String[] { String.valueOf(categoryId) });

			while (cursor.moveToNext()) {
				GiftInfo gift = parseEntity(cursor);
				giftsList.add(gift);
			}
			// Returning inside try still runs finally, so the cursor and database are closed
			// before the caller receives the list.
			return giftsList;
		} catch (Exception e) {
			LogUtil.e("gift getGifts " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}

		return null;

	}

	/**
	 * Same join as the no-argument overload, but ordered by gift_id ascending and cut to count
	 * rows. count is concatenated into the SQL, so 5 gives "... order by a.gift_id asc limit 5",
	 * and SQLite treats a negative limit as no bound. The left join still yields an entry for a
	 * heat id with no giftinfo row, with null detail columns.
	 */
	public List<GiftInfo> getHeatGiftsList(int count) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<GiftInfo> giftsList = new ArrayList<GiftInfo>();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder(
					"select a.gift_id,b.gift_name,b.gift_price,b.gift_url,b.gift_thumb_url,b.gift_unit  from "
							+ HEAT_GIFTS_TABLE_NAME
							+ " a left join "
							+ GIFTINFO_TABLE_NAME
							+ " b "
							+ "on a."
							+ GIFT_ID
							+ "=b."
							+ GIFT_ID
							+ " order by a." + GIFT_ID + " asc" + " limit "
							+ count);

			cursor = db.rawQuery(sql.toString(), new String[] {});

			while (cursor.moveToNext()) {
				GiftInfo gift = parseEntity(cursor);
				giftsList.add(gift);
			}
			return giftsList;
		} catch (Exception e) {
			LogUtil.e("gift getHeatGiftsList " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}

		return null;
	}

	/**
	 * Every heatgifts row with its giftinfo details, in no order the query fixes.
	 */
	public List<GiftInfo> getHeatGiftsList() {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<GiftInfo> giftsList = new ArrayList<GiftInfo>();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder(
					"select a.gift_id,b.gift_name,b.gift_price,b.gift_url,b.gift_thumb_url,b.gift_unit  from "
							+ HEAT_GIFTS_TABLE_NAME + " a left join "
							+ GIFTINFO_TABLE_NAME + " b " + "on a." + GIFT_ID
							+ "=b." + GIFT_ID);

			cursor = db.rawQuery(sql.toString(), new String[] {});

			while (cursor.moveToNext()) {
				GiftInfo gift = parseEntity(cursor);
				giftsList.add(gift);
			}
			return giftsList;
		} catch (Exception e) {
			LogUtil.e("gift getHeatGiftsList " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}

		return null;
	}

	/**
	 * gift_num is taken from mygifts (a.gift_num), so each GiftInfo carries the held count. The
	 * thumbnail url and unit are not selected here.
	 */
	public List<GiftInfo> getOwnGiftsList() {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<GiftInfo> giftsList = new ArrayList<GiftInfo>();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder(
					"select a.gift_id,b.gift_name,b.gift_price,b.gift_url,a.gift_num from "
							+ MYGIFTS_TABLE_NAME
							+ " a left join "
							+ GIFTINFO_TABLE_NAME + " b " + "on a." + GIFT_ID
							+ "=b." + GIFT_ID);

			cursor = db.rawQuery(sql.toString(), new String[] {});

			while (cursor.moveToNext()) {
				GiftInfo gift = parseEntity(cursor);
				giftsList.add(gift);
			}
			return giftsList;
		} catch (Exception e) {
			LogUtil.e("gift getOwnGiftsList " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}

		return null;

	}

	/**
	 * Shared by every query in this class even though each selects a different subset of columns,
	 * so all thirteen setters run whatever the query returned.
	 */
	private GiftInfo parseEntity(Cursor cursor) {
		GiftInfo gift = new GiftInfo();
		gift.setCategoryId(getInt(cursor, CATEGORY_ID));
		gift.setGiftId(getInt(cursor, GIFT_ID));
		gift.setName(getString(cursor, GIFT_NAME));
		gift.setGiftNum(getInt(cursor, GIFT_NUM));
		gift.setGiftType(getByte(cursor, GIFT_TYPE));
		gift.setPrice(getInt(cursor, GIFT_PRICE));
		gift.setUrl(getString(cursor, GIFT_URL));
		gift.setThumbUrl(getString(cursor, GIFT_THUMBLE_URL));
		gift.setUnit(getString(cursor, UNIT));
		gift.setTime(getLong(cursor, TIME));
		gift.setStatus(getByte(cursor, STATUS));
		gift.setUserId(getInt(cursor, USER_ID));
		gift.setGiftLoadTime(getLong(cursor, GIFT_LOAD_TIME));
		return gift;
	}

	/**
	 * Opens its own database, delegates to the overload below, and closes the database; failures
	 * are logged, not thrown.
	 */
	public void insertGiftInfo(int mGiftId, int mCategoryId, byte mGiftType,
			int mPrice, int mRebateCondition, int mRebatePirce,
			long mRebateExpiryTime, byte mIsRebated, String mName,
			String mUrl, String mUnit, String mThumbUrl) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			insertGiftInfo(mGiftId, mCategoryId, mGiftType, mPrice,
					mRebateCondition, mRebatePirce, mRebateExpiryTime,
					mIsRebated, mName, mUrl, mUnit, mThumbUrl, db);
		} catch (Exception e) {
			LogUtil.e("gift insertGiftInfo " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * insert or replace means a row that clashes with a uniqueness constraint of the table is
	 * replaced rather than rejected. The thirteen placeholders are filled by position, so the
	 * argument array must follow the column list exactly. gift_load_time is stamped with
	 * System.currentTimeMillis() instead of taken from a parameter.
	 */
	public void insertGiftInfo(int mGiftId, int mCategoryId, byte mGiftType,
			int mPrice, int mRebateCondition, int mRebatePirce,
			long mRebateExpiryTime, byte mIsRebated, String mName,
			String mUrl, String mUnit, String mThumbUrl, SQLiteDatabase db) {
		db.execSQL(
				"insert or replace into " + GIFTINFO_TABLE_NAME
						+ "(gift_id, category_id, gift_type,"
						+ "gift_price, rebate_condition,"
						+ "rebate_pirce, rebate_expiry_time,"
						+ "is_rebated, gift_name, gift_url, gift_unit,"
						+ "gift_load_time,gift_thumb_url"
						+ ") values(?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[] {
						mGiftId, mCategoryId, mGiftType, mPrice,
						mRebateCondition, mRebatePirce, mRebateExpiryTime,
						mIsRebated, mName, mUrl, mUnit,
						System.currentTimeMillis(), mThumbUrl });
	}

	/**
	 * Only gift_id and gift_load_time are selected, so only those fields reflect the row. When
	 * nothing matches, the fresh GiftInfo made up front is returned rather than null. With several
	 * matches the last row wins.
	 */
	public GiftInfo find(int giftId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		GiftInfo gift = new GiftInfo();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder(
					"select gift_id,gift_load_time from " + GIFTINFO_TABLE_NAME
							+ " where " + GIFT_ID + "=?");
			cursor = db.rawQuery(sql.toString(),
					new String[] { String.valueOf(giftId) });
			while (cursor.moveToNext()) {
				gift = parseEntity(cursor);
			}
			return gift;
		} catch (Exception e) {
			LogUtil.e("gift find " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return null;
	}

	/**
	 * True when mygifts has at least one row for giftId. It catches nothing, so a query failure
	 * reaches alterGifts' catch.
	 */
	private boolean isExists(int giftId, SQLiteDatabase db) {

		String[] columns = { ID };
		String selection = GIFT_ID + "=?";
		String[] selectionArgs = { String.valueOf(giftId) };
		Cursor cursor = null;
		boolean flag = false;
		try {
			cursor = db.query(MYGIFTS_TABLE_NAME, columns, selection,
					selectionArgs, null, null, null);// 查询
			if (cursor.moveToNext()) {
				flag = true;
			} else {
				flag = false;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return flag;
	}

	private boolean isNotExists(int giftId, SQLiteDatabase db) {
		return !isExists(giftId, db);
	}

	/**
	 * Adds sum to the held count, creating the row when absent. For example, a count of 3 with sum
	 * -1 becomes 2 through the update. For an absent gift, addMyGifts writes only when sum is zero
	 * or more, so a negative sum then changes nothing.
	 */
	public void alterGifts(int giftId, int sum) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			if (isNotExists(giftId, db)) {
				addMyGifts(giftId, sum, db);
			} else {
				// gift_num + ? lets SQLite add in place, so the current count never has to be read
				// first.
				db.execSQL("update " + MYGIFTS_TABLE_NAME + " set " + GIFT_NUM
						+ " =" + GIFT_NUM + "+? where " + GIFT_ID + "=?",
						new String[] { String.valueOf(sum),
								String.valueOf(giftId) });
			}
		} catch (Exception e) {
			LogUtil.e("gift alterGifts " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}

	}

	public void addMyGifts(int giftId, int sum, SQLiteDatabase db) {
		if (sum >= 0) {
			db.execSQL(
					"insert or replace into " + MYGIFTS_TABLE_NAME + "("
							+ GIFT_ID + "," + GIFT_NUM + ") values(?,?);",
					new String[] { String.valueOf(giftId),
							String.valueOf(sum) });
		}
	}

	/**
	 * A null where clause makes delete remove every row; the caller keeps db open.
	 */
	public void deleteMyGifts(SQLiteDatabase db) {
		db.delete(MYGIFTS_TABLE_NAME, null, null);
	}

	public void deleteMyGifts() {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			deleteMyGifts(db);
		} catch (Exception e) {
			LogUtil.e("gift deleteMyGifts " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	public void addHeatGiftId(Integer giftId, SQLiteDatabase db) {
		db.execSQL("insert or replace into " + HEAT_GIFTS_TABLE_NAME + "("
				+ GIFT_ID + ") values(?);", new String[] { String.valueOf(giftId) });
	}

	/**
	 * Removes every heatgifts row and returns how many were deleted.
	 */
	public int deleteHeatGifts(SQLiteDatabase db) {
		return db.delete(HEAT_GIFTS_TABLE_NAME, null, null);
	}

	/**
	 * Removes only the rows of this category and returns how many went.
	 */
	public int deleteGifts(int categoryId, SQLiteDatabase db) {
		return db.delete(GIFTINFO_TABLE_NAME, CATEGORY_ID + "=?",
				new String[] { String.valueOf(categoryId) });
	}

}
