/*
 * Gives a gift to a master's share. giveFirstGift taps the first gift in the strip and confirms
 * it, and the server's coin balances decide what happens next. With no coins a recharge dialog
 * appears, its confirm button starts RechargeActivity, and no gift is stored. After the test puts
 * 100 coins on account 10004, the same steps go through.
 */
package com.syrario.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.RechargeActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.ShareCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Job 8: a gift to a master's share; too few coins: the recharge prompt. */
@RunWith(RobolectricTestRunner.class)
public class ShareGiftTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	/** Taps the first gift of the strip and confirms one of it. */
	private static void giveFirstGift(Activity page) {
		GridView gifts = (GridView) page.findViewById(R.id.gridViewInfo);
		// Waits until the strip has items before tapping the first one.
		assertTrue(AppHost.waitFor(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() > 0, 10000));
		AppHost.tapItem(gifts, 0);
		AlertDialog confirm = AppHost.dialog();
		assertEquals("请确认随喜", shadowOf(confirm).getTitle().toString());
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void tooFewCoinsPromptsToRechargeThenTheGiftGoesThrough() throws Exception {
		Activity feed = Shares.openFeed(AppHost.start("zhang@syrario.example"));
		Activity page = Shares.openShare(feed, 0, "抄经一页。");
		View support = page.findViewById(R.id.btnSupport);
		// 随喜 is tapped only after its button has been shown.
		assertTrue(AppHost.waitFor(() -> support.getVisibility() == View.VISIBLE, 10000));
		AppHost.tapText(page, "随喜");
		assertEquals(View.VISIBLE, page.findViewById(R.id.layoutSupport).getVisibility());
		assertEquals("功德金：0", ((TextView) page.findViewById(R.id.txtMeritMoney)).getText().toString());

		giveFirstGift(page);
		assertTrue(AppHost.waitFor(() -> "您的金币不足，请先充值".equals(Shares.dialogMessage()), 10000));
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		Intent recharge = AppHost.started();
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
		// The refusal stores nothing for share 5008.
		assertTrue(ShareCommands.giftsOf(5008).isEmpty());

		// with coins (the test's own gift to the account) the same gift goes through
		AppHost.server().account(10004).coin = 100;
		AppHost.tapText(page, "随喜");
		giveFirstGift(page);
		assertTrue(AppHost.waitToast("赠送礼物成功"));
		assertEquals(Collections.singletonList("10004:4001:1"), ShareCommands.giftsOf(5008));
		// One gift costs 10 here: 100 drops to 90, and account 10002 is expected to hold 10
		// afterward.
		assertEquals(90, AppHost.server().account(10004).coin);
		assertEquals(10, AppHost.server().account(10002).coin);
	}
}
