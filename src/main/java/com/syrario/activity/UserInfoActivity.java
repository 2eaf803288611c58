/*
 * Shows one user's profile (avatar, name, sex, merit value, intro, signature and up to NUM shares)
 * and lets the viewer follow or unfollow, blacklist, report, send a gift or open a chat. onCreate
 * binds views, creates the data providers and reads the "user_id" and "type" extras. onResume
 * reloads the profile from ShareOperate.loadUserInfo and requests the first share page. Commands
 * go out through ShareOperate, and DataReceiver, registered only between onStart and onStop,
 * handles the matching result broadcasts. It posts message ids to MHandler, which runs the UI
 * refresh; userId, userInfo, blackMenu and startId are the state shared across these paths.
 */
package com.syrario.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.base.BaseGiftActivity;
import com.syrario.activity.setting.ReportActivity;
import com.syrario.activity.share.ShareOfUserActivity;
import com.syrario.adapter.UserInfoShareGridAdapter;
import com.syrario.data.Config;
import com.syrario.data.enumeration.SexTypes;
import com.syrario.data.enumeration.UserTypes;
import com.syrario.data.provider.BlacklistDataProvider;
import com.syrario.data.provider.FriendDataProvider;
import com.syrario.data.provider.ShareOfUsreDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.file.FileManager;
import com.syrario.file.ImageLoader;
import com.syrario.pojo.ShareInfo;
import com.syrario.pojo.UserInfo;
import com.syrario.util.CommonUtil;
import com.syrario.util.Consts;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;
import com.syrario.util.bitmap.BitmapManager;
import com.syrario.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人用户信息界面
 */
public class UserInfoActivity extends BaseGiftActivity implements View.OnTouchListener,AdapterView.OnItemClickListener{
	/**
	 * Share page size: at most this many shares are read from the local table or requested per
	 * call, and a share broadcast carrying more ids than this is ignored.
	 */
	private static final int NUM = 6;
	/**
	 * Message ids below are dispatched by MHandler.handleMessage, and each one maps to a single UI
	 * refresh.
	 */
	private static final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 2;
	private static final int FRIEND_INFO_HANDLER_ID = 3;
	private static final int FRIEND_ADD_SUCCESS_HANDLER_ID = 4;
	private static final int FRIEND_DELETE_SUCCESS_HANDLER_ID = 5;
	private static final int BLACKLIST_ADD_SUCCESS_HANDLER_ID = 6;
	private static final int BLACKLIST_REMOVE_SUCCESS_HANDLER_ID = 7;
	//加载分享
	private static final int SHARE_UPDATE_HANDLER_ID = 9;
	
	/**
	 * MHandler keeps only a weak reference, so a message still queued after the activity is gone
	 * is dropped instead of touching it.
	 */
	private Handler handler = new MHandler(this) ;
	
	/**
	 * 进入聊天偶界面 来自哪个界面的id
	 */
	public static final int COME_CHAT_ACTIVITY = 1 ;  //来自 聊天界面
	
	private ImageView imgUserAvatar;
	private ImageView imgUserSex;
	private TextView txtUserName;
	private TextView txtUserMeritValue;
	private UserInfo userInfo;
	private Button btnAttention;
	private Button btnSupport;
	
	/**
	 * Read from the "user_id" extra (0 when absent); loadAndShowUserInfo finishes the screen when
	 * CommonUtil.isNotUserId rejects it.
	 */
	private int userId;
	private FriendDataProvider friendData;
	private MyProgressDialog progressDialog;
	private DataReceiver dataReceiver;
	private UserDataProvider userData;
	private TextView txtUserIntroduce;
	//签名
	private RelativeLayout layoutSignature;
	private TextView txtUserSignature;
	
	private BlacklistDataProvider blacklistData;
	/**
	 * When equal to COME_CHAT_ACTIVITY, the chat button just finishes back to the chat instead of
	 * opening a new one.
	 */
	private int comeActivityId;
	private RelativeLayout layoutSupport;
	//拉黑按钮文本提示
	private String blackMenu = "";
    private ScrollView scrollview;
	//图集
	private GridView gridUserRealize;
	private UserInfoShareGridAdapter shareAdapter  ;
	
