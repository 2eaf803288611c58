/*
 * Edits the current user's signature. The old value is loaded from the local user data, a counter
 * shows how much of the 30-unit limit is left, and input past the limit is cut back. On confirm,
 * an unchanged value just closes the screen. A changed value is saved locally and command 503 is
 * sent; the base receiver then calls modifySuccess on success, which closes the screen.
 */
package com.syrario.activity.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.core.PacketDigest;
import com.syrario.pojo.UserInfo;
import com.syrario.util.StringUtils;

/** 签名修改界面 */
public class SignatureActivity extends SettingBaseActivity implements
		ModifyInfoResult {

	private EditText etxtSignature;
	private String oldSignature;
	/**
	 * Must match the hard-coded "/30" text used for the counter.
	 */
	private int maxSize = 30;
	private TextView txtNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signature);

		findViews();
		init();
		showTextNumber();

	}

	private void findViews() {
		etxtSignature = (EditText) findViewById(R.id.etxtSignature);
		txtNumber = (TextView) findViewById(R.id.number);
	}

	private void init() {
		// If no record exists, oldSignature stays null.
		UserInfo userInfo = userData.find(myUserId);
		if (userInfo != null) {
			oldSignature = userInfo.getSignature();
		}
		// The remaining count is the limit minus StringUtils.strLen, so a signature measuring 10
		// shows "20/30".
		txtNumber.setText(maxSize - StringUtils.strLen(oldSignature) + "/30");
		etxtSignature.setText(oldSignature);
		Editable editable = etxtSignature.getText();
		// Places the cursor after the loaded text.
		Selection.setSelection(editable, editable.length());
	}

	// 显示输入的字数
	private void showTextNumber() {
		etxtSignature.addTextChangedListener(new TextWatcher() {
			private int selectionStart;
			private int selectionEnd;
			private CharSequence beforeText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// onTextChanged fires after the change, so despite its name beforeText holds the
				// new text; that is what the limit check below measures.
				beforeText = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = etxtSignature.getText().toString();
				int len = StringUtils.strLen(str);
				int number = maxSize - len;
				txtNumber.setText(number + "/30");
				selectionStart = etxtSignature.getSelectionStart();
				selectionEnd = etxtSignature.getSelectionEnd();
				// When typing at the end pushes the length to 31, start and end are both 31,
				// cursor is 30 and the range [30,31) is deleted, removing the last character
				// typed.
				if (StringUtils.strLen(String.valueOf(beforeText)) > maxSize) {
					int cursor = selectionStart - 1;
					s.delete(cursor, selectionEnd);
					etxtSignature.setText(s);
					// setText moves the cursor, so it is put back and clamped to the new length.
					etxtSignature.setSelection(Math.min(cursor, etxtSignature.length()));
				}
			}
		});
	}

	/** 返回 */
	public void onReturnBtnClick(View view) {
		finish();
	}

	/** 完成 */
	public void onEnsureBtnClick(View view) {
		String signatureContent = etxtSignature.getText().toString();
		// A null old signature is compared as empty, so clearing an empty signature counts as
		// unchanged.
		if (signatureContent.equals(oldSignature == null ? "" : oldSignature)) { // 未修改
			finish();
		} else {
			// 持久化新的签名
			userData.setColumnInfo(PacketDigest.instance().getUserId(),
					"signature", signatureContent);
			sendCmd(503);
		}

	}

	/** 点击屏幕其他地方隐藏键盘 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Touches that no child view consumes reach this method and hide the keyboard.
		imm.hideSoftInputFromWindow(etxtSignature.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	@Override
	public void modifySuccess() {
		// Called by the base receiver after a successful reply.
		finish();

	}

}
