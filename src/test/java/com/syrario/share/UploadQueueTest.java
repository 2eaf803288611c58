package com.syrario.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.syrario.R;
import com.syrario.data.provider.ShareQueueDataProvider;
import com.syrario.pojo.ShareQueue;
import com.syrario.standin.AppHost;
import com.syrario.standin.ShareCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Job 3: the upload queue: pause, go on from where it stopped, cancel. */
@RunWith(RobolectricTestRunner.class)
public class UploadQueueTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	/** Records, describes, labels and publishes a video; the upload queue screen. */
	private static Activity publishVideo(Activity feed, String description) {
		Activity publish = Shares.recordVideo(feed, 12);
		AppHost.type(publish, R.id.etxtVideoRealize, description);
		Shares.tapCell((GridView) publish.findViewById(R.id.gridLabel), "诵经");
		AppHost.tapText(publish, "发布");
		return AppHost.next(false);
	}

	/** The bytes sent and the total the row shows, in KB. */
	private static double[] sizes(ListView queue, int row) {
		String[] words = Shares.rows(queue).get(row).split(" ");
		String[] kb = words[words.length - 2].replace("KB", "").split("/");
		return new double[] {Double.parseDouble(kb[0]), Double.parseDouble(kb[1])};
	}

	/** Waits until the row shows part of its upload sent, and taps its button (pause). */
	private static void pauseMidway(ListView queue) {
		assertTrue(AppHost.waitFor(() -> sizes(queue, 0)[0] > 0, 10000));
		assertTrue(sizes(queue, 0)[0] < sizes(queue, 0)[1]);
		tapButton(queue, 0);
		assertTrue(Shares.rows(queue).get(0).endsWith("开始"));
	}

	private static void tapButton(ListView queue, int row) {
		queue.getAdapter().getView(row, null, queue).findViewById(R.id.btnCancel).performClick();
		AppHost.idle(java.time.Duration.ZERO);
	}

	@Test
	public void pauseGoOnFromWhereItStoppedAndCancel() throws Exception {
		Activity feed = Shares.openFeed(AppHost.start("zhang@syrario.example"));
		Activity manager = publishVideo(feed, "听松");
		ListView queue = (ListView) manager.findViewById(R.id.list);
		pauseMidway(queue);

		// paused: the queue keeps how far it got, and nothing more goes out
		ShareQueue paused = new ShareQueueDataProvider(manager).list().get(0);
		assertEquals(2, paused.getStatus());
		int stoppedAt = paused.getProgress();
		assertTrue(stoppedAt > 0 && stoppedAt < paused.getTotalSize());
		byte[] video = Files.readAllBytes(new File(paused.getContent()).toPath());
		AppHost.pass(1500);
		assertEquals(stoppedAt, new ShareQueueDataProvider(manager).list().get(0).getProgress());
		assertEquals(2, ShareCommands.sharesOf(10004).size());

		// go on: it goes out from there, and the server has the whole video
		tapButton(queue, 0);
		assertTrue(AppHost.waitFor(() -> Shares.rows(queue).get(0).endsWith("完成"), 20000));
		ShareCommands.Share share = ShareCommands.sharesOf(10004).get(0);
		assertEquals("听松^90", share.description);
		try (InputStream in = new URL(share.content).openStream()) {
			assertArrayEquals(video, in.readAllBytes());
		}

		// cancel: a long press on a paused row, confirmed
		AppHost.tapText(manager, "返回");
		AppHost.back(manager, feed);
		Activity manager2 = publishVideo(feed, "松风");
		ListView queue2 = (ListView) manager2.findViewById(R.id.list);
		pauseMidway(queue2);
		ShareQueue cancelled = new ShareQueueDataProvider(manager2).list().get(0);
		AppHost.longPressItem(queue2, 0);
		assertEquals("确定取消上传吗？", Shares.dialogMessage());
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(Shares.rows(queue2).isEmpty());
		assertEquals(View.VISIBLE, manager2.findViewById(R.id.no_chat_bg).getVisibility());
		assertTrue(new ShareQueueDataProvider(manager2).list().isEmpty());
		assertFalse(new File(cancelled.getContent()).exists());
		assertFalse(new File(cancelled.getCoverUrl()).exists());
		AppHost.pass(1000);
		assertEquals(3, ShareCommands.sharesOf(10004).size());
	}
}
