/*
 * Lists image folders as grid cells, each with a cover thumbnail, the folder name and its image
 * count, from a list of ImageBucket given at construction. getView reuses cells through a
 * ViewHolder kept in each view's tag and then calls showCover. showCover decodes the cover on
 * every bind and falls back to the default picture when nothing can be decoded.
 */
package com.syrario.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.share.ImageBucket;
import com.syrario.share.ImageItem;
import com.syrario.util.StringUtils;
import com.syrario.util.bitmap.BitmapManager;
import com.syrario.util.bitmap.BitmapUtil;

import java.util.List;

/**
 * 相册（图片文件夹）列表：封面缩略图、文件夹名、图片数
 */
public class PhotoChooseAdapter extends BaseAdapter {
	/**
	 * 200 × 200 = 40,000, passed to BitmapUtil.decodeFile as the size argument for every cover.
	 */
	private static final int COVER_PIXELS = 200 * 200;

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ImageBucket> data;

	public PhotoChooseAdapter(Context context, List<ImageBucket> data) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid, and getItem mirrors this by returning null.
		return data == null ? 0 : data.size();
	}

	@Override
	public ImageBucket getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated without a parent, so the grid does not supply layout parameters to the
			// item's root view at inflation.
			convertView = mInflater.inflate(R.layout.photo_choose_gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageBucket bucket = data.get(position);
		viewHolder.name.setText(bucket.bucketName);
		viewHolder.count.setText(String.valueOf(bucket.count));
		showCover(viewHolder.image, bucket);
		return convertView;
	}

	/**
	 * 以文件夹第一张图片（有缩略图时用缩略图）作封面
	 */
	private void showCover(ImageView image, ImageBucket bucket) {
		Bitmap bitmap = null;
		// A null or empty imageList, or a first item with neither path set, leaves bitmap null; so
		// does a null result from decodeFile, and all of these lead to the default picture.
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			ImageItem item = bucket.imageList.get(0);
			String path = StringUtils.isNotEmpty(item.thumbnailPath) ? item.thumbnailPath : item.imagePath;
			if (StringUtils.isNotEmpty(path)) {
				bitmap = BitmapUtil.decodeFile(path, COVER_PIXELS);
			}
		}
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			// The fallback image is set explicitly so a recycled cell does not keep the previous
			// folder's cover.
			image.setImageResource(BitmapManager.getDefaultPicture(mContext));
		}
	}

	static class ViewHolder {
		ImageView image = null;
		TextView name = null;
		TextView count = null;
	}
}
