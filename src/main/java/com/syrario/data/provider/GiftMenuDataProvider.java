/*
 * Keeps gift menu categories in the giftsmenu table, each with a name, url and a latestime value.
 * addGiftMenu writes new rows with latestime 0 on a caller's database. updateLatestime stamps the
 * current time, and updateFirsttime writes the FIRST_TIME marker, which isFirsttime later checks
 * through find. Self-opening methods close their database in finally and log failures instead of
 * throwing.
 */
package com.syrario.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.pojo.GiftMenu;
import com.syrario.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class GiftMenuDataProvider extends BaseProvider {

	/**
	 * Compared by exact equality in isFirsttime; it is written only through updateFirsttime.
	 */
	private static final long FIRST_TIME = 99999999999999L;//初次访问时间

	private Context mContext;

	public GiftMenuDataProvider(Context context) {
		mContext = context;
	}

	public static final String TABLE_NAME = "giftsmenu";
	public static final String ID = "_id";
	public static final String NAME = "name";
	public static final String URL = "url";
	public static final String CATEGORY_ID = "category_id";
	public static final String LATESTIME = "latestime";

	/**
	 * An empty table gives an empty list; a failing query gives null.
	 */
	public List<GiftMenu> list() {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		StringBuilder sql = null;
		List<GiftMenu> list = new ArrayList<GiftMenu>();
		Cursor cursor = null;
		try {
			sql = new StringBuilder("select " + CATEGORY_ID + "," + NAME + ","
					+ URL + "," + LATESTIME + " from " + TABLE_NAME + " ");
			cursor = db.rawQuery(sql.toString(), new String[] {});
			while (cursor.moveToNext()) {
				GiftMenu giftmenu = parseEntity(cursor);
				list.add(giftmenu);
			}
			return list;
		} catch (Exception e) {
			LogUtil.e("gif menu list" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}

		return null;

	}

	/**
	 * Returns null both when no row has this category_id and when the query fails. With several
	 * matches the last row wins.
	 */
	public GiftMenu find(int menuId) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		StringBuilder sql = null;
		GiftMenu giftmenu = null;
		Cursor cursor = null;
		try {
			sql = new StringBuilder("select " + CATEGORY_ID + "," + NAME + ","
					+ URL + "," + LATESTIME + " from " + TABLE_NAME + " where "
					+ CATEGORY_ID + "=?");
			cursor = db.rawQuery(sql.toString(),
					new String[] { String.valueOf(menuId) });
			while (cursor.moveToNext()) {
				giftmenu = parseEntity(cursor);
			}
			return giftmenu;
		} catch (Exception e) {
			LogUtil.e("gif menu find" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}

		return null;

	}

	private GiftMenu parseEntity(Cursor cursor) {
		GiftMenu giftmenu = new GiftMenu();
		giftmenu.setCategoryId(getInt(cursor, CATEGORY_ID));
		giftmenu.setName(getString(cursor, NAME));
		giftmenu.setUrl(getString(cursor, URL));
		giftmenu.setLatestime(getLong(cursor, LATESTIME));

		return giftmenu;
	}

	public void addGiftMenu(int mCategoryId, String mName, String mUrl,
			SQLiteDatabase db) {
		// latestime is written as a literal 0, so a new category is not reported as first time
		// until updateFirsttime runs. The caller keeps db open.
		db.execSQL(
				"insert or replace into " + TABLE_NAME + "(" + CATEGORY_ID
						+ "," + NAME + "," + URL + "," + LATESTIME
						+ ") values(?,?,?,0)", new String[] {
						String.valueOf(mCategoryId), mName, mUrl });
	}

	public void updateLatestime(int mCategoryId) {
		long currentTime = System.currentTimeMillis();
		updateLatestime(mCategoryId, currentTime);
	}

	public void updateFirsttime(int mCategoryId) {
		updateLatestime(mCategoryId, FIRST_TIME);
	}
	/**
	 * 是否為該確類的初次访问  查询數据库对应類別的latestime属性是否是FIRST_TIME
	 */
	public boolean isFirsttime(int mCategoryId) {
		// A category missing from the table, or a lookup that fails, counts as not first time,
		// because find returns null in both cases.
		GiftMenu giftMenu = find(mCategoryId);
		if (giftMenu == null) {
			return false;
		} else {
			return giftMenu.getLatestime() == FIRST_TIME;
		}
	}

	/**
	 * A category with no row matches nothing, so the update changes no row and raises no error.
	 */
	public void updateLatestime(int mCategoryId, long mLatestime) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			db.execSQL("update " + TABLE_NAME + " set " + LATESTIME + "=? where "
					+ CATEGORY_ID + "=?", new String[] {
					String.valueOf(mLatestime), String.valueOf(mCategoryId) });
		} catch (Exception e) {
			LogUtil.e("gif menu updateLatestime" + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}

	}

	/**
	 * Removes every menu row, leaving the caller's database open.
	 */
	public void deleteMenuGifts(SQLiteDatabase db) {
		db.delete(TABLE_NAME, null, null);
	}

	public void deleteMenuGifts() {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			deleteMenuGifts(db);
		} catch (Exception e) {
			LogUtil.e("gift menu deleteMenuGifts " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}

	}

}
