/*
 * Binds a list of ShareInfo items to rows, choosing for each item either a photo-grid layout or a
 * single-cover layout. getView stores the current item and its inflated row in the shareInfo and
 * convertView fields, and showAvatar and showShareDes read those fields, so both must be set
 * before either runs. Taps open BrowseShareVideoActivity with the share id. When the share belongs
 * to the user id read at construction, a long press asks the hosting ShareOfUserActivity to show
 * its delete dialog.
 */
package com.syrario.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.syrario.R;
import com.syrario.activity.share.BrowseShareVideoActivity;
import com.syrario.activity.share.ShareOfUserActivity;
import com.syrario.core.PacketDigest;
import com.syrario.file.FileManager;
import com.syrario.file.ImageLoader;
import com.syrario.pojo.ShareInfo;
import com.syrario.util.StringUtils;
import com.syrario.util.bitmap.BitmapManager;
import com.syrario.widget.EllipsizingTextView;

import java.util.List;

public class ShareOfUserGridAdapter extends BaseAdapter{
	
	/**
	 * Stays null until setData, and getCount reports 0 until then. setData only swaps the
	 * reference and does not notify the view.
	 */
	private List<ShareInfo> data;
	private Context mContext;
	private LayoutInflater mInflater;
	private ShareInfo shareInfo;
	private View convertView;
	private int myUserId;
	
	public ShareOfUserGridAdapter(Context context)
	{
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		// The viewer's id is read once here, so the owner check in showAvatar uses whoever was
		// logged in when the adapter was built.
		myUserId = PacketDigest.instance().getUserId();
	}

	@Override
	public int getCount() {
		return data == null? 0 : data.size();
	}

	@Override
	public ShareInfo getItem(int position) {
		// Returns null when no list is set or when position is at or past the end.
		return data != null && position < data.size()? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<ShareInfo> data) {
		this.data = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		shareInfo =  data.get(position);
		// A new row is inflated on every call from the layout chosen for the item set just above,
		// and the recycled convertView argument is not reused.
		View view = mInflater.inflate(this.getItemResourceId(), null);
		view.setTag(position);
		this.convertView = view;
		showAvatar(shareInfo.getShareId());
        showShareDes();
		return view;
		
	}
	
	private int getItemResourceId()
	{
		int resource;
		// The photo layout is used only for type 1 when the cover URL holds several addresses
		// joined by ';', such as "a.jpg;b.jpg". showAvatar repeats this exact test to know which
		// views exist in the row, so the two tests must change together.
		if(shareInfo.getType() == 1 && shareInfo.getCoverUrl().indexOf(";") != -1)
			resource = R.layout.share_of_user_photo_listview_item;
		else
			resource = R.layout.share_of_user_listview_item;
		return resource;
	}
	//显示分享图片
	private void showAvatar(final int shareId)
	{
		if(shareInfo.getType() == 1 && shareInfo.getCoverUrl().indexOf(";") != -1){
			GridView gridRealize = (GridView) convertView.findViewById(R.id.gridRealize);
			// "a.jpg;b.jpg" becomes two entries, one grid cell each.
			String[] photo = shareInfo.getCoverUrl().split(";");
			ShareOfUserPhotoAdapter photoAdapter = new ShareOfUserPhotoAdapter(mContext);
            gridRealize.setAdapter(photoAdapter);
            photoAdapter.setData(photo);
            photoAdapter.notifyDataSetChanged();
			
            // The listeners capture the final shareId argument rather than reading the shareInfo
            // field, which the next getView call overwrites.
            gridRealize.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent intent = new Intent(mContext, BrowseShareVideoActivity.class);
                	intent.putExtra("share_id", shareId);
                	mContext.startActivity(intent);
				}
            	
            });
            // Deletion by long press is offered only on the viewer's own shares. The handler casts
            // the context, so the adapter must be hosted by a ShareOfUserActivity.
            if(myUserId == shareInfo.getShareUserId()){
                gridRealize.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						 ((ShareOfUserActivity)mContext).deleteDialog(shareId);
						return true;
					}
                	
                });
            }
		}else{
			ImageView imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
	        ImageView imgPlay = (ImageView) convertView.findViewById(R.id.imgPlay);
	        imgAvatar.setOnClickListener(new View.OnClickListener() {
	        	
				@Override
				public void onClick(View v) {
		             Intent intent = new Intent(mContext, BrowseShareVideoActivity.class);
		             intent.putExtra("share_id", shareId);
		             mContext.startActivity(intent);
				}
	        });
	        if(myUserId == shareInfo.getShareUserId()){
	            imgAvatar.setOnLongClickListener(new View.OnLongClickListener(){

				@Override
				public boolean onLongClick(View v) {
					((ShareOfUserActivity)mContext).deleteDialog(shareId);
					// Returning true consumes the long press, so the tap listener above does not
					// run on release.
					return true;
				}
	            	
	            });
	        }
	        // Type 2 shares show the play overlay on the cover, and every other type hides it.
	        if(shareInfo.getType() == 2){
	        	imgPlay.setVisibility(View.VISIBLE);
			}else{
				imgPlay.setVisibility(View.GONE);
			}
			// The cover is loaded through its small-picture URL, and a default image chosen by
			// share type is the placeholder until it loads.
			String cover = FileManager.getInstance().getSmallPictureUrl(shareInfo.getCoverUrl());
	        ImageLoader.instance().showImageAsyn(imgAvatar,cover,BitmapManager.getDefaultShareAvatar(mContext,shareInfo.getType()), 40 * 1000);// 40秒超时
		}
        
	}
	
	private void showShareDes()
	{
		EllipsizingTextView txtDes = (EllipsizingTextView)convertView.findViewById(R.id.txtShareDes);
		String shareDes;
		if(shareInfo.getType() == 2)
		{
			// For type 2, only the text before the first '^' is shown, so "hello^extra" shows
			// "hello". The '^' is escaped because split takes a regex, where it is an anchor.
			if(shareInfo.getShareDescription().indexOf("^") != -1)
			{
				shareDes = shareInfo.getShareDescription().split("\\^")[0];
			}else
			{
				shareDes = shareInfo.getShareDescription();
			}
			
		}
		else
			shareDes = shareInfo.getShareDescription();
		if(StringUtils.isNotEmpty(shareDes))
		{
			txtDes.setText(shareDes);
			txtDes.setMaxLines(5);
		}else
		{
			txtDes.setText("");
		}
	}

}
