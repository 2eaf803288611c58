/*
 * Stores a flag for each starred user id in the star table and reads those entries back, joined
 * with userinfo rows, as UserInfo objects. The single-argument insert and delete open and close
 * their own handle. insert(SQLiteDatabase, ...) instead works on a handle the caller owns, so
 * several inserts can share one connection. list pages through the entries for one flag in
 * ascending distance order and returns null on failure.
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

public final class StarDataProvider extends BaseProvider {
	public static final String TABLE_NAME = "star";
	public static final String ID = "_id";
	public static final String USER_ID = "user_id";
	public static final String FLAG = "flag";

	private Context mContext;

	public StarDataProvider(Context context) {
		this.mContext = context;
	}

	/**
	 * Selects the star's flag together with the user columns from userinfo. The where clause
	 * repeats the join condition, so star rows with no matching userinfo row are left out despite
	 * the left join. The flag is bound as text, so flag 2 becomes "2".
	 */
	public List<UserInfo> list(byte flag, int pageSize, int start) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<UserInfo> list = new ArrayList<UserInfo>();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select ").append(" a.").append(StarDataProvider.FLAG).append(",").append("b.")
					.append("user_id").append(",").append("b.").append("name")
					.append(",").append("b.").append("avatar").append(",").append("b.")
					.append("birthday").append(",").append("b.").append("sex").append(",")
					.append("b.").append("category_id").append(",").append("b.").append("user_type")
					.append(",").append("b.")
					.append("distance").append(",").append("b.").append("signature")
					.append(",").append("b.").append("status").append(",").append("b.")
					.append("last_login_time").append(",").append("b.")
					.append("last_update_time").append("  from ").append(TABLE_NAME).append(" a")
					.append(" left join ").append("userinfo").append(" b on a.").append(USER_ID)
					.append("=b.").append("user_id").append(" ").append("where a.").append(USER_ID)
					.append("=b.").append("user_id").append(" and a.").append(FLAG).append("=?");

			// Uses SQLite's "limit offset,count" form, with start and pageSize appended as
			// numbers. For example, start 20 and pageSize 10 return the 21st to 30th users by
			// distance.
			sql.append(" order by b.").append("distance").append(" asc").append(" limit ").append(start)
					.append(",").append(pageSize);

			cursor = db.rawQuery(sql.toString(), new String[] { String.valueOf(flag) });
			while (cursor.moveToNext()) {
				list.add(parseEntity(cursor));
			}
		} catch (Exception e) {
			LogUtil.e("start list " + e.getMessage());
			// An exception yields null rather than a partial list, so rows parsed before the
			// failure are dropped.
			list = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return list;
	}

	/**
	 * Maps a joined row into UserInfo. The star's own _id is not selected, and last_update_time is
	 * stored as the last sync time.
	 */
	private UserInfo parseEntity(Cursor cursor) {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(getInt(cursor, "user_id"));
		userInfo.setAvatar(getString(cursor, "avatar"));
		userInfo.setName(getString(cursor, "name"));
		userInfo.setBirthday(getString(cursor, "birthday"));
		userInfo.setSex(getByte(cursor, "sex"));
		userInfo.setUserType(getByte(cursor, "user_type"));
		userInfo.setFlag(getByte(cursor, StarDataProvider.FLAG));
		userInfo.setDistance(getInt(cursor, "distance"));
		userInfo.setSignature(getString(cursor, "signature"));
		userInfo.setCategoryId(getInt(cursor, "category_id"));
		userInfo.setStatus(getString(cursor, "status"));
		userInfo.setLastSyncTime(getLong(cursor, "last_update_time"));
		userInfo.setLastLoginTime(getLong(cursor, "last_login_time"));
		return userInfo;
	}

	// 添加
	public void insert(int userId, byte flag) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Delegates to the handle-taking overload and adds the logging and closing around it.
			insert(db, userId, flag);
		} catch (Exception e) {
			LogUtil.e("start data insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Runs insert or replace with both values bound as strings, so a row that conflicts on a
	 * unique constraint is replaced by the new one. This overload neither catches nor closes:
	 * exceptions reach the caller, and the caller must close db.
	 */
	public void insert(SQLiteDatabase db, int userId, byte flag) {
		StringBuilder sql = new StringBuilder();
		sql.append("insert or replace into ").append(TABLE_NAME).append("(").append(USER_ID).append(",").append(FLAG)
				.append(") values(?,?);");
		db.execSQL(sql.toString(), new String[] { String.valueOf(userId), String.valueOf(flag) });
	}

	// 删除
	public int delete(byte flag) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Removes every star row that carries this flag, not a single user's row, and returns
			// how many rows went. It returns 0 after an exception.
			return db.delete(TABLE_NAME, FLAG + "=?", new String[] { String.valueOf(flag) });
		} catch (Exception e) {
			LogUtil.e("start data delete " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}
}
