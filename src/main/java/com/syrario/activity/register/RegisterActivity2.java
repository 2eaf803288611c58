/*
 * Second registration step: collects a nickname and sex, adds today's date as birthday, and
 * requests registration by broadcasting a command intent with the email and password received from
 * RegisterActivity. A DataReceiver registered between onStart and onStop handles the register
 * result or network failures; while waiting, Next is disabled and a progress dialog shows. Status
 * 2 or 3 opens a dialog that retries register with a corrected nickname or email, and success
 * clears both steps' saved input and opens AvatarSettingActivity.
 */
package com.syrario.activity.register;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.base.BaseActivity;
import com.syrario.data.Config;
import com.syrario.data.enumeration.SexTypes;
import com.syrario.enumeration.SyncTypes;
import com.syrario.util.AndroidUtil;
import com.syrario.util.CommonUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;
import com.syrario.widget.MyProgressDialog;
import com.syrario.widget.MyProgressDialogTimeout;

import java.util.Calendar;

public class RegisterActivity2 extends BaseActivity implements
		MyProgressDialogTimeout {
	private String registerEmail, registerPasswd;
	private SexTypes sex;
	public String birth;
	/**
	 * Static; written by onNextBtnClick and the nickname dialog, read by register.
	 */
	public static String name;
	private EditText etxtRegisterName;
	private RadioButton radiobtnMale, radiobtnFemale;
	private DataReceiver dataReceiver;
	private MyProgressDialog progressDialog;
	private Button btnNext;
	private Calendar calendar;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register2);
		findViews();
		initCommon();
		initSex();
		createProgressDialog();
		attachEvents();
	}

	/**
	 * RegisterActivity reorders this screen to the front, so new extras arrive here; setIntent
	 * lets initParams in onResume read them.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * 查找view
	 */
	private void findViews() {
		etxtRegisterName = (EditText) findViewById(R.id.etxtRegisterName);
		radiobtnMale = (RadioButton) findViewById(R.id.radbtnMale);
		radiobtnFemale = (RadioButton) findViewById(R.id.radbtFemale);
		btnNext = (Button) findViewById(R.id.btnNext);

	}

	/**
	 * 初始化
	 */
	public void initCommon() {
		// This local variable shadows the static name and only restores the saved nickname into
		// the field.
		String name = Config.Register2.getUnitName(this);
		calendar = Calendar.getInstance();
		// Birthday is always today's date: MONTH is zero-based, hence +1, and parts are not
		// padded, so month index 2 and day 7 give year-3-7.
		birth = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1)
				+ "-" + calendar.get(Calendar.DATE);
		if (name != null)// 存在数据恢复数据
			etxtRegisterName.setText(name);
	}

	private void initParams() {
		Intent intent = getIntent();
		registerEmail = intent.getStringExtra("email");
		registerPasswd = intent.getStringExtra("password");
	}

	/**
	 * 初始化
	 */
	private void initSex() {
		radiobtnMale.setChecked(true);
		radiobtnFemale.setChecked(false);
	}

	private void createProgressDialog() {
		// The 30000 and the timeout text go to MyProgressDialog; this class implements
		// MyProgressDialogTimeout, whose timeout() re-enables Next.
		progressDialog = new MyProgressDialog(this, 30000,
				getString(R.string.register_timeout_error),
				getString(R.string.progress_tip),
				getString(R.string.progress_register));
	}

	public void onReturnBtnClick(View view) {
		// Saves nickname and birthday to Config.Register2 so initCommon can restore the nickname
		// later.
		saveInputData();
		finish();
		Intent intent = new Intent(this, RegisterActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	private void attachEditEvents(final EditText edit) {
		edit.addTextChangedListener(new TextWatcher() {
			// Text before each edit, used to undo an edit that makes the text too long.
			String beforeName;

			@Override
			public void onTextChanged(CharSequence name, int start,
					int before, int count) {
				// When StringUtils.strLen exceeds 14, the previous text is restored and the cursor
				// moved to its end; setText fires this watcher again with the restored text.
				if (StringUtils.strLen(name.toString()) > 14) {
					edit.setText(beforeName);
					Editable ea = edit.getText();
					Selection.setSelection(ea, ea.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				beforeName = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void attachEvents() {
		attachEditEvents(etxtRegisterName);
	}

	/**
	 * 提示框
	 */
	private void createInputDialog(byte error) {
		// 2 表示昵称错误，否则为邮箱错误
		final boolean nameErr = (error == 2) ? true : false;

		int tip = R.string.email_register;
		final EditText inputServer = new EditText(this);
		if (nameErr) {
			tip = R.string.name_register;
			// The dialog's nickname input gets the same length limit as the main field.
			attachEditEvents(inputServer);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(tip).setIcon(android.R.drawable.ic_dialog_info)
				.setView(inputServer)
				.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.ensure,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (nameErr) {
							// Here the nickname is only checked for emptiness, inside register.
							name = inputServer.getText().toString();

							register();
						} else {

							if (CommonUtil.isEmail(inputServer.getText()
									.toString())) {
								registerEmail = inputServer.getText()
										.toString();

								register();
							} else {
								// An invalid email shows a toast and sends nothing; the dialog
								// closes as the positive button is pressed.
								tipMessage(R.string.email_error);
							}
						}
					}
				});

		builder.show();
	}

	protected void onStart() {
		// Results are handled only while the screen is between onStart and onStop.
		registerDataReceiver();
		super.onStart();
	}

	protected void onResume() {
		// Extras are read on every resume, so those delivered through onNewIntent replace the
		// earlier email and password.
		initParams();
		super.onResume();
	}

	protected void onPause() {
		progressDialogCancel();
		// Leaving the screen cancels the dialog and re-enables Next.
		changeView(false);
		super.onPause();
	}

	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void onNextBtnClick(View view) {
		name = etxtRegisterName.getText().toString().trim();

		if (CommonUtil.isNotNickname(name)) {
			tipMessage(R.string.nickname_err);
		} else {
			// Unknown remains only if neither button is checked; initSex checks male at start.
			sex = SexTypes.Unknown;

			if (radiobtnMale.isChecked()) {
				sex = SexTypes.Male;
			} else if (radiobtnFemale.isChecked()) {
				sex = SexTypes.Female;
			}
			register();
		}
	}

	private void register() {
		// Checks stop at the first failure: empty name, empty birth, unknown sex, airplane mode,
		// then no network.
		if (StringUtils.isEmpty(name)) {
			tipMessage(R.string.name_null);
		} else if (StringUtils.isEmpty(birth)) {
			tipMessage(R.string.birth_null);
		} else if (sex == SexTypes.Unknown) {
			tipMessage(R.string.sex_null);
		} else if (AndroidUtil.isAirFly(this)) {
			tipMessage(R.string.fly_error);
		} else if (!AndroidUtil.isNetConnect(this)) {
			tipMessage(R.string.no_net);
		} else {
			changeView(true);

			// The broadcast is limited to this app's package and carries command 4 plus the
			// registration fields.
			Intent intent = new Intent("cn.syrario.action.service");
			intent.setPackage(getPackageName());
			intent.putExtra("command", 4);
			intent.putExtra("name", name);
			intent.putExtra("sex", sex.getValue());
			intent.putExtra("birthday", birth);
			intent.putExtra("email", registerEmail);
			intent.putExtra("password", registerPasswd);

			sendBroadcast(intent);
		}

	}

	public void onMaleClick(View view) {
		if (!radiobtnMale.isChecked()) {
			radiobtnMale.setChecked(true);
			radiobtnFemale.setChecked(false);
		}
	}

	public void onFemaleClick(View view) {
		if (!radiobtnFemale.isChecked()) {
			radiobtnFemale.setChecked(true);
			radiobtnMale.setChecked(false);
		}
	}

	private void progressDialogCancel() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	private void tipMessage(int tipId) {
		Toast.makeText(this, tipId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * true disables Next and shows the progress dialog; false re-enables Next and cancels the
	 * dialog.
	 */
	public void changeView(boolean registing) {
		if (registing) {
			btnNext.setEnabled(false);
			progressDialog.show();
		} else {
			btnNext.setEnabled(true);
			progressDialogCancel();
		}
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.register");
		filter.addAction("cn.syrario.action.tcp.net.error");
		filter.addAction("cn.syrario.action.tcp.send.fail");
		registerNotExportedReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	/**
	 * 注册成功并登录跳转界面
	 */
	private void loginSuccess() {
		Intent intent = new Intent(this, AvatarSettingActivity.class);
		startActivity(intent);

		// Empty strings overwrite both steps' saved input so the next registration starts blank.
		Config.Register2.save(this, "", "");
		Config.Register.save(this, "", "", "");
		ShareOperate.initNotDisturb(this);
		ShareOperate.sync(this, SyncTypes.Register);
		finish();
	}

	/**
	 * Back finishes this screen and reorders RegisterActivity to front without saving input;
	 * returning false for every key skips the superclass handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent intent=new  Intent(this,RegisterActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			 
		}
		return false;
	}

	class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any result or error first leaves the waiting state.
			changeView(false);
			progressDialogCancel();
			int tip = R.string.register_fail;

			if (intent.getAction().equals("cn.syrario.action.register")) {
				// A missing status reads as 0 and falls to the default failure toast.
				byte status = intent.getByteExtra("status", (byte) 0);

				switch (status) {
				case 1:
					tipMessage(R.string.register_success);
					progressDialogCancel();
					loginSuccess();
					finish();
					return;
				case 2:
				case 3:
					// Status 2 or 3 opens the correction dialog without a toast.
					createInputDialog(status);
					return;
				default:
					break;
				}
			} else if (intent.getAction().equals("cn.syrario.action.tcp.net.error")) {
				// Network errors get their own message; send failures keep register_fail.
				tip = R.string.net_error;
			} else if (intent.getAction().equals("cn.syrario.action.tcp.send.fail")) {
				tip = R.string.register_fail;
			}

			tipMessage(tip);
		}
	}

	@Override
	public void timeout() {
		changeView(false);
	}

	// 点击其他区域关闭软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard of the nickname field when a touch reaches the activity.
		imm.hideSoftInputFromWindow(etxtRegisterName.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	private void saveInputData() {
		String RegisterName = etxtRegisterName.getText().toString();
		// The birthday saved is today's date computed in initCommon.
		Config.Register2.save(this, RegisterName, birth);
	}

}
