/*
 * Reads every image in external storage through the content resolver, groups the images by folder,
 * and caches the result in one shared instance. init must supply a Context before the first
 * getImagesBucketList call, because the build queries cr. A build first maps image ids to
 * thumbnail paths, then walks the images newest first, making one ImageBucket per bucket id. Later
 * calls reuse the cached map unless refresh is true.
 */
package com.syrario.share;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相册帮助类：从手机媒体库读出所有图片，按所在文件夹分组。
 */
public class AlbumHelper
{
	/**
	 * Created lazily by getHelper and kept for the life of the process, so the maps and the flag
	 * below are shared by all callers.
	 */
	private static AlbumHelper				instance;

	private ContentResolver					cr;

	/**
	 * 图片 id -> 缩略图路径
	 */
	private HashMap<String, String>			thumbnailList	= new HashMap<String, String>();

	/**
	 * 文件夹 id -> 文件夹
	 */
	private HashMap<String, ImageBucket>	bucketList		= new HashMap<String, ImageBucket>();

	private boolean							hasBuildImagesBucketList;

	private AlbumHelper()
	{
	}

	public static AlbumHelper getHelper()
	{
		if (instance == null)
		{
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context)
	{
		// Only the first Context's resolver is kept; later init calls change nothing.
		if (cr == null)
		{
			cr = context.getContentResolver();
		}
	}

	/**
	 * 读取缩略图路径
	 */
	private void getThumbnail()
	{
		// Cleared first so that a refresh drops the thumbnails of deleted images.
		thumbnailList.clear();
		String[] projection = { Thumbnails.IMAGE_ID, Thumbnails.DATA };
		Cursor cursor = cr.query(Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
		// 没有媒体库时 query 返回 null
		if (cursor == null)
		{
			return;
		}
		try
		{
			int imageIdColumn = cursor.getColumnIndex(Thumbnails.IMAGE_ID);
			int dataColumn = cursor.getColumnIndex(Thumbnails.DATA);
			while (cursor.moveToNext())
			{
				// The key is the int id turned into a String, so that it matches Media._ID, which
				// is read with getString when images look up their thumbnails.
				thumbnailList.put(String.valueOf(cursor.getInt(imageIdColumn)), cursor.getString(dataColumn));
			}
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * 读取所有图片，按文件夹分组
	 */
	private void buildImagesBucketList()
	{
		getThumbnail();
		bucketList.clear();

		String[] columns = { Media._ID, Media.DATA, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME };
		// Sorted by modification time, descending, so each bucket's imageList starts with its
		// newest image.
		Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, columns, null, null, Media.DATE_MODIFIED + " desc");
		if (cursor != null)
		{
			try
			{
				int idColumn = cursor.getColumnIndex(Media._ID);
				int dataColumn = cursor.getColumnIndex(Media.DATA);
				int bucketIdColumn = cursor.getColumnIndex(Media.BUCKET_ID);
				int bucketNameColumn = cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
				while (cursor.moveToNext())
				{
					String id = cursor.getString(idColumn);
					String path = cursor.getString(dataColumn);
					String bucketId = cursor.getString(bucketIdColumn);
					String bucketName = cursor.getString(bucketNameColumn);

					ImageBucket bucket = bucketList.get(bucketId);
					if (bucket == null)
					{
						bucket = new ImageBucket();
						// 用 ArrayList：页面把 imageList 当作 Serializable 放进 Intent
						bucket.imageList = new ArrayList<ImageItem>();
						bucket.bucketName = bucketName;
						bucketList.put(bucketId, bucket);
					}
					// count goes up once per image, so it equals imageList.size().
					bucket.count++;

					ImageItem imageItem = new ImageItem();
					imageItem.imageId = id;
					imageItem.imagePath = path;
					// 没有缩略图时为 null
					imageItem.thumbnailPath = thumbnailList.get(id);
					bucket.imageList.add(imageItem);
				}
			}
			finally
			{
				cursor.close();
			}
		}
		// Set even when the query returned null, so an empty result stays cached until refresh is
		// true.
		hasBuildImagesBucketList = true;
	}

	/**
	 * 取得图片文件夹列表
	 * 
	 * @param refresh 为 true 时重新读取媒体库，否则用已读过的结果
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh)
	{
		if (refresh || !hasBuildImagesBucketList)
		{
			buildImagesBucketList();
		}
		// Returns a new list over the map values; folder order follows HashMap iteration, not
		// date.
		return new ArrayList<ImageBucket>(bucketList.values());
	}
}
