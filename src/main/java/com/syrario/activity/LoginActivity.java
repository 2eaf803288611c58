/*
 * Runs the login screen: it checks an email and password form, suggests email suffixes while
 * typing, and sends login requests as broadcasts to a service inside this package. Results come
 * back on the login, network-error and send-fail actions to DataReceiver, which is registered in
 * onStart and unregistered in onStop. Third-party login through ShareSDK (Wechat, QQ, SinaWeibo)
 * sends command 22 with the platform profile. The profile is kept in the c* fields, so that if the
 * reply asks for a nickname, loginWithNickname can resend it. The progress dialog is opened and
 * closed through MHandler.
 */
package com.syrario.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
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
import com.syrario.activity.passwd.PasswordFindActivity;
import com.syrario.activity.register.RegisterActivity;
import com.syrario.adapter.LoginAdapter;
import com.syrario.data.Config;
import com.syrario.enumeration.LoginStatuses;
import com.syrario.enumeration.SyncTypes;
import com.syrario.sync.CheckVersion;
import com.syrario.util.AndroidUtil;
import com.syrario.util.CommonUtil;
import com.syrario.util.Consts;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;
import com.syrario.widget.MyProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class LoginActivity extends BaseActivity implements PlatformActionListener{
	/**
	 * Passwords shorter than this are rejected in loginAction before any broadcast is sent.
	 */
	private static final int PASSWD_MIN_LENGTH = 6;
	/**
	 * Message codes for MHandler. Each message first cancels the progress dialog, so
	 * HANDLER_PROGRESS_HIDE needs no case of its own, and HANDLER_PROGRESS reopens the dialog.
	 */
	private static final int HANDLER_TIP = 1;
	private static final int HANDLER_PROGRESS_HIDE = 2;
	private static final int HANDLER_PROGRESS = 3;
	private DataReceiver dataReceiver;
	private AutoCompleteTextView etxtLoginEmail;
	private EditText etxtLoginPassword;
	private MyProgressDialog progressDialog;
	/**
	 * Counts failed non-type-1 login replies. It resets to 0 on success and whenever the failure
	 * dialog is shown.
	 */
	private int loginInputNum = 0;
	private static final int LOGIN_FAIL_NUMBER = 3;	//允许登录失败的次数	
	
	private LoginAdapter loginAdapter;
	/**
	 * Suffixes used for autocomplete; each matching entry is joined to the typed text.
	 */
	String[] stringArray = Consts.ARRAY_EMAIL;
	/**
	 * Posts to the main thread, so callbacks from ShareSDK and the receiver can change the UI
	 * through it.
	 */
	private Handler mHandler = new MHandler(this);
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);		
		findViews();
		initCommon();
		CheckVersion s = new CheckVersion(this);
		s.sync();
		// Must run before the platform click handlers call ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
	}
	
	@Override
	protected void onStart() {
		// The receiver exists only between onStart and onStop, so login results arriving while the
		// screen is stopped are not handled here.
		registerDataReceiver();
		autoTestChange();
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}	
	
	@Override
	protected void onPause() {		
		super.onPause();		
	}

	private void findViews(){
		etxtLoginEmail = (AutoCompleteTextView) findViewById(R.id.etxtLoginEmail);
		etxtLoginPassword = (EditText) findViewById(R.id.etxtLoginPassword);
	}
	
	private void initCommon(){
		loginAdapter = new LoginAdapter(this);
		// These values are written by saveInputData on back or register, and set to empty strings
		// after a successful login.
		String email = Config.Login.getAccount(this);
		String password = Config.Login.getPassword(this);
		if (email != null) {
			etxtLoginEmail.setText(email);
		}
		if (password != null) {
			etxtLoginPassword.setText(password);			
		}
		// The text watcher is added later in onStart, so this prefilled text does not trigger
		// suggestions.
		etxtLoginEmail.setAdapter(loginAdapter);
		etxtLoginEmail.setDropDownVerticalOffset(2);	//设置下拉框的纵向偏移量
	}
	
	/**
	 * 根据邮箱后缀进行自动联想
	 */
	public void autoTestChange(){
		etxtLoginEmail.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String input = s.toString();
				// The list is rebuilt on every change. Empty input leaves it empty, but the
				// drop-down is still shown.
				loginAdapter.mList.clear();
				if(input.length() > 0){
					int index = input.indexOf("@");
					// index > 0 requires text before the @. An input starting with @ goes to the
					// else branch, and every suffix is appended to the whole input.
					if(index > 0){
						String startStr = input.substring(0, index);  				//截取@前的内容
						String endStr = input.substring(index, input.length()); 	//截取@及之后的内容
						//@符后的内容如果能匹配已有的后缀，则开始进行联想
						for(int i = 0; i < stringArray.length; i++){
							// This matches anywhere in the suffix, not just at its start. For
							// example, typing "abc@q" gives startStr "abc" and endStr "@q", and
							// each suffix containing "@q" produces "abc" plus that suffix.
							if(stringArray[i].indexOf(endStr) >= 0){
								loginAdapter.mList.add(startStr + stringArray[i]);
							}
						}
					}else{
						//如果输入信息不含@号，直接将后缀加到输入信息后进行联想
						for(int i = 0; i < stringArray.length; i++){
							loginAdapter.mList.add(input + stringArray[i]);
						}
					}					
				}
				loginAdapter.notifyDataSetChanged();
				etxtLoginEmail.showDropDown();	//显示联想下拉框
			}
		});
		etxtLoginEmail.setThreshold(1);	//设置输入一个字母就提示
	}
	
	private void createProgressDialog() {
		if (progressDialog == null) {
			// The dialog is built once with a 120 * 1000 timeout and its timeout message. Later
			// calls reuse it and only reset the message text.
			progressDialog = new MyProgressDialog(this, 120 * 1000,getString(R.string.login_timeout_error),
				getString(R.string.progress_tip), getString(R.string.progress_login));
		} else {
			progressDialog.setMessage(getString(R.string.progress_login));
		}
		progressDialog.show();
	}
	
	private void progressDialogCancel(){
		if(progressDialog != null){
			progressDialog.cancel();
		}
	}
	
	private void saveInputData(){
		// The values are saved untrimmed, exactly as typed.
		String loginEmail = etxtLoginEmail.getText().toString();
		String loginPwd = etxtLoginPassword.getText().toString();
		//保存输入的邮箱密码
		Config.Login.save(this, loginEmail, loginPwd);
	}
	
	//注册点击
	public void onRegisterBtnClick(View v){
		saveInputData();
		Intent intent = new Intent(this,RegisterActivity.class);
		startActivity(intent);
		this.finish();
	}
	
	//登录点击
	public void onLoginBtnClick(View v){
		loginAction();
	}
	
	//密码找回点击
	public void onPasswordFindClick(View v){
		Intent intent = new Intent(this,PasswordFindActivity.class);
		startActivity(intent);
	}	
	
	private void loginAction(){
		// Only the email is trimmed. Spaces in the password count toward PASSWD_MIN_LENGTH.
		String  email = etxtLoginEmail.getText().toString().trim();
		String password = etxtLoginPassword.getText().toString();
		// The checks run in this order: empty fields, password length, email format, network. The
		// first one that fails shows its toast and nothing is sent.
		if(StringUtils.isEmpty(email) || StringUtils.isEmpty(password)){
			Toast.makeText(this, R.string.login_info_error, Toast.LENGTH_SHORT).show();
		}else if(password.length() < PASSWD_MIN_LENGTH){
			Toast.makeText(this, R.string.password_limit, Toast.LENGTH_SHORT).show();
		}else if(!CommonUtil.isEmail(email)){
			Toast.makeText(this, R.string.email_error, Toast.LENGTH_SHORT).show();
		}else if(!AndroidUtil.isNetConnect(this)){
			Toast.makeText(this, R.string.no_net, Toast.LENGTH_SHORT).show();
		}
		else{		
			// The progress dialog opens before the broadcast. DataReceiver closes it when the
			// login action arrives.
			logining();
			Intent intent = new Intent("cn.syrario.action.service");
			// setPackage keeps the broadcast inside this app. Command 2 carries the email and
			// password; third-party login uses command 22.
			intent.setPackage(getPackageName());
			intent.putExtra("command", 2);
			intent.putExtra("email", email);
			intent.putExtra("password", password);
			sendBroadcast(intent);
		}
	}
	
	private void logining(){
		//隐藏输入法  
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
        // Hides the soft keyboard so it does not cover the progress dialog.
        imm.hideSoftInputFromWindow(etxtLoginEmail.getWindowToken(), 0);
		createProgressDialog();
	}
	
	private void showLoginFailDialog(){
		new AlertDialog.Builder(this).setTitle(R.string.login_fail_title)
			.setMessage(R.string.login_fail_dialog)
			.setPositiveButton(R.string.know,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface paramDialogInterface,
						int paramInt) {
					}
				}).create().show();
	}
	
	private void registerDataReceiver(){
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.login");
		filter.addAction("cn.syrario.action.tcp.net.error");
		filter.addAction("cn.syrario.action.tcp.send.fail");
		registerNotExportedReceiver(dataReceiver, filter);
	}	

	private void unregisterDataReceiver(){
		unregisterReceiver(dataReceiver);
	}
	
	/**
	 * Shows an editable nickname prefilled from the server reply, limited by attachEditEvents.
	 * Confirming passes the text to loginWithNickname; cancel does nothing.
	 */
	private void createInputDialog(String nickname, int tip){
        final EditText inputServer=new EditText(this);
        inputServer.setText(nickname);
        attachEditEvents(inputServer);
        AlertDialog.Builder builder=new AlertDialog.Builder(this);  
        builder.setTitle(tip)
        	.setIcon(android.R.drawable.ic_dialog_info)
        	.setView(inputServer).setNegativeButton(R.string.cancel, null);  
        builder.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
            	loginWithNickname(inputServer.getText().toString());
            }  
        });  
        builder.show();  
	}
	
    /**
     * 设置字符数监听
     * @param edit
     */
    private void attachEditEvents(final EditText edit)
    {
        edit.addTextChangedListener(new TextWatcher(){
            String beforeName;
            public void onTextChanged(CharSequence name, int start, int before, int count)  
            {  
                // When an edit pushes the StringUtils.strLen length past 14, the text captured in
                // beforeTextChanged is restored and the cursor moves to the end. The restored text
                // is within the limit, so re-entering this listener does not loop.
                if(StringUtils.strLen(name.toString()) > 14)   
                {  
                    edit.setText(beforeName);  
                    Editable ea=edit.getText();   
                    Selection.setSelection(ea, ea.length());  
                }  			
            }
            
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Captured before each change, so the length check can roll back to it.
				beforeName = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
        });
    }	
	
	class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Starts as the success message. Branches that do not return replace it, and it is
			// shown by the toast at the end.
			int tip = R.string.login_success;
			if(intent.getAction().equals("cn.syrario.action.login")){
				mHandler.sendEmptyMessage(HANDLER_PROGRESS_HIDE);
				// Both extras default to 0 when absent. The receiver compares status to the
				// LoginStatuses values.
				byte status = intent.getByteExtra("status", (byte)0);
				byte type = intent.getByteExtra("type", (byte)0);
				String nickname = intent.getStringExtra("name");
				if(nickname == null)
					nickname = "";
				boolean result = status == LoginStatuses.Success.getValue() ? true : false;
				// For a type 1 reply with NotBind or NotBindExists, the nickname dialog appears
				// instead of a toast; the two cases differ only in the dialog title.
				if(!result && type == 1 && status == LoginStatuses.NotBind.getValue()){
					createInputDialog(nickname, R.string.name_register_bind);
					return;
				}
				else if(!result && type == 1 && status == LoginStatuses.NotBindExists.getValue()){
					createInputDialog(nickname, R.string.name_register);
					return;
				}	 
				else if(result){			
					Toast.makeText(LoginActivity.this, tip, Toast.LENGTH_SHORT).show();
					loginSuccess();
					loginInputNum = 0;
					return;
				}
				else{
					// Type 1 failures show the generic message and are not counted. Other failures
					// count: three wrong passwords give counts 1, 2, 3, then the dialog appears
					// and the count returns to 0.
					if(type  == 1){
						tip = R.string.login_fail;
					}else{
						tip = R.string.id_password_error;
						loginInputNum++;
						if(loginInputNum >= LOGIN_FAIL_NUMBER){
							showLoginFailDialog();
							loginInputNum = 0;
						}
					}
				}
			}else if(intent.getAction().equals("cn.syrario.action.tcp.net.error")){
				tip = R.string.net_error;
			}else if(intent.getAction().equals("cn.syrario.action.tcp.send.fail")){
				tip = R.string.login_fail;
			}
			Toast.makeText(LoginActivity.this, tip, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Static, with a WeakReference, so queued messages do not keep a finished activity in memory.
	 * Messages that arrive after the activity is collected are dropped.
	 */
	private static class MHandler extends Handler {  
			WeakReference<LoginActivity> activity;

			MHandler(LoginActivity activity) {
				this.activity = new WeakReference<LoginActivity>(activity);
			}

			@Override  
		    public void handleMessage(Message msg) {
				LoginActivity act = activity.get();
				if (act != null) {
					act.progressDialogCancel();
					switch (msg.what) {  
						case HANDLER_TIP: {
							if (msg.obj != null) {  
								Toast.makeText(act, msg.obj.toString(), Toast.LENGTH_SHORT).show();
							} else {  
								// With no obj, arg1 is used as a string resource id.
								Toast.makeText(act, msg.arg1, Toast.LENGTH_SHORT).show();
							}  
							break;  
						}
						case HANDLER_PROGRESS:
							act.createProgressDialog();
							break;
						default:  
							break;  
					}
				}
		    }  
	}
	
	private void loginSuccess(){
		Intent intent = new Intent(this, MasterActivity.class);
		startActivity(intent);
		Config.Login.save(this, "", "");	//登录成功将密码和账号清空
		// Runs after MasterActivity is started and before this screen finishes, so a reopened
		// login form starts empty.
		ShareOperate.initNotDisturb(this);
		ShareOperate.sync(this, SyncTypes.Login);
		this.finish();
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		//隐藏输入法  
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
        // Any touch that reaches the activity hides the soft keyboard.
        imm.hideSoftInputFromWindow(etxtLoginEmail.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back with repeat count 0 saves the typed values, so they prefill the form next time,
		// then finishes. The method returns false for every key and never calls the superclass
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			saveInputData();
			this.finish();
		}
		return false;
	}
	//微信登陆
	public void onWeixinLoginClick(View v){
		Platform plat = ShareSDK.getPlatform(Wechat.NAME);
		authorize(plat);
	}
	//qq登陆
	public void onQqLoginClick(View v){
		Platform plat = ShareSDK.getPlatform(QQ.NAME);
		authorize(plat);
	}
	//新浪微博登陆
	public void onSinaLoginClick(View v){
		Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
		authorize(plat);
	}
	private void authorize(Platform plat) {
		// A null platform does nothing. Otherwise the progress dialog opens before either path is
		// taken.
		if (plat != null) {
			mHandler.sendEmptyMessage(HANDLER_PROGRESS);
			// If a valid session with a user id already exists, the user-info request is skipped
			// and login reads the stored PlatformDb directly.
			if (plat.isValid()) {
				String userId = plat.getDb().getUserId();
				if (!TextUtils.isEmpty(userId)) {
					login(plat, null);
					return;
				}
			}
			plat.setPlatformActionListener(this);
			plat.SSOSetting(true);
			// With the listener set, the result arrives in onComplete, onError or onCancel.
			plat.showUser(null);
		}
    }	
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only user-info completions lead to login. login reads the profile from PlatformDb, not
		// from res.
		if (action == Platform.ACTION_USER_INFOR) {
			login(platform, res);
		}		
	}
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (t instanceof WechatClientNotExistException) {
			// The tip message also cancels the progress dialog, because MHandler cancels it for
			// every message.
			mHandler.obtainMessage(HANDLER_TIP, "请先下载安装微信客户端").sendToTarget();
		} else {
			mHandler.sendEmptyMessage(HANDLER_PROGRESS_HIDE);
		}
		
	}
	@Override
	public void onCancel(Platform platform, int action) {
		mHandler.sendEmptyMessage(HANDLER_PROGRESS_HIDE);
	}
    /**
     * These fields keep the last third-party profile between login and loginWithNickname. They are
     * only filled when login passes its user-id and platform checks.
     */
    byte ctype = 0;
    String cuserId = "";
    String ctoken = "";
    String cgender = "";
    String cicon = "";	
	private void login(Platform platform, HashMap<String, Object> userInfo) {
		PlatformDb db = platform.getDb();
		cuserId = db.getUserId();
		if (TextUtils.isEmpty(cuserId)) {
			mHandler.obtainMessage(HANDLER_TIP, "登录失败").sendToTarget();
			return;
		}
		String platName = platform.getName();
		// The platform name maps to 1 for SinaWeibo, 2 for QQ and 3 for Wechat. Any other name
		// fails before a broadcast is sent.
		if (platName.equalsIgnoreCase(SinaWeibo.NAME)) {
			ctype = 1;
		} else if (platName.equalsIgnoreCase(QQ.NAME)) {
			ctype = 2;
		} else if (platName.equalsIgnoreCase(Wechat.NAME)) {
			ctype = 3;
		} else {
			mHandler.obtainMessage(HANDLER_TIP, "登录失败").sendToTarget();
			return;
		}
		Intent intent = new Intent("cn.syrario.action.service");
		intent.setPackage(getPackageName());
		intent.putExtra("command", 22);
		// etype 1 marks this first attempt with the platform's own nickname. loginWithNickname
		// sends the same fields with etype 0 and the typed name.
		intent.putExtra("etype", (byte)1);
		intent.putExtra("type", ctype);
		// Null profile values become empty strings, so the extras are never null.
		ctoken = db.getToken() == null ? "" : db.getToken();
		intent.putExtra("token", ctoken);
		intent.putExtra("id", cuserId);
		String nickname = db.getUserName() == null ? "" : db.getUserName();
		intent.putExtra("name", nickname);
		cgender = db.getUserGender() == null ? "" : db.getUserGender();
		intent.putExtra("sex", cgender);
		cicon = db.getUserIcon() == null ? "" : db.getUserIcon();
		intent.putExtra("avatar_url", cicon);
		sendBroadcast(intent);
		// The analytics event is recorded when the request is sent, before any reply arrives.
		MobclickAgent.onEvent(this, "RegOk_WebA");
	}
	
	private void loginWithNickname(String name) {
		// An empty nickname only shows a tip. The dialog has already closed, so the user must log
		// in again to see it.
		if (TextUtils.isEmpty(name)) {
			mHandler.obtainMessage(HANDLER_TIP, "请输入昵称").sendToTarget();
			return;
		}
		// The progress dialog reopens, because DataReceiver hid it when the not-bound reply
		// arrived.
		mHandler.sendEmptyMessage(HANDLER_PROGRESS);
		Intent intent = new Intent("cn.syrario.action.service");
		intent.setPackage(getPackageName());
		intent.putExtra("command", 22);
		intent.putExtra("etype", (byte)0);
		intent.putExtra("type", ctype);
		intent.putExtra("token", ctoken);
		intent.putExtra("id", cuserId);
		intent.putExtra("name", name);
		intent.putExtra("sex", cgender);
		intent.putExtra("avatar_url", cicon);
		sendBroadcast(intent);
	}
}
