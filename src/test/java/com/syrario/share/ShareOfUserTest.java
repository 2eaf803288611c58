/*
 * Drives a signed-in session through two paths: from a share's page to its owner's profile and on
 * to that user's share list, and from the personal screen to the account's own shares, where one
 * share is deleted. Each step opens the next screen through AppHost and takes the activity it
 * started. Screens fill in asynchronously, so counts and texts are polled with waitFor before the
 * exact assertions. The deletion test checks the list on screen and also the server's record
 * through ShareCommands, so the shown rows and the stored shares must agree.
 */
package com.syrario.share;

import static com.syrario.standin.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.syrario.R;
import com.syrario.activity.PersonalInfoActivity;
import com.syrario.activity.UserInfoActivity;
import com.syrario.activity.share.ShareOfUserActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.ShareCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 9: a user's shares grouped by day; deleting my own share. */
@RunWith(RobolectricTestRunner.class)
public class ShareOfUserTest {
	/**
	 * JUnit applies this rule around each test method, so both tests start from the same phone
	 * setup.
	 */
	@Rule
	public final TestRule phone = AppHost.phone();

	@Test
	public void anotherUsersSharesFromTheirProfile() throws Exception {
		Activity feed = Shares.openFeed(AppHost.start("zhang@syrario.example"));
		// Row 4 of the feed's first page is another user's share; openShare returns only once the
		// page's text starts with the given words.
		Activity page = Shares.openShare(feed, 4, "平常心是道。");
		// The owner's name fills in after the text. Wait for it before clicking the name's parent,
		// which opens the owner's profile.
		AppHost.waitFor(() -> "李四".equals(text(page, R.id.txtName)), 10000);
		((View) page.findViewById(R.id.txtName).getParent()).performClick();
		Activity profile = AppHost.open(page);
		assertTrue(profile instanceof UserInfoActivity);
		View realize = profile.findViewById(R.id.layoutRealize);
		// Wait for the section holding the more link to become visible before tapping that link.
		assertTrue(AppHost.waitFor(() -> realize.getVisibility() == View.VISIBLE, 10000));
		AppHost.tapText(profile, "更多");
		Activity shares = AppHost.open(profile);
		assertTrue(shares instanceof ShareOfUserActivity);
		assertEquals("李四的感悟", text(shares, R.id.txtName));
		ListView list = (ListView) shares.findViewById(R.id.list);
		// This user has exactly one share, and its row must end with that share's text.
		assertTrue(AppHost.waitFor(() -> Shares.rows(list).size() == 1, 10000));
		assertTrue(Shares.rows(list).get(0).endsWith("平常心是道。"));
	}

	@Test
	public void mySharesByDayAndDeleteOne() throws Exception {
		Activity master = AppHost.start("zhang@syrario.example");
		AppHost.tap(master, R.id.menu_me);
		Activity me = AppHost.open(master);
		assertTrue(me instanceof PersonalInfoActivity);
		GridView mine = (GridView) me.findViewById(R.id.gridRealize);
		// The grid on the personal screen previews two shares. Waiting for both confirms the data
		// has arrived before following the more link.
		assertTrue(AppHost.waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 2, 10000));
		AppHost.tapText(me, "更多");
		Activity shares = AppHost.open(me);
		// The title is the user's name followed by the suffix for shares.
		assertEquals("张三的感悟", text(shares, R.id.txtName));
		ListView list = (ListView) shares.findViewById(R.id.list);
		// 3 hours and 50 hours ago: two days
		assertTrue(AppHost.waitFor(() -> Shares.rows(list).size() == 2, 10000));
		List<String> days = Shares.rows(list);
		assertTrue(days.get(0), days.get(0).endsWith("午斋两道素菜。"));
		assertTrue(days.get(1), days.get(1).endsWith("雨后山色新。"));

		// a long press on my share's cover: delete, confirmed
		View day = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		GridView grid = (GridView) day.findViewById(R.id.gridShare);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgAvatar).performLongClick();
		assertEquals("确定删除这条感悟吗？", Shares.dialogMessage());
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppHost.waitToast("感悟已删除"));
		// One day row remains, and the server keeps a single share for account 10004, id 5007. So
		// the removed share is the other one.
		assertEquals(1, Shares.rows(list).size());
		assertEquals(1, ShareCommands.sharesOf(10004).size());
		assertEquals(5007, ShareCommands.sharesOf(10004).get(0).id);
	}
}
