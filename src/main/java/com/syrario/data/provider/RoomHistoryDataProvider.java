/*
 * Keeps a list of room ids in the roomhistory table and reads it back joined with roominfo. list
 * returns the rooms, newest row first, with their name, avatar and member counts; insert adds an
 * id and delete removes every row for one id. Each public method opens and closes the database on
 * its own, except the insert overload that takes the caller's database.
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

public final class RoomHistoryDataProvider extends BaseProvider {

    public static final String TABLE_NAME = "roomhistory";
    public static final String ID = "_id";
    public static final String ROOM_ID = "room_id";

    private Context mContext;

    public RoomHistoryDataProvider(Context context){
        this.mContext = context;
    }

    /**
     * Returns an empty list when there are no rows and null when the query throws, so callers must
     * handle both.
     */
    public List<RoomInfo> list(){

        SQLiteDatabase database = DatabaseHelper.getDB(mContext);

        List<RoomInfo> roomInfos = new ArrayList<RoomInfo>();
        Cursor cursor = null;
        try{
            StringBuffer buffer = new StringBuffer();
            // The where clause drops the left join's unmatched rows, so a history entry whose room
            // has no roominfo row is left out, as with an inner join. Ordering by a._id descending
            // puts the rows inserted last first.
            buffer.append("select a.").append(ROOM_ID).append(",b.")
                    .append(RoomDataProvider.ROOM_NAME).append(",b.")
                    .append(RoomDataProvider.AVATAR).append(",b.")
                    .append(RoomDataProvider.IN_NUM).append(",b.")
                    .append(RoomDataProvider.MAX_NUM)
                    .append(" from ").append(TABLE_NAME).append(" a ")
                    .append(" left join ").append(RoomDataProvider.TABLE_NAME).append(" b ")
                    .append(" on a.").append(ROOM_ID).append("=b.").append(ROOM_ID)
                    .append(" where a.").append(ROOM_ID).append("=b.").append(ROOM_ID)
                    .append(" order by a._id desc");

            cursor = database.rawQuery(buffer.toString(), new String[0]);

            while(cursor.moveToNext()){
                RoomInfo roomInfo = parseEntity(cursor);
                roomInfos.add(roomInfo);
            }
            return roomInfos;
        }catch (Exception e){
            LogUtil.e("room his list " + e.getMessage());
        }finally {
            if(cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(database);
        }
        return null;
    }

    /**
     * Reads only the five columns list selects; other RoomInfo fields stay at whatever a new
     * RoomInfo holds.
     */
    private RoomInfo parseEntity(Cursor cursor) {

        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setRoomId(getInt(cursor, ROOM_ID));
        roomInfo.setRoomName(getString(cursor, RoomDataProvider.ROOM_NAME));
        roomInfo.setAvatar(getString(cursor, RoomDataProvider.AVATAR));
        roomInfo.setInNum(getInt(cursor, RoomDataProvider.IN_NUM));
        roomInfo.setMaxNum(getInt(cursor, RoomDataProvider.MAX_NUM));

        return roomInfo;
    }

    public void insert(int roomId){
        SQLiteDatabase database = DatabaseHelper.getDB(mContext);
        try{
            insert(database, roomId);
        }catch (Exception e){
            LogUtil.e("room his insert " + e.getMessage());
        }finally {
            DatabaseHelper.closeDb(database);
        }
    }

    /**
     * Does not catch exceptions or close the database; the caller owns both, which lets several
     * writes share one open database. insert(int) wraps this overload with logging and closing.
     */
    public void insert(SQLiteDatabase database, int roomId){
        StringBuilder builder = new StringBuilder();

        builder.append("insert or replace into ").append(TABLE_NAME).append("(");
        builder.append(ROOM_ID);
        builder.append(")");

        builder.append(" values(?)");
        builder.append(";");

        database.execSQL(builder.toString(), new String[]{String.valueOf(roomId)});
    }

    /**
     * Returns the number of rows removed, or 0 when none matched or the delete threw.
     */
    public int delete(int roomId){
        SQLiteDatabase database = DatabaseHelper.getDB(mContext);
        int deleteRow = 0;
        try{
            deleteRow = database.delete(TABLE_NAME, ROOM_ID + "=?", new String[]{String.valueOf(roomId)});
        }catch (Exception e){
            LogUtil.e("room his delete " + e.getMessage());
        }finally {
            DatabaseHelper.closeDb(database);
        }

        return deleteRow;
    }
}
