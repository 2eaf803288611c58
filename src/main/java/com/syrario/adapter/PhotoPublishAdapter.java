/*
 * Shows the chosen photo bitmaps in a grid, followed by one extra cell for adding a photo.
 * Positions 0 to size-1 map to bitmaps and position size is the add cell. For example, with three
 * bitmaps getCount is 4 and position 3 shows photo_add_img.
 */
package com.syrario.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrario.R;

import java.util.List;

/**
 * 发布照片的格子：已选照片的位图，最后一格是"添加"
 */
public class PhotoPublishAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Bitmap> data;// 已选照片位图，由界面在后台线程填充

	public PhotoPublishAdapter(Context context, List<Bitmap> data) {
		this.mInflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		// The +1 is the add cell; this needs a non-null list, since there is no null check here.
		return data.size() + 1;
	}

	@Override
	public Bitmap getItem(int position) {
		// The add cell has no bitmap, so its item is null.
		return position < data.size() ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.photo_publish_gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (position < data.size()) {
			viewHolder.image.setImageBitmap(data.get(position));
		} else {
			viewHolder.image.setImageResource(R.drawable.photo_add_img);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView image = null;
	}
}
