/*
 * Stores blocked user ids in the blacklist table and reads them back as UserInfo records by
 * joining each id to the userinfo table. Every method that takes no SQLiteDatabase opens one
 * through DatabaseHelper.getDB and closes it with DatabaseHelper.closeDb in a finally block. The
 * addBlackList overload that takes an SQLiteDatabase leaves opening and closing to its caller, so
 * several writes can share one handle. Failures inside the query blocks are logged and reported as
 * a null list, false or 0 rather than thrown.
 */
package com.syrario.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.pojo.UserInfo;
import com.syrario.spell.Spell;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 黑名单数据提供者
 *
 */
public final class BlacklistDataProvider extends BaseProvider {

	public static final String TABLE_NAME = "blacklist";

	public static final String ID = "_id";

	public static final String USER_ID = "user_id";

	/**
	 * Used only to obtain the database from DatabaseHelper on each call.
	 */
	private Context mContext;

	public BlacklistDataProvider(Context context) {
		mContext = context;
	}

	/**
	 * Returns every blacklisted user sorted by spell ascending, an empty list when there are none,
	 * or null if the query throws.
	 */
	public List<UserInfo> list() {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<UserInfo> list = new ArrayList<UserInfo>();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select b.user_id,b.name,b.spell,b.avatar,b.birthday,b.sex,b.category_id")
			.append(",b.user_type,b.distance,b.signature,b.status,b.last_login_time,b.last_update_time")
			.append(" from blacklist a");
			sql.append(" left join userinfo b on a.user_id=b.user_id");
			// This condition drops blacklist ids that have no matching userinfo row, so the left
			// join acts like an inner join.
			sql.append(" where a.user_id=b.user_id order by b.spell asc");
			cursor = db.rawQuery(sql.toString(), new String[]{});
			while (cursor.moveToNext()) {
				UserInfo goodFriend = parseEntity(cursor);
				list.add(goodFriend);
			}
			return list;
		} catch (Exception e) {
			LogUtil.e("black list " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return null;
	}

	/**
	 * Same sorted list, one page at a time; SQLite reads "limit offset,count", so limit 20 with
	 * offset 40 gives "limit 40,20", rows 41 to 60.
	 */
	public List<UserInfo> list(int limit, int offset) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<UserInfo> list = new ArrayList<UserInfo>();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select b.user_id,b.name,b.spell,b.avatar,b.birthday,b.sex,b.category_id")
			.append(",b.user_type,b.distance,b.signature,b.status,b.last_login_time,b.last_update_time")
			.append(" from blacklist a");
			sql.append(" left join userinfo b on a.user_id=b.user_id");
			sql.append(" where a.user_id=b.user_id order by b.spell asc limit ").append(offset + "," + limit);
			cursor = db.rawQuery(sql.toString(), new String[]{});
			while (cursor.moveToNext()) {
				UserInfo goodFriend = parseEntity(cursor);
				list.add(goodFriend);
			}
			return list;
		} catch (Exception e) {
			LogUtil.e("black list " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return null;
	}

	/**
	 * Empty keywords return the full list; otherwise the keywords pass through Spell.getFullSpell,
	 * are lowercased and matched as a prefix.
	 */
	public List<UserInfo> list(String keywords) {
		List<UserInfo> users = null;
		if (StringUtils.isEmpty(keywords)) {
			users = list();
		} else {
			String spell = Spell.getFullSpell(keywords).toLowerCase(Locale.getDefault());
			users = new ArrayList<UserInfo>();
			Cursor cursor = null;
			SQLiteDatabase db = DatabaseHelper.getDB(mContext);
			try {
				StringBuilder sql = new StringBuilder();
				sql.append("select b.user_id,b.name,b.spell,b.avatar,b.birthday,b.sex,b.category_id")
				.append(",b.user_type,b.distance,b.signature,b.status,b.last_login_time,b.last_update_time")
				.append(" from blacklist a");
				sql.append(" left join userinfo b on a.user_id=b.user_id");
				sql.append(" where a.user_id=b.user_id and ");
				sql.append("( b.spell like ? or ");
				sql.append(" b.user_id like ? or ");
				sql.append(" b.fspell like ? ) ");
				sql.append("order by b.spell asc ");
				// Appending % makes a prefix pattern, e.g. "li" becomes "li%", and the same
				// pattern is bound to all three like tests on spell, user_id and fspell.
				String name = new StringBuilder(spell).append("%").toString();
				cursor = db.rawQuery(sql.toString(), new String[]{name, name, name});
				while (cursor.moveToNext()) {
					UserInfo goodFriend = parseEntity(cursor);
					users.add(goodFriend);
				}
				return users;
			} catch (Exception e) {
				LogUtil.e("black list " + e.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				DatabaseHelper.closeDb(db);
			}
			// Reached only when the query threw, because a successful query returns from inside
			// the try block.
			users = null;
		}
		return users;
	}

	/**
	 * Maps the current cursor row to a UserInfo by column name through the inherited typed
	 * getters; last_update_time is stored as the last sync time, and fspell is used in searches
	 * but not read here.
	 */
	private UserInfo parseEntity(Cursor cursor) {
		UserInfo entity = new UserInfo();
		entity.setUserId(getInt(cursor, "user_id"));
		entity.setAvatar(getString(cursor, "avatar"));
		entity.setName(getString(cursor, "name"));
		entity.setSpell(getString(cursor, "spell"));
		entity.setBirthday(getString(cursor, "birthday"));
		entity.setSex(getByte(cursor, "sex"));
		entity.setUserType(getByte(cursor, "user_type"));
		entity.setDistance(getInt(cursor, "distance"));
		entity.setSignature(getString(cursor, "signature"));
		entity.setCategoryId(getInt(cursor, "category_id"));
		entity.setStatus(getString(cursor, "status"));
		entity.setLastSyncTime(getLong(cursor, "last_update_time"));
		entity.setLastLoginTime(getLong(cursor, "last_login_time"));
		return entity;
	}

	public void addBlackList(int userId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			addBlackList(db, userId);
		} catch (Exception e) {
			LogUtil.e("black addBlackList " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * The caller owns db and must close it, and exceptions propagate. With insert or replace, a
	 * constraint conflict replaces the existing row instead of failing, so adding an id twice does
	 * not fail if user_id is unique.
	 */
	public void addBlackList(SQLiteDatabase db, int userId) {
		StringBuilder sql = new StringBuilder();
		sql.append("insert or replace into blacklist");
		sql.append("(user_id)");
		sql.append(" values(?)");
		db.execSQL(sql.toString(), new String[]{String.valueOf(userId)});
	}

	/**
	 * Returns the number of rows removed for this id, or 0 if none matched or the delete threw.
	 */
	public int delete(int userId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			return db.delete(TABLE_NAME, USER_ID + "=" + userId, null);
		} catch (Exception e) {
			LogUtil.e("black delete " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}

	/**
	 * Removes every blacklist row; the userinfo rows are left untouched.
	 */
	public void clearAllBlackList() {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("delete from ").append(TABLE_NAME);
			db.execSQL(sql.toString());
		} catch (Exception e) {
			LogUtil.e("black clearAllBlackList " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * True as soon as one row with this id exists; false when none exists or the query fails.
	 */
	public boolean isBlackList(int userId) {
		boolean isBlack = false;
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select ").append(USER_ID);
			sql.append(" from ").append(TABLE_NAME);
			sql.append(" where ").append(USER_ID).append("=?");
			cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(userId)});
			if (cursor.moveToNext()) {
				isBlack = true;
			}
		} catch (Exception e) {
			LogUtil.e("black isBlackList " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return isBlack;
	}

}
