/*
 * Displays one shared post, chosen by the "share_id" intent extra, as a video cover with a play
 * button, a single picture, or a swipeable set of pictures. The post is first read through
 * ShareOperate. If it is not available yet, a progress dialog is shown and the screen is drawn
 * later, when a matching broadcast arrives. DataReceiver is registered between onStart and onStop
 * and turns service broadcasts into handler messages, so all UI updates run on the main thread.
 * Requests go to a service as package-scoped broadcasts carrying a numeric "command" extra. Three
 * popup windows (share, copy and title menu) are closed by any touch on the screen.
 */
package com.syrario.activity.share;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.syrario.R;
import com.syrario.activity.PictureHandleActivity;
import com.syrario.activity.UserInfoActivity;
import com.syrario.activity.base.BaseGiftActivity;
import com.syrario.activity.setting.ReportActivity;
import com.syrario.core.PacketDigest;
import com.syrario.core.VideoPlayManager;
import com.syrario.data.enumeration.SexTypes;
import com.syrario.data.enumeration.UserTypes;
import com.syrario.data.provider.BlacklistDataProvider;
import com.syrario.data.provider.ShareInfoDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.file.ImageLoader;
import com.syrario.pojo.ShareInfo;
import com.syrario.pojo.UserInfo;
import com.syrario.util.AndroidUtil;
import com.syrario.util.CommonUtil;
import com.syrario.util.DensityUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.ShareUtil;
import com.syrario.util.StringUtils;
import com.syrario.util.bitmap.BitmapManager;
import com.syrario.widget.MyProgressDialog;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Besides showing the post, the activity acts as the playback end callback (playOver), as the
 * touch listener that closes popups, and as the ShareSDK result listener that each share() call
 * passes in.
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class BrowseShareVideoActivity extends BaseGiftActivity implements VideoPlayManager.PlayOverListener, View.OnTouchListener,PlatformActionListener {

	// Request code for the comment screen; onActivityResult reads the returned "num" only when
	// this code comes back.
	private static final int RESULT_REQ_CODE_COMMENT = 1;

	// Message codes for the handler below; every message, including code 0 which no case matches,
	// first cancels the progress dialog.
	private static final int SHARE_INFO_HANDLER_ID = 1;
	private static final int SHARE_MARK_SUCCESS_HANDLER_ID = 2;
	private static final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 3;
	private static final int FRIEND_INFO_HANDLER_ID = 4;
	private static final int SHARE_STATICTICS_REFRESH = 5;
	private static final int SHARE_VIDEO_START_PLAY = 7;
	
	
	// Shows a toast whose text is msg.obj when present, otherwise the string resource id in
	// msg.arg1.
	private static final int HANLDER_TIP = 10;
	private static final int HANDLER_PROGRESS = 11;
	
	private FrameLayout videoLayout;
	private ImageView imgCover;
	private ImageView imgPlay;
	private TextView txtRecordTime;
	private TextView txtIntroduce;
	private Button btnSupport;
	private Button btnRecomment;
	private TextView txtLabel1;
	private TextView txtLabel2;
	private TextView txtLabel3;
	private ImageView imgAvatar;
	private TextView txtName;
	private ImageView imgSex;
	private TextView txtTime;
	private Button btnComment;
	private RelativeLayout layoutSupport;
	private RelativeLayout layoutShareInfo;
	private RelativeLayout layoutTitleBar;
	private FrameLayout photoLayout;
	private ImageView imgDefaultCover;
	private ImageView imgDefaultPhoto;
	
	private Button btnLikes;
	
	// Inflated once in initCommon and reused as the content of every new PopupWindow, so the
	// listeners set on their children persist between showings.
	private View contentViewShare;
	private View contentViewCopy;
	private View contentViewTitleMenu;
	
	// Each popup field is non-null only while its window is or was just shown; the dismiss helpers
	// reset it to null so the next toggle builds a fresh window.
	private PopupWindow popupWindow;
	private PopupWindow popupWindowCopy;
	private PopupWindow popupWindowTitleMenu;
	
	// Read from the intent in initParams and defaults to 0; broadcasts are matched against it to
	// decide whether they concern this screen.
	private int shareId;
	private ShareInfo shareInfo;
	private UserInfo userInfo;

	private SurfaceView videoSurface;
	// For type 2 posts, the part of the description after '^'; onVideoPlayClick picks the playback
	// orientation argument from it.
	private String cameraPosition;
	private ShareInfoDataProvider shareInfoData;
	private UserDataProvider userData;
	private DataReceiver dataReceiver;
	private MyProgressDialog progressDialog;
	
	// Local guard against liking twice: set to 1 before the server answers and put back to 0 only
	// when the mark broadcast reports failure.
	private byte myScore;	
	// The description text without the '^' suffix; it is shown, copied and shared, and share() may
	// shorten it in place.
	private String shareDescription;
	
	private ViewPager viewPager;
	// One indicator dot per picture in the multi-picture pager; currentPage is the index of the
	// dot that is currently highlighted.
	private ImageView[] pages;
	private LinearLayout layoutPage;
	private int currentPage=0;
	private BlacklistDataProvider blacklistData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_video_comment_activity);
		findViews();
		initCommon();
		initParams();
		loadAndShowShareInfo(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new receiver is registered on each start and unregistered in onStop, so broadcasts are
		// handled only while the activity is visible.
		registerDataReceiver();
	}

	@Override
	protected void onResume() {
		setCurrentActivity(18);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Stops any running video whenever the activity leaves the foreground.
		VideoPlayManager.instance().stopPlayVideo(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancels the shared progress dialog so it is not left attached to the window of a
		// finished activity.
		cancelProgressDialog();
		super.onDestroy();
	}

	/**
	 * 找到布局文件中的控件
	 */
	private void findViews() {
		videoLayout = (FrameLayout) findViewById(R.id.layoutVideo);
		imgCover = (ImageView) findViewById(R.id.imgCover);
		imgPlay = (ImageView) findViewById(R.id.imgPlay);
		txtRecordTime = (TextView) findViewById(R.id.txtRecordTime);
		txtIntroduce = (TextView) findViewById(R.id.txtIntroduce);
		btnSupport = (Button) findViewById(R.id.btnSupport);
		btnRecomment = (Button) findViewById(R.id.btnRecomment);
		txtLabel1 = (TextView) findViewById(R.id.txtLabel1);
		txtLabel2 = (TextView) findViewById(R.id.txtLabel2);
		txtLabel3 = (TextView) findViewById(R.id.txtLabel3);
		imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
		txtName = (TextView) findViewById(R.id.txtName);
		imgSex = (ImageView) findViewById(R.id.imgSex);
		txtTime = (TextView) findViewById(R.id.txtTime);
		btnComment = (Button) findViewById(R.id.btnComment);
		layoutSupport = (RelativeLayout) findViewById(R.id.layoutSupport);
		layoutShareInfo = (RelativeLayout) findViewById(R.id.layoutShareInfo);
		layoutTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
		photoLayout=(FrameLayout)findViewById(R.id.layoutPhoto);
		viewPager=(ViewPager)findViewById(R.id.viewpagerPhoto);
		layoutPage=(LinearLayout)findViewById(R.id.page);
		imgDefaultCover=(ImageView)findViewById(R.id.imgDefaultCover);
		imgDefaultPhoto=(ImageView)findViewById(R.id.imgDefaultPhoto);
		
		
	}

	/**
	 * 初始化
	 */
	private void initCommon() {
		
		// Popup contents are inflated with no parent view; their size comes from the PopupWindow
		// constructors later on.
		contentViewShare=LayoutInflater.from(getApplicationContext()).inflate(R.layout.share_video_comment_share_dialog, null);
		contentViewCopy=LayoutInflater.from(getApplicationContext()).inflate(R.layout.realize_copy_dialog, null);
		contentViewTitleMenu=LayoutInflater.from(getApplicationContext()).inflate(R.layout.share_title_menu, null);
		btnLikes=(Button)contentViewTitleMenu.findViewById(R.id.btnLikes);
		
		shareInfoData = new ShareInfoDataProvider(this);
		userData = new UserDataProvider(this);
		
		// These views forward touches to onTouch, which closes every open popup and the gift
		// panel.
		videoLayout.setOnTouchListener(this);
		imgCover.setOnTouchListener(this);
		layoutShareInfo.setOnTouchListener(this);

		
		blacklistData=new BlacklistDataProvider(this);
		
		initShareEvent();
	}

	// Wires each platform icon in the share dialog to share() with that platform's name; Cancel
	// closes the dialog and restores the window alpha.
	private void initShareEvent(){
		
		ImageView imgShareSinaWeibo = (ImageView)contentViewShare.findViewById(R.id.imgShareSinaWeibo);
		ImageView imgShareQqWeibo = (ImageView)contentViewShare.findViewById(R.id.imgShareQqWeibo);
		ImageView imgShareQqZone = (ImageView)contentViewShare.findViewById(R.id.imgShareQqZone);
		ImageView imgShareWeixin = (ImageView)contentViewShare.findViewById(R.id.imgShareWeixin);
		Button btnCancel = (Button)contentViewShare.findViewById(R.id.btnCancel);
		imgShareSinaWeibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(SinaWeibo.NAME);
			}
		});
		
		imgShareQqWeibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(TencentWeibo.NAME);
			}
		});
		
		imgShareQqZone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(QZone.NAME);
			}
		});
		
		imgShareWeixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share(Wechat.NAME);
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	
	
	// Does nothing until shareInfo has loaded; otherwise it shows the share progress dialog and
	// opens the ShareSDK share for one platform, with this activity receiving the result.
	private void share(String platformName){
		if(shareInfo!=null){
			handler.sendEmptyMessage(HANDLER_PROGRESS);
			// When StringUtils.strLen reports more than 140, the text is cut to its first 139
			// characters, e.g. a 200-character description keeps characters 0 to 138; the field
			// itself changes, so later shares and copies use the shorter text.
			if(shareDescription!=null && StringUtils.strLen(shareDescription.toString())>140){
				shareDescription=shareDescription.substring(0, Math.min(139, shareDescription.length()));
			}
			String image="";
			// For multi-picture posts the cover URL holds several URLs joined by ';', and only the
			// first one is shared, e.g. "a.jpg;b.jpg" gives "a.jpg".
			if(shareInfo.getCoverUrl().indexOf(";")!=-1){//多图
				image=shareInfo.getCoverUrl().split(";")[0];
			}else{
				image=shareInfo.getCoverUrl();
			}
			ShareUtil.showOnekeyshare(BrowseShareVideoActivity.this, platformName, this,shareDescription,null,image);
		}
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
		// Only a completed share action shows the success toast; any other completed action just
		// closes the dialog.
		if(action == Platform.ACTION_SHARE){
			handler.obtainMessage(HANLDER_TIP, "分享成功").sendToTarget();
		}else{
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// A missing WeChat client gets its own tip; every other error shows the generic failure
		// toast.
		if(t instanceof WechatClientNotExistException){
			handler.obtainMessage(HANLDER_TIP, "请先下载安装微信客户端").sendToTarget();
		}else{
			handler.obtainMessage(HANLDER_TIP, "分享失败").sendToTarget();
		}
	}
	
	// Shares one dialog instance with showProgress: the share path uses a 90-second timeout with
	// the share-timeout text, and reuse only updates the timeout and the message.
	private void createProgressDialog(){
		if(progressDialog==null){
			progressDialog = new MyProgressDialog(this,
					90000, getString(R.string.share_timeout_error),
					getString(R.string.progress_tip),
					getString(R.string.progress_share));
		}else{
			progressDialog.setTimeout(90000);
			progressDialog.setMessage(getString(R.string.progress_share));
		}
		progressDialog.show();
	}
	private void initParams() {
		// A missing extra gives shareId 0.
		Intent intent = getIntent();
		shareId = intent.getIntExtra("share_id", 0);
	}

	/**
	 * 显示感悟信息
	 * 
	 * @param loadNetData
	 */
	private void loadAndShowShareInfo(boolean loadNetData) {
		// When ShareOperate returns null, only a progress dialog is shown; the "share.info"
		// broadcast then posts SHARE_INFO_HANDLER_ID, which calls this method again with false.
		shareInfo = ShareOperate.loadShareInfo(this, shareId, shareInfoData,
				loadNetData);
		if (shareInfo == null) {
			showProgress(R.string.get_shareinfo);
		} else {
			showVideoInfo();
			loadUserInfo();
			// Asks the service for this post's score, view and comment counts; the reply comes
			// back as the statistics broadcast.
			sendShareStatisticsCmd();
		}
	}

	/**
	 * 显示用户名
	 */
	private void loadUserInfo() {
		// Fills in the sharer's avatar, name and sex icon and decides whether the support button
		// is shown.
		if (shareInfo != null) {
			int shareUserId = shareInfo.getShareUserId();
			// Proceeds only when CommonUtil.isNotUserId returns false for the sharer id; otherwise
			// the user row is left unchanged.
			if (CommonUtil.isNotUserId(shareUserId) == false) {
				userInfo = ShareOperate.loadUserInfo(this,userData, shareUserId, (byte) 0);
				// Until the user record is available only the numeric id is shown; a later
				// "user.info" broadcast with status 1 reruns this method through
				// FRIEND_INFO_HANDLER_ID.
				if (userInfo == null) {
					txtName.setText(shareInfo.getShareUserId() + "");
					return;
				}
				ImageLoader.instance().showImageAsyn(imgAvatar, userInfo.getAvatar(),
								BitmapManager.getDefaultUserAvatar(this, shareInfo.getShareUserId(), userInfo.getSex()), 10 * 1000);
				txtName.setText(userInfo.getName());
				// Any sex value other than Male shows the female icon.
				if (userInfo.getSex() == SexTypes.Male.getValue()) {
					imgSex.setBackgroundResource(R.drawable.male_img);
				} else {
					imgSex.setBackgroundResource(R.drawable.female_img);
				}
				// Net effect: the support (gift) button is visible only when the sharer is a
				// Master user and is not the current user; in both other cases it is hidden and
				// the recommend button gets an icon.
				if(userInfo.getUserType() == UserTypes.Master.getValue()){
					if(shareInfo.getShareUserId() == PacketDigest.instance().getUserId()){
						//隐藏“支持”按钮
						btnSupport.setVisibility(View.GONE);
						//设置“推荐”按钮的图标
						Drawable drawable = this.getResources().getDrawable(R.drawable.share_recomment_img);
						// setCompoundDrawables draws with the drawable's own bounds, so the bounds
						// have to be set first or the icon would not be drawn at its natural size.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						btnRecomment.setCompoundDrawables(drawable, null, null, null);
						btnRecomment.setCompoundDrawablePadding(DensityUtil.dip2px(this, 20));
					}else{
						//显示“支持”按钮
						btnSupport.setVisibility(View.VISIBLE);
					}
				}else{
					//隐藏“支持”按钮
					btnSupport.setVisibility(View.GONE);
					//设置“推荐”按钮的图标
					Drawable drawable = this.getResources().getDrawable(R.drawable.share_recomment_img);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					btnRecomment.setCompoundDrawables(drawable, null, null, null);
					btnRecomment.setCompoundDrawablePadding(DensityUtil.dip2px(this, 20));
				}
			}
		}
	}

	/**
	 * 显示进度条
	 * 
	 * @param strProgress
	 */
	private void showProgress(int strProgress) {
		// Same shared dialog as createProgressDialog but with a 30-second timeout and
		// network-instability text when it is first created; reuse changes only the message, so
		// the earlier timeout stays.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this,
					30000, getString(R.string.net_instability),
					getString(R.string.progress_tip),
					getString(strProgress));
		} else {
			progressDialog.setMessage(getString(strProgress));
		}
		progressDialog.show();
	}

	/**
	 * 取消进度条
	 */
	private void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * 显示感悟信息
	 */
	private void showVideoInfo() {
		// Each helper reads from shareInfo, so this runs only after shareInfo is non-null;
		// showScore writes to the like button in the title menu view, which exists even before the
		// menu is shown.
		showVideoPicture();
		showVideoName();
		showRecordTime();
		showShareTime();
		showCommentCount();
		showTag();
		showScore();
	}
	
	// Builds one indicator dot per URL, then a pager whose pages are created lazily and sized to
	// the screen width.
	private void showPhoto(final String[] photos){
		pages=new ImageView[photos.length];
		layoutPage.removeAllViews();
		for(int i=0;i<pages.length;i++){
			ImageView imgPages=new ImageView(this);
			imgPages.setLayoutParams(new ViewGroup.LayoutParams(10,10));
			pages[i]=imgPages;
			// The first dot starts highlighted to match page 0.
			if(i==0){
				imgPages.setBackgroundResource(R.drawable.photo_page_focused);
			}else{
				imgPages.setBackgroundResource(R.drawable.lead_page_focused);
			}
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin=5;
			params.rightMargin=5;
			layoutPage.addView(imgPages,params);
		}
		
		PagerAdapter adapter=new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself, so view and key are the same
				// object.
				return arg0==arg1;
			}
			
			@Override
			public int getCount() {
				return photos.length;
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
			    ImageView imgPhoto = new ImageView(BrowseShareVideoActivity.this); 
				final String cover=photos[position];
				// Loads the picture asynchronously, with imgDefaultPhoto and a default bitmap
				// standing in until it arrives.
				ImageLoader.instance().showImageAsyn(imgPhoto, imgDefaultPhoto, cover, 
						BitmapManager.getDefaultBrowseShareAvatar(BrowseShareVideoActivity.this,(byte) 1), 345600);
				container.addView(imgPhoto);
				imgPhoto.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						Intent intent = new Intent(BrowseShareVideoActivity.this, PictureHandleActivity.class);
						intent.putExtra("picture_url", cover);
						intent.putExtra("entry", 2);
						startActivity(intent);
						// Returning false leaves the long click unconsumed after opening the
						// picture screen.
						return false;
					}
				});
				return imgPhoto;
			}

		
		};
		// Height follows the post's aspect ratio at full screen width, e.g. width 1080 px with a
		// 1080x1920 post gives 1080*1920/1080 = 1920 px; when either stored size is below 1 the
		// first cached bitmap's size is used, or else the screen's own size.
		DisplayMetrics dm =AndroidUtil.getDisplayMetrics(this);
		ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
		lp.width = dm.widthPixels;
		int sheight = shareInfo.getHeight();
		int swidth = shareInfo.getWidth();
		if(sheight<1||swidth<1){
			Bitmap bitmap=ImageLoader.instance().getCacheImage(photos[0], 345600);
			if(bitmap!=null){
				sheight=bitmap.getHeight();
				swidth=bitmap.getWidth();
			}else{
				sheight=dm.heightPixels;
				swidth=dm.widthPixels;
			}
		}
		// The divisor is kept at least 1 so a zero width cannot divide by zero.
		lp.height = lp.width*sheight /(swidth<1?1:swidth);
		viewPager.setLayoutParams(lp);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Moves the highlight from the old dot to the new one, then recomputes the pager
				// height, using the selected page's cached bitmap when the post has no stored
				// size.
				pages[currentPage].setBackgroundResource(R.drawable.lead_page_focused);
				currentPage=position;
				pages[position].setBackgroundResource(R.drawable.photo_page_focused);
				DisplayMetrics dm =AndroidUtil.getDisplayMetrics(BrowseShareVideoActivity.this);
				ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
				lp.width = dm.widthPixels;
				int sheight = shareInfo.getHeight();
				int swidth = shareInfo.getWidth();
				if(sheight<1||swidth<1){
					Bitmap bitmap=ImageLoader.instance().getCacheImage(photos[position], 345600);
					if(bitmap!=null){
						sheight=bitmap.getHeight();
						swidth=bitmap.getWidth();
					}else{
						sheight=dm.heightPixels;
						swidth=dm.widthPixels;
					}
				}
				lp.height = lp.width*sheight /(swidth<1?1:swidth);
				viewPager.setLayoutParams(lp);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
	}
	
	/**
	 * 显示封面
	 */
	private void showVideoPicture() {
		// Type 1 with a ';' in the cover URL is a multi-picture post and uses the pager;
		// everything else uses the single cover view.
		if(shareInfo.getType()==1&&shareInfo.getCoverUrl().indexOf(";")!=-1){//多图片
			videoLayout.setVisibility(View.GONE);
			photoLayout.setVisibility(View.VISIBLE);
			final String[] photos = shareInfo.getCoverUrl().split(";");
			showPhoto(photos);
		}else{
			videoLayout.setVisibility(View.VISIBLE);
			photoLayout.setVisibility(View.GONE);
			final String coverUrl = shareInfo.getCoverUrl();
			// Type 1 without ';' is a single picture, so the play icon and duration are hidden;
			// other types show both.
			if (shareInfo.getType() == 1) {
				imgPlay.setVisibility(View.GONE);
				txtRecordTime.setVisibility(View.GONE);
			} else {
				imgPlay.setVisibility(View.VISIBLE);
				txtRecordTime.setVisibility(View.VISIBLE);
			}
			DisplayMetrics dm =AndroidUtil.getDisplayMetrics(this);
			ViewGroup.LayoutParams lp = imgCover.getLayoutParams();
			lp.width = dm.widthPixels;
			int sheight = shareInfo.getHeight();
			int swidth = shareInfo.getWidth();
			// Same fallback chain as in showPhoto: stored size, then cached bitmap size, then
			// screen size.
			if(sheight<1||swidth<1){
				Bitmap bitmap=ImageLoader.instance().getCacheImage(coverUrl, 345600);
				if(bitmap!=null){
					sheight=bitmap.getHeight();
					swidth=bitmap.getWidth();
				}else{
					sheight=dm.heightPixels;
					swidth=dm.widthPixels;
				}
			}
			lp.height = lp.width*sheight /(swidth<1?1:swidth);
			imgCover.setLayoutParams(lp);
			ImageLoader.instance().showImageAsyn(imgCover, imgDefaultCover, coverUrl, 
					BitmapManager.getDefaultBrowseShareAvatar(this,shareInfo.getType()), 345600);
			// Only picture posts open the picture screen on a long press; video covers keep the
			// tap-to-play behaviour.
			if(shareInfo.getType()==1){
				imgCover.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						Intent intent = new Intent(BrowseShareVideoActivity.this, PictureHandleActivity.class);
						intent.putExtra("picture_url", coverUrl);
						intent.putExtra("entry", 2);
						startActivity(intent);
						return false;
					}
				});
			}
		}
	}

	/**
	 * 显示视频名称
	 */
	private void showVideoName() {
		// With an empty description nothing is set here, and shareDescription stays at its
		// previous value, null on first load.
		if (!StringUtils.isEmpty(shareInfo.getShareDescription())) {
			if(shareInfo.getType()==2){
				if(shareInfo.getShareDescription().indexOf("^")!=-1){
					// Type 2 descriptions carry the camera position after '^', e.g. "nice view^90"
					// gives the text "nice view" and the position "90".
					shareDescription = shareInfo.getShareDescription().split("\\^")[0];
					cameraPosition = shareInfo.getShareDescription().split("\\^")[1];
				}else{
					shareDescription= shareInfo.getShareDescription();
					// "0" contains neither "90" nor "270", so onVideoPlayClick passes orientation
					// 2 for it.
					cameraPosition = "0";
				}
			}else{
				shareDescription= shareInfo.getShareDescription();
			}
			SpannableString style = new SpannableString(shareDescription);
			// 正则表达式，解析http://开头的网址
			String pattern = "(?i)http://[^\u4e00-\u9fa5]+";
			Pattern p = Pattern.compile(pattern);
			final Matcher m = p.matcher(shareDescription);
			while (m.find()) {
				final String urlStr = m.group();
				int index = m.start();
				// Each match gets blue colour, underline and a click span over the same range, and
				// the click opens the matched text as a URI.
				style.setSpan(new ForegroundColorSpan(0xFF0000FF), index,
						(index + urlStr.length()),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new UnderlineSpan(), index, (index + urlStr
						.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				style.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View v) {

						Uri uri = Uri.parse(urlStr);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				}, index, (index + urlStr.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			txtIntroduce.setText(style);
			// ClickableSpan only receives clicks when the TextView uses LinkMovementMethod.
			txtIntroduce.setMovementMethod(LinkMovementMethod.getInstance());
			txtIntroduce.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// A long press toggles the copy popup and highlights the text while it is
					// shown; returning true consumes the long press.
					if (popupWindowCopy != null && popupWindowCopy.isShowing()) {
						popupWindowCopy.dismiss();
						popupWindowCopy = null;
					} else {
						txtIntroduce.setBackgroundResource(R.color.light_gray);
						classifyCopyPopupWindow(shareDescription);
					}
					return true;
				}
			});
		}

	}

	/**
	 * 显示录制时间
	 */
	private void showRecordTime() {
		// Formats seconds as mm:ss with zero padding, e.g. 125 gives "02:05"; minutes are not
		// capped, so 3725 gives "62:05".
		int videoRecordTime = shareInfo.getPlayTime();
		int s = videoRecordTime % 60;
		int m = videoRecordTime / 60;
		txtRecordTime.setText((m >= 10 ? m : ("0" + m)) + ":"
				+ (s >= 10 ? s : ("0" + s)));
	}

	/**
	 * 显示评论数量
	 */
	private void showCommentCount() {
		// Counts above 99 show as "99+".
		if (shareInfo.getCommentCount() > 99) {
			btnComment.setText("评论(99+)");
		} else {
			btnComment.setText("评论(" + shareInfo.getCommentCount() + ")");
		}
	}

	/**
	 * 显示添加时间
	 */
	private void showShareTime() {
		this.txtTime.setText("感悟时间：" + CommonUtil.getTimeFormatContainToday(shareInfo.getTime()));
	}

	/**
	 * 显示评分
	 */
	private void showScore() {
		int score = shareInfo.getScore();
		btnLikes.setText(String.valueOf(score));
	}

	/**
	 * 显示标签
	 */
	private void showTag() {
		// Tags are comma separated and shown in reverse order, e.g. "a,b,c" puts c in label 1, b
		// in label 2 and a in label 3; a list with more than three tags still fills the labels
		// from indexes 0 to 2 only.
		String tag = shareInfo.getTag();
		if(StringUtils.isEmpty(tag)){
			txtLabel1.setVisibility(View.GONE);
			txtLabel2.setVisibility(View.GONE);
			txtLabel3.setVisibility(View.GONE);
		}else{
			String[] tagValue = tag.split(",");
			if (tagValue.length >= 3) {
				txtLabel1.setText("【" + tagValue[2] + "】");
				txtLabel2.setText("【" + tagValue[1] + "】");
				txtLabel3.setText("【" + tagValue[0] + "】");
			}else if(tagValue.length==2){
				txtLabel1.setText("【" + tagValue[1] + "】");
				txtLabel2.setText("【" + tagValue[0] + "】");
				txtLabel3.setVisibility(View.GONE);
			}else if(tagValue.length==1){
				txtLabel1.setText("【" + tagValue[0] + "】");
				txtLabel2.setVisibility(View.GONE);
				txtLabel3.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 点击信息，跳转到用户信息activity
	 * 
	 * @param view
	 */
	public void onUserClick(View view) {
		// Tapping your own post shows a toast instead of opening your profile.
		int shareUserId = shareInfo.getShareUserId();
		if (shareUserId == PacketDigest.instance().getUserId()) {
			Toast.makeText(this, R.string.is_my_id, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, UserInfoActivity.class);
		intent.putExtra("user_id", shareUserId);
		startActivity(intent);
	}

	/**
	 * 评论按钮
	 * 
	 * @param view
	 */
	public void onCommentBtnClick(View view) {
		// The comment screen returns the new count in "num", which onActivityResult reads.
		Intent intent = new Intent(this, BrowseShareVideoCommentActivity.class);
		intent.putExtra("share_id", shareId);
		startActivityForResult(intent, RESULT_REQ_CODE_COMMENT);
		overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
	}

	/**
	 * 推荐按钮
	 * 
	 * @param view
	 */
	public void onRecommentClick(View view) {
		Intent intent = new Intent(this,
				BrowseShareVideoRecommentActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
	}

	/**
	 * 支持按钮
	 * 
	 * @param view
	 */
	public void onSupportBtnClick(View view) {
		// Toggles the gift panel; on opening, the base class's gift view is shown for this post,
		// named by the user's name or by the numeric id if the user record has not loaded.
		if (layoutSupport.getVisibility() == View.VISIBLE) {
			layoutSupport.setVisibility(View.GONE);
		} else {
			layoutSupport.setVisibility(View.VISIBLE);
			showGiftView(shareId, GiftSendType.Share, userInfo != null ? userInfo.getName() : String.valueOf(shareInfo.getShareUserId()));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Takes the returned count only when it is higher than the current one, so a stale result
		// cannot lower it.
		if (RESULT_REQ_CODE_COMMENT == requestCode && data != null) {
			int commentNum = data.getIntExtra("num",
					shareInfo.getCommentCount());
			if (commentNum > shareInfo.getCommentCount()) {
				shareInfo.setCommentCount(commentNum);
			}
			handler.sendEmptyMessage(SHARE_STATICTICS_REFRESH);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void onReportbtnClick() {
		Intent intent = new Intent(this, ReportActivity.class);
		// The report screen gets the display name built from the user's name, or from the numeric
		// id when no user record is loaded.
		intent.putExtra("name", CommonUtil.displayName(userInfo != null ? userInfo.getName() : String.valueOf(shareInfo.getShareUserId()),
				shareInfo.getShareUserId()));

		startActivity(intent);
	}

	private void onLikeBtnClick() {
		// A second like is refused locally, without any request, as soon as myScore is positive.
		if (myScore > 0) {
			Toast.makeText(this, R.string.share_mark_yet, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		myScore = 1;
		sendShareMarkCmd(shareId, myScore);
	}

	private void onShareBtnClick() {
		// Toggles the share dialog; closing it this way does not go through dismiss(), so the
		// window alpha set by classifyPopupWindow is not restored here.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		} else {
			classifyPopupWindow();
		}
	}

	/**
	 * 发送礼物布局隐藏
	 */
	private void sendGiftGone() {
		if (layoutSupport.getVisibility() == View.VISIBLE) {
			layoutSupport.setVisibility(View.GONE);
		}
	}

	/**
	 * 回退按钮
	 * 
	 * @param view
	 */
	public void onReturnBtnClick(View view) {
		this.finish();
	}

	/**
	 * 消息处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			cancelProgressDialog();
			switch (msg.what) {
			case SHARE_INFO_HANDLER_ID:
				loadAndShowShareInfo(false);
				break;
			case SHARE_MARK_SUCCESS_HANDLER_ID:
				// Updates the score locally instead of fetching statistics again.
				shareInfo.setScore(shareInfo.getScore() + 1);
				shareInfo.setMyScore((byte) 1);
				showScore();
				break;
			case CANCLEL_PROGRESSDIALOG_HANDLER_ID:
				cancelProgressDialog();
				break;
			case FRIEND_INFO_HANDLER_ID:
				loadUserInfo();
				break;
			case SHARE_STATICTICS_REFRESH:
				showCommentCount();
				showScore();
				break;
			case SHARE_VIDEO_START_PLAY:
				startPlay();
				break;
			case HANLDER_TIP:
				if(msg.obj!=null){
					Toast.makeText(BrowseShareVideoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(BrowseShareVideoActivity.this, msg.arg1, Toast.LENGTH_SHORT).show();
				}
				break;
			case HANDLER_PROGRESS:
				createProgressDialog();
				break;
			}
		}
	};

	/**
	 * 注册接收器
	 */
	private void registerDataReceiver() {
		// Listens to service replies for statistics, marks, post info, comments, user info, gift
		// status, video start and blacklist changes.
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.share.statistics");
		filter.addAction("cn.syrario.action.share.mark");
		filter.addAction("cn.syrario.action.share.info");
		filter.addAction("cn.syrario.action.share.comment");
		filter.addAction("cn.syrario.action.user.info");
		filter.addAction("cn.syrario.action.share.gift.send.status");
		filter.addAction("cn.syrario.action.video.play");
		filter.addAction("cn.syrario.add.blacklist");
		filter.addAction("cn.syrario.remove.blacklist");
		registerNotExportedReceiver(dataReceiver, filter);
	}

	/**
	 * 反注册接收器
	 */
	private void unregisterDataReceiver() {
		// Pairs with registerDataReceiver in onStart.
		unregisterReceiver(dataReceiver);
	}

	/**
	 * 接收器
	 */
	class DataReceiver extends BroadcastReceiver {
		private void showTip(int strTip) {
			Toast.makeText(BrowseShareVideoActivity.this, strTip,
					Toast.LENGTH_LONG).show();
		}

		private boolean isNotCurrentShareId(Intent intent) {
			return isCurrentShareId(intent) == false;
		}

		private boolean isCurrentShareId(Intent intent) {
			// A broadcast without "share_id" reads as 0 and is treated as current only when this
			// screen's shareId is also 0.
			int shareId = intent.getIntExtra("share_id", 0);
			if (shareId == BrowseShareVideoActivity.this.shareId) {
				return true;
			}
			return false;
		}

		private void shareInfoRefresh(Intent intent) {
			if (isNotCurrentShareId(intent)) {
				return;
			}
			byte status = intent.getByteExtra("status", (byte) 0);
			// Status 1 reloads the post from local data through the handler; any other status
			// shows a toast and closes the screen.
			if (status == 1) {
				BrowseShareVideoActivity.this.handler
						.sendEmptyMessage(SHARE_INFO_HANDLER_ID);
			} else {
				showTip(R.string.share_not_exits);
				BrowseShareVideoActivity.this.finish();
			}
		}

		private void userInfoRefresh(Intent intent) {
			byte status = intent.getByteExtra("status", (byte) 0);
			if (status == 1) {
				BrowseShareVideoActivity.this.handler
						.sendEmptyMessage(FRIEND_INFO_HANDLER_ID);
			}
		}

		private void shareMarkResult(Intent intent) {
			if (isNotCurrentShareId(intent)) {
				return;
			}
			// Result 1 is success, 0 failure, 2 already liked and 3 post missing; on success a
			// fixed "love this" comment is also sent, using the elapsed realtime as its id.
			byte result = intent.getByteExtra("result", (byte) 0);
			switch (result) {
			case 1:
				BrowseShareVideoActivity.this.sendShareCommentCmd(
						BrowseShareVideoActivity.this.shareId,
						SystemClock.elapsedRealtime(), 0, "喜爱这个感悟！");
				BrowseShareVideoActivity.this.handler
						.sendEmptyMessage(SHARE_MARK_SUCCESS_HANDLER_ID);
				showTip(R.string.share_mark_success);
				break;

			case 0:
				// Clearing the local flag lets the user try liking again.
				BrowseShareVideoActivity.this.myScore = 0;
				showTip(R.string.share_mark_fail);
				break;

			case 3:
				showTip(R.string.share_not_exist);
				break;

			case 2:
				showTip(R.string.share_mark_yet);
				break;
			}
		}

		private void shareStatisticsRefresh(Intent intent) {
			int[] shareIds = intent.getIntArrayExtra("share_id");
			int[] score = intent.getIntArrayExtra("score");
			int[] viewCount = intent.getIntArrayExtra("view_count");
			int[] commentCount = intent.getIntArrayExtra("comment_count");
			// The four arrays are parallel, so all must be present, non-empty and the same length,
			// e.g. ids [5,9] need exactly two scores, two view counts and two comment counts.
			if (shareIds == null
					|| score == null
					|| viewCount == null
					|| commentCount == null
					|| shareIds.length == 0
					|| (shareIds.length != score.length
							|| shareIds.length != viewCount.length || shareIds.length != commentCount.length)) {
				return;
			}
			// Copies the entry whose id matches this screen into shareInfo and stops at the first
			// match.
			for (int i = 0; i < shareIds.length; i++) {
				if (shareIds[i] == BrowseShareVideoActivity.this.shareId) {
					BrowseShareVideoActivity.this.shareInfo.setScore(score[i]);
					BrowseShareVideoActivity.this.shareInfo
							.setViewCount(viewCount[i]);
					BrowseShareVideoActivity.this.shareInfo
							.setCommentCount(commentCount[i]);
					BrowseShareVideoActivity.this.handler
							.obtainMessage(SHARE_STATICTICS_REFRESH).sendToTarget();
					break;
				}
			}
		}

		private void giftSendStatus(Intent intent) {
			// Closes the gift panel for any gift result, before the share id filter.
			BrowseShareVideoActivity.this.sendGiftGone();

			if (isNotCurrentShareId(intent)) {
				return;
			}
			byte status = intent.getByteExtra("status", (byte) 0);
			// Status 1 is success and also starts the support bell; 4 opens the not-enough-money
			// dialog from the base class.
			switch (status) {
			case 1:
				showTip(R.string.send_gift_success);
				BrowseShareVideoActivity.this.startSupportBell();
				break;

			case 0:
				showTip(R.string.send_gift_fail);
				break;

			case 2:
				showTip(R.string.gift_not_exits);
				break;

			case 3:
				showTip(R.string.share_not_exits);
				break;

			case 4:
				BrowseShareVideoActivity.this.showMoneyNotEnoughDialog();
				break;
			case 5:
				showTip(R.string.not_gifts);
				break;
			}
		}

		private void shareCommentResult(Intent intent) {
			if (isNotCurrentShareId(intent)) {
				return;
			}

			// Only status 1 counts as a new comment and increments the local count.
			byte result = intent.getByteExtra("status", (byte) 0);
			switch (result) {
			case 1:
				BrowseShareVideoActivity.this.shareInfo
						.setCommentCount(BrowseShareVideoActivity.this.shareInfo
								.getCommentCount() + 1);
				BrowseShareVideoActivity.this.handler
						.sendEmptyMessage(SHARE_STATICTICS_REFRESH);
				break;
			}
		}

		private void addBlackResult(Intent intent) {
			byte result = intent.getByteExtra("result", (byte) 0);
			switch (result) {
				case 1:
					showTip(R.string.add_black_success);
					break;
				case 0:
					showTip(R.string.add_black_fail);
					break;
			}
		}
		
		private void removeBlackResult(Intent intent){
			byte result = intent.getByteExtra("result", (byte) 0);
			switch (result) {
				case 1:
					showTip(R.string.remove_black_success);
					break;
				case 0:
					showTip(R.string.remove_black_fail);
					break;
			}
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast this receiver gets, relevant or not, closes the progress dialog.
			BrowseShareVideoActivity.this.handler
					.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
			// 用户详细信息
			String action = intent.getAction();
			if (action.equals("cn.syrario.action.user.info")) {
				userInfoRefresh(intent);
			}
			// 分享详细信息
			else if (action.equals("cn.syrario.action.share.info")) {
				shareInfoRefresh(intent);
			}
			// 分享评价结果
			else if (action.equals("cn.syrario.action.share.mark")) {
				shareMarkResult(intent);
			}
			// 分享统计信息
			else if (action.equals("cn.syrario.action.share.statistics")) {
				shareStatisticsRefresh(intent);
			}
			// 礼物发送结果
			else if (action.equals("cn.syrario.action.share.gift.send.status")) {
				giftSendStatus(intent);
			}
			// 分享评论结果
			else if (action.equals("cn.syrario.action.share.comment")) {
				shareCommentResult(intent);
			}
			else 	if (action.equals("cn.syrario.action.video.play")) {
				BrowseShareVideoActivity.this.handler
						.sendEmptyMessage(SHARE_VIDEO_START_PLAY);
			}
			// 加入黑名单
			else if(action.equals("cn.syrario.add.blacklist")){
				addBlackResult(intent);
			}
			// 从黑名单中去掉
			else if(action.equals("cn.syrario.remove.blacklist")){
				removeBlackResult(intent);
			}
		}
	}

	/**
	 * 向服务发送分享评价的命令
	 * 
	 * @param shareId
	 * @param myScore
	 */
	private void sendShareMarkCmd(int shareId, byte myScore) {
		// Commands travel as broadcasts restricted to this app's package; 1309 is the command code
		// used for marking a post.
		Intent intent = new Intent("cn.syrario.action.service");
		intent.setPackage(getPackageName());
		intent.putExtra("command", 1309);
		intent.putExtra("share_id", shareId);
		intent.putExtra("my_score", myScore);
		sendBroadcast(intent);
	}

	/**
	 * 向服务发送获取分享统计的命令
	 */
	private void sendShareStatisticsCmd() {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.setPackage(getPackageName());
		intent.putExtra("command", 1307);
		// The id is sent as a one-element array, matching the parallel arrays in the statistics
		// reply.
		intent.putExtra("share_id", new int[] { shareId });
		sendBroadcast(intent);
	}

	// Runs only while no surface exists: it shows a loading image, builds a surface with the
	// cover's size and inserts it as child 0 of the video layout, beneath the cover and play
	// views.
	public void onVideoPlayClick(View view) {
		if (videoSurface == null) {
			imgCover.setImageResource(R.drawable.video_loading);
			imgPlay.setVisibility(View.GONE);
			imgDefaultCover.setVisibility(View.GONE);
			videoSurface = (SurfaceView) getLayoutInflater().inflate(R.layout.share_video_surfaceview, null).findViewById(R.id.video);
			videoSurface.setLayoutParams(imgCover.getLayoutParams());
			videoSurface.setKeepScreenOn(true);
			videoLayout.addView(videoSurface, 0);
			String videoUrl = shareInfo.getContent();
			if (videoUrl.startsWith("rtmp://") && videoUrl.endsWith(".flv")) {
				videoUrl = videoUrl.substring(0, videoUrl.length() - 4);
			}
			// The last argument is 0 when the camera position contains "90", 1 when it contains
			// "270" and 2 otherwise, including when no position is known.
			if (cameraPosition != null && cameraPosition.contains("90")) {
				VideoPlayManager.instance().starPlayVideo(this,videoSurface, videoUrl,shareInfo.getPlayTime(), txtRecordTime, 0);
			} else if (cameraPosition != null && cameraPosition.contains("270")) {
				VideoPlayManager.instance().starPlayVideo(this,videoSurface, videoUrl,shareInfo.getPlayTime(), txtRecordTime, 1);
			} else {
				VideoPlayManager.instance().starPlayVideo(this,videoSurface, videoUrl,shareInfo.getPlayTime(), txtRecordTime, 2);
			}
		}

	}

	// Called when the video.play broadcast arrives; it reruns showVideoPicture to size the layout
	// again, hides the cover and play views and resets the player's timer.
	private void startPlay() {
		if (videoSurface != null) {
			showVideoPicture();
			imgCover.setVisibility(View.GONE);
			imgPlay.setVisibility(View.GONE);
			imgDefaultCover.setVisibility(View.GONE);
			VideoPlayManager.instance().resetTimer();
		}

	}

	// 播放完成后的操作
	@Override
	public void playOver() {
		// Removes child 0, which is the surface inserted by onVideoPlayClick, then brings the
		// cover back and resets the duration text; clearing videoSurface lets the next tap start
		// playback again.
		if (videoSurface != null) {
			videoLayout.removeViewAt(0);
			videoSurface.setOnTouchListener(null);
			videoSurface = null;
			imgCover.setVisibility(View.VISIBLE);
			imgPlay.setVisibility(View.VISIBLE);
			showRecordTime();
		}
	}

	@Override
	public void getPicturePath(String pictruePath) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		sendGiftGone();
		dismiss();
		dismissCopy();
		dismissTitleMenu();
		txtIntroduce.setBackgroundResource(android.R.color.transparent);
		return false;
	}
	@Override  
	public boolean onTouchEvent(MotionEvent event)  
	{  
	    sendGiftGone();
	    dismiss();
	    dismissCopy();
	    dismissTitleMenu();
	    txtIntroduce.setBackgroundResource(android.R.color.transparent);
	    return super.onTouchEvent(event);
	}  
	
	// Sends a comment command (code 1313) for the post; its reply arrives as the "share.comment"
	// broadcast.
	private void sendShareCommentCmd(int shareId, long id, int commentId,
			String content) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.setPackage(getPackageName());
		intent.putExtra("command", 1313);
		intent.putExtra("share_id", shareId);
		intent.putExtra("id", id);
		intent.putExtra("comment_id", commentId);
		intent.putExtra("content", content);
		sendBroadcast(intent);
	}

	// Centres the share dialog over the background layout and dims the window to half alpha;
	// dismiss() restores it.
	private void classifyPopupWindow() {
		popupWindow = new PopupWindow(findViewById(R.id.layoutBackground),ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(contentViewShare);
		popupWindow.setFocusable(false);
		popupWindow.showAtLocation((View) findViewById(R.id.layoutBackground), Gravity.CENTER, 0, 0);
		backgroundAlpha((float) 0.5);
	}

	// Changes the whole activity window's alpha, from 0 (transparent) to 1 (opaque).
	private void backgroundAlpha(float bgAlpha) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	private void classifyCopyPopupWindow(final String introduce) {
		// A 60dp square popup shown just below the description text.
		popupWindowCopy = new PopupWindow(findViewById(R.id.layoutBackground),
				DensityUtil.dip2px(this, 60), DensityUtil.dip2px(this, 60));
		popupWindowCopy.setContentView(contentViewCopy);
		popupWindowCopy.setFocusable(false);
		popupWindowCopy.showAsDropDown(txtIntroduce);
		ImageButton imgbtnCopy = (ImageButton)contentViewCopy.findViewById(R.id.imgbtnCopy);
		imgbtnCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissCopy();
				txtIntroduce.setBackgroundResource(android.R.color.transparent);
				// Copies the description as captured when the popup was built.
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(introduce);
			}
		});

	}
	
	private void dismissCopy(){
		if (popupWindowCopy != null && popupWindowCopy.isShowing()) {
			popupWindowCopy.dismiss();
			popupWindowCopy = null;
		}
	}
	
	// Restores the window alpha only when a showing share dialog was actually closed.
	private void dismiss(){
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
			backgroundAlpha((float) 1);
		}
	}
	
	private void dismissTitleMenu(){
		if (popupWindowTitleMenu != null && popupWindowTitleMenu.isShowing()) {
			popupWindowTitleMenu.dismiss();
			popupWindowTitleMenu = null;
		}
	}
	
	/**
	 * 标题栏菜单按钮响应
	 * @param view
	 */
	public void onTitleMenuClick(View view){
		// Toggles the title menu: closes it if showing, otherwise builds a new window.
		if (isPopupWindowShow()){
			popupWindowTitleMenu.dismiss();
			popupWindowTitleMenu = null;
		} else {
			createPopupWindow();
		}
	} 
	
	/**
	 * 判断弹出窗口是否显示
	 * @return
	 */
	private boolean isPopupWindowShow(){
		if (popupWindowTitleMenu != null && popupWindowTitleMenu.isShowing()){
			return true;
		}
		return false;
	}
	
	/**
	 * 创建弹出窗口
	 */
	private void createPopupWindow() {
		// Click listeners are set again each time because the menu's content view is reused;
		// btnLikes was looked up in initCommon so showScore can update it at any time.
		popupWindowTitleMenu = new PopupWindow(findViewById(R.id.layoutBackground), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindowTitleMenu.setContentView(contentViewTitleMenu);
		popupWindowTitleMenu.setFocusable(false);
		popupWindowTitleMenu.showAsDropDown(layoutTitleBar);
		//赞
		btnLikes.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				dismissTitleMenu();;
				onLikeBtnClick();
			}
		});
		//分享
		Button btnShare=(Button)contentViewTitleMenu.findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissTitleMenu();;
				onShareBtnClick();
			}
		});
		//黑名单
		Button btnBlack=(Button)contentViewTitleMenu.findViewById(R.id.btnBlack);
		btnBlack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissTitleMenu();;
				// Toggles by the local blacklist record; the outcome arrives later as the add or
				// remove blacklist broadcast.
				if(blacklistData.isBlackList(shareInfo.getShareUserId())){
					//已经是黑名单，则从黑名单移除
					ShareOperate.removeBlack(BrowseShareVideoActivity.this, shareInfo.getShareUserId());
				}else{
					ShareOperate.addBlack(BrowseShareVideoActivity.this, shareInfo.getShareUserId());
				}
			}
		});
		//举报
		Button btnReport=(Button)contentViewTitleMenu.findViewById(R.id.btnReport);
		btnReport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissTitleMenu();;
				onReportbtnClick();
			}
		});
	}
}
