/*
 * Shows the labels that LabelManager returns for argument 0 as a grid of text cells. The labels
 * are fetched once, at construction. Selection lives on the label views themselves, and the screen
 * reaches them through the public ViewHolder stored in each cell's tag.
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

/**
 * 发布分享时的标签格子。选中状态由界面在点击时切换（txtLabel.setSelected）
 */
public class ShareVideoLabelAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private String[] labels;// 可选标签

	public ShareVideoLabelAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		// A null result is allowed here, since getCount then returns 0.
		labels = LabelManager.getInstance().getLabel(0);
	}

	@Override
	public int getCount() {
		return labels == null ? 0 : labels.length;
	}

	@Override
	public String getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.label_choose_item, null);
			viewHolder = new ViewHolder();
			viewHolder.txtLabel = (TextView) convertView.findViewById(R.id.txtLabel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Binding sets only the text and leaves the view's selected state as the screen last set
		// it.
		viewHolder.txtLabel.setText(labels[position]);
		return convertView;
	}

	/**
	 * 描述：显示对象，界面从格子的tag取出
	 */
	public static class ViewHolder {
		/**
		 * Public so the screen can cast a cell's tag and toggle txtLabel's selection.
		 */
		public TextView txtLabel = null;
	}
}
