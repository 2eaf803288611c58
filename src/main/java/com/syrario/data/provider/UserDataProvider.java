/*
 * Reads and writes rows of the userinfo table for one app context and turns them into UserInfo
 * objects. Every method except the no-argument getOwnInfo and the two-argument addInviter opens
 * its own handle through DatabaseHelper.getDB. These methods bind values as SQL arguments, log any
 * exception through LogUtil.e instead of throwing it, and close the handle in a finally block.
 * Reads go through parseEntity, which looks each column up by name, so a select list can be in any
 * order. The writes differ in what they keep: a full insert or replace, insertBaseInfo variants
 * that insert or ignore and then update chosen columns, a single-column update, an insert that
 * only adds missing rows, and a relative coin change. Whenever the name is written through
 * insertBaseInfo, its spell and fspell columns are derived from it with Spell.
 */
package com.syrario.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.core.PacketDigest;
import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.pojo.UserInfo;
import com.syrario.spell.Spell;
import com.syrario.util.CommonUtil;
import com.syrario.util.Consts;
import com.syrario.util.LogUtil;

import java.util.Locale;

public final class UserDataProvider extends BaseProvider {
	public static final String TABLE_NAME = "userinfo";
	
	/**
	 * Column names of userinfo, used both to build SQL text and as the lookup keys for the
	 * BaseProvider getters in parseEntity; the fspell column has no constant and is written as a
	 * literal wherever it is used.
	 */
	public static final String USER_ID = "user_id";
	public static final String RANK = "rank";
	public static final String COIN = "coin";
	public static final String FRIENDS = "friends";
	public static final String FANS = "fans";
	public static final String RELATION = "relation";
	public static final String USER_TYPE = "user_type";
	public static final String SEX = "sex";
	public static final String CATEGORY_ID = "category_id";
	public static final String VERSION = "version";
	public static final String LAST_LOGIN_TIME = "last_login_time";
	public static final String DISTANCE = "distance";
	public static final String MOBILE = "mobile";
	public static final String NAME ="name";
	public static final String BIRTHDAY ="birthday";
	public static final String AVATAR ="avatar";
	public static final String SIGNATURE ="signature";
	public static final String STATUS ="status";
	public static final String SCHOOL ="school";
	public static final String FAVORITE ="favorite";
	public static final String JOB ="job";
	public static final String HAUNT ="haunt";
	public static final String PHOTO="photo";
	public static final String ROOM_ID="room_id";
	public static final String ROOM_NAME="room_name";
	public static final String ROOM_AVATAR="room_avatar";
	public static final String ROOM_DESCRIPTION="room_description";
	public static final String EMAIL="email";
	public static final String WEIBO="weibo";
	public static final String MOBILE_VERIFIED="mobile_verified";
	public static final String EMAIL_VERIFIED="email_verified";
	public static final String PHOTO_ID = "photo_id";
	public static final String INVITER_ID = "inviter_id";
	public static final String EXP = "exp";
	public static final String LAST_UPDATE_TIME = "last_update_time";
	public static final String SPELL = "spell";
	public static final String ID="_id";
	public static final String INTRO = "intro";

	/**
	 * The only state the provider keeps; it is passed to DatabaseHelper.getDB on each call, and
	 * each call closes what it opened.
	 */
	private Context mContext;

	public UserDataProvider(Context context){
		mContext=context;
	}
	