	private ShareOfUsreDataProvider shareData;
	private List<ShareInfo>shareList;
	private RelativeLayout layoutIntroduce;
	private RelativeLayout layoutRealize;
	private ImageView lineSignature;
	private ImageView lineRealize;
	private ImageView imgMenu;
	
	/**
	 * 0 means the first share page for this user is still awaited; showShare(true) resets it and
	 * the share broadcast overwrites it from "start_id".
	 */
	private long startId  = 0 ; 
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_activity);
		// findviews must run before initCommon, which attaches listeners to scrollview and the
		// grid; initParams must run before the check below because it sets userId.
		findviews();
		initCommon();
		initParams();
		if(userId == Consts.FEEDBACK_ID){
			// The feedback account gets no follow button, menu icon or support button.
			kefuInfo();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop means results are handled only while the
		// screen is visible; a new receiver object is made on each start.
		registerDataReceiver();
	}
	@Override
	protected void onResume() {
		super.onResume();
		setCurrentActivity(14,userId);
		// Runs on every resume, so returning from another screen re-reads the profile and re-sends
		// the share request.
		loadAndShowUserInfo();
		intiBtnImage();
	}
	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}
	
	/**
	* 获取传参
	*/
	private void initParams() {
		Intent intent = this.getIntent();
		userId = intent.getIntExtra("user_id", 0);
		//来自那个界面
		comeActivityId = intent.getIntExtra("type", 0)  ; // 用于从聊天中点击头像进入  1的时候点击回复按钮是生效的
	}
	
	private void findviews() {
		imgUserAvatar = (ImageView) this.findViewById(R.id.imgAvatar);
		imgUserSex = (ImageView) this.findViewById(R.id.imgSex);
		txtUserSignature = (TextView) this.findViewById(R.id.txtUserSignature);
		txtUserName = (TextView) this.findViewById(R.id.txtName);
		txtUserMeritValue = (TextView) this.findViewById(R.id.txtMeritValue);
		txtUserIntroduce = (TextView) this.findViewById(R.id.txtIntroduce);
		gridUserRealize = (GridView) this.findViewById(R.id.gridRealize);
		btnAttention = (Button) this.findViewById(R.id.btnAttention);
		btnSupport = (Button) this.findViewById(R.id.btnSupport);
		layoutSupport = (RelativeLayout) this
				.findViewById(R.id.layoutSupport);
		layoutIntroduce = (RelativeLayout) this.findViewById(R.id.layoutIntroduce);
		layoutSignature = (RelativeLayout) this.findViewById(R.id.layoutSignature);
		layoutRealize = (RelativeLayout) this.findViewById(R.id.layoutRealize);
		lineSignature = (ImageView) this.findViewById(R.id.lineSignature);
		lineRealize = (ImageView) this.findViewById(R.id.lineRealize);
		scrollview = (ScrollView) this.findViewById(R.id.scrollviewUser);
		imgMenu = (ImageView) this.findViewById(R.id.imgMenu);
	}
	
	private void initCommon(){
		friendData = new FriendDataProvider(this);
		userData = new UserDataProvider(this);
		blacklistData = new BlacklistDataProvider(this);
		scrollview.setOnTouchListener(this);
		
		shareAdapter = new UserInfoShareGridAdapter(this);
		shareData = new ShareOfUsreDataProvider(this);
		shareList = new ArrayList<ShareInfo>();
		
		gridUserRealize.setOnItemClickListener(this);
	}
	
	private void kefuInfo(){
		btnAttention.setVisibility(View.GONE);
		imgMenu.setVisibility(View.GONE);
		btnSupport.setVisibility(View.GONE);
	}
	
	private void showProgress(int tipId) {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this,
					30000,
					getString(R.string.net_instability),
					getString(R.string.progress_tip), getString(tipId)
    		);
		} else {
			// A single dialog is reused; later calls only replace its message.
			progressDialog.setMessage(getString(tipId));
		}
		progressDialog.show();
	}

	private void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	private void loadAndShowUserInfo() {
		if (CommonUtil.isNotUserId(userId)) {
			this.finish();
			return;
		}
		// With no cached info, the progress dialog stays up until the user-info broadcast arrives,
		// and FRIEND_INFO_HANDLER_ID then calls this method again through refreshFriendInfo.
		userInfo = ShareOperate.loadUserInfo(this,userData,userId,(byte)1);
		if (userInfo == null) {
			showProgress(R.string.get_userinfo);
		} else {
			showUserInfo();
		}
	}
	
	private void showUserInfo(){
		showUserAvatar();
		showUserNameOrId();
		showUserSex();
		showUserMeritValue();
		// initDynamicView hides both separators first, the show methods set each section's
		// visibility, and displayDynamicView must run last because it styles sections by that
		// visibility.
		initDynamicView();
		showIntroduce();
		showUserSignature();
		showShare(true) ; 
		displayDynamicView();
	}
	
	private void initDynamicView(){
		lineSignature.setVisibility(View.GONE);
		lineRealize.setVisibility(View.GONE);
	}
	
	private void displayDynamicView(){
		RelativeLayout[] layout = new RelativeLayout[]{
			layoutIntroduce, layoutSignature,
			layoutRealize
		};
		ImageView[] line = new ImageView[]{lineSignature,lineRealize};
		// Records which of the three sections (intro, signature, shares) are visible and counts
		// them; line[0] sits above the signature section and line[1] above the shares.
		boolean[] show = new boolean[layout.length];
		int showNum = 0;
		for(int i=0; i<show.length; i++){
			show[i] = (layout[i].getVisibility() == View.VISIBLE);
			if(show[i]){
				showNum ++;
			}
		}
		int first = -1;
		for(int i=0; i<show.length; i++){
			if(show[i]){
				if(first == -1){
					first = i;
				}
				// A lone visible section gets a full rounded background, bg_single when it is the
				// shares section and bg otherwise, e.g. only the signature visible gives i=1 and
				// bg.
				if(showNum == 1){
					if(i == show.length - 1){
						layout[i].setBackgroundResource(R.layout.bg_single);
					}else{
						layout[i].setBackgroundResource(R.layout.bg);
					}
					return;
				}
				// Shares section last gets bg_bottom, the first visible one gets top_bg, and
				// showNum-1==i catches a middle bottom. With intro and signature visible,
				// showNum=2: i=0 is top_bg and i=1 (equal to showNum-1) is bottom_bg.
				if(i == show.length - 1){
					layout[i].setBackgroundResource(R.layout.bg_bottom);
				}else if(first == i){
					layout[i].setBackgroundResource(R.layout.top_bg);
				}else if(showNum - 1 == i){
					layout[i].setBackgroundResource(R.layout.bottom_bg);
				}else{
					layout[i].setBackgroundColor(Color.WHITE);
				}
				// Each visible section after the first shows the separator above it; with intro
				// and shares visible, i=2 turns on line[1] only.
				if(i > 0 &&first != i){
					line[i-1].setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void showUserAvatar(){
		ImageLoader.instance().showImageAsyn(imgUserAvatar, userInfo.getAvatar(), BitmapManager.getDefaultUserAvatar(this,userInfo.getUserId(), userInfo.getSex()),14400);
    	// Tapping the avatar opens PictureHandleActivity with the large avatar URL and entry 2.
    	imgUserAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this,PictureHandleActivity.class);
				intent.putExtra("picture_url", FileManager.getBigAvatarUrl(userInfo.getAvatar()));
				intent.putExtra("entry", 2);
				startActivity(intent);
			}
		});
	}
	
	private void showUserNameOrId() {
		String name = CommonUtil.displayName(userInfo.getName(), userId);
		txtUserName.setText(name);
    }
	
	private void showUserSex() {
		// Any value other than Male shows the female icon.
		if (userInfo.getSex() == SexTypes.Male.getValue()) {
			imgUserSex.setBackgroundResource(R.drawable.male_img);
		} else {
			imgUserSex.setBackgroundResource(R.drawable.female_img);
		}
	}
	
	private void showUserMeritValue(){
		if (userInfo.getUserType() == UserTypes.Master.getValue()) {
			// Masters show no merit value; INVISIBLE keeps the row's space, unlike GONE.
			txtUserMeritValue.setVisibility(View.INVISIBLE);
		} else {
			int exp = userInfo.getExp();
			txtUserMeritValue.setVisibility(View.VISIBLE);
			txtUserMeritValue.setText("功德值：" + String.valueOf(exp));
		}
	}
	
	/**
	 * 显示个人简介。默认不支持个人简介。
	 * 老和尚可支持和显示个人简介
	 */
	private void showIntroduce() {
		if (userInfo.getUserType() != UserTypes.Master.getValue()) {
			layoutIntroduce.setVisibility(View.GONE);
			btnSupport.setVisibility(View.GONE);
		} else {
			layoutIntroduce.setVisibility(View.VISIBLE);
			btnSupport.setVisibility(View.VISIBLE);
			String introduce = userInfo.getIntro();
			// An empty intro leaves whatever text txtUserIntroduce already had.
			if (StringUtils.isNotEmpty(introduce)) {
				txtUserIntroduce.setText(introduce);
			}
		}
	}
	
	private void showUserSignature(){
		String userSignature = userInfo.getSignature() ;
		if(StringUtils.isEmpty(userSignature)){
			layoutSignature.setVisibility(View.GONE);
		}else{
			layoutSignature.setVisibility(View.VISIBLE);
			txtUserSignature.setText(userSignature);
		}
	}
	
	
	
	/**
	 * 显示 展示图集
	 * @param isNetLoad  是否 网络加载数据 
	 */
	private void showShare(boolean isNetLoad) {
		// Reads up to NUM shares from the local table at offset 0, which may not yet hold the
		// network result.
		gridUserRealize.setAdapter(shareAdapter);
		
		//此时可能没返回回来
		shareList = shareData.find(userId, NUM, 0);  //从 分享表中获取  
		shareAdapter.setData(shareList);
		shareAdapter.notifyDataSetChanged();
		
		
		if(shareList == null || shareList.size() < 1){
			layoutRealize.setVisibility(View.GONE);
		}else{
			layoutRealize.setVisibility(View.VISIBLE);
		}
		
		//请求网络数据  依据从网络中请求数据 
		if(isNetLoad){
			startId = 0;
			ShareOperate.sendShareOfUserCmd(this, userId , 0L , NUM) ; 
		}
	}
	
	/**
	 * 进入聊天界面  或者返回上一个界面
	 * @param view
	 */
	public void onChatBtnClick(View view){
		if(comeActivityId == COME_CHAT_ACTIVITY){
			//来自聊天界面 直接返回上一个界面
			finish();
		}else{
			ShareOperate.jumpChatActivity(this, userId);
		}
	}
	
	public void onReturnBtnClick(View view){
		finish();
	}
	
	public void onAttentionBtnClick(View view){
		// Not yet a friend sends the follow command behind a progress dialog; otherwise the user
		// must confirm the unfollow first.
		if(friendData.isNotFriend(userId)){
			showProgress(R.string.requesting);
			ShareOperate.sendAddAttentionCmd(this,userId);
		}else{
			cancelAttentionDialog();
		}
	}
	
	public void onSupportBtnClick(View view){
		// The button toggles the gift panel, and gifts are offered only when opening it.
		if(layoutSupport.getVisibility() == View.VISIBLE ){
			layoutSupport.setVisibility(View.GONE);
		}else{
			layoutSupport.setVisibility(View.VISIBLE) ; 
			showGiftView(userId, GiftSendType.Personal, userInfo.getName());
		}
	}
	
	public void onRealizeMoreClick(View view){
		Intent intent = new Intent(this,ShareOfUserActivity.class);
		intent.putExtra("user_id", userId);
		startActivity(intent);
	}
	
	public void onMenuClick(View view){
		this.openOptionsMenu();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time it opens, so item 1 always shows the current blackMenu
		// text.
		menu.clear();
		onCreateOptionsMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids: 1 blacklist toggle, 2 report, 3 cancel; id 3 matches no case below and only closes
		// the menu.
		menu.add(Menu.NONE,1,Menu.NONE,blackMenu);
		menu.add(Menu.NONE,2,Menu.NONE,R.string.report);
		menu.add(Menu.NONE,3,Menu.NONE,R.string.cancel);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case 1: aaBlackList();break;
		case 2: report();break;				
		}
		return true;
	}
	
	
	/**
	 * 在黑名单中添加或移除
	 */
	private void aaBlackList(){
		showProgress(R.string.requesting);
		// Add or remove is chosen from the local blacklist state at tap time; the progress dialog
		// closes on the next broadcast received.
		if(blacklistData.isBlackList(userId)){
			ShareOperate.removeBlack(this,  userId);
		}else{
			ShareOperate.addBlack(this, userId);
		}
	}

	/**
	 * 举报
	 */
	public void report(){
		Intent intent = new Intent(this, ReportActivity.class);
		intent.putExtra("name", CommonUtil.displayName(userInfo.getName(), userId));
		startActivity(intent);
	}
	
	private void registerDataReceiver(){
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.add.blacklist");
		filter.addAction("cn.syrario.remove.blacklist");
		filter.addAction("cn.syrario.delete.friend");
		filter.addAction("cn.syrario.add.friends");
		filter.addAction("cn.syrario.action.user.info");
		filter.addAction("cn.syrario.action.gift.send.status");
		
		filter.addAction("cn.syrario.action.share.of.user") ;
		registerNotExportedReceiver(dataReceiver, filter);
	}
	
	private void unregisterDataReceiver(){
		this.unregisterReceiver(dataReceiver);
	}
	
	class DataReceiver extends BroadcastReceiver{
		private void showTip(int tip){
			Toast.makeText(UserInfoActivity.this, tip, Toast.LENGTH_LONG).show();
		}
		
		private boolean isNotCurrentUserId(Intent intent){
    		return !isCurrentUserId(intent);
    	}
		
		/**
		 * A broadcast without "user_id" counts as 0, so it matches only when this screen's userId
		 * is also 0.
		 */
		private boolean isCurrentUserId(Intent intent){
			int userId = intent.getIntExtra("user_id",0);
			return (userId == UserInfoActivity.this.userId);
		}
		
		private void addFriendResult(Intent intent){
			// Daily limit on follow requests. On status 1, num is increased and reset to 1 once 24
			// hours have passed since the stored time. Stored num 3 set 2 hours ago gives 4, so
			// the limit tip shows and nothing is stored. Stored num 3 set 25 hours ago gives 1,
			// the success path runs and saves 1 with the current time.
			int num = Config.Global.getFriendAddNum(UserInfoActivity.this, userId);
			long time = Config.Global.getFriendAddLastestTime(UserInfoActivity.this, userId);
			if(isNotCurrentUserId(intent)){
				return;
			}
			// This action reads its result from "status", while the friend-delete and blacklist
			// results use "result"; a missing extra counts as failure (0).
			byte result = intent.getByteExtra("status", (byte)0);
			switch(result){
			case 0: showTip(R.string.apply_add_friend_fail);break;
			case 1: 
				num ++;
				if(System.currentTimeMillis() - time >= 24* 60* 60*1000){
					num = 1;
				}
				if(System.currentTimeMillis() - time < 24* 60* 60*1000 && num > 3){
					showTip(R.string.apply_add_friend_num_fail);
				}else{
					handler.sendEmptyMessage(FRIEND_ADD_SUCCESS_HANDLER_ID);
					showTip(R.string.apply_add_friend_success);
					Config.Global.setFriendAddNum(UserInfoActivity.this, userId, num);
					Config.Global.setFriendAddLastestTime(UserInfoActivity.this, userId, System.currentTimeMillis());
				}
				break;
			case 2: showTip(R.string.user_not_exits);break;
			}
		}
		
		private void deleteFriendResult(Intent intent){
			if(isNotCurrentUserId(intent)){
				return;
			}
			byte result = intent.getByteExtra("result", (byte)0);
			switch(result){
			case 0: showTip(R.string.delete_friend_fail);break;
			case 1: 
				handler.sendEmptyMessage(FRIEND_DELETE_SUCCESS_HANDLER_ID);
				showTip(R.string.delete_friend_success);
				break;
			}
		}
		
		private void addBlackResult(Intent intent){
			if(isNotCurrentUserId(intent)){
				return;
			}
			byte result = intent.getByteExtra("result", (byte)0);
			switch(result){
			case 0: showTip(R.string.add_black_fail);break;
			case 1: 
				handler.sendEmptyMessage(BLACKLIST_ADD_SUCCESS_HANDLER_ID);
				showTip(R.string.add_black_success);
				break;
			}
		}
		
		private void removeBlackResult(Intent intent){
			if(isNotCurrentUserId(intent)){
				return;
			}
			byte result = intent.getByteExtra("result", (byte)0);
			switch(result){
			case 0: showTip(R.string.remove_black_fail);break;
			case 1: 
				handler.sendEmptyMessage(BLACKLIST_REMOVE_SUCCESS_HANDLER_ID);
				showTip(R.string.remove_black_success);
				break;
			}
		}

		private void userInfoRefresh(Intent intent){
			if(isNotCurrentUserId(intent)){
				return;
			}
			byte status = intent.getByteExtra("status", (byte)0);
			// Any status other than 1, including a missing extra, closes the screen after the tip.
			if(status == 1){
				handler.sendEmptyMessage(FRIEND_INFO_HANDLER_ID);
			}else{
				showTip(R.string.user_not_exits);
				finish();
			}
		}
		
		private void giftSendStatus(Intent intent){
			// Runs before the user check, so a gift status for any user closes the panel.
			sendGiftGone();
			if(isNotCurrentUserId(intent)){
				return;
			}
			byte status = intent.getByteExtra("status", (byte)0);
			switch(status){
			case 0:
				showTip(R.string.send_gift_fail);
				break;
			case 1:
				showTip(R.string.send_gift_success);
				startSupportBell();
				break;
			case 2:
				showTip(R.string.gift_not_exits);
				break;
			case 3:
				showTip(R.string.user_not_exits);
				break;
			case 4:
				showMoneyNotEnoughDialog();
				break;
			case 5:
				showTip(R.string.not_gifts);
				break;
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Queued before dispatch, so every broadcast handled here closes the progress dialog,
			// including ones for other users.
			handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
			String action = intent.getAction();
			if(action.equals("cn.syrario.add.blacklist")){
				addBlackResult(intent);
			}else if(action.equals("cn.syrario.remove.blacklist")){
				removeBlackResult(intent);
			}else if(action.equals("cn.syrario.delete.friend")){
				deleteFriendResult(intent);
			}else if(action.equals("cn.syrario.add.friends")){
				addFriendResult(intent);
			}else if(action.equals("cn.syrario.action.user.info")){
				userInfoRefresh(intent);
			}else if(action.equals("cn.syrario.action.gift.send.status")){
				giftSendStatus(intent);
			}else if(intent.getAction().equals("cn.syrario.action.share.of.user")){
				int userIdTemp = intent.getIntExtra("user_id", 0);

				// Only the first page for this user is stored; once startId is set from the extra
				// (default -1), later share broadcasts are ignored until showShare asks again.
				if(startId == 0 && userIdTemp == userId){
					
					int[] arrId = intent.getIntArrayExtra("id") ; 
					// A null array still sets startId and triggers a refresh; an array longer than
					// NUM is skipped entirely and startId stays 0.
					if(arrId == null || arrId.length <= NUM){
						//插入分享ID
						if(arrId!=null && arrId.length > 0 && startId == 0){
							ShareOfUsreDataProvider sud= new ShareOfUsreDataProvider(UserInfoActivity.this) ; 
							for(int id: arrId){
								// Stores each share id under this user in the local table, which
								// showShare(false) then reads.
								sud.insert(userId,id) ; 
							}
						}
						
						//仅仅首页插入ID
						startId = intent.getLongExtra("start_id", -1) ; 
						handler.obtainMessage(SHARE_UPDATE_HANDLER_ID).sendToTarget();
					}
				}
			}
		}
	}
	
	private void refreshFriendInfo(){
		loadAndShowUserInfo();
	}
	
	private void intiBtnImage(){
		changeBtnAttention();
		changeBtnBlack();
	}
	
	protected void changeBtnAttention(){
		// The label follows the local friend table, so after a success message it is only correct
		// if that table is already updated.
		if(friendData.isFriend(userId)){
			btnAttention.setText(R.string.cancel_attention);
		}else{
			btnAttention.setText(R.string.add_attention);
		}
	}
	
	protected void changeBtnBlack(){
		// Only the label string changes; the menu picks it up when next prepared.
		if(blacklistData.isBlackList(userId)){
			blackMenu = getString(R.string.blacklist_remove);
		}else{
			blackMenu = getString(R.string.blacklist_add);
		}
	}
	
	private void cancelAttentionDialog() {
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("确定解除与"+CommonUtil.displayName(userInfo.getName(), userId)+"的好友关系？")
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showProgress(R.string.requesting);
				ShareOperate.sendCancleAttentionCmd(UserInfoActivity.this,userId);
			}
		})
		.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.create().show();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Any touch that reaches the activity closes the gift panel.
		sendGiftGone();
		return super.onTouchEvent(ev);
	}
	
	private void sendGiftGone(){
		if(layoutSupport.getVisibility() == View.VISIBLE ){
			layoutSupport.setVisibility(View.GONE);
		}
	}
	
    /**
     * 处理广播结果，在界面线程中刷新
     */
    private static class MHandler extends Handler {
    	WeakReference<UserInfoActivity> outerClass;
        MHandler(UserInfoActivity outerClass){
            this.outerClass = new WeakReference<UserInfoActivity>(outerClass);
        }
        @Override
        public void handleMessage(Message msg) {
        	UserInfoActivity act = outerClass.get();
			// A cleared reference means the activity was collected, so the message is discarded.
			if(act == null) return;
			
			if(msg.what == CANCLEL_PROGRESSDIALOG_HANDLER_ID){
				act.cancelProgressDialog();
			}else if(msg.what == FRIEND_INFO_HANDLER_ID){
				act.refreshFriendInfo();
			}else if(msg.what == FRIEND_ADD_SUCCESS_HANDLER_ID){
				act.changeBtnAttention();
			}else if(msg.what == FRIEND_DELETE_SUCCESS_HANDLER_ID){
				act.changeBtnAttention();
			}else if(msg.what == BLACKLIST_ADD_SUCCESS_HANDLER_ID){
				act.changeBtnBlack();
			}else if(msg.what == BLACKLIST_REMOVE_SUCCESS_HANDLER_ID){
				act.changeBtnBlack();
			}else if(msg.what == SHARE_UPDATE_HANDLER_ID){
				// false so the share request is not sent again; displayDynamicView then restyles
				// because the share section's visibility may have changed.
				act.showShare(false) ; 
				act.displayDynamicView();
			}
        }
    }
	
	@Override
	protected void onDestroy() {
		// Closes a still-open progress dialog as the activity is destroyed.
		cancelProgressDialog();
		super.onDestroy();
	}
	
	@Override
	public void getPicturePath(String pictruePath) {
		
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		sendGiftGone();
		// Returns false so the scroll view still scrolls after the gift panel is hidden.
		return false;
	}
	@Override
	public void onItemClick(AdapterView<?> listView, View item, int position,
			long id) {
		// Every grid item opens the same full share list for this user; position and id are
		// ignored.
		Intent intent = new Intent(this,ShareOfUserActivity.class);
		intent.putExtra("user_id", userId);
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_MENU){
			// For the feedback account the menu key is consumed (true); for others it returns
			// false without calling super.
			return (userId == Consts.FEEDBACK_ID);
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}


	
}
