/*
 * Stores and reads the gifts sent on a share in the sharegift table, one row per gift with the
 * sender's user id, gift id, count, name, unit and thumbnail. Every public method opens the
 * database through DatabaseHelper.getDB with the stored context and closes it in finally, so no
 * connection is held between calls. list joins each gift row to userinfo by user id and hands each
 * row to parseEntity, which builds a GiftInfo and a UserInfo and pairs them in a ShareGift.
 */
package com.syrario.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.pojo.GiftInfo;
import com.syrario.pojo.ShareGift;
import com.syrario.pojo.UserInfo;
import com.syrario.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class ShareGiftDataProvider extends BaseProvider {
	// 表名
	public static final String TABLE_NAME = "sharegift";

	// 礼物信息列
	public static final String ID = "_id";
	public static final String SHARE_ID = "share_id";
	public static final String USER_ID = "user_id";
	public static final String GIFT_ID = "gift_id";
	public static final String GIFT_NUM = "gift_num";
	public static final String GIFT_NAME = "gift_name";
	public static final String UNIT = "gift_unit";
	public static final String GIFT_THUMB_URL = "gift_thumb_url";

	private Context mContext;

	public ShareGiftDataProvider(Context context) {
		mContext = context;
	}

	/**
	 * 查询shareId的赠礼列表，用户信息取自userinfo表
	 * 
	 * @param shareId
	 * @param limit
	 * @param offset
	 * @return
	 */
	public List<ShareGift> list(int shareId, int limit, int offset) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<ShareGift> result = new ArrayList<ShareGift>();
		Cursor cursor = null;
		try {
			StringBuilder sb = new StringBuilder();
			// The left join keeps gifts whose sender has no userinfo row; for those rows the sex,
			// name, birthday and avatar columns come back as NULL, while user_id still comes from
			// the gift row.
			sb.append("select a.user_id,a.gift_id,a.gift_num,a.gift_name,a.gift_unit,a.gift_thumb_url,")
					.append("b.sex,b.name,b.birthday,b.avatar from ").append(TABLE_NAME).append(" a ")
					.append("left join ").append("userinfo").append(" b ").append("on a.")
					.append(USER_ID).append("=").append("b.").append("user_id").append(" where a.")
					.append(SHARE_ID).append("=? ");
			// LIMIT offset,count is SQLite's two-number form: offset 20 and limit 10 returns the
			// 21st to 30th gifts in _id order, so pages follow insertion order.
			sb.append("order by a.").append(ID).append(" asc limit ").append(offset).append(",").append(limit);
			cursor = db.rawQuery(sb.toString(), new String[] { String.valueOf(shareId) });
			while (cursor.moveToNext()) {
				ShareGift sg = parseEntity(cursor);
				result.add(sg);
			}
		} catch (Exception e) {
			LogUtil.e("sharelist " + e.getMessage());
			// A failed query returns null, while a share with no gifts returns an empty list, so
			// callers must handle both.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return result;
	}

	/**
	 * 赠礼解析
	 * 
	 * @param cursor
	 * @return
	 */
	private ShareGift parseEntity(Cursor cursor) {
		GiftInfo gift = new GiftInfo();
		gift.setGiftId(getInt(cursor, GIFT_ID));
		gift.setName(getString(cursor, GIFT_NAME));
		gift.setGiftNum(getInt(cursor, GIFT_NUM));
		gift.setThumbUrl(getString(cursor, GIFT_THUMB_URL));
		gift.setUnit(getString(cursor, UNIT));
		UserInfo sender = new UserInfo();
		sender.setUserId(getInt(cursor, USER_ID));
		sender.setSex(getByte(cursor, "sex"));
		sender.setName(getString(cursor, "name"));
		sender.setBirthday(getString(cursor, "birthday"));
		sender.setAvatar(getString(cursor, "avatar"));
		ShareGift result = new ShareGift();
		result.setGift(gift);
		result.setUser(sender);
		return result;
	}

	/**
	 * 赠礼插入表
	 * 
	 * @param shareId
	 * @param userId
	 * @param giftId
	 * @param giftNum
	 * @param giftName
	 * @param unit
	 * @param thumbUrl
	 */
	public void add(int shareId, int userId, int giftId, int giftNum, String giftName, String unit, String thumbUrl) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			StringBuilder sb = new StringBuilder();
			// insert or replace: if the new row breaks a uniqueness constraint on the table,
			// SQLite deletes the old row and writes this one in its place.
			sb.append("insert or replace into ").append(TABLE_NAME).append("(").append(SHARE_ID).append(",")
					.append(USER_ID).append(",").append(GIFT_ID).append(",").append(GIFT_NUM).append(",")
					.append(GIFT_NAME).append(",").append(UNIT).append(",").append(GIFT_THUMB_URL)
					.append(") values(?,?,?,?,?,?,?);");
			db.execSQL(sb.toString(), new Object[] { shareId, userId, giftId, giftNum, giftName, unit, thumbUrl });
		} catch (Exception e) {
			LogUtil.e("sharegift insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 删除
	 * 
	 * @param shareId
	 * @return
	 */
	public int deleteWithShareId(int shareId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// The share id is written into the where clause as a number. The result is the count
			// of deleted rows, and 0 also stands for a failed delete.
			return db.delete(TABLE_NAME, SHARE_ID + "=" + shareId, null);
		} catch (Exception e) {
			LogUtil.e("share gift delete " + e.getMessage());
			return 0;
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
}
