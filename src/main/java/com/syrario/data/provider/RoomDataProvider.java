/*
 * Reads and writes rows of the roominfo table, one row per room keyed by room_id. Every public
 * method opens the database through DatabaseHelper.getDB, runs one statement with bound arguments,
 * and logs any exception instead of throwing it. It then hands the database to
 * DatabaseHelper.closeDb in a finally block, so calls never share an open database. find selects
 * all stored columns and maps them to a RoomInfo through parseEntity. insert writes a full row,
 * insertBaseInfo only adds a partial row when none clashes, and the update methods rewrite chosen
 * columns of an existing row.
 */
package com.syrario.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.pojo.RoomInfo;
import com.syrario.util.LogUtil;

//房间详情
public final class RoomDataProvider extends BaseProvider {

    /**
     * Table and column names. RoomHistoryDataProvider uses TABLE_NAME, ROOM_NAME, AVATAR, IN_NUM
     * and MAX_NUM to join against this table, so renaming them changes that query too.
     */
    public static final String TABLE_NAME = "roominfo";
    public static final String ID = "_id";
    public static final String ROOM_ID = "room_id";
    public static final String VERSION = "version";
    public static final String CATEGORY_ID = "category_id";
    public static final String IN_NUM = "in_num";
    public static final String MAX_NUM = "max_num";
    public static final String ACT_STATUS = "act_status";
    public static final String ACTOR_ID = "actor_id";
    public static final String MASTER_ID = "master_id";
    public static final String ROOM_NAME = "room_name";
    public static final String LIVEURL = "liveurl";
    public static final String AVATAR = "avatar";
    public static final String DESCRIPTION = "description";
    public static final String TIME = "time";
    public static final String LAST_UPDATE_TIME = "last_update_time";

    private Context mContext;

    public RoomDataProvider(Context context){
        this.mContext = context;
    }

    /**
     * Returns the room whose room_id equals roomId, or null when no row matches or the query
     * throws. If several rows match, the loop overwrites roomInfo each time and keeps only the
     * last row parsed.
     */
    public RoomInfo find(int roomId){
        SQLiteDatabase database = DatabaseHelper.getDB(mContext);

        RoomInfo roomInfo = null;
        Cursor cursor = null;
        try{
            StringBuffer buffer = new StringBuffer();
            buffer.append("select ").append(ROOM_ID).append(",").append(VERSION).append(",").append(CATEGORY_ID).append(",")
                    .append(IN_NUM).append(",").append(MAX_NUM).append(",").append(ACT_STATUS).append(",").append(ACTOR_ID).append(",")
                    .append(MASTER_ID).append(",").append(ROOM_NAME).append(",").append(LIVEURL).append(",").append(AVATAR).append(",")
                    .append(DESCRIPTION).append(",").append(TIME).append(",").append(LAST_UPDATE_TIME).append(" from ").append(TABLE_NAME);
            buffer.append(" where ").append(ROOM_ID).append("=?");

            cursor = database.rawQuery(buffer.toString(), new String[]{
                    String.valueOf(roomId)
            });
            while(cursor.moveToNext()){
                roomInfo = parseEntity(cursor);
            }
        }catch (Exception e){
            LogUtil.e("room find " + e.getMessage());
        }finally {

            if(cursor != null) {
                cursor.close();
            }

            // Runs after the cursor is closed, whether or not the query threw.
            DatabaseHelper.closeDb(database);
        }

        return roomInfo;
    }

    /**
     * Maps the current cursor row to a RoomInfo by column name, so it relies on find selecting
     * every column read here. The last_update_time column is stored as the last sync time.
     */
    private RoomInfo parseEntity(Cursor cursor) {

        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setRoomId(getInt(cursor, ROOM_ID));
        roomInfo.setVersion(getShort(cursor, VERSION));
        roomInfo.setCategoryId(getInt(cursor, CATEGORY_ID));
        roomInfo.setInNum(getInt(cursor, IN_NUM));
        roomInfo.setMaxNum(getInt(cursor, MAX_NUM));
        roomInfo.setActStatus(getByte(cursor, ACT_STATUS));
        roomInfo.setActorId(getInt(cursor, ACTOR_ID));
        roomInfo.setMasterId(getString(cursor, MASTER_ID));
        roomInfo.setRoomName(getString(cursor, ROOM_NAME));
        roomInfo.setLiveurl(getString(cursor, LIVEURL));
        roomInfo.setAvatar(getString(cursor, AVATAR));
        roomInfo.setDescription(getString(cursor, DESCRIPTION));
        roomInfo.setTime(getLong(cursor, TIME));
        roomInfo.setLastSyncTime(getLong(cursor, LAST_UPDATE_TIME));

        return roomInfo;
    }

