/*
 * Caches comments on shared posts in the sharecomment table and reads them back with the
 * commenting user's name, avatar and sex from the userinfo table. add writes one comment, getList
 * returns the oldest comments of one share up to a limit, and clearWithShareId deletes all
 * comments of a share. Each method opens the database through DatabaseHelper, logs rather than
 * throws on failure, and releases the database in a finally block.
 */
package com.syrario.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.pojo.ShareComment;
import com.syrario.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class ShareCommentProvider extends BaseProvider {

    public static final String TABLE_NAME = "sharecomment";

    public static final String ID = "_id";
    public static final String COMMENT_ID = "comment_id";
    public static final String SHARE_ID = "share_id";
    public static final String USER_ID = "user_id";
    public static final String COMMENT_CONTENT = "comment_content";
    public static final String COMMENT_TIME = "comment_time";
    public static final String IS_REPLY = "is_reply";

    private Context mContext;

    public ShareCommentProvider(Context context){
        mContext = context;
    }

    /**
     * Besides the comment columns, reads name, avatar and sex from the joined userinfo row, so it
     * only works on cursors from getList, which selects them.
     */
    private ShareComment parseEntity(Cursor cursor){
        ShareComment comment = new ShareComment();

        comment.setCommentId(getInt(cursor, COMMENT_ID));

        comment.setShareId(getInt(cursor, SHARE_ID));
        comment.setUserId(getInt(cursor, USER_ID));
        comment.setCommentContent(getString(cursor, COMMENT_CONTENT));
        comment.setIsReply(getByte(cursor, IS_REPLY));
        comment.setCommentTime(getLong(cursor, COMMENT_TIME));

        comment.setUserName(getString(cursor, "name"));
        comment.setAvatar(getString(cursor, "avatar"));
        comment.setSex(getByte(cursor, "sex"));

        return comment;
    }

    /**
     * Returns up to limit comments of shareId in ascending _id order. Returns an empty list when
     * there are none and null when the query throws. A comment whose user has no userinfo row is
     * still returned, with the user columns null.
     */
    public List<ShareComment> getList(int shareId, int limit){
        SQLiteDatabase database = DatabaseHelper.getDB(mContext);

        List<ShareComment> comments = new ArrayList<ShareComment>();
        Cursor cursor = null;
        try{
            StringBuffer buffer = new StringBuffer();
            // limit is an int written into the SQL text as decimal, so with limit 20 the query
            // ends "asc limit 20"; in SQLite a negative limit means no upper bound.
            buffer.append("select a.").append(ID).append(",a.")
                    .append(COMMENT_ID).append(",a.")
                    .append(SHARE_ID).append(",a.")
                    .append(USER_ID).append(",a.")
                    .append(COMMENT_CONTENT).append(",a.")
                    .append(IS_REPLY).append(",a.")
                    .append(COMMENT_TIME).append(",b.")
                    .append("name").append(",b.")
                    .append("avatar").append(",b.")
                    .append("sex")
                    .append(" from ").append(TABLE_NAME).append(" a ")
                    .append(" left join ").append("userinfo").append(" b ")
                    .append(" on a.").append(USER_ID).append("=b.").append("user_id")
                    .append(" where a.").append(SHARE_ID).append("=?")
                .append(" order by a.").append(ID).append(" asc limit ").append(limit);

            cursor = database.rawQuery(buffer.toString(), new String[]{
                    String.valueOf(shareId)});
            while(cursor.moveToNext()){
                ShareComment comment = parseEntity(cursor);
                comments.add(comment);
            }
            return comments;
        }catch (Exception e){
            LogUtil.e("ShareComment list " + e.getMessage());
        }finally {
            if(cursor != null) {
                cursor.close();
            }
            DatabaseHelper.closeDb(database);
        }
        return null;
    }

    /**
     * When the new row clashes with an existing one on a unique key, SQLite replaces it. is_reply
     * is not in the column list, so a new row takes the column's default.
     */
    public void add(int commentId, int shareId, int userId, String content, long commentTime){
        SQLiteDatabase database = DatabaseHelper.getDB(mContext);

        Object[] objects = new Object[]{
                commentId, shareId, userId, content, commentTime
        };

        try{
            database.execSQL("insert or replace into " + TABLE_NAME +"(" + COMMENT_ID + "," + SHARE_ID +"," + USER_ID + "," + COMMENT_CONTENT + "," +COMMENT_TIME +")"+
                                " values(?,?,?,?,?);", objects);

        }catch (Exception e){
            LogUtil.e("add " + e.getMessage());
        }finally {
            DatabaseHelper.closeDb(database);
        }


    }

    public void clearWithShareId(int shareId){

        SQLiteDatabase database = DatabaseHelper.getDB(mContext);

        try{
            // shareId is appended to the SQL text as a decimal number instead of being bound, and
            // every row with that share_id is removed.
            database.execSQL("delete from " + TABLE_NAME+ " where " + SHARE_ID + "=" + shareId);
        }catch (Exception e){
            LogUtil.e("comment clearAll " + e.getMessage());
        }finally {
            DatabaseHelper.closeDb(database);
        }
    }


}
