/*
 * Background Android service that, on creation, registers receivers for its own command and sync
 * broadcasts and for screen on/off, runs a logged-in start on every start request, and clears
 * program state when destroyed. Command broadcasts go to CmdClientHelper and are sent on a new
 * thread, and sync broadcasts run the version check and own-info sync on a worker thread. A static
 * application context set in onCreate supports getContext and the cached client id. Toasts
 * requested from any thread are posted through a handler that holds the service weakly.
 */
package com.syrario.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.syrario.PtyApplication;
import com.syrario.cmd.CmdClientHelper;
import com.syrario.core.CloseHandler;
import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;
import com.syrario.data.ShareData;
import com.syrario.enumeration.SyncTypes;
import com.syrario.reciever.ScreenMonitorReceiver;
import com.syrario.sync.CheckVersion;
import com.syrario.util.LogUtil;
import com.syrario.util.MemoryUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;

import java.lang.ref.WeakReference;

public class PtyService extends Service {

    /**
     * Holds the service through a WeakReference so a queued message does not keep a destroyed
     * service alive; a message that arrives after the service is collected is dropped.
     */
    private static class MHandler extends Handler {

        WeakReference<PtyService> outerClass;  //弱引用

        MHandler(PtyService service) {
            outerClass = new WeakReference<PtyService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            PtyService service = outerClass.get();
            if (service != null) {
                // A positive arg1 is used as a string resource id; otherwise the text comes from
                // the Bundle key "s", as showToast(String, int) sets it, and arg2 is passed as the
                // Toast duration.
                if (msg.arg1 > 0) {
                    Toast.makeText(service, msg.arg1, msg.arg2).show();
                } else {
                    Toast.makeText(service, msg.getData().getString("s"),
                            msg.arg2).show();
                }
            }
        }

    }

    /**
     * Static so that static callers can reach a context; until onCreate sets it, getContext falls
     * back to the application's context.
     */
    private static Context mContext = null;

    private DataReceiver dataReceiver;

    private boolean dataReceiverRegisted = false;

    private ScreenMonitorReceiver screenMonitorReceiver;

    private static String clientId = null;

    private Handler handler = new MHandler(this);

    /**
     * Returns the cached id when it is non-empty. Otherwise it reads the device id, then the
     * subscriber id if that is empty, and caches the result. It returns null when no context
     * exists, and an empty result is looked up again on the next call.
     */
    public static String getClientId() {
        if (StringUtils.isNotEmpty(clientId)) {
            return clientId;
        }
        if (getContext() == null) {

            return null;
        }
        TelephonyManager mTelephonyMgr = (TelephonyManager) getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);

        clientId = mTelephonyMgr.getDeviceId();
        if (StringUtils.isEmpty(clientId)) {
            clientId = mTelephonyMgr.getSubscriberId();
        }
        return clientId;
    }

    @Override
    public void onCreate() {
        LogUtil.v("service onCreate");
        super.onCreate();
        // Set before the receivers are registered, so static lookups made during startup already
        // use this service's application context.
        mContext = getApplicationContext();

        registerDataReceiver();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // onStart runs on every startService call, including those from BootReceiver and
        // NetworkMonitorReceiver, so both steps repeat on each start.
        autoLogin();

        MemoryUtil.monitor(getContext());
    }

    @Override
    public void onDestroy() {
        // Receivers are removed first, so no broadcast reaches them while program state is being
        // cleared.
        unregisterDataReceiver();
        CloseHandler.programExitClear();
        super.onDestroy();
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    private void autoLogin() {
        if (PacketDigest.instance().isLogined()) {
            MessageCenter.instance().start();
        }
    }

    private void registerDataReceiver() {
        dataReceiver = new DataReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.syrario.action.service");
        filter.addAction("cn.syrario.action.service.sync");
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        // On TIRAMISU and later the receiver is registered as not exported, so only broadcasts
        // from this app or the system reach the custom actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(dataReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dataReceiver, filter);
        }

        screenMonitorReceiver = new ScreenMonitorReceiver();
        IntentFilter screenMonitorFilter = new IntentFilter();
        screenMonitorFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenMonitorFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenMonitorReceiver, screenMonitorFilter);

        // Set only after both receivers are registered, so onDestroy unregisters them only when
        // both exist.
        dataReceiverRegisted = true;
    }

    private void unregisterDataReceiver() {
        if (dataReceiverRegisted) {
            unregisterReceiver(dataReceiver);
            unregisterReceiver(screenMonitorReceiver);
        }
    }

    public static Context getContext() {
        return mContext != null ? mContext : PtyApplication.getContext();
    }

    /**
     * Each call starts a new thread, so sync broadcasts that overlap run their work at the same
     * time.
     */
    public void syncOperate(byte syncType) {
        Thread workThread = new Thread(new BackgroudWork(syncType));
        workThread.start();
    }

    private class BackgroudWork implements Runnable {

        private byte syncType;

        public BackgroudWork(byte syncType) {
            this.syncType = syncType;
        }

        /**
         * Runs the version check first and then the own-info sync, one after the other on this
         * worker thread.
         */
        @Override
        public void run() {
            // check version
            new CheckVersion(PtyService.this).sync();
            ShareOperate.ownInfoSync(PtyService.this);
            SyncTypes.Login.getValue();
        }

    }

    class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getAction().equals("cn.syrario.action.service")) {
                // A null helper means nothing is sent; otherwise sending runs on a new thread, off
                // the main thread where onReceive is called.
                final CmdClientHelper helper = CmdClientHelper.getInstance(context, intent);
                if (helper != null) {
                    (new Thread() {
                        public void run() {
                            helper.send();
                        }
                    }).start();
                }
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // ScreenMonitorReceiver also receives this broadcast and stops the MessageCenter,
                // while this receiver releases the keyguard lock.
                ShareData.releaseLockKeyguardLock();
            } else if (intent.getAction().equals("cn.syrario.action.service.sync")) {
                // A missing extra gives command 0.
                syncOperate(intent.getByteExtra("command", (byte) 0));
            }
        }
    }

    /**
     * Safe to call from any thread: the handler, created with the service, shows the toast on that
     * thread.
     */
    public void showToast(int resId, int len) {
        Message msg = new Message();
        msg.arg1 = resId;
        msg.arg2 = len;
        handler.sendMessage(msg);
    }

    public void showToast(String s, int len) {
        Message msg = new Message();
        // A zero arg1 sends handleMessage to the string branch instead of treating the value as a
        // resource id.
        msg.arg1 = 0;
        msg.arg2 = len;
        Bundle bundle = new Bundle();
        bundle.putString("s", s);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

}
