/*
 * Keeps one row per share in the shareinfo table: author, type, time, video size, play length,
 * score totals, the viewer's own score, view and comment counts, and text fields. Rows arrive in
 * two grades marked by the flag column. insertBaseInfo writes a short row with flag
 * SHARE_FLAG_SIMPLE and leaves an existing row alone, while insert writes the full row with flag
 * SHARE_FLAG_DETAIL. findShareInfo and parseEntity read a row back, and the update methods later
 * change only the score and counter columns. Each method opens the database through
 * DatabaseHelper.getDB and closes it in finally.
 */
package com.syrario.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.pojo.ShareInfo;
import com.syrario.util.LogUtil;

public final class ShareInfoDataProvider extends BaseProvider {
	// 表名
	public static final String TABLE_NAME = "shareinfo";

	// 自增ID列
	public static final String ID = "_id";

	// 分享ID列
	public static final String SHARE_ID = "share_id";
	// 分享的用户ID
	public static final String SHARE_USER_ID = "share_user_id";
	// 用户名称
	public static final String NAME = "name";
	// 用户头像
	public static final String AVATAR = "avatar";
	// 分享类型列
	public static final String TYPE = "type";
	// 分享时间列
	public static final String TIME = "time";
	// 视频宽
	public static final String WIDTH = "width";
	// 视频高
	public static final String HEIGHT = "height";
	// 播放时间长度列
	public static final String PLAY_TIME = "play_time";
	// 总评分列
	public static final String SCORE = "score";
	// 评分次数列
	public static final String SCORE_TIMES = "score_times";
	// 对本分享的评分
	public static final String MY_SCORE = "my_score";
	// 浏览次数列
	public static final String VIEW_COUNT = "view_count";
	// 评论数量列
	public static final String COMMENT_COUNT = "comment_count";
	// 标签列
	public static final String TAG = "tag";
	// 分享描述列
	public static final String DESCRIPTION = "description";
	// 封面URL列
	public static final String COVER_URL = "cover_url";
	// 内容列
	public static final String CONTENT = "content";
	// 标记列
	public static final String FLAG = "flag";

	/**
	 * 分享实体，简单信息
	 */
	public static final byte SHARE_FLAG_SIMPLE = 1;
	/**
	 * 分享实体，详细信息
	 */
	public static final byte SHARE_FLAG_DETAIL = 2;

	/**
	 * Used only to obtain the database from DatabaseHelper on each call.
	 */
	private Context mContext;

	public ShareInfoDataProvider(Context context) {
		mContext = context;
	}

