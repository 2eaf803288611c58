/*
 * Feeds a list of UserInfo entries shown with avatar, name and an introduction text. getView
 * reuses or inflates a row through getViewHolder, which sets the shared viewHolder field, then
 * stores the item in userInfo before showAvatar, showName and showIntroduce read both. Unlike the
 * friend lists, the avatar uses the master default picture from BitmapManager, and the size
 * argument is computed from AndroidUtil's width and height.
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
import com.syrario.file.ImageLoader;
import com.syrario.pojo.UserInfo;
import com.syrario.util.AndroidUtil;
import com.syrario.util.Consts;
import com.syrario.util.StringUtils;
import com.syrario.util.bitmap.BitmapManager;
import com.syrario.widget.EllipsizingTextView;

import java.util.List;

/**
 * 行愿师列表
 * 
 */
public class MasterAdapter extends BaseAdapter {

	private Context mContext;// 上下文对象
	private LayoutInflater mInflater;
	private List<UserInfo> data;// 行愿师列表数据
	private ViewHolder viewHolder = null;// 界面显示对象
	private UserInfo userInfo;// 行愿师对象
	
	public MasterAdapter(Context context) {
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
		//显示用户介绍
		showIntroduce();
		
		return iHolder;
	}

	/**
	 * 描述：初始化对象
	 * @param convertView
	 * @return
	 */
	private View getViewHolder(View convertView) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.master_listview_item, null);
				viewHolder = new ViewHolder();
				
				//初始化对象-头像、用户名、介绍
				viewHolder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
				viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);				
				// The view is cast to EllipsizingTextView, so the row layout must declare that
				// widget type at this id or the cast fails.
				viewHolder.txtSignature = (EllipsizingTextView) convertView.findViewById(R.id.txtSignature);
			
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
		int avatarWidth=AndroidUtil.getWidth(mContext);
		int avatarHeight=AndroidUtil.getHeight(mContext);
		// The last argument is integer math evaluated left to right as ((width/2)*height)/3; for
		// 1080 and 1920 that gives 540*1920 = 1036800, then 345600.
		ImageLoader.instance().showImageAsyn(viewHolder.imgAvatar, userInfo.getAvatar(), BitmapManager.getMasterAvatar(mContext),avatarWidth/2*avatarHeight/3);	
	}
	
	/**
	 * 描述：显示用户名
	 */
	private void showName() {
		//菩提行愿客服
		if(userInfo.getUserId()==Consts.FEEDBACK_ID){
			// The feedback account id shows the fixed service label in place of its name.
			viewHolder.txtName.setText("菩提行愿客服");
		}else{
			String name=userInfo.getName();
			viewHolder.txtName.setText(name);
		}
	}
	
	/**
	 * 描述：显示用户介绍
	 */
	private void showIntroduce() {
		String introduce=userInfo.getIntro();
		if(StringUtils.isNotEmpty(introduce)){
			viewHolder.txtSignature.setText(introduce);
			// The four-line limit is set only for a non-empty text; the empty branch leaves
			// whatever limit the recycled view already had.
			viewHolder.txtSignature.setMaxLines(4);
		}else{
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
		EllipsizingTextView txtSignature=null;
	}
}
