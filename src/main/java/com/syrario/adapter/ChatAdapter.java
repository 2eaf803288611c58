/*
 * Binds a list of Chat records to chat-screen rows. Each row's layout is chosen from the chat's
 * category, its direction (action 2 is received, anything else is sent) and its status, and the
 * row is then filled with avatar, content, button and time. getView stores the current Chat and
 * its newly inflated row in the chat and convertView fields, and the show helpers read those
 * fields, so they must run only inside getView after both are set. Images, voice files and video
 * covers load asynchronously, and a finished load makes the adapter call notifyDataSetChanged so
 * the row is rebuilt. Upload percentages come from UploadProgress, keyed by chat id.
 */
package com.syrario.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.ChatActivity;
import com.syrario.activity.UserInfoActivity;
import com.syrario.activity.share.BrowseShareVideoActivity;
import com.syrario.core.PacketDigest;
import com.syrario.data.provider.GiftStatusInfoDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.file.FileLoader;
import com.syrario.file.FileManager;
import com.syrario.file.ImageLoader;
import com.syrario.file.UploadProgress;
import com.syrario.pojo.Chat;
import com.syrario.pojo.GiftStatusInfo;
import com.syrario.pojo.UserInfo;
import com.syrario.util.AndroidUtil;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;
import com.syrario.util.bitmap.BitmapManager;
import com.syrario.widget.SmilesManager;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息显示适配器
 */
@SuppressWarnings("deprecation")
public class ChatAdapter extends BaseAdapter implements FileLoader.FileCallback {

	/**
	 * Peer whose avatar, sex and name are used for received rows and gift notes; it is read
	 * without a null check, so setUserInfo must run before such rows are drawn.
	 */
	private UserInfo userInfo;
	private List<Chat> data;
	private LayoutInflater mInflater;

	private Context mContext;
	/**
	 * Row currently being built by getView, not the recycled view passed to getView; every
	 * findViewById in the helpers searches this view.
	 */
	private View convertView;
	private ImageView imgviewChatContent;
	private TextView viewChatContent;
	private RelativeLayout layoutProgress;
	// - 发送进度
	private TextView txtPercent;
	/**
	 * Chat of the row currently being built, overwritten on each getView call.
	 */
	private Chat chat;
	private int screenWidth;
	/**
	 * Local user's profile looked up by the id from PacketDigest; replaced by an empty UserInfo
	 * when the lookup fails so sent rows can still call its getters.
	 */
	private UserInfo myInfo;
	private UserDataProvider userData;
	private SmilesManager smilesManager;
	/**
	 * Reassigned for every non-gift row in showContent and may be null when the layout has no such
	 * button, which showBtnStatus checks for.
	 */
	private Button btnFriendsAdd;
	
	private GiftStatusInfoDataProvider giftStatusData;


	public ChatAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// The cast requires the context to be a ChatActivity; any other context throws
		// ClassCastException here.
		screenWidth = AndroidUtil.getDisplayMetricsWith(((ChatActivity) context));

		userData = new UserDataProvider(context);
		smilesManager=SmilesManager.getInstance(mContext);
		giftStatusData= new GiftStatusInfoDataProvider(mContext);
		
