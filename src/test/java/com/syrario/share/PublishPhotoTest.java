/*
 * Publishes photo shares end to end. Photos reach the publish screen either from the album,
 * through the folder list and the photo grid, or from the camera, through PictureHandleActivity.
 * On the publish screen they can be viewed full screen on the photo wall and deleted.
 * publishAndWait taps publish and follows the upload queue until its first row ends in 完成, after
 * which the stored share is read back through ShareCommands. The album test deletes one of three
 * photos and checks that two covers are stored. The camera test walks through the
 * empty-description and no-photo refusals before publishing a single photo.
 */
package com.syrario.share;

import static com.syrario.standin.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.syrario.R;
import com.syrario.activity.PictureHandleActivity;
import com.syrario.activity.share.PhotoChooseActivity;
import com.syrario.activity.share.PhotoGridActivity;
import com.syrario.activity.share.PhotoWallActivity;
import com.syrario.activity.share.ShareManagerActivity;
import com.syrario.activity.share.VideoShareActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.ShareCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: publish photos taken or picked from the album; view and delete one before publishing. */
@RunWith(RobolectricTestRunner.class)
public class PublishPhotoTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	/** Waits until the publish screen's photo grid shows n photos (and its "add" cell). */
	private static void waitPhotos(Activity publish, int n) {
		GridView photos = (GridView) publish.findViewById(R.id.gridPhoto);
		// The grid holds one add cell beyond the photos, so three photos give an adapter count of
		// 4 and none gives 1.
		assertTrue(AppHost.waitFor(() -> photos.getAdapter().getCount() == n + 1, 10000));
	}

	/** Publishes from the publish screen; waits until the upload queue shows it done. */
	private static void publishAndWait(Activity publish) {
		AppHost.tapText(publish, "发布");
		Activity manager = AppHost.next(false);
		// The screen that publishing opens must be the upload queue.
		assertTrue(manager instanceof ShareManagerActivity);
		ListView queue = (ListView) manager.findViewById(R.id.list);
		// Twenty seconds covers uploading and releasing the first queued item.
		assertTrue(AppHost.waitFor(() -> Shares.rows(queue).get(0).endsWith("完成"), 20000));
	}

	@Test
	public void albumPhotosViewDeleteOneAndPublish() throws Exception {
		Activity feed = Shares.openFeed(AppHost.start("zhang@syrario.example"));
		// Seeds three images into the album, which is why the first folder row reads 相机 3.
		Shares.album("share5001.png", "share5004.png", "share5008.png");
		AppHost.tapText(feed, "发布");
		AppHost.tapDialogItem("手机相册");
		Activity folders = AppHost.open(feed);
		assertTrue(folders instanceof PhotoChooseActivity);
		ListView list = (ListView) folders.findViewById(R.id.list);
		assertEquals("相机 3", Shares.rows(list).get(0));
		AppHost.tapItem(list, 0);
		Activity grid = AppHost.next(false);
		assertTrue(grid instanceof PhotoGridActivity);
		GridView photos = (GridView) grid.findViewById(R.id.gridview);
		for (int i = 0; i < 3; i++) {
			// Selects all three photos in grid order.
			AppHost.tapItem(photos, i);
		}
		AppHost.tapText(grid, "完成");
		Activity publish = AppHost.open(grid);
		assertTrue(publish instanceof VideoShareActivity);
		assertEquals("照片感悟", text(publish, R.id.title));
		// A share made from photos hides the video block.
		assertEquals(View.GONE, publish.findViewById(R.id.layoutVideo).getVisibility());
		waitPhotos(publish, 3);

		// the second photo, full screen, deleted
		GridView chosen = (GridView) publish.findViewById(R.id.gridPhoto);
		AppHost.tapItem(chosen, 1);
		Activity wall = AppHost.open(publish);
		assertTrue(wall instanceof PhotoWallActivity);
		// Tapping the second cell opens the wall on that photo: 2 of 3.
		assertEquals("2/3", text(wall, R.id.txtPhotoNumber));
		AppHost.tapText(wall, "删除");
		// After the deletion the total drops from 3 to 2.
		assertEquals("2/2", text(wall, R.id.txtPhotoNumber));
		AppHost.tapText(wall, "返回");
		AppHost.back(wall, publish);
		// Back on the publish screen the grid must show 2 photos plus the add cell.
		waitPhotos(publish, 2);

		AppHost.type(publish, R.id.etxtVideoRealize, "山寺一角");
		Shares.tapCell((GridView) publish.findViewById(R.id.gridLabel), "寺院");
		publishAndWait(publish);
		ShareCommands.Share share = ShareCommands.sharesOf(10004).get(0);
		assertEquals(1, share.type);
		assertEquals("山寺一角", share.description);
		// The cover holds the photo paths joined by ";": two entries left after the deletion.
		assertEquals(2, share.cover.split(";").length);
	}

	@Test
	public void takenPhotoChecksThenPublish() throws Exception {
		Activity feed = Shares.openFeed(AppHost.start("zhang@syrario.example"));
		AppHost.tapText(feed, "发布");
		AppHost.tapDialogItem("拍摄照片");
		AppHost.takePhoto(feed, Shares.seed("share5005.png"));
		Activity handle = AppHost.open(feed);
		assertTrue(handle instanceof PictureHandleActivity);
		// Confirming the taken photo returns to the feed, which then opens the publish screen with
		// that photo.
		AppHost.tapText(handle, "确 定");
		AppHost.back(handle, feed);
		Activity publish = AppHost.open(feed);
		assertTrue(publish instanceof VideoShareActivity);
		waitPhotos(publish, 1);
		Shares.tapCell((GridView) publish.findViewById(R.id.gridLabel), "生活");

		// no text: its message
		AppHost.tapText(publish, "发布");
		// A label is chosen and a photo is present, so only the empty description is refused here.
		assertEquals("请填写照片描述，最多512个字符", AppHost.toast());

		// the only photo deleted: its message
		AppHost.type(publish, R.id.etxtVideoRealize, "雨后");
		AppHost.tapItem((GridView) publish.findViewById(R.id.gridPhoto), 0);
		Activity wall = AppHost.open(publish);
		AppHost.tapText(wall, "删除");
		AppHost.back(wall, publish);
		waitPhotos(publish, 0);
		AppHost.tapText(publish, "发布");
		// With the description filled in, the now empty grid brings the second refusal.
		assertEquals("请先选择照片", AppHost.toast());

		// another one taken from the publish screen's "add" cell
		AppHost.tapItem((GridView) publish.findViewById(R.id.gridPhoto), 0);
		// The add cell opens its own dialog; 拍照 takes a new photo from here.
		AppHost.tapDialogItem("拍照");
		AppHost.takePhoto(publish, Shares.seed("share5005.png"));
		Activity handle2 = AppHost.open(publish);
		AppHost.tapText(handle2, "确 定");
		AppHost.back(handle2, publish);
		waitPhotos(publish, 1);
		publishAndWait(publish);
		ShareCommands.Share share = ShareCommands.sharesOf(10004).get(0);
		assertEquals("雨后", share.description);
		assertEquals("生活", share.tag);
		// One cover entry for the single photo that was left.
		assertEquals(1, share.cover.split(";").length);
	}
}
