/*
 * Shows a grid of the image items passed in the "imagelist" extra, lets the user toggle photos by
 * path, and sends the whole selection to VideoShareActivity. The selection starts from the
 * "selphotos" extra, so paths that were already picked stay checked. Each tap adds or removes a
 * path and redraws the grid so the check marks follow it. Thumbnails are decoded off the main
 * thread by ThumbnailTask. Each ImageView's tag records the path its cell currently wants, so late
 * results for a recycled cell are ignored.
 */
package com.syrario.activity.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.syrario.R;
import com.syrario.activity.base.BaseActivity;
import com.syrario.share.ImageItem;
import com.syrario.util.StringUtils;
import com.syrario.util.bitmap.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @module 相册照片选择
 * 显示一个相册里的照片，勾选后把全部已选照片路径交给发布页 VideoShareActivity。
 * 发布页已打开时回到原页面（onNewIntent 读取 selphotos），否则新开一个照片发布页。
 */
public class PhotoGridActivity extends BaseActivity {
	/** 缩略图最大像素数 */
	private static final int THUMBNAIL_PIXELS = 160 * 160;

	/**
	 * Both lists fall back to empty when their extras are missing, so the adapter and the click
	 * handler never see null.
	 */
	private List<ImageItem> imageList;
	private ArrayList<String> selectedPhotos;
	private PhotoGridAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_gridview_activity);

		imageList = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");
		if (imageList == null) {
			imageList = new ArrayList<ImageItem>();
		}
		selectedPhotos = getIntent().getStringArrayListExtra("selphotos");
		if (selectedPhotos == null) {
			selectedPhotos = new ArrayList<String>();
		}

		GridView gridView = (GridView) findViewById(R.id.gridview);
		adapter = new PhotoGridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selection is keyed by the full image path, not the thumbnail path, and getView
				// checks the same key when it draws the check mark.
				String path = imageList.get(position).imagePath;
				if (selectedPhotos.contains(path)) {
					selectedPhotos.remove(path);
				} else {
					selectedPhotos.add(path);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void onReturnBtnClick(View view) {
		finish();
	}

	/** 完成选择 */
	public void onEnsureClick(View view) {
		Intent intent = new Intent(this, VideoShareActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("type", (byte) 1);
		// The whole selection is sent, including paths that arrived in the incoming extra, not
		// only the ones added in this grid.
		intent.putStringArrayListExtra("selphotos", selectedPhotos);
		startActivity(intent);
		finish();
	}

	private class PhotoGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public ImageItem getItem(int position) {
			return imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PhotoGridActivity.this).inflate(R.layout.photo_gridview_item, null);
			}
			ImageView imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
			ImageView imgSelect = (ImageView) convertView.findViewById(R.id.imgSelect);

			ImageItem item = imageList.get(position);
			// Falls back to the original image when no thumbnail path is set; either path is then
			// decoded with THUMBNAIL_PIXELS (160*160 = 25600) as the pixel limit.
			String path = StringUtils.isNotEmpty(item.thumbnailPath) ? item.thumbnailPath : item.imagePath;
			// A new decode starts only when the cell's tag differs from the wanted path, so
			// rebinding the same row does not reload it; a null path always resets the cell to the
			// placeholder.
			if (path == null || !path.equals(imgPhoto.getTag())) {
				imgPhoto.setTag(path);
				imgPhoto.setImageResource(R.drawable.no_photo_img);
				new ThumbnailTask(imgPhoto, path).execute();
			}
			// Visibility is set on every bind because a recycled cell still carries the previous
			// row's check mark.
			imgSelect.setVisibility(selectedPhotos.contains(item.imagePath) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	/**
	 * 后台解码缩略图；格子被复用后丢弃结果
	 */
	private static class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
		private ImageView imageView;
		private String path;

		ThumbnailTask(ImageView imageView, String path) {
			this.imageView = imageView;
			this.path = path;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// A null path produces no bitmap, which leaves the placeholder in place.
			return path == null ? null : BitmapUtil.decodeFile(path, THUMBNAIL_PIXELS);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// This tag check depends on getView setting the tag before it starts the task, so a
			// cell rebound during the decode has a different tag.
			if (bitmap != null && path.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
