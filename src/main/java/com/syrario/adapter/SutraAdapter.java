/*
 * Lists SutraInfo items as rows, each with a name and a practice count. getView fills the
 * viewHolder and sutraInfo fields before showName and showNumber write through them, and setData
 * only swaps the list reference.
 */
package com.syrario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.pojo.SutraInfo;
import com.syrario.util.StringUtils;

import java.util.List;

public class SutraAdapter extends BaseAdapter{

	private List<SutraInfo> data;
	private SutraInfo sutraInfo;
	/**
	 * Points at the holder of the row bound last, and every show method writes through it.
	 */
	private ViewHolder viewHolder = null;
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	public SutraAdapter(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return data == null? 0 : data.size();
	}

	public SutraInfo getItem(int position) {
		return data == null? null : data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public void setData(List<SutraInfo> data)
	{
		this.data = data;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewHolder = getViewHolder(convertView);
		sutraInfo = data.get(position);
		showName();
		showNumber();
		return viewHolder;
	}

	
	private View getViewHolder(View convertView)
	{
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.sutra_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.txtName = (TextView)convertView.findViewById(R.id.txtName);
            viewHolder.txtNumber = (TextView)convertView.findViewById(R.id.txtNumber);
            convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
	
	private void showName()
	{
		String name;
		// An empty name falls back to the sutra id as text. Otherwise only the part before the
		// first '|' is shown, so "A|B" shows "A", and a name starting with '|' shows as empty. The
		// pipe is escaped because a bare '|' regex would split between every character.
		if(StringUtils.isNotEmpty(sutraInfo.getName()))
		{
			if(sutraInfo.getName().indexOf("|") != -1)
			{
				name = sutraInfo.getName().split("\\|")[0];
				viewHolder.txtName.setText(name);
			}else
			{
				name = sutraInfo.getName();
				viewHolder.txtName.setText(name);
			}
			
		}
		else
			viewHolder.txtName.setText(String.valueOf(sutraInfo.getSutraId()));
	}
	
	private void showNumber()
	{
		int number = sutraInfo.getNum();
		// A count of 0 shows a fixed label. Any other count, negatives included, is appended to
		// the prefix, so 5 shows 修行5.
		if(number == 0){
			viewHolder.txtNumber.setText("未修行");
		}
		else{
			viewHolder.txtNumber.setText("修行"+String.valueOf(number));
		}
	}
	static class ViewHolder
	{
		TextView txtName = null;
		TextView txtNumber = null;
	}
	
}
