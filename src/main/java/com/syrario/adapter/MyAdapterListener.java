package com.syrario.adapter;

/**
 * 列表加载下一页数据的回调接口
 * 
 */
public interface MyAdapterListener {
	
	/**
	 * 加载下一页数据
	 */
	void loadNextData();
}
