package com.syrario.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syrario.R;
import com.syrario.activity.PersonalInfoActivity;
import com.syrario.standin.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@After
	public void tearDown() {
		AppHost.tearDown();
	}

	/** Job 1: my profile shows what the server holds for me. */
	@Test
	public void showsMyProfile() {
		PersonalInfoActivity me = Profile.me("zhang@syrario.example");
		AppHost.print(me);
		assertEquals("张三", Profile.text(me, R.id.txtName));
		assertEquals("随喜", Profile.text(me, R.id.txtSignature));
		assertEquals("0", Profile.text(me, R.id.txtMeritMoney));
		assertEquals(View.GONE, me.findViewById(R.id.btnWithdraw).getVisibility());
	}
}
