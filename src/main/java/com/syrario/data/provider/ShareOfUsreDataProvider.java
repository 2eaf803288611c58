/*
 * Links users to their shares through the share table, which holds only user id and share id
 * pairs, and reads share details from the shareinfo table kept by ShareInfoDataProvider. The first
 * find starts from the pairs for one user and pages the result newest first; the second fetches
 * given share ids straight from shareinfo. Both select the same ten shareinfo columns and pass
 * each row to parseEntity. insert and the two delete methods maintain the pairs only, each opening
 * and closing the database through DatabaseHelper.
 */
package com.syrario.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.pojo.ShareInfo;
import com.syrario.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ShareOfUsreDataProvider extends BaseProvider {
	// 表名
	public static final String TABLE_NAME = "share";

	// 自增ID列
	public static final String ID = "_id";

	// USER ID列
	public static final String USER_ID = "user_id";

	// 分享ID列
	public static final String SHARE_ID = "share_id";

	private Context mContext;

	public ShareOfUsreDataProvider(Context context) {
		mContext = context;
	}

	/**
	 * 通过user id查找简单info
	 * 
	 * @param userId
	 * @param limit
	 * @param offset
	 * @return
	 */
	public List<ShareInfo> find(int userId, int limit, int offset) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<ShareInfo> result = new ArrayList<ShareInfo>();
		Cursor cursor = null;
		try {
			StringBuilder sb = new StringBuilder();
			// The left join keeps pairs that have no shareinfo row; their shareinfo columns come
			// back as NULL.
			sb.append("select b.").append(ShareInfoDataProvider.SHARE_ID).append(",")
					.append("b.").append(ShareInfoDataProvider.SHARE_USER_ID).append(",")
					.append("b.").append(ShareInfoDataProvider.TYPE).append(",")
					.append("b.").append(ShareInfoDataProvider.TIME).append(",")
					.append("b.").append(ShareInfoDataProvider.PLAY_TIME).append(",")
					.append("b.").append(ShareInfoDataProvider.DESCRIPTION).append(",")
					.append("b.").append(ShareInfoDataProvider.SCORE).append(",")
					.append("b.").append(ShareInfoDataProvider.COMMENT_COUNT).append(",")
					.append("b.").append(ShareInfoDataProvider.COVER_URL).append(",")
					.append("b.").append(ShareInfoDataProvider.CONTENT)
					.append(" from ").append(TABLE_NAME).append(" a ")
					.append("left join ").append(ShareInfoDataProvider.TABLE_NAME).append(" b ")
					.append("on a.").append(SHARE_ID).append("=")
					.append("b.").append(ShareInfoDataProvider.SHARE_ID)
					.append(" where a.").append(USER_ID).append("=? ");
			// Sorts newest first by shareinfo time, then applies offset and limit: offset 10 and
			// limit 10 return the 11th to 20th shares.
			sb.append("order by b.").append(ShareInfoDataProvider.TIME).append(" desc ");
			sb.append("limit ").append(offset).append(",").append(limit);
			cursor = db.rawQuery(sb.toString(), new String[] { String.valueOf(userId) });
			while (cursor.moveToNext()) {
				ShareInfo shareInfo = parseEntity(cursor);
				result.add(shareInfo);
			}
		} catch (Exception e) {
			LogUtil.e("Share list " + e.getMessage());
			// A failed query returns null; a user with no shares gets an empty list.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return result;
	}

	public List<ShareInfo> find(int[] shareId) {
		// Null or empty input returns null, not an empty list, without opening the database.
		if (shareId == null || shareId.length == 0) {
			return null;
		}
		// Builds the IN list from Arrays.toString: {3, 8, 15} gives "[3, 8, 15]"; the last
		// character is cut off and then the first, leaving "3, 8, 15".
		StringBuffer sbShareId = new StringBuffer(Arrays.toString(shareId));
		sbShareId.setLength(sbShareId.length() - 1);
		sbShareId.deleteCharAt(0);
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<ShareInfo> shareList = new ArrayList<ShareInfo>();
		Cursor cursor = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select b.").append(ShareInfoDataProvider.SHARE_ID).append(",")
					.append("b.").append(ShareInfoDataProvider.SHARE_USER_ID).append(",")
					.append("b.").append(ShareInfoDataProvider.TYPE).append(",")
					.append("b.").append(ShareInfoDataProvider.TIME).append(",")
					.append("b.").append(ShareInfoDataProvider.PLAY_TIME).append(",")
					.append("b.").append(ShareInfoDataProvider.DESCRIPTION).append(",")
					.append("b.").append(ShareInfoDataProvider.SCORE).append(",")
					.append("b.").append(ShareInfoDataProvider.COMMENT_COUNT).append(",")
					.append("b.").append(ShareInfoDataProvider.COVER_URL).append(",")
					.append("b.").append(ShareInfoDataProvider.CONTENT)
					.append(" from ").append(ShareInfoDataProvider.TABLE_NAME).append(" b ")
					.append(" where b.").append(ShareInfoDataProvider.SHARE_ID)
					.append(" in (").append(sbShareId.toString()).append(")");
			// Rows come back newest first, not in the order of the input array. An id listed twice
			// yields one row, and an id with no shareinfo row yields none.
			sb.append(" order by b.time desc");
			// Passes no bind arguments, since the ids are already written into the SQL.
			cursor = db.rawQuery(sb.toString(), null);
			while (cursor.moveToNext()) {
				ShareInfo info = parseEntity(cursor);
				shareList.add(info);
			}
		} catch (Exception e) {
			LogUtil.e("Share list " + e.getMessage());
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return shareList;
	}

	/**
	 * 解析分享的详细信息
	 * 
	 * @param cursor
	 * @return
	 */
	private ShareInfo parseEntity(Cursor cursor) {
		// Sets only the ten columns that both find queries select; view count, score times, my
		// score, tag and the other ShareInfo fields are not set here.
		ShareInfo info = new ShareInfo();
		info.setShareId(getInt(cursor, ShareInfoDataProvider.SHARE_ID));
		info.setShareUserId(getInt(cursor, ShareInfoDataProvider.SHARE_USER_ID));
		info.setType(getByte(cursor, ShareInfoDataProvider.TYPE));
		info.setTime(getLong(cursor, ShareInfoDataProvider.TIME));
		info.setPlayTime(getInt(cursor, ShareInfoDataProvider.PLAY_TIME));
		info.setShareDescription(getString(cursor, ShareInfoDataProvider.DESCRIPTION));
		info.setScore(getInt(cursor, ShareInfoDataProvider.SCORE));
		info.setCommentCount(getInt(cursor, ShareInfoDataProvider.COMMENT_COUNT));
		info.setCoverUrl(getString(cursor, ShareInfoDataProvider.COVER_URL));
		info.setContent(getString(cursor, ShareInfoDataProvider.CONTENT));
		return info;
	}

	/**
	 * 插入
	 * 
	 * @param userId
	 * @param shareId
	 */
	public void insert(int userId, int shareId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			StringBuilder sb = new StringBuilder();
			// insert or ignore leaves the table unchanged when the new pair conflicts with an
			// existing row.
			sb.append("insert or ignore into ").append(TABLE_NAME).append("(").append(USER_ID).append(",")
					.append(SHARE_ID).append(") values(?,?);");
			db.execSQL(sb.toString(), new String[] { String.valueOf(userId), String.valueOf(shareId) });
		} catch (Exception e) {
			LogUtil.e("share insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 删除user id相关的所有分享
	 * 
	 * @param userId
	 * @return
	 */
	public int deleteOfUser(int userId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Removes every pair for the user and returns how many were removed; shareinfo rows
			// stay. 0 is returned both when there are no rows and when the delete fails.
			return db.delete(TABLE_NAME, USER_ID + "=" + userId, null);
		} catch (Exception e) {
			LogUtil.e("share delete " + e.getMessage());
			return 0;
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 删除特定 share id分享
	 * 
	 * @param shareId
	 * @return
	 */
	public int delete(int shareId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Removes the pairs for this share across all users.
			return db.delete(TABLE_NAME, SHARE_ID + "=" + shareId, null);
		} catch (Exception e) {
			LogUtil.e("share delete " + e.getMessage());
			return 0;
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
}
