/*
 * Describes one gift category as a plain record: id, name, icon address and a latest-view time.
 */
package com.syrario.pojo;

/**
 * 礼物分类菜单（giftsmenu 表的一行）。
 */
public class GiftMenu {
	private int categoryId;// 分类 id
	private String name;// 分类名称
	private String url;// 分类图标 url
	/**
	 * A long timestamp that nothing here updates when the category is viewed.
	 */
	private long latestime;// 最近查看时间

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getLatestime() {
		return latestime;
	}

	public void setLatestime(long latestime) {
		this.latestime = latestime;
	}

}
