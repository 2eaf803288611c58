/*
 * Stores chat messages in the chatlogs table of the database that DatabaseHelper provides, and
 * reads them back. Each public method opens its own database handle with DatabaseHelper.getDB and
 * releases it in a finally block, so calls do not share an open connection. add skips messages
 * whose source db_id and chatlog_id pair is already stored. list reads a user's chats with
 * chat_type 1 one page at a time around a row id, and returns them oldest first. The update and
 * delete methods log failures and swallow them, so failed writes go unnoticed by the caller.
 */
package com.syrario.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.pojo.Chat;
import com.syrario.util.Consts;
import com.syrario.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录表
 */
public final class ChatDataProvider extends BaseProvider {
	
	/** 消息状态，未读 */
	public static final byte STATUS_NEW		   = 1;
	
	/** 消息状态，已读 */
	public static final byte STATUS_READ	   = 0;
	
	/** 消息发送状态：未发送 */
	public static final byte STATUS_NOT_SEND = 1 ;
	
	/** 消息发送状态：成功 */
	public static final byte STATUS_SUCCESS = 0;
	
	/**
	 * Context passed to DatabaseHelper.getDB on every call; no handle is kept between calls.
	 */
	private Context mContext;
	
	public ChatDataProvider(Context context) {
		this.mContext = context;
	}
	
