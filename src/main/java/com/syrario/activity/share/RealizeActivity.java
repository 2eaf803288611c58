/*
 * Shows realize shares from a local provider in pages of 6, switching to an empty-state layout
 * when there are none. Pages, marks and comments are requested from a background service through
 * broadcasts restricted to this app. DataReceiver forwards list replies to MHandler, which rereads
 * the provider and rebinds. Mark results show a tip and, on success, send an automatic comment.
 * Publishing starts from a three-item dialog. A camera shot is previewed in PictureHandleActivity,
 * and if that result carries a picture_url, VideoShareActivity opens with the cached image.
 */
package com.syrario.activity.share;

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
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.PictureHandleActivity;
import com.syrario.activity.base.BaseMenuActivity;
import com.syrario.adapter.MyAdapterListener;
import com.syrario.adapter.RealizeAdapter;
import com.syrario.data.Config;
import com.syrario.data.provider.RealizeListDataProvider;
import com.syrario.file.FileManager;
import com.syrario.pojo.ShareInfo;
import com.syrario.service.BottomMenus;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;
import com.syrario.widget.PullToRefreshListView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RealizeActivity extends BaseMenuActivity
		implements MyAdapterListener, AdapterView.OnItemClickListener, PullToRefreshListView.PullToRefreshListViewListener {
	private PullToRefreshListView listRealize;
	private LinearLayout layoutNoRealize;
	private List<ShareInfo> data;
	private RealizeAdapter realizeAdapter;
	private RealizeListDataProvider realizeListData;
	private DataReceiver dataReceiver;
	private long time;
	private static final String MIME_TYPE_IMAGE_JPEG = "image/*";
	private static final int GET_CAMERA_IMAGE = 1;
	private static final int GET_FILE_IMAGE = 2;
	private String localImageName;
	private boolean isLocalImage;
	private static final int UPTADE_HANDLER_ID = 1;
	private final int RETURN_SHARE_VIDEO_ACTIVITY = 105;
	private Handler handler = new MHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setTheme has to come before setContentView so the layout is inflated with theme_1.
		setTheme(R.style.theme_1);
		setContentView(R.layout.realize_activity);
		findviews();
		initCommon();
		bindData();
		super.onCreate(savedInstanceState);
		
		// 去除新实现的提醒
		Config.Global.setNewRealizeRemind(this, 0);
		Intent monitoringIntent = new Intent("cn.syrario.action.realize.list.monitoring");
		monitoringIntent.setPackage(getPackageName());
		sendBroadcast(monitoringIntent);
	}

	/**
	 * The receiver lives only between onStart and onStop, so list, mark and error broadcasts sent
	 * while the activity is stopped are not received.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		registerDataReceiver();
	}

	@Override
	protected void onResume() {
		setCurrentActivity(17);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterDataReceiver();
	}

	private void findviews() {
		listRealize = (PullToRefreshListView) findViewById(R.id.list);
		layoutNoRealize = (LinearLayout) findViewById(R.id.layoutNoRealize);
		listRealize.setOnItemClickListener(this);
	}

	private void initCommon() {
		menu = BottomMenus.Realize;
		data = new ArrayList<ShareInfo>();
		realizeListData = new RealizeListDataProvider(this);
		realizeAdapter = new RealizeAdapter(this);
		listRealize.setAdapter(realizeAdapter);
		listRealize.setPullToRefreshListViewListener(this);
		listRealize.setPullLoadEnable(true);
	}

	private void bindData() {
		// The stored refresh time is shown only when one exists (above 0). Unlike refreshData,
		// this path never saves a new time.
		time = Config.Realize.getTime(this);
		if (time > 0) {
			listRealize.setRefreshTime(CommonUtil.getTimeFormatContainToday(time));
		}
		// The first local page is up to 6 items from offset 0, and a null result or fewer than 6
		// items turns load-more off. The service is asked from start id 0 only when Config.Sync
		// reports that a refresh is due.
		data = realizeListData.list(6, 0);
		if (data == null || data.size() < 6) {
			listRealize.setPullLoadEnable(false);
		}
		bindViews();
		if (Config.Sync.refreshRealizeData(this)) {
			loadRealizeList(0L);
		}
	}

	/**
	 * This runs through MHandler after a list reply. A firstLoad of 1 reloads the first 6 items;
	 * otherwise the next page is appended from the current size, so with 12 items shown it reads
	 * items 12 to 17. The refresh time is saved only here, after rebinding.
	 */
	private void refreshData(int firstLoad) {
		if (firstLoad == 1) {
			data = realizeListData.list(6, 0);
		} else {
			List<ShareInfo> list = realizeListData.list(6, data.size());
			if (list != null && list.size() > 0) {
				data.addAll(list);
			}
		}
		bindViews();
		Config.Realize.saveTime(this, System.currentTimeMillis());
		listRealize.setRefreshTime(CommonUtil.getTimeFormatContainToday(System.currentTimeMillis()));
	}

	/**
	 * Empty or null data shows layoutNoRealize and hides the list, and the adapter keeps whatever
	 * it held before. Otherwise the adapter gets the current list. The pull animations stop in
	 * both cases.
	 */
	private void bindViews() {
		stopLoad();
		if (data == null || data.size() == 0) {
			layoutNoRealize.setVisibility(View.VISIBLE);
			listRealize.setVisibility(View.GONE);
		} else {
			layoutNoRealize.setVisibility(View.GONE);
			listRealize.setVisibility(View.VISIBLE);
			realizeAdapter.setData(data);
			realizeAdapter.notifyDataSetChanged();
		}

	}

	private void stopLoad() {
		listRealize.stopRefresh();
		listRealize.stopLoadMore();
	}

	public void onRealizePublishClick(View view) {
		createAlertDialog();
	}

	public void createAlertDialog() {
		new AlertDialog.Builder(this)
				.setItems(new String[] { "拍摄照片", "手机相册", "录制视频" }, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 takes a photo with the camera, item 1 opens PhotoChooseActivity
						// and item 2 opens VideoRecordingActivity. The negative button only closes
						// the dialog.
						switch (which) {
						case 0:
							onTakePhotoClick();
							break;
						case 1:
							startActivity(new Intent(RealizeActivity.this, PhotoChooseActivity.class));
							break;

						case 2:
							startActivity(new Intent(RealizeActivity.this, VideoRecordingActivity.class));
							break;
						default:
							break;
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	private void onLocalPictureClick() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(MIME_TYPE_IMAGE_JPEG);
		startActivityForResult(intent, GET_FILE_IMAGE);
	}

	private void onTakePhotoClick() {
		// The parent directory is created first so the camera can write the photo to the temporary
		// share path given as EXTRA_OUTPUT. previewPicture later reads that same path.
		File file = new File(FileManager.getSharePhotoTmpPath());
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, GET_CAMERA_IMAGE);
	}

	/**
	 * The picture comes either from the gallery's content URI string or from the camera's
	 * temporary file, depending on isLocalImage. Its result returns under
	 * RETURN_SHARE_VIDEO_ACTIVITY.
	 */
	public void previewPicture() {
		Intent intent = new Intent(this, PictureHandleActivity.class);
		intent.putExtra("entry", 1);
		intent.putExtra("picture_path", isLocalImage ? localImageName : FileManager.getSharePhotoTmpPath());
		intent.putExtra("picture_type", isLocalImage);
		intent.putExtra("flag", true);
		startActivityForResult(intent, RETURN_SHARE_VIDEO_ACTIVITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		// Any exception thrown in the branches below is logged and swallowed, and
		// super.onActivityResult still runs afterwards.
		try {
			if (requestCode == GET_CAMERA_IMAGE) {
				// The photo is already at the temporary path, so the result intent is not read;
				// only the flag is reset.
				isLocalImage = false;
				previewPicture();
			} else if (requestCode == GET_FILE_IMAGE) {
				if ((data == null) || (data.getData() == null)) {
					return;
				}
				localImageName = data.getData().toString();
				isLocalImage = true;
				previewPicture();
			} else if (requestCode == RETURN_SHARE_VIDEO_ACTIVITY) {
				returnShareContent(data);
			}

		} catch (Exception e) {
			LogUtil.e("set avatar:" + e.getMessage());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void returnShareContent(Intent data) {
		// Nothing happens when picture_url is empty. Otherwise the cached file for that URL
		// becomes the only entry in selphotos, and VideoShareActivity starts with type 1 and time
		// 0.
		String pictureUrl = data.getStringExtra("picture_url");
		if (!StringUtils.isEmpty(pictureUrl)) {
			Intent intent = new Intent(this, VideoShareActivity.class);
			ArrayList<String> selectedPhotos = new ArrayList<String>();
			selectedPhotos.add(FileManager.getCacheImageFile(pictureUrl).getAbsolutePath());
			intent.putStringArrayListExtra("selphotos", selectedPhotos);
			intent.putExtra("type", (byte) 1);
			intent.putExtra("time", 0);
			startActivity(intent);
		}
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.realize.list");
		filter.addAction("cn.syrario.action.share.mark");
		filter.addAction("cn.syrario.action.tcp.net.error");
		filter.addAction("cn.syrario.action.tcp.send.fail");
		registerNotExportedReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	@Override
	public void loadNextData() {
		// Local items past the current size are appended first. The service is asked, from the
		// start id saved in Config.Sync, only when the provider returns none.
		List<ShareInfo> list = realizeListData.list(6, data.size());
		if (list != null && list.size() > 0) {
			data.addAll(list);
			bindViews();
		} else {
			loadRealizeList(Config.Sync.getRealizeStart(this));
		}
	}

	private void loadRealizeList(long startId) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.setPackage(getPackageName());
		intent.putExtra("command", 1322);
		intent.putExtra("start_id", startId);
		sendBroadcast(intent);
	}

	/**
	 * The outcome of this request comes back as the share.mark broadcast, which shareMarkResult
	 * handles.
	 */
	public void sendShareMarkCmd(int shareId, byte myScore) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.setPackage(getPackageName());
		intent.putExtra("command", 1309);
		intent.putExtra("share_id", shareId);
		intent.putExtra("my_score", myScore);
		sendBroadcast(intent);
	}

	private void sendShareCommentCmd(int shareId, long id, int commentId, String content) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.setPackage(getPackageName());
		intent.putExtra("command", 1313);
		intent.putExtra("share_id", shareId);
		intent.putExtra("id", id);
		intent.putExtra("comment_id", commentId);
		intent.putExtra("content", content);
		sendBroadcast(intent);
	}

	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("cn.syrario.action.realize.list")) {
				// A reply of fewer than 6 items, such as 4, turns load-more off; 6 or more turns
				// it on. status true becomes arg1 1, so refreshData replaces the list instead of
				// appending to it.
				if (intent.getIntExtra("num", 0) < 6) {
					listRealize.setPullLoadEnable(false);
				} else {
					listRealize.setPullLoadEnable(true);
				}

				boolean firstLoad = intent.getBooleanExtra("status", false);
				handler.obtainMessage(UPTADE_HANDLER_ID, (firstLoad ? 1 : 0), 0).sendToTarget();

			} else if (action.equals("cn.syrario.action.share.mark")) {
				shareMarkResult(intent);
			} else if (action.equals("cn.syrario.action.tcp.net.error")
					|| action.equals("cn.syrario.action.tcp.send.fail")) {
				showTip(R.string.net_error);
			}
		}

		private void shareMarkResult(Intent intent) {
			// A missing result defaults to 0 and is reported as a failure. On 1, an automatic
			// comment with id elapsedRealtime and comment id 0 follows the mark on the same share.
			// Results 2 and 3 only show their tips, and any other value does nothing.
			int shareId = intent.getIntExtra("share_id", 0);
			byte result = intent.getByteExtra("result", (byte) 0);
			switch (result) {
			case 0:
				showTip(R.string.share_mark_fail);
				break;
			case 1:
				sendShareCommentCmd(shareId, SystemClock.elapsedRealtime(), 0, "喜爱这个感悟！");
				showTip(R.string.share_mark_success);
				break;
			case 2:
				showTip(R.string.share_mark_yet);
				break;
			case 3:
				showTip(R.string.share_not_exist);
				break;

			default:
				break;
			}
		}

		private void showTip(int tipId) {
			Toast.makeText(RealizeActivity.this, tipId, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onRefresh() {
		// The realize sync state is cleared before the service is asked again from start id 0.
		Config.Sync.initRealizeInfoConfig(this);
		loadRealizeList(0L);
	}

	@Override
	public void onLoadMore() {
		loadNextData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of data indexes, so position 1 opens data item 0.
		int shareId = data.get(position - 1).getShareId();
		Intent intent = new Intent(this, BrowseShareVideoActivity.class);
		intent.putExtra("share_id", shareId);
		startActivity(intent);
	}

	/**
	 * It holds the activity weakly, so a message handled after the activity has been collected is
	 * dropped rather than keeping the activity alive.
	 */
	private static class MHandler extends Handler {
		WeakReference<RealizeActivity> realizeClass;

		public MHandler(RealizeActivity realizeActivity) {
			realizeClass = new WeakReference<RealizeActivity>(realizeActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			RealizeActivity act = realizeClass.get();
			if (act != null) {
				switch (msg.what) {
				case UPTADE_HANDLER_ID:
					act.refreshData(msg.arg1);
					break;

				default:
					break;
				}
			}
		}
	}
}
