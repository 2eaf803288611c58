/*
 * Edits the signature twice from the profile screen. The first pass leaves it unchanged, which
 * must send nothing. The second replaces it by typing key by key until the 30-unit limit cuts the
 * input off. The saved text is then read back from the server's copy of the account.
 */
package com.syrario.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrario.R;
import com.syrario.activity.PersonalInfoActivity;
import com.syrario.activity.setting.SignatureActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.ProfileCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignatureTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	/**
	 * Job 3: the counter counts down from 30 (a Chinese character counts 2) and stops at the limit;
	 * the new signature is saved, an unchanged one sends nothing.
	 */
	@Test
	public void editsSignature() {
		PersonalInfoActivity me = Profile.me("zhang@syrario.example");
		AppHost.tapText(me, "修改签名");
		SignatureActivity unchanged = (SignatureActivity) AppHost.next(false);
		assertEquals("随喜", AppHost.text(unchanged, R.id.etxtSignature));
		// 随喜 is two characters at 2 units each, so 30 - 4 = 26 remain.
		assertEquals("26/30", AppHost.text(unchanged, R.id.number));
		AppHost.tapText(unchanged, "完成");
		assertTrue(unchanged.isFinishing());
		assertNull(AppHost.toast());
		// No toast and a zero count for that command show that finishing without a change skipped
		// the save request.
		assertEquals(0, AppHost.server().count(503));

		AppHost.tapText(me, "修改签名");
		SignatureActivity s = (SignatureActivity) AppHost.next(false);
		AppHost.type(s, R.id.etxtSignature, "");
		Profile.typeKeys(s, R.id.etxtSignature, "一心向善");
		// Four characters cost 8 units, leaving 22.
		assertEquals("22/30", AppHost.text(s, R.id.number));
		Profile.typeKeys(s, R.id.etxtSignature, "诸恶莫作众善奉行自净其意是");
		// Typing 13 more characters would make 17; only 15 fit in 30 units, so the last two keys,
		// 意 and 是, are dropped.
		assertEquals("一心向善诸恶莫作众善奉行自净其", AppHost.text(s, R.id.etxtSignature));
		assertEquals("0/30", AppHost.text(s, R.id.number));
		AppHost.tapText(s, "完成");
		assertTrue(AppHost.waitToast("保存成功"));
		assertTrue(s.isFinishing());
		assertEquals("一心向善诸恶莫作众善奉行自净其", ProfileCommands.held(10004, "signature"));
	}
}
