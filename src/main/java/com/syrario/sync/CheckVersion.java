/*
 * Runs the automatic version check at most once per 12 hours. The exception is a stored
 * must-update flag: then every sync call opens CheckUpdateActivity with the stored forced version,
 * URL and description. Otherwise needSync compares the saved check time with now, and
 * ShareOperate.checkVersion runs with TYPE_AUTO.
 */
package com.syrario.sync;

import android.content.Context;
import android.content.Intent;

import com.syrario.activity.setting.CheckUpdateActivity;
import com.syrario.data.Config;
import com.syrario.util.ShareOperate;

public final class CheckVersion
{	
	public static final byte	TYPE_AUTO	= 1;
	
	public static final byte	TYPE_MANUAL	= 2;
	
	private Context mContext;
	
	public CheckVersion(Context context)
	{
		this.mContext = context;
	}
	
	/**
	 * 距上次检查是否已超过12小时
	 */
	private boolean needSync()
	{
		long lastestCheckTime = Config.Global.getLastestCheckVersionTime(mContext);
		// 43,200,000 ms is 12 hours. A saved time later than now also gives a difference under
		// that, so no check runs.
		if((System.currentTimeMillis() - lastestCheckTime) < 43200000L)
		{
			return false;
		}
		
		return true;
	}

	private void syncOver()
	{
		Config.Global.modifyLastestCheckVersionTime(mContext, System.currentTimeMillis());		
	}
	
	public void sync()
	{
		if(Config.Global.getMustUpadate(mContext))
		{
			forceUpdate();
		}
		else if(!needSync())
		{
			return;
		}
		else
		{
			ShareOperate.checkVersion(mContext,CheckVersion.TYPE_AUTO);
			// The time is saved as soon as the check is requested, not when it answers.
			syncOver();			
		}
	}
	
	private void forceUpdate()
	{
		Intent intent = new Intent(mContext, CheckUpdateActivity.class);
		intent.putExtra("must_update", true);
		intent.putExtra("version", Config.Global.getForceUpadateVersion(mContext));
		intent.putExtra("installurl", Config.Global.getForceUpadateUrl(mContext));
		intent.putExtra("description", Config.Global.getForceUpadateDescription(mContext));
		// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
