/*
 * Builds one list row per share, choosing a multi-photo layout or a single-cover layout for each
 * item, then fills in the cover, description, time, avatar, name, and comment and like buttons.
 * getView stores the entry and a freshly inflated row in fields, and every show method reads those
 * fields, so the show methods must run after both are set. The like button calls back into the
 * hosting context, which therefore has to be a RealizeActivity.
 */
package com.syrario.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.share.BrowseShareVideoCommentActivity;
import com.syrario.activity.share.RealizeActivity;
import com.syrario.file.FileManager;
import com.syrario.file.ImageLoader;
import com.syrario.pojo.ShareInfo;
import com.syrario.util.CommonUtil;
import com.syrario.util.StringUtils;
import com.syrario.util.bitmap.BitmapManager;
import com.syrario.widget.EllipsizingTextView;

import java.util.List;

public class RealizeAdapter extends BaseAdapter
{

	private Context mContext;
	private LayoutInflater mInflater;

	private List<ShareInfo> data;
	private ShareInfo shareInfo;
	/**
	 * Row being built by the current getView. It shadows getView's parameter, so the helpers read
	 * this field and not the recycled view.
	 */
	private View convertView;

	public RealizeAdapter(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return data == null ? 0 : data.size();
	}

	@Override
	public ShareInfo getItem(int position)
	{

		return (data != null && position < data.size()) ? data.get(position)
				: null;

	}

	@Override
	public long getItemId(int position)
	{

		return position;

	}

	public void setData(List<ShareInfo> data)
	{
		this.data = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		shareInfo = data.get(position);

		// Inflates a new row on every call instead of reusing convertView, because items can need
		// different layouts and a recycled view may come from the other layout and lack the ids
		// the helpers look up.
		this.convertView = mInflater.inflate(getItemResourceId(), null);

		this.convertView.setTag(position);

		showRealize();

		showShareDes();

		showTime();

		showAvatar();

		showName();

		attachEvent(shareInfo.getShareId());

		return this.convertView;

	}

	private int getItemResourceId()
	{
		int resourceId = 0;
		// Uses the same test as showRealize: type 1 with a ';' in the cover URL selects the
		// photo-grid layout. The two tests must stay in step, or findViewById returns null for an
		// id missing from the chosen layout.
		if (shareInfo.getType() == 1
				&& shareInfo.getCoverUrl().indexOf(";") != -1)
		{
			resourceId = R.layout.realize_photo_listview_item;
		} else
		{
			resourceId = R.layout.realize_listview_item;
		}

		return resourceId;
	}

	private void showRealize()
	{
		if (shareInfo.getType() == 1
				&& shareInfo.getCoverUrl().indexOf(";") != -1)
		{
			GridView gridRealize = (GridView) convertView
					.findViewById(R.id.gridRealize);
			// Example: "a.jpg;b.jpg;c.jpg" becomes a three-element array handed to the nested
			// photo grid.
			String[] photo = shareInfo.getCoverUrl().split(";");
			RealizePhotoAdapter photoAdapter = new RealizePhotoAdapter(mContext);
			gridRealize.setAdapter(photoAdapter);
			photoAdapter.setData(photo);
			photoAdapter.notifyDataSetChanged();
		} else
		{
			ImageView imgRealize = (ImageView) convertView
					.findViewById(R.id.imgRealize);
			ImageView imgPlay = (ImageView) convertView
					.findViewById(R.id.imgPlay);
			// Only type 2 shows the play marker over the single cover.
			if (shareInfo.getType() == 2)
			{
				imgPlay.setVisibility(View.VISIBLE);
			} else
			{
				imgPlay.setVisibility(View.GONE);
			}

			String cover = FileManager.getInstance().getSmallPictureUrl(
					shareInfo.getCoverUrl());

			ImageLoader.instance().showImageAsyn(
					imgRealize,
					cover,
					BitmapManager.getDefaultShareAvatar(mContext,
							shareInfo.getType()), 40000);
		}
	}

	private void showShareDes()
	{
		EllipsizingTextView txtDes = (EllipsizingTextView) convertView
				.findViewById(R.id.txtShareDes);

		String shareDes = "";
		if (shareInfo.getType() == 2)
		{
			if (shareInfo.getShareDescription().indexOf("^") != -1)
			{
				// The pattern escapes '^' because split takes a regular expression; "text^extra"
				// yields "text".
				shareDes = shareInfo.getShareDescription().split("\\^")[0];
			} else
			{
				shareDes = shareInfo.getShareDescription();
			}
		} else
		{
			shareDes = shareInfo.getShareDescription();
		}

		if (StringUtils.isNotEmpty(shareDes))
		{
			txtDes.setText(shareDes);
			// Allows up to seven lines in this list.
			txtDes.setMaxLines(7);
		} else
		{
			txtDes.setText("");
		}
	}

	private void showTime()
	{
		TextView txtTime = (TextView) convertView.findViewById(R.id.txtTime);
		txtTime.setText(CommonUtil.getTimeFormatContainToday(shareInfo
				.getTime()));
	}

	private void showAvatar()
	{
		ImageView imgAvatar = (ImageView) convertView
				.findViewById(R.id.imgAvatar);

		ImageLoader.instance().showImageAsyn(imgAvatar,
				shareInfo.getAvatar(), R.drawable.no_setting_user_avatar_bg,
				10000);
	}

	private void showName()
	{
		TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
		String displayName = "";
		displayName = CommonUtil.displayName(shareInfo.getName(),
				shareInfo.getShareUserId());
		txtName.setText(displayName);
	}

	private void attachEvent(final int shareId)
	{
		ImageButton btnComment = (ImageButton) convertView
				.findViewById(R.id.imgbtnComment);
		ImageButton btnLikes = (ImageButton) convertView
				.findViewById(R.id.imgbtnLikes);
		btnComment.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				Intent intent = new Intent(mContext,
						BrowseShareVideoCommentActivity.class);
				intent.putExtra("share_id", shareId);
				mContext.startActivity(intent);
			}
		});

		// Each tap casts the context to RealizeActivity, so this adapter must be constructed with
		// that activity. The byte 1 is passed unchanged as the mark argument.
		btnLikes.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				((RealizeActivity) mContext).sendShareMarkCmd(shareId,
						(byte) 1);

			}
		});
	}
}
