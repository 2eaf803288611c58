package com.syrario.people;

import android.app.Activity;
import android.widget.ListView;

import com.syrario.R;
import com.syrario.standin.AppHost;

import java.util.List;

/** What the people tests share: the screen's list, its rows found by their texts. */
final class People {
	static final String ZHANG = "zhang@syrario.example";
	static final String LI = "li@syrario.example";
	static final String WANG = "wang@syrario.example";

	private People() {}

	/** 张三 logs in and taps the friends tab of the bottom menu; the screen that opens. */
	static Activity friends() {
		AppHost.tap(AppHost.start(ZHANG), R.id.menu_friend);
		return AppHost.next(false, 5000);
	}

	/** Waits until the screen's list has a row holding the text. */
	static boolean waitForRow(Activity a, String text) {
		return AppHost.waitFor(() -> rows(a).toString().contains(text), 10000);
	}

	/** The texts of the list's rows (those scrolled out of sight too), each row's texts joined by spaces. */
	static List<String> rows(Activity a) {
		return AppHost.rows(a.findViewById(R.id.list), " ");
	}

	/** Scrolls to the row holding the text; its position. */
	private static int row(Activity a, String text) {
		ListView list = a.findViewById(R.id.list);
		for (int position = 0; position < list.getCount(); position++) {
			if (list.getAdapter().isEnabled(position)
					&& AppHost.texts(list.getAdapter().getView(position, null, list), " ").contains(text)) {
				list.setSelection(position);
				AppHost.idle(java.time.Duration.ZERO);
				return position;
			}
		}
		throw new AssertionError("no row \"" + text + "\" in " + rows(a));
	}

	/** Taps the row holding the text. */
	static void tapRow(Activity a, String text) {
		AppHost.tapItem(a.findViewById(R.id.list), row(a, text));
	}

	/** Presses the row holding the text long. */
	static void longPressRow(Activity a, String text) {
		AppHost.longPressItem(a.findViewById(R.id.list), row(a, text));
	}
}
