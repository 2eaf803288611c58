/*
 * Keeps the fans table, which holds user ids only, and builds fan lists by joining it with the
 * userinfo table. The where clause a.user_id=b.user_id drops fans that have no userinfo row. The
 * full and paged lists pass through sort, which moves users whose spell does not start with a
 * letter to the end and records in the static numPosition where that tail begins. Keyword search
 * matches prefixes of spell, user_id or fspell and skips sort. Each method opens and closes its
 * own database handle, except insert(SQLiteDatabase, int), which uses the caller's.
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
 * 粉丝表
 */
public final class FansDataProvider extends BaseProvider
{
	private Context mContext;
	/**
	 * Static and shared by all instances. sort sets it to the number of letter-initial entries,
	 * which is the index where the moved entries start. It is only written when at least one entry
	 * is moved, so otherwise it keeps its earlier value.
	 */
	public static int numPosition=0;
	public FansDataProvider(Context context){
		this.mContext = context;
	}
	
	/**
	 * 查询粉丝列表
	 */
	public List<UserInfo> list(){
		// Returns the fans in spell order after sort, or null if the query throws. An empty table
		// gives an empty list, not null.
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		List<UserInfo> users = new ArrayList<UserInfo>();
		try {
			String sql = "select b.user_id,b.name,b.spell,b.avatar,b.birthday,b.sex,b.category_id,b.user_type,b.distance,b.signature,b.status,b.last_login_time,b.last_update_time from fans a left join userinfo b on a.user_id=b.user_id where a.user_id=b.user_id order by b.spell asc";
			cursor = db.rawQuery(sql.toString(), new String[]{});
			while (cursor.moveToNext()) {
				users.add(parseEntity(cursor));
			}
			users = sort(users);
			return users;
		} catch (Exception e) {
			LogUtil.e("fan list "+e.getMessage());
		} finally{
			if(cursor!=null){
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return null;
	}
	
	/**
	 * 查询粉丝列表
	 * @param pageSize 一页返回多少条数据
	 * @param pageIndex 跳过多少条数据
	 * @return List<UserInfo>
	 */
	public List<UserInfo> list(int pageSize, int pageIndex) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		List<UserInfo> users = new ArrayList<UserInfo>();
		try 
		{
			// 关联查询。先查询粉丝表，得到粉丝的userID，再关联用户信息表
			String sql = "select b.user_id,b.name,b.spell,b.avatar,b.birthday,b.sex,b.category_id,b.user_type,b.distance,b.signature,b.status,b.last_login_time,b.last_update_time from fans a left join userinfo b on a.user_id=b.user_id where a.user_id=b.user_id limit "
					+ pageIndex + "," + pageSize;
			cursor = db.rawQuery(sql.toString(), new String[]{});
			while (cursor.moveToNext()) {
				users.add(parseEntity(cursor));
			}
			users = sort(users);
			return users;
		} catch (Exception e) {
			LogUtil.e("fan list "+e.getMessage());
		} finally{
			if(cursor!=null){
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return null;
	}
	
	/**
	 * 查询粉丝列表
	 * @param keywords 关键词：比如说用户的名称，用户的ID等
	 * @return List<UserInfo>
	 */
	public List<UserInfo> list(String keywords) {
		if(StringUtils.isEmpty(keywords)) {
			return list(); 
			// 如果没有关键词，就返回所有的粉丝列表
		}
		
		// The keyword is converted with Spell.getFullSpell and lower-cased, then each of the three
		// patterns gets a trailing %. A key of "zh" therefore becomes "zh%", matching any spell,
		// user_id text or fspell that starts with it.
		String key = Spell.getFullSpell(keywords).toLowerCase(Locale.getDefault());
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		List<UserInfo> users = new ArrayList<UserInfo>();
		try {
			// 关联查询。先查询粉丝表，得到粉丝的userID。
			String sql = "select b.user_id,b.name,b.spell,b.avatar,b.birthday,b.sex,b.category_id,b.user_type,b.distance,b.signature,b.status,b.last_login_time,b.last_update_time from fans a left join userinfo b on a.user_id=b.user_id where a.user_id=b.user_id and (b.spell like ? or b.user_id like ? or b.fspell like ?) order by b.spell asc";
			cursor = db.rawQuery(sql,
					new String[] {new StringBuilder(String.valueOf(key)).append("%").toString(),
					new StringBuilder(String.valueOf(key)).append("%").toString(),
					new StringBuilder(String.valueOf(key)).append("%").toString()});
			while (cursor.moveToNext()) {
				users.add(parseEntity(cursor));
			}
			// Results keep the SQL spell order, and numPosition is left unchanged.
			return users;
		} catch (Exception e) {
			LogUtil.e("fan list "+e.getMessage());
		} finally{
			if(cursor!=null){
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return null;
	}
	
	/**
	 * 把拼音不以字母开头的粉丝移到列表末尾
	 */
	private List<UserInfo> sort(List<UserInfo> fansList) {
		List<UserInfo> fanList=new ArrayList<UserInfo>();
		// Removing at i shifts the next element into slot i, so i-- makes the loop check that slot
		// again. The feedback user and users whose first upper-cased spell character lies between
		// 'A' and 'Z' ('@' and '[' are the neighbours of that range) stay in place. Others,
		// including those with an empty spell (read as ' '), are moved to fanList in their
		// original order.
		for(int i=0; i<fansList.size(); i++)
		{
			UserInfo	fan = fansList.get(i);
			String	spell = fan.getSpell();
			// The service account's "-" spell keeps it at the top.
			if (fan.getUserId() == Consts.FEEDBACK_ID) {
				continue;
			}
			char firstChar = StringUtils.isEmpty(spell) ? ' ' : spell.toUpperCase(Locale.getDefault()).charAt(0);
			if ((firstChar > '@') && firstChar < '[') {
				continue;
			}
			fanList.add(fan);
			fansList.remove(i);
			i--;
		}
		if((fanList!=null)&&(!fanList.isEmpty()))
		{
			// For example, [Amy, 3bob, Carl] becomes [Amy, Carl, 3bob], and numPosition is set to
			// 2.
			numPosition = fansList.size();
			int size = fanList.size();
			for (int i=0; i<size; i++) {
				fansList.add(fanList.get(i));
			}
			fanList.clear();
		}
		return fansList;
	}
	
	/**
	 * 实体对象
	 * @param cursor
	 * @return UserInfo 实体
	 */
	private UserInfo parseEntity(Cursor cursor)
	{
		UserInfo user = new UserInfo();
		// Columns are read by name, so the order of the select list does not matter. fspell is not
		// read.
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
	 * 插入一个粉丝
	 * @param userId
	 */
	public void insert(int userId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			insert(db, userId);
		} catch (Exception e) {
			LogUtil.e("fan insert "+e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 抽象插入粉丝方法
	 * @param db
	 * @param userId
	 */
	public void insert(SQLiteDatabase db,int userId) {
		// Uses the caller's handle and neither opens nor closes it, so the caller owns the
		// database's lifetime. "or replace" replaces an existing row only when a uniqueness
		// constraint in the table's schema is hit.
		db.execSQL("insert or replace into " + TABLE_NAME + "("+ USER_ID + ") values(?);", new String[]{ String.valueOf(userId) });
	}
	
	/**
	 * 删除一个粉丝
	 * @param friendId 
	 */
	public int delete(int friendId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// The id is appended into the where clause directly; the int type limits it to digits
			// and a sign. Returns the number of rows deleted, or 0 on an exception.
			return db.delete(TABLE_NAME, USER_ID+"="+friendId, null);
		} catch (Exception e) {
			LogUtil.e("fan delete "+e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}
	
	/**
	 * 清空粉丝
	 */
	public void clearAll() {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// Removes all rows from fans only; userinfo rows are untouched.
			db.execSQL("delete from " + TABLE_NAME);
		} catch (Exception e) {
			LogUtil.e("fan clearAll "+e.getMessage());
		} finally{
			DatabaseHelper.closeDb(db);
		}
	}
	
	/** 表名 */
	public static final String TABLE_NAME = "fans";
	
	/** 数据库ID字段 */
	public static final String ID = "_id";
	
	/** 粉丝ID */
	public static final String USER_ID = "user_id";
}
