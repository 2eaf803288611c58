/*
 * Launch entry that starts PtyService, creates a home-screen shortcut once, then opens
 * WelcomeActivity and closes itself.
 */
package com.syrario.activity;

import android.content.Intent;
import android.os.Bundle;

import com.syrario.activity.base.BaseActivity;
import com.syrario.data.Config;
import com.syrario.service.PtyService;
import com.syrario.util.AndroidUtil;

public class StartupActivity extends BaseActivity {	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		startService();
		// The shortcut is added only when the stored flag is unset and none exists yet, and the
		// flag is recorded right after it is added.
		if (!Config.Global.getShortCut(this)) {
			if (!AndroidUtil.hasShortCut(this)) {
				AndroidUtil.addShortcut(this);
				Config.Global.setCreateShortCut(this);
			}
		}
		
		startActivity(new Intent(this, WelcomeActivity.class));
		finish();
		super.onCreate(savedInstanceState);
	}
	
	private void startService() {
		Intent i = new Intent();
		i.setClass(this, PtyService.class);
		startService(i);
	}
}