	/** 
	 * 插入一条消息，已存在相同来源的消息时返回0
	 * @param chatId 聊天对象 的 用户ID 或者 群ID
	 * @param chatStyle 聊天类型
	 * @param userId 用户ID
	 * @param status 状态
	 * @param creatTime 消息接收时间
	 * @param dbid  来源的数据库id
	 * @param chatlogId  来源的消息id
	 */
	public long add(int chatId, byte chatType, byte chatStyle, byte chatAction, int userId, byte chatCategory, 
			int playTime, String content, byte status, long creatTime, short dbid, int chatlogId, int frriendStatus)
	{
		// Returns the new row id from SQLiteDatabase.insert, or 0 when a duplicate is found or any
		// exception is caught. The same 0 also comes back for a failed insert that throws, so
		// callers cannot tell those cases apart.
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		
		try {
			// The duplicate check runs only when both source ids are positive and the chat is not
			// with Consts.FEEDBACK_ID. Messages for that id, and messages with a zero or negative
			// dbid or chatlogId, are always inserted. For example, dbid 3 and chatlogId 57 already
			// stored means the call returns 0 and inserts nothing.
			if(chatId != Consts.FEEDBACK_ID && dbid > 0 && chatlogId > 0) {
				String sql = "db_id=? and chatlog_id=?";
				cursor = db.query(TABLE_NAME, new String[]{ID}, sql, new String[]{String.valueOf(dbid), String.valueOf(chatlogId)}, null, null, null);
				if(cursor.moveToNext()) {
					// Returning here still runs the finally block, which closes the cursor and the
					// database.
					return 0;
				}
			}

			ContentValues values = new ContentValues();
			values.put(CHAT_ID, chatId);
			values.put(CHAT_TYPE, chatType);
			values.put(CHAT_STYLE, chatStyle);
			values.put(CHAT_ACTION, chatAction);
			values.put(USER_ID, userId);
			values.put(CHAT_CATEGORY, chatCategory);
			values.put(PLAY_TIME, playTime);
			values.put(CONTENT, content);
			values.put(STATUS, status);
			values.put(CREATE_TIME, creatTime);
			values.put(DB_ID, dbid);
			values.put(CHATLOG_ID, chatlogId);
			values.put(FRIEND_STATUS, frriendStatus);
			
			// insert reports failure as -1 rather than throwing, so -1 can reach the caller as
			// well as 0.
			return db.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			LogUtil.e("chat add "+e.getMessage());
		} finally {
			if(cursor != null){
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}
	
	/**
	 * 查询单聊的聊天记录，最多返回 pageSize 条。
	 * @param userId 用户ID
	 * @param pageSize
	 * @return List<Chat>
	 */
	public List<Chat> list(int userId, int pageSize){
		// An id of 0 turns off the id filter, so this returns the newest pageSize messages.
		return list(userId, 0, pageSize);
	}
	
	/**
	 * @param userId
	 * @param id
	 * @param pageSize
	 * @return List<Chat>
	 */
	public List<Chat> list(int userId, long id, int pageSize) {
		return list(userId, id, pageSize, false);
	}
	
	/**
	 * 查询与好友的聊天记录
	 * @param userId
	 * @param id 为0时不按id过滤
	 * @param pageSize
	 * @param newItem true 查询比 id 新的记录，false 查询比 id 旧的记录
	 * @return List<Chat>
	 */
	public List<Chat> list(int userId, long id, int pageSize, boolean newItem) {
		// The query takes the newest pageSize rows on the chosen side of id, ordered by _id
		// descending, and then walks the cursor backwards. For example, with rows 1 to 10, id 8
		// and newItem false, SQL yields 7,6,5 and the list becomes 5,6,7. With newItem true it
		// yields 10,9 and the list becomes 9,10. When more than pageSize newer rows exist, the
		// newest ones are returned, not those right after id.
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		List<Chat> chats = new ArrayList<Chat>();
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("select a._id,a.chat_id,a.user_id,a.chat_action,a.chat_category,a.chat_style,a.play_time,a.play_status,a.friend_status,a.content,a.create_time,a.status,b.name,b.avatar,b.sex from chatlogs as a left join userinfo as b on a.chat_id=b.user_id where a.user_id=? and a.chat_type=1");
			String [] params = null;
			// The number of bound params must match the placeholders. With no id filter there are
			// two (user and limit); otherwise there are three (user, id and limit).
			if(id == 0){
				params = new String[]{String.valueOf(userId), String.valueOf(pageSize)};
			} else {
				if(newItem){
					sql.append(" and a._id > ?");
				} else {
					sql.append(" and a._id < ?");
				}
				params = new String[]{String.valueOf(userId), String.valueOf(id), String.valueOf(pageSize)};
			}
			sql.append(" order by a._id desc limit ?");
			
			cursor = db.rawQuery(sql.toString(), params); // 数据库操作
			// 倒序遍历，使结果按时间正序排列
			for (boolean hasNext = cursor.moveToLast(); hasNext; hasNext = cursor.moveToPrevious()) {
				Chat chat = new Chat ();
				chat.setId(getLong(cursor, ID)) ;
				chat.setChatId(getInt(cursor, CHAT_ID));
				chat.setUserId(getInt(cursor, USER_ID));
				
				chat.setChatAction(getByte(cursor,CHAT_ACTION));
				chat.setChatCategory(getByte(cursor, CHAT_CATEGORY));
				chat.setStyle(getByte(cursor, CHAT_STYLE));
				chat.setPlayTime(getInt(cursor, PLAY_TIME));
				chat.setPlayStatus(getByte(cursor, PLAY_STATUS));
				chat.setContent(getString(cursor, CONTENT));
				chat.setCreateTime(getLong(cursor,CREATE_TIME));
				chat.setStatus(getByte(cursor, STATUS));
				chat.setFriendStatus(getByte(cursor, FRIEND_STATUS));
                chats.add(chat);
			}
		} catch (Exception e) {
			// On an exception the list holds whatever rows were read before the failure, possibly
			// none; it is never null.
			LogUtil.e("chat list " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return chats;
	}

	/**
	 * 更新消息的发送状态
	 * @param id
	 * @param status
	 */
	public void updateStatus(long id, int status) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Matches one row by _id. A missing id updates nothing and raises no error.
			db.execSQL("update " + TABLE_NAME + " set " + STATUS + "=? where " + ID + "=?", new Object[]{status, id});
		} catch (Exception e) {
			LogUtil.e("chat updateStatus "+e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * 更新声音播放状态
	 * @param id
	 * @param status
	 */
	public void updatePlayStatus(long id, int status) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Sets play_status on the row with that _id, in the same way updateStatus sets status.
			db.execSQL("update " + TABLE_NAME + " set " + PLAY_STATUS + "=? where " + ID + "=?", new Object[]{status, id});
		} catch (Exception e) {
			LogUtil.e("chat updatePlayStatus "+e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 更新消息中的好友状态
	 * @param userId
	 * @param status
	 */
	public void updateFriendStatus(int userId, int status) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Matches on the user_id column, so every stored message with that user_id gets the
			// new friend_status, not a single message.
			db.execSQL("update " + TABLE_NAME + " set " + FRIEND_STATUS + "=? where " + USER_ID + "=?", new Object[]{status, userId});
		} catch (Exception e) {
			LogUtil.e("chat updatePlayStatus "+e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 删除一条消息
	 * @param id 消息序号
	 */
	public int deleteMessage(long id) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Returns the number of rows deleted: 1 for an existing _id, 0 for a missing id or a
			// caught exception.
			return db.delete(TABLE_NAME, ID + "=?", new String[]{String.valueOf(id)});
		} catch (Exception e) {
			LogUtil.e("chat deleteMessage " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}

	/**
	 * 删除一段聊天记录
	 * @param chatId 聊天ID
	 * @param chatType 聊天类型
	 */
	public int deleteAllMessage(int chatId, byte chatType) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Removes every message matching both chat_id and chat_type. A chat with the same id
			// but another type is kept.
			return db.delete(TABLE_NAME, CHAT_ID + "=? and " + CHAT_TYPE + "=?", new String[]{String.valueOf(chatId), String.valueOf(chatType)});
		} catch (Exception e) {
			LogUtil.e("chat deleteAllMessage " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}
	
	/** 表名 */
	public static final String TABLE_NAME = "chatlogs";
	
	/** 数据库ID字段 */
	public static final String ID = "_id";
	
	/** 聊天对象ID： 用户ID or 群ID **/
	public static final String CHAT_ID = "chat_id";
	
	/** 聊天类型 */
	public static final String CHAT_TYPE = "chat_type";
	
	/** 聊天行为 */
	public static final String CHAT_ACTION = "chat_action";
	
	/** 聊天的内容分类 */
	public static final String CHAT_CATEGORY = "chat_category";
	
	/** 聊天样式 */
	public static final String CHAT_STYLE = "chat_style";
	
	/** 用户ID */
	public static final String USER_ID = "user_id";

	/** 语音播放时间 */
	public static final String PLAY_TIME = "play_time";
	
	/** 语音播放状态 */
	public static final String PLAY_STATUS= "play_status";

	/** 消息内容 */
	public static final String CONTENT = "content";

	/** 消息发送状态. 0: 发送成功  1: 未发送 */
	public static final String STATUS = "status";
	
	/** 消息创建时间 */
	public static final String CREATE_TIME = "create_time";
	
	/** 来源的数据库id */
	public static final String DB_ID = "db_id";
	
	/** 来源的消息ID，与 DB_ID 一起用于过滤重复消息 */
	public static final String CHATLOG_ID = "chatlog_id";
	
	/** 好友邀请状态 */
	public static final String FRIEND_STATUS = "friend_status";
}
