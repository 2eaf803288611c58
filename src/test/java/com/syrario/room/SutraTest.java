package com.syrario.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.syrario.R;
import com.syrario.activity.MasterActivity;
import com.syrario.activity.SutraActivity;
import com.syrario.activity.share.VideoShareActivity;
import com.syrario.file.FileManager;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/** A sutra: read it, pick a recording, chant (job 7); share the chanting progress (job 8). */
@RunWith(RobolectricTestRunner.class)
public class SutraTest {
	/**
	 * txtContent shows this both on opening and after switching back from the introduction, so
	 * each tab swap must restore it exactly.
	 */
	private static final String LECTION = "观自在菩萨，行深般若波罗蜜多时，照见五蕴皆空，度一切苦厄。";

	@Rule
	public final TestRule phone = AppHost.phone();

	@Test
	public void readPickARecordingAndChant() throws Exception {
		MasterActivity master = Rooms.login("zhang@syrario.example");
		SutraActivity sutra = Rooms.openSutra(master, "心经");

		assertEquals(LECTION, AppHost.text(sutra, R.id.txtContent));
		ImageView picture = (ImageView) sutra.findViewById(R.id.imgSmallSutra);
		// Passes once the small picture's drawable no longer comes from the default share picture,
		// that is, once a loaded image has replaced the placeholder.
		assertTrue(AppHost.waitFor(() -> shadowOf(picture.getDrawable()).getCreatedFromResId()
				!= R.drawable.default_browse_share_picture, 10000));
		AppHost.tap(sutra, R.id.btnIntroduce);
		assertEquals("般若波罗蜜多心经，简称心经。", AppHost.text(sutra, R.id.txtContent));
		AppHost.tap(sutra, R.id.btnLection);
		assertEquals(LECTION, AppHost.text(sutra, R.id.txtContent));
		// The count starts at 0 because nothing has been chanted yet in this test.
		assertEquals("0", AppHost.text(sutra, R.id.txtNumber));

		// two masters' recordings: pick the second
		assertEquals("慧明法师", AppHost.text(sutra, R.id.txtType));
		AppHost.tap(sutra, R.id.layoutType);
		// Choosing the second entry must move txtType away from the first master's name.
		AppHost.tapInPopup("圆照法师");
		assertEquals("圆照法师", AppHost.text(sutra, R.id.txtType));

		// no network: its message
		ConnectivityManager cm = (ConnectivityManager) sutra.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network can be put back after the offline check; without it the chant
		// below would get the no-network message again.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		AppHost.tap(sutra, R.id.imgbtnStart);
		assertTrue(AppHost.waitToast("没有网络连接"));
		AppHost.tap(sutra, R.id.imgbtnStart);
		shadowOf(cm).setActiveNetworkInfo(network);

		// chant: that recording comes from the server, plays, and each play counts on the server
		AppHost.tap(sutra, R.id.imgbtnStart);
		// Fifteen seconds covers fetching the chosen recording and one full play before the first
		// count shows.
		assertTrue(AppHost.waitFor(() -> "1".equals(AppHost.text(sutra, R.id.txtNumber)), 15000));
		assertTrue(FileManager.getCacheSutra(Rooms.file("sutra1b.wav")));
		// Only the picked recording lands in the cache: sutra1b.wav is there and the first
		// master's sutra1.wav is not.
		assertFalse(FileManager.getCacheSutra(Rooms.file("sutra1.wav")));
		assertTrue(AppHost.waitFor(() -> "2".equals(AppHost.text(sutra, R.id.txtNumber)), 5000));
		AppHost.tap(sutra, R.id.imgbtnStart);
		try (PeerClient other = Rooms.peer("li@syrario.example")) {
			// the count is mine: another user's starts at 0
			other.send(1403, ByteBuffer.allocate(4).putInt(3001).array());
			ByteBuffer info = ByteBuffer.wrap(other.next(1404, 5000));
			// The reply is read in this order: a status byte that must be 1, an int, four strings
			// with 2-byte lengths, two with 1-byte lengths, one more with a 2-byte length, then
			// the int count, which must be 0 for this other user.
			assertEquals(1, info.get());
			info.getInt();
			for (int i = 0; i < 4; i++) {
				Rooms.str(info, 2);
			}
			Rooms.str(info, 1);
			Rooms.str(info, 1);
			Rooms.str(info, 2);
			assertEquals(0, info.getInt());
		}
	}

	@Test
	public void shareTheChantingProgress() throws Exception {
		// chanted twice before, on another phone
		try (PeerClient before = Rooms.peer("zhang@syrario.example")) {
			for (int i = 0; i < 2; i++) {
				// Each request waits for its 1406 answer, so both counts are stored on the server
				// before the app logs in and loads the count.
				before.send(1405, ByteBuffer.allocate(4).putInt(3001).array());
				before.next(1406, 5000);
			}
		}
		MasterActivity master = Rooms.login("zhang@syrario.example");
		SutraActivity sutra = Rooms.openSutra(master, "心经");
		assertTrue(AppHost.waitFor(() -> "2".equals(AppHost.text(sutra, R.id.txtNumber)), 10000));

		AppHost.tapText(sutra, "分享");
		AppHost.tapInPopup(R.id.imgShareSinaWeibo);
		assertTrue(AppHost.waitToast("分享成功"));

		AppHost.tapInPopup(R.id.imgPuti);
		VideoShareActivity publish = (VideoShareActivity) AppHost.next(false, 5000);
		Intent asked = publish.getIntent();
		// The 2 in this text comes from the two counts made above.
		String text = "我在菩提行愿潜心修行《心经》，共念诵了2遍，阿弥陀佛！";
		assertEquals(text, asked.getStringExtra("description"));
		ArrayList<String> photos = asked.getStringArrayListExtra("selphotos");
		// The first photo handed on is compared with the path the file cache gives for
		// sutra1_big.png.
		assertEquals(FileManager.getCacheImageFile(Rooms.file("sutra1_big.png")).getAbsolutePath(),
				photos.get(0));
		assertTrue(AppHost.find(publish, text) != null);
	}
}
