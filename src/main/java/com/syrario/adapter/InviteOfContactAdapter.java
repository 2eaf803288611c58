/*
 * Feeds a list of address-book contacts for inviting, each row showing a name, a phone number and
 * a check box. getView stores the item in contact and gets a reused or newly inflated row through
 * getViewHolder, which sets the shared viewHolder field; the three show methods read both. The
 * check box is set from the contact's own check flag on each call, so the InviteContact flag, not
 * the recycled check box, holds the selection.
 */
package com.syrario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.pojo.InviteContact;
import com.syrario.util.StringUtils;

import java.util.ArrayList;

/**
 * 从通讯录中邀请适配器
 * 
 */
public class InviteOfContactAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<InviteContact> data;//列表数据
	private ViewHolder viewHolder = null;//界面显示对象
	private InviteContact contact = null;//联系人对象
	/**
	 * Set only by the two-argument constructor; the one-argument constructor leaves it null.
	 */
	public Context context;
	
	public InviteOfContactAdapter(Context context){
		this.mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Builds the adapter with a list already in place, so setData is not needed before the first
	 * display.
	 */
	public InviteOfContactAdapter(Context context,ArrayList<InviteContact> data){
		this.mInflater = LayoutInflater.from(context);
		this.data=data;
		this.context=context;
	}
		
	/**
	 * 描述：设置数据
	 * 
	 * @param data
	 */
	public void setData(ArrayList<InviteContact> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public InviteContact getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		contact = data.get(position);
		View iHolder = getViewHolder(convertView);
		
		//联系人名称
		showName();
		//联系人电话
		showMobile();
		//联系人选择
		showCheck(position);
		
		return iHolder;
	}

	/**
	 * 描述：初始化对象
	 * 
	 * @param convertView
	 * @return
	 */
	private View getViewHolder(View convertView) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.invite_of_contact_item, null);
				viewHolder = new ViewHolder();
				viewHolder.invite_of_contact_name = (TextView) convertView
						.findViewById(R.id.invite_of_contact_name);
				viewHolder.invite_of_contact_mobile = (TextView) convertView
						.findViewById(R.id.invite_of_contact_mobile);
				viewHolder.invite_of_contact_checkBox = (CheckBox) convertView.findViewById(R.id.chkboxChoice);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
		return convertView;
	}
	
	/**
	 * 描述：联系人名称
	 * 
	 */
	private void showName(){
		String name=contact.getName();
		// A contact without a name is shown by its mobile number, which then appears in both text
		// views.
		if(StringUtils.isEmpty(name)){
			name=contact.getMobile();
		}
		viewHolder.invite_of_contact_name.setText(name);
	}
	
	/**
	 * 描述：联系人电话
	 * 
	 */
	private void showMobile(){
		viewHolder.invite_of_contact_mobile.setText(contact.getMobile());
	}
	
	/**
	 * 邀请联系人 选项
	 * @param position
	 */
	private void showCheck(int position) {
		// Both states are written so a recycled row's check box matches this contact rather than
		// the previous one.
		if(contact.isCheck())
		{
			data.get(position).setCheck(true);
			viewHolder.invite_of_contact_checkBox.setChecked(true);
		}else
		{
			viewHolder.invite_of_contact_checkBox.setChecked(false);
		}
	}
	
	/**
	 * 描述：显示对象
	 * 
	 * 
	 */
	public static class ViewHolder {
		TextView invite_of_contact_name = null;
		TextView invite_of_contact_mobile = null;
		/**
		 * Public, unlike the other holder fields, letting code outside the adapter reach the check
		 * box through the row's tag.
		 */
		public CheckBox invite_of_contact_checkBox = null;
	}
}
