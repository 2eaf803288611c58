/*
 * Binds a list of UserInfo to rows showing the avatar, name, sex icon and signature, and recycles
 * row views through a ViewHolder kept in each view's tag. getView first sets the shared viewHolder
 * and userInfo fields for the row being bound, and the show helpers read those fields. The helpers
 * must therefore run after getViewHolder, and only from getView.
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
import com.syrario.util.StringUtils;
import com.syrario.util.bitmap.BitmapManager;

import java.util.List;

/**
 * 黑名单列表，点击一行由界面移出黑名单
 */
public class BlackListAdapter extends BaseAdapter {

	private Context mContext;// 上下文对象
	private LayoutInflater mInflater;
	private List<UserInfo> data;// 黑名单数据
	/**
	 * This is shared state for each call: it holds the holder of the row currently being bound,
	 * not one holder per row.
	 */
	private ViewHolder viewHolder = null;// 界面显示对象
	private UserInfo userInfo;// 当前行的用户

	public BlackListAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * 描述：设置数据，之后调用notifyDataSetChanged
	 * @param data
	 */
	public void setData(List<UserInfo> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. setData must still be called before any row is bound,
		// because getView reads data directly.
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
		// userInfo is set before the helpers run, because they read it instead of taking a
		// parameter.
		userInfo = data.get(position);
		showAvatar();
		showName();
		showSex();
		showSignature();
		return iHolder;
	}

	private View getViewHolder(View convertView) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.blacklist_listview_item, null);
			viewHolder = new ViewHolder();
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
	private void showAvatar() {
		// Loads the avatar URL asynchronously and passes a default avatar that BitmapManager picks
		// from the user id and sex.
		ImageLoader.instance().showImageAsyn(viewHolder.imgAvatar, userInfo.getAvatar(),
				BitmapManager.getDefaultUserAvatar(mContext, userInfo.getUserId(), userInfo.getSex()), 10000);
	}

	/**
	 * 描述：显示用户名，没有名字时显示id
	 */
	private void showName() {
		String name = userInfo.getName();
		// An empty or missing name falls back to the numeric id; for example, user 1024 shows as
		// 1024.
		viewHolder.txtName.setText(StringUtils.isNotEmpty(name) ? name : String.valueOf(userInfo.getUserId()));
	}

	/**
	 * 描述：显示性别图标
	 */
	private void showSex() {
		// Any sex value other than Male, including unknown values, shows the female icon.
		if (userInfo.getSex() == SexTypes.Male.getValue()) {
			viewHolder.imgSex.setBackgroundResource(R.drawable.male_img);
		} else {
			viewHolder.imgSex.setBackgroundResource(R.drawable.female_img);
		}
	}

	/**
	 * 描述：显示签名
	 */
	private void showSignature() {
		String signature = userInfo.getSignature();
		// The text is always set, even to an empty string, so a recycled row does not keep the
		// previous row's signature.
		viewHolder.txtSignature.setText(StringUtils.isNotEmpty(signature) ? signature : "");
	}

	static class ViewHolder {
		ImageView imgAvatar = null;
		TextView txtName = null;
		ImageView imgSex = null;
		TextView txtSignature = null;
	}
}
