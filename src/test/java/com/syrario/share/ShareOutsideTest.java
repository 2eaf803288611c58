/*
 * Checks the share page's more menu: sending the share to an outside platform, toggling the owner
 * on and off the blacklist, and opening the report screen. It also checks the outside-share icon
 * on the publish screen. Each action first taps the more text again and then taps an item in the
 * popup. The blacklist state is checked on the server side through PeopleCommands as well as by
 * its toast.
 */
package com.syrario.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.syrario.R;
import com.syrario.activity.setting.ReportActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeopleCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: sharing to an outside platform (ShareSDK's stand-in); blacklisting or reporting a share's owner. */
@RunWith(RobolectricTestRunner.class)
public class ShareOutsideTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	@Test
	public void shareOutsideThenBlacklistAndReportTheOwner() throws Exception {
		Activity feed = Shares.openFeed(AppHost.start("zhang@syrario.example"));
		Activity page = Shares.openShare(feed, 0, "抄经一页。");

		AppHost.tapText(page, "更多");
		AppHost.tapInPopup(R.id.btnShare);
		AppHost.tapInPopup(R.id.imgShareSinaWeibo);
		assertTrue(AppHost.waitToast("分享成功"));

		AppHost.tapText(page, "更多");
		AppHost.tapInPopup(R.id.btnBlack);
		assertTrue(AppHost.waitToast("已加入黑名单"));
		// The same button toggles. The first tap makes account 10004 block 10002, and the second
		// tap removes the block.
		assertTrue(PeopleCommands.blocks(10004, 10002));
		AppHost.tapText(page, "更多");
		AppHost.tapInPopup(R.id.btnBlack);
		assertTrue(AppHost.waitToast("已移出黑名单"));
		assertFalse(PeopleCommands.blocks(10004, 10002));

		AppHost.tapText(page, "更多");
		AppHost.tapInPopup(R.id.btnReport);
		Intent report = AppHost.started();
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		// The report screen receives the share owner's display name as its name extra.
		assertEquals("净心法师", report.getStringExtra("name"));
	}

	@Test
	public void publishScreenSharesOutsideAndLightsTheIcon() throws Exception {
		Activity feed = Shares.openFeed(AppHost.start("zhang@syrario.example"));
		Activity publish = Shares.recordVideo(feed, 1);
		ImageView sina = (ImageView) publish.findViewById(R.id.imgShareSinaWeibo);
		sina.performClick();
		AppHost.idle(java.time.Duration.ZERO);
		// Sharing is refused until a description is typed. After one is typed, the same click
		// succeeds and the icon switches to its on drawable.
		assertEquals("请先输入描述", AppHost.toast());

		AppHost.type(publish, R.id.etxtVideoRealize, "晨钟暮鼓");
		sina.performClick();
		assertTrue(AppHost.waitToast("分享成功"));
		assertEquals(R.drawable.share_sina_img_on, shadowOf(sina.getDrawable()).getCreatedFromResId());
	}
}
