/*
 * Keeps user ids grouped by a byte flag in the channelsingle table and returns pages of UserInfo,
 * with the flag attached, by joining each id with userinfo. Each public method that takes no
 * SQLiteDatabase opens and closes its own database. The insert overload that takes an
 * SQLiteDatabase leaves opening and closing to its caller. The isMaster checks look the id up in
 * channelsingle under any flag.
 */
package com.syrario.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.pojo.UserInfo;
import com.syrario.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道单人数据提供者
 * 
 */
public final class ChannelSingleDataProvider extends BaseProvider {

	public static final String TABLE_NAME = "channelsingle";

	public static final String ID = "_id";

	public static final String USER_ID = "user_id";
	
	public static final String FLAG = "flag";
	
	private Context mContext;
	
	public ChannelSingleDataProvider(Context context) {
		mContext = context;
	}
	
	/**
	 * Returns up to limit users with this flag, ordered by _id ascending, after skipping offset
	 * rows; limit 10 with offset 20 gives "limit 20,10", rows 21 to 30. Ids without a userinfo row
	 * are dropped by the where clause. Returns null if the query throws.
	 */
	public List<UserInfo> list(byte flag, int limit, int offset) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<UserInfo> list = new ArrayList<UserInfo>();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select a._id, a.flag,b.user_id,b.name,b.avatar,b.birthday,b.sex,b.category_id,b.user_type")
			.append(",b.distance,b.signature,b.status,b.last_login_time,b.last_update_time,b.intro")
			.append(" from channelsingle a");
			sql.append(" left join userinfo b on a.user_id=b.user_id");
			sql.append(" where a.user_id=b.user_id")
			.append(" and a.flag=?")
			.append(" order by a._id asc");
			sql.append(" limit ").append(offset + "," + limit);
			cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(flag)});
			while (cursor.moveToNext()) {
				UserInfo goodFriend = parseEntity(cursor);
				list.add(goodFriend);
			}
			return list;
		} catch (Exception e) {
			LogUtil.e("channel anchor list " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return null;
	}
	
	/**
	 * Unlike the blacklist mapping, this reads flag and intro but not spell; last_update_time
	 * becomes the last sync time.
	 */
	private UserInfo parseEntity(Cursor cursor) {
		UserInfo entity = new UserInfo();
		entity.setUserId(getInt(cursor, "user_id"));
		entity.setAvatar(getString(cursor, "avatar"));
		entity.setName(getString(cursor, "name"));
		entity.setBirthday(getString(cursor, "birthday"));
		entity.setSex(getByte(cursor, "sex"));
		entity.setUserType(getByte(cursor, "user_type"));
		entity.setFlag(getByte(cursor, "flag"));
		entity.setDistance(getInt(cursor, "distance"));
		entity.setSignature(getString(cursor, "signature"));
		entity.setCategoryId(getInt(cursor, "category_id"));
		entity.setStatus(getString(cursor, "status"));
		entity.setLastSyncTime(getLong(cursor, "last_update_time"));
		entity.setLastLoginTime(getLong(cursor, "last_login_time"));
		entity.setIntro(getString(cursor, "intro"));
		return entity;
	}
	
	public void insert(int userId, byte flag) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			insert(db, userId, flag);
		} catch (Exception e) {
			LogUtil.e("channel anchor insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * The caller owns db and exceptions propagate; insert or replace turns a constraint conflict
	 * into a replacement.
	 */
	public void insert(SQLiteDatabase db, int userId, byte flag) {
		StringBuilder sql = new StringBuilder();
		sql.append("insert or replace into channelsingle");
		sql.append("(user_id,flag)");
		sql.append(" values(?,?);");
		db.execSQL(sql.toString(), new String[]{String.valueOf(userId), String.valueOf(flag)});
	}
	
	/**
	 * Removes every user in this flag group and returns the number of rows deleted, or 0 on
	 * failure.
	 */
	public int delete(byte flag) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			return db.delete(TABLE_NAME, "flag=?", new String[]{String.valueOf(flag)});
		} catch (Exception e) {
			LogUtil.e("channel anchor delete " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}
	
	public boolean isMaster(int userId) {
		return isMaster(String.valueOf(userId));
	}

	/**
	 * Negation of isMaster, so a failed query, which isMaster reports as false, makes this return
	 * true.
	 */
	public boolean isNotMaster(int userId) {
		return !isMaster(String.valueOf(userId));
	}
	
	/**
	 * True if the id appears in channelsingle under any flag, since the flag column is not
	 * checked; query errors are logged and give false.
	 */
	public boolean isMaster(String userId) {
		boolean isMaster = false;
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select ").append(USER_ID);
			sql.append(" from ").append(TABLE_NAME);
			sql.append(" where ").append(USER_ID).append("=?");
			cursor = db.rawQuery(sql.toString(), new String[]{userId});
			if (cursor.moveToNext()) {
				isMaster = true;
			}
		} catch (Exception e) {
			LogUtil.e("master isMaster " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return isMaster;
	}

}
