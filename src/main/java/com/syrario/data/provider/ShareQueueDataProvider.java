/*
 * Persists queued share items (tag, description, cover URL, content, size, play time, upload
 * progress and status flags) in the sharequeue table and maps rows back to ShareQueue objects.
 * Each public method gets its own handle from DatabaseHelper and passes it to closeDb in a finally
 * block, so calls share no open connection. Exceptions are logged and swallowed: list then returns
 * null, find returns null, and the int-returning methods return 0. Rows are addressed by the _id
 * that addShareQueue returns or that list and find read back, and the modify methods then rewrite
 * status, upload state and progress on that row.
 */
package com.syrario.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.BaseProvider;
import com.syrario.data.DatabaseHelper;
import com.syrario.pojo.ShareQueue;
import com.syrario.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享的队列
 * 
 */
public final class ShareQueueDataProvider extends BaseProvider {
	/**
	 * These column names are shared by the insert, the two hand-built selects and parseEntity. The
	 * raw update statements in the modify methods spell sharequeue, status, upload_status,
	 * cover_url, content, progress and last_upload_time literally, so renaming a constant does not
	 * reach them.
	 */
	public static final String TABLE_NAME = "sharequeue";
	public static final String ID = "_id";
	public static final String TAG = "tag";
	public static final String DESCRIPTION = "description";
	public static final String TYPE = "type";
	public static final String COVER_URL = "cover_url";
	public static final String CONTENT = "content";
	public static final String HEIGHT = "height";
	public static final String WIDTH = "width";
	public static final String PLAY_TIME = "play_time";
	public static final String PROGRESS = "progress";
	public static final String TOTAL_SIZE = "total_size";
	public static final String UPLOADS_TATUS = "upload_status";
	public static final String STATUS = "status";
	public static final String LAST_UPLOAD_TIME = "last_upload_time";
	public static final String CREATE_TIME = "create_time";
	public static final String PUSH_TYPE = "push_type";

	/**
	 * Values meant for the status column; modifyStatus stores whatever byte it is given, so
	 * nothing here restricts it to these two.
	 */
	public static final byte STATUS_NORMAL = 0x1;
	public static final byte STATUS_STOP = 0x2;
	/**
	 * Values meant for upload_status, written through addShareQueue or either modifyUploadStatus
	 * overload.
	 */
	public static final byte UPLOADS_STATUS_WAIT = 0x1;
	public static final byte UPLOADS_STATUS_OK = 0x2;

	private Context mContext;

	public ShareQueueDataProvider(Context context) {
		this.mContext = context;
	}

	/**
	 * Builds a ShareQueue from the current cursor row by passing column names to the BaseProvider
	 * getters. It therefore needs every column read here in the select; list and find both select
	 * the same sixteen columns.
	 */
	private ShareQueue parseEntity(Cursor cursor) {
		ShareQueue shareQueue = new ShareQueue();
		shareQueue.setQueueId(getInt(cursor, ID));
		shareQueue.setTag(getString(cursor, TAG));
		shareQueue.setDescription(getString(cursor, DESCRIPTION));
		shareQueue.setType(getByte(cursor, TYPE));
		shareQueue.setCoverUrl(getString(cursor, COVER_URL));
		shareQueue.setContent(getString(cursor, CONTENT));
		shareQueue.setWidth(getInt(cursor, WIDTH));
		shareQueue.setHeight(getInt(cursor, HEIGHT));
		shareQueue.setPlayTime(getInt(cursor, PLAY_TIME));
		shareQueue.setProgress(getInt(cursor, PROGRESS));
		shareQueue.setTotalSize(getInt(cursor, TOTAL_SIZE));
		shareQueue.setUploadStatus(getByte(cursor, UPLOADS_TATUS));
		shareQueue.setStatus(getByte(cursor, STATUS));
		shareQueue.setLastUploadTime(getLong(cursor, LAST_UPLOAD_TIME));
		shareQueue.setCreateTime(getLong(cursor, CREATE_TIME));
		shareQueue.setPushType(getByte(cursor, PUSH_TYPE));
		return shareQueue;
	}

