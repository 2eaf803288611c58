/*
 * Lets the user pick a report reason and turns it into a prefilled chat message to the feedback
 * account. The reported user's name comes from the name extra. When the user confirms, the name is
 * combined with the reason label.
 */
package com.syrario.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.ChatActivity;
import com.syrario.activity.base.BaseActivity;
import com.syrario.util.Consts;

/**
 * 举报的页面
 */
public class ReportActivity extends BaseActivity {
    private RadioButton radbtnFraud;
    private RadioButton radbtnPorn;
    private RadioButton radbtnHarassment;
    private RadioButton radbtnPolitics;
    private RadioButton radbtnOther;

    private String      name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_activity);
        findViews();
        initParams();
    }

    private void findViews() {
        radbtnFraud = (RadioButton) findViewById(R.id.radbtnFraud);
        radbtnPorn = (RadioButton) findViewById(R.id.radbtnPorn);
        radbtnHarassment = (RadioButton) findViewById(R.id.radbtnHarassment);
        radbtnPolitics = (RadioButton) findViewById(R.id.radbtnPolitics);
        radbtnOther = (RadioButton) findViewById(R.id.radbtnOther);
    }

    private void initParams() {
        name = getIntent().getStringExtra("name");    // 被举报者的名字
    }

    /**
     * 被举报内容为点击确定后，自动发送举报内容
     */
    public void onEnsureClick(View view) {
        // The buttons are checked in a fixed order and the first checked one wins; with none
        // checked, strReport stays null and only a prompt is shown.
        String strReport = null;
        if(radbtnFraud.isChecked()) {
            strReport = "欺诈骗钱";
        } else if(radbtnPorn.isChecked()) {
            strReport = "色情暴力";
        } else if(radbtnHarassment.isChecked()) {
            strReport = "广告骚扰";
        } else if(radbtnPolitics.isChecked()) {
            strReport = "政治反动";
        } else if(radbtnOther.isChecked()) {
            strReport = "其他";
        }
        if(strReport == null) {
            Toast.makeText(this, R.string.report_null, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("user_id", Consts.FEEDBACK_ID);// 发送给客服
            // The message is the fixed prefix, the name and the label joined with no separators; a
            // missing name is concatenated as the text null.
            intent.putExtra("content", "我举报" + name + strReport);
            startActivity(intent);
            // This screen is not finished, so it stays under the chat after the chat opens.
            overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
        }
    }

    public void onReturnBtnClick(View view) {
        finish();
    }
}
