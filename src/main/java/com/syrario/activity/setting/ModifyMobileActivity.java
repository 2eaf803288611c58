/*
 * Binds a mobile number to the current user in two steps: first a verification code is requested
 * for the typed number, then the received code is submitted. Config.BindMobile stores the number
 * being verified, so the code submission and the result check both use that stored value. A daemon
 * timer counts down the resend delay and posts each second to a handler on the UI thread. The same
 * handler reloads the screen when the broadcast receiver reports a result or updated user info.
 * The receiver is registered only between onStart and onStop. A reload rereads the own-user
 * record, so the verification flag stored there decides what the screen shows.
 */
package com.syrario.activity.setting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.MasterActivity;
import com.syrario.activity.base.BaseActivity;
import com.syrario.core.PacketDigest;
import com.syrario.data.Config;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.pojo.UserInfo;
import com.syrario.util.CommonUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class ModifyMobileActivity extends BaseActivity {
    /**
     * Message what value for countdown ticks; arg1 carries the whole seconds elapsed.
     */
    private static final int VERIFY_TIME_HANDLER_ID = 1;                  // 定时handler的id
    /**
     * Message what value that reruns initView on the UI thread.
     */
    private static final byte UPDATA_VIEW = 10;                      // 更新的view

    private UserDataProvider userData;
    private UserInfo userInfo;
    private Timer timer;
    private DataReceiver dataReceiver;
    private EditText editMobile;
    private EditText editVerifyNum;
    private Button btnVerify;
    private boolean isRegister = false;
    /**
     * elapsedRealtime value from when the last code was requested; the countdown is measured from
     * it, so a new request restarts the count.
     */
    private long verifyTime = 0;
    private int myUserId;

    /**
     * Created during construction on the main thread, so messages sent from the timer thread are
     * handled there.
     */
    private Handler handler = new MHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_mobile_activity);
        initCommon();
        findViews();
        initView();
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

    private void findViews() {
        editMobile = (EditText) findViewById(R.id.etxtMobile);
        editVerifyNum = (EditText) findViewById(R.id.etxtVerifyNum);
        btnVerify = (Button) findViewById(R.id.btnVerifyNumber);
    }

    private void initCommon() {
        userData = new UserDataProvider(this);
        // True only when opened from registration; leaving then opens MasterActivity.
        isRegister = getIntent().getBooleanExtra("status", false);    // 注册界面跳转过来
    }

    private void initView() {
        myUserId = PacketDigest.instance().getUserId();
        userInfo = userData.getOwnInfo();
        // With no stored own record, a placeholder holding only the user id is used and a sync of
        // own info is requested; the receiver's user-info action reruns initView when an update
        // arrives.
        if(userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setUserId(myUserId);
            ShareOperate.ownInfoSync(this);
        }
        if(mobileVerified()) {                                          // 绑定了手机号码
            String bindMobile = userInfo.getMobile();
            // The bound number is shown only if it passes the mobile format check.
            if(CommonUtil.isMobile(bindMobile)) {
                editMobile.setText(bindMobile);
            }
            showMobileBindDialog();
        } else {
            // Otherwise the number last submitted for verification, if there is one, is restored
            // into the field.
            String mobile = Config.BindMobile.getNotVerifiedMobile(this, myUserId);
            if(StringUtils.isNotEmpty(mobile)) {
                editMobile.setText(mobile);
            }
        }
    }

    private boolean mobileVerified() {
        // Only the value 1 counts as verified; initView must have set userInfo before this is
        // called.
        return userInfo.getMobileVerified() == 1;
    }

    private void registerDataReceiver() {
        dataReceiver = new DataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.syrario.action.user.info");
        filter.addAction("cn.syrario.verify.mobile");
        filter.addAction("cn.syrario.verify.mobile.result");
        registerNotExportedReceiver(dataReceiver, filter);
    }

    private void unregisterDataReceiver() {
        unregisterReceiver(dataReceiver);
    }

    public void onGetVerifyNumberClick(View view) {
        submit();
    }

    public void onEnsureClick(View view) {
        verify();
    }

    /**
     * 提交电话号码和定时
     */
    private void submit() {
        String newMobile = editMobile.getText().toString().trim();
        // Rejects a malformed number, and rejects resubmitting the already bound number; a
        // verified user who enters a different number still requests a code, but the local record
        // is left unchanged.
        if(!CommonUtil.isMobile(newMobile)) {                         // 电话号码格式不对
            showPrompt(R.string.phone_error);
        } else if(mobileVerified() && newMobile.equals(userInfo.getMobile())) {
            showPrompt(R.string.phone_is_bind);
        } else {                                                        // 电话号码正确
            startTimer();                                               // 开始倒计时
            // Without a verified number, the local record is marked unverified as soon as a code
            // is requested, before the server answers.
            if(!mobileVerified()) {
                userData.setColumnInfo(userInfo.getUserId(), "mobile", newMobile);
                userData.setColumnInfo(userInfo.getUserId(), "mobile_verified", String.valueOf(0));
            }
            ShareOperate.verifyMobile(this, newMobile);
            // Saved as the pending number: verify() sends it, and the result receiver compares
            // against it.
            Config.BindMobile.setNotVerifiedMobile(this, myUserId, newMobile);
        }
    }

    /**
     * 开始重新发送验证码的定时器
     */
    private void startTimer() {
        verifyTime = SystemClock.elapsedRealtime();   // 获取开机到当前时刻的毫秒数，包含睡眠时间
        // Only one timer runs; if one is already active, resetting verifyTime above is enough to
        // restart the countdown.
        if(timer == null) {
            // Daemon timer that fires at once and then about every second, off the UI thread.
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    long period = SystemClock.elapsedRealtime() - verifyTime;
                    // Ticks stop after 61 s, so the handler sees seconds 0 through 60 and
                    // re-enables the button at 60; for example, after 15.3 s arg1 is 15 and the
                    // button shows 45 seconds.
                    if(period < 61000L) {
                        handler.obtainMessage(VERIFY_TIME_HANDLER_ID, (int) (period / 1000L), 0)
                                .sendToTarget();
                    } else {
                        endTimer();
                    }
                }
            }, 0, 1000L);
        }
    }

    /**
     * 结束重新发送验证码的定时器
     */
    private void endTimer() {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 提交验证码
     */
    private void verify() {
        String code = editVerifyNum.getText().toString();
        if(StringUtils.isEmpty(code)) {
            showPrompt(R.string.input_code);
        } else {
            // Sends the stored pending number rather than the field's current text, so edits made
            // after requesting a code do not change which number is verified.
            String mobile = Config.BindMobile.getNotVerifiedMobile(this, myUserId);
            Intent intent = new Intent("cn.syrario.action.service");
            intent.putExtra("command", 514);
            intent.putExtra("rancode", code);
            intent.putExtra("mobile", mobile);
            // Limits the service broadcast to this app's own package.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    private void showTime(int second) {
        // Turns elapsed seconds into seconds remaining; the button stays disabled until the count
        // reaches zero.
        int time = 60 - second;
        btnVerify.setText(String.valueOf(time) + "秒后重新发送");
        btnVerify.setFocusable(false);
        btnVerify.setClickable(false);
        if(time < 1) {
            btnVerify.setText("点击获取验证码");
            btnVerify.setFocusable(true);
            btnVerify.setClickable(true);
        }
    }

    private void showPrompt(int stringId) {
        Toast.makeText(ModifyMobileActivity.this, stringId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any touch that reaches the activity hides the keyboard, using the mobile field's window
        // token.
        imm.hideSoftInputFromWindow(editMobile.getWindowToken(), 0);

        return super.onTouchEvent(event);
    }

    public void onReturnBtnClick(View view) {
        if(isRegister) {
            startActivity(new Intent(this, MasterActivity.class));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same return routine; returning false leaves the event unconsumed.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onReturnBtnClick(null);
        }
        return false;
    }

    private static class MHandler extends Handler {
        /**
         * Weak, so a queued message does not keep a finished activity alive; messages that arrive
         * after it is collected are dropped.
         */
        WeakReference<ModifyMobileActivity> outerClass;

        MHandler(ModifyMobileActivity activity) {
            outerClass = new WeakReference<ModifyMobileActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ModifyMobileActivity act = outerClass.get();
            if(act != null) {
                switch(msg.what) {
                    case VERIFY_TIME_HANDLER_ID:
                        act.showTime(msg.arg1);
                        break;

                    case UPDATA_VIEW:
                        act.initView();
                        break;
                }
            }
        }
    }

    /**
     * 手机号码绑定
     */
    class DataReceiver extends BroadcastReceiver {
        private void bindMobileResult(Intent intent, Boolean isVerifyFail) {
            // A missing status reads as 0, which means failure. A failed code verification prompts
            // and returns without a reload; every other path, including unlisted statuses such as
            // 3, sends UPDATA_VIEW.
            byte status = intent.getByteExtra("status", (byte) 0);
            switch(status) {
                case 0:              // 失败
                    if(isVerifyFail) {
                        showPrompt(R.string.mobile_verify_fail);
                        return;
                    } else {
                        showPrompt(R.string.mobile_submit_fail);
                    }
                    break;

                case 1:           // 验证成功
                    showPrompt(R.string.mobile_bind_success);
                    break;

                case 2:  // 电话号码已存在
                    showPrompt(R.string.phonenum_bind);
                    break;

                case 4:          // 电话号码不匹配
                    showPrompt(R.string.mobile_no_match);
                    break;
            }
            handler.sendEmptyMessage(UPDATA_VIEW);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("cn.syrario.verify.mobile")) {
                bindMobileResult(intent, false);
            } else if(intent.getAction().equals("cn.syrario.verify.mobile.result")) {
                // Only results for the pending number count: the extra must equal +86- followed by
                // the stored number, and results for any other number are ignored.
                if(intent.getStringExtra("mobile").equals("+86-" + Config.BindMobile.getNotVerifiedMobile(context,
                        myUserId))) {
                    bindMobileResult(intent, true);
                }
            } else if(intent.getAction().equals("cn.syrario.action.user.info")) {
                handler.sendEmptyMessage(UPDATA_VIEW);
            }
        }
    }

    /**
     * 自己已经绑定了电话
     */
    private void showMobileBindDialog() {
        // The positive button clears the field so another number can be bound; the negative button
        // closes the screen.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("您已经绑定了手机号码").setPositiveButton("绑定其他号码",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editMobile.setText("");
                    }
                }).setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create().show();
    }
}
