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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: sharing to an outside platform (ShareSDK's stand-in); blacklisting or reporting a share's owner. */
@RunWith(RobolectricTestRunner.class)
public class ShareOutsideTest {
	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@After
	public void tearDown() {
		AppHost.tearDown();
	}

	@Test
	public void shareOutsideThenBlacklistAndReportTheOwner() throws Exception {
		Activity feed = Shares.openFeed(Shares.login("zhang@syrario.example"));
		Activity page = Shares.openShare(feed, 0, "抄经一页。");

		AppHost.tapText(page, "更多");
		Shares.tapInPopup(R.id.btnShare);
		Shares.tapInPopup(R.id.imgShareSinaWeibo);
		assertTrue(Shares.waitToast("分享成功"));

		AppHost.tapText(page, "更多");
		Shares.tapInPopup(R.id.btnBlack);
		assertTrue(Shares.waitToast("已加入黑名单"));
		assertTrue(PeopleCommands.blocks(10004, 10002));
		AppHost.tapText(page, "更多");
		Shares.tapInPopup(R.id.btnBlack);
		assertTrue(Shares.waitToast("已移出黑名单"));
		assertFalse(PeopleCommands.blocks(10004, 10002));

		AppHost.tapText(page, "更多");
		Shares.tapInPopup(R.id.btnReport);
		Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("净心法师", report.getStringExtra("name"));
	}

	@Test
	public void publishScreenSharesOutsideAndLightsTheIcon() throws Exception {
		Activity feed = Shares.openFeed(Shares.login("zhang@syrario.example"));
		Activity publish = Shares.recordVideo(feed, 1);
		ImageView sina = (ImageView) publish.findViewById(R.id.imgShareSinaWeibo);
		sina.performClick();
		AppHost.idle(java.time.Duration.ZERO);
		assertEquals("请先输入描述", AppHost.toast());

		Shares.type(publish, R.id.etxtVideoRealize, "晨钟暮鼓");
		sina.performClick();
		assertTrue(Shares.waitToast("分享成功"));
		assertEquals(R.drawable.share_sina_img_on, shadowOf(sina.getDrawable()).getCreatedFromResId());
	}
}
