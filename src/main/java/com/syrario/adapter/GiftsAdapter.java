/*
 * Feeds a grid of gifts, each cell showing a thumbnail and the price. getView stores the item in
 * giftInfo and gets a reused or newly inflated cell through getViewHolder, which sets the shared
 * viewHolder field. showHeldBaby and showBabyInfo then read both fields, so they must only run
 * after those two steps in the same getView call.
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
import com.syrario.file.ImageLoader;
import com.syrario.pojo.GiftInfo;
import com.syrario.util.bitmap.BitmapManager;

import java.util.List;

public class GiftsAdapter extends BaseAdapter {

	private Context mContext;// 上下文对象
	private LayoutInflater mInflater;
	/**
	 * Gifts shown; while null, before setData, the grid has no cells.
	 */
	private List<GiftInfo> mData;// 礼品列表数据
	private ViewHolder viewHolder = null;// 界面显示对象
	private GiftInfo giftInfo;// 礼品对象

	
	public GiftsAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * 描述：设置数据
	 * 
	 * @param data
	 */
	public void setData(List<GiftInfo> data) {
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public GiftInfo getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		giftInfo = mData.get(position);
		
		View iHolder = getViewHolder(convertView);
		
		// 显示礼物图片
		showHeldBaby();
		// 显示礼物价格
		showBabyInfo();

		return iHolder;
	}

	/**
	 * 描述：初始化对象
	 * @param convertView
	 * @return
	 */
	private View getViewHolder(View convertView) {
		// Only new cells are inflated and looked up; a recycled cell carries its holder as its
		// tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.gift_info_gridview_item, null);
			viewHolder = new ViewHolder();

			viewHolder.imgGift = (ImageView) convertView
					.findViewById(R.id.imgBaby);
			
			viewHolder.GiftPrice = (TextView) convertView.findViewById(R.id.txtBabyPrice);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}
	
	/**
	 * 描述：显示礼物图片
	 */
	private void showHeldBaby() {
		// The thumbnail URL is handed to the loader together with a default picture from
		// BitmapManager.
		ImageLoader.instance().showImageAsyn(viewHolder.imgGift,
				giftInfo.getThumbUrl(),
				BitmapManager.getDefaultPicture(mContext), 13500);
	}
	
	/**
	 * 描述：显示礼物价格
	 */
	private void showBabyInfo() {

		// The price is converted with String.valueOf, with no added formatting or unit.
		viewHolder.GiftPrice.setText(String.valueOf(giftInfo.getPrice()));
	}


	/**
	 * 描述：显示对象
	 * 
	 */
	static class ViewHolder {
		ImageView imgGift=null;
		TextView GiftPrice=null;
	}
}
