/*
 * Records a set of sutra ids in the sutralist table and pages through them, joined with sutrainfo
 * to get each id's name and num. Adding uses insert or ignore, so re-adding an id that conflicts
 * keeps the existing row. Deletes remove one id or clear the whole table, and neither touches
 * sutrainfo. Like StarDataProvider's insert, addSutra(SQLiteDatabase, int) leaves the handle and
 * any errors to its caller.
 */
package com.syrario.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.pojo.SutraInfo;
import com.syrario.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SutraListDataProvider extends BaseProvider {
	public static final String TABLE_NAME = "sutralist";
	public static final String ID = "_id";
	public static final String SUTRA_ID = "sutra_id";
	private Context mContext;

	public SutraListDataProvider(Context context) {
		this.mContext = context;
	}

	/**
	 * Returns null on failure and an empty list when nothing matches.
	 */
	public List<SutraInfo> list(int limit, int offset) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<SutraInfo> list = new ArrayList<SutraInfo>();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select ").append(" a.").append(ID).append(", b.").append(SutraInfoDataProvider.SUTRA_ID).append(",b.")
					.append(SutraInfoDataProvider.NAME).append(",b.").append(SutraInfoDataProvider.NUM).append(" from ")
					.append(TABLE_NAME).append(" a").append(" left join ").append(SutraInfoDataProvider.TABLE_NAME)
					.append(" b on a.").append(SUTRA_ID).append("=b.").append(SutraInfoDataProvider.SUTRA_ID);

			// Repeating the join condition in the where clause drops ids that have no sutrainfo
			// row, so only ids with stored info are listed.
			sql.append(" where a.").append(SUTRA_ID).append("=b.").append(SutraInfoDataProvider.SUTRA_ID);

			// Sorts with the highest sutra_id first and pages with "limit offset,limit". For
			// example, limit 20 and offset 40 return the 41st to 60th ids.
			sql.append(" order by a.").append(SUTRA_ID).append(" desc").append(" limit ").append(offset).append(",")
					.append(limit);
			cursor = db.rawQuery(sql.toString(), new String[] {});

			while (cursor.moveToNext()) {
				list.add(parseEntity(cursor));
			}
		} catch (Exception e) {
			LogUtil.e("realizelist " + e.getMessage());
			list = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return list;
	}

	/**
	 * Reads only sutra_id, name and num, the columns the list query takes from sutrainfo, so no
	 * other SutraInfo fields are set here.
	 */
	private SutraInfo parseEntity(Cursor cursor) {
		SutraInfo sutraInfo = new SutraInfo();
		sutraInfo.setSutraId(getInt(cursor, SutraInfoDataProvider.SUTRA_ID));
		sutraInfo.setName(getString(cursor, SutraInfoDataProvider.NAME));
		sutraInfo.setNum(getInt(cursor, SutraInfoDataProvider.NUM));
		return sutraInfo;
	}

	public void addSutra(int sutraId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			addSutra(db, sutraId);
		} catch (Exception e) {
			LogUtil.e("add sutra " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Binds sutraId as a string. There is no catch or close here, so the caller owns db and sees
	 * any exception.
	 */
	public void addSutra(SQLiteDatabase db, int sutraId) {
		StringBuilder sql = new StringBuilder();
		sql.append("insert or ignore into ").append(TABLE_NAME).append("(").append(SUTRA_ID).append(") values(?)");
		String[] params = new String[] { String.valueOf(sutraId) };
		db.execSQL(sql.toString(), params);
	}

	public int delete(int sutraId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// The int id is concatenated into the where clause, with no bind arguments. Returns
			// the number of removed rows, or 0 after a logged exception.
			return db.delete(TABLE_NAME, SutraListDataProvider.SUTRA_ID + "=" + sutraId, null);
		} catch (Exception e) {
			LogUtil.e("sutra delete " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}

	/**
	 * Empties sutralist with a plain delete that returns no count; sutrainfo rows stay.
	 */
	public void clearAllSutraList() {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("delete from ").append(TABLE_NAME);
			db.execSQL(sql.toString());
		} catch (Exception e) {
			LogUtil.e("clear All sutralist " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
}
