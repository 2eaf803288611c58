/*
 * Logs in as a master account and checks that its profile shows the withdraw button, unlike the
 * ordinary account in PersonalInfoTest, and that tapping it opens the 提示 alert dialog.
 */
package com.syrario.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.syrario.R;
import com.syrario.activity.PersonalInfoActivity;
import com.syrario.standin.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	/** Job 9: a master has the withdraw button; it shows the withdraw dialog. */
	@Test
	public void masterSeesWithdrawDialog() {
		PersonalInfoActivity me = Profile.me("huiming@syrario.example");
		assertEquals("慧明法师", AppHost.text(me, R.id.txtName));
		assertEquals(View.VISIBLE, me.findViewById(R.id.btnWithdraw).getVisibility());
		AppHost.tapText(me, "提现");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("提示", shadowOf(d).getTitle().toString());
		// The positive button's label is polled for up to a second rather than read once, and it
		// must read 拨号.
		assertTrue(AppHost.waitFor(() -> d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().equals("拨号"), 1000));
	}
}
