package com.syrario.people;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.standin.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** What the people tests share: log-in, list rows, pulling a list, dialogs, the phone's address book. */
final class People {
	static final String ZHANG = "zhang@syrario.example";
	static final String LI = "li@syrario.example";
	static final String WANG = "wang@syrario.example";
	static final String PASSWORD = "123456";

	private People() {}

	/** Starts the app, logs in and waits for the long connection: the masters screen. */
	static Activity login(String email) {
		Activity master = AppHost.login(AppHost.launch(false), email, PASSWORD);
		assertNotNull(master);
		assertTrue(AppHost.waitFor(() -> AppHost.server().isOnline(com.syrario.core.PacketDigest.instance().getUserId()),
				10000));
		return master;
	}

	/** Waits until the screen's list has a row holding the text. */
	static boolean waitForRow(Activity a, String text) {
		return AppHost.waitFor(() -> rows(a).toString().contains(text), 10000);
	}

	/** The texts of the list's rows (those scrolled out of sight too), each row's texts joined by spaces. */
	static List<String> rows(Activity a) {
		ListView list = a.findViewById(R.id.list);
		List<String> out = new ArrayList<String>();
		for (int position = 0; position < list.getCount(); position++) {
			if (list.getAdapter().isEnabled(position)) {
				StringBuilder sb = new StringBuilder();
				texts(list.getAdapter().getView(position, null, list), sb);
				out.add(sb.toString().trim());
			}
		}
		return out;
	}

	/** Scrolls to the row holding the text; the row, or null. */
	static View row(Activity a, String text) {
		ListView list = a.findViewById(R.id.list);
		for (int position = 0; position < list.getCount(); position++) {
			StringBuilder sb = new StringBuilder();
			texts(list.getAdapter().getView(position, null, list), sb);
			if (sb.indexOf(text) >= 0 && list.getAdapter().isEnabled(position)) {
				list.setSelection(position);
				AppHost.idle(java.time.Duration.ZERO);
				return list.getChildAt(position - list.getFirstVisiblePosition());
			}
		}
		return null;
	}

	/** Taps the row holding the text. */
	static void tapRow(Activity a, String text) {
		ListView list = a.findViewById(R.id.list);
		View row = row(a, text);
		assertNotNull("no row \"" + text + "\" in " + rows(a), row);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		AppHost.idle(java.time.Duration.ZERO);
	}

	/** Presses the row holding the text long. */
	static void longPressRow(Activity a, String text) {
		ListView list = a.findViewById(R.id.list);
		View row = row(a, text);
		assertNotNull("no row \"" + text + "\" in " + rows(a), row);
		int position = list.getPositionForView(row);
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
		AppHost.idle(java.time.Duration.ZERO);
	}

	/** Pulls the list down from its top and lets go (pull-to-refresh). */
	static void pullDown(Activity a) {
		ListView list = a.findViewById(R.id.list);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 460; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 460, 0));
		AppHost.idle(java.time.Duration.ZERO);
	}

	/** Scrolls the list to its end and taps its "more" footer. */
	static void loadMore(Activity a) {
		ListView list = a.findViewById(R.id.list);
		list.setSelection(list.getCount() - 1);
		AppHost.idle(java.time.Duration.ZERO);
		View footer = a.findViewById(R.id.xlistview_footer_content);
		assertTrue(footer != null && footer.getVisibility() == View.VISIBLE);
		footer.performClick();
		AppHost.idle(java.time.Duration.ZERO);
	}

	/** Taps the button of the latest dialog. */
	static void tapDialogButton(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(which).performClick();
		AppHost.idle(java.time.Duration.ZERO);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(' ').append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The phone's address book: contacts, one phone number each. */
	static void addressBook(String... namesAndNumbers) {
		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY;
		Contacts provider = Robolectric.buildContentProvider(Contacts.class).create(info).get();
		provider.entries = namesAndNumbers;
	}

	/** The phone's contacts provider, reduced to what the app reads: names and their numbers. */
	public static class Contacts extends ContentProvider {
		String[] entries = new String[0];

		@Override
		public boolean onCreate() {
			return true;
		}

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
}
