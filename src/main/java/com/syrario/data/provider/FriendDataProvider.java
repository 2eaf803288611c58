/*
 * Keeps the friends table, which holds user ids only, and builds friend lists by joining it with
 * userinfo, so friends without a userinfo row are left out. The full list and the user-type page
 * list are ordered by spell and then passed to sort. sort moves users whose spell does not start
 * with a letter to the end and stores in the static numPosition the index where they begin.
 * Keyword search matches prefixes of spell, user_id or fspell within one user type, and skips
 * sort. isFriend and getFriendsNum read the friends table alone, without the join.
 */
package com.syrario.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.pojo.UserInfo;
import com.syrario.spell.Spell;
import com.syrario.util.Consts;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 好友表
 */
public final class FriendDataProvider extends BaseProvider
{
	private Context mContext;
	/**
	 * Static and separate from FansDataProvider.numPosition. It holds the count of letter-initial
	 * friends after the last sort that moved anything, and a sort that moves nothing leaves it
	 * unchanged.
	 */
	public static int numPosition=0;
	public FriendDataProvider(Context context){
		this.mContext = context;
	}
	
	/**
	 * 查询好友列表
	 */
	public List<UserInfo> list(){
		// Returns null only when an exception is caught. Otherwise the list is in spell order with
		// non-letter spells last.
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		List<UserInfo> users = new ArrayList<UserInfo>();
		try {
			String sql = "select b.user_id,b.name,b.spell,b.avatar,b.birthday,b.sex,b.category_id,b.user_type,b.distance,b.signature,b.status,b.last_login_time,b.last_update_time from friends a left join userinfo b on a.user_id=b.user_id where a.user_id=b.user_id order by b.spell asc";
			cursor = db.rawQuery(sql.toString(), new String[]{});
			while (cursor.moveToNext()) {
				users.add(parseEntity(cursor));
			}
			users = sort(users);
			return users;
		} catch (Exception e) {
			LogUtil.e("friend list "+e.getMessage());
		} finally{
			if(cursor!=null){
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return null;
	}
	
	/**
	 * 按用户类型查询好友列表
	 * @param pageSize 一页返回多少条数据
	 * @param pageIndex 跳过多少条数据
	 * @return List<UserInfo>
	 */
	public List<UserInfo> list(byte userType, int pageSize, int pageIndex) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		List<UserInfo> users = new ArrayList<UserInfo>();
		try 
		{
			// 关联查询。先查询好友表，得到好友的userID，再关联用户信息表
			String sql = "select b.user_id,b.name,b.spell,b.avatar,b.birthday,b.sex,b.category_id,b.user_type,b.distance,b.signature,b.status,b.last_login_time,b.last_update_time from friends a left join userinfo b on a.user_id=b.user_id where a.user_id=b.user_id and b.user_type=? order by b.spell asc limit "
					+ pageIndex + "," + pageSize;
			cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(userType)});
			while (cursor.moveToNext()) {
				users.add(parseEntity(cursor));
			}
			users = sort(users);
			return users;
		} catch (Exception e) {
			LogUtil.e("friend list "+e.getMessage());
		} finally{
			if(cursor!=null){
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return null;
	}
	
	/**
	 * 查询好友列表
	 * @param keywords 关键词：比如说用户的名称，用户的ID等
	 * @param userType 用户类型
	 * @param pageSize 一页返回多少条数据
	 * @param pageIndex 从第几条数据开始
	 * @return List<UserInfo>
	 */
	public List<UserInfo> list(String keywords, byte userType, int pageSize, int pageIndex) {
		if(StringUtils.isEmpty(keywords)) {
			// An empty keyword falls back to the typed, paged list, which runs sort; a non-empty
			// keyword does not.
			return list(userType, pageSize, pageIndex); // 如果没有关键词，就返回所有的朋友列表
		}
		
		// The key goes through Spell.getFullSpell and lower-casing. It is then bound three times
		// with a trailing %, followed by userType for the fourth placeholder; the order must match
		// the placeholders in the SQL.
		String key = Spell.getFullSpell(keywords).toLowerCase(Locale.getDefault());
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		List<UserInfo> users = new ArrayList<UserInfo>();
		try {
			// 关联查询。先查询好友表，得到好友的userID。
			String sql = "select b.user_id,b.name,b.spell,b.avatar,b.birthday,b.sex,b.category_id,b.user_type,b.distance,b.signature,b.status,b.last_login_time,b.last_update_time from friends a left join userinfo b on a.user_id=b.user_id where a.user_id=b.user_id and ( b.spell like ? or b.user_id like ? or b.fspell like ? ) and b.user_type=? order by b.spell asc limit "
					+ pageIndex + "," + pageSize;
			cursor = db.rawQuery(sql,
					new String[] {new StringBuilder(String.valueOf(key)).append("%").toString(),
					new StringBuilder(String.valueOf(key)).append("%").toString(),
					new StringBuilder(String.valueOf(key)).append("%").toString(),
					String.valueOf(userType)});
			while (cursor.moveToNext()) {
				users.add(parseEntity(cursor));
			}
			return users;
		} catch (Exception e) {
			LogUtil.e("friend list "+e.getMessage());
		} finally{
			if(cursor!=null){
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return null;
	}
	
	/**
	 * 把拼音不以字母开头的好友移到列表末尾
	 */
	private List<UserInfo> sort(List<UserInfo> friendsList) {
		List<UserInfo> numFriendsList=new ArrayList<UserInfo>();
		// The i-- after remove re-examines the element that shifted into slot i, so no entry is
		// skipped. The feedback user and users whose upper-cased spell starts with 'A' to 'Z' stay
		// where they are. The rest, including those with an empty spell (treated as ' '), keep
		// their relative order and are appended at the end.
		for(int i=0; i<friendsList.size(); i++)
		{
			UserInfo	friend = friendsList.get(i);
			String	spell = friend.getSpell();
			// The service account's "-" spell keeps it at the top.
			if (friend.getUserId() == Consts.FEEDBACK_ID) {
				continue;
			}
			char firstChar = StringUtils.isEmpty(spell) ? ' ' : spell.toUpperCase(Locale.getDefault()).charAt(0);
			if ((firstChar > '@') && firstChar < '[') {
				continue;
			}
			numFriendsList.add(friend);
			friendsList.remove(i);
			i--;
		}
		if((numFriendsList!=null)&&(!numFriendsList.isEmpty()))
		{
			// For example, [Bo, _x, Dan, 9y] becomes [Bo, Dan, _x, 9y], and numPosition becomes 2.
			numPosition = friendsList.size();
			int size = numFriendsList.size();
			for (int i=0; i<size; i++) {
				friendsList.add(numFriendsList.get(i));
			}
			numFriendsList.clear();
		}
		return friendsList;
	}
	
	/**
	 * 实体对象
	 * @param cursor
	 * @return UserInfo 实体
	 */
	private UserInfo parseEntity(Cursor cursor)
	{
		UserInfo user = new UserInfo();
		// Reads the same thirteen columns as the select list by name. Columns missing from the
		// cursor are handled by the BaseProvider getters.
		user.setUserId(getInt(cursor, "user_id"));
		user.setAvatar(getString(cursor, "avatar"));
		user.setName(getString(cursor, "name"));
		user.setSpell(getString(cursor, "spell"));
		user.setBirthday(getString(cursor, "birthday"));
		user.setSex(getByte(cursor, "sex"));
		user.setUserType(getByte(cursor, "user_type"));
		user.setDistance(getInt(cursor, "distance"));
		user.setSignature(getString(cursor, "signature"));
		user.setCategoryId(getInt(cursor, "category_id"));
		user.setStatus(getString(cursor, "status"));
		user.setLastSyncTime(getLong(cursor, "last_update_time"));
		user.setLastLoginTime(getLong(cursor, "last_login_time"));
		return user;
	}
	
	/**
	 * 插入一个好友
	 * @param userId
	 */
	public void insert(int userId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			insert(db, userId);
		} catch (Exception e) {
			LogUtil.e("friend insert "+e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 抽象插入好友方法
	 * @param db
	 * @param userId
	 */
	public void insert(SQLiteDatabase db,int userId) {
		// Runs on the caller's handle and leaves opening and closing to the caller. The
		// insert(int) overload wraps it with its own handle and catches and logs the exception.
		db.execSQL("insert or replace into " + TABLE_NAME + "("+ USER_ID + ") values(?);", new String[]{ String.valueOf(userId) });
	}
	
	/**
	 * 删除一个好友
	 * @param friendId 
	 */
	public int delete(int friendId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Deletes by user_id and returns the number of removed rows, or 0 when none matched or
			// an exception was caught.
			return db.delete(TABLE_NAME, USER_ID+"="+friendId, null);
		} catch (Exception e) {
			LogUtil.e("friend delete "+e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}
	
	/**
	 * 清空好友
	 */
	public void clearAll() {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			db.execSQL("delete from " + TABLE_NAME);
		} catch (Exception e) {
			LogUtil.e("friend clearAll "+e.getMessage());
		} finally{
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 当前userId是否是好友
	 * @param userId
	 * @return 是否是好友
	 */
	public boolean isFriend(int userId){
		return isFriend(String.valueOf(userId));
	}
	
	/**
	 *  当前userId不是好友
	 * @param userId
	 * @return 是否不是好友
	 */
	public boolean isNotFriend(int userId){
		// isFriend returns false when its query throws, so this returns true in that case as well
		// as for a real non-friend.
		return !isFriend(String.valueOf(userId));
	}

	/**
	 * 当前userId是否是好友
	 * @param userId
	 * @return 是否是好友
	 */
	public boolean isFriend(String userId){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		try 
		{
			String sql = "select "+ USER_ID + " from " +TABLE_NAME + " where "+ USER_ID + "=?";
			// The id is bound as a string parameter. Any row with that user_id gives true, and no
			// row or an exception gives false.
			cursor = db.rawQuery(sql, new String[]{ userId});
			if(cursor.moveToNext()){
				return true;
			}
		} catch (Exception e) {
			LogUtil.e("friend isFriend "+e.getMessage());
		} finally{
			if(cursor!=null){
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return false;
	}
	
	public int getFriendsNum(){
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		int num=0;
		try {
			// count(user_id) counts the rows of friends whose user_id is not null, with no join to
			// userinfo. It can therefore be higher than the length of list(), and it returns 0 if
			// the query throws.
			cursor = db.rawQuery("select count(user_id) from friends", null);
			if(cursor.moveToNext()){
				 num= cursor.getInt(0);
			}
		} catch (Exception e) {
			LogUtil.e("friend getFriendsNum "+e.getMessage());
		} finally{
			if(cursor!=null){
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return num;
	}
	
	/** 表名 */
	public static final String TABLE_NAME = "friends";
	
	/** 数据库ID字段 */
	public static final String ID = "_id";
	
	/** 好友ID */
	public static final String USER_ID = "user_id";
}
