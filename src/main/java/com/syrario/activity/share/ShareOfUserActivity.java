/*
 * Shows one user's shares in a list grouped by day, with paging and deletion, and starts the photo
 * or video flow for a new share. onCreate shows whatever the local provider already holds, then
 * broadcasts a request for the first page. DataReceiver takes the replies, stores their ids,
 * merges the matching rows into data and asks the Handler to refresh the adapter on the main
 * thread. startId is the paging cursor: replies move it forward, scrolling to the footer asks for
 * the next page from it, and it is reset to 0 to reload from the start.
 */
package com.syrario.activity.share;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.PictureHandleActivity;
import com.syrario.activity.base.BaseActivity;
import com.syrario.adapter.ShareOfUserAdapter;
import com.syrario.data.provider.ShareOfUsreDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.file.FileManager;
import com.syrario.pojo.ShareInfo;
import com.syrario.pojo.UserInfo;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;
import com.syrario.widget.MyProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户的所有分享界面
 *
 */
@SuppressLint("HandlerLeak")
public class ShareOfUserActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnTouchListener {

	private static final int SHARE_OF_USER_LIST_HANDLER_ID = 1;
	private static final int SHARE_DELETE_SUCCESS_HANDLER_ID = 2;
	private static final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 3;

	private ShareOfUserAdapter shareOfUserAdapter;
	private DataReceiver dataReceiver;
	private ShareOfUsreDataProvider shareOfUserDataProvider;

	/**
	 * Each inner list holds the shares of one day, in the order mergeData received them; the
	 * adapter shows one row per inner list.
	 */
	private List<List<ShareInfo>> data;
	private ListView listView;
	private View loadingView;
	private TextView txtName;
	private int userId;

	/**
	 * Index of the last visible row, kept by onScroll; it equals the adapter count when the
	 * loading footer is showing.
	 */
	private int lastItem = 0;
	/**
	 * Set once a page comes back with fewer than 12 items; it stops further page requests.
	 */
	private boolean isloadOver = false;
	/**
	 * Cursor taken from the reply's start_id; 0 means the next reply replaces the cached list for
	 * this user.
	 */
	private long startId = 0;
	private MyProgressDialog progressDialog;

	private static final String MIME_TYPE_IMAGE_JPEG = "image/*";
	private static final int GET_CAMERA_IMAGE = 1;
	private static final int GET_FILE_IMAGE = 2;
	private String localImageName;
	private boolean isLocalImage;
	
