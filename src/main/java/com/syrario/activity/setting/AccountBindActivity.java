/*
 * Shows which of the logged-in user's accounts (mobile number, Sina Weibo, QQ, WeChat) are bound,
 * and binds new third-party accounts. On create it broadcasts a bind-list command; the bind.list
 * reply fills the parallel arrays types and userNames, which refreshBindList paints. Tapping a
 * platform runs ShareSDK authorization. Once a platform user id exists, login maps the platform to
 * type 1, 2 or 3 and broadcasts a bind command, and the bind result broadcast is matched against
 * currentBindId before it updates the arrays. All UI changes go through AccountBindHandler, which
 * dismisses the progress dialog before handling any message.
 */
package com.syrario.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.syrario.R;
import com.syrario.activity.base.BaseActivity;
import com.syrario.core.PacketDigest;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.pojo.UserInfo;
import com.syrario.util.StringUtils;
import com.syrario.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 账户绑定
 * 
 */
public class AccountBindActivity extends BaseActivity implements PlatformActionListener{
	
	/**
	 * Handler message codes. onError and onCancel also send code 0, which matches no case, so it
	 * only dismisses the progress dialog.
	 */
	private static final int BIND_LIST_UPDATE_HANDLER_ID = 1;
	
	private static final int HANDLER_TIP  = 3;
	
	private static final int HANDLER_PROGRESS = 5;
	
	private TextView txtMobileBindStatus;
	
	private TextView txtWeixinBindStatus;
	
	private TextView txtSinaBindStatus;
	
	private TextView txtQqBindStatus;
	
	/** 绑定类型列表 */
	private byte[]   types;
	
	/** 对应绑定类型的 名称列表 **/
	private String[] userNames;
	
	private UserInfo  userInfo;
	
	private DataReceiver dataReceiver;
	
	/**
	 * Platform user id of the latest bind attempt; bind results carrying a different id, compared
	 * case-insensitively, are ignored.
	 */
	private String currentBindId = "";

	/**
	 * Account name sent with the bind command, and stored into userNames when the bind succeeds.
	 */
	private String currentBindUserName = "";
	
	private MyProgressDialog progressDialog;
	
