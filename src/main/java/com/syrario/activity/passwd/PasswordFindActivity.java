/*
 * First step of password recovery: the user enters an email address or mobile number, prefilled
 * from the account last stored in ShareData. On Next the trimmed input must pass
 * CommonUtil.isEmail or isMobile. It is then stored back into ShareData and the matching send
 * command inherited from PasswordFindBaseActivity runs. redirect opens PasswordFindActivity2 with
 * the account as the "account" extra and finishes this screen.
 */
package com.syrario.activity.passwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syrario.R;
import com.syrario.activity.base.PasswordFindBaseActivity;
import com.syrario.data.ShareData;
import com.syrario.util.CommonUtil;
import com.syrario.util.StringUtils;

public class PasswordFindActivity extends PasswordFindBaseActivity implements
		PasswordFindRedirect {
	private EditText etxtNumber;
	/**
	 * Set only by onNextBtnClick; redirect forwards it, so it stays null until Next has been
	 * clicked.
	 */
	private String account;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_find1); 

		etxtNumber = (EditText) findViewById(R.id.etxtMobile);
		initData();
	}

	private void initData() {
		if(ShareData.getLastestFindPasswordAccount() != null){
			etxtNumber.setText(ShareData.getLastestFindPasswordAccount());
		}
	}

	public void onReturnBtnClick(View view) {
		finish();
	}

	public void onNextBtnClick(View view) {
		
		account = etxtNumber.getText().toString().trim();

		// Email is tested before mobile, so input that matches both is sent as an email.
		if (StringUtils.isEmpty(account)
				|| !(CommonUtil.isEmail(account) || CommonUtil
						.isMobile(account))) {
			tip(R.string.password_find_error);
		} else {
			ShareData.setLastestFindPasswordAccount(account);
			if (CommonUtil.isEmail(account)) {
				sendEmailCommand();
			} else if (CommonUtil.isMobile(account)) {
				sendMobileCommand();
			}
			 
		}
	}

	@Override
	public void redirect() {
		 
		// The account is passed explicitly, and this screen is finished so that going back skips
		// it.
		Intent intent = new Intent(this,PasswordFindActivity2.class);
		intent.putExtra("account", account);
		startActivity(intent);
		finish();
	}
	
	// 点击其他区域关闭软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any touch that no child view consumes hides the keyboard of the number field.
		imm.hideSoftInputFromWindow(etxtNumber.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
}
