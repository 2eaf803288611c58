/*
 * Changes the account password. The three fields are checked locally, then the old and new
 * passwords are broadcast to the app's service with command 507 while a progress dialog is shown.
 * A receiver registered between onStart and onStop handles the password result and closes the
 * dialog. It then either shows the error or closes the screen on success.
 */
package com.syrario.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.base.BaseActivity;
import com.syrario.util.StringUtils;
import com.syrario.widget.MyProgressDialog;

/**
 * 修改密码的页面
 */
public class ModifyPasswdActivity extends BaseActivity {
    /**
     * Applies to all three fields, including the old password.
     */
    private static final int PASSWD_MIN_LENGTH = 6;

    private EditText        etxtNewPassword, etxtOldPassword;
    private EditText        etxtAgainPassword;
    private DataReceiver    dataReceiver;
    /**
     * Created on the first submission and reused after that; onDestroy cancels it if it exists.
     */
    private MyProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_passwd);
        findviews();
    }

    @Override
    protected void onStart() {
        registerDataReceiver();
        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterDataReceiver();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        cancelDialog();
        super.onDestroy();
    }

    private void findviews() {
        etxtNewPassword = (EditText) findViewById(R.id.new_password);
        etxtOldPassword = (EditText) findViewById(R.id.old_password);
        etxtAgainPassword = (EditText) findViewById(R.id.again_password);
    }

    private void createDialog() {
        if(progressDialog == null) {
            progressDialog = new MyProgressDialog(this, 60000, getString(R.string.net_instability), getString(R
                    .string.progress_wait), getString(R.string.update_passwd));
        } else {
            // On reuse only the message is reset before showing again.
            progressDialog.setMessage(getString(R.string.update_passwd));
        }
        progressDialog.show();
    }

    private void cancelDialog() {
        if(progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * 修改密码
     */
    public void onEnsureBtnClick(View view) {
        String oldPassword = etxtOldPassword.getText().toString();
        String newPassword = etxtNewPassword.getText().toString();
        String againPassword = etxtAgainPassword.getText().toString();
        // Checks run in order and stop at the first failure: any empty field, then any field
        // shorter than six characters, then a confirmation that differs from the new password; for
        // example old abcdef, new abc123 and confirm abc124 fail only the last check.
        if(StringUtils.isEmpty(newPassword) || StringUtils.isEmpty(oldPassword) || StringUtils
                .isEmpty(againPassword)) {
            Toast.makeText(this, R.string.enter_passwd, Toast.LENGTH_SHORT).show();
        } else if(oldPassword.length() < PASSWD_MIN_LENGTH || newPassword.length() < PASSWD_MIN_LENGTH
                || againPassword.length() < PASSWD_MIN_LENGTH) {
            Toast.makeText(this, R.string.password_limit, Toast.LENGTH_SHORT).show();
        } else if(!againPassword.equals(newPassword)) {
            Toast.makeText(this, R.string.again_password_error, Toast.LENGTH_SHORT).show();
        } else {
            createDialog();
            Intent intent = new Intent("cn.syrario.action.service");
            intent.putExtra("command", 507);
            intent.putExtra("old_password", oldPassword);
            intent.putExtra("new_password", newPassword);
            // Restricts the broadcast to this package.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    /**
     * 注册广播接收事件
     */
    private void registerDataReceiver() {
        dataReceiver = new DataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.syrario.rework.password");
        registerNotExportedReceiver(dataReceiver, filter);
    }

    /**
     * 取消广播接收事件
     */
    private void unregisterDataReceiver() {
        unregisterReceiver(dataReceiver);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any touch on the activity hides the keyboard, using the new-password field's window
        // token.
        imm.hideSoftInputFromWindow(etxtNewPassword.getWindowToken(), 0);
        return super.onTouchEvent(event);
    }

    /**
     * 结果返回
     */
    class DataReceiver extends BroadcastReceiver {
        /**
         * Codes read from the result extra; an absent extra reads as FAIL.
         */
        private static final int FAIL              = 0;
        private static final int SUCCESS           = 1;
        private static final int OLD_PASSED_ERROR = 2;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any result, including unknown codes, dismisses the progress dialog first.
            cancelDialog();
            int type = intent.getIntExtra("result", 0);
            switch(type) {
                case FAIL:
                    Toast.makeText(ModifyPasswdActivity.this, R.string.password_update_fail, Toast
                            .LENGTH_SHORT).show();
                    break;
                case SUCCESS:
                    Toast.makeText(ModifyPasswdActivity.this, R.string.password_update_success, Toast
                            .LENGTH_SHORT).show();
                    // Only a successful change closes the screen; failures leave the fields as
                    // they are for another try.
                    finish();
                    break;
                case OLD_PASSED_ERROR:
                    Toast.makeText(ModifyPasswdActivity.this, R.string.password_nonentity, Toast
                            .LENGTH_SHORT).show();
                    break;
            }
        }
    }

    public void onReturnBtnClick(View view) {
        finish();
    }
}
