/*
 * Abstract base for screens that show a strip of gifts to send to a user, a room or a share.
 * showGiftView stores the target and send type, draws the current category's gifts from local
 * data, shows the coin balance and requests a server sync of that category. Incoming broadcasts
 * are handled by BaseDataReceiver, which is live from onStart to onStop and passes them through
 * the handler to redraw the gift list or the balance. Tapping a gift opens a count dialog.
 * Confirming stores a local gift status record and broadcasts a service intent whose command and
 * id key depend on the send type. The class also opens the recharge screen and plays a gift bell.
 */
package com.syrario.activity.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.RechargeActivity;
import com.syrario.adapter.GiftsAdapter;
import com.syrario.data.provider.GiftInfoDataProvider;
import com.syrario.data.provider.GiftStatusInfoDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.pojo.GiftInfo;
import com.syrario.util.DensityUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;
import com.syrario.widget.MyGiftView;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseGiftActivity extends BasePictureSelectorActivity {

	/**
	 * Selects the command and id key that sendGiftsCmd uses: Room uses room_id, Share uses
	 * share_id, and Personal, the default, uses user_id.
	 */
	public static enum GiftSendType {
		Personal, Room, Share;
	}

	/**
	 * @label 功德金
	 */
	private TextView MeritMoneyView;
	/**
	 * @label 礼物视图
	 */
	private MyGiftView giftGridView;
	/**
	 * @label 礼物加载进度
	 */
	private ProgressBar giftLoadingView;
	/**
	 * @label 供养类型
	 */
	private GiftSendType giftSendType = GiftSendType.Personal;
	/**
	 * @label 供养对象用户ID(房间ID或者分享ID)
	 */
	private int targetId;
	/**
	 * @label 供养用户名称
	 */
	private String masterName;
	/**
	 * @label 礼物适配器
	 */
	private GiftsAdapter giftsAdapter;
	/**
	 * @label 礼物数据类型(1 为热门礼物)
	 */
	private int currentCategoryId = 1;
	/**
	 * @label 礼物数据
	 */
	private List<GiftInfo> giftList;
	/**
	 * @label 礼物数据提供者
	 */
	private GiftInfoDataProvider giftInfoData;
	/**
	 * Stores a local record of each gift sent; the id it returns travels in the service broadcast
	 * as "id".
	 */
	private GiftStatusInfoDataProvider giftStatusData;
	/**
	 * @label 消息处理ID
	 */
	private final static int GIFT_MENU_RECEIVE_HANDLER_ID = 1;
	/**
	 * Message ids: 2 hides the loading bar and redraws the gift list, and 3 redraws the coin
	 * balance.
	 */
	private final static int GIFT_LIST_RECEIVE_HANDLER_ID = 2;
	private final static int COIN_HANDLER_ID = 3;
	/**
	 * @label 充值请求码
	 */
	private final static int GIFT_RECHARGE_HANDLER = 1;
	/**
	 * @label 消息处理器
	 */
	private Handler handler = new MHandler(this);
	/**
	 * @label 基础数据接收器
	 */
	private BaseDataReceiver baseDataReceiver;
	/**
	 * Shared by all gift screens in the process and measured in elapsedRealtime milliseconds.
	 * Starting at 0 means the first showCoins call syncs once the device has been up for a minute.
	 */
	private static long coinLastestRefrestTime = 0l;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// init
		initCommon();
	}

	@Override
	protected void onStart() {
		// Views are looked up here, after a subclass's onCreate has set the layout. Any of them
		// may be null if the layout lacks it, and every method that uses them checks for that.
		findViews();
		super.onStart();
		// 注册广播接收器
		registerBaseDataReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 反注册广播接收器
		unregisterBaseDataReceiver();
	}

	/**
	 * Re-declared abstract so every concrete gift screen must handle a picked picture path.
	 */
	@Override
	public abstract void getPicturePath(String picPath);

	private void findViews() {
		MeritMoneyView = (TextView) findViewById(R.id.txtMeritMoney);
		giftGridView = (MyGiftView) findViewById(R.id.gridViewInfo);
		giftLoadingView = (ProgressBar) findViewById(R.id.progressBarGiftInfo);
	}

	/**
	 * @logic 初始化
	 */
	private void initCommon() {
		// Built once in onCreate; showGiftInfo, createDialog and sendGiftsCmd rely on these being
		// set.
		giftsAdapter = new GiftsAdapter(this);
		giftInfoData = new GiftInfoDataProvider(this);
		giftStatusData = new GiftStatusInfoDataProvider(this);
	}

	/**
	 * @logic 显示礼物区
	 * @parameter targetId 供养对象ID(房间ID或者分享ID)
	 *            giftSendType 供养类型
	 *            masterName 详细展示信息(主要展示对完整对象命名)
	 */
	public void showGiftView(int targetId, GiftSendType giftSendType, String masterName) {
		// 供养对象
		this.targetId = targetId;
		// A targetId of 0 makes sendGiftsCmd send nothing, so this must run before any gift can be
		// sent.
		this.giftSendType = giftSendType;
		this.masterName = masterName;
		// 展示礼物信息
		showGiftInfo();
		// 展示功德金
		showCoins();
		// 同步礼物数据
		syncGiftInfo(currentCategoryId);
	}

	/**
	 * @logic 更新功德金
	 */
	private void showCoins() {
		// The balance is read from local user data on every call, but the server sync runs at most
		// once per 60 s across all screens. For example, with the last sync at 10 s, a call at 70
		// s syncs, while a call at 100 s only redraws.
		if(MeritMoneyView != null) {
			UserDataProvider userData = new UserDataProvider(this);
			int coin = userData.getOwnInfo().getCoin();
			MeritMoneyView.setText("功德金：" + String.valueOf(coin));
			long time = SystemClock.elapsedRealtime();
			if(time - coinLastestRefrestTime >= 60 * 1000l) {
				coinLastestRefrestTime = SystemClock.elapsedRealtime();
				ShareOperate.coinSync(this);
			}
		}
	}

	class BaseDataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String ation = intent.getAction();
			if(ation.equals("cn.syrario.action.gift.list")) { //  礼物更新
				int cid = intent.getIntExtra("category_id", 0);
				// A list broadcast without a category id (defaulting to 0) or for another category
				// is ignored.
				if(cid > 0 && cid == currentCategoryId) handler.sendEmptyMessage(GIFT_LIST_RECEIVE_HANDLER_ID);
				
			} else if(ation.equals("cn.syrario.action.user.coin.refresh")) { // 功德金更新
				handler.sendEmptyMessage(COIN_HANDLER_ID);
			}
		}
	}
	private static class MHandler extends Handler {
		// 对外部类的弱引用，以免造成内存泄露
		WeakReference<BaseGiftActivity> outerClass;
		MHandler(BaseGiftActivity act) {
			outerClass = new WeakReference<BaseGiftActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseGiftActivity act = outerClass.get();
			if(act != null) {
				switch (msg.what) {
				case GIFT_LIST_RECEIVE_HANDLER_ID: // 礼物列表更新
					act.giftLoadingViewHide();
					act.showGiftInfo();
					break;

				case COIN_HANDLER_ID: //功德金更新
					act.showCoins();
					break;
				}
			}
		}
	}

	private void registerBaseDataReceiver() {
		baseDataReceiver = new BaseDataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.gift.menu");
		filter.addAction("cn.syrario.action.gift.list");
		filter.addAction("cn.syrario.action.user.coin.refresh");
		// Registered in onStart and unregistered in onStop, so updates broadcast while the screen
		// is stopped are not applied.
		registerNotExportedReceiver(baseDataReceiver, filter);
	}

	private void unregisterBaseDataReceiver() {
		unregisterReceiver(baseDataReceiver);
	}
	/**
	 * @logic 更新显示礼物信息
	 */
	private void showGiftInfo() {
		if(giftGridView != null) {
			// Category 1 reads the hot list; any other id reads that category's gifts.
			if (currentCategoryId == 1){
				giftList = giftInfoData.getHeatGiftsList();
			}else{
				giftList = giftInfoData.getGifts(currentCategoryId);
			}
			// When there are no gifts, the strip is hidden instead of showing an empty grid.
			if(giftList == null || giftList.size() == 0) {
				giftGridView.setVisibility(View.GONE);
			} else {
				giftGridView.setVisibility(View.VISIBLE);

				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) giftGridView
						.getLayoutParams();
				// Each gift gets a 70 dp column, and the grid is made exactly wide enough to hold
				// them all in one row. For example, 5 gifts at 2 px per dp give 140 px columns and
				// a 700 px grid.
				int viewWidth = DensityUtil.dip2px(this, 70);
				linearParams.width = giftList.size() * viewWidth;
				giftGridView.setLayoutParams(linearParams);
				giftGridView.setNumColumns(giftList.size());
				giftGridView.setColumnWidth(viewWidth);
				giftsAdapter.setData(giftList);
				giftGridView.setAdapter(giftsAdapter);

				// The listener is set again on each redraw; position indexes the adapter's current
				// list.
				giftGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						createDialog(position);
					}
				});

				giftsAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * @logic 同步礼物数据
	 */
	private void syncGiftInfo(int categoryId) {
		// Only screens whose layout has the gift grid request the category; redrawing waits for a
		// matching list broadcast.
		if (giftGridView != null) ShareOperate.sendGetCategoryCmd(this, categoryId, 0);
	}

	/**
	 * @logic 弹出供养对话框
	 */
	private void createDialog(int position) {

		// The item is captured when the dialog opens, so later redraws do not change which gift is
		// sent.
		final GiftInfo giftInfo = giftsAdapter.getItem(position);

		View view = LayoutInflater.from(this).inflate(R.layout.gift_buy_dialog,
				null);

		TextView txtMaster = (TextView) view.findViewById(R.id.txtMaster);
		TextView txtGiftName = (TextView) view.findViewById(R.id.txtGiftName);
		TextView txtGiftUnit = (TextView) view.findViewById(R.id.txtUnit);
		final TextView txtGiftPrice = (TextView) view.findViewById(R.id.txtGiftPrice);
		final EditText etxtNumber = (EditText) view.findViewById(R.id.etxtNumber);
		etxtNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the total price current: for example, typing 3 with a price of 10 shows
				// 30, and an empty field shows 0.
				if(s.length() > 0) {
					int num = Integer.valueOf(s.toString());
					txtGiftPrice.setText(String.valueOf(num
							* giftInfo.getPrice()));

				} else {
					txtGiftPrice.setText("0");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Set after the watcher is attached so the price starts at one unit's price, with the
		// cursor placed after the 1.
		etxtNumber.setText("1");
		Selection.setSelection(etxtNumber.getText(), etxtNumber.length());

		txtGiftName.setText(giftInfo.getName());
		txtGiftUnit.setText(giftInfo.getUnit());

		// Names the recipient when a master name was given; otherwise the generic wording is used.
		if(StringUtils.isNotEmpty(masterName)) {
			txtMaster
					.setText("随喜功德金将直接汇给" + masterName + "，本站不作任何截留，各位施主功德无量，阿弥陀佛！");
		} else {
			txtMaster
					.setText("随喜功德金将直接汇给法师/仁波切，本站不作任何截留，各位施主功德无量，阿弥陀佛！");
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请确认随喜").setView(view);

		builder.setPositiveButton("随喜", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String numStr = etxtNumber.getText().toString();
				// An empty or zero count shows a toast and sends nothing.
				if(numStr.length() == 0 || Integer.valueOf(numStr) == 0) {

					Toast.makeText(BaseGiftActivity.this,
							R.string.input_gift_num, Toast.LENGTH_SHORT).show();
				} else {
					dialog.dismiss();
					sendGiftsCmd(giftInfo, Integer.valueOf(numStr),
							(byte) 2);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * @logic 发送供养指令
	 */
	private void sendGiftsCmd(GiftInfo giftInfo, int num, byte giftSrc) {
		// Nothing is sent without a gift, with a zero count, or before showGiftView has set a
		// non-zero target.
		if (giftInfo != null && num != 0 && targetId != 0){
			// The total, price times count, is passed for both amount fields; for example, a price
			// of 10 and a count of 3 give 30 for each.
			long localId=giftStatusData.addGiftStatus(giftInfo.getGiftId(), targetId, num, giftInfo.getPrice()*num,
					giftInfo.getPrice() * num, giftInfo.getName(),
					giftInfo.getUnit(),giftInfo.getThumbUrl(),giftInfo.getUrl(), (byte) 1, giftSrc,System.currentTimeMillis(),(byte) 1);
			// The broadcast carries the local record id along with the gift id, count and source
			// type.
			Intent intent=new Intent("cn.syrario.action.service");
			intent.putExtra("id",localId);
			intent.putExtra("gift_id", giftInfo.getGiftId());
			intent.putExtra("num", num);
			intent.putExtra("type", giftSrc);
			// Only the command number and the id key depend on the send type; targetId fills
			// whichever key is used.
			if(giftSendType==GiftSendType.Room) {
				intent.putExtra("command", 804);
				intent.putExtra("room_id", targetId);
			} else if(giftSendType==GiftSendType.Share) {
				intent.putExtra("command", 821);
				intent.putExtra("share_id", targetId);
				
			} else {
				intent.putExtra("command", 801);
				intent.putExtra("user_id", targetId);
			}
			sendBroadcast(intent);
		}

	}	

	/**
	 * @logic 充值按钮点击
	 */
	public void onRechargeBtnClick(View view) {
		Intent intent = new Intent(this, RechargeActivity.class);
		// The request code brings the result back to onActivityResult, which refreshes the coin
		// display.
		startActivityForResult(intent, GIFT_RECHARGE_HANDLER);
		// 动画
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The balance is redrawn whatever the result code; the server sync inside still waits for
		// the 60 s window.
		if(requestCode == GIFT_RECHARGE_HANDLER) {
			showCoins();
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void giftLoadingViewShow() {
		if(giftLoadingView != null) {
			giftLoadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hidden when a gift list update arrives.
	 */
	private void giftLoadingViewHide() {
		if(giftLoadingView != null) {
			giftLoadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Its recharge button uses a plain startActivity, so returning from there does not pass
	 * through onActivityResult.
	 */
	public void showMoneyNotEnoughDialog() {
			
			new AlertDialog.Builder(this)  
		        .setTitle(R.string.coin_lake)  
		        .setMessage(R.string.pay_fail)  
		        .setPositiveButton(R.string.recharge_coin, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(BaseGiftActivity.this, RechargeActivity.class));
						
					}
				})
		        .setNegativeButton(R.string.know, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
		        .create()
		        .show();
	}
	

	// 供养铃声
	MediaPlayer bell = null;
	/**
	 * Any previous player is released before a new one is made, so at most one gift bell is held
	 * at a time.
	 */
	public void startSupportBell(){
		
		
		// Ringer mode is forced to normal before the volume check, as with the start bell in
		// BaseActivity.
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		
		// 强行输出铃声
		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		
		if(bell != null) {
			bell.release();
		}
		bell = MediaPlayer.create(this, R.drawable.gongyang);
		
		// 系统没有打开声音或者没有铃声资源则不播放
		if(bell != null && audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
			
			bell.setLooping(false);
			bell.seekTo(0);
			
			// Keeps the device fully awake during playback, which needs the wake lock permission.
			bell.setWakeMode(this, PowerManager.FULL_WAKE_LOCK);
			// No completion listener is set, so a finished player is held until the next call
			// releases it.
			bell.start();
		} else if(bell != null) {
			// With the ring volume at 0, the player is freed at once instead of being kept.
			bell.release();
			bell = null;
		}
	}
}
