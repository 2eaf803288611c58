/*
 * Lists the share upload queue read from ShareQueueDataProvider and keeps rows that have left the
 * table. It refreshes from three sources: a reload on resume, a reload on either of two local
 * broadcasts while the screen is started, and progress callbacks from UploadProgress while it is
 * resumed. Progress callbacks arrive on the upload thread and are posted to MHandler, which
 * updates only the matching row on the UI thread. The row controls call ShareUpload to stop a
 * queued item, reload a stopped one or cancel one, and then reload the list.
 */
package com.syrario.activity.share;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrario.R;
import com.syrario.activity.base.BaseActivity;
import com.syrario.adapter.ShareUploadingAdapter;
import com.syrario.data.enumeration.ShareStatuses;
import com.syrario.data.provider.ShareQueueDataProvider;
import com.syrario.file.UploadProgress;
import com.syrario.file.UploadProgressObserver;
import com.syrario.pojo.ShareQueue;
import com.syrario.share.ShareUpload;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @module 感悟上传管理
 * 列出上传队列；点行内按钮暂停/继续，长按取消上传。
 */
public class ShareManagerActivity extends BaseActivity implements UploadProgressObserver {
	/**
	 * The message code for progress updates posted to MHandler.
	 */
	private static final int PROGRESS_HANDLER_ID = 1;

	/** 断点上传命令 */
	private static final int BP_UPLOAD_COMMAND = 1326;

	private ListView listView;
	private View emptyView;
	private ShareUploadingAdapter adapter;
	private ShareQueueDataProvider queueData;
	/**
	 * Holds the current rows. It is kept between reloads so that rows which vanished from the
	 * table can be carried over as finished.
	 */
	private List<ShareQueue> data = new ArrayList<ShareQueue>();

	private DataReceiver dataReceiver;
	private Handler handler = new MHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_manager);

		queueData = new ShareQueueDataProvider(this);
		listView = (ListView) findViewById(R.id.list);
		emptyView = findViewById(R.id.no_chat_bg);
		adapter = new ShareUploadingAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				cancelDialog(position);
				return true;
			}
		});
		loadData();
	}

	@Override
	protected void onStart() {
		// Registering here pairs with unregistering in onStop, so the broadcasts reload the list
		// only while the screen is started.
		registerDataReceiver();
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Attaching here pairs with detaching in onPause, so progress callbacks arrive only while
		// the screen is resumed.
		UploadProgress.attachObserver(this);
		loadData();
	}

	@Override
	protected void onPause() {
		UploadProgress.dettachObserver(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	/**
	 * 从队列表重新读取；已不在表中的行是发布成功的（取消的行先从列表去掉），留在列表末尾显示“完成”
	 */
	private void loadData() {
		// For example, if data held queues 3 and 4 and the table now returns only 4, queue 3 is
		// appended after 4 with PUB_SUCCESS and its progress set to the total size. A null result
		// from the provider is treated as an empty table.
		List<ShareQueue> list = queueData.list();
		if (list == null) {
			list = new ArrayList<ShareQueue>();
		}
		for (ShareQueue queue : data) {
			if (!contains(list, queue.getQueueId())) {
				queue.setStatus(ShareStatuses.PUB_SUCCESS);
				queue.setProgress(queue.getTotalSize());
				list.add(queue);
			}
		}
		data = list;
		refresh();
	}

	private static boolean contains(List<ShareQueue> list, long queueId) {
		for (ShareQueue queue : list) {
			if (queue.getQueueId() == queueId) {
				return true;
			}
		}
		return false;
	}

	private void refresh() {
		adapter.setData(data);
		adapter.notifyDataSetChanged();
		// The empty background shows only when the table and the carried-over rows are both empty.
		emptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 行内按钮：排队/上传中的暂停，暂停的继续上传
	 */
	public void uploadControl(int position) {
		ShareQueue queue = adapter.getItem(position);
		if (queue == null) {
			return;
		}
		// Only QUEUE and STOP rows respond; every other status returns without reloading.
		if (queue.getStatus() == ShareStatuses.QUEUE) {
			ShareUpload.instance(this).stop(queue.getQueueId(), true);
		} else if (queue.getStatus() == ShareStatuses.STOP) {
			ShareUpload.instance(this).reloadQueue(queue.getQueueId());
		} else {
			return;
		}
		loadData();
	}

	/** 取消上传（删除队列项及其本地文件） */
	private void cancelDialog(int position) {
		final ShareQueue queue = adapter.getItem(position);
		// Rows that are already published cannot be cancelled, and a null item from the adapter is
		// ignored.
		if (queue == null || queue.getStatus() == ShareStatuses.PUB_SUCCESS) {
			return;
		}
		new AlertDialog.Builder(this).setTitle(R.string.progress_tip).setMessage(R.string.ensure_cancel_upload)
				.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The row is removed from data before the reload; otherwise loadData would
						// carry the cancelled queue over as a finished upload.
						data.remove(queue);
						ShareUpload.instance(ShareManagerActivity.this).cancel(queue.getQueueId());
						loadData();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	public void onReturnBtnClick(View view) {
		finish();
	}

	/**
	 * 上传进度回调（上传线程）
	 */
	@Override
	public void updateUploadProgress(int command, long id, boolean finish) {
		if (command == BP_UPLOAD_COMMAND) {
			// arg1 carries finish as 1 or 0, and obj holds the queue id boxed as a Long, which
			// handleMessage unboxes.
			handler.obtainMessage(PROGRESS_HANDLER_ID, finish ? 1 : 0, 0, id).sendToTarget();
		}
	}

	/**
	 * Updates only the first row with this id. When the upload is finished or there is no progress
	 * record, the bar is filled to totalSize; otherwise it shows sendSize.
	 */
	private void showProgress(long id, boolean finish) {
		for (ShareQueue queue : data) {
			if (queue.getQueueId() == id) {
				UploadProgress.Progress progress = UploadProgress.getBpUploadProgress(id);
				if (finish || progress == null) {
					queue.setProgress(queue.getTotalSize());
				} else {
					queue.setProgress(progress.sendSize);
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.brokenpoint.upload");
		filter.addAction("cn.syrario.action.share.release");
		registerNotExportedReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		// Must stay paired with registerDataReceiver in onStart, because unregistering a receiver
		// that was never registered throws.
		unregisterReceiver(dataReceiver);
	}

	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Either filtered action triggers a full reload; the intent's contents are not read.
			loadData();
		}
	}

	private static class MHandler extends Handler {
		// 对外部类的弱引用，以免造成内存泄露
		WeakReference<ShareManagerActivity> outerClass;

		MHandler(ShareManagerActivity activity) {
			outerClass = new WeakReference<ShareManagerActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity has been collected are dropped.
			ShareManagerActivity activity = outerClass.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case PROGRESS_HANDLER_ID:
				activity.showProgress((Long) msg.obj, msg.arg1 == 1);
				break;
			}
		}
	}
}
