/*
 * Lets a user describe and publish either a set of photos (type 1) or a recorded video with its
 * cover (type 2), as chosen by the launch extras. Selected photos are decoded on a worker thread
 * into the bitmap list the photo grid adapter reads. One main-thread Handler takes grid refreshes,
 * play-time ticks, tips, progress and platform-icon messages from that thread, from the play Timer
 * and from the share callbacks. The release button turns the description, one to three chosen
 * labels and renamed or copied media files into a ShareQueue row, saves it and reloads the upload
 * queue. Each platform icon instead runs a one-key share through ShareUtil, whose outcome returns
 * through the PlatformActionListener methods.
 */
package com.syrario.activity.share;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.syrario.R;
import com.syrario.activity.PictureHandleActivity;
import com.syrario.activity.base.BaseActivity;
import com.syrario.adapter.PhotoPublishAdapter;
import com.syrario.adapter.ShareVideoLabelAdapter;
import com.syrario.core.PacketDigest;
import com.syrario.core.VideoPlayManager;
import com.syrario.data.enumeration.UserTypes;
import com.syrario.data.provider.ShareQueueDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.file.FileManager;
import com.syrario.pojo.ShareQueue;
import com.syrario.pojo.UserInfo;
import com.syrario.share.FileUtils;
import com.syrario.share.ShareUpload;
import com.syrario.util.AndroidUtil;
import com.syrario.util.CommonUtil;
import com.syrario.util.ShareUtil;
import com.syrario.util.StringUtils;
import com.syrario.util.bitmap.BitmapManager;
import com.syrario.util.bitmap.BitmapUtil;
import com.syrario.widget.MyGridView;
import com.syrario.widget.MyProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own touch listener, so touching the cover or the video surface hides the keyboard.
 * It is also the listener passed to ShareUtil for share outcomes.
 */
public class VideoShareActivity extends BaseActivity implements View.OnTouchListener, PlatformActionListener {
	/*-- 常量 --*/
	// handler 消息 id
	private final static int HANLDER_TIP = 10;
	/**
	 * Handler message ids; they must differ from 0, which onCancel and onComplete send only to
	 * close the progress dialog.
	 */
	private final static int HANDLER_PROGRESS = 11;
	private final static int HANDLER_ICON = 12;
	private final static int HANDLER_PHOTO = 13;
	private final static int PLAY_TIME_HANDLER_ID = 14;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them together with
	 * RETURN_SHARE_VIDEO_ACTIVITY, so all three must stay distinct.
	 */
	private final static int GET_CAMERA_IMAGE = 5;
	private final static int RESULT_PHOTO_DELETE = 4;

	/**
	 * Compared with the "flag" extra; when equal, a successful release returns RESULT_OK to the
	 * caller instead of opening ShareManagerActivity.
	 */
	public final static int FROM_UPLOAD_MANAGER = 1;

	private final int RETURN_SHARE_VIDEO_ACTIVITY = 105;

	private UserInfo userInfo;

	private RadioButton radbtnAll, radbtnParts;

	private RelativeLayout layoutPushType;

	private EditText etxtVideoName = null;

	private ScrollView scrollView = null;
	//gridView展示
	private MyGridView gridLabel, gridPhoto;
	//标签适配器
	private ShareVideoLabelAdapter labelAdapter;
	//照片适配器
	private PhotoPublishAdapter photoAdapter;
	//标签列表
	private List<String> labelList = null;
	//选中的照片列表
	private ArrayList<String> selectedPhotos = null;

	//视频封面详情
	private FrameLayout videoLayout;
	/**
	 * imgCover is resized to screen width in showCover, and its layout params are later copied to
	 * the video surface so playback takes the same box.
	 */
	private ImageView imgCover = null, imgPlay = null;
	//视频剩余时间详情
	private TextView txtRecordTime = null;

	private TextView txtTitle;
	private UserDataProvider userData;

	/**
	 * Holds the last "picture_url" returned by the picture handling screen.
	 */
	private String photoPath = "";

	//UI Components - Video
	//视频播放组件Video
	private MediaPlayer mp = null;
	/**
	 * Set in onVideoPlayClick; SurfaceListener attaches the player to it once the surface exists.
	 */
	private SurfaceHolder surfaceHolder = null;
	/**
	 * Non-null only while playback is showing; onVideoPlayClick ignores taps while it is set and
	 * playOver clears it.
	 */
	private SurfaceView videoSurface = null;
	/**
	 * 照片描述
	 */
	private String description;

	//Data
	//分享类型：1 照片，2 视频
	private byte type;
	//视频尺寸
	private int width, height;
	//剩余时长
	private int recordTime;
	//播放时间
	private int playTime = 0;
	//播放计时器
	private Timer timer = null;

	/**
	 * Created lazily on the first progress message and reused afterwards.
	 */
	private MyProgressDialog progressDialog;

