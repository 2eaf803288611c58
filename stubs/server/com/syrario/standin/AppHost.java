// Stand-in host: plays the phone's and the system's part for the app under Robolectric, and the
// user's. The phone has an IMEI, the manifest's permissions are granted, its ringer is on, it keeps
// a media store (album, camera, gallery) and an address book; each test starts the app as a fresh
// process; the launcher starts the app, the services the app asks for are started, a screen opened
// over another pauses it and, once finished, hands its result back and is destroyed, and media
// play through Robolectric's stand-in player. The user types, taps views, list rows, dialog items
// and popups, and reads what the screens show.
package com.syrario.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrario.activity.MasterActivity;
import com.syrario.activity.StartupLeadActivity;
import com.syrario.activity.base.BaseGiftActivity;
import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;
import com.syrario.core.RecordManager;
import com.syrario.core.VideoPlayManager;
import com.syrario.core.VideoRecordManager;
import com.syrario.data.DatabaseHelper;
import com.syrario.file.FileLoader;
import com.syrario.file.ImageLoader;
import com.syrario.file.SutraFileLoader;
import com.syrario.service.PtyService;
import com.syrario.share.AlbumHelper;
import com.syrario.share.ShareUpload;
import com.syrario.util.ShareOperate;

import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class AppHost {
	public static final String IMEI = "860000000000001";
	/** The seed accounts' password. */
	public static final String PASSWORD = "123456";

	private static StandInServer server;
	private static MediaStandIn media;
	private static final List<ActivityController<? extends Activity>> opened =
			new ArrayList<ActivityController<? extends Activity>>();

	private AppHost() {}

	/** Starts the stand-in server and readies the phone; the app starts as a fresh process. */
	public static StandInServer setUp() throws Exception {
		freshProcess();
		// Robolectric's native graphics look their JNI classes up once, on first use: that is done
		// here, on the main thread, and not by whichever worker thread first decodes a picture.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		System.setProperty("syrario.login.host", StandInServer.HOST);
		server = StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(IMEI);
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// the ringer is on (sounds and the sutra audio play only then)
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING) / 2, 0);
		media = Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
		return server;
	}

	/** A JUnit rule: the phone readied ({@link #setUp()}) before each test and cleared ({@link #tearDown()}) after it. */
	public static TestRule phone() {
		return (test, description) -> new Statement() {
			@Override
			public void evaluate() throws Throwable {
				try {
					setUp();
					test.evaluate();
				} finally {
					tearDown();
				}
			}
		};
	}

	/**
	 * A new process starts with empty static fields: no singletons of a run before, no database
	 * left open, and the throttles of the offline message request (105) and of the coin query (520)
	 * forget the earlier tests.
	 */
	private static void freshProcess() throws ReflectiveOperationException {
		for (Class<?> c : new Class<?>[] {ShareUpload.class, AlbumHelper.class, VideoRecordManager.class,
				VideoPlayManager.class, ImageLoader.class, FileLoader.class, SutraFileLoader.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c && Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		Field offline = ShareOperate.class.getDeclaredField("offlineMessageTime");
		offline.setAccessible(true);
		offline.set(null, 0L);
		Field coins = BaseGiftActivity.class.getDeclaredField("coinLastestRefrestTime");
		coins.setAccessible(true);
		coins.setLong(null, 0L);
		Field timer = RecordManager.class.getDeclaredField("timer");
		timer.setAccessible(true);
		if (timer.get(null) != null) {
			((java.util.Timer) timer.get(null)).cancel();
			timer.set(null, null);
		}
		for (String name : new String[] {"occupation", "recording", "currentId"}) {
			Field f = RecordManager.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, f.getType() == boolean.class ? (Object) false : (Object) 0L);
		}
		DatabaseHelper.clear();
	}

	/** Ends the app's session and connections and stops the server. */
	public static void tearDown() {
		for (ActivityController<? extends Activity> c : opened) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		opened.clear();
		if (running != null) {
			try {
				running.destroy();
			} catch (RuntimeException e) {
				// already gone
			}
			running = null;
		}
		if (MessageCenter.isStart() || PacketDigest.instance().isLogined()) {
			MessageCenter.instance().stop();
		}
		PacketDigest.instance().clearAuth();
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	public static StandInServer server() {
		return server;
	}

	/** The screens opened so far, in order. */
	public static List<Class<?>> screens() {
		List<Class<?>> out = new ArrayList<Class<?>>();
		for (ActivityController<? extends Activity> c : opened) {
			out.add(c.get().getClass());
		}
		return out;
	}

	/** Taps the launcher icon and follows the screens as they start; the last one opened. */
	public static Activity launch(boolean print) {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity last = open(launcher, print);
		Activity next;
		while ((next = next(print)) != null) {
			last = next;
			if (last instanceof StartupLeadActivity) {
				// the user pages through the guide and taps its start button
				ViewPager pager = (ViewPager) last.findViewById(com.syrario.R.id.ScrollLayout);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				tap(last, com.syrario.R.id.btnStart);
			}
		}
		return last;
	}

	/**
	 * Launches the app and logs in with a seed account; the main screen (MasterActivity), once the
	 * long connection is up.
	 */
	public static MasterActivity start(String account) {
		Activity master = login(launch(false), account, PASSWORD);
		if (!(master instanceof MasterActivity)) {
			throw new AssertionError("after the log-in " + master + ", not the main screen");
		}
		if (!waitFor(() -> server.isOnline(PacketDigest.instance().getUserId()), 10000)) {
			throw new AssertionError(account + " not online");
		}
		return (MasterActivity) master;
	}

	/** Opens the next screen the app started within 3 s of the phone's clock; null when none. */
	public static Activity next(boolean print) {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 3; i++) {
			startServices();
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null) {
				return open(intent, print);
			}
			idle(Duration.ofMillis(1100));
		}
		return null;
	}

	/** Waits up to the given wall-clock time for the app to start a screen, and opens it; null when none. */
	public static Activity next(boolean print, long millis) {
		Application app = RuntimeEnvironment.getApplication();
		if (!waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, millis)) {
			return null;
		}
		return open(shadowOf(app).getNextStartedActivity(), print);
	}

	/** The screen the app asked for last, taken without opening it; null when none. */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The system's part: creates and starts each service the app asked for. */
	public static void startServices() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			@SuppressWarnings("unchecked")
			Class<? extends Service> cls = (Class<? extends Service>) load(intent.getComponent());
			if (cls == PtyService.class && running != null) {
				running.startCommand(0, 0);
				continue;
			}
			org.robolectric.android.controller.ServiceController<? extends Service> sc =
					Robolectric.buildService(cls, intent).create().startCommand(0, 0);
			if (cls == PtyService.class) {
				running = sc;
			}
		}
	}

	private static org.robolectric.android.controller.ServiceController<? extends Service> running;

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent, boolean print) {
		endFinished();
		Class<? extends Activity> cls = (Class<? extends Activity>) load(intent.getComponent());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		Activity a = c.get();
		onTop(a);
		idle(Duration.ZERO);
		if (print) {
			print(a);
		}
		return a;
	}

	private static Class<?> load(ComponentName component) {
		try {
			return Class.forName(component.getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- the system's part when screens cover each other ----

	/** The phone reports the screen as the running task's top (Robolectric reports none). */
	private static void onTop(Activity a) {
		ActivityManager am = (ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(a, a.getClass());
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	/** As the system does, each screen that has finished is paused, stopped and destroyed (its receivers go quiet). */
	private static void endFinished() {
		Instrumentation i = ShadowInstrumentation.getInstrumentation();
		for (ActivityController<? extends Activity> c : opened) {
			Activity a = c.get();
			if (a.isFinishing() && !a.isDestroyed()) {
				if (ReflectionHelpers.<Boolean>getField(a, "mResumed")) {
					i.callActivityOnPause(a);
				}
				if (!ReflectionHelpers.<Boolean>getField(a, "mStopped")) {
					i.callActivityOnStop(a);
				}
				i.callActivityOnDestroy(a);
			}
		}
	}

	/**
	 * Opens the screen the app started over another, as the system does: the one below is paused
	 * and stopped (its receivers go quiet) once the new one shows.
	 */
	public static Activity open(Activity below) {
		Activity top = next(false);
		if (top == null) {
			throw new AssertionError("no screen opened over " + below.getClass().getSimpleName());
		}
		if (!below.isDestroyed()) { // a screen that finished as it opened the new one has ended
			Instrumentation i = ShadowInstrumentation.getInstrumentation();
			i.callActivityOnPause(below);
			i.callActivityOnStop(below);
		}
		return top;
	}

	/**
	 * The system's part when a screen has finished: it pauses; the screen below it (the one it was
	 * opened over with {@link #open(Activity)}; null when none is followed here) comes up again and,
	 * if it started the finished one for a result, gets it; the finished one stops and is destroyed.
	 */
	public static void back(Activity top, Activity below) {
		if (!top.isFinishing()) {
			throw new AssertionError(top.getClass().getSimpleName() + " has not finished");
		}
		Instrumentation i = ShadowInstrumentation.getInstrumentation();
		boolean ended = top.isDestroyed(); // by a screen opened since
		if (!ended) {
			i.callActivityOnPause(top);
		}
		if (below != null) {
			i.callActivityOnRestart(below);
			i.callActivityOnStart(below);
			ShadowActivity.IntentForResult asked = shadowOf(below).peekNextStartedActivityForResult();
			if (asked != null && asked.intent.filterEquals(top.getIntent())) {
				shadowOf(below).getNextStartedActivityForResult();
				deliverResult(below, top);
			}
			i.callActivityOnResume(below);
			onTop(below);
		}
		if (!ended) {
			i.callActivityOnStop(top);
			i.callActivityOnDestroy(top);
		}
		idle(Duration.ZERO);
	}

	/** The system's part: hands the result a screen finished with back to the screen that asked for it. */
	public static void deliverResult(Activity asked, Activity finished) {
		shadowOf(asked).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		idle(Duration.ZERO);
	}

	// ---- the phone's apps and stores ----

	/** The phone's camera app: answers the screen's capture request with the picture, written where the request says. */
	public static void takePhoto(Activity asked, File picture) throws IOException {
		Intent capture = request(asked, MediaStore.ACTION_IMAGE_CAPTURE);
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(picture.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(asked).receiveResult(capture, Activity.RESULT_OK, null);
		idle(Duration.ZERO);
	}

	/** The phone's gallery: the user picks the picture; the screen that asked gets it. */
	public static void pickPicture(Activity asked, File picture) {
		Intent pick = request(asked, Intent.ACTION_GET_CONTENT);
		shadowOf(asked).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		idle(Duration.ZERO);
	}

	/** The request the screen made last, taken by the phone's app that answers it (it must have the action). */
	private static Intent request(Activity asked, String action) {
		Intent intent = started();
		if (intent == null || !action.equals(intent.getAction())) {
			throw new AssertionError("no " + action + " request but " + intent);
		}
		ShadowActivity.IntentForResult forResult = shadowOf(asked).peekNextStartedActivityForResult();
		if (forResult != null && action.equals(forResult.intent.getAction())) {
			shadowOf(asked).getNextStartedActivityForResult();
		}
		return intent;
	}

	/** Puts a picture file in the phone's album. */
	public static void addToAlbum(File photo) {
		media.photos.add(photo.getAbsolutePath());
	}

	/**
	 * The phone's media store: its photo album (folder "相机", bucket 1), the pictures apps save to
	 * it, and the scan of a new file (Android hands the file:// target of a camera request of an app
	 * with an old targetSdk to it; the scan keeps the file's own Uri).
	 */
	public static final class MediaStandIn extends PhoneProvider {
		final List<String> photos = new ArrayList<String>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			String[] columns = projection != null ? projection : new String[] {MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
			MatrixCursor c = new MatrixCursor(columns);
			for (int i = 0; i < photos.size(); i++) {
				Uri photo = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1);
				if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || uri.equals(photo)) {
					Object[] row = new Object[columns.length];
					for (int k = 0; k < columns.length; k++) {
						String column = columns[k];
						row[k] = column.equals(MediaStore.Images.Media._ID) ? String.valueOf(i + 1)
								: column.equals(MediaStore.Images.Media.DATA) ? photos.get(i)
								: column.equals(MediaStore.Images.Media.BUCKET_ID) ? "1" : "相机";
					}
					c.addRow(row);
				}
			}
			return c;
		}

		/** A picture an app saves: a new file in the album; its Uri. */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			File dir = new File(getContext().getExternalFilesDir(null), "Pictures");
			dir.mkdirs();
			photos.add(new File(dir, "IMG_" + (photos.size() + 1) + ".jpg").getAbsolutePath());
			return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photos.size());
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			File photo = new File(photos.get((int) ContentUris.parseId(uri) - 1));
			return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.parseMode(mode));
		}

		/** Scanning a new file: its Uri as it is. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		/** A saved picture made ready (MediaStore's IS_PENDING cleared). */
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 1;
		}
	}

	/** The phone's address book: contacts, one phone number each (name, number, name, number, ...). */
	public static void addressBook(String... namesAndNumbers) {
		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY;
		Robolectric.buildContentProvider(Contacts.class).create(info).get().entries = namesAndNumbers;
	}

	/** The phone's contacts provider, reduced to what the app reads: names and their numbers. */
	public static final class Contacts extends PhoneProvider {
		String[] entries = new String[0];

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts.DISPLAY_NAME,
						ContactsContract.Contacts.PHOTO_ID, ContactsContract.Contacts._ID});
				for (int i = 0; i < entries.length; i += 2) {
					c.addRow(new Object[] {entries[i], 0, i / 2 + 1});
				}
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
			int id = Integer.parseInt(selection.replaceAll("\\D", ""));
			c.addRow(new Object[] {entries[(id - 1) * 2 + 1]});
			return c;
		}
	}

	/** A content provider of the phone: what a subclass does not answer, it leaves as it is. */
	abstract static class PhoneProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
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

	// ---- waiting ----

	/** Runs the main looper for the given time of the phone's clock. */
	public static void idle(Duration d) {
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	/**
	 * Runs the main looper, the phone's clock keeping pace with the wall clock, until the condition
	 * holds or the time is up; whether it held. A condition that reads a row not shown yet does not
	 * hold yet.
	 */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			startServices();
			idle(Duration.ofMillis(10));
			boolean holds;
			try {
				holds = condition.getAsBoolean();
			} catch (IndexOutOfBoundsException e) {
				holds = false;
			}
			if (holds) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** Lets the given wall-clock time pass, the app running meanwhile. */
	public static void pass(long millis) {
		waitFor(() -> false, millis);
	}

	/** Waits, the app running meanwhile, for the peer's next push of the command; its body. */
	public static byte[] await(PeerClient peer, int command) {
		byte[][] got = new byte[1][];
		if (!waitFor(() -> (got[0] = peer.next(command, 0)) != null, 15000)) {
			throw new AssertionError(peer.userId + " got no " + command);
		}
		return got[0];
	}

	/** The text of the latest toast, or null. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with the text and takes it (a next wait needs a new one); whether it showed. */
	public static boolean waitToast(String text) {
		boolean shown = waitFor(() -> text.equals(toast()), 10000);
		ShadowToast.reset();
		return shown;
	}

	// ---- the user's part on a screen ----

	/** Types the text into a text box, replacing what it held; the cursor ends after it, as after typing. */
	public static void type(Activity a, int id, String text) {
		EditText box = (EditText) a.findViewById(id);
		box.setText(text);
		box.setSelection(box.length());
	}

	/** Taps a view: its click listener or its android:onClick handler runs. */
	public static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		idle(Duration.ZERO);
	}

	/** Taps the shown view whose text is the given one, as a user taps a labelled button. */
	public static void tapText(Activity a, String text) {
		View v = find(a, text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" on " + a.getClass().getSimpleName());
		}
		v.performClick();
		idle(Duration.ZERO);
	}

	/** The shown view of the screen whose text is the given one; null when none. */
	public static View find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	/** The shown view (the given one or one inside it) whose text is the given one; null when none. */
	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The text a text view of the screen shows. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The texts a view shows, its own and its children's in order, each followed by the mark (the
	 * whole trimmed); a grid not laid out yet shows the cells its adapter gives.
	 */
	public static String texts(View v, String mark) {
		StringBuilder sb = new StringBuilder();
		texts(v, mark, sb);
		return sb.toString().trim();
	}

	private static void texts(View v, String mark, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(mark);
		}
		if (v instanceof AdapterView && ((ViewGroup) v).getChildCount() == 0
				&& ((AdapterView<?>) v).getAdapter() != null) {
			Adapter cells = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; i < cells.getCount(); i++) {
				texts(cells.getView(i, null, (ViewGroup) v), mark, sb);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), mark, sb);
			}
		}
	}

	/** The texts each row of the list shows (those out of sight too; header and footer rows left out), as {@link #texts}. */
	public static List<String> rows(ListView list, String mark) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		if (adapter == null) {
			return out;
		}
		Adapter rows = adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		for (int i = 0; i < rows.getCount(); i++) {
			out.add(texts(rows.getView(i, null, list), mark));
		}
		return out;
	}

	/** The view of an item: the shown one, or the one the adapter gives when it is out of sight. */
	private static View item(AdapterView<?> v, int position) {
		int shown = position - v.getFirstVisiblePosition();
		return shown >= 0 && shown < v.getChildCount() ? v.getChildAt(shown)
				: v.getAdapter().getView(position, null, v);
	}

	/** Taps an item of a list or grid (position counting header rows) as its own click does. */
	public static void tapItem(AdapterView<?> v, int position) {
		v.performItemClick(item(v, position), position, v.getItemIdAtPosition(position));
		idle(Duration.ZERO);
	}

	/** Taps a row of the list (0 the first below its header rows). */
	public static void tapRow(ListView list, int row) {
		tapItem(list, list.getHeaderViewsCount() + row);
	}

	/** Presses an item of a list or grid long (position counting header rows). */
	public static void longPressItem(AdapterView<?> v, int position) {
		v.getOnItemLongClickListener().onItemLongClick(v, item(v, position), position,
				v.getItemIdAtPosition(position));
		idle(Duration.ZERO);
	}

	/** Scrolls the list to its top, pulls it down and lets go, as a finger does (pull-to-refresh). */
	public static void pullDown(ListView list) {
		list.setSelection(0);
		idle(Duration.ZERO);
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 610; y += 20) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
		idle(Duration.ZERO);
	}

	/** Scrolls the list to its end and taps its "查看更多" footer. */
	public static void loadMore(ListView list) {
		list.setSelection(list.getCount() - 1);
		idle(Duration.ZERO);
		ListAdapter adapter = list.getAdapter();
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		View more = footer.findViewById(com.syrario.R.id.xlistview_footer_content);
		if (more == null || more.getVisibility() != View.VISIBLE) {
			throw new AssertionError("load-more is off");
		}
		more.performClick();
		idle(Duration.ZERO);
	}

	/** The dialog shown last, while it shows; null when none. */
	public static AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private static AlertDialog shownDialog() {
		AlertDialog d = dialog();
		if (d == null) {
			throw new AssertionError("no dialog");
		}
		return d;
	}

	/** Taps a button (DialogInterface.BUTTON_POSITIVE ...) of the dialog that shows. */
	public static void tapDialogButton(int which) {
		shownDialog().getButton(which).performClick();
		idle(Duration.ZERO);
	}

	/** Taps an item (0 the first) of the dialog that shows (a list of choices or a menu). */
	public static void tapDialogItem(int index) {
		shadowOf(shownDialog()).clickOnItem(index);
		idle(Duration.ZERO);
	}

	/** Taps the item with the text of the dialog that shows. */
	public static void tapDialogItem(String text) {
		ListAdapter items = shownDialog().getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (text.equals(String.valueOf(items.getItem(i)))) {
				tapDialogItem(i);
				return;
			}
		}
		throw new AssertionError("no \"" + text + "\" in the dialog");
	}

	private static PopupWindow popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup == null || !popup.isShowing()) {
			throw new AssertionError("no popup");
		}
		return popup;
	}

	/** Taps a view of the popup that shows (a menu or a panel over the screen). */
	public static void tapInPopup(int id) {
		popup().getContentView().findViewById(id).performClick();
		idle(Duration.ZERO);
	}

	/** Taps the shown view with the text in the popup that shows. */
	public static void tapInPopup(String text) {
		View v = find(popup().getContentView(), text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" in the popup");
		}
		v.performClick();
		idle(Duration.ZERO);
	}

	/** Logs in through the log-in screen; the screen that opened after it (MasterActivity). */
	public static Activity login(Activity loginScreen, String account, String password) {
		type(loginScreen, com.syrario.R.id.etxtLoginEmail, account);
		type(loginScreen, com.syrario.R.id.etxtLoginPassword, password);
		tapText(loginScreen, "登录");
		if (!waitFor(() -> PacketDigest.instance().isLogined(), 10000)) {
			return null;
		}
		return next(false, 15000);
	}

	// ---- printing ----

	/** Prints a screen: its class and the texts it shows. */
	public static void print(Activity a) {
		StringBuilder sb = new StringBuilder();
		shown(a.getWindow().getDecorView(), sb);
		System.out.println("[screen] " + a.getClass().getSimpleName() + (sb.length() > 0 ? ":" + sb : ""));
	}

	private static void shown(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE || (v.isLaidOut() && v.getHeight() == 0)) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence hint = ((TextView) v).getHint();
			if (t != null && t.length() > 0) {
				sb.append(" [").append(t).append(']');
			} else if (hint != null && hint.length() > 0) {
				sb.append(" [").append(hint).append("…]");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				shown(g.getChildAt(i), sb);
			}
		}
	}
}