	/**
	 * Inserts every field except _id and returns the new row id narrowed to int. No _id is put, so
	 * the key comes from the table. The result is 0 when an exception is thrown, and
	 * SQLiteDatabase.insert itself yields -1 when the row cannot be inserted, so callers need to
	 * treat both values as failure.
	 */
	public int addShareQueue(ShareQueue shareQueue) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		long id = 0;
		try {
			ContentValues values = new ContentValues();
			values.put(TAG, shareQueue.getTag());
			values.put(DESCRIPTION, shareQueue.getDescription());
			values.put(TYPE, shareQueue.getType());
			values.put(COVER_URL, shareQueue.getCoverUrl());
			values.put(CONTENT, shareQueue.getContent());
			values.put(PLAY_TIME, shareQueue.getPlayTime());
			values.put(PROGRESS, shareQueue.getProgress());
			values.put(TOTAL_SIZE, shareQueue.getTotalSize());
			values.put(UPLOADS_TATUS, shareQueue.getUploadStatus());
			values.put(STATUS, shareQueue.getStatus());
			values.put(LAST_UPLOAD_TIME, shareQueue.getLastUploadTime());
			values.put(CREATE_TIME, shareQueue.getCreateTime());
			values.put(WIDTH, shareQueue.getWidth());
			values.put(HEIGHT, shareQueue.getHeight());
			values.put(PUSH_TYPE, shareQueue.getPushType());
			id = db.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			LogUtil.e("add share queue " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return (int) id;
	}

	/**
	 * Returns every queued item in ascending _id order. An empty table gives an empty list, while
	 * any exception gives null, so callers must check for null and not only for size zero.
	 */
	public List<ShareQueue> list() {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		List<ShareQueue> list = new ArrayList<ShareQueue>();
		Cursor cursor = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select ").append(" a.").append(ID).append(",").append("a.").append(TAG).append(",").append("a.")
					.append(DESCRIPTION).append(",").append("a.").append(TYPE).append(",").append("a.").append(COVER_URL)
					.append(",").append("a.").append(CONTENT).append(",").append("a.").append(WIDTH).append(",").append("a.")
					.append(HEIGHT).append(",").append("a.").append(PLAY_TIME).append(",").append("a.").append(PROGRESS)
					.append(",").append("a.").append(TOTAL_SIZE).append(",").append("a.").append(UPLOADS_TATUS).append(",")
					.append("a.").append(STATUS).append(",").append("a.").append(LAST_UPLOAD_TIME).append(",").append("a.")
					.append(CREATE_TIME).append(",").append("a.").append(PUSH_TYPE).append("  from ").append(TABLE_NAME)
					.append(" a").append(" order by ").append("a.").append(ID).append(" asc");

			cursor = db.rawQuery(sql.toString(), null);
			while (cursor.moveToNext()) {
				list.add(parseEntity(cursor));
			}
		} catch (Exception e) {
			LogUtil.e("share queue list " + e.getMessage());
			list = null;
		} finally {
			// The cursor stays null when rawQuery throws, so it is only closed if it was actually
			// opened.
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return list;
	}

	/**
	 * Counts all rows, whatever their status or upload_status. It returns 0 both for an empty
	 * table and when the query fails.
	 */
	public int newCount() {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		int count = 0;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select count(*) from ").append(ShareQueueDataProvider.TABLE_NAME);
			cursor = db.rawQuery(sql.toString(), null);
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			LogUtil.e("msg newCount " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return count;
	}

	/**
	 * Looks up one item by _id, which is bound as a string argument. The loop breaks after the
	 * first row, so at most one row is parsed. The method returns null when no row matches or when
	 * the query throws.
	 */
	public ShareQueue find(long id) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		Cursor cursor = null;
		ShareQueue ret = null;
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("select ").append(" a.").append(ID).append(",").append("a.").append(TAG).append(",").append("a.")
					.append(DESCRIPTION).append(",").append("a.").append(TYPE).append(",").append("a.").append(COVER_URL)
					.append(",").append("a.").append(CONTENT).append(",").append("a.").append(WIDTH).append(",").append("a.")
					.append(HEIGHT).append(",").append("a.").append(PLAY_TIME).append(",").append("a.").append(PROGRESS)
					.append(",").append("a.").append(TOTAL_SIZE).append(",").append("a.").append(UPLOADS_TATUS).append(",")
					.append("a.").append(STATUS).append(",").append("a.").append(LAST_UPLOAD_TIME).append(",").append("a.")
					.append(CREATE_TIME).append(",").append("a.").append(PUSH_TYPE).append("  from ").append(TABLE_NAME)
					.append(" a where a.").append(ID).append("=?");

			cursor = db.rawQuery(sql.toString(), new String[] { String.valueOf(id) });
			while (cursor.moveToNext()) {
				ret = parseEntity(cursor);
				break;
			}
		} catch (Exception e) {
			LogUtil.e("share queue find " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			DatabaseHelper.closeDb(db);
		}
		return ret;
	}

	/**
	 * Deletes the row with this _id and returns SQLiteDatabase.delete's count of removed rows: 1
	 * for an existing id, 0 for a missing one. It also returns 0 after a logged exception. The
	 * finally block closes the handle only after delete has produced its value.
	 */
	public int delete(long id) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			return db.delete(TABLE_NAME, ID + "=?", new String[] { String.valueOf(id) });
		} catch (Exception e) {
			LogUtil.e("share queue delete " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return 0;
	}

	/**
	 * Overwrites the status column of one row, for example with STATUS_STOP. execSQL returns no
	 * count, so a missing id changes nothing and gives no sign of it.
	 */
	public void modifyStatus(long id, byte status) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			db.execSQL("update sharequeue set status=? where _id=?", new Object[] { status, id });
		} catch (Exception e) {
			LogUtil.e("share queue modify status " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	// 修改状态，主要是用于上传完成之后，同时，修改上传的文件名称
	public void modifyUploadStatus(long id, String coverUrl, String content, byte uploadStatus) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			// All three columns change in one statement, so the row never holds the new
			// upload_status next to the old cover_url and content. Null arguments overwrite those
			// columns with NULL.
			db.execSQL("update sharequeue set upload_status=?,cover_url=?,content=? where _id=?", new Object[] { uploadStatus,
					coverUrl, content, id });
		} catch (Exception e) {
			LogUtil.e("share queue modify upload_status " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Changes only upload_status and leaves the stored cover_url and content as they are, unlike
	 * the four-argument overload.
	 */
	public void modifyUploadStatus(long id, byte uploadStatus) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			db.execSQL("update sharequeue set upload_status=? where _id=?", new Object[] { uploadStatus, id });
		} catch (Exception e) {
			LogUtil.e("share queue modify upload_status " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}

	/**
	 * Each progress write also stamps last_upload_time with System.currentTimeMillis(), which
	 * records when the upload last moved. parseEntity reads that value back as a long.
	 */
	public void modifyProgress(long id, int progress) {
		SQLiteDatabase db = DatabaseHelper.getDB(mContext);
		try {
			db.execSQL("update sharequeue set progress=?,last_upload_time=? where _id=?", new Object[] { progress, System.currentTimeMillis(),
					id });
		} catch (Exception e) {
			LogUtil.e("share queue progres " + e.getMessage());
		} finally {
			DatabaseHelper.closeDb(db);
		}
	}
}
