/*
 * Keeps paged search state for two searches in static fields shared by every instance: users under
 * USER_CODE, and masters under any other type code. Each search has collected results, a next
 * start id, a searching flag and a current key. search starts from id 0 with a new key, and
 * nextData repeats the stored key from the stored start id. Both go through loadData, which
 * records the state, sets searching true and broadcasts command 1101 to the app's service. Nothing
 * in this class appends results, clears the flag or advances the start id after the broadcast; the
 * static setters exist for that.
 */
package com.syrario.sync;

import android.content.Context;
import android.content.Intent;

import com.syrario.pojo.UserInfo;

import java.util.ArrayList;
import java.util.List;

public final class LoadSearchData
{
	private Context mContext;

	public static final byte					USER_CODE		= 1;

	public static final byte					MASTER_CODE		= 2;

	/**
	 * Static, so results survive across instances until clear is called.
	 */
	private static List<UserInfo>				userList		= new ArrayList<UserInfo>();

	private static List<UserInfo>				masterList		= new ArrayList<UserInfo>();
	
	private static long							userStartId;
	
	private static boolean						userSearching;
	
	private static long							masterStartId;
	
	private static boolean						masterSearching;
	
	private static String						currentUserKey;
	
	private static String						currentMasterKey;

	public LoadSearchData(Context context)
	{
		this.mContext = context;
	}
	
	public static List<UserInfo> getUserList()
	{
		return userList;
	}
	
	public static void addUserList(List<UserInfo> newlist)
	{
		userList.addAll(newlist);
	}
	
	public static List<UserInfo> getMasterList()
	{
		return masterList;
	}
	
	public static void addMasterList(List<UserInfo> newlist)
	{
		masterList.addAll(newlist);
	}
	
	public static void clear()
	{
		userList.clear();
		masterList.clear();
	}
	
	public static void clear(byte type)
	{
		// Any type other than USER_CODE, for example 0 or 3, selects the master fields here and in
		// every getter and setter below.
		if(USER_CODE == type)
		{
			userList.clear();
		}
		else
		{
			masterList.clear();
		}
	}
	
	public static long getStartId(byte type)
	{
		return USER_CODE == type ? userStartId : masterStartId;
	}
	
	public static void setStartId(byte type,long startId)
	{
		if(USER_CODE == type)
		{
			userStartId = startId;
		}
		else
		{
			masterStartId = startId;
		}
	}
	
	public static boolean isSearching(byte type)
	{
		return USER_CODE == type ? userSearching : masterSearching;
	}
	
	public static void setSearching(byte type,boolean isSearching)
	{
		if(USER_CODE == type)
		{
			userSearching = isSearching;
		}
		else
		{
			masterSearching = isSearching;
		}
	}
	
	public static String getCurrentSearchKey(byte type)
	{
		return USER_CODE == type ? currentUserKey : currentMasterKey;
	}
	
	public static void setCurrentSearchKey(byte type,String currentSearchKey)
	{
		if(USER_CODE == type)
		{
			currentUserKey = currentSearchKey;
		}
		else
		{
			currentMasterKey = currentSearchKey;
		}
	}
	
	public void sendCommand(final byte type, final long startId, final String key)
	{
		Intent intent = new Intent("cn.syrario.action.service");
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("command", 1101);
		intent.putExtra("start_id", startId);
		intent.putExtra("key", key);
		intent.putExtra("type", type);		
		mContext.sendBroadcast(intent);
	}
	
	public void search(final byte type, final String key)
	{
		// The result list is not cleared here.
		loadData(type, 0, key);
	}
	
	public void nextData(final byte type)
	{
		// Before any search, this sends start id 0 and a null key.
		loadData(type, getStartId(type), getCurrentSearchKey(type));
	}
	
	public void loadData(final byte type, final long startId, final String key)
	{
		// State is recorded before the broadcast is sent.
		setStartId(type, startId);
		setCurrentSearchKey(type, key);
		setSearching(type, true);
		
		sendCommand(type, startId, key);
	}
}
