/*
 * Picks the drawable resource id to show where no real image exists. Every method returns a fixed
 * id, and only the user avatar and the two share covers vary with their arguments.
 */
package com.syrario.util.bitmap;

import android.content.Context;

import com.syrario.R;
import com.syrario.util.Consts;

/**
 * 各处缺省图片的资源 id。
 * 感悟类型:2 为视频,其他为图片。
 */
public class BitmapManager {

	/** 用户缺省头像:客服为客服头像,其他用户为普通(居士)头像 */
	public static int getDefaultUserAvatar(Context context, int userId, byte sex) {
		// Only the user id matching Consts.FEEDBACK_ID gets the service avatar. Every other id
		// gets the same default avatar.
		if (userId == Consts.FEEDBACK_ID) {
			return R.drawable.service_avatar;
		}
		return R.drawable.avatar_default_buddhist;
	}

	/** 自己的缺省头像 */
	public static int getPersonalAvatar(Context context) {
		return R.drawable.avatar_default_me;
	}

	/** 法师的缺省头像 */
	public static int getMasterAvatar(Context context) {
		return R.drawable.avatar_default_master;
	}

	/** 感悟列表中的缺省封面 */
	public static int getDefaultShareAvatar(Context context, byte type) {
		// Type 2 selects the video cover, and any other type value falls back to the picture
		// cover.
		return type == 2 ? R.drawable.default_share_video : R.drawable.default_share_picture;
	}

	/** 浏览感悟时的缺省封面 */
	public static int getDefaultBrowseShareAvatar(Context context, byte type) {
		// Uses the same type rule as the list cover, but returns the browsing-sized drawables.
		return type == 2 ? R.drawable.default_browse_share_video
				: R.drawable.default_browse_share_picture;
	}

	/** 缺省图片 */
	public static int getDefaultPicture(Context context) {
		return R.drawable.default_picture;
	}
}
