/*
 * Lists the image buckets gathered by AlbumHelper, which is initialized with the application
 * context before the list is read. Tapping a bucket passes that bucket's images on to
 * PhotoGridActivity.
 */
package com.syrario.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrario.R;
import com.syrario.activity.base.BaseActivity;
import com.syrario.adapter.PhotoChooseAdapter;
import com.syrario.share.AlbumHelper;
import com.syrario.share.ImageBucket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoChooseActivity extends BaseActivity {
	private AlbumHelper helper;
	private List<ImageBucket> dataList;
	private PhotoChooseAdapter adapter;
	private ArrayList<String> selectedPhotos;
	private ListView listView;

	private static final String	EXTRA_IMAGE_LIST	= "imagelist";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_choose_activity);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		initParams();
		initData();
		initView();
	}

	private void initParams() {
		// Paths chosen earlier arrive as selphotos. A missing extra becomes an empty list, so
		// there is always a list to pass on.
		selectedPhotos = getIntent().getStringArrayListExtra("selphotos");
		if (selectedPhotos == null) {
			selectedPhotos = new ArrayList<String>();
		}
	}

	private void initData() {
		dataList = helper.getImagesBucketList(true);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.list);
		adapter = new PhotoChooseAdapter(this, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PhotoChooseActivity.this, PhotoGridActivity.class);
				// The bucket's imageList travels as a Serializable extra along with the selected
				// paths. This screen then finishes, so backing out of the grid does not return
				// here.
				intent.putExtra(EXTRA_IMAGE_LIST, (Serializable) dataList.get(position).imageList);
				intent.putStringArrayListExtra("selphotos", selectedPhotos);
				startActivity(intent);
				finish();
			}

		});
	}

	public void onReturnBtnClick(View view) {
		finish();
	}

}
