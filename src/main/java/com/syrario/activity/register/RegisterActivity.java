/*
 * First registration step: collects an email and a password typed twice, restoring earlier input
 * from Config.Register and saving it back on Next or the back key. While the email is typed, a
 * TextWatcher rebuilds LoginAdapter's suggestion list from Consts.ARRAY_EMAIL and shows the
 * drop-down. onNextBtnClick validates in a fixed order and, on success, passes email and password
 * to RegisterActivity2 as extras.
 */
package com.syrario.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.LoginActivity;
import com.syrario.activity.base.BaseActivity;
import com.syrario.activity.setting.WebViewActivity;
import com.syrario.adapter.LoginAdapter;
import com.syrario.data.Config;
import com.syrario.util.CommonUtil;
import com.syrario.util.Consts;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {
	 

	private AutoCompleteTextView etxEmail;
	private EditText etxtPassword, etxtPasswordAgain;
	private LoginAdapter loginAdapter;
	private static final int PASSWD_MIN_LENGTH = 6;

	/**
	 * Suffix list for suggestions: each entry is either appended to the typed text or matched
	 * against the part from '@' onward.
	 */
	String[] stringArray = Consts.ARRAY_EMAIL;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		findViews();
		initCommon();
		autoTestChange();
		 
	}

	/**
	 * 查找view*
	 */
	private void findViews() {
		etxEmail = (AutoCompleteTextView) findViewById(R.id.etxtEmail);
		etxtPassword = (EditText) findViewById(R.id.etxtPassword);
		etxtPasswordAgain = (EditText) findViewById(R.id.etxtAgainPassword);

	}

	/**
	 * 初始化
	 */
	public void initCommon() {

		loginAdapter = new LoginAdapter(this);
		String registerEmail = Config.Register.getRegisterEmail(this);
		String registerPassword = Config.Register.getRegisterPassword(this);
		String againPassword = Config.Register.getAgainPassword(this);
		if (registerEmail != null)// 存在数据恢复数据
			etxEmail.setText(registerEmail);
		if (registerPassword != null)
			etxtPassword.setText(registerPassword);
		if (againPassword != null)
			etxtPasswordAgain.setText(againPassword);

		etxEmail.setAdapter(loginAdapter);
		etxEmail.setDropDownVerticalOffset(2);
	  
	}

	public void autoTestChange() {
		etxEmail.addTextChangedListener(new TextWatcher() {
			// 编辑框输入前调用
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// 编辑框输入改变时执行
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String input = s.toString();

				// The list is cleared on every change, so empty input leaves no suggestions while
				// the drop-down is still asked to show.
				loginAdapter.mList.clear();
				if (input.length() > 0) {
					int index = input.indexOf("@");
					// index > 0 needs at least one character before '@'. Example: "abc@x" gives
					// startStr "abc" and endStr "@x", and only entries containing "@x" are offered
					// as "abc" plus the entry; "abc" without '@' is offered with every entry
					// appended; input starting with '@' takes the else branch.
					if (index > 0) {
						String startStr = input.substring(0, index);
						String endStr = input.substring(index, input.length());
						for (int i = 0; i < stringArray.length; i++) {
							if (stringArray[i].indexOf(endStr) >= 0) {
								loginAdapter.mList.add(startStr
										+ stringArray[i]);
							}
						}
					} else {
						for (int i = 0; i < stringArray.length; i++) {
							loginAdapter.mList.add(input + stringArray[i]);
						}
					}
				}
				loginAdapter.notifyDataSetChanged();
				etxEmail.showDropDown();
			}

			// 编辑框输入后调用
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Threshold 1 lets the drop-down open after the first typed character.
		etxEmail.setThreshold(1);
	};

	/**
	 * Unlike the back key in onKeyDown, this path returns to LoginActivity without saving the
	 * input.
	 */
	public void onReturnBtnClick(View view) {
		finish();
		startActivity(new Intent(this, LoginActivity.class));
	}
	
	/**
	 * 点击注册协议
	 */
	public void onAgreementClick(View view){
	 
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("flag", 7);
		startActivity(intent);
	}

	public void onNextBtnClick(View view) {

		// Only the email is trimmed; passwords are length-checked and compared exactly as typed.
		String registerEmail = etxEmail.getText().toString().trim();
		String registerPassword = etxtPassword.getText().toString();
		String againPassword = etxtPasswordAgain.getText().toString();

		// Checks stop at the first failure, in this order: any empty field, non-ASCII email, email
		// format, either password shorter than PASSWD_MIN_LENGTH, then mismatch.
		if (StringUtils.isEmpty(registerEmail)
				|| StringUtils.isEmpty(registerPassword)
				|| StringUtils.isEmpty(againPassword)) {
			tipMessage(R.string.register_empty);
		} else if (isCN(registerEmail)) {
			tipMessage(R.string.register_chn_email);
		} else if (!CommonUtil.isEmail(registerEmail)) {
			tipMessage(R.string.email_error);
		} else if (againPassword.length() < PASSWD_MIN_LENGTH
				|| registerPassword.length() < PASSWD_MIN_LENGTH) {
			tipMessage(R.string.password_limit);
		} else if (!againPassword.equals(registerPassword)) {
			tipMessage(R.string.again_password_error);
		} else { 
			saveInputData();
			Intent intent = new Intent(this, RegisterActivity2.class);
			intent.putExtra("email", registerEmail);
			intent.putExtra("password", registerPassword);
			// If a RegisterActivity2 instance already exists it is brought to the front instead of
			// created, and it reads these extras through onNewIntent and onResume.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		}
	}
	private void saveInputData() {
		// The email is saved untrimmed, as it stands in the field.
		String RegisterEmail = etxEmail.getText().toString();
		String registerPassword = etxtPassword.getText().toString();
		String againPassword = etxtPasswordAgain.getText().toString();
		Config.Register.save(this, RegisterEmail, registerPassword,
				againPassword);
	}
	private void tipMessage(int tipId) {
		Toast.makeText(this, tipId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back saves the three fields so initCommon can restore them, then returns to
		// LoginActivity before the key is passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveInputData();
			finish();
			startActivity(new Intent(RegisterActivity.this, LoginActivity.class)); 
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 判断邮箱中是否有中文
	 */
	public boolean isCN(String str) {
		boolean flag = false;

		try {
			// A UTF-8 byte count larger than the char count means some character is outside ASCII.
			// Example: "a中" has 2 chars but 4 bytes, so flag becomes true; plain ASCII gives equal
			// counts and false.
			byte[] bytes = str.getBytes("UTF-8");
			if (bytes.length != str.length()){
				flag = true;
			}
		} catch (Exception e) { 
			// If encoding throws, the error is logged and false is returned.
			LogUtil.e("isCN" + e.getMessage());
		}
		return flag;
	}
	
	// 点击其他区域关闭软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard of the email field when a touch reaches the activity.
		imm.hideSoftInputFromWindow(etxEmail.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
	

}
