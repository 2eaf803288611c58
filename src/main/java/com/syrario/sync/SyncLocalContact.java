/*
 * Sends the given contacts one at a time to the app's service as command 415 broadcasts, on a
 * background thread. sync starts that thread only when Config.Sync.updataSyncContact returns true
 * and the list is not empty. After the loop finishes, the sync time is saved.
 */
package com.syrario.sync;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.syrario.data.Config;
import com.syrario.pojo.InviteContact;
import com.syrario.util.StringUtils;

import java.util.ArrayList;

/**
 * 同步本地通信录
 * 
 */
public final class SyncLocalContact
{
	/**
	 * 上下文
	 */
	private Context mContext;

	/**
	 * 本地通信录
	 */
	private ArrayList<InviteContact> contact_list;

	/**
	 * 构造
	 * 
	 * @param context
	 * @param contact_list
	 */
	public SyncLocalContact(Context context, ArrayList<InviteContact> contact_list)
	{
		this.mContext = context;
		this.contact_list = contact_list;
	}

	/**
	 * 同步
	 */
	public synchronized void sync()
	{
		// synchronized covers only this check and the thread start; the thread itself runs outside
		// the lock.
		if(!Config.Sync.updataSyncContact(mContext))
		{
			return;
		}
		if(contact_list == null || contact_list.size() == 0)
		{
			return;
		}
		new SyncThread().start();
	}

	/**
	 * 同步通信录
	 */
	private void syncContact()
	{
		for(InviteContact invite : contact_list)
		{
			// Null entries and entries without a mobile number are skipped; an empty name falls
			// back to the number.
			if(invite == null)
			{
				continue;
			}
			String phone = invite.getMobile();
			if(phone == null || phone.length() == 0)
			{
				continue;
			}
			String name = invite.getName();
			if(name == null || name.length() == 0)
			{
				name = invite.getMobile();
			}
			name = StringUtils.substring(name, 10,"");
			sendSycnContact(phone, name);
			// A 50 ms pause follows each broadcast, so 100 contacts take at least 5 seconds.
			SystemClock.sleep(50);
		}
		// The time is saved only after every entry has been handled.
		Config.Sync.saveContactLatestTime(mContext);
	}

	/**
	 * 同步
	 * 
	 * @param phone
	 * @param name
	 */
	private void sendSycnContact(String phone, String name)
	{
		Intent intent = new Intent("cn.syrario.action.service");
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("command", 415);
		intent.putExtra("mobile", phone);
		intent.putExtra("name", name);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 同步线程
	 * 
	 */
	private class SyncThread extends Thread
	{
		@Override
		public void run()
		{
			syncContact();
		}
	}
}
