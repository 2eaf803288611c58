/*
 * One activity shows three tabbed lists (masters, rooms and sutras) in a single pull-to-refresh
 * list, and swaps the adapter when the tab changes. Each list is first read from a local data
 * provider. When Config.Sync says a refresh is due, or local paging runs out, the activity
 * broadcasts a numbered command to the service action. The service replies by broadcast to
 * DataReceiver, which is registered only between onStart and onStop. The receiver sets whether
 * more rows can be loaded and posts a message to MHandler, which rereads the provider and rebinds.
 * The shared field currentCode decides which list, provider, adapter and saved time every path
 * uses.
 */
package com.syrario.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.base.BaseMenuActivity;
import com.syrario.activity.room.RoomVideoActivity;
import com.syrario.adapter.BuddhistAdapter;
import com.syrario.adapter.MasterAdapter;
import com.syrario.adapter.MyAdapterListener;
import com.syrario.adapter.SutraAdapter;
import com.syrario.core.PacketDigest;
import com.syrario.data.Config;
import com.syrario.data.provider.ChannelRoomDataProvider;
import com.syrario.data.provider.ChannelSingleDataProvider;
import com.syrario.data.provider.RoomHistoryDataProvider;
import com.syrario.data.provider.SutraListDataProvider;
import com.syrario.pojo.RoomInfo;
import com.syrario.pojo.SutraInfo;
import com.syrario.pojo.UserInfo;
import com.syrario.service.BottomMenus;
import com.syrario.util.CommonUtil;
import com.syrario.widget.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MasterActivity extends BaseMenuActivity implements MyAdapterListener,
		AdapterView.OnItemClickListener,PullToRefreshListView.PullToRefreshListViewListener{
	/**
	 * Message "what" codes for MHandler; each one picks which list is reread and rebound.
	 */
	private static final int MASTER_UPTADE_HANDLER_ID=1;
	private static final int BUDDHIST_UPTADE_HANDLER_ID=MASTER_UPTADE_HANDLER_ID+1;
	private static final int ACTSTATUS_UPTADE_HANDLER_ID=BUDDHIST_UPTADE_HANDLER_ID+1;
	private static final int SUTRA_UPTADE_HANDLER_ID=ACTSTATUS_UPTADE_HANDLER_ID+1;
	private static final int RESULT_REQ_CODE_SUTRA=2;
	/**
	 * The tab being shown, starting on the master list. Every bind, refresh, paging and click
	 * method branches on it, and it is also passed as the flag to the providers and to service
	 * requests.
	 */
	private byte currentCode=MASTER_CODE;
	public static final byte MASTER_CODE=1;//明师界面
	public static final byte BUDDHIST_CODE=MASTER_CODE+1;//梵境界面
	public static final byte SUTRA_CODE=BUDDHIST_CODE+1;//经藏界面
	private Button btnBuddhist;
	private Button btnMaster;
	private Button btnSutra;
	private PullToRefreshListView listMaster;
	private MasterAdapter masterAdapter;
	private BuddhistAdapter buddhistAdapter;
	private SutraAdapter sutraAdapter;
	private List<UserInfo> dataMaster;
	private List<RoomInfo> dataRoom;
	private List<SutraInfo> dataSutra;
	private ChannelRoomDataProvider channelRoomData;
	private ChannelSingleDataProvider channelSingleData;
	private SutraListDataProvider sutraData;
	private DataReceiver dataReceiver;
	private Handler handler=new MHandler(this);
	private long time;
	/**
	 * Holds the activity only through a WeakReference, so a message handled after the activity has
	 * been collected finds null and is dropped.
	 */
	private static class MHandler extends Handler {
		WeakReference<MasterActivity> outerClass;
		MHandler(MasterActivity activity) {
			outerClass = new WeakReference<MasterActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			MasterActivity act=outerClass.get();
			if(act!=null){
				switch (msg.what) {
				case MASTER_UPTADE_HANDLER_ID:
					// arg1 is 1 when the reply was a first page, which replaces the list, and 0
					// otherwise, which appends; DataReceiver sets it from the "status" extra.
					act.refreshData(msg.arg1);
					break;
				case BUDDHIST_UPTADE_HANDLER_ID:
					act.refreshBuddhistData(msg.arg1);
					break;
				case ACTSTATUS_UPTADE_HANDLER_ID:
					// refreshStatus has already changed the RoomInfo objects in place, so a redraw
					// is all that is needed.
					act.buddhistAdapter.notifyDataSetChanged();
					break;
				case SUTRA_UPTADE_HANDLER_ID:
					act.refreshSutraData(msg.arg1);
					break;
				default:
					break;
				}
			}
		} 
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: findviews sets listMaster, which initCommon uses, and initCommon
		// creates the providers and adapters that bindData reads.
		setTheme(R.style.theme_1);
		setContentView(R.layout.master_activity);
		findviews();
		initCommon();
		bindData();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new receiver is made on each start and removed on stop, so service replies sent while
		// the activity is stopped are not seen.
		registerDataReceiver();
	}
	
	@Override
	protected void onResume() {
		setCurrentActivity(10);
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		unregisterDataReceiver();
	}
	/**
	 * 找到控件
	 */
	private void findviews() {
		btnBuddhist = (Button) findViewById(R.id.btnBuddhist);
		btnMaster = (Button) findViewById(R.id.btnMaster);
		btnSutra=(Button) findViewById(R.id.btnSutra);
		listMaster=(PullToRefreshListView) findViewById(R.id.list);
		listMaster.setOnItemClickListener(this);
	}
	private void initCommon(){
		menu=BottomMenus.Master;
		channelRoomData=new ChannelRoomDataProvider(this);
		channelSingleData=new ChannelSingleDataProvider(this);
		sutraData=new SutraListDataProvider(this);
		dataMaster=new ArrayList<UserInfo>();
		dataRoom=new ArrayList<RoomInfo>();
		dataSutra=new ArrayList<SutraInfo>();
		masterAdapter=new MasterAdapter(this);
		buddhistAdapter=new BuddhistAdapter(this);
		sutraAdapter=new SutraAdapter(this);
		listMaster.setPullToRefreshListViewListener(this);
		listMaster.setPullLoadEnable(true);
	}
	/**
	 * 绑定数据
	 */
	private void bindData(){
		initData();
		// Load-more is turned back on before each bind; the tab's bind method turns it off when
		// the local first page is short.
		listMaster.setPullLoadEnable(true);
		if(currentCode==MASTER_CODE){
			bindMasterData();
		}else if(currentCode==BUDDHIST_CODE){
			bindBuddhistData();
		}else {
			bindSutraData();
		}
	}
	/**
	 * 显示刷新时间
	 */
	private void initData(){
		if(currentCode==BUDDHIST_CODE){
			time=Config.Channel.getTime(this);
		}else if(currentCode==MASTER_CODE){
			time=Config.Anchor.getTime(this);
		}else{
			time=Config.Sutra.getTime(this);
		}
		// A saved time of zero or less means the tab has never been refreshed, so the label is
		// left blank.
		if(time>0){
			listMaster.setRefreshTime(CommonUtil.getTimeFormatContainToday(time));
		}else{
			listMaster.setRefreshTime("");
		}
	}
	private void bindMasterData(){
		// Reads the first page of 6 from offset 0. A null or short page, say 4 rows, means there
		// is nothing more locally, so load-more is disabled.
		dataMaster=channelSingleData.list(currentCode, 6, 0);
		if(null==dataMaster||dataMaster.size()<6){
			listMaster.setPullLoadEnable(false);
		}
		bindMasterViews(true);
		// Local rows are shown at once. The service is asked only when this tab is due, and its
		// reply reaches refreshData through DataReceiver and MHandler.
		if(Config.Sync.refreshAnchorData(this, currentCode)){//如果需要刷新
			loadAnchorList(currentCode, 0, 0);
		}
	}
	/**
	 * 绑定梵境数据
	 */
	private void bindBuddhistData(){
		dataRoom=channelRoomData.list(currentCode, 6, 0);
		// Asks the service for the live status of the rooms just read; replies come back as
		// room.act.status and are merged by refreshStatus. A null list sends nothing.
		sendRoomActStatusCmd(dataRoom);
		bindBuddhistViews(true);
		if(null==dataRoom||dataRoom.size()<6){
			listMaster.setPullLoadEnable(false);
		}
		if(Config.Sync.refreshRoomData(this, currentCode)){
			loadChannelRoomList(currentCode, 0, 0);
		}
	}
	private void bindSutraData(){
		// Sutra pages hold 36 rows, not 6, and this provider takes no tab code.
		dataSutra=sutraData.list(36, 0);
		if(null==dataSutra||dataSutra.size()<36){
			listMaster.setPullLoadEnable(false);
		}
		bindSutraViews(true);
		if(Config.Sync.refreshSutraData(this)){
			loadSutraList(0);
		}
	}
	/**
	 * A first load replaces the list with page one. Otherwise the current size is the offset, so
	 * with 12 rows loaded it reads rows from offset 12 and appends them.
	 */
	private void refreshData(int firstLoad){
	    if(firstLoad==1){
	    	dataMaster=channelSingleData.list(currentCode, 6, 0);
	    }else{
	    	List<UserInfo> datas=channelSingleData.list(currentCode, 6, dataMaster.size());
	    	if(null!=datas&&datas.size()>0){
	    		dataMaster.addAll(datas);
	    	}
	    }	
	    bindMasterViews(false);
	    // Saved under Anchor, the same key initData reads for the master tab.
	    Config.Anchor.saveTime(this, System.currentTimeMillis());
	    listMaster.setRefreshTime(CommonUtil.getTimeFormatContainToday(System.currentTimeMillis()));
	}
	private void refreshBuddhistData(int firstLoad){
		if(firstLoad==1){
			dataRoom=channelRoomData.list(currentCode, 6, 0);
			sendRoomActStatusCmd(dataRoom);
		}else{
			List<RoomInfo> datas=channelRoomData.list(currentCode, 6, dataRoom.size());
			// Only the newly read rooms are sent for a status query; those already shown keep
			// their last status.
			sendRoomActStatusCmd(datas);
			if(null!=datas&&datas.size()>0){
				dataRoom.addAll(datas);
			}
		}
	    bindBuddhistViews(false);
	    Config.Channel.saveTime(this, System.currentTimeMillis());
	    listMaster.setRefreshTime(CommonUtil.getTimeFormatContainToday(System.currentTimeMillis()));
	}
	private void refreshSutraData(int firstLoad){
		if(firstLoad==1){
			dataSutra=sutraData.list(36, 0);
		}else{
			List<SutraInfo> datas=sutraData.list(36, dataSutra.size());
			if(null!=datas&&datas.size()>0){
				dataSutra.addAll(datas);
			}
		}
	    bindSutraViews(false);
	    // Saved under Sutra, the key initData reads for this tab.
	    Config.Sutra.saveTime(this, System.currentTimeMillis());
	    listMaster.setRefreshTime(CommonUtil.getTimeFormatContainToday(System.currentTimeMillis()));
	}
	/**
	 * Collects room ids in list order into an int array and broadcasts them with command 718. An
	 * empty list sends an empty array.
	 */
	private void sendRoomActStatusCmd(List<RoomInfo> datas){
		if(null!=datas){
			int[] rooms=new int[datas.size()];
			for(int i=0;i<datas.size();i++){
				rooms[i]=datas.get(i).getRoomId();
			}
			Intent intent=new Intent("cn.syrario.action.service");
		    intent.putExtra("command", 718);
		    intent.putExtra("room_id", rooms);
		    sendBroadcast(intent);
		}
	}
	/**
	 * stopLoad ends both the refresh and load-more indicators before every bind. The adapter is
	 * attached only on a first load. On appends it stays attached, so the list is only notified.
	 */
	private void bindMasterViews(boolean firstLoad){
		stopLoad();
		if(firstLoad){
			listMaster.setAdapter(masterAdapter);
		}
		// With no rows the adapter keeps whatever data it had before.
		if(null==dataMaster||dataMaster.size()<=0){
			return;
		}
		masterAdapter.setData(dataMaster);
		masterAdapter.notifyDataSetChanged();
	}
	private void bindBuddhistViews(boolean firstLoad){
		stopLoad();
		if(firstLoad){
			listMaster.setAdapter(buddhistAdapter);
		}
		// Unlike the master list, the room adapter gets the list even when it is null or empty.
		buddhistAdapter.setData(dataRoom);
		buddhistAdapter.notifyDataSetChanged();
	}
	private void bindSutraViews(boolean firstLoad){
		stopLoad();
		if(firstLoad){
			listMaster.setAdapter(sutraAdapter);
		}
		sutraAdapter.setData(dataSutra);
		sutraAdapter.notifyDataSetChanged();
	}
	private void stopLoad(){
		listMaster.stopRefresh();
		listMaster.stopLoadMore();
	}
	/**
	 * Description:注册广播接收器
	 */
	private void registerDataReceiver() {
		// The seven actions cover list replies, room status, room join results and two network
		// failures.
		dataReceiver=new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.channel.single");
		filter.addAction("cn.syrario.action.tcp.net.error");
		filter.addAction("cn.syrario.action.tcp.send.fail");
		filter.addAction("cn.syrario.action.channel.room");
		filter.addAction("cn.syrario.action.room.act.status");
		filter.addAction("cn.syrario.action.room.join.result");
		filter.addAction("cn.syrario.action.sutra.list");
		registerNotExportedReceiver(dataReceiver, filter);
	}
	
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}
	class DataReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(action.equals("cn.syrario.action.room.join.result")){
				joinResult(intent);
			}else if(action.equals("cn.syrario.action.channel.single")){
				// "num" is the row count of the reply. Fewer than a full page of 6 turns load-more
				// off; a full page turns it back on.
				int number=intent.getIntExtra("num", 0);
				if(number<6){
					listMaster.setPullLoadEnable(false);
				}else{
					listMaster.setPullLoadEnable(true);
				}
				boolean firstLoad=intent.getBooleanExtra("status", false);
				handler.obtainMessage(MASTER_UPTADE_HANDLER_ID, firstLoad?1:0, 0).sendToTarget();
			}else if(action.equals("cn.syrario.action.channel.room")){
				int number=intent.getIntExtra("num", 0);
				if(number<6){
					listMaster.setPullLoadEnable(false);
				}else{
					listMaster.setPullLoadEnable(true);
				}
				boolean firstLoad=intent.getBooleanExtra("status", false);
				handler.obtainMessage(BUDDHIST_UPTADE_HANDLER_ID, firstLoad?1:0, 0).sendToTarget();
			}else if(action.equals("cn.syrario.action.sutra.list")){
				// The sutra threshold is 36, matching its page size.
				int number=intent.getIntExtra("num", 0);
				if(number<36){
					listMaster.setPullLoadEnable(false);
				}else{
					listMaster.setPullLoadEnable(true);
				}
				boolean firstLoad=intent.getBooleanExtra("status", false);
				handler.obtainMessage(SUTRA_UPTADE_HANDLER_ID, firstLoad?1:0, 0).sendToTarget();
			}else if(action.equals("cn.syrario.action.room.act.status")){
				refreshStatus(intent);
			}else if(action.equals("cn.syrario.action.tcp.net.error")||action.equals("cn.syrario.action.tcp.send.fail")){
				showTip(R.string.net_error);
			}
		}
		/**
		 * Hides the adapter's progress view before acting on the result. An id that CommonUtil
		 * rejects forces status 0, so it is reported as a failed join.
		 */
		private void joinResult(Intent intent){
			buddhistAdapter.hidePorcess();
			byte status=intent.getByteExtra("status", (byte) 0);
			int roomId=intent.getIntExtra("room_id", 0);
			if(CommonUtil.isNotRoomId(roomId)){
				status=0;
			}
			// Status 1 opens the room; 0, 2, 3 and 4 each show their own tip; any other value does
			// nothing.
			switch (status) {
			case 0:
				showTip(R.string.room_join_fail);
				break;
			case 1:
				RoomHistoryDataProvider history=new RoomHistoryDataProvider(MasterActivity.this);
				// The room is recorded in history before the video screen opens.
				history.insert(roomId);
				// The received broadcast intent is reused, so all of its extras travel to
				// RoomVideoActivity along with room_id.
				intent.setClass(MasterActivity.this, RoomVideoActivity.class);
				intent.putExtra("room_id", roomId);
				startActivity(intent);
				break;
			case 2:
				showTip(R.string.not_room);
				break;
			case 3:
				showTip(R.string.full_room);
				break;
			case 4:
				showTip(R.string.room_join_fail_black);
				break;
			default:
				break;
			}
		}
		private void showTip(int tip){
			Toast.makeText(MasterActivity.this, tip, Toast.LENGTH_SHORT).show();
		}
		
		private void refreshStatus(Intent intent){
			// Three parallel arrays are read by the same index. If any is missing or their lengths
			// differ, the whole update is dropped.
			int[] roomIds=intent.getIntArrayExtra("room_id");
			byte[] status=intent.getByteArrayExtra("status");
			int[] number=intent.getIntArrayExtra("num");
			if(roomIds==null||status==null||number==null||dataRoom==null
					||roomIds.length!=status.length||status.length!=number.length){
				return;
			}
			// For each reported room, dataRoom is searched from the end, and only the first match
			// is updated. Ids not in the list are skipped. With ids [5, 9] and only room 9 shown,
			// just room 9 changes.
			for(int j=0;j<roomIds.length;j++){
				for(int i=dataRoom.size()-1;i>-1;i--){
					if(dataRoom.get(i).getRoomId()==roomIds[j]){
						dataRoom.get(i).setActStatus(status[j]);
						dataRoom.get(i).setInNum(number[j]);
						break;
					}
				}
			}
			// Sends one redraw message after all the updates, not one per room.
			handler.sendEmptyMessage(ACTSTATUS_UPTADE_HANDLER_ID);
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	/**
	 * Tries the next 6 local rows first. If there are none, it asks the service for more, starting
	 * from the start id saved in Config.Sync for this tab.
	 */
	private void loadMasterNextData(){
		List<UserInfo> none=channelSingleData.list(currentCode, 6, dataMaster.size());
		if(null!=none&&none.size()>0){
			dataMaster.addAll(none);
			bindMasterViews(false);
		}else{
			loadAnchorList(currentCode, 0, Config.Sync.getAnchorStart(this, currentCode));
		}
	}
	private void loadBuddhistNextData(){
		List<RoomInfo> none=channelRoomData.list(currentCode, 6, dataRoom.size());
		if(null!=none&&none.size()>0){
			dataRoom.addAll(none);
			bindBuddhistViews(false);
		}else{
			loadChannelRoomList(currentCode, 0, Config.Sync.getRoomStart(this, currentCode));
		}
	}
	private void loadSutraNextData(){
		// Same paging as the other tabs, with pages of 36.
		List<SutraInfo> datas=sutraData.list(36, dataSutra.size());
		if(null!=datas&&datas.size()>0){
			dataSutra.addAll(datas);
			bindSutraViews(false);
		}else{
			loadSutraList(Config.Sync.getSutraStart(this));
		}
	}
	@Override
	public void loadNextData() {
		if(currentCode==BUDDHIST_CODE){
			loadBuddhistNextData();
		}else if(currentCode==MASTER_CODE){
			loadMasterNextData();
		}else {
			loadSutraNextData();
		}
	}
	/**
	 * 请求明师列表
	 * @param flag
	 * @param category_id
	 * @param start_id
	 */
	private void loadAnchorList(byte flag,int category_id,long start_id){
		Intent intent=new Intent("cn.syrario.action.service");
	    intent.putExtra("command", 1001);
	    intent.putExtra("flag", flag);
	    intent.putExtra("category_id", category_id);
	    intent.putExtra("start_id", start_id);
	    sendBroadcast(intent);
	}
	/**
	 * 请求房间列表
	 * @param flag
	 * @param category_id
	 * @param start_id
	 */
	private void loadChannelRoomList(byte flag,int category_id,long start_id){
		// Command 1005, with the same flag, category and start id as the master request.
		Intent intent=new Intent("cn.syrario.action.service");
	    intent.putExtra("command", 1005);
	    intent.putExtra("flag", flag);
	    intent.putExtra("category_id", category_id);
	    intent.putExtra("start_id", start_id);
	    sendBroadcast(intent);
	}
	/**
	 * 请求经藏列表
	 * @param start_id
	 */
	private void loadSutraList(long start_id){
		// Command 1401, with no flag or category, only a start id.
		Intent intent=new Intent("cn.syrario.action.service");
	    intent.putExtra("command", 1401);
	    intent.putExtra("start_id", start_id);
	    sendBroadcast(intent);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(currentCode==BUDDHIST_CODE){
		}else if(currentCode==MASTER_CODE){
			// The row is read at position minus one. Tapping your own user id shows a tip instead
			// of opening a profile.
			int AvatarUserid=dataMaster.get(position-1).getUserId();
			int userid=PacketDigest.instance().getUserId();
			if(AvatarUserid==userid){
				Toast.makeText(this, R.string.is_my_id, Toast.LENGTH_SHORT).show();
			}else{
				Intent intent=new Intent(MasterActivity.this,UserInfoActivity.class);
				intent.putExtra("user_id", AvatarUserid);
				startActivity(intent);
			}
		}else{
			int sutraId=dataSutra.get(position-1).getSutraId();
			Intent intent=new Intent(this,SutraActivity.class);
			intent.putExtra("sutra_id", sutraId);
			// The request code routes the return to onActivityResult, which reloads the sutra
			// list.
			startActivityForResult(intent, RESULT_REQ_CODE_SUTRA);
		}
	}
	/**
	 * 明师按钮
	 * @param view
	 */
	public void onMasterBtnClick(View view){
		// Tapping the active tab does nothing. currentCode must be set before bindData, which
		// reads it to choose the list, provider and saved time.
		if(currentCode!=MASTER_CODE){
			currentCode=MASTER_CODE;
			changeBtnView(R.drawable.title_btn_is,R.drawable.title_btn_no,R.drawable.title_btn_no);
			changeTxtColor(R.color.title_btn, R.color.login_txt, R.color.login_txt);
			bindData();
		}
	}
	/**
	 * 梵境按钮
	 * @param view
	 */
	public void onBuddhistBtnClick(View view){
		if(currentCode!=BUDDHIST_CODE){
			currentCode=BUDDHIST_CODE;
			changeBtnView(R.drawable.title_btn_no,R.drawable.title_btn_is,R.drawable.title_btn_no);
			changeTxtColor(R.color.login_txt, R.color.title_btn, R.color.login_txt);
			bindData();
		}
	}
	/**
	 * 经藏按钮
	 * @param view
	 */
	public void onSutraBtnClick(View view){
		if(currentCode!=SUTRA_CODE){
			currentCode=SUTRA_CODE;
			changeBtnView(R.drawable.title_btn_no,R.drawable.title_btn_no,R.drawable.title_btn_is);
			changeTxtColor(R.color.login_txt, R.color.login_txt, R.color.title_btn);
			bindData();
		}
	}
	/**
	 * Arguments are in master, buddhist, sutra order, matching the three tab buttons.
	 */
	private void changeBtnView(int master,int buddhist,int sutra){
		btnMaster.setBackgroundResource(master);
		btnBuddhist.setBackgroundResource(buddhist);
		btnSutra.setBackgroundResource(sutra);
	}
	@SuppressWarnings("deprecation")
	private void changeTxtColor(int master,int buddhist,int sutra){
		btnMaster.setTextColor(this.getResources().getColor(master));
		btnBuddhist.setTextColor(this.getResources().getColor(buddhist));
		btnSutra.setTextColor(this.getResources().getColor(sutra));
	}
	/**
	 * 刷新明师
	 */
	private void refreshMaster(){
		// Resets this tab's sync settings through Config.Sync, then asks the service for the list
		// from start id 0. The list is rebuilt when the reply broadcast arrives.
		Config.Sync.initAnchorConfig(this, currentCode);
		loadAnchorList(currentCode, 0, 0);
	}
	private void refreshSutra(){
		Config.Sync.initSutraConfig(this);
		loadSutraList(0);
	}
	@Override
	public void onRefresh() {
		if(currentCode==MASTER_CODE){
			refreshMaster();
		}else if(currentCode==BUDDHIST_CODE){
			Config.Sync.initRoomConfig(this, currentCode);
			loadChannelRoomList(currentCode, 0, 0);
		}else{
			refreshSutra();
		}
	}

	@Override
	public void onLoadMore() {
		loadNextData();
	}
	/**
	 * Any return from SutraActivity with this request code triggers a full sutra refresh, whatever
	 * the resultCode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//从经藏页面返回后刷新列表
		if(requestCode==RESULT_REQ_CODE_SUTRA){
			refreshSutra();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
