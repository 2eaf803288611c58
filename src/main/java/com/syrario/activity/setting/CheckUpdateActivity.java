/*
 * Shows an update prompt built from the launching intent's extras: whether the update is
 * mandatory, the new version, a download address and a pipe-separated change list. onCreate reads
 * the extras before it builds the dialog, so the dialog's text and button actions depend on that
 * order. The download button opens the address in an external viewer and closes the screen. The
 * negative button, cancelling the dialog and the Back key all go through one exit routine. For a
 * mandatory update, that routine also broadcasts an exit action and sends the user to the home
 * screen.
 */
package com.syrario.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.base.BaseActivity;
import com.syrario.util.StringUtils;

public class CheckUpdateActivity extends BaseActivity {
    /**
     * Read from the must_update extra and false when absent; when false, every exit path just
     * closes the screen.
     */
    private boolean mustUpdate;
    private String  version;
    private String  installurl;
    private String  description;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.check_update);
        initParams();
        newVersionDialog();
        super.onCreate(savedInstanceState);
    }

    private void initParams() {
        Intent intent = getIntent();
        mustUpdate = intent.getBooleanExtra("must_update", false);
        version = intent.getStringExtra("version");
        installurl = intent.getStringExtra("installurl");
        description = intent.getStringExtra("description");
    }

    private void newVersionDialog() {
        String updateTip;
        if(mustUpdate) {
            updateTip = getString(R.string.must_update_note);
        } else {
            updateTip = getString(R.string.update_note);
        }
        // The tip is HTML that Html.fromHtml renders below, so line breaks are br tags and the
        // change list is built with br separators too.
        updateTip = updateTip + "<br>(最新版本：" + version + ")<br><br>更新内容<br>" + getDescription() + "<br><br>如果下载失败，您也可以进入" + "<font color=\"#FFF100\"><u>" +
                "http://m.app.example/" + "</font></u> 手动下载<br>";
        View view_tip = LayoutInflater.from(CheckUpdateActivity.this).inflate(R.layout.check_alertdialog_tip,
                null);
        TextView tipText = (TextView) view_tip.findViewById(R.id.alertDialogTip);
        tipText.setText(Html.fromHtml(updateTip));
        new AlertDialog.Builder(this).setTitle("菩提行愿更新提醒").setView(view_tip)
                .setPositiveButton("下载新版本", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the installurl extra as given; the screen is finished right after
                        // the viewer is started.
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(installurl));
                        startActivity(it);
                        finish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        judgeWhetherMustUpadte();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        judgeWhetherMustUpadte();
                    }
                }).create().show();
    }

    private String getDescription() {
        if(!StringUtils.isEmpty(description)) {
            // split takes a regex, so the pipe is escaped; for "a|b" the loop yields "1. a<br>2.
            // b", with no break after the last item.
            String[] tips = description.split("\\|");
            StringBuffer buf = new StringBuffer();
            int i = 1;
            for(String tip : tips) {
                buf.append(i);
                buf.append(". ");
                buf.append(tip);
                if(i < tips.length) {
                    buf.append("<br>");
                }
                i++;
            }
            return buf.toString();
        }
        // A null or empty description gives an empty change list instead of failing.
        return "";
    }

    private void updateNewVersion() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("flag", 6);
        startActivity(intent);
        finish();
    }

    public void onWebClick(View view) {
        updateNewVersion();
    }

    private void judgeWhetherMustUpadte() {
        if(mustUpdate) {
            // For a mandatory update the screen closes, the exit broadcast is sent and the home
            // screen is launched, so dismissing the dialog does not simply return to the previous
            // screen.
            finish();
            sendBroadcast(new Intent("cn.syrario.android.exittodesktop"));
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled and held-key repeats are ignored; returning false leaves
        // the event unconsumed.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            judgeWhetherMustUpadte();
        }
        return false;
    }

}
