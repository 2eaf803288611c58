/*
 * Lists a user's shares grouped into rows, giving each group a header time and a nested grid of
 * its entries. data holds one inner list per row. getView stores that inner list in a field, then
 * showShareTime and showShareOfUser read it. Every bind builds a new grid adapter for the row's
 * group.
 */
package com.syrario.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.pojo.ShareInfo;
import com.syrario.util.CommonUtil;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ShareOfUserAdapter extends BaseAdapter
{

	private Context mContext;
	private LayoutInflater mInflater;

	private ViewHolder viewHolder = null;
	private List<ShareInfo> infoList;

	/**
	 * Each inner list must hold at least one entry, since the header reads its first element's
	 * time.
	 */
	private List<List<ShareInfo>> data;

	public ShareOfUserAdapter(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount()
	{
		return data == null ? 0 : data.size();
	}

	@Override
	public List<ShareInfo> getItem(int position)
	{
		return (data != null && position < data.size()) ? data.get(position)
				: null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void setData(List<List<ShareInfo>> data)
	{
		this.data = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		convertView = getViewHolder(convertView);

		infoList = data.get(position);

		showShareTime();

		showShareOfUser();

		return convertView;
	}

	private View getViewHolder(View convertView)
	{
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.share_of_user_listview,
					null);
			viewHolder = new ViewHolder();

			viewHolder.txtShareTime = (TextView) convertView
					.findViewById(R.id.txtShareTime);
			viewHolder.gridShare = (GridView) convertView
					.findViewById(R.id.gridShare);

			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	private void showShareTime()
	{
		// Only the first entry's time labels the group.
		String time = CommonUtil.formatTimeToDay(infoList.get(0).getTime());
		if (time.contains("月"))
		{
			SpannableString s = new SpannableString(time);
			// When the day text contains '月', characters from index 3 to the end are drawn at an
			// absolute size of 24 pixels. The text must be at least three characters long, or
			// setSpan throws.
			s.setSpan(new AbsoluteSizeSpan(24), 3, time.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			viewHolder.txtShareTime.setText(s);
		} else
		{
			viewHolder.txtShareTime.setText(time);
		}

	}

	private void showShareOfUser()
	{
		// A fresh adapter on each bind, so the grid never keeps a previously bound group's
		// entries.
		ShareOfUserGridAdapter gridAdapter = new ShareOfUserGridAdapter(
				mContext);
		viewHolder.gridShare.setAdapter(gridAdapter);
		gridAdapter.setData(infoList);
		gridAdapter.notifyDataSetChanged();
	}

	public static class ViewHolder
	{
		TextView txtShareTime = null;
		GridView gridShare = null;
	}
}
