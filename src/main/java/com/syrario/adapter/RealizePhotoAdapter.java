/*
 * Displays an array of photo addresses as grid cells, each loaded asynchronously from the
 * small-picture URL that FileManager derives from the address. The cell layout is fixed at
 * construction, so a subclass can reuse the binding with another layout. Callers store the array
 * with setData and then notify the adapter.
 */
package com.syrario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrario.R;
import com.syrario.file.FileManager;
import com.syrario.file.ImageLoader;
import com.syrario.util.bitmap.BitmapManager;

/**
 * 感悟列表中多张照片分享的照片格子，每格显示一张小图
 */
public class RealizePhotoAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Any layout passed in must contain a view with id imgPhoto that is an ImageView, because
	 * getView casts it.
	 */
	private final int layout;// 格子的布局
	private String[] data;// 照片地址

	public RealizePhotoAdapter(Context context) {
		this(context, R.layout.realize_photo_gridview_item);
	}

	protected RealizePhotoAdapter(Context context, int layout) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.layout = layout;
	}

	/**
	 * 描述：设置照片地址，之后调用notifyDataSetChanged
	 * @param data
	 */
	public void setData(String[] data) {
		// Stored as given; a null array makes getCount 0 and the grid empty.
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.length;
	}

	@Override
	public String getItem(int position) {
		return data == null ? null : data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(layout, null);
			viewHolder = new ViewHolder();
			viewHolder.imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String url = FileManager.getInstance().getSmallPictureUrl(data[position]);
		// Each bind starts a new asynchronous load into the reused ImageView, passing the default
		// share avatar for type 1 along with the URL.
		ImageLoader.instance().showImageAsyn(viewHolder.imgPhoto, url,
				BitmapManager.getDefaultShareAvatar(mContext, (byte) 1), 40000);
		return convertView;
	}

	static class ViewHolder {
		ImageView imgPhoto = null;
	}
}
