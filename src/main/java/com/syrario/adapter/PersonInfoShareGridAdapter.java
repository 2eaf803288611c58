/*
 * Binds a list of share entries into a grid of cover thumbnails, and tapping a thumbnail opens the
 * browse screen for that share. getView first resolves the row's view and holder, then stores the
 * current entry in a field; showAvatar reads both fields, so they are only valid during one
 * getView call. A cover holding several ';'-separated URLs shows its first URL plus the photo
 * marker, while entries whose type is not 1 show the play marker.
 */
package com.syrario.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.share.BrowseShareVideoActivity;
import com.syrario.file.FileManager;
import com.syrario.file.ImageLoader;
import com.syrario.pojo.ShareInfo;
import com.syrario.util.bitmap.BitmapManager;

import java.util.List;

public class PersonInfoShareGridAdapter extends BaseAdapter
{

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Holder of the row being bound; each getView overwrites it, so it points at the current row
	 * only.
	 */
	private ViewHolder viewHolder = null;
	private ShareInfo shareInfo;

	private List<ShareInfo> data;

	public PersonInfoShareGridAdapter(Context context)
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

		return data == null ? null : data.get(position);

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

		convertView = getViewHolder(convertView);

		// This must be set before showAvatar runs, because showAvatar reads this field rather than
		// taking the entry as an argument.
		shareInfo = data.get(position);

		showAvatar(position);

		return convertView;

	}

	private View getViewHolder(View convertView)
	{
		if (convertView == null)
		{
			convertView = mInflater.inflate(
					R.layout.share_of_person_gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgAvatar = (ImageView) convertView
					.findViewById(R.id.imgAvatar);
			viewHolder.imgPlay = (ImageView) convertView
					.findViewById(R.id.imgPlay);

			viewHolder.txtPhoto = (TextView) convertView
					.findViewById(R.id.txtPhoto);

			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	private void showAvatar(final int position)
	{
		viewHolder.imgAvatar.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				Intent intent = new Intent(mContext,
						BrowseShareVideoActivity.class);
				// Looks the entry up by position when the tap happens, instead of using the
				// shareInfo field, which by then holds whichever row was bound last.
				intent.putExtra("share_id", data.get(position).getShareId());
				mContext.startActivity(intent);
			}
		});
		String avatar = "";
		if (shareInfo.getType() == 1)
		{
			// Example: "a.jpg;b.jpg" gives avatar "a.jpg" and shows the photo marker; "a.jpg"
			// alone hides the marker.
			if (shareInfo.getCoverUrl().indexOf(";") != -1)
			{
				avatar = shareInfo.getCoverUrl().split(";")[0];
				viewHolder.txtPhoto.setVisibility(View.VISIBLE);
			} else
			{
				avatar = shareInfo.getCoverUrl();
				viewHolder.txtPhoto.setVisibility(View.GONE);
			}
			viewHolder.imgPlay.setVisibility(View.GONE);
		} else
		{
			avatar = shareInfo.getCoverUrl();
			viewHolder.imgPlay.setVisibility(View.VISIBLE);
			viewHolder.txtPhoto.setVisibility(View.GONE);
		}

		String cover = FileManager.getInstance().getSmallPictureUrl(avatar);

		// The last argument, 60 * 60 * 4, evaluates to 14400.
		ImageLoader.instance()
				.showImageAsyn(
						viewHolder.imgAvatar,
						cover,
						BitmapManager.getDefaultShareAvatar(mContext,
								shareInfo.getType()), 60 * 60 * 4);

	}

	static class ViewHolder
	{
		ImageView imgAvatar = null;
		ImageView imgPlay = null;
		TextView txtPhoto = null;
	}

}
