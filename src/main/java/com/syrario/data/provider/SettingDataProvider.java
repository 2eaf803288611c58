/*
 * Stores app settings as text in the settings table, one row per integer key held in the _id
 * column, with a static in-memory map in front of it. Writes go through add, which stores the row
 * and then updates the map. Reads go through find, which checks the map first, falls back to the
 * database and caches any value it finds. The public getters and setters pair up on fixed keys and
 * convert values to and from strings.
 */
package com.syrario.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.DatabaseHelper;
import com.syrario.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public final class SettingDataProvider extends BaseSettingProvider {

    public static final String TABLE_NAME = "settings";
    public static final String ID = "_id";
    public static final String VALUE = "value";

    public static final int ALL_DAY = 0x7F;//127
    public static final byte NOT_ALLOW_STRANGER = 0;
    public static final byte ALLOW_STRANGER = 1;
    public static final String ALL_TIME = "00:00--23:59";


    private Context mContext;

    public SettingDataProvider(Context context){
        this.mContext = context;
    }

    private void add(int type, String value){
        SQLiteDatabase database = DatabaseHelper.getDB(mContext);

        Object[] objects = new Object[]{
                type, value
        };

        try{
            database.execSQL("insert or replace into " + TABLE_NAME +"(" + ID+","+VALUE +")"+
                    " values(?,?)", objects);

            // Runs only after execSQL succeeds, so a failed write leaves the cache unchanged.
            updateCache(type, value);
        }catch (Exception e){
            LogUtil.e("setting add " + e.getMessage());
        }finally {
            DatabaseHelper.closeDb(database);
        }
    }

    @Override
    protected String find(int type){

        //memory cache

        String value = findInCache(type);
        // A null from the database is not cached, so a key that was never stored is looked up in
        // the database on every call.
        if(value == null){
            value = findInDb(type);
            if(value != null){
                updateCache(type, value);
            }
        }

        return value;
    }


    private String findInDb(int type){
        SQLiteDatabase database = DatabaseHelper.getDB(mContext);

        String value = null;

        Cursor cursor = null;
        try{
            String[] colums = new String[]{ID, VALUE};
            String selection = ID + "=?";
            String[] selectionArg = new String[]{String.valueOf(type)};

            cursor = database.query(TABLE_NAME,
                                    colums,
                                    selection,
                                    selectionArg,
                                    null,
                                    null,
                                    null);
            if(cursor.moveToNext()){
                value = cursor.getString(cursor.getColumnIndex(VALUE));
            }
        }catch (Exception e){
            LogUtil.e("setting findInDb " + e.getMessage());
        }finally {
            if(cursor != null){
                cursor.close();
            }

            DatabaseHelper.closeDb(database);
        }

        return value;
    }

    /**
     * Static, so all SettingDataProvider instances share it. It is keyed by the decimal text of
     * the setting key, and entries live until clear replaces the whole map. Writes made to the
     * table without going through add are not seen while a cached value exists.
     */
    private static Map<String, String> cacheData  = new HashMap<String, String>();

    public static void clear(){
        cacheData = new HashMap<String, String>();
    }

    private void updateCache(int type, String value){
        cacheData.put(String.valueOf(type), value);
    }

    private String findInCache(int type){
        return cacheData.get(String.valueOf(type));
    }

    public long getLastestSyncGiftMenuTime(){
        return getLong(7);
    }

    public boolean needSyncGiftMenu(){
        // 86400000 ms is 24 hours, so this is true once more than a day has passed since the
        // stored time.
        return  System.currentTimeMillis() - getLastestSyncGiftMenuTime() > 86400000L;
    }

    public void setLastestSyncGiftMenuTime(long time){
        add(7, String.valueOf(time));
    }

    public boolean needSyncGiftBox(){
        return  System.currentTimeMillis() - getLastestSyncGiftBoxTime() > 86400000L;
    }

    public long getLastestSyncGiftBoxTime(){
        return getLong(9);
    }

    public void setLastestSyncGiftBoxTime(long time){
        add(9, String.valueOf(time));
    }


    /**
     * Key 11 holds the byte as decimal text; allowReceiveStarangerMessage compares the value read
     * back with ALLOW_STRANGER.
     */
    public void modifyStrangerContactStatus(byte status){
        add(11, String.valueOf(status));
    }

    public boolean allowReceiveStarangerMessage(){
        return getStrangerContactStatus() == ALLOW_STRANGER;
    }

    public boolean notReceiveStarangerMessage(){
        return !allowReceiveStarangerMessage();
    }

    private int getStrangerContactStatus(){
        return getByte(11);
    }

    public void modifyAllowChatValue(byte status){
        add(12, String.valueOf(status));
    }

    public int getAllowChatValue(){
        return getByte(12);
    }

    /**
     * Key 13 is written from an int and read back with getInt, while key 14 below holds the string
     * exactly as given.
     */
    public void modifyAllowDayChatValue(int status){
        add(13, String.valueOf(status));
    }

    public int getAllowDayChatValue(){
        return getInt(13);
    }

    public void modifyAllowChatTime(String status){
        add(14, status);
    }

    public String getAllowDayChatTime(){
        return getString(14);
    }

}
