/*
 * Shows the share upload queue as rows, each with a thumbnail, a description, transferred and
 * total size, a progress bar and a status button. getView first resolves the row's holder into the
 * viewHolder field and the item into shareQueue, and the four show methods then write through
 * those fields, so that order must hold. Each button tap hands the row position to the hosting
 * ShareManagerActivity's uploadControl.
 */
package com.syrario.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.share.ShareManagerActivity;
import com.syrario.pojo.ShareQueue;
import com.syrario.share.ShareUpload;
import com.syrario.util.StringUtils;

import java.util.List;

public class ShareUploadingAdapter extends BaseAdapter{

	private List<ShareQueue> data;
	private ShareQueue shareQueue;
	/**
	 * Holds the holder of the row being bound. getView's local variable of the same name is the
	 * row View, not this holder.
	 */
	private ViewHolder viewHolder = null;
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	public ShareUploadingAdapter(Context context)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return data == null? 0 : data.size();
	}

	public ShareQueue getItem(int position) {
		// Only a missing list gives null; a position out of range makes List.get throw.
		return data == null? null : data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public void setData(List<ShareQueue> data)
	{
		this.data = data;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewHolder = getViewHolder(convertView);
		shareQueue = data.get(position);
		showAvatar();
		showDescription();
		showVolume();
		showControlBtn(position ,shareQueue);
		return viewHolder;
	}

	
	private View getViewHolder(View convertView)
	{
		// A fresh row has its child views looked up once and cached in its tag, and recycled rows
		// reuse the cached holder.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.share_uploading_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imgAvatar = (ImageView)convertView.findViewById(R.id.imgAvatar);
            viewHolder.imgPlay = (ImageView)convertView.findViewById(R.id.imgPlay);
            viewHolder.txtName = (TextView)convertView.findViewById(R.id.txtShareName);
            viewHolder.proUpload = (ProgressBar)convertView.findViewById(R.id.progressUpload);
            viewHolder.txtVolume = (TextView)convertView.findViewById(R.id.txtShareVolume);
            viewHolder.btnCancel = (Button)convertView.findViewById(R.id.btnCancel);
            viewHolder.txtStatus = (TextView)convertView.findViewById(R.id.txtStatus);
            convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
	private void showAvatar()
	{
		String avatar;
    	// Type 1 uses the first local path of its ';'-joined content, so "/a.jpg;/b.jpg" shows
    	// /a.jpg, and hides the play icon. Other types show the cover URL with the play icon.
    	if(shareQueue.getType() == 1){
    		if(shareQueue.getContent().indexOf(";") != -1)
    			avatar = shareQueue.getContent().split(";")[0];
    		else
    			avatar = shareQueue.getContent();
    		viewHolder.imgPlay.setVisibility(View.GONE);
    	}else{
    		avatar = shareQueue.getCoverUrl();
    		viewHolder.imgPlay.setVisibility(View.VISIBLE);
    	}
		viewHolder.imgAvatar.setImageURI(Uri.parse(avatar));
	}
	private void showDescription()
	{
		String shareDes;
		if(shareQueue.getType() == 2){
			// Type 2 keeps only the text before the first '^'. It is escaped in split because '^'
			// is a regex anchor.
			if(shareQueue.getDescription().indexOf("^") != -1){
				shareDes = shareQueue.getDescription().split("\\^")[0];
			}else{
				shareDes = shareQueue.getDescription();
			}
			
		}
		else
			shareDes = shareQueue.getDescription();
		if(StringUtils.isNotEmpty(shareDes))
		{
			viewHolder.txtName.setText(shareDes);
		}else
		{
			viewHolder.txtName.setText("");
		}
	}
	private void showVolume()
	{
		float k = 1024f;
		// Byte counts are shown in KB to two decimal places: progress 512000 and total 1024000
		// give "500.00KB/1000.00KB".
		viewHolder.txtVolume.setText(String.format("%.2f", shareQueue.getProgress()/k) + "KB/"
				+String.format("%.2f", shareQueue.getTotalSize()/k)+"KB");
		// The fraction of bytes sent is scaled to the bar's max, so with max 100 the same numbers
		// give 50. A total of 0 makes the division NaN or Infinity, which the int cast turns into
		// 0 or Integer.MAX_VALUE.
		viewHolder.proUpload.setProgress((int)((shareQueue.getProgress()*viewHolder.proUpload.getMax()) / (float)shareQueue.getTotalSize()));
	}
	
	private void showControlBtn(final int position, ShareQueue shareQueue)
	{
		// Status 1 shows "暂停" only for the queue item being uploaded right now; other status 1
		// items show "等待". Status 2 shows "开始" and 7 shows "完成". Any other status clears the text
		// and background.
		if(shareQueue.getStatus() == 1)
		{
			// The item is compared with the upload that ShareUpload reports as current, so only
			// that queue item reads as running.
			if(ShareUpload.currentUploadFileId() == shareQueue.getQueueId())
			{
				viewHolder.txtStatus.setText("暂停");
				viewHolder.btnCancel.setBackgroundResource(R.layout.upload_stop_btn);
			}else
			{
				viewHolder.txtStatus.setText("等待");
				viewHolder.btnCancel.setBackgroundResource(R.layout.upload_stop_btn);
			}
		}else if(shareQueue.getStatus() == 2){
			viewHolder.btnCancel.setBackgroundResource(R.layout.upload_start_btn);
			viewHolder.txtStatus.setText("开始");
		}else if(shareQueue.getStatus() == 7)
		{
			viewHolder.txtStatus.setText("完成");
			viewHolder.btnCancel.setBackgroundResource(R.drawable.share_upload_complete_img);
		}else
		{
			viewHolder.txtStatus.setText("");
			viewHolder.btnCancel.setBackgroundResource(0);
		}
		// The listener is rebound on every bind, so a recycled button reports the current
		// position. uploadControl needs the context to be a ShareManagerActivity, or the cast
		// throws.
		viewHolder.btnCancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				((ShareManagerActivity)mContext).uploadControl(position);
			}
			
		});
	}
	static class ViewHolder
	{
		ImageView imgAvatar = null;
		ImageView imgPlay = null;
		TextView txtName = null;
		ProgressBar proUpload = null;
		TextView txtVolume = null;
		Button btnCancel = null;
		TextView txtStatus = null;
	}
}