	private Handler handler = new AccountBindHandler(this);
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_bind_activity);
	    findViews();
	    showInfo();
	    sendBindListCmd();
		ShareSDK.initSDK(this);
	}
	
	@Override
	protected void onStart() {
		// Registered before super.onStart and removed in onStop, so bind replies are received only
		// while the activity is started.
		registerDataReceiver();
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		unregisterDataReceiver();
		// Dismisses any open progress dialog when the activity leaves the screen.
		progressDialogCancel();
		super.onStop();
	}

	private void findViews() {
		txtMobileBindStatus = (TextView) findViewById(R.id.txtMobileBindStatus);
		txtQqBindStatus     = (TextView) findViewById(R.id.txtQqBindStatus);
		txtWeixinBindStatus = (TextView) findViewById(R.id.txtWeixinBindStatus);
		txtSinaBindStatus   = (TextView) findViewById(R.id.txtSinaBindStatus);
	}

	private void showInfo() {
		int userId = PacketDigest.instance().getUserId();
		UserDataProvider provider = new UserDataProvider(this);
		// Only a mobile-verified value of exactly 1 changes the mobile row; otherwise the layout's
		// text stays.
		userInfo = provider.getOwnInfo(userId);
		if (userInfo.getMobileVerified() == 1) {
			txtMobileBindStatus.setText("已绑定");
		}
	}
	
	private void refreshBindList() {
		// types and userNames are parallel arrays; if either is missing or their lengths differ,
		// nothing is repainted.
		if (types == null || userNames == null 
				|| types.length != userNames.length) {
			return;
		}
		
		for (int i = 0; i < types.length; i++) {
			refreshInfo(types[i], userNames[i]);
		}
	}

	private void refreshInfo(byte type, String userName) {
		String userVerify = StringUtils.substring(userName, 10, "..");  
		// These type codes are the same ones login assigns: 1 Sina Weibo, 2 QQ, 3 WeChat. Any
		// other code is skipped, so the entry is not shown.
		switch (type) {
		case 2:
			txtQqBindStatus.setText(userVerify);
			break;

		case 1:
			txtSinaBindStatus.setText(userVerify);
			break;

		case 3:
			txtWeixinBindStatus.setText(userVerify);
			break;

		default:
			break;
		}
		
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.bind");
		filter.addAction("cn.syrario.action.bind.list");
		registerNotExportedReceiver(dataReceiver, filter);
	}
	
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}
	
	/**
	 * 点击  手机号绑定
	 * @param view
	 */
	public void onMobileBindClick(final View view) {
	    Intent intent = new Intent(AccountBindActivity.this, ModifyMobileActivity.class);
	    startActivity(intent);
	}
	
	/**
	 * 点击 绑定微信 
	 * @param view
	 */
	public void onWeixinBindClick(final View view) {
		Platform plat = ShareSDK.getPlatform(Wechat.NAME);
		authorize(plat);
	}
	
	/**
	 * 点击 绑定新浪微博 
	 * @param view
	 */
	public void onSinaBindClick(final View view){
		Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
	    authorize(plat);
	}
	
	/**
	 * 点击 绑定  qq空间
	 * @param view
	 */
	public void onQqSpaceBindClick(final View view) {
		Platform plat = ShareSDK.getPlatform (QQ.NAME);
		authorize(plat);
	}
	
	/**
	 * 点击 返回
	 * @param view
	 */
	public void onReturnBtnClick(final View view) {
		finish();
	}
	
	/**
	 * 发送 获取 绑定列表 命令
	 */
	private void sendBindListCmd() {
		Intent cmd = new Intent("cn.syrario.action.service");
		// Sends no extras; the types and userNames arrays are filled only by the receiver's
		// bind.list branch.
		cmd.putExtra("command", 23);
		sendBroadcast(cmd);
	}

	private void sendBindCmd(final byte type, String id, String username) {
		Intent cmd = new Intent("cn.syrario.action.service");
		cmd.putExtra("command", 25);
		cmd.putExtra("type", type);
		cmd.putExtra("id", id);
		cmd.putExtra("account", username);
		// Limits delivery of the bind command to receivers in this app's own package.
		cmd.setPackage(getPackageName());
		sendBroadcast(cmd);
	}

	private void createProgressDialog() {
		if (progressDialog == null) {
			// The dialog is built once and reused; later calls only reset its message before
			// showing it.
			progressDialog = new MyProgressDialog(this, 90000, getString(R.string.bind_timeout_error), getString(R.string.progress_tip), getString(R.string.progress_bind));
		} else {
			progressDialog.setMessage(getString(R.string.progress_bind));
		}
		progressDialog.show();
	}
	
	private void progressDialogCancel() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}
	
	
	/** 授权操作 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		
		// The progress dialog is shown before either path, so every outcome has to post a handler
		// message that closes it.
		handler.sendEmptyMessage(HANDLER_PROGRESS);
		
		// If the platform already holds an authorization with a stored user id, showUser is
		// skipped and the bind runs directly with a null result map.
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				login(plat, null);
				return;
			}
		}
		
		// The listener is set before showUser so that onComplete, onError and onCancel report back
		// to this activity.
		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(true);
		//获取用户资料
		plat.showUser(null);
	}
	
	@Override
	public void onComplete(Platform platform, int err, HashMap<String, Object> res) {
		// 8: 获取用户资料
		if (err == 8) {
			login(platform, res);
		}
	}
	
	@Override
	public void onError(Platform platform, int err, Throwable throwable) {
		// A missing WeChat client gets its own tip; any other error only closes the dialog through
		// message 0.
		if (throwable instanceof WechatClientNotExistException) {
			handler.obtainMessage(HANDLER_TIP, "请先下载安装微信客户端").sendToTarget();
		} else {
			handler.sendEmptyMessage(0);
		}
	}
	
	@Override
	public void onCancel(Platform platform, int err) {
		handler.sendEmptyMessage(0);
	}
	
	/** 登陆授权成功的回调*/
	private void login(Platform platform, HashMap<String, Object> res) {
		PlatformDb platDB = platform.getDb();  //获取数平台数据DB
		String id = platDB.getUserId();
		
		// Without a platform user id there is nothing to bind, so a failure tip is shown instead.
		if (TextUtils.isEmpty(id)) {
			handler.obtainMessage(HANDLER_TIP, "登录失败").sendToTarget();
			return;
		}
		
		byte type;
		String platName = platform.getName();
		if(platName.equalsIgnoreCase(SinaWeibo.NAME)) {
			type  = 1;
		} else if (platName.equalsIgnoreCase(QQ.NAME)) {
			type = 2;
		} else if (platName.equalsIgnoreCase(Wechat.NAME)) {
			type = 3;
		} else {
			handler.obtainMessage(HANDLER_TIP, "登录失败").sendToTarget();
			return;
		}
		
		// Posted again even though the dialog may still be open, because the handler cancels and
		// then reshows it.
		handler.sendEmptyMessage(HANDLER_PROGRESS);
		// Stored before the command is sent so that bindResult can match the reply to this
		// attempt.
		currentBindId = id;
		currentBindUserName = platDB.getUserName() == null ? "" : platDB.getUserName();
		sendBindCmd(type, id, currentBindUserName);
	}

	
	class DataReceiver extends BroadcastReceiver {
		
		private void bindResult(final Intent intent) {
			byte result = intent.getByteExtra("status", (byte)0);
			byte type   = intent.getByteExtra("type", (byte)0);
			String id     = intent.getStringExtra("id");
			if (id == null) {
				id = "";
			}
			
			if (!id.equalsIgnoreCase(currentBindId)) {
				return;
			}
		
			// Status 0 shows the bind_fail tip, 1 records the binding and shows bind_success, 2
			// shows bind_yet, and any other value is ignored.
			switch (result) {
			case 0:
				handler.obtainMessage(HANDLER_TIP, R.string.bind_fail, 0).sendToTarget();
				break;

			case 1:
				// 添加到绑定List
				if (types == null) {
					types = new byte[0];
					userNames = new String[0];
				}
					
				boolean finded = false;
				for (int i = 0; i < types.length; i++) {
					if (types[i] == type) {
						types[i] = type;
						userNames[i] = currentBindUserName;
						finded = true;
						break;
					}
				}
				
				// A new type grows both arrays by one. Example: types {1}, names {"a"}; binding
				// type 3 as "b" gives {1,3} and {"a","b"}. A type already present only has its
				// name replaced.
				if (!finded) {
					byte[] typesTmp = new byte[types.length + 1];
					String[] userNamesTmp = new String[types.length + 1];
					System.arraycopy(types, 0, typesTmp, 0, types.length);
					System.arraycopy(userNames, 0, userNamesTmp, 0, types.length);
					typesTmp[types.length] = type;
					userNamesTmp[types.length] = currentBindUserName;
					types = typesTmp;
					userNames = userNamesTmp;
				}
				
				// The list is repainted before the success tip, and each message also dismisses
				// the dialog.
				handler.sendEmptyMessage(BIND_LIST_UPDATE_HANDLER_ID);
				handler.obtainMessage(HANDLER_TIP, R.string.bind_success, 0).sendToTarget();
				break;
				
			case 2:
				handler.obtainMessage(HANDLER_TIP, R.string.bind_yet, 0).sendToTarget();
				break;

			default:
				break;
			}
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.syrario.action.bind.list")) {
				byte[] typeArr = intent.getByteArrayExtra("type");
				String[] nameArr = intent.getStringArrayExtra("name");
				// A mismatched reply is dropped. An accepted reply replaces both arrays, including
				// entries that bindResult appended, and an empty list is stored but not painted.
				if (typeArr == null || nameArr == null || typeArr.length != nameArr.length) {
					return;
				}
				types = typeArr;
				userNames = nameArr;
				if (types.length > 0) {
					handler.sendEmptyMessage(BIND_LIST_UPDATE_HANDLER_ID);
				}
				
			} else if (intent.getAction().equals("cn.syrario.action.bind")) {
				bindResult(intent);
				
			}
		}
		
	}
	
	
	/**
	 * Static and holding the activity only through a WeakReference, so a queued message does not
	 * keep the activity alive; once the activity is collected, messages are dropped.
	 */
	private static class AccountBindHandler extends Handler {
		
		WeakReference<AccountBindActivity> bindClass;
		
		AccountBindHandler(AccountBindActivity bindActivity) {
			bindClass = new WeakReference<AccountBindActivity>(bindActivity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			AccountBindActivity act = bindClass.get();
			if (act != null) {
				// Every message closes the dialog first, so HANDLER_PROGRESS ends up cancelling
				// and then reshowing it.
				act.progressDialogCancel();
				switch (msg.what) {
				case BIND_LIST_UPDATE_HANDLER_ID:
					act.refreshBindList();
					break;
					
				case HANDLER_TIP:
					// A tip carries either a String in obj or a string resource id in arg1; obj is
					// checked first.
					if (msg.obj != null) {
						Toast.makeText(act, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(act, msg.arg1, Toast.LENGTH_SHORT).show();
					}
					break;
					
				case HANDLER_PROGRESS:
					act.createProgressDialog();
					break;
				}
			}
		}
	}

	
}