	/**
	 * 通过share id查找shareinfo
	 * 
	 * @param shareId
	 * @return
	 */
	public ShareInfo findShareInfo(int shareId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		ShareInfo shareInfo = null;
		try {
			StringBuilder sb = new StringBuilder();
			// Selects every column parseEntity reads, each qualified with the alias a; _id is
			// selected but not read.
			sb.append("select a.").append(ID).append(",").append("a.").append(SHARE_ID).append(",").append(" a.")
					.append(SHARE_USER_ID).append(",a.").append(NAME).append(",a.").append(AVATAR).append(",a.")
					.append(TYPE).append(",a.").append(TIME).append(",a.")
					.append(WIDTH).append(",a.").append(HEIGHT).append(",a.").append(PLAY_TIME).append(",a.")
					.append(SCORE).append(",a.").append(SCORE_TIMES).append(",a.").append(MY_SCORE).append(", a.")
					.append(VIEW_COUNT).append(",a.").append(COMMENT_COUNT).append(",a.").append(TAG).append(",a.")
					.append(DESCRIPTION).append(",a.").append(COVER_URL).append(",a.").append(CONTENT).append(",a.")
					.append(FLAG).append(" from ").append(TABLE_NAME).append(" a ").append(" where a.")
					.append(SHARE_ID).append("=? ");
			cursor = db.rawQuery(sb.toString(), new String[] { String.valueOf(shareId) });
			// Each matching row overwrites shareInfo, so if several rows share the id the last one
			// returned wins; with no row the method returns null.
			while (cursor.moveToNext()) {
				shareInfo = parseEntity(cursor);
			}
			return shareInfo;
		} catch (Exception e) {
			// On an exception the method falls through and returns whatever shareInfo holds, which
			// is null unless a row was parsed before the failure.
			LogUtil.e("share find " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return shareInfo;
	}

	/**
	 * 解析ShareInfo所有详细信息
	 * 
	 * @param cursor
	 * @return
	 */
	private ShareInfo parseEntity(Cursor cursor) {
		// Reads each column by name through the BaseProvider getters; every name here appears in
		// findShareInfo's select list, and _id is not copied.
		ShareInfo info = new ShareInfo();
		info.setShareId(getInt(cursor, SHARE_ID));
		info.setShareUserId(getInt(cursor, SHARE_USER_ID));
		info.setName(getString(cursor, NAME));
		info.setAvatar(getString(cursor, AVATAR));
		info.setType(getByte(cursor, TYPE));
		info.setTime(getLong(cursor, TIME));
		info.setWidth(getInt(cursor, WIDTH));
		info.setHeight(getInt(cursor, HEIGHT));
		info.setPlayTime(getInt(cursor, PLAY_TIME));
		info.setScore(getInt(cursor, SCORE));
		info.setScoreTimes(getInt(cursor, SCORE_TIMES));
		info.setMyScore(getByte(cursor, MY_SCORE));
		info.setViewCount(getInt(cursor, VIEW_COUNT));
		info.setCommentCount(getInt(cursor, COMMENT_COUNT));
		info.setTag(getString(cursor, TAG));
		info.setShareDescription(getString(cursor, DESCRIPTION));
		info.setCoverUrl(getString(cursor, COVER_URL));
		info.setContent(getString(cursor, CONTENT));
		info.setFlag(getByte(cursor, FLAG));
		return info;
	}

	/**
	 * 插入或修改一条shareinfo
	 * 
	 * @param shareId
	 * @param shareUserId
	 * @param type
	 * @param time
	 * @param width
	 * @param height
	 * @param playTime
	 * @param score
	 * @param scoreTimes
	 * @param myScore
	 * @param viewCount
	 * @param commentCount
	 * @param tag
	 * @param shareDescription
	 * @param coverUrl
	 * @param content
	 */
	public void insert(int shareId, int shareUserId, byte type, long time, int width, int height, int playTime,
			int score, int scoreTimes, byte myScore, int viewCount, int commentCount, String tag,
			String shareDescription, String coverUrl, String content) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			StringBuilder sb = new StringBuilder();
			// insert or replace: on a uniqueness conflict SQLite removes the old row and inserts
			// this one, so name and avatar, which are not in the column list, are not carried over
			// from the old row.
			sb.append("insert or replace into ").append(TABLE_NAME).append("(").append(SHARE_ID).append(",").append("")
					.append(SHARE_USER_ID).append(",").append(TYPE).append(",").append(TIME).append(",").append(WIDTH)
					.append(",").append(HEIGHT).append(",").append(PLAY_TIME).append(",").append(SCORE).append(",")
					.append(SCORE_TIMES).append(",").append(MY_SCORE).append(",").append(VIEW_COUNT).append(",")
					.append(COMMENT_COUNT).append(",").append(TAG).append(",").append(DESCRIPTION).append(",")
					.append(COVER_URL).append(",").append(CONTENT).append(",").append(FLAG)
					.append(") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,")/** 固定flag */
					.append(String.valueOf(SHARE_FLAG_DETAIL)).append(");");
			// Sixteen values bind to the sixteen placeholders in column order. Flag is not bound
			// but written into the SQL as the literal 2 (SHARE_FLAG_DETAIL), so every row saved
			// here is marked detailed.
			db.execSQL(
					sb.toString(),
					new Object[] { shareId, shareUserId, type, time, width, height, playTime, score, scoreTimes,
							myScore, viewCount, commentCount, tag, shareDescription, coverUrl, content });
		} catch (Exception e) {
			LogUtil.e(" share insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 存储一级shareinfo
	 * 
	 * @param shareId
	 * @param shareUserId
	 * @param type
	 * @param time
	 * @param playTime
	 * @param description
	 * @param coverUrl
	 */
	public void insertBaseInfo(int shareId, int shareUserId, byte type, long time, int playTime, String description,
			String coverUrl) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			StringBuilder sb = new StringBuilder();

			// insert or ignore: when the row would conflict with an existing one, nothing is
			// written, so a row already saved by insert keeps its detail data and flag 2 instead
			// of dropping to the simple form. Flag is written as the literal 1
			// (SHARE_FLAG_SIMPLE).
			sb.append("insert or ignore into ")
					.append(TABLE_NAME)
					.append("(")
					.append(SHARE_ID)
					.append(",")
					.append(SHARE_USER_ID)
					.append(",")
					.append(TYPE)
					.append(",")
					.append(TIME)
					.append(",")
					.append(PLAY_TIME)
					.append(",")
					.append(DESCRIPTION)
					.append(",")
					.append(COVER_URL)
					.append(",")
					.append(FLAG)
					.append(") values(?,?,?,?,?,?,?,")
					/** 固定flag */
					.append(String.valueOf(SHARE_FLAG_SIMPLE)).append(");");
			// Seven values fill the seven placeholders; width, height, score, the counts, tag and
			// content are not written by this call.
			db.execSQL(sb.toString(), new Object[] { shareId, shareUserId, type, time, playTime, description, coverUrl });
		} catch (Exception e) {
			LogUtil.e("insertBaseInfo " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 存储一级shareinfo，并更新用户名称和头像
	 * 
	 * @param shareId
	 * @param shareUserId
	 * @param name
	 * @param avatar
	 * @param type
	 * @param time
	 * @param playTime
	 * @param description
	 * @param converUrl
	 */
	public void insertBaseInfo(int shareId, int shareUserId, String name, String avatar, byte type, long time,
			int playTime, String description, String converUrl) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			StringBuilder sb = new StringBuilder();
			// Uses the same insert-or-ignore as the other overload, with name and avatar added, so
			// on an existing row the insert writes nothing.
			sb.append("insert or ignore into ").append(TABLE_NAME).append("(").append(SHARE_ID).append(",")
					.append(SHARE_USER_ID).append(",").append(NAME).append(",").append(AVATAR).append(",")
					.append(TYPE).append(",").append(TIME).append(",").append(PLAY_TIME).append(",")
					.append(DESCRIPTION).append(",").append(COVER_URL).append(",").append(FLAG)
					.append(") values(?,?,?,?,?,?,?,?,?,")
					/** 固定flag */
					.append(String.valueOf(SHARE_FLAG_SIMPLE)).append(");");
			db.execSQL(sb.toString(), new Object[] { shareId, shareUserId, name, avatar, type, time, playTime,
					description, converUrl, });
			// Clears the builder so it can be reused for the second statement.
			sb.setLength(0);
			// The update runs whether or not the insert was ignored, so an existing row, simple or
			// detailed, still gets the latest name and avatar while its other columns stay as they
			// were. If the insert throws, the update is skipped.
			sb.append("update ").append(TABLE_NAME).append(" set ").append(NAME).append("=?,").append(AVATAR)
					.append("=? ").append("where ").append(SHARE_ID).append("=?");
			db.execSQL(sb.toString(), new Object[] { name, avatar, shareId });
		} catch (Exception e) {
			LogUtil.e("insertBaseInfo " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 判断share id是否存在
	 * 
	 * @param shareId
	 *            share id
	 * @return
	 */
	public boolean existShareId(int shareId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select ").append(SHARE_ID).append(" from ").append(TABLE_NAME).append(" where ")
					.append(SHARE_ID).append("=?");
			cursor = db.rawQuery(sb.toString(), new String[] { String.valueOf(shareId) });
			// One row is enough. Returning true inside try still runs the finally block, which
			// closes the cursor and the database. An error is logged and reported as false.
			if (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			LogUtil.e("share existShareId " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return false;
	}

	/**
	 * 根据SHARE ID删除一条记录
	 * 
	 * @param shareId
	 * @return
	 */
	public int delete(int shareId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Returns the number of rows removed, or 0 when the delete throws.
			return db.delete(TABLE_NAME, SHARE_ID + "=?", new String[] { String.valueOf(shareId) });
		} catch (Exception e) {
			LogUtil.e("ShareInfo delete " + e.getMessage());
			return 0;
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 修改shareinfo，在评分完成后，修改表
	 * 
	 * @param shareId
	 * @param score
	 * @param scoreTimes
	 * @param myScore
	 */
	public void updateScore(int shareId, int score, int scoreTimes, byte myScore) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			StringBuilder sb = new StringBuilder();
			// Sets score, score_times and my_score to the given values rather than adding to them;
			// all four values, share id included, are bound as strings. A share id with no row
			// changes nothing.
			sb.append("update ").append(TABLE_NAME).append(" set ").append(SCORE).append("=?, ").append(SCORE_TIMES)
					.append("=?, ").append(MY_SCORE).append("=? ").append("where ").append(SHARE_ID).append("=?");
			db.execSQL(sb.toString(),
					new String[] { String.valueOf(score), String.valueOf(scoreTimes), String.valueOf(myScore),
							String.valueOf(shareId) });
		} catch (Exception e) {
			LogUtil.e("score update " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 批量修改评分、评分次数、浏览数和评论数
	 * 
	 * @param shareId
	 * @param score
	 * @param scoreTimes
	 * @param viewCount
	 * @param commentCount
	 */
	public void updateStatistics(int[] shareId, int[] score, int[] scoreTimes, int[] viewCount, int[] commentCount) {
		// Returns without touching the database unless all five arrays are non-null, non-empty and
		// of equal length; element i of each array belongs to shareId[i].
		if (shareId == null || score == null || scoreTimes == null || viewCount == null || commentCount == null
				|| shareId.length == 0 || shareId.length != score.length || shareId.length != scoreTimes.length
				|| shareId.length != viewCount.length || shareId.length != commentCount.length) {
			return;
		}

		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("update ").append(TABLE_NAME).append(" set ").append(SCORE).append("=?, ").append(SCORE_TIMES)
					.append("=?, ").append(VIEW_COUNT).append("=?, ").append(COMMENT_COUNT).append("=? ")
					.append("where ").append(SHARE_ID).append("=?");
			// Runs one update per index with the same SQL: for shareId {7, 9} and score {40, 12},
			// row 7 gets score 40 and row 9 gets 12. An exception stops the loop, so ids after the
			// failing one are not updated.
			for (int i = 0; i < shareId.length; i++) {
				db.execSQL(
						sb.toString(),
						new String[] { String.valueOf(score[i]), String.valueOf(scoreTimes[i]),
								String.valueOf(viewCount[i]), String.valueOf(commentCount[i]), String.valueOf(shareId[i]) });
			}
		} catch (Exception e) {
			LogUtil.e("statisics update " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 仅修改评论数+1
	 * 
	 * @param shareId
	 */
	public void updateCommentCountUpOne(int shareId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			StringBuilder sb = new StringBuilder();
			// Adds one inside SQL, so no read is needed first; a comment_count of 4 becomes 5. A
			// missing row is not created, and a NULL count stays NULL because NULL+1 is NULL in
			// SQL.
			sb.append("update ").append(TABLE_NAME).append(" set ").append(COMMENT_COUNT).append("=")
					.append(COMMENT_COUNT).append("+1 where ").append(SHARE_ID).append("=?");
			db.execSQL(sb.toString(), new String[] { String.valueOf(shareId) });
		} catch (Exception e) {
			LogUtil.e("statisics update " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
}
