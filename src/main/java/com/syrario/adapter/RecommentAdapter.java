/*
 * Binds share entries into list rows that show a cover, a trimmed description and a time; tapping
 * the cover opens the share's browse screen. The signed-in user's id is read once at construction
 * and compared with each entry's owner to decide whether a long press offers deletion. getView
 * resolves the holder and stores the entry in fields before the show methods run, and those
 * methods rely on both being current.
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
import com.syrario.activity.share.ShareOfUserActivity;
import com.syrario.core.PacketDigest;
import com.syrario.file.ImageLoader;
import com.syrario.pojo.ShareInfo;
import com.syrario.util.CommonUtil;
import com.syrario.util.StringUtils;
import com.syrario.util.bitmap.BitmapManager;
import com.syrario.widget.EllipsizingTextView;

import java.util.List;

public class RecommentAdapter extends BaseAdapter
{

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Captured once in the constructor, so a later change of signed-in user is not seen by an
	 * existing adapter.
	 */
	private int myUserId;

	private ViewHolder viewHolder = null;
	private ShareInfo shareInfo;

	private List<ShareInfo> data;

	public RecommentAdapter(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		myUserId = PacketDigest.instance().getUserId();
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
	public View getView(int position, View convertView, ViewGroup parent)
	{

		convertView = getViewHolder(convertView);

		shareInfo = data.get(position);

		// Passes the id explicitly so the click listeners capture this entry's id instead of
		// reading the shared field later.
		showAvatar(shareInfo.getShareId());

		showShareDes();

		showShareTime();

		return convertView;

	}

	private View getViewHolder(View convertView)
	{
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.recomment_listview_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.imgAvatar = (ImageView) convertView
					.findViewById(R.id.imgAvatar);
			viewHolder.imgPlay = (ImageView) convertView
					.findViewById(R.id.imgPlay);
			viewHolder.txtDes = (EllipsizingTextView) convertView
					.findViewById(R.id.txtShareDes);
			viewHolder.txtTime = (TextView) convertView
					.findViewById(R.id.txtTime);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	private void showAvatar(final int shareId)
	{
		viewHolder.imgAvatar.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				Intent intent = new Intent(mContext,
						BrowseShareVideoActivity.class);
				intent.putExtra("share_id", shareId);
				mContext.startActivity(intent);
			}
		});

		// The long press handler casts mContext to ShareOfUserActivity, so it is set only where
		// that activity is the context. Returning true consumes the long press, so releasing the
		// finger does not trigger the click listener.
		if (myUserId == shareInfo.getShareUserId() && mContext instanceof ShareOfUserActivity)
		{
			viewHolder.imgAvatar.setOnLongClickListener(new View.OnLongClickListener()
			{

				@Override
				public boolean onLongClick(View v)
				{
					((ShareOfUserActivity) mContext).deleteDialog(shareId);

					return true;
				}
			});
		} else
		{
			// Clearing matters because rows are recycled. A view last bound to one of the user's
			// own shares would otherwise keep its delete long press on another user's entry.
			viewHolder.imgAvatar.setOnLongClickListener(null);
		}
		String cover = "";
		if (shareInfo.getType() == 1)
		{
			// For type 1, a multi-photo cover uses only its first ';'-separated URL and the play
			// marker is hidden. Every other type shows the marker.
			if (shareInfo.getCoverUrl().indexOf(";") != -1)
			{
				cover = shareInfo.getCoverUrl().split(";")[0];
			} else
			{
				cover = shareInfo.getCoverUrl();
			}

			viewHolder.imgPlay.setVisibility(View.GONE);
		} else
		{
			cover = shareInfo.getCoverUrl();
			viewHolder.imgPlay.setVisibility(View.VISIBLE);
		}

		ImageLoader.instance().showImageAsyn(
				viewHolder.imgAvatar,
				cover,
				BitmapManager.getDefaultShareAvatar(mContext,
						shareInfo.getType()), 40000);

	}

	private void showShareDes()
	{
		String shareDes = "";
		if (shareInfo.getType() == 2)
		{
			if (shareInfo.getShareDescription().indexOf("^") != -1)
			{
				// '^' is escaped for the regex split, so only the part before the first '^' is
				// shown.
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
			viewHolder.txtDes.setText(shareDes);
			viewHolder.txtDes.setMaxLines(3);
		} else
		{
			// Set to empty explicitly so a recycled row does not keep the previous entry's
			// description.
			viewHolder.txtDes.setText("");
		}
	}

	private void showShareTime()
	{

		viewHolder.txtTime.setText(CommonUtil.getTimeFormat(shareInfo.getTime()));
	}

	static class ViewHolder
	{
		ImageView imgAvatar = null;
		ImageView imgPlay = null;
		EllipsizingTextView txtDes = null;
		TextView txtTime = null;
	}

}
