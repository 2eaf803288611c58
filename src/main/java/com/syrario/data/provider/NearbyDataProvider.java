/*
 * Keeps a local list of nearby users as (user_id, bump) rows in table nearybs and reads them back
 * joined to the userinfo table for the profile fields. Both list methods build the SQL, page with
 * LIMIT offset,count and map each row through parseEntity. They then reorder the page with sort so
 * users with an avatar come first, and on failure return null rather than an empty list. insert
 * and delete write the id table; the insert overload that takes a database leaves opening and
 * closing to its caller.
 */
package com.syrario.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.data.enumeration.SexTypes;
import com.syrario.pojo.UserInfo;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人
 * 
 */
public final class NearbyDataProvider extends BaseProvider {

	public static int numPosition = 0;

	public static final String TABLE_NAME = "nearybs";

	public static final String ID = "_id";
	public static final String USER_ID = "user_id";
	public static final String BUMP = "bump";

	private Context mContext;

	public NearbyDataProvider(Context context) {
		mContext = context;
	}

	/**
	 * 分页获取缓存列表(按_id升序)
	 */
	public List<UserInfo> list(int limit, int offset) {
		
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		
		List<UserInfo> userList = new ArrayList<UserInfo>();

		Cursor cursor = null;
		try {
			StringBuffer sql = new StringBuffer();
			// The where clause repeats the join condition, so ids with no matching userinfo row
			// are dropped and the left join acts like an inner join.
			sql.append("select a.bump,").append("b.user_id,")
			.append("b.name,").append("b.avatar,").append("b.birthday,").append("b.sex,")
			.append("b.category_id,").append("b.user_type,").append("b.distance,").append("b.signature,")
			.append("b.status,").append("b.last_login_time,").append("b.last_update_time")
			.append(" from ").append(TABLE_NAME).append(" a").append(" left join ").append("userinfo").append(" b").append(" on ")
			.append(" a.").append(USER_ID).append("=b.").append("user_id")
			.append(" where ").append(" a.").append(USER_ID).append("=b.").append("user_id")
			.append(" order by a.").append(ID).append(" asc ");
			// SQLite reads "limit a,b" as offset a, count b; for example, offset 20 and limit 10
			// give rows 21 to 30.
			sql.append(" limit " + offset + "," + limit);
			
			cursor = db.rawQuery(sql.toString(), new String[] {});
			while (cursor.moveToNext()) {
				userList.add(parseEntity(cursor));
			}
			
			userList = sort(userList);
			
		} catch (Exception ex) {
			LogUtil.e("nearby list " + ex.getMessage());
			// Null, not an empty list, tells the caller the read failed.
			userList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		
		return userList;
	}

	/**
	 * 按指定条件获取缓存数据(分页获取性别、更新时间、距离最近的几个)
	 */
	public List<UserInfo> list(int sex, int updateTime, int limit, int offset) {
		
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		
		List<UserInfo> userList = new ArrayList<UserInfo>();
		
		Cursor cursor = null;
		
		try {
			StringBuffer sql = new StringBuffer();
			long timePix = 0;
			
			if (updateTime != 0) {
				// updateTime is in hours; 2 gives now minus 7,200,000 ms, and 60L keeps the
				// product in long arithmetic. Zero leaves the cutoff at 0, so any row with
				// last_update_time above 0 passes.
				timePix = System.currentTimeMillis() - updateTime * 60L * 60 * 1000;
			}
			
			sql.append("select ");
			sql.append("a.bump,");
			sql.append("b.").append("user_id").append(",");
			sql.append("b.").append("name").append(",").append("b.").append("avatar").append(",");
			sql.append("b.").append("birthday").append(",").append("b.").append("sex").append(",");
			sql.append("b.").append("category_id").append(",").append("b.").append("user_type").append(",");
			sql.append("b.").append("distance").append(",").append("b.").append("signature").append(",");
			sql.append("b.").append("status").append(",").append("b.").append("last_login_time").append(",");
			sql.append("b.").append("last_update_time").append(" ");
			sql.append(" from ").append(TABLE_NAME).append(" a");
			sql.append(" left join ").append("userinfo").append(" b");
			sql.append(" on ");
			sql.append(" a.").append(USER_ID).append("=b.").append("user_id").append(" where ").append(" a.")
			.append(USER_ID).append("=b.").append("user_id").append(" ");

			// Both branches bind sex as the first argument: a known sex matches exactly, while
			// Unknown selects every row whose sex differs from the Unknown value.
			if (sex != SexTypes.Unknown.getValue()) {
				sql.append("and b.").append("sex").append("=?");// 查找某种性别
			} else {
				sql.append("and b.").append("sex").append("<>?");// 查找所有性别
			}
			
			// Rows come back nearest first, before sort regroups the page.
			sql.append(" and b.").append("last_update_time").append(">? order by ")
			.append("b.").append("distance").append(" asc ");
			sql.append(" limit " + offset + "," + limit);

			cursor = db.rawQuery(sql.toString(), new String[] { String.valueOf(sex),String.valueOf(timePix)});
			
			while (cursor.moveToNext()) {
				userList.add(parseEntity(cursor));
			}
			
			userList = sort(userList);
			
		} catch (Exception ex) {
			LogUtil.e("nearby list " + ex.getMessage());
			userList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		
		return userList;
	}
	
	/**
	 * 查询时候排序(按照有头像的在上，无头像的在下方的规则排序)
	 */
	private List<UserInfo> sort(List<UserInfo> userList) {
		
		// Stable split: users with an avatar keep their query order, followed by the rest in their
		// order. For example, [A without, B with, C without] becomes [B, A, C]. Only this page is
		// reordered, not the whole table.
		List<UserInfo> tempList = new ArrayList<UserInfo>();
		
		for (UserInfo user : userList) {
			if (StringUtils.isNotEmpty(user.getAvatar())) {
				tempList.add(user);
			}
		}
		
		// With no avatars at all, the input list is returned unchanged.
		if (!tempList.isEmpty()) {
			for (UserInfo user : userList) {
				if (StringUtils.isEmpty(user.getAvatar())) {
					tempList.add(user);
				}
			}
			return tempList;
		}
		
		return userList;
	}

	/**
	 * 解析
	 */
	private UserInfo parseEntity(Cursor cursor) {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(getInt(cursor, "user_id"));
		userInfo.setAvatar(getString(cursor, "avatar"));
		userInfo.setName(getString(cursor, "name"));
		userInfo.setBirthday(getString(cursor, "birthday"));
		userInfo.setSex(getByte(cursor, "sex"));
		userInfo.setUserType(getByte(cursor, "user_type"));
		userInfo.setDistance(getInt(cursor, "distance"));
		userInfo.setSignature(getString(cursor, "signature"));
		userInfo.setCategoryId(getInt(cursor, "category_id"));
		userInfo.setStatus(getString(cursor, "status"));
		// last_update_time is stored as the sync time; bump comes from the nearybs row and every
		// other field from userinfo.
		userInfo.setLastSyncTime(getLong(cursor, "last_update_time"));
		userInfo.setLastLoginTime(getLong(cursor, "last_login_time"));
		userInfo.setBump(getByte(cursor, BUMP));
		return userInfo;
	}

	/**
	 * 插入缓存
	 */
	public void insert(int userId, byte bump) {
		
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		
		try {
			insert(db, userId, bump);
		} catch (Exception ex) {
			LogUtil.e("nearby insert " + ex.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 插入缓存
	 */
	public void insert(SQLiteDatabase db, int userId, byte bump) {
		
		// With insert or replace, a row that conflicts with a unique or primary key makes SQLite
		// delete the old row and insert this one.
		String sql = "insert or replace into " + TABLE_NAME + "(" + USER_ID + "," + BUMP + ") values(?,?);";
		
		// Throws on failure; only the insert without a database parameter catches and logs.
		db.execSQL(sql, new String[] { String.valueOf(userId), String.valueOf(bump)});
	}
	
	/**
	 * 删除
	 */
	public int delete() {
		
		int ret = 0;
		
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// A null where clause clears the whole table; returns the number of rows removed, or 0
			// on failure.
			ret = db.delete(TABLE_NAME, null, null);
		} catch (Exception ex) {
			LogUtil.e("nearby delete " + ex.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		
		return ret;
	}

}
