/*
 * Shows one page of labels from LabelManager and marks those already in the chosen list as
 * selected. The page's labels are fetched once in the constructor, so showing another page needs a
 * new adapter. The chosen list is kept by reference, so changes made to it appear on the next
 * getView.
 */
package com.syrario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.widget.LabelManager;

import java.util.List;

/**
 * 标签列表适配器
 */
public class LabelAdapter extends BaseAdapter {

	private Context mContext;//上下文对象
	private LayoutInflater mInflater;
	private String[] currentLabels;
	private List<String> labelList;//已选标签集合
	public ViewHolder viewHolder = null;//界面显示对象	
	public static final int PAGE_SIZE=16;
	
	public LabelAdapter(Context context, int page,List<String> labelList) {
		this.mContext = context;
		this.labelList=labelList;
		mInflater = LayoutInflater.from(mContext);
		LabelManager labelManager = LabelManager.getInstance();
		currentLabels = labelManager.getLabel(page);
	}

	@Override
	public int getCount() {
		return currentLabels == null ? 0 : currentLabels.length;
	}

	@Override
	public String getItem(int position) {
		return currentLabels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.label_choose_item, null);
			viewHolder=new ViewHolder();
			viewHolder.txtLabel=(TextView) convertView.findViewById(R.id.txtLabel);			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String label=currentLabels[position];		
		// The selected flag is set on every call so a recycled cell drops the previous label's
		// state.
		viewHolder.txtLabel.setSelected(isChoose(label));
		viewHolder.txtLabel.setText(currentLabels[position]);
		
		return convertView;
	}
	
	/**
	 * 判断当前标签是否已选
	 * @param label
	 * @return
	 */
	private boolean isChoose(String label) {
		// Linear scan with equals; a null chosen list yields false, and for example label "A"
		// against ["B","A"] returns true at the second entry.
		boolean result=false;
		if(labelList!=null){
			for(int i=0;i<labelList.size();i++){
				if(label.equals(labelList.get(i))){
					result=true;
					break;
				}
			}
		}
		return result;
	}

	
	/**
	 * 描述：显示对象
	 * 
	 */
	public static class ViewHolder {
		public TextView txtLabel=null;
	}
}
