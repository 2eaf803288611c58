package com.syrario.share;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.standin.AppHost;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

/**
 * The share tests' common steps: the feed, a share's page, what a list shows, a grid's labels,
 * recording a video, the album's and the camera's pictures; a second phone's release of a share.
 */
final class Shares {
	private Shares() {}

	/** Taps the bottom menu's realize button; the feed. */
	static Activity openFeed(Activity menuScreen) {
		AppHost.tap(menuScreen, R.id.menu_realize);
		return AppHost.open(menuScreen);
	}

	/** The texts each row of the list shows, joined by spaces (header and footer rows left out). */
	static List<String> rows(ListView list) {
		return AppHost.rows(list, " ");
	}

	/** Waits until the list shows the number of rows; whether it did. */
	static boolean waitRows(ListView list, int n) {
		return AppHost.waitFor(() -> rows(list).size() == n, 10000);
	}

	/** Taps the grid's cell that shows the text. */
	static void tapCell(GridView grid, String text) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			if (AppHost.texts(cell, " ").equals(text)) {
				grid.performItemClick(cell, grid.getFirstVisiblePosition() + i, 0);
				AppHost.idle(Duration.ZERO);
				return;
			}
		}
		throw new AssertionError("no cell \"" + text + "\"");
	}

	/**
	 * Records a video of about the given seconds from the feed's publish button and stops; the
	 * publish screen that opens.
	 */
	static Activity recordVideo(Activity feed, int seconds) {
		AppHost.tapText(feed, "发布");
		AppHost.tapDialogItem("录制视频");
		Activity recorder = AppHost.open(feed);
		AppHost.tap(recorder, R.id.imgbtnStartRecord);
		AppHost.pass(seconds * 1000L + 300);
		AppHost.tap(recorder, R.id.imgbtnStopRecord);
		assertTrue(recorder.isFinishing());
		Activity publish = AppHost.next(false);
		assertNotNull(publish);
		return publish;
	}

	/** The message of the dialog that shows, or null. */
	static String dialogMessage() {
		AlertDialog dialog = AppHost.dialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Opens a share's page from the feed (its row in the first page); the page, once shown. */
	static Activity openShare(Activity feed, int row, String text) {
		ListView list = (ListView) feed.findViewById(R.id.list);
		assertTrue(waitRows(list, 6));
		AppHost.tapRow(list, row);
		Activity page = AppHost.open(feed);
		TextView introduce = (TextView) page.findViewById(R.id.txtIntroduce);
		assertTrue(AppHost.waitFor(() -> introduce.getText().toString().startsWith(text), 10000));
		return page;
	}

	/** One of the server's seed pictures. */
	static File seed(String picture) {
		return new File("stubs/server/media/" + picture);
	}

	/** Puts copies of seed pictures in the phone's album (its camera folder). */
	static void album(String... seedPictures) throws IOException {
		File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
		dir.mkdirs();
		for (String name : seedPictures) {
			File photo = new File(dir, name);
			Files.copy(seed(name).toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
			AppHost.addToAlbum(photo);
		}
	}

	/**
	 * The body of a 1326 release, as the app's ShareReleaseReqMsg writes it: id, type, photo URLs,
	 * video URL, width, height, play time, description, tag, push type.
	 */
	static byte[] releaseBody(byte type, String photo, String video, String description, String tag,
			byte pushType) {
		byte[] p = photo.getBytes(StandardCharsets.UTF_8);
		byte[] v = video.getBytes(StandardCharsets.UTF_8);
		byte[] d = description.getBytes(StandardCharsets.UTF_8);
		byte[] t = tag.getBytes(StandardCharsets.UTF_8);
		ByteBuffer b = ByteBuffer.allocate(8 + 1 + 2 + p.length + 1 + v.length + 12 + 2 + d.length + 1 + t.length + 1);
		b.putLong(1).put(type).putShort((short) p.length).put(p).put((byte) v.length).put(v);
		b.putInt(320).putInt(240).putInt(0).putShort((short) d.length).put(d).put((byte) t.length).put(t)
				.put(pushType);
		return b.array();
	}
}
