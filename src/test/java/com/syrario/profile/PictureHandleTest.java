/*
 * Drives the picture screen from a new share. takePhoto opens the screen on a 64x48 red camera
 * picture; each test then edits and confirms it. The result is fed back to the profile screen, and
 * the picture file handed on to the share screen is checked. The picture_url prefix of the result
 * records the steps applied, and the decoded file shows the rotation and the filter really changed
 * the pixels.
 */
package com.syrario.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import com.syrario.R;
import com.syrario.activity.PersonalInfoActivity;
import com.syrario.activity.PictureHandleActivity;
import com.syrario.activity.share.VideoShareActivity;
import com.syrario.standin.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PictureHandleTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	/** "发布感悟", "拍摄照片": the camera's red 64x48 picture opens on the picture screen. */
	private static PictureHandleActivity takePhoto(PersonalInfoActivity me) throws Exception {
		AppHost.tapText(me, "发布感悟");
		// Item 0 of the chooser dialog is the camera entry, which Profile.camera then answers with
		// a solid-colour JPEG.
		AppHost.tapDialogItem(0); // 拍摄照片
		Profile.camera(me, Color.RED);
		return (PictureHandleActivity) AppHost.next(false);
	}

	/**
	 * Job 8: a photo for a new share: taken, zoomed, rotated, filtered ("复古" in the filter strip),
	 * confirmed; the filtered picture comes back and goes on to the share screen.
	 */
	@Test
	public void filtersAndReturnsPicture() throws Exception {
		PersonalInfoActivity me = Profile.me("zhang@syrario.example");
		PictureHandleActivity p = takePhoto(me);
		assertEquals(View.VISIBLE, p.findViewById(R.id.filter_container).getVisibility());
		GridView filters = (GridView) p.findViewById(R.id.filter_list);
		// The strip must list 23 filters; position 1 is the one tapped below.
		assertEquals(23, filters.getAdapter().getCount());

		AppHost.tapText(p, "放大");
		AppHost.tapText(p, "缩小");
		AppHost.tap(p, R.id.retate);
		filters.performItemClick(null, 1, 1); // 复古
		// Waits up to 10 seconds for the most recent dialog to close, so the filter has finished
		// before 确 定 is tapped.
		assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
		AppHost.tapText(p, "确 定");
		assertTrue(p.isFinishing());
		assertTrue(p.getIntent().getBooleanExtra("flag", false));
		// With a filter, the returned URL carries extra letters ahead of the 90local@/ prefix seen
		// in the rotate-only test.
		assertTrue(shadowOf(p).getResultIntent().getStringExtra("picture_url").startsWith("clfugu90local@/"));

		// Hands the activity result to the profile screen, which must then start the share screen
		// with the saved picture's path.
		AppHost.deliverResult(me, p);
		Intent share = AppHost.started();
		assertEquals(VideoShareActivity.class.getName(), share.getComponent().getClassName());
		ArrayList<String> photos = share.getStringArrayListExtra("selphotos");
		assertTrue(new File(photos.get(0)).isFile());
		Bitmap sent = BitmapFactory.decodeFile(photos.get(0));
		int c = sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2);
		// The camera picture was pure red with green 0, so a centre pixel that is no longer red
		// and has green above 40 shows the filter changed the pixels.
		assertNotEquals("the filter changed the red picture", Color.RED, c);
		assertTrue(Color.green(c) > 40);
		// The 64x48 landscape picture, turned once, becomes 48 wide and 64 tall, so height above
		// width proves the rotation was saved.
		assertTrue("turned as shown", sent.getHeight() > sent.getWidth());
	}

	/** Rotated once, no filter chosen, confirmed: the turned picture comes back, not the original. */
	@Test
	public void returnsTurnedPictureWithoutFilter() throws Exception {
		PersonalInfoActivity me = Profile.me("zhang@syrario.example");
		PictureHandleActivity p = takePhoto(me);
		AppHost.tap(p, R.id.retate);
		AppHost.tapText(p, "确 定");
		// With no filter chosen, only the rotation prefix appears.
		assertTrue(shadowOf(p).getResultIntent().getStringExtra("picture_url").startsWith("90local@/"));

		AppHost.deliverResult(me, p);
		Bitmap sent = BitmapFactory.decodeFile(AppHost.started().getStringArrayListExtra("selphotos").get(0));
		assertTrue(sent.getHeight() > sent.getWidth());
	}
}
