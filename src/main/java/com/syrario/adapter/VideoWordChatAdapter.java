/*
 * Renders room chat messages as a name line and a content line, with SmilesManager turning smiley
 * codes in the content into spans. A message whose user id equals actId is signed with actorName
 * in orange; all others use CommonUtil.displayName in yellow. actId and actorName are set by
 * separate calls.
 */
package com.syrario.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.pojo.RoomChat;
import com.syrario.util.CommonUtil;
import com.syrario.util.StringUtils;
import com.syrario.widget.SmilesManager;

import java.util.List;

/**
 * 房间文字聊天列表；主持人的发言以房间名署名并用醒目颜色显示
 */
public class VideoWordChatAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<RoomChat> data;
	private SmilesManager smilesManager;
	/**
	 * Stays 0 until setActId is called.
	 */
	private int actId;// 主持人id
	private String actorName;// 主持人署名

	public VideoWordChatAdapter(Context context, List<RoomChat> data) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.data = data;
		this.smilesManager = SmilesManager.getInstance(context);
	}

	public void setActId(int actId) {
		this.actId = actId;
	}

	public void setActorName(String actorName) {
		this.actorName = actorName;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public RoomChat getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.video_wordchat_item, null);
			viewHolder = new ViewHolder();
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.videoWordChatName);
			viewHolder.txtContent = (TextView) convertView.findViewById(R.id.videoWordChatContent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RoomChat roomChat = data.get(position);
		String name;
		int color;
		// Both tests must pass: while actorName is unset, even the host's messages fall back to
		// the ordinary name and yellow.
		if (roomChat.getUserId() == actId && StringUtils.isNotEmpty(actorName)) {
			name = actorName;
			color = R.color.orange;
		} else {
			name = CommonUtil.displayName(roomChat.getName(), roomChat.getUserId());
			color = R.color.yellow;
		}
		viewHolder.txtName.setText(name + "：");
		// color holds a resource ID, resolved here to the actual color value on each bind.
		viewHolder.txtName.setTextColor(mContext.getResources().getColor(color));
		// Null content is shown as empty text instead of being passed to SpannableString.
		String content = roomChat.getContent() == null ? "" : roomChat.getContent();
		viewHolder.txtContent.setText(smilesManager.formatSmilesSpannableString(new SpannableString(content)));
		return convertView;
	}

	static class ViewHolder {
		TextView txtName = null;
		TextView txtContent = null;
	}
}
