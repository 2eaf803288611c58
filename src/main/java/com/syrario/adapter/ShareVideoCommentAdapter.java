/*
 * Lists the comments on a share. Each row shows the commenter's avatar, name, sex icon and time,
 * plus either the comment text with smileys formatted or a single like image. getView resolves the
 * row's cached holder into the viewHolder field before the show methods write through it. Tapping
 * an avatar opens UserInfoActivity for that commenter, or shows a toast when the commenter is the
 * logged-in user.
 */
package com.syrario.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.UserInfoActivity;
import com.syrario.core.PacketDigest;
import com.syrario.data.enumeration.SexTypes;
import com.syrario.file.ImageLoader;
import com.syrario.pojo.ShareComment;
import com.syrario.util.CommonUtil;
import com.syrario.util.StringUtils;
import com.syrario.util.bitmap.BitmapManager;
import com.syrario.widget.SmilesManager;

import java.util.List;

public class ShareVideoCommentAdapter extends BaseAdapter {
    
    private List<ShareComment> data;
    private Context mContext;
	private LayoutInflater mInflater;
    /**
     * Set by getViewHolder on each bind and read by every show method, so it always refers to the
     * row bound last.
     */
    private ViewHolder viewHolder = null;

    /**
     * Shared instance that formats smiley codes in the comment text.
     */
    private SmilesManager smilesManager;
    
    public ShareVideoCommentAdapter(Context context) {
    	this.mContext = context;
    	mInflater = LayoutInflater.from(mContext);
    	smilesManager = SmilesManager.getInstance(mContext);
    }
    
    public int getCount() {
    	return data == null ? 0 : data.size();
    }

    public ShareComment getItem(int position) {
        // Positions below 0 or past the end give null.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public long getItemId(int id) {
        return id;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
    	View viewHolder = getViewHolder(convertView);    
    	ShareComment shareComment = data.get(position);
        showName(shareComment);
	    showContent(shareComment);
	    showSex(shareComment);
	    showTime(shareComment);
	    showAvator(shareComment, position);
        return viewHolder;
    }
    
    public void setData(List<ShareComment> data) {
		this.data = data;
	}
    
    private View getViewHolder(View convertView)
	{
		// Child views are looked up once per inflated row and cached in its tag, so recycled rows
		// reuse them.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.share_video_comment_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imgCommentAvatar =  (ImageView)convertView.findViewById(R.id.imgCommentAvatar);
            viewHolder.txtCommentName =  (TextView)convertView.findViewById(R.id.txtCommentName);
            viewHolder.imgCommentSex =  (ImageView)convertView.findViewById(R.id.imgCommentSex);
            viewHolder.txtCommentContent = (TextView)convertView.findViewById(R.id.txtCommentContent);
            viewHolder.imgLikes = (ImageView)convertView.findViewById(R.id.imgLikes);
            viewHolder.txtCommentTime = (TextView)convertView.findViewById(R.id.txtCommentTime);
            convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
    //显示评论者的名字
    private void showName(ShareComment shareComment)
    {
    	String name = shareComment.getUserName();
    	viewHolder.txtCommentName.setText(StringUtils.substring(name, 15));//设置评论者的昵称
    }
    //显示评论者的性别
    private void showSex(ShareComment shareComment)
    {
    	 // Any sex value other than Male's, unknown values included, gets the female icon.
    	 if(shareComment.getSex() == SexTypes.Male.getValue())
         	viewHolder.imgCommentSex.setBackgroundResource(R.drawable.male_img);
         else
         	viewHolder.imgCommentSex.setBackgroundResource(R.drawable.female_img);
    }
    //显示评论者的评论内容
    private void showContent(ShareComment shareComment)
    {
    	 // A comment whose text exactly equals this phrase is drawn as the like image with the
    	 // text hidden. Both visibilities are set in each branch because rows are recycled.
    	 if(shareComment.getCommentContent().equals("喜爱这个感悟！")){
         	viewHolder.txtCommentContent.setVisibility(View.GONE);
         	viewHolder.imgLikes.setVisibility(View.VISIBLE);
         }else{
         	viewHolder.txtCommentContent.setVisibility(View.VISIBLE);
         	viewHolder.imgLikes.setVisibility(View.GONE);
         	// The content is wrapped as a SpannableString and handed to SmilesManager for smiley
         	// formatting.
         	SpannableString spannableString = new SpannableString(shareComment.getCommentContent());
         	viewHolder.txtCommentContent.setText(smilesManager.formatSmilesSpannableString(spannableString));
         }
    }
    //显示时间
    private void showTime(ShareComment shareComment){
    	viewHolder.txtCommentTime.setText(CommonUtil.getTimeFormat(shareComment.getCommentTime()));
    }
    //显示头像
    private void showAvator(ShareComment shareComment, final int position)
    {
    	 // The listener is replaced on every bind, so a recycled avatar keeps only this row's
    	 // handler.
    	 viewHolder.imgCommentAvatar.setOnClickListener(new View.OnClickListener() {
         	
             public void onClick(View v) {
                   // The list and the logged-in id are read at tap time, so the check follows
                   // setData replacements and the current login rather than the values at bind
                   // time.
                   int AvatarUserid = data.get(position).getUserId();
                   int userid = PacketDigest.instance().getUserId();
                   if(AvatarUserid == userid){
              	     Toast.makeText(mContext, R.string.is_my_id, Toast.LENGTH_SHORT).show();
                   }else{
	                   Intent intent = new Intent(mContext, UserInfoActivity.class);
	                   intent.putExtra("user_id", AvatarUserid);
	                   mContext.startActivity(intent);
                   }
             }
         });
         String avatarUrl = shareComment.getAvatar();
        // The placeholder is the default avatar chosen from the commenter's id and sex, shown
        // until the image loads.
        ImageLoader.instance().showImageAsyn(viewHolder.imgCommentAvatar, avatarUrl, BitmapManager.getDefaultUserAvatar(mContext, shareComment.getUserId(),shareComment.getSex()), 10 * 1000);// 10秒超时
    }
    
    public static class ViewHolder{
    	ImageView imgCommentAvatar = null;//头像
    	ImageView imgCommentSex = null;
    	TextView txtCommentName = null;//昵称
    	TextView txtCommentContent = null;//内容
    	TextView txtCommentTime = null;//时间
    	ImageView imgLikes = null;
    }
}
