/*
 * Binds room member records into list rows showing avatar, name, sex icon and signature. getView
 * resolves the recycled row's holder and stores the member in a field. Each show method then reads
 * that field and the holder, so the show calls must follow both assignments.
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
import com.syrario.data.enumeration.SexTypes;
import com.syrario.file.ImageLoader;
import com.syrario.pojo.UserInfo;
import com.syrario.util.Consts;
import com.syrario.util.StringUtils;
import com.syrario.util.bitmap.BitmapManager;

import java.util.List;

public class RoomMemberAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * Holder for the row currently being bound; every getView replaces it.
	 */
	private ViewHolder viewHolder = null;
	private List<UserInfo> data;
	private UserInfo userInfo;

	public RoomMemberAdapter(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<UserInfo> data)
	{
		this.data = data;
	}

	@Override
	public int getCount()
	{
		return data == null ? 0 : data.size();
	}

	@Override
	public UserInfo getItem(int position)
	{
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		convertView = getViewHodle(convertView);

		userInfo = data.get(position);

		showAvatar();

		showName();

		showSex();

		showSignature();

		return convertView;
	}

	private View getViewHodle(View v)
	{
		if (v == null)
		{
			v = mInflater.inflate(R.layout.room_member_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgAvatar = (ImageView) v.findViewById(R.id.imgAvatar);
			viewHolder.txtName = (TextView) v.findViewById(R.id.txtName);
			viewHolder.imgSex = (ImageView) v.findViewById(R.id.imgSex);
			viewHolder.txtSignature = (TextView) v
					.findViewById(R.id.txtSignature);

			v.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) v.getTag();
		}

		return v;
	}

	private void showAvatar()
	{

		// The fallback drawable is picked from the member's id and sex.
		ImageLoader.instance().showImageAsyn(
				viewHolder.imgAvatar,
				userInfo.getAvatar(),
				BitmapManager.getDefaultUserAvatar(mContext,
						userInfo.getUserId(), userInfo.getSex()),
				10000);
	}

	private void showName()
	{
		// The member whose id equals the feedback id gets a fixed display name instead of its
		// stored name.
		if (userInfo.getUserId() == Consts.FEEDBACK_ID)
		{
			viewHolder.txtName.setText("菩提行愿客服");
		} else
		{
			String name = userInfo.getName();

			viewHolder.txtName.setText(name);
		}

	}

	private void showSex()
	{
		// Only the Male value gets the male icon. Every other sex value, including unset ones,
		// falls through to the female icon.
		if (userInfo.getSex() == SexTypes.Male.getValue())
		{
			viewHolder.imgSex
					.setBackgroundResource(R.drawable.male_img);
		} else
		{
			viewHolder.imgSex
					.setBackgroundResource(R.drawable.female_img);
		}
	}

	private void showSignature()
	{
		String signature = userInfo.getSignature();
		if (StringUtils.isNotEmpty(signature))
		{
			viewHolder.txtSignature.setText(signature);
		} else
		{
			// Cleared explicitly so a recycled row does not show the previous member's signature.
			viewHolder.txtSignature.setText("");
		}
	}

	static class ViewHolder
	{
		ImageView imgAvatar = null;
		TextView txtName = null;
		ImageView imgSex = null;
		TextView txtSignature = null;

	}

}
