package com.syrario.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.RechargeActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.ShareCommands;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/** Job 8: a gift to a master's share; too few coins: the recharge prompt. */
@RunWith(RobolectricTestRunner.class)
public class ShareGiftTest {
	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@After
	public void tearDown() {
		AppHost.tearDown();
	}

	/** Taps the first gift of the strip and confirms one of it. */
	private static void giveFirstGift(Activity page) {
		GridView gifts = (GridView) page.findViewById(R.id.gridViewInfo);
		assertTrue(AppHost.waitFor(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() > 0, 10000));
		gifts.performItemClick(gifts.getAdapter().getView(0, null, gifts), 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请确认随喜", shadowOf(confirm).getTitle().toString());
		Shares.confirm();
	}

	@Test
	public void tooFewCoinsPromptsToRechargeThenTheGiftGoesThrough() throws Exception {
		Activity feed = Shares.openFeed(Shares.login("zhang@syrario.example"));
		Activity page = Shares.openShare(feed, 0, "抄经一页。");
		View support = page.findViewById(R.id.btnSupport);
		assertTrue(AppHost.waitFor(() -> support.getVisibility() == View.VISIBLE, 10000));
		AppHost.tapText(page, "随喜");
		assertEquals(View.VISIBLE, page.findViewById(R.id.layoutSupport).getVisibility());
		assertEquals("功德金：0", ((TextView) page.findViewById(R.id.txtMeritMoney)).getText().toString());

		giveFirstGift(page);
		assertTrue(AppHost.waitFor(() -> "您的金币不足，请先充值".equals(Shares.dialogMessage()), 10000));
		Shares.confirm();
		Intent recharge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
		assertTrue(ShareCommands.giftsOf(5008).isEmpty());

		// with coins (the test's own gift to the account) the same gift goes through
		AppHost.server().account(10004).coin = 100;
		AppHost.tapText(page, "随喜");
		giveFirstGift(page);
		assertTrue(Shares.waitToast("赠送礼物成功"));
		assertEquals(Collections.singletonList("10004:4001:1"), ShareCommands.giftsOf(5008));
		assertEquals(90, AppHost.server().account(10004).coin);
		assertEquals(10, AppHost.server().account(10002).coin);
	}
}
