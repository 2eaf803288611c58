/*
 * Keeps descriptive data for each sutra id (name, master, lection, description, image and audio
 * URLs, num) in the sutrainfo table. Full records are written with insert or replace.
 * insertBaseInfo writes only id, name and num with insert or ignore, so a conflicting existing row
 * is kept as it is. Lookups, existence checks, deletes and num updates all key on sutra_id rather
 * than _id, and each method closes its handle in finally and logs errors instead of throwing them.
 */
package com.syrario.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.pojo.SutraInfo;
import com.syrario.util.LogUtil;

/**
 * 经书信息
 * 
 */
public final class SutraInfoDataProvider extends BaseProvider {
	public static final String TABLE_NAME = "sutrainfo";
	public static final String SUTRA_ID = "sutra_id";
	public static final String ID = "_id";
	public static final String NAME = "name";
	public static final String MASTER = "master";
	public static final String LECTION = "lection";
	public static final String DESCRIPTION = "description";
	public static final String BIG_IMG_URL = "big_img_url";
	public static final String SMALL_IMG_URL = "small_img_url";
	public static final String AUDIO_URL = "audio_url";
	public static final String NUM = "num";
	private Context mContext;

	public SutraInfoDataProvider(Context context) {
		this.mContext = context;
	}

	/**
	 * Returns the record for sutraId, or null when nothing matches or the query fails. _id is
	 * selected, but parseEntity does not read it.
	 */
	public SutraInfo findSutraInfo(int sutraId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		SutraInfo sutra = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select").append(" a.").append(ID).append(",a.").append(SUTRA_ID).append(",a.").append(NAME)
					.append(",a.").append(MASTER).append(",a.").append(LECTION).append(",a.").append(DESCRIPTION)
					.append(",a.").append(BIG_IMG_URL).append(",a.").append(SMALL_IMG_URL).append(",a.").append(AUDIO_URL)
					.append(",a.").append(NUM);

			sql.append(" from ").append(TABLE_NAME).append(" a").append(" where ").append("a.").append(SUTRA_ID)
					.append("=?");
			cursor = db.rawQuery(sql.toString(), new String[] { String.valueOf(sutraId) });

			// The loop does not stop at the first match, so every matching row overwrites the
			// previous result. With duplicate sutra_id rows, the last row in cursor order is
			// returned.
			while (cursor.moveToNext()) {
				sutra = parseEntity(cursor);
			}
		} catch (Exception e) {
			LogUtil.e("sutra find " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return sutra;
	}

	private SutraInfo parseEntity(Cursor cursor) {
		SutraInfo sutra = new SutraInfo();
		sutra.setSutraId(getInt(cursor, SUTRA_ID));
		sutra.setName(getString(cursor, NAME));
		sutra.setMaster(getString(cursor, MASTER));
		sutra.setLection(getString(cursor, LECTION));
		sutra.setDescription(getString(cursor, DESCRIPTION));
		sutra.setBigImgUrl(getString(cursor, BIG_IMG_URL));
		sutra.setSmallImgUrl(getString(cursor, SMALL_IMG_URL));
		sutra.setAudioUrl(getString(cursor, AUDIO_URL));
		sutra.setNum(getInt(cursor, NUM));
		return sutra;
	}

	/**
	 * Writes nine columns. Under insert or replace, a row that conflicts on a unique constraint is
	 * removed and replaced, so a null argument stores NULL rather than keeping an earlier value.
	 * The SQL is built before the try, so only execSQL failures are logged.
	 */
	public void insert(int sutraId, String name, String master, String lection, String description, String bigImgUrl,
			String smallImgUrl, String audioUrl, int num) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		StringBuilder sql = new StringBuilder();
		sql.append("insert or replace into ").append(TABLE_NAME).append("(").append(SUTRA_ID).append(",").append(NAME)
				.append(",").append(MASTER).append(",").append(LECTION).append(",").append(DESCRIPTION).append(",")
				.append(BIG_IMG_URL).append(",").append(SMALL_IMG_URL).append(",").append(AUDIO_URL).append(",").append(NUM)
				.append(") values(?,?,?,?,?,?,?,?,?);");
		try {
			db.execSQL(sql.toString(), new Object[] { sutraId, name, master, lection, description, bigImgUrl, smallImgUrl,
					audioUrl, num });
		} catch (Exception e) {
			LogUtil.e(" sutra insert " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Inserts only sutra_id, name and num; the other columns take whatever the table defines for
	 * them. Under insert or ignore a conflicting row is left untouched, so calling this after
	 * insert keeps the stored master, URLs and description.
	 */
	public void insertBaseInfo(int sutraId, String name, int num) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		StringBuilder sql = new StringBuilder();
		sql.append("insert or ignore into ").append(TABLE_NAME).append("(").append(SUTRA_ID).append(",").append(NAME)
				.append(",").append(NUM).append(") values(?,?,?);");
		try {
			db.execSQL(sql.toString(), new Object[] { sutraId, name, num });
		} catch (Exception e) {
			LogUtil.e("insertBaseInfo " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Reports whether any row has this sutra_id. The early return inside try still runs finally,
	 * so the cursor and handle are closed. A failed query reports false, the same as a missing id.
	 */
	public boolean existSutraId(int sutraId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select ").append(SUTRA_ID).append(" from ").append(TABLE_NAME).append(" where ").append(SUTRA_ID)
					.append("=?");
			cursor = db.rawQuery(sql.toString(), new String[] { String.valueOf(sutraId) });
			if (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			LogUtil.e("sutra existSutraId " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return false;
	}

	/**
	 * Deletes every row with this sutra_id and returns how many were removed, or 0 when none
	 * matched or an exception was logged. Only sutrainfo is touched; sutralist entries for the id
	 * remain.
	 */
	public int delete(int sutraId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			return db.delete(TABLE_NAME, SUTRA_ID + "=?", new String[] { String.valueOf(sutraId) });
		} catch (Exception e) {
			LogUtil.e("SutraInfo delete " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}

	/**
	 * Changes only num, on every row with this sutra_id, binding both numbers as strings. A
	 * missing id changes nothing, and nothing reports it.
	 */
	public void updateNum(int sutraId, int num) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			db.execSQL("update " + TABLE_NAME + " set " + NUM + "=? where " + SUTRA_ID + "=?", new String[] { String.valueOf(num),
					String.valueOf(sutraId) });
		} catch (Exception e) {
			LogUtil.e("num update " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
}
