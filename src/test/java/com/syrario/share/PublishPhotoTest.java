package com.syrario.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.PictureHandleActivity;
import com.syrario.activity.share.PhotoChooseActivity;
import com.syrario.activity.share.PhotoGridActivity;
import com.syrario.activity.share.PhotoWallActivity;
import com.syrario.activity.share.ShareManagerActivity;
import com.syrario.activity.share.VideoShareActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.ShareCommands;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: publish photos taken or picked from the album; view and delete one before publishing. */
@RunWith(RobolectricTestRunner.class)
public class PublishPhotoTest {
	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@After
	public void tearDown() {
		AppHost.tearDown();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until the publish screen's photo grid shows n photos (and its "add" cell). */
	private static void waitPhotos(Activity publish, int n) {
		GridView photos = (GridView) publish.findViewById(R.id.gridPhoto);
		assertTrue(AppHost.waitFor(() -> photos.getAdapter().getCount() == n + 1, 10000));
	}

	/** Publishes from the publish screen; waits until the upload queue shows it done. */
	private static void publishAndWait(Activity publish) {
		AppHost.tapText(publish, "发布");
		Activity manager = AppHost.next(false);
		assertTrue(manager instanceof ShareManagerActivity);
		ListView queue = (ListView) manager.findViewById(R.id.list);
		assertTrue(AppHost.waitFor(() -> Shares.rows(queue).get(0).endsWith("完成"), 20000));
	}

	@Test
	public void albumPhotosViewDeleteOneAndPublish() throws Exception {
		Activity feed = Shares.openFeed(Shares.login("zhang@syrario.example"));
		Shares.album("share5001.png", "share5004.png", "share5008.png");
		AppHost.tapText(feed, "发布");
		Shares.chooseItem("手机相册");
		Activity folders = Shares.open(feed);
		assertTrue(folders instanceof PhotoChooseActivity);
		ListView list = (ListView) folders.findViewById(R.id.list);
		assertEquals("相机 3", Shares.rows(list).get(0));
		list.performItemClick(null, 0, 0);
		Activity grid = AppHost.next(false);
		assertTrue(grid instanceof PhotoGridActivity);
		GridView photos = (GridView) grid.findViewById(R.id.gridview);
		for (int i = 0; i < 3; i++) {
			photos.performItemClick(null, i, 0);
		}
		AppHost.tapText(grid, "完成");
		Activity publish = Shares.open(grid);
		assertTrue(publish instanceof VideoShareActivity);
		assertEquals("照片感悟", text(publish, R.id.title));
		assertEquals(View.GONE, publish.findViewById(R.id.layoutVideo).getVisibility());
		waitPhotos(publish, 3);

		// the second photo, full screen, deleted
		GridView chosen = (GridView) publish.findViewById(R.id.gridPhoto);
		chosen.performItemClick(null, 1, 0);
		Activity wall = Shares.open(publish);
		assertTrue(wall instanceof PhotoWallActivity);
		assertEquals("2/3", text(wall, R.id.txtPhotoNumber));
		AppHost.tapText(wall, "删除");
		assertEquals("2/2", text(wall, R.id.txtPhotoNumber));
		AppHost.tapText(wall, "返回");
		Shares.back(wall, publish);
		waitPhotos(publish, 2);

		Shares.type(publish, R.id.etxtVideoRealize, "山寺一角");
		Shares.tapCell((GridView) publish.findViewById(R.id.gridLabel), "寺院");
		publishAndWait(publish);
		ShareCommands.Share share = ShareCommands.sharesOf(10004).get(0);
		assertEquals(1, share.type);
		assertEquals("山寺一角", share.description);
		assertEquals(2, share.cover.split(";").length);
	}

	@Test
	public void takenPhotoChecksThenPublish() throws Exception {
		Activity feed = Shares.openFeed(Shares.login("zhang@syrario.example"));
		AppHost.tapText(feed, "发布");
		Shares.chooseItem("拍摄照片");
		Shares.takePhoto(feed, "share5005.png");
		Activity handle = Shares.open(feed);
		assertTrue(handle instanceof PictureHandleActivity);
		AppHost.tapText(handle, "确 定");
		Shares.back(handle, feed);
		Activity publish = Shares.open(feed);
		assertTrue(publish instanceof VideoShareActivity);
		waitPhotos(publish, 1);
		Shares.tapCell((GridView) publish.findViewById(R.id.gridLabel), "生活");

		// no text: its message
		AppHost.tapText(publish, "发布");
		assertEquals("请填写照片描述，最多512个字符", AppHost.toast());

		// the only photo deleted: its message
		Shares.type(publish, R.id.etxtVideoRealize, "雨后");
		((GridView) publish.findViewById(R.id.gridPhoto)).performItemClick(null, 0, 0);
		Activity wall = Shares.open(publish);
		AppHost.tapText(wall, "删除");
		Shares.back(wall, publish);
		waitPhotos(publish, 0);
		AppHost.tapText(publish, "发布");
		assertEquals("请先选择照片", AppHost.toast());

		// another one taken from the publish screen's "add" cell
		((GridView) publish.findViewById(R.id.gridPhoto)).performItemClick(null, 0, 0);
		Shares.chooseItem("拍照");
		Shares.takePhoto(publish, "share5005.png");
		Activity handle2 = Shares.open(publish);
		AppHost.tapText(handle2, "确 定");
		Shares.back(handle2, publish);
		waitPhotos(publish, 1);
		publishAndWait(publish);
		ShareCommands.Share share = ShareCommands.sharesOf(10004).get(0);
		assertEquals("雨后", share.description);
		assertEquals("生活", share.tag);
		assertEquals(1, share.cover.split(";").length);
	}
}
