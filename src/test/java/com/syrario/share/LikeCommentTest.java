package com.syrario.share;

import static com.syrario.standin.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.syrario.R;
import com.syrario.activity.share.BrowseShareVideoCommentActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;
import com.syrario.standin.ShareCommands;
import com.syrario.widget.MyScrollLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;

/**
 * Job 7: liking a share (a second like, a share gone: their messages); comments and replies with
 * smileys (empty, refused: their messages).
 */
@RunWith(RobolectricTestRunner.class)
public class LikeCommentTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	@Test
	public void likeOnceThenEachSecondLikeIsRefused() throws Exception {
		Activity feed = Shares.openFeed(AppHost.start("zhang@syrario.example"));
		Activity page = Shares.openShare(feed, 0, "抄经一页。");
		AppHost.tapText(page, "更多");
		AppHost.tapInPopup(R.id.btnLikes);
		assertTrue(AppHost.waitToast("点赞成功"));
		// After one like the server holds exactly one marker on share 5008, from 10004.
		assertEquals(Collections.singleton(10004), ShareCommands.markersOf(5008));
		// the like also leaves its comment
		assertTrue(AppHost.waitFor(() -> ShareCommands.commentsOf(5008).equals(
				Collections.singletonList("10004:喜爱这个感悟！")), 5000));
		// The like's comment raises the page's button from 评论(0) to 评论(1).
		assertTrue(AppHost.waitFor(() -> "评论(1)".equals(text(page, R.id.btnComment)), 5000));
		// the stored count is raised once, as on the server
		AppHost.tapText(page, "评论(1)");
		Activity comments = AppHost.open(page);
		// The comments screen title shows the same count, so the count was raised once and not
		// twice.
		assertEquals("评论(1)", text(comments, R.id.txtTitle));
		AppHost.tapText(comments, "返回");
		AppHost.back(comments, page);

		AppHost.tapText(page, "更多");
		AppHost.tapInPopup(R.id.btnLikes);
		// The second like from the share page is answered with this message, read directly from
		// toast().
		assertEquals("您已经赞过了", AppHost.toast());

		// on the feed the server answers the second like
		AppHost.tapText(page, "返回");
		AppHost.back(page, feed);
		ListView list = (ListView) feed.findViewById(R.id.list);
		// Builds a fresh view for the first row after the list headers and clicks its like button,
		// so this like goes out from the feed rather than from the share page.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.imgbtnLikes).performClick();
		assertTrue(AppHost.waitToast("您已经赞过了"));
		// The refused like adds no marker: the set still has one entry.
		assertEquals(1, ShareCommands.markersOf(5008).size());
	}

	@Test
	public void aShareDeletedMeanwhileCannotBeLikedOrOpened() throws Exception {
		Activity feed = Shares.openFeed(AppHost.start("zhang@syrario.example"));
		ListView list = (ListView) feed.findViewById(R.id.list);
		// Waits for the first page of six rows so that row 4 exists before the share is removed.
		assertTrue(Shares.waitRows(list, 6));
		try (PeerClient li = PeerClient.login("li@syrario.example", "123456")) {
			li.send(1305, ByteBuffer.allocate(4).putInt(5004).array());
			// The like below only tests the missing-share case once the server has dropped 5004,
			// hence the wait.
			assertTrue(AppHost.waitFor(() -> ShareCommands.share(5004) == null, 5000));
		}
		// Row 4's view is built from data loaded before the deletion, so this like targets a share
		// the server no longer has.
		list.getAdapter().getView(list.getHeaderViewsCount() + 4, null, list).findViewById(R.id.imgbtnLikes)
				.performClick();
		assertTrue(AppHost.waitToast("该分享不存在"));

		AppHost.tapRow(list, 4);
		Activity page = AppHost.open(feed);
		assertTrue(AppHost.waitToast("该分享已被删除"));
		// Opening the deleted share shows its message and closes the page.
		assertTrue(page.isFinishing());
	}

	@Test
	public void commentWithSmileyThenReplyAndTheCountFollows() throws Exception {
		Activity feed = Shares.openFeed(AppHost.start("zhang@syrario.example"));
		Activity page = Shares.openShare(feed, 0, "抄经一页。");
		AppHost.tapText(page, "评论(0)");
		Activity comments = AppHost.open(page);
		assertTrue(comments instanceof BrowseShareVideoCommentActivity);
		assertEquals("评论(0)", text(comments, R.id.txtTitle));
		assertTrue(AppHost.waitFor(() -> comments.findViewById(R.id.layoutNoComment).getVisibility() == View.VISIBLE,
				5000));

		// empty: its message
		AppHost.tapText(comments, "发送");
		// An empty box is refused with this message.
		assertEquals("请输入评论内容", AppHost.toast());

		// text and a smiley from the smiley pages
		AppHost.type(comments, R.id.etxtContent, "随喜赞叹");
		AppHost.tapText(comments, "表情");
		GridView smileys = (GridView) ((MyScrollLayout) comments.findViewById(R.id.scrollLayout)).getChildAt(0);
		// Taps the first smiley on the first page of the smiley pager.
		AppHost.tapItem(smileys, 0);
		String sent = text(comments, R.id.etxtContent);
		// "随喜赞叹 " is five characters long, so a length over 5 proves the smiley added at least one
		// character after the space.
		assertTrue(sent, sent.startsWith("随喜赞叹 ") && sent.length() > 5);
		AppHost.tapText(comments, "发送");
		assertTrue(AppHost.waitToast("评论成功"));
		assertEquals("评论(1)", text(comments, R.id.txtTitle));
		ListView list = (ListView) comments.findViewById(R.id.list);
		assertEquals(1, Shares.rows(list).size());
		// The single row must be written by 张三.
		assertTrue(Shares.rows(list).get(0).startsWith("张三"));

		// a reply to that comment
		AppHost.tapRow(list, 0);
		// Tapping a comment row prefills the box with a reply prefix naming its author.
		assertEquals("回复张三：", text(comments, R.id.etxtContent));
		AppHost.type(comments, R.id.etxtContent, "回复张三：同喜");
		AppHost.tapText(comments, "发送");
		assertTrue(AppHost.waitFor(() -> "评论(2)".equals(text(comments, R.id.txtTitle)), 5000));
		// Both entries are stored under 10004; the reply's key carries " re 1" after the user id.
		assertEquals(Arrays.asList("10004:" + sent, "10004 re 1:回复张三：同喜"), ShareCommands.commentsOf(5008));

		// back on the share's page the count follows
		AppHost.tapText(comments, "返回");
		AppHost.back(comments, page);
		// The share page's button picks up the new count when it is shown again.
		assertTrue(AppHost.waitFor(() -> "评论(2)".equals(text(page, R.id.btnComment)), 5000));
	}

	@Test
	public void commentRefusedByTheOwnersBlacklist() throws Exception {
		// 李四 has 王五 on the blacklist
		Activity feed = Shares.openFeed(AppHost.start("wang@syrario.example"));
		Activity page = Shares.openShare(feed, 4, "平常心是道。");
		AppHost.tapText(page, "评论(0)");
		Activity comments = AppHost.open(page);
		AppHost.type(comments, R.id.etxtContent, "路过");
		AppHost.tapText(comments, "发送");
		// The owner's blacklist refuses the comment, so no row appears and nothing is stored for
		// share 5004.
		assertTrue(AppHost.waitToast("对方不允许您评论"));
		assertEquals(0, Shares.rows((ListView) comments.findViewById(R.id.list)).size());
		assertTrue(ShareCommands.commentsOf(5004).isEmpty());
	}
}
