/*
 * Shows a user's shares as a grid of cover images, with a play icon on non-photo shares and a
 * marker on photo shares that hold several pictures. getView stores the bound holder and ShareInfo
 * in instance fields, and showCover reads those fields. The two must therefore run in that order,
 * one cell at a time. Data is supplied through setData, followed by a notify call.
 */
package com.syrario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.file.FileManager;
import com.syrario.file.ImageLoader;
import com.syrario.pojo.ShareInfo;
import com.syrario.util.bitmap.BitmapManager;

import java.util.List;

/**
 * 用户资料页中该用户分享的封面格子；点击由界面处理（打开该用户的分享列表）
 */
public class UserInfoShareGridAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ShareInfo> data;
	/**
	 * Holder of the cell currently being bound; getView sets it just before showCover reads it.
	 */
	private ViewHolder viewHolder = null;
	/**
	 * Share currently being bound; only meaningful during a getView call.
	 */
	private ShareInfo shareInfo;

	public UserInfoShareGridAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * 描述：设置数据，之后调用notifyDataSetChanged
	 * @param data
	 */
	public void setData(List<ShareInfo> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public ShareInfo getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.share_of_user_gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
			viewHolder.imgPlay = (ImageView) convertView.findViewById(R.id.imgPlay);
			viewHolder.txtPhoto = (TextView) convertView.findViewById(R.id.txtPhoto);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		shareInfo = data.get(position);
		showCover();
		return convertView;
	}

	/**
	 * 显示封面：照片分享取第一张（多张时显示txtPhoto），视频分享显示播放图标
	 */
	private void showCover() {
		String cover = shareInfo.getCoverUrl();
		// A null cover becomes empty text, so the indexOf and split calls below cannot throw.
		if (cover == null) {
			cover = "";
		}
		// Type 1 is treated as a photo share and any other type shows the play icon. For example,
		// a cover of "a.jpg;b.jpg" loads a.jpg and shows txtPhoto, while "a.jpg" loads as is and
		// hides it.
		if (shareInfo.getType() == 1) {
			if (cover.indexOf(";") != -1) {
				cover = cover.split(";")[0];
				viewHolder.txtPhoto.setVisibility(View.VISIBLE);
			} else {
				viewHolder.txtPhoto.setVisibility(View.GONE);
			}
			viewHolder.imgPlay.setVisibility(View.GONE);
		} else {
			viewHolder.imgPlay.setVisibility(View.VISIBLE);
			viewHolder.txtPhoto.setVisibility(View.GONE);
		}
		// Every branch above sets both overlays' visibility, so a recycled cell does not keep the
		// previous share's icons; the default avatar also follows the share type.
		ImageLoader.instance().showImageAsyn(viewHolder.imgAvatar,
				FileManager.getInstance().getSmallPictureUrl(cover),
				BitmapManager.getDefaultShareAvatar(mContext, shareInfo.getType()), 40000);
	}

	static class ViewHolder {
		ImageView imgAvatar = null;
		ImageView imgPlay = null;
		TextView txtPhoto = null;
	}
}
