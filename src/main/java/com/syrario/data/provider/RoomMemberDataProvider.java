/*
 * Stores which users belong to which room in the roommember table and lists a room's members with
 * their profile columns from the userinfo table. The public list takes an optional search key.
 * When the key is empty it falls back to the private list that returns all members; otherwise it
 * filters by a name prefix. insert adds one room and user pair, and delete removes every member of
 * a room. Each method opens the database through DatabaseHelper, logs errors instead of throwing
 * them, and releases the database in a finally block.
 */
package com.syrario.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.pojo.UserInfo;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class RoomMemberDataProvider extends BaseProvider{

    public static final String TABLE_NAME = "roommember";
    public static final String ID = "_id";
    public static final String ROOM_ID = "room_id";

    private Context mContext;

    public RoomMemberDataProvider(Context context){
        this.mContext = context;
    }

    /**
     * Lists every member of roomId. Returns an empty list for a room with no members and null if
     * the query throws.
     */
    private List<UserInfo> list(int roomId){
        SQLiteDatabase database = DatabaseHelper.getDB(mContext);

        List<UserInfo> userInfos = new ArrayList<UserInfo>();
        Cursor cursor = null;
        try{
            StringBuffer buffer = new StringBuffer();
            // Because of the left join, a member whose user_id has no userinfo row still yields a
            // row, with every selected b column null.
            buffer.append("select b.").append("user_id").append(",b.")
                    .append("sex").append(",b.")
                    .append("birthday").append(",b.")
                    .append("name").append(",b.")
                    .append("avatar").append(",b.")
                    .append("signature")
                    .append(" from ").append(TABLE_NAME).append(" a ")
                    .append(" left join ").append("userinfo").append(" b ")
                    .append(" on a.").append("user_id").append("=b.").append("user_id")
                    .append(" where a.").append(ROOM_ID).append("=?");

            cursor = database.rawQuery(buffer.toString(), new String[]{
                                        String.valueOf(roomId)});
            while(cursor.moveToNext()){
                UserInfo userInfo = parseEntity(cursor);
                userInfos.add(userInfo);
            }
            return userInfos;
        }catch (Exception e){
            LogUtil.e("room user list " + e.getMessage());
        }finally {
            if(cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(database);
        }
        return null;
    }

    /**
     * An empty search key, as judged by StringUtils.isEmpty, means no filtering and delegates to
     * list(roomId).
     */
    public List<UserInfo> list(int roomId, String seachKey){

        if(StringUtils.isEmpty(seachKey)){
            return list(roomId);
        }

        SQLiteDatabase database = DatabaseHelper.getDB(mContext);

        List<UserInfo> userInfos = new ArrayList<UserInfo>();
        Cursor cursor = null;
        try{
            StringBuffer buffer = new StringBuffer();
            buffer.append("select b.").append("user_id").append(",b.")
                    .append("sex").append(",b.")
                    .append("birthday").append(",b.")
                    .append("name").append(",b.")
                    .append("avatar").append(",b.")
                    .append("signature")
                    .append(" from ").append(TABLE_NAME).append(" a ")
                    .append(" left join ").append("userinfo").append(" b ")
                    .append(" on a.").append("user_id").append("=b.").append("user_id")
                    .append(" where ")
                    .append("name")
                    .append(" like ? and a.").append(ROOM_ID).append("=?");

            // Prefix match on the user name: for seachKey "Li" the bound pattern is "Li%", which
            // matches "Lily" but not "Eli". SQLite LIKE ignores case for ASCII letters by default,
            // and a % or _ inside the key acts as a wildcard.
            cursor = database.rawQuery(buffer.toString(), new
                                                            String[]{
                                                            seachKey + "%",
                                                                    String.valueOf(roomId)});
            while(cursor.moveToNext()){
                UserInfo userInfo = parseEntity(cursor);
                userInfos.add(userInfo);
            }
            return userInfos;
        }catch (Exception e){
            LogUtil.e("room user list " + e.getMessage());
        }finally {
            if(cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(database);
        }
        return null;
    }

    /**
     * Builds a UserInfo from the six userinfo columns selected by both list queries, so any change
     * to those select lists must be mirrored here.
     */
    private UserInfo parseEntity(Cursor cursor) {

        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(getInt(cursor, "user_id"));
        userInfo.setSex(getByte(cursor, "sex"));
        userInfo.setBirthday(getString(cursor, "birthday"));
        userInfo.setName(getString(cursor, "name"));
        userInfo.setAvatar(getString(cursor, "avatar"));
        userInfo.setSignature(getString(cursor, "signature"));

        return userInfo;
    }

    /**
     * Uses insert or replace, so repeating a pair that clashes on a unique key replaces the old
     * row instead of failing. Both ids are bound as strings.
     */
    public void insert(int roomId, int userId){
        SQLiteDatabase database = DatabaseHelper.getDB(mContext);

        StringBuilder builder = new StringBuilder();

        builder.append("insert or replace into ").append(TABLE_NAME).append("(");
        builder.append(ROOM_ID).append(",")
                .append("user_id");
        builder.append(")");

        builder.append(" values(?,?)");
        builder.append(";");

        try{
            database.execSQL(builder.toString(), new String[]{String.valueOf(roomId), String.valueOf(userId)});
        }catch (Exception e){
            LogUtil.e("room user insert " + e.getMessage());
        }finally {
            DatabaseHelper.closeDb(database);
        }
    }

    /**
     * Removes all members of the room and returns how many rows were deleted, or 0 on failure.
     */
    public int delete(int roomId){
        SQLiteDatabase database = DatabaseHelper.getDB(mContext);
        int deleteRow = 0;
        try{
            deleteRow = database.delete(TABLE_NAME, ROOM_ID + "=?", new String[]{String.valueOf(roomId)});
        }catch (Exception e){
            LogUtil.e("room user delete " + e.getMessage());
        }finally {
            DatabaseHelper.closeDb(database);
        }

        return deleteRow;
    }
}
