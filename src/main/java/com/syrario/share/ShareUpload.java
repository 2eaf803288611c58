/*
 * Runs a stored queue of share jobs one at a time. reloadQueue reads every entry from
 * ShareQueueDataProvider, picks one waiting entry (status 1) and starts a ShareTask thread for it.
 * currentFileId marks the job in progress and blocks a second start. The task either uploads the
 * entry's files through MessageCenter or goes straight to the publish broadcast. Upload and
 * publish outcomes arrive through uploadResult and pubResult, or through a 30-second timer. Each
 * of these writes status 2 or deletes the entry, then frees currentFileId and reloads, unless the
 * static stop has set stopAll.
 */
package com.syrario.share;

import android.content.Context;
import android.content.Intent;

import com.syrario.core.MessageCenter;
import com.syrario.core.UploadController;
import com.syrario.data.provider.ShareQueueDataProvider;
import com.syrario.exception.DonguaFileErrException;
import com.syrario.pojo.ShareQueue;
import com.syrario.util.LogUtil;
import com.syrario.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShareUpload
{
	private Context					mContext;

	/**
	 * Queue id of the running job, or 0 when none. It is volatile because the ShareTask thread,
	 * the Timer thread and callers all read and write it.
	 */
	private volatile long				currentFileId;

	/**
	 * Replaced by each ShareTask; stop uses it to halt the transfer of the current entry.
	 */
	private volatile UploadController	controller;

	/**
	 * Created by instance(); the static stop() and currentUploadFileId() reach the queue through
	 * it.
	 */
	private static ShareUpload			shareUpload;

	private ShareQueueDataProvider	privider;

	private List<ShareQueue>		queueList;

	/**
	 * Set only by the static stop(). While it is true, finishCurrentAndReloadQueue starts no next
	 * job; reloadQueue sets it back to false.
	 */
	private boolean					stopAll;

	/**
	 * Timeout of the latest publish broadcast; cancelled by pubResult and by the static stop().
	 */
	private Timer					timer;

	private ShareUpload()
	{
		stopAll = false;
	}

	private ShareUpload(Context context)
	{
		this.mContext = context;
		
		this.privider = new ShareQueueDataProvider(mContext);
		
		this.queueList = new ArrayList<ShareQueue>();
	}
	
	/**
	 * The first call creates the instance with its context; later calls ignore their context.
	 */
	public static ShareUpload instance(Context context)
	{
		if(shareUpload == null)
		{
			shareUpload = new ShareUpload(context);
		}
		return shareUpload;
	}	
	
	public void finishCurrentAndReloadQueue(long fileID)
	{
		// The slot is freed only for the current id, so a late result for another entry leaves the
		// running job alone.
		if (currentFileId == fileID)
		{
			currentFileId = 0;
		}
		if (!stopAll)
		{
			reloadQueue();
		}
	}

	public void reloadQueue()
	{
		reloadQueue(0);
	}
	
	/**
	 * 
	 * @param startFileID 优先启动的队列ID，为0时启动第一个等待中的任务
	 */
	public void reloadQueue(long startFileID)
	{
		long fileId = 0;
		
		// The preferred entry is set back to waiting first, so the scan below can select it.
		if(startFileID > 0)
		{
			privider.modifyStatus(startFileID, (byte) 1);
		}
		
		stopAll = false;
		List<ShareQueue> datas = privider.list();
		if(datas != null)
		{
			queueList = datas;
		}
		else
		{
			queueList = new ArrayList<ShareQueue>();
		}
		
		// An entry is chosen only when no job is active. For example, with startFileID 0 the first
		// status-1 entry is taken. With startFileID 7 and waiting entries 3 then 7, fileId becomes
		// 3 and then 7. If 7 is not waiting, 3 is kept.
		if (currentFileId == 0)
		{
			for (int i = 0; i < queueList.size(); i++)
			{
				ShareQueue share = queueList.get(i);
				if (share.getStatus() == 1)
				{
					if (fileId == 0)//只传当前列表中第一个等待上传文件ID，下次自动遍历列表寻找下一个等待上传文件ID，而不是在列表中缓存所有待上传文件ID再依次上传
					{
						fileId = share.getQueueId();
						if(startFileID == 0)
						{
							break;
						}
					}
					if(share.getQueueId() == startFileID)
					{
						fileId = share.getQueueId();
						break;
					}
				}
			}
		}
		LogUtil.i("WILL START BP UPLOAD, CURRENFT_FILEID=" + currentFileId + ", FILEID=" + fileId);
		//没有正在执行的任务时，启动选中的队列任务
		if (currentFileId == 0 && fileId>0 && MessageCenter.isStart())
		{
			// The slot is claimed before the thread starts.
			currentFileId = fileId;			
			for (int i = 0; i < queueList.size(); i++)
			{
				ShareQueue share = queueList.get(i);
				if (share.getQueueId() == currentFileId)
				{
					new ShareTask(share).start();
					break;
				}
			}
		}
	}

	/**
	 * Writes status 2 and, for the running entry, stops its transfer and frees the slot. An id of
	 * 0 or less only reloads, when asked to.
	 */
	public void stop(long fileID,boolean reloadQueue)
	{
		if(fileID > 0)
		{
			privider.modifyStatus(fileID, (byte) 2);
			
			if (currentFileId == fileID)
			{
				if (controller != null)
				{
					controller.stop();
				}
				currentFileId = 0;
			}
		}
		
		if(reloadQueue)
		{
			reloadQueue();
		}
	}
	
	public void cancel(long fileID)
	{
		if(fileID > 0)
		{
			// The entry is stopped without a reload, so the reload runs once, after the row is
			// deleted.
			stop(fileID,false);
			
			ShareQueue shareQueue = privider.find(fileID);
			if(shareQueue != null)
			{
				new File(shareQueue.getCoverUrl()).delete();
				// Content holds either one path or several paths joined by ';', and each one is
				// deleted.
				if (shareQueue.getContent().indexOf(";") != -1)
				{
					String[] filepaths = shareQueue.getContent().split(";");
					for(String filepath : filepaths)
					{
						new File(filepath).delete();
					}
				}
				else
				{
					new File(shareQueue.getContent()).delete();
				}
			}
			
			privider.delete(fileID);
		}
		reloadQueue();		
	}
	
	/**
	 * When no job is running, stop(0, false) changes nothing beyond stopAll.
	 */
	public static void stop()
	{
		if(shareUpload != null)
		{
			if(shareUpload.timer != null)
			{
				shareUpload.timer.cancel();
			}
			shareUpload.stopAll = true;
			
			shareUpload.stop(shareUpload.currentFileId,false);
		}
	}
	
	public void uploadResult(long fileID, boolean result, String converUrl,String content)
	{		
		if (result)
		{
			uploadSuccess(fileID, converUrl, content);
		}
		else
		{		
			uploadFailure(fileID);
		}
	}

	private void uploadSuccess(long fileID, String converUrl, String content)
	{
		ShareQueue shareQueue = privider.find(fileID);
		if(shareQueue != null)
		{
			// Local files are deleted using the stored paths before the row is overwritten with
			// the remote converUrl and content and upload status 2. The slot stays taken until the
			// publish result or its timeout.
			new File(shareQueue.getCoverUrl()).delete();
			if (shareQueue.getContent().indexOf(";") != -1)
			{
				String[] filepaths = shareQueue.getContent().split(";");
				for(String filepath : filepaths)
				{
					new File(filepath).delete();
				}
			}
			else
			{
				new File(shareQueue.getContent()).delete();
			}
		}
		
		privider.modifyUploadStatus(fileID, converUrl, content, (byte) 2);
		if(shareQueue != null)
		{
			// The in-memory entry is updated the same way, so the broadcast carries the remote
			// paths.
			shareQueue.setCoverUrl(converUrl);
			shareQueue.setContent(content);
			shareQueue.setUploadStatus((byte) 2);
			sendPubCmd(shareQueue);
		}
	}
	
	private void uploadFailure(long fileID)
	{
		privider.modifyStatus(fileID, (byte) 2);
		
		finishCurrentAndReloadQueue(fileID);
	}
	
	private void sendPubCmd(final ShareQueue shareQueue)
	{
		Intent intent = new Intent("cn.syrario.action.service");
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("command", 1326);
		intent.putExtra("id", shareQueue.getQueueId());
		intent.putExtra("type", shareQueue.getType());
		// Type 1 sends content as photo with an empty video_url; other types send the cover as
		// photo and content as video_url.
		if (shareQueue.getType() == 1)
		{
			intent.putExtra("photo", shareQueue.getContent());
			intent.putExtra("video_url", "");
		}
		else
		{
			intent.putExtra("photo", shareQueue.getCoverUrl());
			intent.putExtra("video_url", shareQueue.getContent());
		}
		intent.putExtra("width", shareQueue.getWidth());
		intent.putExtra("height", shareQueue.getHeight());
		intent.putExtra("play_time", shareQueue.getPlayTime());
		intent.putExtra("description", shareQueue.getDescription());
		intent.putExtra("tag", shareQueue.getTag());
		intent.putExtra("push_type", shareQueue.getPushType());
		mContext.sendBroadcast(intent);
		
		// If pubResult does not arrive within 30,000 ms, the entry is set to status 2 and the slot
		// is freed.
		timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				privider.modifyStatus(shareQueue.getQueueId(), (byte) 2);
				finishCurrentAndReloadQueue(shareQueue.getQueueId());
			}
		}, 30 * 1000);
	}
	
	public void pubResult(long shareId, boolean result)
	{
		if(timer != null)
		{
			timer.cancel();
		}
		
		// On success the row is removed; on failure it stays with status 2. Both paths free the
		// slot and reload.
		if(result)
		{
			privider.delete(shareId);
		}
		else
		{
			privider.modifyStatus(shareId, (byte) 2);
		}
		finishCurrentAndReloadQueue(shareId);
	}
	
	class ShareTask extends Thread
	{
		ShareQueue	queue;

		public ShareTask(ShareQueue queue)
		{
			this.queue = queue;
		}

		@Override
		public void run()
		{
			// Upload status 1 means the files are still to be sent; any other value publishes
			// directly.
			if (queue.getUploadStatus() == 1)
			{
				controller = new UploadController();

				try
				{
					String paths[];
					byte types[];
					// Without a cover, content splits on ';' and every path gets type 2;
					// "a.jpg;b.jpg" gives two paths and types {2, 2}. With a cover, the paths are
					// cover and content with types {2, 4}.
					if (StringUtils.isEmpty(queue.getCoverUrl()))
					{
						paths = queue.getContent().split(";");
						types = new byte[paths.length];
						for(int i=0;i<types.length;i++)
						{
							types[i] = 2;
						}
					}
					else
					{
						paths = new String[] { queue.getCoverUrl(), queue.getContent() };
						types = new byte[2];
						types[0] = 2;
						types[1] = 4;
					}
					LogUtil.i("START BP UPLOAD, START INDEX="+queue.getProgress());
					// Sending resumes from the stored progress. Only a nonzero result is handled
					// here, as a failure; a zero result leaves the entry current.
					int result = MessageCenter.instance().sendBrokenpointFile(1326, queue.getQueueId(), queue.getCreateTime(),queue.getProgress(), paths, types, controller);
					LogUtil.i("SEND BP FILE RESULT="+result);
					if(result != 0)
					{
						uploadFailure(queue.getQueueId());
					}
				}
				catch (DonguaFileErrException e)
				{
					LogUtil.e("BP UPLOAD, FILE ERR");
					uploadFailure(queue.getQueueId());
				}
				// Returning here skips sendPubCmd; after an upload, publishing goes through
				// uploadSuccess.
				return;
			}
			sendPubCmd(queue);
		}
	};
	
	public static long currentUploadFileId()
	{
		// Returns 0 before any instance exists.
		return shareUpload==null ? 0 : shareUpload.currentFileId;
	}
}
