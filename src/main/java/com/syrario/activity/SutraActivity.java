/*
 * Shows one sutra for recitation: its name, small and full-screen images, text or description, a
 * recitation count, and a player for its audio. The sutra id comes from the launching intent and
 * ShareOperate.loadSutraInfo supplies the data; when none is ready, a progress dialog waits until
 * a "sutra.info" broadcast triggers a reload. Starting playback picks the audio for the selected
 * master, downloads it if it is not cached, and plays it. Each completed play broadcasts a count
 * update and plays again, pausing to ask after every 100 runs; the new count returns by broadcast
 * through the handler. The receiver is registered in onStart and unregistered in onStop, and
 * onPause stops any playback.
 */
package com.syrario.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.syrario.activity.base.BaseActivity;
import com.syrario.activity.share.VideoShareActivity;
import com.syrario.data.provider.SutraInfoDataProvider;
import com.syrario.file.FileManager;
import com.syrario.file.ImageLoader;
import com.syrario.file.SutraFileLoader;
import com.syrario.file.SutraFileLoader.FileCallback;
import com.syrario.pojo.SutraInfo;
import com.syrario.util.AndroidUtil;
import com.syrario.util.DensityUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.ShareUtil;
import com.syrario.util.StringUtils;
import com.syrario.widget.MyProgressDialog;
import com.syrario.widget.MyProgressDialogTimeout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：经文界面
 */