		myInfo = userData.find(PacketDigest.instance().getUserId());
		if (myInfo == null)
			myInfo = new UserInfo();
	}

	/**
	 * Handler() binds to the Looper of the thread that builds the adapter, so image callbacks that
	 * post here trigger notifyDataSetChanged on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			notifyDataSetChanged();
		}
	};

	public void setData(List<Chat> data) {
		this.data = data;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public int getCount() {
		// A null list reports zero rows, so the list never calls getView, which reads data without
		// a null check.
		return (data == null) ? 0 : data.size();
	}

	public Chat getItem(int position) {
		return (data == null) ? null : data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The gift check comes first, so category 8 never reaches the receive or send lookups even
	 * though they share chat action values.
	 */
	private int getItemResourceId() {
		int resource;
		if (isGiftMsg()) {
			resource = getSystemItemResourceId();
		} else if (chat.getChatAction() == 2) {
			// Receive
			resource = getReceiveItemResourceId();
		} else {
			// Send
			resource = getSendItemResourceId();
		}
		return resource;
	}

	//系统提示
	private int getSystemItemResourceId() {
		int resource;
		// 接收到消息
		if (chat.getChatAction() == 2) {
			resource = R.layout.chat_item_receive_gift;
		}//发送的消息
		else {
			resource = R.layout.chat_item_send_gift;
		}

		return resource;
	}

	private int getReceiveItemResourceId() {
		int resource = R.layout.chat_item_receive_msg;
		// Unlisted categories keep the plain message layout, and category 13 changes layout only
		// when style is 1.
		if (chat.getChatCategory() == 2) {
			resource = R.layout.chat_item_receive_picture;
		} else if (chat.getChatCategory() == 3) {
			resource = R.layout.chat_item_receive_record;
		} else if (chat.getChatCategory() == 13) {
			if (chat.getStyle() == 1)
				resource = R.layout.chat_item_receive_style1;
		} else if (chat.getChatCategory() == 18) {
			resource = R.layout.chat_item_receive_video;
		}

		return resource;
	}

	private int getSendItemResourceId() {
		int resource = R.layout.chat_item_send_msg;
		// Category 2 is tested before status, so a picture with status 1 still gets the picture
		// layout; only category 1 with status 1 gets the sending layout.
		if (chat.getChatCategory() == 2) {
			resource = R.layout.chat_item_send_picture;
		} else if (chat.getStatus() == 1 && chat.getChatCategory() == 1) {
			resource = R.layout.chat_item_sending_msg;
		} else if (chat.getChatCategory() == 3) {
			resource = R.layout.chat_item_send_record;
		} else if (chat.getChatCategory() == 18) {
			resource = R.layout.chat_item_send_video;
		}
		return resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		chat = data.get(position);
		// A fresh row is inflated for each call, and the position tag records which list item it
		// shows.
		View view = mInflater.inflate(getItemResourceId(), null);
		view.setTag(position);
		this.convertView = view;
		// Gift rows show only the gift note and time; all other rows go through avatar, content,
		// button visibility and time, in that order.
		if (isGiftMsg()) {
			showSendGiftNotes();
		} else {
			showFriendInfo(position);
			showContent();
			showBtnStatus();
			// 显示时间
			showTime();
		}
		return view;
	}
	
	//是否是系统消息
	private boolean isGiftMsg() {
		return chat.getChatCategory() == 8;
	}
	
	private void showSendGiftNotes() {
		// The chat content is used as the key for the stored gift status; nothing is filled in
		// when no status exists or its gift id is 0.
		final GiftStatusInfo giftStatuInfo = giftStatusData.getGiftStatus(chat.getContent());
		if (giftStatuInfo != null && giftStatuInfo.getGiftId() != 0) {
			String giftUrl=giftStatuInfo.getGiftThumbUrl();
			TextView txtSendTimes = (TextView) convertView.findViewById(R.id.chat_item_time);
			ImageView imgGift=(ImageView) convertView.findViewById(R.id.imgGift);

			TextView txtSendNotes = (TextView) convertView.findViewById(R.id.txtSendNotes);
			txtSendTimes.setText(CommonUtil.getTimeFormat(chat.getCreateTime()));
			String name = userInfo.getName();
			// Action 1 builds the note for a gift the local user sent, and action 2 builds the
			// note for a gift the peer sent, which also names the peer and the amount credited.
			if (chat.getChatAction() == 1) {
					txtSendNotes.setText("您随喜了"+giftStatuInfo.getGiftNum()+CommonUtil.displayGiftUnitName(giftStatuInfo.getGiftUnit())+"\""+giftStatuInfo.getGiftName()+"\"。阿弥陀佛，功德无量！");
			}
			if (chat.getChatAction() == 2) {
				txtSendNotes.setText(name+"随喜了"+giftStatuInfo.getGiftNum()+CommonUtil.displayGiftUnitName(giftStatuInfo.getGiftUnit())+"\""+giftStatuInfo.getGiftName()+"\""+",您的账户增加"+giftStatuInfo.getGiftInprice()+"功德金。");
			}
			ImageLoader.instance().showImageAsyn(imgGift,giftUrl, R.drawable.default_picture, 90000);
		}
	}

	private void showFriendInfo(final int position) {
		ImageView showFriendAvatar = (ImageView) convertView.findViewById(R.id.chat_item_avatar);
		// 若本人则显示本人头像
		if (chat.getChatAction() == 1) {
			String avatarUrl = myInfo.getAvatar();
			ImageLoader.instance().showImageAsyn(showFriendAvatar,
					avatarUrl, BitmapManager.getDefaultUserAvatar(mContext,myInfo.getUserId(), myInfo.getSex()), 10000);
		} else {
			final int userId = chat.getChatId();
			String avatarUrl = userInfo.getAvatar();
			ImageLoader.instance().showImageAsyn(showFriendAvatar,
					avatarUrl, BitmapManager.getDefaultUserAvatar(mContext, userId, userInfo.getSex()), 10000);
			showFriendAvatar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					jumpUserDetailsActivity(userId);
				}
			});
		}
	}

	private void showContent() {
		ImageView view = (ImageView) convertView.findViewById(R.id.chat_item_type_img);
		
		btnFriendsAdd=(Button) convertView.findViewById(R.id.chat_item_btn);
		// Categories 1, 4, 5 and 6 all render as plain text, and unlisted categories leave the
		// inflated layout as it is.
		switch (chat.getChatCategory()) {
		case 1:
			showTextContent();
			break;
		case 2:
			showPictureContent();
			break;
		case 3:
			showRecordContent();
			break;
		case 4:
			showTextContent();
			break;
		case 5:
			showTextContent();
			break;
		case 6:
			showTextContent();
			break;
		case 13:
			showTextWrapContent();
			break;
		case 18:
			showVideoShortContent();
			break;
		case 14:
			showFriendsAddContent();
			break;
		}
	}

	private void showTime() {
		TextView txtTime = (TextView) convertView.findViewById(R.id.chat_item_time);
		
		txtTime.setText(CommonUtil.getTimeFormat(chat.getCreateTime()));
	}

	private void showTextContent() {
		viewChatContent = (TextView) convertView.findViewById(R.id.chat_item_cnt);
		// Content is wrapped in a SpannableString so SmilesManager can replace smiley codes with
		// image spans.
		SpannableString spannableString = new SpannableString(chat.getContent());
		viewChatContent.setText(smilesManager.formatSmilesSpannableString(spannableString));
	}
	
	private void showFriendsAddContent() {
		if (chat.getStyle() == 2) {
			viewChatContent = (TextView) convertView.findViewById(R.id.chat_item_cnt);
			String showWords=null;
			String content= chat.getContent();
			// The checks run in the order 1, 2, 3 on whether the content contains that digit, so
			// content such as "12" takes the first branch.
			if(content.contains(1+"")){
				showWords="由于我们不是好友，所以您无法给我发送信 息。是否加我为好友？";
				btnFriendsAdd.setText(R.string.friend_attention);
				btnFriendsAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShareOperate.sendAddAttentionCmd(mContext,chat.getChatId());
					}
				});
			}else if(content.contains(2+"")){
				showWords="我想加您为好友，是否同意？";
				btnFriendsAdd.setText(R.string.agree);
				btnFriendsAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShareOperate.sendFriendAddPassedCmd(mContext, chat.getChatId());
					}
				});
			}else if(content.contains(3+"")){
				showWords="现在我们是好友了，经常聊聊吧！";
			}
			SpannableString spannableString = new SpannableString(showWords);
			viewChatContent.setText(smilesManager.formatSmilesSpannableString(spannableString));
		}
	}

	private void showTextWrapContent() {
		if (chat.getStyle() == 1) {
			viewChatContent = (TextView) convertView.findViewById(R.id.chat_item_cnt);
			imgviewChatContent = (ImageView) convertView.findViewById(R.id.chat_item_cnt_picture);

			String content = chat.getContent();

			JSONObject json;
			long id;
			int target;
			String text;
			String photo;

			// Content must be a JSON object with Id, Target, Text and Photo; a parse error or a
			// missing key returns early and leaves the layout's defaults in place.
			try {
				json = new JSONObject(content);
				id = json.getInt("Id");
				target = json.getInt("Target");
				text = json.getString("Text");
				photo = json.getString("Photo");
			} catch (JSONException e) {
				return ;
			}

			// The row is also left unfilled unless both ids are at least 1, Text is non-empty and
			// Photo is non-blank.
			if (id < 1 || target < 1 || StringUtils.isEmpty(text) || StringUtils.isBlank(photo))
				return ;

			SpannableString spannableString = new SpannableString(text);
			viewChatContent.setText(smilesManager.formatSmilesSpannableString(spannableString));

			String pictureUrl = FileManager.getInstance().getSmallPictureUrl(photo);
			// loadImageAsyn may return null while it loads; the callback then asks for a refresh
			// so this row is rebuilt, and it recycles the bitmap it was handed.
			Bitmap bitemap = ImageLoader.instance().loadImageAsyn(pictureUrl, 90000, new ImageLoader.ImageCallback() {
				public void loadImage(String imageUrl, Bitmap image) {
					if (image != null)
						handler.sendEmptyMessage(0);
					if (image != null && !image.isRecycled())
						image.recycle();
				}
			});

			if (bitemap == null) {
				imgviewChatContent.setImageResource(R.drawable.default_picture);
			} else {
				ViewGroup.LayoutParams lp = imgviewChatContent.getLayoutParams();
				int width = bitemap.getWidth();
				int height = bitemap.getHeight();
				int destWidth = screenWidth / 2;
				int w = 0, h = 0;
				boolean isw = true;
				if(height > width) isw = false;
				// The longer side is scaled down to half the screen width. For example, a screen
				// 1080 wide gives 540, and a 1000x500 image becomes 540x270.
				if (isw && width > destWidth) {
					h = (destWidth * height / width);
					w = destWidth;
				} else if (!isw && height > destWidth) {
					w = (destWidth * width / height);
					h = destWidth;
				}
				// Images that fit within the target leave w and h at 0, so the bitmap's own size
				// is used.
				if (h < 1 || w < 1) {
					w = width;
					h = height;
				}
				lp.width = w;
				lp.height = h;

				imgviewChatContent.setLayoutParams(lp);
				imgviewChatContent.setImageBitmap(bitemap);
				imgviewChatContent.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Only target 1 opens the shared-video screen, passing Id as share_id;
						// other targets make the click do nothing.
						if (target == 1) {
							Intent intent = new Intent(mContext, BrowseShareVideoActivity.class);
							intent.putExtra("share_id", (int)id);
							mContext.startActivity(intent);
						}
					}
				});
			}
		}
	}

	private void showPictureContent() {
		imgviewChatContent = (ImageView) convertView.findViewById(R.id.chat_item_cnt_picture);
		layoutProgress = (RelativeLayout) convertView.findViewById(R.id.chat_item_progress);
		txtPercent = (TextView) convertView.findViewById(R.id.percent);

		FileManager fileManager = FileManager.getInstance();

		LogUtil.v(chat.getContent() + " chat picture url");
		String pictureUrl = fileManager.getSmallPictureUrl(chat.getContent());
		Bitmap bitemap = ImageLoader.instance().loadImageAsyn(pictureUrl, 62500, new ImageLoader.ImageCallback() {
			public void loadImage(String imageUrl, Bitmap image) {
				if (image != null)
					handler.sendEmptyMessage(0);
				if (image != null && !image.isRecycled())
					image.recycle();
			}
		});
		if (bitemap == null) {
			imgviewChatContent.setImageResource(R.drawable.default_picture);
		} else {
			ViewGroup.LayoutParams lp = imgviewChatContent.getLayoutParams();
			int width = bitemap.getWidth();
			int height = bitemap.getHeight();
			// Pictures are capped at a third of the screen width. With a width of 1080 the cap is
			// 360, so an 800x600 image becomes 360x270 and a 600x900 image becomes 240x360.
			int destWidth = screenWidth / 3;
			int w = 0, h = 0;
			boolean isw = true;
			if(height > width) isw = false;
			if (isw && width > destWidth) {
				h = (destWidth * height / width);
				w = destWidth;
			} else if (!isw && height > destWidth) {
				w = (destWidth * width / height);
				h = destWidth;
			}
			if (h < 1 || w < 1) {
				w = width;
				h = height;
			}
			lp.width = w;
			lp.height = h;

			imgviewChatContent.setLayoutParams(lp);
			imgviewChatContent.setImageBitmap(bitemap);

			// Upload progress is shown only after a bitmap is available; while the default picture
			// is displayed the progress layout keeps its inflated state.
			showUploadProgress();
		}
	}

	
	private void jumpUserDetailsActivity(int userId){
		Intent intent = new Intent(mContext, UserInfoActivity.class);
		intent.putExtra("user_id", userId);
		intent.putExtra("type", 1);
		mContext.startActivity(intent);
	}

	private void showUploadProgress() {
		// The check passes when the current layout has a progress area, or when one was found for
		// an earlier row, since these fields persist between rows.
		if (layoutProgress == null || txtPercent == null)
			return ;

		UploadProgress.Progress progress = UploadProgress.getChatUploadProgress(chat.getId());
		// Progress is hidden when no progress entry exists, the upload has finished, the chat is
		// more than 120000 ms (two minutes) old, or its status is 0.
		if(progress == null || progress.uploadOver
			|| chat.getCreateTime() + (1000 * 60 * 2) < System.currentTimeMillis()
			|| chat.getStatus() == 0) {
			layoutProgress.setVisibility(View.GONE);
		} else {
			layoutProgress.setVisibility(View.VISIBLE);
			txtPercent.setVisibility(View.VISIBLE);
			// Shows sent bytes over total as a whole percent; for example, 512 of 2048 gives
			// "25%".
			txtPercent.setText(new DecimalFormat("##%").format((double) progress.sendSize / (double) progress.totalSize));
		}
	}

	private void showRecordContent() {
		TextView txtRecordTime = (TextView) convertView.findViewById(R.id.chat_item_record_time);
		ImageView recordImage = (ImageView) convertView.findViewById(R.id.chat_item_record_img);
		ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
		ProgressBar playProgressBar = (ProgressBar) convertView.findViewById(R.id.chat_item_record_play);
		TextView txtPercent = (TextView) convertView.findViewById(R.id.percent);
		
		// Play status 1 shows only the playing spinner. Otherwise sent voice messages show upload
		// progress, and received ones are downloaded when not yet cached, with loadFile triggering
		// the rebuild that reaches the final branch.
		if (chat.getPlayStatus() == 1) {
			progressBar.setVisibility(View.GONE);
			playProgressBar.setVisibility(View.VISIBLE);
			recordImage.setVisibility(View.GONE);
			txtRecordTime.setVisibility(View.GONE);
		} else if (chat.getChatAction() != 2 && txtPercent != null){
			UploadProgress.Progress progress = UploadProgress.getChatUploadProgress(chat.getId());
			if(progress == null || progress.uploadOver
				|| chat.getCreateTime() + (1000 * 60 * 2) < System.currentTimeMillis()
				|| chat.getStatus() == 0) {
				progressBar.setVisibility(View.GONE);
				playProgressBar.setVisibility(View.GONE);
				txtPercent.setVisibility(View.GONE);
				recordImage.setVisibility(View.VISIBLE);
				txtRecordTime.setVisibility(View.VISIBLE);
				// The duration is shown as the play time followed by a double quote, for example 5
				// becomes 5".
				txtRecordTime.setText(String.valueOf(chat.getPlayTime()) + "\"");
			} else {
				progressBar.setVisibility(View.VISIBLE);
				txtPercent.setVisibility(View.VISIBLE);
				txtPercent.setText(new DecimalFormat("##%").format((double) progress.sendSize / (double) progress.totalSize));
			}
		} else if (!FileManager.getCacheReocrd(chat.getContent())) {
			progressBar.setVisibility(View.VISIBLE);
			// This adapter is the FileCallback, so a finished download calls loadFile and the
			// whole list is redrawn.
			FileLoader.instance().loadFileAsyn(chat.getContent(), this);
		} else {
			progressBar.setVisibility(View.GONE);
			playProgressBar.setVisibility(View.GONE);
			recordImage.setVisibility(View.VISIBLE);
			txtRecordTime.setVisibility(View.VISIBLE);
			txtRecordTime.setText(String.valueOf(chat.getPlayTime()) + "\"");
		}
	}

	private void showVideoShortContent() {
		ImageView videoCoverImage = (ImageView) convertView.findViewById(R.id.chat_item_video_cover);
		ImageView videoPlayImage = (ImageView) convertView.findViewById(R.id.imgPlay);
		layoutProgress = (RelativeLayout) convertView.findViewById(R.id.chat_item_progress);
		txtPercent = (TextView) convertView.findViewById(R.id.percent);

		String videoContent = chat.getContent();
		// Content is split on '|' and the fourth field is taken as the cover name, so the content
		// needs at least four fields or an ArrayIndexOutOfBoundsException is thrown.
		String videoCover = videoContent.split("\\|")[3];
		Bitmap coverBitmap;
		
		// Received videos fetch the cover from its big-picture URL, while sent videos decode it
		// synchronously from the local cover path.
		if (chat.getChatAction() == 2) {
			String videoCoverUrl = FileManager.getInstance().getBigPictureUrl(videoCover);
			coverBitmap =  ImageLoader.instance().loadImageAsyn(videoCoverUrl, 90000, new ImageLoader.ImageCallback() {
				public void loadImage(String imageUrl, Bitmap image) {
					if (image != null)
						handler.sendEmptyMessage(0);
					if (image != null && !image.isRecycled())
						image.recycle();
				}
			});
		} else {
			String videoCoverPath = FileManager.getVideoCoverPath(videoCover);
			coverBitmap = BitmapFactory.decodeFile(videoCoverPath);
		}
		
		if (coverBitmap == null) {
			videoCoverImage.setImageResource(R.drawable.default_video);
		} else {
			ViewGroup.LayoutParams lp = videoCoverImage.getLayoutParams();
			int width = coverBitmap.getWidth();
			int height = coverBitmap.getHeight();
			// Uses the same longer-side scaling as shared posts, with half the screen width as the
			// cap.
			int destWidth = screenWidth / 2;
			int w = 0, h = 0;
			boolean isw = true;
			if(height > width) isw = false;
			if (isw && width > destWidth) {
				h = (destWidth * height / width);
				w = destWidth;
			} else if (!isw && height > destWidth) {
				w = (destWidth * width / height);
				h = destWidth;
			} 
			if (h < 1 || w < 1) {
				w = width;
				h = height;
			}
			lp.width = w;
			lp.height = h;

			videoCoverImage.setLayoutParams(lp);
			videoCoverImage.setImageBitmap(coverBitmap);
			
			// Without a progress area or percent view, the play icon keeps the visibility given by
			// the layout.
			if (layoutProgress == null || txtPercent == null)
				return ;

			UploadProgress.Progress progress = UploadProgress.getChatUploadProgress(chat.getId());
			// Uses the same hiding rules as picture progress, but also swaps the play icon so it
			// shows only when the progress area is hidden.
			if(progress == null || progress.uploadOver
				|| chat.getCreateTime() + (1000 * 60 * 2) < System.currentTimeMillis()
				|| chat.getStatus() == 0) {
				layoutProgress.setVisibility(View.GONE);
				videoPlayImage.setVisibility(View.VISIBLE);
			} else {
				layoutProgress.setVisibility(View.VISIBLE);
				txtPercent.setVisibility(View.VISIBLE);
				videoPlayImage.setVisibility(View.GONE);
				txtPercent.setText(new DecimalFormat("##%").format((double) progress.sendSize / (double) progress.totalSize));
			}
		}
	}

	private void showBtnStatus() {
		if (btnFriendsAdd != null) {
			// Friend status 1 shows the button for this row and any other status hides it.
			if (chat.getFriendStatus() == 1) {
				btnFriendsAdd.setVisibility(View.VISIBLE);
			} else {
				btnFriendsAdd.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Callback from FileLoader after a voice file download; redrawing makes showRecordContent find
	 * the file in the cache.
	 */
	@Override
	public void loadFile() {
		notifyDataSetChanged();
	}

}
