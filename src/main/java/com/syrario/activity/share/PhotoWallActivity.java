/*
 * Pages full screen through the selected photo paths in a ViewPager, starting at the index in the
 * "ID" extra, and shows a current/total counter. Deleting removes the current path from the list
 * and rebuilds the pages. The return button, the back key and deleting the last photo all go
 * through returnPhotos, which sends the remaining list back as the activity result.
 */
package com.syrario.activity.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.base.BaseActivity;
import com.syrario.util.AndroidUtil;
import com.syrario.util.bitmap.BitmapUtil;

import java.util.ArrayList;

/**
 * @module 已选照片浏览
 * 发布前全屏查看已选照片，可删除当前一张；返回时把剩下的照片列表(selphotos)交回发布页。
 */
public class PhotoWallActivity extends BaseActivity {
	private ArrayList<String> selectedPhotos;
	private ViewPager viewPager;
	private TextView txtPhotoNumber;
	private PhotoPagerAdapter adapter;
	/**
	 * Screen width times height, passed to each full-screen decode as the pixel limit; a 1080x1920
	 * screen gives 2073600.
	 */
	private int maxPixels;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_wall_activity);

		selectedPhotos = getIntent().getStringArrayListExtra("selphotos");
		if (selectedPhotos == null) {
			selectedPhotos = new ArrayList<String>();
		}
		DisplayMetrics dm = AndroidUtil.getDisplayMetrics(this);
		maxPixels = dm.widthPixels * dm.heightPixels;

		txtPhotoNumber = (TextView) findViewById(R.id.txtPhotoNumber);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new PhotoPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPhotoNumber();
			}
		});
		// A missing "ID" opens the first page. For index 0 the page does not change, so no
		// onPageSelected arrives, and the counter is therefore set directly below.
		viewPager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		showPhotoNumber();
	}

	/** 页码，如 2/5 */
	private void showPhotoNumber() {
		// Shows a 1-based index; for example, page index 1 of five photos reads 2/5.
		txtPhotoNumber.setText((viewPager.getCurrentItem() + 1) + "/" + selectedPhotos.size());
	}

	/** 删除当前照片，删完则直接返回 */
	public void onDeleteClick(View view) {
		// On an empty list, remove(getCurrentItem()) would throw, so the tap does nothing.
		if (selectedPhotos.isEmpty()) {
			return;
		}
		// Removes by index, so the photo on screen is the one deleted.
		selectedPhotos.remove(viewPager.getCurrentItem());
		if (selectedPhotos.isEmpty()) {
			returnPhotos();
			return;
		}
		adapter.notifyDataSetChanged();
		showPhotoNumber();
	}

	public void onReturnBtnClick(View view) {
		returnPhotos();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnPhotos();
			// Consuming the back key here makes the trimmed list come back as RESULT_OK instead of
			// the default cancelled result.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void returnPhotos() {
		Intent data = new Intent();
		data.putStringArrayListExtra("selphotos", selectedPhotos);
		setResult(RESULT_OK, data);
		finish();
	}

	private class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return selectedPhotos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// 删除后全部重建
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imgPhoto = new ImageView(PhotoWallActivity.this);
			// The decode runs on the main thread while each page is created; a failed decode shows
			// the placeholder image.
			Bitmap bitmap = BitmapUtil.decodeFile(selectedPhotos.get(position), maxPixels);
			if (bitmap != null) {
				imgPhoto.setImageBitmap(bitmap);
			} else {
				imgPhoto.setImageResource(R.drawable.no_photo_img);
			}
			container.addView(imgPhoto, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imgPhoto;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
