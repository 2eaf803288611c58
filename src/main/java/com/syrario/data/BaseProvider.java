/*
 * Reads one column of the current Cursor row by name and maps failures to fixed fallbacks: a
 * missing column, a thrown read or a null text value gives "" for getString and -1 for the numeric
 * readers, so a stored -1 can't be told apart from a failure.
 */
package com.syrario.data;

import android.database.Cursor;

public abstract class BaseProvider {
	protected String getString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		String ret = "";
		if (index == -1) {
			return ret;
		}
		try {
			ret = cursor.getString(index);
		} catch (Exception e) {

		}
		return ret == null ? "" : ret;
	}

	protected short getShort(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		short ret = -1;
		if (index != -1) {
			try {
				ret = cursor.getShort(index);
			} catch (Exception e) {

			}
		}
		return ret;
	}

	protected byte getByte(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		byte ret = -1;
		if (index != -1) {
			try {
				// The value is read as an int and narrowed, so anything outside -128..127 wraps;
				// for example, 200 becomes -56.
				ret = (byte) cursor.getInt(index);
			} catch (Exception e) {

			}
		}
		return ret;
	}

	protected int getInt(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		int ret = -1;
		if (index != -1) {
			try {
				ret = cursor.getInt(index);
			} catch (Exception e) {

			}
		}
		return ret;
	}

	protected long getLong(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		long ret = -1;
		if (index != -1) {
			try {
				ret = cursor.getLong(index);
			} catch (Exception e) {

			}
		}
		return ret;
	}

}