    /**
     * Writes a complete room row with insert or replace. When the row clashes with an existing one
     * on a unique key, SQLite deletes the old row and inserts this one, so no column keeps its old
     * value. last_update_time is not a parameter; it is stamped with the current clock time.
     */
    public void insert(int roomId, short version, int categoryId, int inNum, int maxNUm,byte actStatus,
                               int actorId, String masterId, String roomName, String liveUrl, String avatar, String description, long time){

        SQLiteDatabase database = DatabaseHelper.getDB(mContext);

        StringBuilder builder = new StringBuilder();

        builder.append("insert or replace into ").append(TABLE_NAME).append("(");
        builder.append(ROOM_ID).append(",")
                .append(VERSION).append(",")
                .append(CATEGORY_ID).append(",")
                .append(IN_NUM).append(",")
                .append(MAX_NUM).append(",")
                .append(ACT_STATUS).append(",")
                .append(ACTOR_ID).append(",")
                .append(MASTER_ID).append(",")
                .append(ROOM_NAME).append(",")
                .append(LIVEURL).append(",")
                .append(AVATAR).append(",")
                .append(DESCRIPTION).append(",")
                .append(LAST_UPDATE_TIME).append(",")
                .append(TIME);
        builder.append(")");

        // Fourteen placeholders, one per listed column. The array below must follow the same
        // order, so the clock value comes before time because LAST_UPDATE_TIME precedes TIME in
        // the column list.
        builder.append(" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        builder.append(";");

        Object[] objects = new Object[]{
                roomId, version, categoryId, inNum, maxNUm, actStatus, actorId, masterId, roomName,
                liveUrl, avatar, description, System.currentTimeMillis(),time
        };

        try{
            database.execSQL(builder.toString(), objects);

        }catch (Exception e){
            // Failures are only logged, so callers get no signal that the row was not written.
            LogUtil.e("room insert " + e.getMessage());
        }finally {
            DatabaseHelper.closeDb(database);
        }
    }

    /**
     * Changes only the name and description of the row with this roomId. If no such row exists,
     * the update affects nothing and raises no error.
     */
    public void updateRoomInfo(int roomId, String roomName, String description){
        SQLiteDatabase database = DatabaseHelper.getDB(mContext);

        Object[] objects = new Object[]{roomName, description, roomId};

        try{
            database.execSQL("update " + TABLE_NAME + " set " + ROOM_NAME + "=?,"
                            + DESCRIPTION + "=? where " + ROOM_ID + "=?",
                    objects);

        }catch (Exception e){
            LogUtil.e("room insert " + e.getMessage());
        }finally {
            DatabaseHelper.closeDb(database);
        }
    }

    /**
     * Replaces the avatar of one room and leaves every other column as it was.
     */
    public void updateAvatar(int roomId, String  avatar){

        SQLiteDatabase database = DatabaseHelper.getDB(mContext);

        Object[] objects = new Object[]{avatar,roomId};

        try{
            database.execSQL("update " + TABLE_NAME + " set " +  " " + AVATAR + "=? where " + ROOM_ID + "=?", objects);

        }catch (Exception e){
            LogUtil.e("setColumnInfo " + e.getMessage());
        }finally {
            DatabaseHelper.closeDb(database);
        }
    }

    /**
     * Overload of updateRoomInfo that sets act_status and in_num. The arguments are bound in the
     * order actStatus, inNum, roomId to match the placeholders.
     */
    public void updateRoomInfo(int roomId, byte actStatus,int inNum){

        SQLiteDatabase database = DatabaseHelper.getDB(mContext);

        Object[] objects = new Object[]{actStatus, inNum,roomId};

        try{
            database.execSQL("update " + TABLE_NAME + " set " + ACT_STATUS + "=?,"
                            + IN_NUM + "=? where " + ROOM_ID + "=?", objects);
        }catch (Exception e){
            LogUtil.e("room insert " + e.getMessage());
        }finally {
            DatabaseHelper.closeDb(database);
        }
    }



    /**
     * Adds a row with only the listed columns using insert or ignore. When the row clashes with an
     * existing one on a unique key, nothing is written, so a fuller row written by insert
     * survives. Columns not listed here, such as version, category_id, master_id, liveurl and
     * last_update_time, get whatever defaults the table defines on a new row.
     */
    public void insertBaseInfo(int roomId, int inNum, int maxNum,byte actStatus,
                             int actorId, String roomName, String avatar, String description, long time){
        SQLiteDatabase database = DatabaseHelper.getDB(mContext);

        StringBuilder builder = new StringBuilder();

        builder.append("insert or ignore into ").append(TABLE_NAME).append("(");
        builder.append(ROOM_ID).append(",")
                .append(IN_NUM).append(",")
                .append(MAX_NUM).append(",")
                .append(ACT_STATUS).append(",")
                .append(ACTOR_ID).append(",")
                .append(ROOM_NAME).append(",")
                .append(AVATAR).append(",")
                .append(DESCRIPTION).append(",")
                .append(TIME);
        builder.append(")");

        builder.append(" values(?,?,?,?,?,?,?,?,?)");
        builder.append(";");

        Object[] objects = new Object[]{
                roomId, inNum, maxNum,  actStatus, actorId,  roomName,
                avatar, description, time
        };

        try{
            database.execSQL(builder.toString(), objects);

        }catch (Exception e){
            LogUtil.e("room insertBaseInfo " + e.getMessage());
        }finally {
            DatabaseHelper.closeDb(database);
        }
    }

    /**
     * Sets one column chosen by the caller. columnName is pasted into the SQL text while value and
     * roomId are bound, so columnName must be one of the column constants above. An unknown name
     * makes execSQL throw, which is only logged. The value is always bound as a string, whatever
     * the column.
     */
    public void setColumnInfo(int roomId, String columnName, String  value){

        SQLiteDatabase database = DatabaseHelper.getDB(mContext);

        Object[] objects = new Object[]{value,roomId};

        try{
            database.execSQL("update " + TABLE_NAME + " set " + columnName + "=?" + " where " + ROOM_ID + "=?;", objects);

        }catch (Exception e){
            LogUtil.e("room setColumnInfo " + e.getMessage());
        }finally {
            DatabaseHelper.closeDb(database);
        }
    }

}
