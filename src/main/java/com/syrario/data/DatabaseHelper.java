/*
 * Creates and migrates the app's SQLite schema and hands out two shared connections: a per-user
 * database whose file name carries the current user id, and one public database. getDB and
 * getPublicDB open a handle on first use and count callers, and closeDb and closePublicDB
 * decrement those counts, so each get should be matched by one close. Every static method that
 * touches the handles or counters is synchronized on the class, which guards that shared state.
 */
package com.syrario.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrario.core.PacketDigest;
import com.syrario.util.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Callers currently holding the per-user handle; set back to 1 whenever a new handle is
	 * opened.
	 */
	private static int dbOpenCount = 0;
	/**
	 * The same count for the public handle.
	 */
	private static int publicDbOpenCount = 0;

	/**
	 * Cached writable handle shared by all callers; null until first requested and again after it
	 * is closed or cleared.
	 */
	private static SQLiteDatabase db = null;
	private static SQLiteDatabase publicDb = null;

	public DatabaseHelper(Context context, String dbName) {
		// Schema version 7. Raising it makes SQLiteOpenHelper call onUpgrade on existing files, so
		// each bump needs a matching step there, while new files only run onCreate.
		super(context, dbName, null, 7);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once for a file with no schema and must produce the same tables an upgraded file
		// ends up with.
		db.execSQL("create table channelroom(_id integer primary key autoincrement,"
				+ "room_id integer, " + "flag integer)");
		// Pair indexes allow one row per combination: room 5 may appear with flag 1 and with flag
		// 2, but an insert of a second room 5 with flag 1 is rejected.
		db.execSQL("create unique index ix_channelroom on channelroom(room_id, flag)");

		db.execSQL("create table roommember(_id integer primary key autoincrement,"
				+ "room_id integer, " + "user_id integer)");
		db.execSQL("create unique index ix_roommember on roommember(room_id, user_id)");

		db.execSQL("create table roomhistory(_id integer primary key autoincrement,"
				+ "room_id integer)");
		db.execSQL("create unique index ix_roomhistory_room_id on roomhistory(room_id)");

		db.execSQL("create table roominfo(_id integer primary key autoincrement,"
				+ "room_id integer,"
				+ "version integer default 0,"
				+ "category_id integer,"
				+ "in_num integer,"
				+ "max_num integer,"
				+ "act_status integer,"
				+ "actor_id integer,"
				+ "master_id text,"
				+ "room_name text,"
				+ "liveurl text,"
				+ "avatar text,"
				+ "description text,"
				+ "time integer,"
				+ "last_update_time integer" + ")");
		db.execSQL("create unique index ix_roominfo_room_id on roominfo(room_id)");

		db.execSQL("create table sharelist(_id integer primary key autoincrement,"
				+ "share_id integer, " + "flag integer)");
		db.execSQL("create unique index ix_sharelist_flag on sharelist(flag,share_id)");

		db.execSQL("create table realizelist(_id integer primary key autoincrement,"
				+ "share_id integer)");
		db.execSQL("create unique index ix_realizelist_share_id on realizelist(share_id)");

		db.execSQL("create table sutralist(_id integer primary key autoincrement,"
				+ "sutra_id integer)");
		db.execSQL("create unique index ix_sutralist_sutra_id on sutralist(sutra_id)");

		db.execSQL("create table sutrainfo(_id integer primary key autoincrement,"
				+ "sutra_id  integer,"
				+ "name text,"
				+ "master text,"
				+ "lection text,"
				+ "description text,"
				+ "big_img_url  text,"
				+ "small_img_url  text," + "audio_url  text," + "num integer)");
		db.execSQL("create unique index ix_sutrainfo_sutra_id on sutrainfo(sutra_id)");

		db.execSQL("create table share(_id integer primary key autoincrement,"
				+ "user_id integer," + "share_id integer)");
		db.execSQL("create unique index ix_share on share(user_id, share_id)");

		db.execSQL("create table sharegift(_id integer primary key autoincrement,"
				+ "share_id integer,"
				+ "user_id integer,"
				+ "gift_id integer,"
				+ "gift_num integer,"
				+ "gift_name text,"
				+ "gift_unit text,"
				+ "gift_thumb_url text" + ")");
		db.execSQL("create unique index ix_sharegift on sharegift(share_id, user_id)");

		db.execSQL("create table shareinfo(_id integer primary key autoincrement,"
				+ "share_id  integer,"
				+ "share_user_id integer,"
				+ "name text,"
				+ "avatar text,"
				+ "type integer,"
				+ "time integer,"
				+ "width  integer,"
				+ "height  integer,"
				+ "play_time  integer,"
				+ "score  integer,"
				+ "score_times integer,"
				+ "my_score integer,"
				+ "view_count integer,"
				+ "comment_count integer,"
				+ "tag text,"
				+ "description text,"
				+ "cover_url  text,"
				+ "content text," + "flag integer)");
		db.execSQL("create unique index ix_shareinfo_share_id on shareinfo(share_id)");

		db.execSQL("create table  sharecomment(_id integer primary key autoincrement,"
				+ "comment_id  integer,"
				+ "share_id  integer,"
				+ "user_id integer,"
				+ "comment_content  text,"
				+ "is_reply  integer ,"
				+ "comment_time integer" + ")");
		db.execSQL("create unique index ix_sharecomment_id on sharecomment(comment_id)");

		// sharequeue has no unique index, so duplicate rows are allowed. Here push_type has no
		// default, while the column onUpgrade adds defaults to 0, so a row inserted without it
		// reads null on a fresh install and 0 on an upgraded one.
		db.execSQL("create table  sharequeue(_id integer primary key autoincrement,"
				+ "tag text,"
				+ "description text,"
				+ "type integer,"
				+ "cover_url text,"
				+ "content text,"
				+ "width  integer,"
				+ "height  integer,"
				+ "play_time  integer,"
				+ "progress integer,"
				+ "total_size integer,"
				+ "upload_status integer,"
				+ "status integer,"
				+ "last_upload_time integer,"
				+ "create_time integer,"
				+ "push_type integer"
				+ ")");

		db.execSQL("create table channelsingle(_id integer primary key autoincrement,"
				+ "user_id integer, " + "flag integer)");
		db.execSQL("create unique index ix_channelsingle on channelsingle(user_id, flag)");

		db.execSQL("create table star(_id integer primary key autoincrement,"
				+ "user_id integer, " + "flag integer)");
		db.execSQL("create unique index ix_star on star(user_id, flag)");

		db.execSQL("create table nearybs(_id integer primary key autoincrement,"
				+ "user_id integer, " + "bump integer)");
		db.execSQL("create unique index ix_nearybs_user_id on nearybs(user_id)");

		db.execSQL("create table blacklist(_id integer primary key autoincrement,"
				+ "user_id integer)");
		db.execSQL("create unique index ix_blacklist_user_id on blacklist(user_id)");

		db.execSQL("create table fans(_id integer primary key autoincrement,"
				+ "user_id integer)");
		db.execSQL("create unique index ix_fans_user_id on fans(user_id)");

		db.execSQL("create table friends(_id integer primary key autoincrement,"
				+ "user_id integer)");
		db.execSQL("create unique index ix_friends_user_id on friends(user_id)");

		db.execSQL("create table userinfo(_id integer primary key autoincrement,"
				+ "user_id integer,"
				+ "rank integer,"
				+ "coin integer,"
				+ "friends integer,"
				+ "fans integer,"
				+ "relation integer,"
				+ "user_type integer,"
				+ "sex integer,"
				+ "category_id integer,"
				+ "version integer default 0,"
				+ "last_login_time integer,"
				+ "distance integer default 0,"
				+ "mobile text,"
				+ "name text,"
				+ "spell text,"
				+ "fspell text,"
				+ "birthday text,"
				+ "avatar text,"
				+ "signature text,"
				+ "status text,"
				+ "school text,"
				+ "favorite text,"
				+ "job text,"
				+ "haunt text,"
				+ "photo text,"
				+ "room_id integer,"
				+ "room_name text,"
				+ "room_avatar text," + "room_description text,"
				+ "exp integer," + "intro text," + "email text,"
				+ "weibo text," + "last_update_time integer,"
				+ "mobile_verified integer," + "email_verified integer,"
				+ "photo_id text," + "inviter_id integer" + ")");
		db.execSQL("create unique index ix_userinfo_user_id on userinfo(user_id)");
		// spell and fspell get non-unique indexes so lookups and sorting by them avoid a full
		// scan.
		db.execSQL("create index ix_userinfo_spell on userinfo(spell)");
		db.execSQL("create index ix_userinfo_fspell on userinfo(fspell)");

		db.execSQL("create table messages(_id integer primary key autoincrement,"
				+ "msg_id integer,"
				+ "user_id integer,"
				+ "msg_type integer,"
				+ "msg_category integer,"
				+ "content text,"
				+ "new_count integer,"
				+ "create_time integer,"
				+ "msg_status integer)");
		// messages and chatlogs use plain indexes because ids may repeat; for example, many
		// chatlogs rows can share one chat_id.
		db.execSQL("create index ix_messages_create_time on messages(create_time)");
		db.execSQL("create index ix_messages_msg_id on messages(msg_id)");

		db.execSQL("create table chatlogs(_id integer primary key autoincrement,"
				+ "chat_id integer,"
				+ "chat_type integer,"
				+ "chat_style integer,"
				+ "user_id integer,"
				+ "chat_action integer,"
				+ "chat_category integer,"
				+ "play_time integer,"
				+ "play_status integer default 0,"
				+ "friend_status integer default 0,"
				+ "content text,"
				+ "create_time integer,"
				+ "status integer,"
				+ "db_id integer,"
				+ "chatlog_id integer)");
		db.execSQL("create index ix_chatlogs_chat_id on chatlogs(chat_id)");
		db.execSQL("create index ix_chatlogs_db_id_chatlog_id on chatlogs(db_id, chatlog_id)");

		db.execSQL("create table giftinfo(_id integer primary key autoincrement,"
				+ "gift_id integer,"
				+ "category_id integer,"
				+ "gift_type integer,"
				+ "gift_price integer,"
				+ "rebate_condition integer,"
				+ "rebate_pirce integer,"
				+ "rebate_expiry_time integer,"
				+ "is_rebated integer,"
				+ "gift_name text,"
				+ "gift_url text,"
				+ "gift_unit text,"
				+ "gift_load_time integer,"
				+ "gift_thumb_url text"
				+ ")");
		db.execSQL("create unique index ix_giftinfo_gift_id on giftinfo(gift_id)");

		db.execSQL("create table usergifts(_id integer primary key autoincrement,"
				+ "user_id integer," + "gift_id integer,"
				+ "gift_num integer," + "total_amount integer,"
				+ "gift_name text," + "gift_unit text,"
				+ "gift_thumb_url text" + ")");
		db.execSQL("create unique index ix_usergifts on usergifts(user_id,gift_id)");

		db.execSQL("create table heatgifts(_id integer primary key autoincrement,"
				+ "gift_id integer)");
		db.execSQL("create unique index ix_heatgifts_gift_id on heatgifts(gift_id)");

		db.execSQL("create table giftstatus(_id integer primary key autoincrement,"
				+ "gift_id integer,"
				+ "user_id integer,"
				+ "gift_num integer,"
				+ "gift_totalprice integer,"
				+ "gift_inprice integer,"
				+ "gift_name text,"
				+ "gift_unit text,"
				+ "gift_thumb_url text,"
				+ "gift_url text,"
				+ "gift_type integer,"
				+ "gift_src integer,"
				+ "time integer," + "status integer" + ")");

		// A plain integer primary key without autoincrement, so callers choose the _id and each id
		// keys one text value.
		db.execSQL("create table settings(_id integer primary key,value text"
				+ ")");

		db.execSQL("create table giftsmenu(_id integer primary key autoincrement,"
				+ "category_id integer," + "name text," + "url text,"
				+ "latestime integer" + ")");
		db.execSQL("create unique index ix_giftsmenu_category_id on giftsmenu(category_id)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Returns without change when oldVersion is not below newVersion.
		if (oldVersion >= newVersion) {
			return;
		}
		try {
			// Steps are cumulative by old version: from 5, both blocks run; from 6, only the sutra
			// block runs. They share one try, so an exception skips the steps after it and is only
			// logged; onUpgrade then returns normally and the helper still records the new
			// version.
			if (oldVersion < 6) {
				db.execSQL("ALTER TABLE sharequeue ADD COLUMN push_type integer default 0;");
			}
			if (oldVersion < 7) {
				// Same definitions as in onCreate; files below version 7 lack these tables.
				db.execSQL("create table sutralist(_id integer primary key autoincrement,"
						+ "sutra_id integer)");
				db.execSQL("create unique index ix_sutralist_sutra_id on sutralist(sutra_id)");
				db.execSQL("create table sutrainfo(_id integer primary key autoincrement,"
						+ "sutra_id  integer,"
						+ "name text,"
						+ "master text,"
						+ "lection text,"
						+ "description text,"
						+ "big_img_url  text,"
						+ "small_img_url  text,"
						+ "audio_url  text," + "num integer)");
				db.execSQL("create unique index ix_sutrainfo_sutra_id on sutrainfo(sutra_id)");
			}

		} catch (Exception e) {
			LogUtil.e("upgrad db:" + e.getMessage());
		}
	}

	public synchronized static SQLiteDatabase getDB(Context context) {
		// Counts every caller, and a fresh open overrides that with 1. For example, if the count
		// is 3 when clear runs, the next getDB raises it to 4 and then sets it to 1.
		dbOpenCount++;
		if (db == null) {
			dbOpenCount = 1;
			// A new helper is built on each open, and the file name comes from getDbName at this
			// moment. A handle opened before the user id changes keeps pointing at the earlier
			// user's file until it is closed or cleared.
			db = getDatabaseHelper(context, getDbName()).getWritableDatabase();
		}

		return db;
	}

	public synchronized static SQLiteDatabase getPublicDB(Context context) {
		publicDbOpenCount++;
		if (publicDb == null) {
			publicDbOpenCount = 1;
			publicDb = getDatabaseHelper(context, getPublicDbName())
					.getWritableDatabase();
		}

		return publicDb;
	}

	private static DatabaseHelper getDatabaseHelper(Context context,
			String dbName) {
		return new DatabaseHelper(context, dbName);
	}

	/**
	 * Closes only when the counter falls to 0, and the counter is clamped so extra closes never
	 * drive it negative. The handle passed in is closed, and the shared field is cleared only when
	 * it holds that same handle.
	 */
	public synchronized static void closeDb(SQLiteDatabase db) {
		dbOpenCount--;
		if (dbOpenCount <= 0) {
			dbOpenCount = 0;
			if (db != null) {
				db.close();
				if (DatabaseHelper.db == db) {
					DatabaseHelper.db = null;
				}
			}
		}

	}

	/**
	 * Unlike closeDb, this clears publicDb whenever the count reaches zero and the argument is
	 * non-null, without checking that the argument is the cached handle.
	 */
	public synchronized static void closePublicDB(SQLiteDatabase db) {
		publicDbOpenCount--;
		if (publicDbOpenCount <= 0) {
			publicDbOpenCount = 0;
			if (db != null) {
				db.close();
				publicDb = null;
			}
		}

	}

	public static String getDbName() {
		// Gives each user a separate file; for example, a user id of 42 yields "syrario_42".
		return "syrario_"
				+ PacketDigest.instance().getUserId();
	}

	public static String getPublicDbName() {
		return "syrario";
	}

	/**
	 * Closes the per-user handle at once, whatever dbOpenCount holds, and leaves the count
	 * unchanged; the next getDB reopens it and sets the count to 1. The public handle is not
	 * touched.
	 */
	public synchronized static void clear() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

}
