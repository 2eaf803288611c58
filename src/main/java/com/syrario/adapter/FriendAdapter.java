/*
 * Feeds a list view with one row per UserInfo, showing avatar, name, sex icon and signature.
 * getView first reuses or inflates a row through getViewHolder, which stores that row's holder in
 * the viewHolder field, then stores the item in userInfo. The four show methods read both fields,
 * so they only work after those two steps in the same getView call. Each show method sets its view
 * in every branch, because a recycled row still holds the previous user's content.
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

/**
 * 好友列表
 * 
 */
public class FriendAdapter extends BaseAdapter {

	private Context mContext;// 上下文对象
	private LayoutInflater mInflater;
	private List<UserInfo> data;// 好友列表数据
	/**
	 * Holder of the row currently being filled; it is reassigned on every getView call rather than
	 * kept per row.
	 */
	private ViewHolder viewHolder = null;// 界面显示对象
	/**
	 * User of the row being filled, set in getView and read by each show method.
	 */
	private UserInfo userInfo;// 好友对象
	
	public FriendAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);	
	}

	/**
	 * 描述：设置数据
	 * @param data
	 */
	public void setData(List<UserInfo> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list, as before setData is called, counts as empty so the view shows no rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public UserInfo getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View iHolder = getViewHolder(convertView);
	    userInfo=data.get(position);
	   
		//显示用户头像
		showAvatar();
		//显示用户名称
		showName();
		//显示用户性别图标
		showSex();
		//显示用户签名
		showSignature();
		
		return iHolder;
	}

	/**
	 * 描述：初始化对象
	 * @param convertView
	 * @return
	 */
	private View getViewHolder(View convertView) {
			// Only a new row is inflated and searched with findViewById; a recycled row already
			// carries its holder as its tag, which saves those lookups while scrolling.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.friend_listview_item, null);
				viewHolder = new ViewHolder();
				
				//初始化对象-头像、用户名、性别、签名
				viewHolder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
				viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);				
				viewHolder.imgSex = (ImageView) convertView.findViewById(R.id.imgSex);
				viewHolder.txtSignature = (TextView) convertView.findViewById(R.id.txtSignature);
			
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
		return convertView;
	}
	
	/**
	 * 描述：显示用户头像
	 */
	private void showAvatar(){
		ImageLoader.instance().showImageAsyn(viewHolder.imgAvatar, userInfo.getAvatar(), BitmapManager.getDefaultUserAvatar(mContext,userInfo.getUserId(),userInfo.getSex()),10000);	
	}
	
	/**
	 * 描述：显示用户名
	 */
	private void showName() {
		//菩提行愿客服
		if(userInfo.getUserId()==Consts.FEEDBACK_ID){
			// At the feedback account id the fixed service label replaces the user's own name.
			viewHolder.txtName.setText("菩提行愿客服");
		}else{
			String name=userInfo.getName();
			viewHolder.txtName.setText(name);
		}
	}
	
	/**
	 * 描述：显示用户性别
	 * 
	 */
	private void showSex() {
		// Any sex value other than Male, including unexpected values, gets the female icon.
		if(userInfo.getSex()==SexTypes.Male.getValue()){
			viewHolder.imgSex.setBackgroundResource(R.drawable.male_img);
		}else{
			viewHolder.imgSex.setBackgroundResource(R.drawable.female_img);
		}
	}
	
	/**
	 * 描述：显示用户签名
	 */
	private void showSignature() {
		String signature=userInfo.getSignature();
		if(StringUtils.isNotEmpty(signature)){
			viewHolder.txtSignature.setText(signature);
		}else{
			// Cleared explicitly so a recycled row does not keep the previous user's signature
			// text.
			viewHolder.txtSignature.setText("");
		}
	}	

	/**
	 * 描述：显示对象
	 *
	 */
	static class ViewHolder {
		ImageView imgAvatar=null;
		TextView txtName=null;
		ImageView imgSex=null;
		TextView txtSignature=null;
	}
}
