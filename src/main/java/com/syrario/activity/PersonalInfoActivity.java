/*
 * Shows the signed-in user's profile: avatar, name, sex, signature, merit values, a withdraw
 * button for one user type, and up to four recent shares. Data is read from local providers, and a
 * sync is requested when the record is missing or more than a minute old. A receiver registered
 * between onStart and onStop hears sync results and posts messages to MHandler, which reruns
 * showData or refreshShareData on the main thread. Publishing runs from a chooser dialog to the
 * camera or another screen, then through onActivityResult to a preview screen and finally to
 * VideoShareActivity.
 */
package com.syrario.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.base.BaseMenuActivity;
import com.syrario.activity.setting.AccountBindActivity;
import com.syrario.activity.setting.PersonalInfoSettingActivity;
import com.syrario.activity.setting.SignatureActivity;
import com.syrario.activity.setting.UserSettingActivity;
import com.syrario.activity.share.PhotoChooseActivity;
import com.syrario.activity.share.ShareManagerActivity;
import com.syrario.activity.share.ShareOfUserActivity;
import com.syrario.activity.share.VideoRecordingActivity;
import com.syrario.activity.share.VideoShareActivity;
import com.syrario.adapter.PersonInfoShareGridAdapter;
import com.syrario.core.PacketDigest;
import com.syrario.data.enumeration.SexTypes;
import com.syrario.data.enumeration.UserTypes;
import com.syrario.data.provider.ShareOfUsreDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.file.FileManager;
import com.syrario.file.ImageLoader;
import com.syrario.pojo.ShareInfo;
import com.syrario.pojo.UserInfo;
import com.syrario.service.BottomMenus;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;
import com.syrario.util.bitmap.BitmapManager;
import com.syrario.widget.MyProgressDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends BaseMenuActivity {

    /**活动启动成功，停止等待进度条的handler*/
    private static final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 1;
	/**个人信息更新handler*/
	private static final int PERSONAL_INFO_HANDLER = 2;
	/**我的分享更新handler*/
	private static final int MY_SHARE_UPDATE_HANDLER_ID = 4;
	/**本地断点更新handler*/
	private static final int BPUPLOAD_REFRESH_HANDLER = 5;
	/**希望获取的成就个数*/
	private static final int NUM = 4;
	/**获取照相机图片*/
	private static final int GET_CAMERA_IMAGE = 1;
	/**获取手机文件图片*/
	private static final int GET_FILE_IMAGE = 2;
	/**
	 * Request code for the preview screen. It differs from the camera and file codes 1 and 2, so
	 * onActivityResult can tell the three results apart; the handler IDs share values with these
	 * codes but travel through a separate channel.
	 */
	private final int RETURN_SHARE_VIDEO_ACTIVITY = 105;

	private ImageView imgMyAvatar;//我的头像
	private TextView txtMyName;//我的名字
	private ImageView imgMySex;//我的性别
	private TextView txtMeritValue;//功德值
	private TextView txtMeritMoney;//功德币
	private TextView txtMySignature;//我的签名
	private ImageView imgLine;//直线图片

	private RelativeLayout layoutRealize;//成就
	private GridView gridRealize;//九宫格
	private Button btnWithdraw;//提现按钮
	
	private MyProgressDialog progressDialog;//进度条对话框
	private UserDataProvider userData;//用户数据
	private ShareOfUsreDataProvider myShareData;//我的分享
	private PersonInfoShareGridAdapter shareAdapter;//分享九宫格适配器	
	/**
	 * Read once in initCommon; every broadcast is matched against this value.
	 */
	private int myUserId;//我的UserId
	/**
	 * Stays null until the local provider returns a record; onSettingClick and every show method
	 * depend on it.
	 */
	private UserInfo userInfo;//用户信息
	private List<ShareInfo> shareList;//分享列表
	/**
	 * Zero means the first page of shares has been requested and its response is still awaited;
	 * the receiver acts only in that state.
	 */
	private long startId = 0;
	/** 更新数据的广播接收器 */
	private DataReceiver dataReceiver;
	/**
	 * Messages go through a handler holding a weak reference, so queued messages do not keep a
	 * finished activity alive.
	 */
	private Handler handler = new MHandler(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before the layout is inflated so the views pick it up.
		setTheme(R.style.theme_1);
		setContentView(R.layout.personal_info_activity);
		findviews();
		initCommon();

		// The base class's onCreate runs after initCommon has assigned menu, so the base setup
		// sees the Me menu.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		setCurrentActivity(12);
		// Runs on every resume, so returning from the settings or signature screens redraws from
		// the local provider.
		showData();
		setNewSettngs();
		super.onResume();
	}

	@Override
    protected void onStart() {
	    // Paired with onStop, so broadcasts sent while the screen is hidden are missed; the
	    // showData call in onResume covers that gap.
	    registerDataReceiver();
        super.onStart();
    }
	
	@Override
    protected void onStop() {
	    unregisterDataReceiver();
        super.onStop();
    }
    
    /**
	 * 查找View
	 */
	private void findviews() {
		imgMyAvatar = (ImageView) findViewById(R.id.imgAvatar);
		txtMyName = (TextView) findViewById(R.id.txtName);
		imgMySex = (ImageView) findViewById(R.id.imgSex);
		txtMeritValue = (TextView) findViewById(R.id.txtMeritValue);
		txtMeritMoney = (TextView) findViewById(R.id.txtMeritMoney);
		txtMySignature = (TextView)findViewById(R.id.txtSignature);
		imgLine = (ImageView) findViewById(R.id.imgLine);
		layoutRealize = (RelativeLayout)findViewById(R.id.layoutRealize);
		gridRealize = (GridView) findViewById(R.id.gridRealize);	
		btnWithdraw = (Button) findViewById(R.id.btnWithdraw);
	}
	
	
	/**
	 * 公用的地方
	 */
	private void initCommon() {
		super.menu = BottomMenus.Me;
		myUserId = PacketDigest.instance().getUserId();
		userData = new UserDataProvider(this);
		
		shareAdapter = new PersonInfoShareGridAdapter(this);
		myShareData = new ShareOfUsreDataProvider(this);
	}
	
	/**
     * 开启进度条
     * @param tipId 提示文字
     * @param timeout 超时提示文字
     */
    private void creatProgressDialog(int tipId,int timeout) {
        // The dialog is built once with a 30 * 1000 ms (30 s) timeout; later calls change only its
        // message, so the timeout text from the first call stays.
        if (progressDialog == null){
            progressDialog = new MyProgressDialog(this, 30 * 1000,
            		getString(timeout), getString(R.string.progress_tip), getString(tipId));
        }else{
            progressDialog.setMessage(getString(tipId));
        }
        progressDialog.show();
    }
    
    /**
     * 关闭活动进度条
     */
    private void progressDialogCancel(){
        if (progressDialog != null) {
        	progressDialog.cancel();
        }
    }
	
	/**
	 * 自己界面数据
	 */
	private void showData() {
		// Nothing loads unless CommonUtil accepts myUserId as a real ID.
		if(!CommonUtil.isNotUserId(myUserId)){			
			userInfo = userData.getOwnInfo(myUserId);
			if(userInfo == null){
				// With no local record, the dialog stays up until the user-info broadcast makes
				// the handler cancel it and call showData again.
				creatProgressDialog(R.string.get_myinfo,R.string.myinfo_load_fail);
				ShareOperate.ownInfoSync(this);
			}else{
				// Cached data is shown at once even when stale. For example, a last sync 90,000 ms
				// ago exceeds 60,000, so a sync is sent and the old values are still drawn.
				if((System.currentTimeMillis() - userInfo.getLastSyncTime()) > 60 * 1000)
					ShareOperate.ownInfoSync(this);
				showMyInfo();
			}
		}
	}
		
	/**
	 * 绑定个人信息
	 */
	private void showMyInfo(){
		// Each step reads userInfo, so this is called only after the null check in showData.
		showAvatar();
		showMyNameOrId();
		showUserType();
		showMySex();
		showMySignature();
		showMeritValueAndMeritMoney();
		showShare();		
	}
	
	/**
	 * 显示头像
	 */
	public void showAvatar(){
		// The placeholder from BitmapManager stays visible until the asynchronous load finishes.
		ImageLoader.instance().showImageAsyn(imgMyAvatar, userInfo.getAvatar(), 
				BitmapManager.getPersonalAvatar(this), 25600);
		imgMyAvatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersonalInfoActivity.this,PersonalInfoSettingActivity.class));
			}
		});
	}
	
	/**
	 * 显示用户类型
	 */
	private void showUserType(){
		// Only the Master user type sees the withdraw button and gets its click listener.
		if(userInfo.getUserType()!=UserTypes.Master.getValue()){
			btnWithdraw.setVisibility(View.GONE);
		}else{
			btnWithdraw.setVisibility(View.VISIBLE);
			btnWithdraw.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showWithdrawDialog();
				}
			});
		}
	}
	
	/**
	 * 显示名字
	 */
	private void showMyNameOrId(){
		String name = CommonUtil.displayName(userInfo.getName(), myUserId);
		txtMyName.setText(name);
	}
	
	/**
	 * 显示性别
	 */
	private void showMySex(){
		// Any value other than Male, an unset one included, shows the female image.
		if(userInfo.getSex() == SexTypes.Male.getValue()){
			imgMySex.setBackgroundResource(R.drawable.male_img);
		}else{
			imgMySex.setBackgroundResource(R.drawable.female_img);
		}
	}
	
	/**
	 * 显示我的签名
	 */
	private void showMySignature(){
		String string = userInfo.getSignature();
		// An empty signature hides the text view so it takes no space.
		if(StringUtils.isEmpty(string)){
			txtMySignature.setVisibility(View.GONE);
		}else{
			txtMySignature.setVisibility(View.VISIBLE);
			txtMySignature.setText(string);
		}
	}
	
	/**
	 * 显示功德值和功德币
	 */
	private void showMeritValueAndMeritMoney(){
		int money = userInfo.getCoin();
		int exp = userInfo.getExp();
		txtMeritMoney.setText(String.valueOf(money));
		txtMeritValue.setText(String.valueOf(exp));
	}
	
	/**
	 * 获得分享
	 */
	private void showShare(){
		gridRealize.setAdapter(shareAdapter);
		// Visibility follows the locally stored count, for up to NUM rows. Then startId is reset
		// to 0 and a first-page request is sent, which reopens the receiver's window for the share
		// broadcast.
		shareList = myShareData.find(myUserId, NUM, 0);
		if(shareList != null){
			shareStatus(shareList.size());
		}else
			shareStatus(0);
		bindShareViews();
		startId = 0;
		ShareOperate.sendShareOfUserCmd(this, myUserId, 0L, NUM);
	}
	
	/**
	 * 绑定分享视图
	 */
	private void bindShareViews(){
		shareAdapter.setData(shareList);
		shareAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 设置隐藏状态
	 */
	private void shareStatus(int num){
		// A count of 0 hides both the share section and its divider line; any positive count shows
		// them.
		if(num < 1){
			layoutRealize.setVisibility(View.GONE);
			imgLine.setVisibility(View.GONE);
		}else{
			layoutRealize.setVisibility(View.VISIBLE);
			imgLine.setVisibility(View.VISIBLE);
		}	
	}
	
	/**
	 * 刷新分享数据
	 */
	private void refreshShareData(){
		// Rereads the provider after the receiver has inserted the IDs it received, so the grid
		// shows the merged list.
		shareList = myShareData.find(myUserId, NUM, 0);
		bindShareViews();		
	}

	/** 注册广播接收器 */
	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.user.info");
		filter.addAction("cn.syrario.action.share.of.user");
		filter.addAction("cn.syrario.android.bpupload.update");

		registerNotExportedReceiver(dataReceiver, filter);

	}

	/** 注销广播接收器 */
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	/**
	 * 七个点击跳转
	 */
	public void onSignatureClick(View view){
		this.startActivity(new Intent(this, SignatureActivity.class));
	}
	
	public void onAccountBindClick(View view){
		this.startActivity(new Intent(this, AccountBindActivity.class));
	}
	
	public void onSettingClick(View view){
	    // Without a loaded profile, the settings screen is not opened. Any open dialog is
	    // cancelled and then shown again, and a new sync is requested.
	    if(userInfo==null){
	        progressDialogCancel();
            creatProgressDialog(R.string.get_myinfo, R.string.myinfo_load_fail);
            ShareOperate.ownInfoSync(this);
        }else{           
            this.startActivity(new Intent(this, UserSettingActivity.class));
        }
	}
	
	public void onRechargeClick(View view){
		this.startActivity(new Intent(this, RechargeActivity.class));
	}
	
	public void onPublishRealizeClick(View view){
		createAlertDialog();
	}
	
	public void onMoreRealizeClick(View view){
		Intent intent = new Intent(this,ShareOfUserActivity.class);			
		intent.putExtra("user_id", myUserId);
		startActivity(intent);
	}
	
	public void onRealizeManagerBtnClick(View view){
		this.startActivity(new Intent(this, ShareManagerActivity.class));
	}
	
	@Override
	protected void onDestroy() {
		progressDialogCancel();
		super.onDestroy();
	}

	private void setNewSettngs(){
		
	}
	
	/**
	 * 选择发布成就的方式
	 */
	private void createAlertDialog(){
		// The index passed as which follows the item order: 0 camera, 1 album, 2 video. The cancel
		// button has no listener and only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(new String[]{"拍摄照片","手机相册","录制视频"},
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which){
					case 0:
						onTakePhotoClick();
						break;
					case 1:
						startActivity(new Intent(PersonalInfoActivity.this, PhotoChooseActivity.class));
						break;
					case 2:
						startActivity(new Intent(PersonalInfoActivity.this,VideoRecordingActivity.class));
						break;
					default:;
				}
			}
		}).setNegativeButton("取消", null);
		builder.show();
	}
	
	
	/**
	 * 启动相机
	 */
	private void onTakePhotoClick() {
		File file = new File(FileManager.getSharePhotoTmpPath());
		// The parent directory is created first so it exists before the camera writes the
		// full-size image to the temp path.
		if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file));
		startActivityForResult(intent, GET_CAMERA_IMAGE);
	}	
	
	private String localImageName;
	private boolean isLocalImage;
	/**
	 * 预览图片
	 */
	public void previewPicture(){
		Intent intent = new Intent(this, PictureHandleActivity.class);
		intent.putExtra("entry", 1);
		// A camera result is read from the fixed temp path; a picked image passes its content URI
		// string and sets picture_type true.
		intent.putExtra("picture_path",isLocalImage?localImageName:FileManager.getSharePhotoTmpPath());
		intent.putExtra("picture_type", isLocalImage);
		intent.putExtra("flag", true);
		startActivityForResult(intent, RETURN_SHARE_VIDEO_ACTIVITY);		
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results return before super.onActivityResult is reached.
		if(resultCode == RESULT_CANCELED) 
			return;
		try{
			if(requestCode == GET_CAMERA_IMAGE){
				isLocalImage = false;
				previewPicture();
			}else if(requestCode == GET_FILE_IMAGE){
				if(data == null || data.getData() == null)
					return;
				localImageName = data.getData().toString();
				isLocalImage = true;
				previewPicture();
			}else if(requestCode == RETURN_SHARE_VIDEO_ACTIVITY){
				returnShareContent(data);
			}
			
		}catch(Exception e){
			LogUtil.e("set avatar:"+e.getMessage());
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 返回分享视频
	 */
	private void returnShareContent(Intent data){
		// An empty or missing picture_url ends the flow without opening the share screen.
		String pictureUrl = data.getStringExtra("picture_url");
		if(StringUtils.isEmpty(pictureUrl))
			return;
		Intent intent = new Intent(this,VideoShareActivity.class);
		ArrayList<String> selectedPhotos = new ArrayList<String>();
		// The returned URL is mapped to its cached image file. Its absolute path is sent as a
		// one-item list under "selphotos", with type byte 1 and time 0.
		File temp = FileManager.getCacheImageFile(pictureUrl);
		selectedPhotos.add(temp.getAbsolutePath());
		intent.putStringArrayListExtra("selphotos", selectedPhotos);
		intent.putExtra("type", (byte)1);
		intent.putExtra("time", 0);
		startActivity(intent);
	}
	
	/**
	 * 显示提现信息
	 */
	private void showWithdrawDialog(){
		View view = LayoutInflater.from(this).inflate(R.layout.withdraw_dialog_view, null);
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle(R.string.progress_tip)
		.setView(view)
		.setPositiveButton("拨号", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				// ACTION_CALL places the call straight away instead of opening the dialer.
				intent.setAction("android.intent.action.CALL");
				Uri data = Uri.parse("tel:01000000000");
				intent.setData(data);
				startActivity(intent);				
			}
		})
		.setNegativeButton(R.string.know, new DialogInterface.OnClickListener() {
			
			// The empty listener means the button only closes the dialog.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).create();
		dialog.show();
	}


	/** 私有内部类，数据更新广播接收器 */
	class DataReceiver extends BroadcastReceiver {

		/** 不是当前用户uid */
		private boolean isNotCurrentUserId(Intent intent) {
			return !isCurrentUserId(intent);
		}

		/** 是当前用户uid */
		private boolean isCurrentUserId(Intent intent) {
			// A broadcast without "user_id" reads as 0, which matches only if myUserId is 0.
			return intent.getIntExtra("user_id", 0) == myUserId;
		}

		/** 用户信息更新广播的处理 */
		private void userInfoRefresh(Intent intent) {
			if (isNotCurrentUserId(intent))
				return;

			/*
			 * 更新用户信息并显示在界面上
			 */
			handler.sendEmptyMessage(PERSONAL_INFO_HANDLER);
		}

		/**
		 * Every action this receiver accepts first posts a dialog cancel, including share
		 * broadcasts about other users.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			/** 关闭进度条 */
			handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
			if (intent.getAction().equals("cn.syrario.action.user.info")) {
				userInfoRefresh(intent);
			} else if (intent.getAction().equals("cn.syrario.action.share.of.user")) {
				int userIdTemp = intent.getIntExtra("user_id", 0);
				// Only the first page for the current user is handled. After a response, startId
				// takes "start_id" (or -1 if absent), so any later share broadcast is ignored
				// until showShare requests the first page again, unless that value was 0.
				if (startId != 0 || userIdTemp != myUserId)
					return;
				// An array longer than NUM is rejected before startId changes, so the window stays
				// open for a later response.
				int[] arrId = intent.getIntArrayExtra("id");
				if (arrId != null && arrId.length > NUM)
					return;
				// An empty or missing array inserts nothing and leaves visibility as it was, but
				// startId still advances.
				if (arrId != null && arrId.length > 0) {
					if (startId == 0)
						for (int id : arrId) {
							myShareData.insert(myUserId, id);
						}
					shareStatus(arrId.length);
				}
				startId = intent.getLongExtra("start_id", -1);
				// The grid is redrawn through the handler, which rereads the provider with
				// refreshShareData.
				handler.obtainMessage(MY_SHARE_UPDATE_HANDLER_ID).sendToTarget();
			}else if(intent.getAction().equals("cn.syrario.android.bpupload.update")){
				handler.sendEmptyMessage(BPUPLOAD_REFRESH_HANDLER);
			}
		}

	}
	
	/**
	 * Being static, the handler holds no hidden reference to the activity; it reaches the activity
	 * only through outerClass.
	 */
	private static class MHandler extends Handler {

		 WeakReference<PersonalInfoActivity> outerClass;
		
		MHandler( PersonalInfoActivity activity ){
			outerClass = new WeakReference<PersonalInfoActivity>( activity );
		}
	
		@Override
		public void handleMessage(Message msg) {
		    // Once the activity has been collected, queued messages are dropped.
		    PersonalInfoActivity act = outerClass.get();
			if( act == null )
				return;
			if(msg.what == CANCLEL_PROGRESSDIALOG_HANDLER_ID)
				act.progressDialogCancel();
			else if(msg.what == PERSONAL_INFO_HANDLER)
				act.showData();
			else if(msg.what == MY_SHARE_UPDATE_HANDLER_ID)
				act.refreshShareData();
			else if(msg.what == BPUPLOAD_REFRESH_HANDLER)
			    act.setNewSettngs();
		}
				
	}
	
}
