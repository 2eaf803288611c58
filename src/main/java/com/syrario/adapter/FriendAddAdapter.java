/*
 * Feeds a list view of users to add, with avatar, name, sex icon and signature as in the plain
 * friend list, plus an add button per row. setData stores the list together with a mode code.
 * getView reuses or inflates a row via getViewHolder, stores the item in userInfo, then runs
 * showBtnStatus and the display methods, all of which read the shared viewHolder and userInfo
 * fields. The button label comes from the ChannelSingleDataProvider built in the constructor,
 * which is asked per row whether that user is already added.
 */
package com.syrario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.core.PacketDigest;
import com.syrario.data.enumeration.SexTypes;
import com.syrario.data.provider.ChannelSingleDataProvider;
import com.syrario.file.ImageLoader;
import com.syrario.pojo.UserInfo;
import com.syrario.util.Consts;
import com.syrario.util.StringUtils;
import com.syrario.util.bitmap.BitmapManager;

import java.util.List;

/**
 * 添加好友列表
 * 
 */
public class FriendAddAdapter extends BaseAdapter {

	private Context mContext;// 上下文对象
	private LayoutInflater mInflater;
	private List<UserInfo> data;// 好友列表数据
	private ViewHolder viewHolder = null;// 界面显示对象
	private UserInfo userInfo;// 好友对象
	/**
	 * Asked once per row by showBtnStatus whether a user id is already added.
	 */
	private ChannelSingleDataProvider masterData;
	/**
	 * Mode passed with the data; only the value 2 shows the add button, and any other value hides
	 * it on every row.
	 */
	private byte code;
	
	public FriendAddAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);	
		this.masterData=new ChannelSingleDataProvider(mContext);
	}

	/**
	 * 描述：设置数据
	 * @param data
	 * @param code 为2时显示添加好友按钮
	 */
	public void setData(List<UserInfo> data, byte code) {
		this.data = data;
		this.code = code;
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
		// getViewHolder must run before any show method, since it sets the viewHolder field they
		// write into.
		View iHolder = getViewHolder(convertView);
	    userInfo=data.get(position);
	   
	    //显示按钮状态
	    showBtnStatus();	   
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
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.friend_add_listview_item, null);
				viewHolder = new ViewHolder();
				
				//初始化对象-头像、用户名、性别、签名
				viewHolder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
				viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);				
				viewHolder.imgSex = (ImageView) convertView.findViewById(R.id.imgSex);
				viewHolder.txtSignature = (TextView) convertView.findViewById(R.id.txtSignature);
				viewHolder.btnAdd=(Button)convertView.findViewById(R.id.btnAttention);
				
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
		// Any value but Male gets the female icon.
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
			// Cleared so a recycled row drops the previous user's signature.
			viewHolder.txtSignature.setText("");
		}
	}	
	
	/**
	 * 描述：显示按钮状态
	 */
	private void  showBtnStatus(){
		// With code 2, the row whose id equals the logged-in id from PacketDigest gets no button;
		// every other row shows it with either the already-added or the add label, chosen by
		// masterData.
		if(code==2){
			int myUserid=PacketDigest.instance().getUserId();
			if(userInfo.getUserId()==myUserid){
				viewHolder.btnAdd.setVisibility(View.GONE);
			}else{
				viewHolder.btnAdd.setVisibility(View.VISIBLE);
				//设置关注显示的状态
				if(masterData.isMaster(userInfo.getUserId()) ){//判断是否添加好友
					viewHolder.btnAdd.setText(R.string.friend_add_yet);
				}else{
					viewHolder.btnAdd.setText(R.string.friend_add);
				}
			}
			
		}else{
			// Every branch sets visibility, because a recycled row may still carry the button
			// state of an earlier row or mode.
			viewHolder.btnAdd.setVisibility(View.GONE);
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
		Button btnAdd=null;
	}
}
