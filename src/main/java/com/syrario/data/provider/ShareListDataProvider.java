/*
 * Keeps a list of share ids, each tagged with a flag, in the sharelist table. Only the ids are
 * stored; the share details come from the shareinfo table kept by ShareInfoDataProvider. list
 * joins the two tables on share_id and builds ShareInfo objects from the shareinfo columns, so a
 * listed share appears only once its shareinfo row exists. addShare and the two delete methods
 * maintain the list entries, each opening and closing the database through DatabaseHelper.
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
import java.util.List;

public final class ShareListDataProvider extends BaseProvider {
	// 表名
	public static final String TABLE_NAME = "sharelist";

	// 自增ID列
	public static final String ID = "_id";
	// 分享ID列
	public static final String SHARE_ID = "share_id";
	// 标记列
	public static final String FLAG = "flag";

	private Context mContext;

	/**
	 * 查询语句中shareinfo表(b)的列部分
	 */
	private static final String SELECT_SHARE_INFO = ",b.share_id,b.share_user_id,b.type,b.time,b.play_time,b.score,"
			+ "b.score_times,b.my_score,b.view_count,b.comment_count,b.tag,b.description,b.cover_url,b.content from ";

	public ShareListDataProvider(Context context) {
		mContext = context;
	}

	/**
	 * 获取指定flag的ShareInfo列表
	 * 
	 * @param flag
	 * @param limit
	 * @param offset
	 * @return
	 */
	public List<ShareInfo> list(byte flag, int limit, int offset) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<ShareInfo> result = new ArrayList<ShareInfo>();
		Cursor cursor = null;
		try {
			StringBuilder sb = new StringBuilder();
			// SELECT_SHARE_INFO starts with a comma and ends with " from ", so it must sit between
			// the a columns and the table name, as it does here.
			sb.append("select a.").append(ID).append(",")
					.append("a.").append(FLAG)
					.append(SELECT_SHARE_INFO).append(TABLE_NAME).append(" a ")
					.append("left join ").append(ShareInfoDataProvider.TABLE_NAME).append(" b ")
					.append("on a.").append(SHARE_ID).append("=")
					.append("b.").append(ShareInfoDataProvider.SHARE_ID)
					.append(" where a.").append(SHARE_ID).append("=b.").append(ShareInfoDataProvider.SHARE_ID)
					.append(" and a.").append(FLAG).append("=? ");
			// The where clause repeats the join condition, so list entries without a shareinfo row
			// are dropped rather than returned with NULL columns. Rows then come in _id order,
			// offset first and limit second: offset 0 and limit 20 give the first 20.
			sb.append("order by a.").append(ID).append(" asc limit ").append(offset).append(",").append(limit);
			cursor = db.rawQuery(sb.toString(), new String[] { String.valueOf(flag) });
			while (cursor.moveToNext()) {
				ShareInfo shareInfo = parseEntity(cursor);
				result.add(shareInfo);
			}
		} catch (Exception e) {
			LogUtil.e("sharelist " + e.getMessage());
			// null means the query failed; an empty list means there are no entries for the flag.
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
	 * 解析详细的ShareInfo
	 * 
	 * @param cursor
	 * @return
	 */
	private ShareInfo parseEntity(Cursor cursor) {
		// Reads only shareinfo columns. The selected a._id and a.flag are not copied, and name,
		// avatar, width and height are never selected, so they are not set.
		ShareInfo info = new ShareInfo();
		info.setShareId(getInt(cursor, ShareInfoDataProvider.SHARE_ID));
		info.setShareUserId(getInt(cursor, ShareInfoDataProvider.SHARE_USER_ID));
		info.setType(getByte(cursor, ShareInfoDataProvider.TYPE));
		info.setTime(getLong(cursor, ShareInfoDataProvider.TIME));
		info.setPlayTime(getInt(cursor, ShareInfoDataProvider.PLAY_TIME));
		info.setScore(getInt(cursor, ShareInfoDataProvider.SCORE));
		info.setScoreTimes(getInt(cursor, ShareInfoDataProvider.SCORE_TIMES));
		info.setMyScore(getByte(cursor, ShareInfoDataProvider.MY_SCORE));
		info.setViewCount(getInt(cursor, ShareInfoDataProvider.VIEW_COUNT));
		info.setCommentCount(getInt(cursor, ShareInfoDataProvider.COMMENT_COUNT));
		info.setTag(getString(cursor, ShareInfoDataProvider.TAG));
		info.setShareDescription(getString(cursor, ShareInfoDataProvider.DESCRIPTION));
		info.setCoverUrl(getString(cursor, ShareInfoDataProvider.COVER_URL));
		info.setContent(getString(cursor, ShareInfoDataProvider.CONTENT));
		return info;
	}

	/**
	 * 向分享列表表添加分享
	 * 
	 * @param shareId
	 * @param flag
	 */
	public void addShare(int shareId, byte flag) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Delegates to the overload below and adds the open, log and close around it.
			addShare(db, shareId, flag);
		} catch (Exception e) {
			LogUtil.e("add share " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Runs on the caller's database: it neither opens nor closes it, and it lets exceptions reach
	 * the caller. insert or ignore leaves an existing conflicting row unchanged.
	 */
	public void addShare(SQLiteDatabase db, int shareId, byte flag) {
		StringBuilder sb = new StringBuilder();
		sb.append("insert or ignore into ").append(TABLE_NAME).append("(").append(SHARE_ID).append(",")
				.append(FLAG).append(") values(?,?)");
		db.execSQL(sb.toString(), new String[] { String.valueOf(shareId), String.valueOf(flag) });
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
			// Removes the entry for one share under any flag; its shareinfo row stays.
			return db.delete(TABLE_NAME, SHARE_ID + "=" + shareId, null);
		} catch (Exception e) {
			LogUtil.e("share delete " + e.getMessage());
			return 0;
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 删除特定flag的全部分享
	 * 
	 * @param flag
	 * @return
	 */
	public int delete(byte flag) {
		// A byte argument selects this overload and an int one selects delete(int shareId), so
		// delete((byte) 1) clears flag 1 while delete(1) removes share 1.
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			return db.delete(TABLE_NAME, FLAG + "=?", new String[] { String.valueOf(flag) });
		} catch (Exception e) {
			LogUtil.e("share delete " + e.getMessage());
			return 0;
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
}
