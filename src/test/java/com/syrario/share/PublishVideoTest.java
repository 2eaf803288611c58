/*
 * Publishes a short video share from the realize feed. Shares.recordVideo returns the publish
 * screen, where a description and labels are set. Publishing closes that screen and opens the
 * upload queue, whose row shows uploaded and total sizes and ends in 完成 once the upload is done.
 * The stored share is then read through ShareCommands and must also appear in the feed after a
 * pull and on the profile grid. The second test walks through the refusals for labels and
 * description length and checks that nothing new is stored.
 */
package com.syrario.share;

import static com.syrario.standin.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.syrario.R;
import com.syrario.activity.PersonalInfoActivity;
import com.syrario.activity.share.ShareManagerActivity;
import com.syrario.activity.share.VideoShareActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.ShareCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 1: record a short video, describe and label it, publish it: queued, uploaded, released, shown. */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	@Test
	public void recordDescribeLabelPublishAndSeeItInFeedAndProfile() throws Exception {
		Activity master = AppHost.start("zhang@syrario.example");
		Activity feed = Shares.openFeed(master);
		Activity publish = Shares.recordVideo(feed, 2);
		assertTrue(publish instanceof VideoShareActivity);
		// A two-second recording shows as 00:02.
		assertEquals("00:02", text(publish, R.id.txtRecordTime));
		assertEquals(View.VISIBLE, publish.findViewById(R.id.layoutVideo).getVisibility());

		AppHost.type(publish, R.id.etxtVideoRealize, "晨钟暮鼓");
		GridView labels = (GridView) publish.findViewById(R.id.gridLabel);
		Shares.tapCell(labels, "禅修");
		Shares.tapCell(labels, "生活");
		AppHost.tapText(publish, "发布");
		// Publishing closes the publish screen at once; the upload goes on in the queue.
		assertTrue(publish.isFinishing());

		Activity manager = AppHost.next(true);
		assertTrue(manager instanceof ShareManagerActivity);
		ListView queue = (ListView) manager.findViewById(R.id.list);
		assertTrue(Shares.rows(queue).get(0), Shares.rows(queue).get(0).startsWith("晨钟暮鼓"));
		// uploaded with progress, released: the row is done
		assertTrue(AppHost.waitFor(() -> Shares.rows(queue).size() == 1 && Shares.rows(queue).get(0).endsWith("完成"),
				20000));
		String row = Shares.rows(queue).get(0);
		// The row reads description, space, uploaded/total, space, 完成. Cutting between the
		// description's space and the last space and splitting on "/" gives the two sizes, which
		// must match for a full upload.
		String[] sizes = row.substring("晨钟暮鼓 ".length(), row.lastIndexOf(' ')).split("/");
		assertEquals(sizes[1], sizes[0]);

		List<ShareCommands.Share> mine = ShareCommands.sharesOf(10004);
		// The second test still finds 2 shares after a refused publish, so this new share makes 3,
		// with the newest first.
		assertEquals(3, mine.size());
		ShareCommands.Share share = mine.get(0);
		// The stored description carries a ^90 mark after the typed text.
		assertEquals("晨钟暮鼓^90", share.description);
		// The labels are joined with commas in the order they were tapped.
		assertEquals("禅修,生活", share.tag);
		assertTrue(share.content, share.content.endsWith(".flv"));

		// in the feed, after a pull
		AppHost.tapText(manager, "返回");
		AppHost.back(manager, feed);
		ListView list = (ListView) feed.findViewById(R.id.list);
		AppHost.pullDown(list);
		assertTrue(AppHost.waitFor(() -> Shares.rows(list).get(0).startsWith("张三 晨钟暮鼓"), 10000));

		// and on my profile
		AppHost.tap(feed, R.id.menu_me);
		Activity me = AppHost.open(feed);
		assertTrue(me instanceof PersonalInfoActivity);
		GridView grid = (GridView) me.findViewById(R.id.gridRealize);
		// The profile grid counts the same 3 shares.
		assertTrue(AppHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 10000));
	}

	@Test
	public void publishChecksLabelsAndDescriptionLength() throws Exception {
		Activity feed = Shares.openFeed(AppHost.start("zhang@syrario.example"));
		Activity publish = Shares.recordVideo(feed, 1);
		GridView labels = (GridView) publish.findViewById(R.id.gridLabel);

		// no label
		AppHost.type(publish, R.id.etxtVideoRealize, "晨钟暮鼓");
		AppHost.tapText(publish, "发布");
		assertEquals("请至少选择1个标签", AppHost.toast());

		// more than 3
		for (String label : new String[] {"感悟", "禅修", "诵经", "念佛"}) {
			Shares.tapCell(labels, label);
		}
		// The fourth label tapped is refused with this message.
		assertEquals("最多选择3个标签", AppHost.toast());

		// too long: a longer text is refused as it is typed; at the limit the camera's mark
		// makes it too long
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 600; i++) {
			text.append('a');
		}
		AppHost.type(publish, R.id.etxtVideoRealize, text.toString());
		// Six hundred characters are refused as they are typed, so the field keeps its earlier
		// text.
		assertEquals("晨钟暮鼓", text(publish, R.id.etxtVideoRealize));
		AppHost.type(publish, R.id.etxtVideoRealize, text.substring(0, 511));
		AppHost.tapText(publish, "发布");
		// 511 typed characters plus the three characters of the ^90 mark make 514, which is over
		// the 512 limit, so publishing is refused.
		assertEquals("视频描述最多512个字符", AppHost.toast());
		assertTrue(!publish.isFinishing());
		// Nothing new was stored: the count stays at 2.
		assertEquals(2, ShareCommands.sharesOf(10004).size());
	}
}