	/**
	 * 查询用户
	 */
	public UserInfo find(int user_id){
		// Gets a fresh handle for this lookup, which the finally block closes even when the query
		// throws.
		SQLiteDatabase db=DatabaseHelper.getDB(mContext);
		Cursor cursor=null;
		UserInfo userObj=null;
		try {
		// Unlike getOwnInfo's select, this list leaves out mobile_verified, email_verified,
		// photo_id and inviter_id, while parseEntity still asks for them by name.
		StringBuilder sbSQL=new StringBuilder("select user_id,rank,coin,friends,fans,relation,user_type,sex,category_id,version,last_login_time,distance,mobile,name,birthday,avatar,signature,status,school,favorite,job,haunt,photo,room_id,room_name," +
				"room_avatar,room_description,email,weibo,last_update_time,exp,intro from userinfo");
		sbSQL.append(" where ").append(USER_ID).append("=?");
		cursor=db.rawQuery(sbSQL.toString(),new String[]{String.valueOf(user_id)});
		// If several rows share the user_id, each one is parsed and the last row read is the one
		// returned; with no row, or on an exception, the result stays null.
		while (cursor.moveToNext()) {
			userObj=parseEntity(cursor);
		}
		}catch (Exception e) {
			LogUtil.e("user find "+ e.getMessage());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return userObj;
	}
	
	/**
	 * 登陆用户
	 */
	public UserInfo getOwnInfo(){
		// Uses the user id currently held by PacketDigest, so the result is null until a row for
		// that id has been stored.
		return getOwnInfo(PacketDigest.instance().getUserId());
	}
	/**
	 * Same lookup as find, but the select list also covers the verification flags, photo_id and
	 * inviter_id, so every column parseEntity maps is read from the table.
	 */
	public UserInfo getOwnInfo(int user_id) {
		SQLiteDatabase db=DatabaseHelper.getDB(mContext);
		Cursor cursor=null;
		UserInfo userObj=null;
		try {
		StringBuilder sbSQL=new StringBuilder("select user_id,rank,coin,friends,fans,relation,user_type,sex,category_id,version,last_login_time," +
				"distance,mobile,name,birthday,avatar,signature,status,school,favorite,job,haunt,photo,email,weibo,last_update_time,mobile_verified,email_verified,photo_id,inviter_id,room_id," +
				"room_name,room_avatar,room_description,exp,intro from userinfo");
		sbSQL.append(" where ").append(USER_ID).append("=?");
		cursor=db.rawQuery(sbSQL.toString(),new String[]{String.valueOf(user_id)});
		while (cursor.moveToNext()) {
			userObj=parseEntity(cursor);
		}
		}catch (Exception e) {
			LogUtil.e("getOwnInfo "+ e.getMessage());
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return userObj;
	}
	
	/**
	 * Maps the cursor's current row onto a new UserInfo; friends goes to the attention count and
	 * last_update_time to the last sync time. The spell and fspell columns are written by the
	 * insert methods but never read back here.
	 */
	private UserInfo parseEntity(Cursor cursor) {
		UserInfo userObj=new UserInfo();
		userObj.setUserId(getInt(cursor, USER_ID));
		userObj.setRank(getInt(cursor, RANK));
		userObj.setCoin(getInt(cursor, COIN));
		userObj.setAttentionNum(getInt(cursor, FRIENDS));
		userObj.setFansNum(getInt(cursor, FANS));
		userObj.setRelation(getByte(cursor, RELATION));
		userObj.setUserType(getByte(cursor, USER_TYPE));
		userObj.setSex(getByte(cursor, SEX));
		userObj.setCategoryId(getInt(cursor, CATEGORY_ID));
		userObj.setVersion(getShort(cursor, VERSION));
		userObj.setLastLoginTime(getLong(cursor, LAST_LOGIN_TIME));
		userObj.setDistance(getInt(cursor, DISTANCE));
		userObj.setMobile(getString(cursor, MOBILE));
		userObj.setName(getString(cursor, NAME));
		userObj.setBirthday(getString(cursor, BIRTHDAY));
		userObj.setAvatar(getString(cursor, AVATAR));
		userObj.setSignature(getString(cursor, SIGNATURE));
		userObj.setStatus(getString(cursor, STATUS));
		userObj.setSchool(getString(cursor, SCHOOL));
		userObj.setFavorite(getString(cursor, FAVORITE));
		userObj.setJob(getString(cursor, JOB));
		userObj.setHaunt(getString(cursor, HAUNT));
		userObj.setPhoto(getString(cursor, PHOTO));
		userObj.setRoomId(getInt(cursor, ROOM_ID));
		userObj.setRoomName(getString(cursor, ROOM_NAME));
		userObj.setRoomAvatar(getString(cursor, ROOM_AVATAR));
		userObj.setRoomDescription(getString(cursor, ROOM_DESCRIPTION));
		userObj.setEmail(getString(cursor, EMAIL));
		userObj.setWeibo(getString(cursor, WEIBO));
		userObj.setLastSyncTime(getLong(cursor, LAST_UPDATE_TIME));
		userObj.setMobileVerified(getByte(cursor, MOBILE_VERIFIED));
		userObj.setEmailVerified(getByte(cursor, EMAIL_VERIFIED));
		userObj.setPhoto_id(getString(cursor, PHOTO_ID));
		userObj.setInviterId(getInt(cursor, INVITER_ID));
		userObj.setExp(getInt(cursor, EXP));
		userObj.setIntro(getString(cursor, INTRO));
		return userObj;
	}

	/**
	 * Writes a complete row. Each column in the list gets a value, so a row replaced through it
	 * loses nothing that this call did not supply.
	 */
	public void insert(int userId, int rank, int coin, int attentionNum,int fansNum, byte relation,
			byte userType, byte sex, int categoryId, short version,
			long lastLoginTime, int distance, String mobile, String name,
			String spell, String fspell, String birthday, String avatar,
			String signature, String status, String school, String favorite,
			String job, String haunt, String photo, int roomId,
			String roomName, String roomAvatar, String roomDescription,
			String email, String weibo, byte mobileVerified,
			byte emailVerified,String photoId, int inviterId, int exp, String intro) {
		// For the feedback id only spell is forced to "-"; fspell keeps whatever the caller
		// passed.
		if(userId==Consts.FEEDBACK_ID){
			spell="-";
		}
		SQLiteDatabase db=DatabaseHelper.getDB(mContext);
		// insert or replace deletes a row that conflicts on a unique constraint and inserts the
		// new one in its place.
		StringBuilder sbSQL=new StringBuilder("insert or replace into ");
		sbSQL.append(TABLE_NAME).append("(").append(USER_ID).append(",").append(RANK).append(",").append(COIN).append(",").append(FRIENDS).append(",")
		     .append(FANS).append(",").append(RELATION).append(",").append(USER_TYPE).append(",").append(SEX).append(",")
		     .append(CATEGORY_ID).append(", ").append(VERSION).append(",").append(LAST_LOGIN_TIME).append(",").append(DISTANCE).append(",")
		     .append(MOBILE).append(",").append(NAME).append(",").append(SPELL).append(",").append("fspell").append(",").append(BIRTHDAY).append(",")
		     .append(AVATAR).append(",").append(SIGNATURE).append(",").append(STATUS).append(",").append(SCHOOL).append(",")
		     .append(FAVORITE).append(",").append(JOB).append(",").append(HAUNT).append(",").append(PHOTO).append(",")
		     .append(ROOM_ID).append(",").append(ROOM_NAME).append(",").append(ROOM_AVATAR).append(",").append(ROOM_DESCRIPTION).append(",")
		     .append(EMAIL).append(",").append(WEIBO).append(",").append(LAST_UPDATE_TIME).append(",")
		     .append(MOBILE_VERIFIED).append(",").append(EMAIL_VERIFIED).append(",").append(PHOTO_ID).append(",").append(INVITER_ID).append(",")
		     .append(EXP).append(",").append(INTRO)
		     .append(")").append(" values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
		// Values follow the column list above one for one. last_update_time takes
		// System.currentTimeMillis() at the moment of the call rather than a parameter; spell and
		// fspell come from the caller instead of being derived from the name.
		Object[] bindArgs = new Object[]{ 
				userId, rank, coin, attentionNum,fansNum,relation,userType,sex,categoryId,version,lastLoginTime
				,distance,mobile,name,spell,fspell,birthday,avatar,signature,status,school,favorite,job,haunt,photo,roomId,roomName
				,roomAvatar,roomDescription,email,weibo,System.currentTimeMillis(),mobileVerified,emailVerified,photoId,inviterId,exp,intro
		};
		try {
			db.execSQL(sbSQL.toString(), bindArgs);
		} catch (Exception e) {
			LogUtil.e(" user insert "+ e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Inserts only. When a row that conflicts already exists, insert or ignore leaves it as it
	 * was, so calling this again with a new name or avatar changes nothing.
	 */
	public void insertBaseInfo(int userId,byte sex,String name,String avatar) {
		SQLiteDatabase db=DatabaseHelper.getDB(mContext);
		// spell is the full Spell spelling of the name, lowercased with the default locale. It is
		// computed before the feedback check, which then replaces it with "-".
		String spell=Spell.getFullSpell(name).toLowerCase(Locale.getDefault());
		if(userId==Consts.FEEDBACK_ID)
			spell="-";
		StringBuilder sbSQL=new StringBuilder("insert or ignore into ");
		sbSQL.append(TABLE_NAME).append("(").append(USER_ID).append(",").append(SEX).append(",").append(NAME).append(",").append(SPELL).append(",").append("fspell").append(",").append(AVATAR).append(")");
		sbSQL.append(" values(?,?,?,?,?,?);");
		// fspell comes from Spell.getFullFirstSpell on the same name and is not affected by the
		// feedback override.
		Object[] bindArgs = new Object[]{ 
				userId,sex,name,spell,Spell.getFullFirstSpell(name).toLowerCase(Locale.getDefault()),avatar
		};
		try {
			db.execSQL(sbSQL.toString(), bindArgs);
		} catch (Exception e) {
			LogUtil.e("insertBaseInfo "+ e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * Inserts the base columns if the row is missing, then always rewrites birthday. For a row
	 * that already exists, sex, name and avatar stay unchanged and only birthday takes the new
	 * value.
	 */
	public void insertBaseInfo(int userId,byte sex,String name,String avatar,String birthday){
		String spell=Spell.getFullSpell(name).toLowerCase(Locale.getDefault());
		if(userId==Consts.FEEDBACK_ID)
			spell="-";
		SQLiteDatabase db=DatabaseHelper.getDB(mContext);
		StringBuilder sbSQL=new StringBuilder("insert or ignore into ");
		sbSQL.append(TABLE_NAME).append("(").append(USER_ID).append(",").append(SEX).append(",").append(NAME).append(",").append(SPELL).append(",").append("fspell").append(",").append(AVATAR).append(",").append(BIRTHDAY)
				.append(")");
		sbSQL.append(" values(?,?,?,?,?,?,?);");
		Object[] bindArgs = new Object[]{ 
				userId,sex,name,spell,Spell.getFullFirstSpell(name).toLowerCase(Locale.getDefault()),avatar,birthday
		};
		try {
			db.execSQL(sbSQL.toString(), bindArgs);
			
			// Runs after the insert whether or not the insert added a row. On a fresh row it
			// writes the same birthday again; on an existing one it is the only change.
			StringBuilder sb=new StringBuilder("update ");
			sb.append(TABLE_NAME).append(" set ").append(BIRTHDAY).append("=?");
			sb.append(" where ").append(USER_ID).append("=?");
			db.execSQL(sb.toString(), new Object[]{birthday,userId});
		} catch (Exception e) {
			LogUtil.e("insertBaseInfo "+ e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * Same insert-then-update pattern, with the update covering birthday, signature and user_type.
	 * The other inserted columns of an existing row are kept.
	 */
	public void insertBaseInfo(int userId,byte sex,String name,String avatar,String birthday,String signature,byte userType) {
		String spell=Spell.getFullSpell(name).toLowerCase(Locale.getDefault());
		if(userId==Consts.FEEDBACK_ID)
			spell="-";
		SQLiteDatabase db=DatabaseHelper.getDB(mContext);
		StringBuilder sbSQL=new StringBuilder("insert or ignore into ");
		sbSQL.append(TABLE_NAME).append("(").append(USER_ID).append(",").append(SEX).append(",").append(NAME).append(",").append(SPELL).append(",").append("fspell").append(",").append(AVATAR).append(",").append(BIRTHDAY)
			                                           .append(",").append(SIGNATURE).append(",").append(USER_TYPE).append(")");
		sbSQL.append(" values(?,?,?,?,?,?,?,?,?);");
		Object[] bindArgs = new Object[]{ 
			userId,sex,name,spell,Spell.getFullFirstSpell(name).toLowerCase(Locale.getDefault()),avatar,birthday,signature,userType
		};
		try {
			db.execSQL(sbSQL.toString(), bindArgs);
			
			StringBuilder sb=new StringBuilder("update ");
			// The three set clauses line up with the first three bound values; userId is bound
			// last for the where clause.
			sb.append(TABLE_NAME).append(" set ").append(BIRTHDAY).append("=?,").append(SIGNATURE).append("=?,").append(USER_TYPE).append("=?");
			sb.append(" where ").append(USER_ID).append("=?");
			db.execSQL(sb.toString(), new Object[]{birthday,signature,userType,userId});
		} catch (Exception e) {
			LogUtil.e("insertBaseInfo "+ e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Insert-then-update variant whose update rewrites birthday and intro only.
	 */
	public void insertBaseInfo(int userId, byte sex, String name,String avatar, String birthday,String intro) {
		String spell=Spell.getFullSpell(name).toLowerCase(Locale.getDefault());
		if(userId==Consts.FEEDBACK_ID)
			spell="-";
		SQLiteDatabase db=DatabaseHelper.getDB(mContext);
		StringBuilder sbSQL=new StringBuilder("insert or ignore into ");
		sbSQL.append(TABLE_NAME).append("(").append(USER_ID).append(",").append(SEX).append(",").append(NAME).append(",").append(SPELL).append(",").append("fspell").append(",").append(AVATAR).append(",").append(BIRTHDAY)
			                                           .append(",").append(INTRO).append(")");
		sbSQL.append(" values(?,?,?,?,?,?,?,?);");
		Object[] bindArgs = new Object[]{ 
			userId,sex,name,spell,Spell.getFullFirstSpell(name).toLowerCase(Locale.getDefault()),avatar,birthday,intro
		};
		try {
			db.execSQL(sbSQL.toString(), bindArgs);
			
			StringBuilder sb=new StringBuilder("update ");
			sb.append(TABLE_NAME).append(" set ").append(BIRTHDAY).append("=?,").append(INTRO).append("=?");
			sb.append(" where ").append(USER_ID).append("=?");
			db.execSQL(sb.toString(), new Object[]{birthday,intro,userId});
		} catch (Exception e) {
			LogUtil.e("insertBaseInfo "+ e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Insert-then-update variant whose update rewrites birthday and signature only; it differs
	 * from the six-argument insertBaseInfo only in writing signature instead of intro.
	 */
	public void insertBaseInfoForSign(int userId, byte sex, String name,String avatar, String birthday,String signature) {
		String spell=Spell.getFullSpell(name).toLowerCase(Locale.getDefault());
		if(userId==Consts.FEEDBACK_ID)
			spell="-";
		SQLiteDatabase db=DatabaseHelper.getDB(mContext);
		StringBuilder sbSQL=new StringBuilder("insert or ignore into ");
		sbSQL.append(TABLE_NAME).append("(").append(USER_ID).append(",").append(SEX).append(",").append(NAME).append(",").append(SPELL).append(",").append("fspell").append(",").append(AVATAR).append(",").append(BIRTHDAY)
			                                           .append(",").append(SIGNATURE).append(")");
		sbSQL.append(" values(?,?,?,?,?,?,?,?);");
		Object[] bindArgs = new Object[]{ 
			userId,sex,name,spell,Spell.getFullFirstSpell(name).toLowerCase(Locale.getDefault()),avatar,birthday,signature
		};
		try {
			db.execSQL(sbSQL.toString(), bindArgs);
			
			StringBuilder sb=new StringBuilder("update ");
			sb.append(TABLE_NAME).append(" set ").append(BIRTHDAY).append("=?,").append(SIGNATURE).append("=?");
			sb.append(" where ").append(USER_ID).append("=?");
			db.execSQL(sb.toString(), new Object[]{birthday,signature,userId});
		} catch (Exception e) {
			LogUtil.e("insertBaseInfo "+ e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Unlike the other insertBaseInfo variants, the follow-up update rewrites every inserted
	 * column except user_id. An existing row therefore ends up with the same nine values as a new
	 * one.
	 */
	public void insertBaseInfo(int userId,byte sex,String name,String avatar,String birthday,long time,int distance) {
		String spell=Spell.getFullSpell(name).toLowerCase(Locale.getDefault());
		if(userId==Consts.FEEDBACK_ID)
			spell="-";
		SQLiteDatabase db=DatabaseHelper.getDB(mContext);
		// The insert is ignored when the row already exists; the update below then writes the
		// listed columns, so columns not listed here, such as rank or coin, keep their values.
		StringBuilder sbSQL=new StringBuilder("insert or ignore into ");
		sbSQL.append(TABLE_NAME).append("(").append(USER_ID).append(",").append(SEX).append(",").append(NAME).append(",").append(SPELL).append(",").append("fspell").append(",").append(AVATAR).append(",").append(BIRTHDAY).append(",")
		     .append(LAST_LOGIN_TIME).append(",").append(DISTANCE).append(")");
		sbSQL.append(" values(?,?,?,?,?,?,?,?,?);");
		Object[] bindArgs = new Object[]{ 
				userId,sex,name,spell,Spell.getFullFirstSpell(name).toLowerCase(Locale.getDefault()),avatar,birthday,time,distance
		};
		try {
			db.execSQL(sbSQL.toString(), bindArgs);
			
			StringBuilder sb=new StringBuilder("update ");
			// sex, name, spell and fspell are rewritten here, so a changed name also refreshes
			// both spellings.
			sb.append(TABLE_NAME).append(" set ").append(SEX).append("=?,").append(NAME).append("=?,").append(SPELL).append("=?,").append("fspell").append("=?,").append(AVATAR).append("=?,")
			  .append(BIRTHDAY).append("=?,").append(LAST_LOGIN_TIME).append("=?,").append(DISTANCE).append("=?");
			sb.append(" where ").append(USER_ID).append("=?");
			// bindArgs[4] reuses the fspell computed for the insert, so Spell.getFullFirstSpell
			// runs only once. The values follow the order of the set list, with userId last for
			// the where clause.
			db.execSQL(sb.toString(), new Object[]{sex,name,spell,bindArgs[4],avatar,birthday,time,distance,userId});
		} catch (Exception e) {
			LogUtil.e("insertBaseInfo "+ e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 通用更新方式
	 */
	public void setColumnInfo(int userId, String columnName, String value) {
		// Only the value is bound. columnName becomes part of the SQL text, so it must be an
		// existing userinfo column. If no row has the user_id, the update changes nothing and no
		// row is created.
		SQLiteDatabase db=DatabaseHelper.getDB(mContext);
		StringBuilder sbSQL=new StringBuilder("update ");
		sbSQL.append(TABLE_NAME).append(" set ").append(columnName).append("=?");
		sbSQL.append(" where ").append(USER_ID).append("=?;");
		Object[] bindArgs = new Object[]{
				value,userId   
		};
		try {
			db.execSQL(sbSQL.toString(), bindArgs);
		} catch (Exception e) {
			LogUtil.e("setColumnInfo "+ e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * 增加陌生人
	 */
	public void addStranger(int userId,String name,String spell,String fspell) {
		// Adds a row holding only user_id, name, spell and fspell, and only when no row with that
		// user_id exists. The caller supplies both spellings, and no feedback-id check is made
		// here.
		SQLiteDatabase db=DatabaseHelper.getDB(mContext);
		StringBuilder sbSQL=new StringBuilder("insert into ");
		sbSQL.append(TABLE_NAME).append("(").append(USER_ID).append(",").append(NAME).append(",").append(SPELL).append(",").append("fspell)");
		// The not-exists subquery is what skips existing users. For userId 7 with a row already
		// stored, the select yields nothing, so the stored name stays.
		sbSQL.append(" select ?,?,?,? where not exists(select * from ").append(TABLE_NAME);
		sbSQL.append(" where ").append(USER_ID).append("=?)").append(";");
		// userId is bound twice: once as the inserted value and once in the subquery's where
		// clause.
		Object[] bindArgs = new Object[]{
				userId,name,spell,fspell,userId   
		};
		try {
			db.execSQL(sbSQL.toString(), bindArgs);
		} catch (Exception e) {
			LogUtil.e("addStranger "+ e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}

	public void alterMoney(int num) {
		// Always applies to the user id PacketDigest currently holds, never to an id passed in.
		int user_id=PacketDigest.instance().getUserId();
		// The update runs only when CommonUtil.isNotUserId returns false for that id; otherwise no
		// handle is opened.
		if(!CommonUtil.isNotUserId(user_id)){
			SQLiteDatabase db=DatabaseHelper.getDB(mContext);
			try {
				StringBuilder sbSQL=new StringBuilder("update ");
				// Relative change done inside SQLite, so the current coin value is not read first.
				// For example, coin 100 with num -30 becomes 70. The arguments are bound as
				// strings and SQLite converts the numeric text in the addition.
				sbSQL.append(TABLE_NAME).append(" set ").append(COIN).append(" =").append(COIN).append("+?");
				sbSQL.append(" where ").append(USER_ID).append("=?");
				db.execSQL(sbSQL.toString(), new String[]{String.valueOf(num),String.valueOf(user_id)});
			} catch (Exception e) {
				LogUtil.e("alterMoney "+ e.getMessage());
			}finally{
				DatabaseHelper.closeDb(db);
			}
		}
	}
	
	/**
	 * Owns the handle, logs any failure from the two-argument form and closes the handle
	 * afterwards.
	 */
	public void addInviter(int inviterId) {
		SQLiteDatabase db=DatabaseHelper.getDB(mContext);
		try {
			addInviter(db,inviterId);
		} catch (Exception e) {
			LogUtil.e("inviter addInviter "+ e.getMessage());
		}finally{
			DatabaseHelper.closeDb(db);
		}
	}
	
	/**
	 * The caller provides and keeps the handle, and any SQL exception propagates to the caller.
	 * The statement inserts a new row with only inviter_id set, so user_id and every other column
	 * take the table's defaults.
	 */
	public void addInviter(SQLiteDatabase db, int inviterId){
		StringBuilder sb=new StringBuilder("insert into userinfo(");
		sb.append("inviter_id) values(?)");
		db.execSQL(sb.toString(), new String[]{String.valueOf(inviterId)});
	}
}
