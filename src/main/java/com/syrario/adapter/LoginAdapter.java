/*
 * Feeds the account box's dropdown from a public list that the screen fills directly, and draws
 * each entry as one line of text. Its filter does not narrow anything: performFiltering copies
 * mList whatever text was typed. publishResults only tells the view to rebind or to drop its data,
 * depending on whether that copy is empty. The rows shown are whatever mList holds when getView
 * runs.
 */
package com.syrario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.syrario.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号输入框的邮箱联想列表。
 * 联想项由界面在输入变化时填入mList（输入加邮箱后缀），过滤器原样给出这些项。
 */
public class LoginAdapter extends BaseAdapter implements Filterable {

	/**
	 * Public and read live by getCount and getView, so the screen must fill it before the filter
	 * runs; publishResults looks only at the copy's count, not its values.
	 */
	public List<String> mList = new ArrayList<String>();// 联想账号
	private Context mContext;
	private LayoutInflater mInflater;
	private Filter mFilter;

	public LoginAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Platform one-line dropdown layout whose root is itself a TextView, which is what
			// lets the cast below work on both fresh and recycled views.
			convertView = mInflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
		}
		TextView txtAccount = (TextView) convertView;
		txtAccount.setTextColor(mContext.getResources().getColor(R.color.login_email));
		txtAccount.setText(mList.get(position));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// Built once on first request and reused for every later filter pass.
		if (mFilter == null) {
			mFilter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// 界面已按输入填好mList，这里取其副本作为结果
					List<String> list = new ArrayList<String>(mList);
					FilterResults results = new FilterResults();
					results.values = list;
					results.count = list.size();
					return results;
				}

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// An empty mList (count 0) marks the data set invalid rather than changed; any
					// other count rebinds the rows from mList.
					if (results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
		}
		return mFilter;
	}
}