	private final int RETURN_SHARE_VIDEO_ACTIVITY = 105;
	private final int PUB_OR_MANAGER_ACTIVITY = 106;
	private UserDataProvider userData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share_of_user);

		initCommon();
		findViews();
		initParams();
		loadAndShowUserInfo();
		addListFooter();
		bindData();
		registerScrollListener();
	}

	@Override
	protected void onStart() {
		// Registered in onStart and unregistered in onStop, so replies that arrive while the
		// screen is stopped are not received.
		registerDataReceiver();
		super.onStart();
	}

	@Override
	protected void onResume() {

		setCurrentActivity(19);
		super.onResume();
	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		if (data != null) {
			data.clear();
		}

		cancelProgressDialog();

		super.onDestroy();
	}

	private void findViews() {
		listView = (ListView) findViewById(R.id.list);
		txtName = (TextView) findViewById(R.id.txtName);
	}

	private void initCommon() {
		data = new ArrayList<List<ShareInfo>>();
		shareOfUserDataProvider = new ShareOfUsreDataProvider(this);
		shareOfUserAdapter = new ShareOfUserAdapter(this);
		userData = new UserDataProvider(this);
	}

	private void initParams() {
		userId = getIntent().getIntExtra("user_id", 0);
	}

	private void loadAndShowUserInfo() {
		if(CommonUtil.isNotUserId(userId)){
			finish();
		}
		
		UserInfo userInfo = ShareOperate.loadUserInfo(this, userData, userId , (byte) 0);

		// No cached user info, so a progress dialog is shown; any later broadcast that
		// DataReceiver handles dismisses it.
		if (userInfo == null) {
			showProgress(R.string.get_userinfo);
		} else {
			String name = CommonUtil.displayName(userInfo.getName(), userId);
			txtName.setText(name + "的感悟");
		}
	}

	private void showProgress(int tipId) {
		// The dialog is built only once, with a 30 * 1000 value; later calls only change its
		// message and show it again.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, 30 * 1000,
					getString(R.string.net_instability), getString(R.string.progress_tip), getString(tipId));
		}else{
			progressDialog.setMessage(getString(tipId));
		}
		progressDialog.show();
	}

	private void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	private void bindData() {

		listView.setAdapter(shareOfUserAdapter);

		// Shows up to 12 cached shares at once, before any reply arrives.
		List<ShareInfo> list = shareOfUserDataProvider.find(userId, 12, 0);
		mergeData(list);

		bindViews();

		// startId is still 0 when this runs from onCreate, so the first page is always requested
		// from offset 0.
		if (startId == 0) {
			ShareOperate.sendShareOfUserCmd(this, userId, startId , 12);
		}
	}

	private void bindViews() {
		shareOfUserAdapter.setData(data);
		shareOfUserAdapter.notifyDataSetChanged();
	}

	private void registerScrollListener() {
		listView.setOnScrollListener(this);
	}

	private void addListFooter() {
		if (loadingView == null) {
			loadingView = LayoutInflater.from(this).inflate(R.layout.list_item_loading, null);
		}
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(loadingView);
		}
	}

	private void removeListFooter(int listSize) {
		// A page with fewer than 12 items is taken as the last one; the footer is removed once and
		// the flag blocks more requests.
		if (listSize < 12 && !isloadOver) {
			isloadOver = true;
			if (loadingView != null) {
				listView.removeFooterView(loadingView);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer sits at index getCount(), so this fires only when the footer is visible and
		// scrolling has stopped. Example: 5 day rows, firstVisibleItem 2 and 4 visible give
		// lastItem 5, which equals the count, so the page after startId is requested.
		if ((lastItem == shareOfUserAdapter.getCount()) && (scrollState == SCROLL_STATE_IDLE) && !isloadOver) {
			ShareOperate.sendShareOfUserCmd(this, userId, startId, 12);
		}
	}

	private void mergeData(List<ShareInfo> list) {
		if (list == null || list.size() <= 0) {
			return;
		}

		// zeroAM holds the day key from CommonUtil.getZeroAM. Seeding it from the last existing
		// group lets new items from the same day join that group instead of starting a new one.
		long zeroAM = 0;
		List<ShareInfo> temp = null;
		if (data.size() > 0) {
			temp = data.get(data.size() - 1);
			if (temp != null && temp.size() > 0) {
				zeroAM = CommonUtil.getZeroAM(temp.get(0).getTime());
			}
		}

		for (int i = 0; i < list.size(); i++) {
			ShareInfo shareInfo = list.get(i);
			long time = CommonUtil.getZeroAM(shareInfo.getTime());

			// A new day key closes the current group and opens a new one. Example: with data empty
			// and items on days A, A, B, the first item opens [a1], the second joins it, the third
			// adds [a1, a2] to data and opens [b]. The last item then adds [b].
			if (time != zeroAM) {
				zeroAM = time;
				// The contains check stops the seeded last group, already in data, from being
				// added twice.
				if (temp != null && !data.contains(temp)) {
					data.add(temp);
				}
				temp = new ArrayList<ShareInfo>();
			}

			temp.add(shareInfo);

			if (i == list.size() - 1 && temp != null && !data.contains(temp)) {
				data.add(temp);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Can be -1 while no rows are visible, which never matches the adapter count.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.share.of.user");
		filter.addAction("cn.syrario.action.share.delete");
		registerNotExportedReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	public void onReturnBtnClick(View view) {
		finish();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}

	private void createAlertDialog() {
		new AlertDialog.Builder(this)
		.setItems(new String[] { "拍摄照片", "手机相册", "录制视频" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					onTakePhotoClick();
					break;
				case 1:
					// Album and video choices start their screens without waiting for a result.
					// Only the camera choice comes back through onActivityResult.
					startActivity(new Intent(ShareOfUserActivity.this, PhotoChooseActivity.class));
					break;
				case 2:
					startActivity(new Intent(ShareOfUserActivity.this, VideoRecordingActivity.class));
					break;
				default:
					break;
				}
			}
		}).setNegativeButton("取消", null).show();
	}

	/**
	 * 显示本地相册中的图片供选择。
	 */
	@SuppressWarnings("unused")
	private void onLocalPictureClick() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(MIME_TYPE_IMAGE_JPEG);
		startActivityForResult(intent, GET_FILE_IMAGE);
	}

	/**
	 * 调用摄像头拍摄照片。
	 */
	private void onTakePhotoClick() {

		// 创建目录
		File dir = new File(FileManager.getSharePhotoTmpPath());
		// Creates the folder of the temporary photo file so the camera app can write to it;
		// previewPicture reads the same path later.
		dir.getParentFile().mkdirs();

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(dir));
		startActivityForResult(intent, GET_CAMERA_IMAGE);
	}

	public void previewPicture() {
		Intent i = new Intent(this, PictureHandleActivity.class);

		i.putExtra("entry", 1);

		 // A gallery pick passes its content URI string, and a camera shot passes the fixed
		 // temporary path. picture_type tells the next screen which kind it got.
		 if (isLocalImage) {
			i.putExtra("picture_path", localImageName);
		} else {
			i.putExtra("picture_path", FileManager.getSharePhotoTmpPath());
		}
		 
		i.putExtra("picture_type", isLocalImage);
		i.putExtra("flag", true);
		startActivityForResult(i, RETURN_SHARE_VIDEO_ACTIVITY);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, except from the publish screen: returning from it always
		// reloads the list from the start.
		if (resultCode == Activity.RESULT_CANCELED && requestCode != PUB_OR_MANAGER_ACTIVITY) {
			return;
		}

		try {
			if (requestCode == GET_CAMERA_IMAGE) {
				isLocalImage = false;
				previewPicture();
			} else if (requestCode == GET_FILE_IMAGE) {

				if (data == null || data.getData() == null) {
					return;
				}
				localImageName = data.getData().toString();
				isLocalImage = true;
				previewPicture();
			} else if(requestCode == RETURN_SHARE_VIDEO_ACTIVITY){
				returnShareContent(data);
			}else if(requestCode == PUB_OR_MANAGER_ACTIVITY){
				// Resetting the cursor makes DataReceiver replace the cached ids and the shown
				// list when the reply arrives.
				startId = 0;
				ShareOperate.sendShareOfUserCmd(ShareOfUserActivity.this, userId, startId, 12);
			}
		} catch (Exception e) {
			LogUtil.e("set avatar:" + e.getMessage());
		}

		// Reached also after the handled cases; the early returns above skip it.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 显示分享内容编辑界面
	 */
	private void returnShareContent(Intent data){
		String pictureUrl = data.getStringExtra("picture_url");
		
		// With no picture_url, the share editor is not opened.
		if(StringUtils.isEmpty(pictureUrl)){
			return;
		}
		
		Intent intent = new Intent(this, VideoShareActivity.class);

		ArrayList<String> selPhotos = new ArrayList<String>();
		// The picture is passed by the path of its cached image file, as the only selected photo.
		selPhotos.add(FileManager.getCacheImageFile(pictureUrl).getAbsolutePath());
		intent.putStringArrayListExtra("selphotos", selPhotos);
		intent.putExtra("type", (byte) 1);
		intent.putExtra("time", 0);
		startActivityForResult(intent, PUB_OR_MANAGER_ACTIVITY);
		
	}

	public void deleteDialog(final int shareId) {
		new AlertDialog.Builder(ShareOfUserActivity.this)
		.setTitle(R.string.progress_tip)
		.setMessage(R.string.ensure_delete_share)
		.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendDeleteShareCmd(shareId);
			}
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.create().show();
	}

	private void sendDeleteShareCmd(int shareId) {
		showProgress(R.string.requesting);

		Intent intent = new Intent("cn.syrario.action.service");
		// The delete request goes out as a broadcast. DataReceiver handles the share.delete
		// broadcast, which carries result and share_id; the progress dialog stays up until then.
		intent.putExtra("command", 1305);
		intent.putExtra("share_id", shareId);
		sendBroadcast(intent);
	}

	class DataReceiver extends BroadcastReceiver {

		private void showTip(int tip) {
			Toast.makeText(ShareOfUserActivity.this, tip, Toast.LENGTH_SHORT).show();
		}

		private void deleteFriendResult(Intent data) {
			// A missing result extra reads as 0 and is shown as a failed delete.
			byte result = data.getByteExtra("result", (byte) 0);
			switch (result) {
			case 0:
				showTip(R.string.share_delete_fail);
				break;
			case 1:
				int shareId = data.getIntExtra("share_id", 0);

				boolean finded = false;

				for (List<ShareInfo> shareInfos : ShareOfUserActivity.this.data) {
					
					for (ShareInfo shareInfo : shareInfos) {
						
						if(shareId == shareInfo.getShareId()) {
							finded = true;
							// The inner loop stops right after the removal, so the iterator of the
							// changed list is not advanced again.
							shareInfos.remove(shareInfo);
							break;
						}
					}
					
					// A day group left empty is removed too, so no empty row stays in the list.
					if(finded && (shareInfos.size() < 1)) {
						ShareOfUserActivity.this.data.remove(shareInfos);
						break;
					}
				}

				// Nothing is refreshed or shown if the id is not in the loaded list.
				if (finded) {
					handler.sendEmptyMessage(SHARE_DELETE_SUCCESS_HANDLER_ID);
					showTip(R.string.share_delete_success);
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every handled broadcast dismisses the progress dialog, including replies for other
			// users.
			handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
			String action = intent.getAction();
			if (action.equals("cn.syrario.action.share.of.user")) {
				int userId = intent.getIntExtra("user_id", 0);

				if (userId == ShareOfUserActivity.this.userId) {
					int[] arrId = intent.getIntArrayExtra("id");
					// Keeps the cursor as it was before this reply, because the field may be moved
					// forward just below. This old value decides between replacing the list and
					// appending to it.
					long startId = ShareOfUserActivity.this.startId;

					long start_id = intent.getLongExtra("start_id", -1);
					// Only replies that move the cursor forward, or that carry no ids, are used.
					// Example: with startId 24, a late reply with start_id 12 and ids is dropped.
					if (startId < start_id || arrId == null || arrId.length <= 0) {
						if (start_id > -1) {
							ShareOfUserActivity.this.startId = start_id;
						}

						if (arrId != null && arrId.length > 0) {
							List<ShareInfo> list;

							// The first page replaces the stored ids for this user, clears the
							// shown list and puts back the footer before the first 12 rows are
							// read again.
							if (startId == 0) {
								shareOfUserDataProvider.deleteOfUser(ShareOfUserActivity.this.userId);

								for (int id : arrId) {
									shareOfUserDataProvider.insert(ShareOfUserActivity.this.userId, id);
								}

								data.clear();
								isloadOver = false;
								addListFooter();
								list = shareOfUserDataProvider.find(ShareOfUserActivity.this.userId, 12, 0);
							} else {
								// Later pages load only the rows for the ids just received, which
								// mergeData appends after the existing groups.
								list = shareOfUserDataProvider.find(arrId);
							}

							mergeData(list);
							removeListFooter(list == null ? 0 : list.size());
						}

						// Refreshes the adapter even when the reply had no ids.
						handler.obtainMessage(SHARE_OF_USER_LIST_HANDLER_ID).sendToTarget();
					}
				}
			} else if (action.equals("cn.syrario.action.share.delete")) {
				deleteFriendResult(intent);
			}
		}
	}

	/**
	 * Created on the main thread, so adapter refreshes and dialog changes sent from the receiver
	 * run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SHARE_OF_USER_LIST_HANDLER_ID) {
				bindViews();
			} else if (msg.what == CANCLEL_PROGRESSDIALOG_HANDLER_ID) {
				cancelProgressDialog();
			} else if(msg.what == SHARE_DELETE_SUCCESS_HANDLER_ID){
				shareOfUserAdapter.notifyDataSetChanged();
			}
		}
	};

	public void onShareAddBtnClick(View v)
	{
		createAlertDialog();
	}
}
