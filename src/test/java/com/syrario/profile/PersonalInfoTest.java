/*
 * Checks that the profile screen, reached through the shared Profile.me login steps, shows the
 * signed-in account's name, signature and coin count, and hides withdrawal for this ordinary
 * account.
 */
package com.syrario.profile;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.syrario.R;
import com.syrario.activity.PersonalInfoActivity;
import com.syrario.standin.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	/** Job 1: my profile shows what the server holds for me. */
	@Test
	public void showsMyProfile() {
		PersonalInfoActivity me = Profile.me("zhang@syrario.example");
		AppHost.print(me);
		assertEquals("张三", AppHost.text(me, R.id.txtName));
		assertEquals("随喜", AppHost.text(me, R.id.txtSignature));
		assertEquals("0", AppHost.text(me, R.id.txtMeritMoney));
		// The withdraw button stays GONE here, while WithdrawTest expects it to be visible for a
		// master account.
		assertEquals(View.GONE, me.findViewById(R.id.btnWithdraw).getVisibility());
	}
}
