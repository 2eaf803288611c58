package com.syrario.share;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.MasterActivity;
import com.syrario.core.VideoPlayManager;
import com.syrario.core.VideoRecordManager;
import com.syrario.data.DatabaseHelper;
import com.syrario.standin.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The share tests' common steps: a fresh app logged in; the user's gestures on lists, grids,
 * dialogs and popups; what a list shows; the system's part (a screen covering another, results
 * going back), the phone's media store and camera; a second phone's release of a share.
 */
final class Shares {
	private Shares() {}

	/**
	 * Starts the app as a fresh process would (no singletons of a run before, no database left
	 * open, an empty media store), from its launcher, and logs in; the main screen.
	 */
	static Activity login(String email) throws Exception {
		for (Class<?> c : new Class<?>[] {ShareUpload.class, AlbumHelper.class, VideoRecordManager.class,
				VideoPlayManager.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c && Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		DatabaseHelper.clear();
		MediaStandIn.photos.clear();
		Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
		Activity master = AppHost.login(AppHost.launch(false), email, "123456");
		assertTrue(master instanceof MasterActivity);
		return master;
	}

	/** Taps the bottom menu's realize button; the feed. */
	static Activity openFeed(Activity menuScreen) {
		AppHost.tap(menuScreen, R.id.menu_realize);
		return open(menuScreen);
	}

	/** The texts each row of the list shows (header and footer rows left out). */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		if (adapter == null) {
			return out;
		}
		Adapter rows = adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		for (int i = 0; i < rows.getCount(); i++) {
			StringBuilder sb = new StringBuilder();
			texts(rows.getView(i, null, list), sb);
			out.add(sb.toString().trim());
		}
		return out;
	}

	/** The texts of a view and its children, in order. */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		texts(v, sb);
		return sb.toString().trim();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(' ');
		}
		if (v instanceof AdapterView && ((ViewGroup) v).getChildCount() == 0
				&& ((AdapterView<?>) v).getAdapter() != null) {
			// a grid in a row not laid out yet: the cells its adapter gives
			Adapter cells = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; i < cells.getCount(); i++) {
				texts(cells.getView(i, null, (ViewGroup) v), sb);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Waits until the list shows the number of rows; whether it did. */
	static boolean waitRows(ListView list, int n) {
		return AppHost.waitFor(() -> rows(list).size() == n, 10000);
	}

	/** Pulls the list down from its top and lets go, as a finger does. */
	static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 610; y += 20) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
		AppHost.idle(Duration.ZERO);
	}

	/** Types into a text box; the cursor ends after the text, as after typing. */
	static void type(Activity a, int id, String text) {
		AppHost.type(a, id, text);
		EditText box = (EditText) a.findViewById(id);
		box.setSelection(box.length());
	}

	/** Lets the given wall-clock time pass, the app running meanwhile. */
	static void pass(long millis) {
		AppHost.waitFor(() -> false, millis);
	}

	/** Taps the grid's cell that shows the text. */
	static void tapCell(GridView grid, String text) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			if (texts(cell).equals(text)) {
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
		chooseItem("录制视频");
		Activity recorder = open(feed);
		AppHost.tap(recorder, R.id.imgbtnStartRecord);
		pass(seconds * 1000L + 300);
		AppHost.tap(recorder, R.id.imgbtnStopRecord);
		assertTrue(recorder.isFinishing());
		Activity publish = AppHost.next(false);
		assertNotNull(publish);
		return publish;
	}

	/** Taps the list's "查看更多" footer. */
	static void tapLoadMore(ListView list) {
		ListAdapter adapter = list.getAdapter();
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		View content = footer.findViewById(R.id.xlistview_footer_content);
		assertTrue("load-more is off", content.getVisibility() == View.VISIBLE);
		content.performClick();
		AppHost.idle(Duration.ZERO);
	}

	/** Taps a list row, as the list's own click does (position counts the header rows). */
	static void tapRow(ListView list, int row) {
		int headers = list.getHeaderViewsCount();
		list.performItemClick(null, headers + row, 0);
		AppHost.idle(Duration.ZERO);
	}

	/** Taps an item of the dialog shown last (a list of choices). */
	static void chooseItem(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		CharSequence[] items = shadowOf(dialog).getItems();
		for (int i = 0; i < items.length; i++) {
			if (text.contentEquals(items[i])) {
				shadowOf(dialog).clickOnItem(i);
				AppHost.idle(Duration.ZERO);
				return;
			}
		}
		throw new AssertionError("no \"" + text + "\" in the dialog");
	}

	/** Taps the positive button of the dialog shown last. */
	static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(Duration.ZERO);
	}

	/** The message of the dialog shown last, or null. */
	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Taps a view of the popup shown last (a menu or a panel over the screen). */
	static void tapInPopup(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue("no popup", popup != null && popup.isShowing());
		popup.getContentView().findViewById(id).performClick();
		AppHost.idle(Duration.ZERO);
	}

	/** Opens a share's page from the feed (its row in the first page); the page, once shown. */
	static Activity openShare(Activity feed, int row, String text) {
		ListView list = (ListView) feed.findViewById(R.id.list);
		assertTrue(waitRows(list, 6));
		tapRow(list, row);
		Activity page = open(feed);
		TextView introduce = (TextView) page.findViewById(R.id.txtIntroduce);
		assertTrue(AppHost.waitFor(() -> introduce.getText().toString().startsWith(text), 10000));
		return page;
	}

	/** Waits for a toast with the text; whether it came. */
	static boolean waitToast(String text) {
		return AppHost.waitFor(() -> text.equals(AppHost.toast()), 10000);
	}

	/**
	 * Opens the screen the app started over another, as the system does: the one below is paused
	 * and stopped (its receivers go quiet) once the new one shows.
	 */
	static Activity open(Activity below) {
		Activity top = AppHost.next(false);
		assertNotNull(top);
		Instrumentation i = ShadowInstrumentation.getInstrumentation();
		i.callActivityOnPause(below);
		i.callActivityOnStop(below);
		return top;
	}

	/**
	 * The system's part when a screen has finished: it stops, its result (if the screen below asked
	 * for one) goes back, and the screen below comes up again.
	 */
	static void back(Activity top, Activity below) {
		assertTrue(top.isFinishing());
		Instrumentation i = ShadowInstrumentation.getInstrumentation();
		i.callActivityOnPause(top);
		i.callActivityOnRestart(below);
		i.callActivityOnStart(below);
		ShadowActivity.IntentForResult asked = shadowOf(below).getNextStartedActivityForResult();
		if (asked != null) {
			shadowOf(below).receiveResult(asked.intent, shadowOf(top).getResultCode(),
					shadowOf(top).getResultIntent());
		}
		i.callActivityOnResume(below);
		i.callActivityOnStop(top);
		AppHost.idle(Duration.ZERO);
	}

	/**
	 * The phone's media store: its photo album, the photos of folder "相机" (bucket 1), each a real
	 * picture file (see {@link #album}), and the scan of new files. Registered by {@link #login}.
	 */
	public static final class MediaStandIn extends ContentProvider {
		static final List<String> photos = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				for (int i = 0; i < photos.size(); i++) {
					Object[] row = new Object[projection.length];
					for (int k = 0; k < projection.length; k++) {
						String column = projection[k];
						row[k] = column.equals(MediaStore.Images.Media._ID) ? String.valueOf(i + 1)
								: column.equals(MediaStore.Images.Media.DATA) ? photos.get(i)
								: column.equals(MediaStore.Images.Media.BUCKET_ID) ? "1" : "相机";
					}
					c.addRow(row);
				}
			}
			return c;
		}

		/** Scanning a new file (the system does it for a camera's output file): its Uri as it is. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Puts pictures in the phone's album (copies of the server's seed pictures); their paths. */
	static List<String> album(String... seedPictures) throws IOException {
		File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
		dir.mkdirs();
		for (String name : seedPictures) {
			File photo = new File(dir, name);
			Files.copy(new File("stubs/server/media/" + name).toPath(), photo.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			MediaStandIn.photos.add(photo.getAbsolutePath());
		}
		return new ArrayList<String>(MediaStandIn.photos);
	}

	/**
	 * The camera app's part: it writes a picture to the file the screen asked for and returns.
	 */
	static void takePhoto(Activity screen, String seedPicture) throws IOException {
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertTrue(MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(new File("stubs/server/media/" + seedPicture).toPath(), new File(out.getPath()).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		AppHost.idle(Duration.ZERO);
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
