/*
 * Opens single shares from the feed to check what the share page shows for a photo share and for a
 * video share, and follows the recommended list from a share page. Each test signs in, opens the
 * feed, waits for the first page of six rows, taps a row and takes the activity that starts. Text
 * and visibility fill in asynchronously, so they are polled with waitFor before the exact checks.
 * A video share is reached both from feed row 2 and from row 1 of the recommended list, and the
 * page shows the same text either way.
 */
package com.syrario.share;

import static com.syrario.standin.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.share.BrowseShareVideoActivity;
import com.syrario.activity.share.BrowseShareVideoRecommentActivity;
import com.syrario.standin.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 5 and 6: one share's page (photos, video, text with links, labels, owner) and the recommended shares. */
@RunWith(RobolectricTestRunner.class)
public class ShareViewTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	@Test
	public void photoShareShowsPagerLinkLabelsAndOwner() throws Exception {
		Activity feed = Shares.openFeed(AppHost.start("zhang@syrario.example"));
		ListView list = (ListView) feed.findViewById(R.id.list);
		assertTrue(Shares.waitRows(list, 6));
		// The photo share lies beyond the first six rows, so one more page must be loaded, after
		// which the list holds eight rows.
		AppHost.loadMore(list);
		assertTrue(Shares.waitRows(list, 8));
		AppHost.tapRow(list, 6);
		Activity page = AppHost.next(true);
		assertTrue(page instanceof BrowseShareVideoActivity);
		// The intro text arrives after the page opens; the checks below assume it is already
		// there.
		assertTrue(AppHost.waitFor(() -> text(page, R.id.txtIntroduce).startsWith("今日随众放生"), 10000));

		ViewPager pager = (ViewPager) page.findViewById(R.id.viewpagerPhoto);
		assertEquals(View.VISIBLE, page.findViewById(R.id.layoutPhoto).getVisibility());
		// The pager has one page per photo, and this share has three.
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(text(page, R.id.txtIntroduce).startsWith("今日随众放生，素食一日。"));
		assertEquals("【生活】", text(page, R.id.txtLabel1));
		assertEquals("【素食】", text(page, R.id.txtLabel2));
		assertEquals("【放生】", text(page, R.id.txtLabel3));
		// Only the prefix is asserted; the time that follows it is not checked.
		assertTrue(text(page, R.id.txtTime).startsWith("感悟时间："));
		// This share has no comments yet.
		assertEquals("评论(0)", text(page, R.id.btnComment));
		assertTrue(AppHost.waitFor(() -> "净心法师".equals(text(page, R.id.txtName)), 10000));
		// a master's share: the gift button is there
		assertTrue(AppHost.waitFor(() -> page.findViewById(R.id.btnSupport).getVisibility() == View.VISIBLE, 10000));

		// the link in the text opens in the browser
		TextView intro = (TextView) page.findViewById(R.id.txtIntroduce);
		((Spanned) intro.getText()).getSpans(0, intro.length(), ClickableSpan.class)[0].onClick(intro);
		// Clicking the first clickable span in the intro starts a view intent for the URL embedded
		// in the text.
		Intent browse = AppHost.started();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://127.0.0.1:9680/files/share5002a.png", browse.getDataString());
	}

	@Test
	public void videoSharePlaysThroughTheAppsPlayer() throws Exception {
		Activity feed = Shares.openFeed(AppHost.start("zhang@syrario.example"));
		ListView list = (ListView) feed.findViewById(R.id.list);
		assertTrue(Shares.waitRows(list, 6));
		AppHost.tapRow(list, 2);
		Activity page = AppHost.next(true);
		assertTrue(AppHost.waitFor(() -> "晚课诵经片段。".equals(text(page, R.id.txtIntroduce)), 10000));
		// The recorded length is shown as minutes and seconds: three seconds here.
		assertEquals("00:03", text(page, R.id.txtRecordTime));

		AppHost.tap(page, R.id.imgPlay);
		// Tapping play adds a view with the video id to the page; it exists only while playing.
		assertNotNull(page.findViewById(R.id.video));
		// the player reports its start: the cover gives way to the picture
		assertTrue(AppHost.waitFor(() -> page.findViewById(R.id.imgCover).getVisibility() == View.GONE, 5000));
		// after its 3 seconds the cover and the play button are back
		assertTrue(AppHost.waitFor(() -> page.findViewById(R.id.imgPlay).getVisibility() == View.VISIBLE, 8000));
		// Once playback ends, the video view is gone and the length text again shows the full
		// three seconds.
		assertEquals(null, page.findViewById(R.id.video));
		assertEquals("00:03", text(page, R.id.txtRecordTime));
	}

	@Test
	public void recommendedSharesAreTheMastersNewestFirst() throws Exception {
		Activity feed = Shares.openFeed(AppHost.start("zhang@syrario.example"));
		ListView list = (ListView) feed.findViewById(R.id.list);
		assertTrue(Shares.waitRows(list, 6));
		AppHost.tapRow(list, 0);
		Activity page = AppHost.next(false);
		AppHost.tapText(page, "推荐");
		Activity recommended = AppHost.next(true);
		assertTrue(recommended instanceof BrowseShareVideoRecommentActivity);
		ListView shares = (ListView) recommended.findViewById(R.id.list);
		assertTrue(Shares.waitRows(shares, 5));
		// Newest first: row 0 is the latest of the master's five shares and row 4 is the earliest.
		assertTrue(Shares.rows(shares).get(0).startsWith("抄经一页。"));
		assertTrue(Shares.rows(shares).get(4).startsWith("晨起坐禅，心如止水。"));

		// Row 1 is the video share that is also reached from feed row 2, so its page shows the
		// same text.
		AppHost.tapRow(shares, 1);
		Activity video = AppHost.next(false);
		assertTrue(AppHost.waitFor(() -> "晚课诵经片段。".equals(text(video, R.id.txtIntroduce)), 10000));
	}
}
