/*
 * Reads the device's contacts through a ContentResolver in pages and turns them into string maps,
 * one map per non-empty phone number, added to a list the caller owns. list queries a page of
 * contact rows, and for each contact loadPhones runs a second query for its numbers. The returned
 * Result holds the advanced offset and an end-of-data flag for the next call. getMaxContactId
 * gives the highest contact _ID, and a positive contactMaxId passed to list limits the query to
 * ids above it.
 */
package com.syrario.data.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.syrario.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地联系人信息
 * 
 */
public final class LocalContactDataProvider {

	/**
	 * Map keys under which loadPhones stores each entry's fields.
	 */
	public static final String CONTACT_ID = "contact_id";
	public static final String CONTACT_NAME = "contact_name";
	public static final String CONTACT_PHONE_NUMBER = "contact_phone_number";
	public static final String CONTACT_AVATAR = "contact_avatar";

	private ContentResolver contentResolver;

	public LocalContactDataProvider(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}

	/**
	 * 获得联系人集合
	 * @param contactCount 联系人总数
	 * @param rowNum 每次查询的行数
	 * 
	 * @return Result
	 */
	public Result list(List<Map<String, String>> list, int contactCount, int rowNum){
		// Starts with no id floor, so every contact can be returned.
		return list(list, contactCount, rowNum, 0);
	}

	/**
	 * 获得下一次的联系人集合
	 * @param contactCount 联系人总数
	 * @param rowNum 每次查询的行数
	 * @param contactMaxId 上一次的联系人的最大id
	 * 
	 * @return Result
	 */
	public Result list(List<Map<String, String>> list, int contactCount, int rowNum, long contactMaxId) {
		// Records whether this is the first page (offset 0); the flag is reused in the end-of-data
		// test below.
		boolean isLoadOver = contactCount == 0;

		Result result = new Result();

		// Size before loading, so the stop check counts only entries added by this call.
		int osize = list.size();
		String[] projection = new String[] { Contacts.DISPLAY_NAME, Contacts.PHOTO_ID, Contacts._ID };
		String selection = null;
		String[] selectionArgs = null;
		if (contactMaxId > 0) {
			selection = Contacts._ID + "> ?";
			selectionArgs = new String[] { String.valueOf(contactMaxId) };
		}

		// Paging rides on the sort clause: with rowNum 20 and contactCount 40 it becomes "_id desc
		// limit 20 offset 40", newest ids first.
		String sortOrder = Contacts._ID + " desc limit " + String.valueOf(rowNum) + " offset " + String.valueOf(contactCount);
		
		Cursor cursor = null;
		
		try {
			cursor = contentResolver.query(Contacts.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
			while (cursor.moveToNext()) {
				
				// Counts contacts read, not phone entries; the returned value becomes the next
				// call's offset.
				contactCount++;
				
				String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
				String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
				
				loadPhones(contactId, name, list);

				// Stops once this call has added rowNum map entries; a contact with several
				// numbers adds several, so fewer than rowNum contacts may be read.
				if (rowNum <= (list.size() - osize)) {
					break;
				}
			}
			
			result.setContactCount(contactCount);
			// This checks whether the query returned fewer than rowNum contacts and every one of
			// them was read.
			isLoadOver = cursor.getCount() == 0 || (isLoadOver && cursor.getCount() < rowNum && cursor.isAfterLast());
			result.setLoadOver(isLoadOver);
		} catch (Exception ex) {
			LogUtil.e("local contact list " + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return result;
	}

	/**
	 * 加载电话
	 *
	 */
	private void loadPhones(String contactId, String name, List<Map<String, String>> list) {

		String[] projection = new String[] { Phone.NUMBER };
		String selection = Phone.CONTACT_ID + " = " + contactId;

		Cursor cursor = null;
		
		try {
			cursor = contentResolver.query(Phone.CONTENT_URI, projection, selection, null, null);
			while (cursor.moveToNext()) {
				String phoneNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
				// Null or empty numbers add nothing, so a contact with no number is left out of
				// the list.
				if (phoneNumber != null && phoneNumber.length() != 0) {
					Map<String, String> person = new HashMap<String, String>();
					// The avatar value is the contact's content URI string, not image data.
					Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(contactId));
					person.put(CONTACT_ID, contactId);// 联系人Id
					person.put(CONTACT_NAME, name);// 联系人名字
					person.put(CONTACT_PHONE_NUMBER, phoneNumber);// 联系人电话
					person.put(CONTACT_AVATAR, uri.toString());// 联系人头像
					list.add(person);
				}
			}
		} catch (Exception ex) {
			LogUtil.e("local contact loadPhones " + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 获取最大的联系人Id
	 *
	 * @return long
	 */
	public long getMaxContactId() {

		long maxId = 0;
		
		String[] projection = new String[] { Contacts._ID };
		String sortOrder = Contacts._ID + " desc limit 1";

		Cursor cursor = null;
		
		try {
			cursor = contentResolver.query(Contacts.CONTENT_URI, projection, null, null, sortOrder);
			// With limit 1 the loop runs at most once; no contacts or a failed query leaves 0.
			while (cursor.moveToNext()) {
				maxId = cursor.getLong(cursor.getColumnIndex(Contacts._ID));
			}
			
		} catch (Exception ex) {
			LogUtil.e("getMaxContactId " + ex.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return maxId;
	}

	/**
	 * 本地联系人信息
	 */
	public class Result {
		//联系人数量(包括多个电话号码)
		private int contactCount;
		//是否加载完毕
		private boolean isLoadOver;

		public boolean isLoadOver() {
			return isLoadOver;
		}

		public void setLoadOver(boolean isLoadOver) {
			this.isLoadOver = isLoadOver;
		}

		public int getContactCount() {
			return contactCount;
		}

		public void setContactCount(int contactCount) {
			this.contactCount = contactCount;
		}
	}
}
