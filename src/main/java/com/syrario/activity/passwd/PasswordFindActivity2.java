/*
 * Second step of password recovery, shown after a send command: it displays the account stored in
 * ShareData and a message chosen by whether the "account" extra is an email or a mobile number.
 * Send-again repeats the inherited send command for that account, and both return buttons only
 * finish the screen.
 */
package com.syrario.activity.passwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.base.PasswordFindBaseActivity;
import com.syrario.data.ShareData;
import com.syrario.util.CommonUtil;

public class PasswordFindActivity2 extends PasswordFindBaseActivity {
	private String account;

	private TextView txtMobileOrEmail, txtCrew;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_find2);

		txtMobileOrEmail = (TextView) findViewById(R.id.txtMobileOrEmail);
		txtCrew = (TextView) findViewById(R.id.txtCrew);

		initParams();
		showPhone();
	}
 
	private void initParams() {
		Intent intent = getIntent();
		// Read once in onCreate; it decides both the message shown and which send command is
		// repeated.
		account = intent.getStringExtra("account");
	}

	private void showPhone() {
		// The shown text comes from ShareData, which PasswordFindActivity sets before sending,
		// while the message below is chosen from the intent extra.
		txtMobileOrEmail.setText(ShareData.getLastestFindPasswordAccount());

		if (CommonUtil.isEmail(account)) {
			txtCrew.setText("\u4e34\u65f6\u5bc6\u7801\u5df2\u901a\u8fc7\u90ae\u7bb1\u65b9\u5f0f\u53d1\u9001\u5230\u4ee5\u4e0b\u90ae\u7bb1");
		} else if (CommonUtil.isMobile(account)) {
			txtCrew.setText("\u4e34\u65f6\u5bc6\u7801\u5df2\u901a\u8fc7\u77ed\u4fe1\u65b9\u5f0f\u53d1\u9001\u5230\u4ee5\u4e0b\u624b\u673a");
		}
	}
 
	public void onReturnBtnClick(View view) {
		finish();
	}

	public void onSendAgainBtnClick(View view) {
		if (CommonUtil.isEmail(account)) {
			sendEmailCommand();
		} else if (CommonUtil.isMobile(account)) {
			sendMobileCommand();
		}
	}
 
	public void onReturnLoginBtnClick(View view) { 
		finish();
	}
}