public class SutraActivity extends BaseActivity implements OnTouchListener,
		PlatformActionListener, MyProgressDialogTimeout{

	/**
	 * Message codes for handler. Every message cancels the progress dialog before the switch, so
	 * code 0 from the share callbacks, which has no case, only dismisses the dialog.
	 */
	private static final int HANLDER_TIP = 1;
	private static final int HANDLER_PROGRESS = 2;
	private static final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 3;

	/**
	 * Posted by DataReceiver so the reload and the count refresh run through the handler.
	 */
	private static final int SUTRA_INFO_HANDLER_ID = 4;
	private static final int SUTRA_NUM_UPDATE_HANDLER_ID = 5;

	private TextView txtName;/* 经文名 */
	private ImageView imgSmallSutra;
	private ImageView imgBigSutra;
	private TextView txtNumber;/* 经文总数 */
	private ImageButton imgbtnStart;
	private ImageButton imgbtnScreen;
	private TextView txtContent;
	private TextView btnLection;/* 经文文本 */
	private TextView btnIntroduce;/* 经文简介 */
	private ScrollView scrollContent;
	private LinearLayout layoutContent;

	private MediaPlayer player;
	/**
	 * Ringer mode saved before audioPlay forced normal mode. -1 means nothing is saved:
	 * restoreRingerMode then does nothing, and audioPlay keeps only the first saved mode across
	 * repeated plays.
	 */
	private int ringerModeBefore = -1;
	/**
	 * Set as soon as playback is requested, so it is already true while the audio downloads. The
	 * download callback reads it to decide whether to play. onPause, onStop, completion and
	 * timeout() clear it.
	 */
	private boolean isStart = false;
	/**
	 * Read by stopPlayUi, which keeps the master selector locked while in full screen.
	 */
	private boolean isFullScreen = false;
	/**
	 * Inflated once in initCommon and reused by every share popup.
	 */
	private View contentViewShare;

	/**
	 * Both popups are created when opened and set to null when closed, so a non-null field means a
	 * popup is showing.
	 */
	private PopupWindow popupWindowShare;
	private PopupWindow popupWindowType;

	private SutraInfo sutraInfo;

	private String audioUrl;// 音频文件地址

	/**
	 * Count shown in txtNumber and put in the share text. showSutraInfo sets it from the loaded
	 * info, and count-update broadcasts replace it.
	 */
	private int num = 0;// 用户输入的遍数累加总数

	/**
	 * Index into the '|'-separated master list, also used in start() to pick from the
	 * '|'-separated audio list. Example: master "A|B" and audio "a|b"; choosing B sets 1, so "b"
	 * plays.
	 */
	private int currentMaster = 0;// 记录当前是第几主
	private View contentViewType;
	private RelativeLayout layoutNumber;
	private RelativeLayout layoutTitleBar;

	private RelativeLayout layoutType;
	private TextView txtType;
	private ImageView imgType;

	/**
	 * Comes from the "sutra_id" extra, defaulting to 0; DataReceiver ignores broadcasts carrying
	 * any other id.
	 */
	private int sutraId;
	private MyProgressDialog progressDialog;
	private SutraInfoDataProvider sutraInfoData;

	/**
	 * Set only by showName when the sutra name is not empty; it holds the part before the first
	 * '|'.
	 */
	private String name;
	private DataReceiver dataReceiver;

	/**
	 * Order matters: initCommon attaches listeners to the views findViews looked up, and
	 * initParams must set sutraId before the first load, which passes true to use network data.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sutra_activity);
		findViews();
		initCommon();
		initParams();
		loadAndShowSutraInfo(true);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the unregister in onStop, so broadcasts update this screen only while it is
		// visible.
		registerDataReceiver();
	}

	@Override
	protected void onResume() {
		setCurrentActivity(21);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Releasing and nulling the player makes the next start build a new one; the button,
		// selector and ringer mode go back to the idle state.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
			imgbtnStart.setBackgroundResource(R.layout.sutra_start_btn);
			stopPlayUi();
			isStart = false;
			restoreRingerMode();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Clearing isStart stops a download that finishes after this from starting playback,
		// because the callback checks the flag.
		unregisterDataReceiver();
		cancelProgressDialog();
		isStart = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		cancelProgressDialog();
		super.onDestroy();
	}

	private void findViews() {
		// 标题
		txtName = (TextView) findViewById(R.id.txtName);
		// 小图
		imgSmallSutra = (ImageView) findViewById(R.id.imgSmallSutra);
		// 大图
		imgBigSutra = (ImageView) findViewById(R.id.imgBigSutra);
		// 次数
		txtNumber = (TextView) findViewById(R.id.txtNumber);
		// 开始
		imgbtnStart = (ImageButton) findViewById(R.id.imgbtnStart);
		// 全屏
		imgbtnScreen = (ImageButton) findViewById(R.id.imgbtnScreen);
		// 内容
		txtContent = (TextView) findViewById(R.id.txtContent);
		// 经文加载显示
		btnLection = (TextView) findViewById(R.id.btnLection);
		// 内容简介
		btnIntroduce = (TextView) findViewById(R.id.btnIntroduce);
		// 内容滚动效果
		scrollContent = (ScrollView) findViewById(R.id.scrollContent);
		layoutContent = (LinearLayout) findViewById(R.id.layoutContent);
		layoutNumber = (RelativeLayout) findViewById(R.id.layoutNumber);
		layoutTitleBar = (RelativeLayout) findViewById(R.id.layoutTitleBar);
		// 类型
		txtType = (TextView) findViewById(R.id.txtType);
		// 向下图标
		imgType = (ImageView) findViewById(R.id.imgType);
		layoutType = (RelativeLayout) findViewById(R.id.layoutType);
	}

	private void initCommon() {
		// Kept for every later call to ShareOperate.loadSutraInfo.
		sutraInfoData = new SutraInfoDataProvider(this);

		// 内容滚动效果
		imgSmallSutra.setOnTouchListener(this);
		imgBigSutra.setOnTouchListener(this);
		scrollContent.setOnTouchListener(this);
		layoutNumber.setOnTouchListener(this);

		contentViewShare = LayoutInflater
				.from(this.getApplicationContext()).inflate(
						R.layout.sutra_share_dailog, null);
		initShareEvent();
	}

	/**
	 * The four platform icons go through share(); the in-app icon opens VideoShareActivity with
	 * the big image's cache file instead.
	 */
	private void initShareEvent() {
		ImageView imgShareSinaWeibo = (ImageView) contentViewShare
				.findViewById(R.id.imgShareSinaWeibo);
		ImageView imgShareQqWeibo = (ImageView) contentViewShare
				.findViewById(R.id.imgShareQqWeibo);
		ImageView imgShareQqZone = (ImageView) contentViewShare
				.findViewById(R.id.imgShareQqZone);
		ImageView imgShareWeixin = (ImageView) contentViewShare
				.findViewById(R.id.imgShareWeixin);
		ImageView imgSharePuti = (ImageView) contentViewShare
				.findViewById(R.id.imgPuti);
		Button btnCancel = (Button) contentViewShare
				.findViewById(R.id.btnCancel);

		imgShareSinaWeibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(SinaWeibo.NAME);
			}
		});

		imgShareQqWeibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(TencentWeibo.NAME);
			}
		});

		imgShareQqZone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(QZone.NAME);
			}
		});

		imgShareWeixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				share(Wechat.NAME);
			}
		});

		imgSharePuti.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing until sutra info has loaded.
				if (sutraInfo != null) {
					ArrayList<String> selphotos = new ArrayList<String>();
					// The only selected photo is the cache file path for the big image URL.
					selphotos
							.add(FileManager.getCacheImageFile(
									sutraInfo.getBigImgUrl()).getAbsolutePath());
					Intent intent = new Intent(SutraActivity.this,
							VideoShareActivity.class);
					intent.putExtra("type",
							(byte) 1);
					intent.putExtra(
							"description",
							"我在菩提行愿潜心修行《" + name
									+ "》，共念诵了" + num + "遍，阿弥陀佛！");
					intent.putStringArrayListExtra("selphotos", selphotos);
					startActivity(intent);
				}
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissWindowShare();
			}
		});
	}

	/**
	 * Posts HANDLER_PROGRESS to show the share dialog, then hands off to ShareUtil with this
	 * activity as listener. The result comes back in onComplete, onError or onCancel, and each
	 * posts a message that cancels the dialog. Example text with name "X" and num 3 embeds both
	 * values.
	 */
	private void share(String type) {
		if (sutraInfo != null) {
			handler.sendEmptyMessage(HANDLER_PROGRESS);
			ShareUtil
					.showOnekeyshare(
							this,
							type,
							this,
							"我在菩提行愿潜心修行《" + name
									+ "》，共念诵了" + num + "遍，阿弥陀佛！",
							null, sutraInfo.getBigImgUrl());
		}
	}

	/**
	 * Message 0 has no case, so handleMessage only cancels the dialog.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		// Only a completed share action shows the success toast; any other action just dismisses
		// the dialog.
		if (arg1 == Platform.ACTION_SHARE) {
			handler.obtainMessage(HANLDER_TIP, "分享成功").sendToTarget();
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// A missing WeChat client gets its own tip; every other error shows the generic failure
		// text.
		if (arg2 instanceof WechatClientNotExistException) {
			handler.obtainMessage(HANLDER_TIP, "请先下载安装微信客户端")
					.sendToTarget();
		} else {
			handler.obtainMessage(HANLDER_TIP, "分享失败").sendToTarget();
		}
	}

	/**
	 * Reuses one dialog with a 90-second timeout. On reuse only the timeout and message change.
	 * The timeout-error text set at creation stays, so whichever of this and showProgress creates
	 * the dialog first fixes that text.
	 */
	private void createProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, 90 * 1000,
					getString(R.string.share_timeout_error),
					getString(R.string.progress_tip),
					getString(R.string.progress_share));
		} else {
			progressDialog.setTimeout(90 * 1000);
			progressDialog.setMessage(getString(R.string.progress_share));
		}
		progressDialog.show();
	}

	// 取消进度条
	private void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * Share SDK callbacks and DataReceiver post here, so toasts, dialogs and view updates run in
	 * handleMessage.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Runs for every code; for HANDLER_PROGRESS it cancels and then shows the dialog
			// again.
			cancelProgressDialog();

			switch (msg.what) {
			case HANLDER_TIP:
				// Uses the message object as text when present; otherwise arg1 is taken as a
				// string resource id.
				if (msg.obj != null) {
					Toast.makeText(SutraActivity.this, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SutraActivity.this, msg.arg1,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case HANDLER_PROGRESS:
				createProgressDialog();
				break;
			case CANCLEL_PROGRESSDIALOG_HANDLER_ID:
				cancelProgressDialog();
				break;
			case SUTRA_INFO_HANDLER_ID:
				// Reloads with useNetData false after the broadcast reports the info is ready.
				loadAndShowSutraInfo(false);
				break;
			case SUTRA_NUM_UPDATE_HANDLER_ID:
				showNumber(num);
				break;
			}

		};
	};

	private void initParams() {
		sutraId = getIntent().getIntExtra("sutra_id", 0);
	}

	/**
	 * When no info is available, shows a 30-second dialog. A later "sutra.info" broadcast with
	 * status 1 calls this again with false; any other status closes the screen.
	 */
	private void loadAndShowSutraInfo(boolean useNetData) {
		sutraInfo = ShareOperate.loadSutraInfo(this, sutraId, sutraInfoData,
				useNetData);
		if (sutraInfo == null) {
			showProgress(30000,R.string.get_sutrainfo);
		} else {
			showSutraInfo();
		}
	}

	/**
	 * The timeout applies both when the dialog is first created and when it is reused.
	 */
	private void showProgress(int timeout, int res) {
		// A new dialog gets the network-instability text as its timeout error; a reused one keeps
		// the error text set when it was created.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, timeout,getString(R.string.net_instability), getString(R.string.progress_tip),getString(res));
		} else {
			progressDialog.setTimeout(timeout);
			progressDialog.setMessage(getString(res));
		}
		progressDialog.show();
	}

	/**
	 * Needs a non-null sutraInfo, since every helper reads it. Resets num from the stored info,
	 * replacing any count from an earlier broadcast.
	 */
	private void showSutraInfo() {

		showName();

		showImg();

		// showNumber
		num = sutraInfo.getNum();
		showNumber(num);

		showLection();
		showType();
	}

	private void showName() {
		if (StringUtils.isNotEmpty(sutraInfo.getName())) {
			// A name may hold several '|'-separated variants; only the first is shown and shared,
			// so "A|B" shows "A".
			if (sutraInfo.getName().indexOf("|") != -1) {
				name = sutraInfo.getName().split("\\|")[0];
			} else {
				name = sutraInfo.getName();
			}
			txtName.setText(name);
		} else {
			// Shows the numeric id instead and leaves the name field unchanged.
			txtName.setText(String.valueOf(sutraId));
		}
	}

	private void showNumber(int num) {
		txtNumber.setText(String.valueOf(num));
	}

	/**
	 * Font size follows StringUtils.strLen: up to 70 gives 48sp, 71 to 216 gives 28sp, and longer
	 * gives 16sp. For example, 100 gives 28sp. Empty text leaves the current text and size as they
	 * are.
	 */
	private void showLection() {
		String lection = sutraInfo.getLection();
		if (StringUtils.isNotEmpty(lection)) {
			int len = StringUtils.strLen(lection);

			if (len <= 216 && len > 70) {
				txtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
			} else if (len <= 70) {
				txtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
			} else {
				txtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
			txtContent.setText(lection);
		}
	}

	/**
	 * Restores the normal layout: the small image is visible at screen width and 100dp high. The
	 * big image loads while hidden, ready for full screen.
	 */
	private void showImg() {

		imgSmallSutra.setVisibility(View.VISIBLE);
		imgBigSutra.setVisibility(View.GONE);

		String smallImg = sutraInfo.getSmallImgUrl();
		String bigImg = sutraInfo.getBigImgUrl();

		ViewGroup.LayoutParams params = imgSmallSutra.getLayoutParams();
		params.width = AndroidUtil.getDisplayMetricsWith(this);
		params.height = DensityUtil.dip2px(this, 100);
		imgSmallSutra.setLayoutParams(params);

		ImageLoader.instance().showImageAsyn(imgSmallSutra, smallImg,
				R.drawable.default_browse_share_picture, 72 * 1000);
		ImageLoader.instance().showSutraImageAsyn(imgBigSutra, bigImg,
				R.drawable.default_browse_share_picture, 345600);
	}

	/**
	 * Sizes the big image to fill what the bars leave. Height is display height minus the count
	 * bar, title bar, type bar, 20 px and the status bar. Example: 1920 − 150 − 120 − 100 − 20 −
	 * 60 = 1470. The measured heights come from the last layout pass.
	 */
	private void showImgFullScreen() {
		imgSmallSutra.setVisibility(View.GONE);
		imgBigSutra.setVisibility(View.VISIBLE);
		Rect rect = new Rect();
		SutraActivity.this.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		// top 是状态栏的高度
		int statusBarHeight = rect.top;
		ViewGroup.LayoutParams params = imgBigSutra.getLayoutParams();
		params.width = AndroidUtil.getDisplayMetricsWith(this);
		params.height = AndroidUtil.getDisplayMetricsHeight(this)
				- layoutNumber.getMeasuredHeight()
				- layoutTitleBar.getMeasuredHeight()
				- layoutType.getMeasuredHeight() - 20 - statusBarHeight;
		imgBigSutra.setLayoutParams(params);
	}

	/**
	 * Sets 16sp even when the description is empty, in which case the previous text stays on
	 * screen.
	 */
	private void showIntroduce() {
		String description = sutraInfo.getDescription();
		if (StringUtils.isNotEmpty(description)) {
			txtContent.setText(description);
		}
		txtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}

	/**
	 * Several masters get a dropdown selector; a single master shows as plain text with the arrow
	 * hidden and the bar not clickable. An empty master leaves these views untouched.
	 */
	private void showType() {
		if (!StringUtils.isEmpty(sutraInfo.getMaster())) {
			if (sutraInfo.getMaster().indexOf("|") != -1) {
				// 默认显示第一个
				imgType.setVisibility(View.VISIBLE);
				txtType.setText(sutraInfo.getMaster().split("\\|")[0]);
				final String[] masters = sutraInfo.getMaster().split("\\|");
				layoutType.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping toggles the popup: a second tap closes it and restores the
						// arrow, background and color, as dismissWindowType does.
						if (popupWindowType != null
								&& popupWindowType.isShowing()) {
							popupWindowType.dismiss();
							popupWindowType = null;

							imgType.setImageResource(R.drawable.sutra_type_down_img);
							layoutType
									.setBackgroundResource(R.layout.login_edittext_bg);
							txtType.setTextColor(getResources().getColor(
									R.color.sutra_num));
						} else {

							popupWindowType = new PopupWindow(
									findViewById(R.id.layoutBackground),
									LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT);

							// A fresh content view for each opening, so the container holds only
							// the new rows.
							contentViewType = LayoutInflater
									.from(SutraActivity.this
											.getApplicationContext()).inflate(
											R.layout.sutra_type_dialog, null);

							LinearLayout layoutContainer = (LinearLayout) contentViewType
									.findViewById(R.id.layoutContainer);
							
							for (int i = 0; i < masters.length; i++) {
								// Lists every master except the selected one; with "A|B|C" and
								// index 0 the rows are B and C.
								if (i != currentMaster) {
									final TextView txtView = new TextView(
											SutraActivity.this);
									txtView.setText(masters[i]);
									txtView.setTextSize(
											TypedValue.COMPLEX_UNIT_SP, 17);
									txtView.setTextColor(getResources()
											.getColor(R.color.sutra_num));
									txtView.setGravity(Gravity.CENTER_VERTICAL);
									txtView.setBackgroundResource(R.color.white);

									txtView.setPadding(DensityUtil.dip2px(
											SutraActivity.this, 10), 0, 0, 0);

									// A 1-pixel bottom line; rows take the type bar's measured
									// width and height.
									Drawable drawableLine = getResources()
											.getDrawable(R.color.line);
									drawableLine.setBounds(
											0,
											0,
											layoutType.getMeasuredWidth(),
											1
											);

									txtView.setCompoundDrawables(null, null,
											null, drawableLine);
									txtView.setWidth(layoutType
											.getMeasuredWidth());
									txtView.setHeight(layoutType
											.getMeasuredHeight());

									txtView.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Closes the popup, shows the chosen name, and updates
											// currentMaster so the next start() plays the matching
											// audio.
											dismissWindowType();
											txtType.setText(txtView.getText());
											for (int i = 0; i < masters.length; i++) {
												if (txtView.getText() == masters[i]) {
													currentMaster = i;
													break;
												}
											}
										}
									});
									layoutContainer.addView(txtView);
								}
							}
							popupWindowType.setContentView(contentViewType);
							// Not focusable, so outside touches reach onTouch and onTouchEvent,
							// which close it.
							popupWindowType.setFocusable(false);
							popupWindowType.showAsDropDown(layoutType);
							imgType.setImageResource(R.drawable.sutra_type_up_img);
							txtType.setTextColor(getResources().getColor(
									R.color.sutra_type));
						}
					}
				});
			} else {
				imgType.setVisibility(View.GONE);
				layoutType.setClickable(false);
				txtType.setText(sutraInfo.getMaster());
			}
		}
	}

	/**
	 * Creates a new receiver each time for the info-ready and count-update actions.
	 */
	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.sutra.info");
		filter.addAction("cn.syrario.action.sutra.num.update");
		registerNotExportedReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	public void onReturnBtnClick(View v) {
		// Returns RESULT_OK to the caller before closing.
		setResult(Activity.RESULT_OK);
		finish();
	}

	// 内容滚动效果
	public void onLectionBtnClick(View v) {
		// Switches to the text tab: the text label gets the highlight color and the underline
		// drawable on its left, and the description label loses both.
		showLection();

		// update UI
		btnLection.setTextColor(getResources().getColor(R.color.title_btn));
		btnIntroduce.setTextColor(getResources().getColor(R.color.black));
		Drawable drawable = getResources().getDrawable(R.drawable.sutra_btn_line);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		btnLection.setCompoundDrawables(drawable, null, null, null);
		btnIntroduce.setCompoundDrawables(null, null, null, null);
	}

	// 内容滚动效果
	public void onIntroduceBtnClick(View v) {
		// Mirror of onLectionBtnClick for the description tab.
		showIntroduce();

		// update UI
		btnLection.setTextColor(getResources().getColor(R.color.black));
		btnIntroduce.setTextColor(getResources().getColor(R.color.title_btn));
		Drawable drawable = getResources().getDrawable(R.drawable.sutra_btn_line);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		btnLection.setCompoundDrawables(null, null, null, null);
		btnIntroduce.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Toggles the share panel, dimming the window to half alpha while it shows; dismissWindowShare
	 * or a second tap sets it back to 1.
	 */
	public void onShareBtnClick(View v) {
		if (popupWindowShare != null && popupWindowShare.isShowing()) {
			popupWindowShare.dismiss();
			popupWindowShare = null;
			backgroundAlpha(1f);// 设置屏幕透明度
		} else {
			popupWindowShare = new PopupWindow(
					findViewById(R.id.layoutBackground),
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			popupWindowShare.setContentView(contentViewShare);
			popupWindowShare.setFocusable(false);
			popupWindowShare.showAtLocation(
					(View) findViewById(R.id.layoutBackground), Gravity.CENTER, 0, 0);
			backgroundAlpha(0.5f);// 设置屏幕透明度
		}
	}

	// 设置屏幕透明
	private void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window, so 0.5 dims the screen behind the popup.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Resetting continueNum makes each manual press start a new count toward the 100-run prompt.
	 */
	public void onStartBtnClick(View v) {
		continueNum = 0;
		if (!isStart) {
			isStart = true;
			start();
		} else {
			imgbtnStart.setBackgroundResource(R.layout.sutra_start_btn);
			stopPlayUi();
			isStart = false;
			// 音频仍在下载时尚无播放器
			if (player != null) {
				player.stop();
				player.release();
				player = null;
				restoreRingerMode();
			}
		}
	}

	/**
	 * The network check comes first, so even cached audio needs a connection. Needs sutraInfo to
	 * be loaded.
	 */
	private void start() {
		// 网络未打开则提示
		if (!AndroidUtil.isNetConnect(this)) {
			Toast.makeText(this, R.string.no_net, Toast.LENGTH_LONG).show();
		} else {
			if (!StringUtils.isEmpty(sutraInfo.getAudioUrl())) {

				if (sutraInfo.getAudioUrl().indexOf("|") != -1) {
					// Picks audio by the selected master; "a|b" with currentMaster 1 gives "b".
					audioUrl = sutraInfo.getAudioUrl().split("\\|")[currentMaster];
				} else {
					audioUrl = sutraInfo.getAudioUrl();
				}

				if (!StringUtils.isEmpty(audioUrl)) {
					// Audio that is not cached gets a 300-second dialog and an asynchronous
					// download.
					if (!FileManager.getCacheSutra(audioUrl)) {
						showProgress(
								300000,
								R.string.get_audiourl);
						progressDialog.cancelFinish();
						SutraFileLoader.instance().loadFileAsyn(audioUrl,
								new FileCallback() {
									@Override
									public void loadFile() {
										cancelProgressDialog();
										if (!FileManager
												.getCacheSutra(audioUrl)) {
											isStart = false;
											Toast.makeText(
													SutraActivity.this,
													"服务器无响应，请稍后再试",
													Toast.LENGTH_LONG).show();
										} else {
											if (isStart
													&& AndroidUtil
															.getRunningActivityName(
																	SutraActivity.this)
															.equals("com.syrario.activity.SutraActivity")) {
												audioPlay();
											}
										}
									}
								});
					} else {
						audioPlay();
					}
				}
			}
		}
	}

	private void audioPlay() {
		// Switches the button to its stop look and locks the master selector before the player
		// exists.
		imgbtnStart.setBackgroundResource(R.layout.sutra_stop_btn);
		startPlayUi();
		isStart = true;
		// 切换到正常铃声模式
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Switches to normal ringer mode for playback, which silent or vibrate modes would otherwise
		// affect; the earlier mode comes back when playback stops.
		int mode = am.getRingerMode();
		if (mode != AudioManager.RINGER_MODE_NORMAL) {
			try {
				am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				if (ringerModeBefore == -1) {
					ringerModeBefore = mode;
				}
			} catch (SecurityException e) {
			}
		}

		// Plays the local cached file, not the remote URL.
		Uri uri = Uri.parse(FileManager.getCacheSutraFile(audioUrl)
				.toString());
		player = MediaPlayer.create(SutraActivity.this, uri);
		// Playback starts only if a player was created and the ring stream volume is not zero.
		if (player != null && am.getStreamVolume(AudioManager.STREAM_RING) != 0) {
			player.setLooping(false);// 不重复
			player.seekTo(0);
			player
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer arg0) {
							// The player may already be null if onPause or the stop button
							// released it.
							if (player != null) {
								player.release();
								player = null;
								imgbtnStart
										.setBackgroundResource(R.layout.sutra_start_btn);
								stopPlayUi();
								isStart = false;
								restoreRingerMode();
							}
							// Each finished run asks for the count update; the new count arrives
							// by the "num.update" broadcast.
							sendNumUpdateCmd();

							continueNum = continueNum + 1;

							// Counts runs since the last manual press. At 100, 200 and so on it
							// asks the user; otherwise start() plays again, so recitation loops.
							// Choosing to continue does not reset the counter, so the next prompt
							// comes at 200.
							if (continueNum % 100 == 0 && continueNum != 0) {
								showTimesDialog();
							} else {
								start();
							}
						}
					});
			player.start();
		}
	}

	/**
	 * Full screen hides the text and tab areas and locks the selector; leaving calls showImg to
	 * restore the normal image sizes.
	 */
	public void onFullscreenBtnClick(View v) {
		if (!isFullScreen) {
			showImgFullScreen();
			imgbtnScreen.setBackgroundResource(R.layout.sutra_return_btn);
			isFullScreen = true;
			scrollContent.setVisibility(View.GONE);
			layoutContent.setVisibility(View.GONE);
			startPlayUi();
		} else {
			showImg();
			imgbtnScreen.setBackgroundResource(R.layout.sutra_fullscreen_btn);
			isFullScreen = false;
			scrollContent.setVisibility(View.VISIBLE);
			layoutContent.setVisibility(View.VISIBLE);
			// Leaving full screen restores the selector only if no play is running.
			if (!isStart) {
				stopPlayUi();
			}
		}
	}
	
	/**
	 * Hides the arrow and disables the bar so the master cannot change while playing or in full
	 * screen.
	 */
	private void startPlayUi(){
		if (imgType.getVisibility() == View.VISIBLE) {
			imgType.setVisibility(View.GONE);
		}
		layoutType.setClickable(false);
	}
	
	/**
	 * Unlocks the selector only outside full screen and only for several masters. Needs sutraInfo
	 * to be non-null.
	 */
	private void stopPlayUi(){
		if (!isFullScreen && !StringUtils.isEmpty(sutraInfo.getMaster())
				&& sutraInfo.getMaster().indexOf("|") != -1) {
			imgType.setVisibility(View.VISIBLE);
			layoutType.setClickable(true);
		}
	}

	/**
	 * Restores the saved mode once and clears the marker. A SecurityException from the system is
	 * swallowed, leaving the current mode in place.
	 */
	private void restoreRingerMode() {
		if (ringerModeBefore != -1) {
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			try {
				am.setRingerMode(ringerModeBefore);
			} catch (SecurityException e) {
			}
			ringerModeBefore = -1;
		}
	}

	/**
	 * Returning false lets the touched view still handle the event after the popups close.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dismissWindowShare();
		dismissWindowType();

		return false;
	}

	/**
	 * Receives touches no view consumed, so tapping empty space also closes the popups.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismissWindowShare();
		dismissWindowType();

		return super.onTouchEvent(event);
	}

	private void dismissWindowShare() {
		if (popupWindowShare != null && popupWindowShare.isShowing()) {
			popupWindowShare.dismiss();
			popupWindowShare = null;
			backgroundAlpha(1f);// 设置屏幕透明度
		}
	}

	private void dismissWindowType() {
		if (popupWindowType != null && popupWindowType.isShowing()) {
			imgType.setImageResource(R.drawable.sutra_type_down_img);
			layoutType.setBackgroundResource(R.layout.login_edittext_bg);
			txtType.setTextColor(getResources().getColor(R.color.sutra_num));
			popupWindowType.dismiss();
			popupWindowType = null;
		}
	}

	/**
	 * The rest button does nothing, which ends the loop; the continue button calls start() for the
	 * next run.
	 */
	private void showTimesDialog() {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("您已连续念诵了100遍！请选择")
				.setPositiveButton("休息一下",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setNegativeButton("继续念诵",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								start();
							}
						}).create().show();
	}

	/**
	 * Broadcasts a service command carrying this sutra id; the updated count returns on the
	 * "num.update" action.
	 */
	private void sendNumUpdateCmd() {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command",
				1405);
		intent.putExtra("sutra_id", sutraId);
		sendBroadcast(intent);
	}

	

	/**
	 * Handles the info-ready and count-update broadcasts, ignoring any whose sutra id differs from
	 * this screen's.
	 */
	class DataReceiver extends BroadcastReceiver {

		private void showTip(int tip) {
			Toast.makeText(SutraActivity.this, tip, Toast.LENGTH_LONG).show();
		}
		
		private boolean isNotCurrentSutraId(Intent intent) {
			return !isCurrentSutraId(intent);
		}
		
		private boolean isCurrentSutraId(Intent intent) {
			// A missing extra reads as 0, which matches only when sutraId is also 0.
			int sutraId = intent.getIntExtra("sutra_id", 0);
			return sutraId == SutraActivity.this.sutraId;
		}

		private void sutraInfoRefresh(Intent intent) {
			if (isNotCurrentSutraId(intent))
				return;

			// Only status 1 triggers the reload; any other value shows a tip and closes the
			// screen.
			byte status = intent.getByteExtra("status", (byte) 0);
			if (status == 1) {
				handler.sendEmptyMessage(SUTRA_INFO_HANDLER_ID);
			} else {
				showTip(R.string.share_not_exits);
				finish();
			}
		}

		private void numUpdateRefresh(Intent intent) {
			if (isNotCurrentSutraId(intent))
				return;
			

			byte status = intent.getByteExtra("status", (byte) 0);
			// num takes the intent's value before the status check, so it changes even when the
			// update failed and only the display refresh is skipped.
			num = intent.getIntExtra("num", 0);
			if (status == 1) {
				handler.sendEmptyMessage(SUTRA_NUM_UPDATE_HANDLER_ID);
			} else {
				showTip(R.string.sutra_num_update_fail);
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any received broadcast, even one for another sutra, cancels the progress dialog.
			handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
			String action = intent.getAction();
			if (action.equals("cn.syrario.action.sutra.info")) {
				sutraInfoRefresh(intent);
			} else if (action.equals("cn.syrario.action.sutra.num.update")) {
				numUpdateRefresh(intent);
			}

		}
		
	};
	
	/**
	 * Plays completed since the last manual start press; drives the 100-run prompt.
	 */
	private int continueNum = 0;// 连续放100遍后提示 

	@Override
	public void timeout() {
		isStart = false;
	}
	
}
