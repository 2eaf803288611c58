/*
 * Stores message rows in the local SQLite table messages and keeps a per-row unread counter,
 * new_count, that follows msg_status. Each public method opens the database through
 * DatabaseHelper, does its work, logs any exception and passes the database to closeDb. As a
 * result, failures show up only as empty lists, zero counts or missing writes. updateMessage
 * chooses between insert and update inside one transaction; readed and the public update clear the
 * counter, and newCount sums it for rows still marked with status 1.
 */
package com.syrario.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.pojo.Msg;
import com.syrario.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 *
 */
public final class MsgDataProvider extends BaseProvider{

	private Context mContext;

	public static final String TABLE_NAME = "messages";

	public static final String ID = "_id";
	public static final String MSG_ID = "msg_id";
	public static final String USER_ID = "user_id";
	public static final String MSG_TYPE = "msg_type";
	public static final String MSG_CATEGRORY = "msg_category";
	public static final String CONTENT = "content";
	public static final String NEW_COUNT = "new_count";
	public static final String CREATE_TIME = "create_time";
	public static final String MSG_STATUS = "msg_status";

	public MsgDataProvider(Context context) {
		mContext = context;
	}

	/**
	 * 分页获取消息列表(消息状态和时间降序排序)
	 */
	public List<Msg> list(int limit, int offset) {
		
		// Stays empty when the query fails, so callers never get null.
		List<Msg> msgList = new ArrayList<Msg>();
		
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		
		Cursor cursor = null;
		
		try {
			String[] selectionArgs = {String.valueOf(limit), String.valueOf(offset)};

			// Higher msg_status values come first, then the newest create_time within the same
			// status.
			String sql = "select _id,msg_id,user_id,msg_type,msg_category,content,new_count,create_time,msg_status from "
					+ "messages order by msg_status desc,create_time desc limit ? offset ?"; //消息降序排序
			cursor = db.rawQuery(sql, selectionArgs);
			while (cursor.moveToNext()) {
				Msg msg = new Msg();
				msg.setMsgId(getInt(cursor, MsgDataProvider.MSG_ID));
				msg.setUserId(getInt(cursor, MsgDataProvider.USER_ID));
				msg.setMsgType(getByte(cursor, MsgDataProvider.MSG_TYPE));
				msg.setMsgCategory(getByte(cursor, MsgDataProvider.MSG_CATEGRORY));
				msg.setContent(getString(cursor, MsgDataProvider.CONTENT));
				msg.setNewCount(getInt(cursor, MsgDataProvider.NEW_COUNT));
				msg.setCreateTime(getLong(cursor, MsgDataProvider.CREATE_TIME));
				msg.setMsgStatus(getByte(cursor, MsgDataProvider.MSG_STATUS));
				msgList.add(msg);
			}
			
		} catch (Exception ex) {
			LogUtil.e("msg list " + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		
		return msgList;
	}
	
	/**
	 * 更新消息
	 */
	public void updateMessage(int msgId, int userId, byte msgType, byte msgCategory, 
			String content, byte msgStatus) {
		
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		// The existence check and the write share one transaction; if either throws, no success
		// mark is set and endTransaction rolls the write back.
		db.beginTransaction();
		try {
			// isExists answers false when its own query fails, which sends control to the insert
			// path.
			if (!isExists(msgId, db)) { //不存在
				add(msgId, userId, msgType, msgCategory, content, msgStatus, db);
			} else {
				// Each repeat of an existing message gets the current time as its new create_time.
				update(msgId, userId, msgType, msgCategory, content, msgStatus, System.currentTimeMillis(), db);
			}
			
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			LogUtil.e("msg updateMessage " + ex.getMessage());
		} finally {
			db.endTransaction();
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 添加
	 */
	private void add(int msgId, int userId, byte msgType, byte msgCategory, String content,
			byte msgStatus, SQLiteDatabase db) {
		
		// A status-0 message starts read; any other status starts with one unread.
		int newCount = (msgStatus == 0) ? 0 : 1;
		
		Object[] bindArgs = { msgId, userId, msgType, msgCategory, content, newCount, System.currentTimeMillis(), msgStatus };
		db.execSQL(
				"insert into messages(msg_id,user_id,msg_type,msg_category,content,new_count,create_time,msg_status) values(?,?,?,?,?,?,?,?)",
				bindArgs);
	}
	
	/**
	 * 检查某条消息是否存在
	 */
	private boolean isExists(int msgId, SQLiteDatabase db) {
		
		String sql = "msg_id=?";
		String[] projection = { ID };
		String[] selectionArgs = { String.valueOf(msgId) };
		
		Cursor cursor = null;
		boolean isExists = false;
		try {
			cursor = db.query(TABLE_NAME, projection, sql, selectionArgs, null, null, null);
			isExists = cursor.moveToNext();
		} catch (Exception ex) {
			LogUtil.e("msg isExists " + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return isExists;
	}
	
	/**
	 * 更新消息
	 */
	private void update(int msgId, int userId, byte msgType, byte msgCategory, String content,
			byte msgStatus, long createTime, SQLiteDatabase db) {
		
		String sql = null;
		String newCountSql = null;
		// Status 0 resets the unread counter; any other status adds one to it. For example, an
		// insert with status 1 followed by three updates with status 1 leaves new_count at 4.
		if (msgStatus == 0) { //清除
			newCountSql = " ,new_count=0 ";
			Object[] bindArgs1 = { userId, msgType, msgCategory, content, createTime, msgStatus, msgId};
			sql = "update messages set user_id=?,msg_type=?,msg_category=?,content=?,create_time=?"
					+ newCountSql + ",msg_status=? where msg_id=?";
			db.execSQL(sql, bindArgs1);
		} else {
			newCountSql = " ,new_count=new_count+1 ";
			Object[] bindArgs2 = { userId, msgType, msgCategory, content, createTime,msgStatus, msgId};
			// create_time is moved after the new_count expression so the placeholders keep the
			// same bind order as the status-0 branch: userId, msgType, msgCategory, content,
			// createTime, msgStatus, msgId.
			sql = "update messages set user_id=?,msg_type=?,msg_category=?,content=?" 
					+ newCountSql + ",create_time=?,msg_status=? where msg_id=?";
			db.execSQL(sql, bindArgs2);
		}
	}
	
	/**
	 * 更新消息
	 */
	public void update(int msgId, int userId, byte msgCategory, String content, long createTime) {
		
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		
		try {
			// Fixed type 1 and status 0 mean this clears new_count; with no matching msg_id the
			// update changes nothing and no row is inserted.
			update(msgId, userId, (byte) 1, msgCategory, content, (byte) 0,
					createTime, db);
		} catch (Exception ex) {
			LogUtil.e("msg update " + ex.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 更新未读消息条数为0
	 */
	public void readed(int msgId) {
		
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		
		try {
			Object[] bindArgs = { msgId };
			// Clears both counter and status, so the row drops out of newCount's sum.
			String sql = "update " + TABLE_NAME + " set new_count=0, msg_status=0" + " where msg_id=?";
			db.execSQL(sql, bindArgs);
		} catch (Exception ex) {
			LogUtil.e("msg readed " + ex.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 获取所有最新消息条数
	 */
	public int newCount() {
		
		int newCount = 0;
		
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		
		Cursor cursor = null;
		try {
			String[] selectionArgs = {String.valueOf(1)};
			// Only rows with msg_status 1 are summed; counts kept on rows with other statuses are
			// ignored.
			String sql = "select sum(new_count) from " + TABLE_NAME + " where msg_status=?";
			cursor = db.rawQuery(sql, selectionArgs);
			if (cursor.moveToNext()) {
				newCount = cursor.getInt(0);
			}
		} catch (Exception ex) {
			LogUtil.e("msg newCount " + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		
		return newCount;
	}
	
	/**
	 * 删除消息
	 */
	public int delete(int msgId, byte msgType) {
		
		int ret = 0;
		
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Both msg_id and msg_type must match; returns the number of rows removed, or 0 on
			// failure.
			String condition = "msg_id=? and msg_type=?";
			String[] whereArgs = new String[]{String.valueOf(msgId), String.valueOf(msgType)};
			
			ret = db.delete(TABLE_NAME, condition, whereArgs);
		} catch (Exception ex) {
			LogUtil.e("msg delete " + ex.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		
		return ret;
	}

}
