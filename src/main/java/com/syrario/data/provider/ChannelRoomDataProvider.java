/*
 * Keeps room ids grouped by a byte flag in the channelroom table and returns pages of RoomInfo by
 * joining each id with roominfo. Each public method that takes no SQLiteDatabase opens and closes
 * its own database. The insert overload that takes an SQLiteDatabase writes through a handle the
 * caller owns. delete(flag) clears one flag group without touching the others.
 */
package com.syrario.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.pojo.RoomInfo;
import com.syrario.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道房间数据提供者
 * 
 */
public final class ChannelRoomDataProvider extends BaseProvider {

	public static final String TABLE_NAME = "channelroom";

	public static final String ID = "_id";

	public static final String ROOM_ID = "room_id";
	
	public static final String FLAG = "flag";
	
	private Context mContext;
	
	public ChannelRoomDataProvider(Context context) {
		mContext = context;
	}
	
	/**
	 * Returns up to limit rooms with this flag after skipping offset rows, e.g. limit 10 and
	 * offset 0 give "limit 0,10". Rooms missing from roominfo are dropped by the where clause. No
	 * order by is set, so page order follows SQLite's row order. Returns null if the query throws.
	 */
	public List<RoomInfo> list(byte flag, int limit, int offset) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<RoomInfo> list = new ArrayList<RoomInfo>();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select a.room_id,b.room_name,b.avatar,b.in_num,b.max_num,b.description,b.time,b.act_status")
			.append(" from channelroom a");
			sql.append(" left join roominfo b on a.room_id=b.room_id");
			sql.append(" where a.room_id=b.room_id")
			.append(" and a.flag=?");
			sql.append(" limit ").append(offset + "," + limit);
			cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(flag)});
			while (cursor.moveToNext()) {
				RoomInfo appointentInfo = parseEntity(cursor);
				list.add(appointentInfo);
			}
			return list;
		} catch (Exception e) {
			LogUtil.e("channel room list " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return null;
	}
	
	/**
	 * Builds a RoomInfo from the joined row by column name, reading act_status as a byte and time
	 * as a long.
	 */
	private RoomInfo parseEntity(Cursor cursor) {
		RoomInfo entity = new RoomInfo();
		entity.setRoomId(getInt(cursor, "room_id"));
		entity.setRoomName(getString(cursor, "room_name"));
		entity.setAvatar(getString(cursor, "avatar"));
		entity.setInNum(getInt(cursor, "in_num"));
		entity.setMaxNum(getInt(cursor, "max_num"));
		entity.setActStatus(getByte(cursor, "act_status"));
		entity.setDescription(getString(cursor, "description"));
		entity.setTime(getLong(cursor, "time"));
		return entity;
	}
	
	public void insert(int roomId, byte flag) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			insert(db, roomId, flag);
		} catch (Exception e) {
			LogUtil.e("channel room insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * The caller opens and closes db, and exceptions propagate; under insert or replace, a
	 * constraint conflict replaces the row rather than failing.
	 */
	public void insert(SQLiteDatabase db, int roomId, byte flag) {
		StringBuilder sql = new StringBuilder();
		sql.append("insert or replace into channelroom");
		sql.append("(room_id,flag)");
		sql.append(" values(?,?);");
		db.execSQL(sql.toString(), new String[]{String.valueOf(roomId), String.valueOf(flag)});
	}
	
	/**
	 * Deletes only the rows carrying this flag and returns how many went, or 0 on failure.
	 */
	public int delete(byte flag) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			return db.delete(TABLE_NAME, "flag=?", new String[]{String.valueOf(flag)});
		} catch (Exception e) {
			LogUtil.e("channel room delete " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}
	
}