	//-- 根据type的不同，该对象指向不同的对象。
	//-- type=1：指向照片对象；type=2: 指向视频封面对象。
	private String photoUrl;
	//已选的对象图标列表
	private List<Bitmap> photoBitmapList=new ArrayList<Bitmap>();
	//当前加载批次
	private int loadGeneration = 0;

	/** 视屏地址 **/
	private String videoUrl;

	/** 目的视屏地址 **/
	private String destVideoUrl;

	/**
	 * Read from the "camera_position" extra at release time; 0 adds a "^90" suffix to the
	 * description and 1 adds "^270".
	 */
	private int cameraPosition;

	private DataReceiver dataReceiver;

	/**
	 * Value of the "flag" extra, compared with FROM_UPLOAD_MANAGER when the release finishes.
	 */
	private int from; //判断从何界面进入当前页面

	//-- 用'一键分享'方式，来实现分享。（定义为全局变量，方便相关方法使用）
	private ImageView imgShareSinaWeibo, imgShareQqWeibo, imgShareQqZone, imgShareWeixin;

	/**
	 * Order matters: initParams writes into etxtVideoName, so findViews must run first.
	 * initCommon reads type and builds photoAdapter, so it must follow initParams and precede
	 * showCoverAndType.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_video);
		findViews();
		initParams();
		initCommon();
		// Must follow initCommon, which creates the userData provider read here.
		initPushTypeUi();
		attachEditEvents();
		showCoverAndType();
		// Before any playback the time label shows the full recorded length.
		showRecordTime();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A list arriving through a new intent replaces the selection outright. A missing list
		// becomes empty so the grid click handler and the loader never meet null.
		selectedPhotos = intent.getStringArrayListExtra("selphotos");
		if (selectedPhotos == null) {
			selectedPhotos = new ArrayList<String>();
		}
		showPhoto();
	}

	@Override
	protected void onStart() {
		// The receiver is registered in onStart and removed in onStop, so release broadcasts are
		// handled only while the screen is visible; each start creates a fresh receiver.
		registerDataReceiver();
		super.onStart();
		if (type == 1/*PHOTO*/) {
			// Posting defers the scroll until the scroll view has been laid out; photo shares then
			// open 500 px down.
			scrollView.post(new Runnable() {
				public void run() {
					scrollView.scrollTo(0, 500);
				}
			});
		}
	}

	@Override
	protected void onPause() {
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
		// The timer is cancelled first so no further tick messages are queued once the player is
		// released.
		endTimer();
		if (mp != null) {
			mp.release();
		}
		super.onDestroy();
	}

	private void findViews() {
		txtTitle = (TextView) findViewById(R.id.title);
		imgCover = (ImageView) findViewById(R.id.imgCover);
		imgPlay = (ImageView) findViewById(R.id.imgPlay);
		txtRecordTime = (TextView) findViewById(R.id.txtRecordTime);
		etxtVideoName = (EditText) findViewById(R.id.etxtVideoRealize);
		gridLabel = (MyGridView) findViewById(R.id.gridLabel);
		gridPhoto = (MyGridView) findViewById(R.id.gridPhoto);
		videoLayout = (FrameLayout) findViewById(R.id.layoutVideo);
		// Only the cover gets the keyboard-hiding touch listener here; the video surface gets one
		// when playback starts.
		imgCover.setOnTouchListener(this);
		scrollView = (ScrollView) findViewById(R.id.setting_scrollview);
		imgShareSinaWeibo = (ImageView) findViewById(R.id.imgShareSinaWeibo);
		imgShareQqWeibo = (ImageView) findViewById(R.id.imgShareQqWeibo);
		imgShareQqZone = (ImageView) findViewById(R.id.imgShareQqZone);
		imgShareWeixin = (ImageView) findViewById(R.id.imgShareWeixin);
		radbtnParts = (RadioButton) findViewById(R.id.radbtnParts);
		radbtnAll = (RadioButton) findViewById(R.id.radbtnAll);
		layoutPushType = (RelativeLayout) findViewById(R.id.layoutPush);
	}

	/**
	 * 通用初始化
	 */
	private void initCommon() {
		//初始化标签列表
		labelList = new ArrayList<String>();
		//初始化标签适配器
		labelAdapter = new ShareVideoLabelAdapter(this);
		//初始化照片适配器
		photoAdapter = new PhotoPublishAdapter(this, photoBitmapList);
		//设置标签适配器
		gridLabel.setAdapter(labelAdapter);
		//添加标签onclick
		gridLabel.setOnItemClickListener(listener);

		// userData is read by initPushTypeUi, which onCreate calls right after this method.
		userData = new UserDataProvider(this);

		//照片标题
		if (type == 1) {
			// Type 1 (photos) gets the picture title; any other type keeps the layout's title.
			txtTitle.setText(R.string.picture_realize);
		}
		// Needs the share icons looked up by findViews.
		initShareEvent();
		//初始化目的视频路径
		destVideoUrl = FileManager.getDestShareVideoTmpPath();
		//初始化视频
		mp = new MediaPlayer();
	}

	private void initPushTypeUi() {
		int userId = PacketDigest.instance().getUserId();
		userInfo = userData.getOwnInfo(userId);
		// The push-type row is shown only for Master users, starting on "all"; for everyone else
		// it is hidden.
		if (userInfo != null && userInfo.getUserType() == UserTypes.Master.getValue()) {
			layoutPushType.setVisibility(View.VISIBLE);
			initBtnStatus();
		} else {
			layoutPushType.setVisibility(View.GONE);
		}
	}

	private void initBtnStatus() {
		radbtnParts.setChecked(false);
		radbtnAll.setChecked(true);
	}

	/**
	 * 获取启动参数
	 */
	private void initParams() {
		//获取类型
		type = getIntent().getByteExtra("type", (byte) 0);
		//获取时长
		recordTime = getIntent().getIntExtra("time", 0);
		//获取照片地址
		photoUrl = getIntent().getStringExtra("photo");
		//获取视频地址
		videoUrl = getIntent().getStringExtra("video_url");
		//分享页进入是否由上传页进入
		from = getIntent().getIntExtra("flag", 0);
		//获取描述名称
		description = getIntent().getStringExtra("description");
		// The description passed in prefills the editable text.
		etxtVideoName.setText(description);
		//获取选中的照片地址数组
		selectedPhotos = getIntent().getStringArrayListExtra("selphotos");
		// A missing list becomes empty so size() calls in release, share and the grid never see
		// null.
		if (selectedPhotos == null) {
			selectedPhotos = new ArrayList<String>();
		}
	}

	/**
	 * 绑定编辑文本事件
	 */
	private void attachEditEvents() {
		//描述内容变化监听，超过长度限制时恢复原内容
		etxtVideoName.addTextChangedListener(new TextWatcher() {

			// Snapshot of the text before each edit, used to undo an edit that goes over the
			// limit.
			String beforeName;

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				beforeName = s.toString();
			}

			public void onTextChanged(CharSequence name, int start, int before,
					int count) {
				//检查描述是否超过限制，超过则恢复为修改前的内容
				if (StringUtils.strLen(name.toString()) > 512) {
					// Putting the old text back runs this watcher again, but that text passed the
					// check, so it stops there. setText moves the cursor, so the next line puts it
					// back at the end. The limit of 512 is as measured by StringUtils.strLen.
					etxtVideoName.setText(beforeName);
					Editable ea = etxtVideoName.getText();
					Selection.setSelection(ea, ea.length());
				}
			}
		});
	}

	/*-- 展示视频封面和类型 --*/
	private void showCoverAndType() {
		//展示视频封面和视频按钮
		if (type == 2) {
			gridPhoto.setVisibility(View.GONE);
			videoLayout.setVisibility(View.VISIBLE);
			// decodeFile gives null when the cover cannot be read, and showCover then falls back
			// to the default share image.
			Bitmap coverBitmap = BitmapFactory.decodeFile(photoUrl);
			showCover(coverBitmap);

		} else {//类型为照片则隐藏视频相关UI
			// Any type other than 2 is laid out as a photo share.
			gridPhoto.setVisibility(View.VISIBLE);
			videoLayout.setVisibility(View.GONE);
			//展示照片gridView
			showPhoto();
		}
	}

	/*-- 展示照片 --*/
	public void showPhoto() {
		/* 将GridView中的选中时的默认颜色设置为透明,使其看不出来 */
		gridPhoto.setSelector(new ColorDrawable(0));
		// Each call restarts the background decode from the current selection, so the grid always
		// rebuilds from selectedPhotos.
		loading();
		//设置分享照片适配器
		gridPhoto.setAdapter(photoAdapter);
		//添加分享照片适配器onclick
		gridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position equal to the selection size, one past the last photo, opens the add
				// dialog. Any other position opens PhotoWallActivity at that index, and the list
				// it returns replaces the selection.
				if (position == selectedPhotos.size()) {
					createDialog();
				} else {
					Intent intent = new Intent(VideoShareActivity.this,
							PhotoWallActivity.class);
					intent.putExtra("ID", position);
					intent.putStringArrayListExtra("selphotos",
							selectedPhotos);
					startActivityForResult(intent, RESULT_PHOTO_DELETE);

				}
			}
		});
	}

	/**
	 * 后台加载选中照片的位图
	 */
	private void loading() {
		//清空位图列表
		photoBitmapList.clear();
		// Bumping the counter voids posts from earlier loads. For example, if showPhoto runs
		// twice, the first thread holds 1 and the second 2, so the first thread's bitmaps fail the
		// 1 == 2 check and are dropped.
		final int generation = ++loadGeneration;
		//开启一个线程生成选中照片位图，并用handler刷新列表
		new Thread() {
			// Runs off the main thread; bitmaps are added to photoBitmapList, which the adapter
			// reads, on the main thread and only for the latest load. A
			// refresh is posted per decoded bitmap and once more at the end, so an empty selection
			// still refreshes. Photos that throw IOException are skipped. The copy saved at
			// getBpFilePath(path) is what release and share later read.
			public void run() {
				//遍历选中的照片
				for (String path : selectedPhotos) {
					Bitmap bm;
					try {
						//生成照片位图
						bm = BitmapUtil.revitionImageSize(path);
						if (bm != null) {
							//添加bm到位图列表
							final Bitmap added = bm;
							handler.post(new Runnable() {
								public void run() {
									if (generation == loadGeneration) {
										photoBitmapList.add(added);
									}
								}
							});
							//保存位图到分享文件路径
							FileManager.saveImageBitmapToPath(bm, FileManager.getBpFilePath(path));
							//发送HANDLER_PHOTO到handler
							handler.sendEmptyMessage(HANDLER_PHOTO);
						}
					} catch (IOException e) {
						// A photo that fails to decode is skipped and the loop goes on with the
						// next path.
						e.printStackTrace();
					}
				}
				//发送HANDLER_PHOTO到handler
				handler.sendEmptyMessage(HANDLER_PHOTO);
			}
		}.start();
	}

	/*-- 展示视频封面 --*/
	private void showCover(Bitmap coverBitmap) {
		if (coverBitmap != null) {
			// The cover size is kept because release stores it as the share's width and height.
			width = coverBitmap.getWidth();
			height = coverBitmap.getHeight();
			DisplayMetrics dm = AndroidUtil.getDisplayMetrics(VideoShareActivity.this);
			ViewGroup.LayoutParams lp = imgCover.getLayoutParams();
			lp.width = dm.widthPixels;
			// Height keeps the cover's aspect ratio at full screen width. For example, a 480x640
			// cover on a 1080 px wide screen gives 1080 * 640 / 480 = 1440 px. Multiplying before
			// dividing avoids losing precision to integer division.
			lp.height = lp.width * coverBitmap.getHeight() / coverBitmap.getWidth();
			imgCover.setLayoutParams(lp);
			imgCover.setImageBitmap(coverBitmap);
		} else {
			//显示缺省的共享类型封面
			imgCover.setImageResource(BitmapManager.getDefaultShareAvatar(this, type));
		}
	}

	private void showRecordTime() {
		// Shows total length as mm:ss; for example, 125 s gives m 2 and s 5, which shows "02:05".
		// Minutes are not wrapped into hours, so 3725 s shows "62:05".
		int s = recordTime % 60;
		int m = recordTime / 60;
		txtRecordTime.setText((m > 9 ? m + "" : "0" + m) + ":" + (s > 9 ? s + "" : "0" + s));
	}

	/*-- 播放按钮 --*/
	public void onVideoPlayClick(View v) {
		// Only the first tap starts playback; further taps are ignored until playOver clears
		// videoSurface.
		if (videoSurface == null) {
			imgCover.setVisibility(View.GONE);
			imgPlay.setVisibility(View.GONE);
			//播放器显示
			videoSurface = (SurfaceView) findViewById(R.id.surfaceView);
			videoSurface.setVisibility(View.VISIBLE);
			videoSurface.setLayoutParams(imgCover.getLayoutParams());
			videoSurface.setOnTouchListener(this);
			surfaceHolder = videoSurface.getHolder();
			// The callback is added before playVideo; the player gets its display only in
			// surfaceCreated.
			surfaceHolder.addCallback(new SurfaceListener());
			playVideo();
		}
	}

	/**
	 * 播放视频
	 */
	private void playVideo() {
		// reset puts the player back to idle so setDataSource can be called again after an earlier
		// play.
		mp.reset();
		//设置音频流类型
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		Log.e("err", "one");
		try {
			//设置音频流数据地址
			mp.setDataSource(videoUrl);
			Log.e("err", "one2");
			Log.e("err", "one3");
			//准备音频
			mp.prepare();
			Log.e("err", "one4");
		} catch (IOException e) {
			Log.e("err", "one6");
			// If the file cannot be loaded, the cover is restored and the return skips start and
			// the timer.
			playOver();
			return;
		}
		//开始
		mp.start();
		// 开始时长计时
		startTimer();
		if (mp.isPlaying()) {
			Log.e("err", "one7");
		}
		Log.e("err", "one5");
		//实现播放完成监听事件，重新设置view
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			public void onCompletion(MediaPlayer mp) {
				// On completion the cover comes back and the tick timer stops, so the display is
				// no longer updated.
				playOver();
				endTimer();
			}
		});
	}

	/**
	 * 开始计时
	 */
	private void startTimer() {
		// Starting at -1 lets the first tick, which fires at delay 0, show 0. With recordTime 3,
		// ticks post 0, 1 and 2, then stop posting while the timer keeps running until endTimer.
		playTime = -1;
		if (timer == null) {
			timer = new Timer(true);
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					// Runs on the daemon timer thread, so the label is updated only through the
					// handler message.
					playTime++;
					if (playTime < recordTime) {
						handler.sendEmptyMessage(PLAY_TIME_HANDLER_ID);
					}
				}
			}, 0, 1000);
		}
	}

	/**
	 * 结束计时
	 */
	private void endTimer() {
		// Safe to call repeatedly; it does nothing once the timer is null.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 显示播放时长
	 */
	private void showTime() {
		if (txtRecordTime != null) {
			// For example, 3725 s gives hour 1, minute 2, second 5, shown as "01:02:05". Under an
			// hour the hour part is left out, as in "02:05".
			long hour = playTime / 3600;
			long minute = (playTime / 60) % 60;
			long second = playTime % 60;
			StringBuffer strBuffer = new StringBuffer();
			if (hour > 0) {
				strBuffer.append(numberFormat(hour)).append(":");
			}
			strBuffer.append(numberFormat(minute)).append(":");
			strBuffer.append(numberFormat(second));
			txtRecordTime.setText(strBuffer.toString());
		}
	}

	/**
	 * 02数字类型位数不足格式化 <br>
	 */
	private String numberFormat(long number) {
		// Pads single digits to two places: 7 gives "07", 12 stays "12".
		return number < 10 ? "0" + String.valueOf(number) : String
				.valueOf(number);
	}

	/*-- 发布视频 --*/
	public void onReleaseBtnClick(View v) {
		int i, labelSize, status, token, photoSize;
		//视频描述名称
		String descriptionStr = etxtVideoName.getText().toString();
		//如果类型为视频，追加摄像头旋转角度后缀
		if (type == 2) {
			cameraPosition = getIntent().getIntExtra("camera_position", 0);
			// The rotation suffix is appended before validation, so isNotShareVideoname checks the
			// suffixed text, and the suffix is stored in the queue row.
			if (cameraPosition == 0) {
				descriptionStr = descriptionStr + "^90";
			} else if (cameraPosition == 1) {
				descriptionStr = descriptionStr + "^270";
			}
		}
		//检查视频描述是否正常
		if (CommonUtil.isNotShareVideoname(descriptionStr)) {
			if (type == 1) {
				Toast.makeText(this, R.string.photo_description_err, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.video_description_err, Toast.LENGTH_SHORT).show();
			}
		} else {
			// Starts as 1 (parts); a checked "all" button makes it 2. For users who never see the
			// row, the result depends only on the buttons' checked state.
			byte pushType = 1;
			if (radbtnAll.isChecked()) {
				pushType = 2;
			} else if (radbtnParts.isChecked()) {
				pushType = 1;
			}

			//检查标签大小是否正常
			labelSize = labelList.size();
			// At least one label is required; the label click listener caps the count at three.
			if (labelSize == 0) {
				Toast.makeText(this, R.string.video_tag_number2, Toast.LENGTH_SHORT).show();
			} else {
				//用逗号拼接标签
				StringBuilder label = new StringBuilder();
				// Joins labels with commas and adds none after the last; ["a","b","c"] becomes
				// "a,b,c".
				for (i = 0; i < labelSize; i++) {
					label.append(labelList.get(i));
					if (labelSize > 1 && i < labelSize - 1)
						label.append(",");
				}
				//如果类型为视频,转换目的视频为一般视频
				if (type == 2) {
					//返回状态码
					status = PacketDigest.instance().convertVideo(videoUrl, destVideoUrl);
					//状态码小于零则停止运行
					if (status < 0)
						return;
				}
				//定义照片变量
				StringBuilder photo = null;
				//定义封面变量（视频）
				String pl = "", vl = "";
				// Sum of the file sizes to upload, recorded in the queue row.
				int totalSize = 0;
				// Timestamp suffix placed before each file's extension. For example, with a rstr
				// of ".123", "/x/p.jpg" becomes "/x/p.123.jpg".
				String rstr = "." + System.currentTimeMillis();
				//如果类型为：照片
				if (type != 2) {
					photoSize = selectedPhotos.size();
					// Checked only after the labels, and for video the conversion, so an empty
					// photo set is reported last.
					if (photoSize == 0) {
						Toast.makeText(this, R.string.share_photo_null, Toast.LENGTH_SHORT).show();
						return;
					}
					photo = new StringBuilder();
					//遍历打包所有要上传的照片
					for (i = 0; i < photoSize; i++) {
						//照片原文件地址
						String oPath = FileManager.getBpFilePath(selectedPhotos.get(i));
						//获取文件名拆分下标
						token = oPath.lastIndexOf(".");
						//照片目的文件地址
						String nPath = oPath.substring(0, token) + rstr + oPath.substring(token);
						//照片目的文件地址添加到照片地址列表
						photo.append(nPath);
						//地址列表分号分割
						photo.append(";");
						//定义原始照片文件类，获取大小
						File oFile = new File(oPath);
						// The length is read before the rename; a missing file counts as 0 bytes.
						totalSize += oFile.length();
						//重命名文件
						oFile.renameTo(new File(nPath));
					}
					//去除地址末尾分号
					if (photo.length() > 0) {
						// Drops the trailing separator, leaving for example "a.123.jpg;b.123.jpg".
						photo.setLength(photo.length() - 1);
					}
				} else {//如果类型为视频
					//封面原文件重命名
					token = photoUrl.lastIndexOf(".");
					// New cover name with the suffix; unlike photos, the cover and converted video
					// are copied, so the originals stay in place.
					pl = photoUrl.substring(0, token) + rstr + photoUrl.substring(token);
					//视频转换后的目的文件重命名
					token = destVideoUrl.lastIndexOf(".");
					vl = destVideoUrl.substring(0, token) + rstr + destVideoUrl.substring(token);
					//定义照片文件类，获取大小
					File pFile = new File(photoUrl);
					//定义视频文件类，获取大小
					File vFile = new File(destVideoUrl);
					totalSize += pFile.length();
					totalSize += vFile.length();
					// The copies made here are the files the queue row points to through
					// getBpFilePath below.
					FileManager.copyFile(pFile, FileManager.getBpFile(pl));
					FileManager.copyFile(vFile, FileManager.getBpFile(vl));
				}
				//定义上传队列PO
				ShareQueue shareQueue = new ShareQueue();
				//设置PO标签
				shareQueue.setTag(label.toString());
				//设置PO描述名称
				shareQueue.setDescription(descriptionStr);
				//设置PO类型
				shareQueue.setType(type);
				//如果类型为照片
				if (type == 1) {
					//无封面
					shareQueue.setCoverUrl("");
					// For photos the content is the semicolon-joined list of renamed paths and
					// there is no cover.
					shareQueue.setContent(photo.toString());
				} else {//如果类型为视频
					//设置视频保存路径
					shareQueue.setCoverUrl(FileManager.getBpFilePath(pl));
					shareQueue.setContent(FileManager.getBpFilePath(vl));
				}
				//设置视频时长
				shareQueue.setPlayTime(recordTime);
				//设置进度为零
				shareQueue.setProgress(0);
				//设置文件总大小
				shareQueue.setTotalSize(totalSize);
				//设置上传状态
				shareQueue.setUploadStatus((byte) 1);
				//设置状态
				shareQueue.setStatus((byte) 1);
				//最后上传时间为当前时间
				shareQueue.setLastUploadTime(System.currentTimeMillis());
				//创建时间为当前时间
				shareQueue.setCreateTime(System.currentTimeMillis());
				//设置宽度
				shareQueue.setWidth(width);
				//设置高度
				shareQueue.setHeight(height);
				//设置pushType
				shareQueue.setPushType(pushType);
				// The row is saved before reloadQueue, so the reloaded queue can include it.
				ShareQueueDataProvider sqdata = new ShareQueueDataProvider(this);
				//保存到队列数据库
				sqdata.addShareQueue(shareQueue);
				//queue队列重载
				ShareUpload.instance(this).reloadQueue();
				// Opened from the upload manager, the caller just gets RESULT_OK. Otherwise the
				// share manager screen is opened, and this screen closes either way.
				if (from == FROM_UPLOAD_MANAGER) {
					setResult(RESULT_OK, null);
				} else {
					Intent intent = new Intent(this, ShareManagerActivity.class);
					startActivity(intent);
				}
				finish();
			}
		}
	}

	/**
	 * 创建对话框
	 */
	private void createDialog() {
		//获取dialog
		new AlertDialog.Builder(this)
				.setTitle(null)
				.setItems(
						new String[]{"拍照", "从手机选择"},
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int item) {
								// Item 0 takes a camera photo; item 1 opens the photo chooser with
								// the current selection. The chooser is not started for a result,
								// so its list comes back through onNewIntent.
								switch (item) {
									case 0: //拍照
										photo();
										break;

									case 1:
										//得到所有照片
										Intent intent = new Intent(VideoShareActivity.this, PhotoChooseActivity.class);
										//传递参数
										intent.putStringArrayListExtra("selphotos", selectedPhotos);
										//启动activity
										startActivity(intent);
										break;
								}
							}
						}).setNegativeButton("取消", null).show();
	}

	/**
	 * 系统相机拍照
	 */
	private void photo() {
		//定义位置
		File file = new File(FileManager.getSharePhotoTmpPath());
		// The parent directory is created first so the camera app can write to the temp path.
		file.getParentFile().mkdirs();

		//启动相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT, the photo is written to the temp file, and previewPicture later hands
		// that same path to the picture handling screen.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

		//获得启动相机成功后的数据
		startActivityForResult(intent, GET_CAMERA_IMAGE);
	}

	private void previewPicture() {
		//创建intent
		Intent intent = new Intent(this, PictureHandleActivity.class);
		//传递参数
		intent.putExtra("entry", 1);
		// Points the picture handler at the same temp file the camera wrote.
		intent.putExtra("picture_path", FileManager.getSharePhotoTmpPath());
		intent.putExtra("picture_type", false);
		intent.putExtra("flag", true);
		//打开图片处理页面
		startActivityForResult(intent, RETURN_SHARE_VIDEO_ACTIVITY);
	}

	/**
	 * 返回结果处理
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case RESULT_PHOTO_DELETE:
				// When the photo wall returns no data, the old selection is kept but the grid is
				// still reloaded.
				if (data != null) {
					selectedPhotos = data.getStringArrayListExtra("selphotos");
				}
				showPhoto();
				break;
			// The preview opens only when the camera returned RESULT_OK.
			case GET_CAMERA_IMAGE: {
				if (resultCode == RESULT_OK) {
					previewPicture();
				}
				break;
			}
			case RETURN_SHARE_VIDEO_ACTIVITY: {
				// Runs for every result code; returnShareContent ignores null data, and the grid
				// reloads either way.
				returnShareContent(data);
				showPhoto();
				break;
			}
			default:
				break;
		}
	}

	private void returnShareContent(Intent data) {
		if (data == null) {
			return;
		}
		photoPath = data.getStringExtra("picture_url");
		if (!StringUtils.isEmpty(photoPath)) {
			// The returned name is resolved through FileManager.getCacheImageFile and its absolute
			// path is appended to the selection.
			selectedPhotos.add(FileManager.getCacheImageFile(photoPath).getAbsolutePath());
		}
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		// Only this action is received, and onReceive checks it again before reading the byte
		// "result".
		filter.addAction("cn.syrario.action.share.release");
		registerNotExportedReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.syrario.action.share.release")) {
				byte result = intent.getByteExtra("result", (byte) 0);
				// 0 shows the failure tip, and 1 shows success and deletes the photo cache
				// directory; any other value is ignored.
				switch (result) {
					case 0:
						showTip(R.string.share_fail);
						break;
					case 1:
						showTip(R.string.share_success);
						//删除照片缓存目录
						FileUtils.deleteDir();
						break;
					default:
						break;
				}
			}
		}

		private void showTip(int response) {
			Toast.makeText(VideoShareActivity.this, response, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 设置返回按钮
	 */
	public void onReturnBtnClick(View v) {
		finish();
	}

	public void onPushAllClick(View v) {
		// The two buttons are kept mutually exclusive here; tapping the one already checked
		// changes nothing.
		if (!radbtnAll.isChecked()) {
			radbtnAll.setChecked(true);
			radbtnParts.setChecked(false);
		}
	}

	public void onPushPartsClick(View v) {
		if (!radbtnParts.isChecked()) {
			radbtnParts.setChecked(true);
			radbtnAll.setChecked(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch not consumed by a child view hides the keyboard before normal handling.
		hideKeyboard();
		return super.onTouchEvent(event);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etxtVideoName.getWindowToken(), 0);
	}

	public boolean onTouch(View v, MotionEvent event) {
		hideKeyboard();
		// Returning false lets the touched view still handle the event after the keyboard is
		// hidden.
		return false;
	}

	//-- 点击事件处理
	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		// Toggles a label through its view holder: a selected label is deselected and removed by
		// its text, and an unselected one is added unless three are already chosen.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 获取标签
			ShareVideoLabelAdapter.ViewHolder objItem = (ShareVideoLabelAdapter.ViewHolder) view.getTag();
			// 标签文本
			String strTag = objItem.txtLabel.getText().toString();
			if (objItem.txtLabel.isSelected()) {  // 设置单击效果
				objItem.txtLabel.setSelected(false);
				// remove(Object) drops the first equal string, which matches the single entry the
				// add branch put in.
				labelList.remove(strTag);
			} else {
				if (labelList.size() >= 3) {
					Toast.makeText(getApplicationContext(),
							R.string.video_tag_number, Toast.LENGTH_SHORT).show();
				} else {
					objItem.txtLabel.setSelected(true);
					labelList.add(strTag);
				}
			}
		}
	};

	private void playOver() {
		// Acts only while playback is shown: it restores the cover and play button and puts back
		// the total length. The timer itself is stopped by the callers.
		if (videoSurface != null) {
			videoSurface.setOnTouchListener(null);
			videoSurface.setVisibility(View.GONE);
			videoSurface = null;
			imgCover.setVisibility(View.VISIBLE);
			imgPlay.setVisibility(View.VISIBLE);
			showRecordTime();
		}
	}

	//-- 触发函数
	private Handler handler = new Handler() {
		// Every message first cancels the progress dialog, so tips and icon updates also close it.
		// HANDLER_PROGRESS cancels and then shows it again.
		@Override
		public void handleMessage(Message msg) {
			//全局功能：取消队列进度框
			cancelProgressDialog();

			switch (msg.what) {
				//更新播放时长
				case PLAY_TIME_HANDLER_ID:
					showTime();
					break;
				//刷新照片列表
				case HANDLER_PHOTO:
					photoAdapter.notifyDataSetChanged();
					break;
				//提示框
				case HANLDER_TIP:
					// A tip carries either text in obj or a string resource id in arg1.
					if (msg.obj != null) {
						Toast.makeText(VideoShareActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(VideoShareActivity.this, msg.arg1, Toast.LENGTH_SHORT).show();
					}
					break;
				case HANDLER_PROGRESS:
					createProgressDialog();
					break;
				// obj carries the platform name from onComplete, and the icon of the platform that
				// matches it is switched to its lit image.
				case HANDLER_ICON:
					// 分享成功后点亮对应平台图标
					if (msg.obj.toString().equals(SinaWeibo.NAME)) {    //判断成功的平台是新浪微博
						imgShareSinaWeibo.setImageResource(R.drawable.share_sina_img_on);
					} else if (msg.obj.toString().equals(TencentWeibo.NAME)) { //判断成功的平台是腾讯微博
						imgShareQqWeibo.setImageResource(R.drawable.share_tecent_img_on);
					} else if (msg.obj.toString().equals(QZone.NAME)) { //判断成功的平台是QQ空间
						imgShareQqZone.setImageResource(R.drawable.share_qq_img_on);
					} else if (msg.obj.toString().equals(WechatMoments.NAME)) { //判断成功的平台是微信朋友圈
						imgShareWeixin.setImageResource(R.drawable.share_wechat_img_on);
					}
					break;
				default:
					break;
			}
		}
	};

	private void initShareEvent() {

		// Each icon starts a one-key share for its own platform name.
		imgShareSinaWeibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				share(SinaWeibo.NAME);

			}
		});

		imgShareQqWeibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				share(TencentWeibo.NAME);

			}
		});

		imgShareQqZone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				share(QZone.NAME);

			}
		});

		imgShareWeixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				share(WechatMoments.NAME);
			}
		});
	}

	private void share(String platformName) {
		// An empty description only posts a tip, and no progress dialog opens.
		if (TextUtils.isEmpty(etxtVideoName.getText())) {
			handler.obtainMessage(HANLDER_TIP, "请先输入描述").sendToTarget();
		} else {
			// The dialog is queued before the photo check; the tip posted when no photo is
			// selected is handled after it, and that message closes the dialog.
			handler.sendEmptyMessage(HANDLER_PROGRESS);
			//分享图片路径
			String imagePath = null;
			if (type == 2) {
				imagePath = photoUrl;
			} else {
				if (selectedPhotos.size() == 0) {
					handler.obtainMessage(HANLDER_TIP, "请选择您要分享的图片").sendToTarget();
					return;
				} else {
					// The first photo's copy saved by loading is shared, not the original file.
					imagePath = FileManager.getBpFilePath(selectedPhotos.get(0));
				}
			}
			// Passes this activity as the action listener, so the outcome comes back to
			// onComplete, onError or onCancel.
			ShareUtil.showOnekeyshare(this, platformName, this, etxtVideoName.getText().toString(), imagePath, null);
		}
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Message 0 matches no case and only closes the progress dialog.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform platform, int action,
	                       HashMap<String, Object> arg2) {
		// A completed share lights the platform icon and shows a success tip; any other completed
		// action just closes the dialog.
		if (action == Platform.ACTION_SHARE) {
			handler.obtainMessage(HANDLER_ICON, platform.getName()).sendToTarget();
			// 分享成功的回调信息在此回调
			handler.obtainMessage(HANLDER_TIP, "分享成功").sendToTarget();
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Both outcomes go through the handler, so the toasts run on its thread and the dialog is
		// closed.
		if (t instanceof WechatClientNotExistException) {  //未安装微信客户端
			handler.obtainMessage(HANLDER_TIP, "请先下载安装微信客户端").sendToTarget();
		} else {
			handler.obtainMessage(HANLDER_TIP, "分享失败").sendToTarget();
		}
	}

	/*--(定义)创建进度条--*/
	private void createProgressDialog() {
		if (progressDialog == null) {
			// The dialog is built with a 90,000 ms timeout and its timeout message; when reused,
			// the timeout and text are set again before showing.
			progressDialog = new MyProgressDialog(this, 1000 * 90, getString(R.string.share_timeout_error),
					getString(R.string.progress_tip), getString(R.string.progress_share));
		} else {
			progressDialog.setTimeout(1000 * 90);
			progressDialog.setMessage(getString(R.string.progress_share));
		}
		progressDialog.show();
	}

	/*--(定义)关闭进度条--*/
	private void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/*--(定义类)SurfaceListener--*/
	private class SurfaceListener implements SurfaceHolder.Callback {

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
		                           int height) {
		}

		public void surfaceCreated(SurfaceHolder holder) {
			// The player is attached to the holder only once its surface exists.
			mp.setDisplay(surfaceHolder);
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	}

}
