/*
 * Binds RoomInfo rows showing the logo, name, activity status, occupancy and description, and
 * recycles row views through a ViewHolder kept in each view's tag. Each bind attaches a click
 * listener that captures that row's room id, so a recycled view joins the room it currently shows.
 * joinRoom reuses one progress dialog per adapter and broadcasts the join request, and hidePorcess
 * is the only place in this class that closes the dialog.
 */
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
import com.syrario.file.ImageLoader;
import com.syrario.pojo.RoomInfo;
import com.syrario.util.StringUtils;
import com.syrario.widget.MyProgressDialog;

import java.util.List;

/**
 * 梵境（房间）列表。
 * 点击一行即发送进入房间命令（701），并显示等待框，由界面收到进入结果后调用hidePorcess关闭。
 */
public class BuddhistAdapter extends BaseAdapter {

	private Context mContext;// 上下文对象
	private LayoutInflater mInflater;
	private List<RoomInfo> data;// 房间列表数据
	/**
	 * This is shared state for each call: it holds the holder of the row currently being bound,
	 * which the show helpers then read.
	 */
	private ViewHolder viewHolder = null;// 界面显示对象
	private RoomInfo roomInfo;// 当前行的房间
	private MyProgressDialog progressDialog;// 进入房间等待框

	public BuddhistAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * 描述：设置数据，之后调用notifyDataSetChanged
	 * @param data
	 */
	public void setData(List<RoomInfo> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. setData must still be called before any row is bound,
		// because getView reads data directly.
		return data == null ? 0 : data.size();
	}

	@Override
	public RoomInfo getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View iHolder = getViewHolder(convertView);
		roomInfo = data.get(position);
		showLogo();
		showName();
		showStatus();
		showDescription();
		// The id is copied into a final local because roomInfo is overwritten by the next bind;
		// reading the field at click time would give the last bound row.
		final int roomId = roomInfo.getRoomId();
		// Setting the listener on every bind replaces the listener left by the view's previous
		// row.
		iHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				joinRoom(roomId);
			}
		});
		return iHolder;
	}

	private View getViewHolder(View convertView) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.buddhist_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgRoomLogo = (ImageView) convertView.findViewById(R.id.imgRoomLogo);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.txtActStatus = (TextView) convertView.findViewById(R.id.txtActStatus);
			viewHolder.txtNumber = (TextView) convertView.findViewById(R.id.txtNumber);
			viewHolder.txtDescription = (TextView) convertView.findViewById(R.id.txtDescription);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * 描述：显示房间图标
	 */
	private void showLogo() {
		// Loads the room avatar asynchronously, with avatar_default_buddhist passed as the
		// fallback resource.
		ImageLoader.instance().showImageAsyn(viewHolder.imgRoomLogo, roomInfo.getAvatar(),
				R.drawable.avatar_default_buddhist, 10000);
	}

	/**
	 * 描述：显示房间名，没有名字时显示房间号
	 */
	private void showName() {
		String name = roomInfo.getRoomName();
		viewHolder.txtName.setText(StringUtils.isNotEmpty(name) ? name : String.valueOf(roomInfo.getRoomId()));
	}

	/**
	 * 描述：显示活动状态（1为活动中）和在线人数
	 */
	private void showStatus() {
		// Any actStatus other than 1, including 0 or unknown codes, shows 未开始.
		viewHolder.txtActStatus.setText(roomInfo.getActStatus() == 1 ? "活动中" : "未开始");
		// Shows occupancy as in/max; for example, 12 people in a room of 50 reads 12/50.
		viewHolder.txtNumber.setText(roomInfo.getInNum() + "/" + roomInfo.getMaxNum());
	}

	/**
	 * 描述：显示房间介绍
	 */
	private void showDescription() {
		String description = roomInfo.getDescription();
		viewHolder.txtDescription.setText(StringUtils.isNotEmpty(description) ? description : "");
	}

	/**
	 * 发送进入房间命令并显示等待框
	 * @param roomId
	 */
	private void joinRoom(int roomId) {
		// The dialog is created on the first click and reused afterwards, and its 30000 argument
		// and three strings are passed to MyProgressDialog unchanged.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(mContext, 30000, mContext.getString(R.string.net_instability),
					mContext.getString(R.string.progress_tip), mContext.getString(R.string.jumping_room));
		}
		progressDialog.show();
		// Nothing here waits for a reply; the dialog stays up until hidePorcess is called.
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 701);
		intent.putExtra("room_id", roomId);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 关闭进入房间等待框
	 */
	public void hidePorcess() {
		// Does nothing if no room has ever been clicked, because the dialog is only created in
		// joinRoom.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	static class ViewHolder {
		ImageView imgRoomLogo = null;
		TextView txtName = null;
		TextView txtActStatus = null;
		TextView txtNumber = null;
		TextView txtDescription = null;
	}
}
