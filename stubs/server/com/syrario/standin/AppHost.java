// Stand-in host: plays the phone's and the system's part for the app under Robolectric. The phone
// has an IMEI, the manifest's permissions are granted, the launcher starts the app, the services
// the app asks for are started, and media play through Robolectric's stand-in player.
package com.syrario.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.syrario.activity.StartupLeadActivity;
import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;
import com.syrario.service.PtyService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class AppHost {
	public static final String IMEI = "860000000000001";

	private static StandInServer server;
	private static final List<ActivityController<? extends Activity>> opened =
			new ArrayList<ActivityController<? extends Activity>>();

	private AppHost() {}

	/** Starts the stand-in server and readies the phone. */
	public static StandInServer setUp() throws Exception {
		System.setProperty("syrario.login.host", StandInServer.HOST);
		server = StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(IMEI);
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return server;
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
		Class<? extends Activity> cls = (Class<? extends Activity>) load(intent.getComponent());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		Activity a = c.get();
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

	// ---- waiting ----

	/** Runs the main looper for the given time of the phone's clock. */
	public static void idle(Duration d) {
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	/**
	 * Runs the main looper, the phone's clock keeping pace with the wall clock, until the condition
	 * holds or the time is up; whether it held.
	 */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			startServices();
			idle(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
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

	/** The text of the latest toast, or null. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	// ---- the user's part on a screen ----

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps a view: its click listener or its android:onClick handler runs. */
	public static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		idle(Duration.ZERO);
	}

	/** Taps the shown view whose text is the given one, as a user taps a labelled button. */
	public static void tapText(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" on " + a.getClass().getSimpleName());
		}
		v.performClick();
		idle(Duration.ZERO);
	}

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
		texts(a.getWindow().getDecorView(), sb);
		System.out.println("[screen] " + a.getClass().getSimpleName() + (sb.length() > 0 ? ":" + sb : ""));
	}

	private static void texts(View v, StringBuilder sb) {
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
				texts(g.getChildAt(i), sb);
			}
		}
	}
}
