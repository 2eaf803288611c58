/*
 * Reuses RealizePhotoAdapter's binding with the shareofuser_photo_gridview layout, through its
 * protected constructor.
 */
package com.syrario.adapter;

import android.content.Context;

import com.syrario.R;

/**
 * 用户分享列表中多张照片分享的照片格子，每格显示一张小图
 */
public class ShareOfUserPhotoAdapter extends RealizePhotoAdapter {

	public ShareOfUserPhotoAdapter(Context context) {
		super(context, R.layout.shareofuser_photo_gridview);
	}
}
