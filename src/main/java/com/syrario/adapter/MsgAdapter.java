package com.syrario.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.UserInfoActivity;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.file.ImageLoader;
import com.syrario.pojo.Msg;
import com.syrario.pojo.UserInfo;
import com.syrario.util.CommonUtil;
import com.syrario.util.Consts;
import com.syrario.util.StringUtils;
import com.syrario.util.bitmap.BitmapManager;

import java.util.List;

/**
 * 会话列表
 * 
 */
public class MsgAdapter extends BaseAdapter {

	private UserDataProvider userData=null;	
	private Context mContext;// 上下文对象
	private LayoutInflater mInflater;
	private List<Msg> data;// 会话列表数据
	private ViewHolder viewHolder = null;// 界面显示对象
	private Msg msg;//消息对象

	public MsgAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.userData = new UserDataProvider(mContext);
	}

	/**
	 * 描述：设置数据
	 * 
	 * @param data
	 */
	public void setData(List<Msg> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Msg getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View iHolder = getViewHolder(convertView);
		// The holder is fetched first because setMsgInfo attaches a click listener to its avatar;
		// setMsgInfo then runs before the show methods, since it copies avatar, sex and name onto
		// the message they display.
		this.msg = data.get(position);
		//设置消息信息
		setMsgInfo();		
		// 显示头像
		showAvatar();
		// 显示名称
		showName();
		// 显示内容
		showContent();
		// 显示新消息数
		showNewMsgCount();

		return iHolder;
	}

	/**
	 * 描述：设置消息信息
	 */
	private void setMsgInfo() {
		
		// Only type 1 is enriched, and for it the message id is used as the other user's id. If no
		// user is found, the message keeps its own avatar, sex and name and no listener is set.
		if (msg.getMsgType() == 1) {// 私聊

			final UserInfo userInfo = userData.find(msg.getMsgId());
			if (userInfo != null) {
				msg.setAvatar(userInfo.getAvatar());
				msg.setSex(userInfo.getSex());
				msg.setName(userInfo.getName());
				viewHolder.notification_avatar
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								jumpUserInfoActivity(userInfo.getUserId());
							}
						});
			}
		}

	}


	/**
	 * 描述：初始化对象
	 * 
	 * @param convertView
	 * @return
	 */
	private View getViewHolder(View convertView) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.notification_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.notification_avatar = (ImageView) convertView
					.findViewById(R.id.imgAvatar);
			viewHolder.notification_display_name = (TextView) convertView
					.findViewById(R.id.txtName);
			viewHolder.notification_time = (TextView) convertView
					.findViewById(R.id.txtTime);
			viewHolder.notification_content = (TextView) convertView
					.findViewById(R.id.txtContent);
			viewHolder.notification_new_msg = (TextView) convertView
					.findViewById(R.id.txtNewMsg);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	/**
	 * 描述：显示头像
	 * 
	 */
	private void showAvatar() {
		// Uses the avatar and sex that setMsgInfo may have just copied onto the message.
		ImageLoader.instance().showImageAsyn(viewHolder.notification_avatar,
				msg.getAvatar(),
				BitmapManager.getDefaultUserAvatar(mContext,msg.getUserId(),msg.getSex()), 10000);
	}

	/**
	 * 跳转到用户详细界面
	 */
	private void jumpUserInfoActivity(int userId) {
		Intent intent = new Intent(mContext, UserInfoActivity.class);
		intent.putExtra("user_id", userId);
		// Started from the adapter's context; a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK for this call.
		mContext.startActivity(intent);
	}
	
	/**
	 * 描述：显示名称
	 * 
	 */
	private void showName() {
		//菩提行愿客服
		if(msg.getMsgId()==Consts.FEEDBACK_ID){
			// Message id 10000 always shows the fixed label; like setMsgInfo, this treats the
			// message id as the peer's user id.
			viewHolder.notification_display_name.setText("菩提行愿客服");
		}else{			
			// A blank name (no stored profile) falls back to the id, as MessageActivity does.
			String name = StringUtils.isEmpty(msg.getName()) ? String.valueOf(msg.getMsgId())
					: StringUtils.substring(msg.getName(), 15);
			viewHolder.notification_display_name.setText(name);
		}
	}
	
	/**
	 * 获取会话类型
	 * 
	 * @return
	 */
	private String getChatType() {
		String message = msg.getContent();
		
		// Categories 2, 3, 4, 5, 8, 14 and 18 show a bracketed tag instead of the content; any
		// other category shows the raw content.
		switch (msg.getMsgCategory()) {				
			case 2:
				message = "[图片]";
				break;
	
			case 3:
				message = "[录音]";
				break;
	
			case 4:
				message = "[音频]";
				break;
	
			case 5:
				message = "[视频]";
				break;
	
			case 8:
				message = "[随喜]";
				break;
	
			case 14:
				message = "[加好友]";
				break;
	
			case 18:
				message = "[短视频]";
				break;
			default:
				break;
		}
		return message;
	}
	/**
	 * 描述：显示内容
	 * 
	 * 
	 */
	private void showContent() {
		String message = getChatType();
		viewHolder.notification_content.setText(message);		
		
		viewHolder.notification_time.setText(CommonUtil.getTimeFormat(msg
					.getCreateTime()));	

	}


	/**
	 * 描述：显示新消息数量
	 * 
	 * 
	 */
	private void showNewMsgCount() {
		int newMsgNum = msg.getNewCount();
		// Only exactly zero hides the badge; counts above 99 show as 99+, so 150 shows 99+ while
		// 99 shows 99.
		if (newMsgNum == 0) {
			viewHolder.notification_new_msg.setVisibility(View.GONE);
		} else {
			viewHolder.notification_new_msg.setVisibility(View.VISIBLE);
			viewHolder.notification_new_msg
					.setText(newMsgNum > 99 ? "99+" : String.valueOf(newMsgNum));
		}
	}

	
	/**
	 * 描述：显示对象
	 * 
	 * 
	 */
	static class ViewHolder {
		ImageView notification_avatar=null;
		TextView notification_display_name=null;
		TextView notification_time=null;
		TextView notification_content=null;
		TextView notification_new_msg=null;
	}
}
