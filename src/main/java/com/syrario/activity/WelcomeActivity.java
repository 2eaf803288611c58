/*
 * Startup screen: it applies the welcome theme and layout and clears stored upload progress. On
 * each start it either opens the guide screen after one second, or goes straight to login, or,
 * when already logged in, starts the message center, syncs its own data and opens the main screen.
 * It finishes itself on pause.
 */
package com.syrario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.syrario.R;
import com.syrario.activity.base.BaseActivity;
import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;
import com.syrario.data.Config;
import com.syrario.enumeration.SyncTypes;
import com.syrario.file.UploadProgress;
import com.syrario.util.ShareOperate;

/**
 * @module 启动页
 */
public class WelcomeActivity extends BaseActivity {
	/**
	 * @label 显示新手引导
	 */
	private boolean showGuide = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 欢迎页面主题
		setTheme(R.style.theme_welcome);

		// The layout is inflated here, before BaseActivity.onCreate applies its own default theme,
		// so this layout is built under the welcome theme.
		setContentView(R.layout.welcome);
		
		// 全局模块初始化
		globalInit();

		// 在设置完主题和内容布局后调用 super.onCreate()
		super.onCreate(savedInstanceState);
		
		// The extra defaults to true, so only a caller that passes false skips the guide check.
		showGuide = getIntent().getBooleanExtra("guide", true);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// This runs on every start, not only on creation, so the routing decision is made again
		// each time the screen becomes visible.
		isFirstStart();
	}

	@Override
	protected void onPause() {
		// Finishing on the first pause, which happens once the next screen covers this one, keeps
		// this screen off the back stack.
		finish();
		super.onPause();
	}

	/**
	 * 全局模块初始化
	 */
	private void globalInit() {
		
		UploadProgress.clearProgress(); // 清除上传信息
	}

	/**
	 * @logic 是否需要展示新手指导页面
	 */
	private void isFirstStart() { 
		if(showGuide && Config.Global.isShowGuide(this)) {
			new Handler().postDelayed(new Runnable() {
            	@Override
            	public void run() {
            		startActivity(new Intent(WelcomeActivity.this, StartupLeadActivity.class));
            	}
            }, 1000);
			
		} else {
			autoLogin();
		}
	}

	/**
	 * @logic 自动登录
	 */
	private void autoLogin() {
		
		// 有账号信息 直接登录
		if(PacketDigest.instance().isLogined()) {
			loginSuccess();
		}
		// 没有登录 进入登录界面
		else {
			notLoginedOrFailure();
		}
	}
	/**
	 * @logic 未登录或失败处理
	 */
	private void notLoginedOrFailure() {
		startActivity(new Intent(this, LoginActivity.class));
	}
	
	/**
	 * @logic 登录成功处理
	 */
	private void loginSuccess() {
		// The message center is started before the sync and before the main screen opens.
		MessageCenter.instance().start();
		
		sync(); // 同步数据
		
		// 进入主界面
		startActivity(new Intent(this, MasterActivity.class));
	}
	/**
	 * @logic 同步账号信息
	 */
	private void sync() {
		ShareOperate.sync(this, SyncTypes.AutoLogin); // 同步自身资料
	}
	
}
