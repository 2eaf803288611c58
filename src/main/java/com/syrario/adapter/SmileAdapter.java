/*
 * Supplies one page of smiley images for a grid, cutting the current type's faces into pages of
 * pageSize. The constructor sets the type on the shared SmilesManager and copies that type's face
 * strings and drawable ids. It then keeps only the requested page's slice, in two parallel arrays
 * indexed by grid position.
 */
package com.syrario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syrario.R;
import com.syrario.widget.SmilesManager;

public class SmileAdapter extends BaseAdapter {
    private Context mContext;
	private LayoutInflater mInflater;
    public ViewHolder viewHolder = null;
    private int pageSize = 32;//32个表情为一页

    private String[] face;
    private String[] currentFace;
    private int[] faceRes;
    private int[] currentFaceRes;

    public SmileAdapter(Context context, int page, int smilesType) {
    	this.mContext = context;
    	mInflater = LayoutInflater.from(context);
		this.setSmileType(page,smilesType);
    }

    private void setSmileType(int page, int smilesType)
    {
    	SmilesManager smilesManager = SmilesManager.getInstance(mContext);
		// Changes the current type on the shared SmilesManager instance, which getCurrentFace and
		// getCurrentResources then read.
		smilesManager.setCurrenttype(smilesType);
		face = smilesManager.getCurrentFace();
		faceRes = smilesManager.getCurrentResources();
		int size;
		//判断是否是最后一组
		if(page == smilesManager.getFaceTypePage(face.length) - 1){
			size = face.length - (pageSize * page);
		}
		else{
			size = pageSize;
		}
		currentFace = new String[size];
        currentFaceRes = new int[size];        

        for (int i = 0; i < currentFace.length; i++) {
        	// Item 0 of page 1 maps to face 32.
        	int position = (pageSize * page) + i;
            currentFace[i] = face[position];
            currentFaceRes[i] = faceRes[position];
        }
    }
    public int getCount() {
        return currentFace == null? 0 : currentFace.length;
    }

    public String getItem(int position) {
        return currentFace[position];
    }

    public long getItemId(int id) {
        return id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	if(convertView == null){
    		convertView = mInflater.inflate(R.layout.smiles_gridview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.smiles = (ImageView)convertView.findViewById(R.id.smiles);
            convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
    	viewHolder.smiles.setImageResource(currentFaceRes[position]);
    	// The view carries its face string as its tag next to its drawable, and both come from the
    	// same index.
    	viewHolder.smiles.setTag(currentFace[position]);
        return convertView;
    }

    public static class ViewHolder{
    	public ImageView smiles = null;
    }
}
