/*
 * Keeps the ids of shares in table realizelist and reads them back joined to the shareinfo table,
 * which holds the share details. list returns one page of ShareInfo objects ordered by share_id,
 * highest first. addShare, delete and clearAllRealizeList change the id table, and getMaxShareId
 * reports the highest stored id. Each public method opens the database through DatabaseHelper,
 * logs exceptions and calls closeDb; the addShare overload that takes a database leaves that to
 * its caller.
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

/**
 * 我的实现列表
 * 
 */
public class RealizeListDataProvider extends BaseProvider {
	
	public static final String ID = "_id";
	public static final String SHARE_ID = "share_id";
	
	public static final String TABLE_NAME = "realizelist";
	
	private Context mContext;

	public RealizeListDataProvider(Context context) {
		mContext = context;
	}
	
	/**
	 * 分页读取数据
	 */
	public List<ShareInfo> list(int limit, int offset) {
		
		// Replaced by null if the read fails, so callers must check for null as well as for an
		// empty list.
		List<ShareInfo> shareInfoList = new ArrayList<ShareInfo>();
		
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		
		Cursor cursor = null;
		try {
			StringBuffer sql = new StringBuffer();

			sql.append("select");
			sql.append(" a.").append(RealizeListDataProvider.ID).append(",");
			sql.append(" b.").append("share_id").append(",");
			sql.append(" b.").append("share_user_id").append(",");
			sql.append(" b.").append("name").append(",");
			sql.append(" b.").append("avatar").append(",");
			sql.append(" b.").append("type").append(",");
			sql.append(" b.").append("time").append(",");
			sql.append(" b.").append("play_time").append(",");
			sql.append(" b.").append("score").append(",");
			sql.append(" b.").append("score_times").append(",");
			sql.append(" b.").append("my_score").append(",");
			sql.append(" b.").append("view_count").append(",");
			sql.append(" b.").append("comment_count").append(",");
			sql.append(" b.").append("tag").append(",");
			sql.append(" b.").append("description").append(",");
			sql.append(" b.").append("cover_url").append(",");
			sql.append(" b.").append("content");
			
			sql.append(" from ").append(RealizeListDataProvider.TABLE_NAME).append(" a");
			sql.append(" left join ").append("shareinfo").append(" b");
			sql.append(" on ").append(" a.").append(RealizeListDataProvider.SHARE_ID).append("=").append("b.").append("share_id");
			// Repeating the join condition in the where clause drops ids without a shareinfo row,
			// so the left join acts as an inner join.
			sql.append(" where ").append(" a.").append(RealizeListDataProvider.SHARE_ID).append("=").append("b.").append("share_id");
			// Highest share_id first; for example, ids 3, 9 and 5 come back as 9, 5, 3.
			sql.append(" order by ").append("a.").append(RealizeListDataProvider.SHARE_ID).append(" desc ");
			
			// SQLite takes "limit a,b" as offset a, then count b; for example, offset 0 and limit
			// 10 return the ten highest ids.
			sql.append(" limit " + offset + "," + limit);
			cursor = db.rawQuery(sql.toString(), new String[] {});
			while (cursor.moveToNext()) {
				shareInfoList.add(parseEntity(cursor));
			}
			
		} catch (Exception ex) {
			LogUtil.e("realizelist " + ex.getMessage());
			shareInfoList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		
		return shareInfoList;
	}

	/**
	 * 解析
	 */
	private ShareInfo parseEntity(Cursor cursor) {
		
		// Fills each field from the shareinfo column of the same name, except description, which
		// goes to the share description field.
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setShareId(getInt(cursor, "share_id"));
		shareInfo.setShareUserId(getInt(cursor, "share_user_id"));
		shareInfo.setName(getString(cursor, "name"));
		shareInfo.setAvatar(getString(cursor, "avatar"));
		shareInfo.setType(getByte(cursor, "type"));
		shareInfo.setTime(getLong(cursor, "time"));
		shareInfo.setPlayTime(getInt(cursor, "play_time"));
		shareInfo.setScore(getInt(cursor, "score"));
		shareInfo.setScoreTimes(getInt(cursor, "score_times"));
		shareInfo.setMyScore(getByte(cursor, "my_score"));
		shareInfo.setViewCount(getInt(cursor, "view_count"));
		shareInfo.setCommentCount(getInt(cursor, "comment_count"));
		shareInfo.setTag(getString(cursor, "tag"));
		shareInfo.setShareDescription(getString(cursor, "description"));
		shareInfo.setCoverUrl(getString(cursor, "cover_url"));
		shareInfo.setContent(getString(cursor, "content"));
		
		return shareInfo;
	}

	/**
	 * 添加晒逼
	 */
	public void addShare(int shareId) {
		
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		
		try {
			// Exceptions from the insert are caught and logged here, not passed on.
			addShare(db, shareId);
		} catch (Exception ex) {
			LogUtil.e("add share " + ex.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 添加晒逼
	 */
	public void addShare(SQLiteDatabase db, int shareId) {
		
		StringBuffer sql = new StringBuffer();
		// insert or ignore drops a row that would break a unique or primary key constraint instead
		// of raising an error.
		sql.append("insert or ignore into ").append(TABLE_NAME).append("(").append(SHARE_ID).append(") values(?)");

		Object[] bindArgs = { String.valueOf(shareId) };
		db.execSQL(sql.toString(), bindArgs);
	}
	
	/**
	 * 删除
	 */
	public int delete(int shareId) {
		
		int ret = 0;
		
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		
		try {
			// Returns how many rows had this share_id, or 0 on failure.
			ret = db.delete(TABLE_NAME, SHARE_ID + "=" + shareId, null);
		} catch (Exception ex) {
			LogUtil.e("share delete " + ex.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		
		return ret;
	}
	
	/**
	 * 清空
	 */
	public void clearAllRealizeList(){
		
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		
		try {
			
			String sql = "delete from " + TABLE_NAME;
			// Unlike delete, this reports no row count and gives no sign of failure.
			db.execSQL(sql);
			
		} catch (Exception ex) {
			LogUtil.e("clear All realizelist " + ex.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 获取最大的shareId
	 */
	public int getMaxShareId() {
		
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		
		int maxId = 0;
		
		Cursor cursor = null;
		
		try {

			StringBuffer sql = new StringBuffer();
			// Reads realizelist alone, so an id counts even if shareinfo has no row for it.
			sql.append("select * from ").append(TABLE_NAME).append(" order by ").append(SHARE_ID).append(" desc limit 1");
			cursor = db.rawQuery(sql.toString(), new String[] {});
			
			// With limit 1 the loop runs at most once; an empty table or a failed query returns 0.
			while (cursor.moveToNext()) {
				maxId = cursor.getInt(cursor.getColumnIndex(SHARE_ID));
			}
			
		} catch (Exception ex) {
			LogUtil.e("getMaxShareId " + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		
		return maxId;
	}

}
